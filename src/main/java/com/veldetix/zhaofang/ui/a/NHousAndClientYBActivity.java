/*
 * Shows one participation in a house-source or client-source cooperation as a six-node progress
 * timeline, with a header for the other agent and a summary card of the house or client. Data
 * reaches mapDetail by one of two routes: extras that lead getJoinDetails to post agent.join.list
 * and feed the returned items through arrayListTolinkedList, or ZFApplication.tempMap read by
 * initData. initView then picks the house or client card, calls bindTopData for the header and
 * bindData to choose a node layout from the status fields. The node methods colour the timeline
 * and attach links that hand mapDetail to other screens through ZFApplication fields. onRestart
 * fetches the record again so the timeline picks up changes made on those screens.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.commom.zfw.DialogBuilderUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房客源与应标的具体流程
 */
public class NHousAndClientYBActivity extends BaseActivity {
    /**
     * Starts as a placeholder; bindData overwrites it with House_Status or Client_Status from the
     * nested JSON, and only the value "4" sends bindData down the closed-cooperation branch.
     */
    private String isClose = "无状态";
    private Button btnExit;//退出
    /**
     * Opens the phone dialog for the other agent's Mobile taken from mapYourDetail.
     */
    private Button btnMobile;//头像与电话的跳转
    private Button btnChat;//发起洽谈
    /**
     * Action buttons of timeline nodes two to six; each node method decides their visibility, and
     * only btnThree, btnFive and btnSix ever get click listeners here.
     */
    private Button btnTwo;
    private Button btnThree;
    private Button btnFour;
    private Button btnFive;
    private Button btnSix;
    /**
     * The participation record that drives every view. Values are strings, and several of them
     * ("house", "client", "PuberName", "deal") hold JSON that is parsed on demand with
     * ParseJsonUtils.jsonToMap.
     */
    private Map<String, String> mapDetail = new HashMap<String, String>();//房客源合作的详情
    /**
     * Receives every item from each fetch and is appended to on every refetch; only the last item
     * of a fetch becomes mapDetail.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();//房客源合作的详情
    private String sourceId;
    /**
     * Sent as the apiname parameter of the request built in getJoinDetails.
     */
    private String apiNameJoinList = "agent.join.list";//参与详情
    /**
     * Participation id sent as jid; comes from the joinID extra or from mapDetail's ID in
     * onRestart.
     */
    private String joinID;// jid 为参与id
    /**
     * Always "1" here, so a refetch only ever asks for the first page.
     */
    private String page = "1";
    /**
     * "1" selects the house layout and title, any other value the client layout; it is also sent
     * as the type parameter of the request.
     */
    private String houseOrClientID;//来源类型，1为房源
    /**
     * Passed to PopMenuActivity as menu_count; bindData sets it to 2 for progress "3" and "3.5"
     * and to 1 for the other progress values, and it keeps its last value for the status branches.
     */
    private int menuCount = 1;//合作参与按钮状态
    /**
     * The other agent's details parsed from the "PuberName" JSON; supplies Name, Image, Mobile and
     * Yj_AgentID to the header, the phone dialog, chat and the profile link.
     */
    private Map<String, String> mapYourDetail = new HashMap<String, String>();
    /**
     * Only filled when joinID is empty; initView then reads the "house" JSON from
     * ZFApplication.tempMap through it.
     */
    private Map<String, String> mapHouse = new HashMap<String, String>();
    /**
     * Decoded from house_type at most once per instance and used for Coop_Type "3"; bitmapS holds
     * house_type2 for Coop_Type "1", so a rebind after onRestart reuses both.
     */
    private Bitmap bitmapZ = null;
    private Bitmap bitmapS = null;
    private ImageView ivHouseType;
    /**
     * Badge on node three, shown by initLogList when newcvisit is above zero.
     */
    private CircleView cvRed;
    //获取对方的头像信息
    private CircularImageView ivYourHeaderImg;
    /**
     * Header name and mobile, both filled by bindTopData.
     */
    private TextView tvYourName;
    private TextView tvPhoneNumber;
    /**
     * House card fields, filled by the house branch of initView.
     */
    private TextView tvHouse;//房源单个的属性
    private TextView tvArea;
    private TextView tvTotalPrice;
    private TextView tvUnit;
    private TextView tvRoomType;
    private TextView tvLeaseType;
    private TextView tvHouseType;
    private TextView tvIsPic;
    private TextView tvRangRegion;
    private TextView tvDividedWay;
    private TextView tvExpectCommission;
    private TextView tvQian;
    private ImageView tvIcon;
    private TextView tvFastTime;
    //需求部分的属性
    private ImageView ivHouseType1;
    /**
     * Client card fields, filled by the client branch of initView.
     */
    private TextView tvTitle;
    private TextView tvBudget;
    private TextView tvRangAndRegion;
    private TextView tvDividedWay1;
    private TextView tvExpectCommission1;
    private TextView tvQian1;
    private ImageView tvIcon1;
    private TextView tvFastTime1;
    /**
     * Titles of timeline nodes two to six; node one has no title field here.
     */
    private TextView tvNodeNameTwo;
    private TextView tvNodeNameThree;
    private TextView tvNodeNameFour;
    private TextView tvNodeNameFive;
    private TextView tvNodeNameSix;

    /**
     * Times of nodes one to six; node methods fill them with the first 16 characters of a
     * timestamp field or clear them.
     */
    private TextView tvNodeTimeOne;
    private TextView tvNodeTimeTwo;
    private TextView tvNodeTimeThree;
    private TextView tvNodeTimeFour;
    private TextView tvNodeTimeFive;
    private TextView tvNodeTimeSix;
    /**
     * Connector lines of the timeline; every node method first calls initLineColor and then paints
     * the passed segments with theme_color.
     */
    private ImageView ivLineOne;
    private ImageView ivLineTopTwo;
    private ImageView ivLineBtmTwo;
    private ImageView ivLineTopThree;
    private ImageView ivLineBtmThree;
    private ImageView ivLineTopFour;
    private ImageView ivLineBtmFour;
    private ImageView ivLineTopFive;
    private ImageView ivLineBtmFive;
    private ImageView ivLineSix;

    /**
     * Node icons two to six; each node method sets a press, going or other drawable to mark the
     * stage.
     */
    private ImageView ivIconTwo;
    private ImageView ivIconThree;
    private ImageView ivIconFour;
    private ImageView ivIconFive;
    private ImageView ivIconSix;

    /**
     * House card and client card; initView shows exactly one of them based on houseOrClientID, and
     * each opens its detail screen when tapped.
     */
    private LinearLayout llHeaderDetail;
    private LinearLayout llClientDetail;

    /**
     * Rows of nodes one to six; each node method decides which rows are visible.
     */
    private LinearLayout llOne;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private LinearLayout llFour;
    private LinearLayout llFive;
    private LinearLayout llSix;

    /**
     * Opens PopMenuActivity with the participation id and menuCount.
     */
    private LinearLayout llLoadMore;
    /**
     * Opens the other agent's profile page through Yj_AgentID.
     */
    private RelativeLayout rlSelfPage;
    /**
     * Title text, switched between the house and client variant in initView.
     */
    private TextView tvYBTitle;

    /**
     * The "USER" preferences; getJoinDetails reads uid and code from it for the request.
     */
    SharedPreferences mSharedPreferences;

    /**
     * Coming back from a pushed screen refetches the record by mapDetail's ID and Source_Type; the
     * response path calls initView again, so all views and listeners are rebound with the fresh
     * data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mapDetail != null) {
            houseOrClientID = mapDetail.get("Source_Type");
            joinID = mapDetail.get("ID");
            getJoinDetails();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempMap on the application object is the hand-off between screens. initData reads it,
        // and the detail, deal and commission clicks write it. It is set to null when this screen
        // is destroyed, so a reader has to take its data before that; a recreated instance is
        // handed mapDetail.
        ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
    }

    /**
     * Reads the extras and picks one of the two loading routes. When sourceId is present and
     * non-empty the screen waits for getJoinDetails before initView runs; otherwise initData and
     * initView run at once from ZFApplication.tempMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_mine_yb_details_n);
        initBtnBack(NHousAndClientYBActivity.this);
        findViewById();
        mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
        // Each extra is read with get(...).toString(), so any boxed type is accepted; an exception
        // in this block only leaves the fields unset.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().get("sourceId") != null) {
                    sourceId = getIntent().getExtras().get("sourceId").toString();
                }
                LogCatUtils.i("HorCID", getIntent().getExtras().get("HorCID") + "");
                if (getIntent().getExtras().get("HorCID") != null) {
                    houseOrClientID = getIntent().getExtras().get("HorCID").toString();
                }
                if (getIntent().getExtras().get("joinID") != null) {
                    joinID = getIntent().getExtras().get("joinID").toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sourceId only chooses the route; the request itself sends joinID and houseOrClientID, so
        // both are needed for the fetch route.
        try {
            if (sourceId != null && !"".equals(sourceId)) {
                getJoinDetails();
            } else {
                initData();
                initView();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Takes the record that the previous screen put in ZFApplication.tempMap; Source_Type replaces
     * any HorCID extra read in onCreate.
     */
    private void initData() {
        mapDetail = ZFApplication.getInstance().tempMap;
        houseOrClientID = mapDetail.get("Source_Type");
    }

    /**
     * Looks up every view once; onCreate calls it before either loading route, because initView
     * and all node methods write into these fields.
     */
    @Override
    protected void findViewById() {
        tvYBTitle = (TextView) findViewById(R.id.tv_yb_title);
        llHeaderDetail = (LinearLayout) findViewById(R.id.ll_hous_detail);
        llClientDetail = (LinearLayout) findViewById(R.id.ll_client_detail);
        btnMobile = (Button) findViewById(R.id.btn_mobile);
        btnChat = (Button) findViewById(R.id.btn_chat);

        tvYourName = (TextView) findViewById(R.id.tv_your_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        ivYourHeaderImg = (CircularImageView) findViewById(R.id.iv_your_header_img);
        //房源外部
        ivHouseType = (ImageView) findViewById(R.id.iv_house_type);
        tvHouse = (TextView) findViewById(R.id.tv_house);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        tvLeaseType = (TextView) findViewById(R.id.tv_lease_type);
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        tvIsPic = (TextView) findViewById(R.id.tv_is_pic);
        tvRangRegion = (TextView) findViewById(R.id.tv_rang_region);
        tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);
        tvExpectCommission = (TextView) findViewById(R.id.tv_expect_commission);
        tvQian = (TextView) findViewById(R.id.tv_qian);
        tvIcon = (ImageView) findViewById(R.id.tv_icon);
        tvFastTime = (TextView) findViewById(R.id.tv_fast_time);
        //客源外边
        ivHouseType1 = (ImageView) findViewById(R.id.iv_house_type1);
        tvTitle = (TextView) findViewById(R.id.tv_sub_title);
        tvBudget = (TextView) findViewById(R.id.tv_budget1);
        tvRangAndRegion = (TextView) findViewById(R.id.tv_rangAndRegion1);
        tvDividedWay1 = (TextView) findViewById(R.id.tv_dividedWay1);
        tvExpectCommission1 = (TextView) findViewById(R.id.tv_expectCommission1);
        tvQian1 = (TextView) findViewById(R.id.tv_qian1);
        tvIcon1 = (ImageView) findViewById(R.id.tv_icon1);
        tvFastTime1 = (TextView) findViewById(R.id.tv_lateTime1);
        //参与的基本状态
        tvNodeNameTwo = (TextView) findViewById(R.id.tv_node_name_two);
        tvNodeNameThree = (TextView) findViewById(R.id.tv_node_name_three);
        tvNodeNameFour = (TextView) findViewById(R.id.tv_node_name_four);
        tvNodeNameFive = (TextView) findViewById(R.id.tv_node_name_five);
        tvNodeNameSix = (TextView) findViewById(R.id.tv_node_name_six);
        tvNodeTimeOne = (TextView) findViewById(R.id.tv_node_time_one);
        tvNodeTimeTwo = (TextView) findViewById(R.id.tv_node_time_two);
        tvNodeTimeThree = (TextView) findViewById(R.id.tv_node_time_three);
        tvNodeTimeFour = (TextView) findViewById(R.id.tv_node_time_four);
        tvNodeTimeFive = (TextView) findViewById(R.id.tv_node_time_five);
        tvNodeTimeSix = (TextView) findViewById(R.id.tv_node_time_six);
        btnTwo = (Button) findViewById(R.id.btn_two);
        btnThree = (Button) findViewById(R.id.btn_three);
        btnFour = (Button) findViewById(R.id.btn_four);
        btnFive = (Button) findViewById(R.id.btn_five);
        btnSix = (Button) findViewById(R.id.btn_six);
        ivLineOne = (ImageView) findViewById(R.id.iv_line_one);
        ivLineTopTwo = (ImageView) findViewById(R.id.iv_line_top_two);
        ivLineBtmTwo = (ImageView) findViewById(R.id.iv_line_btm_two);
        ivLineTopThree = (ImageView) findViewById(R.id.iv_line_top_three);
        ivLineBtmThree = (ImageView) findViewById(R.id.iv_line_btm_three);
        ivLineTopFour = (ImageView) findViewById(R.id.iv_line_top_four);
        ivLineBtmFour = (ImageView) findViewById(R.id.iv_line_btm_four);
        ivLineTopFive = (ImageView) findViewById(R.id.iv_line_top_five);
        ivLineBtmFive = (ImageView) findViewById(R.id.iv_line_btm_five);
        ivLineSix = (ImageView) findViewById(R.id.iv_line_six);
        ivIconTwo = (ImageView) findViewById(R.id.iv_icon_two);
        ivIconThree = (ImageView) findViewById(R.id.iv_icon_three);
        ivIconFour = (ImageView) findViewById(R.id.iv_icon_four);
        ivIconFive = (ImageView) findViewById(R.id.iv_icon_five);
        ivIconSix = (ImageView) findViewById(R.id.iv_icon_six);
        llOne = (LinearLayout) findViewById(R.id.ll_one);
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        llFour = (LinearLayout) findViewById(R.id.ll_four);
        llFive = (LinearLayout) findViewById(R.id.ll_five);
        llSix = (LinearLayout) findViewById(R.id.ll_six);
        llLoadMore = (LinearLayout) findViewById(R.id.ll_loading_more);
        rlSelfPage = (RelativeLayout) findViewById(R.id.rl_self_page);
        cvRed = (CircleView) findViewById(R.id.cv_red);
        btnExit = (Button) findViewById(R.id.btn_exit);
    }

    /**
     * Binds everything from mapDetail and houseOrClientID in a fixed order: title, exit button,
     * header, timeline, house or client card, then click listeners. It runs once per load and
     * again after every refetch, replacing each listener.
     */
    @Override
    protected void initView() {
        if ("1".equals(houseOrClientID)) {
            tvYBTitle.setText("房源应标流程");
        } else {
            tvYBTitle.setText("客源应标流程");
        }
        if (mapDetail == null) {
            showToast("此应标数据错误");
            finish();
        }
        // Integer.parseInt only accepts whole numbers: "3" gives 3 and enters the range test
        // below, while "3.5" throws, stays 0 and leaves the exit text as laid out even though
        // bindData later shows the button for "3.5".
        int Participation_Progress = 0;
        try {
            Participation_Progress = Integer.parseInt(mapDetail.get("Participation_Progress"));
        } catch (Exception e) {

        }
        // Hidden before bindData runs; bindData makes it visible again only for progress "3" and
        // "3.5", so this order has to stay.
        btnExit.setVisibility(View.GONE);
        if (Participation_Progress >= 3 && Participation_Progress < 4) {
            // A house record always gets the exit text; a client record gets it only when its
            // Need_Type is "3".
            if ("1".equals(houseOrClientID)) {
                btnExit.setText("房子不合适，退出合作");
            } else {
                Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                if ("3".equals(tempMapClient.get("Need_Type"))) {
                    btnExit.setText("客户未看中，退出合作");
                }
            }
        }
        // Opens OnGoingEvaluateActivity with type "exit" and the participation id as jid.
        btnExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "exit");
                bundle.putString("jid", mapDetail.get("ID"));
                openActivity(OnGoingEvaluateActivity.class, bundle);
            }
        });
        // bindTopData parses "PuberName" and must run before the listeners below read
        // mapYourDetail; bindData draws the timeline before the card is filled.
        bindTopData();
        bindData();
        if ("1".equals(houseOrClientID)) {
            llHeaderDetail.setVisibility(View.VISIBLE);
            llClientDetail.setVisibility(View.GONE);
            Map<String, String> tempMapHouse;
            // With a joinID the house JSON comes from the fetched record; without one it comes
            // from the "house" entry of ZFApplication.tempMap.
            if (joinID != null && !"".equals(joinID)) {
                tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
            } else {
                mapHouse = ZFApplication.getInstance().tempMap;
                tempMapHouse = ParseJsonUtils.jsonToMap(mapHouse.get("house"));
            }
            LogCatUtils.i("NH", "tempMapHouse>>" + tempMapHouse);
            // Decoded only when still null, so repeated initView calls reuse the same bitmaps.
            if (bitmapZ == null) {
                bitmapZ = BitmapFactory.decodeResource(getResources(), R.drawable.house_type);
            }
            if (bitmapS == null) {
                bitmapS = BitmapFactory.decodeResource(getResources(), R.drawable.house_type2);
            }

            tvHouse.setText(tempMapHouse.get("House"));
            tvArea.setText(tempMapHouse.get("Area"));
            tvHouseType.setText(tempMapHouse.get("House_TypeName"));

            // The picture label is visible only when Pic is non-null and non-empty.
            tvIsPic.setVisibility(View.GONE);
            if (!(tempMapHouse.get("Pic") == null || "".equals(tempMapHouse.get("Pic")))) {
                tvIsPic.setVisibility(View.VISIBLE);
            } else {
                tvIsPic.setVisibility(View.GONE);
            }

            // String concatenation turns a missing region or trading area into the text "null",
            // e.g. "null-" followed by the area name.
            tvRangRegion.setText(tempMapHouse.get("RegionName") + "-" + tempMapHouse.get("Trading_AreaName"));
            try {
                tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
                tvDividedWay.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Coop_Type "1" shows Total_Price in 万元, hides the lease type and uses bitmapS; any
            // Coop_Type other than "1" or "3" leaves price, unit, room type and icon as they were.
            if ("1".equals(tempMapHouse.get("Coop_Type"))) {
                tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
                tvUnit.setText("万元");
                tvLeaseType.setVisibility(View.GONE);
                ivHouseType.setImageBitmap(bitmapS);
                // Rooms "0" shows "大开间"; otherwise the counts are joined, e.g. Rooms 3, Halls 2,
                // Toilets 1 gives "3室2厅1卫".
                if ("0".equals(tempMapHouse.get("Rooms"))) {
                    tvRoomType.setText("大开间");
                } else {
                    tvRoomType.setText(tempMapHouse.get("Rooms") + "室" + tempMapHouse.get("Halls") + "厅" + tempMapHouse.get("Toilets") + "卫");
                }
            } else if ("3".equals(tempMapHouse.get("Coop_Type"))) {
                tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
                tvUnit.setText(tempMapHouse.get("UnitName"));
                tvLeaseType.setVisibility(View.VISIBLE);
                // The lease type label is shown only when Lease_TypeName is non-empty.
                if ("".equals(tempMapHouse.get("Lease_TypeName")) || tempMapHouse.get("Lease_TypeName") == null) {
                    tvLeaseType.setVisibility(View.GONE);
                } else {
                    tvLeaseType.setText(tempMapHouse.get("Lease_TypeName"));
                }
                ivHouseType.setImageBitmap(bitmapZ);
                try {
                    // Lease_Type "1" takes the room name from HousData.getRoomTypeList at position
                    // Rooms minus one, e.g. Rooms "2" reads index 1; a non-numeric or out-of-range
                    // Rooms lands in the catch, which shows the "室厅卫" text instead.
                    if ("1".equals(tempMapHouse.get("Lease_Type"))) {
                        List<Map<String, String>> mList = HousData.getRoomTypeList();
                        tvRoomType.setText(mList.get(Integer.parseInt(tempMapHouse.get("Rooms")) - 1).get("Name"));
                    } else {
                        if ("0".equals(tempMapHouse.get("Rooms"))) {
                            tvRoomType.setText("大开间");
                        } else {
                            tvRoomType.setText(tempMapHouse.get("Rooms") + "室" + tempMapHouse.get("Halls") + "厅" + tempMapHouse.get("Toilets") + "卫");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvRoomType.setText(tempMapHouse.get("Rooms") + "室" + tempMapHouse.get("Halls") + "厅" + tempMapHouse.get("Toilets") + "卫");
                }
            }
            String coopType = tempMapHouse.get("Coop_Type");
            String unit = tempMapHouse.get("UnitName");
            if ("1".equals(coopType)) {
                tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
            } else if ("3".equals(coopType)) {
                tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
                tvUnit.setText(unit);
            }

            String type = tempMapHouse.get("Coop_Type");
            if ("1".equals(type)) {
                tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
                tvUnit.setText("万元");
            } else if ("3".equals(type)) {
                tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
                tvUnit.setText(tempMapHouse.get("UnitName"));
            }
            tvExpectCommission.setText("--");
            tvExpectCommission.setText(tempMapHouse.get("Expect_Commission"));
            tvQian.setVisibility(View.VISIBLE);
            tvIcon.setVisibility(View.VISIBLE);

            // The tvQian and tvIcon pair is hidden when the house's Divided_Rate is "1", and shown
            // for any other value.
            String time = tempMapHouse.get("UpdateTime");
            try {
                if ("1".equals(tempMapHouse.get("Divided_Rate"))) {
                    tvQian.setVisibility(View.GONE);
                    tvIcon.setVisibility(View.GONE);
                } else {
                    tvQian.setVisibility(View.VISIBLE);
                    tvIcon.setVisibility(View.VISIBLE);
                }
                tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvDividedWay.setVisibility(View.VISIBLE);
            // substring(5, 10) of a "yyyy-MM-dd HH:mm:ss" value gives "MM-dd"; a null or shorter
            // UpdateTime is caught and the text is left unchanged.
            try {
                tvFastTime.setText(time.substring(5, 10));
            } catch (Exception e) {

            }
        } else {
            // Client branch: the card shows a title built from the first area of House and the
            // room text, the budget, the full House text, the commission fields and the time.
            llHeaderDetail.setVisibility(View.GONE);
            llClientDetail.setVisibility(View.VISIBLE);
            Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
            // tempStr is cut at the first separator found, testing ",", "，", " " and "、" in that
            // order. "A,B" gives "A", and "A B,C" gives "A B" because the comma is tested before
            // the space.
            String tempStr = "";
            if ((!(tempMapClient.get("House") == null || "".equals(tempMapClient.get("House")))) && !"".equals(tempMapClient.get("House")) && tempMapClient.get("House") != null) {
                tempStr = tempMapClient.get("House").trim();
                if (tempStr.contains(",")) {
                    int index = tempStr.indexOf(",");
                    tempStr = tempStr.substring(0, index);
                } else if (tempStr.contains("，")) {
                    int index = tempStr.indexOf("，");
                    tempStr = tempStr.substring(0, index);
                } else if (tempStr.contains(" ")) {
                    int index = tempStr.indexOf(" ");
                    tempStr = tempStr.substring(0, index);
                } else if (tempStr.contains("、")) {
                    int index = tempStr.indexOf("、");
                    tempStr = tempStr.substring(0, index);
                }
            }
            // Each of these three stays "" when its key is missing or empty, so the title below
            // never contains "null" from them.
            String Room_TypeName = "";
            if ((!(tempMapClient.get("Room_TypeName") == null || "".equals(tempMapClient.get("Room_TypeName")))) && !"".equals(tempMapClient.get("Room_TypeName")) && tempMapClient.get("Room_TypeName") != null) {
                Room_TypeName = tempMapClient.get("Room_TypeName");
            }

            String Room_Type = "";
            if ((!(tempMapClient.get("Room_Type") == null || "".equals(tempMapClient.get("Room_Type")))) && !"".equals(tempMapClient.get("Room_Type")) && tempMapClient.get("Room_Type") != null) {
                Room_Type = tempMapClient.get("Room_Type");
            }

            String RoomName = "";
            if ((!(tempMapClient.get("RoomName") == null || "".equals(tempMapClient.get("RoomName")))) && !"".equals(tempMapClient.get("RoomName")) && tempMapClient.get("RoomName") != null) {
                RoomName = tempMapClient.get("RoomName");
            }

            // Need_Type "1" shows the budget as Min_Total_Price plus "万元左右" and a "求购" title; any
            // Need_Type other than "1" or "3" is drawn the same way.
            if ("1".equals(tempMapClient.get("Need_Type"))) {
//买房
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
                ivHouseType1.setImageBitmap(bitmap);
                if (tempMapClient.get("Min_Total_Price") == null || "".equals(tempMapClient.get("Min_Total_Price"))) {
                    tvBudget.setText("");
                } else {
                    tvBudget.setText(tempMapClient.get("Min_Total_Price") + "万元左右");
                }
                tvTitle.setText("求购" + tempStr + RoomName);
            } else if ("3".equals(tempMapClient.get("Need_Type"))) {
                // Need_Type "3" shows the budget in 元/月 and a "求租" title; Room_Type "3" or "4"
                // appends Room_TypeName, any other value RoomName.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type2);
                ivHouseType1.setImageBitmap(bitmap);
                if (tempMapClient.get("Min_Total_Price") == null || "".equals(tempMapClient.get("Min_Total_Price"))) {
                    tvBudget.setText("");
                } else {
                    tvBudget.setText(tempMapClient.get("Min_Total_Price") + "元/月");
                }
                if ("3".equals(Room_Type) || "4".equals(Room_Type)) {
                    tvTitle.setText("求租" + tempStr + Room_TypeName);
                } else {
                    tvTitle.setText("求租" + tempStr + RoomName);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.client_type);
                ivHouseType1.setImageBitmap(bitmap);
                if (tempMapClient.get("Min_Total_Price") == null || "".equals(tempMapClient.get("Min_Total_Price"))) {
                    tvBudget.setText("");
                } else {
                    tvBudget.setText(tempMapClient.get("Min_Total_Price") + "万元左右");
                }
                tvTitle.setText("求购" + tempStr + RoomName);
            }
            // Unlike the title, this shows the whole House text, separators included.
            tvRangAndRegion.setText(tempMapClient.get("House"));
            if (tempMapClient.get("Divided_RateName") == null || "".equals(tempMapClient.get("Divided_RateName"))) {
                tvDividedWay1.setText("");
            } else {
                tvDividedWay1.setText(tempMapClient.get("Divided_RateName"));
            }
            tvExpectCommission1.setText("--");
            tvExpectCommission1.setText(tempMapClient.get("Expect_Commission"));
            tvQian1.setVisibility(View.VISIBLE);
            tvIcon1.setVisibility(View.VISIBLE);

            String time = tempMapClient.get("UpdateTime");
            try {
                // For a client the pair is hidden only when Divided_Rate is "11", not "1" as for a
                // house.
                if ("11".equals(tempMapClient.get("Divided_Rate"))) {
                    tvQian1.setVisibility(View.GONE);
                    tvIcon1.setVisibility(View.GONE);
                } else {
                    tvQian1.setVisibility(View.VISIBLE);
                    tvIcon1.setVisibility(View.VISIBLE);
                }
                tvDividedWay1.setText(tempMapClient.get("Divided_RateName"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvDividedWay1.setVisibility(View.VISIBLE);
            // Unlike the house branch, a client UpdateTime that cannot be cut shows "此应标数据错误" and
            // closes the screen.
            try {
                tvFastTime1.setText(time.substring(5, 10));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("此应标数据错误");
                finish();
            }
        }
        // The menu receives menuCount as set by bindData for the current progress, together with
        // the participation id.
        llLoadMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NHousAndClientYBActivity.this,
                        PopMenuActivity.class);
                intent.putExtra("menu_type", 1);
                intent.putExtra("menu_count", menuCount);
                intent.putExtra("jid", mapDetail.get("ID"));
                startActivity(intent);
            }
        });
        // Reads Yj_AgentID when tapped, so it always uses the header data from the latest bind.
        rlSelfPage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("yourID", mapYourDetail.get("Yj_AgentID"));
                openActivity(NYourHonestNewActivity.class, bundle);
            }
        });
        // Hands the parsed house JSON to NHousingHallDetailsActivity through ZFApplication:
        // tempMap, plus tempStr, houseId and BDPoint read from Puber, Yj_Coop_HouseID and BDPoint.
        // The extra HOUSE is "-1".
        llHeaderDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
                ZFApplication.getInstance().tempMap = tempMapHouse;
                ZFApplication.getInstance().tempStr = tempMapHouse.get("Puber").toString();
                ZFApplication.getInstance().houseId = tempMapHouse.get("Yj_Coop_HouseID").toString();
                ZFApplication.getInstance().BDPoint = tempMapHouse.get("BDPoint").toString();
                Bundle bundle = new Bundle();
                bundle.putString("HOUSE", "-1");
                openActivity(NHousingHallDetailsActivity.class, bundle);
            }
        });
        // Same hand-off for the client card through clientTempMap, clientTempStr and clientId,
        // opening NClientHallDetailsActivity with CLIENT set to "-1".
        llClientDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                ZFApplication.getInstance().clientTempMap = tempMapClient;
                ZFApplication.getInstance().clientTempStr = tempMapClient.get("Puber").toString();
                ZFApplication.getInstance().clientId = tempMapClient.get("Yj_Coop_ClientID").toString();
                Bundle bundle = new Bundle();
                bundle.putString("CLIENT", "-1");
                openActivity(NClientHallDetailsActivity.class, bundle);
            }
        });
        btnMobile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogBuilderUtils.ShowDialogBuilderPhone(NHousAndClientYBActivity.this, mapYourDetail.get("Mobile"));
            }
        });
        // Chat starts only when the header map has a Mobile; otherwise the network-state toast is
        // shown.
        btnChat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mapYourDetail != null && mapYourDetail.get("Mobile") != null) {
                    ChatUtils.intentChatActivity(NHousAndClientYBActivity.this, mapYourDetail.get("Mobile"));
                } else {
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }
            }
        });
    }

    /**
     * 头部对方动态
     */
    private void bindTopData() {
        //获取对方的信息
        mapYourDetail = ParseJsonUtils.jsonToMap(mapDetail.get("PuberName"));
        // The other agent's header comes from the JSON in mapDetail's "PuberName" entry, and
        // mapYourDetail is replaced on every bind.
        LogCatUtils.i("mapYourDetail", "" + mapYourDetail);

        // Passes the view's current width and height, which Android reports as 0 until the first
        // layout pass, as on the tempMap route where initView runs inside onCreate.
        FinalBitmap.create(this).display(ivYourHeaderImg,
                mapYourDetail.get("Image"), ivYourHeaderImg.getWidth(),
                ivYourHeaderImg.getHeight(), null,
                null);
        tvYourName.setText(mapYourDetail.get("Name"));
        tvPhoneNumber.setText(mapYourDetail.get("Mobile"));

    }

    /**
     * 主体部分数据的绑定
     */
    private void bindData() {
        // The "house" key is tested first, so a record holding both keys is judged by
        // House_Status. A record with neither key keeps the placeholder value and never enters the
        // closed branch.
        if (mapDetail.containsKey("house")) {
            isClose = ParseJsonUtils.jsonToMap(mapDetail.get("house")).get("House_Status");
        } else if (mapDetail.containsKey("client")) {
            isClose = ParseJsonUtils.jsonToMap(mapDetail.get("client")).get("Client_Status");
        }
        // Status "4" takes precedence over every other field. Inside it, Participation_Status "2"
        // draws taotaiOpt, a non-empty Visit_Time draws the five-node layout, and otherwise
        // Select_Status decides between the two three-node variants.
        if (isClose.equals("4")) {
//房源或客户关闭时
            if ("2".equals(mapDetail.get("Participation_Status"))) {
//已经淘汰

                taotaiOpt();
            } else if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
                // Visit_Time is the one field that makes a closed, exited or ended participation
                // draw the five-node layout with the assessment node.
                fiveNodeOpt("合作已关闭", "comment");

            } else if (mapDetail.get("Select_Status").equals("2")) {
                // The second argument of threeNodeOpt decides node two's title: "2" shows "同意合作",
                // anything else "等待应答".
                threeNodeOpt("合作已关闭", "2");
            } else {
                threeNodeOpt("合作已关闭", "1");
            }
        } else if ("3".equals(mapDetail.get("Select_Status"))) {
//已淘汰
            taotaiOpt();
        } else if ("3".equals(mapDetail.get("Participation_Status"))) {
//该条线路已退出
            if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                // Participation_Status "3", "5" and "7" share one rule: Select_Status "0" or "1"
                // draws three nodes, "2" draws five nodes with a Visit_Time or three nodes
                // without. Any other Select_Status draws nothing, e.g. status "3" with
                // Select_Status "3" is already taken by the branch above.
                threeNodeOpt("我已退出", "1");
            } else if ("2".equals(mapDetail.get("Select_Status"))) {
                if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                    fiveNodeOpt("我已退出", "exit");
                } else {
                    threeNodeOpt("我已退出", "2");
                }
            }
        } else if ("5".equals(mapDetail.get("Participation_Status"))) {
//应标已关闭
            if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                // Same rule as above with the title "应标已关闭".
                threeNodeOpt("应标已关闭", "1");
            } else if ("2".equals(mapDetail.get("Select_Status"))) {
                if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                    fiveNodeOpt("应标已关闭", "closejoin");
                } else {
                    threeNodeOpt("应标已关闭", "2");
                }
            }

        } else if ("7".equals(mapDetail.get("Participation_Status"))) {
//别人已成交
            if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                // Same rule with the title "别人已成交"; its five-node case passes an empty type to
                // fiveNodeOpt.
                threeNodeOpt("别人已成交", "1");
            } else if ("2".equals(mapDetail.get("Select_Status"))) {
                if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                    fiveNodeOpt("别人已成交", "");
                } else {
                    threeNodeOpt("别人已成交", "2");
                }
            }
        } else {
//按合作进度显示
            String strSta = mapDetail.get("Participation_Progress");
            // Progress is matched as exact strings, so "1", "1.5" up to "6" each pick a layout,
            // and the half values colour one more connector segment. A null or differently written
            // value such as "2.0" draws no timeline at all.
            if ("1".equals(strSta)) {
                menuCount = 1;
                norOneOpt("1");
            } else if ("1.5".equals(strSta)) {
                menuCount = 1;
                norOneOpt("1.5");
            } else if ("2".equals(strSta)) {
                menuCount = 1;
                norTwoOpt("2");
            } else if ("2.5".equals(strSta)) {
                menuCount = 1;
                norTwoOpt("2.5");
            } else if ("3".equals(strSta)) {
                // Only progress "3" and "3.5" reveal the exit button that initView hid, and only
                // they set menuCount to 2.
                btnExit.setVisibility(View.VISIBLE);
                menuCount = 2;
                norThreeOpt("3");
            } else if ("3.5".equals(strSta)) {
                btnExit.setVisibility(View.VISIBLE);
                menuCount = 2;
                norThreeOpt("3.5");
            } else if ("4".equals(strSta)) {
                menuCount = 1;
                norFourOpt("4");
            } else if ("4.5".equals(strSta)) {
                menuCount = 1;
                norFourOpt("4.5");
            } else if ("5".equals(strSta)) {
                menuCount = 1;
                norFiveOpt("5");
            } else if ("5.5".equals(strSta)) {
                menuCount = 1;
                norFiveOpt("5.5");
            } else if ("6".equals(strSta)) {
                menuCount = 1;
                norSixOpt();
            }
        }
    }

    /**
     * 意向关闭
     */
    private void fourNodeOpt(String fourNodeName, String strType) {
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.GONE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivIconFour.setBackgroundResource(R.drawable.node_icon_three_press);
        tvNodeNameTwo.setText("同意合作");
        tvNodeNameFour.setText(fourNodeName);
        btnTwo.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
        assessOpt(strType);
        initLogList();
    }

    /**
     * 包含带看洽谈意向关闭
     *
     * @param strType
     */
    private void fiveNodeOpt(String fourNodeName, String strType) {
        // Draws rows one to four and six with row five hidden: nodes one to three reached, node
        // four titled with the given name, and row six set by assessOpt. Times come from
        // Participation_Time, Select_Time, Visit_Time and LastUpdate_Time.
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
        tvNodeNameTwo.setText("同意合作");
        tvNodeNameThree.setText("带看洽谈");
        tvNodeNameFour.setText(fourNodeName);
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        // Each time is written only when its key is present and non-empty, and shows the first 16
        // characters, e.g. "yyyy-MM-dd HH:mm" from a "yyyy-MM-dd HH:mm:ss" value.
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
        assessOpt(strType);
        initLogList();
    }

    /**
     * 合作关闭、退出、应标关闭、别人已成交
     */
    private void threeNodeOpt(String threeNodeName, String strSta) {
        // Draws only rows one to three, with node three as the end point titled with the given
        // name; its lower connector is hidden. Node three's time comes from LastUpdate_Time.
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.GONE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.GONE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // initLineColor does not restore visibility, so this segment stays hidden if a later bind
        // picks a different layout.
        ivLineBtmThree.setVisibility(View.GONE);
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
//strSta 为 2 时已同意合作
        if ("2".equals(strSta)) {
            tvNodeNameTwo.setText("同意合作");
        } else {
            tvNodeNameTwo.setText("等待应答");
        }
        // No log link, deal link or assessment is attached in this layout; node three's title here
        // is the closing reason.
        tvNodeNameThree.setText(threeNodeName);
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
    }

    /**
     * 淘汰
     */
    private void taotaiOpt() {
        // Draws rows one and two only; node two gets the node_icon_taotai drawable and the text
        // "已经淘汰", and its time is LastUpdate_Time.
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.GONE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setVisibility(View.GONE);
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_taotai);
        tvNodeNameTwo.setText("已经淘汰");
        btnTwo.setVisibility(View.GONE);
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
    }

    /**
     * 未同意合作
     */
    private void norOneOpt(String strHalf) {
//未同意合作
        initLineColor();
        // All six rows show, but only node one has a time; times two to six are cleared so values
        // from an earlier bind do not stay.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        // "1.5" colours the first connector; "1" leaves it grey. Every nor*Opt method follows this
        // pattern, with x.5 colouring the lower segment below node x.
        if ("1.5".equals(strHalf)) {
            ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_going);
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);
        // Node titles three to six use light_text_color to show stages not reached yet, while node
        // two uses deep_text_color as the current stage.
        tvNodeTimeTwo.setText("");
        tvNodeTimeThree.setText("");
        tvNodeTimeFour.setText("");
        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");
        tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameThree.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
    }

    /**
     * 未看中
     */
    private void norTwoOpt(String strHalf) {
//未看中
        initLineColor();
        // Node two reached with Select_Time; node three marked going and its button shown for
        // writing a viewing log.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // "2.5" additionally colours the lower segment below node two.
        if ("2.5".equals(strHalf)) {
            ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_going);
        tvNodeNameTwo.setText("同意合作");
        btnTwo.setVisibility(View.GONE);
        // btnThree is the only visible action at this stage; initLogList is not called, so node
        // three's title is not a link yet.
        btnThree.setVisibility(View.VISIBLE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);
        tvNodeTimeThree.setText("");
        tvNodeTimeFour.setText("");
        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");
        tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // A new listener is set on every bind, replacing the earlier one.
        btnThree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
//写带看日志
                intentAddLog();
            }
        });
    }

    /**
     * 未意向关闭
     */
    private void norThreeOpt(String strHalf) {
//未意向关闭
        initLineColor();
        // Nodes two and three reached and node four going. The log button stays and initLogList
        // turns node three's title into a link.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));

        // "3.5" additionally colours the lower segment below node three.
        if ("3.5".equals(strHalf)) {
            ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }

        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_going);
        tvNodeNameTwo.setText("同意合作");
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.VISIBLE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);
        // Time two is cleared here and refilled from Select_Time below when present.
        tvNodeTimeTwo.setText("");
        tvNodeTimeThree.setText("");
        tvNodeTimeFour.setText("");
        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");
        tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        btnThree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
//写带看日志
                intentAddLog();
            }
        });
        // Runs after the title colours above, so node three's link colour replaces the
        // deep_text_color set earlier.
        initLogList();
    }

    /**
     * 洽谈中
     */
    private void norFourOpt(String strHalf) {
//洽谈中
        initLineColor();
        // Nodes two to four reached and node five going; times one to four come from
        // Participation_Time, Select_Time, Visit_Time and Deal_Time.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));

        // "4.5" additionally colours the lower segment below node four.
        if ("4.5".equals(strHalf)) {
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }

        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
        ivIconFive.setBackgroundResource(R.drawable.node_icon_five_going);
        tvNodeNameTwo.setText("同意合作");
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);
        tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.deep_text_color));
        tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }
        // Node three becomes the viewing-log link and node four the link to the read-only deal.
        initLogList();
        initCJinfo();
    }

    /**
     * 未分佣
     */
    private void norFiveOpt(String strHalf) {
//未分佣
        initLineColor();
        // Nodes two to five reached; what node five and six show depends on the Confirm value in
        // the nested "deal" JSON.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
        ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // "5.5" additionally colours the lower segment below node five.
        if ("5.5".equals(strHalf)) {
            ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);
        tvNodeNameTwo.setText("同意合作");
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }
        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");
        // Confirm "1" shows "同意分佣" with Allocation_Time and hands row six to assessOpt; "2" shows
        // "不同意分佣" with LastUpdate_Time; any other value shows "等待确认" and the "确认分佣" button.
        String strConfirm = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Confirm");
        if ("1".equals(strConfirm)) {
//同意分佣
            tvNodeNameFive.setText("同意分佣");
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
            if (mapDetail.containsKey("Allocation_Time") && !mapDetail.get("Allocation_Time").equals("")) {
                tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
            }
            assessOpt("comment");
        } else if ("2".equals(strConfirm)) {
//不同意分佣
            tvNodeNameFive.setText("不同意分佣");
            // initFYinfo runs at the end of this method and sets node five's title to theme_color,
            // so this red does not stay on screen.
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
            tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
            if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
                tvNodeTimeFive.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
            }
        } else {
//未填写确认内容
            tvNodeNameFive.setText("等待确认");
            // The button opens NConfirmInputActivity through intentLRFY.
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
            btnFive.setVisibility(View.VISIBLE);
            btnFive.setText("确认分佣");
            btnFive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentLRFY();
                }
            });
            tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        }
        // Links node three to the log list, node four to the deal and node five to the commission
        // screen; the calls run last, so their colours replace those set above.
        initLogList();
        initCJinfo();
        initFYinfo();
    }

    /**
     * 未评价
     */
    private void norSixOpt() {
//已经完成所有流程
        initLineColor();
        // Every node is reached, all connectors and icons are coloured, and times one to five are
        // filled; assessOpt then decides node six's text and whether btnSix stays visible.
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
        ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconFive.setBackgroundResource(R.drawable.node_icon_five_press);
        ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
        tvNodeNameTwo.setText("同意合作");
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        // Made visible here, but assessOpt below hides it again when both sides have already
        // commented.
        btnSix.setVisibility(View.VISIBLE);
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }
        if (mapDetail.containsKey("Allocation_Time") && !mapDetail.get("Allocation_Time").equals("")) {
            tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
        }
        // Followed by the same three links as norFiveOpt.
        assessOpt("comment");
        initLogList();
        initCJinfo();
        initFYinfo();
    }

    /**
     * 评价的选项(6)
     *
     * @param strType
     */
    private void assessOpt(String strType) {
        // Decides row six from two timestamps: AComment_Time is the other side's comment and
        // BComment_Time is this user's, as the inline notes say. In every case the lower segment
        // below node four is coloured.
        if (mapDetail.containsKey("AComment_Time") && !mapDetail.get("AComment_Time").equals("")) {
//对方已评价
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
            tvNodeTimeSix.setText("");
            // Both set: "已互相评价", the button hidden, and node six shown as finished with
            // BComment_Time.
            if (mapDetail.containsKey("BComment_Time") && !mapDetail.get("BComment_Time").equals("")) {
//互相评价
                tvNodeNameSix.setText("已互相评价");
                btnSix.setVisibility(View.GONE);
                tvNodeTimeSix.setText(mapDetail.get("BComment_Time").toString().substring(0, 16));
                ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
                ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
            } else {
                // Only the other side commented: "对方已评价" with the button opening the assessment
                // screen.
                tvNodeTimeSix.setText("");
                tvNodeNameSix.setText("对方已评价");
                btnSix.setVisibility(View.VISIBLE);
//进入评价页面
                btnSix.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intentAssess("comment");
                    }
                });
            }
        } else if (mapDetail.containsKey("BComment_Time") && !mapDetail.get("BComment_Time").equals("")) {
//我已评价
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            // Only this user commented: "我已评价" with BComment_Time and no button.
            ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
            tvNodeTimeSix.setText(mapDetail.get("BComment_Time").toString().substring(0, 16));
            tvNodeNameSix.setText("我已评价");
            btnSix.setVisibility(View.GONE);

            if (mapDetail.containsKey("AComment_Time") && !mapDetail.get("AComment_Time").equals("")) {
//互相评价
                tvNodeNameSix.setText("已互相评价");
            }
        } else {
//未评价
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            // Neither comment: "合作评价" with the button opening the assessment screen.
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
            tvNodeTimeSix.setText("");
            tvNodeNameSix.setText("合作评价");
            btnSix.setVisibility(View.VISIBLE);
//进入评价页面
            btnSix.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentAssess("comment");
                }
            });
        }
    }

    /**
     * 写带看日志
     */
    private void intentAddLog() {
        // Passes the participation id and the other agent's name and image, taken from
        // "PuberName", to NAddTakeLookLogActivity; any exception is printed and the screen is not
        // opened.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("jid", mapDetail.get("ID"));
            Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail.get("PuberName"));
            bundle.putString("YourName", tempMap.get("Name"));
            bundle.putString("YourImg", tempMap.get("Image"));
            openActivity(NAddTakeLookLogActivity.class, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认分佣
     */
    private void intentLRFY() {
//填写分佣选项
        ZFApplication.getInstance().tempMap = mapDetail;
        // Hands the whole record through ZFApplication.tempMap instead of extras, so the confirm
        // screen has to read it while this screen still exists, since onDestroy clears it.
        openActivity(NConfirmInputActivity.class);
    }

    /**
     * Opens OnGoingEvaluateActivity with the participation id as jid and the given type.
     */
    private void intentAssess(String strType) {
        Bundle bundle = new Bundle();
        bundle.putString("jid", mapDetail.get("ID"));
        bundle.putString("type", strType);
        openActivity(OnGoingEvaluateActivity.class, bundle);
    }

    /**
     * 查看参与详解页面
     */
    private void getJoinDetails() {
        // Posts agent.join.list and, on success, replaces mapDetail and rebinds the whole screen.
        // Called from onCreate on the fetch route and from every onRestart.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The comparator gives the same sign as obj1.compareTo(obj2), so the map keeps ascending
        // key order: apiname, app_key, cityid, jid, page, timestamp, type, uid, ukey.
        // HttpParamesEncrypt receives the entries in that order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
// 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameJoinList);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are sent only when a non-empty uid is stored; ukey comes from the stored
        // "code".
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("jid", joinID);
        map.put("type", houseOrClientID);
        map.put("page", String.valueOf(page));
        // All parameters, including the current time in milliseconds, go through
        // HttpParamesEncrypt.encryptParames before posting.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        // The persistent cookie store keeps cookies across requests and app runs.
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // On failure nothing is rebound and the network-state toast is shown; mapDetail
                // keeps its previous contents.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("参与列表<"+apiNameJoinList+">", response + "");
                try {
                    // Only issucc true leads to a rebind; otherwise the server's msg is shown as a
                    // toast, and a missing field ends in the JSONException handler with no change.
                    boolean bul = response.getBoolean("issucc");
                    if (bul) {
                        arrayListTolinkedList(ParseJsonUtils.jsonToList(response.getString("items")));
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
     * Appends each fetched item to mLinkedList and makes each in turn the current record, so the
     * last item wins, then rebinds through initView.
     */
    private void arrayListTolinkedList(
            ArrayList<Map<String, String>> arrayList) {
        System.out.println("<---ListSize--->" + arrayList.size());
        // With an empty list mapDetail keeps its previous value, on the first load the empty map
        // from the field initialiser, and initView still runs.
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
            mapDetail = map;

        }
        initView();
    }

    /**
     * Shows the badge on node three and turns node three's title into a link to the viewing-log
     * list.
     */
    private void initLogList() {
        try {
            // A newcvisit above zero shows the badge; a missing or non-numeric value is caught and
            // leaves the badge as it was.
            if (Integer.parseInt(mapDetail.get("newcvisit")) > 0) {
//该用户的未回复数
                cvRed.setVisibility(View.VISIBLE);
                cvRed.setBackgroundColor(Color.rgb(239, 50, 78));  //设置红点的背景
                cvRed.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                cvRed.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        tvNodeNameThree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNodeNameThree.setTextColor(getResources().getColor(R.color.theme_color));
        // The list screen gets the participation id and the other agent's name and image, the same
        // extras intentAddLog sends.
        tvNodeNameThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", mapDetail.get("ID"));
                    Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail.get("PuberName"));
                    bundle.putString("YourName", tempMap.get("Name"));
                    bundle.putString("YourImg", tempMap.get("Image"));
                    openActivity(NShowTakeLookLogListActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns node four's title into a link to the read-only deal screen.
     */
    private void initCJinfo() {
//成交信息，只读状态
        tvNodeNameFour.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.theme_color));
        tvNodeNameFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // secondOrRent becomes "3" for a house with Coop_Type "3" or a client with
                // Need_Type "3", and "1" otherwise; OnlyReadDealActivity gets the record through
                // tempMap.
                if ("1".equals(houseOrClientID)) {
                    Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
                    if ("3".equals(tempMapHouse.get("Coop_Type"))) {
                        ZFApplication.getInstance().secondOrRent = "3";
                    } else {
                        ZFApplication.getInstance().secondOrRent = "1";
                    }
                } else {
                    Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                    if ("3".equals(tempMapClient.get("Need_Type"))) {
                        ZFApplication.getInstance().secondOrRent = "3";
                    } else {
                        ZFApplication.getInstance().secondOrRent = "1";
                    }
                }
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(OnlyReadDealActivity.class);
            }
        });
    }

    /**
     * Turns node five's title into a link to NConfirmInputShowActivity; the record goes through
     * ZFApplication.tempMap.
     */
    private void initFYinfo() {
//填写佣金的内容
        tvNodeNameFive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.theme_color));
        tvNodeNameFive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(NConfirmInputShowActivity.class);
            }
        });
    }

    /**
     * Resets all ten connector segments to home_page_bg. Every node method except fourNodeOpt
     * calls it first, so colours from an earlier bind do not stay; icons, texts and visibility
     * changes are not reset here.
     */
    private void initLineColor() {
        ivLineOne.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineTopThree.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineBtmThree.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineTopFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineTopFive.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineBtmFive.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
        ivLineSix.setBackgroundColor(getResources().getColor(R.color.home_page_bg));
    }

}
