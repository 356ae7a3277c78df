/*
 * Runs the second step of a cooperation listing form, where the user picks who shows the property,
 * who signs, the split ratio, the split method and the visibility, enters commission figures, and
 * submits them to the city API. onCreate reads the house id and any saved values left in the
 * application's shared tempMap. It then runs findViewById, initView and bindData in that order, so
 * loaded values overwrite the defaults. Each picker replies through onActivityResult, which stores
 * the chosen code in a str* field, updates which rows are visible and recomputes the minimum
 * commission through calcMinCommission. On submit, verifyData gates httpClient, which posts the
 * fields and then either finishes (edit mode) or hands the response item to the success screen
 * through tempMap.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速发房
 * 房源合作--第二步
 */
public class FastFocusLeaseHourTwoActivity extends BaseActivity {
    private TextView tvTitle,tvTakeLook,tvParties,tvDividerate,tvDivideway,tvPublic,tvCommissionRate,tvLineDivideway,tvLineYwRoyalty;
    private Button btnSubmit;
    private EditText edtCommissionRate,edtRoyaltyRate,edtMinCommission;
    private LinearLayout llDivideway,llCommissionRate,llYwRoyalty;

    private TextView tvSelectFy,tvLineZdyFy;
    private LinearLayout llZdyFy;

    /**
     * Saved values taken from the application's tempMap in bindData; when this is null or lacks a
     * 'Visitor' entry, the defaults set in initView stay in place.
     */
    private Map<String, String> mapDetails ;
    /**
     * Gives rates two decimals for the request, so '50' goes out as '50.00'.
     */
    private DecimalFormat dfFormat = new DecimalFormat("0.00");
    private SharedPreferences mSharedPreferences;
    /**
     * Sent as apiname in every submit request.
     */
    private String hourParams = "agent.coop.house.pub.step2";
    /**
     * Codes of the current picks, read by calcMinCommission, verifyData and httpClient. Take-look,
     * parties and visibility start at '1', while split ratio and split method start empty, so
     * verifyData rejects a submit until a ratio is chosen. strID holds the friend IDs returned by
     * the friends screen.
     */
    private String id = "",friendsLength,visibleFriends,strID,strTakeLook = "1",strParties = "1" ,strDivideRate = "",strDivideWay = "",strPublic = "1";
    /**
     * Request code of the picker opened last; each click listener sets it just before
     * startActivityForResult.
     */
    private int PW_NUM ;
    /**
     * Holds the HUA extra; '1' changes the submit label, keeps the loaded friend list when none is
     * re-picked, and makes a successful submit finish instead of opening the success screen.
     */
    private String  str = "";
    /**
     * Start offset of the styled suffix in getClickableSpan. Case 202 resets it to the first space
     * of the label, e.g. 13 for '不完全公开(指定好友可见) (已选3人)'.
     */
    private static int index=13;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                tvPublic.setText("完全公开(对所有人可见)");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_leasehour_cooptwo);
        // Adds this screen to the application's shared activity list.
        ZFApplication.getInstance().activityList.add(this);
        // initData must run before bindData, because bindData may replace the id taken from
        // tempStr with the saved Yj_Coop_HouseID.
        initData();
        initBtnBack(this);
        findViewById();
        // initView sets default labels before bindData runs, so any saved labels loaded afterwards
        // replace those defaults.
        initView();
        bindData();
    }
    /**
     * Consumes the application's tempMap once. It swaps in an empty map so later screens do not
     * see the same values. Pick codes, labels and edit fields are restored only when the map has a
     * 'Visitor' entry.
     */
    private void bindData(){
        mapDetails = ZFApplication.getInstance().tempMap;
        ZFApplication.getInstance().tempMap = new HashMap<String, String>();
        if (mapDetails != null){
            if (mapDetails.get("Visitor") != null){
                id = mapDetails.get("Yj_Coop_HouseID");
                tvTakeLook.setText(mapDetails.get("VisitorName"));
                strTakeLook = mapDetails.get("Visitor");

                tvParties.setText(mapDetails.get("SignatoryName"));
                strParties = mapDetails.get("Signatory");

                tvDividerate.setText(mapDetails.get("Divided_RateName"));
                strDivideRate = mapDetails.get("Divided_Rate");

                tvDivideway.setText(mapDetails.get("Divided_WayName"));
                strDivideWay = mapDetails.get("Divided_Way");

                tvPublic.setText(mapDetails.get("PublicityName"));
                strPublic = mapDetails.get("Publicity");


                // Agency_Fee_Rate chooses the commission type label. '100' maps to entry 0 and
                // '50' to entry 1. Any other value, including a missing one, maps to entry 2 and
                // shows the custom rate row with its divider.
                if ("100".equals(mapDetails.get("Agency_Fee_Rate")))
                {
                    tvSelectFy.setText(HousData.getCommissionTypeList().get(0).get("Name"));
                }else if("50".equals(mapDetails.get("Agency_Fee_Rate")))
                {
                    tvSelectFy.setText(HousData.getCommissionTypeList().get(1).get("Name"));
                }else
                {
                    tvSelectFy.setText(HousData.getCommissionTypeList().get(2).get("Name"));
                    llZdyFy.setVisibility(View.VISIBLE);
                    tvLineYwRoyalty.setVisibility(View.VISIBLE);
                }

                // Each setText on a rate field fires that field's TextWatcher, which can recompute
                // the minimum commission. Setting Mini_Commission last lets the saved figure
                // replace any computed one.
                edtCommissionRate.setText(mapDetails.get("Agency_Fee_Rate"));

                edtRoyaltyRate.setText(mapDetails.get("Agent_Rate"));

                edtMinCommission.setText(mapDetails.get("Mini_Commission"));

                visibleFriends = mapDetails.get("Visible_Friends");

                // Split ratio '12' hides the fee, split-method and royalty rows. The same code
                // skips those fields in calcMinCommission, verifyData and httpClient.
                if ("12".equals(strDivideRate)) {
                    tvCommissionRate.setVisibility(View.GONE);
                    llCommissionRate.setVisibility(View.GONE);
                    tvLineDivideway.setVisibility(View.GONE);
                    llDivideway.setVisibility(View.GONE);
                    llYwRoyalty.setVisibility(View.GONE);
                    tvLineYwRoyalty.setVisibility(View.GONE);
                } else
                {
                    tvCommissionRate.setVisibility(View.VISIBLE);
                    llCommissionRate.setVisibility(View.VISIBLE);

                    tvLineDivideway.setVisibility(View.VISIBLE);
                    llDivideway.setVisibility(View.VISIBLE);

                    llYwRoyalty.setVisibility(View.VISIBLE);
                    tvLineYwRoyalty.setVisibility(View.VISIBLE);
                }

                // Method '1' hides the royalty row, and its divider stays only for a custom fee
                // rate. Any other method shows both the royalty row and its divider, plus the
                // custom-rate divider when the fee is neither 100 nor 50.
                if (strDivideWay.equals("1"))
                {
                    if ("100".equals(mapDetails.get("Agency_Fee_Rate")) || "50".equals(mapDetails.get("Agency_Fee_Rate")))
                    {
                        tvLineYwRoyalty.setVisibility(View.GONE);
                    }
                    llYwRoyalty.setVisibility(View.GONE);
                }	else{
                    if (!"100".equals(mapDetails.get("Agency_Fee_Rate")) && !"50".equals(mapDetails.get("Agency_Fee_Rate")))
                    {
                        tvLineZdyFy.setVisibility(View.VISIBLE);
                    }
                    tvLineYwRoyalty.setVisibility(View.VISIBLE);
                    llYwRoyalty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initData(){
        // Opens the USER preferences, which httpClient reads for uid and code.
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        id = ZFApplication.getInstance().tempStr;
    }
    @Override
    protected void findViewById() {
        // Every view lookup must finish before initView and bindData use these fields.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSubmit = (Button) findViewById(R.id.btn_leases_submit);

        tvTakeLook = (TextView) findViewById(R.id.tv_lease_takelook);
        tvParties = (TextView) findViewById(R.id.tv_lease_parties);
        tvDividerate = (TextView) findViewById(R.id.tv_lease_dividerate);
        tvDivideway = (TextView) findViewById(R.id.tv_lease_divideway);
        tvPublic = (TextView) findViewById(R.id.tv_lease_public);

        tvLineYwRoyalty = (TextView) findViewById(R.id.tv_line_lease_royalty);
        llYwRoyalty = (LinearLayout) findViewById(R.id.ll_lease_royalty);
        tvCommissionRate = (TextView) findViewById(R.id.tv_lease_commission_rate);
        llCommissionRate = (LinearLayout) findViewById(R.id.ll_lease_commission_rate);
        tvLineDivideway = (TextView) findViewById(R.id.tv_lease_line_divideway);
        llDivideway = (LinearLayout) findViewById(R.id.ll_lease_divideway);
        edtCommissionRate = (EditText) findViewById(R.id.edt_lease_rate);
        edtRoyaltyRate = (EditText) findViewById(R.id.edt_lease_royalty_rate);
        edtMinCommission = (EditText) findViewById(R.id.edt_lease_commission);


        tvSelectFy = (TextView) findViewById(R.id.tv_select_fy);
        tvLineZdyFy = (TextView) findViewById(R.id.tv_line_zdy_fy);
        llZdyFy = (LinearLayout) findViewById(R.id.ll_zdy_fy);
    }
    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        tvTakeLook.setText("由双方共同带看");
        tvParties.setText("由发布方负责与客户签订合同");
        // If the intent has no extras, the exception is only logged, str stays empty and the
        // button keeps its layout label.
        try {
            str = getIntent().getExtras().getString("HUA");
            if ("1".equals(str)) {
                btnSubmit.setText("提交");
            } else {
                btnSubmit.setText("提交,进入下一步");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EditText[] editTexts = {edtCommissionRate, edtRoyaltyRate, edtMinCommission};
        setOnTouchListener(editTexts);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyData returns an empty string when every check passes; otherwise its first
                // failing message is shown and nothing is sent.
                String msg = verifyData();
                if ("".equals(msg)) {
                    httpClient();
                } else {
                    showToast(msg);
                }
            }
        });

        tvTakeLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every picker opens PopWinActivity with its list number as both the 'num' extra
                // and the request code. The numbers are 20 for showing, 21 for signing, 22 for
                // split ratio, 23 for split method, 24 for visibility and 125 for commission type.
                PW_NUM = 20;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择带看方");
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvParties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 21;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择签约方");
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvDividerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 22;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择分成比例");
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvDivideway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 23;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择分成方式");
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 24;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择公开方式");
                startActivityForResult(intent, PW_NUM);
            }
        });

        tvSelectFy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PW_NUM = 125;
                Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择分佣比例");
                startActivityForResult(intent, PW_NUM);
            }
        });

        edtCommissionRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped and non-numeric text is ignored. A value outside 0 to 100
                // only shows a warning, and a value inside that range triggers calcMinCommission.
                if (edtCommissionRate.getText().toString().trim() != null
                        && !"".equals(edtCommissionRate.getText().toString().trim())) {
                    try {
                        if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100
                                || Double.parseDouble(edtCommissionRate.getText().toString().trim()) < 0) {
                            showToast("请输入正确的佣金比例(0-100)");
                        } else {
                            calcMinCommission();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtRoyaltyRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the fee rate: a royalty rate between 0 and 100 recomputes the
                // minimum commission, and anything outside that range only warns.
                if (edtRoyaltyRate.getText().toString().trim() != null
                        && !"".equals(edtRoyaltyRate.getText().toString().trim())) {
                    try {
                        if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100
                                || Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) < 0) {
                            showToast("请输入正确的业务提成比例(0-100)");
                        } else {
                            calcMinCommission();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtMinCommission.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher only warns when the value is outside 0 to 1,000,000. It recomputes
                // nothing, so the value written by calcMinCommission does not feed back into
                // another calculation.
                if (edtMinCommission.getText().toString().trim() != null
                        && !"".equals(edtMinCommission.getText().toString().trim())) {
                    try {
                        if (Double.parseDouble(edtMinCommission.getText().toString().trim()) > 1000000
                                || Double.parseDouble(edtMinCommission.getText().toString().trim()) < 0) {
                            showToast("请输入正确的保低佣金(0.00-1000000.00)");
                        }
                    } catch (NumberFormatException e) {
                    }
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

    /**
     * Derives a suggested minimum commission from a base amount built from the intent extras, the
     * fee rate, the partner share in the split-ratio label and, for method '2', the royalty rate.
     * It writes the result into the minimum commission field, or clears the field when the result
     * is not positive. The COMM, PRICE and AGE extras must be present and numeric.
     */
    public void calcMinCommission() {
        int count = 0;
        double commrate = 0.00, royarate = 0.00;
        Bundle bundle = getIntent().getExtras();
        String str = bundle.getString("COMM");
        String price = bundle.getString("PRICE");
        String age = bundle.getString("AGE");
        // Both extras are truncated to int, so '2500.9' becomes 2500.
        int creage = (int) Double.parseDouble(age);
        int comm = (int) Double.parseDouble(str);
        LogCatUtils.i("=++=++=>>>", "=++=++=>>>" + str + "-" + price + "-" + age);

        // PRICE decides how the base is built. '2' uses COMM as it is, '1' multiplies it by AGE
        // and by 30, and '3' multiplies it by AGE. Any other value leaves the base at 0. For
        // example, COMM '3000', AGE '2' and PRICE '1' give 3000 × 2 × 30 = 180000.
        if ("2".equals(price)) {
            count = comm;
        } else if ("1".equals(price)) {
            count = comm * creage * 30;
        } else if ("3".equals(price)) {
            count = comm * creage;
        }

        // An empty or unparsable fee rate leaves commrate at 0, and the result then drops to 0.
        if (edtCommissionRate.getText().toString().trim() != null
                && !"".equals(edtCommissionRate.getText().toString().trim())) {
            try{
                commrate = Double.parseDouble(edtCommissionRate.getText().toString().trim());
            }catch (Exception e){

            }
        }

        // Method '1': the ratio label loses its suffix, and the number after the colon is the
        // partner share. With base 3000, fee rate 50 and a label '4:6', end is 6 and the result is
        // (int)(3000 × 50 × 6 / 1000.0) = 900.
        if ("1".equals(strDivideWay)) {
            String huaString = tvDividerate.getText().toString().trim();
            huaString = huaString.replace(" (发布方:合作方)", "");
            if (!"12".equals(strDivideRate)) {
                int rate = huaString.indexOf(":");
                if (!"".equals(huaString)) {
                    int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
                    count = (int) (count * commrate * end / 1000.0);
                }
            }
        } else if ("2".equals(strDivideWay)) {
            // Method '2' also applies the royalty rate. Base 3000, fee 50, royalty 40 and share 6
            // give (int)(3000 × 50 × 40 × 6 × 0.1 / 10000.0) = 360. An empty royalty leaves
            // royarate at 0, so the result is 0.
            String huaString = tvDividerate.getText().toString().trim();
            huaString = huaString.replace(" (发布方:合作方)", "");
            if (!"12".equals(strDivideRate)) {
                int rate = huaString.indexOf(":");
                LogCatUtils.i("===:::", "=====rate===>>>" + rate);
                if (!"".equals(huaString)) {
                    int end = Integer.parseInt(huaString.substring(rate + 1, huaString.length()));
                    if (!edtRoyaltyRate.getText().toString().trim().equals("")) {
                        royarate = Double.parseDouble(edtRoyaltyRate.getText().toString().trim());
                    }
                    count = (int) (count * commrate * royarate * end * 0.1 / 10000.0);
                }
            }
        } else {
            // With no split method chosen, the result is 0 and the field is cleared.
            count = 0;
        }

        try {
            // Setting this text fires the minimum commission watcher, which only checks the range.
            if (count > 0) {
                edtMinCommission.setText(count + "");
            } else {
                edtMinCommission.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the picks in a fixed order and returns the first failing message, or an empty string
     * when the form may be sent.
     */
    private String verifyData() {
        String msg = "";
        if (strTakeLook == null || "".equals(strTakeLook)) {
            msg = "请选择带看方";
        } else if (strParties == null || "".equals(strParties)) {
            msg = "请选择签约方";
        } else if (strDivideRate == null || "".equals(strDivideRate)) {
            msg = "请选择分成比例";
        } else if ("".equals(strDivideRate) || strDivideRate == null) {

        } else if ("12".equals(strDivideRate)) {
            if (edtMinCommission.getText().toString().trim().length() > 0 && edtMinCommission.getText().toString() != null) {
                if (tvPublic.getText().toString().trim().length() > 0 && tvPublic.getText().toString() != null) {

                } else {
                    msg = "请选择公开方式";
                }
            } else {
                msg = "请输入最低分佣";
            }
        } else if (tvDivideway.getText().toString().trim() == null
                || "".equals(tvDivideway.getText().toString().trim())) {
            msg = "请选择分成方式";
        } else if ("1".equals(strDivideWay)) {
            if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {
                if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
                    msg = "佣金比例不能大于100";
                }
            } else {
                msg = "请输入我方收取佣金比例";
            }
        } else if ("2".equals(strDivideWay)) {
            if (edtCommissionRate.getText().toString().trim().length() > 0 && edtCommissionRate.getText().toString() != null) {
                if (Double.parseDouble(edtCommissionRate.getText().toString().trim()) > 100) {
                    msg = "佣金比例不能大于100";
                } else {
                    if (edtRoyaltyRate.getText().toString().trim().length() > 0 && edtRoyaltyRate.getText().toString() != null) {
                        if (Double.parseDouble(edtRoyaltyRate.getText().toString().trim()) > 100) {
                            msg = "业务提成比例不能大于100";
                        }
                    } else {
                        msg = "请输入我的业务提成比例";
                    }
                }
            } else {
                msg = "请输入我方收取佣金比例";
            }
        }
        return msg;
    }

    /**
     * Posts the form to the city API. verifyData checks the minimum commission only for ratio
     * '12', so this guard covers the other ratios. The loading dialog stays up until one of the
     * response callbacks closes it.
     */
    public void httpClient() {
        if (edtMinCommission.getText().toString().trim() != null && !"".equals(edtMinCommission.getText().toString().trim())) {
            SimpleHUD.showLoadingMessage(FastFocusLeaseHourTwoActivity.this, "请稍后...", true);
            AsyncHttpClient clicent = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(FastFocusLeaseHourTwoActivity.this);
            // The comparator returns the same sign as obj1.compareTo(obj2), so the keys stay in
            // ascending natural order, e.g. apiname before app_key before cityid, when
            // encryptParames receives the map.
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    return -obj2.compareTo(obj1);
                }
            });
            map.put("apiname", hourParams);
            map.put("timestamp", System.currentTimeMillis() + "");
            map.put("app_key", ConstantsConfig.APP_KEY);
            map.put("cityid", ZFApplication.getInstance().cityId);
            // uid, ukey and code are added only when a non-empty uid is stored; ukey and code both
            // carry the stored code preference.
            if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                map.put("uid", mSharedPreferences.getString("uid", ""));
                map.put("ukey", mSharedPreferences.getString("code", ""));
                map.put("code", mSharedPreferences.getString("code", ""));
            }
            map.put("chid", id);
            map.put("rate", strDivideRate);
            map.put("mini", edtMinCommission.getText().toString().trim());
            map.put("visitor", strTakeLook);
            map.put("signatory", strParties);
            map.put("isnew", "1");
            // For ratio '12', way, fee_rate and agent_rate are left out. For other ratios, an
            // empty fee rate becomes '0' and goes out with two decimals.
            if (!"12".equals(strDivideRate)) {
                map.put("way", strDivideWay);
                String strCommissionRate = edtCommissionRate.getText().toString().trim();
                if("".equals(strCommissionRate)){
                    strCommissionRate = "0";
                }
                map.put("fee_rate", dfFormat.format(Double.parseDouble(strCommissionRate))+"");

                // agent_rate is sent only for methods other than '1', and only when the royalty
                // field has text.
                if (!"1".equals(strDivideWay)) {
                    if (edtRoyaltyRate.getText().toString().trim().length() > 0) {
                        String strRoyaltyRate = edtRoyaltyRate.getText().toString().trim();
                        if("".equals(strRoyaltyRate)){
                            strRoyaltyRate = "0";
                        }
                        map.put("agent_rate",  dfFormat.format(Double.parseDouble(strRoyaltyRate))+"");
                    }
                }
            }
            // Friend IDs are attached only when the visibility code is '2'.
            map.put("publicity", strPublic);
            if ("2".equals(strPublic)) {
                // In edit mode with no new pick, the friend list loaded in bindData is sent
                // unchanged.
                if ("1".equals(str) && (strID == null || "".equals(strID))) {
                    map.put("visiblefriends", visibleFriends);
                } else {
                    try {
                        // Otherwise the friend IDs from the picker are sent without their first
                        // character. If strID is null or empty the exception is swallowed
                        // and visiblefriends is not sent at all.
                        map.put("visiblefriends", strID.substring(1, strID.length()));
                    } catch (Exception e) {
                    }

                }
            }
            // encryptParames turns the sorted map into the request parameters; the persistent
            // cookie store is attached before the post.
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_CITY_API, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            // A network failure closes the loading dialog and shows the network
                            // message.
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            SimpleHUD.dismiss();
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            SimpleHUD.dismiss();
                            LogCatUtils.i("房源合作返回数据:::", "房源合作返回数据:" + response);
                            try {
                                // When issucc is true, edit mode shows a toast and closes the
                                // screen. Otherwise the response item is parsed into tempMap,
                                // housePublishStyle is set to '2', and the success screen opens.
                                // When issucc is false, the server's msg is shown. A response
                                // missing these keys is only logged.
                                if (response.getBoolean("issucc")) {
                                    if ("1".equals(str)) {
                                        showToast("修改成功");
                                        finish();
                                    } else {// 跳转到成功页面
                                        ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToMap(response.getString("item"));
                                        ZFApplication.getInstance().housePublishStyle = "2";
                                        openActivity(FastFocusHourSuccessActivity.class);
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
        // Branches on resultCode rather than requestCode, so each picker must return its list
        // number as the result code. A null data intent leaves every pick unchanged.
        String strFy = "";
        if (null != data) {
            switch (resultCode) {
                case 20:// 带看方
                    strTakeLook = data.getExtras().getString("Value");
                    tvTakeLook.setText(data.getExtras().getString("Name"));
                    break;
                case 21:// 签约方
                    strParties = data.getExtras().getString("Value");
                    tvParties.setText(data.getExtras().getString("Name"));
                    break;
                case 22:// 分成比例
                    strDivideRate = data.getExtras().getString("Value");
                    tvDividerate.setText(data.getExtras().getString("Name"));
                    // Ratio '12' hides every commission row, including the custom rate row and its
                    // divider. Other ratios show the fee and method rows, and show the royalty row
                    // according to the current method.
                    if ("12".equals(strDivideRate)) {
                        tvCommissionRate.setVisibility(View.GONE);
                        llCommissionRate.setVisibility(View.GONE);
                        tvLineDivideway.setVisibility(View.GONE);
                        llDivideway.setVisibility(View.GONE);
                        llYwRoyalty.setVisibility(View.GONE);
                        tvLineYwRoyalty.setVisibility(View.GONE);
                        llZdyFy.setVisibility(View.GONE);
                        tvLineZdyFy.setVisibility(View.GONE);
                    } else {
                        tvCommissionRate.setVisibility(View.VISIBLE);
                        llCommissionRate.setVisibility(View.VISIBLE);
                        tvLineDivideway.setVisibility(View.VISIBLE);
                        llDivideway.setVisibility(View.VISIBLE);
                        if (strDivideWay.equals("1"))
                        {
                            llYwRoyalty.setVisibility(View.GONE);
                        }else if(strDivideWay.equals("2"))
                        {
                            llYwRoyalty.setVisibility(View.VISIBLE);
                        }
                        tvLineYwRoyalty.setVisibility(View.VISIBLE);
                        tvLineZdyFy.setVisibility(View.GONE);
                    }
                    // Recomputed because the partner share in the new ratio label feeds into the
                    // minimum commission.
                    calcMinCommission();// 计算最低佣金
                    break;

                case 23:// 分成方式
                    strDivideWay = data.getExtras().getString("Value");
                    tvDivideway.setText(data.getExtras().getString("Name"));
                    // Method '1' hides the royalty row. Any other method shows it along with both
                    // dividers. The recompute below then uses the new formula.
                    if (strDivideWay.equals("1"))
                    {
                        llYwRoyalty.setVisibility(View.GONE);
                    }else
                    {
                        tvLineZdyFy.setVisibility(View.VISIBLE);
                        tvLineYwRoyalty.setVisibility(View.VISIBLE);
                        llYwRoyalty.setVisibility(View.VISIBLE);
                    }
                    calcMinCommission();// 计算最低佣金
                    break;

                case 24:// 公开方式
                    strPublic = data.getExtras().getString("Value");
                    tvPublic.setText(data.getExtras().getString("Name"));
                    // Choosing code '2' immediately opens the friends screen with request code 202
                    // so the user can pick who may see the listing.
                    if ("2".equals(strPublic)) {
                        PW_NUM = 202;
                        Intent intent = new Intent(FastFocusLeaseHourTwoActivity.this,PublicForFriendsActivity.class);
                        intent.putExtra("num", PW_NUM);
                        startActivityForResult(intent, PW_NUM);
                    }
                    break;

                case 202:// 指定好友返回
                    // Missing extras are only logged, which leaves the previous friendsLength or
                    // strID in place.
                    try {
                        friendsLength = data.getExtras().getString("friendsLength");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        strID = data.getExtras().getString("strID");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With friend IDs, the label shows how many were picked and styles the part
                    // after the first space. The strPublic declared next is a local that shadows
                    // the field, so the field keeps '2'. With no IDs, visibility falls back to
                    // fully public and code '1'.
                    if (!"".equals(strID) && strID != null) {
                        String numFriends = "(已选" + friendsLength + "人)";
                        String strPublic = "不完全公开(指定好友可见) " + numFriends;
                        index = strPublic.indexOf(" ");
                        tvPublic.setText(getClickableSpan(strPublic));
                    } else {
                        tvPublic.setText("完全公开(对所有人可见)");
                        strPublic = "1";
                    }
                    break;

                case 125://分佣比例
                    strFy = data.getExtras().getString("Value");
                    tvSelectFy.setText(data.getExtras().getString("Name"));

                    // Code '1' fills a fee rate of 100 and '2' fills 50, with the custom row
                    // hidden in both cases. Code '4' keeps the current rate and rows. Any other
                    // code clears the rate and shows the custom row. Each setText also fires the
                    // fee watcher before the recompute below.
                    if ("1".equals(strFy))
                    {
                        edtCommissionRate.setText("100");
                        llZdyFy.setVisibility(View.GONE);
                        tvLineZdyFy.setVisibility(View.GONE);
                    }else if ("2".equals(strFy))
                    {
                        edtCommissionRate.setText("50");
                        llZdyFy.setVisibility(View.GONE);
                        tvLineZdyFy.setVisibility(View.GONE);
                    }else if ("4".equals(strFy))
                    {
                    }else
                    {
                        tvLineYwRoyalty.setVisibility(View.VISIBLE);
                        edtCommissionRate.setText("");
                        llZdyFy.setVisibility(View.VISIBLE);
                        tvLineZdyFy.setVisibility(View.VISIBLE);
                    }
                    calcMinCommission();// 计算最低佣金
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Colours the text from the static index to the end in rgb(247, 73, 22) at 12 dp. Callers must
     * set index first; with index 13, the styled part of '不完全公开(指定好友可见) (已选3人)' is ' (已选3人)'.
     */
    private static SpannableString getClickableSpan(String str) {
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(null, index, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), index, spanableInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(12, true), index, spanableInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}
