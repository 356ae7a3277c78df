/*
 * Shows the signed-in agent's cooperative client sources as a paged, filterable list, with four
 * count badges above it and a prompt for a bulk refresh of listing times. Three request methods
 * post to ConstantsConfig.APP_CITY_API through HttpParamesEncrypt. Each builds a key-sorted
 * parameter map with the same common keys plus its own ones. The list request reads the shared
 * state (page, the three filter values and mLinkedList) that refreshData, onLoadMore and
 * onActivityResult change. A selected row's map is handed to the detail screens through
 * ZFApplication's tempMap, which onDestroy clears.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.adapter.ClientingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.CustomersPublishSelect;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发起合作合作客源管理主界面
 */
public class ClientManagerActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {

    /**
     * Each of these three values is sent as the "apiname" parameter; the three requests differ by
     * that value and a few extra keys, not by URL.
     */
    private String apiNameCoop = "agent.coop.count";//发起合作数目
    private String apiNameClienting = "agent.coop.client.list";//合作客源列表
    private String apiRefreshTime = "agent.coop.updatetime";//一键刷新数据

    /**
     * Static, so every reader sees the size recorded by the most recently created instance; both
     * are set in initData from the display metrics.
     */
    public static int screen_w = 0;
    public static int screen_h = 0;

    /**
     * Kept in a field so alertMeg can cancel the previous prompt before building a new one; the
     * button listeners close over this field.
     */
    private Dialog dialog;
    private Button btnBack;
    /**
     * The fields ending in 2 are the copies in the sticky ll_select bar of the activity layout;
     * the others live in the second list header, and onActivityResult sets both so the two bars
     * always show the same label.
     */
    private TextView tvTitle, tvNodataMsg, tvClass, tvClass2, tvSta, tvSta2, tvPublic, tvPublic2;
    /**
     * Count badges inside the first list header, filled by httpClientCoopList.
     */
    private CircleView tvYb, tvLog, tvCent, tvAssess;
    private LinearLayout btnFast, llSelect, llNodataShow;
    private ClientingManagerAdapter clientingManagerAdapter;
    /**
     * The adapter is given this same list instance, so rows change only by mutating it and then
     * calling notifyDataSetChanged.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    private XListView xListView;
    private SharedPreferences mSharedPreferences;

    /**
     * Counts kept as the raw strings from agent.coop.count; they stay empty until that response
     * arrives, and the click handlers treat empty, null and "0" alike as no data.
     */
    private String strJoin = "", strVisitlog = "", strDeal = "", strComment = "";//发起合作/带看日志/需分佣/需评价

    /**
     * Used both as the popup's "btnID" extra and as the request code; onActivityResult switches on
     * resultCode, using the same 0, 1 and 2 meanings.
     */
    private int PW_NUM = -1;  //0:状态 1:分类 2:公开方式
    /**
     * The three filters start as null, and a null or empty filter is left out of the list request
     * entirely.
     */
    private String strSta;//状态
    private String strClass;//分类
    private String strPublic;//公开方式

    /**
     * One-based page number sent as "page"; onLoadMore raises it before the request, and failed or
     * rejected responses lower it again.
     */
    private int page = 1;
    private int pageSize = 9;

    /**
     * Number of client sources the server reports as refreshable; it is only updated from page-1
     * list responses.
     */
    private int freshdata = 0;//刷新数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before findViewById and initView, so the first requests are sent before
        // the views are bound; their callbacks touch the badges and the list, which are in place
        // by then because the responses are handled after onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_housing_manager);
        this.initBtnBack(this);
        this.initData();
        this.findViewById();
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the row map that onClick or onItemClick stored for the detail screens.
        ZFApplication.getInstance().tempMap = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen reloads page 1 and the badge counts, so changes made
        // elsewhere show up.
        refreshData();
        // Only the list request's callbacks dismiss this HUD; httpClientCoopList never does.
        SimpleHUD.showLoadingMessage(ClientManagerActivity.this, "请稍后…", false);
        httpClientCoopList();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //SharedPreferences对象可以用来存储应用程序数据，它是以字符串的形式保存在xml文件当中的    

        //用户信息
        mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Opens the second preferences file; the returned object is not kept.
        this.getSharedPreferences("TempCTime", Context.MODE_PRIVATE);

        // The HUD is dismissed when the list response further below arrives, whether it succeeds
        // or fails.
        SimpleHUD.showLoadingMessage(ClientManagerActivity.this, "请稍后…", false);
        //发起合作
        this.httpClientCoopList();

        //合作客源列表
        this.httpClientHousingList(strSta, strClass, strPublic);

        /*设备信息*/
        final DisplayMetrics dm;
        // The display metrics are read after the requests are queued; the requests do not use
        // them.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }

    /**
     * 有可刷新的客源时弹出提示
     */
    @SuppressLint("SimpleDateFormat")
    private void initRefreshDate() {
        // Called only after a page-1 list response, so every reload of the first page can show the
        // prompt again while the count stays above zero.
        if (freshdata > 0) {
            alertMeg();
        }
    }

    /*弹出框 */
    private void alertMeg() {
        // Cancelling first keeps repeated page-1 reloads from stacking several prompts on top of
        // each other.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.activity_app_alert);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("提示");
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        // The server's count is inserted into the text, for example hasrefresh 5 gives a message
        // naming 5 client sources.
        message.setText("亲！你有" + freshdata + "个可刷新的客源，请确定刷新！");
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike llRefreshSetOnClick, no HUD is shown before this request; its callbacks
                // still call SimpleHUD.dismiss.
                httpClientRefreshTime();
                dialog.dismiss();
            }
        });

        dialog.show();
        // These flags are set after show(), so back-press and outside-tap dismissal take effect
        // once the dialog is already visible.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    protected void findViewById() {
        // Resolved against the activity layout only; the header views are inflated and attached
        // later in bindListView.
        tvTitle = (TextView) findViewById(R.id.tv_a_titles);
        btnFast = (LinearLayout) findViewById(R.id.btn_a_fast);

        xListView = (XListView) findViewById(R.id.list_housing);

        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        // The headers reuse these ids, but because they are not attached yet, this lookup finds
        // the copies in the sticky ll_select bar.
        tvSta2 = (TextView) findViewById(R.id.tv_sta);
        tvClass2 = (TextView) findViewById(R.id.tv_classify);
        tvPublic2 = (TextView) findViewById(R.id.tv_public);

        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
        // The "no data" panel whose visibility the list response switches.
        tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);

    }

    @Override
    protected void initView() {
        tvTitle.setText("管理合作客源");
        btnFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast button opens the publish-selection screen without waiting for a result.
                openActivity(CustomersPublishSelect.class);
            }
        });

        // This text is only seen when a list response makes llNodataShow visible.
        tvNodataMsg.setText("您还没有发布合作客源");

        this.bindListView();
    }

    /**
     * 返回键公共方法
     */
    @Override
    protected void initBtnBack(Activity mActivity) {
        LogCatUtils.e("", "我没执行");
        btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
        // When the layout has no such button, the method only logs the missing view and leaves
        // back navigation to the system.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            LogCatUtils.e("", "我为空");
        }
    }

    /**
     * 绑定list
     */
    private void bindListView() {
        //header标头
        View headerView1 = View.inflate(this, R.layout.activity_a_housing_manager_header, null);
        // Badge views are taken from the inflated header rather than the activity, since they
        // exist only inside the list.
        tvYb = (CircleView) headerView1.findViewById(R.id.tv_ybqq);
        tvLog = (CircleView) headerView1.findViewById(R.id.tv_log);
        tvCent = (CircleView) headerView1.findViewById(R.id.tv_cent);
        tvAssess = (CircleView) headerView1.findViewById(R.id.tv_assess);

        View headerView2 = View.inflate(this, R.layout.activity_a_client_manager_header2, null);
        tvSta = (TextView) headerView2.findViewById(R.id.tv_sta);
        tvClass = (TextView) headerView2.findViewById(R.id.tv_classify);
        tvPublic = (TextView) headerView2.findViewById(R.id.tv_public);

        // Both headers are added as not selectable, and they must be added before setAdapter;
        // their position count is what the offset in onItemClick depends on.
        xListView.addHeaderView(headerView1, null, false);
        xListView.addHeaderView(headerView2, null, false);

        // Passing this as the ListItemClickHelp routes taps on widgets inside a row to onClick
        // below.
        clientingManagerAdapter = new ClientingManagerAdapter(this, mLinkedList, this);
        xListView.setAdapter(clientingManagerAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());

        // Load-more starts enabled; the list response turns it off after an empty page and back on
        // after a non-empty one.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once firstVisibleItem reaches 2 the header's filter bar is scrolling away, so
                // the sticky ll_select copy is shown in its place; nearer the top it is hidden
                // again.
                if (firstVisibleItem >= 2) {
                    llSelect.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 应标请求
     */
    public void rlYbqqSetOnClick(View v) {
        LogCatUtils.i("应标请求", "应标请求");

        // Each badge handler follows this pattern with its own showType: 1 for join requests, 3
        // for visit logs, 4 for commission and 2 for comments.
        if ("".equals(strJoin) || strJoin == null || "0".equals(strJoin)) {
            showToast("暂无合作请求信息");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("showType", "1");
            openActivity(ApplyClientActivity.class, bundle);
        }
    }

    /**
     * 带看日志
     */
    public void rlLogSetOnClick(View v) {
        LogCatUtils.i("带看日志", "带看日志");

        if ("".equals(strVisitlog) || strVisitlog == null || "0".equals(strVisitlog)) {
            showToast("暂无带看日志信息");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("showType", "3");
            openActivity(ApplyClientActivity.class, bundle);
        }
    }

    /**
     * 需分佣
     */
    public void rlCentSetOnClick(View v) {
        LogCatUtils.i("需分佣", "需分佣");

        if ("".equals(strDeal) || strDeal == null || "0".equals(strDeal)) {
            showToast("暂无分配佣金信息");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("showType", "4");
            openActivity(ApplyClientActivity.class, bundle);
        }

    }

    /**
     * 需评价
     */
    public void rlAssessSetOnClick(View v) {
        LogCatUtils.i("需评价", "需评价");

        if ("".equals(strComment) || strComment == null || "0".equals(strComment)) {
            showToast("暂无进行评价信息");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("showType", "2");
            openActivity(ApplyClientActivity.class, bundle);
        }
    }

    /**
     * 下拉筛选
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty return carries no data and changes nothing; resultCode 0, 1 or 2
        // picks which filter the returned "Value" and "Name" belong to.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        strSta = data.getExtras().getString("Value");
                        String strStaName = data.getExtras().getString("Name");
                        // When the popup returns "不限", the label falls back to the category title
                        // while the returned Value is still stored and sent; for example, picking
                        // it for state shows "状态" on both bars.
                        if ("不限".equals(strStaName)) {
                            strStaName = "状态";
                            tvSta.setText(strStaName);
                            tvSta2.setText(strStaName);
                        } else {
                            tvSta.setText(strStaName);
                            tvSta2.setText(strStaName);
                        }
                        // This only redraws the current rows; the old rows are replaced later,
                        // when refreshData's page-1 response reaches arrayListTolinkedList.
                        clientingManagerAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                case 1:
                    if (data != null) {
                        strClass = data.getExtras().getString("Value");
                        String strClassName = data.getExtras().getString("Name");
                        if ("不限".equals(strClassName)) {
                            strClassName = "分类";
                            tvClass.setText(strClassName);
                            tvClass2.setText(strClassName);
                        } else {
                            tvClass.setText(strClassName);
                            tvClass2.setText(strClassName);
                        }
                        clientingManagerAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;

                case 2:
                    if (data != null) {
                        strPublic = data.getExtras().getString("Value");
                        String strPublicName = data.getExtras().getString("Name");
                        if ("不限".equals(strPublicName)) {
                            strPublicName = "公开方式";
                            tvPublic.setText(strPublicName);
                            tvPublic2.setText(strPublicName);
                        } else {
                            tvPublic.setText(strPublicName);
                            tvPublic2.setText(strPublicName);
                        }
                        clientingManagerAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
            }
        }
    }

    /**
     * 状态筛选开关
     */
    public void tvStaSetOnClick(View v) {
        // Opens the shared popup for one filter; the same number goes out as btnID and as the
        // request code.
        PW_NUM = 0;
        Intent i = new Intent(this, PopActSActivity.class);
        i.putExtra("btnID", PW_NUM);
        startActivityForResult(i, PW_NUM);
    }

    /**
     * 分类筛选开关
     */
    public void tvClassifySetOnClick(View v) {
        PW_NUM = 1;
        Intent i = new Intent(this, PopActSActivity.class);
        i.putExtra("btnID", PW_NUM);
        startActivityForResult(i, PW_NUM);
    }

    /**
     * 公开方式筛选开关
     */
    public void tvPublicSetOnClick(View v) {
        PW_NUM = 2;
        Intent i = new Intent(this, PopActSActivity.class);
        i.putExtra("btnID", PW_NUM);
        startActivityForResult(i, PW_NUM);
    }

    /**
     * 一键刷新
     */
    public void llRefreshSetOnClick(View v) {
        LogCatUtils.i("一键刷新", "一键刷新");
        // The HUD shown here is dismissed by the refresh request's own success or failure
        // callback.
        SimpleHUD.showLoadingMessage(this, "请稍后...", false);
        httpClientRefreshTime();
    }

    @Override
    public void onRefresh() {
        // Page 1 is re-requested, but the header is stopped right away by the zero-delay post
        // rather than when the response arrives.
        refreshData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the list request sends the next page; the callbacks
        // lower it again on failure or when issucc is false.
        page++;
        httpClientHousingList(strSta, strClass, strPublic);
        // The footer is stopped after a fixed 3000 ms whether or not the response has come back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Ends both the pull-down and the load-more states together and sets the header's time label
     * to a fixed text.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /**
     * 从第一页重新加载数据
     */
    private void refreshData() {
        // Only the counter resets here; mLinkedList keeps its rows until the page-1 response
        // replaces them, so the list stays filled while loading.
        page = 1;
        httpClientHousingList(strSta, strClass, strPublic);
    }

    /**
     * 一键刷新（刷新所有客源刷新时间）
     */
    public void httpClientRefreshTime() {
        // A new client is created per call; the PersistentCookieStore is backed by this context,
        // so cookies carry across calls.
        AsyncHttpClient clicent = new AsyncHttpClient();
        //持久化Cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys come out in
        // ascending string order; for example "apiname" sorts before "app_key" because 'i' is
        // lower than 'p'. The same comparator appears in all three request methods.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiRefreshTime);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // The uid and ukey pair is sent only when a non-empty uid is stored; ukey comes from the
        // "code" preference and may itself be empty.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("type", "2");

        // The sorted map is handed to HttpParamesEncrypt, which turns it into the posted
        // RequestParams.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
                // Both outcomes dismiss the HUD; a successful refresh only shows a toast and does
                // not reload the list.
                SimpleHUD.dismiss();
                try {
                    // A response without "issucc" throws JSONException, which is caught and
                    // printed, so no toast appears.
                    if (response.getBoolean("issucc")) {
                        showToast("刷新时间成功");
                    } else {
                        showToast("刷新时间失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 客源列表信息
     *
     * @param sta : 状态
     * @param cla : 分类
     * @param pub : 公开方式
     */
    public void httpClientHousingList(String sta, String cla, String pub) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        //持久化Cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameClienting);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Each filter is added only when set; for example, with strSta "1" and the other two null,
        // "state" is sent but "needtype" and "pub" are not.
        if (sta != null && !"".equals(sta)) {
            map.put("state", sta);
        }
        if (cla != null && !"".equals(cla)) {
            map.put("needtype", cla);
        }
        if (pub != null && !"".equals(pub)) {
            map.put("pub", pub);
        }
        // Paging is sent as plain numbers, for example "2" and "9" on the first load-more.
        map.put("page", page + "");
        map.put("limit", pageSize + "");

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
                // Lowering page lets the next load-more ask for the same page again; page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("合作客源列表<agent.coop.client.list>", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        // Each element of "items" becomes one Map row, which the adapter later
                        // renders.
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                        if (tempArrayList.size() > 0) {
                            // Appends after the existing rows, or replaces them when page is 1.
                            arrayListTolinkedList(tempArrayList);
                            xListView.setPullLoadEnable(true);
                            LogCatUtils.i("列表", tempArrayList.size() + "");
                            llNodataShow.setVisibility(View.GONE);
                        } else {
                            // An empty page with rows already shown keeps the panel hidden and
                            // shows a toast; on page 1 the old rows are also cleared, and only an
                            // empty page with no rows at all reveals llNodataShow.
                            if (mLinkedList.size() > 0) {
                                showToast("没有更多的数据");
                                llNodataShow.setVisibility(View.GONE);
                                if (page == 1) {
                                    mLinkedList.clear();
                                }
                            } else {
                                llNodataShow.setVisibility(View.VISIBLE);
                            }

                            // Load-more stays off until a later non-empty page turns it back on.
                            xListView.setPullLoadEnable(false);
                        }
                        clientingManagerAdapter.notifyDataSetChanged();
                        // Only first-page responses carry the refreshable count this screen uses,
                        // and reading it may pop up the prompt.
                        if (page == 1) {
                            freshdata = response.getInt("hasrefresh");
                            initRefreshDate();
                        }
                    } else {
                        // A rejected request shows the server's "msg" and lowers page the same way
                        // the failure callback does.
                        showToast(response.get("msg").toString());
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    // A parse error lands here after any earlier steps of the callback have run;
                    // page is not lowered in this case.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将arrayList转换为LinkedList
     *
     * @param arrayList
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // Clearing happens only when page-1 data actually arrives, so pull-to-refresh does not
        // blank the list while it waits.
        if (page == 1) {
            if (mLinkedList.size() > 0) {
                mLinkedList.clear();
            }
        }
        // Rows are appended in the server's order; later pages keep growing the same list the
        // adapter holds.
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }


    /**
     * 获取发起合作/带看日志/需分佣/需评价
     */
    public void httpClientCoopList() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        //持久化Cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameCoop);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Fixed "id" and "type" values are sent with every counts request.
        map.put("id", "0");
        map.put("type", "2");

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // No HUD dismissal here, because the HUD shown alongside this request belongs to
                // the list request.
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("发起合作<agent.coop.count>", "" + response);
                try {
                    // Reads the "Join", "Visitlog", "ToCent" and "Comment" keys; if any of them is
                    // missing, getString throws and none of the badges below are updated.
                    if (response.getBoolean("issucc")) {
                        //合作请求
                        strJoin = response.getString("Join");
                        //带看日志
                        strVisitlog = response.getString("Visitlog");
                        //分佣
                        strDeal = response.getString("ToCent");
                        //评价
                        strComment = response.getString("Comment");

                        // A badge is hidden when its count is null, "0" or empty; otherwise it
                        // shows the count text, centred, on a fixed background colour. Visit logs
                        // follow the same pattern.
                        if (strJoin == null || strJoin.equals("0") || "".equals(strJoin)) {
                            tvYb.setVisibility(View.GONE);
                        } else {
                            tvYb.setText(strJoin);
                            tvYb.setVisibility(View.VISIBLE);
                            tvYb.setBackgroundColor(Color.rgb(239, 50, 78));
                            tvYb.setGravity(Gravity.CENTER);
                        }
                        if (strVisitlog == null || strVisitlog.equals("0")) {
                            tvLog.setVisibility(View.GONE);
                        } else {
                            tvLog.setText(strVisitlog);
                            tvLog.setVisibility(View.VISIBLE);
                            tvLog.setBackgroundColor(Color.rgb(239, 50, 78));
                            tvLog.setGravity(Gravity.CENTER);
                        }
                        if (strDeal == null || strDeal.equals("0") || "".equals(strDeal)) {
                            tvCent.setVisibility(View.GONE);
                        } else {
                            tvCent.setText(strDeal);
                            tvCent.setVisibility(View.VISIBLE);
                            tvCent.setBackgroundColor(Color.rgb(239, 50, 78));
                            tvCent.setGravity(Gravity.CENTER);
                        }
                        if (strComment == null || strComment.equals("0") || "".equals(strComment)) {
                            tvAssess.setVisibility(View.GONE);
                        } else {
                            tvAssess.setText(strComment);
                            tvAssess.setVisibility(View.VISIBLE);
                            tvAssess.setBackgroundColor(Color.rgb(239, 50, 78));
                            tvAssess.setGravity(Gravity.CENTER);
                        }
                        // Redraws the rows after the badge changes.
                        clientingManagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 列表点击
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Taps on widgets inside a row arrive here; position is used directly as the index into
        // mLinkedList, with no header offset, and the row opens NClientingDetailsActivity.
        LogCatUtils.i("<---ListBtn--->" + which + ">>>", "" + position);
        if (mLinkedList != null) {
            // The row map is passed through the application-wide tempMap rather than the intent.
            ZFApplication.getInstance().tempMap = mLinkedList.get(position);
            LogCatUtils.i("<---mLinkedList.get(position)--->", ">>>" + mLinkedList.get(position));
            openActivity(NClientingDetailsActivity.class);
        }
    }

    /**
     * A tap on the row itself opens ClientingDetailsActivity, a different screen from the widget
     * taps handled by onClick.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogCatUtils.i("<---ListClick--->", "" + position);
            // 前3项为列表头部
            if (position >= 3) {
                if (mLinkedList != null) {
                    // position also counts the leading header rows, hence the offset of 3. If a header
                    // view is added or removed in bindListView, this offset must change with it.
                    // Otherwise the wrong row opens or mLinkedList.get throws
                    // IndexOutOfBoundsException.
                    ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
                    // Like onClick, it hands the row over through tempMap before starting the
                    // screen.
                    openActivity(ClientingDetailsActivity.class);
                }
            }
        }

    }

}
