/*
 * Collects the bank, card number, holder name and amount for a bank-card withdrawal, shows the fee
 * as the user types, and submits a cash request. On start it fetches the fee rate, registers
 * itself as the text watcher on all four inputs and fills the bank picker lists. afterTextChanged
 * keeps the fee and the amount-plus-fee total current. gotoTiXian checks the inputs; when the
 * total exceeds the available balance passed in the intent, it offers to withdraw the largest
 * amount whose total fits. A success code opens TiXianResultActivity and closes this screen, and
 * other outcomes show a dialog.
 */
package com.renlevio.onenotice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.renlevio.onenotice.R;
import com.renlevio.onenotice.activity.Base.BaseActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.TiXianRate;
import com.renlevio.onenotice.module.base.CommentModel;
import com.renlevio.onenotice.network.http.RequestCenter;
import com.renlevio.onenotice.util.StatusBarUtil;
import com.renlevio.onenotice.view.dialog.CustomImageNoticeDialog;
import com.renlevio.onenotice.view.dialog.CustomSelectDialog;
import com.youdu.okhttp.listener.DisposeDataListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 功能:银行卡提现
 * 填写银行卡信息
 *
 */

public class BankCashActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private RelativeLayout mTypeRL;//选择卡类型
    private EditText mBankNumET;//银行卡号
    private EditText mBankUsenameET;//持卡人姓名
    private EditText mBankCashET;//提现金额

    private TextView mRateTv;//费率

    private Button mBankCashBtn;//我要提现按钮

    private LinearLayout mBankAgreeLL;//协议整条
    private ImageView mBankAgreeIV;//勾选框
    private TextView mBankNameET;//银行卡类型

    /**
     * 0 means unchecked and 1 means checked; the agreement row toggles it and swaps the checkbox
     * image.
     */
    private int state=0;//勾选状态

    private CommentModel model;//公共实例

    //银行卡类型选择器及其数据
    private OptionsPickerView pvOptions;
    /**
     * The picker pairs each entry here with the entry at the same index in options2Items, so both
     * lists hold six entries, each bank sharing the one-item card-type list.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private  ArrayList<String> options2Items_1 = new ArrayList<>();//储蓄卡

    private int userid;//用户id

    /**
     * Balance from the "usecash" intent extra, 0 if the extra is absent; amount plus fee is
     * compared against it.
     */
    private Float usecash;//用户可用资金
    /**
     * Fee rate as a fraction, e.g. a server value of 1 becomes 0.01. It stays 0 until
     * qryTiXianMoney succeeds, so an amount typed earlier shows a zero fee until the next edit.
     */
    private float proceduref;//手续费用率

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcash_layout);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        userid = UserManager.getInstance().getUser().data.id;
        usecash=getIntent().getFloatExtra("usecash",0);
        initView();
        // initView must run first, because initData attaches watchers to the views it finds.
        initData();
        initList();
    }

    private void initView(){

        mBankNameET=(TextView)findViewById(R.id.myplay_bankname_et);
        mRateTv = (TextView) findViewById(R.id.rate_tv);

        mBankNumET=(EditText)findViewById(R.id.myplay_banknum_et);
        mBankUsenameET=(EditText)findViewById(R.id.myplay_bankusename_et);

        mBankAgreeLL=(LinearLayout)findViewById(R.id.myplay_agreeprotocol_ll);
        mBankAgreeIV=(ImageView)findViewById(R.id.myplay_bankagree_iv);
        mBankAgreeLL.setOnClickListener(this);
        mBankCashET=(EditText)findViewById(R.id.myplay_bankcash_et);

        mBankCashBtn=(Button)findViewById(R.id.myplay_bankcash_btn);
        mBankCashBtn.setOnClickListener(this);

        /**
         * 返回键
         */
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTypeRL = (RelativeLayout)findViewById(R.id.bank_type_ll);
        mTypeRL.setOnClickListener(this);

    }

    private void initList() {
        options1Items.add("中国工商银行");
        options1Items.add("中国农业银行");
        options1Items.add("中国建设银行");
        options1Items.add("中国银行");
        options1Items.add("交通银行");
        options1Items.add("招商银行");

        options2Items_1.add("储蓄卡");

        options2Items.add(options2Items_1);
        options2Items.add(options2Items_1);
        options2Items.add(options2Items_1);
        options2Items.add(options2Items_1);
        options2Items.add(options2Items_1);
        options2Items.add(options2Items_1);
    }


    private void initData(){
        // The bank label is watched too, so picking a bank re-runs the button-state check.
        mBankNameET.addTextChangedListener(this);
        mBankNumET.addTextChangedListener(this);
        mBankUsenameET.addTextChangedListener(this);
        mBankCashET.addTextChangedListener(this);

        RequestCenter.qryTiXianMoney(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TiXianRate rate = (TiXianRate)responseObj;
                if(rate.retCode==0){
                    // Divides the server value by 100 before it is used as a multiplier and shown
                    // in the label.
                    proceduref = rate.data.proceduref/100f;
                    mRateTv.setText("额外扣除￥0.00手续费（费率：" + proceduref + "）");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_type_ll:
                showBankDiaolog();
                break;
            case R.id.myplay_agreeprotocol_ll:
                if (state==0){
                    mBankAgreeIV.setImageResource(R.mipmap.myplay_agree);
                    state=1;
                }else{
                    mBankAgreeIV.setImageResource(R.mipmap.myplay_agree_no);
                    state=0;
                }
                break;
            case R.id.myplay_bankcash_btn:

                gotoTiXian();
                break;
        }
    }


    /**
     * 提现前判断条件
     */
    private void gotoTiXian() {


        // The bank label keeps its placeholder text until a bank is picked, and the first check
        // compares against that text.
        String mBankName = mBankNameET.getText().toString().trim();
        String mBankNum = mBankNumET.getText().toString().trim();
        String mBankUseName = mBankUsenameET.getText().toString().trim();
        String cash = mBankCashET.getText().toString().trim();

        final CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(this);

        if(mBankName.equals("请选择卡类型")){
            dialog.show();
            dialog.setDialogDescribe("请选择卡类型");
            return;
        }

        if (TextUtils.isEmpty(mBankNum)){
            dialog.show();
            dialog.setDialogDescribe("请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(mBankUseName)) {
            dialog.show();
            dialog.setDialogDescribe("请输入持卡人姓名");
            return;
        }

        if (TextUtils.isEmpty(cash)) {
            dialog.show();
            dialog.setDialogDescribe("请输入金额");
            return;
        }

        // Enforces a 50 minimum; e.g. "49.9" stops here.
        if (Float.parseFloat(cash)<50){
            dialog.show();
            dialog.setDialogDescribe("提现金额不能少于50元");
            return;
        }

        // sumMoney comes from the last afterTextChanged, so it matches the typed cash. With rate
        // 0.01 and balance 100, amount 100 gives 101 > 100, and the dialog offers 100 / 1.01 =
        // 99.0099…, formatted as "99.01".
        if(sumMoney>usecash){

            final CustomSelectDialog selectDialog = new CustomSelectDialog(this);
            selectDialog.show();
            final String maxMoney = get2PointNum(usecash / (1 + proceduref));
            selectDialog.setDialogDesc("剩余零钱不足于支付提现手续费￥"+get2PointNum(rateMoney) +",当前最大提现金额为￥" + maxMoney);
            selectDialog.setOKText("全部提现");
            selectDialog.setCallBack(new CustomSelectDialog.MyCallBack() {
                @Override
                public void cancle() {
                    selectDialog.dismiss();
                }

                @Override
                public void ok() {
                    selectDialog.dismiss();
                    //调用基类网络提现申请
                    RequestCenter.RequestGetCash(userid, maxMoney, 2,mBankName, mBankNum,mBankUseName, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {

                            model = (CommentModel) responseObj;

                            if (model.retCode == 0) {

                               startResultActivity(0);

                            } else {
                                CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(BankCashActivity.this);
                                dialog.show();
                                dialog.setDialogDescribe(model.message);
                            }

                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(BankCashActivity.this);
                            dialog.show();
                            dialog.setDialogDescribe(getString(R.string.tixian_fail_tips));
                        }
                    });
                }
            });

            return;
        }


        // Amount plus fee fits the balance, so the typed amount string is sent unchanged.
        RequestCenter.RequestGetCash(userid, cash, 2,mBankName, mBankNum,mBankUseName, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                model = (CommentModel) responseObj;

                if (model.retCode == 0) {

                    startResultActivity(0);

                } else {
                    CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(BankCashActivity.this);
                    dialog.show();
                    dialog.setDialogDescribe(model.message);
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                CustomImageNoticeDialog dialog = new CustomImageNoticeDialog(BankCashActivity.this);
                dialog.show();
                dialog.setDialogDescribe(getString(R.string.tixian_fail_tips));
            }
        });


    }

    /**
     * 选择银行卡类型
     */
    private void showBankDiaolog(){
        //选项选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                final String bankName = options1Items.get(options1);
                // Label is the chosen bank plus the only card type offered; the second-level index
                // is not read.
                mBankNameET.setText(bankName + " 储蓄卡");
                mBankNameET.setTextColor(getResources().getColor(R.color.color_home_textview2));

            }
        })
                .setContentTextSize(18)
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0)
                .setOutSideCancelable(false)
                .build();
        // Builds a new picker on each tap and feeds it the two-level lists filled by initList.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }


    /**
     * 启动结果显示界面
     */
    private void startResultActivity(int result) {


        Intent intent = new Intent(BankCashActivity.this, TiXianResultActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        // Closes the form once the result screen starts, so going back from the result does not
        // return to it.
        finish();
    }

    /**
     * Both values are recomputed on each edit and keep their last values when the amount field is
     * cleared.
     */
    private float rateMoney = 0.00f;//手续费用
    private float sumMoney = 0.00f;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String bankName = mBankNameET.getText().toString().trim();
        String cardNum = mBankNumET.getText().toString().trim();
        String cardName = mBankUsenameET.getText().toString().trim();
        String cash = mBankCashET.getText().toString().trim();

        // Changes only the button background; the button stays clickable, and gotoTiXian repeats
        // these checks.
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cash)|| bankName.equals("请选择卡类型")) {
            mBankCashBtn.setBackgroundResource(R.mipmap.mine_cash_bg_no_btn);
        } else  {
            mBankCashBtn.setBackgroundResource(R.mipmap.mine_cash_bg_btn);
        }

        if (!TextUtils.isEmpty(cash)) {

            //对提现金额 计算手续费用和 合并
            sumMoney = Float.parseFloat(cash) + Float.parseFloat(cash) * proceduref;
            rateMoney = Float.parseFloat(cash)*proceduref;
            mRateTv.setText("额外扣除￥"+ get2PointNum(rateMoney) +"手续费（费率：" +proceduref + "）");
            Log.e("tag","rateMoney : "+rateMoney);
        }

    }

    /**
     * 保留两位小数
     * @param v 需要格式化的数字
     * @return 两位小数的字符串
     */
    private String get2PointNum(float v) {
        String num = null;
        // The pattern forces two decimals, e.g. 0.5f becomes "0.50", with DecimalFormat's default
        // half-even rounding.
        DecimalFormat df = new DecimalFormat("0.00");
        num = df.format(v);
        return num;
    }
}
