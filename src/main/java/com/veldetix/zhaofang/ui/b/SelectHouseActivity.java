/*
 * Lets the user search community names and returns the chosen entry to the caller, using the num
 * extra as the result code. httpClientHouseData posts the typed text as key to the city API. The
 * first call, from initData, also sends the app's stored coordinates, while later calls from the
 * text watcher do not. Each keystroke clears houseList, puts the typed text in as row 0 and starts
 * a new request, and a sequence number makes only the latest request's response update the list.
 * Tapping a row, the find button or back sets the result and closes the screen.
 */
package com.veldetix.zhaofang.ui.b;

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

/**
 * 搜索楼盘名称
 */
public class SelectHouseActivity extends BaseActivity implements XSListView.IXListViewListener{

	// 初始化数据
	private TextView							tvTitle, tvFind;
	private Button								btnBack;
	private EditText							edtBuildName;
	private XSListView							xlvHouse;
	private SharedPreferences					mSharedPreferences;
	private SimpleAdapter						simpleAdapter; 
	
	private String								APIHouseNameData = "web.community.list";
	private ArrayList<Map<String, String>> 		houseList = new ArrayList<Map<String, String>>();
	private String 								hua = "";
	/**
	 * Result code for every setResult in this class; 0 when the num extra is absent.
	 */
	private int									num;
	/**
	 * "1" makes the next request send point; the text watcher switches it to "2".
	 */
	private String 								firString = "";
	/**
	 * Incremented once per request. A response is applied only if its own seq still equals this
	 * value.
	 */
	private int									requestSeq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house);
		// findViewById must run before initData, because httpClientHouseData reads edtBuildName
		// while building the first request.
		findViewById();
		initData();
		initView();
	}
	
	//把EditText控件获得焦点并打开输入法
	private void initInput() {
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		//延迟打开输入法,避免oncreat还没执行出来不显示输入法.
		Timer timer = new Timer();
		// The Timer runs this task once, on its own thread, 500 ms after scheduling.
		timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) edtBuildName
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(edtBuildName, 0);
					}
				}, 500);
	}

	private void initData() {
		SimpleHUD.showLoadingMessage(this, "正在定位..", true);
		hua = getIntent().getStringExtra("HUA");
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		num = getIntent() != null ? getIntent().getIntExtra("num", 0) : 0;
		if (houseList.size() > 0) {
			houseList.clear();
		}
		firString = "1";
		httpClientHouseData();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		tvFind = (TextView) findViewById(R.id.tv_find);
		xlvHouse = (XSListView) findViewById(R.id.xlv_house);
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索楼盘名称");
		
		// 返回键
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button returns an empty ID and Name under result code num.
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
				onBackPressed();
			}
		});
		//搜索按钮
		tvFind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Find returns the trimmed typed text as Name with an empty ID, whether or not a
				// listed row matches it.
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", (edtBuildName.getText().length() > 0)?edtBuildName.getText().toString().trim():"");				
				setResult(num, it);
				onBackPressed();
			}
		});
		

		// 监听搜索框
		edtBuildName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				LogCatUtils.i("onTextChanged",edtBuildName.getText().toString());
				if (edtBuildName.getText().toString() != null) {
					if (houseList.size() > 0) {
						houseList.clear();
					}
					// The typed text becomes row 0 with an empty ID and Addr "--". Tapping that
					// row returns the empty ID together with the typed name.
					Map<String, String> housesMap = new HashMap<String, String>();
						housesMap.put("ID", "");
						housesMap.put("Name", edtBuildName.getText().toString());
						housesMap.put("Range", "");
						housesMap.put("Region", "");
						housesMap.put("RangeName", "");
						housesMap.put("RegionName", "");
						housesMap.put("Addr", "--");
						housesMap.put("Age", "");
						housesMap.put("BDPoint", "");
					//输入为空时不添加到列表
					if (edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim())) {
						houseList.add(housesMap);
					}
					simpleAdapter.notifyDataSetChanged();
					// "2" keeps the point parameter out of requests triggered by typing.
					firString = "2";
					httpClientHouseData();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				LogCatUtils.i("afterTextChanged",edtBuildName.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogCatUtils.i("beforeTextChanged",edtBuildName.getText().toString());
			}
		});
		initInput();
		// The adapter is created after initData's request has been sent. The response handler that
		// notifies it runs later on the main thread, and rows without a DistName key show that
		// column blank.
		simpleAdapter = new SimpleAdapter(this, houseList, R.layout.activity_b_select_item, 
				new String[] { "Name", "Addr","DistName" }, new int[] {R.id.tv_item_txt,R.id.tv_item_addr,R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		// Pull refresh and load-more are both off, so pulling never reaches the empty onRefresh
		// and onLoadMore.
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}

	// 编辑框搜索接口联想词
	public void httpClientHouseData(){
		// 新建访问的接口对象
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Each call increases the counter, which turns the response of any earlier request stale.
		final int seq = ++requestSeq;
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 定义访问接口的入参数
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", APIHouseNameData);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {

			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		if (edtBuildName.getText().toString() != null&& !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());
		} else {
			map.put("key", "");
		}
		// Requests at most 15 matches.
		map.put("limit", "15");
		//第一次进来的默认位置
		if ("1".equals(firString)) {
			if (ZFApplication.getInstance().longitude != null
					&& ZFApplication.getInstance().latitude != null
					&& !"4.9E-324".equals(ZFApplication.getInstance().longitude
							.toString())
					&& !"4.9E-324".equals(ZFApplication.getInstance().latitude
							.toString())) {
				map.put("point", ZFApplication.getInstance().longitude + ","
						+ ZFApplication.getInstance().latitude);

			} else {
				map.put("point", null);
			}
		}
		// 开始访问网络
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
						LogCatUtils.i("楼盘联想<web.community.list>",
								response.toString());
						// The HUD is dismissed before this check, so a stale response still hides
						// it, but only the latest request's rows reach houseList.
						if (seq != requestSeq) {
							return;
						}
						try {
							if (response.getBoolean("issucc")) {
								// 接口访问成功之后将请求来的数据传递进来
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									// Each item is compared with the current row 0, and an equal
									// Name removes that row before the item is appended. Typing
									// "Sun" gives row 0 "Sun"; a reply of [Sun, Sunrise] drops the
									// typed row, then appends both, leaving [Sun, Sunrise]. A
									// reply of only [Sunrise] keeps the typed row on top.
									for (Map<String, String> items : tempArrayList) {
										if (houseList.size() > 0) {
											if (items
													.get("Name")
													.equals(houseList.get(0)
															.get("Name"))) {
												houseList.remove(0);
											}
										}
										houseList.add(items);
									}
								}
								LogCatUtils.i("联箱词汇", houseList.size() + "");
								simpleAdapter.notifyDataSetChanged();
							} else {
								// On issucc false the server's msg is shown and the list stays as
								// the text watcher left it.
								showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 处理下拉刷新
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 处理加载更多
	 */
	@Override
	public void onLoadMore() {

	}
	
	
	/**
	 * 返回值
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sets the same empty result as the back button and leaves closing
		// to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			Intent it = new Intent();
			it.putExtra("ID", "");
			it.putExtra("Name", "");		
			setResult(num, it);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// ListView对象的对应事件监听器---对应于自定义的完全下拉列表对象
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// 减去一个HeaderView的值
			int itemIndex = position - 1;
			// The tapped row goes back under the same keys it holds, including the typed first row
			// with its empty ID, and the screen then closes.
			Intent it = new Intent();
				it.putExtra("ID", houseList.get(itemIndex).get("ID"));
				it.putExtra("Name", houseList.get(itemIndex).get("Name"));
				it.putExtra("Range", houseList.get(itemIndex).get("Range"));
				it.putExtra("Region", houseList.get(itemIndex).get("Region"));
				it.putExtra("RangeName", houseList.get(itemIndex).get("RangeName"));
				it.putExtra("RegionName", houseList.get(itemIndex).get("RegionName"));
				it.putExtra("Addr", houseList.get(itemIndex).get("Addr"));
				it.putExtra("Age", houseList.get(itemIndex).get("Age"));
				it.putExtra("BDPoint", houseList.get(itemIndex).get("BDPoint"));
			setResult(num, it);
			onBackPressed();
		}
	}
	
	
}
