/*
 * Lets the user search communities by name, tick at most three of them and send the choice back
 * through setResult, using the "num" extra as the result code. onCreate binds the views, reads
 * preferences and fires a first search with an empty key, then wires the listeners. Typing or
 * tapping find rebuilds the list from the chosen items and posts a new search, whose results are
 * appended to the list. tempList holds the ticked rows, while mLinkedList backs the adapter and
 * also sets the adapter's static name-to-checked map. The confirm button joins tempList into
 * separated strings for the caller.
 */
package com.veldetix.zhaofang.ui.c;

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
import com.veldetix.zhaofang.ui.adapter.BusinessSelectedAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 搜索楼盘界面
 */
public class SelectBusinessActivity extends BaseActivity implements XSListView.IXListViewListener {
	private TextView tvTitle;
	private Button btnBack;
	private TextView tvConfirm;
	
	private EditText edtBuildName;

	private TextView tvFind;
	private XSListView xlvHouse;
	/**
	 * Sent as the "apiname" parameter of every search request.
	 */
	private String APIHouseNameData = "web.community.list";
	private BusinessSelectedAdapter businessAdapter;
	/**
	 * Rows shown by the adapter: chosen items first, then the typed-text row, then server results,
	 * which are appended and never replace earlier rows.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Ticked rows in the order they were ticked; it survives list rebuilds and is the only source
	 * for the confirm result.
	 */
	private ArrayList<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
	/** 请求服务器存储本地持久化缓存 */
	private SharedPreferences mSharedPreferences; 
	/**
	 * Result code passed to every setResult call; it is 0 when the launching intent has no "num"
	 * extra.
	 */
	private int num;
	/**
	 * Count of ticked rows, kept between 0 and 3 by the item click listener, so it matches
	 * tempList.size().
	 */
	private int checkNum = 0;
	/**
	 * State of the checkbox after the latest tap.
	 */
	private boolean isSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_business);
		// Views must be bound before initData, because httpClientHouseData reads edtBuildName.
		findViewById();
		initData();
		initView();
	}

	/***
	 * 开启输入法事件处理
	 */
	private void initInput() {
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		
		// The keyboard is asked for from a timer thread 500 ms after focus is requested, not on
		// the same call.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtBuildName, 0);
			}
		}, 500);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		num = getIntent() != null ? getIntent().getIntExtra("num", 0) : 0;
		// The first request goes out with an empty "key", because the field is still empty.
		httpClientHouseData();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		tvFind = (TextView) findViewById(R.id.tv_find);
		xlvHouse = (XSListView) findViewById(R.id.xlv_house);
	}

	@Override
	protected void initView() {
		
		tvTitle.setText("搜索楼盘名称");
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Cancelling returns empty strings under the same four keys that confirm uses.
				it.putExtra("businessId", "");
				it.putExtra("businessName", "");
				it.putExtra("rangeIdAndregionId", "");
				it.putExtra("strBufBDPoint", "");
				setResult(num, it);
				onBackPressed();
				
			}
		});
		
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				String communityID = "";
				String rangeIdAndRegionId = "";
				String name = "";
				String BDPoint = "";
				try {
					// Each value gets a leading separator: for rows with IDs 12 and 34 the result
					// is ",12,34"; ranges give ",r1-g1,r2-g2"; points use "-" and give "-p1-p2".
					// If nothing is ticked, all of them stay "".
					for (Map<String, String> tempMap : tempList) {
						// Puts the ticks for the chosen names back into the adapter's static map
						// before leaving.
						BusinessSelectedAdapter.getIsSelected().put(tempMap.get("Name"), true);
						communityID = communityID + "," + tempMap.get("Yj_CommunityID");
						String rangeId = tempMap.get("Range");
						String regionId = tempMap.get("Region");
						rangeIdAndRegionId = rangeIdAndRegionId + "," +rangeId + "-" + regionId;
						name = name + "," +tempMap.get("Name");
						BDPoint = BDPoint + "-" +tempMap.get("BDPoint");
					}
					
					LogCatUtils.i("communityID",communityID);
					LogCatUtils.i("rangeIdAndRegionId",rangeIdAndRegionId);
					LogCatUtils.i("BDPoint",BDPoint);
				} catch (Exception e) {
					e.printStackTrace();
				}

				it.putExtra("businessId", communityID);
				it.putExtra("businessName", name);
				it.putExtra("rangeIdAndregionId",rangeIdAndRegionId);
				it.putExtra("strBufBDPoint",BDPoint);
				setResult(num, it);
				onBackPressed();
				
			}
		});
		
		//搜索事件
		tvFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the list also clears the adapter's selection map. The chosen items in
				// tempList are then put back with their ticks.
				showChosenItems();
				httpClientHouseData();
			}
		});
		//搜索内容改变事件
		edtBuildName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogCatUtils.i("onTextChanged",edtBuildName.getText().toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				LogCatUtils.i("afterTextChanged",edtBuildName.getText().toString());
				
				showChosenItems();
				// Each edit rebuilds the list as chosen items plus one row holding the typed text,
				// then searches. Results then land after that row.
				if (edtBuildName.getText().toString()!=null && !"".equals(edtBuildName.getText().toString())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("ID", "");
					map.put("Name", edtBuildName.getText().toString());
					map.put("Range", "");
					map.put("Region", "");
					map.put("RangeName", "");
					map.put("RegionName", "");
					map.put("Addr", "--");
					map.put("Age", "");
					map.put("BDPoint", "");
					
					if(edtBuildName.getText().toString().trim()!=null && !"".equals(edtBuildName.getText().toString().trim())){
						// The typed-text row is added only if the trimmed text is not blank, but a
						// whitespace-only text still triggers the search.
						mLinkedList.add(map);
					}
					
				
					businessAdapter.notifyDataSetChanged();
					
					httpClientHouseData();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogCatUtils.i("beforeTextChanged",edtBuildName.getText().toString());
			}
		});
		//开启焦点
		initInput();
		
		businessAdapter = new BusinessSelectedAdapter(SelectBusinessActivity.this, mLinkedList);
		xlvHouse.setAdapter(businessAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}
	
	
	/**
	 * Clears the rows and the adapter's selection map, then adds each chosen row back as ticked,
	 * so earlier results drop out while the choices stay.
	 */
	private void showChosenItems() {
		if (mLinkedList.size()>0) {
			mLinkedList.clear();
			businessAdapter.notifyDataSetChanged();
			businessAdapter.clearSelectedMap();
		}

		for (Map<String, String> tempMap : tempList) {
			BusinessSelectedAdapter.getIsSelected().put(tempMap.get("Name"), true);
			mLinkedList.add(tempMap);
		}
		businessAdapter.notifyDataSetChanged();
	}

	/***
	 * 获取搜索的楼盘名称的集合
	 */
	public void httpClientHouseData() {

		AsyncHttpClient clicent = new AsyncHttpClient();
		// The key at send time, compared in onSuccess against the current text so that late
		// replies to older keystrokes are dropped.
		final String requestKey = edtBuildName.getText().toString();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 使用系统封装好按key排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		});

		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Login parameters are sent only when a uid is stored; "ukey" and "code" both carry the
		// stored "code" value.
		if(mSharedPreferences.getString("uid", "")!=null &&!"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		if (edtBuildName.getText().toString()!=null && !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());
		}else {
			map.put("key", "");
		}
		map.put("limit", "15");
		// The point is "longitude,latitude" only when both are non-null and neither prints as the
		// literal "4.9E-324".
		if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null && !"4.9E-324".equals(ZFApplication.getInstance().longitude.toString()) && !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())) {
			map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
		} else {
			// TreeMap allows null values, so the "point" key is still present with a null value.
			map.put("point", null);
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);

		// 参数1：网址；参数2：请求参数；参数3：对服务器响应进行回调
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			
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
				LogCatUtils.i("楼盘联想<web.community.list>", response.toString());
				// Stale replies are dropped after the HUD is dismissed, so the list shows only
				// results for the current text.
				if (!requestKey.equals(edtBuildName.getText().toString())) {
					return;
				}
				try {
					if (response.getBoolean("issucc")) {
						
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							
							for (Map<String, String> map : tempArrayList) {
								// Map.equals compares entries, so a row that is already shown is
								// removed and added again at the end, for example a chosen row
								// that comes back in the results.
								if (mLinkedList.size() > 0) {
									if (mLinkedList.contains(map)) {
										mLinkedList.remove(map);
									}
								}
								mLinkedList.add(map);
								
							}
						}
						LogCatUtils.i("联箱词汇", mLinkedList.size()+"");
						businessAdapter.notifyDataSetChanged();
					} else {
						showToast(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			};
		});
	}

	/***
	 * 点击事件神中处理事件
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BusinessSelectedAdapter.ViewHolder holder = (BusinessSelectedAdapter.ViewHolder) view.getTag();
			// Given the increment guard, checkNum never goes above 3, so this branch always runs
			// and the else toast is never reached.
			if (checkNum  <= 3){
				// 改变CheckBox的状态
				holder.cb_isSelected.toggle();
				// 将CheckBox的选中状况记录下来
				BusinessSelectedAdapter.getIsSelected().put(mLinkedList.get(position-1).get("Name"), holder.cb_isSelected.isChecked());
				
				isSelected = holder.cb_isSelected.isChecked();
				
				// A fourth tick is undone right away. With three chosen, tapping an unticked row
				// turns it on, then off again, records false and shows the toast.
				if (checkNum == 3 && isSelected) {
					holder.cb_isSelected.toggle();
					BusinessSelectedAdapter.getIsSelected().put(mLinkedList.get(position-1).get("Name"), false);
					showToast("最多只能选择三个楼盘，请您核对您选择的个数");
				}
				else if (holder.cb_isSelected.isChecked()) {
					if (checkNum < 3) {
						checkNum++;
						tempList.add(mLinkedList.get(position-1));
					}
				}else {
					// Unticking takes the row out of tempList by equality and frees one slot.
					checkNum--;
					tempList.remove(mLinkedList.get(position-1));
				}
			}else {
				showToast("最多只能选择三个楼盘，请您核对您选择的个数");
			}
		}

	}

	/**
	 * Pull refresh and load-more are turned off in initView, so these callbacks do nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	// 重写onKeyDown方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns empty "ID" and "Name" extras, then lets the default
		// handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("ID", "");
			it.putExtra("Name", "");
			setResult(num, it);
		} 
		return super.onKeyDown(keyCode, event);
	}

}
