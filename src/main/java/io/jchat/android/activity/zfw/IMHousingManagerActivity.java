/*
 * Shows the agent's cooperative housing listings, fetched page by page through encrypted POST
 * requests, in a list that can load more at the bottom. Tapping a row's widget turns that row into
 * one angle-bracketed text message and returns it to the calling screen as the activity result.
 * The `page` field and `mLinkedList` are shared by the request callbacks, the adapter and the tap
 * handler. A new request on page 1 replaces the rows, and a later page appends to them. A failed
 * request steps the page counter back so the same page is asked for again.
 */
package io.jchat.android.activity.zfw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import io.jchat.android.adapter.IMHousingManagerAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理合作房源页，选中的房源作为消息返回
 */
public class IMHousingManagerActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {

    /**接口*/
    private String apiNameHousing = "agent.coop.house.list";
    /**缓存*/
    private SharedPreferences mSharedPreferences;
    /**List*/
    private IMHousingManagerAdapter housingManagerAdapter;
    /**列表数据*/
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    
    /**必须传递参数*/
    private String strSta = "1";/*状态默认*/
    /**可选传递参数*/
    /**合作类型*/
    private String strClass;
    /**pub参数*/
    private String strPublic;
    
    /**显示一页的记录数*/
    private int pageSize = 9;
    /**当前页码*/
    private int page = 1;
    /**屏幕宽、高*/
    public static int screen_w = 0, screen_h = 0;
    
    /**控件*/
    private XListView xListView;
    /**新的数据为空时显示*/
    private LinearLayout llNodataShow;
    /**无数据提示*/
    private TextView tvNodataMsg;
    /**返回、标题*/
    private Button btnBack;
    private TextView tvTitle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_a_housing_manager);
        // initData starts the first request before findViewById and initView run, yet the
        // callbacks use xListView, llNodataShow and the adapter, so they rely on the asynchronous
        // response arriving after onCreate has wired those views.
        initData();
        findViewById();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        /**显示提示框*/
        SimpleHUD.showLoadingMessage(IMHousingManagerActivity.this, "请稍后...", false);
        // Coming back to this screen reloads page 1, and arrayListTolinkedList clears the old rows
        // on page 1 before it appends, so the list is replaced rather than doubled.
        refreshData();
    }
    
    /**刷新数据*/
    private void refreshData() {
        /****重置********************************************/
        page = 1;
        /****联网********************************************/
        httpClientHousingList();
    }
    
    /**初始化数据*/
    @SuppressLint("SimpleDateFormat")
    private void initData() {
        /**缓存*/
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        /**显示提示框*/
        SimpleHUD.showLoadingMessage(IMHousingManagerActivity.this, "请稍后...", false);
        /**获取房源列表*/
        httpClientHousingList();
        // 获取屏幕实际尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The static screen size is written here on each creation and is not read elsewhere in
        // this class.
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }
    
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_a_titles);
        xListView = (XListView) findViewById(R.id.list_housing);
        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
        tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
    }
    
    @Override
    protected void initView() {
        tvTitle.setText("管理合作房源");
        tvNodataMsg.setText("您还没有发布合作房源");
        initBtnBack();
        bindListView();
    }
    
    /**返回*/
    private void initBtnBack() {
        btnBack = (Button) findViewById(R.id.btn_a_backs);
        try {
            btnBack.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 绑定Adapter */
    private void bindListView() {
        // The adapter gets the same mLinkedList instance, so rows added or cleared in the
        // callbacks show up after notifyDataSetChanged; the third argument registers this activity
        // as the ListItemClickHelp whose onClick receives widget taps.
        housingManagerAdapter = new IMHousingManagerAdapter(this, 
                mLinkedList, this);
        xListView.setAdapter(housingManagerAdapter);
        /**OnItemClick*/
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Pull-to-refresh is off and load-more is on; the success handler turns load-more off when
        // a page comes back empty and on again when rows arrive.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        /** 设置监听器 */
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** 刷新 */
    @Override
    public void onRefresh() {
        // Refresh only resets the header state and sends no request; with pull refresh disabled it
        // is reached only through the listener.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    /** 加载更多 */
    @Override
    public void onLoadMore() {
        // The page advances before the request; on failure or issucc false it is stepped back,
        // e.g. page 2 becomes 3, the call fails, and it returns to 2 so the next load-more retries
        // 3.
        page = page + 1;
        httpClientHousingList();
        // The footer is stopped after a fixed 3 seconds, whether or not the response has arrived
        // by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**刷新时间*/
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }
    
    /**获取房源*/
    public void httpClientHousingList() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Negating obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2), so keys are
        // kept in natural ascending order, e.g. apiname, app_key, cityid, limit, page, and that
        // ordered map is what gets encrypted.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    @Override
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);
                    }
                });
        // 添加参数
        map.put("apiname", apiNameHousing);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        /**必传*/
        map.put("cityid", ZFApplication.getInstance().cityId);
        
        /**uid、ukey*/
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // uid and ukey are sent only when a non-empty uid is stored; ukey takes the value
            // saved under "code".
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        
        /**可选*/
        if (strSta != null && !"".equals(strSta))
            map.put("st", strSta);
        // Each filter is sent only when non-empty; strSta defaults to "1", so st is always
        // included unless that default changes.
        if (strClass != null && !"".equals(strClass))
            map.put("cooptype", strClass);
        if (strPublic != null && !"".equals(strPublic))
            map.put("pub", strPublic);
        
        // page and limit tell the server which slice to return, e.g. page 3 with limit 9 asks for
        // the third group of nine rows.
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(pageSize));
        // The sorted map is turned into the request parameters by HttpParamesEncrypt, so every key
        // must be in the map before this call.
        RequestParams params = HttpParamesEncrypt.encryptParames(map,
                IMHousingManagerActivity.this);
        // 将cookie保存在本地
        clicent.setCookieStore(myCookieStore);
        // The persistent cookie store set above is attached to this client, so cookies saved
        // earlier go out with the request.
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Page 1 is never decremented, so the counter stays at least 1.
                        if (page > 1)
                            page = page - 1;
                        // 隐藏提示框
                        SimpleHUD.dismiss();
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // A failure with a plain-text body is forwarded to the JSON overload with
                        // a null body, so both failure kinds share the page rollback, the HUD
                        // dismissal and the toast.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("房源合作<agent.coop.house.list>", response + "");
                        // 隐藏提示框
                        SimpleHUD.dismiss();
                        try {
                            // Only when issucc is true is "items" parsed, into a list with one
                            // string map per housing.
                            if (response.getBoolean("issucc")) {
                                // 构造数据
                                ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response
                                        .getString("items"));
                                if (tempArrayList.size() > 0) {
                                    // On page 1 this replaces the rows, and on later pages it
                                    // appends them.
                                    arrayListTolinkedList(tempArrayList);
                                    xListView.setPullLoadEnable(true);
                                    Log.i("列表", tempArrayList.size() + "");
                                    llNodataShow.setVisibility(View.GONE);
                                } else {
                                    /**无新数据：已有数据时提示没有更多，否则显示空数据提示*/
                                    if (mLinkedList.size() > 0) {
                                        showToast("没有更多的数据");
                                        llNodataShow.setVisibility(View.GONE); 
                                        // An empty page 1 with rows still present, such as after
                                        // onRestart when the listings are gone, clears the stale
                                        // rows.
                                        if (page == 1 && mLinkedList.size() > 0)
                                            mLinkedList.clear();
                                    } else {
                                        // The no-data message is shown only when nothing has ever
                                        // been loaded.
                                        llNodataShow.setVisibility(View.VISIBLE);
                                    }
                                    // Load-more stays off until a non-empty page turns it back on.
                                    xListView.setPullLoadEnable(false);
                                }
                                housingManagerAdapter.notifyDataSetChanged();
                            } else {
                                if (page > 1)
                                    page = page - 1;
                                // The server's own msg text is shown, and the page is rolled back
                                // as it is on network failure.
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; the HUD was already dismissed
                            // above, so the screen is not left blocked.
                            e.printStackTrace();
                        }
                    }
                });
    }
    
    /**ArrayList 转换为 LinkedList*/
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // Rows are cleared only for page 1, so loading more keeps the earlier pages above the new
        // ones.
        if (page == 1 &&  mLinkedList.size() > 0)
            mLinkedList.clear();
        for (Map<String, String> map : arrayList)
            mLinkedList.add(map);
    }
    
    /**list点击事件*/
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Log.i("<---ListClick--->", position + "");
            if (mLinkedList != null) {
                
            }
        }
    }
    
    /** 将选中的房源拼成消息返回 */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        if (mLinkedList != null) {
            // The position comes from the adapter and indexes directly into mLinkedList, which the
            // adapter displays.
            Map<String, String> tempMap = mLinkedList.get(position);
            String strPrice = "", strCoopType = "";
            // Coop_Type "1" is a sale priced from Total_Price in 万元, and "3" is a rental built
            // from lease type, Unit_Price and UnitName; any other value leaves both strings empty,
            // giving "<>" segments.
            if ("1".equals(mLinkedList.get(position).get("Coop_Type"))) {
                strPrice = "总价:" + mLinkedList.get(position).get("Total_Price") + "万元";
                strCoopType = "[房源出售]";
            } else if ("3".equals(mLinkedList.get(position).get("Coop_Type"))) {
                strPrice = mLinkedList.get(position).get("Lease_TypeName") 
                        + " 租金:" + mLinkedList.get(position).get("Unit_Price") 
                        + mLinkedList.get(position).get("UnitName");
                strCoopType = "[房源出租]";
            }
            // The message is the "<房源>" header followed by eight bracketed parts in fixed order:
            // type, house, area, price, district and layout, commission, Pic, and Yj_Coop_HouseID.
            // A key missing from the map is concatenated as the text "null".
            String strMsg = "<房源>";
            String strMsg1 = "<" + strCoopType + ">";
            String strMsg2 = "<" + tempMap.get("House") + ">";
            String strMsg3 = "<" + tempMap.get("Area") + "㎡>";
            String strMsg4 = "<" + strPrice + ">";
            String strMsg5 = "<" + tempMap.get("Trading_AreaName") 
                    + " " + tempMap.get("House_TypeName")
                    + " " + tempMap.get("Rooms") + "室" 
                    + tempMap.get("Halls") + "厅" 
                    + tempMap.get("Toilets") + "卫" + ">";
            String strMsg6 = "<预计佣金:￥" + tempMap.get("Expect_Commission") + ">";
            String strMsg7 = "<" + tempMap.get("Pic") + ">";
            String strMsg8 = "<" + tempMap.get("Yj_Coop_HouseID") + ">";
            Intent intent = new Intent();
            intent.putExtra("MSG", strMsg + strMsg1 + strMsg2 + strMsg3
                    + strMsg4 + strMsg5 + strMsg6 + strMsg7 + strMsg8);
            // The text goes back under extra "MSG" with result code 100, and onBackPressed closes
            // this screen so the caller receives it.
            setResult(100, intent);
            onBackPressed();
        }
    }
    
}
