/*
 * Shows the signed-in agent's honesty record: a list header with profile, cooperation success
 * rate, deduction counts and three ratings compared with a city-wide average and minimum, above a
 * paged list of rating entries. onCreate reads the "USER" preferences, starts the profile and
 * rating requests, then builds the header and adapter and asks for list page one. Every request
 * puts its fields in a key-sorted map, encrypts it with HttpParamesEncrypt and posts it
 * asynchronously, and the callbacks write straight into header views. The rating callback starts
 * the average request, which compares against the ratings it stored. page and mLinkedList are
 * shared by refresh, load-more and list callbacks.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.HonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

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
 * Acts as the pull-to-refresh listener for the list and as the row-widget click callback handed to
 * the adapter.
 */
public class MyHonestArchivesActivity extends BaseActivity implements XListView.IXListViewListener,
ListItemClickHelp {

	/**
	 * Static, so the last profile response is shared by every instance; maps holds the profile
	 * item and statis the cooperation counts that calcData reads.
	 */
	private static Map<String, String> maps, statis;
	/**
	 * Filled with the display size in initData; both stay 0 until then.
	 */
	public static int screen_w = 0, screen_h = 0;

	private TextView tvTitle;
	private XListView lvHonestachives;
	/**
	 * page is the 1-based page sent with each list request and pageSize its row limit, so each
	 * load-more asks for at most 9 rows.
	 */
	private int page = 1, pageSize = 9;
	private HonestArchivesAdapter honestArchivesAdapter;

	private ImageView ivHeadImage, ivCertification;
	private TextView tvUserName, tvIntegral, tvCompanyName, tvAddressName, tvSuccessCoop, tvSuccessRate, tvHonestyState, tvZealState, tvExperiseState;
	private ImageView[] imageViews = new ImageView[5];

	private TextView txtHonestyNum, txtZealNum, txtMajorNum, tvDisputes, tvFalse,
	tvMalicious, tvCoophour, tvCoopclient ,tvHonest, tvProfessional, tvEnthusiasm;
	/**
	 * Holds the "USER" preferences; uid, code, myid and photo are read from it for every request
	 * and for the avatar.
	 */
	private SharedPreferences mSharedPreferences;

	// 接口名称
	private String selfDataApi = "agent.person.owndetail", honestDataApi = "web.agent.detail",  listDataApi = "web.agent.comments", commAvgApi="comm.count";
	/**
	 * Start empty and are filled by the rating and average responses; getAvgValue compares score
	 * against average and minimum, so the rating fields must already be set when it runs.
	 */
	private String avgHonesty = "", avgZeal = "", avgExpertise = "",minHonesty = "", minZeal = "", minExpertise = "",
			enthusiasm = "", professionalQuality = "", sincere = "";

	// 配置图片加载
	private Bitmap mBitmap;
	@SuppressLint("SdCardPath")
	private String SDPath = "/mnt/sdcard/zfw/";

	// 设置小数保留位数
	private DecimalFormat df = new DecimalFormat("0.000"), dfTwo = new DecimalFormat("0.00");

	/**
	 * The adapter is built on this very list, so rows are added and cleared in place and then
	 * shown through notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * The rating item of the last rating response, keyed by field name.
	 */
	private Map<String, String> myItemData = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById and bindListView look up views.
		setContentView(R.layout.activity_a_honestarchives);
		initBtnBack(this);
		findViewById();
		// initData only posts requests; their callbacks run later on the main thread, after
		// onCreate returns, by which time bindListView has bound every header view they write.
		initData();
		initView();
	}

	@Override
	protected void findViewById() {
		// Must run before any request is built, since each one reads uid and code from these
		// preferences.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvHonestachives = (XListView) findViewById(R.id.lv_honestachives);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.mine_honest_data));
		
		bindListView();
		httpClientList();
	}

	/**
	 * @Title: bindListView
	 * @Description: TODO(绑定listView头部)
	 */
	private void bindListView() {

		// Every header widget lives in this inflated view rather than the activity layout, so each
		// lookup goes through header.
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

		// Shows the photo URL stored under "photo" in the preferences in the avatar view, sized by
		// that view's current width and height.
		FinalBitmap.create(this).display(ivHeadImage, mSharedPreferences.getString("photo", ""), ivHeadImage.getWidth(), ivHeadImage.getHeight(), null, null);

		txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num);
		txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num);
		txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num);
		tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point);
		tvFalse = (TextView) header.findViewById(R.id.tv_false_point);
		tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
		tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);
		tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);
		// The five views handed to ShowISLevel once the Integral value arrives.
		imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
		imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
		imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
		imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
		imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);

		tvHonest = (TextView) header.findViewById(R.id.tv_honesty);
		tvProfessional = (TextView) header.findViewById(R.id.tv_expertise);
		tvEnthusiasm = (TextView) header.findViewById(R.id.tv_zeal);
		// The header goes in before setAdapter, as older ListView versions require, and the false
		// flag makes it non-selectable.
		lvHonestachives.addHeaderView(header, null, false);

		honestArchivesAdapter = new HonestArchivesAdapter(this, mLinkedList,this);
		lvHonestachives.setAdapter(honestArchivesAdapter);
		lvHonestachives.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more starts enabled; the list callback turns it off when a page comes back empty
		// and on again when rows arrive.
		lvHonestachives.setPullLoadEnable(true);
		lvHonestachives.setXListViewListener(this);

	}

	/**
	 * @Title: initData
	 * @Description: TODO(初始化布局数据)
	 */
	private void initData() {

		// Both requests need a stored uid; without one each dismisses its HUD and returns without
		// posting.
		httpClienthonestList();
		httpClientCooptypeList();

		// 获取手机的屏幕宽度与高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in the static fields so they can be read without a DisplayMetrics lookup.
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes arrayListTolinkedList clear the old rows once the new page
		// arrives, so a refresh replaces the list rather than appending.
		page = 1;
		httpClientList();
		// A 0 ms delay stops the refresh indicator on the next pass of the main loop, without
		// waiting for the request to finish.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and is put back if the request fails.
		page++;
		httpClientList();
		// The load-more indicator is stopped after a fixed 3000 ms, whatever state the request is
		// in by then.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both the pull-down and pull-up indicators, and sets the last-refresh label to a fixed
	 * text.
	 */
	private void onLoad() {
		lvHonestachives.stopRefresh();
		lvHonestachives.stopLoadMore();
		lvHonestachives.setRefreshTime("刚刚");
	}

	/**
	 * Taps on list rows do nothing, because the body is empty.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	}

	// 获取用户当前信息
	public void httpClientCooptypeList() {

		SimpleHUD.showLoadingMessage(MyHonestArchivesActivity.this, "请稍后…", false);

		final AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns the negated reverse compare, which has the same sign as
		// obj1.compareTo(obj2), so keys ascend: apiname, app_key, cityid, code, id, timestamp,
		// uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {

				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", selfDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// ukey and code both take the stored "code" value; the id sent is the application's
		// tempStr, not the stored myid.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("id", ZFApplication.getInstance().tempStr);

		} else {

			SimpleHUD.dismiss();
			return;
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
				LogCatUtils.i("个人信息返回数据:", response + "");
				SimpleHUD.dismiss();
				try {

					if (response.getBoolean("issucc")) {

						// Both parsed maps are kept in static fields, and calcData reads statis
						// below.
						maps = ParseJsonUtils.jsonToMap(response.getString("item"));
						statis = ParseJsonUtils.jsonToMap(response.getString("statis"));

						tvUserName.setText(maps.get("Name"));
						tvIntegral.setText(maps.get("Integral"));
						tvCompanyName.setText(maps.get("Enterprise"));
						tvAddressName.setText(maps.get("Store"));
						// Trans_Count is shown as the server sent it, while the rate beside it is
						// worked out by calcData.
						tvSuccessCoop.setText(maps.get("Trans_Count"));

						Long level = 0L;
						try {

							level = Long.parseLong(maps.get("Integral"));

						} catch (NumberFormatException e) {

							e.printStackTrace();
						}
						// An Integral that is not an integer string leaves the level at 0.
						ShowISLevel starLevel = new ShowISLevel(imageViews, level);
						starLevel.getLevel();

						// calcData is run three times here and returns the same value each time,
						// because statis does not change between the calls.
						LogCatUtils.i("<===calcData()===>", "" + calcData());
						if (calcData() != 0) {

							// A rate of 37.5 shows as "37.5%", while 0, which includes the
							// no-cooperation case, shows as "--".
							tvSuccessRate.setText(calcData() + "%");

						} else {

							tvSuccessRate.setText("--");
						}
						// Stores the parsed level on the application object; it is 0 when Integral
						// would not parse.
						ZFApplication.getInstance().strIntegral = level.intValue();
						// Only the status string "2" gets the certified image, and any other value
						// gets the uncertified one.
						if (maps.get("Auth_Status").equals("2")) {

							ivCertification.setBackgroundResource(R.drawable.b_certification);

						} else {

							ivCertification.setBackgroundResource(R.drawable.b_uncertification);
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

	// 计算合作成功率（百分比）
	private float calcData() {

		// Every one of the eight counts must be present as an integer string, because
		// Integer.parseInt throws otherwise.
		int aa=Integer.parseInt(statis.get("Successful_Housing"));
		int bb=Integer.parseInt(statis.get("ParticSuccessful_Housing"));
		int cc=Integer.parseInt(statis.get("Successful_Tourist"));
		int dd=Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		// N counts finished cooperations, full and partial, for housing and tourist; NN adds the
		// ongoing and involved counts to give the total.
		int N = aa+bb+cc+dd;
		int a=Integer.parseInt(statis.get("Successful_Housing"));
		int b=Integer.parseInt(statis.get("ParticSuccessful_Housing"));
		int c=Integer.parseInt(statis.get("Successful_Tourist"));
		int d=Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		int e=Integer.parseInt(statis.get("Ongoing_Housing"));
		int f=Integer.parseInt(statis.get("Involved_Housing"));
		int g=Integer.parseInt(statis.get("Ongoing_Tourist"));
		int h=Integer.parseInt(statis.get("Involved_Tourist"));
		int NN = a+b+c+d+e+f+g+h;
		LogCatUtils.i("<---N--->", "" + N);
		LogCatUtils.i("<---NN--->", "" + NN);
		// 没有任何合作时成功率按0处理
		if (NN == 0) {
			return 0;
		}
		// Example: counts 2,1,0,0 give N=3, plus ongoing 3 and involved 2 give NN=8, so NNN=0.375,
		// which formats as "37.50" and returns 37.5f.
		float NNN = (float) N / NN;
		LogCatUtils.i("<---NNN--->", "" + NNN);
		// Locale.US keeps the decimal point a '.', so Float.parseFloat can read the formatted text
		// in any device locale.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(NNN*100));
	}

	// 获取历史评分数据
	public void httpClienthonestList() {

		SimpleHUD.showLoadingMessage(MyHonestArchivesActivity.this, "请稍后…", false);

		final AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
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
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			// This request takes its id from the stored myid, and getnew is always "1".
			map.put("id", mSharedPreferences.getString("myid", ""));
			map.put("getnew", "1");

		} else {

			SimpleHUD.dismiss();
			return;
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
				LogCatUtils.i("1314合作扣分返回数据>>>>>:", response + "");
				SimpleHUD.dismiss();
				try {

					if (response.getBoolean("issucc")) {

						// Each deduction count is written as the JSON value's string form, so a
						// missing key throws JSONException and stops the rest of this block.
						tvDisputes.setText(response.get("cooperate") + "");
						tvFalse.setText(response.get("shambargain") + "");
						tvCoopclient.setText(response.get("shamclient") + "");
						tvCoophour.setText(response.get("shamhouse") + "");
						tvMalicious.setText(response.get("maliciouscompetition") + "");

						myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
						// 取得各项评分
						enthusiasm = myItemData.get("Enthusiasm").toString();
						professionalQuality = myItemData.get("Professional_Quality").toString();
						sincere = myItemData.get("Sincere").toString();

						// Locale.US gives a '.' decimal point that Double.parseDouble can read
						// back.
						NumberFormat nf = NumberFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(2);// 设置保留两位小数
						nf.setRoundingMode(RoundingMode.UP); // 设置向上取值
						// 显示各项评分
						txtZealNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
						txtMajorNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));
						txtHonestyNum.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));

						// 计算百分比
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

	// 获取各项全局平均值
	protected void getAvgValue() {

		SimpleHUD.showLoadingMessage(MyHonestArchivesActivity.this, "请稍后…", false);

		final AsyncHttpClient clicent = new AsyncHttpClient();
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
		// Unlike the other requests, a missing uid does not stop this one: it is still posted,
		// just without the uid, ukey and code fields.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));

		} 

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
				LogCatUtils.i("全局平均值：：返回数据:", response + "");
				SimpleHUD.dismiss();
				try {

					if (response.getBoolean("issucc")) {

						// The averages and minimums are kept as raw strings and passed along with
						// the agent's own score to ScoreCalcUtils.calcScore.
						avgHonesty = response.get("avg_honesty").toString();
						avgZeal = response.get("avg_zeal").toString();
						avgExpertise = response.get("avg_expertise").toString();
						
						minHonesty = response.get("min_honesty").toString();
						minZeal = response.get("min_zeal").toString();
						minExpertise = response.get("min_expertise").toString();

						// calcScore's result is matched against "↑", "↓" and "=" to pick a label
						// and one of three colors for the label, title and number; any other
						// result leaves all three as they were.
						String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);
						if("↑".equals(strCX)){
							
							tvHonestyState.setText("高于");
							tvHonestyState.setTextColor(
									getResources().getColor(R.color.day));
							tvHonest.setTextColor(
									getResources().getColor(R.color.day));
							txtHonestyNum.setTextColor(
									getResources().getColor(R.color.day));
						}else if("↓".equals(strCX)){
							
							tvHonestyState.setText("低于");
							tvHonestyState.setTextColor(
									getResources().getColor(R.color.xy));
							tvHonest.setTextColor(
									getResources().getColor(R.color.xy));
							txtHonestyNum.setTextColor(
									getResources().getColor(R.color.xy));
						}else if("=".equals(strCX)){
							
							tvHonestyState.setText("持平");
							tvHonestyState.setTextColor(
									getResources().getColor(R.color.dengy));
							tvHonest.setTextColor(
									getResources().getColor(R.color.dengy));
							txtHonestyNum.setTextColor(
									getResources().getColor(R.color.dengy));
						}

						// The zeal rating is compared using the enthusiasm score, together with
						// avg_zeal and min_zeal.
						String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal, minZeal);
						if("↑".equals(strRQ)){
							
							tvZealState.setText("高于");
							tvZealState.setTextColor(
									getResources().getColor(R.color.day));
							tvEnthusiasm.setTextColor(
									getResources().getColor(R.color.day));
							txtZealNum.setTextColor(
									getResources().getColor(R.color.day));
						}else if("↓".equals(strRQ)){
							
							tvZealState.setText("低于");
							tvZealState.setTextColor(
									getResources().getColor(R.color.xy));
							tvEnthusiasm.setTextColor(
									getResources().getColor(R.color.xy));
							txtZealNum.setTextColor(
									getResources().getColor(R.color.xy));
						}else if("=".equals(strRQ)){
							
							tvZealState.setText("持平");
							tvZealState.setTextColor(
									getResources().getColor(R.color.dengy));
							tvEnthusiasm.setTextColor(
									getResources().getColor(R.color.dengy));
							txtZealNum.setTextColor(
									getResources().getColor(R.color.dengy));
						}

						// The expertise rating is compared using the professional quality score,
						// together with avg_expertise and min_expertise.
						String strZY = ScoreCalcUtils.calcScore(professionalQuality, avgExpertise, minExpertise);
						if("↑".equals(strZY)){
							
							tvExperiseState.setText("高于");
							tvExperiseState.setTextColor(
									getResources().getColor(R.color.day));
							tvProfessional.setTextColor(
									getResources().getColor(R.color.day));
							txtMajorNum.setTextColor(
									getResources().getColor(R.color.day));
						}else if("↓".equals(strZY)){
							
							tvExperiseState.setText("低于");
							tvExperiseState.setTextColor(
									getResources().getColor(R.color.xy));
							tvProfessional.setTextColor(
									getResources().getColor(R.color.xy));
							txtMajorNum.setTextColor(
									getResources().getColor(R.color.xy));
						}else if("=".equals(strZY)){
							
							tvExperiseState.setText("持平");
							tvExperiseState.setTextColor(
									getResources().getColor(R.color.dengy));
							tvProfessional.setTextColor(
									getResources().getColor(R.color.dengy));
							txtMajorNum.setTextColor(
									getResources().getColor(R.color.dengy));
						}

						// 显示平均值差距百分比
						tvHonest.setText(bFSJS(Double.parseDouble(avgHonesty)-Double.parseDouble(sincere),Double.parseDouble(avgHonesty)-Double.parseDouble(minHonesty)));
						tvProfessional.setText(bFSJS(Double.parseDouble(avgExpertise)-Double.parseDouble(professionalQuality),Double.parseDouble(avgExpertise)-Double.parseDouble(minExpertise)));
						tvEnthusiasm.setText(bFSJS(Double.parseDouble(avgZeal)-Double.parseDouble(enthusiasm),Double.parseDouble(avgZeal)-Double.parseDouble(minZeal)));
						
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
	 * @param numerator
	 * @param denominator
	 * @return
	 * @Title: bFSJS
	 * @Description: TODO(计算百分比)
	 */
	@SuppressLint("NewApi")
	public String bFSJS(double numerator, double denominator) {
		// numerator数字分子
		// denominator数字分母
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);// 设置保留三位小数
		nf.setRoundingMode(RoundingMode.UP); // 设置向上取值
		nf.format(numerator);// 分子
		nf.format(denominator);// 分母

		DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		// A zero span, where average equals minimum, shows "--" instead of dividing.
		if (denominator == 0) {
			return "--";
		}
		double result = numerator / denominator;
		// The sign is dropped, so scores above and below the average both show a positive
		// percentage, and the state label carries the direction.
		if (result < 0) {
			result = Math.abs(result);
		}
		// Example: result 0.12345 becomes "12.3450" under the US-locale four-decimal format, then
		// dfTwo turns it into "12.35%".
		String str= dfFour.format(result * 100);
		return "" + dfTwo.format(Double.parseDouble(str)) + "%";
	}

	// 获取历史评分信息
	public void httpClientList() {

		SimpleHUD.showLoadingMessage(MyHonestArchivesActivity.this, "请稍后…", false);

		final AsyncHttpClient clicent = new AsyncHttpClient();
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
		// Here uid only adds the user fields; the request is always posted, with id, type, page
		// and limit.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		
		} 
		
		map.put("id", mSharedPreferences.getString("myid", ""));
		map.put("type","0");
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// The list is posted to the city API address, while the other three requests use the
		// common API.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Takes back the increment made by onLoadMore, so the next load-more asks for the
				// same page again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("诚信列表返回数据:", response + "");
				SimpleHUD.dismiss();
				try {

					if (response.getBoolean("issucc")) {

						ArrayList<Map<String, String>> t = ParseJsonUtils.jsonToList(response.getString("items"));

						// A non-empty page replaces or extends the rows through
						// arrayListTolinkedList and turns load-more back on.
						if (t.size() > 0) {

							arrayListTolinkedList(t);
							lvHonestachives.setPullLoadEnable(true);
							LogCatUtils.i("列表", t.size() + "");

						} else {

							// The "no more data" toast shows only when rows are already listed, so
							// an empty first load shows none; load-more is turned off either way.
							if (mLinkedList.size() > 0) {

								showToast("没有更多的数据");
							}
							lvHonestachives.setPullLoadEnable(false);
						}

						// Called on both branches, so the adapter redraws whether rows were added
						// or not.
						honestArchivesAdapter.notifyDataSetChanged();

					} else {

						// A reply flagged not successful also rolls back a load-more page, just as
						// a network failure does.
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

	/**
	 * @Title: arrayListTolinkedList
	 * @Description: TODO(将ArrayList<Map<String,String>>转化为LinkedList<Map<String,String>>)
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {

		LogCatUtils.i("<---ListSize--->", arrayList.size() + "");
		// Clearing only on page 1 makes a refresh replace the rows while later pages append; after
		// pages 1 and 2 of 9 rows there are 18, and a refresh brings it back to 9.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {

			mLinkedList.add(map);
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

	}

}
