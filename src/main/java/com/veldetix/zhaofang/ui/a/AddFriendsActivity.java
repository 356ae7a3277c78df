/*
 * An Android screen for finding other agents and adding them as friends. Three tap targets each
 * set a search type ("0" by phone number, "2" same company, "1" nearby), reset paging, clear the
 * shared result list and call searchFriends. The response items are added to mLinkedList, which
 * backs the adapter of the pull-to-refresh list. Pull-down restarts at page 1 and pull-up requests
 * the next page; both stop the list's spinner after a fixed delay rather than when the response
 * arrives. Row taps come back through ListItemClickHelp: the add button posts a focus request that
 * reloads the current search on success, and the photo opens a profile screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.AddFriendsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 * 
 */
public class AddFriendsActivity extends BaseActivity implements View.OnClickListener, XSListView.IXListViewListener,ListItemClickHelp  {
	
	/**
	 * Preferences file "USER", opened in initData. Every request reads uid and code from it, and a
	 * nearby search also reads the stored latitude and longitude.
	 */
	private SharedPreferences mSharedPreferences ;
	private TextView tvTitle;

	private EditText etInputPhone;
	
	private LinearLayout ll_findFriends;//查找用户
	private LinearLayout ll_sameCompanyBroker;//本公司经纪人
	private LinearLayout ll_nearBroker;//附近经纪人

	
	private XSListView xlv_myFindResult;
	private AddFriendsAdapter addFriendsAdapter;
	
	private String searchFriendsApi = "agent.search";
	private String focusFriendsApi = "agent.friend.focus";
	
	/**
	 * One-based page number sent with each search. Every new search resets it to 1, and onLoadMore
	 * increments it before requesting.
	 */
	private int page = 1;
    /**
     * Sent to the server as "limit".
     */
    private int pageSize = 9;//每页数量

    /**
     * Same list instance the adapter was built with, so it is cleared and filled in place rather
     * than replaced, followed by notifyDataSetChanged.
     */
    private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

    /**
     * 数据加载类型。默认为'load'：加载，也可为'refresh'：刷新
     */
    private String getDataType="load";
    //查找好友的类型，默认为附近的好友。0：根据手机号查找
    private String type="1";
    
    /**
     * Captured from the tapped row just before addFriends is called; an empty string when the row
     * has no value.
     */
    private String focusedId="";
    private String remark="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_add_friends);
		
		initBtnBack(this);
		// findViewById must run before initView, which sets listeners and the adapter on the views
		// it looks up.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etInputPhone = (EditText) findViewById(R.id.et_input_phone);
		ll_findFriends = (LinearLayout) findViewById(R.id.ll_findFriends);
		ll_sameCompanyBroker = (LinearLayout) findViewById(R.id.ll_sameCompanyBroker);
		ll_nearBroker = (LinearLayout) findViewById(R.id.ll_nearBroker);
		xlv_myFindResult = (XSListView) findViewById(R.id.xlv_myFindResult);
	}

	private void initInput(){
		etInputPhone.setFocusable(true); 
		etInputPhone.setFocusableInTouchMode(true); 
		etInputPhone.requestFocus();
		
		// The keyboard request runs once, on the Timer's own thread, 500 ms after focus is
		// requested.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() 
		{
			@Override 
			public void run() 
			{ 
				InputMethodManager inputManager = (InputMethodManager)etInputPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(etInputPhone,0); 
	    } 
		}, 500); 
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("添加好友");
		ll_findFriends.setOnClickListener(this);
		ll_sameCompanyBroker.setOnClickListener(this);
		ll_nearBroker.setOnClickListener(this);
		
		addFriendsAdapter = new AddFriendsAdapter(this, mLinkedList,this);
		xlv_myFindResult.setAdapter(addFriendsAdapter);


		// The list is still empty here when the activity is created, so pull-to-load starts
		// disabled; onSuccess enables it once a page returns items.
		if (mLinkedList.size()>0) {
			xlv_myFindResult.setPullLoadEnable(true);
		}else {
			xlv_myFindResult.setPullLoadEnable(false);
		}		
		xlv_myFindResult.setXListViewListener(this);
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_findFriends://输入框根据手机号查找

				// Only a non-empty trimmed phone number starts a search; otherwise the tap does
				// nothing and no loading HUD is shown.
				if (etInputPhone.getText().toString().trim()!=null&&!"".equals(etInputPhone.getText().toString().trim())) {
					SimpleHUD.showLoadingMessage(this, "请稍后…", true);

					type="0";
					page=1;
					getDataType="load";
					
					// Old results are cleared before the request so rows from a previous search
					// type never mix with the new ones.
					if (mLinkedList.size()>0) {
						mLinkedList.clear();
						addFriendsAdapter.notifyDataSetChanged();
					}
					
					searchFriends();
				}
			
			break;
		case R.id.ll_sameCompanyBroker://本公司经纪人
				type="2";
				page=1;
				getDataType="load";

				SimpleHUD.showLoadingMessage(this, "请稍后…", true);

				if (mLinkedList.size()>0) {
					mLinkedList.clear();
					addFriendsAdapter.notifyDataSetChanged();
				}
				
				searchFriends();
				
			break;
		case R.id.ll_nearBroker://附近
			// This check reads the application's coordinates, but searchFriends builds "point"
			// from the coordinates stored in preferences.
			if (ZFApplication.getInstance().longitude==null||ZFApplication.getInstance().latitude==null) {
				showToast("定位失败,请重试");				
			}else {
				type="1";	
				page=1;
				getDataType="load";
				
				SimpleHUD.showLoadingMessage(this, "请稍后…", true);

				if (mLinkedList.size()>0) {
					mLinkedList.clear();
					addFriendsAdapter.notifyDataSetChanged();
				}
				
				searchFriends();


			}
			
			break;

		default:
			break;
		}
	}
	
	//读取联系人的代码
	public void testReadAllContacts(){
		ContentResolver resovle = getContentResolver();
		Cursor cursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int idIndx = 0;
		int displayNameIndx = 0;
		// Column indexes are resolved only when rows exist; with zero contacts the loop below
		// never runs.
		if(cursor.getCount()>0){
			idIndx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			//取得用户名
			displayNameIndx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME
);
		}
		//遍历联系人
		while(cursor.moveToNext()){
			String id = cursor.getString(idIndx);//取得编号
			String name = cursor.getString(displayNameIndx);//取得联系人名
			
			LogCatUtils.i(TAG, id);
			LogCatUtils.i(TAG, name);
			
			Cursor dataCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+id,null,null);
			int dataIndex = 0;
			if(dataCursor != null&&dataCursor.getCount() > 0){
				//取得号码列
				dataIndex = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
			}
			while(dataCursor.moveToNext()){
				String number = dataCursor.getString(dataIndex);

				LogCatUtils.i(TAG, number);	
			}
			
			//装载Icon
			Cursor dataCursor_icon = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.PHOTO_ID+"="+id,null,null);
			int photoIdIndex = 0;

			if(dataCursor_icon != null&&dataCursor_icon.getCount() > 0){
				//取得头像ID
				photoIdIndex = dataCursor_icon.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
				}
				while(dataCursor_icon.moveToNext()){
					// A positive photo column index selects the contact's own photo stream;
					// otherwise the bundled no_image drawable is decoded.
					if(photoIdIndex > 0){
						Uri uri=ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Long.parseLong(id));
						InputStream input=ContactsContract.Contacts.openContactPhotoInputStream(resovle,uri);
						BitmapFactory.decodeStream(input);
				         }else{
				     	BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
				         }
			   }
			
			//取得当前联系人所有Email地址
			Cursor dataCursor_email = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null, ContactsContract.CommonDataKinds.Email.CONTACT_ID+"="+id,null,null);
			int emailaccountIdIndex = 0;
					if(dataCursor_email.getCount() > 0){
						emailaccountIdIndex = dataCursor_email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					}
					while(dataCursor_email.moveToNext()){
						String email_address = dataCursor_email.getString(emailaccountIdIndex);
						LogCatUtils.i(TAG, email_address);
					}
		}
	}
	
	/**
	 * 搜索好友
	 */
	private void searchFriends() {
		
	
		AsyncHttpClient clicent = new AsyncHttpClient(); // 创建异步请求的客户端对象
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys iterate in
		// ascending lexicographic order, e.g. "apiname" before "app_key" before "cityid".
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				//实现字符串字典升序排列
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", searchFriendsApi);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// A search is sent only when a uid is stored; otherwise the loading HUD is dismissed and
		// no request is made.
		if (!"".equals(mSharedPreferences.getString("uid", ""))&&mSharedPreferences.getString("uid", "")!=null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page", page+"");
			map.put("limit", pageSize+"");
			
			// "type" is sent only for non-phone searches. A phone search sends "key" with the
			// typed number instead.
			if (!"0".equals(type)&&type!=null&&!"".equals(type)) {
				map.put("type", type);
			}
			
			if ("1".equals(type)) {
				// "point" is "longitude,latitude", e.g. "116.4,39.9". If either stored value is
				// empty, an empty point is sent.
				if (!"".equals(mSharedPreferences.getString("latitude","")) && mSharedPreferences.getString("latitude","")!=null
						&&!"".equals(mSharedPreferences.getString("longitude","")) && mSharedPreferences.getString("longitude","")!=null) {
					map.put("point", mSharedPreferences.getString("longitude","")+","+mSharedPreferences.getString("latitude",""));
				}else {
					map.put("point", "");
				}
			}else if ("0".equals(type)) {
				map.put("key", etInputPhone.getText().toString().trim());
			}
			
			LogCatUtils.i("添加好友界面：："+type, "查找好友的类型"+type);
			
			RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
			clicent.setCookieStore(myCookieStore);

			// 发送请求，回调值在参数中进行指定，此处为JsonHttpResponseHandler
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					// 处理请求失败的case
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();
					LogCatUtils.i("查找好友<agent.search>", response+"");
					try {
						// With issucc true, items is parsed into maps. An empty page disables
						// pull-to-load, and the toast depends on getDataType. Every caller shown
						// sets "load", so the "no more data" message is the one that appears.
						if (response.getBoolean("issucc")) {
							// 处理返回正确的case
							
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
	
							if (tempArrayList.size() > 0) {
								arrayListTolinkedList(tempArrayList);
								xlv_myFindResult.setPullLoadEnable(true);
							} else {
								if ("load".equals(getDataType)) {
									showToast("没有更多的数据");	
									xlv_myFindResult.setPullLoadEnable(false);
								}else {
									xlv_myFindResult.setPullLoadEnable(false);
									showToast("暂无数据");
								}
							}
							addFriendsAdapter.notifyDataSetChanged();
						} else {
							showToast(response.get("msg").toString());
						}
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}else {
			SimpleHUD.dismiss();
		}
	}

	/**
	 * With "refresh", each item is pushed to the head, so a batch [a, b] ends up as [b, a, ...].
	 * With "load" or null, items are appended in response order.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		for (Map<String, String> map : arrayList) {
			if (getDataType!=null) {
				if ("refresh".equals(getDataType)) {
					mLinkedList.addFirst(map);
				}
				else if ("load".equals(getDataType)) {
					mLinkedList.add(map);
				}
			}else {
				mLinkedList.add(map);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down behaves like a new search of the current type: page 1, cleared list, append
		// mode.
		page = 1;
		
		if (mLinkedList.size()>0) {
			mLinkedList.clear();
			addFriendsAdapter.notifyDataSetChanged();
		}
		
		getDataType = "load";
		searchFriends();
		
		// The refresh spinner is stopped after a fixed 1000 ms, whether or not the response has
		// arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// After the first page, page goes from 1 to 2 and the next response is appended; the
		// spinner is stopped after 3000 ms.
		page ++;
		getDataType = "load";
		searchFriends();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Shared end step for both gestures; it stops refresh and load-more together and labels the
	 * refresh time.
	 */
	private void onLoad() {
		xlv_myFindResult.stopRefresh();
		xlv_myFindResult.stopLoadMore();
		xlv_myFindResult.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		LogCatUtils.i("添加好友ADDFriends",">"+position+"<");

		
		// Missing or empty Yj_AgentID leaves focusedId as an empty string, which addFriends still
		// sends as "focused".
		if (mLinkedList.get(position).get("Yj_AgentID")!=null&&!"".equals(mLinkedList.get(position).get("Yj_AgentID"))) {
			focusedId=mLinkedList.get(position).get("Yj_AgentID");
		}else {
			focusedId="";
		}
		
		
		if (mLinkedList.get(position).get("Remark")!=null&&!"".equals(mLinkedList.get(position).get("Remark"))) {
			remark=mLinkedList.get(position).get("Remark");
		}else {
			remark="";
		}
		

		LogCatUtils.i("添加好友mLinkedList",">"+mLinkedList+"<");
		LogCatUtils.i("添加好友focusedId",">"+focusedId+"<");
		LogCatUtils.i("添加好友remark",">"+remark+"<");
		
		LogCatUtils.i("添加好友widget.getId()",">"+widget.getId()+"<");
		LogCatUtils.i("添加好友which",">"+which+"<");

		LogCatUtils.i("添加好友R.id.ll_addFriends",">"+R.id.ll_addFriends+"<");
		
		switch (which) {
	    case R.id.ll_addFriends:
	    	addFriends(focusedId,remark);
			
			break;
	    case R.id.iv_photo: // 点击item中的头像
        	Bundle bundle = new Bundle();
	        bundle.putBoolean("isGroup", false);
	        
	        // The profile target id is the MD5 of the row's Mobile. When that Mobile equals the
	        // stored uid, the user's own profile screen opens without the bundle.
	        bundle.putString("targetID", MD5Utils.ecode(mLinkedList.get(position).get("Mobile")));

	        if (mSharedPreferences.getString("uid", "").equals(mLinkedList.get(position).get("Mobile"))) {
				openActivity(MyHonestNewActivity.class);	        
	        } else {
	        	openActivity(NYourHonestNewActivity.class,bundle);
			}
            break;
	        
		default:
			break;
		}
	}

	
	/**
	 * 添加好友
	 * @param friendID
	 * @param remarkStr
	 */
	protected void addFriends(String friendID, String remarkStr) {

		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		
		AsyncHttpClient clicent = new AsyncHttpClient(); // 创建异步请求的客户端对象
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		// The ascending key order here determines the signature built below, not only the order of
		// the parameters.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				//实现字符串字典升序排列
				return -obj2.compareTo(obj1);
			}
		});
		// Signed keys iterate as apiname, app_key, cityid, code, focused, remark, tage, timestamp,
		// uid, ukey; the last three of these and code depend on a stored uid.
		map.put("apiname", focusFriendsApi);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (!"".equals(mSharedPreferences.getString("uid", ""))&&mSharedPreferences.getString("uid", "")!=null) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		map.put("focused", friendID);
		map.put("remark", "");
		map.put("tage", "");
		
		String paramsString = "";
		
		// Each value, without its key, is appended to paramsString in sorted key order and also
		// added as a request parameter. For {apiname: x, app_key: y}, the string is "xy".
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator(); 
		String key=null; 
		while(iter.hasNext()){ 
			key = iter.next(); 
		System.out.println(key); //只输出key，不输出参数值
	    paramsString = paramsString +map.get(key);
		params.put(key, map.get(key));
		}
		
		// The secret is appended after all values and only the SHA-256 digest is sent as "sign".
		// Adding, renaming or reordering any key changes the signature.
		paramsString =paramsString + ConstantsConfig.APP_SECRET;
		 
		String signString = SHA256Utils.sha256(paramsString);
		params.put("sign", signString);
	
		clicent.setCookieStore(myCookieStore);

		// 发送请求，回调值在参数中进行指定，此处为JsonHttpResponseHandler
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("关注粉丝<agent.friend.focus>", response+"");
				try {
					if (response.getBoolean("issucc")) {
						// 处理返回正确的case
						
						LogCatUtils.i("添加关注好友--类型--：：", ">>>"+type+"<<<");
						
						// After a successful add, the current search type is reloaded from page 1
						// so the list reflects the new relation.
						page = 1;
						getDataType = "load";
						
						if (mLinkedList.size()>0) {
							mLinkedList.clear();
							addFriendsAdapter.notifyDataSetChanged();
						}
						
						searchFriends();
						showToast("添加好友成功");
	
					} else {
						// Falls back to an empty message if "msg" cannot be read, so the toast is
						// still shown.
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
		});
	}

}
