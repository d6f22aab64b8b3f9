/*
 * Shows a search screen with a text input, a confirm button and a grid of twenty placeholder
 * cells. onCreate inflates the layout, colors the status bar white, then init looks up the views,
 * attaches the click handler and installs the grid adapter. Pressing the button opens
 * SearchDetailsActivity; the input text is not read or passed along.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.util.StatusBarUtil;

/**
 *Function:搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private EditText mInputET;
    private Button mEnsureBtn;
    private GridView mFindHotGV;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        init();
    }

    /**
     * Must run after setContentView, since every findViewById here searches the inflated layout.
     */
    private void init() {
        mInputET = (EditText) findViewById(R.id.find_input_et);
        mEnsureBtn = (Button) findViewById(R.id.find_ensure_btn);
        mEnsureBtn.setOnClickListener(this);
        mFindHotGV = (GridView) findViewById(R.id.find_gv);
        mFindHotGV.setAdapter(new MyAdapter());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_ensure_btn://搜索
                // The intent carries no extras, so the results screen starts with no query.
                startActivity(new Intent(SearchActivity.this,SearchDetailsActivity.class));
                break;
        }
    }

    /**
     * Feeds the grid a fixed count of 20 cells with no backing data; getItem returns null and the
     * id is the position.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new item_tv view is inflated on every call, the recycled view argument is not
            // used, and mContentView holds only the most recent one.
            mContentView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_tv,viewGroup,false);
            return mContentView;
        }
    }
}
