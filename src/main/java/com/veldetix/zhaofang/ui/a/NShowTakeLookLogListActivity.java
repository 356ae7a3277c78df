/*
 * Shows a paged list of records for one jid, fetched from the city API and appended to a
 * LinkedList that the adapter renders. onCreate reads the jid from the intent and starts the
 * request for page 1, then binds the views and the adapter. The response callback later fills the
 * list, updates the no-data panel and the load-more switch, and calls notifyDataSetChanged.
 * Pull-to-refresh resets page to 1, so the next successful response clears the list, while
 * load-more advances page and appends. A failed or rejected request for a later page rolls page
 * back, so the same page is asked for again.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.ui.adapter.AddTakeLookLogAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NShowTakeLookLogListActivity extends BaseActivity implements XSListView.IXListViewListener{
    private String apiNameLog = "agent.coop.visit.list";
    /**
     * The same instance is passed to the adapter and is later cleared and added to in place by the
     * response handler.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    private XSListView xListView;
    /**
     * One-based number of the page to request next. onRefresh resets it, onLoadMore increments it
     * before requesting, and the failure paths decrement it while it is above 1.
     */
    private int page = 1;
    /**
     * Requested item count per page. A response with at least this many items (9 here, since the
     * check is size > pageSize-1) leaves load-more enabled, and fewer items disable it.
     */
    private int pageSize = 9;
    private TextView tvTitleNames;
    private SharedPreferences mSharedPreferences;
    /**
     * Stays empty unless the intent carries a non-empty jid, and is sent as the jid parameter of
     * every list request.
     */
    private String strJid = "";
    private AddTakeLookLogAdapter addTakeLookLogAdapter;
    private LinearLayout llNodataShow; // 没有数据

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_takelook_log_list_n);
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        SimpleHUD.showLoadingMessage(NShowTakeLookLogListActivity.this, "请稍后…", true);
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
                // getExtras() is dereferenced directly, so this activity expects to be started
                // with an extras Bundle.
                if (getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))) {
                    strJid = getIntent().getExtras().getString("jid");
                }
                page = 1;
                // 初始化网络获取数据列表
                SimpleHUD.showLoadingMessage(NShowTakeLookLogListActivity.this, "请稍后...", true);
                // The request starts here, before findViewById and initView assign xListView,
                // llNodataShow and the adapter that the response callback uses.
                httpClientLogList();
    }

    @Override
    protected void findViewById() {
        xListView = (XSListView) findViewById(R.id.list_log);
        tvTitleNames = (TextView) findViewById(R.id.tv_title_names);
        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
    }

    @Override
    protected void initView() {
        tvTitleNames.setText("带看日志");
        bindListView();
    }
    private void bindListView() {
        // The adapter gets the YourName and YourImg intent extras along with mLinkedList.
        addTakeLookLogAdapter = new AddTakeLookLogAdapter(NShowTakeLookLogListActivity.this, mLinkedList, getIntent().getExtras().getString("YourName"), getIntent().getExtras().getString("YourImg"));
        xListView.setAdapter(addTakeLookLogAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Load-more starts enabled, and each response then switches it according to how many items
        // came back.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
    }

    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next successful response clear mLinkedList before adding,
        // so the list is replaced rather than extended.
        page = 1;
        httpClientLogList();
        // The refresh header is stopped after a fixed 1 second, independent of when the request
        // completes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Advances before requesting. If the request fails, page drops back: 2 becomes 3, the
        // request fails, page returns to 2, and the next load-more asks for 3 again.
        page++;
        httpClientLogList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    // 获取数据列表
    public void httpClientLogList() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Sorted map, so the parameters reach HttpParamesEncrypt in key order. The comparator
        // returns -(obj2.compareTo(obj1)), which has the sign of obj1.compareTo(obj2), i.e. plain
        // ascending order: apiname, app_key, cityid, jid, limit, page, timestamp, uid, ukey.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // 升序排序
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", apiNameLog);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are sent only when a non-empty uid is stored, and ukey takes the stored
        // code value.
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("jid", strJid);
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                        // Undoes the increment from onLoadMore, so page again names the last page
                        // that actually loaded.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("带看日志<agent.coop.visit.list>" + response);
                        SimpleHUD.dismiss();
                        try {
                            if (response.getBoolean("issucc")) {
                                // Only a page-1 response replaces the shown rows; later pages
                                // append to them.
                                if (page == 1 && mLinkedList.size() > 0) {
                                    mLinkedList.clear();
                                }
                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                                if (tempArrayList.size() > 0) {
                                    arrayListTolinkedList(tempArrayList);
                                    xListView.setPullLoadEnable(true);
                                    LogCatUtils.i("列表", tempArrayList.size() + "");
                                    if(mLinkedList.size() > 0) {
                                        llNodataShow.setVisibility(View.GONE);
                                    }else {
                                        llNodataShow.setVisibility(View.VISIBLE);
                                    }
                                    // A full page suggests more data may follow. With pageSize 9,
                                    // a response of 9 items keeps load-more on, and 4 items turn
                                    // it off.
                                    if (tempArrayList.size() > pageSize-1) {
                                        xListView.setPullLoadEnable(true);
                                    }else {
                                        xListView.setPullLoadEnable(false);
                                    }
                                } else {
                                    // An empty page with rows already shown marks the end of the
                                    // list. With no rows at all, the no-data panel is shown
                                    // instead.
                                    if(mLinkedList.size() > 0) {
                                        showToast("没有更多的数据");
                                        llNodataShow.setVisibility(View.GONE);
                                    }else {
                                        llNodataShow.setVisibility(View.VISIBLE);
                                    }
                                    xListView.setPullLoadEnable(false);
                                }
                                addTakeLookLogAdapter.notifyDataSetChanged();
                            } else {
                                // When issucc is false, the server message is shown and page is
                                // rolled back as in onFailure.
                                showToast(response.get("msg").toString());
                                if (page > 1) {
                                    page--;
                                }
                            }
                        } catch (JSONException e) {
                            // A missing issucc or items key lands here with only a stack trace,
                            // after the HUD was already dismissed.
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Appends the parsed page, in order, to the end of mLinkedList.
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        System.out.println("<---ListSize--->" + arrayList.size());
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }
}
