/*
 * Shows one inbox message taken from the application-wide tempMap, marks it read on the server
 * when its Is_Read is "false", and turns its Parms string into IDs that decide where a tap on the
 * content goes. onCreate runs initData (message, list position and list type from the intent),
 * then findViewById, then initView; the views must exist before initView's bindData fills them.
 * Horizontal flings on the main layout step through one of UpdateMessageActivity's static message
 * lists, replacing tempMsgMap and rebinding, so the ID fields describe the message on screen.
 * skipRightActivity maps the first ID to a target screen, a browser link, an update check or a
 * toast.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.updateapk.APKDownloadUpdate;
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
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.ClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	/** 界面组件 */
	private TextView tvTitle, tvInfoTitle, tvDatetime, tvMessageInfo;

	private LinearLayout llInfoContent, mainLayout;
	/**
	 * 临时存储消息Map
	 */
	public Map<String, String> tempMsgMap = new HashMap<String, String>();
	private String apiDetailBox = "agent.msg.inbox.detail"; // 收件箱详情
	private SharedPreferences mSharedPreferences; // 基本类型数据缓存
	/**
	 * bindData fills these from the message's Parms and onClick and skipRightActivity read them;
	 * this params field is separate from the RequestParams local of the same name in
	 * httpMsgDetailBoxList.
	 */
	private String params = "", firstId = "", secondId = "", thirdId = "",senderID="",joinID="",strSta="";

	/**
	 * The activity is its own gesture listener; onTouch feeds it every event from the main layout.
	 */
	private GestureDetector detector = new GestureDetector(this);
	
	/**
	 * 滑动操作参数	
	 */
	private int itemCount=0;//记录选择消息序列
	/**
	 * itemCount is the index of the shown message in the list that itemType selects in onFling,
	 * and the type is one of "ALL", "COOP", "TRADE" or "FRIEND".
	 */
	private String itemType="ALL";//标识查看消息类型
	
	/**
	 * Minimum horizontal travel, in pixels, between the down and up events for onFling to page;
	 * velocity is not checked.
	 */
	private int FLING_MIN_DISTANCE = 110;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated instance (e.g. on rotation) is handed the message shown, which its initData
		// reads; a screen opened from here may have cleared tempMap meanwhile.
		ZFApplication.getInstance().tempMap = isChangingConfigurations() ? tempMsgMap : null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message_infopage);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		
		tempMsgMap = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMsgMap=null;
		senderID = tempMsgMap.get("Sender");
		
		// The intent carries the position as a string; a missing or non-numeric extra is only
		// printed, leaving itemCount at 0.
		try {
			itemCount = Integer.parseInt(getIntent().getExtras().getString("itemCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the extras bundle is missing the exception keeps "ALL"; if only the key is missing
		// getString gives null and onFling then selects no list.
		try {
			itemType = getIntent().getExtras().getString("itemType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after tempMsgMap is assigned, since the read check and request body both come
		// from it.
		initHttpByIsRead();
	}
	
	/**
	 * 初始化判断是否执行解锁消息接口
	 */
	private void initHttpByIsRead(){
		if ("false".equals(tempMsgMap.get("Is_Read"))) {
			httpMsgDetailBoxList();
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvInfoTitle = (TextView) this.findViewById(R.id.tv_info_title);
		tvDatetime = (TextView) this.findViewById(R.id.tv_datetime);
		tvMessageInfo = (TextView) this.findViewById(R.id.tv_message_info);
		llInfoContent = (LinearLayout) this.findViewById(R.id.ll_info_content);
		mainLayout = (LinearLayout) this.findViewById(R.id.ll_main);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.message_details));
		LogCatUtils.i("消息详情：：：", "" + tempMsgMap);
		// Touches on the main layout go to onTouch and on to the gesture detector, which is how
		// swipes reach onFling.
		mainLayout.setOnTouchListener(this);
		bindData();
	}
	
	private void bindData(){
		tvInfoTitle.setText(tempMsgMap.get("Title"));
		tvDatetime.setText(tempMsgMap.get("Time"));
		try {
			tvMessageInfo.setText(Html.fromHtml(tempMsgMap.get("Content")));
		} catch (Exception e2) {

			e2.printStackTrace();
		}
		tvMessageInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvMessageInfo.setTextColor(getResources().getColor(
				R.color.theme_color));
		senderID = tempMsgMap.get("Sender");
		// Reset on every bind so a message swiped to without Parms, or whose Parms fail to parse,
		// keeps no targets or click handler from the previous message.
		firstId = ""; secondId = ""; thirdId = ""; joinID = ""; strSta = "";
		llInfoContent.setOnClickListener(null);
		if (tempMsgMap.containsKey("Parms")) {
			try {
				params = tempMsgMap.get("Parms");
				int dashIndex = 0;
				if (params != null) {
					dashIndex = params.indexOf("-");
				}
				// Parms looks like "first-second,third,join,sta"; for "14-1,88,," split drops the
				// trailing empty parts, giving firstId "14", secondId "1", thirdId "88" and empty
				// joinID and strSta. dashIndex comes from the whole string, so the first '-' must
				// lie in the first segment, and with no '-' at all substring throws and the catch
				// leaves content taps disabled.
				String[] strArr = params.split(",");
				LogCatUtils.i("<<消息对象返回数据 params：：", "" + params);
				LogCatUtils.i("<<消息对象返回数据分享strArr：：", ""
						+ strArr.toString());
				for (int i = 0; i < strArr.length; i++) {
					LogCatUtils.i("<< params：：", "" + strArr[i]);

					if (i == 0) {
						firstId = strArr[0].substring(0, dashIndex);
						secondId = strArr[0].substring(dashIndex + 1,
								strArr[0].length());
					} else if (i == 1) {
						thirdId = strArr[1];
					} else if (i == 2) {
						joinID = strArr[2];
					} else if (i == 3) {
						strSta = strArr[3];
					}
				}
				LogCatUtils.i("firstID：事件ID：", firstId);
				LogCatUtils.i("secondID：合作/投诉ID：", "" + secondId);
				LogCatUtils.i("thirdID：合作类型：", "" + thirdId);
				LogCatUtils.i("joinID：参与id：", "" + joinID);
				// Reached only if parsing threw nothing, so taps are enabled only for messages
				// whose Parms were read.
				llInfoContent.setOnClickListener(this);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 内容点击
		 */
		case R.id.ll_info_content:
			// Types 10, 11 and 12 navigate on their own; every other type needs a non-empty
			// joinID, otherwise the user is told the data does not support jumping.
			if (Integer.parseInt(firstId) == 10
					|| Integer.parseInt(firstId) == 11
					|| Integer.parseInt(firstId) == 12) {
				skipRightActivity();
			} else if (joinID != null && !"".equals(joinID)) {
				skipRightActivity();
			}else{
				showToast("原始数据不支持点击跳转");
			}
			break;
		default:
			break;
		}
	}

	public void skipRightActivity() {
		// All four IDs travel as extras; the screens opened in case 14 get none and read the
		// application-wide house or client ID instead.
		Bundle extras = new Bundle();
		extras.putString("sourceId", secondId);
		extras.putString("senderId", senderID);
		extras.putString("HorCID", thirdId);
		extras.putString("joinID", joinID);//参与人ID
		switch (Integer.parseInt(firstId)) {
		// For types 1 to 9 thirdId must be "1" or "2", and both values open the same screen; any
		// other value opens nothing.
		case 1:
			if ("1".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			break;
		case 2:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 3:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 4:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 5:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 6:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 7:
			if ("1".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			break;
		case 8:
			if ("1".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientProcessActivity.class,extras);
			break;
		case 9:
			if ("1".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			else if ("2".equals(thirdId))
				openActivity(HousAndClientYBActivity.class,extras);
			break;
		case 10:
			// 认证成功
			openActivity(CertificateSuccessYesActivity.class,extras);
			break;
		case 11:
			// 认证失败
			openActivity(CertificateSuccessNoActivity.class,extras);
			break;
		case 12:
			showToast("被投诉…………");
			break;
		case 13:
			try {
				// For type 13 secondId is treated as a link and opened in a browser only when its
				// scheme is http or https and it has a host; a link containing a comma is already
				// cut there by bindData's split.
				Uri uri = Uri.parse(secondId.trim());
				String scheme = uri.getScheme();
				if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
						&& uri.getHost() != null && !"".equals(uri.getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
				} else {
					showToast("数据错误不能点击跳转");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 14:
			try {
				// For type 14 secondId is the cooperation type ("1" house, "2" client) and thirdId
				// the record ID, stored on the application before the detail screen opens; an
				// empty or "null" ID shows an error toast instead.
				String cooptype = secondId;
				LogCatUtils.i("合作类型", cooptype);
				if ("1".equals(cooptype)) {
					ZFApplication.getInstance().houseId = thirdId;
					if (ZFApplication.getInstance().houseId == null
							|| "".equals(ZFApplication.getInstance().houseId)
							|| "null".equals(ZFApplication.getInstance().houseId))
						showToast("数据错误不能点击跳转");
					else
						openActivity(NHousingHallDetailsActivity.class);
				} else if ("2".equals(cooptype)) {

					ZFApplication.getInstance().clientId = thirdId;
					if (ZFApplication.getInstance().clientId == null
							|| "".equals(ZFApplication.getInstance().clientId)
							|| "null".equals(ZFApplication.getInstance().clientId))
						showToast("数据错误不能点击跳转");
					else
						openActivity(ClientHallDetailsActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 15:// 检查更新
			try {
				showToast("正在检查最新的版本,请稍后");
				initUpdateApk();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 17:
			openActivity(NYourHonestNewActivity.class,extras);
			break;
			
		case 19:
			// Types 19 and 20 choose the screen from strSta, "1" for the process screen and "2"
			// for the other, once thirdId is "1" or "2".
			if("1".equals(thirdId)){
				if("1".equals(strSta)) {
					openActivity(HousAndClientProcessActivity.class,extras);
				} else if("2".equals(strSta)) {
					openActivity(HousAndClientYBActivity.class,extras);
				}
			} else if("2".equals(thirdId)){
				if("1".equals(strSta)) {
					openActivity(HousAndClientProcessActivity.class,extras);
				} else if("2".equals(strSta)) {
					openActivity(HousAndClientYBActivity.class,extras);
				}
			}
			break;
		case 20:
			if("1".equals(thirdId)){
				if("1".equals(strSta)) {
					openActivity(HousAndClientProcessActivity.class,extras);
				} else if("2".equals(strSta)) {
					openActivity(HousAndClientYBActivity.class,extras);
				}
			} else if("2".equals(thirdId)){
				if("1".equals(strSta)) {
					openActivity(HousAndClientProcessActivity.class,extras);
				} else if("2".equals(strSta)) {
					openActivity(HousAndClientYBActivity.class,extras);
				}
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * 检测版本更新
	 */
	private void initUpdateApk() {
		// The static update flag is set on the class before this instance checks.
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
		APKDownloadUpdate.setIsUpdate(true);
		mAPKDownloadUpdate.checkForUpdates();
	}

	/**
	 * 消息修改状态
	 */
	public void httpMsgDetailBoxList() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator equals natural ascending order, so keys iterate as apiname, app_key,
		// cityid, id, timestamp, uid, ukey before encryption.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiDetailBox);
		map.put("timestamp", "" + System.currentTimeMillis());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are sent only when a uid is stored in the USER preferences.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));

		}

		// The message's box ID names the message; tempMsgMap's Is_Read is not changed on success,
		// so swiping back to this message sends the request again.
		map.put("id", tempMsgMap.get("Yj_Collect_MsgboxID"));

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
						LogCatUtils.i("收件箱详情<agent.msg.inbox.detail>", "" + response);
						SimpleHUD.dismiss();
						try {
							// A reply without issucc or msg throws JSONException, which is only
							// printed.
							if (!response.getBoolean("issucc")) {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true claims the down event, so the move and up events the detector needs to
		// report a fling keep arriving.
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

			// The static lists are shared with the list screen; an unmatched or null itemType
			// leaves the new empty list selected.
			if ("ALL".equals(itemType)) {
				mLinkedList.clear();
				mLinkedList = UpdateMessageActivity.mLinkedListAll;
			} else if ("COOP".equals(itemType)) {
				mLinkedList.clear();
				mLinkedList = UpdateMessageActivity.mLinkedListCoop;
			} else if ("TRADE".equals(itemType)) {
				mLinkedList.clear();
				mLinkedList = UpdateMessageActivity.mLinkedListTrade;
			} else if ("FRIEND".equals(itemType)) {
				mLinkedList.clear();
				mLinkedList = UpdateMessageActivity.mLinkedListFriend;
			}

			// A swipe left from x=500 to x=350 travels 150 pixels, over 110, and shows the next
			// message; the right-swipe branch mirrors it toward index 0.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
				if (itemCount < mLinkedList.size()-1) {
					itemCount++;
					tempMsgMap = mLinkedList.get(itemCount);
					initHttpByIsRead();
					bindData();
					showToast("下一条信息");
				} else {
					showToast("最后一条信息");
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
				if (itemCount > 0) {
					itemCount--;
					tempMsgMap = mLinkedList.get(itemCount);
					initHttpByIsRead();
					bindData();
					showToast("上一条信息");
				} else {
					showToast("第一条信息");
				}
			}
		// The return value is unused, since onTouch ignores what the detector returns.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogCatUtils.d(TAG, "触发长按回调");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogCatUtils.d(TAG, "按下回调");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogCatUtils.d(TAG, "按住不松回调");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogCatUtils.d(TAG, "触发抬起回调");
		return false;
	}
}
