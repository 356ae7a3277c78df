/*
 * Shows one owner-listed house and lets a signed-in, approved agent reveal and call the owner.
 * Every displayed value comes from the application-wide tempMap, which the opener must fill.
 * onCreate loads the "USER" preferences and binds the views, then initView fills them and picks a
 * contact mode: already-read listings show the contact at once, and others fetch it with
 * httpDetailBoxList. A tel containing "http" is an image of the number, shown by showDialogCall,
 * where the agent types the number in to dial it; a plain number is dialed through doPhone, which
 * also reports the contact with contactSave. Both requests post an alphabetically sorted parameter
 * map to the same city API.
 */
package com.veldetix.zhaofang.ui.d;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.FastFocusHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourOneActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主详情
 */
public class OwnerHousDetailsActivity extends BaseActivity {
	private TextView tvTitle,// 标题
			tvHousTitle,// 房源标题
			tvVillage,// 小区
			tvHousPrice,// 房源价格
			tvType,// 类型
			tvArea,// 面积
			tvFloor,// 所在楼层
			tvCountFloor,// 总层数
			tvHousType,// 房屋类型
			tvHous,// 房屋
			tvHall,// 厅
			tvToilet,// 卫
			tvPremises,// 楼盘
			tvBusiness,// 商圈
			tvHouseAddr,// 房屋地址
			tvOrientationName,// 房屋朝向
			tvHouseDescription,// 房源描述
			tvContactCount, tvName;
	private Button btnMobile,// 业主联系电话
			ivPhonenum,// 业主电话查看
			btnFocusCoop;// 快速关注
	/**
	 * API name that httpDetailBoxList sends as apiname to fetch the owner's tel for
	 * Yj_Owner_HouseID.
	 */
	private String apiDetailBox = "agent.ownerhouse.gettel";
	private SharedPreferences mSharedPreferences;
	/**
	 * API name that contactSave sends to record that this owner listing was called.
	 */
	private String saveContractApi = "agent.coop.contact.save";
	/**
	 * Only the latest call dialog is kept: showDialogCall cancels the previous one before it
	 * builds a new one.
	 */
	private Dialog dialog;
	/**
	 * Chooses the image source in showDialogCall: 1 reads Contact_Tel from tempMap, and 2 reads
	 * pathStr from the server reply.
	 */
	private int type = 1;
	/**
	 * Image address returned by httpDetailBoxList. It stays empty until a reply with an http tel
	 * arrives and is read only when type is 2.
	 */
	private String pathStr = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tempMap is shared through the application and must be filled before this screen opens,
		// because every view and request here reads it. Clearing it on destroy means nothing may
		// read it once this activity is gone; it stays for a recreated instance (e.g. on rotation).
		if (!isChangingConfigurations()) {
			ZFApplication.getInstance().tempMap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_ownerhous_details);

		initBtnBack(this);
		// initData and findViewById must run before initView, because initView dereferences every
		// view and its click handlers read mSharedPreferences.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		// Holds uid, code and authstatus, which the click handlers and both requests read at the
		// time they run.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvHousTitle = (TextView) findViewById(R.id.tv_house_title);
		tvVillage = (TextView) findViewById(R.id.tv_village);
		tvHousPrice = (TextView) findViewById(R.id.tv_d_hous_price);
		tvType = (TextView) findViewById(R.id.tv_d_type);
		tvArea = (TextView) findViewById(R.id.tv_d_area);
		tvFloor = (TextView) findViewById(R.id.tv_d_floor);
		tvCountFloor = (TextView) findViewById(R.id.tv_d_countfloor);
		tvHousType = (TextView) findViewById(R.id.tv_d_houstype);
		tvHous = (TextView) findViewById(R.id.tv_d_hous);
		tvHall = (TextView) findViewById(R.id.tv_d_hall);
		tvToilet = (TextView) findViewById(R.id.tv_d_toilet);
		tvBusiness = (TextView) findViewById(R.id.tv_d_business);
		tvPremises = (TextView) findViewById(R.id.tv_d_premises);
		tvHouseAddr = (TextView) findViewById(R.id.tv_house_addr);
		tvOrientationName = (TextView) findViewById(R.id.tv_orientation);
		tvHouseDescription = (TextView) findViewById(R.id.tv_house_description);
		tvContactCount = (TextView) findViewById(R.id.tv_lll);
		tvName = (TextView) findViewById(R.id.tv_name);
		btnMobile = (Button) findViewById(R.id.btn_d_mobile);
		btnFocusCoop = (Button) findViewById(R.id.btn_d_focuscoop);
		ivPhonenum = (Button) findViewById(R.id.iv_phonenum);
	}

	@Override
	protected void initView() {
		tvTitle.setText("业主房源详情");
		tvHousTitle.setText(ZFApplication.getInstance().tempMap.get("Title"));
		tvVillage.setText(ZFApplication.getInstance().tempMap.get("House_Name"));
		// Underlines the price by setting the paint flag on the view's own Paint.
		tvHousPrice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvHousPrice.setText(ZFApplication.getInstance().tempMap
				.get("PriceName"));
		tvType.setText(ZFApplication.getInstance().tempMap.get("Coop_TypeName"));
		tvArea.setText(ZFApplication.getInstance().tempMap.get("Area"));
		tvFloor.setText(ZFApplication.getInstance().tempMap.get("OnFloor"));
		tvCountFloor.setText(ZFApplication.getInstance().tempMap.get("Floor"));
		tvHousType.setText(ZFApplication.getInstance().tempMap
				.get("House_TypeName"));
		tvHous.setText(ZFApplication.getInstance().tempMap.get("Rooms"));
		tvHall.setText(ZFApplication.getInstance().tempMap.get("Halls"));
		tvToilet.setText(ZFApplication.getInstance().tempMap.get("Toilets"));
		// Region and trading area are joined by two spaces, e.g. "A" and "B" show "A  B".
		tvBusiness.setText(ZFApplication.getInstance().tempMap.get("RegionName")
				+ "  "
				+ ZFApplication.getInstance().tempMap.get("Trading_AreaName"));
		tvPremises.setText(ZFApplication.getInstance().tempMap.get("House_Name"));
		tvHouseAddr.setText(ZFApplication.getInstance().tempMap
				.get("House_Addr"));
		tvOrientationName.setText(ZFApplication.getInstance().tempMap
				.get("OrientationName"));
		tvHouseDescription.setText(ZFApplication.getInstance().tempMap
				.get("House_Description"));
		// For example, Hits "12" shows "(12人联系过)"; a missing value is shown as "null".
		tvContactCount.setText("("
				+ ZFApplication.getInstance().tempMap.get("Hits") + "人联系过)");

		// Compared as the string "true". Any other value, including a missing key, takes the else
		// branch, where the number must first be fetched.
		if ("true".equals(ZFApplication.getInstance().tempMap.get("IsReaded"))) {
			// A tel containing "http" is treated as an image address, so the number button is
			// hidden and only the view-number button opens the image dialog.
			if (ZFApplication.getInstance().tempMap.get("Contact_Tel").contains(
					"http")) {
				tvName.setVisibility(View.VISIBLE);
				tvName.setText(ZFApplication.getInstance().tempMap
						.get("Contact"));
				ivPhonenum.setVisibility(View.VISIBLE);
				btnMobile.setVisibility(View.GONE);
				type = 1;
				ivPhonenum.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogCall();
					}
				});
			} else {
				// An empty Contact_Tel shows the no-contact label, and the dial listener below
				// then gets an empty string, which doPhone rejects.
				if (!"".equals(ZFApplication.getInstance().tempMap
						.get("Contact_Tel"))) {
					btnMobile.setText(ZFApplication.getInstance().tempMap
							.get("Contact_Tel"));
					tvName.setVisibility(View.VISIBLE);
					tvName.setText(ZFApplication.getInstance().tempMap
							.get("Contact"));
				} else {
					btnMobile.setText("没有业主联系方式");
				}
			}
			LogCatUtils.i("TEL:::", "TEL"
					+ ZFApplication.getInstance().tempMap.get("Contact_Tel"));

			// Once the contact is known, the quick-follow button is hidden for the rest of this
			// screen.
			btnFocusCoop.setVisibility(View.GONE);
			// The number itself, not the label: with no number doPhone refuses to dial.
			final String mobile = ZFApplication.getInstance().tempMap.get("Contact_Tel");
			btnMobile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doPhone(mobile);
				}
			});
		} else {
			// The number is unknown here, so the button gates the fetch on being signed in and
			// approved.
			btnMobile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty uid means no one is signed in, so the login screen opens instead of
					// fetching.
					if (mSharedPreferences.getString("uid", "") == null
							|| "".equals(mSharedPreferences
									.getString("uid", ""))) {
						openActivity(LoginActivity.class);
					} else {
						// Only authstatus "2" may fetch the number; any other value, including an
						// empty one, shows the approval prompt.
						if ("2".equals(mSharedPreferences.getString(
								"authstatus", ""))) {
							httpDetailBoxList();
						} else {
							AlertApproveTips.isApprove(OwnerHousDetailsActivity.this);
						}
					}
				}
			});
		}

		btnFocusCoop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coop_Type "1" opens the sale follow screen and "3" opens the lease one; any
				// other value makes the click do nothing.
				if ("1".equals(ZFApplication.getInstance().tempMap
						.get("Coop_Type"))) {
					openActivity(FastFocusHourOneActivity.class);
				} else if ("3".equals(ZFApplication.getInstance().tempMap
						.get("Coop_Type"))) {
					openActivity(FastFocusLeaseHourOneActivity.class);
				}
			}
		});
	}

	private void showDialogCall() {
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new Dialog(this, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.dialog_show_call_phone);
		ImageView ivPhone = (ImageView) dialog.findViewById(R.id.iv_phoneNum);
		final EditText etInputNum = (EditText) dialog
				.findViewById(R.id.et_inputNum);
		Button btnCurCall = (Button) dialog.findViewById(R.id.btn_curCall);
		Button btnCurCancel = (Button) dialog.findViewById(R.id.btn_curCancel);
		// type is 1 when tempMap already held an image tel and 2 after httpDetailBoxList returned
		// one.
		if(type==1){
			FinalBitmap.create(this).display(ivPhone,
					ZFApplication.getInstance().tempMap.get("Contact_Tel"),
					ivPhone.getWidth(), ivPhone.getHeight(), null, null);
		}else{
			FinalBitmap.create(this).display(ivPhone,
					pathStr,
					ivPhone.getWidth(), ivPhone.getHeight(), null, null);
		}

		btnCurCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty entry shows the toast. A non-empty entry is dialed only if
				// VildateMobile accepts it; otherwise the dialog stays open with no message.
				if (etInputNum.getText() != null
						&& etInputNum.getText().toString() != null
						&& !"".equals(etInputNum.getText().toString())) {
					if (RegexVerifyUtils.VildateMobile(etInputNum.getText()
							.toString())) {
						dialog.cancel();
						// Calls through dialPhone, which does not call contactSave, so calls made
						// from the image dialog send no contact record.
						dialPhone(etInputNum.getText().toString());
					}
				} else {
					showToast("请输入正确的手机号码");
				}
			}
		});
		btnCurCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.show();
		dialog.setCancelable(true);
		// The back key can close the dialog, but a touch outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * ******自定义拨号功能 *******
	 */
	public void dialPhone(String mobile) {

		// A number that is only whitespace is refused with a toast instead of starting
		// ACTION_CALL.
		if (mobile.trim().length() != 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能");
		}
	}

	/******** 自定义拨号功能 ********/
	public void doPhone(final String mobile) {
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");

		// The prompt shows the number so the agent can confirm it before dialing.
		builder.setMessage("是否拨打电话：" + mobile);
		builder.setPositiveButton("立即拨出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mobile.trim().length() != 0) {
							// contactSave is asynchronous, so the call starts at once without
							// waiting for the record to be saved.
							contactSave();
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + mobile));
							startActivity(intent);
						} else {
							showToast("号码无效不能使用拨号功能");
						}
						// The prompt is dismissed whether or not the call started.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("暂不拨出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public void httpDetailBoxList() {
		// The loading HUD is dismissed in both failure paths and in onSuccess before the reply is
		// parsed.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort in natural
		// order: apiname, app_key, cityid, id, timestamp, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					public int compare(String obj1, String obj2) {

						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiDetailBox);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when signed in; ukey carries the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("id",
				ZFApplication.getInstance().tempMap.get("Yj_Owner_HouseID"));

		// encryptParames receives the sorted map and returns the RequestParams that are posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
		this);
		// PersistentCookieStore keeps cookies in storage, so this request carries cookies from
		// earlier sessions.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The string-body failure is routed to the JSON overload with a null body,
						// so both failure kinds dismiss the HUD and show the network toast.
						onFailure(statusCode, headers, throwable,
								(JSONObject) null);
					}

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
						LogCatUtils
								.i("业主房源<agent.ownerhouse.gettel>",
										response.toString());
						SimpleHUD.dismiss();
						try {
							// When issucc is false, the server's msg is shown and the views are
							// left unchanged.
							if (response.getBoolean("issucc")) {
								if (response.getString("tel").contains("http")) {
									tvName.setVisibility(View.VISIBLE);
									tvName.setText(ZFApplication.getInstance().tempMap.get("Contact"));
									ivPhonenum.setVisibility(View.VISIBLE);
									btnMobile.setVisibility(View.GONE);
									// The fetched tel is kept only in this instance's fields and
									// views, not in tempMap, so a recreated screen fetches it
									// again.
									type = 2;
									pathStr = response.getString("tel");
									ivPhonenum
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													showDialogCall();
												}
											});
									// The image dialog opens right away, so the agent does not
									// need a second tap to see the number.
									showDialogCall();
								} else {
									if (!"".equals(response.getString("tel"))) {
										tvName.setVisibility(View.VISIBLE);
										tvName.setText(ZFApplication.getInstance().tempMap.get("Contact"));
										btnMobile.setText(response.getString("tel"));
									} else {
										btnMobile.setText("没有业主联系方式");
									}
								}

								// The number button's listener is replaced so that later taps go
								// straight to doPhone instead of repeating the login, approval and
								// fetch steps.
								btnFocusCoop.setVisibility(View.GONE);
								final String mobile = response.getString("tel");
								btnMobile
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												doPhone(mobile);
											}
										});
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							// On a parse error the HUD is already dismissed, and the views keep
							// whatever the branch above set before the error.
							e.printStackTrace();
						}
					}
				});
	}

	protected void contactSave() {
		// Records a call to this listing and shows no HUD; only the log shows its reply.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {

					public int compare(String obj1, String obj2) {

						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", saveContractApi);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// The stored code is sent both as ukey and as code.
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// cooptype "4" marks the contact as being for an owner listing, whose id goes in coopid.
		map.put("cooptype", "4");
		map.put("coopid",
				ZFApplication.getInstance().tempMap.get("Yj_Owner_HouseID"));
		// The title is read back from the view, which initView filled from tempMap Title.
		map.put("cooptitle", tvHousTitle.getText().toString());

		// Region is sent as range and Trading_Area as region; each defaults to "0" when it is null
		// or empty.
		if (ZFApplication.getInstance().tempMap.get("Region") == null
				|| "".equals(ZFApplication.getInstance().tempMap.get("Region"))) {
			map.put("range", "0");
		} else {
			map.put("range", ZFApplication.getInstance().tempMap.get("Region"));
		}
		if (ZFApplication.getInstance().tempMap.get("Trading_Area") == null
				|| "".equals(ZFApplication.getInstance().tempMap
						.get("Trading_Area"))) {
			map.put("region", "0");
		} else {
			map.put("region",
					ZFApplication.getInstance().tempMap.get("Trading_Area"));
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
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
						LogCatUtils
								.i("业主房源-电话统计<agent.coop.contact.save>",
										response.toString());
						SimpleHUD.dismiss();
						try {
							// issucc is read and then discarded, so success and failure are
							// treated the same here.
							response.getBoolean("issucc");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
