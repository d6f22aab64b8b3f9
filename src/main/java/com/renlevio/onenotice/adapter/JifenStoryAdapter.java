/*
 * Lists items that can be bought with points, each showing an image, a text and a price on a
 * button. Tapping the button opens a confirm dialog, and on ok sendMessageToSystem sends an
 * exchange request with the user's id, the price and the item id. On success it posts an
 * EvenMessage carrying the price on the default EventBus for subscribers elsewhere, then shows a
 * toast. The user id is read once in the constructor, so a user must be logged in when the adapter
 * is created.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.EvenMessage;
import com.renlevio.onenotice.module.JifenStoryDataModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class JifenStoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing the list.
     */
    private ArrayList<JifenStoryDataModel> mData;
    private ViewHolder mViewHolder;
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    /**
     * Fixed at construction, and used for every exchange request.
     */
    private final int userid;
    /**
     * Item bound by the most recent getView call.
     */
    private JifenStoryDataModel mModel;
    /**
     * Response of the latest exchange request.
     */
    private CommentModel model;

    public JifenStoryAdapter(Context ctx, ArrayList<JifenStoryDataModel> data) {
        mContext = ctx;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
        userid = UserManager.getInstance().getUser().data.id;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        mModel = (JifenStoryDataModel) getItem(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jifenstory_layout,
                    parent, false);
            mViewHolder.mJifenStoryIV = (ImageView) convertView.findViewById(R.id.jifenstory_iv);
            mViewHolder.mJifenStoryTV = (TextView) convertView.findViewById(R.id.jifenstory_tv);
            mViewHolder.mJifenStoryBtn = (Button) convertView.findViewById(R.id.jifenstory_btn);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mImageLoader.displayImage(mViewHolder.mJifenStoryIV, mModel.image);
        mViewHolder.mJifenStoryTV.setText(mModel.content);
        // The empty-string concatenation turns the int into text. Calling setText with a bare int
        // would treat it as a string resource id instead.
        mViewHolder.mJifenStoryBtn.setText("" + mModel.intagral);
        // The listener is replaced on every bind, so a recycled button always acts for the
        // position it now shows.
        mViewHolder.mJifenStoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from this row's position at click time and kept in a local, because getView
                // for other rows overwrites the shared mModel while the dialog is open.
                final JifenStoryDataModel item = (JifenStoryDataModel) getItem(position);
                final CustomSelectDialog selectDialog = new CustomSelectDialog(mContext);
                selectDialog.show();
                selectDialog.setDialogDesc("确定花费" + item.intagral + "购买此服务吗？");
                selectDialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        // Cancel only closes the dialog, and no request is sent.
                        selectDialog.cancel();
                    }

                    @Override
                    public void ok() {
                        // The dialog closes before the request goes out, and the result arrives
                        // later as a toast.
                        selectDialog.cancel();
                        //发送消息到服务器
                        sendMessageToSystem(item.id,item.intagral);
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * intagral is final so the success callback can put it into the posted event.
     */
    private void sendMessageToSystem(int id, final int intagral) {
        RequestCenter.RequestJifenExchang(userid, intagral, id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (CommentModel) responseObj;
                // A zero code means success, and the event carries the price spent; otherwise the
                // server's message is shown as it is.
                if (model.retCode == 0) {
                    EventBus.getDefault().post(new EvenMessage(intagral));
                    Toast.makeText(BaseApplication.getInstance(), "购买成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private static class ViewHolder {
        private ImageView mJifenStoryIV;
        private TextView mJifenStoryTV;
        private Button mJifenStoryBtn;
    }


}
