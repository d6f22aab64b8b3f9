/*
 * Buys a VIP package with WeChat, Alipay or the in-app wallet. onCreate loads the first package on
 * offer through initData, which fills the price, the expiry line, infoId and money. Each payment
 * button sends those two values: WeChat and Alipay go through submitCase, which asks the server
 * for an order and hands it to the matching SDK, while the wallet path confirms in a dialog and
 * charges directly. Alipay results come back to mHandler on the main thread, and Alipay and wallet
 * outcomes open PayResultActivity through startPayActivity.
 */
package com.renlevio.onenotice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.alipay.PayResult;
import com.renlevio.onenotice.application.BaseApplication;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.AipayModel;
import com.renlevio.onenotice.module.JifenStoryDataModel;
import com.renlevio.onenotice.module.JifenStoryModel;
import com.renlevio.onenotice.module.WXPayModel;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.module.user.User;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.renlevio.onenotice.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Function:VIP充值界面
 */
public class VipPayAcitvity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of msg.what that marks an Alipay result posted by payByZhiFuBao; handleMessage does
     * nothing for any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private TextView price_tv;
    private TextView vip_date;
    /**
     * Id of the package being bought, copied from the first item initData receives; 0 until that
     * response arrives.
     */
    private int infoId;
    private JifenStoryModel model;
    /**
     * Price string from the same item, passed unchanged to every payment request; null until that
     * response arrives.
     */
    private String money;
    private User user;


    /**
     * Built on the main thread along with the activity, so handleMessage runs there and may touch
     * the UI even though the Alipay call itself runs on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d("VipPayAcitvity", resultInfo);
                    // Only status "9000" leads to result 0; every other status leads to -1.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startPayActivity(0);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        startPayActivity(-1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        price_tv = (TextView) findViewById(R.id.price_tv);
        vip_date = (TextView) findViewById(R.id.vip_date);
        vip_date = (TextView) findViewById(R.id.vip_date);
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.wx_pay_rl).setOnClickListener(this);
        findViewById(R.id.zfb_pay_rl).setOnClickListener(this);
        findViewById(R.id.wallet_pay_rl).setOnClickListener(this);
        // initData and every payment call read user.data.id, so a logged-in user is required
        // before this screen opens.
        user = UserManager.getInstance().getUser();
        initData();
    }


    private void initData() {
        RequestCenter.RequestJifenStory(1, user.data.id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                model = (JifenStoryModel) responseObj;
                if (model.retCode == 0) {
                    // Takes the first package only, so the response must hold at least one entry.
                    JifenStoryDataModel jifenStoryDataModel = model.data.get(0);
                    price_tv.setText(jifenStoryDataModel.money + "元/" + jifenStoryDataModel.unit);
                    infoId = jifenStoryDataModel.id;
                    money = jifenStoryDataModel.money;
                    // When begintime is null the expiry line is hidden; otherwise it shows endtime
                    // followed by a suffix meaning expiry.
                    if (jifenStoryDataModel.begintime == null) {
                        vip_date.setVisibility(View.INVISIBLE);
                    } else {
                        vip_date.setVisibility(View.VISIBLE);
                        vip_date.setText(jifenStoryDataModel.endtime + "到期");
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_pay_rl:
                // Paytype 1 selects WeChat and 2 Alipay; submitCase uses the same number to pick
                // how to read the server reply.
                submitCase(money, 1, infoId);
                break;

            case R.id.zfb_pay_rl:
                //支付宝支付
                submitCase(money, 2, infoId);
                break;

            case R.id.wallet_pay_rl:
                final CustomSelectDialog selectDialog = new CustomSelectDialog(this);
                selectDialog.show();
                selectDialog.setDialogDesc("确定使用钱包支付吗？");
                selectDialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                    @Override
                    public void cancle() {
                        selectDialog.cancel();
                    }

                    @Override
                    public void ok() {
                        // Dismissing first means the dialog is gone before the request result is
                        // known.
                        selectDialog.cancel();
                        RequestCenter.RequestWalletPay(money, infoId, user.data.id, new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                CommentModel commentModel = (CommentModel) responseObj;
                                if (commentModel.retCode == 0) {
                                    //支付成功
                                    startPayActivity(0);
                                } else {
                                    //支付失败
                                    startPayActivity(-1);
                                    // The server's message is shown only on this branch; a network
                                    // failure below opens the failure screen without any text.
                                    Toast.makeText(BaseApplication.getInstance(), commentModel.message, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                startPayActivity(-1);
                            }
                        });
                    }
                });
                break;
        }
    }


    /**
     * 调用API 提交案件
     *
     * @param money     支付金额
     * @param paytype   支付类型 1:微信sdk支付 2:支付宝sdk支付
     * @param infoId    故事包ID
     */
    private void submitCase(String money, final int paytype, int infoId) {

        // The response type depends on paytype: case 1 casts to WXPayModel and case 2 to
        // AipayModel, so paytype must match what the server returns. On failure nothing happens,
        // so no result screen opens on this path.
        RequestCenter.submitCase(money, paytype, infoId, user.data.id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.d("TAG", responseObj.toString());
                switch (paytype) {
                    case 1:
                        WXPayModel wxPayModel = (WXPayModel) responseObj;
                        payByWeiXin(wxPayModel.data);
                        break;
                    case 2:
                        AipayModel aipayModel = (AipayModel) responseObj;
                        payByZhiFuBao(aipayModel.data);
                        break;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

    }


    /**
     * Runs payV2 on a separate thread and passes its result map back as a Message tagged
     * SDK_PAY_FLAG, which mHandler turns into a result screen on the main thread.
     */
    private void payByZhiFuBao(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipPayAcitvity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 根据获取到的信息进行支付
     *
     * @param infoBean
     */
    private void payByWeiXin(WXPayModel.DataBean infoBean) {
        // A null bean sends nothing and gives no feedback. The request fields are copied from the
        // server's order data and the app id comes from WXEntryActivity; this class opens no
        // result screen for WeChat.
        if (infoBean != null) {
            PayReq request = new PayReq();
            request.appId = WXEntryActivity.WX_APP_ID;
            request.prepayId = infoBean.prepayid;
            request.nonceStr = infoBean.noncestr;
            request.sign = infoBean.sign;
            request.partnerId = infoBean.partnerid;
            request.packageValue = infoBean.packagep;
            request.timeStamp = infoBean.timestamp;
            BaseApplication.getInstance().getWxApi().sendReq(request);
        }
    }


    /**
     * Every launch is tagged with comefrom 1 and carries 0 for success or -1 for failure as the
     * result extra.
     */
    private void startPayActivity(int result) {
        Intent intent = new Intent(VipPayAcitvity.this, PayResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("comefrom", 1);
        startActivity(intent);
    }


    /**
     * Keeps only a weak reference to the activity so a queued message cannot hold it in memory;
     * handleMessage just reads that reference, which is null once the activity has been collected.
     */
    static
    class MyHandle extends Handler {
        private WeakReference<Activity> reference;

        MyHandle(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = reference.get();
        }
    }
}
