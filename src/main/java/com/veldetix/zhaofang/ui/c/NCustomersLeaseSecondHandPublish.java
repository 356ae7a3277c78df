/*
 * Runs the first screen for publishing a client who wants to rent, or for editing one; it collects
 * area, building, house type, layout or area, lease type, decoration, budget and description, then
 * posts them to the city API. onCreate calls initData, findViewById, initView and BindData in that
 * order, so the views exist before listeners attach and before an earlier record from
 * ZFApplication.tempMap is copied into them. Each picker opens with startActivityForResult, and
 * onActivityResult stores the returned Value and Name in fields that httpGetData later reads; some
 * results open a second picker. A successful submit either finishes the screen (edit mode, STATES
 * "1") or saves the returned id in ZFApplication and opens step two, and both back paths compare
 * the current texts with the values BindData loaded before letting the user leave.
 */
package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.ScreenInfoData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.TempLateLeaseDescriptionActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes double as picker selectors: PW_NUM holds the code of the last picker launched and
 * is also sent as the num extra. onActivityResult switches on the result code, not the request
 * code, so a picker's answer is only stored when it comes back under the matching case number (10,
 * 11, 12, 14, 26, 101, 1009, 1200 and so on).
 */
public class NCustomersLeaseSecondHandPublish extends BaseActivity {
	// 发布求租第二手房客源第一步
	private int PW_NUM;
	/**
	 * Opened in initData under the name USER; httpGetData reads uid, code, longitude and latitude
	 * from it.
	 */
	private SharedPreferences mSharedPreferences;
	private ScreenInfoData screenInfo;
	/**
	 * Text views that act as pickers (region, building, lease type, layout, decoration, house
	 * type) show the chosen Name, while the matching code is kept in a string field.
	 */
	private TextView tvTitle, txtAreaName, tvWantFloor, txtLeaseType,
			txtRoomType, txtCashUnit, txtRoomDecorate, txtHouseForm, tvRoom,
			tvArea, tvClear, tvTemplatedesc;
	/**
	 * Free-text inputs for the budget, the minimum area (shown only for house types 3 and 4) and
	 * the client description.
	 */
	private EditText etMinCash, edtMinArea, etCustomerDesc;
	/**
	 * llRoom holds the layout when the house type is not 3 or 4, llArea holds a minimum area when
	 * it is, and llRegion lets the user pick an area by hand when the chosen building does not
	 * supply one.
	 */
	private LinearLayout llRoom, llArea, llRegion;
	/**
	 * viewLineRange is hidden and shown together with llRegion by isShowArea.
	 */
	private View viewLineRange, viewLineLease;
	private Button btnSubmit, butBack;

	// 接收上一活动控件内容
	private Map<String, String> mapDetails;
	private ArrayList<Map<String, String>> detailsList;

	// 请求接口参数
	private String aPINameClientStepOneData = "agent.coop.client.apppub.step1";// 发布求租客源第一步

	/**
	 * Picker codes, picker names and baseline texts all start as empty strings. BindData only
	 * overwrites the baseline fields (strMinCash, strLeaseType, strHouseTypeName, strRoomType,
	 * strDecoreateName, description) with non-null, non-empty values, so the equals calls in the
	 * back handlers never run on null. pendingRangeId and pendingAreaName hold an area choice
	 * until its business-circle pick (result 101) arrives, and only then are they copied into
	 * rangeId and strAreaName.
	 */
	private String strArea = "", strAreaName = "", strBusinessArea = "",
			strBusinessAreaName = "", strHouseType = "", strLeasePrice = "",
			strRooms = "", strHalls = "", strToilets = "", strLease = "",
			strDeco = "", id = "", clientLeasetype = "", unit = "",
			strMinCash = "", strRoomType = "", strDecoreateName = "",
			description = "", strLeaseType = "", minCash = "", minArea = "",
			states = "", strDecribe = "", strTitle = "", strName = "",
			strMaxCash = "", strMinArea = "", strMaxArea = "",
			strLowerFloor = "", strHeightFloor = "", strRegionName = "",
			strWantFloor = "", strHouseTypeName = "", maxCash = "",
			maxArea = "", minFloor = "", maxFloor = "", strDeString = "",
			businessId = "", businessName = "", rangeId = "", regionId = "",
			pendingRangeId = "", pendingAreaName = "",
			strRoomValue = "", pointStr = "", leaseString = "";

	/**
	 * In new-publish mode, coming back to this screen sets id to the record id that a successful
	 * submit left in ZFApplication.tempStrId, so a second submit sends that id in id and
	 * yj_ku_clientid instead of an empty one. In edit mode the id loaded by BindData is kept.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!"1".equals(states)) {
			id = ZFApplication.getInstance().tempStrId;
		}

	}

	// 页面初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_lease_one);

		// Cleared before anything else so that an id left by an earlier publish is not picked up
		// by onRestart on this new screen.
		ZFApplication.getInstance().tempStrId = "";
		ZFApplication.getInstance().activityList.add(this);

		// initData must run first because it opens the preferences and resets id, which BindData
		// may then replace with the edited record's id.
		initData();

		initBtnBack(this);
		findViewById();
		initView();
		// Runs last because it fills views found by findViewById and may change the row visibility
		// of the layout and area inputs.
		BindData();
	}

	// 初始化数据
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		try {
			strDeString = getIntent().getStringExtra("HUA");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// id starts empty and is sent that way for a new record unless onRestart or BindData sets
		// it.
		id = "";
		screenInfo = new ScreenInfoData(this);

	}

	// 初始化控件
	@Override
	protected void findViewById() {
		// Looks up every view used by the listeners and by BindData; it has to run before
		// initView, which uses these fields straight away.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butBack = (Button) findViewById(R.id.btn_back);
		txtAreaName = (TextView) findViewById(R.id.tv_want_region);
		tvWantFloor = (TextView) findViewById(R.id.tv_want_floor);
		txtLeaseType = (TextView) findViewById(R.id.txt_lease_type);
		txtRoomType = (TextView) findViewById(R.id.txt_house_type);
		etMinCash = (EditText) findViewById(R.id.et_min_cash);
		txtCashUnit = (TextView) findViewById(R.id.tv_customer_price);
		txtRoomDecorate = (TextView) findViewById(R.id.txt_room_decorate);
		etCustomerDesc = (EditText) findViewById(R.id.et_customer_desc);
		txtHouseForm = (TextView) findViewById(R.id.txt_house_form);
		edtMinArea = (EditText) findViewById(R.id.edt_min_area);
		llRoom = (LinearLayout) findViewById(R.id.ll_room);
		tvRoom = (TextView) findViewById(R.id.tv_room);
		llArea = (LinearLayout) findViewById(R.id.ll_area);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvClear = (TextView) findViewById(R.id.tv_c_clear);
		tvTemplatedesc = (TextView) findViewById(R.id.tv_templatedesc);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		llRegion = (LinearLayout) findViewById(R.id.ll_region);
		viewLineRange = findViewById(R.id.view_line_range);
		viewLineLease = findViewById(R.id.view_line_lease);
	}

	// 设置各个界面控件
	@Override
	protected void initView() {
		tvTitle.setText("发布求租客源");
		try {
			// STATES "1" marks editing an existing record: the button only submits, and a
			// successful save finishes the screen. Any other value, including the empty default
			// kept when the intent has no extras and the exception is caught, means new publishing
			// followed by step two.
			states = getIntent().getExtras().getString("STATES");
			if ("1".equals(states)) {
				btnSubmit.setText("提交");
			} else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Warns while typing when the budget is not above 0.0000001 or is above 10000000; for
		// example "0" or "20000000" shows the toast and "3000" does not. Text that is not a
		// number, such as a lone ".", throws NumberFormatException, which is swallowed so typing
		// can go on.
		etMinCash.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etMinCash.getText().toString().trim() != null
						&& !"".equals(etMinCash.getText().toString().trim())) {
					try {
					if (Double
							.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001
							|| Double
									.parseDouble(etMinCash.getText().toString()
											.trim()) > 10000000) {
						showToast("请输入正确的最少资金");
					}
					} catch (NumberFormatException e) {
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Repeats the same range check when the field loses focus, so the warning shows again as
		// the user leaves the budget.
		etMinCash.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {
					if (etMinCash.getText().toString().trim() != null
							&& !"".equals(etMinCash.getText().toString().trim())) {
						try {
						if (Double.parseDouble(etMinCash.getText().toString()
								.trim()) < 0.0000001
								|| Double.parseDouble(etMinCash.getText()
										.toString().trim()) > 10000000) {
							showToast("请输入正确的最少资金");
						}
						} catch (NumberFormatException e) {
						}
					}
				}

			}
		});

		// 房屋类型
		txtHouseForm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 11; the answer is handled under case 11, which stores strHouseType
				// and switches between the layout row and the area row.
				PW_NUM = 11;
				Intent intent11 = new Intent(NCustomersLeaseSecondHandPublish.this,
						NPopWinActivity.class);
				intent11.putExtra("num", PW_NUM);
				intent11.putExtra("title", "房屋类型");
				startActivityForResult(intent11, PW_NUM);
			}
		});
		// 房屋户型
		txtRoomType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txtHouseForm.getText().toString().trim() == null
						|| "".equals(txtHouseForm.getText().toString().trim())) {
					showToast("请选择意向类型");
				} else {

					// A layout can only be chosen after a house type, and which picker opens
					// depends on the lease type code strLease: "2" opens picker 12 with no=15 and
					// desc 室, "1" opens picker 1200, and anything else, including no lease type
					// yet, asks for the lease type instead.
					if ("2".equals(strLease)) {
						PW_NUM = 12;
						Intent intent12 = new Intent(
										NCustomersLeaseSecondHandPublish.this,
										NPopWinActivity.class);
						intent12.putExtra("isDKJ", "true");
						intent12.putExtra("num", PW_NUM);
						intent12.putExtra("no", 15);
						intent12.putExtra("desc", "室");
						intent12.putExtra("title", "选择户型");
						startActivityForResult(intent12, PW_NUM);
					} else if ("1".equals(strLease)) {
						PW_NUM = 1200;
						Intent intent1200 = new Intent(
								NCustomersLeaseSecondHandPublish.this,
								NPopWinActivity.class);
						intent1200.putExtra("num", PW_NUM);
						intent1200.putExtra("title", "选择户型");
						startActivityForResult(intent1200, PW_NUM);
					} else {
						showToast("请选择租赁方式");
					}
				}
			}
		});
		// 意向楼盘
		tvWantFloor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The building picker is SelectBusinessActivity, given clientType 2; its answer
				// under code 1009 may also fill the area and business circle and the map point.
				PW_NUM = 1009;
				Intent intent9 = new Intent(
						NCustomersLeaseSecondHandPublish.this,
						SelectBusinessActivity.class);
				intent9.putExtra("num", PW_NUM);
				intent9.putExtra("clientType", "2");
				startActivityForResult(intent9, PW_NUM);
			}
		});
		// 意向区域
		txtAreaName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first half of a two-step pick: result 10 stores the area and at once
				// opens the business-circle picker 101.
				PW_NUM = 10;
				Intent intent10 = new Intent(
						NCustomersLeaseSecondHandPublish.this,
						NPopWinActivity.class);
				intent10.putExtra("num", PW_NUM);
				intent10.putExtra("title", "选择区域");
				startActivityForResult(intent10, PW_NUM);
			}
		});
		// 装修状况
		txtRoomDecorate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PW_NUM = 14;
				Intent intent14 = new Intent(NCustomersLeaseSecondHandPublish.this,
						NPopWinActivity.class);
				intent14.putExtra("num", PW_NUM);
				intent14.putExtra("title", "选择装修状况");
				startActivityForResult(intent14, PW_NUM);
			}
		});

		// 租赁类型
		txtLeaseType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new lease type under result 26 clears the layout text when its name differs
				// from the previous one, because the layout picker differs by lease type.
				PW_NUM = 26;
				Intent intent26 = new Intent(NCustomersLeaseSecondHandPublish.this,
						NPopWinActivity.class);
				intent26.putExtra("num", PW_NUM);
				intent26.putExtra("title", "选择租赁类型");
				startActivityForResult(intent26, PW_NUM);

			}
		});
		// 提交
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// verifyData returns an empty string when its checks pass. The loading HUD is
				// shown before httpGetData, so each early exit there has to dismiss it.
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(NCustomersLeaseSecondHandPublish.this,
							"请稍后...", true);
					httpGetData();
				} else {
					showToast(msg);
				}
			}
		});

		butBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves at once when all six watched texts still equal the baselines BindData
				// loaded (all empty for a new record); otherwise asks for confirmation first.
				// Region, building and area are not part of this comparison.
				if (strMinCash.equals(etMinCash.getText().toString().trim())
						&& strLeaseType.equals(txtLeaseType.getText().toString()
								.trim())
						&& strHouseTypeName.equals(txtHouseForm.getText()
								.toString().trim())
						&& strRoomType.equals(txtRoomType.getText().toString()
								.trim())
						&& strDecoreateName.equals(txtRoomDecorate.getText()
								.toString().trim())
						&& description.equals(etCustomerDesc.getText()
								.toString().trim())
					) {
					finish();
				} else {
					final SimpleAlert.Builder builder = new SimpleAlert.Builder(
							NCustomersLeaseSecondHandPublish.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});

					builder.create().show();
				}
			}
		});

		tvTemplatedesc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the description template screen with STA 13, LEASE client and the current
				// description; its answer comes back under 1113.
				Intent intent = new Intent(NCustomersLeaseSecondHandPublish.this,
						TempLateLeaseDescriptionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("STA", "13");
				bundle.putString("LEASE", "client");
				if (etCustomerDesc.getText().toString().trim() != null) {
					bundle.putString("strDecribe", etCustomerDesc.getText()
							.toString().trim());
				} else {
					bundle.putString("strDecribe", "");
				}
				intent.putExtras(bundle);
				// Keeps the current description before the field is emptied so onActivityResult
				// can put it back.
				strDecribe = etCustomerDesc.getText().toString().trim();
				startActivityForResult(intent, 1113);
				// The field is cleared at once. If no text comes back, the earlier text is put back.
				etCustomerDesc.setText("");
			}
		});

		tvClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(etCustomerDesc.getText().toString().trim())) {
					etCustomerDesc.setText("");
				}
			}
		});
	}

	/**
	 * Runs the submit-time checks as nested tests in this order: area id, business-circle id,
	 * house type, lease type, then a minimum area for house types 3 and 4 or a layout for the
	 * others, then budget and decoration. The first failing test shows a toast, dismisses the HUD
	 * shown by the submit button and sends nothing. When all pass it builds the parameter map,
	 * encrypts it and posts it without blocking; the reply is handled in the callbacks below.
	 */
	protected void httpGetData() {
		if (tvWantFloor.getText().toString().trim() == null
				&& "".equals(tvWantFloor.getText().toString().trim())) {
			showToast("请选择意向楼盘");
			SimpleHUD.dismiss();
		} else {
			LogCatUtils.i("rangeId+regionId::", rangeId + "+" + regionId);
			// An id of "0" counts as unset, the same value that the building result 1009 treats as
			// no area.
			if ("".equals(rangeId) || rangeId == null||"0".equals(rangeId)) {
				showToast("请选择意向区域");
				SimpleHUD.dismiss();
				
			} else {
				if ("".equals(regionId) || regionId == null||"0".equals(regionId)) {
					showToast("请选择意向区域");
					SimpleHUD.dismiss();
				} else {
					if (txtHouseForm.getText().toString().trim() == null
							|| "".equals(txtHouseForm.getText().toString()
									.trim())) {
						showToast("请选择意向类型");
						SimpleHUD.dismiss();
					} else {
						if (txtLeaseType.getText().toString().trim() == null
								|| "".equals(txtLeaseType.getText().toString()
										.trim())) {
							showToast("请选择租赁方式");
							SimpleHUD.dismiss();
						} else {
							// House types 3 and 4 use an area instead of a layout: they need a
							// minimum area above 0.0000001 and at most 100000000, which goes into
							// minArea and is sent as min_area instead of room.
							if ("3".equals(strHouseType)
									|| "4".equals(strHouseType)) {
								if (edtMinArea.getText().toString().trim() == null
										|| "".equals(edtMinArea.getText()
												.toString().trim())) {
									showToast("请输入意向面积");
									SimpleHUD.dismiss();
									return;
								} else {
									if (Double.parseDouble(edtMinArea.getText()
											.toString().trim()) < 0.0000001
											|| Double.parseDouble(edtMinArea
													.getText().toString().trim()) > 100000000) {
										showToast("请输入正确的意向面积");
										SimpleHUD.dismiss();
										return;
									} else {
										minArea = edtMinArea.getText()
												.toString().trim();
									}
								}
							} else {
								// Other house types need a layout text; the room count itself is
								// sent from strRooms.
								if (txtRoomType.getText().toString().trim() == null
										|| "".equals(txtRoomType.getText()
												.toString().trim())) {
									showToast("请选择意向户型");
									SimpleHUD.dismiss();
									return;
								}
							}
							if (etMinCash.getText().toString().trim() == null
									|| "".equals(etMinCash.getText().toString()
											.trim())) {
								showToast("请输入计划资金");
								SimpleHUD.dismiss();
							} else {
								// The budget range here is 0.0000001 to 100000000, ten times
								// higher at the top than the 10000000 used by the typing warning,
								// so a budget of 50000000 warns while typing but still submits.
								if (Double.parseDouble(etMinCash.getText()
										.toString().trim()) < 0.0000001
										|| Double.parseDouble(etMinCash
												.getText().toString().trim()) > 100000000) {
									showToast("请输入正确的计划资金");
									SimpleHUD.dismiss();
								} else {
									minCash = etMinCash.getText().toString()
											.trim();
									// strDeco is the decoration code from picker 14 or from
									// BindData.
									if (strDeco == null || "".equals(strDeco)) {
										showToast("请选择意向装修");
										SimpleHUD.dismiss();
									} else {
										String customerDesc = etCustomerDesc
												.getText().toString().trim();
										// 创建客户端
										AsyncHttpClient clicent = new AsyncHttpClient();
										PersistentCookieStore myCookieStore = new PersistentCookieStore(
												NCustomersLeaseSecondHandPublish.this);
										// Keys are kept in ascending string order:
										// -obj2.compareTo(obj1) has the same sign as
										// obj1.compareTo(obj2), so apiname sorts before app_key
										// because 'i' comes before 'p'. The encryption helper
										// receives the map in that order.
										Map<String, String> map = new TreeMap<String, String>(
												new Comparator<String>() {
													@Override
													public int compare(
															String obj1,
															String obj2) {
														// 按键升序排序
														return -obj2
																.compareTo(obj1);
													}
												});
										map.put("apiname",
												aPINameClientStepOneData);
										// Time in milliseconds since the epoch, as a decimal
										// string.
										map.put("timestamp", System
												.currentTimeMillis() + "");
										map.put("app_key",
												ConstantsConfig.APP_KEY);
										map.put("cityid", ZFApplication
												.getInstance().cityId);
										// Login fields are added only when a non-empty uid is
										// stored; ukey and code both carry the stored code value.
										if (mSharedPreferences.getString(
												"uid", "") != null
												&& !""
														.equals(mSharedPreferences
																.getString(
																		"uid",
																		""))) {
											map.put("uid",
													mSharedPreferences
															.getString("uid",
																	""));
											map.put("ukey",
													mSharedPreferences
															.getString("code",
																	""));
											map.put("code",
													mSharedPreferences
															.getString("code",
																	""));
										}
										// The same record id goes into both id and yj_ku_clientid;
										// it is empty for a brand-new record.
										map.put("id", id);
										map.put("yj_ku_clientid", id);
										map.put("house", businessName);
										map.put("houseids", businessId);
										map.put("description", customerDesc);
										map.put("min_total_price", minCash);
										map.put("range", rangeId);
										map.put("region", regionId);
										map.put("decoration", strDeco);
										map.put("leasetype", strLease);
										// need_type is fixed at 3 on this screen.
										map.put("need_type", "3");
										map.put("roomtype", strHouseType);

										// Exactly one of room and min_area is sent, chosen by the
										// same house-type test used in validation.
										if (!"3".equals(strHouseType)
												&& !"4".equals(strHouseType)) {
											map.put("room", strRooms);
										} else {
											map.put("min_area", minArea);// 最小面积
										}

										// bdpoint comes from the building picker when it supplied
										// one; otherwise it is built as longitude,latitude from
										// the stored values, which gives just "," when neither is
										// stored.
										if (pointStr != null
												&& !"".equals(pointStr)) {
											map.put("bdpoint", pointStr);
										} else {
											map.put("bdpoint",
													mSharedPreferences
															.getString(
																	"longitude",
																	"")
															+ ","
															+ mSharedPreferences
																	.getString(
																			"latitude",
																			""));
										}

										// HttpParamesEncrypt turns the sorted map into the request
										// parameters.
										RequestParams params = HttpParamesEncrypt
												.encryptParames(map,
														NCustomersLeaseSecondHandPublish.this);
										// The cookie store is kept for this context, so cookies
										// carry over between requests.
										clicent.setCookieStore(myCookieStore);
										// 跟服务器请求数据
										clicent.post(
												ConstantsConfig.APP_CITY_API,
												params,
												new JsonHttpResponseHandler() {
													@Override
													public void onFailure(
															int statusCode,
															Header[] headers,
															Throwable throwable,
															JSONObject errorResponse) {
														super.onFailure(
																statusCode,
																headers,
																throwable,
																errorResponse);
														// On a failed request the HUD closes and a network
														// error text is shown; nothing is retried.
														SimpleHUD.dismiss();
														showToast(ConstantsTextConfig.NETWORK_STATE);// 网络请求失败
													}

													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															JSONObject response) {
														super.onSuccess(
																statusCode,
																headers,
																response);
														// The HUD closes before parsing, so it goes away
														// even if reading the JSON throws.
														SimpleHUD.dismiss();
														LogCatUtils
																.i("发布客源<"
																		+ aPINameClientStepOneData
																		+ ">",
																		"" + response);
														try {
															// issucc decides success; when it is false, the
															// server's msg is shown instead.
															if (response
																	.getBoolean("issucc")) {// 请求数据成功，给用户提示
																// In edit mode a success only confirms and closes
																// the screen.
																if ("1".equals(states)) {// 判断是否是修改
																	showToast("修改成功");
																	finish();
																} else {
																	// The new id goes into both tempStr and tempStrId;
																	// tempStrId is what onRestart reads if the user
																	// comes back to this screen.
																	ZFApplication
																			.getInstance().tempStr = response
																			.getString("id");
																	ZFApplication
																			.getInstance().tempStrId = response
																			.getString("id");
																	// Step two receives the submitted budget as PRICE
																	// and the new id as ID.
																	Bundle bundle = new Bundle();
																	bundle.putString(
																			"PRICE",
																			minCash);
																	bundle.putString(
																			"ID",
																			response.getString("id"));
																	openActivity(
																			NCustomersLeaseSecondHandPublishStupTwoActivity.class,
																			bundle);
																}

																LogCatUtils
																		.i("发布客源已经成功:ok",
																				"发布客源已经成功:ok");
															} else {
																showToast(response
																		.get("msg")
																		.toString());
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

												});
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 绑定数据(如果是修改绑定上次返回的结果)
	 */
	private void BindData() {
		// Takes the record handed over through ZFApplication.tempMap and tempPicMap and replaces
		// both with fresh empty collections right after reading them, so only one screen uses that
		// data. Nothing is filled unless the map has a Title entry.
		mapDetails = ZFApplication.getInstance().tempMap;
		LogCatUtils.i("Client:1234:::", "Client:1234:" + mapDetails);
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();
		if (mapDetails != null) {
			if (mapDetails.get("Title") != null) {
				// 客源编号
				id = mapDetails.get("Yj_Coop_ClientID");
				// 意向区域
				if (!"".equals(mapDetails.get("RangeName"))
						&& mapDetails.get("RangeName") != null) {
					if (mapDetails.get("RegionName") != null
							&& !"".equals(mapDetails.get("RegionName"))) {
						// The area text is only shown when both RangeName and RegionName are
						// non-empty; names A and B show as "A B".
						txtAreaName.setText(mapDetails.get("RangeName") + " "
								+ mapDetails.get("RegionName"));
						strRegionName = mapDetails.get("RangeName") + " "
								+ mapDetails.get("RegionName");
					}
				}
				// 意向楼盘
				if (!"".equals(mapDetails.get("House"))
						&& mapDetails.get("House") != null) {
					businessName = mapDetails.get("House");
					tvWantFloor.setText(businessName);
				}
				if (mapDetails.get("HouseIds") != null
						&& !"".equals(mapDetails.get("HouseIds"))) {
					businessId = mapDetails.get("HouseIds");
				}
				// 区域ID
				strArea = mapDetails.get("Range");
				// rangeId and regionId are copied without checks; a missing key leaves them null,
				// which httpGetData treats as unset.
				rangeId = mapDetails.get("Range");
				// 商圈ID
				strBusinessArea = mapDetails.get("Region");
				regionId = mapDetails.get("Region");
				// 首年租金
				if (mapDetails.get("Min_Total_Price") != null
						&& !"".equals(mapDetails.get("Min_Total_Price"))) {
					// Setting the text fires the budget watcher added in initView, so a stored
					// budget outside its range shows a warning as the screen opens.
					etMinCash.setText(mapDetails.get("Min_Total_Price"));
					strMinCash = mapDetails.get("Min_Total_Price");
				}
				// 意向类别
				strHouseType = mapDetails.get("Room_Type");
				// Same row switch as result 11: house types 3 and 4 show the area row with its own
				// range warning, and the others show the layout row.
				if ("3".equals(strHouseType) || "4".equals(strHouseType))
				{
					llRoom.setVisibility(View.GONE);
					tvRoom.setVisibility(View.GONE);
					llArea.setVisibility(View.VISIBLE);
					tvArea.setVisibility(View.VISIBLE);
					edtMinArea.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (edtMinArea.getText().toString().trim() != null
									&& !""
											.equals(edtMinArea.getText()
													.toString().trim())) {
								try {
								if (Double.parseDouble(edtMinArea.getText()
										.toString().trim()) < 0.0000001
										|| Double.parseDouble(edtMinArea
												.getText().toString().trim()) > 10000000) {
									showToast("请输入正确的意向面积");
								}
								} catch (NumberFormatException e) {
								}

							}
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
				} else {
					llRoom.setVisibility(View.VISIBLE);
					tvRoom.setVisibility(View.VISIBLE);
					llArea.setVisibility(View.GONE);
					tvArea.setVisibility(View.GONE);
				}
				// 意向类型
				if (mapDetails.get("Room_TypeName") != null
						&& !"".equals(mapDetails.get("Room_TypeName"))) {
					strHouseTypeName = mapDetails.get("Room_TypeName");
					txtHouseForm.setText(mapDetails.get("Room_TypeName"));
				}
				// 面积
				if (!"".equals(mapDetails.get("Min_Area"))
						&& mapDetails.get("Min_Area") != null) {
					edtMinArea.setText(mapDetails.get("Min_Area"));
					strMinArea = mapDetails.get("Min_Area");
				}
				// 租赁类型
				strLease = mapDetails.get("Lease_Type");
				// The layout text is built from Room, Halls and Toilets, dropping missing parts
				// from the end: Room 3, Halls 2, Toilets 1 gives 3室2厅1卫, and Room 3 alone gives
				// 3室. strRoomType keeps this built text as the baseline.
				if (mapDetails.get("Room") != null
						&& !"".equals(mapDetails.get("Room"))) {
					if (mapDetails.get("Halls") != null
							&& !"".equals(mapDetails.get("Halls"))) {
						if (mapDetails.get("Toilets") != null
								&& !"".equals(mapDetails.get("Toilets"))) {
							txtRoomType.setText(mapDetails.get("Room") + "室"
									+ mapDetails.get("Halls") + "厅"
									+ mapDetails.get("Toilets") + "卫");
							strRoomType = mapDetails.get("Room") + "室"
									+ mapDetails.get("Halls") + "厅"
									+ mapDetails.get("Toilets") + "卫";
							strToilets = mapDetails.get("Toilets");
						} else {
							txtRoomType.setText(mapDetails.get("Room") + "室"
									+ mapDetails.get("Halls") + "厅");
							strRoomType = mapDetails.get("Room") + "室"
									+ mapDetails.get("Halls") + "厅";
						}
						strHalls = mapDetails.get("Halls");
					} else {
						txtRoomType.setText(mapDetails.get("Room") + "室");
						strRoomType = mapDetails.get("Room") + "室";
					}
					strRooms = mapDetails.get("Room");

					// For lease type 1 the shown text is replaced by RoomName, and otherwise Room
					// 0 shows as 大开间; strRooms still keeps the Room value.
					if ("1".equals(strLease)) {// 租赁 户型不同控件
						txtRoomType.setText(mapDetails.get("RoomName"));
					}
					else {
						if ("0".equals(mapDetails.get("Room"))) {
							txtRoomType.setText("大开间");
						}
					}

				}
				// 装修状况
				strDeco = mapDetails.get("Decoration");
				if (mapDetails.get("DecorationName") != null
						&& !"".equals(mapDetails.get("DecorationName"))) {
					txtRoomDecorate.setText(mapDetails.get("DecorationName"));
					strDecoreateName = mapDetails.get("DecorationName");
				}

				// 租赁类型
				if (mapDetails.get("Lease_TypeName") != null
						&& !"".equals(mapDetails.get("Lease_TypeName"))) {
					txtLeaseType.setText(mapDetails.get("Lease_TypeName"));
					strLeaseType = mapDetails.get("Lease_TypeName");
				}
				// 客源类型
				if (mapDetails.get("Need_Type") != null
						&& !"".equals(mapDetails.get("Need_Type"))) {
					// For Need_Type 3 only the Unit is kept; any other type changes nothing here.
					if ("3".equals(mapDetails.get("Need_Type"))) {
						unit = mapDetails.get("Unit");
					} else if ("1".equals(mapDetails.get("Need_Type"))) {
						;
					}
				}
				// 客源描述
				if (mapDetails.get("Description") != null
						&& !"".equals(mapDetails.get("Description"))) {
					etCustomerDesc.setText(mapDetails.get("Description"));
					description = mapDetails.get("Description");
				}
			}
		}
	}

	/**
	 * Light checks run before the HUD appears, and an empty message means pass. A building must be
	 * chosen, and when a lease type is already shown a house-type code is also required; the
	 * remaining fields are checked in httpGetData.
	 */
	private String verifyData() {
		String msg = "";
		if (tvWantFloor.getText().toString().trim().length() <= 0) {
			msg = "请选择意向楼盘";
		} else if (txtLeaseType.getText().toString().trim() != null
				&& !"".equals(txtLeaseType.getText().toString().trim())) {
			// 是否选择意向类型
			if (strHouseType == null || "".equals(strHouseType)) {
				msg = "请选择意向类型";
			}
		} else if ("3".equals(clientLeasetype)) {
			msg = "请选择租赁方式";
		}

		return msg;
	}

	// 响应弹出框返回的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the switch: for the template request it first puts back the description
		// saved by the click handler, so a cancelled template keeps the old text, and case 1113
		// below can still replace it when text comes back.
		if (requestCode == 1113) {
			etCustomerDesc.setText(strDecribe);
		}
		// Results without data are ignored apart from the restore above.
		if (data != null) {
			switch (resultCode) {
			// 意向区域
			case 10:
				// The area is held as pending and rangeId stays as it was until the
				// business-circle result 101 arrives, so backing out of the second picker does not
				// leave a half-set area.
				strArea = data.getExtras().getString("Value");
				pendingAreaName = data.getExtras().getString("Name");
				pendingRangeId = data.getExtras().getString("Value");
				PW_NUM = 101;
				Intent intent101 = new Intent(this, NPopWinActivity.class);
				intent101.putExtra("num", PW_NUM);
				intent101.putExtra("title", "选择商圈");
				intent101.putExtra("areaId", pendingRangeId);
				startActivityForResult(intent101, PW_NUM);
				break;
			// 意向类型
			case 11:
				// The layout and area rows only appear once a lease type is shown; until then both
				// stay hidden.
				strHouseType = data.getExtras().getString("Value");
				txtHouseForm.setText(data.getExtras().getString("Name"));
				if ("3".equals(strHouseType) || "4".equals(strHouseType))
				{
					if (!"".equals(txtLeaseType.getText().toString())
							&& txtLeaseType != null) {
						llRoom.setVisibility(View.GONE);
						tvRoom.setVisibility(View.GONE);
						llArea.setVisibility(View.VISIBLE);
						tvArea.setVisibility(View.VISIBLE);
					} else {
						llRoom.setVisibility(View.GONE);
						tvRoom.setVisibility(View.GONE);
						llArea.setVisibility(View.GONE);
						tvArea.setVisibility(View.GONE);
					}

					// Attaches the same area range warning as BindData each time type 3 or 4 is
					// picked.
					edtMinArea.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (edtMinArea.getText().toString().trim() != null
									&& !""
											.equals(edtMinArea.getText()
													.toString().trim())) {
								try {
								if (Double.parseDouble(edtMinArea.getText()
										.toString().trim()) < 0.0000001
										|| Double.parseDouble(edtMinArea
												.getText().toString().trim()) > 10000000) {
									showToast("请输入正确的意向面积");
								}
								} catch (NumberFormatException e) {
								}

							}
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
				} else {
					if (!"".equals(txtLeaseType.getText().toString())
							&& txtLeaseType != null) {
						llRoom.setVisibility(View.VISIBLE);
						tvRoom.setVisibility(View.VISIBLE);
						llArea.setVisibility(View.GONE);
						tvArea.setVisibility(View.GONE);
					} else {
						llRoom.setVisibility(View.GONE);
						tvRoom.setVisibility(View.GONE);
						llArea.setVisibility(View.GONE);
						tvArea.setVisibility(View.GONE);
					}
				}
				break;
			// 意向户型
			case 12:
				strRooms = data.getExtras().getString("Value");
				// Value 0 is a single open room: halls and toilets become 0 and the picker's Name
				// is shown. Any other value shows as a room count, so 2 gives 2室.
				if ("0".equals(strRooms)) {
					strHalls = "0";
					strToilets = "0";
					txtRoomType.setText(data.getExtras().getString("Name"));
				} else {
					txtRoomType.setText(strRooms + "室");
				}
				break;
			// Second step of a rooms, halls and toilets pick: stores the halls and opens picker
			// 122 for the toilets.
			case 121:
				strHalls = data.getExtras().getString("Value");

				PW_NUM = 122;
				Intent intent122 = new Intent(this, NPopWinActivity.class);
				intent122.putExtra("num", PW_NUM);
				intent122.putExtra("title", "选择户型");
				intent122.putExtra("no", 15);
				intent122.putExtra("desc", "卫");
				startActivityForResult(intent122, PW_NUM);
				break;
			case 122:
				// Completes the layout text; rooms 3, halls 2 and toilets 1 give 3室2厅1卫.
				strToilets = data.getExtras().getString("Value");
				txtRoomType.setText(strRooms + "室" + strHalls + "厅" + strToilets
						+ "卫");
				break;
			// Layout for lease type 1: the picker's Name is shown and its Value becomes strRooms.
			case 1200:
				strRoomValue = data.getExtras().getString("Value");// 接收值
				txtRoomType.setText(data.getExtras().getString("Name"));
				strRooms = strRoomValue;
				break;
			case 101:
				// Commits the area saved by result 10 together with the business circle, and shows
				// them as "area circle".
				rangeId = pendingRangeId;
				strAreaName = pendingAreaName;
				regionId = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");
				// 意向区域
				txtAreaName.setText(strAreaName+" "+strBusinessAreaName);
				
				break;
			// 装修状况
			case 14:
				strDeco = data.getExtras().getString("Value");
				txtRoomDecorate.setText(data.getExtras().getString("Name"));
				break;
			// 首年租金
			case 25:
				// Stores a price code and shows its name in the price unit view.
				strLeasePrice = data.getExtras().getString("Value");
				txtCashUnit.setText(data.getExtras().getString("Name"));
				break;
			// 租赁类型
			case 26:
				strLease = data.getExtras().getString("Value");
				// The layout text is cleared only when a different lease type name replaces an
				// earlier one; the first pick leaves it alone.
				if (!"".equals(leaseString)&&leaseString!=null&&!leaseString.equals(data.getExtras().getString("Name"))) {
					txtRoomType.setText("");
				}
				leaseString = data.getExtras().getString("Name");
				txtLeaseType.setText(data.getExtras().getString("Name"));
				// Row visibility follows the house type once one is chosen; with no house type
				// every row stays hidden.
				if (!"".equals(txtHouseForm.getText().toString())
						&& txtHouseForm.getText().toString() != null) {
					if ("3".equals(strHouseType) || "4".equals(strHouseType)) {
						llRoom.setVisibility(View.GONE);
						tvRoom.setVisibility(View.GONE);
						llArea.setVisibility(View.VISIBLE);
						tvArea.setVisibility(View.VISIBLE);
					} else {
						llRoom.setVisibility(View.VISIBLE);
						tvRoom.setVisibility(View.VISIBLE);
						llArea.setVisibility(View.GONE);
						tvArea.setVisibility(View.GONE);
					}
				} else {
					llRoom.setVisibility(View.GONE);
					tvRoom.setVisibility(View.GONE);
					llArea.setVisibility(View.GONE);
					tvArea.setVisibility(View.GONE);
				}
				break;
			// 意向楼盘
			case 1009:
				if (data != null) {
					// 楼盘id
					if (data.getExtras().get("businessId") != null
							&& !"".equals(data.getExtras().get("businessId"))) {
						// Each extra from the building picker has its first character dropped
						// before use.
						businessId = data.getExtras().getString("businessId")
								.substring(1);
					}
					// 选定名称
					if (data.getExtras().get("businessName") != null
							&& !"".equals(data.getExtras().get("businessName"))) {
						// The view shows at most 15 characters plus an ellipsis, so a 20-character
						// name shows its first 15 followed by …; businessName itself keeps the
						// full text.
						businessName = data.getExtras().getString("businessName")
								.substring(1);
						tvWantFloor
								.setText(businessName
										.length() > 15 ? businessName.substring(
										0, 15) + "…" : businessName);
					}
					// 区域和商圈ID
					if (data.getExtras().get("rangeIdAndregionId") != null
							&& !"".equals(data.getExtras()
									.get("rangeIdAndregionId"))) {
						// Area data is read from the first comma-separated entry only: if the text
						// after the dropped first character is "12-34,56-78", strArr[0] is
						// "12-34", which gives rangeId 12 and regionId 34 and hides the manual
						// area row.
						String rangeIdAndregionIdString = data.getExtras()
								.getString("rangeIdAndregionId");
						String rangeIdAndregionId = rangeIdAndregionIdString
								.substring(1);
						String[] strArr = rangeIdAndregionId.split(",");
						LogCatUtils.i("rangeIdAndregionIdString::",
								rangeIdAndregionIdString);
						LogCatUtils.i("rangeIdAndregionId::",
								rangeIdAndregionId);
						if (strArr != null && !"".equals(strArr)
								&& strArr.length > 0) {
							if (strArr[0].contains("-")) {
								String[] rangeids = strArr[0].split("-");
								if (rangeids.length > 1) {
									// An empty or 0 area id clears both ids and the area text and
									// shows the manual area row so the user picks it there.
									if (rangeids[0] != null
											&& !"".equals(rangeids[0])&&!"0".equals(rangeids[0])) {
										rangeId = rangeids[0];
										LogCatUtils.i("rangeids[0]::",
												rangeids[0]);
										isShowArea(View.GONE);
									}else{
										rangeId ="";
										regionId ="";
										txtAreaName.setText("");
										isShowArea(View.VISIBLE);
									}
									// The business-circle id is only taken when the area id was
									// accepted; otherwise the manual row stays visible.
									if (rangeids[1] != null
											&& !"".equals(rangeids[1])&&!"0".equals(rangeids[1])&&!"".equals(rangeId)) {
										regionId = rangeids[1];
										LogCatUtils.i("rangeids[1]::",
												rangeids[1]);
										isShowArea(View.GONE);
									}else{
										isShowArea(View.VISIBLE);
									}
								} else {
									// Any other shape (one part after the dash split, no dash, no
									// entries, or no extra at all) clears both ids and the area
									// text and shows the manual area row.
									rangeId ="";
									regionId ="";
									isShowArea(View.VISIBLE);
									txtAreaName.setText("");
								}
							}else{
								rangeId ="";
								regionId ="";
								isShowArea(View.VISIBLE);
								txtAreaName.setText("");
							}
						}else{
							rangeId ="";
							regionId ="";
							isShowArea(View.VISIBLE);
							txtAreaName.setText("");
						}
					}else{
						rangeId ="";
						regionId ="";
						isShowArea(View.VISIBLE);
						txtAreaName.setText("");
					}
					// 地图坐标
					if (data.getExtras().get("strBufBDPoint") != null
							&& !"".equals(data.getExtras().get("strBufBDPoint"))) {
						// The point is the part before the first dash of the text after its first
						// character; any other shape leaves pointStr empty, so httpGetData uses
						// the stored location instead.
						String pointString = data.getExtras()
								.get("strBufBDPoint").toString().substring(1);
						if (pointString.contains("-")) {
							String[] points = pointString.split("-");
							if (!"".equals(points[0]) && points[0] != null) {
								pointStr = points[0];
							} else {
								pointStr = "";
							}
						} else {
							pointStr = "";
						}
					} else {
						pointStr = "";
					}
				}
				break;
			// Description text returned as data2 replaces the field.
			case 1111:
				if (data != null) {
					if (data.getExtras().get("data2") != null) {
						strDecribe = data.getExtras().get("data2").toString();
						etCustomerDesc.setText("");
						etCustomerDesc.setText(strDecribe);
					}
				}
				break;
			// The template screen returns its text as data3; when present it replaces what the
			// restore above put back.
			case 1113:
				if (data != null) {
					if (data.getExtras().get("data3") != null) {
						strDecribe = data.getExtras().get("data3").toString();
						etCustomerDesc.setText("");
						etCustomerDesc.setText(strDecribe);
					}
				}
				break;
			}
		}
	}

	/**
	 * 设置商圈显示影藏
	 * @param isShow
	 */
	private void isShowArea(int isShow) {
		// Shows or hides the manual area row together with its separator line; callers pass
		// View.GONE or View.VISIBLE.
		llRegion.setVisibility(isShow);
		viewLineRange.setVisibility(isShow);
	}
	/**
	 * 监听手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same unchanged-check as the title back button: with no edits every key gets the default
		// handling. With edits, only the back key is caught; it shows the confirm dialog and
		// returns true, so the screen stays open until the user confirms.
		boolean onKeyDown ; 
		if (strMinCash.equals(etMinCash.getText().toString().trim())
			&& strLeaseType.equals(txtLeaseType.getText().toString().trim())
			&& strHouseTypeName.equals(txtHouseForm.getText()
					.toString().trim())
			&& strRoomType.equals(txtRoomType.getText().toString()
					.trim())
			&& strDecoreateName.equals(txtRoomDecorate.getText()
					.toString().trim())
			&& description.equals(etCustomerDesc.getText()
					.toString().trim())
		) {
			onKeyDown = super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				final SimpleAlert.Builder builder = new SimpleAlert.Builder(
						NCustomersLeaseSecondHandPublish.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，确定返回?");

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});

				builder.create().show();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
