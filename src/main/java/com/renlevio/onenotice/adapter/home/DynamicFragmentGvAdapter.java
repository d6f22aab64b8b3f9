/*
 * Supplies a grid of "dynamic" posts, each row showing the first work image, the title, a circular
 * avatar, the nickname, two badges and a like button. Callers fill it with setData or addData, and
 * the grid pulls rows through getCount and getView. getView reuses inflated rows through a tagged
 * ViewHolder and re-binds every view from the HotDynamicModel at that position. The like button
 * sends a request through RequestCenter, writes the result back into the model and refreshes the
 * grid, so the next getView shows the liked icon.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.GlideCircleTransform;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class DynamicFragmentGvAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any setData call; after setData this field is the
     * caller's own list, and addData appends into that same list.
     */
    private ArrayList<HotDynamicModel> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound inside that call.
     */
    private ViewHolder mViewHolder;
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    /**
     * Read once at construction, so a login that happens later is not seen by this adapter; userid
     * keeps its default 0 when no user was present.
     */
    private final User user;
    private int userid;

    public DynamicFragmentGvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
        user = UserManager.getInstance().getUser();
        if (user!=null){
            userid=user.data.id;
        }
    }

    //设置数据
    public void setData(ArrayList<HotDynamicModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    //加载数据
    public void addData(ArrayList<HotDynamicModel> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns the element of mData at this position, so the cast always holds.
        final HotDynamicModel model= (HotDynamicModel) getItem(position);
        // Only a fresh row inflates and looks up its child views; a recycled row takes them back
        // from the tag set below.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dynamic_fragment_a_layout, parent, false);
            mViewHolder.mDynamivIV = convertView.findViewById(R.id.dynamic_iv);
            mViewHolder.mHeadIV = convertView.findViewById(R.id.dynamic_head_iv);
            mViewHolder.mNicknameTV = convertView.findViewById(R.id.dynamic_nickname_tv);
            mViewHolder.mVipIV = convertView.findViewById(R.id.dynamic_vip_iv);
            mViewHolder.mIdentityIV = convertView.findViewById(R.id.dynamic_identity_iv);
            mViewHolder.mFollownumIV = convertView.findViewById(R.id.dynamic_follownum_iv);
            mViewHolder.mTitleTV = convertView.findViewById(R.id.dynamic_title_tv);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String worksimg=model.worksimg;
        if(worksimg!=null){
            // Only the first entry of a semicolon-separated list is shown, e.g. "a.jpg;b.jpg"
            // loads "a.jpg".
            String[] split = worksimg.split(";");
            Glide.with(mViewHolder.mDynamivIV.getContext()).load(split[0]).crossFade(500).placeholder(R.mipmap.nothing_show).into(mViewHolder.mDynamivIV);
        }
        else{
            // With no work image the placeholder is centred rather than stretched.
            mViewHolder.mDynamivIV.setImageResource(R.mipmap.nothing_show);
            mViewHolder.mDynamivIV.setScaleType(ImageView.ScaleType.CENTER);
        }
        mViewHolder.mTitleTV.setText(model.title);
        String imageurl=model.imageurl;
        if (imageurl!=null){
            String[] split = imageurl.split(";");
            // The avatar is drawn through GlideCircleTransform; if the URL fails to load, the
            // default avatar is shown instead.
            Glide.with(mViewHolder.mHeadIV.getContext()).load(split[0]).crossFade(500).error(R.mipmap.touxiang).transform(new GlideCircleTransform(mViewHolder.mHeadIV.getContext())).into(mViewHolder.mHeadIV);
        }
        else{

            // Without an avatar URL, the default avatar still goes through the same circle
            // transform, so every row shows a round head.
            Glide.with(mViewHolder.mHeadIV.getContext()).load(R.mipmap.touxiang).crossFade(500).error(R.mipmap.touxiang).transform(new GlideCircleTransform(mViewHolder.mHeadIV.getContext())).into(mViewHolder.mHeadIV);
        }
        mViewHolder.mNicknameTV.setText(model.nickname);

        // Each branch sets visibility explicitly, because a recycled row may still show the badge
        // of its previous item: identity 1 shows mVipIV, and crown 1 shows mIdentityIV.
        if(model.identity==1){
            mViewHolder.mVipIV.setVisibility(View.VISIBLE);

        }
        else{
            mViewHolder.mVipIV.setVisibility(View.GONE);
        }
        if(model.crown==1){
            mViewHolder.mIdentityIV.setVisibility(View.VISIBLE);
        }
        else{
            mViewHolder.mIdentityIV.setVisibility(View.GONE);
        }


        //点赞功能

            if (model.like==0){

                // Only a not-yet-liked post gets the plain icon and a click handler; the model
                // captured by the handler is the one for this row.
                mViewHolder.mFollownumIV.setBackgroundResource(R.mipmap.zan_icon);
                mViewHolder.mFollownumIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a user the login dialog opens and no request is sent.
                        if (user==null){
                            CommonUtils.showLoginDialog(mContext);
                        }
                        else{
                            //点赞
                            RequestCenter.SaveStateToSyatem(model.id,userid,3,4, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    // retCode 0 sets like to 1 on the shared model, and
                                    // notifyDataSetChanged makes getView run again, which then
                                    // takes the like==1 branch.
                                    CommentModel commentModel= (CommentModel) responseObj;
                                    if (commentModel.retCode==0){
                                        model.like=1;
                                        notifyDataSetChanged();
                                    }
                                    else if (commentModel.retCode==-1){
                                        // retCode -1 only shows a toast; any other code and
                                        // onFailure leave the model and icon unchanged.
                                        Toast.makeText(BaseApplication.getInstance(),"您已点过赞喽！", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {

                                }
                            });

                        }
                    }
                });
            }
            else if(model.like==1){
                // Liked posts show the filled icon.
                mViewHolder.mFollownumIV.setBackgroundResource(R.mipmap.zan_yes_icon);
                // 复用的视图可能还带着其他条目的点赞监听
                mViewHolder.mFollownumIV.setOnClickListener(null);
            }




        return convertView;
    }

    /**
     * Holds the child views of one inflated row and is stored as that row's tag.
     */
    private static class ViewHolder {
        private ImageView mDynamivIV;
        private ImageView mHeadIV;
        private TextView mNicknameTV;
        private ImageView mVipIV;
        private ImageView mIdentityIV;
        private ImageView mFollownumIV;
        private TextView mTitleTV;
    }
}
