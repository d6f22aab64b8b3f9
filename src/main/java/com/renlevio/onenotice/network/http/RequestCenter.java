/*
 * Builds the request parameters for each server call the app makes and sends them through
 * CommonOkHttpClient. Every endpoint method ends in getRequest, postRequest or postFile. The
 * caller supplies a DisposeDataListener and a model class, which are paired in a
 * DisposeDataHandle, so nothing here waits for or returns a response. postRequest is the common
 * path: when the params give a non-empty sign string, it appends the SV_TOKEN preference from
 * SPManager, hashes the result with CommonUtils.MD5 and stores it as "sign" before the request is
 * built. The class keeps no state of its own; the SV_TOKEN preference is the only shared value it
 * reads.
 */
package com.renlevio.onenotice.network.http;

import android.text.TextUtils;

import com.renlevio.onenotice.db.SPManager;
import com.renlevio.onenotice.module.ActiviDetailModel;
import com.renlevio.onenotice.module.ActiviListModel;
import com.renlevio.onenotice.module.ActorDataModel;
import com.renlevio.onenotice.module.AipayModel;
import com.renlevio.onenotice.module.BannerActorListInfo;
import com.renlevio.onenotice.module.BannerListInfo;
import com.renlevio.onenotice.module.CommentInfoModel;
import com.renlevio.onenotice.module.ConversationModel;
import com.renlevio.onenotice.module.FollowlistModel;
import com.renlevio.onenotice.module.JifenStoryModel;
import com.renlevio.onenotice.module.JobLabelDataModel;
import com.renlevio.onenotice.module.KeywordModel;
import com.renlevio.onenotice.module.LabelListModel;
import com.renlevio.onenotice.module.MerchantInfoModel;
import com.renlevio.onenotice.module.MessageHeadInfo;
import com.renlevio.onenotice.module.PhoneModel;
import com.renlevio.onenotice.module.PlayupInfoModel;
import com.renlevio.onenotice.module.PostFileModel;
import com.renlevio.onenotice.module.RedActorModel;
import com.renlevio.onenotice.module.ReportListModel;
import com.renlevio.onenotice.module.SVTokenModel;
import com.renlevio.onenotice.module.TiXianRate;
import com.renlevio.onenotice.module.TokenModel;
import com.renlevio.onenotice.module.UpdataInfoModel;
import com.renlevio.onenotice.module.UserLabelListModel;
import com.renlevio.onenotice.module.WXPayModel;
import com.renlevio.onenotice.module.WalletCashModel;
import com.renlevio.onenotice.module.WeixinUserModel;
import com.renlevio.onenotice.module.ZanListModel;
import com.renlevio.onenotice.module.ZhuanTiModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.commentModel;
import com.renlevio.onenotice.module.details.ActorDetailModel;
import com.renlevio.onenotice.module.details.DynamicDetailModel;
import com.renlevio.onenotice.module.details.PingjiaDataModel;
import com.renlevio.onenotice.module.details.ProductDetailModel;
import com.renlevio.onenotice.module.details.YixiangDataModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotActorModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.BaseHotRecommandModel;
import com.renlevio.onenotice.module.mine.IntafralExchangeModel;
import com.renlevio.onenotice.module.mine.StarAuthInfoModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.util.CommonUtils;
import com.wyuxks.imui.model.IMessage;
import com.youdu.okhttp.CommonOkHttpClient;
import com.youdu.okhttp.listener.DisposeDataHandle;
import com.youdu.okhttp.listener.DisposeDataListener;
import com.youdu.okhttp.request.CommonRequest;
import com.youdu.okhttp.request.RequestParams;

import java.io.File;

/**
 * All members are static and each call builds a fresh RequestParams, so separate calls never share
 * parameter objects. Numeric arguments are sent as text by appending "" to them.
 */
public class RequestCenter {
    //发送get请求
    public static void getRequest(String url, RequestParams params,
                                  DisposeDataListener listener, Class<?> clazz) {
        // This path never adds a sign, so the WeChat token, WeChat user and SV token calls go out
        // unsigned. Every caller in this class passes null params here.
        CommonOkHttpClient.get(CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle(listener, clazz));
    }
    //发送post请求
    public static void postRequest(String url, RequestParams params,
                                    DisposeDataListener listener, Class<?> clazz) {
        // Null params skip signing entirely, which is what RequestJobList, qurActorBannerList,
        // reportList, qryKeywordList and qryTiXianMoney rely on. Non-null but empty params, as in
        // requestActhorListData, still go through getSign.
        if(params!=null){
            String sign = params.getSign();
            // A null or empty sign string means no "sign" key is added and the request goes out
            // with only the caller's keys.
            if(!TextUtils.isEmpty(sign)){
                //签名串拼接SV_TOKEN后取MD5作为sign值
                sign = sign + SPManager.getInstance().getString("SV_TOKEN","");
                // Example: if getSign returns "abc" and SV_TOKEN holds "t1", the value sent is
                // MD5("abct1"). If no token has been stored, the default "" is appended, so the
                // hash covers the sign string alone. The key must be put before createPostRequest
                // below, or it would not be part of the request.
                params.put("sign", CommonUtils.MD5(sign));
            }
        }
        // Both signed and unsigned params reach this point; the DisposeDataHandle carries the
        // listener and the class the caller chose for the reply.
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params),
                new DisposeDataHandle(listener, clazz));
    }
    //获取微信token
    public static void getWeixinToken(String url,DisposeDataListener listener){
        // The full address comes from the caller and no params are sent; the reply is handled as
        // TokenModel.
        getRequest(url,null,listener,TokenModel.class);
    }
    //获取SV token
    public static void getToken(DisposeDataListener listener){
        // The address is fixed here rather than taken from HttpConstants. The call only fetches
        // the SV token and does not store it. postRequest later reads SV_TOKEN from SPManager, so
        // whatever handles this reply has to save it before signed requests can include it.
        getRequest("http://notice-api.example:9999/star/user/getSv",null,listener,SVTokenModel.class);
    }
    //获取微信用户信息
    public static void getWeixinUserInfo(String url,DisposeDataListener listener){
        // Like getWeixinToken, the caller builds the whole address and no parameters are attached;
        // the reply is handled as WeixinUserModel.
        getRequest(url,null,listener,WeixinUserModel.class);
    }
    //将第三方id传递给业务系统 oppid
    public static void putThirdIdToSystem(String oppid,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("oppid",oppid);
        // The reply is handled as User, the same type login and registeUser use, so a third-party
        // id lookup gives the caller the same user shape as a normal login.
        postRequest(HttpConstants.QURSTARS_BYOPPID,params,listener,User.class);
    }
    //上传文件
    public static void postFile(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz){
        // Only the file map is checked. If no file was added, no request is sent and the listener
        // is never called back, so callers get no failure either. params must not be null here,
        // because size is read on it without a check.
        if(params.fileParamsMap.size()>0){
            // Multipart requests skip the sign step that postRequest applies, so uploads never
            // carry a "sign" key.
            CommonOkHttpClient.post(CommonRequest.createMultiPostRequest(url, params),
                    new DisposeDataHandle(listener, clazz));
        }
    }
    //上传图片，获取图片路径
    public static void PostFileToSystem(File file,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // The upload only happens if this File entry ends up in fileParamsMap; otherwise postFile
        // silently sends nothing.
        params.put("file",file);
        postFile(HttpConstants.POST_FILE,params,listener,PostFileModel.class);
    }
    //验证号码是否重复
    public static void verifyphone(String phone,int userType,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("phonene",phone);
        // Two separate keys go out: "type" carries the caller's userType, while "usertype" is
        // always the fixed "1".
        params.put("type",""+userType);
        params.put("usertype", "1");
        postRequest(HttpConstants.VERIFYPHONE,params,listener,PhoneModel.class);
    }
    //注册验证码
    public static void verifycode(String phone,String code,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("phonene",phone);
        params.put("verifyCode",code);
        // Verification sends the same phone key and fixed usertype as verifyphone, so both calls
        // identify the number the same way.
        params.put("usertype", "1");
        postRequest(HttpConstants.VERIFYCODE,params,listener,PhoneModel.class);
    }
    //第三方注册 获取验证码
    public static void verifyOppidCode(String phone,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("phonene",phone);
        // Only the phone is sent here, with no usertype, unlike verifyphone and verifycode.
        postRequest(HttpConstants.OPPIDVERIFYCODE,params,listener,PhoneModel.class);
    }
    //找回密码
    public static void forgetPwd(String phone,String newPwd,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        // This endpoint reads the phone under "phone", while the other account calls use
        // "phonene". The keys must match what each endpoint expects, so keep them exactly as
        // written.
        params.put("phone",phone);
        params.put("newPassword",newPwd);
        postRequest(HttpConstants.FORGETPWD,params,listener,CommentModel.class);
    }
    //登录
    public static void login(String phone,String pwd,int userType,String userId,String registerId,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("phonene",phone);
        params.put("password",pwd);
        // userType is sent as text, for example 2 becomes "2". "os" is always "1".
        params.put("usertype",userType+"");
        params.put("registerid",registerId);
        params.put("os","1");
        // The third-party id is sent only when one is given, so a plain phone login carries no
        // "oppid" key.
        if(userId!=null)
        params.put("oppid",userId);
        postRequest(HttpConstants.LOGIN,params,listener,User.class);
    }
    //检查更新
    public static void checkVersion(DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("apptype","1");
        postRequest(HttpConstants.CHECK_UPDATE,params,listener,UpdataInfoModel.class);
    }
    //用户注册
    public static void registeUser(int userType,String phone,String pwd,String userId,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        params.put("usertype",userType+"");
        params.put("phonene",phone);
        params.put("password",pwd);
        // Unlike login, "oppid" is put here whatever userId holds, including null.
        params.put("oppid",userId);
        postRequest(HttpConstants.REGISTE,params,listener,User.class);
    }
    //首页请求推荐数据
    public static void requestRecommandProductData(int userId,int queryType,int size,int page,DisposeDataListener listener){
        // Prints once for every call, so console output counts how often the home feed is
        // requested.
        System.out.println("请求首页数据次数");
        RequestParams params =new RequestParams();
        // -1 is the sentinel for no user, and in that case the "userid" key is left out. Any other
        // value, including 0, is sent.
        if(userId!=-1)
        params.put("userid",userId+"");
        params.put("querytype",queryType+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        // querytype, pageSize and curPage are always sent. For example, size 10 and page 2 become
        // pageSize "10" and curPage "2".
        postRequest(HttpConstants.HOME_RECOMMAND_HOT,params,listener,BaseHotRecommandModel.class);
    }
    //首页红人推荐数据
    public static void requestRecommandActorData(int sex,String work,String typeJson,String lowHeitht,
                                                 String highHeight,String lowWeight,String highWeight,int size,int page,DisposeDataListener listener){
        RequestParams params =new RequestParams();
        // Only sex 0 or 1 is sent; any other value, such as -1 or 2, drops the filter. The single
        // | evaluates both sides but gives the same result as ||.
        if(sex==1|sex==0)
        params.put("sex",sex+"");
        // Each text filter is left out when it equals "". A null argument would throw a
        // NullPointerException from equals, so callers must pass "" to mean no filter.
        if(!work.equals(""))
        params.put("jobs",work);
        if(!typeJson.equals(""))
        params.put("lable",typeJson);
        // The height and weight bounds are independent. Passing only lowHeitht "160" sends heights
        // "160" with no upper bound.
        if(!lowHeitht.equals(""))
        params.put("heights",lowHeitht);
        if(!highHeight.equals(""))
        params.put("heighte",highHeight);
        if(!lowWeight.equals(""))
        params.put("weights",lowWeight);
        if(!highWeight.equals(""))
        params.put("weighte",highWeight);
        // Paging keys are sent even when every filter is empty, so an unfiltered call still
        // returns one page.
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.HOME_RECOMMAND_ACTOR,params,listener,BaseHotActorModel.class);
    }
    //请求红人详情界面
    public static void requestActorDetailsData(int starId,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // The viewed star goes under "id" and the viewer under "userid". requestDynamicDetailData,
        // RequestProductDetailInfo and RequestActiviDetailData use the same pair of keys.
        params.put("id",starId+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.ACTOR_DETAIL,params,listener,ActorDetailModel.class);
    }
    //动态请求数据
    public static void requestDynamicData(int userId,int type,int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // Same -1 sentinel as requestRecommandProductData: -1 leaves "userid" out and any other id
        // is sent.
        if(userId!=-1)
        params.put("userid",userId+"");
        params.put("querytype",type+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.HOME_RECOMMAND_DYNAMIC,params,listener,BaseHotDynamicModel.class);
    }
    //请求动态详情界面
    public static void requestDynamicDetailData(int dynamicId,int userId, DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("id",dynamicId+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.DYNAMIC_DETAIL, params, listener, DynamicDetailModel.class);
    }
    //标签列表
    public static void requestLabelListData(int labType, DisposeDataListener listener){
        RequestParams params =new RequestParams();
        // The label category goes out as text under "labletype", and the reply is handled as
        // LabelListModel.
        params.put("labletype",labType+"");
        postRequest(HttpConstants.LABEL_LIST,params,listener, LabelListModel.class);
    }
    //明星列表
    public static void requestActhorListData(DisposeDataListener listener){
        RequestParams params =new RequestParams();
        // The params object is empty but not null, so postRequest still calls getSign on it before
        // sending.
        postRequest(HttpConstants.ACTHOR_LIST,params,listener, ActorDataModel.class);
    }
    //用户标签列表
    public static void RequestUserLabelData(long userId, DisposeDataListener listener){
        RequestParams params =new RequestParams();
        // The id is a long here, unlike the int user ids elsewhere, and it is sent as its decimal
        // text.
        params.put("userid",userId+"");
        postRequest(HttpConstants.USER_LABEL_LIST,params,listener, UserLabelListModel.class);
    }
    //更新用户数据
    public static void UpadteStarInfo(int starId,String telephone,String userName,int sex,String regionId,
                                       String age,String height,String weight,String headUrl,int breast,
                                       int foot,int waist,int hip,String city,String introduce,
                                       String intLabelStr,String intJobStr,String styleStr,String bodyStr,
                                       String tempStr,String job ,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // Strings are put as given, including empty ones, so this sends a full profile rather than
        // only the changed fields.
        params.put("id",starId+"");
        params.put("phonene",telephone);
        params.put("nickname",userName);
        // -1 marks an int field the user left unset: sex, breast, foot, waist and hip are each
        // left out when -1. For example, waist -1 sends no "waistline" key, while waist 0 sends
        // "0".
        if(sex!=-1)
        params.put("sex",sex+"");
        params.put("nativeplace",regionId);
        params.put("age",age);
        params.put("height",height);
        params.put("weight",weight);
        params.put("imageurl",headUrl);
        if(breast!=-1)
        params.put("circumference",breast+"");
        if (foot!=-1)
        params.put("shoesize",foot+"");
        if(waist!=-1)
        params.put("waistline",waist+"");
        if(hip!=-1)
        params.put("hipline",hip+"");
        params.put("site",city);
        params.put("jobdescribe",introduce);
        params.put("intlabel",intLabelStr);
        params.put("intjob",intJobStr);
        params.put("stylestr",styleStr);
        params.put("bodystr",bodyStr);
        params.put("tempstr",tempStr);
        params.put("job",job);
        // The reply type is the lower-case commentModel from the module package, not the
        // CommentModel from module.base used by most other calls.
        postRequest(HttpConstants.UPDATE_USER_INFO,params,listener, commentModel.class);
    }
    // 请求红人点评界面数据
    public static void RequestPingjiaInfo(long starId, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // The star id is sent under "userid" here, while RequestIntInfo sends the same kind of id
        // under "id".
        params.put("userid",starId+"");
        postRequest(HttpConstants.PINGJIA_INFO,params,listener, PingjiaDataModel.class);
    }
    // 请求红人意向界面数据
    public static void RequestIntInfo(long starId, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("id",starId+"");
        postRequest(HttpConstants.YIXIANG_INFO,params,listener, YixiangDataModel.class);
    }
    // 查看评论数据
    public static void RequestCommentInfo(int commentId,int type,int count,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // type is sent as given to tell the server what kind of item commentId refers to, and
        // paging works as in the other list calls.
        params.put("id",commentId+"");
        params.put("type",type+"");
        params.put("pageSize",count+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.GET_COMMENT_INFO,params,listener, CommentInfoModel.class);
    }
    //获取点赞列表
    public static void getZanList(int id,int type,int page,int size,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // The target id goes under "follow", the same key SaveStateToSyatem and cancleCollect use
        // for the target.
        params.put("follow",id+"");
        params.put("type",type+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.GET_ZAN_LIST,params,listener, ZanListModel.class);
    }
    // 为评论点赞
    public static void RequestUpComment(int commentId,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("id",commentId+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.UPCOMMENT,params,listener, CommentModel.class);
    }
    //请求作品详情
    public static void  RequestProductDetailInfo(int prodoctId,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("id",prodoctId+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.PRODUCT_DETAIL,params,listener, ProductDetailModel.class);
    }
    //请求招聘任务列表
    public static void RequestJobList(DisposeDataListener listener){
        // Null params: no body keys and no sign are sent; the reply is handled as
        // JobLabelDataModel.
        postRequest(HttpConstants.REQUEST_JOBLIST,null,listener, JobLabelDataModel.class);
    }
    //请求活动列表数据信息
    public static void RequestActiviList(int userId,int releaseStart,int hot,int intersted,String city,String priceS,String priceE,String time,String job,
                                         int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        // releaseStart is always sent as "timeorder", whatever its value.
        params.put("timeorder",releaseStart+"");
        // hot and intersted act as on/off switches. Only the value 1 adds the key, so 0 or any
        // other value leaves that filter out.
        if(hot==1)
        params.put("hot",hot+"");
        if(intersted==1)
        params.put("intersted",intersted+"");
        // The city, wage range, time and job strings are put unconditionally, even when empty,
        // unlike the "" checks in requestRecommandActorData.
        params.put("site",city);
        params.put("wages",priceS);
        params.put("wagee",priceE);
        params.put("anntype",time);
        params.put("job",job);
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.REQUEST_ACTIVILIST,params,listener, ActiviListModel.class);
    }
    //请求保存状态到系统
    public static void SaveStateToSyatem(int followId,int userId,int type,int fType,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // One endpoint records several kinds of state. type and ftype are passed through untouched
        // to tell the server which kind applies to followId.
        params.put("follow",followId+"");
        params.put("userid",userId+"");
        params.put("type",type+"");
        params.put("ftype",fType+"");
        postRequest(HttpConstants.SAVE_STATE_TO_SYSTEM,params,listener, CommentModel.class);
    }
    //请求活动详情
    public static void RequestActiviDetailData(int userId,int activId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("id",activId+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.REQUEST_ACTIVI_DETAIL,params,listener, ActiviDetailModel.class);
    }
    //进行报名
    public static void RequestEnroll(int userId,int activId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        // The activity id goes under "announcementid" here, while RequestActiviDetailData sends
        // the same id under "id".
        params.put("announcementid",activId+"");
        postRequest(HttpConstants.REQUEST_ENROLL,params,listener, CommentModel.class);
    }
    //请求红人列表
    public static void RequestRedpeopleData(int pType,int pId,int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // pType picks the kind of list and pId is sent as "userid"; both are passed through as
        // text.
        params.put("type",pType+"");
        params.put("userid",pId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.REQUEST_RED_PEOPLE,params,listener, RedActorModel.class);
    }
    //请求-专题列表
    public static void RequestZhuanTiData(int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.SPECIALLIST,params,listener, ZhuanTiModel.class);
    }
    //请求个人活动界面
    public static void RequestPersionActivi(int userId,int status,int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        // status is passed through unchanged, so one endpoint serves every status filter of the
        // personal activity list.
        params.put("status",status+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.REQUEST_PERSION_ACTIVI,params,listener, ActiviListModel.class);
    }
    //请求明星认证界面
    public static void RequestStarAuthInfo(int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        postRequest(HttpConstants.REQUEST_STARAUTH_INFO,params,listener, StarAuthInfoModel.class);
    }
    //积分兑换数据请求
    public static void RequestIntafralExchang(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        // usertype is fixed at "1", as in RequestPlayInfo, RequestGetCash and qryChatHistory.
        params.put("usertype","1");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.REQUEST_INTAFRALEXCHANGE,params,listener, IntafralExchangeModel.class);
    }
    //提交订单
    public static void submitCase(String price,int payWay,int starId,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // price is already a String, so appending "" leaves it as it is.
        params.put("money",price+"");
        params.put("paytype",payWay+"");
        params.put("infoid",starId+"");
        params.put("publishid",userId+"");
        // The reply type depends on payWay: 2 is handled as AipayModel and any other value as
        // WXPayModel. For example, payWay 1 or 4 both map to WXPayModel, so a new pay type needs
        // this choice extended.
        postRequest(HttpConstants.PLACEORDER,params,listener, payWay==2?AipayModel.class:WXPayModel.class);
    }
    // 我的积分兑换，发布招聘，报名，求购，需要积分
    public static void RequestJifenExchang(int userId,int jifen,int type,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        // The points amount and the reason it is spent are sent as numbers turned into text. The
        // type distinguishes the uses named in the comment above.
        params.put("intagral",jifen+"");
        params.put("intagraltype",type+"");
        postRequest(HttpConstants.REQUEST_JIFENEXCHANGE,params,listener, CommentModel.class);
    }
    //积分兑换故事
    public static void RequestJifenStory(int type,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // Only type 1 is sent; any other value leaves "type" out, so the server sees only that
        // value or no type at all.
        if (type==1)
        params.put("type",type+"");
        params.put("userid",userId+"");
        postRequest(HttpConstants.REQUEST_JIFENSTORY,params,listener, JifenStoryModel.class);
    }
    //请求播放页信息
    public static void RequestPlayInfo(int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        params.put("usertype","1");
        postRequest(HttpConstants.REQUEST_PLAYUP_INFO,params,listener, PlayupInfoModel.class);
    }
    //使用钱包支付
    public static void RequestWalletPay(String price,int starId,int userId,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("money",price);
        // paytype is fixed at "4" and the other keys match submitCase, but this call goes to the
        // wallet endpoint and always expects CommentModel.
        params.put("paytype","4");
        params.put("infoid",starId+"");
        params.put("publishid",userId+"");
        postRequest(HttpConstants.REQUEST_WALLET_PAY,params,listener, CommentModel.class);
    }
    //请求钱包界面
    public static void RequestWalletInfo(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        // The user id is sent under "id" here, not "userid", along with the paging keys.
        params.put("id",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.REQUEST_WALLET_INFO,params,listener, WalletCashModel.class);
    }
    //发送提现请求
    public static void RequestGetCash(int userId,String price,int basePrice,String bankName,String code,String bankUser,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        params.put("usertype","1");
        // The amount entered by the user is sent as text under "money", while basePrice goes as an
        // int under "withdraw". The two are separate values and are not checked against each other
        // here.
        params.put("money",price);
        params.put("withdraw",basePrice+"");
        params.put("bank",bankName);
        params.put("bankcode",code);
        params.put("username",bankUser);
        postRequest(HttpConstants.REQUEST_GETCASH_IFNO,params,listener, CommentModel.class);
    }
    //添加作品
    public static void AddProductToSystem(int userId, String title, String introduce, String coverUrl,
                                          int type, String videoUrl, int label, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid",userId+"");
        params.put("title",title);
        params.put("content",introduce);
        // coverUrl is sent as "worksurl" and videoUrl separately, so an image work can carry an
        // empty videourl.
        params.put("worksurl",coverUrl);
        params.put("filetype",type+"");
        params.put("videourl",videoUrl);
        params.put("lableid",label+"");
        postRequest(HttpConstants.ADDSTAR_WORKS,params,listener, CommentModel.class);
    }
    //添加动态
    public static void AddDynamicToSystem(int starId, String content, String coverUrl, int type, int fileType, DisposeDataListener listener){
        RequestParams params=new RequestParams();
        // The starId argument is sent under "userid"; the server identifies the poster through
        // that key.
        params.put("userid",starId+"");
        params.put("dynamic",content);
        params.put("dynamicurl",coverUrl);
        params.put("type",type+"");
        params.put("filetype",fileType+"");
        postRequest(HttpConstants.ADDDYNAMIC_INFO, params, listener, CommentModel.class);
    }
    //添加评论
    public static void AddPinglun(int eventId,int userId,String content,int markType,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("eventid",eventId+"");
        params.put("userid",userId+"");
        params.put("content",content);
        // markType is sent as "type" to tell the server what kind of item eventId refers to.
        params.put("type",markType+"");
        postRequest(HttpConstants.ADDPINGLUN_INFO, params, listener, CommentModel.class);
    }
    //查询关注用户列表
    public static void QurUserFollow(int userId,int size,int page,DisposeDataListener listener){

        RequestParams params=new RequestParams();
        // This and QurFollowUser send identical keys and differ only in endpoint. Swapping the two
        // constants would swap the direction of the follow list.
        params.put("userid",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.QRY_USERFOLLOW_LIST, params, listener, FollowlistModel.class);
    }
    //查询关注用户
    public static void QurFollowUser(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.QRY_FOLLOWUSER_LIST, params, listener, FollowlistModel.class);
    }
    //取消关注
    public static void cancelFollow(int id,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("id",id+"");
        // Only the follow record id is sent, with no user id, so the caller must pass the id of
        // the relation itself.
        postRequest(HttpConstants.CANCEL_FOLLOW, params, listener, CommentModel.class);
    }
    //根据ID查询收藏商品列表
    public static void qurCollectProduct(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        // Collected products reuse BaseHotRecommandModel, the same reply type as the home
        // recommendation feed, so one list shape serves both screens.
        postRequest(HttpConstants.QUR_COLLECT_PRODUCT, params, listener, BaseHotRecommandModel.class);
    }
    // 根据ID查询收藏动态列表
    public static void qurCollectDynamic(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        // Collected dynamics reuse BaseHotDynamicModel, the type requestDynamicData uses.
        postRequest(HttpConstants.QUR_COLLECT_DYNAMIC, params, listener, BaseHotDynamicModel.class);
    }
    // 根据ID查询收藏活动列表
    public static void qurCollectActivi(int userId,int size,int page,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        // Collected activities reuse ActiviListModel, shared with RequestActiviList and
        // RequestPersionActivi.
        postRequest(HttpConstants.QUR_COLLECT_ACTIVI, params, listener, ActiviListModel.class);
    }
    //查询商家信息
    public static void qurMerchant(int userId,int merchantId,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        // Both the viewer and the merchant are sent, so the reply can depend on who is looking.
        params.put("userid",userId+"");
        params.put("merchantid",merchantId+"");
        postRequest(HttpConstants.QUR_MERCHANT, params, listener, MerchantInfoModel.class);
    }
    //消息列表头部信息
    public static void qurMessageHeadInfo(int userId,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        postRequest(HttpConstants.QUR_MESSAGE_HEAD_INFO, params, listener, MessageHeadInfo.class);
    }
    //消息列表 系统、商务
    public static void qurMessageInfo(int userId,int type,int size,int page,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        // type is passed through to choose between the message categories named in the comment
        // above.
        params.put("type",type+"");
        params.put("pageSize",size+"");
        params.put("curPage",page+"");
        postRequest(HttpConstants.QUR_MESSAGE_INFO, params, listener, MessageInfoModel.class);
    }
    //添加明星认证信息
    public static void addStarAuth(int userId,String authUrl,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        params.put("userid",userId+"");
        // The certificate address is the uploaded file path, usually obtained first through
        // PostFileToSystem.
        params.put("url",authUrl);
        postRequest(HttpConstants.ADD_STARS_AUTH, params, listener, CommentModel.class);
    }
    /* 查询首页banner 集合*/
    public static void qurBannerList( int type,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        // -1 drops the "type" key, so the server returns banners without a type filter.
        if(type!=-1)
        params.put("type",type+"");
        postRequest(HttpConstants.QUR_BANNER_LIST, params, listener, BannerListInfo.class);
    }
    /* 查询--热门主播 */
    public static void qurActorBannerList(DisposeDataListener listener){
        // Null params: the request carries no keys and no sign.
        postRequest(HttpConstants.HOTACTORLIST, null, listener, BannerActorListInfo.class);
    }
    /*查询聊天群组*/
    public static void getChatGroudList(int userId,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        // pageSize is fixed at "1000" and curPage at "1", so every group is expected in a single
        // page and no further pages are ever requested.
        params.put("members",userId+"");
        params.put("pageSize","1000");
        params.put("curPage","1");
        postRequest(HttpConstants.GET_HX_GROUD_LIST, params, listener, ConversationModel.class);
    }
    // 查询举报原因
    public static void reportList(DisposeDataListener listener){
        // Null params, so the report reasons are fetched without any user context.
        postRequest(HttpConstants.QUR_REPORT_LIST, null, listener, ReportListModel.class);
    }
    // 举报投诉
    public static void report(int targetId,int userId,String typeId,String content,int targetType,DisposeDataListener listener){
        RequestParams params=new RequestParams();
        // The target and reporter go under "reinfoid" and "reuserid", and targetType tells the
        // server what kind of thing targetId is.
        params.put("reinfoid",targetId+"");
        params.put("reuserid",userId+"");
        params.put("reporttypeid",typeId);
        params.put("content",content);
        params.put("type",targetType+"");
        postRequest(HttpConstants.REPORT, params, listener, CommentModel.class);
    }
    //签到
    public static void starsSign(int actId,int userId,String content,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("id",actId+"");
        params.put("userid",userId+"");
        // The check-in code entered by the user is sent as "securitycode" together with the
        // activity and user ids.
        params.put("securitycode",content);
        postRequest(HttpConstants.SIGNACTIVI, params, listener, CommentModel.class);
    }
    //查询--关键字
    public static void qryKeywordList(DisposeDataListener listener){
        postRequest(HttpConstants.QURKEYWORD, null, listener, KeywordModel.class);
    }
    //活动评价
    public static void saveEvaluation(int userId,int actId,int type,int comprehensive,int matching,int major,String keyword,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("userid",userId+"");
        params.put("announcementid",actId+"");
        params.put("type",type+"");
        // The three scores go out as separate integer strings alongside the keyword text; no range
        // is checked here.
        params.put("comprehensive",comprehensive+"");
        params.put("matching",matching+"");
        params.put("major",major+"");
        params.put("keyword",keyword);
        postRequest(HttpConstants.SAVEEVALUATION, params, listener, CommentModel.class);
    }
    //设置-更新密码
    public static void updateStarMima(int userId,String oldPwd,String newPwd,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        // This endpoint reads the user under "userId" in camel case, unlike the "userid" used
        // elsewhere, and the key must match exactly.
        params.put("userId",userId+"");
        params.put("oldPassword",oldPwd);
        params.put("newPassword",newPwd);
        postRequest(HttpConstants.UPDATAPASSWORD, params, listener, CommentModel.class);
    }
    //取消收藏
    public static void cancleCollect(int userId,int targetId,int targetType,int dynamicType,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("userid",userId+"");
        params.put("follow",targetId+"");
        // targetType is sent under "usertype" and dynamicType under "type". The key names differ
        // from the argument names, so keep the mapping as written.
        params.put("usertype",targetType+"");
        params.put("type",dynamicType+"");
        postRequest(HttpConstants.CANCLECOLLECT, params, listener, CommentModel.class);
    }
    //删除动态
    public static void removeDynamic(int targetId,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        // Only the item id is sent; removeProduct uses the same single key on a different
        // endpoint.
        params.put("id",targetId+"");
        postRequest(HttpConstants.REMOVEDYNAMIC, params, listener, CommentModel.class);
    }
    //删除作品
    public static void removeProduct(int targetId,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("id",targetId+"");
        postRequest(HttpConstants.REMOVEPRODUCT, params, listener, CommentModel.class);
    }
    /* 创建聊天群组*/
    public static void createChatGroud(String groudTitle,int actId,String actTitle,int userId,String userArray,Class modelClass,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("groupname",groudTitle);
        params.put("annoid",actId+"");
        params.put("desc",actTitle);
        params.put("userid",userId+"");
        // userArray is sent as one string; its format is whatever the caller built.
        params.put("members",userArray);
        // The reply type is chosen by the caller, unlike most methods here, where it is fixed.
        postRequest(HttpConstants.GREATE_CHAT_GROUD, params, listener, modelClass);
    }
    //查询聊天记录
    public static void qryChatHistory(int groudId,int userId,int pageSize,int curPage,Class modelClass,DisposeDataListener listener){
        RequestParams params= new RequestParams();
        params.put("groupid",groudId+"");
        // "userId" is camel case here while qryChatGroud sends "userid"; each endpoint expects its
        // own spelling.
        params.put("userId",userId+"");
        params.put("usertype","1");
        params.put("pageSize",pageSize+"");
        params.put("curPage",curPage+"");
        postRequest(HttpConstants.QRY_CHAT_HISTORY, params, listener, modelClass);
    }
    //查询聊天信息
    public static void qryChatGroud(int userId, Class modelClass, DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userid", userId+"");
        // As with the other chat calls, the caller decides which class handles the reply.
        postRequest(HttpConstants.QRY_CHAT_GROUD, params, listener, modelClass);
    }
    //发送聊天信息
    public static void sendChatMessage(IMessage bean, Class modelClass,DisposeDataListener listener){
        RequestParams params = new RequestParams();
        params.put("userId", bean.userId+"");
        params.put("groupid", bean.groupid+"");
        // infoType picks the fields. For 1, soundtime and url are sent; for 2, only txt is sent
        // and no url; for any other value, such as 0 or 3, url is sent without soundtime or txt.
        if(bean.infoType==1)
        params.put("soundtime", bean.soundtime+"");
        if(bean.infoType!=2)
        params.put("url", bean.url);
        if(bean.infoType==2)
        params.put("txt", bean.txt);
        // infoType itself is always sent so the server can read the message the same way, along
        // with the fixed usertype "1".
        params.put("infoType", bean.infoType+"");
        params.put("usertype", "1");
        postRequest(HttpConstants.SEND_CHAT_MESSAGE, params, listener, modelClass);
    }
    //查询提现标准
    public static void qryTiXianMoney(DisposeDataListener listener){
        // Null params, so this call carries no user id and no sign.
        postRequest(HttpConstants.TIXIAN_MONEY, null, listener, TiXianRate.class);
    }
}
