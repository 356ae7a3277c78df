/*
 * Shows one push message opened from a JPush notification and sends the user to a screen when they
 * tap it. initView takes the title, alert text and time from the Intent extras. It reads "type"
 * and other keys from the JSON string under "cn.jpush.android.EXTRA". For type 1 it also posts a
 * detail request and splits the "parms" value into id fields with bindData. onClick reads "type"
 * from the same JSON again; for type 1 it hands those fields to skipRightActivity, which picks the
 * target activity. Every onCreate stores the instance in the static msgActivity.
 */
package com.veldetix.zhaofang.jpush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.CertificateSuccessNoActivity;
import com.veldetix.zhaofang.ui.a.CertificateSuccessYesActivity;
import com.veldetix.zhaofang.ui.a.NHousAndClientProcessActivity;
import com.veldetix.zhaofang.ui.a.NHousAndClientYBActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.NClientHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.N3MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvTitle;
	private TextView tvInfoTitle;
	private TextView tvDatetime;
	private TextView tvMessageInfo;
	private LinearLayout llInfoContent;
	
	private SharedPreferences mSharedPreferences;
	/**
	 * Value sent as "apiname" in the detail request built by httpMsgDetailBoxList.
	 */
	private String apiDetailBox = "agent.msg.inbox.detail";
	/**
	 * Overwritten on every onCreate, so it holds the most recently created instance.
	 */
	public static Activity msgActivity;
	public Map<String, String> tempMsgMap = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message_infopage);
		// initData must run before initView, because initView can call httpMsgDetailBoxList, which
		// reads mSharedPreferences. findViewById must run before initView, because initView writes
		// into those views.
		initData();
		findViewById();
		initView();
		initBtnBack(this);
		msgActivity = this;

	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvInfoTitle = (TextView) findViewById(R.id.tv_info_title);
		tvDatetime = (TextView) findViewById(R.id.tv_datetime);
		tvMessageInfo = (TextView) findViewById(R.id.tv_message_info);
		llInfoContent = (LinearLayout) findViewById(R.id.ll_info_content);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initView() {
		// These defaults are shown only when the Intent has no extras at all. The time default is
		// today's date as year-month-day joined by dashes.
		tvTitle.setText("消息通知");
		String msgTitle = "通知";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String msgTime = sDateFormat.format(new java.util.Date());
		String msgContent = "感谢您使用找房网APP";
		if (this.getIntent().getExtras()!=null) {
			Bundle bundle = getIntent().getExtras();
			// 设置推送消息标题
			msgTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			// 设置推送消息时间
			if (bundle.containsKey("cn.jpush.android.EXTRA")) {
				// The EXTRA JSON string is parsed into a map. "time" replaces the default date
				// only when the key is present. Any exception is swallowed, so the date default
				// stays.
				Map<String, String> mapTemp = ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString());
				if (mapTemp!=null) {
					try {
						if (mapTemp.containsKey("time")) {
							msgTime = ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString()).get("time");
						}
						
					} catch (Exception e) {
	
					}
				}
			}

			
			// 设置推送消息内容
			msgContent = bundle.getString("cn.jpush.android.ALERT");
			// The type is parsed with Integer.parseInt. Only type 1 starts the server request and
			// parses "parms" into the id fields.
			if(bundle.containsKey("cn.jpush.android.EXTRA") && ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString()).containsKey("type")){
				int type = Integer.parseInt(ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString()).get("type"));
				if(1==type){
					httpMsgDetailBoxList();
					if(ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString()).containsKey("parms")){
						try {
							// params must be assigned before bindData, which reads the field
							// rather than taking an argument. If parsing throws, the fields keep
							// their empty defaults, and onClick then shows a toast.
							params=ParseJsonUtils.jsonToMap(bundle.getString("cn.jpush.android.EXTRA").toString()).get("parms");
							bindData();
						} catch (Exception e) {}
					}
				}
			}
		}
		tvInfoTitle.setText(msgTitle);
		tvDatetime.setText(msgTime);
		tvMessageInfo.setText(Html.fromHtml(msgContent));
		// The underline and theme colour mark the message text as tappable.
		tvMessageInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下滑线
		tvMessageInfo.setTextColor(getResources().getColor(R.color.theme_color));
		// The whole content row is the tap target. onClick re-reads the type from the Intent
		// instead of keeping the value computed here.
		llInfoContent.setOnClickListener(this);
	}


	
	//应用升级代码
	private void initUpdateApk() {
		APKDownloadUpdate mAPKDownloadUpdate = new APKDownloadUpdate(this);
		APKDownloadUpdate.setIsUpdate(true);
		mAPKDownloadUpdate.checkForUpdates();
	}
	/**
	 * Raw "parms" string. It stays empty until initView copies it in for type-1 pushes.
	 */
	private String params="";
	/**
	 * Never assigned here, so skipRightActivity always sends it as an empty string.
	 */
	private String senderID="";//消息发送者ID
	private String joinID="";//参与ID
	private String firstId="";//字段1 事件ID
	private String secondId="";//字段2 合作/投诉ID
	private String thirdId="";//字段3  合作类型
	/**
	 * Fourth comma segment of params. Cases 19 and 20 of skipRightActivity use it to choose the
	 * pending or processed screen.
	 */
	private String strSta="";
	/**
	 * Splits params shaped like "first-second,third,join,sta". For example, "1-345,2,678,1" gives
	 * indexP=1, firstId "1", secondId "345", thirdId "2", joinID "678", strSta "1". Segments after
	 * the fourth are ignored, and missing ones leave their fields unchanged. indexP is measured on
	 * the whole string. Without a dash it is -1, substring throws, and the exception escapes to
	 * initView's catch.
	 */
	private void bindData(){
		int indexP = params.indexOf("-");
		String strArr[] = params.split(",");
		Log.i("<<消息对象返回数据 params：：", ""+params);
		Log.i("<<消息对象返回数据分享strArr：：", ""+strArr.toString());
		for(int i=0;i<strArr.length;i++){
			 Log.i("<< params：：", ""+strArr[i]);
			 if(i==0){
				 firstId =strArr[0].substring(0,indexP);
				 secondId=strArr[0].substring(indexP+1,strArr[0].length());
			 }else if(i==1){
				 thirdId =strArr[1];
				
			 }else if(i==2){
				 joinID =strArr[2];
			 }else if(i==3){
				 strSta =strArr[3];
			 }
		}
		
		Log.i("firstID：事件ID：",firstId);
		Log.i("secondID：合作/投诉ID：",""+secondId);
		Log.i("thirdID：合作类型：",""+thirdId);
		Log.i("joinID：参与id：",""+joinID);
	}


	@Override
	public void onClick(View v) {
		// Type stays 0 when EXTRA or its "type" key is missing. That falls to the default branch,
		// which opens the main tab screen.
		int type = 0;
		if (this.getIntent().getStringExtra("cn.jpush.android.EXTRA") != null && ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).containsKey("type")) {
			type = Integer.parseInt(ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("type"));
		}
		Log.i("JPush->type", type + "");
		switch (v.getId()) {
		case R.id.ll_info_content:

			switch (type) {
			// Ids 10, 11 and 12 route without a joinID; every other id needs one.
			case 1:
				// firstId is set only by bindData, for type-1 pushes carrying "parms"; while it is
				// empty a tap only shows a toast. Ids 10, 11 and 12 route without a joinID; every
				// other id needs one.
				if("".equals(firstId)){
					showToast("原始数据不支持点击跳转");
				}else if(Integer.parseInt(firstId) == 10 || Integer.parseInt(firstId) == 11 || Integer.parseInt(firstId) == 12 ){
						skipRightActivity();
				}else{
					if(joinID==null || "".equals(joinID)){
						showToast("原始数据不支持点击跳转");
					}else{
						skipRightActivity();
					}
				}
				
				break;
			// Type 2 opens the EXTRA "link" value with an ACTION_VIEW intent. Any failure, such as
			// a missing link or no app to handle it, is swallowed silently.
			case 2:
				try {
					Uri uri = Uri.parse(ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("link"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
	
				}
				break;
			// Type 3 starts an app update check through initUpdateApk, the same as case 15 of
			// skipRightActivity.
			case 3:
				try {
					showToast("正在检查最新的版本,请稍后");
					initUpdateApk();
					
				} catch (Exception e) {
	
				}
				break;
			// Type 4 stores "coopid" in the application singleton's houseId or clientId, then
			// opens the matching detail screen without extras. The literal "null" check rejects a
			// JSON null that became a string. Any cooptype other than "1" or "2" does nothing.
			case 4:
				//type=4 跳转房源或者客源详情页面
				String cooptype = ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("cooptype");
				Log.i("合作类型",cooptype);
				if("1".equals(cooptype)){
					ZFApplication.getInstance().houseId=ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("coopid");
				
					if(ZFApplication.getInstance().houseId !=null &&  !"".equals(ZFApplication.getInstance().houseId) && !"null".equals(ZFApplication.getInstance().houseId) ){
						openActivity(NHousingHallDetailsActivity.class);
					}else{
						showToast("数据错误不能点击跳转");
					}
				}else if("2".equals(cooptype)){
					ZFApplication.getInstance().clientId=ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("coopid");
 
					if(ZFApplication.getInstance().clientId !=null &&  !"".equals(ZFApplication.getInstance().clientId) && !"null".equals(ZFApplication.getInstance().clientId) ){
						openActivity(NClientHallDetailsActivity.class);
					}else{
						showToast("数据错误不能点击跳转");
					}
				}
				break;
			default:
				openActivity(N3MainTabActivity.class);
				break;
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Packs secondId, senderID, thirdId and joinID into a bundle, then chooses the screen from
	 * firstId. Callers guarantee firstId is not empty; a non-numeric value would make parseInt
	 * throw. For thirdId "1" (houses) and "2" (clients), both branches open the same activity;
	 * only the HorCID value differs. Other thirdId values open nothing.
	 */
	public void skipRightActivity(){
		Bundle bundle =new Bundle();
		bundle.putString("sourceId", secondId);//房源或者客源Id
		bundle.putString("senderId", senderID);
		bundle.putString("HorCID", thirdId);//合作类型
		bundle.putString("joinID", joinID);//参与ID
		switch (Integer.parseInt(firstId)) {
		case 1://合作邀请
			if("1".equals(thirdId)){//房源合作邀请
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入房源合作待处理页面
			}else if("2".equals(thirdId)){//客源合作邀请
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入客源合作待处理页面
			}
			break;
		case 2://确认合作
			if("1".equals(thirdId)){//房源确认合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源确认合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		case 3://参与合作
			if("1".equals(thirdId)){//房源参与合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源参与合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		case 4://合作结束
			if("1".equals(thirdId)){//房源合作结束
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源合作结束
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		case 5://放弃合作
			if("1".equals(thirdId)){//房源放弃合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源放弃合作
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		case 6://合作撤回
			if("1".equals(thirdId)){//房源合作撤回
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源合作撤回
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		case 7://初次发起合作
			if("1".equals(thirdId)){//房源发起合作
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入房源合作待处理页面
			}else if("2".equals(thirdId)){//客源发起合作
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入客源合作待处理页面
			}
			break;
		case 8://合作委托
			if("1".equals(thirdId)){//房源合作委托
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入房源合作待处理页面
			}else if("2".equals(thirdId)){//客源合作委托
				openActivity(NHousAndClientProcessActivity.class,bundle);//进入客源合作待处理页面
			}
			break;
			
		case 9://合作变更
			if("1".equals(thirdId)){//房源合作变更
				openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
			}else if("2".equals(thirdId)){//客源合作变更
				openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
			}
			break;
		// Cases 10 to 12 do not need joinID, which matches the check in onClick that lets these
		// ids through without one.
		case 10://实名认证成功
			openActivity(CertificateSuccessYesActivity.class,bundle);
			break;
		case 11://实名认证失败
			openActivity(CertificateSuccessNoActivity.class,bundle);
			break;
		case 12://被投诉待处理
			showToast("被投诉……………");
			break;
		case 13://跳转Web页面
			// For id 13, the text after the dash in the first segment is opened as a URI.
			try {
		        Uri uri1 = Uri.parse(secondId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 14://跳转房源或者客源详情页面
			// Id 14 reuses the positions: secondId acts as the cooperation type and thirdId as the
			// house or client id. It then follows the same routing as push type 4.
			try {
				String cooptype = secondId;
				Log.i("合作类型",cooptype);
				if("1".equals(cooptype)){
					ZFApplication.getInstance().houseId=thirdId;
				
					if(ZFApplication.getInstance().houseId !=null &&  !"".equals(ZFApplication.getInstance().houseId) && !"null".equals(ZFApplication.getInstance().houseId) ){
						openActivity(NHousingHallDetailsActivity.class);
					}else{
						showToast("数据错误不能点击跳转");
					}
				}else if("2".equals(cooptype)){
					ZFApplication.getInstance().clientId=thirdId;
 
					if(ZFApplication.getInstance().clientId !=null &&  !"".equals(ZFApplication.getInstance().clientId) && !"null".equals(ZFApplication.getInstance().clientId) ){
						openActivity(NClientHallDetailsActivity.class);
					}else{
						showToast("数据错误不能点击跳转");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 15://检查更新
			try {
				showToast("正在检查最新的版本,请稍后");
				initUpdateApk();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
		case 17:
			openActivity(NYourHonestNewActivity.class,bundle);
			break;
		// Cases 19 and 20 also branch on strSta. "1" opens the pending screen and "2" the
		// processed one; any other value opens nothing.
		case 19:
			if("1".equals(thirdId)){//房源合作
				if("1".equals(strSta)){
					 openActivity(NHousAndClientProcessActivity.class,bundle);//进入房源合作待处理页面
				}else if("2".equals(strSta)){
					openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
				}
			}else if("2".equals(thirdId)){//客源合作
				if("1".equals(strSta)){
					 openActivity(NHousAndClientProcessActivity.class,bundle);//进入客源合作待处理页面
				}else if("2".equals(strSta)){
					openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
				}
			}
			break;
		case 20:
			if("1".equals(thirdId)){//房源合作
				if("1".equals(strSta)){
					 openActivity(NHousAndClientProcessActivity.class,bundle);//进入房源合作待处理页面
				}else if("2".equals(strSta)){
					openActivity(NHousAndClientYBActivity.class,bundle);//进入房源合作已处理页面
				}
			}else if("2".equals(thirdId)){//客源合作
				if("1".equals(strSta)){
					 openActivity(NHousAndClientProcessActivity.class,bundle);//进入客源合作待处理页面
				}else if("2".equals(strSta)){
					openActivity(NHousAndClientYBActivity.class,bundle);//进入客源合作已处理页面
				}
			}
			break;
		// Unlisted ids, such as 16 or 18, fall here and do nothing.
		default:
			break;
		}
	
	}
	
	/**
	 * Posts the message-detail request with a loading HUD that does not dismiss on cancel. Only
	 * initView calls it, after EXTRA was found in the extras, so getStringExtra is non-null below.
	 */
	public void httpMsgDetailBoxList() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns -(b.compareTo(a)), which has the same sign as a.compareTo(b).
		// Keys therefore iterate in plain ascending order; for example, "apiname" comes before
		// "app_key". HttpParamesEncrypt receives the map in that order.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiDetailBox);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a non-empty uid is stored. The ukey value comes from
		// the "code" preference.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// The push's "msgid" is sent as "id". Without it, the request goes out with no id.
		if(ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).containsKey("msgid")){
			map.put("id", ParseJsonUtils.jsonToMap(this.getIntent().getStringExtra("cn.jpush.android.EXTRA").toString()).get("msgid"));
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			// On failure, the HUD is dismissed and a generic network message is shown.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("消息详情返回数据", response.toString());
				SimpleHUD.dismiss();
				try {
					if (!response.getBoolean("issucc")) {
						showToast(response.get("msg").toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
