/*
 * Shows the profile of the user whose id arrives in the intent extras: a list header with their
 * details, scores and violation counts, and below it a paged list of ratings. onCreate reads that
 * id, shows a loading HUD and starts two POSTs at once, the detail request and page one of the
 * rating list, each sending a sorted parameter map through HttpParamesEncrypt. The detail callback
 * fills the header and computes the success rate from the "stat" counts. It then chains a third
 * request for global averages and minimums and compares the three scores against them. Refresh and
 * load-more reuse the list request, with the shared page field choosing the page, and the
 * add-friend button opens an IM conversation.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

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
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.HonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import io.jchat.android.tools.DialogCreator;
import io.jchat.android.tools.zfw.JIMSendMsgUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 对方诚信档案
 */
public class YourHonestArchivesActivity extends BaseActivity implements XListView.IXListViewListener, ListItemClickHelp {
	/**
	 * Set from the display metrics in initData on each creation; they are public and static, so
	 * they hold the screen size in pixels of the most recently created instance.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	private TextView tvTitle;
	private HonestArchivesAdapter honestArchivesAdapter;
	private XListView lvHonestachives;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	/**
	 * Shared by refresh, load-more and both list callbacks; arrayListTolinkedList reads it to
	 * decide whether to clear the rows.
	 */
	private int page = 1;
	private int pageSize = 9;
	/**
	 * The five header image views handed to ShowISLevel together with the parsed Integral.
	 */
	private ImageView[] imageViews = new ImageView[5];
	/** 经纪人信息  */
	private String honestDataApi = "web.agent.detail";
	/** 评价列表 */
	private String listDataApi = "web.agent.comments";
	/** 全局平均值 */
	private String commAvgApi = "comm.count";
	/** 个人信息 */
	private TextView tvUserName, tvCompanyName, tvAddressName, tvSuccessCoop, tvSuccessRate, tvIntegral;
	/** 状态值 */
	private TextView tvHonestyState, tvZealState, tvExperiseState;
	/** 评分 */
	private TextView txtHonestyNum, txtZealNum, txtMajorNum;
	/** 和他人相比的百分比 */
	private TextView tvHonest, tvProfessional, tvEnthusiasm;
	/**
	 * Global averages and minimums as strings from the comm.count response; they are filled only
	 * inside getAvgValue's success callback, right before they are used.
	 */
	private String avgHonesty = "", avgZeal = "", avgExpertise = "";
	private String minHonesty = "", minZeal = "", minExpertise = "";
	/**
	 * The profile's own three scores as raw strings from the detail item; they are set before
	 * getAvgValue starts, and its callback compares them with the averages.
	 */
	private String enthusiasm = "", professionalQuality = "", sincere = "";
	private DecimalFormat df = new DecimalFormat("0.000");
	/**
	 * Two-decimal pattern for the score labels and the bFSJS output, e.g. 4.8 becomes "4.80".
	 */
	private DecimalFormat dfTwo = new DecimalFormat("0.00");
	/** 经纪人统计 */
	private static Map<String, String> statis;
	/** 头像 */
	private ImageView ivHeadImage;
	/** 认证图片 */
	private ImageView ivCertification;
	/** 违约信息 */
	private TextView tvDisputes, tvFalse, tvMalicious, tvCoophour, tvCoopclient;
	/**
	 * Rows backing the adapter; the adapter holds this same list, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Detail item of the shown profile; it is empty until the detail response arrives, and the
	 * add-friend button reads its Mobile entry.
	 */
	private Map<String, String> myItemData = new HashMap<String, String>();
	private Bitmap mBitmap;
	private static Map<String, String> maps;
	private Button btnAddFriend;
	/**
	 * Target id from the yourID or sourceId extra; it is sent as id by both the detail and the
	 * list request.
	 */
	private String yourID = "";
	private Dialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestarchives);

		initBtnBack(this);
		// initData starts the network requests before the views are looked up; the response
		// handlers run later on the main thread, after onCreate has bound the header views they
		// write to.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvHonestachives = (XListView) findViewById(R.id.lv_honestachives);
		btnAddFriend = (Button) findViewById(R.id.btn_add_friend);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.mine_honest_data));
		bindListView();

		btnAddFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The IM target is the Mobile value from the detail item passed through
				// MD5Utils.ecode.
				AddConversationList(MD5Utils.ecode(myItemData.get("Mobile")));
			}
		});
	}

	/** 绑定ListView */
	private void bindListView() {
		// The header holds every profile, score and violation view; it scrolls with the list as
		// its first row.
		View header = View.inflate(this, R.layout.activity_a_honestarchives_header, null);
		ivHeadImage = (ImageView) header.findViewById(R.id.iv_head_image);
		ivCertification = (ImageView) header.findViewById(R.id.iv_certificate_image);
		tvUserName = (TextView) header.findViewById(R.id.tv_user_name);
		tvCompanyName = (TextView) header.findViewById(R.id.tv_company_name);
		tvAddressName = (TextView) header.findViewById(R.id.tv_address_name);
		tvSuccessCoop = (TextView) header.findViewById(R.id.tv_success_coop);
		tvSuccessRate = (TextView) header.findViewById(R.id.tv_success_rate);
		tvIntegral = (TextView) header.findViewById(R.id.tv_integral);
		tvHonestyState = (TextView) header.findViewById(R.id.tv_honesty_state);
		tvZealState = (TextView) header.findViewById(R.id.tv_zeal_state);
		tvExperiseState = (TextView) header.findViewById(R.id.tv_expertise_state);
		txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num);
		txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);
		txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);
		tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);
		tvFalse = (TextView) header.findViewById(R.id.tv_false_point);
		tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
		tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);
		tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);
		imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
		imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
		imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
		imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
		imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);
		tvHonest = (TextView) header.findViewById(R.id.tv_honesty);
		tvProfessional = (TextView) header.findViewById(R.id.tv_zeal);
		tvEnthusiasm = (TextView) header.findViewById(R.id.tv_expertise);
		// isSelectable false keeps the header out of the item click handling.
		lvHonestachives.addHeaderView(header, null, false);
		
		honestArchivesAdapter = new HonestArchivesAdapter(this, mLinkedList, this);
		lvHonestachives.setAdapter(honestArchivesAdapter);
		lvHonestachives.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more starts enabled; httpClientList switches it off when a page comes back empty
		// and on again when a page has rows.
		lvHonestachives.setPullLoadEnable(true);
		lvHonestachives.setXListViewListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		mContext = this;
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

		// yourID wins when both extras are present; with neither, yourID stays empty and
		// httpClienthonestList refuses to send its request.
		if (getIntent().getExtras().containsKey("yourID")) {
			yourID = getIntent().getExtras().getString("yourID");
		} else if (getIntent().getExtras().containsKey("sourceId")) {
			yourID = getIntent().getExtras().getString("sourceId");
		}

		// One HUD covers both requests started next; whichever callback finishes first dismisses
		// it.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClienthonestList();
		httpClientList();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	// 下拉刷新上拉加载
	@Override
	public void onRefresh() {
		page = 1;
		httpClientList();
		// The zero delay only posts the stop to the handler so it runs after the callback returns.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}
	
	@Override
	public void onLoadMore() {
		// Raised before the request; the list callback lowers it again if the page fails, so a
		// retry asks for the same page.
		page++;
		httpClientList();
		// The spinner is stopped after a fixed 3 s, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	/**
	 * Ends both the pull-down and the pull-up indicator, whichever one is active.
	 */
	private void onLoad() {
		lvHonestachives.stopRefresh();
		lvHonestachives.stopLoadMore();
		lvHonestachives.setRefreshTime("刚刚");
	}

	/** 获得页面信息 */
	public void httpClienthonestList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns the sign of obj1.compareTo(obj2), so keys iterate in ascending
		// natural order when HttpParamesEncrypt builds the parameters; the same comparator is used
		// by the other two requests.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// Session keys are added only when a uid is stored; the stored code is sent twice, as ukey
		// and as code.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		// An empty id, or the literal text "null", stops the request and clears the HUD opened in
		// initData.
		if (yourID == null || "".equals(yourID) || "null".equals(yourID)) {
			showToast("非法操作");
			SimpleHUD.dismiss();
			return;
		}
		
		if (yourID == null || "".equals(yourID) || "null".equals(yourID)) {
			showToast("非法操作");
			SimpleHUD.dismiss();
			return;
		}

		map.put("id", yourID);
		map.put("getnew", "1");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// 持久保存客户端的cookie
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed detail request dismisses the shared HUD and shows the network notice;
				// the header keeps its layout defaults and no averages are fetched.
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("经纪人信息<web.agent.detail>", response + "");
				SimpleHUD.dismiss();
				try {
					// issucc decides between filling the header and showing msg; a missing key
					// throws JSONException, which is only logged.
					if (response.getBoolean("issucc")) {
						// 违约信息
						tvDisputes.setText(response.getDouble("cooperate") + "");
						// Each violation count is read as a double, so the labels show text such
						// as "2.0".
						tvFalse.setText(response.getDouble("shambargain") + "");
						tvMalicious.setText(response.getDouble("shamclient") + "");
						tvCoophour.setText(response.getDouble("shamhouse") + "");
						tvCoopclient.setText(response.getDouble("maliciouscompetition") + "");

						// Scores are kept as strings for the later comparison and are also shown
						// with two decimals, e.g. "4.8" as "4.80".
						myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
						enthusiasm = myItemData.get("Enthusiasm").toString();
						professionalQuality = myItemData.get("Professional_Quality").toString();
						sincere = myItemData.get("Sincere").toString();

						txtHonestyNum.setText(dfTwo.format(Double.parseDouble(myItemData.get("Sincere"))));
						txtZealNum.setText(dfTwo.format(Double.parseDouble(myItemData.get("Enthusiasm"))));
						txtMajorNum.setText(dfTwo.format(Double.parseDouble(myItemData.get("Professional_Quality"))));

						// FinalBitmap loads the Image URL into the head view, sized to the view's
						// current width and height.
						FinalBitmap.create(YourHonestArchivesActivity.this).display(ivHeadImage, myItemData.get("Image"), ivHeadImage.getWidth(), ivHeadImage.getHeight(), null, null);
						tvUserName.setText(myItemData.get("Name"));
						tvIntegral.setText(myItemData.get("Integral"));
						tvCompanyName.setText(myItemData.get("Enterprise"));
						tvAddressName.setText(myItemData.get("Store"));

						tvSuccessCoop.setText(myItemData.get("Trans_Count"));
						// Auth_Status "2" selects the certified badge; any other value, a missing
						// one included, shows the uncertified badge.
						if ("2".equals(myItemData.get("Auth_Status"))) {
							ivCertification.setBackgroundResource(R.drawable.b_certification);
						} else {
							ivCertification.setBackgroundResource(R.drawable.b_uncertification);
						}

						/** 信用等级 */
						String str = "0";
						// An Integral that is not a whole number leaves the level at 0.
						Long num = 0L;
						try {
							str = myItemData.get("Integral");
							num = Long.parseLong(str);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						// ShowISLevel receives the five header image views and the parsed
						// Integral; getLevel is called straight after construction.
						ShowISLevel showISLevel = new ShowISLevel(imageViews, num);
						showISLevel.getLevel();

						// 经纪人统计
						try {
							// A stat that cannot be parsed is only logged, and statis keeps its
							// previous value; statis is static, so that value can come from an
							// earlier instance.
							statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						LogCatUtils.i("<===calcData()===>", calcData() + "");
						// calcData runs a second time here for the label; both calls read the same
						// statis, so they give the same number.
						tvSuccessRate.setText(calcData() + "" + "%");
						// The averages request starts only after the scores above are stored,
						// because its callback compares against sincere, enthusiasm and
						// professionalQuality.
						getAvgValue();
					} else {
						// A refused request shows the server's msg and leaves the header at its
						// layout defaults.
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the success rate as a percentage with at most two decimals: N counts successful and
	 * partly successful housing and client deals, and NN adds the ongoing and involved ones.
	 * Example: successes 3+1+2+0 give N = 6, ongoing and involved 2+1+1+0 make NN = 10, and 6/10 =
	 * 0.6 is formatted "60.00", returned as 60.0 and shown as "60.0%". A stat value that is not an
	 * integer throws NumberFormatException.
	 */
	private float calcData() {
		int N = (Integer.parseInt(statis.get("Successful_Housing")) + Integer.parseInt(statis.get("ParticSuccessful_Housing")) + Integer.parseInt(statis.get("Successful_Tourist")) + Integer.parseInt(statis.get("ParticSuccessful_Tourist")));
		int NN = (Integer.parseInt(statis.get("Successful_Housing")) + Integer.parseInt(statis.get("ParticSuccessful_Housing")) + Integer.parseInt(statis.get("Successful_Tourist")) + Integer.parseInt(statis.get("ParticSuccessful_Tourist")) + Integer.parseInt(statis.get("Ongoing_Housing")) + Integer.parseInt(statis.get("Involved_Housing")) + Integer.parseInt(statis.get("Ongoing_Tourist")) + Integer.parseInt(statis.get("Involved_Tourist")));
		System.out.println("<---N--->" + N);
		System.out.println("<---NN--->" + NN);
		// 没有任何合作时成功率为0
		if (NN == 0) {
			return 0;
		}
		float NNN = (float)N / NN;
		System.out.println("<---NNN--->" + NNN);
		// US symbols keep the decimal separator a '.', which Float.parseFloat needs; with the
		// "#.00" pattern a rate under 1 gives text like ".50", which parses as 0.5.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(NNN * 100));
	}
	
	/** 全局平均值 */
	protected void getAvgValue() {
		// Unlike the HUD from initData, this one cannot be cancelled; both callbacks below dismiss
		// it.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// 持久保存客户端的cookie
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
				LogCatUtils.i("全局平均值<comm.count>" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						// get(...).toString() keeps whatever form the server sent, number or
						// string, for the later parseDouble calls.
						avgHonesty = response.get("avg_honesty").toString();
						avgZeal = response.get("avg_zeal").toString();
						avgExpertise = response.get("avg_expertise").toString();
						minHonesty = response.get("min_honesty").toString();
						minZeal = response.get("min_zeal").toString();
						minExpertise = response.get("min_expertise").toString();

						/** 对比状态值 */
						String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);
						// calcScore's result is matched against "↑", "↓" and "="; any other value
						// leaves the state text and colors as they were. The same three-way
						// pattern repeats for zeal and expertise below.
						if ("↑".equals(strCX)) {
							tvHonestyState.setText("高于");
							tvHonestyState.setTextColor(getResources().getColor(R.color.day));
							tvHonest.setTextColor(getResources().getColor(R.color.day));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strCX)) {
							tvHonestyState.setText("低于");
							tvHonestyState.setTextColor(getResources().getColor(R.color.xy));
							tvHonest.setTextColor(getResources().getColor(R.color.xy));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strCX)) {
							tvHonestyState.setText("持平");
							tvHonestyState.setTextColor(getResources().getColor(R.color.dengy));
							tvHonest.setTextColor(getResources().getColor(R.color.dengy));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.dengy));
						}

						String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal, minZeal);
						if ("↑".equals(strRQ)) {
							tvZealState.setText("高于");
							tvZealState.setTextColor(getResources().getColor(R.color.day));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.day));
							txtZealNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strRQ)) {
							tvZealState.setText("低于");
							tvZealState.setTextColor(getResources().getColor(R.color.xy));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.xy));
							txtZealNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strRQ)) {
							tvZealState.setText("持平");
							tvZealState.setTextColor(getResources().getColor(R.color.dengy));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.dengy));
							txtZealNum.setTextColor(getResources().getColor(R.color.dengy));
						}

						String strZY = ScoreCalcUtils.calcScore(professionalQuality, avgExpertise, minExpertise);
						if ("↑".equals(strZY)) {
							tvExperiseState.setText("高于");
							tvExperiseState.setTextColor(getResources().getColor(R.color.day));
							tvProfessional.setTextColor(getResources().getColor(R.color.day));
							txtMajorNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strZY)) {
							tvExperiseState.setText("低于");
							tvExperiseState.setTextColor(getResources().getColor(R.color.xy));
							tvProfessional.setTextColor(getResources().getColor(R.color.xy));
							txtMajorNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strZY)) {
							tvExperiseState.setText("持平");
							tvExperiseState.setTextColor(getResources().getColor(R.color.dengy));
							tvProfessional.setTextColor(getResources().getColor(R.color.dengy));
							txtMajorNum.setTextColor(getResources().getColor(R.color.dengy));
						}

						/** 和其它经纪人相比 */
						tvHonest.setText(bFSJS(Double.parseDouble(avgHonesty) - Double.parseDouble(sincere), Double.parseDouble(avgHonesty) - Double.parseDouble(minHonesty)));
						// Each percentage is (average − own score) / (average − minimum) computed
						// by bFSJS; e.g. average 4.5, own score 4.0 and minimum 3.0 give 0.5 /
						// 1.5, shown as "33.33%".
						tvProfessional.setText(bFSJS(Double.parseDouble(avgZeal) - Double.parseDouble(enthusiasm), Double.parseDouble(avgZeal) - Double.parseDouble(minZeal)));
						tvEnthusiasm.setText(bFSJS(Double.parseDouble(avgExpertise) - Double.parseDouble(professionalQuality), Double.parseDouble(avgExpertise) - Double.parseDouble(minExpertise)));
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/** 与他人比较百分比 */
	@SuppressLint("NewApi")
	public String bFSJS(double numerator, double denominator) {
		// NumberFormat uses a fixed '.'-decimal locale without grouping, because the parseDouble
		// calls below need plain "0.5"-style text.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		// Grouping is off, and each operand is rounded to two decimals away from zero before the
		// division, e.g. 0.123 becomes "0.13" and -0.123 becomes "-0.13".
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setRoundingMode(RoundingMode.UP);

		String numeratorText = nf.format(numerator);
		String denominatorText = nf.format(denominator);
		DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		// A zero divisor yields Infinity or NaN, which is shown as zero.
		double result = Double.parseDouble(numeratorText) / Double.parseDouble(denominatorText);
		if (Double.isNaN(result) || Double.isInfinite(result)) {
			result = 0;
		}

		// 去掉负号
		if (result < 0.0000000001) {
			// Any result below 1e-10 loses its first character: a negative value such as "-0.2"
			// becomes "0.2", so a score above the average also yields a positive percentage, and
			// "0.0" becomes ".0", which still parses as 0.
			result = Double.parseDouble(String.valueOf(result).substring(1, String.valueOf(result).length()));
		}

		// The value is rounded to four decimals first and then to two, e.g. 0.2 gives "20.0000"
		// and then "20.00%".
		String strPercent = dfFour.format(result * 100);
		return dfTwo.format(Double.parseDouble(strPercent)) + "%";
	}

	/** 评定列表 */
	public void httpClientList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", listDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// page starts at 1 and is raised before each load-more call, and lowered again when that
		// request fails. pageSize 9 is sent as "limit".
		map.put("id", yourID);
		// type is hard-coded to "0" here; limit caps each page at pageSize rows.
		map.put("type", "0");
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// 持久保存客户端的cookie
		clicent.setCookieStore(myCookieStore);
		// The list goes to APP_CITY_API, while the detail and average requests use APP_COMMON_API.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Only a load-more page is rolled back; page 1 stays at 1.
				if (page > 1) {
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("获取新评价<web.agent.comments>" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// Page 1 replaces the rows; each later page adds to them.
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							lvHonestachives.setPullLoadEnable(true);
							LogCatUtils.i("列表", tempArrayList.size() + "");
						} else {
							// An empty page turns load-more off; the toast appears only if rows
							// are already shown, so an empty first load shows no message.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
							}
							lvHonestachives.setPullLoadEnable(false);
						}
						honestArchivesAdapter.notifyDataSetChanged();
					} else {
						// A refused page is rolled back the same way as a network failure.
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

	/** 数组集合转换为链表 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		// Clearing happens only here, after a non-empty page 1 has arrived, so a refresh keeps the
		// old rows until new ones replace them.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	// ListView条目点击
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
	}

	// JIM 添加会话窗口
	private void AddConversationList(String userId) {
		String targetID = userId;
		LogCatUtils.i("MenuItemController", "targetID " + targetID);
		// Empty or null ids are refused, as is any id while the IM login is not done, and so are ids
		// matching the current user's own username or nickname.
		if (targetID != null && !targetID.equals("") && JMessageClient.getMyInfo() != null) {
			if (!targetID.equals(JMessageClient.getMyInfo().getUserName()) && !targetID.equals(JMessageClient.getMyInfo().getNickname())) {
				// The loading dialog is shown and dismissed around toConvsList within the same
				// call, so it stays up only while that call runs on the main thread.
				mLoadingDialog = DialogCreator.createLoadingDialog(mContext, mContext.getString(R.string.adding_hint));
				mLoadingDialog.show();
				dismissSoftInput();
				JIMSendMsgUtils.toConvsList(userId);
				mLoadingDialog.dismiss();
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.user_add_self_toast), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, mContext.getString(R.string.username_not_null_toast), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏键盘。
	 */
	public void dismissSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the window's soft input mode is not already
		// STATE_HIDDEN and some view has focus, because the window token comes from that focused
		// view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
