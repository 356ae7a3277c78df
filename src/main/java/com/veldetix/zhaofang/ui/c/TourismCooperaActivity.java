/*
 * Shows a paged, filterable list of cooperation client listings with two tabs, a keyword search
 * and three filter buttons (category, area and one extra filter). Filter values come back from
 * picker screens through onActivityResult and are kept in fields. Each change goes through
 * refreshData, which resets to page 1 and calls httpClientHousingList. That method builds a sorted
 * parameter map, encrypts it with HttpParamesEncrypt and posts it; its success callback merges the
 * returned rows into mLinkedList, the list shared with ClientAdapter, and then notifies the
 * adapter. Pull-to-refresh and load-more from XSListView reuse the same request after setting page
 * and getDataType, and a separate profile request refreshes the stored authentication status on
 * resume.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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
import com.veldetix.zhaofang.ui.adapter.ClientAdapter;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismCooperaActivity extends BaseActivity implements XSListView.IXListViewListener {
    /**
     * Display width and height in pixels, written in initData from the default display's metrics.
     */
    public static int screen_w = 0; // 获取屏幕分辨率
    public static int screen_h = 0;
    /**
     * Static, so the double-back flag is shared by every instance; exitBy2Click sets it and a
     * timer clears it 1500 ms later.
     */
    private static Boolean isExit = false;
    private String apiNameMy = "agent.person.owndetail";
    private String apiNameClient = "web.coop.client.list";
    /**
     * 1-based page sent as "page". Every new query resets it to 1, onLoadMore raises it, and a
     * failed load lowers it again.
     */
    private int page = 1;
    /**
     * Sent as "limit", so each request asks for at most 9 rows.
     */
    private int pageSize = 9;
    /**
     * Never assigned in this class; httpClientHousingList takes the keyword from edtSreach instead
     * whenever that box holds non-blank text.
     */
    private String strkey;
    private String type;
    private String rang;
    private String region;
    private String strAreaName;
    private String rate;
    private String min_commission;
    private String house_type; // 物业类型
    private String way; // 分成方式
    private String leasetype;// 出租方式
    private String strMoreTxt;
    /**
     * Set to null for a fresh query and to "load" for pull-to-refresh or load-more. It decides how
     * arrayListTolinkedList merges rows and which message an empty reply shows.
     */
    private String getDataType;
    /**
     * Backing data of customAdapter. It is only changed in place and then followed by
     * notifyDataSetChanged, never replaced by a new list.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    private ClientAdapter customAdapter;
    private XSListView xListView;
    private SharedPreferences mSharedPreferences;

    private TextView edtSreach;
    private TextView tvSreach;
    private TextView edtHeaderSreach;
    private TextView tvHeaderSreach;
    private TextView tvPost;
    private TextView tvArea;
    private TextView tvMore;
    private TextView tvCancel;
    private TextView tvCancelAll;
    private TextView tvJoin;
    private TextView tvFS;
    private TextView tvPost2;
    private TextView tvArea2;
    private TextView tvMore2;
    /**
     * Last request code used to open a picker: 0, 1 or 2 for the PopActActivity filters, and 200
     * for the search screen.
     */
    private int PW_NUM = -1;
    private LinearLayout llBoard;
    private LinearLayout llSelect;
    private LinearLayout llFS;
    private LinearLayout llJoin;
    private Button btnAdd;
    /**
     * Selected tab: 1 for the llFS tab and 2 for the llJoin tab. It is sent as "publicity", and 2
     * also makes the request carry the user's uid.
     */
    private int tempNum = 1;
    /**
     * Becomes false only when the llJoin tab is chosen without a stored uid. While it is false,
     * refreshData sends no request and turns off both pull gestures.
     */
    private boolean isLogin = true;

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // With a stored uid and an authentication status other than "2", the profile is fetched
        // again so the stored status catches up. Once the server has returned "2", this call is no
        // longer made.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            if (mSharedPreferences.getString("authstatus", "") != null && !"2".equals(mSharedPreferences.getString("authstatus", ""))) { // 如果已登录,但没实名制认证
                httpClientMyInfo();
            }
        }
        // The empty-list board is hidden only while the list view reports rows.
        if (xListView != null && xListView.getCount() > 0) {
            llBoard.setVisibility(View.GONE);
        } else {
            llBoard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When either search box still has text, for instance on coming back from another screen,
        // the list is reloaded from page 1 so it matches the keyword.
        if (edtSreach.getText().length() > 0 || edtHeaderSreach.getText().length() > 0) {
            if (mLinkedList.size() > 0) {
                mLinkedList.clear();
            }
            page = 1;
            SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
            httpClientHousingList(strkey, type, rang, region, rate, min_commission, house_type, way, leasetype);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_tourismcoopera);
        initBtnBack(this);
        // initData sends the first request before findViewById runs, which is why
        // httpClientHousingList checks edtSreach for null.
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        // The same "USER" preferences file that httpClientMyInfo writes "authstatus" into.
        mSharedPreferences = this.getSharedPreferences("USER", Activity.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;

        // Either callback of the list request dismisses this HUD.
        SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
        httpClientHousingList(strkey, type, rang, region, rate, min_commission, house_type, way, leasetype);
    }

    @Override
    protected void findViewById() {
        edtSreach = (TextView) findViewById(R.id.edt_sreach);
        tvSreach = (TextView) findViewById(R.id.tv_find);
        tvCancel = (TextView) findViewById(R.id.tv_cancel_all);
        xListView = (XSListView) findViewById(R.id.list_housing);
        llSelect = (LinearLayout) findViewById(R.id.ll_customer_select);
        llFS = (LinearLayout) findViewById(R.id.ll_tour_fs);
        llJoin = (LinearLayout) findViewById(R.id.ll_tour_join);
        tvFS = (TextView) findViewById(R.id.tv_tour_fs);
        tvJoin = (TextView) findViewById(R.id.tv_tour_join);
        tvPost2 = (TextView) findViewById(R.id.tv_post);
        tvArea2 = (TextView) findViewById(R.id.tv_area);
        tvMore2 = (TextView) findViewById(R.id.tv_more);
        llBoard = (LinearLayout) findViewById(R.id.ll_board);
        btnAdd = (Button) findViewById(R.id.btn_add);
    }

    /**
     * 隐藏键盘
     */
    private void inputDisappear() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initView() {
        // Both cancel buttons, this one and tvCancelAll in the list header, clear both search
        // boxes and reload, because the keyword is read from edtSreach.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtHeaderSreach.setText("");
                edtSreach.setText("");
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);
            }
        });
        // Nothing is typed into this box. A tap opens the search screen with request code 200, and
        // its answer is handled in the resultCode 200 branch of onActivityResult.
        edtSreach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(TourismCooperaActivity.this, SelectHouseActivity.class);
                intent.putExtra("num", PW_NUM);
                startActivityForResult(intent, PW_NUM);
            }
        });
        // Copies the keyword into the header box so both boxes show the same text before the
        // reload.
        tvSreach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtHeaderSreach.setText(edtSreach.getText());
                refreshData();
            }
        });
        // bindListView sets tvPost, tvArea, tvMore, tvCancelAll, edtHeaderSreach and
        // customAdapter, which the other listeners and callbacks use.
        bindListView();
        llFS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD opened here is closed by the list request's callbacks.
                SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
                tempNum = 1;
                llFS.setBackgroundResource(R.drawable.select_white);
                llJoin.setBackgroundResource(R.drawable.select_blue);
                tvFS.setTextColor(getResources().getColor(R.color.theme_color));
                tvJoin.setTextColor(getResources().getColor(R.color.white));
                isLogin = true;
                refreshData();
            }
        });

        // Choosing the llJoin tab without a stored uid empties the list and sets isLogin to false,
        // so refreshData only redraws the empty list. The HUD is dismissed here because no request
        // follows.
        llJoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleHUD.showLoadingMessage(TourismCooperaActivity.this, "请稍后...", true);
                tempNum = 2;
                llFS.setBackgroundResource(R.drawable.selects_blue);
                llJoin.setBackgroundResource(R.drawable.selects_white);
                tvFS.setTextColor(getResources().getColor(R.color.white));
                tvJoin.setTextColor(getResources().getColor(R.color.theme_color));
                if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
                    isLogin = false;
                    mLinkedList.clear();
                    showToast("您,还没有登录");
                    SimpleHUD.dismiss();
                }
                refreshData();
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomersPublishSelect.class);
            }
        });
    }

    /**
     * Every new query starts at page 1 with getDataType cleared, so arrayListTolinkedList replaces
     * the rows instead of appending to them.
     */
    private void refreshData() {
        page = 1;
        getDataType = null;
        if (isLogin) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            httpClientHousingList(strkey, type, rang, region, rate, min_commission, house_type, way, leasetype);
        } else {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            customAdapter.notifyDataSetChanged();
        }
    }

    //弹出的pop中的条件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, for instance a picker finished without result data, clears the keyword
        // and reloads with the other filters kept.
        if (data != null) {
            // Branches on the result code: 0 sets the category, 1 the area and 2 one extra filter,
            // while 200 (checked below) sets the keyword. Each of these paths ends in exactly one
            // refreshData, and any other code with data changes nothing.
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        type = data.getExtras().getString("Value");
                        String name = data.getExtras().getString("Name");
                        // "不限" means no restriction. The stored value is still taken from "Value",
                        // but both the header label and the floating-bar label fall back to their
                        // default captions.
                        if ("不限".equals(name)) {
                            tvPost.setText("发布分类");
                            tvPost2.setText("发布分类");
                        } else {
                            tvPost.setText(name);
                            tvPost2.setText(name);
                        }
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                case 1:
                    if (data != null) {
                        rang = data.getExtras().getString("Value");
                        // Area has two levels: "Value" is sent as "rang" and "Value2" as "region".
                        // The label joins "Name" and "Name2" with a space.
                        region = data.getExtras().getString("Value2");
                        strAreaName = data.getExtras().getString("Name");
                        if ("不限".equals(strAreaName)) {
                            tvArea.setText("所在地区");
                            tvArea2.setText("所在地区");
                        } else {
                            tvArea.setText(strAreaName + " " + data.getExtras().getString("Name2"));
                            tvArea2.setText(strAreaName + " " + data.getExtras().getString("Name2"));
                        }
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                case 2:
                    if (data != null) {
                        strMoreTxt = data.getExtras().getString("Name");
                        String strTypeValue = data.getExtras().getString("Value");
                        // Value names which filter was picked, and Value2 carries its value. The
                        // earlier "more" filter is cleared first, so an unknown Value leaves none.
                        rate = "";
                        min_commission = "";
                        house_type = "";
                        way = "";
                        leasetype = "";
                        if ("coop.cooprate".equals(strTypeValue)) {
                            rate = data.getExtras().getString("Value2");
                        } else if ("min.cms".equals(strTypeValue)) {
                            min_commission = data.getExtras().getString("Value2");
                        } else if ("house.propertytypename".equals(strTypeValue)) {
                            house_type = data.getExtras().getString("Value2");
                        } else if ("coop.dividedway".equals(strTypeValue)) {
                            way = data.getExtras().getString("Value2");
                        } else if ("room.leasetype".equals(strTypeValue)) {
                            leasetype = data.getExtras().getString("Value2");
                        }
                        // The label joins the filter name and its option with a space, so Name "X"
                        // with Name2 "Y" reads "X Y".
                        if ("不限".equals(strMoreTxt)) {
                            tvMore.setText("更多");
                            tvMore2.setText("更多");
                        } else {
                            tvMore.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                            tvMore2.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                        }
                        customAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
            }
            // Search screen result: a non-empty "Name" becomes the keyword in both boxes and shows
            // both cancel buttons. An empty or missing one clears the keyword.
            if (resultCode == 200) {
                if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancelAll.setVisibility(View.VISIBLE);
                    edtSreach.setText(data.getExtras().getString("Name"));
                    edtHeaderSreach.setText(data.getExtras().getString("Name"));
                } else {
                    tvCancel.setVisibility(View.GONE);
                    tvCancelAll.setVisibility(View.GONE);
                    edtSreach.setText("");
                    edtHeaderSreach.setText("");
                }
                refreshData();
            }
        } else {
            tvCancel.setVisibility(View.GONE);
            tvCancelAll.setVisibility(View.GONE);
            edtSreach.setText("");
            edtHeaderSreach.setText("");
            refreshData();
        }
    }

    // XML
    public void rlFsSetOnClick(View v) {
        LogCatUtils.i("粉丝", "粉丝");
    }

    public void rlJoinSetOnClick(View v) {
        LogCatUtils.i("参与", "参与");
    }

    public void tvPostSetOnClick(View v) {
        LogCatUtils.i("发布分类", "发布分类");
        // The same number is sent as "btnID" and used as the request code. onActivityResult,
        // however, branches on the result code that the picker sets.
        PW_NUM = 0;
        Intent intent = new Intent(TourismCooperaActivity.this, PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
    }

    public void tvAreaSetOnClick(View v) {
        LogCatUtils.i("所在地区", "所在地区");
        PW_NUM = 1;
        Intent intent = new Intent(TourismCooperaActivity.this, PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
    }

    public void tvMoreSetOnClick(View v) {
        LogCatUtils.i("更多", "更多");
        PW_NUM = 2;
        Intent intent = new Intent(TourismCooperaActivity.this, PopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        // Passes the current category, or "" when none is chosen, along with the request.
        intent.putExtra("seltype", type != null ? type.toString() : "");
        startActivityForResult(intent, PW_NUM);
    }

    public void llPostRoomSetOnClick(View v) {
        openActivity(CustomersPublishSelect.class);
    }

    private void bindListView() {
        // The filter buttons, search box and one cancel button live in a list header. The activity
        // layout holds a second filter bar, llSelect, which is shown while the header is scrolled
        // away.
        View header2 = View.inflate(this, R.layout.activity_b_houcoopheader_item, null);
        tvPost = (TextView) header2.findViewById(R.id.tv_post);
        tvArea = (TextView) header2.findViewById(R.id.tv_area);
        tvMore = (TextView) header2.findViewById(R.id.tv_more);
        tvCancelAll = (TextView) header2.findViewById(R.id.tv_cancel_all);
        // Added as a non-selectable header, so it sits ahead of the data rows in item positions.
        xListView.addHeaderView(header2, null, false);
        edtHeaderSreach = (TextView) header2.findViewById(R.id.edt_sreach);
        tvHeaderSreach = (TextView) header2.findViewById(R.id.tv_find);

        tvCancelAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtHeaderSreach.setText("");
                edtSreach.setText("");
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);
            }
        });
        // Copies the trimmed header text into edtSreach before reloading, because
        // httpClientHousingList reads the keyword only from edtSreach.
        tvHeaderSreach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSreach.setText(edtHeaderSreach.getText().toString().trim());
                refreshData();
            }
        });
        // Each key names a field of a row map, paired with a view id in the row layout.
        customAdapter = new ClientAdapter(TourismCooperaActivity.this, mLinkedList, R.layout.activity_c_client_coop_item,
                new String[]{"Need_Type", "Title", "Room_TypeName", "Min_Area", "Max_Area", "RoomName", "Min_Floor", "Max_Floor",
                        "RegionName", "Divided_RateName", "Expect_Commission", "Divided_WayName", "Min_Total_Price", "Max_Total_Price", "Takein_Count"},
                new int[]{R.id.iv_housing_logo, R.id.tv_title, R.id.tv_house_type, R.id.tv_minarea, R.id.tv_maxarea,
                        R.id.tv_room, R.id.tv_minfloor, R.id.tv_maxfloor, R.id.tv_region, R.id.tv_divided_rate,
                        R.id.tv_mini_commission, R.id.tv_divided_way, R.id.tv_minprice, R.id.tv_minprice, R.id.tv_takein_count,
                        R.id.txt_image_name, R.id.tv_tourfast_time});
        xListView.setAdapter(customAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener()); // 客源进店列表条目点击事件
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        // Shows the floating filter bar once the first item has scrolled out (firstVisibleItem 1
        // or more) and hides it again at the top.
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 1) {
                    llSelect.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.GONE);
                }
            }
        });
    }

    public void llSerachBorder(View v) {
        // Same as the edtSreach click, plus an "HUA" extra of "11".
        PW_NUM = 200;
        Intent intent = new Intent(TourismCooperaActivity.this, SelectHouseActivity.class);
        intent.putExtra("num", PW_NUM);
        intent.putExtra("HUA", "11");
        startActivityForResult(intent, PW_NUM);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 but sets getDataType to "load". Page 1 still clears the
        // old rows first, and an empty reply shows the "no more data" toast rather than the board.
        page = 1;
        getDataType = "load";
        httpClientHousingList(strkey, type, rang, region, rate, min_commission, house_type, way, leasetype);
        // The refresh indicator stops after a fixed 1 s, whether or not the reply has arrived.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request is sent; a failed request puts it back.
        page += 1;
        getDataType = "load";
        httpClientHousingList(strkey, type, rang, region, rate, min_commission, house_type, way, leasetype);
        // The load-more indicator stops after a fixed 3 s, whatever the state of the reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Stops both list indicators and sets the last-refresh caption.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogCatUtils.i("<--ListItem-->", position + "");
            if (mLinkedList != null) {
                try {
                    // The position counts rows above the data, so 2 is subtracted: position 2
                    // reads mLinkedList index 0. A position that maps outside the list throws, and
                    // the catch leaves the screen unchanged. The row's ID is stored in
                    // ZFApplication.clientId before the detail activity opens.
                    ZFApplication.getInstance().clientId = mLinkedList.get(position - 2).get("Yj_Coop_ClientID").toString();
                    openActivity(NClientHallDetailsActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void httpClientHousingList(String strkey, String type, String rang, String region, String rate, String min_commission, String house_type, String way, String leasetype) {
        // A non-blank edtSreach overrides the strkey argument. The null check matters for the
        // first call from initData, which runs before findViewById.
        if (edtSreach != null && edtSreach.getText() != null && !"".equals(edtSreach.getText().toString().trim())) {
            strkey = edtSreach.getText().toString().trim();
        }
        LogCatUtils.i("<--客源大厅数据请求的接口条件参数-->", ">>" + strkey + ">>" + type + ">>" + rang + ">>" + region + ">>" + rate + ">>" + min_commission + ">>" + house_type + ">>" + way + ">>" + leasetype);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The comparator has the same sign as String.compareTo, so keys stay in ascending natural
        // order when the map is passed to encryptParames.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameClient);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Only the llJoin tab with a stored uid adds the user fields, and "ukey" and "code" both
        // carry the stored "code" value.
        if ((2 == tempNum) && mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("publicity", tempNum + "");
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        // Filters are sent only when non-null and non-empty, so a cleared filter ("") leaves its
        // key out. house_type is sent under the key "housetype".
        if (strkey != null && !"".equals(strkey)) {
            map.put("key", strkey);
        }
        if (type != null && !"".equals(type)) {
            map.put("type", type);
        }
        if (rang != null && !"".equals(rang)) {
            map.put("rang", rang);
        }
        if (region != null && !"".equals(region)) {
            map.put("region", region);
        }
        if (rate != null && !"".equals(rate)) {
            map.put("rate", rate);
        }
        if (min_commission != null && !"".equals(min_commission)) {
            map.put("min_commission", min_commission);
        }
        if (house_type != null && !"".equals(house_type)) {
            map.put("housetype", house_type);
        }
        if (way != null && !"".equals(way)) {
            map.put("way", way);
        }
        // HttpParamesEncrypt turns the sorted map into the RequestParams that are actually posted.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Undoes onLoadMore's increment, so the next load-more asks for the same page
                // again: a failed request for page 3 leaves page at 2. The page > 1 guard keeps a
                // failed pull-to-refresh at page 1.
                if ("load".equals(getDataType) && page > 1) {
                    page--;
                }
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Text error bodies are passed to the JSON overload with null, so both kinds of
                // failure restore page, dismiss the HUD and show the network message.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("房源合作返回数据:::", "房源合作返回数据:" + response);
                SimpleHUD.dismiss();
                try {
                    // When "issucc" is false, the server's "msg" is shown. A missing key throws
                    // JSONException, which is only printed.
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                        // Rows present: hide the board, merge the rows and allow load-more again.
                        if (tempArrayList.size() > 0) {
                            llBoard.setVisibility(View.GONE);
                            arrayListTolinkedList(tempArrayList);
                            xListView.setPullLoadEnable(true);
                        } else {
                            // Empty reply: for a "load" call it means paging ran out and turns
                            // load-more off. For a fresh query it shows the board and a not-found
                            // toast.
                            if ("load".equals(getDataType)) {
                                showToast("没有更多的数据");
                                xListView.setPullLoadEnable(false);
                            } else {
                                llBoard.setVisibility(View.VISIBLE);
                                showToast("没有您搜索的客源信息");
                                xListView.setPullLoadEnable(false);
                            }
                            // An empty page 1 drops the old rows, so a new query with no matches
                            // shows nothing. An empty later page keeps the rows already loaded.
                            if (page == 1 && mLinkedList.size() > 0) {
                                mLinkedList.clear();
                            }
                        }
                        customAdapter.notifyDataSetChanged();
                    } else {
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 把ArrayList<Map<String,String>>转换为LinkedList<Map<String,String>>
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // Page 1 replaces the rows and later pages add to them. For example, load-more for page 3
        // returning 9 rows onto 18 loaded leaves 27.
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
        }
        for (Map<String, String> map : arrayList) {
            if (getDataType != null) {
                if ("refresh".equals(getDataType)) { // 下拉刷新
                    // "refresh" pushes each row to the front, so a batch A, B, C ends up as C, B,
                    // A ahead of the existing rows.
                    mLinkedList.addFirst(map);
                } else if ("load".equals(getDataType)) { // 加载更多
                    mLinkedList.add(map);
                }
            } else { // 新定义的变量为空
                // A fresh query (null) appends the rows in order after the page-1 clear.
                mLinkedList.add(map);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // super.onKeyDown is called for no key, and true is returned only for the menu key.
        return (keyCode == KeyEvent.KEYCODE_MENU);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // The first press arms the flag and starts a 1500 ms timer that disarms it. A second press
        // inside that window goes to the home screen.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 如果1.5秒内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // 模拟Home
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starts the home intent in a new task, which moves the user out without finishing
            // this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Fetches the user's profile and stores its "Auth_Status" both in ZFApplication.authStatus and
     * in preferences as "authstatus", the value onResume checks before calling again.
     */
    public void httpClientMyInfo() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Without a stored uid, nothing is sent and only the HUD is dismissed.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("myfindHousing:个人信息返回数据:::", "myfindHousing:个人信息返回数据:" + response);
                    try {
                        // Only a successful reply updates the status; otherwise the stored value
                        // stays as it was.
                        if (response.getBoolean("issucc")) {
                            Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
                            ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");
                            SharedPreferences mySharedPreferences = TourismCooperaActivity.this.getSharedPreferences("USER", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("authstatus", mapMyInfo.get("Auth_Status"));
                            // commit writes the value before returning, so a later onResume reads
                            // the new status.
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            SimpleHUD.dismiss();
        }
    }
}
