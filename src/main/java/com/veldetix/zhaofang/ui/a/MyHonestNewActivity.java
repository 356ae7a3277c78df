/*
 * Shows the credit profile of the user stored in the "USER" preferences. The header holds name,
 * company, store, certification and success rate. Below it, a three-page ViewPager shows house
 * cooperation rows, client cooperation rows, and an evaluation list whose list header compares
 * scores. onCreate reads preferences and starts the profile request, then finds the header views,
 * builds the pages and opens page 2. The profile response fills the header and scores, then chains
 * the global-averages request, whose response labels and colors each score. Each page keeps its
 * rows in a LinkedList across tab switches, and responses go through addRowsTo so rows reach the
 * list of the page that asked.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView.IXListViewListener;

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

public class MyHonestNewActivity extends BaseActivity implements IXListViewListener,
	OnClickListener,ListItemClickHelp
{

	/**
	 * Screen size in pixels, set in initData; static, so every instance shares the last values
	 * written.
	 */
	public static int screen_w = 0, screen_h = 0;
	private LayoutInflater mInflater;
	private ImageView ivCertification;

	// 头部布局
	private ImageView ivHeadImage;
	private TextView tvUserName, tvCompanyName, tvAddressName, tvSuccessCoop,
			tvSuccessRate;

	/**
	 * The five star views from the page-2 header, assigned in initListView and handed to
	 * ShowISLevel with the Integral level.
	 */
	private ImageView[] imageViews = new ImageView[5];
	/**
	 * Values sent as apiname: the profile request, the evaluation list and the global averages.
	 */
	private String honestDataApi = "web.agent.detail",
			listEvaluateApi = "web.agent.comments", commAvgApi = "comm.count";

	/**
	 * myItemData holds the profile's item object, mapHonest the whole profile response and mapHZE
	 * the averages response; each stays null until its request succeeds.
	 */
	private Map<String, String> myItemData, mapHonest, mapHZE;

	/**
	 * The avg and min strings are read from mapHZE in bindHZE; enthusiasm, professionalQuality and
	 * sincere hold the user's own scores from the profile; strPhone holds its Mobile value.
	 */
	private String avgHonesty = "", avgZeal = "", avgExpertise = "",
			minHonesty = "", minZeal = "", minExpertise = "",
			strPhone = "", enthusiasm = "",professionalQuality="",
			sincere="";// 我的值

	private DecimalFormat dfTwo = new DecimalFormat("0.00");
	/**
	 * Uses the US locale; the profile response sets it to two fraction digits rounding up before
	 * any score is formatted.
	 */
	private NumberFormat nf = NumberFormat.getInstance(Locale.US);

	/**
	 * 头部标签
	 */
	private TextView tvTitle, txt_bq_hous, txt_bq_client, txt_bq_evaluate;
	/**
	 * viewPage 对象
	 */
	private ViewPager myViewPager;
	/**
	 * 适配器对象
	 */
	private MyPagerAdapter myPagerAdapter;
	/**
	 * view 对象集合
	 */
	private List<View> listViews;
	/**
	 * The inflated pages 0, 1 and 2, in the order added to listViews.
	 */
	private View layoutHous, layoutClient, layoutEvaluate;
	/**
	 * listview 对象
	 */
	private XSListView xListView, xListHous, xListClient, xListEvaluate;

	/**
	 * Recreated on each visit to their page, each time over the same LinkedList below.
	 */
	private NHouseCooperaAdapter houseAdapter;
	private NClientCooperaAdapter clientAdapter;
	private NHonestArchivesAdapter evaluationAdapter;

	private SharedPreferences mSharedPreferences;

	/**
	 * Rows of each page, kept for the activity's lifetime; a list is cleared only when its page 1
	 * returns rows.
	 */
	private LinkedList<Map<String, String>> listHouseData = new LinkedList<>();
	private LinkedList<Map<String, String>> listClientData = new LinkedList<>();
	private LinkedList<Map<String, String>> listEvaluationData = new LinkedList<>();

	private String apiNameHousing = "web.coop.house.listbyuid";
	private String apiNameClienting = "web.coop.client.listbyuid";

	/**
	 * Page counters start at 1 and each request asks for 9 rows.
	 */
	private int pageHous = 1, pageSizeHous = 9;
	private int pageClient = 1, pageSizeClient = 9;
	private int pageEvaluate = 1, pageSizeEvaluate = 9;

	/**
	 * One of "HOUS", "CLIENT" or "EVALUATE", matching pages 0, 1 and 2. setImageBackground sets
	 * it, and it decides which page counter and list a request uses. addRowsTo points it at the
	 * requesting tab only while a response's rows are stored.
	 */
	private String tabType = "HOUS";
	/**
	 * Null until the first refresh or load-more, and "load" from then on.
	 */
	private String getDataType;

	// 子view
	private View header;
	// 信誉档案相关
	private TextView tvIntegral, txtHonestyNum, txtZealNum, txtHonestyState,
			txtMajorNum, tvDisputes, tvFalse, tvMalicious, tvCoophour,
			tvCoopclient, tvZealState, tvExpertiseState, tvZeal, tvExpertise,
			tvHonesty;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestnew_header2);
		initBtnBack(this);
		// initData runs first because httpClienthonestList reads mSharedPreferences. The response
		// is delivered later through the main thread, after findViewById and initView have
		// assigned the views it fills.
		initData();
		findViewById();
		initView();
	}

	private void initData()
	{
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		
		// Holds uid, code, myid and phone, which the requests and onClick read.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 获取屏幕的高和宽
		DisplayMetrics dm = new DisplayMetrics();
		// Only width and height are kept, in the static screen fields.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		// 初始化头部数据
		httpClienthonestList();
	}

	@Override
	protected void findViewById()
	{
		// 头部
		tvTitle = (TextView) findViewById(R.id.tv_title);

		txt_bq_hous = (TextView) findViewById(R.id.txt_bq_hous);
		txt_bq_client = (TextView) findViewById(R.id.txt_bq_client);
		txt_bq_evaluate = (TextView) findViewById(R.id.txt_bq_evaluate);

		ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
		ivCertification = (ImageView) findViewById(R.id.iv_certificate_image);

		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvAddressName = (TextView) findViewById(R.id.tv_address_name);
		tvSuccessCoop = (TextView) findViewById(R.id.tv_success_coop);
		tvSuccessRate = (TextView) findViewById(R.id.tv_success_rate);
	}

	@Override
	protected void initView()
	{
		tvTitle.setText("我的诚信档案");
		// viewPage 布局的适配
		initViewAdapter();
		// 设置 viewpage 的适配器及添加监听器
		initViewPager();
		// 设置初始的list 加载
		setListView(2);
		myViewPager.setCurrentItem(2);

		// 房源
		txt_bq_hous.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// setImageBackground only styles the tabs and sets tabType. setCurrentItem then
				// fires onPageSelected, which rebuilds the page's list, unless the page is already
				// current.
				setImageBackground(0);
				myViewPager.setCurrentItem(0);
			}
		});
		// 客源
		txt_bq_client.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setImageBackground(1);
				myViewPager.setCurrentItem(1);
			}
		});
		// 信誉档案
		txt_bq_evaluate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setImageBackground(2);
				myViewPager.setCurrentItem(2);

			}
		});
	}

	/**
	 * viewPage 适配 其中View集合对应界面的tab数量
	 */
	private void initViewAdapter()
	{
		// The order of listViews fixes the page indices 0, 1 and 2 that setListView,
		// setImageBackground and tabType assume.
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		layoutHous = mInflater.inflate(R.layout.activity_a_message_list, null);
		layoutClient = mInflater.inflate(R.layout.activity_a_message_list1,
				null);
		layoutEvaluate = mInflater.inflate(R.layout.activity_a_message_list2,
				null);

		// 对应滑动页数
		listViews.add(layoutHous);
		listViews.add(layoutClient);
		listViews.add(layoutEvaluate);
		myPagerAdapter = new MyPagerAdapter(listViews);
	}

	private void initViewPager()
	{
		myViewPager = (ViewPager) findViewById(R.id.vp_change_function);
		myViewPager.setAdapter(myPagerAdapter);
		// Runs before the listener is attached, so it triggers no setListView call.
		myViewPager.setCurrentItem(0);
		myViewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Each selection, by swipe or by tab click, rebuilds that page's adapter and
				// restyles the tabs.
				setListView(position);
			}
		});
	}

	private void setListView(int i)
	{
		// Item listeners go on xListView, which initListView has just pointed at the page's list;
		// page 2 gets none here.
		switch (i)
		{
		case 0:
			initListView(0);
			setImageBackground(0);
			xListView.setOnItemClickListener(new MyHOnItemClickListener());
			break;
		case 1:
			initListView(1);
			setImageBackground(1);
			xListView.setOnItemClickListener(new MyCOnItemClickListener());
			break;
		case 2:
			initListView(2);
			setImageBackground(2);
			break;
		default:
			break;
		}
	}

	private void initListView(int i)
	{
		switch (i)
		{
		case 0:
			// Each call wraps the existing LinkedList in a new adapter, so earlier rows survive
			// tab switches and a fetch starts only while the list is empty.
			xListHous = (XSListView) listViews.get(i).findViewById(
					R.id.list_all);
			if (listHouseData.size() <= 0)
			{
				SimpleHUD.showLoadingMessage(MyHonestNewActivity.this,
						"请稍后…", true);
				getDataHouse();
			}
			houseAdapter = new NHouseCooperaAdapter(this, listHouseData);
			xListHous.setAdapter(houseAdapter);
			xListHous.setPullLoadEnable(true);
			xListHous.setXListViewListener(this);
			// xListView tracks the page built last; onLoad and the response handlers act on it.
			xListView = xListHous;
			break;
		case 1:
			xListClient = (XSListView) listViews.get(i).findViewById(
					R.id.list_coop);
			if (listClientData.size() <= 0)
			{
				SimpleHUD.showLoadingMessage(MyHonestNewActivity.this,
						"请稍后…", true);
				getDataClient();
			}
			clientAdapter = new NClientCooperaAdapter(this, listClientData);
			xListClient.setAdapter(clientAdapter);
			xListClient.setPullLoadEnable(true);
			xListClient.setXListViewListener(this);
			xListView = xListClient;
			break;
		case 2:
			xListEvaluate = (XSListView) listViews.get(i).findViewById(
					R.id.list_trade);
			if (listEvaluationData.size() <= 0)
			{
				SimpleHUD.showLoadingMessage(MyHonestNewActivity.this,
						"请稍后…", true);
				getDataEvaluation();
			}
			// The header is inflated and added once, as a non-selectable item, so later visits
			// reuse it and data rows start at position 1.
			if (header == null)
			{
				header = View.inflate(this,
						R.layout.activity_honest_subview, null);
				xListEvaluate.addHeaderView(header, null, false);
			}
			imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
			imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
			imageViews[2] = (ImageView) header
					.findViewById(R.id.iv_faith_three);
			imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
			imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);

			tvIntegral = (TextView) header.findViewById(R.id.tv_integral);

			// 诚信
			txtHonestyNum = (TextView) header
					.findViewById(R.id.txt_honesty_num);
			txtHonestyState = (TextView) header
					.findViewById(R.id.txt_honesty_state);
			tvHonesty = (TextView) header.findViewById(R.id.tv_honesty);
			// 热情
			txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);
			tvZealState = (TextView) header.findViewById(R.id.tv_zeal_state);
			tvZeal = (TextView) header.findViewById(R.id.tv_zeal);
			// 专业
			txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);
			tvExpertiseState = (TextView) header
					.findViewById(R.id.tv_expertise_state);
			tvExpertise = (TextView) header.findViewById(R.id.tv_expertise);

			tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);
			tvFalse = (TextView) header.findViewById(R.id.tv_false_point);
			tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
			tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);
			tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);
			
			// mapHonest is set only by the profile response, together with myItemData, so before
			// it arrives these fields stay unfilled; bindData repeats this binding when it
			// arrives.
			if (mapHonest != null)
			{	
				tvDisputes.setText("-"+mapHonest.get("cooperate"));
				tvFalse.setText("-"+mapHonest.get("shambargain"));
				tvCoopclient.setText("-"+mapHonest.get("shamclient"));
				tvCoophour.setText("-"+mapHonest.get("shamhouse"));
				tvMalicious.setText("-"+mapHonest.get("maliciouscompetition"));
				// A score passes through nf and then dfTwo: with nf at two digits rounding up,
				// "4.123" becomes "4.13" and stays "4.13", while "4.5" becomes "4.50".
				txtZealNum.setText(dfTwo
						.format(Double.parseDouble(nf.format(Double
								.parseDouble(myItemData.get("Enthusiasm"))))));

				txtMajorNum.setText(dfTwo
						.format(Double.parseDouble(nf.format(Double
								.parseDouble(myItemData
										.get("Professional_Quality"))))));

				txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf
						.format(Double.parseDouble(myItemData.get("Sincere"))))));
			}
			if (myItemData != null)
			{
				tvIntegral.setText(myItemData.get("Integral"));
				// A missing or non-integer Integral makes parseLong throw NumberFormatException,
				// so level stays 0 for ShowISLevel.
				String levelString = "0";
				Long level = 0L;
				try
				{
					levelString = myItemData.get("Integral");
					level = Long.parseLong(levelString);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				ShowISLevel starLevel = new ShowISLevel(imageViews, level);
				starLevel.getLevel();
			}
			// bindHZE restyles only once mapHZE has loaded; before that it only refreshes the
			// adapter.
			bindHZE();
			evaluationAdapter = new NHonestArchivesAdapter(this,
					listEvaluationData, this);
			xListEvaluate.setAdapter(evaluationAdapter);
			xListEvaluate.setPullLoadEnable(true);
			xListEvaluate.setXListViewListener(this);
			xListView = xListEvaluate;
			break;
		}
	}

	/**
	 * Same header binding as initListView's page-2 case, run by the profile response; it needs the
	 * header views that initListView(2) assigned during initView.
	 */
	private void bindData() {
		if (mapHonest != null)
		{	
			tvDisputes.setText("-"+mapHonest.get("cooperate"));
			tvFalse.setText("-"+mapHonest.get("shambargain"));
			tvCoopclient.setText("-"+mapHonest.get("shamclient"));
			tvCoophour.setText("-"+mapHonest.get("shamhouse"));
			tvMalicious.setText("-"+mapHonest.get("maliciouscompetition"));
			txtZealNum.setText(dfTwo
					.format(Double.parseDouble(nf.format(Double
							.parseDouble(myItemData.get("Enthusiasm"))))));

			txtMajorNum.setText(dfTwo
					.format(Double.parseDouble(nf.format(Double
							.parseDouble(myItemData
									.get("Professional_Quality"))))));

			txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf
					.format(Double.parseDouble(myItemData.get("Sincere"))))));
		}
		if (myItemData != null)
		{
			tvIntegral.setText(myItemData.get("Integral"));
			String levelString = "0";
			Long level = 0L;
			try
			{
				levelString = myItemData.get("Integral");
				level = Long.parseLong(levelString);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			ShowISLevel starLevel = new ShowISLevel(imageViews, level);
			starLevel.getLevel();
		}
		bindHZE();
	
	}

	/**
	 * 切换标签的选中样式
	 */
	private void setImageBackground(int position)
	{
		// The tabType set here decides which list onRefresh, onLoadMore and the empty-page toasts
		// refer to; positions outside 0 to 2 change nothing.
		switch (position)
		{
		case 0:
			tabType = "HOUS";

			txt_bq_hous.setTextColor(getResources().getColor(
					R.color.theme_color));
			txt_bq_client.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(
					R.color.deep_text_color));

			txt_bq_hous.setBackgroundResource(R.drawable.tab_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);

			break;
		case 1:
			tabType = "CLIENT";

			txt_bq_hous.setTextColor(getResources()
					.getColor(R.color.deep_text_color));
			txt_bq_client
					.setTextColor(getResources().getColor(R.color.theme_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(
					R.color.deep_text_color));

			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_no_press);

			break;
		case 2:
			tabType = "EVALUATE";

			txt_bq_hous.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			txt_bq_client.setTextColor(getResources().getColor(
					R.color.deep_text_color));
			txt_bq_evaluate.setTextColor(getResources().getColor(
					R.color.theme_color));

			txt_bq_hous.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_client.setBackgroundResource(R.drawable.tab_no_press);
			txt_bq_evaluate.setBackgroundResource(R.drawable.tab_press);

			break;
		}
	}

	@Override
	public void onRefresh()
	{
		if ("HOUS".equals(tabType))
		{
			// Page 1 makes arrayListTolinkedList clear this list before adding, so the response
			// replaces the rows.
			pageHous = 1;
			getDataHouse();
		}
		else if ("CLIENT".equals(tabType))
		{
			pageClient = 1;
			getDataClient();
		}
		else if ("EVALUATE".equals(tabType))
		{
			pageEvaluate = 1;
			getDataEvaluation();
		}
		// Set after the request starts but before its response can be handled, so the rows are
		// appended in response order.
		getDataType = "load";
		// The pull indicator stops after a fixed 1000 ms, whether or not the response has come.
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore()
	{
		if ("HOUS".equals(tabType))
		{
			// The counter advances before the request. If that page comes back empty, the counter
			// stays advanced and pull-to-load is turned off.
			pageHous = pageHous + 1;
			getDataType = "load";
			getDataHouse();
		}
		else if ("CLIENT".equals(tabType))
		{
			pageClient = pageClient + 1;
			getDataType = "load";
			getDataClient();
		}
		else if ("EVALUATE".equals(tabType))
		{
			pageEvaluate = pageEvaluate + 1;
			getDataType = "load";
			getDataEvaluation();
		}
		// The indicators stop after 3000 ms, independent of the response.
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				onLoad();
			}
		}, 3000);
	}

	private void onLoad()
	{
		// Acts on xListView, the list built last, which is the current page's list.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * 成交率的计算
	 */
	private float calcData()
	{
		// statis must hold all eight counters as integer strings; a missing or non-numeric one
		// throws, and the caller's try catches it, leaving the rate blank.
		int successNum = Integer.parseInt(statis.get("Successful_Housing"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Tourist"));

		int countNum = Integer.parseInt(statis.get("Successful_Housing"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Tourist"))
				+ Integer.parseInt(statis.get("Ongoing_Housing"))
				+ Integer.parseInt(statis.get("Involved_Housing"))
				+ Integer.parseInt(statis.get("Ongoing_Tourist"))
				+ Integer.parseInt(statis.get("Involved_Tourist"));
		LogCatUtils.i("<---N--->", successNum + "");
		LogCatUtils.i("<---NN--->", countNum + "");
		// Example: 3 successes in 8 gives 0.375, formatted as "37.50" and returned as 37.5, shown
		// as "37.5%".
		float num = (float) successNum / countNum;
		LogCatUtils.i("<---NNN--->", num + "");

		// US symbols keep the decimal point a dot, so Float.parseFloat reads the result in any
		// device locale.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

		return Float.parseFloat(df.format(num * 100));
	}

	/**
	 * Static, so calcData sees the stat object of the most recent profile response in any
	 * instance.
	 */
	private static Map<String, String> statis;
	/**
	 * Parsed from the item's statistics field and only logged.
	 */
	private Map<String, String> statisticsMap;

	/**
	 * 获取诚信档案数据
	 */
	public void httpClienthonestList()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the keys reach
		// HttpParamesEncrypt.encryptParames in ascending order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Without a saved uid no request is sent and only the loading HUD is closed.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
		{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("id", mSharedPreferences.getString("myid", ""));
			map.put("getnew", "1");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler()
					{
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse)
						{
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@SuppressLint("NewApi")
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response)
						{
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("1314合作扣分返回数据>>>>>:", response + "");
							try
							{
								if (response.getBoolean("issucc"))
								{
									// mapHonest takes the top-level fields, including the
									// deduction counts bound in bindData; myItemData takes the
									// item object.
									mapHonest = ParseJsonUtils.jsonToMap(response
											.toString());
									myItemData = ParseJsonUtils.jsonToMap(response
											.get("item").toString());
									// 指个人信息设值
									
									enthusiasm = myItemData.get("Enthusiasm")
											.toString();
									professionalQuality = myItemData
											.get("Professional_Quality")
											.toString();
									sincere = myItemData.get("Sincere")
											.toString();
									
									// Configured here, before bindData formats the scores; two
									// digits rounding up turns 4.121 into 4.13.
									nf.setMaximumFractionDigits(2);
									nf.setRoundingMode(RoundingMode.UP);
									
									// The image URL comes from the item's Image field, and the
									// view's current width and height are passed as the target
									// size.
									FinalBitmap.create(MyHonestNewActivity.this).display(
											ivHeadImage,
											myItemData.get("Image"),
											ivHeadImage.getWidth(),
											ivHeadImage.getHeight(), null, null);
									
									// strPhone stays empty until here; onClick starts a chat only
									// when it is non-empty.
									strPhone = myItemData.get("Mobile");
									tvUserName.setText(myItemData.get("Name"));
									tvCompanyName.setText(myItemData.get("Enterprise"));
									tvAddressName.setText(myItemData.get("Store"));
									tvSuccessCoop.setText(myItemData.get("Trans_Count"));
									
									// 2已认证 其他未认证
									if ("2".equals(myItemData
											.get("Auth_Status")))
									{
										ivCertification
												.setBackgroundResource(R.drawable.b_certification);
									}
									else
									{
										ivCertification
												.setBackgroundResource(R.drawable.b_uncertification);
									}

									// stat is parsed in its own try, so a missing or bad stat
									// object leaves the rate blank and the rest of this handler
									// still runs.
									try
									{
										statis = ParseJsonUtils
												.jsonToMap(response.getString("stat"));
										LogCatUtils.i("<===calcData()===>",
												calcData() + "");
										tvSuccessRate.setText(calcData() + "%");
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									statisticsMap = ParseJsonUtils.jsonToMap(
											myItemData.get("statistics"));
									LogCatUtils.i(">>>>>statisticsMap",
											statisticsMap.toString());
									
									// bindData runs before getAvgValue so the score numbers are in
									// place before the averages restyle them.
									bindData();
									
									getAvgValue();
									
									
								}
								else
								{
									// When issucc is false the server's msg is shown and no field
									// changes.
									showToast(response.get("msg").toString());
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
		}
		else
		{
			SimpleHUD.dismiss();
			return;
		}
	}

	/**
	 * 信誉列表
	 */
	public void getDataEvaluation()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", listEvaluateApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// No uid check here; myid is sent as stored, or empty if none.
		map.put("id", mSharedPreferences.getString("myid", ""));
		map.put("type", "0");
		map.put("page", pageEvaluate + "");
		map.put("limit", pageSizeEvaluate + "");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("诚信列表返回数据:", response + "");
						SimpleHUD.dismiss();
						try
						{
							if (response.getBoolean("issucc"))
							{
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0)
								{
									// The rows go to the evaluation list even if the user has
									// since switched tabs, while setPullLoadEnable acts on
									// whichever list is current.
									addRowsTo("EVALUATE", tempArrayList);
									xListView.setPullLoadEnable(true);																		
									LogCatUtils.i("列表", tempArrayList.size() + "");
								}
								else
								{
									// The toast appears only while this tab is selected: "没有更多的数据"
									// when earlier pages gave rows, "没有数据" when the list is empty.
									if ("EVALUATE".equals(tabType))
									{
										if (listEvaluationData.size() > 0)
										{
											showToast("没有更多的数据");
										}
										else
										{
											showToast("没有数据");
										}
									}
									xListView.setPullLoadEnable(false);
								}
								// initListView creates evaluationAdapter right after starting this
								// request, so it exists by the time the response is handled.
								evaluationAdapter.notifyDataSetChanged();
							}
							else
							{
								showToast(response.get("msg").toString());
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/**
	 * 获取平均值
	 */
	protected void getAvgValue()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// Only the common fields are sent; the response's avg_ and min_ values for honesty, zeal
		// and expertise are read by bindHZE.
		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("全局平均值：：返回数据:", response + "");
						try
						{
							if (response.getBoolean("issucc"))
							{
								// The whole response becomes mapHZE; bindHZE then labels and
								// colors the scores.
								mapHZE = ParseJsonUtils.jsonToMap(response
										.toString());		
								if (evaluationAdapter != null)
									evaluationAdapter.notifyDataSetChanged();
								bindHZE();
							}
							else
							{
								showToast(response.get("msg").toString());
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
	}
	private void bindHZE()
	{
		if (mapHZE != null)
		{	
			avgHonesty = mapHZE.get("avg_honesty").toString();
			avgZeal = mapHZE.get("avg_zeal").toString();
			avgExpertise = mapHZE.get("avg_expertise").toString();
			
			minHonesty = mapHZE.get("min_honesty").toString();
			minZeal = mapHZE.get("min_zeal").toString();
			minExpertise = mapHZE.get("min_expertise").toString();

			// The result of calcScore is matched against "↑", "↓" and "=". These set the label to
			// 高于, 低于 or 持平 and color the label, percentage and score with day, xy or dengy; any
			// other result leaves the three views unchanged.
			String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty,
					minHonesty);
			if ("↑".equals(strCX))
			{
				txtHonestyState.setText("高于");
				txtHonestyState.setTextColor(getResources().getColor(
						R.color.day));
				tvHonesty.setTextColor(getResources().getColor(
						R.color.day));
				txtHonestyNum.setTextColor(getResources().getColor(
						R.color.day));
			}
			else if ("↓".equals(strCX))
			{
				txtHonestyState.setText("低于");
				txtHonestyState.setTextColor(getResources().getColor(
						R.color.xy));
				tvHonesty.setTextColor(getResources().getColor(
						R.color.xy));
				txtHonestyNum.setTextColor(getResources().getColor(
						R.color.xy));
			}
			else if ("=".equals(strCX))
			{
				txtHonestyState.setText("持平");
				txtHonestyState.setTextColor(getResources().getColor(
						R.color.dengy));
				tvHonesty.setTextColor(getResources().getColor(
						R.color.dengy));
				txtHonestyNum.setTextColor(getResources().getColor(
						R.color.dengy));
			}
			
			
			String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal,
					minZeal);
			if ("↑".equals(strRQ))
			{
				tvZealState.setText("高于");
				tvZealState.setTextColor(getResources().getColor(R.color.day));	
				tvZeal.setTextColor(getResources().getColor(R.color.day));	
				txtZealNum.setTextColor(getResources().getColor(R.color.day));
			}
			else if ("↓".equals(strRQ))
			{
				tvZealState.setText("低于");
				tvZealState.setTextColor(getResources().getColor(R.color.xy));
				tvZeal.setTextColor(getResources().getColor(R.color.xy));
				txtZealNum.setTextColor(getResources().getColor(R.color.xy));
			}
			else if ("=".equals(strRQ))
			{
				tvZealState.setText("持平");
				tvZealState.setTextColor(getResources().getColor(R.color.dengy));
				tvZeal.setTextColor(getResources().getColor(R.color.dengy));
				txtZealNum.setTextColor(getResources().getColor(R.color.dengy));
			}
			
			String strZY = ScoreCalcUtils.calcScore(professionalQuality,
					avgExpertise, minExpertise);
			if ("↑".equals(strZY))
			{
				tvExpertiseState.setText("高于");
				tvExpertiseState.setTextColor(getResources()
						.getColor(R.color.day));
				tvExpertise.setTextColor(getResources()
						.getColor(R.color.day));
				txtMajorNum.setTextColor(getResources().getColor(
						R.color.day));
			}
			else if ("↓".equals(strZY))
			{
				tvExpertiseState.setText("低于");
				tvExpertiseState.setTextColor(getResources().getColor(
						R.color.xy));
				tvExpertise.setTextColor(getResources().getColor(
						R.color.xy));
				txtMajorNum.setTextColor(getResources().getColor(
						R.color.xy));
			}
			else if ("=".equals(strZY))
			{
				tvExpertiseState.setText("持平");
				tvExpertiseState.setTextColor(getResources().getColor(
						R.color.dengy));
				tvExpertise.setTextColor(getResources().getColor(
						R.color.dengy));
				txtMajorNum.setTextColor(getResources().getColor(
						R.color.dengy));
			}
			// Each percentage is bFSJS(avg - mine, avg - min). For avg 4.5, mine 4.8 and min 3.0
			// that is -0.3 / 1.5 = -0.2, shown as "20.00%".
			tvHonesty.setText(bFSJS(	Double.parseDouble(avgHonesty)-Double.parseDouble(sincere),
											Double.parseDouble(avgHonesty)-Double.parseDouble(minHonesty)));
			tvExpertise.setText(bFSJS(Double.parseDouble(avgExpertise)-Double.parseDouble(professionalQuality),
											Double.parseDouble(avgExpertise)-Double.parseDouble(minExpertise)));
			tvZeal.setText(bFSJS(Double.parseDouble(avgZeal)-Double.parseDouble(enthusiasm),
										Double.parseDouble(avgZeal)-Double.parseDouble(minZeal)));
		}
		// Runs whether or not mapHZE has loaded, so both initListView and getAvgValue end with the
		// list redrawn.
		if (evaluationAdapter != null)
			evaluationAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 百分数计算：两数之比的绝对值，保留两位小数
	 */
	@SuppressLint("NewApi")
	public String bFSJS(double numerator, double denominator)
	{
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setRoundingMode(RoundingMode.UP);
		// A zero denominator, as when the average equals the minimum, gives 0 and so "0.00%".
		double result = denominator == 0 ? 0 : numerator / denominator;
		// Only the size is kept; the direction is carried by the label set from calcScore.
		if(result < 0){
			result = Math.abs(result);
		}
		// dfFour's US symbols let Double.parseDouble read the text; 1/3 gives "33.3333", then
		// dfTwo gives "33.33%".
		String percentStr = dfFour.format(result * 100);
		return dfTwo.format(Double.parseDouble(percentStr))
				+ "%";
	}



	/**
	 * 获取客源合作数据
	 */
	@SuppressWarnings("unchecked")
	public void getDataClient()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Requires a saved uid, or no request is sent. puber carries myid, and page and limit come
		// from pageClient and pageSizeClient.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
		{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("puber", mSharedPreferences.getString("myid", ""));
			map.put("page", pageClient + "");
			map.put("limit", pageSizeClient + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler()
					{
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse)
						{
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response)
						{
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("客源合作返回数据:", response + "");
							SimpleHUD.dismiss();
							try
							{
								if (response.getBoolean("issucc"))
								{
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									if (tempArrayList.size() > 0)
									{
										// The rows go to the client list whatever tab is current;
										// see addRowsTo.
										addRowsTo("CLIENT", tempArrayList);
										xListView.setPullLoadEnable(true);
																			
										LogCatUtils.i("列表", tempArrayList.size() + "");
									}
									else
									{
										if ("CLIENT".equals(tabType))
										{
											if (listClientData.size() > 0)
											{
												showToast("没有更多的数据");
											}
											else
											{
												showToast("没有数据");
											}
										}
										xListView.setPullLoadEnable(false);
									}
									// clientAdapter was created in initListView(1) before any
									// client response can be handled.
									clientAdapter.notifyDataSetChanged();

								}
								else
								{
									showToast(response.get("msg").toString());
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取房源合作数据
	 */
	@SuppressWarnings("unchecked")
	private void getDataHouse()
	{
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Requires a saved uid. puber carries myid, and page and limit come from pageHous and
		// pageSizeHous.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
		{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("puber", mSharedPreferences.getString("myid", ""));
			map.put("page", pageHous + "");
			map.put("limit", pageSizeHous + "");
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params,
					new JsonHttpResponseHandler()
					{
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse)
						{
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response)
						{
							super.onSuccess(statusCode, headers, response);
							LogCatUtils.i("房源合作返回数据:", response + "");
							SimpleHUD.dismiss();
							try
							{
								if (response.getBoolean("issucc"))
								{
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									if (tempArrayList.size() > 0)
									{
										// The rows go to the house list whatever tab is current;
										// see addRowsTo.
										addRowsTo("HOUS", tempArrayList);
										xListView.setPullLoadEnable(true);

										LogCatUtils.i("列表", tempArrayList.size() + "");
									}
									else
									{
										if ("HOUS".equals(tabType))
										{
											if (listHouseData.size() > 0)
											{
												showToast("没有更多的数据");
											}
											else
											{
												showToast("没有数据");
											}
										}
										xListView.setPullLoadEnable(false);
									}
									houseAdapter.notifyDataSetChanged();
								}
								else
								{
									showToast(response.get("msg").toString());
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
		}
		else
		{
			// Without a uid the user is asked to log in and the HUD is closed.
			showToast("请先登录");
			SimpleHUD.dismiss();
		}
	}

	/**
	 * Stores rows in the list of the given tab, whichever tab is selected now.
	 */
	private void addRowsTo(String type, ArrayList<Map<String, String>> rows)
	{
		// Responses are handled on the main thread, so nothing else reads tabType between the swap
		// and the restore. Without the swap, rows arriving after a tab change would land in the
		// visible tab's list.
		String current = tabType;
		tabType = type;
		arrayListTolinkedList(rows);
		tabType = current;
	}

	/**
	 * Rows go to the list of the tab named by tabType, which addRowsTo sets to the tab that sent
	 * the request. Page 1 clears that list first, so a refresh replaces its rows, and later pages
	 * append. An empty response never reaches this method, so it never clears a list.
	 */
	@SuppressWarnings("unchecked")
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList)
	{
		if ("HOUS".equals(tabType))
		{
			if (pageHous == 1)
			{
				if (listHouseData.size() > 0)
				{
					listHouseData.clear();
				}
			}
			for (Map<String, String> map : arrayList)
			{
				// getDataType is null before the first pull and "load" after onRefresh or
				// onLoadMore, so in both cases rows are appended in response order.
				if (getDataType != null)
				{
					if ("refresh".equals(getDataType))
					{
						listHouseData.addFirst(map);
					}
					else if ("load".equals(getDataType))
					{
						listHouseData.add(map);
					}
				}
				else
				{
					listHouseData.add(map);
				}
			}

		}
		else if ("CLIENT".equals(tabType))
		{
			if (pageClient == 1)
			{
				if (listClientData.size() > 0)
				{
					listClientData.clear();
				}
			}
			for (Map<String, String> map : arrayList)
			{
				if (getDataType != null)
				{
					if ("refresh".equals(getDataType))
					{
						listClientData.addFirst(map);
					}
					else if ("load".equals(getDataType))
					{
						listClientData.add(map);
					}
				}
				else
				{
					listClientData.add(map);
				}
			}
		}
		else if ("EVALUATE".equals(tabType))
		{
			if (pageEvaluate == 1)
			{
				if (listEvaluationData.size() > 0)
				{
					listEvaluationData.clear();
				}
			}
			for (Map<String, String> map : arrayList)
			{
				if (getDataType != null)
				{
					if ("refresh".equals(getDataType))
					{
						listEvaluationData.addFirst(map);
					}
					else if ("load".equals(getDataType))
					{
						listEvaluationData.add(map);
					}
				}
				else
				{
					listEvaluationData.add(map);
				}
			}
		}
	}

	public class MyCOnItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			LogCatUtils.i("<--ListItem-->", "" + position);
			if (listClientData != null)
			{
				try
				{
					// position - 1 maps list position 1 to row 0. Any failure, such as a missing
					// Puber or ClientID or a position past the rows, is caught and nothing opens.
					ZFApplication.getInstance().clientTempMap = listClientData
							.get(position - 1);
					ZFApplication.getInstance().clientTempStr = listClientData
							.get(position - 1).get("Puber").toString();
					ZFApplication.getInstance().clientId = listClientData
							.get(position - 1).get("Yj_Coop_ClientID")
							.toString();
					openActivity(ClientHallDetailsActivity.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public class MyHOnItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			LogCatUtils.i("<---ListClick--->::", "<---ListClick--->" + position);
			if (listHouseData != null)
			{
				try
				{
					// Besides the row itself, Puber, Yj_Coop_HouseID and BDPoint are copied to
					// ZFApplication; all must be present, or the catch skips opening the details.
					ZFApplication.getInstance().tempMap = listHouseData
							.get(position - 1);
					ZFApplication.getInstance().tempStr = listHouseData
							.get(position - 1).get("Puber").toString();
					ZFApplication.getInstance().houseId = listHouseData
							.get(position - 1).get("Yj_Coop_HouseID")
							.toString();
					ZFApplication.getInstance().BDPoint = listHouseData
							.get(position - 1).get("BDPoint")
							.toString();
					openActivity(NHousingHallDetailsActivity.class);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				showToast("网络连接出错！");
			}
		}
	}

	/**
	 * ListView点击事件
	 */
	public class MyOnItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Picks the list by tabType and passes the row through ZFApplication.tempMap and its
			// index as the itemCount string.
			if ("HOUS".equals(tabType))
			{
				if (listHouseData != null)
				{
					ZFApplication.getInstance().tempMap = listHouseData
							.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");

					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}
			else if ("CLIENT".equals(tabType))
			{
				if (listClientData != null)
				{
					ZFApplication.getInstance().tempMap = listClientData
							.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");
					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}
			else if ("EVALUATE".equals(tabType))
			{
				if (listEvaluationData != null)
				{
					ZFApplication.getInstance().tempMap = listEvaluationData
							.get(position - 1);
					ZFApplication.getInstance().tempMap.get("Is_Read");

					Bundle bundle = new Bundle();
					bundle.putString("itemCount", (position - 1) + "");
					openActivity(MessageDetailsActivity.class, bundle);
				}
			}
		}
	}

	/**
	 * Empty, so calls through ListItemClickHelp have no effect.
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		
	}

	@Override
	public void onClick(View v) {
		// Both cases first test for a saved phone and open LoginActivity when there is none.
		switch (v.getId()) {
		// 通讯
		case R.id.ll_communication:
			if (mSharedPreferences.getString("phone", "") != null
					&& !"".equals(mSharedPreferences.getString("phone", "")))
			{
				// The chat opens only once the profile response has set strPhone.
				if (!"".equals(strPhone))
				{
					ChatUtils.intentChatActivity(MyHonestNewActivity.this, strPhone);
				}

				// The activity closes after this action unless its start intent carried a targetID
				// extra.
				if (getIntent().getExtras().containsKey("targetID"))
				{

				}
				else
				{
					finish();
				}
			}
			else
			{
				openActivity(LoginActivity.class);
			}
			break;
		// 合作意向
		case R.id.ll_attentionYOrN:
			// A logged-in user gets no action here.
			if (mSharedPreferences.getString("phone", "") != null
					&& !"".equals(mSharedPreferences.getString("phone", "")))
			{
				
			}
			else
			{
				openActivity(LoginActivity.class);
			}
			break;
		}
		
	}
	
}
