/*
 * Shows one agent's integrity profile and lets the viewer accept or reject a pending cooperation
 * with that agent. On create, two signed POST requests go out back to back: one for the agent's
 * comment list and one for the agent's detail. The detail callback fills the profile, deduction
 * points, star level and success rate, then chains a third request for the global averages. That
 * third callback compares the agent's three scores against those averages. The two buttons post a
 * result code for the cooperation ID and close the screen on success.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A端  我的诚信档案页面
 */
public class MyHonestArchivesShowActivity extends BaseActivity {

	//屏幕高宽
	public static int screen_w = 0;
	/**
	 * Static, so the last screen size written by initData is shared across every instance of this
	 * activity.
	 */
	public static int screen_h = 0;

	private TextView tvTitle;
	//头像
	private ImageView ivHeadImage;
	//头像认证状态
	private ImageView ivCertification;
	//姓名
	private TextView tvUserName;
	//公司名称
	private TextView tvCompanyName;
	//门店
	private TextView tvAddressName;
	//成功合作
	private TextView tvSuccessCoop;
	//成功率
	private TextView tvSuccessRate;
	//积分
	private TextView tvIntegral;
	//合作纠纷点数
	private TextView tvDisputes;
	//虚假合作点数
	private TextView tvFalse;
	//恶意杀价点数
	private TextView tvMalicious;
	//虚占档期点数
	private TextView tvCoophour;
	//恶意抢客点数
	private TextView tvCoopclient;
	//诚信对比
	private TextView tvIntegrityCompare;
	//热情对比
	private TextView tvZealCompare;
	//专业对比
	private TextView tvMajorCompare;
	//诚信度
	private TextView txtIntegrityDegree;
	//热情度
	private TextView txtZealDegree;
	//专业度
	private TextView txtMajorDegree;
	//度诚信比
	private TextView tvHonest;
	//热情度对比
	private TextView tvEnthusiasm;
	//专业对比
	private TextView tvProfessional;
	/**
	 * Named handles on the five level stars. getData switches these on one by one.
	 */
	private ImageView ivLevelOne,ivLevelTwo,ivLevelThree,ivLevelFour,ivLevelFive;
	/**
	 * Holds the same five stars in order from level one to level five, so that ShowISLevel can
	 * index them.
	 */
	private ImageView[] imageViews=new ImageView[5];

	private Button btnTY;
	private Button btnTT;

	/**
	 * Built from the detail response's "item" object. Its string values supply the header text and
	 * the three raw scores.
	 */
	private Map<String,String>myItemData;
	/**
	 * The agent's raw zeal, professional and integrity scores, kept as strings by the detail
	 * callback. getAvgValue reads them later, so they must be set before its response arrives.
	 */
	private String enthusiasm,
					professionalQuality,
					sincere;

	/**
	 * Sent as "page" and "limit" in httpClientList. Nothing in this class changes them, so only
	 * the first three records are requested.
	 */
	private int page=1;
	private int pageSize=3;
	private String honestDataApi="web.agent.detail";//经济人详情
	private String listDataApi="web.agent.comments";//信用列表
	private String apiNameTYOrTT="agent.coop.selectjoin";//同意或淘汰
	private String commAvgApi="comm.count";//全局评价平均值
	/**
	 * Both IDs keep "" unless initData finds a non-empty extra. The empty value is then sent as-is
	 * in the requests.
	 */
	private String  Participationer="";//传递的经纪人ID
	private String strJid="";//传递的合作ID
	/**
	 * Static, so it keeps whatever map was parsed last by any instance. calcData reads it right
	 * after the detail callback tries to refill it.
	 */
	private static Map<String, String> statis;
	private SharedPreferences mSharedPreferences;
	//数字格式化对象
	private DecimalFormat dfTwo=new DecimalFormat("0.00");
	/**
	 * Views are bound before initData starts the requests, because the response callbacks write
	 * straight into these fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestarchives_show);
		initBtnBack(this);
		findViewById();
		initData();
		initView();
	}

	/**
	 * Binds every view field from activity_a_honestarchives_show. The five level ImageViews are
	 * looked up twice, once into named fields and once into the imageViews array.
	 */
	@Override
	protected void findViewById() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		ivHeadImage=(ImageView) findViewById(R.id.iv_head_image);//头像
		ivCertification=(ImageView) findViewById(R.id.iv_certificate_image);//认证状态
		tvUserName=(TextView) findViewById(R.id.tv_user_name);//经纪人姓名
		tvCompanyName=(TextView) findViewById(R.id.tv_company_name);//公司名称
		tvAddressName=(TextView) findViewById(R.id.tv_address_name);//门店
		tvSuccessCoop=(TextView) findViewById(R.id.tv_success_coop);//成功合作次数
		tvSuccessRate=(TextView) findViewById(R.id.tv_success_rate);//成功率
		tvIntegral=(TextView) findViewById(R.id.tv_integral);//积分
		tvDisputes=(TextView) findViewById(R.id.tv_disputes_point);//合作纠纷点数
		tvFalse=(TextView) findViewById(R.id.tv_false_point);//虚假合作点数
		tvMalicious=(TextView) findViewById(R.id.tv_malicious_point);//恶意杀价点数
		tvCoophour=(TextView) findViewById(R.id.tv_coophour_point);//虚占档期点数
		tvCoopclient=(TextView) findViewById(R.id.tv_coopclient_point);//恶意抢客点数
		// Each star ID is bound both to a named field here and to an imageViews slot below. Both
		// point at the same views, so visibility set through either handle shows on screen.
		ivLevelOne=(ImageView) findViewById(R.id.iv_faith_one);//诚信度1级
		ivLevelTwo=(ImageView) findViewById(R.id.iv_faith_two);//2级
		ivLevelThree=(ImageView) findViewById(R.id.iv_faith_three);//3级
		ivLevelFour=(ImageView) findViewById(R.id.iv_faith_four);//4级
		ivLevelFive=(ImageView) findViewById(R.id.iv_faith_five);//5级

		//初始化控件数组
		imageViews[0]=(ImageView) findViewById(R.id.iv_faith_one);//诚信度1级
		imageViews[1]=(ImageView) findViewById(R.id.iv_faith_two);//2级
		imageViews[2]=(ImageView) findViewById(R.id.iv_faith_three);//3级
		imageViews[3]=(ImageView) findViewById(R.id.iv_faith_four);//4级
		imageViews[4]=(ImageView) findViewById(R.id.iv_faith_five);//5级

		txtIntegrityDegree=(TextView) findViewById(R.id.txt_integrity_degree);//诚信度
		txtZealDegree=(TextView) findViewById(R.id.txt_zeal_degree);//热情度
		txtMajorDegree=(TextView) findViewById(R.id.txt_major_degree);//专业度

		tvIntegrityCompare=(TextView) findViewById(R.id.tv_integrity_compare);//诚信对比
		tvZealCompare=(TextView) findViewById(R.id.tv_zeal_compare);//热情对比
		tvMajorCompare=(TextView) findViewById(R.id.tv_major_compare);//专业对比

		tvHonest=(TextView) findViewById(R.id.tv_honesty);//度诚信比
		tvEnthusiasm=(TextView) findViewById(R.id.tv_zeal);//热情度对比
		tvProfessional=(TextView) findViewById(R.id.tv_expertise);//专业对比

		btnTY=(Button) findViewById(R.id.btn_ty);//同意合作
		btnTT=(Button) findViewById(R.id.btn_tt);//淘汰合作
	}

	/**
	 * Sets the title and wires the two buttons. Accept sends result "1" and reject sends result
	 * "2", both for the cooperation ID read in initData.
	 */
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.mine_honest_data));
		btnTY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClientTYOrTT("1",strJid);
			}
		});
		btnTT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClientTYOrTT("2",strJid);
			}
		});
	}
	/**
	 * Preferences are loaded first because every request builder reads uid and code from them. The
	 * IDs are read next because both requests send Participationer. getIntent().getExtras() must
	 * not be null here, or the first lookup throws.
	 */
	private void initData() {
		mSharedPreferences=getSharedPreferences("USER",MODE_PRIVATE);
		//合作ID
		if(getIntent().getExtras().getString("jid")!=null
				&&!"".equals(getIntent().getExtras().getString("jid"))){
			strJid=getIntent().getExtras().getString("jid");
		}
		//经纪人ID
		if(getIntent().getExtras().getString("Participationer")!=null
				&&!"".equals(getIntent().getExtras().getString("Participationer"))){
			Participationer=getIntent().getExtras().getString("Participationer");
		}
		// Shown once for both requests. Each callback calls dismiss, so whichever response arrives
		// first hides it.
		SimpleHUD.showLoadingMessage(MyHonestArchivesShowActivity.this, "请稍后...", true);
		// Both calls only queue asynchronous posts. Their callbacks run later and in either order.
		httpClientList();
		httpClienthonestList();
		//分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the display size in pixels into the static screen fields.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

	}
	//同意或淘汰合作请求
	public void httpClientTYOrTT(final String strSta,String strJoinId) {
		// Unlike the loading message in initData, this one is shown non-cancellable, passing false
		// instead of true.
		SimpleHUD.showLoadingMessage(MyHonestArchivesShowActivity.this,"请稍后…",false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 用TreeMap把所有的键值对按键名升序排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// Each request builds the same base keys: API name, current millisecond timestamp, app key
		// and the application's city ID. The comparator negates obj2.compareTo(obj1), which gives
		// the same order as obj1.compareTo(obj2), so keys come out in natural string order.
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid",ZFApplication.getInstance().cityId);
		// A stored non-empty uid adds uid, and the "code" preference is sent under ukey. Without a
		// uid both keys are left out.
		if (mSharedPreferences.getString("uid","") != null&&!"".equals(mSharedPreferences.getString("uid",""))) {
			map.put("uid", mSharedPreferences.getString("uid",""));
			map.put("ukey", mSharedPreferences.getString("code",""));
		}
		//1是同意，2是淘汰
		map.put("result", strSta);
		//合作ID
		map.put("joinid", strJoinId);
		// The sorted map is turned into the POST parameters by HttpParamesEncrypt, and the
		// persistent cookie store is attached before posting.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// Goes to the city API endpoint. On network failure the HUD is hidden and a generic
		// network message is toasted.
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("应标房源合作返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							// issucc true gives a toast chosen by strSta ("1" for accept, any
							// other value for reject). Otherwise the server's msg is toasted and
							// the screen stays open.
							if (response.getBoolean("issucc")) {
								if("1".equals(strSta)){
									showToast("同意合作成功");
								}else{
									showToast("淘汰合作成功");
								}
								// Closes the activity after either action succeeds.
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
	 * Computes the success rate in percent from the eight counters in statis. Every key must be
	 * present and parse as an int, or parseInt throws and the exception leaves the detail
	 * callback.
	 */
	private float calcData()
	{
		//淘沙金
		int in=Integer.parseInt(statis.get("Successful_Housing"));
		//应标房源
		int out=Integer.parseInt(statis.get("ParticSuccessful_Housing"));
		//淘客
		int tkIn=Integer.parseInt(statis.get("Successful_Tourist"));
		//应标淘客
		int tkOut=Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		//成功合作次数
		int N=in+out+tkIn+tkOut;
		// N is the number of successful cooperations: housing, participated housing, tourist and
		// participated tourist.
		LogCatUtils.i("<---N--->", N+"");
		// a to d reread the same four success keys as in, out, tkIn and tkOut. e to h add the
		// ongoing and involved counts for housing and tourists.
		int a=Integer.parseInt(statis.get("Successful_Housing"));

		int b=Integer.parseInt(statis.get("ParticSuccessful_Housing"));

		int c=Integer.parseInt(statis.get("Successful_Tourist"));

		int d=Integer.parseInt(statis.get("ParticSuccessful_Tourist"));

		int e=Integer.parseInt(statis.get("Ongoing_Housing"));

		int f=Integer.parseInt(statis.get("Involved_Housing"));

		int g=Integer.parseInt(statis.get("Ongoing_Tourist"));

		int h=Integer.parseInt(statis.get("Involved_Tourist"));


		// NN sums all eight counters. Example: a=1, b=1, c=1, d=0, e=2, f=1, g=1, h=1 gives N=3
		// and NN=8.
		int NN=a+b+c+d+e+f+g+h;
		LogCatUtils.i("<---NN--->", NN+"");
		// Success rate is the four successful counts over all eight counts, ongoing and involved
		// included. Example: 3 successes out of 8 gives 0.375, returned as 37.5. All eight keys
		// must hold integer strings, and when all eight are zero the ratio is 0.
		float NNN=NN==0?0:(float)N/NN;
		LogCatUtils.i("<---NNN--->", NNN+"");
		// The US symbols make the output use '.' so that Float.parseFloat can read it back in any
		// locale.
		DecimalFormat df=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));

		// "#.00" keeps two decimals with no forced leading zero. 37.5 formats as "37.50" and
		// parses to 37.5. 0 formats as ".00" and parses to 0.0. The caller appends "%".
		return Float.parseFloat(df.format(NNN*100));
	}

	/**
	 * Picks how many level stars to show from ScoreCalcUtils.calcIntegral. Only the exact values
	 * 10, 40, 90, 100, 200 and 500 change anything. Any other value leaves the stars as the layout
	 * set them.
	 */
	public void getData(){
		ScoreCalcUtils cal=new ScoreCalcUtils();
		//等级星星显示
		if(cal.calcIntegral()==10)
		{
			// Each branch only makes views visible and never hides one. A star already shown stays
			// shown.
			ivLevelOne.setVisibility(View.VISIBLE);


		}else if (cal.calcIntegral()==40) {
			ivLevelOne.setVisibility(View.VISIBLE);
			ivLevelTwo.setVisibility(View.VISIBLE);
		}else if (cal.calcIntegral()==90) {
			ivLevelOne.setVisibility(View.VISIBLE);
			ivLevelTwo.setVisibility(View.VISIBLE);
			ivLevelThree.setVisibility(View.VISIBLE);
		}else if (cal.calcIntegral()==100) {
			ivLevelOne.setVisibility(View.VISIBLE);
			ivLevelTwo.setVisibility(View.VISIBLE);
			ivLevelThree.setVisibility(View.VISIBLE);
			ivLevelFour.setVisibility(View.VISIBLE);
		}else if (cal.calcIntegral()==200) {
			ivLevelOne.setVisibility(View.VISIBLE);
			ivLevelTwo.setVisibility(View.VISIBLE);
			ivLevelThree.setVisibility(View.VISIBLE);
			ivLevelFour.setVisibility(View.VISIBLE);
			ivLevelFive.setVisibility(View.VISIBLE);
		}
		else if(cal.calcIntegral()==500)
		{
			ivLevelOne.setVisibility(View.VISIBLE);
			ivLevelTwo.setVisibility(View.VISIBLE);
		}
	}
	// 经济人详情
	public void httpClienthonestList() {
		// Requests the agent's detail from the common API endpoint. Its success callback drives
		// the rest of the page.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 用TreeMap把所有的键值对按键名升序排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// Sends the same base keys as the other requests, plus the agent ID and getnew "1". When
		// logged in it also sends code alongside ukey.
		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid","") != null&&!"".equals(mSharedPreferences.getString("uid",""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		//经纪人id
		map.put("id",Participationer);
		// Sent as a fixed "1" with every detail request.
		map.put("getnew","1");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// On network failure the HUD is hidden and a network toast is shown. The success path
		// below then never runs, so getAvgValue is not called.
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					@SuppressLint("NewApi")
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("合作扣分返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							// The five deduction counts are read with getDouble and joined with ""
							// to make the text, so a value of 2 shows as "2.0".
							if (response.getBoolean("issucc")) {
								//合作纠纷
								tvDisputes.setText(response.getDouble("cooperate") + "");
								//虚假合作
								tvFalse.setText(response.getDouble("shambargain") + "");
								//恶意杀价
								tvMalicious.setText(response.getDouble("shamclient") + "");
								//虚占档期
								tvCoophour.setText(response.getDouble("shamhouse") + "");
								//恶意抢客
								tvCoopclient.setText(response.getDouble("maliciouscompetition") + "");
								//条目
								myItemData = ParseJsonUtils.jsonToMap(response
										.get("item").toString());
								//热情度,专业度，诚信度得分
								enthusiasm=myItemData.get("Enthusiasm").toString();
								// The three scores are kept as raw strings for getAvgValue. The
								// view text below shows them through dfTwo with two decimals, so
								// 4.5 shows as "4.50". A missing key makes toString or parseDouble
								// throw.
								professionalQuality=myItemData.get("Professional_Quality").toString();
								sincere=myItemData.get("Sincere").toString();

								// Double.parseDouble here throws NumberFormatException, which the
								// JSONException catch below does not handle.
								txtZealDegree.setText(dfTwo.format(Double.parseDouble(myItemData.get("Enthusiasm"))));
								txtMajorDegree.setText(dfTwo.format(Double.parseDouble(myItemData.get("Professional_Quality"))));
								txtIntegrityDegree.setText(dfTwo.format(Double.parseDouble(myItemData.get("Sincere"))));

								//头像
								FinalBitmap.create(MyHonestArchivesShowActivity.this).display(ivHeadImage, myItemData.get("Image"), ivHeadImage.getWidth(), ivHeadImage.getHeight(), null, null);
								// Plain text fields are copied as given. A missing key passes null
								// to setText.
								tvUserName.setText(myItemData.get("Name"));//姓名
								tvIntegral.setText(myItemData.get("Integral"));//积分
								tvCompanyName.setText(myItemData.get("Enterprise"));//公司名称
								tvAddressName.setText(myItemData.get("Store"));//门店
								tvSuccessCoop.setText(myItemData.get("Trans_Count"));//成功合作次数
								// Only an Auth_Status of exactly "2" shows the certified badge.
								// Any other value, including a missing one, shows the uncertified
								// badge.
								if("2".equals(myItemData.get("Auth_Status"))){
									//认证
									ivCertification.setBackgroundResource(R.drawable.b_certification);
								}else{
									//未认证
									ivCertification.setBackgroundResource(R.drawable.b_uncertification);
								}
								// The integral string is parsed as a whole number for the level
								// display. ShowISLevel receives the five stars and that level.
								String strIntegral="0";
								// An Integral that is not a whole-number string leaves the level at 0.
								Long ILevel=0L;
								try {
									strIntegral=myItemData.get("Integral");
									ILevel=Long.parseLong(strIntegral);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								// Uses the ordered imageViews array, not the named star fields.
								ShowISLevel ShowISLevel=new ShowISLevel(imageViews,ILevel);
								ShowISLevel.getLevel();
								try {
									//淘沙金
									statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// calcData runs twice, once for the log and once for the text.
								// Both runs read the same statis, so they give the same value.
								LogCatUtils.i("<===calcData()===>",calcData()+"");
								tvSuccessRate.setText(calcData()+"%");
								// Started only after the three score fields are set, because
								// getAvgValue's callback compares them with the global averages.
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
	//全局评价平均值
	//诚信度,热情度,专业度
	private String avgHonesty,avgZeal,avgExpertise;
	//最小诚信度,最小热情度,最小专业度
	private String minHonesty,minZeal,minExpertise;
	/**
	 * Fetches the global average and minimum for integrity, zeal and expertise, then colors and
	 * fills the three comparison rows.
	 */
	protected void getAvgValue() {
		// Shows a fresh non-cancellable HUD, since the detail callback has already dismissed the
		// first one before calling this method.
		SimpleHUD.showLoadingMessage(MyHonestArchivesShowActivity.this,"请稍后…",false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				this);
		// 用TreeMap把所有的键值对按键名升序排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Same login-dependent keys as the detail request. No agent ID is sent, so the averages
		// are not tied to one agent.
		if (mSharedPreferences.getString("uid",
				"") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid",
					""));
			map.put("ukey", mSharedPreferences.getString("code",
					""));
			map.put("code", mSharedPreferences.getString("code",
					""));
		}
		RequestParams params = HttpParamesEncrypt
				.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// Failure hides the HUD and toasts the network message, leaving the comparison rows as
		// they were.
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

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
						LogCatUtils.i("全局平均值：：返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							// All six values are read as strings and parsed later. After the three
							// color blocks, each ratio row gets bFSJS(average - agent score,
							// average - minimum). The ratio shows how far the score sits from the
							// average, measured against the average-to-minimum gap.
							if (response.getBoolean("issucc")) {
								//诚信度,热情度,专业度
								avgHonesty = response.get("avg_honesty").toString();
								avgZeal = response.get("avg_zeal").toString();
								avgExpertise = response.get("avg_expertise").toString();
								//最小诚信度,最小热情度,最小专业度
								minHonesty = response.get("min_honesty").toString();
								minZeal = response.get("min_zeal").toString();
								minExpertise = response.get("min_expertise").toString();

								//诚信对比(全局平均值比较)
								String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);
								// calcScore yields "↑", "↓" or "=". The three colors day, xy and
								// dengy mark higher, lower and level. Any other result leaves that
								// row's text and colors unchanged. The same pattern repeats for
								// zeal and expertise.
								if("↑".equals(strCX)){
									tvIntegrityCompare.setText("高于");//诚信对比
									tvIntegrityCompare.setTextColor(getResources().getColor(R.color.day));
									txtIntegrityDegree.setTextColor(getResources().getColor(R.color.day));
									//度诚信比
									tvHonest.setTextColor(getResources().getColor(R.color.day));
								}else if("↓".equals(strCX)){
									tvIntegrityCompare.setText("低于");//诚信对比
									tvIntegrityCompare.setTextColor(getResources().getColor(R.color.xy));
									txtIntegrityDegree.setTextColor(getResources().getColor(R.color.xy));
									//度诚信比
									tvHonest.setTextColor(getResources().getColor(R.color.xy));
								}else if("=".equals(strCX)){
									tvIntegrityCompare.setText("持平");//诚信对比
									tvIntegrityCompare.setTextColor(getResources().getColor(R.color.dengy));
									txtIntegrityDegree.setTextColor(getResources().getColor(R.color.dengy));
									//度诚信比
									tvHonest.setTextColor(getResources().getColor(R.color.dengy));
								}
								//热情度(全局平均值比较)
								String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal, minZeal);
								// tvEnthusiasm is bound to tv_zeal, so the zeal comparison
								// colors it here.
								if("↑".equals(strRQ)){
									tvZealCompare.setText("高于");//热情对比
									tvZealCompare.setTextColor(getResources().getColor(R.color.day));
									txtZealDegree.setTextColor(getResources().getColor(R.color.day));
									//热情度对比
									tvEnthusiasm.setTextColor(getResources().getColor(R.color.day));
								}else if("↓".equals(strRQ)){
									tvZealCompare.setText("低于");//热情对比
									tvZealCompare.setTextColor(getResources().getColor(R.color.xy));
									txtZealDegree.setTextColor(getResources().getColor(R.color.xy));
									//热情度对比
									tvEnthusiasm.setTextColor(getResources().getColor(R.color.xy));
								}else if("=".equals(strRQ)){
									tvZealCompare.setText("持平");//热情对比
									tvZealCompare.setTextColor(getResources().getColor(R.color.dengy));
									txtZealDegree.setTextColor(getResources().getColor(R.color.dengy));
									//热情度对比
									tvEnthusiasm.setTextColor(getResources().getColor(R.color.dengy));
								}
								//专业度(全局平均值比较)
								String strZY = ScoreCalcUtils.calcScore(professionalQuality, avgExpertise, minExpertise);
								// tvProfessional is bound to tv_expertise, so the expertise
								// comparison colors it here.
								if("↑".equals(strZY)){
									tvMajorCompare.setText("高于");//专业对比
									tvMajorCompare.setTextColor(getResources().getColor(R.color.day));
									txtMajorDegree.setTextColor(getResources().getColor(R.color.day));
									//专业对比
									tvProfessional.setTextColor(getResources().getColor(R.color.day));
								}else if("↓".equals(strZY)){
									tvMajorCompare.setText("低于");//专业对比
									tvMajorCompare.setTextColor(getResources().getColor(R.color.xy));
									txtMajorDegree.setTextColor(getResources().getColor(R.color.xy));
									//专业对比
									tvProfessional.setTextColor(getResources().getColor(R.color.xy));
								}else if("=".equals(strZY)){
									tvMajorCompare.setText("持平");//专业对比
									tvMajorCompare.setTextColor(getResources().getColor(R.color.dengy));
									txtMajorDegree.setTextColor(getResources().getColor(R.color.dengy));
									//专业对比
									tvProfessional.setTextColor(getResources().getColor(R.color.dengy));
								}
								//诚信比计算
								tvHonest.setText(bFSJS(Double.parseDouble(avgHonesty)-Double.parseDouble(sincere), Double.parseDouble(avgHonesty)-Double.parseDouble(minHonesty)));
								//热情度对比
								tvEnthusiasm.setText(bFSJS(Double.parseDouble(avgZeal)-Double.parseDouble(enthusiasm), Double.parseDouble(avgZeal)-Double.parseDouble(minZeal)));
								//专业对比
								tvProfessional.setText(bFSJS(Double.parseDouble(avgExpertise)-Double.parseDouble(professionalQuality), Double.parseDouble(avgExpertise)-Double.parseDouble(minExpertise)));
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
	 *
	 * 方法作用：计算比率，返回xx%
	 * 调用处传入：
	 * 全局平均分数-经纪人该项分数
	 * ----------------------------
	 * 全局平均分数-全局最低分数
	 * 先计算百分比后格式化
	 * @param numerator 分子
	 * @param denominator 分母
	 * @return 返回String的百分数
	 *
	 */
	@SuppressLint("NewApi")
	public String bFSJS(double numerator,double denominator)
	{
		// Both operands are first rounded to at most two decimals with RoundingMode.UP, i.e. away
		// from zero, so 0.123 becomes 0.13 and -0.123 becomes -0.13. The text is then read back
		// with Double.parseDouble, so the text is written with '.' as the decimal mark in any
		// locale. Example: average 4.5, score 4.8, minimum 3.0 gives -0.3 / 1.5 = -0.2, shown as
		// "20.00%". The denominator is nonzero only while the average differs from the minimum.
		NumberFormat nf=NumberFormat.getInstance(Locale.US);
		// At most two fraction digits, so the formatted strings carry two decimals before the
		// division.
		nf.setMaximumFractionDigits(2);
		// UP rounds away from zero on both signs, and the US locale keeps '.' for parseDouble. The
		// existing example covers the rounding itself.
		nf.setRoundingMode(RoundingMode.UP);
		String aStr=nf.format(numerator);
		String bStr=nf.format(denominator);

		// Holds the percentage to four decimals before dfTwo trims it to two.
		DecimalFormat dfFour=new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		//比率
		double result=Double.parseDouble(bStr)==0?0:Double.parseDouble(aStr)/Double.parseDouble(bStr);
		//去掉负号
		if(result<0.0000000001){
			// Every result below 1e-10 loses its first character. That removes the sign from
			// negatives, so "-0.2" becomes 0.2. It turns zero's "0.0" into ".0", which still
			// parses as 0.0.
			result=Double.parseDouble(String.valueOf(result).substring(1, String.valueOf(result).length()));

		}
		//百分比
		String percentText=dfFour.format(result*100);
		// Example: a result of 0.2 becomes "20.0000", then "20.00%". dfTwo uses the default
		// locale, so the decimal mark may differ from '.'.
		return dfTwo.format(Double.parseDouble(percentText))+"%";
	}

	// 经济人评价列表
	public void httpClientList() {
		// Requests the agent's comment list with type "0", page 1 and a limit of 3, posted to the
		// city API endpoint.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 用TreeMap把所有的键值对按键名升序排序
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
		if (mSharedPreferences.getString("uid","") != null&&!"".equals(mSharedPreferences.getString("uid",""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		//经纪人id
		map.put("id",Participationer);
		// Sent as a fixed "0" on every list request.
		map.put("type","0");
		//当前页数
		map.put("page",page+"");
		//每页记录数据
		map.put("limit", pageSize+"");
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// Failure hides the HUD and toasts the network message, just as the detail request does.
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("诚信列表返回数据:", response + "");
						SimpleHUD.dismiss();
						try {
							// Reads honesty, zeal and expertise with getDouble and divides each by
							// 100, so 85 becomes 0.85. The values stay local to this callback.
							if (response.getBoolean("issucc")) {
								//诚信度
								float honesty = Float.parseFloat(response.getDouble("honesty")+"");
								 // The (float) cast applies to a value that is already a float,
								 // and the division by 100 runs in float arithmetic.
								 honesty = (float) honesty / 100;
								//热情度
								float zeal = Float.parseFloat(response.getDouble("zeal")+"");
								 zeal = (float) zeal / 100;
								//专业度
								float expertise = Float.parseFloat(response.getDouble("expertise")+"");
								 expertise = (float) expertise / 100;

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
