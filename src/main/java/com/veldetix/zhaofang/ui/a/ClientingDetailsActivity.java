/*
 * Shows one cooperative client listing to its owner. The record handed over in the app-wide
 * tempMap fills two list headers, and the agents who joined the cooperation are paged into the
 * XListView below them from agent.coop.joins. Every request builds its parameters in a key-sorted
 * TreeMap with the app key, the city and, when a uid is stored, the uid and its key, then posts
 * them to the city API. Owner actions go through popup screens started for a result, and
 * onActivityResult turns their result codes into refresh-time, delete, close and edit steps. Row
 * buttons reach this class through the ListItemClickHelp onClick callback, and most of them hand
 * data to the next screen through ZFApplication fields rather than intent extras.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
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
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.adapter.ClientingDetailsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublish;
import com.veldetix.zhaofang.ui.c.NCustomersLeaseSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublish;
import com.veldetix.zhaofang.ui.c.NCustomersSecondHandPublishStupTwoActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: ClientingDetailsActivity
 * @Description: TODO(合作客源详细)
 *
 */
public class ClientingDetailsActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {

    private XListView xListView;
    private ClientingDetailsAdapter clientingDetailsAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Display size in pixels, written in initData from the default display. It is public and
     * static, so it holds the last value measured by any instance.
     */
    public static int screen_w = 0;
    public static int screen_h = 0;
    private TextView tvTitle;
    private int picNum = 0;

    /**
     * tvSta and tvTakeinCount sit in the second list header, and tvSta2 and tvTakeinCount2 sit in
     * the llSelect bar pinned above the list. onActivityResult writes the filter label to both
     * copies, and both counts come from the same map.
     */
    private TextView tvSta, tvSta2, tvTakeinCount, tvTakeinCount2;
    private LinearLayout llSelect;
    private LinearLayout llNodataShow;
    private TextView tvNodataMsg;
    /**
     * 口令分享
     */
    private String shareZFWUrl = "http://m.listing.example/coop/client_detail-%1$s.html#android";
    private ImageButton btnShare;

    /***JSON回调类型***/
    // 参与合作列表
    private String apiNameCoopJoins = "agent.coop.joins";
    // 删除客源
    private String apiNameDelHouse = "agent.coop.client.delete";
    // 关闭合作客源
    private String apiNameCloseHouse = "agent.coop.client.close";
    // 同意或意向淘汰
    private String apiNameTYOrTT = "agent.coop.selectjoin";
    // 详细参数
    private String apiNameDetail = "web.coop.client.detail";
    // 刷新时间
    private String apiNameRefresh = "agent.coop.client.refres";

    /**
     * The record being shown. initData replaces this empty map with ZFApplication.tempMap itself,
     * so both names point to one object until tempMap is reassigned elsewhere.
     */
    private Map<String, String> mapDetail = new HashMap<String, String>();
    /**
     * Joined agents, one map per row. The adapter is built on this same list, so changing it and
     * calling notifyDataSetChanged is enough to redraw. Item clicks map list position p to index p
     * - 3, while the row-button callback uses its position as the index directly.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /**
     * 1-based page sent with each agent.coop.joins request. refreshData resets it to 1, onLoadMore
     * raises it, and a failed or unsuccessful reply lowers it again when it is above 1.
     */
    private int page = 1;// 默认第1页
    private int pageSize = 9;// 默认每页个数
    /**
     * Request code of the popup started last: 0 for the status picker and 10 for both action
     * menus. onActivityResult switches on these values.
     */
    private int PW_NUM = -1;// 标记PW
    /**
     * strId is the client ID read once in initData and sent as sid. strSta is the status filter
     * chosen in the picker; it stays null until the first pick, so the first load sends no state
     * parameter.
     */
    private String strId, strSta;

    // 二手房/租房 动态改变
    private String type = "";

    // 出租 、出售房屋列表数据
    private TextView tvUpdateTime, tvPubtime, tvMiniCommission,
            tvDividedRate, tvNamesType, tvTotalPrice, txtUnitName, tvArea,
            tvRooms, tvDetailTitle, tvFCBL, tvHouse;

    private ImageView ivLogo;

    /**
     * Participant count shown in the pinned bar and passed to the status picker; initView reads it
     * from tempMap.
     */
    private String strTakeinCount = "0";

    // 交易完成
    private TextView tvDealFinish;

    // down-up Button
    private LinearLayout llOperate, llOperateShow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempMap is shared app-wide. Clearing it here means screens opened afterwards cannot rely
        // on the map this screen was started with. A recreated instance (e.g. on rotation) is
        // handed mapDetail back, as its initData reads tempMap.
        ZFApplication.getInstance().tempMap = isChangingConfigurations() ? mapDetail : null;
        FileUtils.deleteDir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_housing_manager_details);
        initBtnBack(this);
        // initData must run first: it sets mSharedPreferences and mapDetail, which its own
        // requests and bindListView both read. The response handlers of those requests use views
        // bound in findViewById. The library delivers them on the main thread, so they run only
        // after onCreate has returned.
        initData();
        findViewById();
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a screen opened from here, so the detail and the
        // participant list are both fetched again. The detail request never dismisses the HUD
        // unless it has no ID; the list response is what hides it.
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后...", true);
        refreshData();
        httpClientHouseDetails();
    }

    /**
     * @return void
     * @Description: TODO(刷新列表数据)
     */
    private void refreshData() {
        // Going back to page 1 makes the next non-empty reply clear mLinkedList before adding
        // rows, so a refresh replaces the rows instead of appending them. The current strSta
        // filter is kept.
        page = 1;// 默认第1页
        httpClientCoopJoinsList(strSta);
    }

    /**
     * @return void
     * @Description: TODO(初始化数据)
     */
    private void initData() {
        // tempMap must already hold the record, including Yj_Coop_ClientID. If tempMap is null,
        // the strId lookup throws and the screen cannot start.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        //*传递用户MAP
        mapDetail = ZFApplication.getInstance().tempMap;
        //*传递TYPE ID
        strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_ClientID");

        // Both requests start before any view is found. strSta is still null here, so this first
        // list load has no status filter.
        httpClientHouseDetails();
        httpClientCoopJoinsList(strSta);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
    }

    /**
     * @return void
     * @Description: TODO(findViewById)
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        xListView = (XListView) findViewById(R.id.list_housing);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        tvTakeinCount2 = (TextView) findViewById(R.id.tv_takein_count);
        tvSta2 = (TextView) findViewById(R.id.tv_sta);

        llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
        tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);

        btnShare = (ImageButton) findViewById(R.id.btn_share);
    }

    @Override
    protected void initView() {
        tvTitle.setText("合作客源详情");
        // Read from tempMap rather than mapDetail; initData made them the same map, so the value
        // is the one bindListView puts in the header.
        strTakeinCount = ZFApplication.getInstance().tempMap.get("Takein_Count");
        tvTakeinCount2.setText(strTakeinCount);
        tvNodataMsg.setText("没有客源参与人相关信息");
        // bindListView needs the views from findViewById: it adds headers to xListView, and its
        // scroll listener toggles llSelect.
        bindListView();
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    private void bindListView() {
        // xListView
        View header = null;
        if (header == null) {
            header = View.inflate(this, R.layout.activity_a_clienting_manager_details_header, null);
        }
        // 查找客源
        ivLogo = (ImageView) header.findViewById(R.id.iv_housing_logo);
        tvDetailTitle = (TextView) header.findViewById(R.id.tv_titless);
        tvFCBL = (TextView) header.findViewById(R.id.tv_fcbl);
        txtUnitName = (TextView) header.findViewById(R.id.txt_unit_name);
        tvRooms = (TextView) header.findViewById(R.id.tv_rooms);
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        tvTotalPrice = (TextView) header.findViewById(R.id.tv_total_price);
        tvNamesType = (TextView) header.findViewById(R.id.tv_names_type);
        tvDividedRate = (TextView) header.findViewById(R.id.tv_divided_rate);
        tvMiniCommission = (TextView) header.findViewById(R.id.tv_mini_commission);
        tvPubtime = (TextView) header.findViewById(R.id.tv_pubtime);
        tvUpdateTime = (TextView) header.findViewById(R.id.tv_update_time);
        llOperate = (LinearLayout) header.findViewById(R.id.ll_operate);
        llOperateShow = (LinearLayout) header.findViewById(R.id.ll_operate_show);
        tvDealFinish = (TextView) header.findViewById(R.id.tv_deal_finish);
// 标题
        tvDetailTitle.setText(mapDetail.get("Title"));
// 操作
        if ("4".equals(mapDetail.get("House_Status")) || "3".equals(mapDetail.get("House_Status"))) {
            // A House_Status of 4 or 3 hides the owner action row and shows a fixed label in its
            // place: 4 shows 已完成 and 3 shows 已成交.
            llOperate.setVisibility(View.GONE);
            llOperateShow.setVisibility(View.VISIBLE);
            if ("4".equals(mapDetail.get("House_Status"))) {
                tvDealFinish.setText("已完成");
            } else {
                tvDealFinish.setText("已成交");
            }
        } else {
            // For any other House_Status, the lowercase state key decides. A value of 2 or more,
            // such as "2" or "2.0", hides the actions, and a lower value shows them.
            // Double.parseDouble throws on a missing or non-numeric value, so the record must
            // carry this key.
            if (Double.parseDouble(mapDetail.get("state")) >= 2) {
                llOperate.setVisibility(View.GONE);
                llOperateShow.setVisibility(View.VISIBLE);
            } else {
                llOperate.setVisibility(View.VISIBLE);
                llOperateShow.setVisibility(View.GONE);
            }
        }
// 房型
        tvRooms.setText(mapDetail.get("Room"));
// 面积 Chamber
        tvArea.setText(mapDetail.get("Min_Area") + "-" + mapDetail.get("Max_Area"));
// 二手房/租房
        type = mapDetail.get("Need_Type");
        // Need_Type picks the price unit, icon and label. "1" gives 万元 with the second-hand icon,
        // and "3" gives 元/月 with the rental icon. Any other value only sets the unit to 元 and
        // leaves the icon and type label as laid out.
        if ("1".equals(type)) {
            txtUnitName.setText("万元");
            ivLogo.setBackgroundResource(R.drawable.c_item_second);
            tvNamesType.setText("二手房");
        } else if ("3".equals(type)) {
            txtUnitName.setText("元/月");
            ivLogo.setBackgroundResource(R.drawable.c_item_lease);
            tvNamesType.setText("租房");
        } else {
            txtUnitName.setText("元");
        }
// 总价
        tvTotalPrice.setText(mapDetail.get("Min_Total_Price") + "-" + mapDetail.get("Max_Total_Price"));
// 分佣方式(通用字段)
        if ("按最低分佣".equals(mapDetail.get("Divided_RateName"))) {
            // Both branches show the same name; the only difference is that the 按最低分佣 mode also
            // hides tvFCBL.
            tvFCBL.setVisibility(View.GONE);
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        } else {
            tvDividedRate.setText(mapDetail.get("Divided_RateName"));
        }
// 最低佣金
        tvMiniCommission.setText(mapDetail.get("Mini_Commission"));
// 发布时间
        if (mapDetail.get("PubTime") != null && mapDetail.get("PubTime").split(" ").length > 1) {
            // Only the part before the first space is shown, so "A B" shows "A". A value that is
            // absent or has no space leaves the text as the header layout defines it. The update
            // time below follows the same rule.
            tvPubtime.setText(mapDetail.get("PubTime").split(" ")[0]);
        }
// 更新时间
        if (mapDetail.get("UpdateTime") != null && mapDetail.get("UpdateTime").split(" ").length > 1) {
            tvUpdateTime.setText(mapDetail.get("UpdateTime").split(" ")[0]);
        }
        // The second header holds the status filter and the participant count; its two fields are
        // repeated in the pinned llSelect bar.
        View header2 = null;
        if (header2 == null) {
            header2 = View.inflate(this, R.layout.activity_a_housing_manager_details_header2, null);
        }
        tvSta = (TextView) header2.findViewById(R.id.tv_sta);
        tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);

        tvTakeinCount.setText(mapDetail.get("Takein_Count"));

        // 添加Head到列表中
        xListView.addHeaderView(header, null, false);
        // Both headers are added as non-selectable rows before setAdapter. Item clicks treat list
        // position 3 as the first participant, so three rows come before the data, and header2 is
        // the last of them.
        xListView.addHeaderView(header2, null, false);
        // The adapter gets mLinkedList itself plus the record's Client_Status. Later changes to
        // the list reach it without building a new adapter.
        clientingDetailsAdapter = new ClientingDetailsAdapter(this, mLinkedList, mapDetail.get("Client_Status"));
        xListView.setAdapter(clientingDetailsAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // Pull-up loading starts enabled. The list response turns it off when a page comes back
        // empty and on again when rows arrive.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Going by the three leading rows, position 2 is header2. Once it becomes the
                // first visible row, the pinned copy of the status bar appears, and the copy hides
                // again when the user scrolls back above it.
                if (firstVisibleItem >= 2) {
                    llSelect.setVisibility(View.VISIBLE);
                } else {
                    llSelect.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads page 1 with the current filter. onLoad is posted with no delay, so the pull
        // header closes at once, before the response arrives.
        refreshData();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 0);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // page is incremented before the request; a failed request puts it back.
        page++;
        httpClientCoopJoinsList(strSta);
        // The footer is stopped after a fixed 3000 ms, whatever the request does; the reply may
        // come before or after that.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Closes both the pull-down header and the load-more footer and sets the refresh label to 刚刚.
     * The posted runnables call it, not the response handlers.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");

    }

    /**
     * 客源详细
     *
     * @param v
     */
    public void llClientDetails(View v) {
        // Hands the whole record to the client hall detail screen through the app-wide
        // clientTempMap, clientTempStr and clientId fields. The toString calls throw if Puber or
        // Yj_Coop_ClientID is missing, and then the screen is not opened.
        ZFApplication.getInstance().clientTempMap = mapDetail;
// 合作确定使用 Client
        ZFApplication.getInstance().clientTempStr = mapDetail.get("Puber").toString();
// 合作确定使用 String"
        ZFApplication.getInstance().clientId = mapDetail.get("Yj_Coop_ClientID").toString();
// 合作确定使用 ID
        openActivity(ClientHallDetailsActivity.class);
    }


    /**
     * Result code 11 from the owner menu lands here; the request names the record by chid.
     */
    private void btnRefreshSetOnClick() {
        // 刷新时间
        httpClientRefreshTime();
    }

    private void btnUpdateHousingSetOnClick() {
        LogCatUtils.i("修改客源:", "修改客源");
        // The edit screens are handed the record through tempMap, and clientLeasetype repeats the
        // Need_Type value for them.
        ZFApplication.getInstance().tempMap = mapDetail;
        String type = mapDetail.get("Need_Type");
        if ("1".equals(type)) {
            ZFApplication.getInstance().clientLeasetype = "1";
            Bundle bundle = new Bundle();
            bundle.putString("STATES", "1");
            bundle.putString("ClientType", "1");
            openActivity(NCustomersSecondHandPublish.class, bundle);
        } else if ("3".equals(type)) {
            ZFApplication.getInstance().clientLeasetype = "3";
            Bundle bundle = new Bundle();
            bundle.putString("STATES", "1");
            bundle.putString("ClientType", "3");
            openActivity(NCustomersLeaseSecondHandPublish.class, bundle);
        }
        // finish runs on every path, even when Need_Type is neither 1 nor 3 and no screen opened.
        // This screen's onDestroy then sets tempMap to null, so tempMap keeps the record only
        // until then.
        finish();
    }

    private void btnUpdatePlanSetOnClick() {
        LogCatUtils.i("修改合作方案", "修改合作方案");
        ZFApplication.getInstance().tempMap = mapDetail;
        Bundle bundle = new Bundle();
        // HUAS set to 1 goes to the step-two plan screen that Need_Type picks. As with the house
        // edit, no screen opens for other types, yet this one still finishes.
        bundle.putString("HUAS", "1");
        String type = mapDetail.get("Need_Type");
        if ("1".equals(type)) {
            openActivity(NCustomersSecondHandPublishStupTwoActivity.class, bundle);
        } else if ("3".equals(type)) {
            openActivity(NCustomersLeaseSecondHandPublishStupTwoActivity.class, bundle);
        }
        finish();
    }

    private void btnDelHousingSetOnClick() {
// 删除房源
        LogCatUtils.i("删除房源", "删除房源");
        SimpleAlert.Builder builder = new SimpleAlert.Builder(ClientingDetailsActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您,确认删除此客源?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete request starts only after the user confirms. Any exception thrown
                // while starting it is caught, so the dialog still closes.
                try {
                    httpClientDelHousing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void btnCloseCoopSetOnClick() {
// 关闭合作
        LogCatUtils.i("关闭合作", "关闭合作");
        // Closing asks for the same confirmation. Unlike delete, success only shows a toast; the
        // screen stays open and mapDetail and the header keep their old values.
        SimpleAlert.Builder builder = new SimpleAlert.Builder(ClientingDetailsActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您,确认关闭此合作?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
// 关闭房源
                httpClientCloseHousing();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is also Activity.RESULT_CANCELED, and a plain back press from a popup
        // returns no data, so this check keeps a cancelled pick from changing anything here.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        // The picker returns Value as the filter sent to the server and Name as
                        // its label; 不限 is shown as the generic 状态 label. Both bar copies are
                        // updated, then page 1 is reloaded with the new strSta.
                        strSta = data.getExtras().getString("Value");
                        String str = data.getExtras().getString("Name");
                        if ("不限".equals(str)) {
                            str = "状态";
                            tvSta.setText(str);
                            tvSta2.setText(str);
                        } else {
                            tvSta.setText(str);
                            tvSta2.setText(str);
                        }
                        clientingDetailsAdapter.notifyDataSetChanged();
                        refreshData();
                    }
                    break;
                // Result code 10 only scrolls the list back to the top.
                case 10:// Listview 轨迹回调值
                    if (data != null) {
                        xListView.setSelection(0);
                    }
                    break;
            }
        }

        // A second pass keyed on the request code. Code 10 is shared by the owner menu and the
        // complaint menu, and result codes 11 to 15 each start one owner action. For example, 12
        // opens the delete confirmation; its positive button posts agent.coop.client.delete, which
        // closes this screen on success.
        switch (requestCode) {

            case 10:
                switch (resultCode) {
                    // 刷新时间回调值
                    case 11:
                        btnRefreshSetOnClick();
                        break;
                    // 删除房源回调值
                    case 12:
                        btnDelHousingSetOnClick();
                        break;
                    // 关闭房源回调值
                    case 13:
                        btnCloseCoopSetOnClick();
                        break;
                    // 修改房源回调值
                    case 14:
                        btnUpdateHousingSetOnClick();
                        break;
                    // 修改合作方案回调值
                    case 15:
                        btnUpdatePlanSetOnClick();
                        break;
                }
                break;
        }
    }

    /**
     * 带看状态回调类型
     *
     * @param v
     */
    public void tvStaSetOnClick(View v) {
        // Request code 0 tells onActivityResult that the result is a status choice. btnID repeats
        // it for the picker, and TakeinCount is passed along.
        PW_NUM = 0;
        Intent intent = new Intent(ClientingDetailsActivity.this, PopActSingleHouseActivity.class);
        intent.putExtra("btnID", PW_NUM);
        intent.putExtra("TakeinCount", strTakeinCount);
        startActivityForResult(intent, PW_NUM);
    }


    /**
     * Delete Close Modify
     *
     * @param v
     */
    public void llDeleteCloseModify(View v) {
        // Gate for the owner menu: a House_Status of 4 or a State of "2" shows a toast and opens
        // nothing.
        if (!"4".equals(mapDetail.get("House_Status"))) {
            if (!"2".equals(mapDetail.get("State"))) {
                PW_NUM = 10;
                Intent intent = new Intent(ClientingDetailsActivity.this, PopMenuManagerActivity.class);
                // Once anyone has joined, meaning Takein_Count is anything but "0", delete and
                // both edits are hidden and only close, refresh and cancel remain. A count of "3"
                // gives that reduced menu, and so does a missing count. With "0", every entry is
                // offered.
                if (!"0".equals(mapDetail.get("Takein_Count"))) {
                    intent.putExtra("Del", false);
                    intent.putExtra("UpdateHouse", false);
                    intent.putExtra("UpdatePlan", false);
                    intent.putExtra("Colse", true);
                } else {
                    intent.putExtra("Del", true);
                    intent.putExtra("UpdateHouse", true);
                    intent.putExtra("UpdatePlan", true);
                    intent.putExtra("Colse", true);
                }
                intent.putExtra("Refresh", true);
                intent.putExtra("Cancel", true);
                intent.putExtra("typeHouse", "client");
// 发送动态值到PW
                startActivityForResult(intent, PW_NUM);
            } else {
                showToast("合作已经成交,无权限操作");
            }
        } else {
            showToast("合作已经关闭,无权限操作");
        }
    }

    /**
     * @return void
     * @Description: TODO(获取客源详细)
     */
    public void httpClientHouseDetails() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // This comparator sorts keys in ascending natural order, since -obj2.compareTo(obj1) has
        // the same sign as obj1.compareTo(obj2). For example, apiname sorts before app_key because
        // i comes before p after the shared "ap".
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
// 升序排列
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameDetail);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are sent only together, and only when a non-empty uid is stored; otherwise
        // the request goes without either.
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        /*** 本身公盘客源ID */
        if (mapDetail.get("Yj_Coop_ClientID") == null || "".equals(mapDetail.get("Yj_Coop_ClientID"))) {
            // With no client ID, nothing is sent; this dismisses the HUD that onRestart shows.
            SimpleHUD.dismiss();
        } else {
            map.put("id", mapDetail.get("Yj_Coop_ClientID"));
            RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
            clicent.setCookieStore(myCookieStore);
            // Only pics is used from the reply: it is parsed into the app-wide tempPicMap.
            // mapDetail and the header views are not changed, and a failure is ignored without a
            // message.
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("客源详情<web.coop.client.detail>", response + "");
                    try {
                        if (response.getBoolean("issucc")) {
                            // getString throws JSONException when pics is absent; the catch below
                            // absorbs it and leaves tempPicMap as it was.
                            if (response.getString("pics") != null) {
                                ZFApplication.getInstance().tempPicMap = ParseJsonUtils.jsonToList(response.getString("pics"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * @param strSta 房源状态
     * @return void
     * @Description: TODO(客源合作列表)
     */
    public void httpClientCoopJoinsList(String strSta) {
        // Shown on every call, including the first one from initData; both response handlers
        // dismiss it.
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameCoopJoins);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        // The strSta parameter shadows the field of the same name. Callers pass the field, so the
        // filter chosen in the picker is what gets sent.
        if (strSta != null && !"".equals(strSta)) {
            map.put("state", strSta);
        }
        // sid carries the client ID and is sent with type 2. page and limit come from the fields,
        // 9 rows per page by default.
        if (strId != null && !"".equals(strId)) {
            map.put("sid", strId);
            map.put("type", "2");
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(pageSize));
            RequestParams params = HttpParamesEncrypt.encryptParames(
                    map, ClientingDetailsActivity.this);
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    // Undoes the page++ of onLoadMore, so the next pull-up asks for the same page
                    // again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("参与合作<agent.coop.joins>", response + "");
                    SimpleHUD.dismiss();
                    try {
                        boolean isSucc = response.getBoolean("issucc");
                        if (isSucc) {
                            // items is parsed into row maps. A non-empty page is appended, or
                            // replaces the rows when page is 1.
                            ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
                            if (tempArrayList.size() > 0) {
// 变LinkedList
                                arrayListTolinkedList(tempArrayList);
                                xListView.setPullLoadEnable(true);
                                LogCatUtils.i("列表", tempArrayList.size() + "");
                                llNodataShow.setVisibility(View.GONE);
                            } else {
                                // An empty page with rows already shown ends paging: a toast, no
                                // empty view, and pull-up turned off. page is not lowered here. On
                                // page 1, for example after a new filter, the old rows are
                                // cleared. With no rows at all, the empty view is shown.
                                if (mLinkedList.size() > 0) {
                                    showToast("没有更多的数据");
                                    llNodataShow.setVisibility(View.GONE);
                                    if (page == 1) {
                                        mLinkedList.clear();
                                    }
                                } else {
                                    llNodataShow.setVisibility(View.VISIBLE);
                                }
                                // With 9 rows per page: page 1 returns 9 rows, pull-up asks for
                                // page 2 and gets 4, so 13 rows show. Page 3 returns none, the
                                // toast appears, and pull-up stays off until a refresh brings rows
                                // back.
                                xListView.setPullLoadEnable(false);
                            }
                            clientingDetailsAdapter.notifyDataSetChanged();
                        } else {
                            // A reply with issucc false is handled like a network failure for
                            // paging, but the toast shows the server's msg.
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
        } else {
            // Without a client ID there is nothing to list, so the screen closes after the toast.
            showToast(ConstantsTextConfig.NETWORK_STATE);
            finish();
        }

    }

    /**
     * @return void
     * @Description: TODO(Set ArrayList to LinkedList)
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        // Clearing only on page 1 is what makes refreshData replace the rows while later pages
        // append. The maps are added as they are, not copied.
        if (page == 1) {
// 清除数据
            if (mLinkedList.size() > 0) {
                mLinkedList.clear();
            }
        }
        for (Map<String, String> map : arrayList) {
            mLinkedList.add(map);
        }
    }

    /**
     * @return void
     * @Description: TODO(删除房源)
     */
    public void httpClientDelHousing() {
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameDelHouse);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // chid names the record, the same key that the close and refresh-time requests use.
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        RequestParams params = HttpParamesEncrypt.encryptParames(map, ClientingDetailsActivity.this);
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
                LogCatUtils.i("删除房源<agent.coop.client.delete>", response + "");
                SimpleHUD.dismiss();
                try {
                    boolean isSucc = response.getBoolean("issucc");
                    if (isSucc) {
                        showToast("删除客源成功");
                        // A successful delete closes the screen, so the deleted record is not
                        // shown again.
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
     * @return void
     * @Description: TODO(关闭房源)
     */
    public void httpClientCloseHousing() {
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameCloseHouse);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        RequestParams params = HttpParamesEncrypt.encryptParames(map, ClientingDetailsActivity.this);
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
                LogCatUtils.i("关闭房源<agent.coop.client.close>", response + "");
                SimpleHUD.dismiss();
                try {
                    boolean isSucc = response.getBoolean("issucc");
                    if (isSucc) {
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
     * @return void
     * @Description: TODO(同意或意向淘汰)
     */
    public void httpClientTYOrTT(final String strSta, String strJoinId) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        // Unlike the list, detail, delete and close calls, this method and httpClientRefreshTime
        // build RequestParams by hand and add their own sign value.
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameTYOrTT);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // result carries the decision. The success toast treats "1" as agreement and any other
        // value as elimination. No HUD is shown here, though both handlers dismiss one.
        map.put("result", strSta);
        map.put("joinid", strJoinId);// 客源参与人房源列表中ID
        String paramsString = "";
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        // Walks the keys in sorted order. For each key it prints the pair with the ukey value
        // masked, appends the value to paramsString and copies the pair into params.
        while (iter.hasNext()) {
            String key = iter.next();
            // 用户令牌不写入日志
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // sign is the SHA-256 of all values joined in key order with APP_SECRET appended; the keys
        // themselves are not part of the string.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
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
                LogCatUtils.i("同意淘汰<agent.coop.selectjoin>", response + "");
                SimpleHUD.dismiss();
                try {
                    boolean isSucc = response.getBoolean("issucc");
                    if (isSucc) {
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
     * @return void
     * @Description: TODO(刷新时间)
     */
    public void httpClientRefreshTime() {
        SimpleHUD.showLoadingMessage(ClientingDetailsActivity.this, "请稍后...", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameRefresh);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
        } else {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // chid names the record whose time is refreshed. Nothing in the reply updates
        // tvUpdateTime, so it keeps its old text after success.
        map.put("chid", mapDetail.get("Yj_Coop_ClientID"));
        String paramsString = "";
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // 用户令牌不写入日志
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // For a signed-in user the key order is apiname, app_key, chid, cityid, timestamp, uid,
        // ukey, because chid sorts before cityid at their second letter. The hashed string is
        // those seven values back to back, followed by the secret.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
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
                LogCatUtils.i("刷新时间<agent.coop.client.refres>", response + "");
                SimpleHUD.dismiss();
                try {
                    boolean isSucc = response.getBoolean("issucc");
                    if (isSucc) {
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

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // Several cases reuse type and jid as bundles. The code uses position directly as an
        // mLinkedList index, without the header offset that MyOnItemClickListener subtracts.
        Bundle type = new Bundle();
        Bundle jid = new Bundle();
        // which is the id of the tapped button inside the row, and each case handles one button.
        switch (which) {
            case R.id.btn_complaints:// 客源投诉
                // The row ID goes to the app-wide strID for the complaint flow. This menu shares
                // request code 10 with the owner menu, so any result code 11 to 15 it returns runs
                // an owner action in onActivityResult.
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                PW_NUM = 10;
                Intent intent = new Intent(ClientingDetailsActivity.this, PopMenuActivity.class);
                intent.putExtra("btnID", PW_NUM);
                intent.putExtra("menu_type", 0);
                // A row tagged "yes" gets a two-entry menu; any other tag gets one entry.
                if ("yes".equals(item.getTag())) {
                    intent.putExtra("menu_count", 2);
                } else {
                    intent.putExtra("menu_count", 1);
                }
// 发送动态值到PW
                startActivityForResult(intent, PW_NUM);
                break;

            case R.id.btn_agree:// 同意 参与人
                // The participant goes through the app-wide tempStr, and the join ID goes as jid.
                ZFApplication.getInstance().tempStr = mLinkedList.get(position).get("Participationer");
                LogCatUtils.i("客源：同意Participationer：：", mLinkedList.get(position).get("Participationer") + "");
                jid.putString("jid", mLinkedList.get(position).get("ID"));
                openActivity(MyHonestArchivesShowActivity.class, jid);
                break;

            case R.id.btn_addlog:// 添加带看信息
                try {
                    // Adding and viewing a showing record open the same screen with the same
                    // extras: the row's join ID, name and image.
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", mLinkedList.get(position).get("ID"));
                    bundle.putString("YourName", mLinkedList.get(position).get("Name"));
                    bundle.putString("YourImg", mLinkedList.get(position).get("Image"));
                    openActivity(AddTakeLookLogActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_recordCJ:
                // This case does not read position. jid is whatever strID holds, set by the last
                // complaint or evaluation tap or elsewhere. A Coop_Type of "3" opens the rental
                // entry screen without jid.
                jid.putString("jid", ZFApplication.getInstance().strID);
                ZFApplication.getInstance().tempMap = mapDetail;

                try {
                    if ("3".equals(mapDetail.get("Coop_Type"))) {
                        openActivity(EnterTransactionlRentActivity.class);
                    } else {
                        openActivity(EnterTransactionlActivity.class, jid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_recordFY:// 录入分佣
                // The clicked row goes through mLinkedListItem and the record through tempMap.
                ZFApplication.getInstance().mLinkedListItem = mLinkedList.get(position);
                ZFApplication.getInstance().tempMap = mapDetail;
                openActivity(CommissionSplitActivity.class);
                break;

            case R.id.btn_assess:// 进行评价
                LogCatUtils.i("进行评价", position + "");
                // Starting an evaluation and viewing one both store the row ID in strID and open
                // the same screen with type jxpj.
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                type.putString("type", "jxpj");
                openActivity(OnGoingEvaluateActivity.class, type);
                break;

            case R.id.btn_d_c:// 查看带看信息
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", mLinkedList.get(position).get("ID"));
                    bundle.putString("YourName", mLinkedList.get(position).get("Name"));
                    bundle.putString("YourImg", mLinkedList.get(position).get("Image"));
                    openActivity(AddTakeLookLogActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_d_e:// 查看评价
                ZFApplication.getInstance().strID = mLinkedList.get(position).get("ID");
                type.putString("type", "jxpj");
                openActivity(OnGoingEvaluateActivity.class, type);
                break;

        }
    }

    /***
     * @return String 路径
     * @Description: TODO(将应用图标保存为临时图片)
     */
    private String SaveBitmap() {
        // Decodes the launcher icon, found by name, and writes it as a JPEG at quality 100 named
        // temp.jpg under FileUtils.SDPATH, creating the folder when needed. It returns that path;
        // a write error is only printed, and the path is still returned.
        Bitmap bmp = null;
        if (bmp == null) {
            ApplicationInfo appInfo = getApplicationInfo();
            int resID = getResources().getIdentifier("ic_launcher", "drawable",
                    appInfo.packageName);
            bmp = BitmapFactory.decodeResource(getResources(), resID);
        }
        File file = new File(FileUtils.SDPATH);
        if (!file.exists()) {
            file.mkdirs();
// 目录不存在，则创建
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file.getPath() + "/temp.jpg");
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUtils.SDPATH + "temp.jpg";
    }

    /**
     * @return void
     * @Description: TODO(口令分享)
     */
    private void showShare() {
        try {
            // A null record gets the network-state toast instead of the share sheet.
            if (mapDetail == null) {
                showToast(ConstantsTextConfig.NETWORK_STATE);
            } else {
                String s = "";
                if(mSharedPreferences != null){
                    s = mSharedPreferences.getString("myid", "");
                }
                // The share helper gets the record, the stored myid (empty when absent) and the
                // URL template with its %1$s slot. Any exception from it is caught and dropped
                // without a message.
                ShareActionSheetDialogOpt.AUTOClientShare(this, mapDetail,s, shareZFWUrl);
            }
        } catch (Exception e) {
        }

    }

    /**
     * ListView监听事件类
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogCatUtils.i("点击Item", position + "");
            // Positions 0 to 2 are the leading rows, so a click there does nothing. Position 3 is
            // mLinkedList index 0, position 4 is index 1, and so on.
            if (mLinkedList != null && position > 2) {
// 向详细中传值
                ZFApplication.getInstance().tempMap = mLinkedList.get(position - 3);
// 合作方式
                ZFApplication.getInstance().mLinkedListItem = mapDetail;
                Bundle bundle = new Bundle();
                // Client_Status, Divided_RateName, Mini_Commission, Divided_WayName and Need_Type
                // are read with toString, so a missing one throws and the screen does not open;
                // the other extras pass null through. Need_Type goes out both as Coop_Type and as
                // Need_Type, and Mini_Commission is put twice with the same value.
                bundle.putString("isClose", mapDetail.get("Client_Status").toString());
                bundle.putString("Divided_RateName", mapDetail.get("Divided_RateName").toString());
// 分佣方式
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission").toString());
// 最低佣金
                bundle.putString("Divided_WayName", mapDetail.get("Divided_WayName").toString());
// 分佣方式名称
                bundle.putString("Coop_Type", mapDetail.get("Need_Type").toString());
// 合作类型
                bundle.putString("Agency_Fee_Rate", mapDetail.get("Agency_Fee_Rate"));
// 代理费率
                bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));
// 代理费用分配
                bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission"));
// 最低佣金
                bundle.putString("Divided_Rate", mapDetail.get("Divided_Rate"));
// 代理佣金分配
                bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));
// 佣金分配方式
                bundle.putString("Title", mapDetail.get("Title"));
// 标题
                bundle.putString("Room_TypeName", mapDetail.get("Room_TypeName"));
// 房屋类型
                bundle.putString("Min_Total_Price", mapDetail.get("Min_Total_Price"));
// 最小总价
                bundle.putString("Max_Total_Price", mapDetail.get("Max_Total_Price"));
// 最大总价
                bundle.putString("Min_Area", mapDetail.get("Min_Area"));
// 最小面积
                bundle.putString("Max_Area", mapDetail.get("Max_Area"));
// 最大面积
                bundle.putString("Need_Type", mapDetail.get("Need_Type"));
// 需求类型 1.二手 3.租房
                bundle.putString("Yj_Coop_ClientID", mapDetail.get("Yj_Coop_ClientID"));
// 客源ID
                openActivity(HousAndClientProcessActivity.class, bundle);
// 客源交易流程
            }
        }

    }


}
