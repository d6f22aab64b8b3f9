/*
 * Shows a product search page: onCreateView inflates the page layout, finds its list and attaches
 * an inner adapter. The adapter reports a fixed count of 20 rows, and each row is built from the
 * product item layout with nothing bound to it, so the list holds no data model of its own.
 */
package com.renlevio.onenotice.view.fragment.searchfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renlevio.onenotice.R;

/**
 * 搜索产品
 */
public class ProductSearchFragment extends Fragment {

    private View mContentView;
    private ListView mProductLV;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_search_product,container,false);
        mProductLV = (ListView)mContentView.findViewById(R.id.search_product_listview);
        // The adapter is an inner class, so its getView can call the fragment's getContext while
        // the fragment is attached.
        mProductLV.setAdapter(new MyAdapter());


        return mContentView;
    }


    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Fixed row count: the list always shows 20 rows.
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position itself serves as the id, so row 3 has id 3.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflating with the list as parent but attachToRoot false lets the item layout's own
            // layout params apply while leaving it to the list to add the row.
            mView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_product,viewGroup,false);

            return mView;
        }
    }

}
