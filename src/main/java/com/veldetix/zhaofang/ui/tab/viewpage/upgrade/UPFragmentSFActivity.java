/*
 * Shows a paged list of listings fetched from the city API inside a pager tab, with area, price
 * and room-count filters and a search key. The root view is inflated once in onCreate and handed
 * back from every onCreateView. The filter bar exists twice, as a list header and as a floating
 * copy (llSelect) that the scroll listener shows or hides, and both copies are updated together.
 * Every load goes through httpClientHousingList, which reads the filter fields, the page counter
 * and the search text shown on screen; its callback fills mLinkedList according to page and
 * getDataType. Filter choices come back through onActivityResult, are saved to preferences and
 * trigger refreshData, while the search key is shared through the static
 * UPViewPagerActivity.strSearchKeySF.
 */
package com.veldetix.zhaofang.ui.tab.viewpage.upgrade;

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
import com.veldetix.zhaofang.ui.popactivity.NFragmentPopActSecondActivity;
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
 * 合作房源
 */
public class UPFragmentSFActivity extends Fragment implements XSListView.IXListViewListener {

    /**
     * Holds null after refreshData and "load" after onRefresh or onLoadMore. It must be set before
     * the request is sent, because the asynchronous callbacks read it to decide whether to roll
     * back the page and which empty-result message to show.
     */
    private String getDataType;//IXListViewListener调用req参数

    /** 加载类 */
    private XSListView xListView;
    /** 没有数据显示 */
    private LinearLayout llBoard;
    /** 固定title,可滑动 */
    private LinearLayout llSelect;
    /** 区域 */
    private LinearLayout llArea;
    /** 价格 */
    private LinearLayout llPost;
    /** 更多 */
    private LinearLayout llMore;
    /** 区域 */
    private LinearLayout llHeaderArea;
    /** 价格 */
    private LinearLayout llHeaderPost;
    /** 更多 */
    private LinearLayout llHeaderMore;

    private TextView tvSreach;
    private TextView tvFastPublish;
    private TextView tvCancel;
    private TextView edtHeaderSreach;
    private TextView tvCancelAll;
    private TextView tvHeaderSreach;

    /** 价格 */
    private TextView tvPost2;
    /** 区域 */
    private TextView tvArea2;
    /** 更多 */
    private TextView tvMore2;
    /** 搜索框 */
    private TextView edtSreach;

    /** 固定title */
    /** 价格 */
    private TextView tvPost;
    /** 区域 */
    private TextView tvArea;
    /** 更多 */
    private TextView tvMore;

    /**
     * Cleared on the first visible load, so setUserVisibleHint fetches only once per fragment
     * instance, even if that request fails.
     */
    private boolean isLoadData = true;
    /**
     * Last value passed to setUserVisibleHint; onStart reloads only when this tab is the one being
     * shown.
     */
    private boolean isVisibleAct = false;

    /**
     * 1-based page number sent as "page". onLoadMore raises it, every fresh load resets it to 1,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Sent as "limit", the number of rows asked for per page.
     */
    private int pageSize = 9;
    /** 区域板块 */
    private int PW_NUM = -1;
    private int tempNum = 1;// 公盘，私盘切换

    /** 是否登录 */
    private boolean isLogin = true;
    /**
     * Sent as "apiname" on every list request to ConstantsConfig.APP_CITY_API.
     */
    private String apiNameHousing = "web.coop.house.list";
    /**
     * In this class it is only ever set to the empty string, so both cancel buttons start hidden
     * until anewData or a search result shows them.
     */
    private String strHouseName = "";
    /**
     * Passed into httpClientHousingList but overridden there by the search text on screen; the
     * field itself is never assigned.
     */
    private String strkey = "";
    /**
     * Sent as "type", passed to the filter picker and used to choose the publish screen; it is
     * never reassigned here, so "1" is what goes out.
     */
    private String type = "1";
    private String rang = "";// 区域
    private String region = "";// 板块
    private String rate = "";// 发布日期
    private String rooms = "";// 更多
    private String house_type = "";// 类型
    private String way = "";// 排序
    private String leasetype = "";// 长租短租合租

    private String strAreaName = "";// 区域（名称）
    private String strBusinessName = "";// 板块（名称）

    /**
     * Timestamp sent as "pagetime". It is set in initData and renewed only by onRefresh, so
     * refreshData and load-more requests keep the earlier time.
     */
    private String pageTime = "";
    private String strTypeValue = "";

    /** 请求数据 */
    private NHouseCooperaAdapter mNHouseCooperaAdapter;
    /**
     * Backing list handed to the adapter itself; only the response callback changes it, always
     * followed by notifyDataSetChanged.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /**
     * Built once in onCreate and returned by every onCreateView, so the view fields and their
     * listeners survive view recreation by the pager.
     */
    private View mRootView;
    private String strMoreTxt = "";
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;//标记上次滑动位置
    private String price = "";// 价格
    /**
     * Created with the constructing thread's looper; it runs the delayed onLoad calls that stop
     * the pull animations.
     */
    protected Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The list loads only on the first time the tab becomes visible and only when no search key is
     * set. With a key set, anewData in onStart requests instead. The catch covers calls made
     * before the views exist.
     * Before the fragment is attached (the pager's first page) nothing is sent; onStart then makes the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is recorded before the key check, so onStart knows whether to reload even
        // when a search key blocks the load here.
        isVisibleAct = isVisibleToUser;
        // 合作fragment(搜索)
        if ("".equals(UPViewPagerActivity.strSearchKeySF)) {
            if (isVisibleToUser && isLoadData && getActivity() != null) {
                try {
                    // The flag is cleared before the request is sent, so a failed or slow request
                    // is not repeated on the next visibility change.
                    isLoadData = false;
                    SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
                    page = 1;
                    httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
                } catch (Exception e) {
                }
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs when coming back from another activity, such as the search or filter
        // screens. The visible tab then covers both cases: setUserVisibleHint handles the first
        // keyless load and anewData handles a keyed one.
        if (isVisibleAct) {
            setUserVisibleHint(true);
            anewData();
        }
    }

    private void anewData() {
        //设置底板
        if (xListView != null && xListView.getCount() > 3) {
            llBoard.setVisibility(View.GONE);
        } else {
            llBoard.setVisibility(View.VISIBLE);
        }
        //设置关键字
        if (!"".equals(UPViewPagerActivity.strSearchKeySF)) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancelAll.setVisibility(View.VISIBLE);
            tvSreach.setText(UPViewPagerActivity.strSearchKeySF);
            tvHeaderSreach.setText(UPViewPagerActivity.strSearchKeySF);
            SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
            page = 1;
            httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        } else {
            // With no key both labels are cleared, which also keeps any key out of the next
            // request.
            tvCancel.setVisibility(View.GONE);
            tvCancelAll.setVisibility(View.GONE);
            tvSreach.setText("");
            tvHeaderSreach.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取Fragment默认得model
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // 得到加载view
        mRootView = inflater.inflate(R.layout.activity_fragment_house_coopera_new,
                (ViewGroup) getActivity().findViewById(R.id.ll_main), false);

        // Order matters: initData reads the saved filters first, findViewById fills the view
        // fields, then initView wires the listeners and builds the list, which needs those views.
        initData();
        findViewById(mRootView);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The pager can destroy and recreate this fragment's view while the fragment lives on. The
        // reused root would still sit in its old parent, and adding a view that already has a
        // parent throws IllegalStateException, so the old parent is emptied first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mRootView;
    }

    private void initData() {
        initSelect();
        // 页时间
        pageTime = TimeUtils.getNowDateReturnStr();
    }

    /**
     * 数据（区域、板块、价格、更多）
     */
    private void initSelect() {
        // The SF tag matches the prefix of the preference keys onActivityResult writes. Price is
        // read through the room getter, matching the SFRoom keys under which the price choice is
        // saved.
        String keyTag = "SF";
        // 区域
        rang = PopActUtils.getRangValue(getActivity(), keyTag);
        // 板块
        region = PopActUtils.getRegionValue(getActivity(), keyTag);
        // 价格
        price = PopActUtils.getRoomValue(getActivity(), keyTag);
        // 更多
        rooms = PopActUtils.getMoreValue(getActivity(), keyTag);
    }

    /**
     * 常量实例化
     *
     * @param view 视图
     */
    private void findViewById(View view) {
        // 搜索
        edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
        // 搜索
        tvSreach = (TextView) view.findViewById(R.id.tv_find);
        // 取消搜索
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
        // 发布按钮
        tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);
        // 加载类
        xListView = (XSListView) view.findViewById(R.id.list_housing);

        // 固定title,可滑动
        llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
        // 价格
        tvPost2 = (TextView) view.findViewById(R.id.tv_post);
        // 区域
        tvArea2 = (TextView) view.findViewById(R.id.tv_area);
        // 更多
        tvMore2 = (TextView) view.findViewById(R.id.tv_more);

        // 底板
        llBoard = (LinearLayout) view.findViewById(R.id.ll_board);
        // 区域
        llArea = (LinearLayout) view.findViewById(R.id.ll_area);
        // 价格
        llPost = (LinearLayout) view.findViewById(R.id.ll_post);
        // 更多
        llMore = (LinearLayout) view.findViewById(R.id.ll_more);
    }

    /**
     * Labels the floating filter bar from the saved filters and wires the search, cancel, publish
     * and filter clicks. It then calls bindListView, which creates tvCancelAll and tvHeaderSreach;
     * the cancel listener here uses those fields only when clicked.
     */
    private void initView() {
        //设置筛选栏
        PopActUtils.setTVText(getActivity(), "SF", tvArea2, tvPost2, tvMore2);
        if (strHouseName == null || "".equals(strHouseName)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        // 搜索
        tvSreach.setText(strHouseName);

        // 发布按钮
        tvFastPublish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // type is "1" in this class, so the purchase screen is the one reached;
                // IntentActivity still checks login and approval first.
                if ("1".equals(type)) {
                    IntentActivity(ClientFastPurchaseOneActivity.class);
                } else if ("3".equals(type)) {
                    IntentActivity(ClientFastSolicitOneActivity.class);
                }
            }
        });
        // 取消搜索
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared key and both labels are cleared before refreshData because
                // httpClientHousingList takes the key from the label text, not from strkey.
                UPViewPagerActivity.strSearchKeySF = "";//清空搜索关键字
                strHouseName = "";
                tvSreach.setText(strHouseName);
                tvHeaderSreach.setText(tvSreach.getText());// listview头
                refreshData();
                tvCancel.setVisibility(View.GONE);
                tvCancelAll.setVisibility(View.GONE);
            }
        });
        // 热搜词
        edtSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All four search views open the search screen the same way, setting PW_NUM to 200
                // and sending it as the num extra with style cs.
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cs");
                getActivity().startActivity(intent);
            }
        });
        // 热搜词
        tvSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cs");
                getActivity().startActivity(intent);
            }
        });

        // 固定title,可滑动
        llSelect.setOnClickListener(new View.OnClickListener() {

            // A click listener makes the floating bar clickable, so taps on its background are
            // consumed instead of reaching the list beneath.
            @Override
            public void onClick(View v) {
                // 没用
            }
        });
        // 区域
        llArea.setOnClickListener(new MyOnClickListener());
        // 价格
        llPost.setOnClickListener(new MyOnClickListener());
        // 更多
        llMore.setOnClickListener(new MyOnClickListener());

        bindListView();
    }

    /**
     * BindListView
     */
    private void bindListView() {
        // 底板头部
        View header = View.inflate(getActivity(), R.layout.activity_fragment_coop_header_item_new,
                null);
        // 区域
        llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
        // 价格
        llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
        // 更多
        llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);

        // 固定头部
        // 区域
        llHeaderArea.setOnClickListener(new MyOnClickListener());
        // 价格
        llHeaderPost.setOnClickListener(new MyOnClickListener());
        // 更多
        llHeaderMore.setOnClickListener(new MyOnClickListener());

        // 价格
        tvPost = (TextView) header.findViewById(R.id.tv_post);
        // 区域
        tvArea = (TextView) header.findViewById(R.id.tv_area);
        // 更多
        tvMore = (TextView) header.findViewById(R.id.tv_more);

        // 设置固定头部效果
        PopActUtils.setTVText(getActivity(), "SF", tvArea, tvPost, tvMore);

        // Passing false makes the header unselectable, so it takes no item clicks. It still
        // occupies list positions, which is why onItemClick offsets position before indexing
        // mLinkedList.
        xListView.addHeaderView(header, null, false);
        // 搜索
        edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
        // 热搜词
        edtHeaderSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cs");
                getActivity().startActivity(intent);
            }
        });
        // 取消搜索
        tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
        // strHouseName is empty here, so tvCancelAll starts hidden; anewData shows it when a
        // shared key exists.
        if (strHouseName == null || "".equals(strHouseName)) {
            tvCancelAll.setVisibility(View.GONE);
        } else {
            tvCancelAll.setVisibility(View.VISIBLE);
        }
        tvCancelAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same reset as the floating cancel button, done from the header copy. tvSreach
                // copies the now-empty header text so the next request carries no key.
                UPViewPagerActivity.strSearchKeySF = "";
                strHouseName = "";
                tvHeaderSreach.setText(strHouseName);
                tvSreach.setText(tvHeaderSreach.getText().toString().trim());

                refreshData();
                tvCancelAll.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
            }
        });
        // 搜索
        tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
        tvHeaderSreach.setText(strHouseName);
        tvHeaderSreach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PW_NUM = 200;
                Intent intent = new Intent(getActivity(), NHouseSelectNewActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("style", "cs");
                getActivity().startActivity(intent);
            }
        });

        // The adapter is given mLinkedList itself, so changes to that list appear after
        // notifyDataSetChanged.
        mNHouseCooperaAdapter = new NHouseCooperaAdapter(getActivity(), mLinkedList);
        xListView.setAdapter(mNHouseCooperaAdapter);
        xListView.setOnItemClickListener(new MyOnItemClickListener());
        // 设置上下拉刷新
        xListView.setPullLoadEnable(true);
        // Pull gestures on the list call onRefresh and onLoadMore on this fragment.
        xListView.setXListViewListener(this);

        // Shows the floating filter bar while the user scrolls back up and hides it while
        // scrolling down or at the top. scrollFlag limits this to user-driven scrolling.
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 滚动状态改变时调用方法
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 是当屏幕停止滚动时
                        // Idle ends the gesture, so later onScroll calls from layout changes do
                        // not toggle the bar.
                        scrollFlag = false;
                        // 获取最后一个可见view的位置
                        int lastPosition = view.getLastVisiblePosition();
                        // 获取总数
                        int position = view.getCount();
                        // 判断是否是在顶部负值
                        // At the top of the list the header's own filter row is visible, so the
                        // floating copy is hidden.
                        if (view.getFirstVisiblePosition() == 0) {
                            llSelect.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动时
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: with lastVisibleItemPosition 5, scrolling up to first row 4 shows the
                // bar and records 4. Reaching row 1 still shows it (4 > 1), and reaching row 0
                // hides it because the recorded value is then 1.
                if (scrollFlag) {//判断是否在滑动
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        llSelect.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        // 判断是否是顶部
                        if (lastVisibleItemPosition > 1) {
                            llSelect.setVisibility(View.VISIBLE);
                        } else {
                            llSelect.setVisibility(View.GONE);
                        }
                    } else {
                        // Same first row as before, so the stored position is left unchanged.
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
    }

    /**
     * Opens a publish screen only for a logged-in, approved user. The check reads the "USER"
     * preferences rather than any field of this fragment.
     */
    private void IntentActivity(Class<?> cls) {
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("USER",
                getActivity().MODE_PRIVATE);
        // A missing or empty uid sends the user to login. authstatus "2" is the only value that
        // opens the target screen; any other value shows the approval prompt.
        if (mSharedPreferences.getString("uid", "") == null
                || "".equals(mSharedPreferences.getString("uid", ""))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
            startActivity(new Intent(getActivity(), cls));
        } else {
            AlertApproveTips.isApprove(getActivity());
        }
    }

    /**
     * 详细数据网络请求（刷新）
     */
    private void refreshData() {
        // Resets to page 1 with getDataType null, so the callback clears the list and appends rows
        // in response order. pageTime is kept, unlike in onRefresh.
        SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
        page = 1;
        getDataType = null;// 刷新数据
        // When not logged in, both pull gestures are turned off and the current list is only
        // redrawn; no request is sent.
        if (isLogin) {
            xListView.setPullRefreshEnable(true);
            xListView.setPullLoadEnable(true);
            httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        } else {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            mNHouseCooperaAdapter.notifyDataSetChanged();
        }
    }

    /*---------------Activity--Activity跳转值传递--请求值--side(start)--------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker results are matched on resultCode: 0 price, 1 area, 2 more, the same numbers
        // MyOnClickListener uses as request codes. Each case updates the filter field, both label
        // copies and the saved preferences, then reloads page 1.
        if (data != null) {
            // 区域板块
            switch (resultCode) {

                case 0:// 价格
                    if (data != null) {

                        price = data.getExtras().getString("Value");
                        String name = data.getExtras().getString("Name");
                        // "不限" resets both labels to the default title, while the returned value
                        // is still stored and sent.
                        if ("不限".equals(name)) {
                            tvPost.setText("价格");
                            tvPost2.setText("价格");
                        } else {
                            tvPost.setText(name);
                            tvPost2.setText(name);
                        }

                        PreferenceUtils.setPrefString(getActivity(), "SFRoomName", name);
                        PreferenceUtils.setPrefString(getActivity(), "SFRoomValue", price);
                        PreferenceUtils.setPrefString(getActivity(), "SFRoomPosition",
                                data.getExtras().getString("typePosition"));

                        refreshData();
                    }
                    break;
                case 1:// 区域
                    if (data != null) {
                        rang = data.getExtras().getString("Value");
                        region = data.getExtras().getString("Value2");
                        strAreaName = data.getExtras().getString("Name");
                        strBusinessName = data.getExtras().getString("Name2");
                        // Otherwise both names are joined with a space; area X with block Y shows
                        // as "X Y".
                        if ("不限".equals(strAreaName)) {
                            tvArea.setText("区域");
                            tvArea2.setText("区域");
                        } else {
                            tvArea.setText(strAreaName + " " + strBusinessName);
                            tvArea2.setText(strAreaName + " " + strBusinessName);
                        }

                        // Names, values and list positions are saved together under SF keys, the
                        // prefix initSelect reads with on the next creation.
                        PreferenceUtils.setPrefString(getActivity(), "SFRangName",
                                data.getExtras().getString("Name"));
                        PreferenceUtils.setPrefString(getActivity(), "SFRegionName",
                                data.getExtras().getString("Name2"));
                        PreferenceUtils.setPrefString(getActivity(), "SFRangValue",
                                data.getExtras().getString("Value"));
                        PreferenceUtils.setPrefString(getActivity(), "SFRegionValue",
                                data.getExtras().getString("Value2"));
                        PreferenceUtils.setPrefString(getActivity(), "SFRangPosition",
                                data.getExtras().getString("areaPosition"));
                        PreferenceUtils.setPrefString(getActivity(), "SFRegionPosition",
                                data.getExtras().getString("businessPosition"));

                        refreshData();
                    }
                    break;

                case 2:// 更多
                    if (data != null) {
                        strMoreTxt = data.getExtras().getString("Name");
                        rooms = data.getExtras().getString("Value");
                        // "不限", null and empty all reset the label to the default rooms title.
                        if ("不限".equals(strMoreTxt) || strMoreTxt == null || "".equals(strMoreTxt)) {
                            tvMore.setText("居室");
                            tvMore2.setText("居室");
                        } else {
                            tvMore.setText(strMoreTxt);
                            tvMore2.setText(strMoreTxt);
                        }
                        // 保存（）
                        PreferenceUtils.setPrefString(getActivity(), "SFMoreName",
                                data.getExtras().getString("Name"));
                        PreferenceUtils.setPrefString(getActivity(), "SFMoreValue",
                                data.getExtras().getString("Value"));
                        PreferenceUtils.setPrefString(getActivity(), "SFMorePosition",
                                data.getExtras().getString("roomPosition"));

                        refreshData();
                    }
                    break;
            }
            // For request and result code 200, a non-empty Name is shown on both labels and both
            // cancel buttons appear; otherwise the labels are cleared and the buttons hidden. No
            // reload happens in this branch.
            if (requestCode == 200 && data != null) {
                if (resultCode == 200) {
                    if (data.getExtras().getString("Name") != null
                            && !"".equals(data.getExtras().getString("Name"))) {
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

    /*---------------Activity--Activity跳转值传递--请求值--side(end)--------------------*/

    /*-----------------------------网络请求(start)-------------------------------- */
    /**
     * 详细数据网络请求
     */
    public void httpClientHousingList(String strkey, String type, String rang, String region,
                                      String rate, String rooms, String house_type, String way, String leasetype) {
        // The key sent is whatever the floating label shows, falling back to the header label. The
        // strkey argument only counts when tvSreach is null.
        if (tvSreach != null) {
            strkey = tvSreach.getText().toString().trim();
        }
        if (strkey.length() <= 0 && tvHeaderSreach != null) {
            strkey = tvHeaderSreach.getText().toString().trim();
        }
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        // -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in plain
        // ascending order, e.g. "apiname", then "app_key", then "cityid". This sorted map is what
        // HttpParamesEncrypt receives.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameHousing);// api接口
        map.put("timestamp", System.currentTimeMillis() + "");// 时间戳
        map.put("app_key", ConstantsConfig.APP_KEY);// appKey
        map.put("cityid", ZFApplication.getInstance().cityId);// 城市id
        map.put("publicity", tempNum + "");// 公盘属性
        map.put("page", page + "");// 当前页码
        map.put("limit", pageSize + "");// 每页记录数
        map.put("pagetime", pageTime);// 翻页时间(以页第一次获取数据为准)
        // Null or empty filters are left out of the map entirely rather than sent as empty
        // strings.
        if (strkey != null && !"".equals(strkey)) {
            map.put("key", strkey);
        }
        if (type != null && !"".equals(type)) {
            map.put("type", type);// 销售/租赁
        }
        if (rang != null && !"".equals(rang)) {
            map.put("rang", rang);// 区域
        }
        if (region != null && !"".equals(region)) {
            map.put("region", region);// 板块
        }
        if (rate != null && !"".equals(rate)) {
            map.put("rate", rate);
        }
        if (rooms != null && !"".equals(rooms)) {
            map.put("rooms", rooms);
        }
        if (house_type != null && !"".equals(house_type)) {
            map.put("house_type", house_type);//类型
        }
        if (way != null && !"".equals(way)) {
            map.put("way", way);//排序方式
        }
        if (leasetype != null && !"".equals(leasetype)) {
            map.put("leasetype", leasetype);
        }
        // price is read from the field, not from a parameter, so callers cannot override it.
        if (price != null && !"".equals(price)) {
            map.put("price", "" + price);
        }
        RequestParams params = HttpParamesEncrypt.encryptParames(map, getActivity());
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                // Only a failed load-more moves back. If page 3 fails, page returns to 2 and the
                // next pull asks for page 3 again. onRefresh also sets "load", but at page 1
                // nothing changes.
                if ("load".equals(getDataType) && page > 1) {
                    page = page - 1;
                }
                ToastUtils.showLong(getActivity(), ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Text failures are routed into the JSON failure handler, so both paths share HUD
                // dismissal, page rollback and the network toast.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogCatUtils.i("出售房源<web.coop.house.list>", response.toString());
                SimpleHUD.dismiss();
                try {
                    // When issucc is false, the server's msg is shown and the list and page stay
                    // as they were.
                    if (response.getBoolean("issucc")) {
                        // 得到Json
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                .jsonToList(response.getString("items"));
                        // Non-empty items replace or extend the list through arrayListTolinkedList
                        // and keep load-more available.
                        if (tempArrayList.size() > 0) {
                            llBoard.setVisibility(View.GONE);
                            arrayListTolinkedList(tempArrayList);
                            xListView.setPullLoadEnable(true);
                            Log.i("列表", tempArrayList.size() + "");
                        } else {
                            // For an empty result, a pull ("load") reads as the end of the data;
                            // any other load shows the board and a no-results message. Load-more
                            // is disabled in both cases.
                            if ("load".equals(getDataType)) {
                                ToastUtils.showLong(getActivity(), "没有更多的数据");
                                xListView.setPullLoadEnable(false);
                            } else {
                                llBoard.setVisibility(View.VISIBLE);
                                ToastUtils.showLong(getActivity(), "没有您搜索的房源信息");
                                xListView.setPullLoadEnable(false);
                            }

                            // An empty first page still clears the old rows, so a search with no
                            // hits shows an empty list rather than stale results.
                            if (page == 1) {
                                if (mLinkedList.size() > 0) {
                                    mLinkedList.clear();
                                }
                            }
                        }
                        // Runs for empty and non-empty results alike, after the list has been
                        // changed.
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

    /*---------------数据处理------------------------ */

    /**
     * ArrayListTolinkedList
     *
     * @param tempArrayList 缓存数据
     */
    private void arrayListTolinkedList(ArrayList<Map<String, String>> tempArrayList) {
        // Page 1 replaces the whole list and later pages add to it. With getDataType null or
        // "load", each map is appended in response order; page 2 with two rows after nine existing
        // ones puts them at indices 9 and 10.
        if (page == 1) {// 刷新数据
            if (mLinkedList.size() > 0) {
                mLinkedList.clear();
            }
        }

        for (Map<String, String> map : tempArrayList) {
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
     * 详细数据网络请求（下拉刷新）
     */
    @Override
    public void onRefresh() {
        // A new pageTime starts a fresh paging window. Page 1 with "load" makes the callback clear
        // and refill the list, and an empty reply reads as "no more data".
        pageTime = TimeUtils.getNowDateReturnStr();
        page = 1;
        getDataType = "load";// 刷新数据
        httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        // onLoad runs after a fixed one-second delay, whether or not the response has arrived, to
        // stop the pull animations.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();// 刷新数据
            }
        }, 1000);
    }

    /**
     * 详细数据网络请求（加载更多）
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFailure steps it back if the request fails.
        page = page + 1;
        getDataType = "load";// 刷新数据
        httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        // Same fixed-delay stop as onRefresh, here after 3000 ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();// 刷新数据
            }
        }, 3000);
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /*-------------------内部监听---------------*/
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 设置动态区域（比如区域、价格、更多）
            Intent intent = new Intent(getActivity(), NFragmentPopActSecondActivity.class);
            // The header and floating bar use the same ids ll_area, ll_post and ll_more, so one
            // switch serves both copies. PW_NUM becomes both the request code and the btnID extra:
            // 1 for area, 0 for price, 2 for more.
            intent.putExtra("type", type + "");
            intent.putExtra("TypeAct", 1);
            switch (v.getId()) {
                case R.id.ll_area:
                    PW_NUM = 1;
                    intent.putExtra("btnID", PW_NUM);// 自定义值判断区域板块
                    startActivityForResult(intent, PW_NUM);
                    break;
                case R.id.ll_post:// 价格
                    PW_NUM = 0;
                    intent.putExtra("btnID", PW_NUM);// 自定义值判断区域板块
                    startActivityForResult(intent, PW_NUM);
                    break;
                case R.id.ll_more:// 更多
                    PW_NUM = 2;
                    // Only the "more" picker receives the HouseType extra.
                    intent.putExtra("HouseType", "House");
                    intent.putExtra("btnID", PW_NUM);// 自定义值判断区域板块
                    startActivityForResult(intent, PW_NUM);
                    break;
            }
        }

    }

    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * @param position 下标
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Log.i("房源item点击::", "ListClick>>" + position);
                if (mLinkedList != null) {
                    // Position 2 maps to the first map in mLinkedList, so position 5 reads index
                    // 3. A lower position gives a negative index, and the
                    // IndexOutOfBoundsException is caught below.
                    ZFApplication.getInstance().houseId = mLinkedList.get(position - 2).get(
                            "Yj_Coop_HouseID").toString();// 房源ID(Yj_Coop_HouseID)
                    Bundle mBundle = new Bundle();
                    // The listing id travels through the application object, not the intent; the
                    // bundle carries only HOUSEHALL "6".
                    mBundle.putString("HOUSEHALL", "6");
                    Intent intent = new Intent(getActivity(), NHousingHallDetailsActivity.class);
                    intent.putExtras(mBundle);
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
