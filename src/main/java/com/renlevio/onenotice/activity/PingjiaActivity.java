/*
 * Collects an evaluation: three star ratings plus any number of keywords picked from a
 * server-supplied list, which are then submitted together. onCreate wires the views and calls
 * initData, which hooks the rating listeners to the composite, describe and professional fields
 * and requests the keyword list. The reply fills kModel and the grid. Tapping a grid item flips
 * that keyword's select flag in kModel. The save button reads the ratings and selected keywords
 * from this shared state, sends them, and on a zero retCode posts a String event and closes the
 * screen.
 */
package com.renlevio.onenotice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.adapter.pingjiaAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.KeywordModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.RatingBar;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @name PingjiaActivity
 */
public class PingjiaActivity extends BaseActivity implements View.OnClickListener{
    private RatingBar rb1,rb2,rb3;
    /*
    综 合
     */
    private int composite;
    /*
    描 述
     */
    private int describe;
    /*
    专 业
     */
    private int professional;
    /**
     * Comma-joined selected keywords; rebuilt on every save click and reset to empty after a
     * failed request or a zero-retCode success.
     */
    private String namestr="";
    private TextView saveTV;
    private int userid;
    /**
     * Target of the evaluation, read from the "id" extra; 0 when the extra is missing.
     */
    private int id;
    /**
     * Keyword reply; stays null until qryKeywordList succeeds, and each entry's select flag is the
     * selection state that the grid shows and onClick reads.
     */
    private KeywordModel kModel;
    private GridView gridView;
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        // Expects UserManager to already hold the signed-in user; that user's id is sent as the
        // evaluator.
        userid = UserManager.getInstance().getUser().data.id;
        id = getIntent().getIntExtra("id",0);
        rb1 = (RatingBar) findViewById(R.id.stars1_rb);
        rb2 = (RatingBar) findViewById(R.id.stars2_rb);
        rb3 = (RatingBar) findViewById(R.id.stars3_rb);
        gridView = (GridView) findViewById(R.id.pingjia_gv);
        saveTV = (TextView) findViewById(R.id.save_Evaluation_tv);
        saveTV.setOnClickListener(this);
        //当gridView中的item被点击时，对应改变状态颜色
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only has items once the keyword reply arrived, so kModel is set
                // whenever an item can be tapped.
                if(kModel.data.get(position).select){
                    kModel.data.get(position).select = false;
                }else {
                    kModel.data.get(position).select = true;
                }
                //item更新
                Adapter adapter = parent.getAdapter();
                // notifyDataSetChanged makes the adapter redraw its items so the toggled select
                // state shows.
                if (adapter instanceof pingjiaAdapter && adapter != null) {
                    ((pingjiaAdapter) adapter).notifyDataSetChanged();
                }
            }
        });
        initData();
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
    网络加载数据
     */
    private void initData() {
        rb1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is truncated, e.g. 3.5 stars becomes 3; a bar that is never
                // touched leaves its field at 0.
                composite = (int) ratingCount;
                System.out.println("composite"+composite);
            }
        });
        rb2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                describe = (int) ratingCount;
                System.out.println("describe"+describe);
            }
        });
        rb3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                professional = (int) ratingCount;
                System.out.println("professional"+professional);
            }
        });

        RequestCenter.qryKeywordList(new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                kModel = (KeywordModel) obj;
                // On any other retCode, or on failure, the grid gets no adapter and the user
                // cannot pick keywords.
                if (kModel.retCode == 0){
                    gridView.setAdapter(new pingjiaAdapter(PingjiaActivity.this, kModel.data));
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_Evaluation_tv) {
            // 勾选的关键词以逗号连接后随评价提交
            mList.clear();
            // kModel is null if the keyword request failed or has not answered yet; the evaluation
            // is then sent with an empty keyword string.
            if (kModel != null && kModel.data != null) {
                for (KeywordModel.DataBean k : kModel.data) {
                    if (k.select) mList.add(k.keyword);
                }
            }
            // For example, selected keywords A and C give "A,C"; none selected gives an empty
            // string.
            namestr = TextUtils.join(",", mList);
            // Sends the user id, target id, the fixed value 2, the three truncated ratings and the
            // keyword string.
            RequestCenter.saveEvaluation(userid,id,2,composite,describe,professional,namestr, new DisposeDataListener() {
                @Override
                public void onSuccess(Object obj) {
                    CommentModel comment = (CommentModel) obj;
                    // A non-zero retCode gives no feedback and keeps the screen open.
                    if (comment.retCode==0){
                        Toast.makeText(BaseApplication.getInstance(), "评价成功",Toast.LENGTH_SHORT).show();
                        // Subscribers registered for String events on the default bus receive this
                        // text as the signal that an evaluation was saved.
                        EventBus.getDefault().post("评价成功");
                        finish();
                        namestr="";
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    namestr="";
                }
            });
        }
    }
}
