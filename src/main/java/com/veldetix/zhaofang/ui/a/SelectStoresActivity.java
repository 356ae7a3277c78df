/*
 * Lets the user pick a store from a server list, or type a store name, and hands the choice back
 * to the calling activity as result extras. onCreate binds the views, reads the "HUA" and "num"
 * extras and starts a first location-based search, then wires the adapter, the click handlers and
 * the keyboard. Each text change clears houseList, puts the typed text in as the first row and
 * starts a keyword search. httpClientHouseData posts the sorted, encrypted parameters and appends
 * rows only from the newest request, tracked by requestSeq. Row taps, the find button and both
 * back paths end with setResult, using num as the result code.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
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
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**<pre>
 * 功能描述：选择门店名称  
 * </pre>
 */
public class SelectStoresActivity extends BaseActivity implements XSListView.IXListViewListener {
	private Button btnBack;
	private TextView tvTitle,tvFind;
	private EditText edtBuildName;
	private XSListView xlvHouse;
	private SharedPreferences mSharedPreferences;
	//搜索---门店接口名称
	private String APIHouseNameData="agent.store.list";
	/**
	 * Rows behind simpleAdapter: each map holds the string fields of one server item, or the
	 * typed-text row built in onTextChanged.
	 */
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>(); 
	private SimpleAdapter simpleAdapter;
	private String hua="",firString="";//1.代表搜索所有门店自带地点定位,2.代表搜索关键字门店
	/**
	 * Result code for every setResult call, read from the "num" extra, and 0 when the extra is
	 * absent.
	 */
	private int num;
	/**
	 * Raised once per request; a response appends rows only while its captured seq still equals
	 * this value, so replies to older keystrokes are dropped.
	 */
	private int requestSeq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house);
		// Views must be bound before initData, because httpClientHouseData reads edtBuildName
		// while it builds the request.
		findViewById();
		initData();
		initView();
	}

	private void initInput() {
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		// The keyboard is requested 500 ms after focus is taken, and the request runs on the
		// Timer's background thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtBuildName, 0);
			}
		}, 500);
	}
	
	/**
	 * <pre>
	 * 功能描述：获取传入的数据并加载门店列表
	 * </pre>
	 */
	private void initData() {
		hua=getIntent().getStringExtra("HUA");
		mSharedPreferences=getSharedPreferences("USER", Context.MODE_PRIVATE);
		//检测是否有回传数据回来
		num=(getIntent() != null) ? getIntent().getIntExtra("num", 0) : 0;
		if (houseList.size() > 0) {
			houseList.clear();
		}
		// Marks the first load: with "1" the request also carries the current point, so the
		// opening list comes from the location and an empty key.
		firString="1";
		httpClientHouseData();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		tvFind=(TextView) findViewById(R.id.tv_find);
		xlvHouse=(XSListView) findViewById(R.id.xlv_house);
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索门店名称");

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.putExtra("ID", "");//ID(传门店ID)
				it.putExtra("Name", "");//设置传回数据的内容名称
				// The back button returns an empty ID and Name, so the caller sees no selection.
				setResult(num, it);
				onBackPressed();
			}
		});
		
		tvFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
				it.putExtra("ID", "");//ID(传门店ID)
				// Returns the typed text, trimmed, as Name with an empty ID; for example "  abc "
				// comes back as "abc", and blank input gives "".
				it.putExtra("Name",(edtBuildName.getText().length() > 0) ? edtBuildName.getText().toString().trim():"");//设置传回数据的内容名称
				setResult(num, it);
				onBackPressed();
			}
		});
		
		/**
		 * <pre>
		 * 监听输入文本框内容变化
		 * </pre>
		 */
		edtBuildName.addTextChangedListener(new TextWatcher() {  
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            	LogCatUtils.i("onTextChanged", edtBuildName.getText().toString());  
            	//刷新数据操作
            	if (edtBuildName.getText().toString() != null) {
            		// Clearing first means the list shows only the typed-text row until the new
            		// response appends its matches.
            		if (houseList.size() > 0) {
            			houseList.clear();
            		}
            		Map<String, String> map = new HashMap<String, String>();  
            		map.put("Yj_StoreID", "");
            		map.put("CompanyID", "");
            		map.put("CompanyName", "");
            		map.put("Store_Name", edtBuildName.getText().toString());
            		// Only Store_Name and the "--" address carry content here; tapping this row
            		// returns the typed name with empty ids under the same keys as a server row.
            		map.put("Addr", "--");
            		map.put("Signboard", "");
            		map.put("Telephone", "");
            		map.put("Number", "");
            		map.put("Charge_Person", "");
            		map.put("Pointx", "");
            		map.put("Pointy", "");
            		map.put("Introduction", "");
            		map.put("AddTime", "");
            		// Whitespace-only input adds no typed-text row but still starts a search.
            		if(edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim())){
            			houseList.add(map); 
            		}
            		simpleAdapter.notifyDataSetChanged();
            		// Once the user types, later requests leave out the point parameter, and
            		// firString never goes back to "1".
            		firString="2";
            		//按输入的关键字搜索门店
            		httpClientHouseData();   
            	}
            }  

            @Override
            public void afterTextChanged(Editable s) {  
                LogCatUtils.i("afterTextChanged", edtBuildName.getText().toString());  
            }  

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                LogCatUtils.i("beforeTextChanged", edtBuildName.getText().toString());  
            }  
        }); 
		
		//初始化输入法点击文本对话框
		initInput();
		simpleAdapter = new SimpleAdapter(this, houseList, R.layout.activity_b_select_item,
				new String[] { "Store_Name", "Addr","DistName" }, new int[] { R.id.tv_item_txt, R.id.tv_item_addr,R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}
	
	/**
	 * 楼盘---联想---门店接口解析
	 */
	public void httpClientHouseData() {
		// 初始化参数
		AsyncHttpClient clicent = new AsyncHttpClient();
		// 配置cookie
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// Keys sort in ascending string order, since the negated reversed compare has the same
		// sign as obj1.compareTo(obj2); for example apiname comes before app_key, then cityid and
		// key, and the map goes to encryptParames in that order.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// 组织请求参数
		map.put("apiname", APIHouseNameData);
		map.put("timestamp", (System.currentTimeMillis()) + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// 登录参数
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());//关键字
		} else {
			map.put("key", "");//关键字
		}
		// Always the first page of 15 rows; pull-to-load is off on the list, so no further pages
		// are requested.
		map.put("size", "15");
		map.put("page", "1");
		if ("1".equals(firString)) {
			// Coordinates go out as "longitude,latitude". When either is null or prints as
			// "4.9E-324", the point key is still added but mapped to null.
			if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null
					&& !"4.9E-324".equals(ZFApplication.getInstance().longitude.toString()) && !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())) {
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
			} else {
				map.put("point", null);
			}
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		// Captured per call so the callback can compare it with the latest requestSeq.
		final int seq = ++requestSeq;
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
				SimpleHUD.dismiss();
				LogCatUtils.i("楼盘联想<agent.store.list>", response.toString());
				try {
					// When issucc is false, the server's msg is shown and the list stays as it is;
					// a missing key falls into the JSONException catch and is only printed.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// Results are appended after whatever houseList already holds, such as the
						// typed-text row. A stale or empty response adds nothing, but the adapter
						// is still refreshed.
						if (tempArrayList.size() > 0 && seq == requestSeq) {
							for (Map<String, String> map : tempArrayList) {
								houseList.add(map);
							}
						}
						LogCatUtils.i("联箱词汇", houseList.size()+"");
						simpleAdapter.notifyDataSetChanged();
					} else {
						showToast(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * <pre>
	 * 功能描述：实现列表点击事件
	 * </pre>
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is shifted down by one before indexing houseList, so position 1 reads
			// element 0.
			int itemIndex = position - 1;
			Intent it=new Intent();  
			it.putExtra("Yj_StoreID", houseList.get(itemIndex).get("Yj_StoreID"));
			it.putExtra("CompanyID", houseList.get(itemIndex).get("CompanyID"));
			it.putExtra("CompanyName", houseList.get(itemIndex).get("CompanyName"));
			it.putExtra("Store_Name", houseList.get(itemIndex).get("Store_Name"));
			it.putExtra("Addr", houseList.get(itemIndex).get("Addr"));
			it.putExtra("Signboard", houseList.get(itemIndex).get("Signboard"));
			it.putExtra("Telephone", houseList.get(itemIndex).get("Telephone"));
			it.putExtra("Number", houseList.get(itemIndex).get("Number"));
			it.putExtra("Charge_Person", houseList.get(itemIndex).get("Charge_Person"));
			it.putExtra("Pointx", houseList.get(itemIndex).get("Pointx"));
			it.putExtra("Pointy", houseList.get(itemIndex).get("Pointy"));
			it.putExtra("Introduction", houseList.get(itemIndex).get("Introduction"));
			it.putExtra("AddTime", houseList.get(itemIndex).get("AddTime"));
			// All thirteen store fields go back to the caller under their own keys, again with num
			// as the result code.
			setResult(num, it);  
			onBackPressed();
		}
	}
	
	
	/**
	 * <pre>
	 * 功能描述：点击返回键值传回数据
	 * </pre>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sets the same empty result as the back button, then passes the key
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it=new Intent();
			it.putExtra("ID", "");//ID(传门店ID)
			it.putExtra("Name", "");//设置传回数据的内容名称
			setResult(num, it);
		}
		return super.onKeyDown(keyCode, event);
	}
}
