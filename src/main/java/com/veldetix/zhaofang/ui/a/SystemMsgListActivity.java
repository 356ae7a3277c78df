/*
 * Shows the signed-in agent's inbox messages in a pull-to-refresh list, fetched page by page from
 * the common API, and turns a tapped message into navigation. httpMsgInBoxList builds an ordered
 * parameter map, encrypts it and posts it; on success the parsed items are merged into the static
 * mLinkedList that backs SystemMsgAdapter. A tap, through either the adapter's content callback or
 * the row click listener, runs getDataID to split the message's "Parms" value into the id fields,
 * then skipRightActivity switches on firstId to choose a screen and bundle. The id fields are
 * shared state that each tap fills and then resets to empty strings, so getDataID must run before
 * skipRightActivity.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.updateapk.APKDownloadUpdate;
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
import com.veldetix.zhaofang.ui.adapter.SystemMsgAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMsgListActivity extends BaseActivity implements XSListView.IXListViewListener,ListItemClickHelp {

    /**
     * 列表组件
     */
    private XSListView xListView;
    /**
     * 适配器
     */
    private SystemMsgAdapter mSystemMsgAdapter;
    /**
     * 数据集合
     */
    public static LinkedList<Map<String,String>> mLinkedList=new LinkedList<Map<String,String>>();

    /**
     * Sent as apiname on every request. page is 1-based: onRefresh resets it to 1, onLoadMore
     * advances it, and a network failure rolls it back; pageSize is sent as limit.
     */
    private String apiMsgInBox ="agent.msg.inbox.list";
    private int page = 1;
    private int pageSize = 9;
    /**
     * Filled by getDataID from "Parms". For "78-0,1,155955,1", firstId is "78", secondId "0",
     * thirdId "1", joinID "155955" and strSta "1"; senderID comes from the "Sender" key.
     */
    private String firstId;
    private String secondId;
    private String thirdId;
    private String senderID;
    private String joinID;
    private String strSta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg_list);
        // Start empty, so a tap whose message cannot be parsed makes Integer.parseInt("") throw in
        // the tap handlers, which then open the main tab.
        firstId="";
        secondId="";
        thirdId="";
        senderID="";
        joinID="";
        strSta="";
        initBtnBack(this);
        findViewById();
        // Any exception from initView is swallowed, so the list may stay unbound and no request is
        // sent, with nothing shown to the user.
        try{
            initView();
        }catch (Exception e){}
    }

    @Override
    protected void findViewById() {
        xListView=(XSListView) findViewById(R.id.lv_msg);

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("系统消息");
        bindListView();
        // Every path of httpMsgInBoxList dismisses this HUD: no uid, network failure, or success.
        SimpleHUD.showLoadingMessage(this, "请稍后...", true);
        httpMsgInBoxList();
    }

    /**
     * 绑定列表
     */
    private void bindListView() {
        // The adapter gets the static list itself, so merging into mLinkedList and calling
        // notifyDataSetChanged is enough to show new rows. Passing this as the ListItemClickHelp
        // routes content taps to onClick.
        mSystemMsgAdapter = new SystemMsgAdapter(SystemMsgListActivity.this, mLinkedList, false, SystemMsgListActivity.this);
        xListView.setAdapter(mSystemMsgAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Pull-to-load starts enabled; the success handler turns it off when a page comes back
        // empty and back on when a page has items.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

    }

    /**
     * Reads only the "Parms" and "Sender" keys. If "Parms" is absent, no field changes. On any
     * parse exception, the fields already set keep their new values and the rest keep the old
     * ones.
     */
    private void getDataID(Map<String, String > tempMsgMap) {
        try{
            if(tempMsgMap.containsKey("Parms")){
                String params = tempMsgMap.get("Parms");
                // "".equals and "null".equals return false for a null argument, so the null check
                // can come last without a NullPointerException.
                if("".equals(params)||"null".equals(params)||params==null){
                    openActivity(N3MainTabActivity.class);
                }else{
                    int length = 0;
                    if(params!=null){
                        // length is the index of the first "-" in the whole string, not just in
                        // the first segment. For "78-0,1,155955,1" it is 2, so the substrings
                        // below give "78" and "0". With no dash, length is -1, substring(0,-1)
                        // throws, and the catch leaves firstId unchanged.
                        length=params.indexOf("-");
                    }

                    String[] strArr = params.split(",");//78-0,1,155955,1


                    LogCatUtils.i("<<消息对象返回数据 params：：","" + params);
                    LogCatUtils.i("<<消息对象返回数据分享strArr：：","" + strArr.toString());//返回数组地址；
                    // Segments after the fourth are ignored. With fewer than four, the later
                    // fields keep their current values, which are empty after a reset.
                    for(int i = 0; i < strArr.length; i++) {
                        LogCatUtils.i("<< params：：","" + strArr[i]);
                        if (i ==0 ){
                            firstId =strArr[0].substring(0,length);//78
                            secondId=strArr[0].substring(length+1,strArr[0].length());//0
                        }else if(i == 1){
                            thirdId=strArr[1];
                        }else if(i == 2){
                            joinID = strArr[2];//155955
                        }else if(i ==3){
                            strSta = strArr[3];
                        }
                    }
                    LogCatUtils.i("firstID：事件ID：", firstId);
                    LogCatUtils.i("secondID：合作/投诉ID：", ""+secondId);
                    LogCatUtils.i("thirdID：合作类型：", ""+thirdId);
                    LogCatUtils.i("joinID：参与id：",""+joinID);
                    // senderID is set only on this path, after the segment loop finishes without
                    // an exception.
                    senderID = tempMsgMap.get("Sender");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs getDataID to have run first. Integer.parseInt(firstId) throws for an empty or
     * non-numeric id; the callers catch that and open the main tab. The bundle sends secondId as
     * sourceId and thirdId as HorCID.
     */
    public void skipRightActivity(){
        Bundle bundle = new Bundle();
        bundle.putString("sourceId",secondId);
        bundle.putString("senderId", senderID);//发件人
        bundle.putString("HorCID",thirdId);
        bundle.putString("joinID",joinID);//参与者ID;
        // In cases 1 to 9, only thirdId "1" or "2" opens a screen, and both values open the same
        // one. Other values do nothing. Cases 1, 7 and 8 open NHousAndClientProcessActivity; cases
        // 2 to 6 and 9 open NHousAndClientYBActivity.
        switch (Integer.parseInt(firstId)) {//根据type来跳转；
            case 1:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                }
                break;
            case 2:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 3:
                if ("1".equals(thirdId)) {
                openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 4:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 5:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 6:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 7:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                }
                break;
            case 8:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientProcessActivity.class,bundle);
                }
                break;
            case 9:
                if ("1".equals(thirdId)) {
                    openActivity(NHousAndClientYBActivity.class,bundle);
                } else if ("2".equals(thirdId)){
                    openActivity(NHousAndClientYBActivity.class,bundle);
                }
                break;
            case 10:
                // Cases 10 and 11 ignore thirdId. They are among the types that the callers send
                // here even when joinID is empty.
                openActivity(CertificateSuccessYesActivity.class, bundle);
                break;
            case 11:
                openActivity(CertificateSuccessNoActivity.class, bundle);
                break;
            case 12://被投诉
                // Case 12 only shows a toast and does not navigate.
                showToast("被投诉……………");

                break;
            case 13:
                try{
                    // For case 13, secondId, the text after the first dash, is parsed as a URI and
                    // opened with ACTION_VIEW. If nothing handles it, startActivity throws; the
                    // exception is caught and printed.
                    Uri uri = Uri.parse(secondId);
                    //调用外部浏览器 查看链接;
                    Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e ){
                    e.printStackTrace();
                }

                break;
            case 14://合作
                try{
                    // For case 14, secondId picks house ("1") or client ("2"), and thirdId is
                    // stored on the application object before it is checked. So an invalid id
                    // still replaces the previous value, and the details screen is opened without
                    // a bundle.
                    String cooptype = secondId;
                    LogCatUtils.i("合作类型",cooptype);
                    if("1".equals(cooptype)){
                        ZFApplication.getInstance().houseId = thirdId;
                        if (ZFApplication.getInstance().houseId == null||"".equals(ZFApplication.getInstance().houseId)||"null".equals(ZFApplication.getInstance().houseId)){
                            showToast("数据错误不能点击跳转");
                        }else{
                            openActivity(NHousingHallDetailsActivity.class);
                        }
                    }else if ("2".equals(cooptype)){
                        ZFApplication.getInstance().clientId = thirdId;
                        if (ZFApplication.getInstance().clientId == null||"".equals(ZFApplication.getInstance().clientId)||"null".equals(ZFApplication.getInstance().clientId)){
                            showToast("数据错误不能点击跳转");
                        }else{
                            openActivity(NClientHallDetailsActivity.class);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 15://版本升级
                try{
                    showToast("正在检查最新的版本,请稍后");
                    // For case 15, the update check runs with setIsUpdate(true) set first; its
                    // exceptions are caught so the list screen stays open.
                    initUpdateApk();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Cases 16 and 18 do nothing.
            case  16:
                break;
            case  17://带参数跳转
                // Case 17 passes the same bundle without checking thirdId.
                openActivity(NYourHonestNewActivity.class,bundle);
                break;
            case  18:
                break;
            case 19:
                // For cases 19 and 20, strSta chooses the target, "1" for Process and "2" for YB,
                // whether thirdId is "1" or "2". Any other combination does nothing.
                if ("1".equals(thirdId)) {
                    if("1".equals(strSta)){
                        openActivity(NHousAndClientProcessActivity.class,bundle);
                    }else if ("2".equals(strSta)){
                        openActivity(NHousAndClientYBActivity.class,bundle);
                    }

                } else if ("2".equals(thirdId)){
                    if("1".equals(strSta)){
                        openActivity(NHousAndClientProcessActivity.class,bundle);
                    }else if ("2".equals(strSta)){
                        openActivity(NHousAndClientYBActivity.class,bundle);
                    }

                }
                break;
            case 20:
                if ("1".equals(thirdId)) {
                    if("1".equals(strSta)){
                        openActivity(NHousAndClientProcessActivity.class,bundle);
                    }else if ("2".equals(strSta)){
                        openActivity(NHousAndClientYBActivity.class,bundle);
                    }

                } else if ("2".equals(thirdId)){
                    if("1".equals(strSta)){
                        openActivity(NHousAndClientProcessActivity.class,bundle);
                    }else if ("2".equals(strSta)){
                        openActivity(NHousAndClientYBActivity.class,bundle);
                    }

                }
                break;
            default:
                // Any other number, such as 78 from the sample parameter string, opens the main
                // tab.
                openActivity(N3MainTabActivity.class);
                break;
        }
    }
    /***
     * 检查当前的版本与apk新的版本
     */
    private void initUpdateApk() {
        APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
        APKDownloadUpdate.setIsUpdate(true);
        mAPKDownloadUpdate.checkForUpdates();
    }
    /**
     * 收件箱列表获取 agent.msg.inbox.list
     */
    public void httpMsgInBoxList(){

        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore=new PersistentCookieStore(this);
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the keys come out in
        // ascending natural order. For example, "apiname" sorts before "app_key" because 'i' comes
        // before 'p'. This ordered map is what HttpParamesEncrypt receives.
        Map<String,String> map=new TreeMap<String,String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname",apiMsgInBox);
        // Milliseconds since the epoch, so each request carries a fresh value.
        map.put("timestamp",System.currentTimeMillis()+"");
        map.put("app_key",ConstantsConfig.APP_KEY);
        map.put("cityid",ZFApplication.getInstance().cityId);
        SharedPreferences mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        // getString returns the "" default when no uid is stored. In that case the HUD is
        // dismissed, no request is sent and the list stays as it was, but the pending onLoad
        // timers still stop the spinners.
        if(mSharedPreferences.getString("uid", "") == null||"".equals(mSharedPreferences.getString("uid", ""))){
            SimpleHUD.dismiss();
            //还没有登陆
        }else{
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // ukey is read from the "code" preference saved under the same "USER" file.
            map.put("ukey",mSharedPreferences.getString("code", ""));

            map.put("pushtype","3");
            map.put("isread","0");
            map.put("page", page+"");
            map.put("limit", pageSize+"");
            // The plain map is not sent; only the RequestParams built from it are posted.
            RequestParams params= HttpParamesEncrypt.encryptParames(map,this);

            // PersistentCookieStore keeps the cookies in local storage, so cookies from earlier
            // requests are sent again here.
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    // A failed load-more rolls page back, so the next pull asks for the same page
                    // again. Page 1 is never decremented.
                    if(page>1){
                        page=page-1;
                    }
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("收件箱<agent.msg.inbox.list>", response+"");
                    SimpleHUD.dismiss();
                    try {
                        // If issucc is false, the server's msg is shown. If issucc or items is
                        // missing, a JSONException is caught and printed, and the adapter is not
                        // notified.
                        if(response.getBoolean("issucc")){
                            // 消息列表返回

                            ArrayList<Map<String,String>> tempArrayList= ParseJsonUtils.jsonToList(response.getString("items"));
                            // Only a non-empty page is merged. An empty first page clears the
                            // list, and any empty page turns off pull-to-load.
                            if(tempArrayList.size()>0){
                                arrayListTolinkedList(tempArrayList);
                                xListView.setPullLoadEnable(true);
                                LogCatUtils.i("列表", tempArrayList.size()+"");
                            }else{
                                if(page==1){
                                    mLinkedList.clear();
                                }
                                if(mLinkedList.size()>0){
                                    showToast("没有更多的数据");
                                }else{
                                    showToast("没有数据");
                                }
                                xListView.setPullLoadEnable(false);
                            }
                            // Runs after both branches, so clearing the list on an empty first
                            // page also updates the view.
                            mSystemMsgAdapter.notifyDataSetChanged();
                        }else{
                            // 信息返回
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
     * 将列表添加到linkedList; 这个方法是集合的合并
     * @param mArrayList void
     */
    private void arrayListTolinkedList(ArrayList<Map<String,String>> mArrayList) {
        // A non-empty page 1 replaces the list, so a refresh does not append to stale rows. Later
        // pages are appended in server order.
        if(page==1&&mLinkedList.size()>0){
            mLinkedList.clear();
        }
        for(Map<String,String> tempString:mArrayList){
            mLinkedList.add(tempString);

        }
    }
    @Override
    public void onRefresh() {
        // Resetting page makes the next non-empty response clear and rebuild the shared list.
        page=1;
        httpMsgInBoxList();

        // The spinners stop after a fixed 1000 ms, whatever the state of the request.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request. It is rolled back on a network failure, but not on
        // an empty result.
        page=page+1;
        httpMsgInBoxList();
        // The load-more spinner stops after 3000 ms, independent of the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }
    /**
     * 列表停止刷新
     * void
     */
    private void onLoad() {
        // Both indicators are stopped, because the same method ends both a refresh and a
        // load-more.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }
    /**
     * 列表item委托点击事件监听
     * @param item
     * @param widget
     * @param position
     * @param which
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Only taps on the message content view navigate; other widget ids are ignored.
        switch (which) {
            case R.id.tv_msg_content:
                // Here position indexes mLinkedList directly, while onItemClick subtracts one
                // first.
                getDataID(mLinkedList.get(position));
                try{
                    // Types 10 to 12 navigate even without a joinID. Other types need a non-empty
                    // joinID, or the main tab opens. A non-numeric firstId throws and the catch
                    // opens the main tab.
                    if(Integer.parseInt(firstId)==10 || Integer.parseInt(firstId) == 11|| Integer.parseInt(firstId)==12){
                        skipRightActivity();
                    }else{
                        if(joinID==null||"".equals(joinID)) {
                            openActivity(N3MainTabActivity.class);

                        }else{
                            skipRightActivity();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    openActivity(N3MainTabActivity.class);
                }
                // Clearing the fields stops the next tap from reusing this message's ids when that
                // message has a shorter or missing "Parms".
                firstId="";
                secondId="";
                thirdId="";
                senderID="";
                joinID="";
                strSta="";
                break;
            default:
                break;
        }
    }
    /**
     * Handles whole-row clicks with the same dispatch rules as onClick.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            LogCatUtils.i("onItem>>>", "onItem>>>"+position);
            // List position 1 reads the first message, index 0.
            getDataID(mLinkedList.get(position - 1));
            try{
                if(Integer.parseInt(firstId)==10 || Integer.parseInt(firstId) == 11|| Integer.parseInt(firstId)==12){
                    skipRightActivity();
                }else{
                    if(joinID==null||"".equals(joinID)) {
                        openActivity(N3MainTabActivity.class);
                    }else{
                        skipRightActivity();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // 跳转;
                openActivity(N3MainTabActivity.class);
            }
            // The same reset as in onClick, so both entry points leave no ids behind.
            firstId="";
            secondId="";
            thirdId="";
            senderID="";
            joinID="";
            strSta= "";
        }
    }

}
