/*
 * Binds comments to rows showing an avatar, nickname, text and like count, with a like area that
 * sends a like request for that comment. The list passed in or given to setData is held by
 * reference, and addData appends into it. Each getView binds a fresh click listener that captures
 * the row's model. A successful like increments that model's count in memory and refreshes the
 * list rather than reloading from the server.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.CommentInfoDataModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.customview.CircleImageView;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

/**
 * 评论Adapter
 */
public class CommentInfoAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0, but addData would throw on a null list.
     */
    private ArrayList<CommentInfoDataModel> mData;
    private Context mContext;
    private final ImageLoaderManager mImageLoader;
    private final LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    private final int userId;
    private int id;
    /**
     * Last like response, kept only to read its retCode.
     */
    private CommentModel data;

    public CommentInfoAdapter(Context mContext, int id, ArrayList<CommentInfoDataModel> data) {
        this.mContext = mContext;
        this.mData = data;
        this.id = id;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
        // The user id is read once at construction and sent with every like request; 0 when no
        // user is logged in, as the detail pages send.
        userId = UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser().data.id : 0;
    }

    /**
     * Replaces the list reference without copying; passing null makes getCount report an empty
     * list.
     */
    public void setData(ArrayList<CommentInfoDataModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CommentInfoDataModel> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentInfoDataModel dataModel = (CommentInfoDataModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_discuss_layout, parent, false);
            mViewHolder.mHeadIV = (CircleImageView) convertView.findViewById(R.id.comment_head_civ);
            mViewHolder.mNicknameTV = (TextView) convertView.findViewById(R.id.comment_nickname_tv);
            mViewHolder.mCommentInfoTV = (TextView) convertView.findViewById(R.id.comment_data_tv);
            mViewHolder.mAgreeTV = (TextView) convertView.findViewById(R.id.comment_agree_tv);
            mViewHolder.mCommentAgreeLL = (LinearLayout) convertView.findViewById(R.id.comment_agree_ll);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Uses the first entry of the semicolon-separated imageurl, e.g. "h1.png;h2.png" shows
        // h1.png.
        String url = dataModel.imageurl;
        if (url != null) {
            String[] imgs = url.split(";");
            mImageLoader.displayImage(mViewHolder.mHeadIV, imgs[0]);
        } else {
            // 复用的视图可能还带着其他条目的头像
            Glide.clear(mViewHolder.mHeadIV);
            mViewHolder.mHeadIV.setImageResource(R.mipmap.touxiang);
        }
        mViewHolder.mNicknameTV.setText(dataModel.nickname);

        mViewHolder.mCommentInfoTV.setText(dataModel.content);
        // The empty-string prefix turns the int into text, since TextView.setText with an int
        // would be taken as a resource id.
        mViewHolder.mAgreeTV.setText(""+dataModel.agree);
        // A new listener is set on every bind, so a recycled row always acts on the comment it
        // currently shows; the request carries that comment's id and the user id read in the
        // constructor.
        mViewHolder.mCommentAgreeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("model.id"+ dataModel.id + "userID" +userId);
                RequestCenter.RequestUpComment(dataModel.id, userId, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        data = (CommentModel) responseObj;
                        // retCode 0 bumps the local count and rebinds, e.g. agree 5 becomes 6 on
                        // screen; any other code shows the cannot-like-twice toast and the count
                        // stays.
                        if (data.retCode == 0 ){
                            System.out.println("给评论点赞"+position);
                            dataModel.agree ++;
                            notifyDataSetChanged();
                        }else{
                            Toast.makeText(BaseApplication.getInstance(),"不能重复点赞哦",Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request changes nothing and shows no message.
                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });

            }
        });
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and kept in the view's tag.
     */
    private static class ViewHolder {
        private CircleImageView mHeadIV;
        private TextView mNicknameTV;
        private TextView mCommentInfoTV;
        private TextView mAgreeTV;
        private LinearLayout mCommentAgreeLL;
    }
}
