/*
 * Collects the second step of publishing or editing a second-hand house listing and posts it to
 * the city API. The step covers who shows the house, who signs, the commission rate, the split
 * between the two parties, the minimum commission and who can see the listing. onCreate reads the
 * intent extras, binds the views, fills them from the bundle when editing, and only then registers
 * the listeners. Each selector opens a picker for a result, and onActivityResult keeps the
 * returned value code in a string field and the returned label in a TextView. Changing the rate or
 * the split recomputes the minimum commission, and submitting runs verifyData before httpClient
 * sends the request.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.content.Context;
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
 * 发布二手房（第二步）
 */
public class NFastFocusHourTwoActivity extends BaseActivity {

    private TextView tvTitle;
    private Button btnSubmit;
    private TextView tvTakeLook; //带看方
    private TextView tvParties; //签约方
    private TextView tvDividerate; //分成方式
    private TextView tvPublic; //公开信息
    private TextView tvSelCommission;
    private LinearLayout llCusCommission;
    private View lineCusCommission;
    private View lineDividerate;
    /**
     * Split row, hidden together with the min-commission row when the "8" (no commission) preset
     * is chosen.
     */
    private LinearLayout llDividerate; //收佣比例分成方式
    private View vLeft;
    private View lineShowMoney;
    private LinearLayout llShowMoney; //显示最低收佣金额
    private EditText edtCommissionRate; //收佣比例
    private EditText edtMinCommission; //最低收佣金额
    private SharedPreferences mSharedPreferences;
    private RelativeLayout llSeconda;
    private LinearLayout llSecondb;
    private ImageView ivArrowsa; //箭头

    /**
     * Every intent extra converted to strings; set only by BindData, and read again by
     * calcMinCommission for Total_Price.
     */
    private Map<String, String> mapDetails;
    /**
     * Raw friend-id string returned by the friend picker; a new half-public post sends it without
     * its first character.
     */
    private String strID;
    /**
     * Count text from the friend picker, shown in the "(已选N人)" label.
     */
    private String friendsLength;
    /**
     * Friend ids sent when editing a half-public listing; taken from Visible_Friends and replaced
     * when the friend picker returns ids.
     */
    private String visibleFriends;
    private String hourParams = "agent.coop.house.apppub.step2"; //接口的apiname
    /**
     * Listing id sent as "chid"; comes from the "ID" extra, or from Yj_Coop_HouseID when editing.
     */
    private String id = "";
    /**
     * The value fields hold the codes the pickers return, not their labels; submit sends these
     * codes.
     */
    private String strTakeLook = "1"; //带看方
    private String strParties = "1"; //签约方
    /**
     * Starts empty, so verifyData blocks submit until a split is picked or bound from the bundle.
     */
    private String strDivideRate = ""; //分成方式
    private String strPublic = "1"; //公开信息
    /**
     * Each picker reuses this as its request code, and the picker must return the same number as
     * its result code, because onActivityResult switches on resultCode.
     */
    private int PW_NUM = -1; //弹窗请求码
    private String huaType = ""; //HUA 标识,为1时为修改
    private boolean flag = false; //收佣比例区域是否展开
    /**
     * Used to send fee_rate with two decimals, e.g. "2" becomes "2.00" and "0.5" becomes "0.50".
     */
    private DecimalFormat dfFormat = new DecimalFormat("0.00");//格式化小数


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and findViewById must run before BindData
        // and initView, because both write to the views.
        setContentView(R.layout.activity_b_focushour_two);
        // Registered so that a successful new post can finish every activity of the publish flow
        // at once.
        ZFApplication.getInstance().activityList.add(this);
        initData();
        initBtnBack(this);
        findViewById();
        // BindData runs before initView adds the rate TextWatcher, so the rate it restores does
        // not trigger calcMinCommission and overwrite the stored minimum commission.
        BindData();
        initView();

    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Without an "ID" extra, id stays empty unless BindData later sets it from the bundle.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ID")) {
            //传入的ID
            id = getIntent().getExtras().getString("ID");
        }
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        btnSubmit = (Button) this.findViewById(R.id.btn_submit);
        tvTakeLook = (TextView) this.findViewById(R.id.tv_takelook);
        tvParties = (TextView) this.findViewById(R.id.tv_parties);
        tvDividerate = (TextView) this.findViewById(R.id.tv_dividerate);
        tvPublic = (TextView) this.findViewById(R.id.tv_public);
        tvSelCommission = (TextView) this.findViewById(R.id.tv_sel_commission);
        llCusCommission = (LinearLayout) this.findViewById(R.id.ll_cus_commission);
        lineCusCommission = this.findViewById(R.id.line_cus_commission);
        lineDividerate = this.findViewById(R.id.line_dividerate);
        llDividerate = (LinearLayout) this.findViewById(R.id.ll_dividerate);
        vLeft = this.findViewById(R.id.v_left);
        lineShowMoney = this.findViewById(R.id.line_show_money);
        llShowMoney = (LinearLayout) this.findViewById(R.id.ll_show_money);
        edtCommissionRate = (EditText) this.findViewById(R.id.edt_commission_rate);
        edtMinCommission = (EditText) this.findViewById(R.id.edt_min_commission);
        llSeconda = (RelativeLayout) this.findViewById(R.id.ll_second_a);
        llSecondb = (LinearLayout) this.findViewById(R.id.ll_second_b);
        ivArrowsa = (ImageView) this.findViewById(R.id.iv_arrows_a);
        // Split and min-commission rows start visible; BindData and the commission picker may hide
        // them later.
        llDividerate.setVisibility(View.VISIBLE);
        lineDividerate.setVisibility(View.VISIBLE);
        llShowMoney.setVisibility(View.VISIBLE);
        lineShowMoney.setVisibility(View.VISIBLE);
        // Set before the TextWatcher exists, so this default does not compute a minimum commission
        // on its own.
        edtCommissionRate.setText("2"); //设置默认收佣是2%

    }


    @Override
    protected void initView() {
        tvTitle.setText("发布二手房");
        tvTakeLook.setText("由双方共同带看");
        tvParties.setText("由发布方负责与客户签订合同");

        //获取发布类别的标识
        try {
            // If there are no extras, getExtras() is null and the catch keeps the button text from
            // the layout.
            huaType = getIntent().getExtras().getString("HUA");
            //huaType:为1时为修改,
            //huaType：不为1时,为正常发布房源流程
            if ("1".equals(huaType)) {
                btnSubmit.setText("确认修改");
            } else {
                btnSubmit.setText("提交,完成发布");
            }
        } catch (Exception err) {
            err.printStackTrace();
        }


        EditText[] editTexts = new EditText[]{
                edtCommissionRate,
                edtMinCommission
        };

        // Passes both numeric inputs to the base class's touch handling.
        setOnTouchListener(editTexts);

        //提交发布
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message means every check passed.
                String msg = verifyData();
                if ("".equals(msg)) {
                    httpClient();
                } else {
                    showToast(msg);
                }
            }
        });

        //带看方
        tvTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 20;
                Intent intent = new Intent(NFastFocusHourTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择带看方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        //签约方
        tvParties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 21;
                Intent intent = new Intent(NFastFocusHourTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择签约方");
                startActivityForResult(intent, PW_NUM);
            }
        });

        //分成比例
        tvDividerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 22;
                Intent intent = new Intent(NFastFocusHourTwoActivity.this, NPopWinActivity.class);
                // The same "H" type is sent to the split picker and to the commission picker.
                intent.putExtra("type", "H");
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择双方分成比例");
                startActivityForResult(intent, PW_NUM);
            }
        });

        //收佣比例
        tvSelCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 126 is both the request code and the case handled in onActivityResult.
                PW_NUM = 126;
                Intent intent = new Intent(NFastFocusHourTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("type", "H");
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "请选择收佣比例");
                startActivityForResult(intent, PW_NUM);
            }
        });

        //公开信息
        tvPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 24;
                Intent intent = new Intent(NFastFocusHourTwoActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择公开方式");
                startActivityForResult(intent, PW_NUM);
            }
        });

        //显示收佣比例
        llSeconda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag records whether the commission section is open; each tap swaps section
                // visibility, the arrow icon and vLeft, then flips the flag.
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

        //收佣比例的监听
        edtCommissionRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())) {
                        if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100 || Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
                            showToast("请输入正确的佣金比例(0-100)");
                        } else {
                            calcMinCommission();
                        }
                    }
                } catch (Exception err) {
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


    // 绑定数据,房源修改的时候调用的
    private void BindData() {
        // Runs whenever there are extras, even for a new post, and resets both labels to their
        // defaults; the bundle values are used only when a Visitor key is present.
        if (getIntent().getExtras() != null) {
            mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());
            LogCatUtils.i("房源二手房修改第二步：：", mapDetails + "");

            tvTakeLook.setText("由双方共同带看");
            tvParties.setText("由发布方负责与客户签订合同");

            if (mapDetails != null && mapDetails.get("Visitor") != null) {

                //合作房源ID
                id = mapDetails.get("Yj_Coop_HouseID");

                if (mapDetails.get("VisitorName") != null && !"".equals(mapDetails.get("VisitorName"))) {
                    tvTakeLook.setText(mapDetails.get("VisitorName"));
                }

                // Value codes are copied even when their label is missing, and may be null if the
                // bundle lacks the key.
                strTakeLook = mapDetails.get("Visitor");

                if (mapDetails.get("SignatoryName") != null && !"".equals(mapDetails.get("SignatoryName"))) {
                    tvParties.setText(mapDetails.get("SignatoryName"));
                }

                strParties = mapDetails.get("Signatory");

                if (mapDetails.get("Divided_RateName") != null && !"".equals(mapDetails.get("Divided_RateName"))) {
                    // Adds the same suffix that calcMinCommission strips before it parses the
                    // ratio.
                    tvDividerate.setText(mapDetails.get("Divided_RateName") + " (发布方:合作方)");
                }
                strDivideRate = mapDetails.get("Divided_Rate");

                if (mapDetails.get("PublicityName") != null && !"".equals(mapDetails.get("PublicityName"))) {
                    tvPublic.setText(mapDetails.get("PublicityName"));
                }

                strPublic = mapDetails.get("Publicity");

                if (mapDetails.get("Agency_Fee_Rate") != null && !"".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));//收佣比例
                }

                if (mapDetails.get("Expect_Commission") != null && !"".equals(mapDetails.get("Expect_Commission"))) {

                    // A trailing "元" is cut off before the value goes into the field, e.g. "3000元"
                    // becomes "3000", and the min-amount row stays visible; without the suffix,
                    // the row is hidden but the field is still filled.
                    if (mapDetails.get("Expect_Commission").contains("元")) {
                        llShowMoney.setVisibility(View.VISIBLE);
                        lineShowMoney.setVisibility(View.VISIBLE);
                        //理论最低分佣金额
                        edtMinCommission.setText(mapDetails.get("Expect_Commission").substring(0, mapDetails.get("Expect_Commission").length() - 1));
                    } else {
                        llShowMoney.setVisibility(View.GONE);
                        lineShowMoney.setVisibility(View.GONE);
                        //理论最低分佣金额
                        edtMinCommission.setText(mapDetails.get("Expect_Commission"));
                    }

                } else {
                    llShowMoney.setVisibility(View.GONE);
                    lineShowMoney.setVisibility(View.GONE);
                }

                visibleFriends = mapDetails.get("Visible_Friends");

                llDividerate.setVisibility(View.VISIBLE);

                // Maps the stored rate onto the matching preset label; any other value, such as
                // "1.8", shows "自定义" and reveals the custom rate row.
                if ("0.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("0.5%");
                } else if ("1".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("1%");
                } else if ("1.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("1.5%");
                } else if ("2".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("2%");
                } else if ("2.5".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("2.5%");
                } else if ("3".equals(mapDetails.get("Agency_Fee_Rate"))) {
                    tvSelCommission.setText("3%");
                } else {
                    tvSelCommission.setText("自定义");
                    llCusCommission.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    //验证必填信息
    private String verifyData() {
        // Checks in a fixed order and returns only the first missing item, or "" when nothing is
        // missing.
        String msg = "";
        if (strTakeLook != null && !"".equals(strTakeLook)) {
            if (strParties != null && !"".equals(strParties)) {
                if (strDivideRate != null && !"".equals(strDivideRate)) { //判断分成比例
                    // The minimum-commission and visibility checks apply only when the split code
                    // is "12"; any other non-empty split passes at once.
                    if (!"".equals(strDivideRate) && strDivideRate != null && "12".equals(strDivideRate)) { //分成比例为12时需填写最低分佣

                        if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {

                            // Given that the split is "12" and a minimum is entered, the
                            // visibility label must not be blank.
                            if (tvPublic.getText().toString().trim().length() <= 0 || tvPublic.getText().toString() == null) {
                                msg = "请选择公开方式";
                            }
                        } else {
                            msg = "请输入最低分佣";
                        }
                    }
                } else {
                    msg = "请选择分成比例";
                }
            } else {
                msg = "请选择签约方";
            }
        } else {
            msg = "请选择带看方";
        }
        return msg;
    }


    //根据收佣比例，计算最低分佣金额
    public void calcMinCommission() {
        //交易总价
        String totalPrice = "0";
        int comm = 0;

        double commrate = 0; //收佣比例
        //判断交易部分是否为空
        if (mapDetails != null && mapDetails.get("Total_Price") != null) {
            totalPrice = mapDetails.get("Total_Price");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("COMM")) {
                totalPrice = bundle.getString("COMM");
            }
        }

        // The cast to int drops any fraction, e.g. "150.8" becomes 150.
        comm = (int) Double.parseDouble(totalPrice);

        LogCatUtils.i("交易价格>>>", comm + "");

        if (edtCommissionRate.getText().toString().trim() != null && !"".equals(edtCommissionRate.getText().toString().trim())) {
            try {
                // If the rate text does not parse, commrate stays 0 and the result becomes "0".
                commrate = Double.parseDouble(edtCommissionRate.getText().toString().trim());
            } catch (Exception err) {
            }
        }

        // Takes the split label, removes the " (发布方:合作方)" suffix and any "分佣", and keeps the ratio
        // text.
        String huaString = tvDividerate.getText().toString().trim().replace(" (发布方:合作方)", "");
        if (huaString.contains("分佣")) {
            huaString = huaString.replace("分佣", "");
        }

        if (huaString != null && !"".equals(huaString)) {
            try {
                int count = 0;
                // For split code "12", count stays 0, so the field is set to "0".
                if (!"12".equals(strDivideRate)) {
                    int rate = huaString.indexOf(":");
                    // The number after the colon is the co-operating party's share, e.g. "3:7"
                    // gives end = 7.
                    int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
                    LogCatUtils.i("<<><>花花<><>>", comm + "<>" + commrate + "<>" + end);
                    // Example: total 150, rate 2 and split "3:7" give 150 * 2 * 10 * 7 = 21000.
                    // The "8" preset sets the rate to 0, so its fixed "0:10" split gives 0.
                    count = (int) (comm * commrate * 10 * end);
                }

                // Zero or negative results are shown as "0".
                if (count <= 0) {
                    edtMinCommission.setText("0");
                } else {
                    edtMinCommission.setText(count + "");
                }
            } catch (Exception err) {
                // A label with no colon or a non-numeric share ends up here and also shows "0".
                edtMinCommission.setText("0");
            }

        } else {
            edtMinCommission.setText("0");
        }
    }


    public void httpClient() {

        // No request is sent while the minimum commission is empty.
        if (edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())) {

            // The loading HUD is dismissed in both the failure and the success callback.
            SimpleHUD.showLoadingMessage(NFastFocusHourTwoActivity.this, "请稍后...", true);
            AsyncHttpClient clicent = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(NFastFocusHourTwoActivity.this);
            // For Strings, -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so the parameters
            // are kept in ascending key order when handed to encryptParames.
            Map<String, String> map = new TreeMap<String, String>(
                    new Comparator<String>() {
                        public int compare(String obj1, String obj2) {
                            return -obj2.compareTo(obj1);
                        }
                    }
            );

            map.put("apiname", hourParams);
            map.put("timestamp", System.currentTimeMillis() + "");
            map.put("app_key", ConstantsConfig.APP_KEY);
            map.put("cityid", ZFApplication.getInstance().cityId);
            // User fields are added only when a uid is stored; ukey and code both carry the stored
            // "code" value.
            if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                map.put("uid", mSharedPreferences.getString("uid", ""));
                map.put("ukey", mSharedPreferences.getString("code", ""));
                map.put("code", mSharedPreferences.getString("code", ""));
            }

            map.put("chid", id);
            map.put("isnew", "1");
            String strCommissionRate = "";//收佣比例
            strCommissionRate = edtCommissionRate.getText().toString().trim();

            // An empty rate is sent as "0", which formats to "0.00".
            if ("".equals(strCommissionRate)) {
                strCommissionRate = "0";
            }

            map.put("fee_rate", dfFormat.format(Double.parseDouble(strCommissionRate)) + "");
            map.put("rate", strDivideRate);
            map.put("mini", edtMinCommission.getText().toString().trim());
            map.put("visitor", strTakeLook);
            map.put("signatory", strParties);
            map.put("publicity", strPublic); //1,完全公开 | 2,半公开
            // Visible friends are sent only for half public. Editing reuses Visible_Friends from
            // the incoming bundle unless new friends were chosen. A new post sends strID without
            // its first character.
            if ("2".equals(strPublic)) { //公开方式为半公开必须取某些好友的传递
                if ("1".equals(huaType)) {
                    map.put("visiblefriends", visibleFriends);
                } else {
                    map.put("visiblefriends", strID.substring(1, strID.length()));
                }
            }
            // The sorted map is turned into the request parameters by encryptParames.
            RequestParams params = HttpParamesEncrypt.encryptParames(map, NFastFocusHourTwoActivity.this);
            clicent.setCookieStore(myCookieStore);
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
                    LogCatUtils.i("发布房源2<agent.coop.house.apppub.step2>", response + "");
                    try {
                        // When issucc is false, the server's "msg" is shown and the screen stays
                        // open.
                        if (response.getBoolean("issucc")) {
                            if (!"1".equals(huaType)) {
                                // The "item" object from the response is converted to a map and
                                // passed, with typeStr and leaseType set to "1", to the success
                                // screen.
                                Map<String, String> tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
                                tempMap.put("typeStr", "1");
                                tempMap.put("leaseType", "1");
                                openActivityByMap(PostSucceedActivity.class, tempMap);
                                // Finishes every registered activity, this one included, then
                                // empties the list so the next publish flow starts clean.
                                for (Activity activity : ZFApplication.getInstance().activityList) {
                                    activity.finish();
                                }
                                ZFApplication.getInstance().activityList.clear();
                            } else {
                                // Editing only closes this screen.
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
        } else {
            showToast("请输入保低分佣");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the friend picker (request 202) returns any other result code, visibility falls
        // back to fully public.
        if (requestCode == 202 && resultCode != 202) {
            tvPublic.setText("完全公开(对所有人可见)");
            strPublic = "1";
        }
        // With no data the switch is skipped, so a picker closed without data changes nothing
        // beyond the reset above.
        if (data != null) {
            switch (resultCode) {
                case 20: //带看方
                    strTakeLook = data.getExtras().getString("Value");
                    tvTakeLook.setText(data.getExtras().getString("Name"));
                    break;
                case 21: //签约方
                    strParties = data.getExtras().getString("Value");
                    tvParties.setText(data.getExtras().getString("Name"));
                    break;
                case 22: //分成比例
                    strDivideRate = data.getExtras().getString("Value");
                    tvDividerate.setText(data.getExtras().getString("Name"));
                    // Recomputes at once because the minimum depends on the share after the colon
                    // in the new label.
                    calcMinCommission();
                    break;
                case 24: //公开方式
                    strPublic = data.getExtras().getString("Value");
                    tvPublic.setText(data.getExtras().getString("Name"));

                    //如果公开方式选择为【半公开】，显示要选择的好友数
                    if ("2".equals(strPublic)) {
                        PW_NUM = 202;
                        Intent intent = new Intent(NFastFocusHourTwoActivity.this, PublicForFriendsActivity.class);
                        intent.putExtra("num", PW_NUM);
                        startActivityForResult(intent, PW_NUM);
                    }

                    break;
                case 126: //收佣比例
                    String strFy = data.getExtras().getString("Value");
                    tvSelCommission.setText(data.getExtras().getString("Name"));

                    // Each commission preset first restores the normal rows and clears the split,
                    // so the user has to pick the split again.
                    lineCusCommission.setVisibility(View.GONE);
                    llCusCommission.setVisibility(View.GONE);
                    llDividerate.setVisibility(View.VISIBLE);
                    lineDividerate.setVisibility(View.VISIBLE);
                    llShowMoney.setVisibility(View.VISIBLE);
                    lineShowMoney.setVisibility(View.VISIBLE);

                    tvDividerate.setText("");
                    strDivideRate = "";

                    // The preset codes map to rates: "1" to "0.5", "2" to "1", "3" to "1.5", "4"
                    // to "2", "5" to "2.5", "6" to "3" and "8" to "0". Each setText also fires the
                    // rate TextWatcher.
                    if ("1".equals(strFy)) {
                        //0.5%
                        edtCommissionRate.setText("0.5");
                    } else if ("2".equals(strFy)) {
                        //1%
                        edtCommissionRate.setText("1");
                    } else if ("3".equals(strFy)) {
                        //1.5%
                        edtCommissionRate.setText("1.5");
                    } else if ("4".equals(strFy)) {
                        //2%
                        edtCommissionRate.setText("2");
                    } else if ("5".equals(strFy)) {
                        //2.5%
                        edtCommissionRate.setText("2.5");
                    } else if ("6".equals(strFy)) {
                        //3%
                        edtCommissionRate.setText("3");
                    } else if ("8".equals(strFy)) {
                        //不收佣
                        edtCommissionRate.setText("0");
                        // Without commission, the split and minimum rows are hidden, and the split
                        // is fixed to code "1" with a "0:10" label, so verifyData still passes.
                        llDividerate.setVisibility(View.GONE);
                        lineDividerate.setVisibility(View.GONE);
                        llShowMoney.setVisibility(View.GONE);
                        lineShowMoney.setVisibility(View.GONE);

                        tvDividerate.setText("0:10 (发布方:合作方)");
                        strDivideRate = "1";
                    } else {
                        // Any other code is treated as a custom rate: the field is cleared and the
                        // custom row shown for typing.
                        edtCommissionRate.setText("");
                        lineCusCommission.setVisibility(View.VISIBLE);
                        llCusCommission.setVisibility(View.VISIBLE);
                    }
                    // Runs after the split was cleared, so every preset except "8" sets the
                    // minimum to "0" until a split is picked.
                    calcMinCommission(); //收佣比例选中时，实时算出最低分佣
                    break;
                case 202: //选择公开方式为半公开时响应
                    try {
                        // Each extra is read in its own try, so a failure on one still lets the
                        // other be read.
                        friendsLength = data.getExtras().getString("friendsLength");
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    try {
                        strID = data.getExtras().getString("strID");
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // An empty or null id string counts as no friends chosen and resets visibility
                    // to fully public.
                    if (!"".equals(strID) && strID != null) {
                        String numFriends = "(已选" + friendsLength + "人)";
                        // The local strPublic only holds the label text; the field keeps "2" from
                        // case 24, so the request is still sent as half public.
                        String strPublic = "不完全公开(指定好友可见) " + numFriends;
                        // The span starts at the first space, so only " (已选N人)" is styled.
                        index = strPublic.indexOf(" ");
                        tvPublic.setText(getClickableSpan(strPublic));
                        // The first character is dropped here too, matching what a new post sends.
                        visibleFriends = strID.substring(1, strID.length());
                    } else {
                        tvPublic.setText("完全公开(对所有人可见)");
                        strPublic = "1";
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //样式起始位置
    private static int index = 13;
    /**
     * Styles the text from index to the end with an orange-red colour and a 12 dp size, given as
     * dip by the true argument.
     */
    private static SpannableString getClickableSpan(String text) {
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(null, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index,  // 设置文字的颜色
                spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);  //字体大小为12dip
        spanableInfo.setSpan(span, index, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

}
