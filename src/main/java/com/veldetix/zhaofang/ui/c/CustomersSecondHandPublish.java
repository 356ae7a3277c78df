/*
 * Collects the basic fields of a client demand record and posts them as the first publishing step,
 * for a resale buyer when the client type is "1" or a resale tenant when it is "3". onCreate reads
 * the client type and shows or hides the lease-only widgets to match. It then wires input checks
 * and picker launches, and fills the form from a record handed over through the ZFApplication
 * singleton when one is being edited. Picker screens report back through onActivityResult, which
 * stores the chosen codes in string fields and sometimes chains into a follow-up picker. On
 * submit, verifyData and then httpGetData check the form, build a key-sorted parameter map and
 * post it; a successful reply either closes the screen or opens the matching step-two screen.
 * Baseline strings captured while filling from an edited record let the back button and back key
 * ask before throwing changes away.
 */
package com.veldetix.zhaofang.ui.c;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.ScreenInfoData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.TempLateDescriptionActivity;
import com.veldetix.zhaofang.ui.b.TempLateLeaseDescriptionActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的发布客源基本信息页面（只保存二手房数据）
 *
 */

public class CustomersSecondHandPublish extends BaseActivity {

    /**
     * Divider that goes with llLeaseType; findViewById hides both for client type "1" and shows
     * both for type "3".
     */
    private View viewLineLease;

    /**
     * Built in initData with this activity as its context.
     */
    private ScreenInfoData screenInfo;

    /**
     * Row holding the lease type picker; it is required on submit only when clientLeasetype is
     * "3".
     */
    private LinearLayout llLeaseType;

    /**
     * The private "USER" preferences; httpGetData reads "uid" and "code" from it to add the login
     * keys to the request.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * pop 标记
     */
    private int PW_NUM;
    /**
     * 发布二手房接口
     */
    private String aPINameClientStepOneData = "agent.coop.client.pub.step1";

    /**
     * 区域Text
     */
    private TextView txtAreaName;
    /**
     * 房屋类型Text
     */
    private TextView txtHouseType;
    /**
     * 户型Text
     */
    private TextView txtRoomType;
    /**
     * 装修情况Text
     */
    private TextView txtRoomDecorate;
    /**
     * 租赁类型Text
     */
    private TextView txtLeaseType;
    /**
     * 标题Edit
     */
    private EditText etTitle;
    /**
     * 客户姓名Edit
     */
    private EditText etCustomerName;
    /**
     * 租售价格（0-0）Edit
     */
    private EditText etMinCash;
    /**
     * Upper bound of the price range; when focus leaves this field or on submit, the value in
     * etMinCash must not exceed it.
     */
    private EditText etMaxCash;
    /**
     * 面积（0-0）Edit
     */
    private EditText etMinArea;
    /**
     * Upper bound of the area range, paired with etMinArea by the same rule as the price fields.
     */
    private EditText etMaxArea;
    /**
     * 楼层（0-0）Edit
     */
    private EditText etLastFloor;
    /**
     * Highest floor, parsed as a whole number; on focus loss and on submit it must not be below
     * etLastFloor.
     */
    private EditText etHighestFloor;

    /**
     * 意向楼盘Edit
     */
    private EditText etWantFloor;
    /**
     * 描述Edit
     */
    private EditText etCustomerDesc;
    /**
     * 下一步Btn
     */
    private Button btnSubmit;
    /**
     * 区域参数
     */
    private String strArea = "", strAreaName = "", strBusinessArea = "", strBusinessAreaName = "",
            strPendingArea = "", strPendingAreaName = "",
            /** 房屋类型参数 **/
            strHouseType = "", strLeasePrice = "", strRooms = "", strHalls = "", strToilets = "", strLease = "1",
            /** 装修情况 **/
            strDeco = "", id = "",
            /** 客源分类 **/
            clientLeasetype = "";
    /**
     * 文本标识符
     */
    private String unit = "", strTitle = "",
            /** 客户名字姓名 **/
            strName = "",
            /** 最小， 最大资金 **/
            strMinCash = "", strMaxCash = "",
            /** 最小， 最大面积 **/
            strMinArea = "", strMaxArea = "",
            /** 户型 **/
            strRoomType = "",
            /** 装修 **/
            strDecoreateName = "",
            /** 最低 , 最高楼层 **/
            strLowerFloor = "", strHeightFloor = "", strRegionName = "",
            /** 租赁类型 **/
            strLeaseType = "", strWantFloor = "", description = "", strHouseTypeName = "",
            /** 最小资金，最大资金 **/
            minCash = "", maxCash = "",
            /** 最小面积, 最大面积 **/
            minArea = "", maxArea = "",
            /** 最低 楼层 * /最高楼层 **/
            minFloor = "", maxFloor = "", states = "";

    /**
     * 返回Btn
     */
    private Button butBack;
    /**
     * 标题Text
     */
    private TextView tvTitle;
    /**
     * 资金单位Text
     */
    private TextView txtCashUnit;
    /**
     * 租赁单位（万元，元）Text
     */
    private TextView txtCustomerPrice;


    /**
     * Holds the "HUA" intent extra read in initData.
     */
    private String strDeString = "";

    /**
     * 编辑传递数据
     */
    private Map<String, String> mapDetails;
    /**
     * Picture list taken from ZFApplication.tempPicMap in BindData; the global is reset to a new
     * empty list as soon as it is taken.
     */
    private ArrayList<Map<String, String>> detailsList;
    /**
     * 说明模板
     */
    private TextView tvTemplatedesc;
    /**
     * Copy of the untrimmed description taken as a template screen opens. onActivityResult writes
     * it back for request codes 1111 and 1113 before it looks at any returned template.
     */
    private String strDecribe = "";

    /**
     * Tapping it empties the description field.
     */
    private TextView tvClear;

    /**
     * The call order matters. initData must set clientLeasetype before findViewById uses it to
     * pick visibility. findViewById must bind the views before initView attaches listeners to
     * them. BindData runs last so it can write into the bound widgets and set the baseline strings
     * that the back checks compare against.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_second_hand);
        // Registers this screen in the application's shared activity list.
        ZFApplication.getInstance().activityList.add(this);

        initData();
        initBtnBack(this);
        findViewById();
        initView();
        BindData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        strDeString = getIntent().getStringExtra("HUA");
        // An empty id means a new record; BindData replaces it with the edited record's
        // Yj_Coop_ClientID.
        id = "";
        screenInfo = new ScreenInfoData(this);
        // The application-wide client type wins, and the "ClientType" extra is read only when the
        // global is null or empty. If the intent has no extras, or the key is absent, the
        // resulting NullPointerException is caught and printed, and clientLeasetype keeps whatever
        // it held.
        clientLeasetype = ZFApplication.getInstance().clientLeasetype;
        LogCatUtils.i("客源before：clientLeasetype：：", clientLeasetype + "");
        if (clientLeasetype == null || "".equals(clientLeasetype)) {
            try {
                clientLeasetype = getIntent().getExtras().get("ClientType").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogCatUtils.i("客源after：clientLeasetype：：", clientLeasetype + "");

    }

    /**
     * Binds the widgets and sets the lease-related layout from clientLeasetype, so initData must
     * have run first. Type "1" hides the lease type row and the price-unit label and shows the
     * fixed cash unit; type "3" does the opposite and presets the rent unit. Any other value
     * touches none of these four views, so they keep the layout's own visibility.
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        butBack = (Button) findViewById(R.id.btn_back);
        viewLineLease = findViewById(R.id.view_line_lease);
        llLeaseType = (LinearLayout) findViewById(R.id.ll_lease_type);
        txtLeaseType = (TextView) findViewById(R.id.txt_lease_type);
        txtCashUnit = (TextView) findViewById(R.id.txt_cash_unit);
        txtCustomerPrice = (TextView) findViewById(R.id.tv_customer_price);
        tvTemplatedesc = (TextView) findViewById(R.id.tv_templatedesc);
        tvClear = (TextView) findViewById(R.id.tv_c_clear);

        if ("1".equals(clientLeasetype)) {
            // 二手房
            llLeaseType.setVisibility(View.GONE);
            viewLineLease.setVisibility(View.GONE);
            txtCashUnit.setVisibility(View.VISIBLE);
            txtCustomerPrice.setVisibility(View.GONE);
        } else if ("3".equals(clientLeasetype)) {
            llLeaseType.setVisibility(View.VISIBLE);
            viewLineLease.setVisibility(View.VISIBLE);
            txtCashUnit.setVisibility(View.GONE);
            txtCustomerPrice.setVisibility(View.VISIBLE);
            // 默认选择元/月
            strLeasePrice = "2";
            txtCustomerPrice.setText("元/月");
        }

        /** 二手房 **/
        txtAreaName = (TextView) findViewById(R.id.txt_area_name);
        txtHouseType = (TextView) findViewById(R.id.txt_house_type);
        txtRoomType = (TextView) findViewById(R.id.txt_room_type);
        txtRoomDecorate = (TextView) findViewById(R.id.txt_room_decorate);
        etTitle = (EditText) findViewById(R.id.et_title);
        etCustomerName = (EditText) findViewById(R.id.et_customer_name);
        etMinCash = (EditText) findViewById(R.id.et_min_cash);
        etMaxCash = (EditText) findViewById(R.id.et_max_cash);
        etMinArea = (EditText) findViewById(R.id.et_min_area);
        etMaxArea = (EditText) findViewById(R.id.et_max_area);
        etLastFloor = (EditText) findViewById(R.id.et_last_floor);
        etHighestFloor = (EditText) findViewById(R.id.et_highest_floor);
        etWantFloor = (EditText) findViewById(R.id.et_want_floor);
        etCustomerDesc = (EditText) findViewById(R.id.et_customer_desc);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

    }

    /**
     * Registers range checks on each number field, runs the same checks once on whatever the
     * fields hold, and then attaches the picker, submit, back, template and clear handlers.
     */
    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.customer_title));
        try {
            // STATES "1" marks an edit of an existing record: the button reads 提交 and a successful
            // post just closes this screen. Any other value shows 提交,进入下一步 and leads on to step
            // two. With no extras the exception is caught and states stays ""; a missing key sets
            // it to null. Both count as not "1".
            states = getIntent().getExtras().getString("STATES");
            if ("1".equals(states)) {
                btnSubmit.setText("提交");
            } else {
                btnSubmit.setText("提交,进入下一步");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All ten edit fields are passed to setOnTouchListener together.
        EditText[] editTexts = {
                // 二手房
                etTitle, etCustomerName, etMinCash, etMaxCash, etMinArea, etMaxArea, etLastFloor, etHighestFloor,
                etWantFloor, etCustomerDesc};
        setOnTouchListener(editTexts);

        /** 资金价格输入监听 **/
        etMinCash.addTextChangedListener(new TextWatcher() {
            // Checks the minimum price on every edit but only warns; the text is never changed or
            // rejected. Empty text and a lone "." are skipped because Double.parseDouble would
            // throw on them. Anything below 0.0000001 or above 10000000 shows a toast: "0" warns,
            // while "0.5" and "9000000" pass.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etMinCash.getText().toString().trim() != null
                        && !"".equals(etMinCash.getText().toString().trim())
                        && !".".equals(etMinCash.getText().toString().trim())) {

                    if (Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001
                            || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000) {
                        showToast("请输入正确的最少资金");
                        return;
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
        /** 资金价格输入监听 **/
        etMaxCash.addTextChangedListener(new TextWatcher() {
            // Same rule as the minimum price: skip empty text or ".", and warn outside 0.0000001
            // to 10000000, so "20000000" shows 请输入正确的最多资金.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etMaxCash.getText().toString().trim() != null && !"".equals(etMaxCash.getText().toString().trim())
                        && !".".equals(etMaxCash.getText().toString().trim())) {

                    if (Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001
                            || Double.parseDouble(etMaxCash.getText().toString().trim()) > 10000000) {
                        showToast("请输入正确的最多资金");
                        return;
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
        /** 面积输入监听 **/
        etMinArea.addTextChangedListener(new TextWatcher() {
            // Minimum area uses the price limits: empty text and "." are skipped, and a value
            // outside 0.0000001 to 10000000 warns.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etMinArea.getText().toString().trim() != null
                        && !"".equals(etMinArea.getText().toString().trim())
                        && !".".equals(etMinArea.getText().toString().trim())) {

                    if (Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001
                            || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000) {
                        showToast("请输入正确的最小面积");
                        return;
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
        /** 面积输入监听 **/
        etMaxArea.addTextChangedListener(new TextWatcher() {
            // Maximum area uses the same skip rules and limits as the minimum area.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etMaxArea.getText().toString().trim() != null
                        && !"".equals(etMaxArea.getText().toString().trim())
                        && !".".equals(etMaxArea.getText().toString().trim())) {

                    if (Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001
                            || Double.parseDouble(etMaxArea.getText().toString().trim()) > 10000000) {
                        showToast("请输入正确的最大面积");
                        return;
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
        /** 楼层输入监听 **/
        etLastFloor.addTextChangedListener(new TextWatcher() {
            // Floors are parsed as whole numbers, so only empty text is skipped. The warning fires
            // below 0 or above 1000; "0" and "1000" both pass here, although the focus check
            // rejects "1000" and submit rejects "0".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLastFloor.getText().toString().trim() != null
                        && !"".equals(etLastFloor.getText().toString().trim())) {

                    if (Integer.parseInt(etLastFloor.getText().toString().trim()) < 0
                            || Integer.parseInt(etLastFloor.getText().toString().trim()) > 1000) {
                        showToast("请输入正确的最低楼层");
                        return;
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
        /** 楼层输入监听 **/
        etHighestFloor.addTextChangedListener(new TextWatcher() {
            // Same whole-number test for the highest floor: warn below 0 or above 1000.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etHighestFloor.getText().toString().trim() != null
                        && !"".equals(etHighestFloor.getText().toString().trim())) {

                    if (Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0
                            || Integer.parseInt(etHighestFloor.getText().toString().trim()) > 1000) {
                        showToast("请输入正确的最高楼层");
                        return;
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

        /** 资金焦点监听 **/
        etMinCash.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Repeats the minimum price range test when focus leaves the field; empty text is
            // skipped, so leaving the field blank gives no warning.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etMinCash.getText().toString().trim() != null
                            && !"".equals(etMinCash.getText().toString().trim())) {
                        if (Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001
                                || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000) {
                            showToast("请输入正确的最少资金");
                            return;
                        }
                    }
                }
            }
        });

        etMaxCash.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // On focus loss the maximum price is range-checked first, and the pair is compared
            // only if it is in range and the minimum is filled. For example, min "300" with max
            // "200" gives 300 > 200 and shows 请输入正确的计划资金, while equal values such as "200" and
            // "200" pass.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etMaxCash.getText().toString().trim() != null
                            && !"".equals(etMaxCash.getText().toString().trim())) {
                        if (Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001
                                || Double.parseDouble(etMaxCash.getText().toString().trim()) > 10000000) {
                            showToast("请输入正确的最多资金");
                            return;
                        } else if (etMinCash.getText().toString().trim() != null
                                && !"".equals(etMinCash.getText().toString().trim())) {
                            // 最少资金大于最多资金
                            if (Double.parseDouble(etMinCash.getText().toString().trim()) > Double
                                    .parseDouble(etMaxCash.getText().toString().trim())) {
                                showToast("请输入正确的计划资金");
                                return;
                            }
                        }
                    }
                }
            }
        });

        /** 面积焦点监听 **/
        etMinArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Minimum area range test when focus leaves, with the same 0.0000001 to 10000000
            // limits.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etMinArea.getText().toString().trim() != null
                            && !"".equals(etMinArea.getText().toString().trim())) {
                        if (Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001
                                || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000) {
                            showToast("请输入正确的最小面积");
                            return;
                        }
                    }
                }
            }
        });

        etMaxArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Maximum area on focus loss: range test first, then, if the minimum is filled, min
            // "150" with max "90" shows 请输入正确的意向面积.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etMaxArea.getText().toString().trim() != null
                            && !"".equals(etMaxArea.getText().toString().trim())) {
                        if (Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001
                                || Double.parseDouble(etMaxArea.getText().toString().trim()) > 10000000) {
                            showToast("请输入正确的最大面积");
                            return;
                        } else if (etMinArea.getText().toString().trim() != null
                                && !"".equals(etMinArea.getText().toString().trim())) {
                            // 最小面积大于最大面积
                            if (Double.parseDouble(etMinArea.getText().toString().trim()) > Double
                                    .parseDouble(etMaxArea.getText().toString().trim())) {
                                showToast("请输入正确的意向面积");
                                return;
                            }
                        }
                    }
                }
            }
        });

        /** 楼层焦点监听 **/
        etLastFloor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // On focus loss the lowest floor must be from 0 to 999; unlike the text watcher, the
            // >= test rejects "1000" here.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLastFloor.getText().toString().trim() != null
                            && !"".equals(etLastFloor.getText().toString().trim())) {
                        if (Integer.parseInt(etLastFloor.getText().toString().trim()) < 0
                                || Integer.parseInt(etLastFloor.getText().toString().trim()) >= 1000) {
                            showToast("请输入正确的最低楼层");
                            return;
                        }
                    }
                }
            }
        });

        etHighestFloor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            // Highest floor on focus loss: whole number from 0 to 999, then, if the lowest floor
            // is filled, the two are compared as doubles, so lowest "12" with highest "8" shows
            // 请输入正确的楼层.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etHighestFloor.getText().toString().trim() != null
                            && !"".equals(etHighestFloor.getText().toString().trim())) {
                        if (Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0
                                || Integer.parseInt(etHighestFloor.getText().toString().trim()) >= 1000) {
                            showToast("请输入正确的最高楼层");
                            return;
                        } else if (etLastFloor.getText().toString().trim() != null
                                && !"".equals(etLastFloor.getText().toString().trim())) {
                            // 最低楼层大于最高楼层
                            if (Double.parseDouble(etLastFloor.getText().toString().trim()) > Double
                                    .parseDouble(etHighestFloor.getText().toString().trim())) {
                                showToast("请输入正确的楼层");
                                return;
                            }
                        }
                    }
                }
            }
        });

        // Runs once during setup on whatever the fields hold at that moment, before BindData fills
        // them. It copies in-range values into minCash through maxFloor. Any failing check returns
        // from initView, which skips every listener registered after this point.
        if (etMinCash.getText().toString().trim() != null && !"".equals(etMinCash.getText().toString().trim())) {
            if (Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001
                    || Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000) {
                showToast("请输入正确的最少资金");
                return;
            } else {
                minCash = etMinCash.getText().toString().trim();
            }
        }
        if (etMaxCash.getText().toString().trim() != null && !"".equals(etMaxCash.getText().toString().trim())) {
            if (Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001
                    || Double.parseDouble(etMaxCash.getText().toString().trim()) > 10000000) {
                showToast("请输入正确的最多资金");
                return;
            } else {
                maxCash = etMaxCash.getText().toString().trim();
            }
        }
        if (etMinArea.getText().toString().trim() != null && !"".equals(etMinArea.getText().toString().trim())) {
            if (Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001
                    || Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000) {
                showToast("请输入正确的最小面积");
                return;
            } else {
                minArea = etMinArea.getText().toString().trim();
            }
        }
        if (etMaxArea.getText().toString().trim() != null && !"".equals(etMaxArea.getText().toString().trim())) {
            if (Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001
                    || Double.parseDouble(etMaxArea.getText().toString().trim()) > 10000000) {
                showToast("请输入正确的最大面积");
                return;
            } else {
                maxArea = etMaxArea.getText().toString().trim();
            }
        }
        if (etLastFloor.getText().toString().trim() != null && !"".equals(etLastFloor.getText().toString().trim())) {
            if (Integer.parseInt(etLastFloor.getText().toString().trim()) < 0
                    || Integer.parseInt(etLastFloor.getText().toString().trim()) > 1000) {
                showToast("请输入正确的最低楼层");
                return;
            } else {
                minFloor = etLastFloor.getText().toString().trim();
            }
        }
        if (etHighestFloor.getText().toString().trim() != null
                && !"".equals(etHighestFloor.getText().toString().trim())) {
            if (Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0
                    || Integer.parseInt(etHighestFloor.getText().toString().trim()) > 1000) {
                showToast("请输入正确的最高楼层");
                return;
            } else {
                maxFloor = etHighestFloor.getText().toString().trim();
            }
        }

        // Each picker tap stores its number in PW_NUM and passes it both as the "num" extra and as
        // the request code. Number 10 starts the area step; its result chains into picker 101 for
        // the business area.
        txtAreaName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 10;
                Intent intent = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择区域");
                startActivityForResult(intent, PW_NUM);
            }
        });

        // Number 11 picks the house type; case 11 in onActivityResult stores the code in
        // strHouseType and shows the name.
        txtHouseType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 11;
                Intent intent = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "房屋类型");
                startActivityForResult(intent, PW_NUM);
            }
        });

        // Number 12 starts a three-step room chain: rooms (12), halls (121) and toilets (122).
        // Each step sends "no" 30 and its own unit word in "desc".
        txtRoomType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 12;
                Intent intent = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("no", 30);
                intent.putExtra("desc", "室");
                intent.putExtra("title", "选择户型");
                startActivityForResult(intent, PW_NUM);
            }
        });

        // Number 14 picks the decoration state; the result sets strDeco and the label.
        txtRoomDecorate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 14;
                Intent intent = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择装修状况");
                startActivityForResult(intent, PW_NUM);
            }
        });

        // Number 26 picks the lease type; the result replaces strLease, which starts as "1".
        txtLeaseType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 26;
                Intent intent = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择租赁类型");
                startActivityForResult(intent, PW_NUM);
            }
        });

        // verifyData returns the first missing-field message, or "" when everything is filled.
        // Only then is the loading HUD shown and httpGetData called. Every early return in
        // httpGetData and both response handlers dismiss that HUD.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msg = verifyData();

                if ("".equals(msg)) {
                    SimpleHUD.showLoadingMessage(CustomersSecondHandPublish.this, "请稍后...", true);
                    // 提交,进入下一步
                    httpGetData();
                } else {
                    showToast(msg);
                }

            }
        });

        // Compares each baseline string set in BindData with the current widget text. For a new
        // record every baseline is "", so any filled field or picked label counts as a change. If
        // nothing differs the screen closes at once; otherwise a dialog asks, and only its confirm
        // button finishes.
        butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (strTitle.equals(etTitle.getText().toString().trim())
                        && strName.equals(etCustomerName.getText().toString().trim())
                        && strRegionName.equals(txtAreaName.getText().toString().trim())
                        && strMinCash.equals(etMinCash.getText().toString().trim())
                        && strMaxCash.equals(etMaxCash.getText().toString().trim())
                        && strLeaseType.equals(txtLeaseType.getText().toString().trim())
                        && strMinArea.equals(etMinArea.getText().toString().trim())
                        && strMaxArea.equals(etMaxArea.getText().toString().trim())
                        && strHouseTypeName.equals(txtHouseType.getText().toString().trim())
                        && strRoomType.equals(txtRoomType.getText().toString().trim())
                        && strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
                        && strLowerFloor.equals(etLastFloor.getText().toString().trim())
                        && strHeightFloor.equals(etHighestFloor.getText().toString().trim())
                        && strWantFloor.equals(etWantFloor.getText().toString().trim())
                        && description.equals(etCustomerDesc.getText().toString().trim())) {
                    finish();
                } else {
                    SimpleAlert.Builder builder = new SimpleAlert.Builder(CustomersSecondHandPublish.this);
                    builder.setTitle("提示");
                    builder.setMessage("您的信息已修改，确定返回?");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomersSecondHandPublish.this.finish();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Opens the template screen that matches the client type and passes the current trimmed
        // description: request code 1111 for type "1" and 1113 for type "3". Any other type does
        // nothing. The two screens take different bundle keys, STAT/STYPE versus STA/LEASE.
        tvTemplatedesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 二手房
                if ("1".equals(clientLeasetype)) {
                    Intent intent = new Intent(CustomersSecondHandPublish.this, TempLateDescriptionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("STAT", "12");
                    bundle.putString("STYPE", "client");
                    if (etCustomerDesc.getText().toString().trim() != null) {
                        bundle.putString("strDecribe", etCustomerDesc.getText().toString().trim());
                    } else {
                        bundle.putString("strDecribe", "");
                    }
                    intent.putExtras(bundle);
                    strDecribe = etCustomerDesc.getText().toString();
                    startActivityForResult(intent, 1111);
                    // The description is cleared as soon as the template screen opens, after its
                    // text was passed along as strDecribe. It is restored from strDecribe when the
                    // template screen returns, and replaced if it returns data2, or data3 in the
                    // lease flow.
                    etCustomerDesc.setText("");
                } else if ("3".equals(clientLeasetype)) {
                    // 二手房租赁
                    Intent intent = new Intent(CustomersSecondHandPublish.this, TempLateLeaseDescriptionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("STA", "13");
                    bundle.putString("LEASE", "client");
                    if (etCustomerDesc.getText().toString().trim() != null) {
                        bundle.putString("strDecribe", etCustomerDesc.getText().toString().trim());
                    } else {
                        bundle.putString("strDecribe", "");
                    }
                    intent.putExtras(bundle);
                    strDecribe = etCustomerDesc.getText().toString();
                    startActivityForResult(intent, 1113);
                    etCustomerDesc.setText("");
                }
            }
        });


        // Clears only when the trimmed text is non-empty, so a whitespace-only description is left
        // as it is.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(etCustomerDesc.getText().toString().trim())) {
                    etCustomerDesc.setText("");
                }
            }
        });
    }


    /**
     * 提交客源信息
     */
    protected void httpGetData() {

        // Rechecks the fields in display order and stops at the first problem, showing a toast and
        // dismissing the HUD that the submit handler opened. Price and area limits here are wider
        // than the listeners' limits: values up to 100000000 pass, so "50000000" is accepted here
        // even though the input listeners warn on it.
        if (etTitle.getText().toString().trim() == null || "".equals(etTitle.getText().toString().trim())) {
            // 标题
            showToast("请输入标题");
            SimpleHUD.dismiss();
            return;
        }
        String title = etTitle.getText().toString().trim();

        if (etCustomerName.getText().toString().trim() == null
                || "".equals(etCustomerName.getText().toString().trim())) {
            // 客户姓名
            showToast("请输入客户姓名");
            SimpleHUD.dismiss();
            return;
        }
        String customerName = etCustomerName.getText().toString().trim();

        // 资金
        if (etMinCash.getText().toString().trim() == null || "".equals(etMinCash.getText().toString().trim())) {
            showToast("请输入最少资金");
            SimpleHUD.dismiss();
            return;
        } else if (Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001
                || Double.parseDouble(etMinCash.getText().toString().trim()) > 100000000) {
            showToast("请输入正确的最少资金");
            SimpleHUD.dismiss();
            return;
        } else {
            minCash = etMinCash.getText().toString().trim();
        }

        // 租赁类型
        if ("3".equals(clientLeasetype)) {
            // 二手房租赁 价格
            if (txtLeaseType.getText().toString().trim() == null
                    || "".equals(txtLeaseType.getText().toString().trim())) {
                showToast("请选择租赁类型");
                SimpleHUD.dismiss();
                return;
            }
        }

        if (etMaxCash.getText().toString().trim() == null || "".equals(etMaxCash.getText().toString().trim())) {
            showToast("请输入最多资金");
            SimpleHUD.dismiss();
            return;
        } else if (Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001
                || Double.parseDouble(etMaxCash.getText().toString().trim()) > 100000000) {
            showToast("请输入正确的最多资金");
            SimpleHUD.dismiss();
            return;
        } else {
            maxCash = etMaxCash.getText().toString().trim();
        }

        // The pair check runs only after both prices have passed their own tests; min "500" with
        // max "300" stops with 请输入正确的资金.
        if (minCash != null && !"".equals(minCash) && Double.parseDouble(minCash) > Double.parseDouble(maxCash)) {
            showToast("请输入正确的资金");
            SimpleHUD.dismiss();
            return;
        }

        // 意向面积
        if (etMinArea.getText().toString().trim() == null || "".equals(etMinArea.getText().toString().trim())) {
            showToast("请输入最小面积");
            SimpleHUD.dismiss();
            return;
        } else if (Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001
                || Double.parseDouble(etMinArea.getText().toString().trim()) > 100000000) {
            showToast("请输入正确的最小面积");
            SimpleHUD.dismiss();
            return;
        } else {
            minArea = etMinArea.getText().toString().trim();
        }

        if (etMaxArea.getText().toString().trim() == null || "".equals(etMaxArea.getText().toString().trim())) {
            showToast("请输入最大面积");
            SimpleHUD.dismiss();
            return;
        } else if (Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001
                || Double.parseDouble(etMaxArea.getText().toString().trim()) > 100000000) {
            showToast("请输入正确的最大面积");
            SimpleHUD.dismiss();
            return;
        } else {
            maxArea = etMaxArea.getText().toString().trim();
        }

        // Same ordering rule for areas: min "120" with max "90" stops here with 请输入正确的面积.
        if (etMinArea != null && !"".equals(etMinArea) && Double.parseDouble(minArea) > Double.parseDouble(maxArea)) {
            showToast("请输入正确的面积");
            SimpleHUD.dismiss();
            return;
        }

        // 户型
        if (strRooms == null || "".equals(strRooms)) {
            showToast("请选择户型");
            SimpleHUD.dismiss();
            return;
        }

        // 装修
        if (strDeco == null || "".equals(strDeco)) {
            showToast("请选择装修情况");
            SimpleHUD.dismiss();
            return;
        }

        // 楼层
        if (etLastFloor.getText().toString().trim() == null || "".equals(etLastFloor.getText().toString().trim())) {
            showToast("请输入最低楼层");
            SimpleHUD.dismiss();
            return;
        } else if (Integer.parseInt(etLastFloor.getText().toString().trim()) < 0.0000001
                || Integer.parseInt(etLastFloor.getText().toString().trim()) > 1000) {
            showToast("请输入正确的最低楼层");
            SimpleHUD.dismiss();
            return;
        } else {
            minFloor = etLastFloor.getText().toString().trim();
        }

        if (etHighestFloor.getText().toString().trim() == null
                || "".equals(etHighestFloor.getText().toString().trim())) {
            showToast("请输入最高楼层");
            SimpleHUD.dismiss();
            return;
        } else if (Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0.0000001
                || Integer.parseInt(etHighestFloor.getText().toString().trim()) > 1000) {
            showToast("请输入正确的最高楼层");
            SimpleHUD.dismiss();
            return;
        } else {
            maxFloor = etHighestFloor.getText().toString().trim();
        }

        // Both floors have passed the whole-number test above, which accepts 1 to 1000; "0" fails
        // the < 0.0000001 comparison even though the input listeners accept it. A lowest floor
        // above the highest, such as 12 over 8, stops here.
        if (minFloor != null && !"".equals(minFloor) && Integer.parseInt(minFloor) > Integer.parseInt(maxFloor)) {
            showToast("请输入正确的楼层");
            SimpleHUD.dismiss();
            return;
        }

        // 意向楼盘
        if (etWantFloor.getText().toString().trim().length() <= 0) {
            showToast("请输入意向楼盘");
            SimpleHUD.dismiss();
            return;
        }
        String wantFloor = etWantFloor.getText().toString().trim();

        // The description is optional and is sent as trimmed text, which may be empty.
        String customerDesc = etCustomerDesc.getText().toString().trim();

        // 传参
        AsyncHttpClient clicent = new AsyncHttpClient();

        // Cookies go into a PersistentCookieStore built on this context, which is attached to the
        // client just before the post.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        // The comparator returns -(obj2.compareTo(obj1)), which has the same sign as
        // obj1.compareTo(obj2), so keys stay in ascending string order. For example, "apiname"
        // comes before "app_key" because 'i' sorts before 'p'. HttpParamesEncrypt.encryptParames
        // receives this sorted map.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", aPINameClientStepOneData);
        // The request time in milliseconds, as text.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);

        // Login keys are added only when a non-empty uid is stored; "ukey" and "code" both carry
        // the stored "code" value.
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }

        // id is "" for a new record and the edited record's Yj_Coop_ClientID otherwise; the same
        // value is also sent as yj_ku_clientid.
        map.put("id", id);
        map.put("title", title);
        map.put("name", customerName);
        // The phone number comes from the application object, not from the form.
        map.put("phone", ZFApplication.getInstance().userPhone);
        map.put("yj_ku_clientid", id);
        map.put("house", wantFloor);
        map.put("description", customerDesc);
        map.put("min_total_price", minCash);
        map.put("max_total_price", maxCash);
        map.put("min_area", minArea);
        map.put("max_area", maxArea);
        map.put("min_floor", minFloor);
        map.put("max_floor", maxFloor);
        // need_type carries clientLeasetype unchanged.
        map.put("need_type", clientLeasetype);
        map.put("hage", "0");

        // These are picker codes, not labels: strArea and strBusinessArea from the area chain,
        // strRooms from the room chain, strDeco, strLease (preset "1" and replaced by the lease
        // picker or by BindData) and strHouseType.
        map.put("range", strArea);
        map.put("room", strRooms);
        map.put("region", strBusinessArea);
        map.put("decoration", strDeco);
        map.put("leasetype", strLease);
        map.put("roomtype", strHouseType);

        map.put("isnew", "1");

        // Parameters are built from the complete map, so every key must be in place before this
        // call.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);// 返回的数据自动带回cookie
        // On failure the HUD closes and the network-state message is shown; the form stays as it
        // was.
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
                LogCatUtils.i("发布客源:::", "发布客源:" + response);
                try {
                    if (response.getBoolean("issucc")) {

                        ZFApplication.getInstance().tempStr = response.getString("id");

                        if ("1".equals(states)) {
                            showToast("修改成功");
                            finish();
                        } else {
                            // 返回ID传递下一界面
                            ZFApplication.getInstance().tempStr = response.getString("id");

                            if ("1".equals(clientLeasetype)) {
                                // 二手房
                                openActivity(CustomersSecondHandPublishStupTwoActivity.class);
                            } else if ("3".equals(clientLeasetype)) {
                                // 二手房租赁
                                openActivity(CustomersLeaseSecondHandPublishStupTwoActivity.class);
                            }
                        }
                        LogCatUtils.i("发布客源已经成功:ok", "发布客源已经成功:ok");
                    } else {
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads an edited record handed over in ZFApplication.tempMap and tempPicMap, then replaces
     * both globals with new empty containers so the same data is not picked up again. Fields are
     * filled only when the map has a "Title" key. Each filled value is also stored as a baseline
     * string that the back handlers compare with the widgets.
     */
    @SuppressWarnings("unchecked")
    private void BindData() {
        // 编辑传递的信息
        mapDetails = ZFApplication.getInstance().tempMap;
        LogCatUtils.i("Client:1234:::", "Client:1234:" + mapDetails);
        ZFApplication.getInstance().tempMap = new HashMap<String, String>();
        detailsList = ZFApplication.getInstance().tempPicMap;
        ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();

        if (mapDetails != null) {
            // 编辑带出来的数据
            if (mapDetails.get("Title") != null) {
                // Keeps the record id so httpGetData sends it as both id and yj_ku_clientid.
                id = mapDetails.get("Yj_Coop_ClientID");
                // 标题
                if (mapDetails.get("Title") != null && !"".equals(mapDetails.get("Title"))) {
                    etTitle.setText(mapDetails.get("Title"));
                    strTitle = mapDetails.get("Title");
                }

                // 客户名字
                if (mapDetails.get("Name") != null && !"".equals(mapDetails.get("Name"))) {
                    etCustomerName.setText(mapDetails.get("Name"));
                    strName = mapDetails.get("Name");
                }

                // 区域 商圈
                if (mapDetails.get("RangeName") != null && !"".equals(mapDetails.get("RangeName"))
                        && mapDetails.get("RegionName") != null && !"".equals(mapDetails.get("RegionName"))) {
                    // The area label and its baseline are set only when both names are present,
                    // joined by one space, the same form onActivityResult writes after a
                    // business-area pick. The Range and Region codes below are copied either way.
                    txtAreaName.setText(new StringBuilder().append(mapDetails.get("RangeName")).append(" ")
                            .append(mapDetails.get("RegionName")).toString());
                    strRegionName = new StringBuilder().append(mapDetails.get("RangeName")).append(" ")
                            .append(mapDetails.get("RegionName")).toString();
                }
                strArea = mapDetails.get("Range");
                strBusinessArea = mapDetails.get("Region");

                // 价格
                if (mapDetails.get("Min_Total_Price") != null && !"".equals(mapDetails.get("Min_Total_Price"))) {
                    etMinCash.setText(mapDetails.get("Min_Total_Price"));
                    strMinCash = mapDetails.get("Min_Total_Price");
                }
                if (mapDetails.get("Max_Total_Price") != null && !"".equals(mapDetails.get("Max_Total_Price"))) {
                    etMaxCash.setText(mapDetails.get("Max_Total_Price"));
                    strMaxCash = mapDetails.get("Max_Total_Price");
                }

                // 房屋类型
                txtHouseType.setText(mapDetails.get("Room_TypeName"));
                // The house type code is copied even when empty, in which case verifyData asks for
                // a pick.
                strHouseType = mapDetails.get("Room_Type");
                if (mapDetails.get("Room_TypeName") != null && !"".equals(mapDetails.get("Room_TypeName"))) {
                    strHouseTypeName = mapDetails.get("Room_TypeName");
                }

                // 面积最大，最小
                if (mapDetails.get("Min_Area") != null && !"".equals(mapDetails.get("Min_Area"))) {
                    etMinArea.setText(mapDetails.get("Min_Area"));
                    strMinArea = mapDetails.get("Min_Area");
                }

                if (mapDetails.get("Max_Area") != null && !"".equals(mapDetails.get("Max_Area"))) {
                    etMaxArea.setText(mapDetails.get("Max_Area"));
                    strMaxArea = mapDetails.get("Max_Area");
                }
                // 户型
                if (mapDetails.get("Room") != null && !"".equals(mapDetails.get("Room"))) {

                    // 厅
                    if (mapDetails.get("Halls") != null && !"".equals(mapDetails.get("Halls"))) {
                        // 卫
                        if (mapDetails.get("Toilets") != null && !"".equals(mapDetails.get("Toilets"))) {
                            // Builds the room label from whichever parts exist: Room "3", Halls
                            // "2", Toilets "1" gives 3室2厅1卫; without toilets it is 3室2厅, and
                            // without halls just 3室. Halls are read only when Room is present, and
                            // toilets only when both are.
                            txtRoomType.setText(new StringBuilder().append(mapDetails.get("Room")).append("室")
                                    .append(mapDetails.get("Halls")).append("厅").append(mapDetails.get("Toilets"))
                                    .append("卫").toString());
                            strRoomType = new StringBuilder().append(mapDetails.get("Room")).append("室")
                                    .append(mapDetails.get("Halls")).append("厅").append(mapDetails.get("Toilets"))
                                    .append("卫").toString();
                            strToilets = mapDetails.get("Toilets");
                        } else {
                            txtRoomType.setText(new StringBuilder().append(mapDetails.get("Room")).append("室")
                                    .append(mapDetails.get("Halls")).append("厅").toString());
                            strRoomType = new StringBuilder().append(mapDetails.get("Room")).append("室")
                                    .append(mapDetails.get("Halls")).append("厅").toString();
                        }
                        strHalls = mapDetails.get("Halls");
                    } else {
                        txtRoomType.setText(new StringBuilder().append(mapDetails.get("Room")).append("室").toString());
                        strRoomType = new StringBuilder().append(mapDetails.get("Room")).append("室").toString();
                    }
                    // Setting strRooms marks the room type as chosen for verifyData and is sent as
                    // "room".
                    strRooms = mapDetails.get("Room");
                }
                // 装修情况
                strDeco = mapDetails.get("Decoration");
                // The decoration code was copied just above even when absent; the name fills the
                // label and the baseline only when non-empty.
                if (mapDetails.get("DecorationName") != null && !"".equals(mapDetails.get("DecorationName"))) {
                    txtRoomDecorate.setText(mapDetails.get("DecorationName"));
                    strDecoreateName = mapDetails.get("DecorationName");
                }
                // 最小最大楼层
                if (mapDetails.get("Min_Floor") != null && !"".equals(mapDetails.get("Min_Floor"))
                        && !"0".equals(mapDetails.get("Min_Floor"))) {
                    // A floor of "0" counts as unset, so the field stays empty and must be filled
                    // before submit.
                    etLastFloor.setText(mapDetails.get("Min_Floor"));
                    strLowerFloor = mapDetails.get("Min_Floor");
                }

                if (mapDetails.get("Max_Floor") != null && !"".equals(mapDetails.get("Max_Floor"))
                        && !"0".equals(mapDetails.get("Max_Floor"))) {
                    etHighestFloor.setText(mapDetails.get("Max_Floor"));
                    strHeightFloor = mapDetails.get("Max_Floor");
                }

                // 租赁类型
                strLease = mapDetails.get("Lease_Type");
                // strLease takes the record's Lease_Type as it is; Map.get gives null when the key
                // is absent.
                if (mapDetails.get("Lease_TypeName") != null && !"".equals(mapDetails.get("Lease_TypeName"))) {
                    txtLeaseType.setText(mapDetails.get("Lease_TypeName"));
                    strLeaseType = mapDetails.get("Lease_TypeName");
                }

                // 意向楼盘
                if (mapDetails.get("House") != null && !"".equals(mapDetails.get("House"))) {
                    etWantFloor.setText(mapDetails.get("House"));
                    strWantFloor = mapDetails.get("House");
                }
                // 输入的资金类型 万元 元
                if (mapDetails.get("Need_Type") != null && !"".equals(mapDetails.get("Need_Type"))) {
                    // For lease records (Need_Type "3") the price label shows the stored UnitName
                    // and unit keeps its code; resale records (Need_Type "1") show 万元.
                    if ("3".equals(mapDetails.get("Need_Type"))) {
                        txtCustomerPrice.setText(mapDetails.get("UnitName"));
                        unit = mapDetails.get("Unit");
                    } else if ("1".equals(mapDetails.get("Need_Type"))) {
                        txtCustomerPrice.setText("万元");
                    }
                }

                // 描述
                if (mapDetails.get("Description") != null && !"".equals(mapDetails.get("Description"))) {
                    // The description baseline is set only when the record has non-empty text, so
                    // an empty record description compares against "".
                    etCustomerDesc.setText(mapDetails.get("Description"));
                    description = mapDetails.get("Description");
                }
            }
        }

    }

    /**
     * 验证非空
     */
    private String verifyData() {
        // Checks only that fields are filled or picked, in on-screen order, and returns the first
        // message; "" means everything is present. Unlike httpGetData, it also requires an area
        // with a business area and a house type, and it does no range or ordering checks.
        String msg = "";

        if (etTitle.getText().toString().trim().length() <= 0) {
            // 标题
            msg = "请输入标题";
        } else if (etCustomerName.getText().toString().trim().length() <= 0) {
            // 客户姓名
            msg = "请输入客户姓名";
        }

        // 区域
        else if (strArea == null || "".equals(strArea) || strBusinessArea == null || "".equals(strBusinessArea)) {
            // 选择意向区域
            msg = "请选择意向区域";
        } else if (etMinCash.getText().toString().trim().length() <= 0) {
            // 资金
            msg = "请输入最少资金";
        } else if (etMaxCash.getText().toString().trim().length() <= 0) {
            // 资金
            msg = "请输入最多资金";
        } else if ("3".equals(clientLeasetype) && (txtLeaseType.getText().toString().trim() == null
                || "".equals(txtLeaseType.getText().toString().trim()))) {
            // 二手房租赁
            // 租赁类型
            msg = "请选择租赁类型";
        }
        // 房屋类型
        else if (strHouseType == null || "".equals(strHouseType)) {
            msg = "请选择房屋类型";
        } else if (etMinArea.getText().toString().trim().length() <= 0) {
            // 面积
            msg = "请输入最小面积";
        } else if (etMaxArea.getText().toString().trim().length() <= 0) {
            // 面积
            msg = "请输入最大面积";
        } else if (strRooms == null || "".equals(strRooms)) {
            // 户型
            msg = "请选择户型";
        } else if (strDeco == null || "".equals(strDeco)) {
            // 装修情况
            msg = "请选择装修情况";
        } else if (etLastFloor.getText().toString().trim().length() <= 0) {
            // 楼层
            msg = "请输入最低楼层";
        } else if (etHighestFloor.getText().toString().trim().length() <= 0) {
            // 楼层
            msg = "请输入最高楼层";
        } else if (etWantFloor.getText().toString().trim().length() <= 0) {
            // 楼盘
            msg = "请输入意向楼盘";
        }

        return msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This restore runs for request codes 1111 and 1113 whatever the result code, and even
        // when data is null, so the description comes back however the template screen was left.
        if (requestCode == 1111 || requestCode == 1113) {
            etCustomerDesc.setText(strDecribe);
        }
        // 弹窗选择结果
        if (data != null) {
            // The switch runs on resultCode, not requestCode, so a result is handled only when its
            // result code equals one of the numbers used here. A null data intent skips the switch
            // entirely.
            switch (resultCode) {
                // 选择区域
                case 10:
                    // The area is held as pending and committed only when a 101 result arrives;
                    // until then strArea, strAreaName and the label keep their earlier values.
                    strPendingArea = data.getExtras().getString("Value");
                    strPendingAreaName = data.getExtras().getString("Name");
                    // 选择商圈
                    PW_NUM = 101;
                    Intent intent101 = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                    intent101.putExtra("num", PW_NUM);
                    intent101.putExtra("title", "选择商圈");
                    intent101.putExtra("areaId", strPendingArea);
                    startActivityForResult(intent101, PW_NUM);
                    break;

                // 选择商圈
                case 101:
                    strArea = strPendingArea;
                    strAreaName = strPendingAreaName;
                    strBusinessArea = data.getExtras().getString("Value");
                    strBusinessAreaName = data.getExtras().getString("Name");
                    // The label form is area name, space, business name, which matches the
                    // baseline BindData builds.
                    txtAreaName.setText(strAreaName + " " + strBusinessAreaName);
                    break;
                // 房屋类型
                case 11:
                    strHouseType = data.getExtras().getString("Value");
                    txtHouseType.setText(data.getExtras().getString("Name"));
                    break;
                // 选择户型室
                case 12:
                    // strRooms is stored at once, so verifyData sees a room count even if the
                    // halls or toilets steps never return; the label is rewritten only after the
                    // toilets pick.
                    strRooms = data.getExtras().getString("Value");
                    PW_NUM = 121;
                    Intent intent121 = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                    intent121.putExtra("num", PW_NUM);
                    intent121.putExtra("title", "选择户型");
                    intent121.putExtra("no", 30);
                    intent121.putExtra("desc", "厅");
                    startActivityForResult(intent121, PW_NUM);
                    break;
                // 选择户型厅
                case 121:
                    strHalls = data.getExtras().getString("Value");
                    PW_NUM = 122;
                    Intent intent122 = new Intent(CustomersSecondHandPublish.this, PopWinActivity.class);
                    intent122.putExtra("num", PW_NUM);
                    intent122.putExtra("title", "选择户型");
                    intent122.putExtra("no", 30);
                    intent122.putExtra("desc", "卫");
                    startActivityForResult(intent122, PW_NUM);
                    break;
                // 选择户型卫
                case 122:
                    strToilets = data.getExtras().getString("Value");
                    // Example: rooms "2", halls "1" and toilets "1" give 2室1厅1卫.
                    txtRoomType.setText(new StringBuilder().append(strRooms).append("室").append(strHalls).append("厅")
                            .append(strToilets).append("卫").toString());
                    break;
                // 选择装修情况
                case 14:
                    strDeco = data.getExtras().getString("Value");
                    txtRoomDecorate.setText(data.getExtras().getString("Name"));
                    break;
                // 租赁单位
                case 25:
                    // Sets the lease price unit code and its label, replacing the 元/月 default set
                    // in findViewById.
                    strLeasePrice = data.getExtras().getString("Value");
                    txtCustomerPrice.setText(data.getExtras().getString("Name"));
                    break;
                // 租赁类型
                case 26:
                    strLease = data.getExtras().getString("Value");
                    txtLeaseType.setText(data.getExtras().getString("Name"));
                    break;
                // 二手房
                case 1111:
                    // A returned data2 replaces the restored snapshot in both the field and
                    // strDecribe; without data2 the restored text stays.
                    if (data != null && data.getExtras().get("data2") != null) {
                        strDecribe = data.getExtras().get("data2").toString();
                        etCustomerDesc.setText("");
                        etCustomerDesc.setText(strDecribe);
                    }
                    break;
                // 二手房出租
                case 1113:
                    // For the lease template the returned text comes in data3 and replaces the
                    // restored snapshot the same way.
                    if (data != null && data.getExtras().get("data3") != null) {
                        strDecribe = data.getExtras().get("data3").toString();
                        etCustomerDesc.setText("");
                        etCustomerDesc.setText(strDecribe);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogCatUtils.i("strTitle::", "!!" + strTitle + "^^----->>" + etTitle.getText().toString().trim() + "<<");
        LogCatUtils.i("strName::", "!!" + strName + "^^----->>" + etCustomerName.getText().toString().trim() + "<<");
        LogCatUtils
                .i("strRegionName::", "!!" + strRegionName + "^^----->>" + txtAreaName.getText().toString().trim()
                        + "<<");
        LogCatUtils.i("strWantFloor::", ">>" + etWantFloor.getText().toString().trim() + "<<");
        // Uses the same unchanged test as the back button. When nothing differs, the activity
        // finishes and the key goes on to default handling, whatever the key code. When something
        // differs, only the back key is intercepted; other keys pass straight through.
        if (strTitle.equals(etTitle.getText().toString().trim())
                && strName.equals(etCustomerName.getText().toString().trim())
                && strRegionName.equals(txtAreaName.getText().toString().trim())
                && strMinCash.equals(etMinCash.getText().toString().trim())
                && strMaxCash.equals(etMaxCash.getText().toString().trim())
                && strLeaseType.equals(txtLeaseType.getText().toString().trim())
                && strMinArea.equals(etMinArea.getText().toString().trim())
                && strMaxArea.equals(etMaxArea.getText().toString().trim())
                && strHouseTypeName.equals(txtHouseType.getText().toString().trim())
                && strRoomType.equals(txtRoomType.getText().toString().trim())
                && strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
                && strLowerFloor.equals(etLastFloor.getText().toString().trim())
                && strHeightFloor.equals(etHighestFloor.getText().toString().trim())
                && strWantFloor.equals(etWantFloor.getText().toString().trim())
                && description.equals(etCustomerDesc.getText().toString().trim())) {
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                SimpleAlert.Builder builder = new SimpleAlert.Builder(CustomersSecondHandPublish.this);
                builder.setTitle("提示");
                builder.setMessage("您的信息已修改，确定返回?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomersSecondHandPublish.this.finish();
                    }
                });
                builder.create().show();
                // Returning true consumes the back key, so the default back action does not also
                // close the screen, and only the dialog's confirm button finishes it.
                return true;
            }

            return super.onKeyDown(keyCode, event);

        }
    }
}
