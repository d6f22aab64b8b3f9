// Stand-in for the chat kit's (com.wyuxks.imui) extend menu: a grid of icon+label items (camera,
// gallery...), each reporting its id when clicked.
package com.wyuxks.imui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IMChatExtendMenu extends GridView {

    public interface IMChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final List<int[]> mItems = new ArrayList<>();
    private final List<IMChatExtendMenuItemClickListener> mListeners = new ArrayList<>();

    public IMChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, IMChatExtendMenuItemClickListener listener) {
        mItems.add(new int[]{nameRes, drawableRes, itemId});
        mListeners.add(listener);
    }

    /** Shows the registered items. */
    public void init() {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return mItems.get(position)[2];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 16, 0, 16);
                view.setText(mItems.get(position)[0]);
                view.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(position)[1], 0, 0);
                return view;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListeners.get(position) != null) {
                    mListeners.get(position).onClick(mItems.get(position)[2], view);
                }
            }
        });
    }
}
