/*
 * Shows one bid participation record between the current user and the other party as a six-node
 * progress timeline, with a house or client summary above it. With a non-empty sourceId extra,
 * onCreate fetches the record through getJoinDetails, whose reply flows through
 * arrayListTolinkedList and initViewMsg into bindTopDataMsg and bindData. Otherwise initData takes
 * the record from ZFApplication.tempMap, and initView fills the header from intent extras before
 * bindTopData and bindData run. bindData reads status fields of mapDetail and calls at most one
 * node method to paint lines, icons, times and buttons. onRestart fetches again, and clicks hand
 * data to other screens through ZFApplication fields.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.RoundImageView;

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
 * 房源/客源应标详细流程------A/B角
 */
public class HousAndClientYBActivity extends BaseActivity {

    /**
     * Changed only on the server path: initViewMsg shows it when houseOrClientID is "1" and hides
     * it otherwise. initView never touches it.
     */
    private View vLineYB;// 应标标题分隔线
    private TextView tvTitle;// 头部TextView
    private TextView tvYBTitle;// 应标标题
    private TextView tvDividedRate;// 分佣比
    private TextView tvMiniCommission;// 最低佣金
    private TextView tvDividedWay;// 分佣方式
    /**
     * Filled with the other party's photo from the PuberName entry of mapDetail, by bindTopData or
     * bindTopDataMsg depending on which path loaded the record.
     */
    private CircularImageView ivYourHeaderImg;// 对方头像img
    /**
     * Loaded from the "photo" value in the USER preferences, which also supply the name shown in
     * tvMyName.
     */
    private CircularImageView ivMyHeaderImg;// 自己头像img
    private RoundImageView ivHousingLogo;// 小区封面
    private TextView tvHouseTitle;// 小区名称
    private TextView tvHouse;//房屋类型
    private TextView tvHouseRegion;// 所在区域
    private TextView tvHouseTradingArea;// 交易范围

    private TextView tvHouseRooms;//室数量
    private TextView tvHouseHalls;//厅数量
    private TextView tvHouseToilets;//卫数量
    private TextView tvTotalPrice;// 总价
    private TextView tvUnit;// 单位
    private TextView tvPfm;// 面积

    private TextView tvClientTitle;// 客源标题
    private TextView tvClientType;// 客源类型
    private TextView tvClientTotalPrice;// 客源预算资金
    private TextView tvClientUnitName;// 单位

    private TextView tvHousType;// 二手房/租房客户

    /**
     * Node methods rewrite these name views for nodes two to six. Node one has no name field here,
     * so its label is never set by this class.
     */
    private TextView tvNodeNameTwo;// 流程节点二
    private TextView tvNodeNameThree;// 流程节点三
    private TextView tvNodeNameFour;// 流程节点四
    private TextView tvNodeNameFive;// 流程节点五
    private TextView tvNodeNameSix;// 流程节点六

    /**
     * Each time view receives the first 16 characters of a timestamp from mapDetail, or an empty
     * string when a normal-flow node method clears it.
     */
    private TextView tvNodeTimeOne;// 流程节点一   -时间
    private TextView tvNodeTimeTwo;// 流程节点二   -时间
    private TextView tvNodeTimeThree;// 流程节点三  -时间
    private TextView tvNodeTimeFour;// 流程节点四   -时间
    private TextView tvNodeTimeFive;// 流程节点五   -时间
    private TextView tvNodeTimeSix;// 流程节点六    -时间

    private TextView tvMyName;// 我的姓名
    private TextView tvYourName;// 对方姓名

    /**
     * Every normal-flow node method sets the visibility of all five buttons. The closed-state
     * methods hide only the buttons of the nodes they keep on screen.
     */
    private Button btnTwo;// 流程节点二 操作按钮
    private Button btnThree;// 流程节点三 操作按钮
    private Button btnFour;// 流程节点四 操作按钮
    private Button btnFive;// 流程节点五 操作按钮
    private Button btnSix;// 流程节点六 操作按钮

    /**
     * Connector segments between nodes. initLineColor paints every one back to home_page_bg, and a
     * node method then paints the segments reached so far in theme_color.
     */
    private ImageView ivLineOne;// 流程节点一-------第一条线
    private ImageView ivLineTopTwo;// 流程节点二-----第二条线 -上线
    private ImageView ivLineBtmTwo;// 流程节点二-----第二条线 -下线
    private ImageView ivLineTopThree;// 流程节点三-----第二条线 -上线
    private ImageView ivLineBtmThree;// 流程节点三-----第二条线 -下线
    private ImageView ivLineTopFour;// 流程节点四-----第二条线 -上线
    private ImageView ivLineBtmFour;// 流程节点四-----第二条线 -下线
    private ImageView ivLineTopFive;// 流程节点五-----第二条线 -上线
    private ImageView ivLineBtmFive;// 流程节点五-----第二条线 -下线
    private ImageView ivLineSix;// 流程节点六-----第二条线 -上线


    /**
     * initLineColor does not reset node icons, so each node method sets the drawables it needs.
     * Icons it leaves alone keep whatever an earlier call gave them.
     */
    private ImageView ivIconTwo;//流程二
    private ImageView ivIconThree;//流程三
    private ImageView ivIconFour;//流程四
    private ImageView ivIconFive;//流程五
    private ImageView ivIconSix;//流程六

    /**
     * Node rows. Every node method sets the visibility of all six, so a refetch that changes state
     * also changes which rows show.
     */
    private LinearLayout llOne;// 流程节点一
    private LinearLayout llTwo;// 流程节点二
    private LinearLayout llThree;// 流程节点三
    private LinearLayout llFour;// 流程节点四
    private LinearLayout llFive;// 流程节点五
    private LinearLayout llSix;// 流程节点六
    private LinearLayout llLoadMore;// 更多条目
    private LinearLayout llHeaderDetail;// 房源详细信息条目 
    private LinearLayout llClientDetail;// 客源详细信息条目

    private RelativeLayout rlSelfPage;
    private RelativeLayout rlYourPage;

    /**
     * Hidden by bindTopData when the rate name equals 按最低分佣. Nothing in this class makes it
     * visible again.
     */
    private TextView tvMineFCBL;// 分成比例
    /**
     * Red dot that initLogList shows or hides from the newcvisit count of the current record.
     */
    private CircleView cvRed;//小红点


    /**
     * Opened in onCreate on the "USER" file and read for uid, code, photo and cname. It must be
     * set before getJoinDetails or bindTopData runs, because both call it without a null check.
     */
    SharedPreferences mSharedPreferences;

    /**
     * onCreate only tests this for being non-empty, to choose the server path. It is not sent with
     * the request.
     */
    private String sourceId;
    /**
     * "1" selects the house layout and any other value the client layout. getJoinDetails also
     * sends it as type. initData and onRestart overwrite it with the Source_Type of mapDetail.
     */
    private String houseOrClientID;//获取传递过来的houseOrClientID
    /**
     * Sent as jid by getJoinDetails. onRestart replaces it with the ID of the record currently
     * shown.
     */
    private String joinID;//参与应标ID

    /**
     * bindData replaces this default with House_Status or Client_Status and treats "4" as closed.
     * If mapDetail carries neither entry, the value from the previous bindData call is kept, or
     * this default on the first call, and the open branch runs.
     */
    private String isClose = "无状态";//合作是否关闭


    /**
     * The record being shown. It starts as an empty map, initData replaces it with
     * ZFApplication.tempMap, and arrayListTolinkedList replaces it with the last item of each
     * reply. Click handlers read it when clicked, so they always follow the latest record.
     */
    private Map<String, String> mapDetail = new HashMap<>();//应标详情
    /**
     * Every item of every reply is appended and the list is never cleared, so each onRestart fetch
     * adds more entries.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<>();
    private String apiNameJoinList = "agent.join.list";
    /**
     * Nothing in this class changes this value; getJoinDetails sends it as page.
     */
    private String page = "1";

    /**
     * The load-more click reads this when clicked and sends it as menu_count. bindData sets 2 for
     * progress 3 and 3.5 and 1 for every other normal-flow step. Closed, exited and eliminated
     * branches leave it unchanged.
     */
    private int menuCount = 1;

    /**
     * bindTopData fills this from the PuberName entry, and the rlSelfPage click reads Yj_AgentID
     * from it. bindTopDataMsg parses into a local map instead and leaves this field as it was.
     */
    private Map<String, String> mapYourDetail = new HashMap<>();// 对方的
    /**
     * Need_Type of the client, set in the client branch of initView. bindTopDataMsg uses its own
     * local of the same name and never updates this field.
     */
    private String type = "";

    @Override
    protected void onRestart() {
        // Runs when the screen comes back from another activity, so changes made there, such as a
        // new review or commission entry, are fetched again.
        super.onRestart();
        // mapDetail starts as an empty map, so it is null only when initData copied a null
        // tempMap. An empty map yields null Source_Type and ID.
        if (mapDetail != null) {
            houseOrClientID = mapDetail.get("Source_Type");
            joinID = mapDetail.get("ID");

            // The reply is bound through initViewMsg even when the screen first opened through
            // initView, so the header is then rebuilt from the response rather than from intent
            // extras.
            getJoinDetails();
        }
    }

    /**
     * 销毁这个临时宝
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared map is nulled whether or not this screen was the last to set it, unless the
        // screen is recreated: then initData reads mapDetail back from it. intentLRFY and
        // initFYinfo write it just before opening another screen.
        ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_mine_yb_details);
        initBtnBack(this);
        // The view lookups must come before either loading path, because both write into the
        // fields filled here.
        findViewById();
        // Read before the loading paths run: getJoinDetails takes uid and code from here, and both
        // header binders take photo and cname.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        // Each extra is optional and converted with toString, so numeric extras also become
        // strings. An exception is only printed, and any field not yet reached stays null.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {// 是否传递过来的参数
                if (getIntent().getExtras().get("sourceId") != null) {
                    sourceId = getIntent().getExtras().get("sourceId").toString();
                }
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
        // A non-empty sourceId selects the server path, which fills the header from the reply.
        // Without it, the record must already be in ZFApplication.tempMap.
        if (sourceId != null && !"".equals(sourceId)) {
            getJoinDetails();
        } else {
            // initData must run before initView, because initView reads mapDetail and
            // houseOrClientID.
            initData();
            initView();
        }
    }

    private void initData() {
        // Takes the record that the opening screen left in ZFApplication.tempMap. A null tempMap
        // makes the get below throw NullPointerException.
        mapDetail = ZFApplication.getInstance().tempMap;
        // Source_Type here overrides any HorCID extra read in onCreate.
        houseOrClientID = mapDetail.get("Source_Type");
    }

    @Override
    protected void findViewById() {
        // Each cast must match the widget type in activity_a_mine_yb_details, or a
        // ClassCastException is raised here during onCreate.
        vLineYB = findViewById(R.id.v_line_yb);
        tvYBTitle = (TextView) findViewById(R.id.tv_yb_title);// 应标标题
        llHeaderDetail = (LinearLayout) findViewById(R.id.ll_hous_detail);
        llClientDetail = (LinearLayout) findViewById(R.id.ll_client_detail);
        tvTitle = (TextView) findViewById(R.id.tv_a_title);
        tvMyName = (TextView) findViewById(R.id.tv_my_name);
        tvYourName = (TextView) findViewById(R.id.tv_your_name);
        tvDividedRate = (TextView) findViewById(R.id.tv_divided_rate);// 分佣比
        tvMiniCommission = (TextView) findViewById(R.id.tv_mini_commission);// 最低佣金
        tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);// 分佣方式
        ivYourHeaderImg = (CircularImageView) findViewById(R.id.iv_your_header_img);
        ivMyHeaderImg = (CircularImageView) findViewById(R.id.iv_my_header_img);
        ivHousingLogo = (RoundImageView) findViewById(R.id.iv_housing_logo);
        tvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        tvHouse = (TextView) findViewById(R.id.tv_house);//房屋类型
        tvHouseRegion = (TextView) findViewById(R.id.tv_house_region);
        tvHouseTradingArea = (TextView) findViewById(R.id.tv_house_trading_area);// 交易范围

        tvHouseRooms = (TextView) findViewById(R.id.tv_rooms);// 室数量
        tvHouseHalls = (TextView) findViewById(R.id.tv_halls);// 厅数量
        tvHouseToilets = (TextView) findViewById(R.id.tv_toilets);// 卫数量
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);// 总价
        tvUnit = (TextView) findViewById(R.id.tv_unit_name);// 单位
        tvPfm = (TextView) findViewById(R.id.tv_area);// 面积
        tvClientTitle = (TextView) findViewById(R.id.tv_client_title);// 客源标题
        tvClientType = (TextView) findViewById(R.id.tv_client_type);// 客源类型
        tvClientTotalPrice = (TextView) findViewById(R.id.tv_client_total_price);// 客源预算资金
        tvClientUnitName = (TextView) findViewById(R.id.tv_client_unit_name);// 单位
        tvHousType = (TextView) findViewById(R.id.tv_hous_type);// 二手房/租

        tvNodeNameTwo = (TextView) findViewById(R.id.tv_node_name_two);// 流程节点二
        tvNodeNameThree = (TextView) findViewById(R.id.tv_node_name_three);// 流程节点三
        tvNodeNameFour = (TextView) findViewById(R.id.tv_node_name_four);// 流程节点四
        tvNodeNameFive = (TextView) findViewById(R.id.tv_node_name_five);// 流程节点五
        tvNodeNameSix = (TextView) findViewById(R.id.tv_node_name_six);// 流程节点六

        tvNodeTimeOne = (TextView) findViewById(R.id.tv_node_time_one);// 流程节点一   -时间
        tvNodeTimeTwo = (TextView) findViewById(R.id.tv_node_time_two);// 流程节点二   -时间
        tvNodeTimeThree = (TextView) findViewById(R.id.tv_node_time_three);// 流程节点三  -时间
        tvNodeTimeFour = (TextView) findViewById(R.id.tv_node_time_four);// 流程节点四   -时间
        tvNodeTimeFive = (TextView) findViewById(R.id.tv_node_time_five);// 流程节点五    -时间
        tvNodeTimeSix = (TextView) findViewById(R.id.tv_node_time_six);// 流程节点六     -时间

        btnTwo = (Button) findViewById(R.id.btn_two);// 流程节点二    -操作按钮
        btnThree = (Button) findViewById(R.id.btn_three);//流程节点三
        btnFour = (Button) findViewById(R.id.btn_four);//流程节点四
        btnFive = (Button) findViewById(R.id.btn_five);//流程节点五
        btnSix = (Button) findViewById(R.id.btn_six);//流程节点六

        ivLineOne = (ImageView) findViewById(R.id.iv_line_one);
        ivLineTopTwo = (ImageView) findViewById(R.id.iv_line_top_two);// 流程节点二-----第二条线 -上线
        ivLineBtmTwo = (ImageView) findViewById(R.id.iv_line_btm_two);// 流程节点二-----第二条线 -下线
        ivLineTopThree = (ImageView) findViewById(R.id.iv_line_top_three);// 流程节点三-----第二条线 -上线
        ivLineBtmThree = (ImageView) findViewById(R.id.iv_line_btm_three);// 流程节点三-----第二条线 -下线
        ivLineTopFour = (ImageView) findViewById(R.id.iv_line_top_four);// 流程节点四-----第二条线 -上线
        ivLineBtmFour = (ImageView) findViewById(R.id.iv_line_btm_four);// 流程节点四-----第二条线 -下线
        ivLineTopFive = (ImageView) findViewById(R.id.iv_line_top_five);// 流程节点五-----第二条线 -上线
        ivLineBtmFive = (ImageView) findViewById(R.id.iv_line_btm_five);// 流程节点五-----第二条线 -下线
        ivLineSix = (ImageView) findViewById(R.id.iv_line_six);// 流程节点六-----第二条线 -上线

        ivIconTwo = (ImageView) findViewById(R.id.iv_icon_two);
        ivIconThree = (ImageView) findViewById(R.id.iv_icon_three);
        ivIconFour = (ImageView) findViewById(R.id.iv_icon_four);
        ivIconFive = (ImageView) findViewById(R.id.iv_icon_five);
        ivIconSix = (ImageView) findViewById(R.id.iv_icon_six);

        llOne = (LinearLayout) findViewById(R.id.ll_one);// 流程节点一
        llTwo = (LinearLayout) findViewById(R.id.ll_two);// 流程节点二
        llThree = (LinearLayout) findViewById(R.id.ll_three);// 流程节点三
        llFour = (LinearLayout) findViewById(R.id.ll_four);// 流程节点四
        llFive = (LinearLayout) findViewById(R.id.ll_five);// 流程节点五
        llSix = (LinearLayout) findViewById(R.id.ll_six);// 流程节点六
        llLoadMore = (LinearLayout) findViewById(R.id.ll_loading_more);// 更多条目

        rlSelfPage = (RelativeLayout) findViewById(R.id.rl_self_page);
        rlYourPage = (RelativeLayout) findViewById(R.id.rl_your_page);
        tvMineFCBL = (TextView) findViewById(R.id.tv_mine_fcbl);// 分成比例
        cvRed = (CircleView) findViewById(R.id.cv_red);// 小红点
    }

    @Override
    protected void initView() {

        // getIntent().getExtras() is used here and below without a null check, so this path needs
        // the opener to supply extras. A type of "House" gives the house heading; anything else,
        // including a missing value, gives the client heading.
        if ("House".equals(getIntent().getExtras().get("type"))) {
            tvYBTitle.setText("房源应标流程");
        } else {
            tvYBTitle.setText("客源应标流程");
        }

        // In the house branch every summary field comes from intent extras, not from mapDetail. A
        // missing key gives null from getString, which TextView shows as empty text.
        if ("1".equals(houseOrClientID)) {
            llHeaderDetail.setVisibility(View.VISIBLE);
            llClientDetail.setVisibility(View.GONE);
            tvHouseTitle.setText(getIntent().getExtras().getString("Title"));
            tvHouse.setText(getIntent().getExtras().getString("House_TypeName"));
            tvHouseRegion.setText(getIntent().getExtras().getString("RegionName"));
            tvHouseTradingArea.setText(getIntent().getExtras().getString("Trading_AreaName"));
            tvHouseRooms.setText(getIntent().getExtras().getString("Rooms"));
            tvHouseHalls.setText(getIntent().getExtras().getString("Halls"));
            tvHouseToilets.setText(getIntent().getExtras().getString("Toilets"));
            tvTotalPrice.setText(getIntent().getExtras().getString("Price"));
            tvUnit.setText(getIntent().getExtras().getString("UnitName"));
            tvPfm.setText(getIntent().getExtras().getString("Area"));
            if (getIntent().getExtras().containsKey("Pic")) {
                FinalBitmap.create(this).display(ivHousingLogo, getIntent().getExtras().getString("Pic"), ivHousingLogo.getWidth(), ivHousingLogo.getHeight(), null, null);
            }
        } else {
            llHeaderDetail.setVisibility(View.GONE);
            llClientDetail.setVisibility(View.VISIBLE);
            // The client entry of mapDetail holds a nested JSON object as a string, parsed here
            // into a flat map each time it is needed.
            Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
            tvClientTitle.setText(tempMapClient.get("Title"));
            tvClientType.setText(tempMapClient.get("Room_TypeName"));
            type = tempMapClient.get("Need_Type");
            // Shows the budget as min-max. For example, Min_Total_Price 50 and Max_Total_Price 80
            // give 50-80. A missing bound is concatenated as the text null.
            tvClientTotalPrice.setText(tempMapClient.get("Min_Total_Price") + "-" + tempMapClient.get("Max_Total_Price"));
            // Need_Type 1 gives 万元 and the second-hand label in theme_color; 3 gives 元/月 and the
            // rental label in light_pink. Any other value leaves the unit and label as the layout
            // set them.
            if ("1".equals(type)) {
                tvClientUnitName.setText("万元");
                tvHousType.setText("二手房客户");
                tvHousType.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("3".equals(type)) {
                tvClientUnitName.setText("元/月");
                tvHousType.setText("租房客户");
                tvHousType.setTextColor(getResources().getColor(R.color.light_pink));
            }
        }

        // bindTopData runs first because it fills mapYourDetail and the header. bindData only
        // paints the timeline.
        bindTopData();// 绑定头部操作
        bindData();// 绑定详细内容操作


        // menu_count and jid are read when clicked, so a later bindData call after onRestart
        // changes what is sent.
        llLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousAndClientYBActivity.this, PopMenuActivity.class);
                intent.putExtra("menu_type", 1);
                intent.putExtra("menu_count", menuCount);
                intent.putExtra("jid", mapDetail.get("ID"));
                startActivity(intent);
            }
        });

        // rlSelfPage opens NYourHonestNewActivity with the Yj_AgentID parsed from PuberName, while
        // rlYourPage below opens MyHonestNewActivity with no bundle.
        rlSelfPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("yourID", mapYourDetail.get("Yj_AgentID"));
                openActivity(NYourHonestNewActivity.class, bundle);
            }
        });

        rlYourPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyHonestNewActivity.class);
            }
        });

        // The house entry is parsed again on each click. Its map, Puber, Yj_Coop_HouseID and
        // BDPoint go into ZFApplication before NHousingHallDetailsActivity starts. This overwrites
        // ZFApplication.tempMap with the house map until onDestroy replaces it.
        llHeaderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
                ZFApplication.getInstance().tempMap = tempMapHouse;
                ZFApplication.getInstance().tempStr = (tempMapHouse.get("Puber")).toString();
                ZFApplication.getInstance().houseId = (tempMapHouse.get("Yj_Coop_HouseID")).toString();
                ZFApplication.getInstance().BDPoint = (tempMapHouse.get("BDPoint")).toString();
                openActivity(NHousingHallDetailsActivity.class);
            }
        });
        // Same handoff for clients through clientTempMap, clientTempStr and clientId.
        // ZFApplication.tempMap is left untouched here.
        llClientDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                ZFApplication.getInstance().clientTempMap = tempMapClient;
                ZFApplication.getInstance().clientTempStr = (tempMapClient.get("Puber")).toString();
                ZFApplication.getInstance().clientId = (tempMapClient.get("Yj_Coop_ClientID")).toString();
                openActivity(ClientHallDetailsActivity.class);
            }
        });

    }

    /**
     * 绑定顶部数据
     */
    private void bindTopData() {
        // Commission values here come from intent extras, while the other party's name and photo
        // come from mapDetail. When Divided_RateName equals strFCBL, for example the extra is
        // 按最低分佣, tvMineFCBL is hidden; any other value keeps it. Both branches show the same rate
        // text.
        String strFCBL = "按最低分佣";

        FinalBitmap.create(this).display(ivMyHeaderImg, mSharedPreferences.getString("photo", ""), ivMyHeaderImg.getWidth(), ivMyHeaderImg.getHeight(), null, null);
        tvMyName.setText(mSharedPreferences.getString("cname", ""));
        if (strFCBL.equals(getIntent().getExtras().getString("Divided_RateName"))) {
            tvMineFCBL.setVisibility(View.GONE);
            tvDividedRate.setText(getIntent().getExtras().getString("Divided_RateName"));
        } else {
            tvDividedRate.setText(getIntent().getExtras().getString("Divided_RateName"));
        }

        tvMiniCommission.setText(getIntent().getExtras().getString("Mini_Commission"));
        // Only an empty Divided_WayName falls back to 按最低分佣. A missing extra is null, fails this
        // check and sets null text, which shows as empty.
        if ("".equals(getIntent().getExtras().getString("Divided_WayName"))) {
            tvDividedWay.setText("按最低分佣");
        } else {
            tvDividedWay.setText(getIntent().getExtras().getString("Divided_WayName"));
        }
        // PuberName holds the other party as nested JSON. The parsed map is kept in mapYourDetail
        // for the rlSelfPage click.
        mapYourDetail = ParseJsonUtils.jsonToMap(mapDetail.get("PuberName"));
        FinalBitmap.create(this).display(ivYourHeaderImg, mapYourDetail.get("Image"), ivYourHeaderImg.getWidth(), ivYourHeaderImg.getHeight(), null, null);
        tvYourName.setText(mapYourDetail.get("Name"));

    }

    /**
     * 绑定数据
     */
    private void bindData() {

        // Reads the cooperation status from the nested house entry, or from client when house is
        // absent, so house wins if both exist.
        if (mapDetail.containsKey("house")) {
            Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
            isClose = tempMapHouse.get("House_Status");
        } else if (mapDetail.containsKey("client")) {
            Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
            isClose = tempMapClient.get("Client_Status");
        }

        // The closed branch ends the timeline according to elimination, a visit time and the
        // selection status. Select_Status is compared by calling equals on its value, so the
        // record must carry it whenever this branch reaches that check.
        if (isClose.equals("4"))// 合作已关闭
        {
            // Participation_Status 2 in a closed cooperation is drawn like an elimination, with
            // two nodes.
            if ("2".equals(mapDetail.get("Participation_Status"))) {
                taotaiOpt();
            } else {
                if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
                    fiveNodeOpt("合作已关闭", "comment");
                } else {
                    // Trace: Participation_Status 1, an empty Visit_Time and Select_Status 2 reach
                    // fourNodeOpt. Select_Status 0 reaches threeNodeOpt instead, which labels node
                    // two 等待应答.
                    if (((mapDetail.get("Select_Status")).equals("2"))) {
                        // 合作已关闭
                        fourNodeOpt("合作已关闭", "2");
                    } else {
                        // 合作已关闭
                        threeNodeOpt("合作已关闭", "1");
                    }

                }
            }

        } else // 合作中
        {
            // Checked in this order: Select_Status 3 first, then Participation_Status 3, 5 and 7,
            // then the progress value. A record that is both eliminated and exited is drawn as
            // eliminated.
            if ("3".equals(mapDetail.get("Select_Status"))) {// 淘汰
                taotaiOpt();
            } else if ("3".equals(mapDetail.get("Participation_Status"))) {// 对方已退出
                // For exit, closed bids and deals by others, Select_Status 0 or 1 shows three
                // nodes with 等待应答. Select_Status 2 shows the five-node layout when a visit time
                // exists and three nodes with 同意合作 otherwise. Any other Select_Status calls no
                // node method, so the views keep their previous state.
                if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                    threeNodeOpt("对方已退出", "1");

                } else if ("2".equals(mapDetail.get("Select_Status"))) {
                    if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                        // Trace: Participation_Status 3, Select_Status 2 and a non-empty
                        // Visit_Time call fiveNodeOpt with 对方已退出 as the node-four name.
                        fiveNodeOpt("对方已退出", "exit");
                    } else {
                        threeNodeOpt("对方已退出", "2");
                    }
                }
            } else if ("5".equals(mapDetail.get("Participation_Status"))) {// 应标关闭

                if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                    threeNodeOpt("应标已关闭", "1");
                } else if ("2".equals(mapDetail.get("Select_Status"))) {// 应标关闭
                    if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                        fiveNodeOpt("应标已关闭", "closejoin");
                    } else {
                        threeNodeOpt("应标已关闭", "2");
                    }

                }
            } else if ("7".equals(mapDetail.get("Participation_Status"))) {// 7-他人已成交
                if ("0".equals(mapDetail.get("Select_Status")) || "1".equals(mapDetail.get("Select_Status"))) {
                    threeNodeOpt("别人已成交", "1");

                } else if ("2".equals(mapDetail.get("Select_Status"))) {
                    if (mapDetail.containsKey("Visit_Time") && !"".equals(mapDetail.get("Visit_Time"))) {
                        fiveNodeOpt("别人已成交", "");
                    } else {
                        threeNodeOpt("别人已成交", "2");
                    }

                }
            } else // 正常进行流程
            {
                // Participation_Progress is matched as an exact string against the whole steps 1
                // to 6 and the half steps 1.5 to 5.5. A half step also paints the segment below
                // that node. For example, 3.5 sets menuCount to 2 and calls norThreeOpt, which
                // paints ivLineBtmThree. An unmatched value such as 7 calls no node method and
                // leaves menuCount unchanged.
                String strSta = mapDetail.get("Participation_Progress");
                if ("1".equals(strSta))
                {
                    menuCount = 1;
                    norOneOpt("1");
                } else if ("1.5".equals(strSta))
                {
                    menuCount = 1;
                    norOneOpt("1.5");
                } else if ("2".equals(strSta)) {
                    menuCount = 1;
                    norTwoOpt("2");
                } else if ("2.5".equals(strSta)) {
                    menuCount = 1;
                    norTwoOpt("2.5");
                } else if ("3".equals(strSta)) {
                    menuCount = 2;
                    norThreeOpt("3");
                } else if ("3.5".equals(strSta)) {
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
    }

    /**
     * 四、合作关闭 可评价 节点流程
     */
    private void fourNodeOpt(String fourNodeName, String strType) {
        // Shows nodes one, two, four and six and skips three and five. It is called only from the
        // closed branch when no visit time exists. initLineColor runs first so that segments
        // painted by an earlier call are cleared.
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
        ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivIconFour.setBackgroundResource(R.drawable.node_icon_three_press);
        tvNodeNameTwo.setText("同意合作");
        tvNodeNameFour.setText(fourNodeName);
        btnTwo.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            // substring(0, 16) keeps the first 16 characters and throws
            // StringIndexOutOfBoundsException for a shorter value. Every time view in this class
            // is filled this way.
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-带看时间
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        // 流程节点四-更新时间
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            // The closing node shows LastUpdate_Time.
            tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
        // assessOpt paints node six and decides its button. initLogList then turns the node-three
        // name into a link to the visit log list.
        assessOpt(strType);
        initLogList();
    }

    // 合作关闭  可评价的流程节点（含带看）
    private void fiveNodeOpt(String fourNodeName, String strType) {
        // Shows nodes one to four and six and hides node five. ivLineBtmFour is not painted here;
        // assessOpt paints it in each of its branches, joining node four to node six.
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
        // Callers pass the reason the cooperation stopped, such as 合作已关闭 or 对方已退出, as node four's
        // name.
        tvNodeNameFour.setText(fourNodeName);
        btnTwo.setVisibility(View.GONE);


        btnThree.setVisibility(View.GONE);

        btnFour.setVisibility(View.GONE);


        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-带看时间
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        // 流程节点四-更新时间
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
        assessOpt(strType);
        initLogList();
    }


    // 合作关闭  不可评价的流程节点
    private void threeNodeOpt(String threeNodeName, String strSta) {
        // Ends the timeline at node three.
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
        // This segment is hidden with GONE rather than recoloured. initLineColor only sets
        // colours, so it does not show the segment again.
        ivLineBtmThree.setVisibility(View.GONE);
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_press);

        // Callers pass 2 when Select_Status is 2, giving 同意合作 on node two; 1 gives 等待应答.
        if ("2".equals(strSta)) {
            tvNodeNameTwo.setText("同意合作");
        } else {
            tvNodeNameTwo.setText("等待应答");
        }

        tvNodeNameThree.setText(threeNodeName);
        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);


        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-更新时间
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            // Node three shows the stop time taken from LastUpdate_Time.
            tvNodeTimeThree.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
    }

    /**
     * 淘汰的 流程节点
     */
    private void taotaiOpt() {
        // Draws two nodes only. Node two gets the node_icon_taotai drawable and LastUpdate_Time,
        // and ivLineBtmTwo is hidden so nothing follows it. Called for Participation_Status 2 when
        // closed and for Select_Status 3 when open.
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
        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-淘汰时间
        if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
        }
    }

    /**
     * 一、普通 流程 节点一
     */

    private void norOneOpt(String strHalf) {
        // Shows all six nodes with only node two marked as going. Times two to six are cleared and
        // every button hidden, because a refetch may replace a record whose later steps had filled
        // them.
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);

        // Only 1.5 paints the first segment, so progress 1 leaves node one unconnected.
        if ("1.5".equals(strHalf)) {
            ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_going);

        btnTwo.setVisibility(View.GONE);
        btnThree.setVisibility(View.GONE);
        btnFour.setVisibility(View.GONE);
        btnFive.setVisibility(View.GONE);
        btnSix.setVisibility(View.GONE);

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

        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }

    }

    /**
     * 二、普通 流程 节点二
     */
    private void norTwoOpt(String strHalf) {
        // Node two is done and shows Select_Time. Node three is going, and btnThree opens the
        // visit-log form. 2.5 also paints the segment below node two.
        initLineColor();
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.VISIBLE);
        llThree.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.VISIBLE);
        llFive.setVisibility(View.VISIBLE);
        llSix.setVisibility(View.VISIBLE);

        ivLineOne.setBackgroundColor(getResources().getColor(R.color.theme_color));
        ivLineTopTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));

        if ("2.5".equals(strHalf)) {
            ivLineBtmTwo.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }

        ivIconTwo.setBackgroundResource(R.drawable.node_icon_two_press);
        ivIconThree.setBackgroundResource(R.drawable.node_icon_three_going);
        tvNodeNameTwo.setText("同意合作");

        btnTwo.setVisibility(View.GONE);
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


        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }

        // setOnClickListener replaces any earlier listener, so repeated calls after a refetch do
        // not stack handlers.
        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentAddLog();
            }
        });
    }

    /**
     * 三、普通 流程 节点三
     */
    private void norThreeOpt(String strHalf) {
        // Like norTwoOpt but with node three done and node four going. 3.5 paints the segment
        // below node three, and btnThree still opens the visit-log form.
        initLineColor();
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

        // tvNodeTimeTwo is cleared with the others and refilled from Select_Time below, so a
        // missing Select_Time leaves it blank rather than showing an older time.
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


        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));

        }


        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentAddLog();
            }
        });

        // initLogList runs last and replaces the deep_text_color just given to node three's name
        // with theme_color and an underline.
        initLogList();
    }

    /**
     * 四、普通 流程 节点四
     */
    private void norFourOpt(String strHalf) {
        // Nodes one to four are done and node five is going. Node four shows Deal_Time rather than
        // an update time.
        initLineColor();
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
        if ("4.5".equals(strHalf)) {
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }

        ivIconFour.setBackgroundResource(R.drawable.node_icon_four_press);
        ivIconFive.setBackgroundResource(R.drawable.node_icon_five_going);
        tvNodeNameTwo.setText("同意合作");


        // No action button is shown at this step. Nodes three and four become links through the
        // two calls at the end instead.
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

        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-带看时间
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }

        // 流程节点四-成交时间
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }

        // initLogList links node three to AddTakeLookLogListActivity and initCJinfo links node
        // four to OnlyReadDealActivity, both in theme_color with an underline.
        initLogList();
        initCJinfo();
    }

    /**
     * 五、普通 流程 节点五
     */
    private void norFiveOpt(String strHalf) {
        // Nodes one to five are painted. What node five says depends on the Confirm value in the
        // nested deal entry. 5.5 also paints the segment below node five.
        initLineColor();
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

        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-带看时间
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        // 流程节点四-成交时间
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }

        tvNodeTimeFive.setText("");
        tvNodeTimeSix.setText("");

        // The deal entry is nested JSON; Confirm decides node five's text, colour and button.
        Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail.get("deal"));

        String strConfirm = tempMap.get("Confirm");// 1:同意分佣 2:不同意分佣 其他:等待确认

        // Trace: Confirm 1 shows 同意分佣 with Allocation_Time and sends node six to assessOpt.
        // Confirm 2 shows 不同意分佣 and no button. Any other value, including a missing one or 0,
        // shows 等待确认 with a 确认分佣 button that calls intentLRFY.
        if ("1".equals(strConfirm))// 已同意分佣
        {
            tvNodeNameFive.setText("同意分佣");
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);

            if (mapDetail.containsKey("Allocation_Time") && !mapDetail.get("Allocation_Time").equals("")) {
                tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
            }
            assessOpt("comment");
        } else if ("2".equals(strConfirm))// 不同意分佣
        {
            tvNodeNameFive.setText("不同意分佣");
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
            tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));

            if (mapDetail.containsKey("LastUpdate_Time") && !mapDetail.get("LastUpdate_Time").equals("")) {
                tvNodeTimeFive.setText(mapDetail.get("LastUpdate_Time").toString().substring(0, 16));
            }
        } else// 等待确认
        {
            tvNodeNameFive.setText("等待确认");
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.red));
            btnFive.setVisibility(View.VISIBLE);
            btnFive.setText("确认分佣");
            btnFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentLRFY();
                }
            });


            // In the waiting case the name colours are set again, ending with node five in
            // deep_text_color. initFYinfo below then sets that name to theme_color.
            tvNodeNameTwo.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameThree.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameFour.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameFive.setTextColor(getResources().getColor(R.color.deep_text_color));
            tvNodeNameSix.setTextColor(getResources().getColor(R.color.light_text_color));
        }

        // These three run last, so node three, four and five names end in theme_color with an
        // underline, whatever colour the branch above set.
        initLogList();
        initCJinfo();
        initFYinfo();
    }


    /**
     * 六、普通 流程 节点六
     */
    private void norSixOpt() {
        // Every segment and icon is painted as done, and node five shows Allocation_Time.
        initLineColor();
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
        // btnSix is made visible here, and assessOpt then hides it or keeps it depending on the
        // review times.
        btnSix.setVisibility(View.VISIBLE);


        // 流程节点一-开启应标时间
        if (mapDetail.containsKey("Participation_Time") && !mapDetail.get("Participation_Time").equals("")) {
            tvNodeTimeOne.setText(mapDetail.get("Participation_Time").toString().substring(0, 16));
        }
        // 流程节点二-同意合作时间
        if (mapDetail.containsKey("Select_Time") && !mapDetail.get("Select_Time").equals("")) {
            tvNodeTimeTwo.setText(mapDetail.get("Select_Time").toString().substring(0, 16));
        }
        // 流程节点三-带看时间
        if (mapDetail.containsKey("Visit_Time") && !mapDetail.get("Visit_Time").equals("")) {
            tvNodeTimeThree.setText(mapDetail.get("Visit_Time").toString().substring(0, 16));
        }
        // 流程节点四-成交时间
        if (mapDetail.containsKey("Deal_Time") && !mapDetail.get("Deal_Time").equals("")) {
            tvNodeTimeFour.setText(mapDetail.get("Deal_Time").toString().substring(0, 16));
        }

        // 流程节点五-分佣时间
        if (mapDetail.containsKey("Allocation_Time") && !mapDetail.get("Allocation_Time").equals("")) {
            tvNodeTimeFive.setText(mapDetail.get("Allocation_Time").toString().substring(0, 16));
        }

        assessOpt("comment");
        initLogList();
        initCJinfo();
        initFYinfo();
    }

    // 评价操作
    private void assessOpt(String strType) {// 评价操作

        // Node six depends on AComment_Time and BComment_Time. The labels treat AComment_Time as
        // the other party's review and BComment_Time as this user's. Trace: A set and B empty
        // gives 对方已评价, a blank time and a review button. Both set gives 已互相评价 with BComment_Time.
        // Only B set gives 我已评价. Neither gives 合作评价 with the button. Every branch paints
        // ivLineBtmFour.
        if (mapDetail.containsKey("AComment_Time") && !mapDetail.get("AComment_Time").equals(""))// A方已评价
        {
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);

            tvNodeTimeSix.setText("");
            if (mapDetail.containsKey("BComment_Time") && !mapDetail.get("BComment_Time").equals(""))// B方也已评价
            {
                tvNodeNameSix.setText("已互相评价");
                btnSix.setVisibility(View.GONE);
                // When both sides have reviewed, the node shows BComment_Time and is painted as
                // done, with no button.
                tvNodeTimeSix.setText((mapDetail.get("BComment_Time")).toString().substring(0, 16));
                ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
                ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
            } else {
                tvNodeTimeSix.setText("");
                tvNodeNameSix.setText("对方已评价");
                btnSix.setVisibility(View.VISIBLE);
                btnSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intentAssess("comment");
                    }
                });
            }

        } else if (mapDetail.containsKey("BComment_Time") && !mapDetail.get("BComment_Time").equals(""))// B方已评价
        {
            // Only this user has reviewed: the node is done, shows BComment_Time and has no
            // button.
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivLineSix.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_press);
            tvNodeTimeSix.setText((mapDetail.get("BComment_Time")).toString().substring(0, 16));
            tvNodeNameSix.setText("我已评价");
            btnSix.setVisibility(View.GONE);

            if (mapDetail.containsKey("AComment_Time") && !mapDetail.get("AComment_Time").equals(""))// A方也已评价
            {
                tvNodeNameSix.setText("已互相评价");
            }
        } else {
            // No review yet: the node is going and the button opens OnGoingEvaluateActivity.
            ivLineBtmFour.setBackgroundColor(getResources().getColor(R.color.theme_color));
            ivIconSix.setBackgroundResource(R.drawable.node_icon_six_going);
            tvNodeTimeSix.setText("");
            tvNodeNameSix.setText("合作评价");
            btnSix.setVisibility(View.VISIBLE);
            btnSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentAssess("comment");
                }
            });
        }
    }


    /**
     * 跳转到添加带看日志记录界面
     */
    private void intentAddLog() {
        // Passes the record ID as jid and the top-level Name and Image of mapDetail, not the ones
        // inside PuberName. Any exception is printed and the form is not opened.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("jid", mapDetail.get("ID"));
            bundle.putString("YourName", mapDetail.get("Name"));
            bundle.putString("YourImg", mapDetail.get("Image"));
            openActivity(AddTakeLookLogActivity.class, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往录入分佣
     */
    private void intentLRFY() {
        // 临时宝存储---方便下面去存值
        ZFApplication.getInstance().tempMap = mapDetail;
        // tempMap now holds the same map object as mapDetail, not a copy, until this screen's
        // onDestroy replaces it.
        openActivity(CommissionInputActivity.class);
    }


    private void intentAssess(String strType) {// 前往评价
        // OnGoingEvaluateActivity receives the record ID and the type; every caller in this class
        // passes "comment".
        Bundle bundle = new Bundle();
        bundle.putString("jid", mapDetail.get("ID"));
        bundle.putString("type", strType);
        openActivity(OnGoingEvaluateActivity.class, bundle);
    }


    /**
     * 应标列表
     */
    private void getJoinDetails() {
        // Posts agent.join.list for joinID and houseOrClientID, with a new client and a persistent
        // cookie store on each call.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The comparator returns -obj2.compareTo(obj1), which has the same sign as
        // obj1.compareTo(obj2), so keys stay in ascending natural order. For example, apiname
        // sorts before app_key because i comes before p, and encryptParames receives them in that
        // order.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // 升序排序
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", apiNameJoinList);
        // Milliseconds since the epoch, as a decimal string.
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are added only when the stored uid is non-empty; ukey is the stored code
        // value.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("jid", joinID);
        map.put("type", houseOrClientID);
        map.put("page", page + "");
        RequestParams params = HttpParamesEncrypt
                .encryptParames(map, this); // 提交参数进行签名，公共方法
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        SimpleHUD.dismiss();
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        SimpleHUD.dismiss();
                        LogCatUtils.i("<<<参与应标item::>>>", response.toString());
                        try {
                            // When issucc is true, items is parsed into a list and bound.
                            // Otherwise the server's msg is shown as a toast and the views stay
                            // unchanged.
                            if (response.getBoolean("issucc")) {
                                arrayListTolinkedList(ParseJsonUtils
                                        .jsonToList(response
                                                .getString("items")));
                            } else {
                                showToast(response.get("msg").toString());
                            }

                        } catch (JSONException e) {
                            // A JSONException, for example a reply without issucc, is only printed
                            // and nothing is rebound.
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

        // Every item is appended, and mapDetail ends up as the last one; for three items it holds
        // the third. An empty list leaves mapDetail as it was, and initViewMsg still rebinds from
        // it.
        System.out.println("<---ListSize--->" + arrayList.size());
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
            mapDetail = map;
        }
        initViewMsg();
    }

    protected void initViewMsg() {
        // The heading here is 房源应标 for house and client records alike, unlike initView, which
        // picks the heading from the type extra.
        tvYBTitle.setText("房源应标");
        if ("1".equals(houseOrClientID)) {
            llHeaderDetail.setVisibility(View.VISIBLE);
            vLineYB.setVisibility(View.VISIBLE);
        } else {
            llHeaderDetail.setVisibility(View.GONE);
            vLineYB.setVisibility(View.GONE);
        }
        // As in initView, these listeners take tempStr and clientTempStr from the nested Puber
        // value. A missing Puber throws on toString.
        // The load-more and profile listeners are attached only by initView.
        llHeaderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
                ZFApplication.getInstance().tempMap = tempMapHouse;
                ZFApplication.getInstance().tempStr = (tempMapHouse.get("Puber")).toString();
                ZFApplication.getInstance().houseId = (tempMapHouse.get("Yj_Coop_HouseID")).toString();
                ZFApplication.getInstance().BDPoint = (tempMapHouse.get("BDPoint")).toString();
                openActivity(NHousingHallDetailsActivity.class);
            }
        });
        llClientDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                ZFApplication.getInstance().clientTempMap = tempMapClient;
                ZFApplication.getInstance().clientTempStr = (tempMapClient.get("Puber")).toString();
                ZFApplication.getInstance().clientId = (tempMapClient.get("Yj_Coop_ClientID")).toString();
                openActivity(ClientHallDetailsActivity.class);
            }
        });

        // bindTopDataMsg sets the header and the visibility of both summary rows before bindData
        // paints the timeline.
        bindTopDataMsg();// 绑定头部操作
        bindData();// 绑定详细内容操作
    }

    /**
     * 绑定顶部数据
     */
    private void bindTopDataMsg() {

        // The whole header comes from the nested house or client entry of the reply rather than
        // from intent extras.
        FinalBitmap.create(this).display(ivMyHeaderImg, mSharedPreferences.getString("photo", ""), ivMyHeaderImg.getWidth(), ivMyHeaderImg.getHeight(), null, null);
        tvMyName.setText(mSharedPreferences.getString("cname", ""));
        // A local map is used here, so mapYourDetail is not updated on this path.
        Map<String, String> tempMap = ParseJsonUtils.jsonToMap(mapDetail.get("PuberName"));

        FinalBitmap.create(this).display(ivYourHeaderImg, tempMap.get("Image"), ivYourHeaderImg.getWidth(), ivYourHeaderImg.getHeight(), null, null);
        tvYourName.setText(tempMap.get("Name"));
        if ("1".equals(houseOrClientID)) {
            llHeaderDetail.setVisibility(View.VISIBLE);
            llClientDetail.setVisibility(View.GONE);
            Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));

            tvDividedRate.setText(tempMapHouse.get("Divided_RateName"));
            tvMiniCommission.setText(tempMapHouse.get("Mini_Commission"));

            // Divided_Rate 12 shows Divided_RateName as the way text too; any other value shows
            // Divided_WayName. For example, Divided_Rate "12" puts the same rate name in both
            // views.
            if (tempMapHouse.get("Divided_Rate") != null && "12".equals(tempMapHouse.get("Divided_Rate"))) {
                tvDividedWay.setText(tempMapHouse.get("Divided_RateName"));
            } else {
                tvDividedWay.setText(tempMapHouse.get("Divided_WayName"));
            }
            tvHouseTitle.setText(tempMapHouse.get("Title"));
            tvHouse.setText(tempMapHouse.get("House_TypeName"));
            tvHouseRegion.setText(tempMapHouse.get("RegionName"));
            tvHouseTradingArea.setText(tempMapHouse.get("Trading_AreaName"));
            tvHouseRooms.setText(tempMapHouse.get("Rooms"));
            tvHouseHalls.setText(tempMapHouse.get("Halls"));
            tvHouseToilets.setText(tempMapHouse.get("Toilets"));
            // Coop_Type 3 shows Unit_Price with UnitName and Coop_Type 1 shows Total_Price in 万元.
            // Any other type leaves the price and unit views as they were.
            if ("3".equals(tempMapHouse.get("Coop_Type"))) {
                tvTotalPrice.setText(tempMapHouse.get("Unit_Price"));
                tvUnit.setText(tempMapHouse.get("UnitName"));
            } else if ("1".equals(tempMapHouse.get("Coop_Type"))) {
                tvTotalPrice.setText(tempMapHouse.get("Total_Price"));
                tvUnit.setText("万元");
            }


            tvPfm.setText(tempMapHouse.get("Area"));
            // The cover is requested only for a non-null, non-empty Pic, so an absent picture
            // keeps the current image.
            if (tempMapHouse.get("Pic") != null && !"".equals(tempMapHouse.get("Pic"))) {
                FinalBitmap.create(this).display(ivHousingLogo, tempMapHouse.get("Pic"), ivHousingLogo.getWidth(), ivHousingLogo.getHeight(), null, null);
            }
        } else {
            llHeaderDetail.setVisibility(View.GONE);
            llClientDetail.setVisibility(View.VISIBLE);
            Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
            tvDividedRate.setText(tempMapClient.get("Divided_RateName"));
            tvMiniCommission.setText(tempMapClient.get("Mini_Commission"));
            if (tempMapClient.get("Divided_Rate") != null && "12".equals(tempMapClient.get("Divided_Rate"))) {
                tvDividedWay.setText(tempMapClient.get("Divided_RateName"));
            } else {
                tvDividedWay.setText(tempMapClient.get("Divided_WayName"));
            }
            tvClientTitle.setText(tempMapClient.get("Title"));
            tvClientType.setText(tempMapClient.get("Room_TypeName"));
            // This local shadows the type field, which stays as initView left it.
            String type = tempMapClient.get("Need_Type");
            tvClientTotalPrice.setText(tempMapClient.get("Min_Total_Price") + "-" + tempMapClient.get("Max_Total_Price"));
            if ("1".equals(type)) {
                tvClientUnitName.setText("万元");
                tvHousType.setText("二手房客户");
                tvHousType.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("3".equals(type)) {
                tvClientUnitName.setText("元/月");
                tvHousType.setText("租房客户");
                tvHousType.setTextColor(getResources().getColor(R.color.light_pink));
            }
        }

    }

    /**
     * 带看日志记录操作
     */
    private void initLogList() {
        try {
            // 存在--代表有新的日志信息
            if (Integer.parseInt((mapDetail.get("newcvisit"))) > 0) {
                cvRed.setVisibility(View.VISIBLE);
                cvRed.setBackgroundColor(Color.rgb(239, 50, 78));
                cvRed.setGravity(Gravity.CENTER);
            } else {
                cvRed.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // setFlags replaces the paint's whole flag set with just the underline flag.
        tvNodeNameThree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

        tvNodeNameThree.setTextColor(getResources().getColor(R.color.theme_color));
        // The link opens the visit log list with the record ID and the top-level Name and Image,
        // read when clicked.
        tvNodeNameThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", mapDetail.get("ID"));
                    bundle.putString("YourName", mapDetail.get("Name"));
                    bundle.putString("YourImg", mapDetail.get("Image"));
                    openActivity(AddTakeLookLogListActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 成交信息
     */
    private void initCJinfo() {
        // 成交信息查看

        tvNodeNameFour.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // Turns node four's name into a link. On click, secondOrRent is computed from the current
        // record: "3" when the house Coop_Type or the client Need_Type is 3, otherwise "1".
        tvNodeNameFour.setTextColor(getResources().getColor(R.color.theme_color));
        tvNodeNameFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(houseOrClientID)) {
                    Map<String, String> tempMapHouse = ParseJsonUtils.jsonToMap(mapDetail.get("house"));
                    if ("3".equals(tempMapHouse.get("Coop_Type"))) {
                        ZFApplication.getInstance().secondOrRent = "3";
                    } else {
                        ZFApplication.getInstance().secondOrRent = "1";//默认二手房
                    }
                } else {
                    Map<String, String> tempMapClient = ParseJsonUtils.jsonToMap(mapDetail.get("client"));
                    if ("3".equals(tempMapClient.get("Need_Type"))) {
                        ZFApplication.getInstance().secondOrRent = "3";
                    } else {
                        ZFApplication.getInstance().secondOrRent = "1";//默认二手房
                    }
                }


                // OnlyReadDealActivity reads the record from tempMap, which is given the same map
                // object as mapDetail.
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(OnlyReadDealActivity.class);
            }
        });
    }

    /**
     * 分佣信息
     */
    private void initFYinfo() {
        // 分佣比录入情况查看
        tvNodeNameFive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvNodeNameFive.setTextColor(getResources().getColor(R.color.theme_color));
        // Turns node five's name into a link that opens CommissionInputShowActivity, while the
        // waiting-state button in norFiveOpt opens CommissionInputActivity through intentLRFY.
        tvNodeNameFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 临时宝存储---方便下面去存值
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(CommissionInputShowActivity.class);
            }
        });
    }

    private void initLineColor() {
        // Resets all ten segments to home_page_bg. Every node method calls this first so that
        // segments painted for an earlier state do not carry over. It does not change icons, texts
        // or visibility.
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
