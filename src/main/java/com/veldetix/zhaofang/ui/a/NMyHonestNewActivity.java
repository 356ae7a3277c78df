/*
 * Shows the signed-in agent's own integrity record: a profile header, three scores compared with
 * averages fetched for the city id, deduction counts, a star level, and three paged lists of
 * cooperating houses, cooperating clients and evaluations in a three-page ViewPager. onCreate
 * sends the agent detail request, then builds the pages and opens the evaluation page; the detail
 * response binds the profile and scores and then requests the averages, whose response colours
 * each score against its average. Each list keeps its own page counter and backing LinkedList,
 * while tabType names the tab that refresh, load-more and the row-storing helper act on, and
 * xListView points at the list view bound last. Parameters go into a key-sorted TreeMap, are
 * encrypted by HttpParamesEncrypt and posted with AsyncHttpClient, so each response handler runs
 * after the code that sent it has returned.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.commom.zfw.ChatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.NClientCooperaAdapter;
import com.veldetix.zhaofang.ui.adapter.NHonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的诚信档案
 * 
 */
public class NMyHonestNewActivity extends BaseActivity implements XSListView.IXListViewListener, View.OnClickListener, ListItemClickHelp {
	/**
	 * Parsed from the detail response's "stat" object and read only by calcData; being static, it
	 * outlives this activity instance and is shared by any other instance.
	 */
	private static Map<String, String> statis;
	/**
	 * Screen width and height in pixels, measured in initData; public and static, so they hold the
	 * size measured last for any reader.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;
	/**
	 * Score values and their above/below/level labels in the evaluation header; these and the
	 * other header fields stay null until initListView(2) looks them up in the header view.
	 */
	private TextView txtHonestyNum, txtHonestyState, txtZealNum, tvZealState, txtMajorNum, tvExpertiseState;
	/**
	 * Header inflated once for the evaluation list; non-null means it is already attached, so it
	 * is never added a second time.
	 */
	private View header;
	private TextView tvHonesty, tvZeal, tvExpertise;
	private TextView tvDisputes, tvFalse, tvMalicious, tvCoophour, tvCoopclient, tvIntegral;
	private TextView tvTitle;// 标题--我的诚信档案
	private SharedPreferences mSharedPreferences;

	/**
	 * Tab labels; setImageBackground restyles them and records the chosen tab in tabType.
	 */
	private TextView txt_bq_hous, txt_bq_client, txt_bq_evaluate; // 切换按钮
	private ViewPager myViewPager; // 滑动控件
	private MyPagerAdapter myPagerAdapter; // PagerAdapter

	/**
	 * Page views in pager order, so indexes 0, 1 and 2 match the tab positions used by
	 * setListView, initListView and setImageBackground.
	 */
	private List<View> listViews; // Tab页面列表
	/** 页面布局 **/
	private View layoutHous, layoutClient, layoutEvaluate;

	/**
	 * Each adapter is recreated on every initListView call for its tab but always wraps the same
	 * backing list below, so stored rows survive tab switches.
	 */
	private NHouseCooperaAdapter houseAdapter; // 自定义适配器--房源
	private NClientCooperaAdapter clientAdapter; // 自定义适配器--客源
	private NHonestArchivesAdapter evaluationAdapter; // 自定义适配器--评价

	/**
	 * The list view of whichever tab initListView bound last; onLoad and every response handler
	 * toggle pull-load on this view, whichever tab the response answers.
	 */
	private XSListView xListView;
	private XSListView xListHous;
	private XSListView xListClient;
	private XSListView xListEvaluate;
	private LayoutInflater mInflater;

	private TextView tvUserName, tvCompanyName, tvAddressName; // 姓名，公司，门店
	private TextView tvSuccessCoop, tvCoopingName; // 已成功合作数 合作中数
	private ImageView ivHeadImage, ivCertification; // 头像，是否认证
	/**
	 * Five star views, looked up in the header by initListView(2) and handed to ShowISLevel with
	 * the integral level.
	 */
	private ImageView[] imageViews = new ImageView[5];

	private LinearLayout ll_data_1, ll_data_2, ll_data_5;

	// 初始化数据
	private LinkedList<Map<String, String>> listHouseData = new LinkedList<Map<String, String>>();
	/**
	 * Backing rows for the three tabs; arrayListTolinkedList is the only code that adds to or
	 * clears them, and the lists are never reassigned.
	 */
	private LinkedList<Map<String, String>> listClientData = new LinkedList<Map<String, String>>();
	private LinkedList<Map<String, String>> listEvaluationData = new LinkedList<Map<String, String>>();

	/** API名 **/
	private String honestDataApi = "web.agent.detail"; // 经纪人的诚信档案数据-Api
	/**
	 * The detail and average requests go to APP_COMMON_API; the evaluation, house and client lists
	 * go to APP_CITY_API.
	 */
	private String listEvaluateApi = "web.agent.comments"; // 经纪人评价列表-Api
	private String commAvgApi = "comm.count"; // 全局平均值-Api
	private String apiNameHousing = "web.coop.house.listbyuid"; // 经纪人合作房源列表-Api
	private String apiNameClienting = "web.coop.client.listbyuid"; // 经纪人合作客源列表-Api

	/**
	 * Null until the first refresh or load-more; arrayListTolinkedList appends rows on null or
	 * "load", puts them in front on "refresh", and adds nothing for any other value.
	 */
	private String getDataType; // 获取数据标识

	// 默认分页
	private int pageHous = 1;
	/**
	 * Nine rows per request; the house and client handlers keep load-more on only when a response
	 * brings more than eight rows, that is at least a full page. Page counters start at 1 and are
	 * stepped back on a failed load-more, never below 1.
	 */
	private int pageSizeHous = 9;
	private int pageClient = 1;
	private int pageSizeClient = 9;
	private int pageEvaluate = 1;
	private int pageSizeEvaluate = 9;

	/**
	 * Starts at HOUS, but initView switches it to EVALUATE through setListView(2) and
	 * setImageBackground(2) before any response can arrive.
	 */
	private String tabType = "HOUS"; // 默认列表标识（HOUS房源）
	/**
	 * Agent mobile from the detail response; the chat click opens chat only when this is
	 * non-empty.
	 */
	private String strPhone = ""; // 电话号码

	/**
	 * Averages and minimums are copied from mapHZE by bindHZE; the three own scores are set by the
	 * detail response, which also sends getAvgValue, so they are filled before the averages are
	 * compared.
	 */
	private String avgHonesty = "";
	private String avgZeal = "";
	private String avgExpertise = "";
	private String minHonesty = "";
	private String minZeal = "";
	private String minExpertise = "";
	private String enthusiasm = "";// 热情
	private String professionalQuality = "";
	private String sincere = "";// 诚信

	/**
	 * Whole detail response as a map, read for the deduction counts; it is assigned right before
	 * myItemData in the detail handler, so code that checks only mapHonest still reads myItemData.
	 */
	private Map<String, String> mapHonest;
	private Map<String, String> myItemData; // 诚信详情
	private Map<String, String> mapHZE; // 全局平均值
	/**
	 * The item's "statistics" object; missing or empty counts in it are read as 0.
	 */
	private Map<String, String> statisticsMap; // 交易成绩统计

	/**
	 * Scores pass through nf and then dfTwo, e.g. "4.123" becomes "4.13" and "4.5" becomes "4.50";
	 * nf uses Locale.US so its output keeps a dot that Double.parseDouble can read, and it gets
	 * its two-digit, round-up settings only in the detail response handler.
	 */
	private DecimalFormat dfTwo = new DecimalFormat("0.00");
	private NumberFormat nf = NumberFormat.getInstance(Locale.US);

	/**
	 * initData sends the detail request before any view is looked up; this works because its
	 * response handler runs only after onCreate returns, by which time findViewById and initView
	 * have assigned every view it writes to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestnew_header2_n);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	/**
	 * Shows a loading HUD that a later response closes, opens the USER preferences that hold uid,
	 * code, myid and phone, records the screen size and starts the detail request.
	 */
	private void initData() {
		SimpleHUD.showLoadingMessage(NMyHonestNewActivity.this, "请稍后...", true);

		mSharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);

		// 獲得當前屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		// 获取经济人详情
		httpClienthonestList();
	}

	/**
	 * Looks up the title, tab labels and profile views in the activity layout; the list and header
	 * views live in the inflated pages and are found in initListView.
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// 切换按钮
		txt_bq_hous = (TextView) findViewById(R.id.txt_bq_hous);// 房源
		txt_bq_client = (TextView) findViewById(R.id.txt_bq_client);// 客源
		txt_bq_evaluate = (TextView) findViewById(R.id.txt_bq_evaluate);// 评价
		// 头像，是否认证
		ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
		ivCertification = (ImageView) findViewById(R.id.iv_certificate_image);
		// 经纪人顶部信息
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvAddressName = (TextView) findViewById(R.id.tv_address_name);
		// 已成功合作数 合作中数
		tvSuccessCoop = (TextView) findViewById(R.id.tv_success_coop);
		tvCoopingName = (TextView) findViewById(R.id.tv_cooping_name);
	}

	/**
	 * The pages must exist before setListView(2), since initListView reads them from listViews;
	 * setListView(2) also creates the header views that bindData and bindHZE write to.
	 */
	@Override
	protected void initView() {
		tvTitle.setText("我的诚信档案");
		initViewAdapter();
		initViewPager();

		setListView(2); // 加载--评价Tab列表
		// Moving the pager also runs the page-change listener, which calls setListView for the new
		// position.
		myViewPager.setCurrentItem(2); // 滑动--评价Tab

		// 切换按钮监听
		txt_bq_hous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setImageBackground(0);
				myViewPager.setCurrentItem(0);
			}
		});
		// Each tab label styles itself first and then moves the pager; the page-change listener
		// then binds and, if needed, loads that tab's list.
		txt_bq_client.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setImageBackground(1);
				myViewPager.setCurrentItem(1);
			}
		});
		txt_bq_evaluate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setImageBackground(2);
				myViewPager.setCurrentItem(2);
			}
		});
	}

	/**
	 * Inflates one page per tab; each page holds its own list view and an empty-data hint
	 * (ll_data_1, ll_data_2, ll_data_5) that a response hides once rows arrive.
	 */
	private void initViewAdapter() {
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();

		layoutHous = mInflater.inflate(R.layout.activity_a_message_list, null);
		layoutClient = mInflater.inflate(R.layout.activity_a_message_list1, null);
		layoutEvaluate = mInflater.inflate(R.layout.activity_a_message_list2, null);

		ll_data_1 = (LinearLayout) layoutHous.findViewById(R.id.ll_data_1);
		ll_data_2 = (LinearLayout) layoutClient.findViewById(R.id.ll_data_2);
		ll_data_5 = (LinearLayout) layoutEvaluate.findViewById(R.id.ll_data_5);

		listViews.add(layoutHous);
		listViews.add(layoutClient);
		listViews.add(layoutEvaluate);
		myPagerAdapter = new MyPagerAdapter(listViews);
	}

	/**
	 * Page selection, whether by swipe or by setCurrentItem, goes through setListView, so the list
	 * of a page is bound when that page is shown.
	 */
	private void initViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.vp_change_function);
		myViewPager.setAdapter(myPagerAdapter);
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				setListView(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Only the house and client lists get row click listeners, which open house or client details;
	 * the evaluation list gets none here.
	 */
	private void setListView(int i) {
		switch (i) {
		case 0:
			initListView(0); // 房源Tab列表
			setImageBackground(0);
			xListView.setOnItemClickListener(new MyHOnItemClickListener());
			break;
		case 1:
			initListView(1); // 客源Tab列表
			setImageBackground(1);
			xListView.setOnItemClickListener(new MyCOnItemClickListener());
			break;
		case 2:
			initListView(2); // 评价Tab列表
			setImageBackground(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Each call finds the page's list view, fetches the first page only while the backing list is
	 * empty, binds a new adapter over the existing rows and makes that list the current xListView.
	 */
	private void initListView(int i) {
		switch (i) {
		case 0: // 房源列表
			xListHous = (XSListView) listViews.get(i).findViewById(R.id.list_all);
			// An empty list means no rows have been stored yet, so the first page is requested;
			// otherwise the stored rows are shown without a new request.
			if (listHouseData.size() <= 0) {
				SimpleHUD.showLoadingMessage(NMyHonestNewActivity.this, "请稍后…", true);
				getDataHouse();
			}
			houseAdapter = new NHouseCooperaAdapter(NMyHonestNewActivity.this, listHouseData);
			xListHous.setAdapter(houseAdapter);
			xListHous.setPullLoadEnable(true); // 允许加载
			xListHous.setXListViewListener(this);
			xListView = xListHous;
			break;
		case 1: // 客源列表
			xListClient = (XSListView) listViews.get(i).findViewById(R.id.list_coop);
			if (listClientData.size() <= 0) {
				SimpleHUD.showLoadingMessage(NMyHonestNewActivity.this, "请稍后…", true);
				getDataClient();
			}
			clientAdapter = new NClientCooperaAdapter(NMyHonestNewActivity.this, listClientData);
			xListClient.setAdapter(clientAdapter);
			xListClient.setPullLoadEnable(true); // 允许加载
			xListClient.setXListViewListener(this);
			xListView = xListClient;
			break;
		case 2: // 评价列表
			xListEvaluate = (XSListView) listViews.get(i).findViewById(R.id.list_trade);
			if (listEvaluationData.size() <= 0) {
				SimpleHUD.showLoadingMessage(NMyHonestNewActivity.this, "请稍后…", true);
				getDataEvaluation();
			}

			// 评价列表的头部布局，只添加一次
			if (header == null) {
				// The header is added as not selectable, so the list view does not treat it as a
				// clickable row.
				header = View.inflate(NMyHonestNewActivity.this, R.layout.activity_honest_subview, null);

				xListEvaluate.addHeaderView(header, null, false);
			}

			// 五角星图片
			imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
			// Views are looked up again on each call; because the same header is reused they
			// resolve to the same objects as before.
			imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
			imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
			imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
			imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);

			// 总积分以及诚信，热情，专业的标题和数值
			tvIntegral = (TextView) header.findViewById(R.id.tv_integral);

			txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num);
			txtHonestyState = (TextView) header.findViewById(R.id.txt_honesty_state);
			tvHonesty = (TextView) header.findViewById(R.id.tv_honesty);

			txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);
			tvZealState = (TextView) header.findViewById(R.id.tv_zeal_state);
			tvZeal = (TextView) header.findViewById(R.id.tv_zeal);

			txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);
			tvExpertiseState = (TextView) header.findViewById(R.id.tv_expertise_state);
			tvExpertise = (TextView) header.findViewById(R.id.tv_expertise);

			// 被扣分的标题和数字
			tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);
			tvFalse = (TextView) header.findViewById(R.id.tv_false_point);
			tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
			tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);
			tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);

			// 获取诚信档案详情时 绑定数据
			if (mapHonest != null) {
				// Deduction counts are shown with a leading minus, e.g. a "cooperate" value of 2
				// shows as "-2".
				tvDisputes.setText("-" + mapHonest.get("cooperate"));
				tvFalse.setText("-" + mapHonest.get("shambargain"));
				tvCoopclient.setText("-" + mapHonest.get("shamclient"));
				tvCoophour.setText("-" + mapHonest.get("shamhouse"));
				tvMalicious.setText("-" + mapHonest.get("maliciouscompetition"));
				// Same binding as bindData, but with data from an earlier detail response, so the
				// header is filled at once when the tab is shown again.
				txtZealNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
				txtMajorNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));
				txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));
			}
			if (myItemData != null) {
				// 总积分
				tvIntegral.setText(myItemData.get("Integral"));
				// The star level stays 0 when Integral is missing or not a whole number, since
				// Long.parseLong throws NumberFormatException both for null and for text like
				// "12.5".
				String levelString = "0";
				Long level = 0L;
				try {
					levelString = myItemData.get("Integral");
					level = Long.parseLong(levelString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// ShowISLevel receives the five star image views and the parsed level; getLevel
				// updates those views.
				ShowISLevel starLevel = new ShowISLevel(imageViews, level);
				starLevel.getLevel(); // 显示星星等级
			}
			// 绑定环周市场平均值
			bindHZE();

			// 重新获取经纪人详情
			httpClienthonestList();

			// The detail request above is sent again each time this tab is bound, so its response
			// refreshes the header and averages. The adapter is created here, after
			// getDataEvaluation was sent, which works because that response is handled only after
			// this method returns.
			evaluationAdapter = new NHonestArchivesAdapter(NMyHonestNewActivity.this, listEvaluationData, this);
			xListEvaluate.setAdapter(evaluationAdapter);
			xListEvaluate.setPullLoadEnable(true); // 允许加载
			xListEvaluate.setXListViewListener(this);
			xListView = xListEvaluate;
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the detail response into the evaluation header; it relies on initListView(2) having
	 * found the header views, which initView does before any response can arrive, and then redoes
	 * the comparison through bindHZE.
	 */
	private void bindData() {
		if (mapHonest != null) {

			tvDisputes.setText("-" + mapHonest.get("cooperate"));
			tvFalse.setText("-" + mapHonest.get("shambargain"));
			tvCoopclient.setText("-" + mapHonest.get("shamclient"));
			tvCoophour.setText("-" + mapHonest.get("shamhouse"));
			tvMalicious.setText("-" + mapHonest.get("maliciouscompetition"));
			txtZealNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
			txtMajorNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));
			txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));
		}
		// Integral is shown as text even when it does not parse; only the star level falls back to
		// 0.
		if (myItemData != null) {
			tvIntegral.setText(myItemData.get("Integral"));
			String levelString = "0";
			Long level = 0L;
			try {
				levelString = myItemData.get("Integral");
				level = Long.parseLong(levelString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ShowISLevel starLevel = new ShowISLevel(imageViews, level);
			starLevel.getLevel(); // 显示星星等级
		}
		// 绑定环周市场平均值
		bindHZE();

	}

	/**
	 * The tabType set here decides which list onRefresh and onLoadMore work on. A response points it
	 * at its own tab only while its rows are stored.
	 */
	private void setImageBackground(int position) {
		// A position other than 0, 1 or 2 changes neither tabType nor any style.
		switch (position) {
		case 0: // 房源
			tabType = "HOUS";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_hous.setBackgroundResource(R.drawable.tab_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);
			break;
		case 1: // 客源
			tabType = "CLIENT";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);
			break;
		case 2: // 评价
			tabType = "EVALUATE";
			txt_bq_hous.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_press);
			break;
		}
	}

	/**
	 * Resets only the current tab's page to 1; arrayListTolinkedList clears the list when page 1
	 * arrives, so a refresh replaces the rows instead of adding to them.
	 */
	@Override
	public void onRefresh() {
		if ("HOUS".equals(tabType)) {
			pageHous = 1;
			getDataHouse();
		} else if ("CLIENT".equals(tabType)) {
			pageClient = 1;
			getDataClient();
		} else if ("EVALUATE".equals(tabType)) {
			pageEvaluate = 1;
			getDataEvaluation();
		}
		// Set after the request is sent but still in time, because the row-storing code reads it
		// only when the response arrives; with "load" the new first page is appended to the
		// just-cleared list in server order.
		getDataType = "load";
		// Refresh indicators stop on a fixed one-second timer, not when the response arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 1000);

	}

	/**
	 * Advances the current tab's page and requests it; if the request fails or the server answers
	 * issucc false, the handler steps the page back, so the next load-more asks for the same page.
	 * For example, a failed move from page 1 to 2 leaves pageHous at 1.
	 */
	@Override
	public void onLoadMore() {
		if ("HOUS".equals(tabType)) {
			pageHous += 1;
			getDataType = "load";
			getDataHouse();
		} else if ("CLIENT".equals(tabType)) {
			pageClient += 1;
			getDataType = "load";
			getDataClient();
		} else if ("EVALUATE".equals(tabType)) {
			pageEvaluate += 1;
			getDataType = "load";
			getDataEvaluation();
		}
		// Load-more indicators stop after three seconds whatever the response.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both indicators on the list bound last by initListView, which need not be the list
	 * whose request just ran.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * Success rate in percent from the stat counts: successes sum the four Successful and
	 * ParticSuccessful counts, and the total adds the four Ongoing and Involved counts. For
	 * example successes 1+0+2+1 = 4 with 2+1+0+1 = 4 more gives 4/8 = 0.5, formatted as "50.00"
	 * and returned as 50.0. All eight keys must hold integers, or Integer.parseInt throws.
	 */
	private float calcData() {
		int successNum = Integer.parseInt(statis.get("Successful_Housing")) + Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist")) + Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		int countNum = Integer.parseInt(statis.get("Successful_Housing")) + Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist")) + Integer.parseInt(statis.get("ParticSuccessful_Tourist"))
				+ Integer.parseInt(statis.get("Ongoing_Housing")) + Integer.parseInt(statis.get("Involved_Housing"))
				+ Integer.parseInt(statis.get("Ongoing_Tourist")) + Integer.parseInt(statis.get("Involved_Tourist"));

		LogCatUtils.i("<---N--->", successNum + "");
		LogCatUtils.i("<---NN--->", countNum + "");
		// The cast to float comes before the division, so 3 of 9 gives 0.333... instead of the
		// integer result 0.
		float num = (float) successNum / countNum;
		LogCatUtils.i("<---NNN--->", num + "");
		// Locale.US forces a dot so Float.parseFloat can read the text; "#.00" keeps two decimals,
		// e.g. 33.333 becomes "33.33".
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(num * 100));
	}

	/**
	 *
	 * Function: 经纪人详情
	 * **/
	public void httpClienthonestList() {
		// A new client per request still shares cookies through the persistent cookie store, so
		// cookies saved by earlier requests are sent too.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NMyHonestNewActivity.this);

		// The comparator negates obj2.compareTo(obj1), which orders like obj1.compareTo(obj2):
		// keys come out ascending, here apiname, app_key, cityid, code, getnew, id, timestamp,
		// uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1); // 升序
			}
		});

		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Without a stored uid the request is not sent; the loading HUD is closed and the profile
		// stays empty.
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
			SimpleHUD.dismiss();
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// Both ukey and code carry the stored "code" preference; id is the agent's own "myid",
			// and getnew is always "1".
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("id", mSharedPreferences.getString("myid", ""));
			map.put("getnew", "1");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, NMyHonestNewActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@SuppressLint("NewApi")
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("经纪人详情<web.agent.detail>", response + "");
					try {
						// A missing issucc or item makes the JSON getter throw JSONException,
						// which is only logged, leaving the screen as it was.
						if (response.getBoolean("issucc")) {

							// Deduction counts are top-level keys of the response while profile
							// fields sit under "item"; "statistics" is a JSON string inside item
							// and is parsed a second time.
							mapHonest = ParseJsonUtils.jsonToMap(response.toString());
							myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
							statisticsMap = ParseJsonUtils.jsonToMap(myItemData.get("statistics"));
							// The three scores must be present, since toString on a missing value
							// throws; they are kept as strings for bindHZE.
							enthusiasm = myItemData.get("Enthusiasm").toString();
							professionalQuality = myItemData.get("Professional_Quality").toString();
							sincere = myItemData.get("Sincere").toString();
							// nf gets its settings here, before bindData uses it, so scores round
							// up to two decimals from the first bind on.
							nf.setMaximumFractionDigits(2);
							nf.setRoundingMode(RoundingMode.UP);

							// 绑定数据
							FinalBitmap.create(NMyHonestNewActivity.this).display(ivHeadImage, myItemData.get("Image"), ivHeadImage.getWidth(),
									ivHeadImage.getHeight(), null, null);
							// Mobile is kept for the chat click; name, company and store fill the
							// profile header.
							strPhone = myItemData.get("Mobile");
							tvUserName.setText(myItemData.get("Name"));
							tvCompanyName.setText(myItemData.get("Enterprise"));
							tvAddressName.setText(myItemData.get("Store"));

							// Each count defaults to 0 when missing or empty. For example
							// Involved_Housing "3" with Involved_Tourist absent puts 3 in
							// tvSuccessCoop, and Ongoing_Housing "1" plus Ongoing_Tourist "2" puts
							// 3 in tvCoopingName.
							int invoHouse = 0;
							if (statisticsMap.get("Involved_Housing") != null && !"".equals(statisticsMap.get("Involved_Housing"))) {
								invoHouse = Integer.parseInt(statisticsMap.get("Involved_Housing"));
							}
							int invoTour = 0;
							if (statisticsMap.get("Involved_Tourist") != null && !"".equals(statisticsMap.get("Involved_Tourist"))) {
								invoTour = Integer.parseInt(statisticsMap.get("Involved_Tourist"));
							}

							int ongoHouse = 0;
							if (statisticsMap.get("Ongoing_Housing") != null && !"".equals(statisticsMap.get("Ongoing_Housing"))) {
								ongoHouse = Integer.parseInt(statisticsMap.get("Ongoing_Housing"));
							}
							int ongoTour = 0;
							if (statisticsMap.get("Ongoing_Tourist") != null && !"".equals(statisticsMap.get("Ongoing_Tourist"))) {
								ongoTour = Integer.parseInt(statisticsMap.get("Ongoing_Tourist"));
							}
							tvSuccessCoop.setText((invoHouse + invoTour) + "");
							tvCoopingName.setText((ongoHouse + ongoTour) + "");
							// Only Auth_Status "2" shows the certified badge; any other value, a
							// missing one included, shows the uncertified badge.
							if ("2".equals(myItemData.get("Auth_Status"))) {
								ivCertification.setBackgroundResource(R.drawable.b_certification);
							} else {
								ivCertification.setBackgroundResource(R.drawable.b_uncertification);
							}

							// stat is parsed in its own try, so a missing or malformed value
							// leaves statis as it was without skipping the binding and the average
							// request below.
							try {
								statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Order matters: bindData fills the header with the new scores, then
							// getAvgValue fetches averages whose response is compared against the
							// scores stored above.
							bindData();
							getAvgValue();
						} else {
							showToast(response.get("msg").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/******************************************* 获取评价列表 ***********************************************/
	/** function:获取评价列表 **/
	public void getDataEvaluation() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NMyHonestNewActivity.this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1); // 升序
			}
		});
		// Unlike the house and client requests, this one sends no uid check or user key; it asks
		// for evaluations of the stored myid with type "0", page pageEvaluate and limit
		// pageSizeEvaluate.
		map.put("apiname", listEvaluateApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("id", mSharedPreferences.getString("myid", ""));
		map.put("type", "0");
		map.put("page", pageEvaluate + "");
		map.put("limit", pageSizeEvaluate + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, NMyHonestNewActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
				// Steps back the page raised by onLoadMore so the next attempt retries it; page 1
				// is left alone, e.g. 3 becomes 2 but 1 stays 1.
				if(pageEvaluate>1){
					pageEvaluate--;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("评价列表<web.agent.comments>", response + "");
				// Closes the HUD shown by initData or initListView for any success response,
				// whatever its content.
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// The target list and the empty hint are those of the request this
						// response answers, not of the tab current when it arrives.
						if (tempArrayList.size() > 0) {
							// tabType is switched for the duration of the store so that the hint
							// check and arrayListTolinkedList act on the evaluation list, then
							// restored so the visible tab keeps driving refresh and load-more.
							String curTab = tabType;
							tabType = "EVALUATE";
							// 隐藏空的提示框
							if ("HOUS".equals(tabType)) {
								ll_data_1.setVisibility(View.GONE);
							} else if ("CLIENT".equals(tabType)) {
								ll_data_2.setVisibility(View.GONE);
							} else if ("EVALUATE".equals(tabType)) {
								ll_data_5.setVisibility(View.GONE);
							}
							// 调用数据加入方法
							arrayListTolinkedList(tempArrayList);
							tabType = curTab;
							// Any non-empty evaluation page keeps load-more on, even a short one,
							// unlike the house and client handlers that need more than eight rows.
							xListView.setPullLoadEnable(true);
							LogCatUtils.i("列表", tempArrayList.size() + "");
						} else {
							// Messages about missing rows appear only while the evaluation tab is
							// current: with rows already stored the text says there are no more,
							// otherwise that there are none.
							if ("EVALUATE".equals(tabType)) {
								if (listEvaluationData.size() > 0) {
									showToast("没有更多的数据");
								} else {
									showToast("没有数据");
								}
							}
							xListView.setPullLoadEnable(false);
						}
						// evaluationAdapter exists by now, because initListView(2) creates it
						// right after sending the first request and this response is handled
						// later.
						evaluationAdapter.notifyDataSetChanged();
					} else {
						showToast(response.get("msg").toString());
						// An issucc of false is handled like a failed request for paging, so the
						// page is stepped back here too.
						if(pageEvaluate>1){
							pageEvaluate--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/****************** Function: 获取全局平均值值 *************************/
	protected void getAvgValue() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NMyHonestNewActivity.this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1); // 升序
			}
		});

		// Only apiname, timestamp, app_key and cityid are sent; no user fields go with this
		// request.
		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		RequestParams params = HttpParamesEncrypt.encryptParames(map, NMyHonestNewActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("全局平均值<comm.count>", response + "");
				try {
					if (response.getBoolean("issucc")) {
						// The whole response becomes mapHZE, so the avg_ and min_ values are
						// top-level keys.
						mapHZE = ParseJsonUtils.jsonToMap(response.toString());
						// The null check covers a response that arrives before any evaluation
						// adapter has been created.
						if (evaluationAdapter != null) {
							evaluationAdapter.notifyDataSetChanged();
						}
						// 绑定环周市场平均值
						bindHZE();
					} else {
						showToast(response.get("msg").toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 绑定环周市场平均值
	private void bindHZE() {
		// Until averages have arrived this only refreshes the adapter, so calls from initListView
		// and bindData before getAvgValue succeeds leave the comparison labels as they are.
		if (mapHZE != null) {

			// 环周市场平均值
			avgHonesty = mapHZE.get("avg_honesty").toString();
			// All six keys must be present, since toString is called on each value; they and the
			// three own scores must also parse as doubles for the percentages below.
			avgZeal = mapHZE.get("avg_zeal").toString();
			avgExpertise = mapHZE.get("avg_expertise").toString();

			minHonesty = mapHZE.get("min_honesty").toString();
			minZeal = mapHZE.get("min_zeal").toString();
			minExpertise = mapHZE.get("min_expertise").toString();

			// 诚信、热情、专业--前端显示
			String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);
			// calcScore returns an arrow string: "↑" shows 高于 in colour day, "↓" shows 低于 in
			// colour xy and "=" shows 持平 in colour dengy; any other result leaves the label and
			// colours unchanged.
			if ("↑".equals(strCX)) {
				txtHonestyState.setText("高于");
				txtHonestyState.setTextColor(getResources().getColor(R.color.day));
				tvHonesty.setTextColor(getResources().getColor(R.color.day));
				txtHonestyNum.setTextColor(getResources().getColor(R.color.day));
			} else if ("↓".equals(strCX)) {
				txtHonestyState.setText("低于");
				txtHonestyState.setTextColor(getResources().getColor(R.color.xy));
				tvHonesty.setTextColor(getResources().getColor(R.color.xy));
				txtHonestyNum.setTextColor(getResources().getColor(R.color.xy));
			} else if ("=".equals(strCX)) {
				txtHonestyState.setText("持平");
				txtHonestyState.setTextColor(getResources().getColor(R.color.dengy));
				tvHonesty.setTextColor(getResources().getColor(R.color.dengy));
				txtHonestyNum.setTextColor(getResources().getColor(R.color.dengy));
			}

			// Zeal compares enthusiasm with avg_zeal and min_zeal, and expertise below compares
			// professionalQuality with avg_expertise and min_expertise, using the same arrow
			// mapping.
			String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal, minZeal);
			if ("↑".equals(strRQ)) {
				tvZealState.setText("高于");
				tvZealState.setTextColor(getResources().getColor(R.color.day));
				tvZeal.setTextColor(getResources().getColor(R.color.day));
				txtZealNum.setTextColor(getResources().getColor(R.color.day));
			} else if ("↓".equals(strRQ)) {
				tvZealState.setText("低于");
				tvZealState.setTextColor(getResources().getColor(R.color.xy));
				tvZeal.setTextColor(getResources().getColor(R.color.xy));
				txtZealNum.setTextColor(getResources().getColor(R.color.xy));
			} else if ("=".equals(strRQ)) {
				tvZealState.setText("持平");
				tvZealState.setTextColor(getResources().getColor(R.color.dengy));
				tvZeal.setTextColor(getResources().getColor(R.color.dengy));
				txtZealNum.setTextColor(getResources().getColor(R.color.dengy));
			}

			String strZY = ScoreCalcUtils.calcScore(professionalQuality, avgExpertise, minExpertise);
			if ("↑".equals(strZY)) {
				tvExpertiseState.setText("高于");
				tvExpertiseState.setTextColor(getResources().getColor(R.color.day));
				tvExpertise.setTextColor(getResources().getColor(R.color.day));
				txtMajorNum.setTextColor(getResources().getColor(R.color.day));
			} else if ("↓".equals(strZY)) {
				tvExpertiseState.setText("低于");
				tvExpertiseState.setTextColor(getResources().getColor(R.color.xy));
				tvExpertise.setTextColor(getResources().getColor(R.color.xy));
				txtMajorNum.setTextColor(getResources().getColor(R.color.xy));
			} else if ("=".equals(strZY)) {
				tvExpertiseState.setText("持平");
				tvExpertiseState.setTextColor(getResources().getColor(R.color.dengy));
				tvExpertise.setTextColor(getResources().getColor(R.color.dengy));
				txtMajorNum.setTextColor(getResources().getColor(R.color.dengy));
			}

			// 百分比
			tvHonesty.setText(bFSJS(Double.parseDouble(avgHonesty) - Double.parseDouble(sincere), Double.parseDouble(avgHonesty) - Double.parseDouble(minHonesty))); // 诚信

			// Each percentage is the score's distance from the average divided by the average's
			// distance from the minimum, sign dropped. For honesty with avg 4.5, min 3.0 and own
			// 4.8: (4.5 - 4.8) / (4.5 - 3.0) = -0.2, shown as "20.00%"; own 4.2 gives 0.2 and the
			// same text, so only the state label carries the direction.
			tvExpertise.setText(bFSJS(Double.parseDouble(avgExpertise) - Double.parseDouble(professionalQuality),
					Double.parseDouble(avgExpertise) - Double.parseDouble(minExpertise))); // 专业

			tvZeal.setText(bFSJS(Double.parseDouble(avgZeal) - Double.parseDouble(enthusiasm), Double.parseDouble(avgZeal)
					- Double.parseDouble(minZeal)));

		}
		if (evaluationAdapter != null) {
			evaluationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the absolute ratio as a percent with two decimals and a trailing "%"; a zero
	 * denominator gives "0.00%" without dividing.
	 */
	@SuppressLint("NewApi")
	public String bFSJS(final double numerator, final double denominator) {
		final DecimalFormat dfTwo = new DecimalFormat("0.00");
		// Rounds to four decimals first with Locale.US so the dot survives Double.parseDouble,
		// then to two decimals with dfTwo for display: 0.123456 becomes "12.3456" and then
		// "12.35%".
		final DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setRoundingMode(RoundingMode.UP);

		// The zero guard covers an average equal to the minimum, e.g. avg 4.0 and min 4.0.
		double result = denominator == 0 ? 0 : numerator / denominator;
		if (result < 0) {
			result = Math.abs(result);
		}

		String formatted = dfFour.format(result * 100);
		return dfTwo.format(Double.parseDouble(formatted)) + "%";

	}

	/****************** Function: 客源Tab合作列表信息获取与绑定 *************************/
	/** function:获取合作客源 **/
	public void getDataClient() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NMyHonestNewActivity.this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1); // 升序
			}
		});

		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// When no uid is stored nothing is sent and, unlike getDataHouse, no message is shown.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// puber is set to the stored myid; page and limit come from this tab's own counters.
			map.put("puber", mSharedPreferences.getString("myid", ""));
			map.put("page", pageClient + "");
			map.put("limit", pageSizeClient + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, NMyHonestNewActivity.this);
			clicent.setCookieStore(myCookieStore);

			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
					if(pageClient>1){
						pageClient--;
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("客源合作返回数据:", response + "");
					SimpleHUD.dismiss();

					try {

						if (response.getBoolean("issucc")) {
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							if (tempArrayList.size() > 0) {
								// Same temporary switch of tabType as in the evaluation handler,
								// here to CLIENT so the rows land in listClientData.
								String curTab = tabType;
								tabType = "CLIENT";
								// 隐藏空的提示框
								if ("HOUS".equals(tabType)) {
									ll_data_1.setVisibility(View.GONE);
								} else if ("CLIENT".equals(tabType)) {
									ll_data_2.setVisibility(View.GONE);
								} else if ("EVALUATE".equals(tabType)) {
									ll_data_5.setVisibility(View.GONE);
								}
								// 调用数据加入方法
								arrayListTolinkedList(tempArrayList);
								tabType = curTab;

								LogCatUtils.i("列表", tempArrayList.size() + "");
								// With nine rows requested, more than eight means a full page;
								// eight or fewer marks the last page and turns load-more off on
								// the current list.
								if (tempArrayList.size() > 8) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
							} else {
								// Messages about missing rows appear only while the client tab is
								// current.
								if ("CLIENT".equals(tabType)) {
									if (listClientData.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}

								}
								xListView.setPullLoadEnable(false);
							}

							// clientAdapter exists by now: initListView(1) creates it right after
							// sending the first request, and onRefresh or onLoadMore can only
							// reach this request after that.
							clientAdapter.notifyDataSetChanged();
						} else {
							showToast(response.get("msg").toString());
							if(pageClient>1){
								pageClient--;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/****************** Function: 房源Tab合作列表信息获取与绑定 *************************/
	/** function:获取合作房源 **/
	private void getDataHouse() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NMyHonestNewActivity.this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1); // 升序
			}
		});

		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Unlike getDataClient, a missing uid shows a login prompt before the HUD is closed.
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
			showToast("请先登录");
			SimpleHUD.dismiss();
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("puber", mSharedPreferences.getString("myid", ""));
			map.put("page", pageHous + "");
			map.put("limit", pageSizeHous + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, NMyHonestNewActivity.this);
			clicent.setCookieStore(myCookieStore);

			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
					if(pageHous>1){
						pageHous--;
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("房源合作返回数据:", response + "");
					SimpleHUD.dismiss();

					try {

						if (response.getBoolean("issucc")) {
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
							if (tempArrayList.size() > 0) {
								String curTab = tabType;
								tabType = "HOUS";

								// 隐藏空的提示框
								if ("HOUS".equals(tabType)) {
									ll_data_1.setVisibility(View.GONE);
								} else if ("CLIENT".equals(tabType)) {
									ll_data_2.setVisibility(View.GONE);
								} else if ("EVALUATE".equals(tabType)) {
									ll_data_5.setVisibility(View.GONE);
								}
								// 调用数据加入方法
								arrayListTolinkedList(tempArrayList);
								tabType = curTab;

								LogCatUtils.i("列表", tempArrayList.size() + "");
								// Same full-page rule as the client list: 9 rows keep load-more
								// on, 5 rows turn it off.
								if (tempArrayList.size() > 8) {

									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}

							} else {
								if ("HOUS".equals(tabType)) {
									if (listHouseData.size() > 0) {
										showToast("没有更多的数据");
									} else {
										showToast("没有数据");
									}
								}
								xListView.setPullLoadEnable(false);
							}
							houseAdapter.notifyDataSetChanged();
						} else {
							showToast(response.get("msg").toString());
							if(pageHous>1){
								pageHous--;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/* 数据加入方法 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// The target list is chosen by tabType, which each response handler sets to its own tab
		// just before calling; an unrecognised tabType stores nothing.
		if ("HOUS".equals(tabType)) {
			// Page 1 replaces the list: after a refresh the old rows are cleared and the new first
			// page stored, while later pages keep the existing rows.
			if (pageHous == 1) {
				if (listHouseData.size() > 0) {
					listHouseData.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (getDataType != null) {
					if ("refresh".equals(getDataType)) {
						// Each "refresh" row goes to the front, so a batch a, b, c ends up as c,
						// b, a ahead of older rows; "load" and null append in server order.
						listHouseData.addFirst(map);
					} else if ("load".equals(getDataType)) {
						listHouseData.add(map);
					}
				} else {
					listHouseData.add(map);
				}

			}

		} else if ("CLIENT".equals(tabType)) {

			if (pageClient == 1) {
				if (listClientData.size() > 0) {
					listClientData.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (getDataType != null) {
					if ("refresh".equals(getDataType)) {
						listClientData.addFirst(map);
					} else if ("load".equals(getDataType)) {
						listClientData.add(map);
					}
				} else {
					listClientData.add(map);
				}
			}
		} else if ("EVALUATE".equals(tabType)) {

			if (pageEvaluate == 1) {
				if (listEvaluationData.size() > 0) {
					listEvaluationData.clear();
				}
			}
			for (Map<String, String> map : arrayList) {
				if (getDataType != null) {
					if ("refresh".equals(getDataType)) {
						listEvaluationData.addFirst(map);
					} else if ("load".equals(getDataType)) {
						listEvaluationData.add(map);
					}
				} else {
					listEvaluationData.add(map);
				}
			}
		}
	}

	/**
	 * Stores the clicked row of the current tab in ZFApplication.tempMap and opens
	 * MessageDetailsActivity with the row index as the itemCount string; position - 1 maps list
	 * position 1 to index 0.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if ("HOUS".equals(tabType)) {
				if (listHouseData != null) {
					ZFApplication.getInstance().tempMap = listHouseData.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			} else if ("CLIENT".equals(tabType)) {
				if (listClientData != null) {
					ZFApplication.getInstance().tempMap = listClientData.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			} else if ("EVALUATE".equals(tabType)) {
				if (listEvaluationData != null) {
					ZFApplication.getInstance().tempMap = listEvaluationData.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}
		}
	}

	/**
	 * Function:点击合作客源，打开客源详情
	 */
	public class MyCOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<--ListItem-->", position + "");
			if (listClientData != null) {
				// Any exception is caught and logged, so a click at position 0 (index -1) or on a
				// row lacking Puber or Yj_Coop_ClientID opens nothing.
				try {
					ZFApplication.getInstance().clientTempMap = listClientData.get(position - 1);
					ZFApplication.getInstance().clientTempStr = listClientData.get(position - 1).get("Puber").toString();
					ZFApplication.getInstance().clientId = listClientData.get(position - 1).get("Yj_Coop_ClientID").toString();

					Bundle bundle = new Bundle();
					// The details screen receives CHONEST set to "9" next to the client row, Puber
					// and Yj_Coop_ClientID published through ZFApplication fields.
					bundle.putString("CHONEST", "9");
					openActivity(NClientHallDetailsActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Function:点击合作房源，打开房源详情
	 */
	public class MyHOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick--->::", "<---ListClick--->" + position);
			if (listHouseData != null) {
				try {
					// Besides the row, Puber and Yj_Coop_HouseID, the row must hold BDPoint; if
					// any of these is missing toString throws and the catch below opens nothing.
					ZFApplication.getInstance().tempMap = listHouseData.get(position - 1);
					ZFApplication.getInstance().tempStr = listHouseData.get(position - 1).get("Puber").toString();
					ZFApplication.getInstance().houseId = listHouseData.get(position - 1).get("Yj_Coop_HouseID").toString();
					ZFApplication.getInstance().BDPoint = listHouseData.get(position - 1).get("BDPoint").toString();

					Bundle bundle = new Bundle();
					bundle.putString("HHONEST", "9");
					openActivity(NHousingHallDetailsActivity.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast("网络连接出错！");
			}
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

	}

	/**
	 * Handles the chat and follow controls by view id; both send a user with no stored phone to
	 * the login screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_communication: // 聊天
			// With a stored phone, chat opens only once the detail response has filled strPhone;
			// the activity then closes unless it was started with a targetID extra.
			if (!(mSharedPreferences.getString("phone", "") == null || "".equals(mSharedPreferences.getString("phone", "")))) {
				if (!"".equals(strPhone)) {
					ChatUtils.intentChatActivity(NMyHonestNewActivity.this, strPhone);
				}
				if (!getIntent().getExtras().containsKey("targetID")) {
					finish();
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.ll_attentionYOrN: // 关注
			if (mSharedPreferences.getString("phone", "") == null || "".equals(mSharedPreferences.getString("phone", ""))) {
				openActivity(LoginActivity.class);
			}
			break;

		}

	}
}
