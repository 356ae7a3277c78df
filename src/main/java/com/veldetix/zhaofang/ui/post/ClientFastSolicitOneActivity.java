/*
 * Collects a client's rental request (building, district and business circle, minimum budget, room
 * category, lease type, layout, decoration, description) and posts it as step one of publishing a
 * client. onCreate runs initData for tag defaults, then findViewById, then initView to wire
 * listeners and fill the tag lists, then BindData to prefill from intent extras. Pickers started
 * for a result write back into shared fields (businessId, rangeId, regionId, pointStr, strDecribe)
 * through onActivityResult, and tag clicks update the str* selection fields. On submit, verifyData
 * checks those fields and httpGetData sends them; success either finishes an edit or opens step
 * two with the returned id.
 */
package com.veldetix.zhaofang.ui.post;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Bundle2MapUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.SelectBusinessActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 快点飞 求租一
 */
public class ClientFastSolicitOneActivity extends BaseActivity {
    /**
     * Opened on the "USER" file in initData; httpGetData reads uid, code, longitude and latitude
     * from it.
     */
    private SharedPreferences mSharedPreferences;

    private TextView tvTitle,tvWantFloor,tvLeaseareaName,tvMoreInfo;
    private Button btnBack,btnSubmit;
    private EditText etMinCash;
    private TagListView tagListRoomType,tagListLeaseType,taglistHallType,taglistFitment;
    private LinearLayout llArea;
    private View tvArea;

    /**
     * Sent as the "apiname" parameter of the submit request.
     */
    private String APINameClientStepOneData = "agent.coop.client.apppub.step1";

    /**
     * Selected tag ids. initData gives each the Value of the first entry of its list, and BindData
     * or tag clicks replace them; verifyData rejects an empty or null room category, lease type or
     * layout.
     */
    private String strHouseType = "";
    private String strLeaseType = "";
    private String strDeco = "";
    private String strHall = "";
    private String strDecribe = "";
    /**
     * Trimmed budget text captured at submit time and also passed to step two as PRICE.
     */
    private String minCash = "";
    private String strAreaName = "";
    private String strBusinessAreaName = "";
    /**
     * Client id sent as both "id" and "yj_ku_clientid"; it starts empty and is replaced by the id
     * returned from a successful new submission.
     */
    private String coop_id = "";
    /**
     * Budget loaded from extras; backAlert compares the current input with it to decide whether
     * anything changed.
     */
    private String strMinCash = "";
    /**
     * Value of the "STATES" extra; "1" means the screen edits an existing client, which changes
     * the button label and what a successful submit does.
     */
    private String strUpdate = "";

    /**
     * Request code of the last picker started, also passed to that picker as the "num" extra.
     */
    private int PW_NUM;//popWindow的请求码

    private String businessId = "";// 意向楼盘id
    private String businessName = "";// 意向楼盘名称
    private String rangeId = "";// 意向区域id
    private String regionId = "";// 意向商圈id
    /**
     * District picked in the first picker, held until the business-circle picker returns so
     * rangeId never changes on a half-finished pick.
     */
    private String pendingRangeId = "";
    private String pendingAreaName = "";
    /**
     * Coordinate text taken from the building picker; when empty, the submit falls back to the
     * stored longitude and latitude.
     */
    private String pointStr = "";// 百度坐标

    /**
     * Intent extras as a string map, filled only when the activity was started with extras.
     */
    private Map<String, String> mapDetails;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the views are found and BindData runs last, because BindData writes
        // into views and focuses tags in lists that initView has already filled.
        setContentView(R.layout.activity_post_client_fast_solicit);
        initData();
        findViewById();
        initView();
        BindData();
    }

    private void initData() {
        // Registers this activity in the application-wide activity list.
        ZFApplication.getInstance().activityList.add(this);
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

        // Each selection defaults to the first entry of its list, so an untouched form still
        // submits values; BindData may overwrite them.
        strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");//默认用第一个
        strLeaseType = iCloudTabsDataUtils.getLeaseTypeList().get(0).get("Value");//默认用第一个
        strDeco= iCloudTabsDataUtils.getFitmentList().get(0).get("Value");//默认用第一个
        // Layout defaults to the whole-lease list, matching the list initView shows before any
        // lease type is clicked.
        strHall= iCloudTabsDataUtils.getRoomsListAndSDK().get(0).get("Value");//默认用第一个
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);

        tvWantFloor = (TextView) findViewById(R.id.tv_want_floor);
        tvLeaseareaName = (TextView) findViewById(R.id.tv_leasearea_name);
        etMinCash = (EditText) findViewById(R.id.et_min_cash);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        tagListRoomType = (TagListView) findViewById(R.id.tagview_a);
        tagListLeaseType = (TagListView) findViewById(R.id.tagview_b);
        taglistFitment = (TagListView) findViewById(R.id.tagview_d);
        taglistHallType = (TagListView) findViewById(R.id.tagview_c);
        tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initView() {
        tvTitle.setText("客户求租");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlert(true);
            }
        });

        //让ScrollView先于子控件获取焦点
        ScrollView mScrollView = (ScrollView) findViewById(R.id.sv_post);
        // With focus going to the ScrollView before its children, the budget field does not grab
        // focus when the screen opens.
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area moves focus away from the budget field; returning false
                // lets the ScrollView still scroll and deliver the touch.
                v.requestFocusFromTouch();
                return false;
            }
        });

        EditText[] editTexts = {etMinCash};
        setOnTouchListener(editTexts);

        etMinCash.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A lone "." is turned into "0." so the parse below gets a number; setText calls
                // this watcher again with the new text.
                if (".".equals(etMinCash.getText().toString().trim())) {
                    etMinCash.setText("0.");
                }
                if (etMinCash.getText().toString().trim() != null
                        && !"".equals(etMinCash.getText().toString().trim())) {
                    // Out-of-range values only raise a toast while typing, and the text is kept;
                    // verifyData applies its own bounds of 0.0000001 to 100000000 at submit.
                    if (Double.parseDouble(etMinCash.getText().toString()
                            .trim()) < 0.0000001
                            || Double.parseDouble(etMinCash.getText()
                            .toString().trim()) > 10000000) {
                        showToast("请输入正确的最少资金");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        tvWantFloor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The building picker is started with request code 1009 and clientType "2".
                PW_NUM = 1009;// 请求码
                Intent intent = new Intent(ClientFastSolicitOneActivity.this,
                        SelectBusinessActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("clientType", "2");
                startActivityForResult(intent, PW_NUM);
            }
        });

        tvLeaseareaName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Code 10 starts the district step; its result opens the business-circle picker as
                // code 101.
                PW_NUM = 10;// 请求码
                Intent intent = new Intent(ClientFastSolicitOneActivity.this,
                        NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择区域");
                startActivityForResult(intent, PW_NUM);
            }
        });


        tagListLeaseType.setFixWidth(true);
        taglistHallType.setFixWidth(true);
        taglistFitment.setFixWidth(true);
        // The room-category list keeps the default width; the other three lists are set to fixed
        // width before being filled.
        iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
        iCloudTabsDataUtils.setTagListViewData(tagListLeaseType, iCloudTabsDataUtils.getLeaseTypeList());
        iCloudTabsDataUtils.setTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsListAndSDK());
        iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());

        //求租类型监听
        tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Moves the highlight to the clicked tag; the tag id becomes the value sent as
                // roomtype.
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), tag);
                strHouseType = tag.getId();
            }
        });

        //租赁类型监听
        tagListLeaseType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                iCloudTabsDataUtils.setFocusTagListViewData(tagListLeaseType, iCloudTabsDataUtils.getLeaseTypeList(), tag);
                strLeaseType = tag.getId();
                // Lease type "2" uses the whole-lease layout list and "1" the shared-lease list.
                // Switching refills the layout tags and resets strHall to that list's first Value,
                // so a layout from the other list is never sent; any other id leaves the layout
                // list as it is.
                if(  "2".equals(strLeaseType) ){
                    strHall = iCloudTabsDataUtils.getRoomsListAndSDK().get(0).get("Value");//默认用第一个
                    iCloudTabsDataUtils.setTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsListAndSDK());
                }else  if( "1".equals(strLeaseType) ){
                    strHall = iCloudTabsDataUtils.getRoomTypeListByCotenant().get(0).get("Value");//默认用第一个
                    iCloudTabsDataUtils.setTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomTypeListByCotenant());
                }
            }
        });

        //户型监听
        taglistHallType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The highlight is drawn in whichever list matches the current lease type, but
                // strHall takes the clicked id in every case.
                if( "2".equals(strLeaseType) ){
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsListAndSDK(), tag);
                }else  if( "1".equals(strLeaseType) ){
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomTypeListByCotenant(), tag);
                }
                strHall = tag.getId();
            }
        });

        //装修类型监听
        taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), tag);
                strDeco = tag.getId();
            }
        });

        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current description is passed in so it can be edited; the result comes back
                // through code 1112.
                Intent intentInfo = new Intent(ClientFastSolicitOneActivity.this, TagZLDescriptionActivity.class);
                intentInfo.putExtra("strDecribe", strDecribe);
                intentInfo.putExtra("strTag", "选择需求配置:");
                startActivityForResult(intentInfo, 1112);
            }
        });

        try {
            // Without extras getExtras() returns null and the exception is caught, so the button
            // keeps its layout text and strUpdate stays empty.
            strUpdate = getIntent().getExtras().getString("STATES");
            if ("1".equals(strUpdate)) {
                btnSubmit.setText("确认修改");
            } else {
                btnSubmit.setText("提交,进入下一步");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String msg = verifyData();//验证Data
                // An empty message means every check passed; the loading HUD stays up until one of
                // the request callbacks dismisses it.
                if ("".equals(msg)) {
                    SimpleHUD.showLoadingMessage(ClientFastSolicitOneActivity.this, "请稍后...", true);
                    httpGetData();
                } else {
                    showToast(msg);
                }
            }
        });
    }


    private void BindData(){
        // Only runs when extras exist; keys that are absent leave the matching field null, which
        // verifyData reports for the required ones.
        if( getIntent().getExtras() != null ){
            //快点飞求租一
            mapDetails = Bundle2MapUtils.bundleToMap( getIntent().getExtras() );
            coop_id = mapDetails.get( "Yj_Coop_ClientID" );
            // Building id and name are taken only when non-empty, so the defaults of "" survive
            // otherwise.
            if( mapDetails.get( "HouseIds" ) != null &&  !"".equals( mapDetails.get( "HouseIds" ) ) ){
                businessId = mapDetails.get( "HouseIds" );
            }
            if( mapDetails.get( "House" ) != null &&  !"".equals( mapDetails.get( "House" )  ) ){
                businessName = mapDetails.get( "House" ) ;
                tvWantFloor.setText( businessName );
            }
            rangeId = mapDetails.get( "Range" );
            regionId = mapDetails.get( "Region" );
            // The area label is filled only when both district and circle names exist, while
            // rangeId and regionId are copied without that check.
            if( mapDetails.get( "RangeName" ) != null &&  !"".equals( mapDetails.get( "RangeName" )  ) &&
                    mapDetails.get( "RegionName" ) != null &&  !"".equals( mapDetails.get( "RegionName" ) ) ){
                tvLeaseareaName.setText( mapDetails.get( "RangeName" ) + " " + mapDetails.get( "RegionName" ) );
            }
            if( mapDetails.get( "Min_Total_Price" ) != null &&  !"".equals( mapDetails.get( "Min_Total_Price" )  ) ){
                strMinCash = mapDetails.get("Min_Total_Price");
                etMinCash.setText(strMinCash);
            }
            strHouseType = mapDetails.get( "Room_Type" );
            // A room category other than "1", "2" or "3" is cleared, so verifyData asks for one to
            // be chosen.
            if ("1".equals(strHouseType) || "2".equals(strHouseType) ||
                    "3".equals(strHouseType) ) {
            }else  {
                strHouseType = "";
            }
            // The tag built from the stored id and name is what gets highlighted in the
            // room-category list.
            iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(),
                    iCloudTabsDataUtils.setTag(strHouseType, mapDetails.get("Room_TypeName"))
            );

            strLeaseType = mapDetails.get( "Lease_Type" );//1：合租，2：整租
            iCloudTabsDataUtils.setFocusTagListViewData(tagListLeaseType, iCloudTabsDataUtils.getLeaseTypeList(),
                    iCloudTabsDataUtils.setTag(strLeaseType, mapDetails.get("Lease_TypeName"))
            );

            strHall = mapDetails.get( "Room" );
            // The stored layout is shown in the list matching the stored lease type; with any
            // other lease type the layout list is left unfocused, although strHall still holds the
            // stored value.
            if( "2".equals(strLeaseType) ){
                iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomsListAndSDK(),
                        iCloudTabsDataUtils.setTag(strHall, mapDetails.get("RoomName"))
                );
            }else  if( "1".equals(strLeaseType) ){
                iCloudTabsDataUtils.setFocusTagListViewData(taglistHallType, iCloudTabsDataUtils.getRoomTypeListByCotenant(),
                        iCloudTabsDataUtils.setTag( strHall, mapDetails.get("RoomName"))
                );
            }

            strDeco = mapDetails.get("Decoration");//装修
            iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(),
                    iCloudTabsDataUtils.setTag( strDeco, mapDetails.get("DecorationName"))
            );

            if( mapDetails.get( "Description" ) != null &&  !"".equals( mapDetails.get( "Description" )  ) ){
                strDecribe = mapDetails.get( "Description" );
                tvMoreInfo.setText(strDecribe);
            }
        }
    }

    /**
     * 发布求租网络请求客源
     */
    protected void httpGetData() {
        // The budget is read at submit time rather than kept in sync while typing.
        minCash = etMinCash.getText().toString().trim();

        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        // Keys are kept in ascending string order, since negating obj2.compareTo(obj1) gives the
        // same sign as obj1.compareTo(obj2); for example "apiname" sorts before "app_key" because
        // 'i' comes before 'p'.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", APINameClientStepOneData);
        map.put("timestamp", String.valueOf(System.currentTimeMillis())); // 时间戳
        map.put("app_key", ConstantsConfig.APP_KEY); // 得到appkey密钥
        map.put("cityid", ZFApplication.getInstance().cityId);
        // User credentials are added only when a uid is stored; both "ukey" and "code" carry the
        // stored code.
        if( mSharedPreferences.getString("uid", "") != null && !"".equals( mSharedPreferences.getString("uid", "")) ){
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }

        map.put("id", coop_id);
        map.put("yj_ku_clientid", coop_id);
        map.put("house", businessName);//意向楼盘名称
        map.put("houseids", businessId);//意向楼盘ID
        map.put("description", strDecribe);//描述
        map.put("min_total_price", minCash);//期望租价
        map.put("range", rangeId);   //意向区域
        map.put("region", regionId);  //意向商圈
        map.put("decoration", strDeco);    //装修情况
        map.put("leasetype", strLeaseType);//合租、整租(1,2)
        // need_type is fixed at "3" for every submission from this screen.
        map.put("need_type", "3"); //需求类型
        map.put("roomtype", strHouseType);//居室类型
        map.put("room", strHall);//户型类型

        // A point from the building picker wins; otherwise the value is "longitude,latitude" from
        // preferences, which is just "," when neither is stored.
        if( pointStr != null &&  !"".equals( pointStr )  ){
            map.put("bdpoint", pointStr);
        }else {
            map.put("bdpoint", mSharedPreferences.getString("longitude", "") + ","
                    + mSharedPreferences.getString("latitude", ""));
        }

        // The sorted parameter map is handed to HttpParamesEncrypt, which builds the request body.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        // The persistent cookie store lets this request carry cookies saved by earlier requests.
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure is routed to the JSON overload with a null body, so both
                // failure kinds dismiss the HUD and show the same network message.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("发布客源<agent.coop.client.apppub.step1>", response + "" );
                try {
                    // "issucc" decides the outcome; on false the server's "msg" is shown and the
                    // screen stays open for correction.
                    if (response.getBoolean("issucc")) {
                        if ("1".equals(strUpdate)) {//客源编辑
                            showToast("修改成功");
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("PRICE", minCash);//计划资金
                            bundle.putString("ID", response.getString("id"));//客源ID
                            // Keeping the returned id means a later submit from this screen
                            // carries that id instead of an empty one.
                            coop_id = response.getString("id");
                            openActivity( NCustomersLeaseSecondHandPublishStupTwoActivity.class , bundle);
                        }
                        LogCatUtils.i("发布客源已经成功:ok", "发布客源已经成功:ok" );
                    }else{
                        showToast( response.get( "msg" ).toString() );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as a cancelled picker, changes nothing.
        if (data != null) {
            // The branch is chosen by resultCode, not requestCode, so each picker must finish with
            // the same code it was started with for its data to be read.
            switch (resultCode) {

                // Choosing a district immediately opens the business-circle picker for that
                // district. The district is kept aside until case 101 returns, which then sets
                // rangeId and strAreaName and builds the combined label.
                case 10:
                    pendingAreaName = data.getExtras().getString("Name");
                    pendingRangeId = data.getExtras().getString("Value");
                    PW_NUM = 101;// 请求码
                    Intent intent101 = new Intent(ClientFastSolicitOneActivity.this, NPopWinActivity.class);
                    intent101.putExtra("num", PW_NUM);
                    intent101.putExtra("title", "选择商圈");
                    intent101.putExtra("areaId", pendingRangeId);
                    startActivityForResult(intent101, PW_NUM);
                    break;
                case 101:
                    rangeId = pendingRangeId;
                    strAreaName = pendingAreaName;
                    regionId = data.getExtras().getString("Value");
                    strBusinessAreaName = data.getExtras().getString("Name");
                    tvLeaseareaName.setText(strAreaName + " " + strBusinessAreaName);

                    break;

                // The picker returns each value with one leading character, which substring(1)
                // removes; for example ",12" becomes "12".
                case 1009:// 意向楼盘
                    if (data != null) {
                        if (data.getExtras().get("businessId") != null
                                && !"".equals(data.getExtras().get("businessId"))) {
                            businessId = data.getExtras().getString("businessId")
                                    .substring(1);
                        }
                        if (data.getExtras().get("businessName") != null
                                && !"".equals(data.getExtras().get("businessName"))) {
                            businessName = data.getExtras().getString("businessName")
                                    .substring(1);
                            // Only the label is cut to 15 characters plus an ellipsis;
                            // businessName keeps the full text that is submitted.
                            tvWantFloor
                                    .setText((businessName.length() > 15) ? (businessName
                                            .substring(0, 15) + "…") : businessName);

                            if (data.getExtras().get("rangeIdAndregionId") != null
                                    && !"".equals(data.getExtras().get(
                                    "rangeIdAndregionId"))) {
                                String rangeIdAndregionIdString = data.getExtras()
                                        .getString("rangeIdAndregionId");
                                // Example: ",3-17" becomes "3-17", and splitting on "," gives
                                // strArr[0] = "3-17", which splits on "-" into district "3" and
                                // circle "17".
                                String rangeIdAndregionId = rangeIdAndregionIdString
                                        .substring(1);
                                String[] strArr = rangeIdAndregionId.split(",");

                                LogCatUtils.i("rangeIdAndregionIdString::",
                                        rangeIdAndregionIdString);
                                LogCatUtils.i("rangeIdAndregionId::",
                                        rangeIdAndregionId);

                                if (strArr != null && !"".equals(strArr)
                                        && strArr.length > 0) {
                                    // Without a "-" there is no district and circle pair, so both
                                    // ids are cleared and the area row is shown for manual choice.
                                    if (strArr[0].contains("-")) {
                                        String[] rangeids = strArr[0].split("-");
                                        if (rangeids.length > 1) {
                                            if (rangeids[0] != null
                                                    && !"".equals(rangeids[0])
                                                    && !"0".equals(rangeids[0])) {
                                                // A district that comes with the building hides the
                                                // manual area row, since the area is then implied by
                                                // the building.
                                                rangeId = rangeids[0];
                                                LogCatUtils.i("rangeids[0]::", rangeids[0]);
                                                isShowArea(View.GONE);
                                            } else {
                                                // A district of "" or "0", as in "0-17", clears both
                                                // ids and shows the area row for a manual pick.
                                                rangeId = "";
                                                regionId = "";
                                                tvLeaseareaName.setText("");
                                                isShowArea( View.VISIBLE );
                                            }

                                            // The circle is taken only when a district was kept;
                                            // with "0-17" rangeId is already "" here, so this
                                            // branch clears both again.
                                            if (rangeids[1] != null
                                                    && !"".equals(rangeids[1])
                                                    && !"0".equals(rangeids[1])
                                                    && !"".equals(rangeId)) {
                                                regionId = rangeids[1];
                                                LogCatUtils.i("rangeids[1]::", rangeids[1]);
                                                isShowArea(View.GONE);
                                            } else {
                                                rangeId = "";
                                                regionId = "";
                                                tvLeaseareaName.setText("");
                                                isShowArea(View.VISIBLE);
                                            }
                                        } else {
                                            rangeId = "";
                                            regionId = "";
                                            isShowArea(View.VISIBLE);
                                            tvLeaseareaName.setText("");
                                        }
                                    } else {
                                        rangeId = "";
                                        regionId = "";
                                        isShowArea(View.VISIBLE);
                                        tvLeaseareaName.setText("");
                                    }
                                } else {
                                    rangeId = "";
                                    regionId = "";
                                    isShowArea(View.VISIBLE);
                                    tvLeaseareaName.setText("");
                                }
                            } else {
                                rangeId = "";
                                regionId = "";
                                isShowArea(View.VISIBLE);
                                tvLeaseareaName.setText("");
                            }
                            if (data.getExtras().get("strBufBDPoint") != null
                                    && !"".equals(data.getExtras().get(
                                    "strBufBDPoint"))) {
                                String pointString = data.getExtras()
                                        .get("strBufBDPoint").toString()
                                        .substring(1);
                                // Only the part before the first "-" is kept as the point, so
                                // ",116.3,39.9-x" gives "116.3,39.9"; text without "-" clears the
                                // point.
                                if (pointString.contains("-")) {
                                    String[] points = pointString.split("-");

                                    if (!"".equals(points[0])
                                            && points[0] != null) {
                                        pointStr = points[0];
                                    } else {
                                        pointStr = "";
                                    }
                                } else {
                                    pointStr = "";
                                }
                            } else {
                                pointStr = "";
                            }
                        } else {
                            // No building name came back and the label is also empty, so the area
                            // row is hidden.
                            if (TextUtils.isEmpty(tvWantFloor.getText())) {
                                isShowArea(View.GONE);
                            }
                        }
                    }
                    break;
                case 1112://详细描述
                    if (data != null) {
                        if (data.getExtras().get("data") != null) {
                            // The description is stored as text and shown in place of the "more
                            // info" label.
                            strDecribe = data.getExtras().get("data").toString();
                            tvMoreInfo.setText(strDecribe);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 验证Data数据
     *
     * @return
     */
    private String verifyData() {
        String msg = "";

        // A building is required by its label text, not by businessId.
        if (tvWantFloor.getText().toString().trim().length() <= 0) {
            msg = "请选择意向楼盘";
        } else if ("".equals(rangeId) || rangeId == null || "0".equals(rangeId)) {
            msg = "请选择意向区域";
        } else if ("".equals(etMinCash.getText().toString().trim()) ||
                Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 ||
                Double.parseDouble(etMinCash.getText().toString().trim()) > 100000000
                ) {
            msg = "请输入正确的计划资金";
        }else if (strHouseType == null || "".equals(strHouseType)) {
            msg = "请选择求租类别";
        }else if (strLeaseType == null || "".equals(strLeaseType)) {
            msg = "请选择租赁类型";
        }else if (strHall == null || "".equals(strHall)) {
            msg = "请选择意向户型";
        }
        return msg;
    }


    /**
     * 显示或者隐藏选中意向区域ll
     */
    private void isShowArea(int isShow) {
        // The area row and its caption are always shown or hidden together.
        llArea.setVisibility(isShow);
        tvArea.setVisibility(isShow);
    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here, so it never closes the screen directly and always goes
            // through the change check.
            backAlert(true);
            return true;
        }
        // Other keys are passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回时若信息已修改则提示
     */
    private void backAlert(boolean isFinish) {
        // Only the building label and budget are compared with the values loaded from extras; for
        // a new post both start as "", so any typed budget or picked building triggers the prompt.
        if (businessName.equals(tvWantFloor.getText().toString().trim()) &&
                strMinCash.equals(etMinCash.getText().toString().trim())  ) {
            // With nothing changed the screen closes at once when isFinish is true; when false it
            // simply stays open.
            if (isFinish) {
                finish();
            }
        } else {
            SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您的信息已修改，确定返回?");
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            // Confirming discards the edits by closing the screen.
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.create().show();
        }
    }
}
