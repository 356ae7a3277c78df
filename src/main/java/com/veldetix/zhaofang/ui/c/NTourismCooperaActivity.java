/*
 * Shows a paged list of client listings fetched from the "web.coop.client.list" API in a
 * pull-to-refresh list, with a search box and three filter buttons (rooms, area, more). Each
 * button opens a picker activity, and onActivityResult copies the picker's result into the filter
 * fields and reloads page 1. Every load goes through httpClientHousingList, which puts the filter
 * fields into a sorted parameter map, posts it, and merges the returned rows into mLinkedList, the
 * list the adapter draws. The page number and getDataType decide whether rows replace the list or
 * are appended to it. Login and auth status come from the "USER" SharedPreferences, which
 * httpClientMyInfo also refreshes, and the chosen area is saved in "DISTRICTS" across visits.
 * Pressing back twice within 1.5 seconds sends the app to the home screen.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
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
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.NClientCooperaAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NewPopActActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastRentOneActivity;
import com.veldetix.zhaofang.ui.post.NHouseFastSellOneActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客源大厅页面
 *
 */
public class NTourismCooperaActivity extends BaseActivity implements XSListView.IXListViewListener {

    /** 手机屏幕的宽高 */
    public static int screen_w = 0, screen_h = 0;
    /** 判断是否退出程序 */
    private static Boolean isExit = false;
    /** 返回按钮 */
    private Button btnBack;
    /** 标题 */
    private TextView tvTitle;

    /** 泡泡View 发布 */
    private TextView tvPost;
    /** 泡泡View 区域 */
    private TextView tvArea;
    /** 泡泡View 更多 */
    private TextView tvMore;
    /** 悬浮的View 发布 */
    private TextView tvPost2;
    /** 悬浮的View 区域 */
    private TextView tvArea2;
    /** 悬浮的View 更多 */
    private TextView tvMore2;

    /** 搜索输入框-房源 */
    private TextView edtSreach;
    /** 列表头部的搜索输入框 */
    private TextView edtHeaderSreach;
    /** 搜索按钮 */
    private TextView tvSreach;
    /** 列表头部的搜索按钮 */
    private TextView tvHeaderSreach;
    /** 泡泡View 的取消按钮 */
    private TextView tvCancelAll;
    /** 搜索框下的取消按钮 */
    private TextView tvCancel;
    /** 快速发布按钮 */
    private TextView tvFastPublish;


    /** 悬浮的select布局 */
    private LinearLayout llSelect;
    /** 无数据提示语的布局 */
    private LinearLayout llBoard;

    /** 下拉及上拉刷新框架 */
    private XSListView xListView;
    /** 客源列表适配器 */
    private NClientCooperaAdapter clientAdapter;
    /** SharedPreferences 存储本地数据 */
    private SharedPreferences mSharedPreferences;
    /** 区域与商圈的SharedPreferences */
    private SharedPreferences myDistrictSharedPreferences;

    /** 个人信息接口名称 */
    private String apiNameMy = "agent.person.owndetail";

    /** 客源大厅接口名称 */
    private String apiNameClient = "web.coop.client.list";

    /** 当前页码 */
    private int page = 1;
    /** 每页条数 */
    private int pageSize = 9;
    /** 刷新缓存数据 */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /** 传递的房源类型 */
    private String type = "";

    /** 搜索关键字 */
    private String strkey = "";

    /** 区域 */
    private String rang = "";
    /** 商圈 */
    private String region = "";

    /** 总佣金 */
    private String rate = "";
    /** 居室 */
    private String room = "";
    /** 房型 */
    private String house_type = "";
    /** 出售方式 */
    private String way = "";

    /** 租住类型 */
    private String leasetype = "";

    /** popupWindow 事件结果 */
    private int PW_NUM = -1;

    /** 公开类型,为2时请求带上用户信息 */
    private int tempNum = 1;
    /** 是否登录 */
    private boolean isLogin = true;
    /** 刷新获取数据的条件 */
    private String getDataType;

    /** 记录popView的位置 */
    private String areaPosition = "";
    /** 记录商圈的位置 */
    private String businessPosition = "";

    /** 记录第一个popView 的位置 */
    private String typePosition = "";
    /** 记录更多菜单选择的类型值 */
    private String strTypeValue = "";

    /** 记录第三个moreView的位置 */
    private String moreDataPosition = "";

    /** 记录moreMenu中的大类位置 */
    private String moreTypePosition = "";

    /** 记录popupwindow跳转下一页的值_区域值 */
    private String strAreaName;
    /** 记录popupwindow跳转下一页的值_商圈值 */
    private String strBusinessName = "";

    /** 记录popupwindow跳转下一页的值_更多的值 */
    private String strMoreTxt;

    /** 页面加载时间 */
    private String pageTime = "";

    /** 从我的信息中返回的值 */
    private String areaId = "";
    /**
     * Filled by httpClientMyInfo from the user's profile, and "" until that request succeeds;
     * tvAreaSetOnClick sends these to the area picker as defaults when no area filter has been
     * chosen.
     */
    private String areaName = "";
    private String businessId = "";
    private String businessName = "";

    /** 手势监听 */
    private GestureDetector gestureDetector;

    /**
     * Fling thresholds in pixels and pixels per second: a swipe counts only if it moves more than
     * 120 px sideways, faster than 200 px/s, with no more than 250 px of vertical drift.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Direction codes the fling listener passes to doResultAction; LEFT means the finger moved
     * from right to left.
     */
    private static final int RIGHT = 0;
    private static final int LEFT = 1;
    private static final int SWIPE_MAX_OFF_PATH = 250;

    /**
     * Shared by the list's touch listener and by onTouchEvent. Only onFling is overridden, so
     * taps, scrolls and long presses get the SimpleOnGestureListener default of false.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Any exception inside the checks is swallowed, and the fling then counts as not
            // handled.
            try {
                // Too much vertical drift means a scroll, not a swipe. Example: a start y of 100
                // and an end y of 400 give 300 > 250, so the fling is refused.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // Example: e1.x 400 and e2.x 250 move 150 px leftward. With velocityX -900
                // (absolute value 900 > 200) this is a left swipe. The absolute value is used
                // because a leftward fling reports a negative x velocity.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    LogCatUtils.d("ICS-Calendar", "Fling left");
                    NTourismCooperaActivity.this.doResultAction(LEFT);
                    // Returning true marks the gesture as handled, which makes the list's touch
                    // listener send the list a cancel event.
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    LogCatUtils.d("ICS-Calendar", "Fling right");
                    NTourismCooperaActivity.this.doResultAction(RIGHT);
                    return true;
                }
            } catch (Exception e) {
                // 手势异常时忽略
            }

            // A fling that is not a horizontal swipe is left to the list, which scrolls with it.
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The push library's pause and resume calls are made from the matching activity lifecycle
        // callbacks.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and each time the page returns to view. The no-data board is
        // hidden only when the list reports more than three rows, and getCount includes the header
        // rows added to the list.
        if (xListView != null && xListView.getCount() > 3) {
            llBoard.setVisibility(View.GONE);
        } else {
            llBoard.setVisibility(View.VISIBLE);
        }
        // With both search boxes empty, the list is fetched only if no rows are held yet. Rows
        // arrive only asynchronously, so an empty mLinkedList means no response has added rows.
        // With search text present, page 1 is always reloaded behind the loading HUD.
        if (edtSreach.getText().length() <= 0
                && edtHeaderSreach.getText().length() <= 0) {
            if (mLinkedList.size() <= 0) {
                httpClientHousingList(strkey, type, rang, region, rate, room,
                        house_type, way, leasetype);
            }
        } else {
            SimpleHUD.showLoadingMessage(this, "请稍后...", true);
            // Resetting to page 1 makes arrayListTolinkedList clear the old rows, so the search
            // result replaces them instead of being appended.
            page = 1;
            httpClientHousingList(strkey, type, rang, region, rate, room,
                    house_type, way, leasetype);
        }
    }

    /*
     * 初始化存储过得数据-区域与商圈的值
     */
    private void initSelectArea() {
        // Restores the area selection that onActivityResult saved in "DISTRICTS"; missing keys
        // read as "". Only areaPosition is restored here, not businessPosition.
        areaPosition = myDistrictSharedPreferences.getString("areaPosition",
                "");
        try {
            // 记录popupwindow的值
            rang = myDistrictSharedPreferences.getString("rang", "");
            region = myDistrictSharedPreferences.getString("region", "");
            strAreaName = myDistrictSharedPreferences.getString("strAreaName",
                    "");
            strBusinessName = myDistrictSharedPreferences.getString(
                    "strBusinessName", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData sends the first request before any view is found, which
        // httpClientHousingList allows by null-checking edtSreach. findViewById must come before
        // initView, which uses those views, and initView builds clientAdapter. The response
        // reaches its callbacks after onCreate has returned, so by then the adapter and llBoard
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_tourismcoopera_n);
        // 初始化返回按钮
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        pageTime = getNowTime();
        mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
        myDistrictSharedPreferences = getSharedPreferences("DISTRICTS",
                Activity.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is kept in public static fields, so the values written by the most
        // recently created instance are the ones other code reads.
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
        // 房源类型
        type = getIntent().getExtras().getString("type");
        // Loading HUD for the first page; both response callbacks of httpClientHousingList dismiss
        // it.
        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
        httpClientHousingList(strkey, type, rang, region, rate, room,
                house_type, way, leasetype);
    }

    /**
     * Gate for the publish pages. With no stored uid it opens LoginActivity. With a uid and
     * authstatus "2" it opens the target. Otherwise AlertApproveTips.isApprove is shown.
     * httpClientMyInfo writes authstatus.
     */
    private void IntentActivity(Class<?> cls) {
        SharedPreferences mSharedPreferences = getSharedPreferences("USER",
                Activity.MODE_PRIVATE);
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                startActivity(new Intent(this, cls));
            } else {
                AlertApproveTips.isApprove(this);
            }
        }
    }

    @Override
    protected void findViewById() {
        edtSreach = (TextView) findViewById(R.id.edt_sreach);
        tvSreach = (TextView) findViewById(R.id.tv_find);
        tvCancel = (TextView) findViewById(R.id.tv_cancel_all);
        tvFastPublish = (TextView) findViewById(R.id.tv_fast_publish);
        tvFastPublish
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only types "1" and "3" lead to a publish page; for any other type the
                        // tap does nothing.
                        if ("1".equals(type)) {
                            IntentActivity(NHouseFastSellOneActivity.class);
                        } else if ("3".equals(type)) {
                            IntentActivity(NHouseFastRentOneActivity.class);
                        }
                    }
                });
        gestureDetector = new GestureDetector(this, onGestureListener);
        xListView = (XSListView) findViewById(R.id.list_housing);
        xListView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("Recycle")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // When the detector reports a handled fling, a copy of the event with
                // ACTION_CANCEL is passed to the list so it drops its pressed row or scroll, and
                // the original event is consumed. Otherwise false lets the list handle the touch
                // normally.
                if (gestureDetector.onTouchEvent(event)) {
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancelEvent);
                    flag = true;
                }
                return flag;
            }
        });
        llSelect = (LinearLayout) findViewById(R.id.ll_customer_select);
        tvPost2 = (TextView) findViewById(R.id.tv_post);
        tvArea2 = (TextView) findViewById(R.id.tv_area);
        tvMore2 = (TextView) findViewById(R.id.tv_more);
        llBoard = (LinearLayout) findViewById(R.id.ll_board);
        // The empty click listener makes the floating bar clickable, so taps on it are absorbed
        // instead of reaching the list rows beneath it.
        llSelect.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /*
     * 切换软键盘的显示状态
     */
    private void inputDisappear() {
        // toggleSoftInput flips the keyboard state: it hides a keyboard that is showing and can
        // show one that is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initView() {
        // The profile request is sent only for a stored, non-empty uid; it supplies the default
        // area and the auth status.
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            httpClientMyInfo();
        }
        // The page title is replaced only when the extras contain "title".
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("title")) {
            tvTitle.setText(getIntent().getExtras().getString("title"));
        }
        // Clears both search boxes before reloading. httpClientHousingList reads its key from
        // edtSreach, so the next request goes out without a search key.
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtHeaderSreach.setText("");
                edtSreach.setText("");
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);
            }
        });
        // Tapping the box opens the search picker instead of allowing typing; 200 is used as the
        // request code, and onActivityResult handles result code 200.
        edtSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(NTourismCooperaActivity.this,
                        NClientSelectHouseActivity.class);
                intent.putExtra("num", PW_NUM);
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the top box into the header box so both show the same text; the request
                // itself reads edtSreach.
                edtHeaderSreach.setText(edtSreach.getText());
                refreshData();
            }
        });
        // bindListView creates clientAdapter, which refreshData and the response callbacks need.
        bindListView();
    }

    /**
     * Page 1 and a null getDataType make arrayListTolinkedList clear the old rows and append the
     * new ones in server order. The filters are read from the current field values.
     */
    private void refreshData() {
        page = 1;
        getDataType = null;
        // When isLogin is false, pulling is disabled and no request is sent; the adapter only
        // redraws its current rows.
        if (isLogin) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            httpClientHousingList(strkey, type, rang, region, rate, room,
                    house_type, way, leasetype);
        } else {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            clientAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (data != null) {
            // Results are told apart by resultCode, not requestCode. 0 is rooms, 1 is area, 2 is
            // more and 200 is search; a null Intent (child closed without a result) clears the
            // search boxes and reloads the list without them.
            switch (resultCode) {
                // 第一个发布按钮
                case 0:
                    if (data != null) {
                        room = data.getExtras().getString("Value");
                        LogCatUtils.i("居室::", ">>" + room + ">>" + room.length());
                        // For type "3", a value longer than one character has its first character
                        // dropped and leasetype set to "1". Example: "12" becomes room "2" with
                        // leasetype "1". A one-character value gives leasetype "2" for type "3"
                        // and "" for type "1", and "" clears leasetype.
                        if (room.length() > 1) {
                            if ("3".equals(type)) {
                                leasetype = "1";
                                room = room.substring(1, room.length());
                            }
                        } else {
                            if ("".equals(room)) {
                                leasetype = "";
                            } else {
                                if ("1".equals(type)) {
                                    leasetype = "";
                                } else if ("3".equals(type)) {
                                    leasetype = "2";
                                }
                            }
                        }
                        // Kept so that tvPostSetOnClick can pass it back to the picker the next
                        // time it opens.
                        typePosition = data.getExtras().getString("typePosition");
                        String str = data.getExtras().getString("Name");
                        // "不限" puts the default label back on both the header bar and the floating
                        // bar.
                        if ("不限".equals(str)) {
                            tvPost.setText("居室");
                            tvPost2.setText("居室");
                        } else {
                            tvPost.setText(str);
                            tvPost2.setText(str);
                        }
                        clientAdapter.notifyDataSetChanged();
                        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
                        refreshData();
                    }
                    break;
                // 第二个区域按钮
                case 1:
                    if (data != null) {
                        // Value and Value2 become rang and region, which are sent as request
                        // parameters; the names and positions feed the labels and the next picker
                        // launch.
                        rang = data.getExtras().getString("Value");
                        region = data.getExtras().getString("Value2");
                        areaPosition = data.getExtras().getString("areaPosition");
                        businessPosition = data.getExtras().getString(
                                "businessPosition");
                        strAreaName = data.getExtras().getString("Name");
                        strBusinessName = data.getExtras().getString("Name2");
                        // "不限" restores the default label. Otherwise the label shows the area name
                        // and the business name, separated by a space.
                        if ("不限".equals(strAreaName)) {
                            tvArea.setText("区域");
                            tvArea2.setText("区域");

                        } else {
                            tvArea.setText(strAreaName
                                    + " "
                                    + data.getExtras().getString("Name2"));
                            tvArea2.setText(strAreaName
                                    + " "
                                    + data.getExtras().getString("Name2"));
                        }
                        // 实例化SharedPReferences文件对象
                        SharedPreferences.Editor editor = myDistrictSharedPreferences
                                .edit();
                        // Saved to "DISTRICTS" so that initSelectArea can restore them; commit
                        // writes them synchronously before the reload starts.
                        editor.putString("rang", rang);
                        editor.putString("region", region);
                        editor.putString("strAreaName", strAreaName);
                        editor.putString("strBusinessName", strBusinessName);
                        editor.putString("areaPosition", areaPosition);
                        editor.putString("businessPosition", businessPosition);
                        // 提交修改
                        editor.commit();
                        clientAdapter.notifyDataSetChanged();
                        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
                        refreshData();

                    }
                    break;
                // 第三个更多按钮
                case 2:
                    if (data != null) {
                        strMoreTxt = data.getExtras().getString("Name");
                        strTypeValue = data.getExtras().getString("Value");
                        moreDataPosition = data.getExtras().getString(
                                "moreDataPosition");
                        moreTypePosition = data.getExtras().getString(
                                "moreTypePosition");
                        // Only one "more" category is applied per result: the earlier "more"
                        // filters are cleared and a known key sets just its own. Any other value,
                        // including empty or null, leaves them all empty, while room is kept.
                        rate = "";
                        house_type = "";
                        way = "";
                        leasetype = "";
                        if ("coop.cooprate".equals(strTypeValue)) {
                            // 总佣金
                            rate = data.getExtras().getString("Value2");
                        } else if ("house.propertytypename".equals(strTypeValue)) {
                            // 房型
                            house_type = data.getExtras().getString("Value2");
                        } else if ("coop.dividedway".equals(strTypeValue)) {
                            // 出售方式
                            way = data.getExtras().getString("Value2");
                        } else if ("room.leasetype".equals(strTypeValue)) {
                            // 租住类型
                            leasetype = data.getExtras().getString("Value2");
                        }
                        // The label shows Name and Name2 only when Name is set, is not "不限", and
                        // Name2 is not null; every other case shows "更多".
                        if (!"不限".equals(strMoreTxt) && strMoreTxt != null
                                && !"".equals(strMoreTxt)) {
                            if (data.getExtras().getString("Name2") != null) {
                                tvMore.setText(strMoreTxt + " "
                                        + data.getExtras().getString("Name2"));
                                tvMore2.setText(strMoreTxt + " "
                                        + data.getExtras().getString("Name2"));
                            } else {
                                tvMore.setText("更多");
                                tvMore2.setText("更多");
                            }
                        } else {
                            tvMore.setText("更多");
                            tvMore2.setText("更多");
                        }
                        clientAdapter.notifyDataSetChanged();
                        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
                        refreshData();
                    }
                    break;
                default:
                    break;
            }
            // 200 is not a switch case, so the search result is handled here. A non-empty Name
            // becomes the search text in both boxes and shows both cancel buttons. An empty or
            // null Name clears the search. Either way page 1 is reloaded.
            if (resultCode == 200) {
                if (data.getExtras().getString("Name") != null
                        && !"".equals(data.getExtras().getString("Name"))) {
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
                SimpleHUD.showLoadingMessage(this, "请稍后...", true);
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

    /**
     * popupWindow 可以添加的各个功能_粉丝
     */
    public void rlFsSetOnClick(View v) {
        // Only writes a log entry.
        LogCatUtils.i("粉丝", "粉丝");
    }

    /**
     * popupWindow 可以添加的各个功能_参与
     */
    public void rlJoinSetOnClick(View v) {
        // Only writes a log entry.
        LogCatUtils.i("参与", "参与");
    }

    /**
     * popupWindow 可以添加的各个功能_发布 - 居室
     *
     * @param v
     */
    public void tvPostSetOnClick(View v) {
        LogCatUtils.i("发布分类", "发布分类");
        // initSelectArea first reloads rang, region and the area names from "DISTRICTS", so the
        // in-memory area values are replaced by the last saved ones before the rooms picker opens.
        initSelectArea();
        // 0 is both the request code and the btnID extra; onActivityResult routes the result by
        // the picker's result code.
        PW_NUM = 0;
        Intent intent = new Intent(NTourismCooperaActivity.this,
                NewPopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        intent.putExtra("type", type + "");
        intent.putExtra("typePosition", typePosition);
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * popupWindow 可以添加的各个功能_区域
     */
    public void tvAreaSetOnClick(View v) {
        LogCatUtils.i("所在地区", "所在地区");
        PW_NUM = 1;
        Intent intent = new Intent(NTourismCooperaActivity.this,
                NewPopActActivity.class);
        intent.putExtra("btnID", PW_NUM);
        intent.putExtra("type", type + "");
        intent.putExtra("areaPosition", areaPosition);
        intent.putExtra("businessPosition", businessPosition);
        // 区域及商圈取值条件编辑
        if (rang == null || "".equals(rang)) {
            intent.putExtra("areaType", "areaType");
            intent.putExtra("areaId", areaId);
        } else {
            intent.putExtra("areaId", rang);
            intent.putExtra("areaType", "");
        }
        if (strAreaName == null || "".equals(strAreaName)) {
            intent.putExtra("strAreaName", areaName);
        } else {
            intent.putExtra("strAreaName", strAreaName);
        }
        if (region == null || "".equals(region)) {
            intent.putExtra("businessId", businessId);
        } else {
            intent.putExtra("businessId", region);
        }
        if (strBusinessName == null || "".equals(strBusinessName)) {
            intent.putExtra("strBusinessName", businessName);
        } else {
            intent.putExtra("strBusinessName", strBusinessName);
        }
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * popupWindow 可以添加的各个功能_更多
     */
    public void tvMoreSetOnClick(View v) {
        LogCatUtils.i("更多", "更多");
        PW_NUM = 2;
        Intent intent = new Intent(NTourismCooperaActivity.this,
                NewPopActActivity.class);
        intent.putExtra("type", type + "");
        intent.putExtra("HouseType", "Client");
        intent.putExtra("btnID", PW_NUM);
        // seltype is guarded against null, while type + "" above turns a null type into the text
        // "null".
        intent.putExtra("seltype", type != null ? type.toString() : "");
        // The previous "more" choice and its positions are sent back so the picker can start from
        // them.
        intent.putExtra("MoreTxt", strMoreTxt);
        intent.putExtra("TypeValue", strTypeValue);
        intent.putExtra("moreDataPosition", moreDataPosition);
        intent.putExtra("moreTypePosition", moreTypePosition);
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * 客源大厅下拉刷新框架的绑定方法
     */
    private void bindListView() {
        // The header holds a second filter bar and search box that scroll with the list. llSelect,
        // outside the list, is the floating copy shown once the header has scrolled away.
        View header = View.inflate(NTourismCooperaActivity.this,
                R.layout.activity_b_houcoopheader_item, null);
        tvPost = (TextView) header.findViewById(R.id.tv_post);
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        tvMore = (TextView) header.findViewById(R.id.tv_more);

        tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);

        // With isSelectable false, header taps never reach MyOnItemClickListener. The header still
        // takes a list position, which is why item positions are offset.
        xListView.addHeaderView(header, null, false);

        edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
        tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);

        // Same as tvCancel: clears both search boxes, reloads, and hides both cancel buttons.
        tvCancelAll.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtHeaderSreach.setText("");
                edtSreach.setText("");
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);
            }
        });
        tvHeaderSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed header text goes into edtSreach, the box that httpClientHousingList
                // reads.
                edtSreach.setText(edtHeaderSreach.getText().toString().trim());
                refreshData();
            }
        });

        // The adapter is built on mLinkedList itself, so every change to that list has to be
        // followed by notifyDataSetChanged.
        clientAdapter = new NClientCooperaAdapter(
                NTourismCooperaActivity.this, mLinkedList);
        xListView.setAdapter(clientAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the first visible position is 1 or more, the header has scrolled off and
                // the floating filter bar is shown; at position 0 the bar is hidden again.
                if (firstVisibleItem >= 1) {
                    llSelect.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 客源查找
     */
    public void llSerachBorder(View v) {
        // Same search picker as tapping edtSreach, plus the extra "HUA" = "11".
        PW_NUM = 200;
        Intent intent = new Intent(NTourismCooperaActivity.this,
                NClientSelectHouseActivity.class);
        intent.putExtra("num", PW_NUM);
        intent.putExtra("HUA", "11");
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * 初始化返回按钮
     *
     * @param mActivity
     */
    @Override
    protected void initBtnBack(Activity mActivity) {
        // Only writes a log entry.
        LogCatUtils.e("", "我没执行");
        btnBack = (Button) mActivity.findViewById(R.id.btn_back);
        // The back button is hidden only when the extra "isshow" is the String "false". get()
        // returns an Object, so a Boolean false does not match.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("isshow")
                && "false".equals(getIntent().getExtras().get("isshow"))) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads page 1 with getDataType "load". The old rows are cleared and the new
        // ones appended. An empty result then shows the no-more-data toast and disables load-more
        // instead of showing the board.
        pageTime = getNowTime();
        page = 1;
        getDataType = "load";
        httpClientHousingList(strkey, type, rang, region, rate, room,
                house_type, way, leasetype);
        // The refresh indicator stops after 1 second whether or not the response has arrived; a
        // later response still fills the list.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent, so the request asks for the next
        // page; a failed request puts it back.
        page++;
        getDataType = "load";
        httpClientHousingList(strkey, type, rang, region, rate, room,
                house_type, way, leasetype);
        // Load-more gives its indicator 3 seconds before stopping, again independent of the
        // response.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * 客源下拉刷新框架加载结束后重置页面数据及样式
     */
    private void onLoad() {
        // Both indicators are stopped because pull-down and load-more share this method.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /**
     * 客源大厅 - 获取服务器数据
     *
     * @param strkey
     * @param type
     * @param rang
     * @param region
     * @param rate
     * @param room
     * @param house_type
     * @param way
     * @param leasetype
     */
    public void httpClientHousingList(String strkey, String type, String rang,
                                      String region, String rate, String room, String house_type,
                                      String way, String leasetype) {
        // A non-blank edtSreach overrides the strkey argument. During initData edtSreach is still
        // null, so the first request uses the strkey argument as passed.
        if (edtSreach != null && edtSreach.getText() != null
                && !"".equals(edtSreach.getText().toString().trim())) {
            strkey = edtSreach.getText().toString().trim();

        }
        LogCatUtils.i("<--客源大厅数据请求的接口条件参数-->", ">>" + strkey + ">>type:"
                + type + ">>" + rang + ">>" + region + ">>" + rate + ">>room:"
                + room + ">>" + house_type + ">>" + way + ">>leasetype:"
                + leasetype);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // -second.compareTo(first) has the same sign as first.compareTo(second), so the keys are
        // kept in ascending String order. Example: for "apiname" and "page",
        // "page".compareTo("apiname") is positive and negated is negative, so "apiname" comes
        // first. The sorted map is passed to encryptParames.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return -second.compareTo(first);
                    }

                });
        map.put("apiname", apiNameClient);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid, ukey and code are added only when tempNum is 2 and a uid is stored. ukey and code
        // both take the stored "code" value. "publicity" is always sent.
        if (2 == tempNum && mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("publicity", tempNum + "");
        // The page number and a fixed limit of pageSize (9) rows per request.
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        // Each filter is added only when non-empty, so a cleared filter ("" or null) is left out
        // of the request instead of being sent as an empty value.
        if (strkey != null && !"".equals(strkey)) {
            map.put("key", strkey + "");
        }
        if (type != null && !"".equals(type)) {
            map.put("type", type + "");
        }
        if (rang != null && !"".equals(rang)) {
            map.put("rang", rang + "");
        }
        if (region != null && !"".equals(region)) {
            map.put("region", region + "");
        }
        if (rate != null && !"".equals(rate)) {
            map.put("rate", rate + "");
        }
        if (room != null && !"".equals(room)) {
            map.put("room", room + "");

        }
        if (house_type != null && !"".equals(house_type)) {
            map.put("housetype", house_type + "");
        }
        if (way != null && !"".equals(way)) {
            map.put("way", way + "");
        }
        if (leasetype != null && !"".equals(leasetype)) {
            map.put("leasetype", leasetype + "");
        }

        // encryptParames turns the map into RequestParams. The persistent cookie store keeps
        // cookies across requests and app restarts.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          org.json.JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        // A failed load-more rolls the page back, so the next pull asks for the
                        // same page again. Example: page 3 fails and becomes 2. A pull-down also
                        // uses "load" but with page 1, so it is not decremented.
                        if ("load".equals(getDataType) && page > 1) {
                            page--;
                        }
                        SimpleHUD.dismiss();
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // A failure with a text body is passed on with a null JSON body, so both
                        // failure paths share the rollback and the toast.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("房源数据<web.coop.client.list>", "" + response);
                        // The HUD is dismissed before parsing, so a JSONException leaves the list
                        // unchanged with no spinner.
                        SimpleHUD.dismiss();
                        try {
                            if (response.getBoolean("issucc")) {
                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                        .jsonToList(response.getString("items"));
                                // Non-empty rows are merged, and load-more stays enabled for the
                                // next page.
                                if (tempArrayList.size() > 0) {
                                    llBoard.setVisibility(View.GONE);
                                    arrayListTolinkedList(tempArrayList);
                                    xListView.setPullLoadEnable(true);
                                } else {
                                    // An empty result during "load" means the end of the data. An
                                    // empty result from a filter or search reload (null
                                    // getDataType) shows the board and a no-match toast. Both
                                    // cases disable load-more.
                                    if ("load".equals(getDataType)) {
                                        showToast("没有更多的数据");
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        llBoard.setVisibility(View.VISIBLE);
                                        showToast("没有您搜索的客源信息");
                                        xListView.setPullLoadEnable(false);
                                    }
                                    // An empty page 1 clears the rows left from the previous
                                    // filter, so old results do not stay on screen.
                                    if (page == 1 && mLinkedList.size() > 0) {
                                        mLinkedList.clear();
                                    }
                                }
                                clientAdapter.notifyDataSetChanged();
                            } else {
                                // When issucc is false, the server's msg is shown and the list is
                                // left untouched.
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void arrayListTolinkedList(
            ArrayList<Map<String, String>> arrayList) {
        // Page 1 clears the list before adding, so a reload replaces the rows. The adapter is
        // notified right after the clear so it is not left describing removed rows.
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
            clientAdapter.notifyDataSetChanged();
            LogCatUtils.i(">>>", "数据清理过了");
        }
        for (Map<String, String> map : arrayList) {
            // A null type appends rows in server order and "load" does the same. "refresh" adds
            // each row at the head, which reverses the batch: A, B, C end up as C, B, A ahead of
            // the old rows. Any other non-null value adds nothing.
            if (getDataType != null) {
                if ("refresh".equals(getDataType)) {// 刷新数据
                    mLinkedList.addFirst(map);
                } else if ("load".equals(getDataType)) {// 加载更多
                    mLinkedList.add(map);
                }
            } else {
                mLinkedList.add(map);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 我的信息接口请求
     */
    public void httpClientMyInfo() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return -second.compareTo(first);
                    }

                });
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // With no stored uid, no request is sent and only the HUD is dismissed.
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
            SimpleHUD.dismiss();
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable,
                                              org.json.JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              org.json.JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            LogCatUtils
                                    .i("myfindHousing:个人信息返回数据:::",
                                            "myfindHousing:个人信息返回数据:"
                                                    + response);
                            try {
                                if (response.getBoolean("issucc")) {
                                    // The profile's area and business fill the fields used as
                                    // defaults in tvAreaSetOnClick. Auth_Status goes to
                                    // ZFApplication and to "authstatus" in "USER", which
                                    // IntentActivity reads. A failed request only shows a toast,
                                    // and the fields keep their "" values.
                                    Map<String, String> mapMyInfo = ParseJsonUtils.jsonToMap(response
                                            .get("item").toString());
                                    areaId = mapMyInfo.get("Area");
                                    areaName = mapMyInfo.get("AreaName");
                                    businessId = mapMyInfo
                                            .get("Business_Circles");
                                    businessName = mapMyInfo
                                            .get("Business_CirclesName");
                                    ZFApplication.getInstance().authStatus = mapMyInfo
                                            .get("Auth_Status");
                                    SharedPreferences mySharedPreferences = getSharedPreferences(
                                            "USER", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = mySharedPreferences
                                            .edit();
                                    // 存入认证状态
                                    editor.putString("authstatus",
                                            mapMyInfo.get("Auth_Status"));
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {
        long time = System.currentTimeMillis();
        // Pattern is year-month-day hour:minute:second on a 24-hour clock, in the default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exitBy2Click. True is returned only for the menu key; back and every other
        // key return false without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitBy2Click();
        }
        return KeyEvent.KEYCODE_MENU == keyCode;
    }

    private void exitBy2Click() {
        Timer tExit = null;
        // isExit is static, so it is shared by all instances. The first press sets it and shows a
        // toast, and a Timer clears it 1500 ms later on the Timer's own thread. A second press
        // within that window sends a home-screen Intent, which puts the app in the background
        // without finishing this activity.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 1500);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches not consumed by a child view go through the same detector, so swipes outside the
        // list also reach onFling.
        return gestureDetector.onTouchEvent(ev);
    }

    public void doResultAction(int action) {
        getIntent().getExtras();
    }

    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mLinkedList != null) {
                LogCatUtils.i("客源item点击::", "ListClick>>" + position);
                try {
                    // Two is subtracted to turn the list position into an mLinkedList index, so
                    // two rows are counted before the first data row, one of them the header from
                    // bindListView. Example: position 2 maps to index 0. An out-of-range index or
                    // a missing key throws, and the catch logs it without opening the details
                    // page.
                    ZFApplication.getInstance().clientId = mLinkedList
                            .get(position - 2).get("Yj_Coop_ClientID").toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("CLIENTHALL", "6");
                    openActivity(NClientHallDetailsActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
