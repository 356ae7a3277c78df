/*
 * Shows a paged list of cooperative client records for the current city, loaded from the city API,
 * and lets the user narrow it by state, category and publication mode. onCreate reads the list
 * mode from the launching intent and fires the first request, then binds the views and the adapter
 * over the shared mLinkedList. Filter taps open PopActSActivity, and its result updates one filter
 * string and reloads page 1. Pull-to-refresh resets to page 1 and load-more advances page, so the
 * page field, the filter strings and mLinkedList are shared by the request code, its callbacks and
 * the item click handlers.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作客源列表
 */
public class ApplyClientActivity extends BaseActivity implements ListItemClickHelp,XListView.IXListViewListener {
    private SharedPreferences mSharedPreferences;
    private TextView tvTitle;
    private XListView xListView;
    private ClientingManagerAdapter clientingManagerAdapter;
    /**
     * One-based page number sent as "page"; it is bumped by onLoadMore and rolled back by one when
     * that request fails, e.g. 3 becomes 2 again, so the next pull asks for page 3 once more.
     */
    private int page = 1;	//分页时，数据起始位置(页)
    /**
     * Sent as "limit"; with page 3 the server is asked for items 19 to 27.
     */
    private int pageSize = 9;//分页时，每页的数据条数(页大小)
    /**
     * Holds the filter index last opened (0 state, 1 category, 2 publication mode), used as both
     * the "btnID" extra and the request code.
     */
    private int PW_NUM = -1;//点击选中事件变量

    /**
     * Backing list shared with ClientingManagerAdapter; requests append to it or replace it, and
     * click handlers read from it by position.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String,String>>();
    private String apiNameClienting="agent.coop.client.list";

    private String strSta = "";//状态
    private String strClass = "";//分类
    private String strPublic = "";//公开方式

    private TextView tvSta2, tvClass2, tvPublic2;//筛选条件

    /**
     * Sent to the server as "show" and also picks the title in initView; stays empty when the
     * intent carries no non-empty value.
     */
    private String showType = "";//列表显示类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_apply_manager);
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }
    /**
     * 初始化缓存
     */
    private void initData() {
        mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);

		/*
		 * 列表显示类型
		 * showType = 1应标请求 2评价 3带看日志 4分配佣金
		 * */
        if(getIntent()!=null&&getIntent().getExtras()!=null && getIntent().getExtras().get("showType")!=null && !"".equals(getIntent().getExtras().get("showType")) ){
            showType = (String)getIntent().getExtras().get("showType");
        }

        // 显示内容区域之外view, 剧中显示
        SimpleHUD.showLoadingMessage(this, "请稍后...", true);

        // The first request goes out before the views are bound; its handler uses xListView and
        // the adapter, which initView sets later in the same onCreate call.
        httpClientHousingList(strSta, strClass, strPublic);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * 刷新数据
     */
    private void refreshData(){
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        page=1;
        httpClientHousingList(strSta, strClass, strPublic);
    }

    @Override
    protected void findViewById() {
        tvTitle=(TextView)findViewById(R.id.tv_title);
        xListView = (XListView) findViewById(R.id.list_housing);

        tvSta2=(TextView)findViewById(R.id.tv_sta);
        tvClass2=(TextView)findViewById(R.id.tv_classify);
        tvPublic2=(TextView)findViewById(R.id.tv_public);
    }

    @Override
    protected void initView() {

        // Values other than "1" to "4", including the empty default, fall back to the generic
        // title.
        if("1".equals(showType)){
            tvTitle.setText("合作客源应标请求");
        }else if("2".equals(showType)){
            tvTitle.setText("合作客源进行评价");
        }else if("3".equals(showType)){
            tvTitle.setText("合作客源带看日志");
        }else if("4".equals(showType)){
            tvTitle.setText("合作客源分配佣金");
        }else{
            tvTitle.setText("合作客源");
        }

        //动态绑定数据(用ClientingManagerAdapter对象关联到XListView上)
        clientingManagerAdapter = new ClientingManagerAdapter(this,mLinkedList, this);
        xListView.setAdapter(clientingManagerAdapter);
        //为ListView列表设置事件响应
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // 首次默认首页面可以上拉，直至完全显示数据页面为止
        // 启动时可以上拉
        xListView.setPullLoadEnable(true);
        // 添加滑到底部的监听器
        xListView.setXListViewListener(this);
    }

    /**
     * 合作客源列表
     * @param strSta
     * @param strClass
     * @param strPublic
     */
    public void httpClientHousingList(String strSta, String strClass, String strPublic){
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        //创建一个升序的treemap
        Map<String, String> treeMap = new TreeMap<String, String>(new Comparator<String>() {
            // 升序排列
            public int compare(String obj1, String obj2) {
                return -(obj2.compareTo(obj1));
            }
        });
        treeMap.put("apiname",apiNameClienting);
        treeMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        treeMap.put("app_key", ConstantsConfig.APP_KEY);
        treeMap.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are added only when a non-empty uid is stored, so a logged-out user sends
        // neither.
        if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
            treeMap.put("uid", mSharedPreferences.getString("uid", ""));
            treeMap.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // Empty filters are left out entirely, while "show" below is sent even when empty.
        if(strSta!=null&&!"".equals(strSta)){treeMap.put("state", strSta);}
        if(strClass!=null&&!"".equals(strClass)){treeMap.put("needtype", strClass);}
        if(strPublic!=null&&!"".equals(strPublic)){treeMap.put("pub", strPublic);}

        treeMap.put("show", showType);


        treeMap.put("page", String.valueOf(page));//分页时，数据起始位置(页)
        treeMap.put("limit", String.valueOf(pageSize));//分页时，每页的数据条数(页大小)

        // The sorted map is turned by HttpParamesEncrypt into the RequestParams that are actually
        // posted.
        RequestParams params = HttpParamesEncrypt.encryptParames(treeMap, this);

        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("客源合作列表<agent.coop.client.list>", ""+response);
                        // The loading HUD is dismissed before parsing, so a JSONException below
                        // still leaves the screen usable.
                        SimpleHUD.dismiss();
                        try {
                            // A missing "issucc" key throws JSONException, which is caught and
                            // only printed.
                            boolean isBool = response.getBoolean("issucc");
                            ArrayList<Map<String, String>> tempArrayList;
                            if(isBool){
                                tempArrayList =ParseJsonUtils.jsonToList(response.getString("items"));
                                if(tempArrayList.size()>0){
                                    // Page 1 replaces the old rows and later pages append, via
                                    // arrayListTolinkedList.
                                    arrayListTolinkedList(tempArrayList);
                                    xListView.setPullLoadEnable(true);
                                    LogCatUtils.i("列表", tempArrayList.size()+"");
                                }else{
                                    // An empty page means the end of data; on page 1, for example
                                    // after a new filter, the old rows are cleared so no stale
                                    // results stay. The toast appears only when rows were already
                                    // shown.
                                    if(mLinkedList.size()>0){
                                        showToast("没有更多的数据");
                                        if(page == 1){
                                            mLinkedList.clear();
                                        }
                                    }
                                    // Disabling pull-to-load stops further onLoadMore calls until
                                    // a non-empty response turns it back on.
                                    xListView.setPullLoadEnable(false);
                                }
                                clientingManagerAdapter.notifyDataSetChanged();
                            }else {
                                // A rejected request rolls back the page increment made by
                                // onLoadMore, but never below 1.
                                if (page > 1) {
                                    page--;
                                }
                                // A missing "msg" key throws and skips the toast, since the
                                // exception is caught above.
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();
                        // Any HTTP failure gets the same rollback as a rejected response, followed
                        // by a generic network message.
                        if (page > 1) {
                            page--;
                        }
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }
                });
    }
    /**
     * 将数据处理成链式存储方式
     * @param arrayList
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // Replacing on page 1 keeps refreshes and filter changes from piling old rows under new
        // ones.
        if (page == 1&&mLinkedList.size()>0) {
            mLinkedList.clear();
        }
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is picked by resultCode, not requestCode, so the popup must return 0, 1 or 2
        // to say which filter was chosen; anything else is ignored.
        switch (resultCode) {
            case 0:
                if(data!=null){
                    // The returned "Value" is stored as the filter and sent on the next request if
                    // non-empty.
                    strSta = data.getExtras().getString("Value");//传过来的ID
                    String name = data.getExtras().getString("Name");
                    // When the "不限" (no limit) option is chosen, the label goes back to the
                    // filter's default caption.
                    if("不限".equals(name)){
                        name = "状态";
                        tvSta2.setText(name);
                    }else{
                        tvSta2.setText(name);
                    }
                    clientingManagerAdapter.notifyDataSetChanged();
                    // Every filter change reloads from page 1 with all three current filters.
                    refreshData();
                }
                break;
            case 1:
                if(data!=null){
                    strClass = data.getExtras().getString("Value");
                    String name = data.getExtras().getString("Name");
                    if("不限".equals(name)){
                        name = "分类";
                        tvClass2.setText(name);
                    }else{
                        tvClass2.setText(name);
                    }
                    clientingManagerAdapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case 2:
                if(data!=null){
                    strPublic = data.getExtras().getString("Value");
                    String name = data.getExtras().getString("Name");
                    if("不限".equals(name)){
                        name = "公开方式";
                        tvPublic2.setText(name);
                    }else{
                        tvPublic2.setText(name);
                    }
                    clientingManagerAdapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
        }
    }

    /**
     * ListView列表的点击监听事件
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            System.out.println("<---ListClick--->"+position);
            // List positions count two header rows, so position 2 maps to element 0, and taps on
            // the headers are ignored.
            if(position >= 2&&mLinkedList!=null){//两个Header
                // The chosen row is handed to the details screen through the application's tempMap
                // rather than through intent extras.
                ZFApplication.getInstance().tempMap = mLinkedList.get(position-2);
                openActivity(NClientingDetailsActivity.class);
            }
        }
    }

    public void tvStaSetOnClick(View v){
        PW_NUM = 0;
        Intent intent = new Intent(this,PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        // The request code equals the filter index, matching the resultCode cases in
        // onActivityResult.
        startActivityForResult(intent, PW_NUM);
    }

    public void tvClassifySetOnClick(View v){
        PW_NUM = 1;
        Intent intent = new Intent(this,PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
    }

    public void tvPublicSetOnClick(View v){
        PW_NUM = 2;
        Intent intent = new Intent(this,PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
    }

    /**
     * 一键刷新
     * @param v
     */
    public void llRefreshSetOnClick(View v){
        System.out.println("一键刷新");
        // 显示内容区域之外view, 剧中显示
        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
        // Uses the same page-1 reload as a filter change, with the loading HUD shown while it
        // runs.
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
        // The refresh indicator stops on the next handler turn, without waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request; failure and rejection paths in the handler
        // undo it.
        page++;
        httpClientHousingList(strSta, strClass, strPublic);
        // The load-more indicator is stopped after a fixed three seconds, whether or not the
        // response has arrived.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    private void onLoad(){
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // The header shows "刚刚" (just now) as the last refresh time after every refresh or load.
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Row callbacks from the adapter use the position in mLinkedList directly, with no header
        // offset, unlike MyOnItemClickListener; the widget and which arguments are ignored.
        if (mLinkedList != null) {
            //跳转客源详情页面
            ZFApplication.getInstance().tempMap = mLinkedList.get(position);
            openActivity(NClientingDetailsActivity.class);
        }
    }
}
