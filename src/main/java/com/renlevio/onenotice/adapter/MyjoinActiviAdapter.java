/*
 * Binds joined activities to list rows, each showing the activity's details and a six-step
 * progress strip driven by the model's integer status. getView reuses or inflates a row and caches
 * its views in a ViewHolder. It then picks step colours and icons, a label and one action panel
 * from status, signstatus and evaluation: the sign-in input, the signed-in notice or the
 * evaluation button. At the sign-in step, typing fills the shared signin field, and the button
 * posts that text with the model id and userid through RequestCenter. Success marks the model
 * signed and rebinds the list. Call setData before addData, and setUserid before any sign-in.
 */
package com.renlevio.onenotice.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.PingjiaActivity;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.module.ActiviListDataModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;

public class MyjoinActiviAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ActiviListDataModel> mData;
    private final LayoutInflater mInflater;
    private final ImageLoaderManager mImageLoader;
    /**
     * Holder of the row currently being bound; getView reassigns it on every call before touching
     * any view, so nothing in it carries over between calls.
     */
    private ViewHolder mViewHolder;
    private int userid;
    /**
     * Sign-in text shared by every row: any row's text watcher overwrites it, and any row's
     * sign-in button sends its current value. It stays null until some text changes, which keeps
     * the buttons from sending.
     */
    private String signin;
    /**
     * Position of the row whose sign-in box was last touched; -1 means none, so no row takes focus
     * back on rebind.
     */
    private int mTouchItemPosition = -1;

    public MyjoinActiviAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoaderManager.getInstance(mContext);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so addData appends to that same list; a
     * null list shows zero rows.
     */
    public void setData(ArrayList<ActiviListDataModel> models) {
        mData = models;
        notifyDataSetChanged();
    }
    /**
     * Appends to the list given to setData, so setData must already have been called with a
     * non-null list or addAll throws.
     */
    public void addData(ArrayList<ActiviListDataModel> models) {
        mData.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Sent as the user id with each sign-in request; being an int field, it is 0 until this is
     * called.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    @Override
    public int getCount() {
        // Zero rows before setData, so the list never asks getItem for an entry of a null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so after setData a given id may belong to a different activity.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ActiviListDataModel model = (ActiviListDataModel) getItem(position);
        // A null view means there is nothing to recycle: inflate a new row without attaching it
        // (false), since the list attaches rows itself, and look up every child once.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_joinactivi_layout, parent, false);
            mViewHolder.mTitleTV = (TextView) view.findViewById(R.id.joinactivi_title_tv);
            mViewHolder.mTypenameTV = (TextView) view.findViewById(R.id.myjoin_typename_tv);
            mViewHolder.mArtistnameTV = (TextView) view.findViewById(R.id.myjoin_artistname_tv);
            mViewHolder.mTimeTV = (TextView) view.findViewById(R.id.myjoin_time_tv);
            mViewHolder.mAdressTV = (TextView) view.findViewById(R.id.myjoin_adress_tv);
            mViewHolder.mNumberTV = (TextView) view.findViewById(R.id.myjoin_num_tv);
            mViewHolder.mMoneyTV = (TextView) view.findViewById(R.id.myjoin_money_tv);
            mViewHolder.mStatus1TV = (TextView) view.findViewById(R.id.status_tv1);
            mViewHolder.mStatus2TV = (TextView) view.findViewById(R.id.status_tv2);
            mViewHolder.mStatus3TV = (TextView) view.findViewById(R.id.status_tv3);
            mViewHolder.mStatus4TV = (TextView) view.findViewById(R.id.status_tv4);
            mViewHolder.mStatus5TV = (TextView) view.findViewById(R.id.status_tv5);
            mViewHolder.mStatus1IV = (ImageView) view.findViewById(R.id.status1_iv);
            mViewHolder.mStatus2IV = (ImageView) view.findViewById(R.id.status2_iv);
            mViewHolder.mStatus3IV = (ImageView) view.findViewById(R.id.status3_iv);
            mViewHolder.mStatus4IV = (ImageView) view.findViewById(R.id.status4_iv);
            mViewHolder.mStatus5IV = (ImageView) view.findViewById(R.id.status5_iv);
            mViewHolder.mStatus6IV = (ImageView) view.findViewById(R.id.status6_iv);
            mViewHolder.mLastStatusTv = (TextView) view.findViewById(R.id.last_status_tv);
            mViewHolder.mSigninTV = (TextView) view.findViewById(R.id.myjoin_signin_tv);
            mViewHolder.mSigninET = (EditText) view.findViewById(R.id.myjoin_signin_et);
            mViewHolder.mSigninRL = (RelativeLayout) view.findViewById(R.id.signin_rl);
            mViewHolder.mEcaluateRL = (RelativeLayout) view.findViewById(R.id.ecaluate_rl);
            mViewHolder.mEcaluateTV = (TextView) view.findViewById(R.id.pingjia_btn);
            mViewHolder.mSigninOverRL = (RelativeLayout) view.findViewById(R.id.signin_over_rl);
            mViewHolder.mLabelTV = (TextView) view.findViewById(R.id.label_tv);
            mViewHolder.mStatusLL = (LinearLayout) view.findViewById(R.id.status_ll);
            // Storing the holder on the row lets a recycled row skip all the findViewById lookups
            // on later binds.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.mTitleTV.setText(model.title);
        mViewHolder.mTypenameTV.setText(model.typename);
        mViewHolder.mArtistnameTV.setText(model.artistname);
        if (model.begintime != null) {
            mViewHolder.mTimeTV.setText(model.begintime);
        }
        mViewHolder.mAdressTV.setText(model.region);
        mViewHolder.mNumberTV.setText(model.number + "名");
        mViewHolder.mMoneyTV.setText(model.hourly + " RMB");
        // status drives everything below: 7 and 9 mean stopped, any other value above 5 means
        // finished, and 1 to 5 mean in progress with that step current. For example, state 6 gives
        // the finished label on finish_bg and a visible step row, while state 9 gives the stopped
        // label on intercept_bg and hides the step row.
        final int state = model.status;
        mViewHolder.mLastStatusTv.setText(state == 9 || state == 7 ? "中止" : "评价");
        mViewHolder.mStatusLL.setVisibility(state == 7 || state == 9 ? View.GONE : View.VISIBLE);
        // The 7/9 test must come before the greater-than-5 test, since both values exceed 5 and
        // would otherwise read as finished.
        mViewHolder.mLabelTV.setText(state == 7 || state == 9 ? "已中止" : state > 5 ? "已完成" : "进行中");
        mViewHolder.mLabelTV.setBackgroundResource(state == 7 || state == 9 ? R.drawable.intercept_bg : state > 5 ? R.drawable.finish_bg : R.drawable.doing_bg);
        // Only the text of the current step (state 1 to 5) gets the highlight colour; every other
        // state, 6 included, leaves all five in the detail colour. Setting all five on every bind
        // also clears a highlight left by a recycled row.
        mViewHolder.mStatus1TV.setTextColor(state == 1 ? ContextCompat.getColor(mContext, R.color.select_text3):ContextCompat.getColor(mContext, R.color.color_text_detail));
        mViewHolder.mStatus2TV.setTextColor(state == 2 ? ContextCompat.getColor(mContext, R.color.select_text3):ContextCompat.getColor(mContext, R.color.color_text_detail));
        mViewHolder.mStatus3TV.setTextColor(state == 3 ? ContextCompat.getColor(mContext, R.color.select_text3):ContextCompat.getColor(mContext, R.color.color_text_detail));
        mViewHolder.mStatus4TV.setTextColor(state == 4 ? ContextCompat.getColor(mContext, R.color.select_text3):ContextCompat.getColor(mContext, R.color.color_text_detail));
        mViewHolder.mStatus5TV.setTextColor(state == 5 ? ContextCompat.getColor(mContext, R.color.select_text3):ContextCompat.getColor(mContext, R.color.color_text_detail));
        // Each branch paints all six step icons: p3 for steps before the current one, p1 for the
        // current step and p2 for those after. State 3, for example, gives p3, p3, p1, p2, p2, p2.
        if (state == 1) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p2);
            // This step offers no action, so all three action panels are hidden.
            mViewHolder.mSigninRL.setVisibility(View.GONE);
            mViewHolder.mEcaluateRL.setVisibility(View.GONE);
            mViewHolder.mSigninOverRL.setVisibility(View.GONE);
        } else if (state == 2) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mSigninRL.setVisibility(View.GONE);
            mViewHolder.mEcaluateRL.setVisibility(View.GONE);
            mViewHolder.mSigninOverRL.setVisibility(View.GONE);
        } else if (state == 3) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mSigninRL.setVisibility(View.GONE);
            mViewHolder.mEcaluateRL.setVisibility(View.GONE);
            mViewHolder.mSigninOverRL.setVisibility(View.GONE);
        } else if (state == 4) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p2);
            // Step 4 is the sign-in step: signstatus 0 shows the input panel and 1 shows the
            // signed-in panel instead.
            int signstatus = model.signstatus;
            if (signstatus == 0) {
                mViewHolder.mSigninRL.setVisibility(View.VISIBLE);
                mViewHolder.mEcaluateRL.setVisibility(View.GONE);
                mViewHolder.mSigninOverRL.setVisibility(View.GONE);
                // Tag the box with this row's position; the touch listener reads it back to record
                // which row's box the user is in.
                mViewHolder.mSigninET.setTag(position);
                mViewHolder.mSigninET.setOnTouchListener(new View.OnTouchListener() {
                    //EditText触碰监听
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //记录当前触碰到的条目id值，然后去给EditText设置焦点
                        mTouchItemPosition = (int) v.getTag();
                        return false;
                    }
                });
                // After notifyDataSetChanged rebinds the rows, only the box last touched gets
                // focus back, with its cursor at the end. Every other sign-in box drops focus, so
                // a recycled view does not keep focus for a different row.
                if (mTouchItemPosition == position) {
                    mViewHolder.mSigninET.requestFocus();
                    //设置光标在文本末尾
                    mViewHolder.mSigninET.setSelection(mViewHolder.mSigninET.getText().length());
                } else {
                    mViewHolder.mSigninET.clearFocus();
                }
                // Copies the box's text into the shared signin field on every change, so the
                // button below reads the latest text typed in any row.
                mViewHolder.mSigninET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //在文字变化过程中给结果赋值，注意必须是文字变化，而不是文字变化后
                        signin = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // A click sends nothing while signin is still null, that is, before any text
                // change; once text has been deleted, signin is an empty string, and that is still
                // sent.
                mViewHolder.mSigninTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signin != null) {
                            System.out.println("id" + model.id + "userid" + userid);
                            // Posts this row's model id with the adapter's userid and the typed
                            // text; the outcome arrives through the DisposeDataListener below.
                            RequestCenter.starsSign(model.id, userid, signin, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    CommentModel commentModel = (CommentModel) responseObj;
                                    // retCode 0 counts as success; any other code shows the same
                                    // failure toast as a request failure.
                                    if (commentModel.retCode == 0) {
                                        // Updating the model rather than the views makes the
                                        // rebind take the signstatus 1 branch, so the signed-in
                                        // panel replaces the input.
                                        model.signstatus = 1;
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(BaseApplication.getInstance(), "签到失败，联系客服！", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    Toast.makeText(BaseApplication.getInstance(), "签到失败，联系客服！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            } else if (signstatus == 1) {
                mViewHolder.mSigninRL.setVisibility(View.GONE);
                mViewHolder.mEcaluateRL.setVisibility(View.GONE);
                mViewHolder.mSigninOverRL.setVisibility(View.VISIBLE);
            }

        } else if (state == 5) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p2);
            mViewHolder.mSigninRL.setVisibility(View.GONE);
            mViewHolder.mEcaluateRL.setVisibility(View.GONE);
            mViewHolder.mSigninOverRL.setVisibility(View.GONE);
        } else if (state == 6) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p1);
            // evaluation 0 gives the rate text on ming_bg, a visible panel and a click handler; 1
            // gives the rated text on ming_gray_bg and removes the handler.
            final int evaluation = model.evaluation;
            mViewHolder.mEcaluateTV.setText(evaluation == 0 ? "合作评价" : "已评价");
            mViewHolder.mEcaluateTV.setBackgroundResource(evaluation == 0 ? R.drawable.ming_bg : R.drawable.ming_gray_bg);
            if (evaluation == 0) {
                mViewHolder.mEcaluateRL.setVisibility(View.VISIBLE);
                mViewHolder.mSigninRL.setVisibility(View.GONE);
                mViewHolder.mSigninOverRL.setVisibility(View.GONE);
                mViewHolder.mEcaluateTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens PingjiaActivity from the adapter's context, passing the activity
                        // id under the extra key id.
                        Intent intent = new Intent(mContext, PingjiaActivity.class);
                        intent.putExtra("id", model.id);
                        mContext.startActivity(intent);

                    }
                });
            } else if (evaluation == 1) {
                mViewHolder.mSigninRL.setVisibility(View.GONE);
                mViewHolder.mSigninOverRL.setVisibility(View.GONE);
                mViewHolder.mEcaluateTV.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
            }
        } else if (state == 7||state == 9) {
            mViewHolder.mStatus1IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus2IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus3IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus4IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus5IV.setBackgroundResource(R.mipmap.p3);
            mViewHolder.mStatus6IV.setBackgroundResource(R.mipmap.p1);
            mViewHolder.mSigninRL.setVisibility(View.GONE);
            mViewHolder.mEcaluateRL.setVisibility(View.GONE);
            mViewHolder.mSigninOverRL.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Per-row cache of child views, filled once at inflation and reused on every rebind of that
     * row.
     */
    private static class ViewHolder {
        private TextView mTitleTV, mTypenameTV, mArtistnameTV, mTimeTV, mAdressTV,
                mNumberTV, mMoneyTV, mStatus1TV, mStatus2TV, mStatus3TV, mStatus4TV, mStatus5TV, mLastStatusTv;
        private ImageView mStatus1IV, mStatus2IV, mStatus3IV, mStatus4IV, mStatus5IV, mStatus6IV;
        private RelativeLayout mSigninRL, mSigninOverRL, mEcaluateRL, mEcaluateOverRL;
        private TextView mSigninTV, mEcaluateTV, mLabelTV;
        private EditText mSigninET;
        private LinearLayout mStatusLL;

    }


}
