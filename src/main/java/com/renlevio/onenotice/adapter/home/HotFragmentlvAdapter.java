/*
 * Binds a list of hot posts to ListView rows of two layouts, image cards and video cards, chosen
 * per item by its filetype. Callers fill the list with setData or addData and may call
 * setWitchPage; getView then inflates or recycles a row, caches its child views in a ViewHolder,
 * fills the shared header fields, and runs a per-type switch that wires the follow, like and
 * collect buttons plus the image grid or video thumbnail. Each button sends a request through
 * RequestCenter and, on retCode 0, updates the item in mData and redraws the list. The logged-in
 * user, read once in the constructor, decides whether a tap sends a request or opens the login
 * dialog.
 */
package com.renlevio.onenotice.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.PhotoViewActivity;
import com.renlevio.onenotice.activity.PlayVideoActivity;
import com.renlevio.onenotice.adapter.PicAdapter;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.CommonUtils;
import com.renlevio.onenotice.util.ImageLoaderManager;
import com.renlevio.onenotice.view.customgridview.CustomGridView;
import com.renlevio.onenotice.view.customview.CircleImageView;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two view types make ListView recycle card rows only into card rows and video rows only into
 * video rows, because getItemViewType drives its recycling.
 */
public class HotFragmentlvAdapter extends BaseAdapter {

    /**
     * Holds the imageurl of the row currently being bound; it is overwritten on every getView
     * call.
     */
    String imageurl;
    /**
     * Starts empty so getCount returns 0 before any data arrives; setData swaps in the caller's
     * own list object, so a later addData appends into that same list.
     */
    private ArrayList<HotProductModel> mData = new ArrayList<HotProductModel>();
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Used only for the video thumbnail; avatars load through Glide instead.
     */
    private final ImageLoaderManager mImageLoader;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call, so it is
     * valid only within that call.
     */
    private ViewHolder mViewHolder;
    /**
     * Item of the row being bound; the click handlers reassign it from getItem(i) before reading
     * it, so they act on the row they were created for rather than on whichever row was bound
     * last.
     */
    private HotProductModel model;
    /**
     * Logged-in user read once at construction; null means nobody was logged in, which makes every
     * follow, like and collect tap open the login dialog instead of sending a request.
     */
    private final User user;
    /**
     * Id of that user, left at 0 when user is null; compared against each item's userid to hide
     * the follow button on one's own posts, and sent with each state request.
     */
    private int userid;
    /**
     * These values must match HotProductModel.filetype: 0 selects the image card layout, 1 the
     * video layout.
     */
    private static final int CARD_TYPE = 0;
    private static final int VIDOE_TYPE = 1;
    /**
     * Returned by getViewTypeCount; ListView requires every getItemViewType result to lie in
     * 0..CARD_COUNT-1, so filetype must be 0 or 1.
     */
    private static final int CARD_COUNT = 2;//复合类型数目
    private ListView mListView;
    /**
     * When set to 1 through setWitchPage, the follow button is hidden on every row, whatever the
     * item's attention value.
     */
    private int witchPage = 0;

    /**
     * Because user is final and read here only once, a login that happens after construction is
     * not seen by this adapter; a new adapter must be built to pick it up.
     */
    public HotFragmentlvAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mImageLoader = ImageLoaderManager.getInstance(mContext);
        this.user = UserManager.getInstance().getUser();
        if (this.user != null) {
            userid = UserManager.getInstance().getUser().data.id;
        }
    }

    /**
     * Replaces the whole list and redraws; the list must be non-null, since getCount calls size()
     * on it.
     */
    public void setData(ArrayList<HotProductModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setWitchPage(int witchPage) {
        this.witchPage = witchPage;
    }

    /**
     * Appends a further page to the current list, e.g. 10 shown items plus 10 new ones gives
     * getCount 20, then redraws.
     */
    public void addData(ArrayList<HotProductModel> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a place in the list, not a particular
        // post.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return CARD_COUNT;
    }

    @Override
    public int getItemViewType(int i) {
        // Casts the stored item and returns its filetype unchanged, so ListView passes getView
        // only a recycled view inflated for the same type.
        HotProductModel data = (HotProductModel) getItem(i);
        return data.filetype;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The type is read first because it chooses both the layout to inflate and which branch of
        // the later switch wires the row.
        final int type = getItemViewType(i);
        model = (HotProductModel) getItem(i);
        System.out.println("发布人id" + model.userid + model.nickname);
        // A null view means no recycled row is available, so a new one is inflated for this type
        // and its child views are looked up once.
        if (view == null) {
            switch (type) {
                case CARD_TYPE:
                    mViewHolder = new ViewHolder();
                    // Image card layout: its line, follow, like and collect views carry different
                    // ids from the video layout, and only it has the grid view.
                    view = mInflater.inflate(R.layout.item_hot_fragment_b_layout, viewGroup, false);//图片
                    mViewHolder.mHeadIV = (CircleImageView) view.findViewById(R.id.mine_head_iv);
                    mViewHolder.mIdentify = (ImageView) view.findViewById(R.id.mine_v_iv);
                    mViewHolder.mCrown = (ImageView) view.findViewById(R.id.mine_hot_iv);
                    mViewHolder.mNicknameTV = (TextView) view.findViewById(R.id.mine_nickname_tv);
                    mViewHolder.mHeightTV = (TextView) view.findViewById(R.id.mine_heightandweight_tv);
                    mViewHolder.mLine = view.findViewById(R.id.pic_line);
                    mViewHolder.mJobnameTV = (TextView) view.findViewById(R.id.mine_jobname_tv);
                    mViewHolder.mTitleTV = (TextView) view.findViewById(R.id.mine_title_tv);
                    mViewHolder.mStyleTV = (TextView) view.findViewById(R.id.mine_style_tv);
                    mViewHolder.mTimeTV = (TextView) view.findViewById(R.id.mine_time_tv);
                    mViewHolder.mCollectionnumTV = (TextView) view.findViewById(R.id.mine_collectionnum_tv);
                    mViewHolder.mFollownumTV = (TextView) view.findViewById(R.id.mine_follownum_tv);
                    mViewHolder.mDznumTV = (TextView) view.findViewById(R.id.mine_dznum_tv);
                    mViewHolder.mProductGV = (CustomGridView) view.findViewById(R.id.hot_fragment_gv);
                    mViewHolder.mZanIV = (ImageView) view.findViewById(R.id.pic_zan_iv);
                    mViewHolder.mCollectIV = (ImageView) view.findViewById(R.id.pic_collect_iv);
                    mViewHolder.mFollowLL = (LinearLayout) view.findViewById(R.id.mine_follow_b_ll);
                    mViewHolder.mCollectionLL = (LinearLayout) view.findViewById(R.id.mine_collection_b_ll);
                    mViewHolder.mInfoLL = (LinearLayout) view.findViewById(R.id.info_photos_ll);
                    mViewHolder.mAttentIV = (ImageView) view.findViewById(R.id.mine_attent_b_iv);
                    break;
                case VIDOE_TYPE:
                    mViewHolder = new ViewHolder();
                    // Video layout: only it has mVideoIV, so the video branch below is the only
                    // code that touches that field.
                    view = mInflater.inflate(R.layout.item_hot_fragment_a_layout, viewGroup, false);//视频
                    mViewHolder.mHeadIV = (CircleImageView) view.findViewById(R.id.mine_head_iv);
                    mViewHolder.mIdentify = (ImageView) view.findViewById(R.id.mine_v_iv);
                    mViewHolder.mCrown = (ImageView) view.findViewById(R.id.mine_hot_iv);
                    mViewHolder.mNicknameTV = (TextView) view.findViewById(R.id.mine_nickname_tv);
                    mViewHolder.mHeightTV = (TextView) view.findViewById(R.id.mine_heightandweight_tv);
                    mViewHolder.mLine = view.findViewById(R.id.video_line);
                    mViewHolder.mJobnameTV = (TextView) view.findViewById(R.id.mine_jobname_tv);
                    mViewHolder.mTitleTV = (TextView) view.findViewById(R.id.mine_title_tv);
                    mViewHolder.mStyleTV = (TextView) view.findViewById(R.id.mine_style_tv);
                    mViewHolder.mTimeTV = (TextView) view.findViewById(R.id.mine_time_tv);
                    mViewHolder.mCollectionnumTV = (TextView) view.findViewById(R.id.mine_collectionnum_tv);
                    mViewHolder.mFollownumTV = (TextView) view.findViewById(R.id.mine_follownum_tv);
                    mViewHolder.mDznumTV = (TextView) view.findViewById(R.id.mine_dznum_tv);
                    mViewHolder.mVideoIV = (ImageView) view.findViewById(R.id.mine_video_image); //视频图片
                    mViewHolder.mZanIV = (ImageView) view.findViewById(R.id.video_zan_iv);
                    mViewHolder.mCollectIV = (ImageView) view.findViewById(R.id.video_collect_iv);
                    mViewHolder.mFollowLL = (LinearLayout) view.findViewById(R.id.mine_follownum_ll);
                    mViewHolder.mCollectionLL = (LinearLayout) view.findViewById(R.id.mine_collection_ll);
                    mViewHolder.mInfoLL = (LinearLayout) view.findViewById(R.id.info_video_ll);
                    mViewHolder.mAttentIV = (ImageView) view.findViewById(R.id.hot_product_attent_iv);
                    break;
            }
            // Storing the holder on the row lets a recycled row skip all findViewById calls in the
            // else branch.
            view.setTag(mViewHolder);
        } else {//若convertview不为空，则不动从convertview转换过来的根局，从缓存中拿用户信息数据模型
            mViewHolder = (ViewHolder) view.getTag();
        }
        imageurl = model.imageurl;
        // The avatar is the first entry of the semicolon-separated imageurl, e.g. a.jpg;b.jpg
        // loads a.jpg; a null imageurl skips the load.
        if (imageurl != null) {
            String[] split = imageurl.split(";");
            Glide.with(mViewHolder.mHeadIV.getContext())
                    .load(split[0])
                    .crossFade(500)
                    .placeholder(R.mipmap.touxiang)//加载时显示的占位图
                    .into(mViewHolder.mHeadIV);
        }
        // Crown and verification badges show only when their flags equal exactly 1; any other
        // value hides them with GONE, freeing their space.
        mViewHolder.mCrown.setVisibility(model.crown == 1 ? View.VISIBLE : View.GONE);
        mViewHolder.mIdentify.setVisibility(model.identity == 1 ? View.VISIBLE : View.GONE);
        mViewHolder.mNicknameTV.setText(model.nickname);
        mViewHolder.mHeightTV.setText(model.height + "/" + model.weight);
        mViewHolder.mJobnameTV.setText(model.jobname);
        mViewHolder.mTitleTV.setText(model.content);
        mViewHolder.mStyleTV.setText(model.title);
        // INVISIBLE rather than GONE keeps the nickname's space when it is empty, so the row
        // layout does not shift.
        mViewHolder.mNicknameTV.setVisibility(TextUtils.isEmpty(model.nickname) ? View.INVISIBLE : View.VISIBLE);
        // Builds the height/weight text, which replaces the text set a few lines above: 175 and 60
        // give 175/60, an empty weight gives just the height, and an empty height with weight 60
        // gives /60.
        String height = TextUtils.isEmpty(model.height) ? "" : model.height;
        height = TextUtils.isEmpty(model.weight) ? model.height : height + "/" + model.weight;
        mViewHolder.mHeightTV.setText(height);
        // The separator line between body data and job name shows only when both are non-empty.
        mViewHolder.mLine.setVisibility(TextUtils.isEmpty(height) || TextUtils.isEmpty(model.jobname) ? View.GONE : View.VISIBLE);
        String createtime = model.createtime;
        String substring;
        // Keeps the first ten characters of createtime as the shown date; a non-null createtime
        // must be at least ten characters long or substring throws.
        if (createtime != null) {
            substring = createtime.substring(0, 10);
            mViewHolder.mTimeTV.setText(substring);
        }
        // Each count is concatenated with an empty string because TextView.setText(int) would
        // treat a bare int as a string resource id.
        mViewHolder.mFollownumTV.setText(model.follownum + "");
        mViewHolder.mCollectionnumTV.setText(model.collectionnum + "");
        mViewHolder.mDznumTV.setText(model.dznum + "");

        switch (type) {
            case CARD_TYPE:
                // With nobody logged in, userid is 0, so isme is true only for items whose userid
                // is also 0.
                boolean isme = userid == model.userid;
                // The follow button is hidden on one's own posts and on every row of the page
                // flagged by witchPage 1.
                if (isme | witchPage == 1) {
                    mViewHolder.mAttentIV.setVisibility(View.GONE);
                } else {
                    // attention 0 means not yet followed: the empty icon is shown and a tap sends
                    // the follow request.
                    if (model.attention == 0) {
                        mViewHolder.mAttentIV.setVisibility(View.VISIBLE);
                        mViewHolder.mAttentIV.setImageResource(R.mipmap.attention_no);
                        mViewHolder.mAttentIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps without a logged-in user open the login dialog and send
                                // nothing.
                                if (user == null) {
                                    CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                                } else {
                                    model = (HotProductModel) getItem(i);
                                                // Follow sends the poster's userid as the target
                                                // with the fixed codes 1, 1; like and collect below
                                                // send the post id with 2, 4 and 2, 2.
                                                RequestCenter.SaveStateToSyatem(model.userid, userid, 1, 1, new DisposeDataListener() {
                                            @Override
                                            public void onSuccess(Object responseObj) {
                                                CommentModel commentModel = (CommentModel) responseObj;
                                                        // retCode 0 is success and -1 shows the
                                                        // already-followed toast; any other code, like
                                                        // onFailure, changes nothing.
                                                        if (commentModel.retCode == 0) {
                                                            // Following a person applies to all their posts, so
                                                            // every loaded item whose userid equals the tapped
                                                            // item's is marked followed, e.g. three posts by one
                                                            // user all switch to the followed icon after one
                                                            // redraw.
                                                            for (int p = 0; p < mData.size(); p++) {
                                                                if (mData.get(p).userid == mData.get(i).userid) {
                                                                    mData.get(p).attention = 1;
                                                                }
                                                            }
                                                    notifyDataSetChanged();
                                                        } else if (commentModel.retCode == -1) {
                                                            Toast.makeText(BaseApplication.getInstance(), "您已经关注了！", Toast.LENGTH_SHORT).show();
                                                        }
                                            }

                                            @Override
                                            public void onFailure(Object reasonObj) {

                                            }
                                        });
                                        }
                            }
                        });
                    } else if (model.attention == 1) {
                        System.out.println("model.attentionB"+model.attention);
                    mViewHolder.mAttentIV.setVisibility(View.VISIBLE);
                    // attention 1 shows the followed icon and removes the tap handler, so tapping
                    // does nothing.
                    mViewHolder.mAttentIV.setImageResource(R.mipmap.attention_yes);
                    mViewHolder.mAttentIV.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                    }
                }

                //点赞
                if (model.like == 0) {
                    // like 0 shows the empty thumb and arms the like container; the tap target is
                    // the whole mFollowLL container, not just the icon.
                    mViewHolder.mZanIV.setBackgroundResource(R.mipmap.zan_icon);
                    mViewHolder.mFollowLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user == null) {
                                CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                            } else {
                                // Re-reads the item at the captured position i, which is also the
                                // index updated on success.
                                model = (HotProductModel) getItem(i);
                                RequestCenter.SaveStateToSyatem(model.id, userid, 2, 4, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        CommentModel model = (CommentModel) responseObj;
                                        // On retCode 0 the like count, stored in follownum and
                                        // shown in mFollownumTV, rises by one and like becomes 1,
                                        // so the redraw takes the like == 1 branch and drops the
                                        // listener, e.g. 7 likes become 8. This local CommentModel
                                        // shadows the model field only inside onSuccess.
                                        if (model.retCode == 0) {
                                            //点赞成功后，点赞数+1
                                            mData.get(i).follownum = mData.get(i).follownum + 1;
                                            mData.get(i).like = 1;
                                            notifyDataSetChanged();
                                        } else if (model.retCode == -1) {
                                            Toast.makeText(BaseApplication.getInstance(), "您已点过赞喽！", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        // This image-card like failure is the only failure path in
                                        // this adapter that shows a toast; the other failure
                                        // callbacks leave the row unchanged.
                                        Toast.makeText(BaseApplication.getInstance(), "点赞失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                } else if (model.like == 1) {
                    mViewHolder.mZanIV.setBackgroundResource(R.mipmap.zan_yes_icon);
                    mViewHolder.mFollowLL.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                }
                //收藏
                if (model.collect == 0) {
                    // Collect works like like: collect 0 arms the collection container, and a tap
                    // sends the collect request for this post.
                    mViewHolder.mCollectIV.setBackgroundResource(R.mipmap.collect_icon);
                    mViewHolder.mCollectionLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user == null) {
                                CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                            } else {
                                model = (HotProductModel) getItem(i);
                                RequestCenter.SaveStateToSyatem(model.id, userid, 2, 2, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        CommentModel model = (CommentModel) responseObj;
                                        // On retCode 0 collectionnum rises by one, e.g. 3 becomes
                                        // 4, and collect becomes 1 so the redraw shows the filled
                                        // icon; -1 shows the already-collected toast.
                                        if (model.retCode == 0) {
                                            //收藏成功后，收藏数+1
                                            mData.get(i).collectionnum = mData.get(i).collectionnum + 1;
                                            mData.get(i).collect = 1;
                                            notifyDataSetChanged();
                                        } else if (model.retCode == -1) {
                                            Toast.makeText(BaseApplication.getInstance(), "您已收藏过！", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {

                                    }
                                });
                            }
                        }
                    });
                } else if (model.collect == 1) {
                    mViewHolder.mCollectIV.setBackgroundResource(R.mipmap.collect_yes_icon);
                    mViewHolder.mCollectionLL.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                }

                //宫格图片
                String worksimg = model.worksimg;
                if (worksimg != null) {
                    // Turns the semicolon-separated worksimg into one map per image under the key
                    // image for PicAdapter, e.g. x.jpg;y.jpg gives two maps and a two-cell grid.
                    String[] imgs = worksimg.split(";");
                    ArrayList mValues = new ArrayList<>();
                    for (int j = 0; j < imgs.length; j++) {
                        HashMap map = new HashMap<>();
                        System.out.println("图片地址" + imgs[j]);
                        map.put("image", imgs[j]);
                        mValues.add(map);
                    }
                    // A new PicAdapter is built on every bind that has worksimg, so a recycled
                    // grid shows this item's images rather than the previous item's.
                    mViewHolder.mProductGV.setAdapter(new PicAdapter(mContext, mValues));
                }
                //宫格图片点击查看大图
                mViewHolder.mProductGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int j, long id) {
                        Intent photoIntent = new Intent(mContext, PhotoViewActivity.class);
                        photoIntent.putExtra("worksimg", worksimg);
                        photoIntent.putExtra("position", j);
                        mContext.startActivity(photoIntent);
                    }
                });
                break;
            // The video branch repeats the card branch's follow, like and collect logic against
            // the video layout's own views, then handles the thumbnail and playback.
            case VIDOE_TYPE:
                boolean isme2 = userid == model.userid;
                if (isme2 | witchPage == 1) {
                    mViewHolder.mAttentIV.setVisibility(View.GONE);
                } else {
                    System.out.println("attention" + model.attention);
                    if (model.attention == 0) {
                        mViewHolder.mAttentIV.setVisibility(View.VISIBLE);
                        mViewHolder.mAttentIV.setImageResource(R.mipmap.attention_no);
                        mViewHolder.mAttentIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (user == null) {
                                    CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                                } else {
                                    model = (HotProductModel) getItem(i);
                                    // Same follow request, same retCode handling and same marking
                                    // of all the poster's loaded items as in the card branch.
                                    RequestCenter.SaveStateToSyatem(model.userid, userid, 1, 1, new DisposeDataListener() {
                                        @Override
                                        public void onSuccess(Object responseObj) {
                                            CommentModel commentModel = (CommentModel) responseObj;
                                            if (commentModel.retCode == 0) {
                                                for (int p = 0; p < mData.size(); p++) {
                                                    if (mData.get(p).userid == mData.get(i).userid) {
                                                        mData.get(p).attention = 1;
                                                    }
                                                }
                                                notifyDataSetChanged();
                                            }else if (commentModel.retCode == -1) {
                                                Toast.makeText(BaseApplication.getInstance(), "您已经关注了！", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object reasonObj) {

                                        }
                                    });
                                }
                            }
                        });
                    } else if (model.attention == 1) {
                        mViewHolder.mAttentIV.setVisibility(View.VISIBLE);
                        mViewHolder.mAttentIV.setImageResource(R.mipmap.attention_yes);
                        mViewHolder.mAttentIV.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                    }
                }
                //点赞
                if (model.like == 0) {
                    mViewHolder.mZanIV.setBackgroundResource(R.mipmap.zan_icon);
                    mViewHolder.mFollowLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user == null) {
                                CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                            } else {
                                model = (HotProductModel) getItem(i);
                                System.out.println("视频点赞被点击" + model.userid + "i" +i);
                                // Same like request as the card branch; retCode 0 raises follownum
                                // at position i by one and sets like to 1 before the redraw.
                                RequestCenter.SaveStateToSyatem(model.id, userid, 2, 4, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        CommentModel model = (CommentModel) responseObj;
                                        if (model.retCode == 0) {
                                            //点赞成功后，点赞数+1
                                            mData.get(i).follownum = mData.get(i).follownum + 1;
                                            mData.get(i).like= 1;
                                            notifyDataSetChanged();
                                        } else if (model.retCode == -1) {
                                            Toast.makeText(BaseApplication.getInstance(), "您已点过赞喽！", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {

                                    }
                                });
                            }
                        }
                    });
                } else if (model.like == 1) {
                    mViewHolder.mZanIV.setBackgroundResource(R.mipmap.zan_yes_icon);
                    mViewHolder.mFollowLL.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                }
                //收藏
                if (model.collect == 0) {
                    mViewHolder.mCollectIV.setBackgroundResource(R.mipmap.collect_icon);
                    mViewHolder.mCollectionLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (user == null) {
                                CommonUtils.showLoginDialog(mContext);//判断用户是否登录
                            } else {
                                model = (HotProductModel) getItem(i);
                                System.out.println("视频收藏被点击" + model.userid + "i" +i);
                                // Same collect request as the card branch; only the
                                // already-collected toast text differs.
                                RequestCenter.SaveStateToSyatem(model.id, userid, 2, 2, new DisposeDataListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        CommentModel model = (CommentModel) responseObj;
                                        if (model.retCode == 0) {
                                            //收藏成功后，收藏数+1
                                            mData.get(i).collectionnum = mData.get(i).collectionnum + 1;
                                            mData.get(i).collect= 1;
                                            notifyDataSetChanged();
                                        } else if (model.retCode == -1) {
                                            Toast.makeText(BaseApplication.getInstance(), "您已收藏过该作品！", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {

                                    }
                                });
                            }
                        }
                    });
                } else if (model.collect == 1) {
                    mViewHolder.mCollectIV.setBackgroundResource(R.mipmap.collect_yes_icon);
                    mViewHolder.mCollectionLL.setOnClickListener(null);// 复用的视图可能还带着其他条目的监听
                }

                //视频截图
                if (model.worksimg != null) {
                    // For video items worksimg holds a single thumbnail URL passed whole to the
                    // image loader, not split on semicolons as in the card grid.
                    mImageLoader.displayImage(mViewHolder.mVideoIV, model.worksimg);
                }
                mViewHolder.mVideoIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the item again at click time so the intent carries the tapped
                        // row's videourl under the extra key videourl.
                        model = (HotProductModel) getItem(i);
                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                        String videourl = model.videourl;
                        System.out.println("videourl" + videourl);
                        intent.putExtra("videourl", videourl);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
        // Returns the bound row, which ListView may later hand back as view for another position
        // of the same type.
        return view;
    }

    /**
     * Caches child views per row; mProductGV is filled only for image cards and mVideoIV only for
     * video rows, while the line, follow, like, collect and info fields point to differently
     * identified views in each layout.
     */
    private static class ViewHolder {

        private CircleImageView mHeadIV;
        private ImageView mIdentify,mCrown;
        private TextView mNicknameTV;
        private TextView mHeightTV;
        private View mLine;
        private TextView mJobnameTV;
        private TextView mTitleTV;
        private TextView mStyleTV;
        private TextView mTimeTV;
        private TextView mFollownumTV;
        private TextView mCollectionnumTV;
        private TextView mDznumTV;
        private CustomGridView mProductGV;
        private ImageView mZanIV;
        private ImageView mCollectIV;
        private ImageView mVideoIV;
        private LinearLayout mFollowLL;
        private LinearLayout mCollectionLL;
        private LinearLayout mInfoLL;
        private ImageView mAttentIV;
    }
}
