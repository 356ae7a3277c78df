/*
 * Runs the second step of publishing or editing a customer rent request: it collects who shows the
 * property, who signs, the split ratio, the commission rate, the minimum commission and the
 * publicity mode, then posts them to the city API. When step one passes a full record (extras
 * containing "Visitor"), bindData pre-fills every field from it. Each selector opens
 * NPopWinActivity with a request code, and onActivityResult switches on the returned result code
 * to store the chosen value and label. Choosing a split ratio or a commission rate re-runs
 * calcMinCommission, which writes into the minimum commission box. Submit validates through
 * verifyData, then httpClient sends the data and, for a new publish, finishes every activity
 * registered in the application's activityList.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Bundle2MapUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.b.PostSucceedActivity;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布客户求租-二手房的第二步
 */
public class NCustomersLeaseSecondHandPublishStupTwoActivity extends BaseActivity {
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 提交按钮
     */
    private Button btnSubmit;
    /**
     * 带看方
     */
    private TextView tvTakeLook;
    /**
     * 签约方
     */
    private TextView tvParties;
    /**
     * 分成比例
     */
    private TextView tvDividerate;
    /**
     * 公开方式
     */
    private TextView tvPublic;
    /**
     * 收佣比例
     */
    private TextView tvSelCommission;

    /**
     * Shown only while the second section is collapsed; the llSeconda toggle hides it on expand
     * and shows it again on collapse.
     */
    private View vLeft;
    /**
     * 保低佣金
     */
    private EditText edtMinCommission;
    /**
     * 佣金比例
     */
    private EditText edtCommissionRate;
    /**
     * 自定义佣金
     */
    private LinearLayout llCusCommission;
    /**
     * Divider shown and hidden together with llCusCommission, the custom commission rate row.
     */
    private View lineCusCommission;
    /**
     * 显示金额
     */
    private LinearLayout llShowMoney;
    /**
     * Divider that always changes visibility together with llShowMoney.
     */
    private View lineShowMoney;
    /**
     * 分成比例
     */
    private LinearLayout llDividerate;
    /**
     * Divider that always changes visibility together with llDividerate.
     */
    private View lineDividerate;

    /**
     * 弹窗选择的请求码
     */
    private int PW_NUM;
    /**
     * 用户信息数据
     */
    private SharedPreferences mSharedPreferences;
    /**
     * 进入时传入的数据
     */
    private Map<String, String> mapDetails;

    private LinearLayout llSecondb;

    private RelativeLayout llSeconda;

    private ImageView ivArrowsa;

    /**
     * Friend IDs returned by PublicForFriendsActivity under result code 202; httpClient sends it
     * without its first character when publicity is "2".
     */
    private String strID;

    /**
     * Count of chosen friends, only used to build the "(已选N人)" suffix on the publicity label.
     */
    private String friendsLength;
    /**
     * 公开方式文字中高亮部分的起点
     */
    private static int index = 13;
    /**
     * Sent as the apiname parameter and also used as the tag when logging the response.
     */
    private String clientParams = "agent.coop.client.apppub.step2";
    private String id = "";
    /**
     * Value codes for the show side, signing side and publicity start at "1", matching the default
     * labels set in initView; they change only through bindData or onActivityResult.
     */
    private String strTakeLook = "1";
    private String strParties = "1";
    /**
     * Starts empty, so verifyData rejects a submit until a ratio is chosen, bindData supplies one,
     * or commission type "4" forces it to "1".
     */
    private String strDivideRate = "";
    private String strPublic = "1";

    private String visibleFriends;
    /**
     * "1" marks edit mode: the button reads "提交", success shows a toast and finishes only this
     * screen, and the friend list may fall back to visibleFriends.
     */
    private String huas = "";

    /**
     * True while the second section is expanded; flipped on each tap of llSeconda.
     */
    private boolean flag = false;

    private static final String mEmptyStr = "";
    /**
     * Formats fee_rate with two decimals, for example "7.5" becomes "7.50" and an empty field,
     * treated as "0", becomes "0.00".
     */
    private DecimalFormat dfFormat = new DecimalFormat("0.00");

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; the activity stays in activityList until that list is
        // cleared after a successful new publish.
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_leasehour_two);
        // Registering here lets the success handler in httpClient finish this screen together with
        // the earlier steps.
        ZFApplication.getInstance().activityList.add(this);
        // initData must run before bindData, because bindData may overwrite id with
        // Yj_Coop_ClientID from the step-one record.
        initData();
        initBtnBack(this);
        findViewById();
        // bindData runs before initView, so the commission TextWatcher is not attached yet and the
        // rate it pre-fills does not trigger calcMinCommission.
        bindData();
        initView();
    }

    /**
     * 初始化获取数据
     */
    private void initData() {
        // The uid and code stored here are added to each submit.
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ID")) {
                // id becomes the chid parameter of the submit request; it stays empty if neither
                // this extra nor the step-one record provides it.
                id = getIntent().getExtras().getString("ID");
            }
        }
    }

    /**
     * Views must be bound before bindData and initView, since both write to them straight away.
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
        tvParties = (TextView) findViewById(R.id.tv_parties);
        tvDividerate = (TextView) findViewById(R.id.tv_dividerate);
        tvPublic = (TextView) findViewById(R.id.tv_public);
        tvSelCommission = (TextView) findViewById(R.id.tv_sel_commission);
        llCusCommission = (LinearLayout) findViewById(R.id.ll_cus_commission);// 自定义佣金比例
        lineCusCommission = findViewById(R.id.line_cus_commission);
        vLeft = findViewById(R.id.v_left);

        lineDividerate = findViewById(R.id.line_dividerate);
        llDividerate = (LinearLayout) findViewById(R.id.ll_dividerate);

        lineShowMoney = findViewById(R.id.line_show_money);
        llShowMoney = (LinearLayout) findViewById(R.id.ll_show_money);

        edtCommissionRate = (EditText)findViewById(R.id.edt_commission_rate);
        // 保低佣金输入
        edtMinCommission = ((EditText) findViewById(R.id.edt_min_commission));

        llSeconda = (RelativeLayout) findViewById(R.id.ll_second_a);
        llSecondb = (LinearLayout) findViewById(R.id.ll_second_b);

        ivArrowsa = (ImageView) findViewById(R.id.iv_arrows_a);// 展开/收起的箭头

    }

    /**
     * Sets default labels, chooses the button text from the HUAS extra, and attaches every click
     * and text listener.
     */
    @Override
    protected void initView() {
        tvTitle.setText("客户求租");
        tvTakeLook.setText("由双方共同带看");
        tvParties.setText("由发布方负责与客户签订合同");

        // 获取页面传过来的数据
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                huas = bundle.getString("HUAS");
            }
            // Only the exact value "1" counts as edit mode; a missing extra leaves huas null and
            // selects the publish text.
            if ("1".equals(huas)) {
                btnSubmit.setText("提交");
            } else {
                btnSubmit.setText("提交,完成发布");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置输入框的触摸监听
        EditText[] editTexts = {edtCommissionRate, edtMinCommission};
        setOnTouchListener(editTexts);

        /**
         * 提交监听方法
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verifyData returns an empty string when all checks pass; any other value is the
                // message to show.
                String msg = verifyData();
                if ("".equals(msg)) {

                    httpClient();

                } else {

                    showToast(msg);
                }
            }
        });

        /**
         * 带看方
         */
        tvTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selector stores its code in PW_NUM and passes it as both the "num" extra
                // and the request code; onActivityResult expects the same number back as the
                // result code.
                PW_NUM = 20;

                Intent intent = new Intent(NCustomersLeaseSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择带看方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 签约方
         */
        tvParties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PW_NUM = 21;

                Intent intent = new Intent(NCustomersLeaseSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择签约方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 分成比例 比例选择后重新,输入
         */
        tvDividerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PW_NUM = 22;

                Intent intent = new Intent(NCustomersLeaseSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("type", "C");
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择双方分成比例");
                startActivityForResult(intent, PW_NUM);

            }
        });

        /**
         * 选择佣金比例
         */
        tvSelCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PW_NUM = 125;
                Intent intent = new Intent(NCustomersLeaseSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("type", "C");
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择收佣比例");
                startActivityForResult(intent, PW_NUM);
            }
        });

        /**
         * 公开方式
         */
        tvPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PW_NUM = 24;

                Intent intent = new Intent(NCustomersLeaseSecondHandPublishStupTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择公开方式");
                startActivityForResult(intent, PW_NUM);

            }
        });

        llSeconda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Expanding shows llSecondb with an up arrow and hides vLeft; collapsing reverses
                // all three.
                if (!flag) {
                    llSecondb.setVisibility(View.VISIBLE);
                    ivArrowsa.setBackgroundResource(R.drawable.arrow_up);
                    vLeft.setVisibility(View.GONE);

                    flag = true;
                } else {
                    llSecondb.setVisibility(View.GONE);
                    ivArrowsa.setBackgroundResource(R.drawable.arrow_down);
                    vLeft.setVisibility(View.VISIBLE);

                    flag = false;
                }
            }
        });

        edtCommissionRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs on every keystroke; a rate above 100 or below 0 only shows a toast and
                    // skips the recalculation, and a non-numeric entry throws
                    // NumberFormatException, which the empty catch ignores.
                    if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())) {
                        if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100 || Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
                            showToast("请输入正确的佣金比例(0-100)");
                        } else {
                            calcMinCommission();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // 带入第一步传过来的值
    private void bindData() {

        // Pre-filling happens only when the extras hold a "Visitor" key, that is, a full record
        // from step one; otherwise the defaults from initView stay.
        if (getIntent().getExtras() != null) {

            mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());
            LogCatUtils.i("client2step::", mEmptyStr + mapDetails);

            if (mapDetails != null && mapDetails.get("Visitor") != null) {

                id = mapDetails.get("Yj_Coop_ClientID");
                tvTakeLook.setText(mapDetails.get("VisitorName"));
                strTakeLook = mapDetails.get("Visitor");

                tvParties.setText(mapDetails.get("SignatoryName"));

                strParties = mapDetails.get("Signatory");

                // The " (发布方:合作方)" suffix is required: calcMinCommission strips it and, if it is
                // missing, writes "0" instead of calculating.
                tvDividerate.setText(mapDetails.get("Divided_RateName") + " (发布方:合作方)");

                strDivideRate = mapDetails.get("Divided_Rate");

                tvPublic.setText(mapDetails.get("PublicityName"));

                strPublic = mapDetails.get("Publicity");

                String strAgencyFeeRate = mapDetails.get("Agency_Fee_Rate");
                edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));

                // A value ending in "元" is shown with the money row visible and its last character
                // removed, so "800元" becomes "800"; any other non-empty value is shown as is with
                // the row hidden.
                if (mapDetails.get("Expect_Commission") == null || "".equals(mapDetails.get("Expect_Commission"))) {
                    llShowMoney.setVisibility(View.GONE);
                    lineShowMoney.setVisibility(View.GONE);
                } else if (mapDetails.get("Expect_Commission").contains("元")) {
                    llShowMoney.setVisibility(View.VISIBLE);
                    lineShowMoney.setVisibility(View.VISIBLE);
                    edtMinCommission.setText(mapDetails.get("Expect_Commission").substring(0, mapDetails.get("Expect_Commission").length() - 1));
                } else {
                    llShowMoney.setVisibility(View.GONE);
                    lineShowMoney.setVisibility(View.GONE);
                    edtMinCommission.setText(mapDetails.get("Expect_Commission"));
                }

                try {

                    // The split ratio row is visible by default, and only the first branch below
                    // hides it.
                    llDividerate.setVisibility(View.VISIBLE);
                    lineDividerate.setVisibility(View.VISIBLE);

                    // Maps the stored rate to an entry of HousData.getCommissionTypeList(): 100
                    // uses entry 0, 50 uses entry 1 and any other rate uses entry 2 with the
                    // custom rate row opened. Only the exact string "100" combined with ratio "1"
                    // hides the split ratio row, so "100.00" with ratio "1" takes the second
                    // branch and keeps it visible.
                    if ("100".equals(strAgencyFeeRate) && "1".equals(strDivideRate)) {
                        edtCommissionRate.setText("100");
                        tvSelCommission.setText(HousData.getCommissionTypeList().get(0).get("Name"));
                        llDividerate.setVisibility(View.GONE);
                        lineDividerate.setVisibility(View.GONE);
                    } else if ("100".equals(strAgencyFeeRate) || "100.00".equals(strAgencyFeeRate) || "100.0".equals(strAgencyFeeRate)) {
                        edtCommissionRate.setText("100");
                        tvSelCommission.setText(HousData.getCommissionTypeList().get(0).get("Name"));
                    } else if ("50".equals(strAgencyFeeRate) || "50.00".equals(strAgencyFeeRate) || "50.0".equals(strAgencyFeeRate)) {
                        edtCommissionRate.setText("50");
                        tvSelCommission.setText(HousData.getCommissionTypeList().get(1).get("Name"));
                    } else {
                        edtCommissionRate.setText(strAgencyFeeRate);
                        tvSelCommission.setText(HousData.getCommissionTypeList().get(2).get("Name"));
                        lineCusCommission.setVisibility(View.VISIBLE);
                        llCusCommission.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Used by httpClient as the friend list in edit mode when no new friends were
                // picked on this screen.
                visibleFriends = mapDetails.get("Visible_Friends");
            }
        }
    }

    /**
     * 提交按钮验证数据
     */
    private String verifyData() {
        // Checks run in a fixed order and only the first failure is reported; an empty result
        // means the request may be sent.
        String msg = "";

        // 带看方
        if (strTakeLook == null || "".equals(strTakeLook)) {

            msg = "请选择带看方";

        }
        // 签约方
        else if (strParties == null || "".equals(strParties)) {

            msg = "请选择签约方";

        }
        // 分成比例
        else if (strDivideRate == null || "".equals(strDivideRate)) {

            msg = "请选择分成比例";

        }
        // 分成比例为12时需要最低分佣和公开方式
        else if (!("".equals(strDivideRate)) && strDivideRate != null && "12".equals(strDivideRate)) {

            if (edtMinCommission.getText().toString().trim().length() <= 0 || edtMinCommission.getText().toString() == null) {

                msg = "请输入最低分佣";
            } else if (tvPublic.getText().toString().trim().length() <= 0 || tvPublic.getText().toString() == null) {

                msg = "请选择公开方式";
            }


        }

        return msg;
    }

    /**
     * Builds the minimum commission as price × rate% × partner share out of ten. For example,
     * price 5000, rate 50 and label "3:7 (发布方:合作方)" give 5000 × 50 × 7 / 1000 = 1750. It is called
     * from the rate TextWatcher and after choosing a split ratio or commission type.
     */
    public void calcMinCommission(){

        int iperson;
        int iToPrice;
        double commrate = 0;
        String price = "";
        String huaString = "";

        // With a step-one record the price comes from Min_Total_Price, otherwise from the PRICE
        // extra.
        if (mapDetails != null && mapDetails.get("Visitor") != null){
            price = mapDetails.get("Min_Total_Price");
        }else{
            try {
                price = getIntent().getExtras().getString("PRICE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The price is cut to an integer before use, so 5000.9 counts as 5000.
        iToPrice =  (int)(Double.parseDouble(price) );// 参考价格
        // For ratio code "12" this starting value is never replaced, so the box receives the whole
        // integer price.
        iperson = iToPrice ;
        int iPersonTemp = 0;
        int iPersonend = 0;

        // A blank or unparsable rate leaves commrate at 0, which gives a result of 0.
        if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())){

            try {
                commrate = Double.parseDouble(edtCommissionRate.getText().toString().trim());
            } catch (Exception e) {

            }
        }
        huaString = tvDividerate.getText().toString().trim();

        // Labels without the suffix, such as the empty label set after picking a commission type,
        // always produce "0".
        if (huaString.contains(" (发布方:合作方)")){
            huaString = huaString.replace(" (发布方:合作方)","");
            if (huaString.contains("分佣")){
                huaString = huaString.replace("分佣","");
            }
            if (huaString == null || "".equals(huaString)){
                edtMinCommission.setText("0");
            }else {
                LogCatUtils.i("huaString>>>",huaString);
                try {
                    if (!"12".equals(strDivideRate)) {
                        // Only the digits after ":" are used, so "3:7" gives 7; a label with no
                        // ":" takes the whole string, and a non-number falls into the catch and
                        // writes "0".
                        iPersonTemp = huaString.indexOf(":");
                        iPersonend = Integer.parseInt(huaString.substring(iPersonTemp + 1, huaString.length()));
                        iperson = (int)(iToPrice * commrate * iPersonend / 1000.0 );
                    }

                    // Negative or zero results are shown as "0".
                    if (iperson > 0){
                        edtMinCommission.setText(iperson + "");
                    }else {
                        edtMinCommission.setText("0");
                    }

                }catch (Exception e){
                    edtMinCommission.setText("0");
                    e.printStackTrace();
                }
            }
        }else {
            edtMinCommission.setText("0");
        }
    }

    /**
     * 提交数据并处理网络请求结果
     */
    public void httpClient() {

        // The minimum commission is required for every ratio, including the ones verifyData does
        // not check.
        if (edtMinCommission.getText().toString().trim() == null || "".equals(edtMinCommission.getText().toString().trim())) {

            showToast("请输入保低分佣");

        } else {

            SimpleHUD.showLoadingMessage(this, "请稍后...", true);
            // 创建对象
            AsyncHttpClient clicent = new AsyncHttpClient();
            // 建立cookie存储对象
            PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
            // 参数封装
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    // 升序排序
                    return -obj2.compareTo(obj1);
                }
            });

            map.put("apiname", clientParams);// 调用接口
            map.put("timestamp", System.currentTimeMillis() + "");
            map.put("app_key", ConstantsConfig.APP_KEY);
            map.put("cityid", ZFApplication.getInstance().cityId);
            // User credentials are added only when a uid is stored; both ukey and code carry the
            // stored "code" value.
            if (mSharedPreferences.getString("uid", mEmptyStr) != null && !"".equals(mSharedPreferences.getString("uid", mEmptyStr))) {
                map.put("uid", mSharedPreferences.getString("uid", mEmptyStr));
                map.put("ukey", mSharedPreferences.getString("code", mEmptyStr));
                map.put("code", mSharedPreferences.getString("code", mEmptyStr));
            }
            map.put("chid", id);// 客户求租编号

            map.put("isnew", "1");// 启用新流程

            try {

                String strCommissionRate;
                strCommissionRate = edtCommissionRate.getText().toString().trim();
                if ("".equals(strCommissionRate)) {
                    strCommissionRate = "0";
                }

                // A rate that cannot be parsed is sent as "0" by the catch below instead of
                // stopping the submit.
                map.put("fee_rate", dfFormat.format(Double.parseDouble(strCommissionRate)) + "");// 收佣比例

            } catch (Exception e) {
                LogCatUtils.i("Error", e.toString());
                map.put("fee_rate", "0");// 收佣比例
            }
            map.put("rate", strDivideRate);// 分成比例
            map.put("mini", edtMinCommission.getText().toString().trim());// 最低佣金
            // 带看方
            map.put("visitor", strTakeLook);
            // 签约方
            map.put("signatory", strParties);
            // 公开方式
            map.put("publicity", strPublic);
            // The friend list is sent only for publicity "2". In edit mode (huas "1") with no
            // friends picked here it is the Visible_Friends value from step one; otherwise it is
            // strID without its first character.
            if ("2".equals(strPublic)) {

                // When visibleFriends is used, the picker was not confirmed on this screen, so the
                // value from step one is sent.
                if ("1".equals(huas) && (strID == null || "".equals(strID))) {

                    map.put("visiblefriends", visibleFriends);
                } else {

                    map.put("visiblefriends", strID.substring(1, strID.length()));
                }
            }

            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            // 设置存储cookie
            clicent.setCookieStore(myCookieStore);

            // The request is asynchronous; the HUD shown above is dismissed in both the failure
            // and the success callback.
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    showToast(ConstantsTextConfig.NETWORK_STATE);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    SimpleHUD.dismiss();
                    LogCatUtils.i("房源2<agent.coop.client.apppub.step2>", mEmptyStr + response);
                    try {

                        // A false issucc shows the server's msg field; a JSONException while
                        // reading the response is only printed and leaves the screen open.
                        if (response.getBoolean("issucc")) {

                            // 新发布时跳转到发布成功页面,修改时结束界面
                            if (!"1".equals(huas)) {
                                // The returned item is copied into extras for PostSucceedActivity,
                                // with typeStr "2" and leaseType "3" added.
                                Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
                                tempMap.put("typeStr", "2");
                                tempMap.put("leaseType", "3");
                                openActivityByMap(PostSucceedActivity.class, tempMap);

                                // The success page is opened first, then every registered
                                // activity, this one included, is finished and the list cleared,
                                // so going back does not return to the publish steps.
                                for (Activity activity : ZFApplication.getInstance().activityList) {

                                    activity.finish();

                                }
                                ZFApplication.getInstance().activityList.clear();

                            } else {

                                showToast("修改成功");
                                finish();
                            }

                        } else {

                            showToast(response.get("msg").toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 返回是赋值操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the friends picker returns no data, the publicity falls back to fully public with
        // value "1".
        if (data == null && requestCode == 202) {
            tvPublic.setText("完全公开(对所有人可见)");
            strPublic = "1";
        }
        if (data != null) {

            // The switch reads resultCode, not requestCode, so each picker must return the code it
            // was started with.
            switch (resultCode) {
                case 20:    //带看方

                    strTakeLook = data.getExtras().getString("Value");
                    tvTakeLook.setText(data.getExtras().getString("Name"));
                    break;
                case 21:    // 签约方

                    strParties = data.getExtras().getString("Value");
                    tvParties.setText(data.getExtras().getString("Name"));
                    break;
                case 22:    // 分成比例

                    strDivideRate = data.getExtras().getString("Value");
                    tvDividerate.setText(data.getExtras().getString("Name"));
                    // Recalculates at once so the minimum commission follows the newly chosen
                    // ratio.
                    calcMinCommission();
                    break;
                case 24:    // 公开方式

                    strPublic = data.getExtras().getString("Value");
                    tvPublic.setText(data.getExtras().getString("Name"));

                    // Publicity value "2" chains a second picker for the visible friends; its
                    // answer arrives here under code 202.
                    if ("2".equals(strPublic)) {
                        PW_NUM = 202;
                        Intent intent = new Intent(this, PublicForFriendsActivity.class);
                        intent.putExtra("num", PW_NUM);
                        startActivityForResult(intent, PW_NUM);
                    }

                    break;
                case 125:   // 选择佣金比例

                    // Choosing a commission type always clears the split ratio, so one must be
                    // chosen again before verifyData passes, except for type "4".
                    String strFy = data.getExtras().getString("Value");

                    tvSelCommission.setText(data.getExtras().getString("Name"));

                    lineCusCommission.setVisibility(View.GONE);
                    llCusCommission.setVisibility(View.GONE);
                    llDividerate.setVisibility(View.VISIBLE);
                    lineDividerate.setVisibility(View.VISIBLE);
                    llShowMoney.setVisibility(View.VISIBLE);
                    lineShowMoney.setVisibility(View.VISIBLE);
                    tvDividerate.setText("");
                    strDivideRate = "";

                    // Type "1" sets 100, "2" sets 50, "4" sets 0 with the ratio fixed to "1" as
                    // "0:10" and the ratio and money rows hidden, and any other type empties the
                    // rate and opens the custom input. Each setText fires the TextWatcher, which
                    // recalculates while the ratio label is still empty and so writes "0".
                    if ("1".equals(strFy)) {
                        edtCommissionRate.setText("100");
                    } else if ("2".equals(strFy)) {
                        edtCommissionRate.setText("50");
                    } else if ("4".equals(strFy)) {
                        edtCommissionRate.setText("0");
                        llDividerate.setVisibility(View.GONE);
                        lineDividerate.setVisibility(View.GONE);
                        llShowMoney.setVisibility(View.GONE);
                        lineShowMoney.setVisibility(View.GONE);
                        tvDividerate.setText("0:10" + " (发布方:合作方)");
                        strDivideRate = "1";
                    } else {
                        edtCommissionRate.setText("");
                        lineCusCommission.setVisibility(View.VISIBLE);
                        llCusCommission.setVisibility(View.VISIBLE);
                    }
                    // Runs again after the ratio label may have changed; for type "4" the share 10
                    // times rate 0 still gives "0".
                    calcMinCommission();
                    break;
                case 202:   // 公开给好友(可留空)

                    try {    // 所有指定公开的经纪人的信息

                        friendsLength = data.getExtras().getString("friendsLength");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {//拼接可见人的经纪人ID

                        strID = data.getExtras().getString("strID");

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                    // An empty selection means no friends were chosen, so the mode falls back to
                    // fully public.
                    if ("".equals(strID) || strID == null) {

                        tvPublic.setText("完全公开(对所有人可见)");
                        strPublic = "1";
                    } else {

                        String numFriends = "(已选" + friendsLength + "人)";
                        String str = "不完全公开(指定好友可见) " + numFriends;
                        // The highlight starts at the first space; "不完全公开(指定好友可见)" is 13
                        // characters long, so index becomes 13. The field is static, so every
                        // instance shares it.
                        index = str.indexOf(" ");
                        tvPublic.setText(getClickableSpan(str));
                    }

                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Uses the static index as the start and runs every span to the end of the text, so only the
     * "(已选N人)" suffix changes style.
     */
    private static SpannableString getClickableSpan(String text) {

        SpannableString spanableInfo = new SpannableString(text);

        spanableInfo.setSpan(null, index, spanableInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置部分文件颜色  起点与终点的位置
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.rgb(247, 73, 22));
        // Colours the suffix with RGB 247, 73, 22.
        spanableInfo.setSpan(span, index, spanableInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置字体大小  起点与终点的位置
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
        // The second argument true means 12 is measured in density-independent pixels.
        spanableInfo.setSpan(textSize, index, spanableInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;

    }

}
