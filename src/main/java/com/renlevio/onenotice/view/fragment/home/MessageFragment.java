/*
 * Shows the message screen: a header with three badge counters above a list of group
 * conversations. onCreateView reads the user id, builds the header and list, wires
 * swipe-to-refresh, and calls initData, which requests both the counters and the group list. The
 * counter reply is stored in messageData and drawn by updateCount; the group reply replaces the
 * adapter's data. onResume requests the counters again and redraws the list. refreshMessagePoint
 * lets incoming chat messages raise unread counts, and the header clicks open detail screens and
 * hide the related badge.
 */
package com.renlevio.onenotice.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chatui.activity.IMChatActivity;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.ActiviNoticeAcitivy;
import com.renlevio.onenotice.activity.MyCircleActivity;
import com.renlevio.onenotice.activity.SystemMessageActivity;
import com.renlevio.onenotice.activity.chat.adapter.ConversationListAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.ConversationModel;
import com.renlevio.onenotice.module.MessageHeadDataInfo;
import com.renlevio.onenotice.module.MessageHeadInfo;
import com.renlevio.onenotice.module.chat.ContentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.view.fragment.BaseFragment;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View mContentView;
    private View mHead;
    private ListView mGroupLV;
    private View inflate;
    private SwipeRefreshLayout mSl;
    private ConversationListAdapter conversationListAdapter;
    private ImageView mHudongIV;
    private LinearLayout mHudongLL;
    private TextView mHudongTV;
    private ImageView mNoticeIV;
    private LinearLayout mNoticeLL;
    private TextView mNoticeTV;
    private ImageView mTongzhiIV;
    private LinearLayout mTongzhiLL;
    private TextView mTongzhiTV;
    private RelativeLayout systemRl;
    private RelativeLayout noticeRl;
    private RelativeLayout quanziRl;
    private TextView systemNum;
    private TextView noticeNum;
    private TextView quanziNum;
    /**
     * Stays 0 when no user or no user data is loaded; requests are then sent with id 0.
     */
    private int userid = 0;
    /**
     * Latest counter data from a successful reply; null until the first one, in which case
     * updateCount does nothing.
     */
    private MessageHeadDataInfo messageData;
    private MessageHeadInfo model;

    public MessageFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.fragment_message_layout, container, false);
        User user = UserManager.getInstance().getUser();
        if (null != user) {
            if (null != user.data) {
                userid = user.data.id;
            }
        }
        mGroupLV = (ListView) mContentView.findViewById(R.id.message_group_lv);
        mSl = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh);
        // Inflated against the list only for layout params; addHeaderView then places it at list
        // position 0, which shifts every conversation down by one.
        mHead = LayoutInflater.from(getContext()).inflate(R.layout.item_msg_header, mGroupLV, false);
        mGroupLV.addHeaderView(mHead);
        noticeNum = (TextView) mHead.findViewById(R.id.notice_num);
        systemNum = (TextView) mHead.findViewById(R.id.system_num);
        quanziNum = (TextView) mHead.findViewById(R.id.quanzi_num);
        systemRl = (RelativeLayout) mHead.findViewById(R.id.system_rl);
        noticeRl = (RelativeLayout) mHead.findViewById(R.id.notice_rl);
        quanziRl = (RelativeLayout) mHead.findViewById(R.id.quanzi_rl);
        systemRl.setOnClickListener(this);
        noticeRl.setOnClickListener(this);
        quanziRl.setOnClickListener(this);

        mSl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared by refreshNotic's callbacks on both success and failure,
                // not by refreshMessage.
                mSl.setRefreshing(true);
                initData();
            }
        });
        initData();


        conversationListAdapter = new ConversationListAdapter(getActivity());
        mGroupLV.setAdapter(conversationListAdapter);
        mGroupLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an adapter index, e.g. list position 3 reads
                // adapter item 2.
                if (position == 0) return;//表头不是会话
                ConversationModel.DataBean item = conversationListAdapter.getItem(position - 1);
                // Clears the unread count on the local item before opening the chat, so the list
                // shows it as read on return.
                item.unreadCount = 0;
                Intent intent = new Intent(getContext(), IMChatActivity.class);
                // The chat screen receives the group id, the chat type value 2 and the group name
                // as extras.
                intent.putExtra("groupid", item.id);
                intent.putExtra("chatType", 2);
                intent.putExtra("chatName", item.groupname);
                startActivity(intent);
            }
        });
        return mContentView;
    }

    /**
     * A positive count is shown as its number and made visible; zero or a negative count sets the
     * text to "0" and hides it, e.g. sysCount 5 shows "5", sysCount 0 hides the badge.
     */
    private void updateCount() {
        if (null != messageData) {
            noticeNum.setText((messageData.announcementCount > 0 ? messageData.announcementCount + "" : "0"));
            noticeNum.setVisibility((messageData.announcementCount > 0 ? View.VISIBLE : View.INVISIBLE));

            systemNum.setText((messageData.sysCount > 0 ? messageData.sysCount + "" : "0"));
            systemNum.setVisibility((messageData.sysCount > 0 ? View.VISIBLE : View.INVISIBLE));

            quanziNum.setText((messageData.annunciateCount > 0 ? messageData.annunciateCount + "" : "0"));
            quanziNum.setVisibility((messageData.annunciateCount > 0 ? View.VISIBLE : View.INVISIBLE));

        }
    }

    /**
     * Fires both requests together; they complete independently, so the counters and the list can
     * update in either order.
     */
    private void initData() {

        refreshNotic();
        refreshMessage();
    }

    /**
     * 获取数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the counters are fetched again here; the list is just redrawn so local unread
        // changes made while away, such as on item click, become visible.
        refreshNotic();
        if(null!=conversationListAdapter){
            conversationListAdapter.notifyDataSetChanged();
        }
    }
    private void refreshNotic() {
        RequestCenter.qurMessageHeadInfo(userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                mSl.setRefreshing(false);
                model = (MessageHeadInfo) obj;
                // Only retCode 0 replaces messageData; any other code keeps the previous counters
                // on screen.
                if (model.retCode == 0) {
                    messageData = model.data;
                    updateCount();
                }
            }

            @Override
            public void onFailure(Object obj) {
                mSl.setRefreshing(false);
            }
        });
    }

    private void refreshMessage() {
        RequestCenter.qryChatGroud(userid, ConversationModel.class, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                ConversationModel model = (ConversationModel) obj;
                // On retCode 0 the whole adapter data is replaced by the reply's group list; other
                // codes leave the current list.
                if (model.retCode == 0) {
                    List<ConversationModel.DataBean> data = model.data;
                    conversationListAdapter.setData(data);
                }
            }

            @Override
            public void onFailure(Object obj) {
                Log.e("GifHeaderParser", "onFailure...");
            }
        });
    }

    /**
     * For every conversation and every incoming message with a matching groupid, the unread count
     * rises by one, so two messages for one group add 2.
     */
    public void refreshMessagePoint(List<ContentModel> list) {
        for (ConversationModel.DataBean bean : conversationListAdapter.getData()) {
            //读消息
            for (ContentModel model : list) {
                if (model.groupid == bean.id) {
                    //不是当前的activity
                    if (!CommonUtils.getTopActivity(getActivity()).equals(IMChatActivity.class.getName())) {
                        bean.unreadCount++;
                        conversationListAdapter.notifyDataSetChanged();
                    } else {
                        // When the chat screen is on top, a message counts only if that screen is
                        // showing a different group than the message's groupid.
                        if (BaseApplication.getInstance().getGroudID() != model.groupid) {
                            bean.unreadCount++;
                            conversationListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each header tap opens its screen and hides the badge locally; the count text is
        // unchanged, and the next updateCount shows it again if the server still reports a
        // positive count.
        switch (v.getId()) {
            case R.id.system_rl:
                startActivity(new Intent(getContext(), SystemMessageActivity.class));
                systemNum.setVisibility(View.INVISIBLE);
                break;
            case R.id.notice_rl:
                startActivity(new Intent(getContext(), ActiviNoticeAcitivy.class));
                noticeNum.setVisibility(View.INVISIBLE);
                break;
            case R.id.quanzi_rl:
                startActivity(new Intent(getContext(), MyCircleActivity.class));
                quanziNum.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 该组适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_message_group_layout, parent, false);
            return inflate;
        }
    }
}
