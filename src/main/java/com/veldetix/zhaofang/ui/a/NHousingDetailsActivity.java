/*
 * Shows one cooperative house listing and the agents taking part in it: a header built from the
 * house map handed over through ZFApplication.tempMap, and a paged, pull-to-refresh list of
 * participants below it. onCreate reads that map and starts the house-detail and participant
 * requests, then finds views and builds the header, adapter and click handlers. The replies arrive
 * later and either rewrite the header or fill mLinkedList. The participant list pages through page
 * and pageSize and can be filtered by a state chosen in a popup, which comes back through
 * onActivityResult along with the action menu's result codes. All requests build the same
 * key-sorted parameter map and post it to ConstantsConfig.APP_CITY_API, and moving to another
 * screen hands data on by overwriting shared fields of ZFApplication.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.custom.ShareActionSheetDialogOpt;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.DialogBuilderUtils;
import com.veldetix.zhaofang.commom.zfw.HouseOptUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.NClientingDetailsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.NPopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *A端：房源详情Activity
 */
public class NHousingDetailsActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {


    /**
     * Preferences file "USER", opened in initData; every request reads "uid" and "code" from it,
     * and showShare reads "myid".
     */
    private SharedPreferences mSharedPreferences;

    /**网络操作的类型*/
    private String apiNameCoopJoins = "agent.coop.joins";
    /**
     * Each name is sent as the "apiname" parameter; all requests in this class post to the same
     * URL, ConstantsConfig.APP_CITY_API, and differ by this value and their other parameters.
     */
    private String apiNameDelHouse = "agent.coop.house.delete";
    private String apiNameCloseHouse = "agent.coop.house.close";
    private String apiNameTYOrTT = "agent.coop.selectjoin";
    private String apiNameRefresh = "agent.coop.house.refres";
    private String apiNameDetail = "web.coop.house.detail";

    /**Map数据data*/
    private Map<String, String> mapDetail = new HashMap<String, String>();
    /**LinkedList数据列表*/
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /**页面变量值，控制上拉刷新*/
    private int page = 1;
    /**
     * page is the 1-based page of participants to request and pageSize the rows per page, sent as
     * "limit". onLoadMore raises page first, and a failed or refused reply lowers it again: page 3
     * failing drops back to 2, so the next pull asks for 3 again. refreshData resets page to 1.
     */
    private int pageSize = 9;
    /**动画PopAct变量*/
    private int PW_NUM = -1;

    /**上一个页面传递过来ID值*/
    private String strId;
    /**状态*/
    private String strSta;

    /**刷新数据*/
    private XListView xListView;

    /**内容视图本事*/
    private NClientingDetailsAdapter housingDetailsAdapter;

    /**分享类型变量*/
    private ImageButton btnShare;

    /**头部实例化对象*/
    private TextView tvHouse, tvArea, tvRangRegion, tvRoomType, tvLeaseType, tvHouseType, tvDividedRate, tvTotalPrice, tvUnitName, tvNumber;
    /**
     * Header views: bindListView fills them from mapDetail, and a successful house-detail reply
     * overwrites them from myItemData.
     */
    private ImageView ivHouseType;
    private TextView tvIsPic, tvAllSchedule, tvFastTime, tvUpdateTime;
    /**状态值*/
    private ImageView ivAuditImg;
    /**顶部的标题text*/
    private TextView tvTitle;
    /**头部的TEXT值*/
    private TextView tvSta2;
    /**当前人数*/
    private String strTakeinCount;
    /**无数据加载线性布局*/
    private LinearLayout llNodataShow;
    /**状态操作*/
    private View lineMenu;
    /**
     * llMenu and lineMenu live in the list header; isShowMenu hides both once the cooperation is
     * closed or its state is 3 or higher.
     */
    private LinearLayout llMenu;
    /**三个按键*/
    private LinearLayout llClose, llRefresh, llOpt;
    /**选择信息操作线性布局*/
    private LinearLayout llSelect;
    /**房源详情接口返回的item数据*/
    private Map<String, String> myItemData;
    /**分享的网址地址*/
    private String shareZFWUrl = "http://m.housing.example/coop/house_detail-%1$s.html#android";

    /**
     * House id read from mapDetail in initView and passed to every HouseOptUtils call made from
     * the header buttons and from the action menu's result; httpClientHouseDetails uses its own
     * local variable with the same name.
     */
    private String strHouseID;

    /**FinalBitmap 框架操作*/
    public static int screen_w = 0, screen_h = 0;
    /**
     * Image loader configured in initFinalBitmap.
     */
    private FinalBitmap finalBitmap;
    /**
     * Type badges decoded in bindListView: bitmapS is shown for Coop_Type "1" and bitmapZ for
     * Coop_Type "3", both from the header code and from the detail reply. The null checks mean
     * each resource is decoded at most once per instance.
     */
    private Bitmap bitmapZ = null, bitmapS = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared hand-over map when this screen is destroyed. By then tempMap may hold
        // whatever this screen last put there (a list entry or mapDetail), not the original house,
        // so a recreated instance (e.g. on rotation) is handed mapDetail, which its initData reads.
        ZFApplication.getInstance().tempMap=isChangingConfigurations() ? mapDetail : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_housing_manager_details_n);
        initFinalBitmap();
        initBtnBack(this);
        // Order matters here. initData must run before initView, because bindListView inside it
        // reads mapDetail and tempMap. findViewById must run before initView, so the listeners
        // have views to attach to. The requests started in initData answer through callbacks on
        // the main thread once onCreate has returned, so the header views exist by then.
        initData();
        findViewById();
        initView();
    }


    /**
     * 创建一个BitMap值
     * */
    private void initFinalBitmap() {
        // Three loader threads, a disk cache in the app's private files directory capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes, and R.drawable.no_img shown while an image loads.
        finalBitmap = FinalBitmap.create(getApplicationContext());// 初始化FinalBitmap模块
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        finalBitmap.configLoadingImage(R.drawable.no_img);
    }

    //刷新页面
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the screen comes back after being stopped, for example on returning from a
        // page opened here. Both the participant list (from page 1) and the header are reloaded.
        // The loading HUD shown here is dismissed by the participant-list callbacks, since the
        // detail callbacks never dismiss it.
        SimpleHUD.showLoadingMessage(this,"请稍后...",true);
        refreshData();
        httpClientHouseDetails();
    }

    //调用刷新方法
    private void refreshData(){
        // Resetting page to 1 makes arrayListTolinkedList clear mLinkedList before adding the
        // reply, so the list is replaced rather than extended; strSta keeps the current state
        // filter.
        page=1;
        httpClientCoopJoinsList(strSta);
    }

    /**
     * 初始化Data数据（从上个页面传过来的值）
     */
    private void initData() {
        // The previous screen must have set tempMap, because Yj_Coop_HouseID is read from it
        // without a null check and becomes strId, the "sid" of the participant request. mapDetail
        // keeps a reference to that map object even after tempMap is reassigned elsewhere in this
        // class.
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

        //---------获得上一个 Activity传递的值----------//
        mapDetail = ZFApplication.getInstance().tempMap;
        strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_HouseID");
        SimpleHUD.showLoadingMessage(this,"请稍后...",true);
        httpClientHouseDetails();
        // strSta is still null at this point, so the first participant request carries no "state"
        // filter.
        httpClientCoopJoinsList(strSta);

        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels, stored in the public static fields screen_w and screen_h.
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }

    /**
     * 按ID 查找到所有的View对象
     */
    @Override
    protected void findViewById() {

        // Only views of the activity layout are looked up here; the header's views are found in
        // bindListView from the inflated header.
        tvTitle = (TextView) findViewById(R.id.tv_title);//初始化顶部的标题

        xListView = (XListView) findViewById(R.id.list_housing);//服务器加载的数据list列表

        // llSelect is the floating state-filter bar; the scroll listener in bindListView shows it
        // once participant rows reach the top of the list.
        llSelect = (LinearLayout) findViewById(R.id.ll_select);//初始化弹出的操作view

        tvSta2 = (TextView) findViewById(R.id.tv_sta);//select 头部的text

        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);//初始化无数据加载布局


        btnShare = (ImageButton) findViewById(R.id.btn_share);//分享按钮初始化

    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // bindListView must run before isShowMenu, because it creates housingDetailsAdapter and
        // assigns llMenu and lineMenu, which isShowMenu uses.
        tvTitle.setText("合作房源详情");
        bindListView();
        isShowMenu();
        strHouseID = mapDetail.get("Yj_Coop_HouseID");

        btnShare.setOnClickListener(new View.OnClickListener() {//分享的点击事件
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close and refresh buttons pass strHouseID and the literal "D" to
                // HouseOptUtils; this activity does not wait for or read any result from those
                // calls.
                HouseOptUtils.showAlertCloseHouse(NHousingDetailsActivity.this,strHouseID,"D");
            }
        });

        llRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HouseOptUtils.httpClientRefreshTime(NHousingDetailsActivity.this,strHouseID,"D");
            }
        });

        llOpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action menu opens only when House_Status is not "4" (closed), state parses
                // to below 3, and Takein_Count is "0". With state "2" and Takein_Count "1", only
                // the toast appears: the intent is built but never started. The menu starts with
                // request code 10, and onActivityResult maps that request's result codes 11 to 15
                // to HouseOptUtils calls.
                if (!"4".equals(mapDetail.get("House_Status"))) {
                    if (Integer.parseInt(mapDetail.get("state")) < 3) {
                        Intent intent = new Intent(NHousingDetailsActivity.this, NPopMenuManagerActivity.class);
                        if (!"0".equals(mapDetail.get("Takein_Count"))) {
                            intent.putExtra("Del", false);
                            intent.putExtra("UpdateHouse", false);
                            intent.putExtra("UpdatePlan", false);
                            intent.putExtra("Colse", false);
                            showToast("暂无更多操作");
                        } else {
                            intent.putExtra("Del", true);
                            intent.putExtra("UpdateHouse", true);
                            intent.putExtra("UpdatePlan", true);
                            intent.putExtra("Colse", false);
                            intent.putExtra("Refresh", false);
                            intent.putExtra("Cancel", true);
                            intent.putExtra("typeHouse", "house");
                            startActivityForResult(intent, 10);
                        }
                    } else {
                        showToast("合作已经成交,无权限操作");
                    }
                } else {
                    showToast("合作已经关闭,无权限操作");
                }
            }
        });
    }


    /**
     * 判断是否显示状态条(3成交\4分佣\5待评价\6完成\关闭就不显示状态操作)
     */
    private void isShowMenu() {

        // House_Status "4", or a state of 3, 4, 5 or 6, hides the action menu and its divider;
        // states 1 and 2 leave them visible. A missing state returns early, before
        // notifyDataSetChanged. state is parsed as a double, so "3" and "3.0" both match 3. In
        // state 6, DealAudit_Status must parse as an int, because the switch reads it.
        if (!"4".equals(mapDetail.get("House_Status"))) {//关闭
            if (mapDetail.get("state")==null){
                return;
            }

            double state = Double.valueOf(mapDetail.get("state"));
            if (state == 1) {
                // 保留状态条
            } else if (state == 2) {
                // 保留状态条
            } else if (state == 3) {
                llMenu.setVisibility(View.GONE);
                lineMenu.setVisibility(View.GONE);
            }else if(state==4){
                llMenu.setVisibility(View.GONE);
                lineMenu.setVisibility(View.GONE);
            }else if(state==5){
                llMenu.setVisibility(View.GONE);
                lineMenu.setVisibility(View.GONE);
            }else if(state==6){
                llMenu.setVisibility(View.GONE);
                lineMenu.setVisibility(View.GONE);
                switch (Integer.parseInt(mapDetail.get("DealAudit_Status"))) {
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                }
            }


        } else if ("4".equals(mapDetail.get("House_Status"))) {//关闭状态条
            llMenu.setVisibility(View.GONE);
            lineMenu.setVisibility(View.GONE);
        }

        housingDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * ListView绑定数据
     */
    private void bindListView() {
        //房源信息Header页面初始化
        View header = View.inflate(this, R.layout.activity_a_housing_manager_details_header_n, null);

        // The header is inflated without a parent and added later with addHeaderView, so its views
        // are found through header rather than through the activity.
        ivHouseType = (ImageView) header.findViewById(R.id.iv_house_type);
        tvHouse = (TextView) header.findViewById(R.id.tv_house);
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        tvRoomType = (TextView) header.findViewById(R.id.tv_room_type);
        tvTotalPrice = (TextView) header.findViewById(R.id.tv_total_price);
        tvDividedRate = (TextView) header.findViewById(R.id.tv_divided_rate);
        tvFastTime = (TextView) header.findViewById(R.id.tv_fast_time);
        tvUpdateTime = (TextView) header.findViewById(R.id.tv_update_time);
        tvUnitName = (TextView) header.findViewById(R.id.tv_unit_name);
        tvLeaseType = (TextView) header.findViewById(R.id.tv_lease_type);
        tvHouseType = (TextView) header.findViewById(R.id.tv_house_type);
        tvIsPic = (TextView) header.findViewById(R.id.tv_is_pic);
        tvRangRegion = (TextView) header.findViewById(R.id.tv_rang_region);
        ivAuditImg = (ImageView) header.findViewById(R.id.iv_audit_img);
        tvAllSchedule = (TextView) header.findViewById(R.id.tv_all_schedule);
        tvNumber = (TextView) header.findViewById(R.id.tv_number);

        llMenu = (LinearLayout) header.findViewById(R.id.ll_menu);
        lineMenu = header.findViewById(R.id.line_menu);

        llClose = (LinearLayout) header.findViewById(R.id.ll_close);
        llRefresh = (LinearLayout) header.findViewById(R.id.ll_refresh);
        llOpt = (LinearLayout) header.findViewById(R.id.ll_opt);

        //-------ITEM需要处理的数据--------//
        strTakeinCount = ZFApplication.getInstance().tempMap.get("Takein_Count");

        // strTakeinCount is read from tempMap, which at this point in onCreate is the same object
        // as mapDetail; it is also passed to the state popup in tvStaSetOnClick. A missing count
        // shows as "null位经纪人参与合作", since string concatenation turns null into "null".
        tvNumber.setText(strTakeinCount + "位经纪人参与合作");

        tvHouse.setText(mapDetail.get("House"));

        //状态条
        if (!"4".equals(mapDetail.get("House_Status"))) {
            // strState starts as "0", so the parse below still succeeds when state is missing,
            // null or empty. In those cases the screen is finished after a toast, and no status
            // branch matches 0.
            String strState = "0";
            if (mapDetail==null) {
                showToast(ConstantsTextConfig.NETWORK_STATE);
                finish();
            } else {
                if ( !mapDetail.containsKey("state")) {
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                    finish();
                } else {
                    if (mapDetail.get("state")==null) {
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                        finish();
                    } else {
                        if("".equals(mapDetail.get("state"))){
                            showToast(ConstantsTextConfig.NETWORK_STATE);
                            finish();
                        }else {
                            strState = mapDetail.get("state");
                        }

                    }
                }
            }

            double state = Double.parseDouble(strState);//当前状态State1:应标中;2:带看中;3:成交分佣;4:分佣中;5:待评价;6:成交完成

            // Maps state to label, colour and progress image: 1 is 应标中 (pro_2), 2 is 带看中 (pro_3),
            // 3 is 成交分佣 (pro_4), 4 is 分佣中 (pro_6) and 5 is 待评价 (pro_pj). State 6 shows pro_wc and
            // hides the label, then shows an audit label when DealAudit_Status is 1 (审核中), 2
            // (审核通过) or 3 (审核未过); 0 or any other value leaves the label hidden.
            if (state == 1) {
                tvAllSchedule.setVisibility(View.VISIBLE);
                tvAllSchedule.setText("应标中");
                tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
                ivAuditImg.setBackgroundResource(R.drawable.pro_2);
            } else if (state == 2) {
                tvAllSchedule.setVisibility(View.VISIBLE);
                tvAllSchedule.setText("带看中");
                tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
                ivAuditImg.setBackgroundResource(R.drawable.pro_3);
            } else if (state == 3) {
                tvAllSchedule.setVisibility(View.VISIBLE);
                tvAllSchedule.setText("成交分佣");
                tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
                ivAuditImg.setBackgroundResource(R.drawable.pro_4);
            } else if (state == 4) {
                tvAllSchedule.setVisibility(View.VISIBLE);
                tvAllSchedule.setText("分佣中");
                tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_going));
                ivAuditImg.setBackgroundResource(R.drawable.pro_6);
            } else if (state == 5) {
                tvAllSchedule.setVisibility(View.VISIBLE);
                tvAllSchedule.setText("待评价");
                tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_pingjia));
                ivAuditImg.setBackgroundResource(R.drawable.pro_pj);
            } else if (state == 6) {
                tvAllSchedule.setVisibility(View.GONE);
                ivAuditImg.setBackgroundResource(R.drawable.pro_wc);
                switch (Integer.parseInt(mapDetail.get("DealAudit_Status"))) {
                    case 0:

                        break;
                    case 1:
                        tvAllSchedule.setVisibility(View.VISIBLE);
                        tvAllSchedule.setText("审核中");
                        tvAllSchedule.setTextColor(getResources().getColor(R.color.auditing_color));
                        break;
                    case 2:
                        tvAllSchedule.setVisibility(View.VISIBLE);
                        tvAllSchedule.setText("审核通过");
                        tvAllSchedule.setTextColor(getResources().getColor(R.color.passed_color));
                        break;
                    case 3:
                        tvAllSchedule.setVisibility(View.VISIBLE);
                        tvAllSchedule.setText("审核未过");
                        tvAllSchedule.setTextColor(getResources().getColor(R.color.failed_color));
                        break;
                }
            }
        } else if ("4".equals(mapDetail.get("House_Status"))) {
            // A closed cooperation (House_Status "4") shows the 合作关闭 label and pro_gb image
            // whatever state holds, and skips the state parsing entirely.
            ivAuditImg.setBackgroundResource(R.drawable.pro_gb);
            tvAllSchedule.setVisibility(View.VISIBLE);
            tvAllSchedule.setText("合作关闭");
            tvAllSchedule.setTextColor(getResources().getColor(R.color.pro_close));
        }

        // Both badges are decoded before the type branches below and before any detail reply
        // arrives, so the reply handler can reuse them.
        if (bitmapZ == null)
            bitmapZ = BitmapFactory.decodeResource(getResources(), R.drawable.house_type);
        if (bitmapS == null)
            bitmapS = BitmapFactory.decodeResource(getResources(), R.drawable.house_type2);

        //判断类型 隐藏不必要的View对象
        if ("1".equals(mapDetail.get("Coop_Type"))) {//二手房
            // Coop_Type "1" shows Total_Price in 万元 with no lease label. Rooms "0" shows 大开间;
            // otherwise, for example, Rooms 3, Halls 2 and Toilets 1 give 3室2厅1卫. Any Coop_Type
            // other than "1" or "3" leaves price, unit, badge and room views unchanged.
            tvTotalPrice.setText(mapDetail.get("Total_Price"));
            tvUnitName.setText("万元");
            tvLeaseType.setVisibility(View.GONE);//标签不显示
            ivHouseType.setImageBitmap(bitmapS);
            if ("0".equals(mapDetail.get("Rooms"))) {
                tvRoomType.setText("大开间");
            } else {
                tvRoomType.setText(mapDetail.get("Rooms") + "室" + mapDetail.get("Halls") + "厅" + mapDetail.get("Toilets") + "卫");
            }

        } else if ("3".equals(mapDetail.get("Coop_Type"))) {//租房
            // Coop_Type "3" shows Unit_Price with the server's UnitName, plus the lease label when
            // Lease_TypeName is non-empty.
            tvTotalPrice.setText(mapDetail.get("Unit_Price"));
            tvUnitName.setText(mapDetail.get("UnitName"));
            tvLeaseType.setVisibility(View.VISIBLE);
            if (!"".equals(mapDetail.get("Lease_TypeName"))&&mapDetail.get("Lease_TypeName")!=null) {
                tvLeaseType.setText(mapDetail.get("Lease_TypeName"));
            } else {
                tvLeaseType.setVisibility(View.GONE);
            }
            ivHouseType.setImageBitmap(bitmapZ);
            try{
                // With Lease_Type "1", the room text comes from HousData's room-type list at index
                // Rooms - 1, so Rooms "2" picks index 1. A non-number, Rooms "0" (index -1) or an
                // index past the end of the list throws, and the catch falls back to the 室厅卫 text.
                if ("1".equals(mapDetail.get("Lease_Type"))) {
                    tvRoomType.setText(HousData.getRoomTypeList().get(Integer.parseInt(mapDetail.get("Rooms")) - 1).get("Name"));
                } else {
                    if ("0".equals(mapDetail.get("Rooms"))) {
                        tvRoomType.setText("大开间");
                    } else {
                        tvRoomType.setText(mapDetail.get("Rooms") + "室" + mapDetail.get("Halls") + "厅" + mapDetail.get("Toilets") + "卫");
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
                tvRoomType.setText(mapDetail.get("Rooms") + "室" + mapDetail.get("Halls") + "厅" + mapDetail.get("Toilets") + "卫");
            }

        }
        //判断图片
        tvIsPic.setVisibility(View.GONE);
        // The has-picture label is shown only for a non-null, non-empty Pic value.
        if (mapDetail.get("Pic")!=null&&!"".equals(mapDetail.get("Pic"))) {//!null
            tvIsPic.setVisibility(View.VISIBLE);
        } else {
            tvIsPic.setVisibility(View.GONE);
        }
        tvHouseType.setText(mapDetail.get("House_TypeName"));

        // Region and trading area are joined with a dash; a missing value prints as "null".
        tvRangRegion.setText(mapDetail.get("RegionName") + "-" + mapDetail.get("Trading_AreaName"));
        tvArea.setText(mapDetail.get("Area"));


        // Both branches below set the same text, so the commission label shows Divided_RateName
        // exactly as received.
        String strFcfs = "按最低分佣";

        //分佣比例

        if (strFcfs.equals(mapDetail.get("Divided_RateName"))) {
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        } else {
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        }


        // The update time is set only when present; otherwise the view is left as it was.
        if (mapDetail.get("UpdateTimeName")!=null&&!"".equals(mapDetail.get("UpdateTimeName"))) {
            String time = mapDetail.get("UpdateTimeName").toString();
            tvUpdateTime.setText(time);
        }
        tvFastTime.setText(mapDetail.get("PubTimeName"));

        // Passing false as isSelectable keeps the header from producing item clicks. The adapter
        // is given mLinkedList itself, so rows change only by adding to or clearing that list and
        // then calling notifyDataSetChanged. It also receives House_Status, and this activity as
        // the ListItemClickHelp for the phone and chat buttons.
        xListView.addHeaderView(header, null, false);
        housingDetailsAdapter = new NClientingDetailsAdapter(this, mLinkedList, mapDetail.get("House_Status"), this);

        xListView.setAdapter(housingDetailsAdapter);

        //点击Item
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // The participant callback turns load-more off after an empty page and back on after a
        // non-empty one.
        xListView.setPullLoadEnable(true);//是否加载更多
        xListView.setPullRefreshEnable(true);//允许下拉刷新
        xListView.setXListViewListener(this);

        //监听滑动状态
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {//滑动状况
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Index 2 is also the first position onItemClick treats as a participant (position
                // - 2), so the filter bar appears when participant rows reach the top and hides
                // again above that.
                if(firstVisibleItem>=2){
                    llSelect.setVisibility(View.VISIBLE);

                }else{
                    llSelect.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 点击块事件
     */
    public void llHousDetails(View v) {
        // Hands the house to NHousingHallDetailsActivity through application fields rather than
        // intent extras: tempMap becomes mapDetail, tempStr becomes the Puber value, houseId the
        // house id, and BDPoint becomes "PointX,PointY", so 12.5 and 30.1 give "12.5,30.1". Puber,
        // Yj_Coop_HouseID, PointX and PointY must all be present, since toString is called on
        // each.
        LogCatUtils.i(">>>",""+mapDetail);
        ZFApplication.getInstance().tempMap = mapDetail;//上一级ITEM

        ZFApplication.getInstance().tempStr = mapDetail.get("Puber").toString();

        ZFApplication.getInstance().houseId = mapDetail.get("Yj_Coop_HouseID").toString();

        ZFApplication.getInstance().BDPoint = mapDetail.get("PointX").toString() + ","
                + mapDetail.get("PointY").toString();
        Bundle bundle = new Bundle();
        bundle.putString("HOUSE", "-1");
        openActivity(NHousingHallDetailsActivity.class, bundle);

    }

    //---------------上拉刷新控件和刷新方法---------------------//
    @Override
    public void onRefresh() {
        // onLoad is posted with no delay, so the pull-down spinner stops at once while the page-1
        // request is still running; the rows change only when the reply arrives.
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
        // page is raised before the request so that the reply is appended as the next page. The
        // spinner stops after a fixed 3000 ms, whether or not the reply has arrived.
        page = page + 1;
        httpClientCoopJoinsList(strSta);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);

    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators and sets the shown refresh time to 刚刚.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    //---------------------------------------------------------//


     /* *
     * 刷新操作点击事件
     */

    //刷新点击事件
    private void btnRefreshSetOnClick() {
        // Shows the loading HUD that httpClientRefreshTime's callbacks dismiss on success or
        // failure.
        SimpleHUD.showLoadingMessage(this,"请稍后...",true);
        httpClientRefreshTime();
    }

    //刷新时间点击事件
    public void btnRefreshTime(View v) {
        // Public click entry taking a View; it only forwards to btnRefreshSetOnClick.
        btnRefreshSetOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 with data comes from the state popup started in tvStaSetOnClick. Its
        // "Value" becomes strSta, the filter for every later participant request, and its "Name"
        // becomes the filter label, with 不限 shown as 状态. refreshData then reloads from page 1.
        // This branch checks only the result code, not the request code.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        strSta = data.getExtras().getString("Value");
                        String name=data.getExtras().getString("Name");
                        if("不限".equals(name)){
                            name="状态";
                            tvSta2.setText(name);
                        }else{
                            tvSta2.setText(name);
                        }
                        housingDetailsAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
            }
        }

        // 仅在状态选择（0）或 10 返回时回到列表顶部
        if (data != null) {
            switch (resultCode) {
                case 0:
                case 10:
                    xListView.setSelection(0);
                    break;
            }
        }

        // Request code 10 is the action menu started from llOpt. Result 11 calls
        // HouseOptUtils.httpClientRefreshTime, 12 calls showAlertDelHouse and 13 calls
        // httpClientCloseHouse, each with strHouseID and "D"; 14 (UpdateHouse) and 15
        // (UpdateHousePlan) receive mapDetail. Any other code does nothing.
        if (requestCode == 10) {
            switch (resultCode) {
                case 11:
                    HouseOptUtils.httpClientRefreshTime(this,strHouseID,"D");
                    break;
                case 12:
                    HouseOptUtils.showAlertDelHouse(this,strHouseID,"D");
                    break;
                case 13:
                    HouseOptUtils.httpClientCloseHouse(this,strHouseID,"D");
                    break;
                case 14:
                    HouseOptUtils.UpdateHouse(this,mapDetail);
                    break;
                case 15:
                    HouseOptUtils.UpdateHousePlan(this, mapDetail);
                    break;
            }

        }

    }

	 /* *
     * 所有点击事件
	 */


    //头部点击事件
    public void tvStaSetOnClick(View v) {
        // PW_NUM 0 is sent both as the popup's "btnID" extra and as the request code; the chosen
        // state comes back with result code 0 and is handled first in onActivityResult. The
        // current participant count travels with it as TakeinCount.
        PW_NUM = 0;
        Intent intent = new Intent(this, PopActSingleHouseActivity.class);
        intent.putExtra("btnID", PW_NUM);
        intent.putExtra("TakeinCount", strTakeinCount);
        startActivityForResult(intent, PW_NUM);
    }


	 /* *
     * 所有Http请求连接
	 */

    /**
     * 查看房源详情
     * <p/>
     * web.coop.house.detail
     */
    public void httpClientHouseDetails() {
        // Each request builds a new client and a new PersistentCookieStore over this context, so
        // cookies saved by earlier requests are sent again.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in plain
        // ascending String order (apiname, app_key, cityid, ...).
        // HttpParamesEncrypt.encryptParames receives this sorted map and returns the RequestParams
        // that are actually posted.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
//				 apiname  timestamp  app_key
        map.put("apiname", apiNameDetail);
        // Current time in milliseconds, sent as a decimal string.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        //City
        map.put("cityid", ZFApplication.getInstance().cityId);
        map.put("isnew", "1");
        // uid, and ukey read from the "code" preference, are sent only when a non-empty uid is
        // stored; getString defaults to "", so a missing uid is skipped the same way.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        // Without a handed-over map or a house id there is nothing to load, so the screen
        // finishes, the second case after the network toast.
        if(mapDetail==null){
            finish();
        }else {
            String strHouseID = mapDetail.get("Yj_Coop_HouseID");
            if (strHouseID != null && !"".equals(strHouseID)) {
                map.put("id", strHouseID);

                RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

                clicent.setCookieStore(myCookieStore);
                clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("房源详情<web.coop.house.detail>", "" + response);
                        try {
                            // On issucc, the "pics" array is stored application-wide in
                            // tempPicMap, and the "item" object becomes myItemData, which rewrites
                            // the header text the same way bindListView did from mapDetail. The
                            // status label, image and menu are not redrawn, and mapDetail is not
                            // updated, so the menu, share and click handlers keep using the
                            // handed-over values. A false issucc or a failure changes nothing and
                            // shows nothing.
                            if (response.getBoolean("issucc")) {

                                //获得 PICS数据
                                ZFApplication.getInstance().tempPicMap = ParseJsonUtils.jsonToList(response.getString("pics"));

                                myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());

                                tvHouse.setText(myItemData.get("House"));

                                //判断类型 隐藏不必要的View对象
                                if ("1".equals(myItemData.get("Coop_Type"))) {//二手房
                                    tvTotalPrice.setText(myItemData.get("Total_Price"));
                                    tvUnitName.setText("万元");
                                    tvLeaseType.setVisibility(View.GONE);//标签不显示
                                    ivHouseType.setImageBitmap(bitmapS);
                                    if ("0".equals(myItemData.get("Rooms"))) {
                                        tvRoomType.setText("大开间");
                                    } else {
                                        tvRoomType.setText(myItemData.get("Rooms") + "室" + myItemData.get("Halls") + "厅" + myItemData.get("Toilets") + "卫");
                                    }

                                } else if ("3".equals(myItemData.get("Coop_Type"))) {//租房
                                    tvTotalPrice.setText(myItemData.get("Unit_Price"));
                                    tvUnitName.setText(myItemData.get("UnitName"));
                                    tvLeaseType.setVisibility(View.VISIBLE);
                                    if (!"".equals(myItemData.get("Lease_TypeName")) && myItemData.get("Lease_TypeName") != null) {
                                        tvLeaseType.setText(myItemData.get("Lease_TypeName"));
                                    } else {
                                        tvLeaseType.setVisibility(View.GONE);
                                    }
                                    ivHouseType.setImageBitmap(bitmapZ);
                                    try{
                                        if ("1".equals(myItemData.get("Lease_Type"))) {
                                            // Same Rooms - 1 lookup and fallback as in
                                            // bindListView, applied to the fresh item data.
                                            tvRoomType.setText(HousData.getRoomTypeList().get(Integer.parseInt(myItemData.get("Rooms")) - 1).get("Name"));
                                        } else {
                                            if ("0".equals(myItemData.get("Rooms"))) {
                                                tvRoomType.setText("大开间");
                                            } else {
                                                tvRoomType.setText(myItemData.get("Rooms") + "室" + myItemData.get("Halls") + "厅" + myItemData.get("Toilets") + "卫");
                                            }

                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        tvRoomType.setText(myItemData.get("Rooms") + "室" + myItemData.get("Halls") + "厅" + myItemData.get("Toilets") + "卫");
                                    }

                                }

                                //判断图片
                                tvIsPic.setVisibility(View.GONE);
                                if (myItemData.get("Pic") != null && !"".equals(myItemData.get("Pic"))) {//!null
                                    tvIsPic.setVisibility(View.VISIBLE);
                                } else {
                                    tvIsPic.setVisibility(View.GONE);
                                }
                                tvHouseType.setText(myItemData.get("House_TypeName"));

                                tvRangRegion.setText(myItemData.get("RegionName") + "-" + myItemData.get("Trading_AreaName"));
                                tvArea.setText(myItemData.get("Area"));

                                String strFcfs = "按最低分佣";
                                if (strFcfs.equals(myItemData.get("Divided_RateName"))) {
                                    tvDividedRate.setText(myItemData.get("Divided_RateName"));
                                } else {
                                    tvDividedRate.setText(myItemData.get("Divided_RateName"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                showToast(ConstantsTextConfig.NETWORK_STATE);
                finish();
            }
        }
    }

    /**
     * 参与应标列表
     * <p/>
     * agent.coop.joins
     */
    public void httpClientCoopJoinsList(final String strSta) {
        // Loads one page of participants for house strId, sent as "sid" with "type" "1",
        // optionally filtered by "state". The parameter strSta hides the field of the same name,
        // but every call here passes the field. An empty strId shows the network toast and
        // finishes the screen.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        //apiname  timestamp  app_key
        map.put("apiname", apiNameCoopJoins);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        if (strSta != null && !"".equals(strSta)) {
            map.put("state", strSta);
        }

        if (strId != null && !"".equals(strId)) {
            map.put("sid", strId);
            map.put("type", "1");

            map.put("page", page + "");
            map.put("limit", pageSize + "");

            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    // Undoing the increment from onLoadMore keeps page on the last page actually
                    // loaded; page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    SimpleHUD.dismiss();
                    LogCatUtils.i("参与应标列表<agent.coop.joins>", "" + response);
                    try {
                        if (response.getBoolean("issucc")) {
                            ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));

                            //数据不为空
                            if ((tempArrayList.size()) > 0) {
                                arrayListTolinkedList(tempArrayList);
                                xListView.setPullLoadEnable(true);
                                LogCatUtils.i("列表",tempArrayList.size()+"");
                                llNodataShow.setVisibility(View.GONE);
                            } else {//数据为空
                                // An empty page with rows already shown means the end was reached.
                                // If it is page 1, the refresh or filter found nothing, so the old
                                // rows are cleared, and the no-data layout stays hidden in that
                                // case. With no rows at all, the no-data layout is shown. Either
                                // way, load-more is turned off until a non-empty page arrives.
                                if (mLinkedList.size()>0){
                                    showToast("没有更多的数据");
                                    llNodataShow.setVisibility(View.GONE);
                                    if (page==1&&mLinkedList.size()>0){
                                        mLinkedList.clear();
                                    }
                                }else{
                                    llNodataShow.setVisibility(View.VISIBLE);
                                }
                                xListView.setPullLoadEnable(false);
                            }
                            housingDetailsAdapter.notifyDataSetChanged();
                        } else {
                            // A refused reply also undoes the page increment and shows the
                            // server's "msg" text.
                            if (page > 1) {
                                page = page - 1;
                            }
                            showToast(response.get("msg").toString());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showToast(ConstantsTextConfig.NETWORK_STATE);
            finish();
        }
    }

    /**
     * 将arrayList的数据转换为LinkedList
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        //处理字符串数据
        LogCatUtils.i("<--ll---ListSize:housing ::详情--->", "" + arrayList.size());
        // Rows are appended in reply order. Page 1 clears the list first, so a refresh replaces it
        // and later pages extend it: with 9 rows shown, a page 2 reply of 5 rows leaves 14.
        if (page == 1 && mLinkedList.size() > 0) {
            mLinkedList.clear();
        }
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }

    /**
     * 删除 合作房源
     * <p/>
     * agent.coop.house.delete
     */
    public void httpClientDelHousing() {
        // Sends the house id as "chid". On success the screen finishes after a toast; on failure
        // or refusal it stays open with a toast. The HUD is dismissed in both callbacks.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        //		 apiname  timestamp  app_key
        map.put("apiname", apiNameDelHouse);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        map.put("chid", mapDetail.get("Yj_Coop_HouseID"));

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("删除房源合作<agent.coop.house.delete>", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        showToast("删除房源成功");
                        finish();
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
     * 关闭 合作房源
     * <p/>
     * agent.coop.house.close
     */
    public void httpClientCloseHousing() {
        // Same request shape as the delete with apiNameCloseHouse. Success only shows a toast; it
        // does not redraw the header, the status or the menu.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        //		 apiname  timestamp  app_key
        map.put("apiname", apiNameCloseHouse);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        map.put("chid", mapDetail.get("Yj_Coop_HouseID"));

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("删除房源合作<agent.coop.house.close>", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        showToast("关闭合作成功");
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
     * 同意或者淘汰 合作者
     * <p/>
     * agent.coop.selectjoin
     */
    public void httpClientTYOrTT(final String strSta, String strJoinId) {
        // Here strSta is the decision, not the list filter: "1" is reported as agreeing and
        // anything else as eliminating, both in the "result" parameter and in the success toast.
        // strJoinId, sent as "joinid", picks the participant.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        //		 apiname  timestamp  app_key
        map.put("apiname", apiNameTYOrTT);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        map.put("result", strSta);//1为同意，否则为淘汰
        map.put("joinid", strJoinId);

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("删除房源合作<agent.coop.selectjoin>", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        if (strSta.equals("1")) {
                            showToast("同意合作成功");
                        } else {
                            showToast("淘汰合作成功");
                        }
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
     * 刷新时间 <p/>
     * <p/>
     * agent.coop.house.refres
     */
    public void httpClientRefreshTime() {
        // Called from btnRefreshSetOnClick after the HUD is shown; it sends the house id as "chid"
        // and reports the outcome only by toast.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        //			 apiname  timestamp  app_key
        map.put("apiname", apiNameRefresh);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        map.put("chid", mapDetail.get("Yj_Coop_HouseID"));
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("删除房源合作返回数据:", "" + response);
                SimpleHUD.dismiss();
                try {
                    if (response.getBoolean("issucc")) {
                        showToast("刷新时间成功");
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
     * 分享
     */
    private void showShare() {
        try {
            // Passes mapDetail, the stored "myid" ("" when absent) and shareZFWUrl, a format
            // string with one %1$s slot, to the share sheet. Any exception thrown there is caught
            // and ignored, so a failure shows nothing.
            if(mapDetail==null){
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }else {
                String s = null;
                if (mSharedPreferences != null) {
                    s = mSharedPreferences.getString("myid", "");
                } else {
                    s = "";
                }
                ShareActionSheetDialogOpt.AUTOHouseShare(this, mapDetail, s, shareZFWUrl);
            }
        } catch (Exception e) {

        }
    }


    /**
     * ListItem点击事件
     */
    @Override
    public void onClick(View item, View widget, int position, int which) {
        // position is used directly as an index into mLinkedList. Each participant row's
        // ParticipationerName holds JSON object text, parsed here for Mobile. The phone button
        // passes that number to DialogBuilderUtils.ShowDialogBuilderPhone, and the chat button
        // passes it to ChatUtils.intentChatActivity.
        Map<String,String> tempMap = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName"));
        switch (which) {
            case R.id.btn_phone://点击事件-----拨打电话
                DialogBuilderUtils.ShowDialogBuilderPhone(this,tempMap.get("Mobile"));
                break;

            case R.id.btn_im://点击事件-----聊天

                ChatUtils.intentChatActivity(this, tempMap.get("Mobile"));
                break;

        }
    }


    /**
     * Positions 0 and 1 come before the first participant, so position 2 maps to mLinkedList index
     * 0 and lower positions are ignored.
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        //点击详情进行跳转
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            LogCatUtils.i("点击Item", position + "");

            if (mLinkedList != null && position > 1) {

                // The clicked participant replaces tempMap, and the house map goes into
                // mLinkedListItem, so the next screen gets both through the application object;
                // house fields also travel in the bundle.
                ZFApplication.getInstance().tempMap = mLinkedList.get(position - 2);

                //传递一个MAP的值
                ZFApplication.getInstance().mLinkedListItem = mapDetail;//House 上一级的选择ITEM

                //状态  的数据，放到Bundle里面
                Bundle bundle = new Bundle();
                // toString is called on House_Status, Divided_RateName, the first Mini_Commission,
                // Divided_WayName and Coop_Type, so each must be present in mapDetail; the later
                // puts accept null. The second Mini_Commission put overwrites the first with the
                // same value.
                bundle.putString("isClose", mapDetail.get("House_Status").toString());//状态  = 4 代表已经关闭

                bundle.putString("Divided_RateName", mapDetail.get("Divided_RateName").toString());
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission").toString());
                bundle.putString("Divided_WayName", mapDetail.get("Divided_WayName").toString());

                bundle.putString("Coop_Type", mapDetail.get("Coop_Type").toString());

                bundle.putString("Agency_Fee_Rate", mapDetail.get("Agency_Fee_Rate"));
                bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission"));
                bundle.putString("Divided_Rate", mapDetail.get("Divided_Rate"));
                bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));

                bundle.putString("Title", mapDetail.get("Title"));
                bundle.putString("House_TypeName", mapDetail.get("House_TypeName"));
                bundle.putString("RegionName", mapDetail.get("RegionName"));
                bundle.putString("Trading_AreaName", mapDetail.get("Trading_AreaName"));
                bundle.putString("Rooms", mapDetail.get("Rooms"));
                bundle.putString("Halls", mapDetail.get("Halls"));
                bundle.putString("Toilets", mapDetail.get("Toilets"));
                bundle.putString("Area", mapDetail.get("Area"));
                bundle.putString("Pic", mapDetail.get("Pic"));



                //Price UnitName
                String type = mapDetail.get("Coop_Type");
                // Price and UnitName follow the header's rule: Total_Price in 万元 for type "1",
                // Unit_Price with UnitName for type "3", and neither key for any other type.
                if ("1".equals(type)) {
                    bundle.putString("Price", mapDetail.get("Total_Price"));
                    bundle.putString("UnitName", "万元");
                } else if ("3".equals(type)) {
                    bundle.putString("Price", mapDetail.get("Unit_Price"));
                    bundle.putString("UnitName", mapDetail.get("UnitName"));
                }

                bundle.putString("Yj_Coop_HouseID", mapDetail.get("Yj_Coop_HouseID"));

                openActivity(NHousAndClientProcessActivity.class, bundle);
            }
        }
    }

}
