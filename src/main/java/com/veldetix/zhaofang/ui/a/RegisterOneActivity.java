/*
 * Runs the second registration screen: the user picks an area and then a business area through two
 * chained NPopWinActivity results, enters and repeats a password, and may give an inviter's mobile
 * number, all checked by verifyData before submit. A successful registration stores the returned
 * account in ZFApplication and the USER preferences, then starts a chain of asynchronous posts:
 * nearby agents, then communities, then a dialog offering up to four agents and six communities,
 * all preselected. The dialog's Next button follows the chosen agents through addFriends, whose
 * success calls address to save the chosen communities. Next, Skip and a successful address call
 * each open RegisterCertificateOneActivity and finish. Every request puts its parameters in a
 * key-sorted TreeMap before they are encoded or signed.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited helpers from BaseActivity (initBtnBack, setOnTouchListener, showToast,
 * openActivity); the response callbacks below call back into this instance's fields and views.
 */
public class RegisterOneActivity extends BaseActivity {

	/**
	 * Sent as the apiname parameter of the registration post; the other API-name fields play the
	 * same role for their own requests.
	 */
	private String	apiRegister		= "agent.reg";
	/** 找好友API名称 */
	private String	searchFriendsApi	= "agent.search";
	/** 关注好友API名称 */
	private String	focusFriendsApi	= "agent.friend.focus";
	/**
	 * Posted to APP_CITY_API rather than APP_COMMON_API, as apiRssSave is too.
	 */
	private String	APIHouseNameData	= "web.community.list";

	private String	apiRssSave		= "agent.rss.save";

	/**
	 * Filled from a successful registration reply and copied into ZFApplication; myPwd alone comes
	 * from the password field instead of the reply.
	 */
	private String	myID				= "";
	private String	myUid			= "";
	private String	myCname			= "";
	private String	myCode			= "";
	private String	myCityid			= "";
	private String	myPwd			= "";

	private SharedPreferences	mSharedPreferences;
	private Button			btnSubmit;

	private EditText			edtPwd, edtRepatePwd, edtInviterPhonenum, edtSelectArea;

	/**
	 * Id and display name of the picked area and business area: ids travel as range and region in
	 * the registration request, names go to ZFApplication and preferences, and verifyData needs
	 * both ids non-empty.
	 */
	private String			strArea			= "";
	private String			strAreaName		= "";
	private String			strBusinessArea	= "";
	private String			strBusinessAreaName = "";

	/**
	 * Request code for the picker, 10 for area and 101 for business area, also sent as the num
	 * extra.
	 */
	private int				PW_NUM;

	/**
	 * Static, so it outlives any single instance; showAddDialog cancels an existing one before
	 * replacing it.
	 */
	private static Dialog		dialog;

	private TextView			tvTitle;

	/**
	 * Page and size of the agent search; page stays 1 because nothing here changes it.
	 */
	private int				page				= 1;
	private int				pageSize			= 9;

	/**
	 * Agents and communities gathered by the two searches and passed to showAddDialog; initData
	 * empties both.
	 */
	private ArrayList<Map<String, String>> mLinkedList	= new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> houseList		= new ArrayList<Map<String, String>>();
	private FinalBitmap        finalBitmap;

	/**
	 * Toggle state per agent tile: false means the slot counts as selected, because its id was
	 * already appended to friendIds when the dialog was filled.
	 */
	static boolean			isPhotoOne  		= false;
	static boolean			isPhotoTwo  		= false;
	static boolean			isPhotoThree		= false;
	static boolean			isPhotoFour 		= false;

	/**
	 * Same toggle state for the six community tiles, tracking houseIds.
	 */
	static boolean			isHouseOne  		= false;
	static boolean			isHouseTwo  		= false;
	static boolean			isHouseThree		= false;
	static boolean			isHouseFour 		= false;
	static boolean			isHouseFive 		= false;
	static boolean			isHouseSix  		= false;

	/**
	 * Pointed at the current dialog's views by showAddDialog, so slot i lines up with entry i of
	 * the agent or community list.
	 */
	static CircularImageView[]	ciPhotos 			= new CircularImageView[4];
	static TextView[]			textName 			= new TextView[4];
	static TextView[]			textLoupan 		= new TextView[6];
	/**
	 * Id shown in each slot, read by the tile click handlers to add or remove exactly that id.
	 */
	static String[]			strFriend 				= new String[4];
	static String[]			strHouse 			= new String[6];
	/**
	 * Comma-terminated id lists such as "7,9,"; tiles append or strip "id," and the Next button
	 * cuts the final comma. Being static, they are shared by every instance.
	 */
	static String				friendIds 			= "";
	static String				houseIds 			= "";
	/**
	 * Copies without the trailing comma: friendsIds goes to addFriends, housesIds is sent by
	 * address.
	 */
	private String			friendsIds 			= "";
	private String			housesIds 			= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_one);
		ZFApplication.getInstance().activityList.add(this);

		// Order matters: preferences and the image loader must exist before any request or dialog,
		// and views must be found before initView attaches listeners to them.
		initBtnBack(this);
		initFinalBitmap();
		initData();
		findViewById();
		initView();
	}

	/**
	 * 加载图片 bitmap对象
	 */
	private void initFinalBitmap() {
		// Loads the agent photos shown in the dialog: three loader threads, a disk cache in the
		// app files directory of 1024*1024*10 = 10,485,760 bytes, and a placeholder drawable until
		// each image arrives.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		// 设置下载的图片在文件系统中的存储路径
		finalBitmap.configDiskCachePath(getApplicationContext()
				.getFilesDir()
				.toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_hous_img);
	}

	private void initData() {
		// The same USER file that the registration success handler writes and from which the later
		// requests read uid and code.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		if (mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		if (houseList.size() > 0) {
			houseList.clear();
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);

		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtRepatePwd = (EditText) findViewById(R.id.edt_repate_pwd);
		edtInviterPhonenum = (EditText) findViewById(R.id.edt_inviter_phonenum);
		edtSelectArea = (EditText) findViewById(R.id.edt_select_area);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {

		tvTitle.setText(getResources().getString(R.string.members_register));

		// Only these three fields get the touch listener; the area field works by click alone.
		EditText[] editTexts = new EditText[] { edtPwd, edtRepatePwd,
				edtInviterPhonenum };
		setOnTouchListener(editTexts);

		/** 完成注册 */
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty string means every check passed; anything else is the first failure
				// message.
				String msg = verifyData();
				if ("".equals(msg)) {
					httpClient();
				}
				else {
					showToast(msg);
				}

			}
		});

		edtSelectArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the two-step picker; its answer returns through onActivityResult under
				// request code 10.
				PW_NUM = 10;
				Intent intentAR = new Intent(RegisterOneActivity.this,
						NPopWinActivity.class);
				intentAR.putExtra("num", PW_NUM);
				intentAR.putExtra("title", "选择区域");
				startActivityForResult(intentAR, PW_NUM);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code says which step returned; codes other than 10 and 101 are ignored.
		switch (requestCode) {
		case 10:
			// Extras are read only when present, so a picker closed without a result leaves
			// earlier values unchanged.
			if (data != null && data.getExtras() != null) {
				if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) {
					strArea = data.getExtras().getString("Value");
					// The business area belongs to the area just picked, so an earlier one is dropped.
					strBusinessArea = "";
					strBusinessAreaName = "";
				}
				if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
					strAreaName = data.getExtras().getString("Name");
				}
			}
			// Opens the business-area picker as soon as an area is known, passing its id as
			// areaId. The test reads the stored fields, so it also fires when the area picker
			// returns nothing but an area was picked before.
			if (!"".equals(strArea) && !"".equals(strAreaName)) {
				PW_NUM = 101;
				Intent intentAR = new Intent(RegisterOneActivity.this,
						NPopWinActivity.class);
				intentAR.putExtra("num", PW_NUM);
				intentAR.putExtra("title", "选择商圈");
				intentAR.putExtra("areaId", strArea);
				startActivityForResult(intentAR, PW_NUM);
			}
			break;
		case 101:
			if (data != null && data.getExtras() != null) {
				if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) {
					strBusinessArea = data.getExtras().getString("Value");
				}
				if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
					strBusinessAreaName = data.getExtras().getString("Name");
				}
			}
			// Without a business-area name only the area name is shown; otherwise both are joined
			// by a space and the field switches to the gray background.
			if ("".equals(strBusinessAreaName) || strBusinessAreaName == null) {
				edtSelectArea.setText(strAreaName);
			}
			else {
				edtSelectArea
						.setBackgroundResource(R.drawable.gray_rectangular);

				edtSelectArea.setText(strAreaName + " " + strBusinessAreaName);
			}
			break;
		}
	}

	/** 完成注册 */
	public void httpClient() {
		// The HUD stays up until one of the two response callbacks dismisses it.
		SimpleHUD.showLoadingMessage(RegisterOneActivity.this, "请稍后...", true);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				RegisterOneActivity.this);

		// 对请求参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					@Override
					public int compare(String obj1, String obj2) {
						// Negating obj2.compareTo(obj1) gives the sign of obj1.compareTo(obj2), so
						// keys sort in plain ascending order: apiname, app_key, cityid, code,
						// inviter, ip, point, pwd, range, region, tel, timestamp, type.
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiRegister);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// cityid is fixed at "1" here, while the community search later uses the cityid returned
		// by this request.
		map.put("cityid", "1");
		// The password goes out as MD5Utils.ecode of the trimmed text, the same form later saved
		// in preferences; tel and code come from the UserData singleton, not from this screen.
		map.put("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
		map.put("tel", UserData.getInstance().phone);
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("code", UserData.getInstance().code);

		// 获取到wifiIP
		if (SystemParameterUtils.getWifiIP(RegisterOneActivity.this) != null) {
			map.put("ip", SystemParameterUtils.getWifiIP(RegisterOneActivity.this));
		}
		else if (SystemParameterUtils.getLocalIpAddress() != null) {
			map.put("ip", SystemParameterUtils.getLocalIpAddress());
		}
		else if (mSharedPreferences.getString("strPhoneIp", "") != null && !"".equals(mSharedPreferences.getString("strPhoneIp", ""))) {
			map.put("ip", mSharedPreferences.getString("strPhoneIp", ""));
		}
		else {
			map.put("ip", null);
		}
		map.put("type", "1");
		map.put("inviter", edtInviterPhonenum.getText().toString().trim());

		// point is "longitude,latitude" only when both stored values are non-empty, e.g. 116.4 and
		// 39.9 give "116.4,39.9"; otherwise it is null.
		if (mSharedPreferences.getString("latitude", "") != null && !"".equals(mSharedPreferences.getString("latitude", ""))
				&& mSharedPreferences.getString("longitude", "") != null
				&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
			map.put("point", mSharedPreferences.getString("longitude", "")
					+ "," + mSharedPreferences.getString("latitude", ""));
		}
		else {
			map.put("point", null);
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				RegisterOneActivity.this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("注册——返回数据:", response + "");
						try {
							// issucc picks the branch; a missing key throws JSONException, which
							// is only printed, so the chain below never starts.
							if (response.getBoolean("issucc")) {
								showToast("会员注册成功");
								myID = response.getString("id");
								myUid = response.getString("uid");
								myCname = response.getString("cname");
								myCode = response.getString("code");
								myCityid = response.getString("cityid");
								// ZFApplication.userPWD gets the raw trimmed text, while the
								// preferences below get the ecode form.
								myPwd = edtPwd.getText().toString().trim();

								// 给application赋值
								ZFApplication.getInstance().userName = myCname;
								ZFApplication.getInstance().userCode = myCode;
								ZFApplication.getInstance().userPhone = myUid;
								ZFApplication.getInstance().userPWD = myPwd;
								ZFApplication.getInstance().cityId = myCityid;
								ZFApplication.getInstance().myID = myID;
								ZFApplication.getInstance().myUid = myUid;

								// These two hold display names, not the ids that were sent.
								ZFApplication.getInstance().myRegion = strAreaName;
								ZFApplication.getInstance().myBussArea = strBusinessAreaName;

								// 保存注册成功后的登录数据
								SharedPreferences mySharedPreferences = getSharedPreferences(
										"USER", MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("uid", myUid);
								editor.putString("pwd",
										MD5Utils.ecode(edtPwd.getText()
												.toString()
												.trim()));
								editor.putString("cname", myCname);
								editor.putString("code", myCode);
								editor.putString("cityid", myCityid);
								editor.putString("myid", myID);
								editor.putString("phone", myUid);
								editor.putString("region", strAreaName);
								editor.putString("bussArea", strBusinessAreaName);
								// commit() finishes before searchNearAgent runs, so its uid check
								// sees the uid just saved.
								editor.commit();

								searchNearAgent();

							}
							else {
								showToast(response.get("msg").toString());
								// For this particular errcode the user is sent to
								// LookingBackPassWordActivity and this screen closes; any other
								// error only shows msg.
								if ("0x32013".equals(response.get("errcode"))) {
									openActivity(LookingBackPassWordActivity.class);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})
		;

	}

	/**
	 * Second step of the chain: requests page 1 of nearby agents, limit 9, with the saved uid and
	 * code. Without a saved uid nothing is sent and only the HUD is dismissed, so the dialog never
	 * appears.
	 */
	protected void searchNearAgent() {

		SimpleHUD.showLoadingMessage(RegisterOneActivity.this, "请稍后...", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				RegisterOneActivity.this);

		// 对请求参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", searchFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// The stored code is sent under both ukey and code.
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));

			map.put("page", page + "");
			map.put("limit", pageSize + "");
			map.put("type", "1");

			if (mSharedPreferences.getString("latitude", "") != null
					&& !"".equals(mSharedPreferences.getString("latitude", ""))
					&& mSharedPreferences.getString("longitude", "") != null
					&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
				map.put("point", mSharedPreferences.getString("longitude", "")
						+ "," + mSharedPreferences.getString("latitude", ""));
			}
			else {
				map.put("point", null);
			}

			RequestParams params = HttpParamesEncrypt.encryptParames(map,
					RegisterOneActivity.this);

			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							SimpleHUD.dismiss();
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("查找好友：：列表返回数据:", response + "");
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
											.jsonToList(response
													.getString("items"));
									// Results are appended to mLinkedList; an empty page shows a
									// toast but still moves on to the community search.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
									}
									else {
										showToast("没有更多的数据");
									}
									searchNearHouses();
								}
								else {
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					})
			;
		}
		else {
			SimpleHUD.dismiss();
		}
	}

	/**
	 * Appends each map, in order, onto mLinkedList, which later becomes the agent list of the
	 * dialog.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}

	}

	/**
	 * Third step: fetches up to 10 communities with an empty key, using the cityid that the
	 * registration reply put in ZFApplication. Here the uid check only decides whether uid, ukey
	 * and code are added; the request is sent either way.
	 */
	protected void searchNearHouses() {
		SimpleHUD.showLoadingMessage(RegisterOneActivity.this, "请稍后...", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				RegisterOneActivity.this);

		// 对请求参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("key", "");
		map.put("limit", "10");

		if (mSharedPreferences.getString("latitude", "") != null
				&& !"".equals(mSharedPreferences.getString("latitude", ""))
				&& mSharedPreferences.getString("longitude", "") != null
				&& !"".equals(mSharedPreferences.getString("longitude", ""))) {
			map.put("point", mSharedPreferences.getString("longitude", "")
					+ "," + mSharedPreferences.getString("latitude", ""));
		}
		else {
			// With no stored location, point is "" here, not null as in the two earlier requests.
			map.put("point", "");
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				RegisterOneActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("楼盘联想", response.toString());

						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items")
												.toString());
								// Items are appended to houseList, and the dialog is shown even
								// when both lists are empty.
								if (tempArrayList.size() > 0) {
									for (Map<String, String> map : tempArrayList) {
										houseList.add(map);
									}
								}
								LogCatUtils.i("联想词汇", houseList.size() + "");
								showAddDialog(RegisterOneActivity.this, mLinkedList, houseList);

							}
							else {
								showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})
		;

	}

	// 验证数据
	private String verifyData() {
		String msg = "";
		// Checks run in order and the first failure wins: area and business area, password
		// present, trimmed length 4 to 16 (3 or 17 characters fail), repeat present, repeat equal,
		// then the inviter number.
		if ("".equals(strArea) || "".equals(strBusinessArea)) {
			msg = "请选择区域";
		}
		else if (edtPwd.getText().toString().trim().length() <= 0) {
			msg = "请输入密码";
		}
		else if (edtPwd.getText().toString().trim().length() <= 3
				|| edtPwd.getText().toString().trim().length() >= 17) {
			msg = "请输入密码4~16位密码";
		}
		else if (edtRepatePwd.getText().toString().trim().length() <= 0) {
			msg = "请重复输入密码";
		}
		else if (!edtPwd.getText()
				.toString()
				.equals(edtRepatePwd.getText().toString())) {
			// Equality is tested on the untrimmed texts, while the length checks use trimmed ones.
			msg = "两次输入的密码不同，请检查";
		}
		else if (edtInviterPhonenum.getText().toString().trim().length() <= 0) {
			// An empty inviter field passes; a typed one must satisfy
			// RegexVerifyUtils.VildateMobile.
			msg = "";
		}
		else if (edtInviterPhonenum.getText().toString().trim().length() > 0
				&& !RegexVerifyUtils
						.VildateMobile(edtInviterPhonenum.getText().toString().trim())) {

			msg = "请输入正确的邀请人手机号";
		}

		return msg;
	}

	/** 注册成功后弹出的对话框，添加关注好友或者楼盘 */
	public Dialog showAddDialog(Context ctx,
			ArrayList<Map<String, String>> friendsList,
			ArrayList<Map<String, String>> houseList)
	{
		// A dialog kept from an earlier call is cancelled before the static field points at the
		// new one.
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new Dialog(ctx, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.dialog_show_add);

		LogCatUtils.i("register--dialog::", "friendsList.toString()::"
				+ friendsList.toString());
		LogCatUtils
				.i("register--dialog::", "friendsList.toArray()::"
						+ friendsList.toArray()
						+ "");
		LogCatUtils.i("register--dialog::", "houseList.toString()::"
				+ houseList.toString());
		LogCatUtils.i("register--dialog::", "houseList.toArray()::"
				+ houseList.toArray());

		RelativeLayout rlPhotoOne = (RelativeLayout) dialog
				.findViewById(R.id.rl_photo_one);
		RelativeLayout rlPhotoTwo = (RelativeLayout) dialog
				.findViewById(R.id.rl_photo_two);
		RelativeLayout rlPhotoThree = (RelativeLayout) dialog
				.findViewById(R.id.rl_photo_three);
		RelativeLayout rlPhotoFour = (RelativeLayout) dialog
				.findViewById(R.id.rl_photo_four);

		final ImageView ivShowOne = (ImageView) dialog
				.findViewById(R.id.iv_show_one);
		final ImageView ivShowTwo = (ImageView) dialog
				.findViewById(R.id.iv_show_two);
		final ImageView ivShowThree = (ImageView) dialog
				.findViewById(R.id.iv_show_three);
		final ImageView ivShowFour = (ImageView) dialog
				.findViewById(R.id.iv_show_four);

		CircularImageView ciPhotoOne = (CircularImageView) dialog
				.findViewById(R.id.ci_photo_one);
		CircularImageView ciPhotoTwo = (CircularImageView) dialog
				.findViewById(R.id.ci_photo_two);
		CircularImageView ciPhotoThree = (CircularImageView) dialog
				.findViewById(R.id.ci_photo_three);
		CircularImageView ciPhotoFour = (CircularImageView) dialog
				.findViewById(R.id.ci_photo_four);

		// The static arrays get the same views as the locals above, so the fill loops can reach
		// each slot by index.
		ciPhotos[0] = ((CircularImageView) dialog.findViewById(R.id.ci_photo_one));
		ciPhotos[1] = ((CircularImageView) dialog.findViewById(R.id.ci_photo_two));
		ciPhotos[2] = ((CircularImageView) dialog.findViewById(R.id.ci_photo_three));
		ciPhotos[3] = ((CircularImageView) dialog.findViewById(R.id.ci_photo_four));

		TextView tvNameOne = (TextView) dialog.findViewById(R.id.tv_name_one);
		TextView tvNameTwo = (TextView) dialog.findViewById(R.id.tv_name_two);
		TextView tvNameThree = (TextView) dialog
				.findViewById(R.id.tv_name_three);
		TextView tvNameFour = (TextView) dialog.findViewById(R.id.tv_name_four);

		textName[0] = ((TextView) dialog.findViewById(R.id.tv_name_one));
		textName[1] = ((TextView) dialog.findViewById(R.id.tv_name_two));
		textName[2] = ((TextView) dialog.findViewById(R.id.tv_name_three));
		textName[3] = ((TextView) dialog.findViewById(R.id.tv_name_four));

		RelativeLayout rlHouseOne = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_one);
		RelativeLayout rlHouseTwo = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_two);
		RelativeLayout rlHouseThree = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_three);
		RelativeLayout rlHouseFour = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_four);
		RelativeLayout rlHouseFive = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_five);
		RelativeLayout rlHouseSix = (RelativeLayout) dialog
				.findViewById(R.id.rl_house_six);

		final ImageView ivHouseOne = (ImageView) dialog
				.findViewById(R.id.iv_house_one);
		final ImageView ivHouseTwo = (ImageView) dialog
				.findViewById(R.id.iv_house_two);
		final ImageView ivHouseThree = (ImageView) dialog
				.findViewById(R.id.iv_house_three);
		final ImageView ivHouseFour = (ImageView) dialog
				.findViewById(R.id.iv_house_four);
		final ImageView ivHouseFive = (ImageView) dialog
				.findViewById(R.id.iv_house_five);
		final ImageView ivHouseSix = (ImageView) dialog
				.findViewById(R.id.iv_house_six);

		TextView tvLoupanOne = (TextView) dialog
				.findViewById(R.id.tv_loupan_one);
		TextView tvLoupanTwo = (TextView) dialog
				.findViewById(R.id.tv_loupan_two);
		TextView tvLoupanThree = (TextView) dialog
				.findViewById(R.id.tv_loupan_three);
		TextView tvLoupanFour = (TextView) dialog
				.findViewById(R.id.tv_loupan_four);
		TextView tvLoupanFive = (TextView) dialog
				.findViewById(R.id.tv_loupan_five);
		TextView tvLoupanSix = (TextView) dialog
				.findViewById(R.id.tv_loupan_six);

		textLoupan[0] = ((TextView) dialog.findViewById(R.id.tv_loupan_one));
		textLoupan[1] = ((TextView) dialog.findViewById(R.id.tv_loupan_two));
		textLoupan[2] = ((TextView) dialog.findViewById(R.id.tv_loupan_three));
		textLoupan[3] = ((TextView) dialog.findViewById(R.id.tv_loupan_four));
		textLoupan[4] = ((TextView) dialog.findViewById(R.id.tv_loupan_five));
		textLoupan[5] = ((TextView) dialog.findViewById(R.id.tv_loupan_six));

		// 下一步按钮
		Button btnDialogNext = (Button) dialog
				.findViewById(R.id.btn_dialog_next);
		TextView tvSkip = (TextView) dialog.findViewById(R.id.tv_skip);

		// Fills at most four agent slots; slot i is used only when the list has at least i+1
		// entries, so with two agents slots 2 and 3 keep their layout defaults. Each shown agent's
		// Yj_AgentID is appended to friendIds, so every shown agent starts selected.
		for (int i = 0; i < 4; i++) {
			if (friendsList.size() >= i + 1) {
				try {
					if (null != friendsList.get(i).get("Yj_AgentID")
							&& !"".equals(friendsList.get(i)
									.get("Yj_AgentID"))) {
						strFriend[i] = friendsList.get(i).get("Yj_AgentID");
						friendIds += strFriend[i] + ",";
					}

					if (null != friendsList.get(i).get("Name")
							&& !"".equals(friendsList.get(i).get("Name"))) {
						// Names of five or more characters become their first four plus an
						// ellipsis, e.g. "ABCDEF" shows as "ABCD…"; shorter names show whole.
						String str = friendsList.get(i).get("Name").length() < 5 ? friendsList
								.get(i).get("Name") : friendsList.get(i)
								.get("Name")
								.substring(0, 4)
								+ "…";
						textName[i].setText(str);
					}
					else {
						textName[i].setText("");
					}
					if (null != friendsList.get(i).get("Image")
							&& !"".equals(friendsList.get(i).get("Image"))) {
						finalBitmap.display(ciPhotos[i], friendsList.get(i).get(
								"Image"));
					}

				} catch (Exception e) {
				}

			}
		}

		// Up to six community slots; names of seven or more characters are cut to six plus an
		// ellipsis. An exception here stops the remaining slots, whereas the agent loop simply
		// moves on to the next one.
		for (int j = 0; j < 6; j++) {
			if (houseList.size() >= j + 1) {
				try {
					if (null != houseList.get(j).get("Name")
							&& !"".equals(houseList.get(j).get("Name"))) {
						String str = houseList.get(j).get("Name").length() < 7 ? houseList
								.get(j).get("Name") : houseList.get(j)
								.get("Name")
								.substring(0, 6)
								+ "…";
						textLoupan[j].setText(str);
					}
					if (null != houseList.get(j).get("Yj_CommunityID")
							&& !"".equals(houseList.get(j).get(
									"Yj_CommunityID")))
					{
						// Shown community ids start selected in houseIds, matching the agent
						// slots.
						strHouse[j] = houseList.get(j).get("Yj_CommunityID");
						houseIds += strHouse[j] + ",";
					}
				} catch (Exception e) {
					break;
				}

			}
		}

		rlPhotoOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With the flag still false the slot is selected, so the first tap hides the check
				// mark, strips "id," from friendIds and sets the flag; the next tap restores both.
				// Tiles two to four repeat this for their own index.
				if (isPhotoOne) {
					ivShowOne.setVisibility(View.VISIBLE);
					friendIds += strFriend[0] + ",";
					isPhotoOne = false;
				}
				else {
					ivShowOne.setVisibility(View.GONE);
					friendIds = friendIds.replace(strFriend[0] + ",", "");
					isPhotoOne = true;
				}

			}
		});
		rlPhotoTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isPhotoTwo) {
					ivShowTwo.setVisibility(View.VISIBLE);
					friendIds += strFriend[1] + ",";
					isPhotoTwo = false;
				}
				else {
					ivShowTwo.setVisibility(View.GONE);
					friendIds = friendIds.replace(strFriend[1] + ",", "");
					isPhotoTwo = true;
				}

			}
		});
		rlPhotoThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isPhotoThree) {
					ivShowThree.setVisibility(View.VISIBLE);
					friendIds += strFriend[2] + ",";
					isPhotoThree = false;
				}
				else {
					ivShowThree.setVisibility(View.GONE);
					friendIds = friendIds.replace(strFriend[2] + ",", "");
					isPhotoThree = true;
				}

			}
		});
		rlPhotoFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isPhotoFour) {
					ivShowFour.setVisibility(View.VISIBLE);
					friendIds += strFriend[3] + ",";
					isPhotoFour = false;
				}
				else {
					ivShowFour.setVisibility(View.GONE);
					friendIds = friendIds.replace(strFriend[3] + ",", "");
					isPhotoFour = true;
				}

			}
		});

		// Community tiles use the same toggle, editing houseIds with strHouse[0] to strHouse[5].
		rlHouseOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseOne) {
					ivHouseOne.setVisibility(View.VISIBLE);
					houseIds += strHouse[0] + ",";
					isHouseOne = false;
				}
				else {
					ivHouseOne.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[0] + ",", "");
					isHouseOne = true;
				}

			}
		});
		rlHouseTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseTwo) {
					ivHouseTwo.setVisibility(View.VISIBLE);
					houseIds += strHouse[1] + ",";
					isHouseTwo = false;
				}
				else {
					ivHouseTwo.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[1] + ",", "");
					isHouseTwo = true;
				}

			}
		});
		rlHouseThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseThree) {
					ivHouseThree.setVisibility(View.VISIBLE);
					houseIds += strHouse[2] + ",";
					isHouseThree = false;
				}
				else {
					ivHouseThree.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[2] + ",", "");
					isHouseThree = true;
				}

			}
		});
		rlHouseFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseFour) {
					ivHouseFour.setVisibility(View.VISIBLE);
					houseIds += strHouse[3] + ",";
					isHouseFour = false;
				}
				else {
					ivHouseFour.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[3] + ",", "");
					isHouseFour = true;
				}

			}
		});

		rlHouseFive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseFive) {
					ivHouseFive.setVisibility(View.VISIBLE);
					houseIds += strHouse[4] + ",";
					isHouseFive = false;
				}
				else {
					ivHouseFive.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[4] + ",", "");
					isHouseFive = true;
				}

			}
		});
		rlHouseSix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHouseSix) {
					ivHouseSix.setVisibility(View.VISIBLE);
					houseIds += strHouse[5] + ",";
					isHouseSix = false;
				}
				else {
					ivHouseSix.setVisibility(View.GONE);
					houseIds = houseIds.replace(strHouse[5] + ",", "");
					isHouseSix = true;
				}

			}
		});

		btnDialogNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// A friendIds longer than one character holds at least one id and its comma:
					// both lists lose their trailing comma ("7,9," becomes "7,9") and addFriends
					// runs. With only communities, address runs alone; with neither, the dialog
					// closes and the certificate page opens.
					if (friendIds.length()>1) {
						
						friendsIds = friendIds.substring(0, friendIds.length() - 1);
						housesIds = houseIds.length() > 0 ? houseIds.substring(0, houseIds.length() - 1) : "";
						addFriends(friendsIds, "");
					}
					else if (houseIds.length() > 1) {
						housesIds = houseIds.substring(0, houseIds.length() - 1);
						address();
					}
					else {
						if (dialog != null) {
							dialog.dismiss();
						}
						openActivity(RegisterCertificateOneActivity.class);
						finish();
					}
				} catch (Exception e) {
				}
			}
		});

		tvSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip leaves without following or saving anything.
				dialog.cancel();
				openActivity(RegisterCertificateOneActivity.class);
				finish();

			}

		});

		// Once shown, neither the back key nor an outside tap closes it, so only Next, Skip or a
		// successful address call moves on.
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	protected void addFriendsAndHouse() {}

	/** 关注好友 */
	protected void addFriends(String friendIDs, String remarkStr) {
		// Follows the chosen agents through agent.friend.focus, sending the comma-separated ids as
		// focuseds.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 对请求参数排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", focusFriendsApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("focuseds", friendIDs);
		map.put("remark", "");
		map.put("tage", "");

		// 拼接参数值并签名
		String paramsString = "";
		// Builds parameters by hand instead of through HttpParamesEncrypt: values are concatenated
		// in sorted key order (apiname, app_key, cityid, code, focuseds, remark, tage, timestamp,
		// uid, ukey), every pair is copied into params, and sign is the SHA-256 of that string
		// followed by ConstantsConfig.APP_SECRET.
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Failure only dismisses the HUD, with no toast, and the dialog stays open
						// for another try.
						SimpleHUD.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("关注粉丝返回数据:" + response);
						try {
							if (response.getBoolean("issucc")) {
								// Only a successful follow goes on to address, which ends the
								// flow.
								address();
							}
							else {
								String msg = "";
								try {
									msg = response.get("msg").toString();
								} catch (Exception e) {
									e.printStackTrace();
								}
								showToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})
		;

	}

	/** 保存订阅后进行下一个界面的跳转 */
	private void address() {
		// Saves the chosen communities through agent.rss.save, sending housesIds as houseids; it
		// is empty when only agents were picked.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				RegisterOneActivity.this);

		// 对请求参数排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiRssSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("housename", "");
		map.put("houseids", housesIds);
		map.put("rssid", "");

		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				RegisterOneActivity.this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("->-获取订阅列表--add--:", response + "");
						try {
							// Success closes the dialog, opens RegisterCertificateOneActivity and
							// finishes this activity; failure keeps the dialog open and shows the
							// server's msg.
							if (response.getBoolean("issucc")) {
								showToast("添加成功");

								if (dialog != null) {
									dialog.cancel();
								}
								openActivity(RegisterCertificateOneActivity.class);
								finish();
							}
							else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})
		;

	}

}
