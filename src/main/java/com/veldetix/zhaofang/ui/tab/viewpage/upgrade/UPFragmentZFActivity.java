/*
 * A fragment that shows a paged, filterable list of house listings fetched from the city API.
 * Area, price and room filters are restored from preferences under the "ZF" key when the fragment
 * is created. They are changed through a picker activity whose results come back in
 * onActivityResult, which saves them and reloads. The search keyword is shared through the static
 * UPViewPagerActivity.strSearchKeyZF and the text of two search labels. Every load goes through
 * httpClientHousingList, which posts a sorted, encrypted parameter map and writes the rows into
 * mLinkedList, the same list the adapter shows. Setup must run in onCreate's order: inflate, read
 * filters, look up views, wire listeners, then attach the list header and adapter.
 */
package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.TimeUtils;
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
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
 * 找房
 */
public class UPFragmentZFActivity extends Fragment implements XSListView.IXListViewListener {

    /**
     * 视图
     */
    private View mRootView;
    /**
     * 头部通用搜索框
     */
    private TextView edtSreach, edtHeaderSreach;
    /**
     * 头部通用搜索功能
     */
    private TextView tvSreach, tvHeaderSreach, tvCancel, tvCancelAll;
    /**
     * 区域/价格/更多控件
     */
    private TextView tvArea, tvArea2, tvPost, tvPost2, tvMore, tvMore2;
    /**
     * The llHeader* bars belong to the list header, and ll* are their copies in the root layout;
     * both sets share view ids.
     */
    private LinearLayout llHeaderArea, llArea, llHeaderPost, llPost, llHeaderMore, llMore;
    /**
     * llSelect is the floating filter bar that the scroll listener shows and hides; llBoard is the
     * empty-result panel.
     */
    private LinearLayout llSelect, llBoard;
    /**
     * 发布需求
     */
    private TextView tvFastPublish;
    /**
     * A pull-to-refresh list: it calls onRefresh and onLoadMore on this fragment and holds the
     * header built in bindListView.
     */
    private XSListView xListView;

    /**
     * Built over mLinkedList itself, so the list is edited in place and then notifyDataSetChanged
     * is called.
     */
    private NHouseCooperaAdapter mNHouseCooperaAdapter;
    /**
     * Cleared by the first visible load, so setUserVisibleHint fetches at most once for this
     * fragment.
     */
    private boolean isLoadData = true;// 是否加载数据
    /**
     * The last visibility hint, kept so that onStart can replay it after the fragment comes back
     * to the foreground.
     */
    private boolean isVisibleAct = false;
    /**
     * page is 1-based and sent as "page", and pageSize is sent as "limit". PW_NUM holds the last
     * picker code (0 price, 1 area, 2 rooms, 200 search). tempNum is sent as "publicity".
     */
    private int page = 1, pageSize = 9, PW_NUM = -1, tempNum = 1;
    /**
     * When true, refreshData sends a request; when false, it turns off pulling and only redraws
     * the list.
     */
    private boolean isLogin = true;
    /**
     * Sent as the "apiname" parameter of every list request.
     */
    private String apiNameHousing = "web.coop.house.list";
    /**
     * 搜索参数
     */
    private String strHouseName = "", strkey = "";
    /**
     * These are the filter values for the request; any that is null or empty is left out of the
     * map. type starts as "3" and also chooses the publish screen and the leasetype mapping.
     */
    private String type = "3", rang = "", region = "", rate = "", rooms = "", house_type = "", way = "", leasetype = "";

    /**
     * 区域：对应的字段名称
     */
    private String strAreaName = "", strBusinessName = "";

    /**
     * strMoreTxt is the room picker's label. pageTime is set at creation and on pull-refresh, so
     * all pages loaded between those points send the same "pagetime".
     */
    private String strMoreTxt = "", pageTime = "";
    /**
     * 0不限；1整租；2合租；
     */
    private String strTypeValue = "";
    /**
     * Null for a reset load, which replaces the rows. "load" is set by pull-refresh and load-more
     * and appends rows. "refresh" would put each row at the front.
     */
    private String getDataType;
    /**
     * The rows shown by the adapter, one map per listing; item clicks read "Yj_Coop_HouseID" from
     * it.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /**
     * Set only while the user drags or flings, so layout changes caused by data loads never toggle
     * the floating bar.
     */
    private boolean scrollFlag = false;// 标记是否滚动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置 
    /**
     * The price filter value, read from preferences or from the price picker and sent as "price".
     * Unlike the other filters, it is taken from this field rather than from a method argument.
     */
    private String price = "";

    /**
     * mRootView outlives the destroyed view hierarchy; onCreateView hands the same instance back
     * when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisibleAct = isVisibleToUser;
        // The first load runs once, when the page becomes visible and no search keyword is
        // waiting. isLoadData is cleared before the request so that later visibility changes do
        // not reload.
        // Before the fragment is attached nothing is sent; onStart makes the first load.
        if ("".equals(UPViewPagerActivity.strSearchKeyZF) && isVisibleToUser && isLoadData && getActivity() != null) {
            try {
                LogCatUtils.e("setUserVisibleHint::", "加载数据");
                isLoadData = false;
                // The HUD shown here is dismissed in either response callback of
                // httpClientHousingList.
                SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
                // getDataType is not reset here, so a first load with it null replaces the rows.
                page = 1;
                httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
            } catch (Exception e) {

            }
        }
        // Called after the load check, so the platform's state for the hint is updated even when
        // the request throws.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Replays the hint when the page was last visible; that does the first load only if none has
     * run yet and no keyword is waiting. anewData then reloads when a keyword was set, for example
     * by the search screen opened from the search boxes.
     */
    public void onStart() {
        super.onStart();
        LogCatUtils.e("onStart::", "anewData()");
        if (isVisibleAct) {
            setUserVisibleHint(true);
            anewData();
        }
    }

    /**
     * The list count includes the added header rows, so the empty-board panel stays until more
     * than 3 rows exist in total.
     */
    private void anewData() {
        if (xListView != null && xListView.getCount() > 3) {
            llBoard.setVisibility(View.GONE);
        } else {
            llBoard.setVisibility(View.VISIBLE);
        }
        // The keyword text is put on tvSreach before the request because httpClientHousingList
        // reads the keyword from that label, not from its strkey argument.
        if (!"".equals(UPViewPagerActivity.strSearchKeyZF)) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancelAll.setVisibility(View.VISIBLE);
            tvSreach.setText(UPViewPagerActivity.strSearchKeyZF);
            tvHeaderSreach.setText(UPViewPagerActivity.strSearchKeyZF);
            SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
            page = 1;
            httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        } else {
            tvCancel.setVisibility(View.GONE);
            tvCancelAll.setVisibility(View.GONE);
            tvSreach.setText("");
            tvHeaderSreach.setText("");
        }
    }

    /**
     * The root view is inflated here rather than in onCreateView, so the views, listeners and
     * adapter are built once for each fragment instance. The calls must keep this order: the views
     * must be found before initView wires them, and xListView before bindListView uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        mRootView = layoutInflater.inflate(R.layout.activity_fragment_house_coopera_new,
                (ViewGroup) getActivity().findViewById(R.id.ll_main), false);

        initData();
        findViewById(mRootView);
        initView();
    }

    /**
     * The root view is reused; a view that still has a parent cannot be added to a new container,
     * so it is first detached from any old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return mRootView;
    }

    /**
     * Fixes the first pagetime, which pages keep sending until a pull-refresh renews it.
     */
    private void initData() {
        initSelect();
        pageTime = TimeUtils.getNowDateReturnStr();
    }

    /**
     * Restores the last saved filter choices. A null rooms value skips the leasetype mapping,
     * which needs a non-null string.
     */
    private void initSelect() {
        String keyTag = "ZF";
        rang = PopActUtils.getRangValue(getActivity(), keyTag);
        region = PopActUtils.getRegionValue(getActivity(), keyTag);
        price = PopActUtils.getRoomValue(getActivity(), keyTag);
        strTypeValue = PopActUtils.getMoreValue(getActivity(), keyTag);
        rooms = PopActUtils.getMoreValue2(getActivity(), keyTag);
        if (rooms != null) {
            roomsToLeasetype();
        }
    }

    /**
     * Derives leasetype and the sent rooms value from rooms, strTypeValue and type; rooms must not
     * be null. If rooms has two or more characters and type is "3", leasetype is "1" and the first
     * character is dropped, so "12" becomes "2". If rooms is empty, strTypeValue "0", "1" or "2"
     * gives "", "1" or "2". If rooms has one character, type "1" gives "" and type "3" gives "2".
     */
    private void roomsToLeasetype() {
        // 更多筛选的新字段名
        if (rooms.length() > 1) {// 这里只传房源字段给后台
            if ("3".equals(type)) {
                leasetype = "1";// 租房中整租字段
                rooms = rooms.substring(1, rooms.length());
            }
        } else {
            if ("".equals(rooms)) {
                // If strTypeValue matches none of the three values, leasetype keeps its previous
                // value.
                if ("0".equals(strTypeValue)) {
                    leasetype = "";
                } else if ("1".equals(strTypeValue)) {
                    leasetype = "1";// 租房中整租字段
                } else if ("2".equals(strTypeValue)) {
                    leasetype = "2";// 租房中合租字段
                }
            } else {
                if ("1".equals(type)) {// 售房
                    leasetype = "";
                } else if ("3".equals(type)) {// 租房
                    leasetype = "2";// 租房中合租字段
                }
            }
        }
    }

    /**
     * These lookups search the root layout only. The header repeats the ids tv_find, edt_sreach,
     * tv_area, tv_post, tv_more and tv_cancel_all, so the header's copies are looked up through
     * the header view in bindListView.
     */
    private void findViewById(View view) {
        edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
        tvSreach = (TextView) view.findViewById(R.id.tv_find);
        // tvCancel is the root layout's tv_cancel_all; the header's tv_cancel_all becomes
        // tvCancelAll.
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
        tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);
        xListView = (XSListView) view.findViewById(R.id.list_housing);

        llSelect = (LinearLayout) view.findViewById(R.id.ll_select);

        tvPost2 = (TextView) view.findViewById(R.id.tv_post);
        tvArea2 = (TextView) view.findViewById(R.id.tv_area);
        tvMore2 = (TextView) view.findViewById(R.id.tv_more);

        llBoard = (LinearLayout) view.findViewById(R.id.ll_board);

    }

    private void initView() {
        llArea = (LinearLayout) mRootView.findViewById(R.id.ll_area);
        llPost = (LinearLayout) mRootView.findViewById(R.id.ll_post);
        llMore = (LinearLayout) mRootView.findViewById(R.id.ll_more);

        // Writes the saved filter names onto the floating bar's labels.
        PopActUtils.setTVText(getActivity(), "ZF", tvArea2, tvPost2, tvMore2);

        // strHouseName is still empty at creation, so the cancel button starts hidden; onStart
        // shows it when a keyword is waiting.
        if (strHouseName != null && !"".equals(strHouseName)) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        tvSreach.setText(strHouseName);

        // Quick publish opens the purchase screen for type "1" and the solicit screen for type
        // "3". IntentActivity first checks login and verification.
        tvFastPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    IntentActivity(ClientFastPurchaseOneActivity.class);
                } else if ("3".equals(type)) {
                    IntentActivity(ClientFastSolicitOneActivity.class);
                }
            }
        });

        /**
         * 清除搜索关键词
         */
        tvCancel.setOnClickListener(new View.OnClickListener() {
            // The shared keyword and both labels are cleared before refreshData because the
            // request reads its keyword from these labels. Clearing them after the call would send
            // the old keyword.
            public void onClick(View v) {
                UPViewPagerActivity.strSearchKeyZF = "";
                strHouseName = "";
                tvSreach.setText(strHouseName);
                tvHeaderSreach.setText(tvSreach.getText());
                LogCatUtils.i("refreshData()::", "refreshData()>>tvCancel");
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);

            }
        });

        // The search screen is opened with startActivity, not startActivityForResult, so it sends
        // no result to this fragment's onActivityResult.
        edtSreach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cz");
                getActivity().startActivity(intent);
            }
        });
        // The empty listener makes the floating bar clickable, so taps on it do not reach the list
        // rows under it.
        llSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        tvSreach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cz");
                getActivity().startActivity(intent);
            }
        });

        // The floating bar and the header bar share the same listener class, which dispatches by
        // view id; both layouts use the same ids.
        llArea.setOnClickListener(new MyOnClickListener());
        llPost.setOnClickListener(new MyOnClickListener());
        llMore.setOnClickListener(new MyOnClickListener());

        bindListView();
    }

    /**
     * 绑定数据并设置item的点击事件
     */
    private void bindListView() {
        // The header repeats the search box and filter bar so that they scroll with the list;
        // llSelect is its floating copy.
        View header = View.inflate(getActivity(), R.layout.activity_fragment_coop_header_item_new, null);
        /**
         * 区域/价格/更多布局
         */
        llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
        llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
        llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);

        llHeaderArea.setOnClickListener(new MyOnClickListener());
        llHeaderPost.setOnClickListener(new MyOnClickListener());
        llHeaderMore.setOnClickListener(new MyOnClickListener());
        /**
         * 区域/价格/更多控件
         */
        tvPost = (TextView) header.findViewById(R.id.tv_post);
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        tvMore = (TextView) header.findViewById(R.id.tv_more);
        // Shows the same saved filter names on the header labels as initView shows on the floating
        // bar.
        PopActUtils.setTVText(getActivity(), "ZF", tvArea, tvPost, tvMore);
        /**
         * 取消搜索
         */
        tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
        // Added before setAdapter, because older platform versions reject headers added after an
        // adapter is set. Passing false as isSelectable stops the header from acting as a
        // selectable row.
        xListView.addHeaderView(header, null, false);
        /**
         * 设置搜索文本框
         */
        edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
        edtHeaderSreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cz");
                getActivity().startActivity(intent);
            }
        });

        if (strHouseName != null && !"".equals(strHouseName)) {
            tvCancelAll.setVisibility(View.VISIBLE);
        } else {
            tvCancelAll.setVisibility(View.GONE);
        }
        tvCancelAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does the same as the root cancel button: it clears the keyword state before
                // refreshData reads the labels.
                UPViewPagerActivity.strSearchKeyZF = "";
                strHouseName = "";
                tvHeaderSreach.setText(strHouseName);
                tvSreach.setText(tvHeaderSreach.getText().toString().trim());
                LogCatUtils.i("refreshData()::", "refreshData()>>tvCancelAll");
                refreshData();
                tvCancelAll.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            }
        });
        /**
         * 显示搜索结果
         */
        tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
        tvHeaderSreach.setText(strHouseName);
        tvHeaderSreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cz");
                getActivity().startActivity(intent);
            }
        });
        /**
         * 设置mNHouseCooperaAdapter适配器
         */
        mNHouseCooperaAdapter = new NHouseCooperaAdapter(getActivity(), mLinkedList);
        xListView.setAdapter(mNHouseCooperaAdapter);
        /**
         * 绑定事件
         */
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        xListView.setPullLoadEnable(true);
        // Pull-to-refresh and load-more call onRefresh and onLoadMore on this fragment.
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲
                        scrollFlag = false;
                        //判断滚动到顶部 
                        if (view.getFirstVisiblePosition() == 0) {
                            llSelect.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滚动
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    //根据滚动的距离来判断
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        llSelect.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        if (lastVisibleItemPosition > 1) {
                            llSelect.setVisibility(View.VISIBLE);
                        } else {
                            llSelect.setVisibility(View.GONE);
                        }
                    } else {
                        // An unchanged first row leaves the bar and lastVisibleItemPosition as
                        // they are.
                        return;
                    }

                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

    }

    /**
     * Opens cls only for a user whose "USER" preferences hold a non-empty uid and an authstatus of
     * "2". A logged-in user without that status gets the verification prompt, and a user with no
     * uid is sent to the login screen.
     */
    private void IntentActivity(Class<?> cls) {
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {//已认证
                startActivity(new Intent(getActivity(), cls));
            } else {//未认证
                // 申请认证提示
                AlertApproveTips.isApprove(getActivity());
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
        page = 1;
        getDataType = null;
        if (isLogin) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            LogCatUtils.i("refreshData()::", "refreshData()");
            httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        } else {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            mNHouseCooperaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on resultCode, not requestCode. The picker returns 0 for price, 1 for area and 2
     * for rooms, the same codes MyOnClickListener uses as request codes. Each case writes both
     * label copies, saves the choice under "ZF…" preference keys read back by initSelect, and
     * reloads. The extras are expected to be present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        price = data.getExtras().getString("Value");
                        String name = data.getExtras().getString("Name");
                        // The "不限" choice puts the default "价格" caption back instead of showing
                        // the choice's name.
                        if ("不限".equals(name)) {
                            tvPost.setText("价格");
                            tvPost2.setText("价格");
                        } else {
                            tvPost.setText(name);
                            tvPost2.setText(name);
                        }
                        PreferenceUtils.setPrefString(getActivity(), "ZFRoomName", name);
                        PreferenceUtils.setPrefString(getActivity(), "ZFRoomValue", price);
                        PreferenceUtils.setPrefString(getActivity(), "ZFRoomPosition",
                                data.getExtras().getString("typePosition"));
                        LogCatUtils.i("refreshData()::", "refreshData()>>onActivityResult::0");
                        refreshData();
                    }
                    break;

                case 1:
                    if (data != null) {
                        rang = data.getExtras().getString("Value");
                        region = data.getExtras().getString("Value2");
                        strAreaName = data.getExtras().getString("Name");
                        strBusinessName = data.getExtras().getString("Name2");
                        if ("不限".equals(strAreaName)) {
                            tvArea.setText("区域");
                            tvArea2.setText("区域");
                        } else {
                            // The area label joins the area and business names with a space.
                            tvArea.setText(strAreaName + " " + strBusinessName);
                            tvArea2.setText(strAreaName + " " + strBusinessName);
                        }
                        PreferenceUtils.setPrefString(getActivity(), "ZFRangName", data.getExtras().getString("Name"));
                        PreferenceUtils
                                .setPrefString(getActivity(), "ZFRegionName", data.getExtras().getString("Name2"));
                        PreferenceUtils
                                .setPrefString(getActivity(), "ZFRangValue", data.getExtras().getString("Value"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFRegionValue",
                                data.getExtras().getString("Value2"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFRangPosition",
                                data.getExtras().getString("areaPosition"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFRegionPosition",
                                data.getExtras().getString("businessPosition"));
                        LogCatUtils.i("refreshData()::", "refreshData()>>onActivityResult::1");
                        refreshData();
                    }
                    break;

                case 2:
                    if (data != null) {
                        strMoreTxt = data.getExtras().getString("Name");
                        strTypeValue = data.getExtras().getString("Value");
                        rooms = data.getExtras().getString("Value2");
                        // rooms is mapped to leasetype before refreshData so that the request
                        // sends the derived pair, not the raw picker value.
                        roomsToLeasetype();

                        // The room label shows Name, followed by Name2 when present; otherwise it
                        // falls back to "居室".
                        if (!"不限".equals(strMoreTxt) && strMoreTxt != null && !"".equals(strMoreTxt)) {
                            if (data.getExtras().getString("Name2") != null) {
                                tvMore.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                                tvMore2.setText(strMoreTxt + " " + data.getExtras().getString("Name2"));
                            } else {
                                tvMore.setText(strMoreTxt);
                                tvMore2.setText(strMoreTxt);
                            }
                        } else {
                            tvMore.setText("居室");
                            tvMore2.setText("居室");
                        }

                        PreferenceUtils.setPrefString(getActivity(), "ZFMoreName", data.getExtras().getString("Name"));
                        PreferenceUtils
                                .setPrefString(getActivity(), "ZFMoreName2", data.getExtras().getString("Name2"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFMoreValue", data.getExtras().getString("Value"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFMoreValue2",
                                data.getExtras().getString("Value2"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFMorePosition",
                                data.getExtras().getString("moreTypePosition"));
                        PreferenceUtils.setPrefString(getActivity(), "ZFMorePosition2",
                                data.getExtras().getString("moreDataPosition"));

                        LogCatUtils.i("refreshData()::", "refreshData()>>onActivityResult::2");
                        refreshData();
                    }
                    break;

                default:
                    break;
            }
            if (data != null) {
                // A result with code 200 only updates the keyword labels; no request is made here.
                if (resultCode == 200) {
                    if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
                        tvCancel.setVisibility(View.VISIBLE);
                        tvCancelAll.setVisibility(View.VISIBLE);
                        tvSreach.setText(data.getExtras().getString("Name"));
                        tvHeaderSreach.setText(data.getExtras().getString("Name"));
                    } else {
                        tvCancel.setVisibility(View.GONE);
                        tvCancelAll.setVisibility(View.GONE);
                        tvSreach.setText("");
                        tvHeaderSreach.setText("");
                    }
                }
            }
        }
    }

    /**
     * 获取出租房源
     *
     * @param strkey 搜索关键词
     * @param type  出租房源类型
     * @param rang  区域：范围
     * @param rooms 居室
     */
    public void httpClientHousingList(String strkey, String type, String rang, String region, String rate,
            String rooms, String house_type, String way, String leasetype) {
        // The strkey argument is replaced by the text of tvSreach, or by tvHeaderSreach when that
        // text is empty. For example, "" and "abc" send "abc". The argument is used only when both
        // labels are null.
        if (tvSreach != null) {
            strkey = tvSreach.getText().toString().trim();
        }
        if (strkey.length() <= 0) {
            if (tvHeaderSreach != null)
                strkey = tvHeaderSreach.getText().toString().trim();
        }

        final AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        // The comparator gives the same sign as obj1.compareTo(obj2), so the map keeps its keys in
        // ascending natural order when it reaches encryptParames.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameHousing);
        // The timestamp is in milliseconds and is new on every call, unlike pagetime.
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        map.put("publicity", "" + tempNum);
        map.put("page", "" + page);
        map.put("limit", "" + pageSize);
        map.put("pagetime", pageTime);
        // Optional filters are added only when non-empty, so a blank filter means no key at all
        // rather than an empty value.
        if (strkey != null && !"".equals(strkey)) {
            map.put("key", strkey);
        }
        if (type != null && !"".equals(type)) {
            map.put("type", type);
        }
        if (rang != null && !"".equals(rang)) {
            map.put("rang", rang);
        }
        if (region != null && !"".equals(region)) {
            map.put("region", region);
        }
        if (rate != null && !"".equals(rate)) {
            map.put("rate", rate);
        }
        if (rooms != null && !"".equals(rooms)) {
            map.put("rooms", rooms);
        }
        if (house_type != null && !"".equals(house_type)) {
            map.put("house_type", house_type);
        }
        if (way != null && !"".equals(way)) {
            map.put("way", way);
        }
        if (leasetype != null && !"".equals(leasetype)) {
            map.put("leasetype", leasetype);
        }
        if (price != null && !"".equals(price)) {
            map.put("price", "" + price);
        }

        RequestParams params = HttpParamesEncrypt.encryptParames(map, getActivity());

        // A cookie store backed by the activity's preferences keeps cookies across requests and
        // app restarts.
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Rolls back the increment from onLoadMore, so the next load-more asks for the
                // same page again. For example, page 2 becomes 3 and a failure returns it to 2.
                // The page > 1 check keeps onRefresh's page 1 from dropping to 0.
                if ("load".equals(getDataType) && page > 1) {
                    page--;
                }
                SimpleHUD.dismiss();
                ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
                // A non-JSON error body is forwarded to the JSON overload, so both kinds of
                // failure roll back the page and show the same toast.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("出租房源<web.coop.house.list>", response.toString());
                SimpleHUD.dismiss();
                try {
                    // "issucc" decides the branch; when it is false, the server's "msg" is shown
                    // and the rows stay as they are.
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response
                                .getString("items"));
                        // A non-empty page hides the empty board and turns load-more back on.
                        if (tempArrayList.size() > 0) {
                            llBoard.setVisibility(View.GONE);
                            arrayListTolinkedList(tempArrayList);
                            xListView.setPullLoadEnable(true);
                            Log.i("列表", "" + tempArrayList.size());
                        } else {
                            // For a paged load, an empty result only stops load-more. For a reset
                            // load, it shows the empty board.
                            if ("load".equals(getDataType)) {
                                ToastUtils.showLong(getActivity(), "没有更多的数据");
                                xListView.setPullLoadEnable(false);
                            } else {
                                llBoard.setVisibility(View.VISIBLE);
                                ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
                                xListView.setPullLoadEnable(false);
                            }
                            // An empty first page still clears the old rows, so a search with no
                            // matches leaves an empty list rather than stale results.
                            if (page == 1) {
                                if (mLinkedList.size() > 0) {
                                    mLinkedList.clear();
                                }
                            }
                        }
                        mNHouseCooperaAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showLong(getActivity(), response.get("msg").toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Page 1 clears the rows before copying. A null getDataType or "load" appends rows in order.
     * "refresh" puts each row at the front, so a batch [a, b] ends up as b, a ahead of the older
     * rows.
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
        if (page == 1) {
            if (mLinkedList.size() > 0) {
                mLinkedList.clear();
            }
        }
        for (Map<String, String> map : arrayList) {
            if (getDataType != null) {
                if ("refresh".equals(getDataType)) {
                    mLinkedList.addFirst(map);
                } else if ("load".equals(getDataType)) {
                    mLinkedList.add(map);
                }
            } else {
                mLinkedList.add(map);
            }
        }
    }

    /**
     * Used only to stop the refresh and load indicators after a fixed delay.
     */
    protected Handler mHandler = new Handler();

    /**
     * Renews pagetime and starts again at page 1. Because getDataType is "load", an empty result
     * shows "没有更多的数据" instead of the empty board. The indicators stop after 1 second whether or
     * not the response has arrived.
     */
    public void onRefresh() {
        pageTime = TimeUtils.getNowDateReturnStr();
        page = 1;
        getDataType = "load";
        LogCatUtils.i("onRefresh()::", "onRefresh()");
        httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);
    }

    /**
     * The page number is raised before the request; the failure callback lowers it again. The
     * indicators stop after 3 seconds, independent of the response.
     */
    public void onLoadMore() {
        page++;
        getDataType = "load";
        LogCatUtils.i("onLoadMore()::", "onLoadMore()");
        httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 3000);
    }

    /**
     * Closes both the pull and the load-more indicators, because the same call serves both
     * actions.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    // 监听选择区域、价格、居室
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The picker gets the listing type, TypeAct 0 and a btnID equal to the request code: 1
            // for area, 0 for price and 2 for rooms. The room picker also gets HouseType "House".
            Intent intent = new Intent(getActivity(),
                    NFragmentPopActActivity.class);
            intent.putExtra("type", "" + type);
            intent.putExtra("TypeAct", 0);
            switch (v.getId()) {
                case R.id.ll_area:// 区域 
                    PW_NUM = 1;
                    intent.putExtra("btnID", PW_NUM);
                    startActivityForResult(intent, PW_NUM);
                    break;

                case R.id.ll_post:// 价格
                    PW_NUM = 0;
                    intent.putExtra("btnID", PW_NUM);
                    startActivityForResult(intent, PW_NUM);
                    break;

                case R.id.ll_more:// 居室
                    PW_NUM = 2;
                    intent.putExtra("HouseType", "House");
                    intent.putExtra("btnID", PW_NUM);
                    startActivityForResult(intent, PW_NUM);
                    break;
            }
        }
    }

    /**
     * 房源Item点击事件
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The click position counts the list's header rows, and the code subtracts 2 to index
         * mLinkedList, so position 2 opens the first listing. Its id is stored on the application
         * object for the detail screen, which is opened with HOUSEHALL "6". An out-of-range
         * position ends in the catch block below.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Log.i("房源item点击::", "ListClick>>" + position);
                if (mLinkedList != null) {
                    //点击之后进入新界面
                    ZFApplication.getInstance().houseId = mLinkedList.get(position - 2).get("Yj_Coop_HouseID").toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("HOUSEHALL", "6");
                    Intent intent = new Intent(getActivity(), NHousingHallDetailsActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
