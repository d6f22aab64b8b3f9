/*
 * Binds chat groups to rows that show the group name and an unread-count badge. setData swaps in a
 * new list and redraws; a null list becomes an empty one, so getCount and getData always work on a
 * real list. getView takes a recycled row's holder from its tag instead of looking the views up
 * again.
 */
package com.renlevio.onenotice.activity.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.module.ConversationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天群组列表：群名和未读数角标。点击由 MessageFragment 处理；getData 从不为 null
 */
public class ConversationListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<ConversationModel.DataBean> mData = new ArrayList<>();
    /**
     * Holds the holder of the row bound last. getView reassigns it on every call, so it carries no
     * state from one row to the next.
     */
    private ViewHolder mViewHolder;

    public ConversationListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ConversationModel.DataBean> data) {
        // The list is kept as passed, not copied, so later changes to it appear after the next
        // notifyDataSetChanged.
        mData = data != null ? data : new ArrayList<ConversationModel.DataBean>();
        notifyDataSetChanged();
    }

    public List<ConversationModel.DataBean> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ConversationModel.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationModel.DataBean item = getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_conversation, parent, false);
            mViewHolder.mNameTV = (TextView) convertView.findViewById(R.id.conversation_name_tv);
            mViewHolder.mUnreadTV = (TextView) convertView.findViewById(R.id.conversation_unread_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mNameTV.setText(item.groupname);
        // Appending "" turns the int into text, because setText with a bare int would be read as a
        // string resource id.
        mViewHolder.mUnreadTV.setText(item.unreadCount + "");
        // A count of 0 or below hides the badge. INVISIBLE keeps the badge's space, so the name
        // does not shift: a count of 3 shows "3", and 0 shows an empty gap.
        mViewHolder.mUnreadTV.setVisibility(item.unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        private TextView mNameTV;
        private TextView mUnreadTV;
    }
}
