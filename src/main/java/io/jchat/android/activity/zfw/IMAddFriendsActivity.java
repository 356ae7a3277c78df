/*
 * Runs a screen for finding other agents and following them. Three header buttons each pick a
 * search mode (phone keyword, same company or nearby), store it in type, reset page to 1 and call
 * searchFriends. searchFriends posts a request and merges the returned rows into mLinkedList, the
 * list the adapter draws. Pull-to-refresh and load-more call the same method, with page reset or
 * advanced, and failed requests step page back. A tap on a row widget either follows that agent
 * through addFriends, which reruns the current search on success, or opens a profile screen;
 * requests carry uid and code from the "USER" preferences.
 */
package io.jchat.android.activity.zfw;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.MyHonestNewActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView.IXListViewListener;

import io.jchat.android.adapter.IMAddFriendsAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves three roles: click listener for the header buttons, pull listener for the list, and
 * per-row widget callback for the adapter. The shared fields page, type and getDataType carry
 * state between these callbacks and the asynchronous response handlers.
 */
public class IMAddFriendsActivity extends BaseActivity implements OnClickListener, IXListViewListener, ListItemClickHelp {
    private TextView tvTitle;
    private String searchFriendsApi = "agent.search";//查找好友Api
    private String focusFriendsApi = "agent.friend.focus";//关注好友Api
    private int page = 1;//第1页开始
    private int pageSize = 9;//每页显示的条数
    //好友数组
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
    private IMAddFriendsAdapter addFriendsAdapter;
    private EditText etInputPhone;
    private LinearLayout ll_findFriends;
    private LinearLayout ll_sameCompanyBroker;
    private LinearLayout ll_nearBroker;
    private XSListView xlv_myFindResult;
    private SharedPreferences mSharedPreferences;
    private String getDataType = "load";//刷新模式
    private String type = "1"; //"1"为附近经纪人（默认）;"0"表示根据手机号查找;"2"为同公司经纪人
    /**
     * Holds the agent id of the last row whose widget was tapped, or an empty string when that row
     * has no "Yj_AgentID".
     */
    private String focusedId = "";
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_a_add_friends);
        // initData must run before anything reads mSharedPreferences, and findViewById must run
        // before initView, which dereferences the views.
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etInputPhone = (EditText) findViewById(R.id.et_input_phone);
        ll_findFriends = (LinearLayout) findViewById(R.id.ll_findFriends);
        ll_sameCompanyBroker = (LinearLayout) findViewById(R.id.ll_sameCompanyBroker);
        ll_nearBroker = (LinearLayout) findViewById(R.id.ll_nearBroker);
        xlv_myFindResult = (XSListView) findViewById(R.id.xlv_myFindResult);
    }

    /**
     * Focuses the phone field and asks the input method to show the keyboard 500 ms later; the
     * call runs on the Timer's own thread, not the main thread.
     */
    private void initInput() {
        etInputPhone.setFocusable(true);
        etInputPhone.setFocusableInTouchMode(true);
        etInputPhone.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) etInputPhone.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInputPhone, 0);
            }
        }, 500);
    }

    @Override
    protected void initView() {
        tvTitle.setText("找经纪人");
        ll_findFriends.setOnClickListener(this);
        ll_sameCompanyBroker.setOnClickListener(this);
        ll_nearBroker.setOnClickListener(this);
        addFriendsAdapter = new IMAddFriendsAdapter(this, mLinkedList, this);
        xlv_myFindResult.setAdapter(addFriendsAdapter);
        // The list is still empty when onCreate runs, so load-more starts disabled; searchFriends
        // enables it once a page returns rows.
        if (mLinkedList.size() > 0) {
            xlv_myFindResult.setPullLoadEnable(true);
        } else {
            xlv_myFindResult.setPullLoadEnable(false);
        }
        xlv_myFindResult.setOnItemClickListener(new MyOnItemClickListener());
        xlv_myFindResult.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_findFriends:
                // Blank or whitespace-only input does nothing: no loading indicator and no
                // request.
                if (!(etInputPhone.getText().toString().trim() == null || "".equals(etInputPhone.getText().toString().trim()))) {//不为空
                    SimpleHUD.showLoadingMessage(this, "请稍后…", true);
                    type = "0";
                    page = 1;//第一页获取数据
                    getDataType = "load";
                    searchFriends();//查找经纪人列表
                }
                break;
            case R.id.ll_sameCompanyBroker:
                SimpleHUD.showLoadingMessage(this, "请稍后…", true);
                type = "2";
                page = 1;//第一页获取数据
                getDataType = "load";
                searchFriends();//查找经纪人列表
                break;
            case R.id.ll_nearBroker:
                // Nearby search is allowed only when the application-wide coordinates are set,
                // although searchFriends reads the coordinates stored in preferences.
                if (!(ZFApplication.getInstance().longitude == null || ZFApplication.getInstance().latitude == null)) {
                    SimpleHUD.showLoadingMessage(this, "请稍后…", true);
                    type = "1";
                    page = 1;//第一页获取数据
                    getDataType = "load";
                    searchFriends();//查找经纪人列表
                } else {
                    showToast("定位失败,请重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks every contact in the contacts provider and logs its id, name, phone numbers and
     * emails; the platform requires the contacts read permission for these queries.
     */
    public void testReadAllContacts() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = this.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // Column indexes default to 0, but with an empty cursor the loop below never runs, so that
        // default is never read.
        int idColumn =0;
        int nameColumn=0;
        if (cursor.getCount() > 0) {
            idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        }

        while (cursor.moveToNext()) {
            String contactId = cursor.getString(idColumn);
            String name = cursor.getString(nameColumn);
            Log.i(TAG, contactId);
            Log.i(TAG, name);

            // The selection is built as CONTACT_ID=<id> straight from the contact's id string.
            Cursor phone = this.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            int phoneIdx =0;
            if ((phone != null)&&(phone.getCount() > 0)) {
                phoneIdx = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            }
            while (phone.moveToNext()) {
                String number = phone.getString(phoneIdx);

                Log.i(TAG, number);
            }

            // Looks up phone rows whose PHOTO_ID equals the contact id and, when any match, reads
            // the index of the PHOTO_ID column.
            Cursor avatar = this.getContentResolver().query(

                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    null,

                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID + "=" + contactId,

                    null,

                    null);
            int avatarIdx=0;
            if ((avatar != null)&&(avatar.getCount() > 0)) {

                avatarIdx = avatar.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
            }
            // An index greater than 0 opens the contact's photo stream; otherwise the bundled
            // no_image drawable is decoded.
            while (avatar.moveToNext()) {
                if(avatarIdx>0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                    Bitmap photo = BitmapFactory.decodeStream(input);
                }else{
                    Bitmap photo = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
                }
            }
            // Emails are found the same way, by CONTACT_ID, and read from the DATA1 column.
            Cursor emails = this.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "="
                            + contactId, null, null);
            int emailIdx=0;
            if (emails.getCount() > 0) {
                emailIdx = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
            }

            while (emails.moveToNext()) {
                String Email = emails.getString(emailIdx);

                Log.i(TAG, Email);
            }
        }
    }

    /**
     * 查找经纪人
     */
    private void searchFriends() {
        final AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        //参数必须按字典顺序
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", searchFriendsApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // With no stored uid, no request is sent and the loading indicator is dismissed, so the
        // screen is not left blocked.
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {//未登录
            SimpleHUD.dismiss();
            return;
        }
        map.put("uid", mSharedPreferences.getString("uid", ""));
        // ukey and code both carry the stored "code" preference value.
        map.put("ukey", mSharedPreferences.getString("code", ""));
        map.put("code", mSharedPreferences.getString("code", ""));
        map.put("page", page + "");
        map.put("limit", pageSize + "");
        // Keyword search ("0") sends no type field; nearby ("1") and same-company ("2") searches
        // do.
        if (!"0".equals(type)) {
            if (type != null && !"".equals(type)) {
                map.put("type", type);
            }
        }
        if ("1".equals(type)) {//根据地理位置查找，经纬度坐标以逗号分隔
            if (mSharedPreferences.getString("latitude", "") == null || "".equals(mSharedPreferences.getString("latitude", ""))
                    || mSharedPreferences.getString("longitude", "") == null || "".equals(mSharedPreferences.getString("longitude", ""))) {
                map.put("point", "");//当前位置用户坐标
            } else {//经纬度正确
                // Longitude comes first: a longitude of 121.5 and a latitude of 31.2 give
                // "121.5,31.2". If either is missing, the empty point above is sent instead.
                map.put("point", mSharedPreferences.getString("longitude", "") + "," + mSharedPreferences.getString("latitude", ""));//当前位置用户坐标
            }
        } else if ("0".equals(type)) {
            map.put("key", etInputPhone.getText().toString().trim());//搜索关键字（用户输入的手机号等）
        }
        Log.i("添加好友界面：：" + type, "查找好友的类型" + type);
        // The sorted map goes to HttpParamesEncrypt, which returns the RequestParams posted below.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                // Undoes the advance made by onLoadMore: if page 3 fails, page goes back to 2, so
                // the next load-more asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("查找好友<agent.search>", "" + response);
                try {
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                        // Rows are merged by arrayListTolinkedList, which clears the list first
                        // when page is 1, so a new search replaces the old results.
                        if (tempArrayList.size() > 0) {//当前有数据
                            arrayListTolinkedList(tempArrayList);
                            xlv_myFindResult.setPullLoadEnable(true);
                        } else {//没有了
                            if (("load").equals(getDataType)) {
                                showToast("没有更多的数据");
                                xlv_myFindResult.setPullLoadEnable(false);
                            } else {
                                xlv_myFindResult.setPullLoadEnable(false);
                                showToast("暂无数据");
                            }
                            // An empty first page clears the old results, so switching to a mode
                            // with no matches shows an empty list rather than the previous search.
                            if (page == 1) {//第一页就有数据。一清空
                                if (mLinkedList.size() > 0) {
                                    mLinkedList.clear();
                                }
                            }
                        }
                        // Runs after either branch has changed the list, so the adapter redraws.
                        addFriendsAdapter.notifyDataSetChanged();
                    } else {
                        // When issucc is false, the page is also rolled back and the server's msg
                        // text is shown.
                        if (page > 1) {
                            page--;
                        }
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ArrayList<Map<String,String>>转成LinkedList<Map<String,String>>
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> tempArrayList) {
        //当前页第一页，且列表有数据，清除老列表数据，添加新数据
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
        }
        // In "refresh" mode each row is pushed to the head, which reverses the batch: rows [A, B]
        // over an existing [X] give [B, A, X]. In "load" mode, or when getDataType is null, rows
        // are appended in order.
        for (Map<String, String> collects : tempArrayList) {
            if (getDataType != null) {//刷新
                if (("refresh").equals(getDataType)) {//下拉刷新，添加到数据头部
                    mLinkedList.addFirst(collects);
                } else if (("load").equals(getDataType)) {//正常上拉加载
                    mLinkedList.add(collects);
                }
            } else {//正常上拉加载
                mLinkedList.add(collects);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace the list instead of appending to it.
        page = 1;
        getDataType = "load";
        searchFriends();
        // The header and footer animations stop after a fixed 1000 ms, whether or not the response
        // has arrived.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent and steps back if the request fails.
        // The response is appended after the rows already shown.
        page++;
        getDataType = "load";
        searchFriends();
        // Uses a fixed delay as onRefresh does, here 3000 ms, not tied to the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Stops both the pull-down header and the load-more footer, whichever is running, and sets the
     * refresh-time label.
     */
    private void onLoad() {
        xlv_myFindResult.stopRefresh();
        xlv_myFindResult.stopLoadMore();
        xlv_myFindResult.setRefreshTime("刚刚");
    }

    /**
     * The adapter calls this for a widget tapped inside a row, and which is that widget's view id.
     * Here position indexes mLinkedList directly, while onItemClick subtracts 1 first.
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        Log.i("添加好友ADDFriends", ">" + position + "<");
        // A row without "Yj_AgentID" or "Remark" sets an empty string, so the previous row's
        // values are not carried over.
        if (mLinkedList.get(position).get("Yj_AgentID") != null && !"".equals(mLinkedList.get(position).get("Yj_AgentID"))) {
            focusedId = mLinkedList.get(position).get("Yj_AgentID");
        } else {
            focusedId = "";
        }
        if (mLinkedList.get(position).get("Remark") != null && !"".equals(mLinkedList.get(position).get("Remark"))) {
            remark = mLinkedList.get(position).get("Remark");
        } else {
            remark = "";
        }
        Log.i("添加好友mLinkedList", ">" + mLinkedList + "<");
        Log.i("添加好友focusedId", ">" + focusedId + "<");
        Log.i("添加好友remark", ">" + remark + "<");
        Log.i("添加好友widget.getId()", ">" + widget.getId() + "<");
        Log.i("添加好友which", ">" + which + "<");
        Log.i("添加好友R.id.ll_addFriends", ">" + R.id.ll_addFriends + "<");
        switch (which) {
            case R.id.ll_addFriends:
                addFriends(focusedId, remark);//添加好友
                break;
            case R.id.iv_photo://进入好友名片界面
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGroup", false);
                bundle.putString("yourID", mLinkedList.get(position).get("Yj_AgentID"));
                // targetID is whatever MD5Utils.ecode returns for the row's Mobile value.
                bundle.putString("targetID", MD5Utils.ecode(mLinkedList.get(position).get("Mobile")));
                // If the stored uid equals the row's mobile number, the row is the current user,
                // and the own-profile screen opens without the bundle.
                if (mSharedPreferences.getString("uid", "").equals(mLinkedList.get(position).get("Mobile"))) {//查看自己
                    openActivity(MyHonestNewActivity.class);
                } else {//查看别人
                    openActivity(NYourHonestNewActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 添加好友
     */
    protected void addFriends(String friendID, String remarkStr) {
        SimpleHUD.showLoadingMessage(this, "请稍后…", false);
        final AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        //参数必须按字典顺序
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", focusFriendsApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // Without a stored uid the request is still sent, just without uid, ukey and code.
        if (!(mSharedPreferences.getString("uid", "") == null ||
                "".equals(mSharedPreferences.getString("uid", "")))) {//已登录
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("focused", friendID);//被关注的经纪人ID
        // remark and tage are sent as empty strings.
        map.put("remark", "");//备注
        map.put("tage", "");//标签
        String paramsString = "";
        //遍历map
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            System.out.println(key);
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // sign is the SHA-256 of that joined string followed by APP_SECRET. It is added after the
        // loop, so it is not part of its own input.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("关注粉丝<agent.friend.focus>", "" + response);
                try {
                    if (response.getBoolean("issucc")) {//请求成功
                        Log.i("添加滚珠好友--类型--：：", ">>>" + type + "<<<");
                        // After a successful follow, the current search reruns from page 1 with
                        // the same type, so the list is rebuilt from the server's updated rows.
                        page = 1;
                        getDataType = "load";
                        searchFriends();
                        showToast("添加好友成功");
                    } else {
                        // If msg is absent or cannot be read, the toast shows an empty string.
                        String msg = "";
                        try {
                            msg = response.get("msg").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a profile for a tapped row, lowering position by 1 before indexing mLinkedList.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception, such as the out-of-range index that position 0 produces, is swallowed
            // and nothing opens.
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGroup", false);
                bundle.putString("yourID", mLinkedList.get(position - 1).get("Yj_AgentID"));
                bundle.putString("targetID", MD5Utils.ecode(mLinkedList.get(position - 1).get("Mobile")));
                if (mSharedPreferences.getString("uid", "").equals(mLinkedList.get(position - 1).get("Mobile"))) {//查看自己
                    openActivity(MyHonestNewActivity.class);
                } else {//查看别人
                    openActivity(NYourHonestNewActivity.class, bundle);
                }
            } catch (Exception e) {

            }
        }
    }
}
