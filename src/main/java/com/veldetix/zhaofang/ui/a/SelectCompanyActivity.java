/*
 * Lets the user search agent companies by name and returns the choice to the calling activity
 * through setResult, using the int extra "num" as the result code. onCreate binds views, reads
 * intent extras and fires a first company-list request, then wires the search box, list and
 * buttons. Every edit of the search box rebuilds houseList as one row echoing the typed text,
 * followed by the server's matches. Each request is numbered so only the newest response is
 * appended. Picking a row returns its company fields, the find button returns the typed name, and
 * the back key and back button return blanks.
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

public class SelectCompanyActivity extends BaseActivity implements
		XSListView.IXListViewListener {
	/**
	 * Sent as the "apiname" parameter of every list request.
	 */
	private String APIHouseNameData = "agent.company.list";
	private Button btnBack;
	private TextView tvTitle;
	private EditText edtBuildName;
	private TextView tvFind;
	/**
	 * Result code for every setResult call, read from the "num" extra and 0 when absent.
	 */
	private int num;
	private XSListView xlvHouse;
	private SimpleAdapter simpleAdapter;
	/**
	 * The adapter wraps this same list, so it is mutated in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>();
	private SharedPreferences mSharedPreferences;
	private String hua = "";
	/**
	 * "1" marks the initial load, which also sends the device location; "2" marks a search
	 * triggered by typing.
	 */
	private String firString = "";
	/**
	 * Incremented per request; onSuccess compares its captured number with this to drop responses
	 * overtaken by a newer request.
	 */
	private int requestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house);

		// Views must be bound before initData, since its request reads edtBuildName; the response
		// handler runs later on the main thread, after initView has created simpleAdapter.
		findViewById();
		
		initData();
		
		initView();
	}
	
	private void initInput(){
		
		edtBuildName.setFocusable(true);  
		edtBuildName.setFocusableInTouchMode(true);  
		edtBuildName.requestFocus();  
		
		// Shows the soft keyboard on the focused search box 500 ms later, from the Timer's own
		// thread.
		Timer timer = new Timer();  
	    timer.schedule(new TimerTask() {  
			@Override  
	        public void run() {  
	            InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	            inputManager.showSoftInput(edtBuildName, 0);  
	        }  
	        
	    }, 500);  
	    
	}
	
	private void initData(){
		hua = getIntent().getStringExtra("HUA");
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		
		if (getIntent() != null)
			num = getIntent().getIntExtra("num", 0);
		if (houseList.size() > 0) {
			houseList.clear();
		}
		// With the box still empty, this fetches the first page with key "" plus the device
		// location.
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
		tvTitle.setText("搜索公司名称");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns a blank ID and Name under result code num.
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
				onBackPressed();
			}
		});
		
		tvFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the trimmed text as Name with a blank ID, under the keys "ID"/"Name"
				// rather than the Yj_CompanyID/Company_Name keys a list pick uses.
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", edtBuildName.getText().length() > 0 ? edtBuildName.getText().toString().trim() : "");
				setResult(num, it);
				onBackPressed();
			}
		});

		// Each change replaces the whole list: old rows are dropped, a row echoing the typed text
		// goes first if it is not blank, and a new search appends results after it.
		edtBuildName.addTextChangedListener(new TextWatcher(){  
	        public void onTextChanged(CharSequence s, int start, int before,  
	                int count) {  
	        	LogCatUtils.i("onTextChanged", edtBuildName.getText().toString());  
	        	if(edtBuildName.getText().toString() != null){
	        		
	        		if(houseList.size() > 0){
	        			houseList.clear();
	        		}
	        		
	        		// The echo row has an empty Yj_CompanyID and no DistName, so picking it
	        		// returns just the typed name, and SimpleAdapter shows empty text in its
	        		// distance cell.
	        		Map<String, String> map = new HashMap<String, String>();
					map.put("Yj_CompanyID", "");
					map.put("Company_Name", edtBuildName.getText().toString());
					map.put("Addr", "--");
					map.put("Telephone", "");
					map.put("Logo", "");
					map.put("Property_Type", "");
					map.put("Property_TypeName", "");
					map.put("Charge_Person", "");
					map.put("License", "");
					map.put("CityID", "");
					map.put("Introduction", "");
					map.put("Certification_Status", "");
					map.put("Certification_StatusName", "");
					map.put("AddTime", "");
					
					if(edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim()))
						houseList.add(map);
					simpleAdapter.notifyDataSetChanged();
	        		
	        		// Searches after the first leave out the "point" parameter.
	        		firString = "2";
	        		httpClientHouseData();
	        	}
	        }  
	        public void afterTextChanged(Editable s) {  
	        	LogCatUtils.i("afterTextChanged", edtBuildName.getText().toString());  
	        }  
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {  
	        	LogCatUtils.i("beforeTextChanged", edtBuildName.getText().toString());  
	        }  
	  
	    });

		initInput();
		
		simpleAdapter = new SimpleAdapter(this, houseList,
				R.layout.activity_b_select_item, new String[] {
						"Company_Name", "Addr", "DistName" }, new int[] {
						R.id.tv_item_txt, R.id.tv_item_addr,
						R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		// Paging and pull-to-refresh are off, matching the empty onRefresh and onLoadMore and the
		// fixed page 1 request.
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);

	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions run one ahead of houseList indices, so position 1 reads houseList
			// index 0.
			position = position - 1;
			
			// A key absent from the chosen map yields a null extra.
			Intent it = new Intent();
			it.putExtra("Yj_CompanyID", houseList.get(position).get("Yj_CompanyID"));
			it.putExtra("Company_Name", houseList.get(position).get("Company_Name"));
			it.putExtra("Addr", houseList.get(position).get("Addr"));
			it.putExtra("Telephone", houseList.get(position).get("Telephone"));
			it.putExtra("Logo", houseList.get(position).get("Logo"));
			it.putExtra("Property_Type", houseList.get(position).get("Property_Type"));
			it.putExtra("Property_TypeName", houseList.get(position).get("Property_TypeName"));
			it.putExtra("Charge_Person", houseList.get(position).get("Charge_Person"));
			it.putExtra("License", houseList.get(position).get("License"));
			it.putExtra("CityID", houseList.get(position).get("CityID"));
			it.putExtra("Introduction", houseList.get(position).get("Introduction"));
			it.putExtra("Certification_Status", houseList.get(position).get("Certification_Status"));
			it.putExtra("Certification_StatusName", houseList.get(position).get("Certification_StatusName"));
			it.putExtra("AddTime", houseList.get(position).get("AddTime"));
			setResult(num, it);
			onBackPressed();
		}

	}

	public void httpClientHouseData() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Captured before the call so the handler can tell whether a newer request started
		// meanwhile; typing "a" then "ab" quickly gives seq 2 and 3, and a late reply for 2 is
		// ignored.
		final int seq = ++requestSeq;
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator has the same sign as obj1.compareTo(obj2), so keys iterate in ascending
		// order, e.g. "apiname", "app_key", "cityid", as HttpParamesEncrypt receives them.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		// Login fields are added only when a non-empty uid is stored; ukey and code both take the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		// The untrimmed box text is the search key; an empty box sends "".
		if(edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())){
			map.put("key", edtBuildName.getText().toString());
		}else{
			map.put("key", "");
		}
		
		// Always asks for the first 15 matches.
		map.put("size", "15");
		map.put("page", "1");

		if("1".equals(firString)){
			
			// A missing coordinate, or one whose text is "4.9E-324" (the text of
			// Double.MIN_VALUE), sends a null point instead of "longitude,latitude".
			if(ZFApplication.getInstance().longitude == null || ZFApplication.getInstance().latitude == null || "4.9E-324".equals(ZFApplication.getInstance().longitude.toString()) || "4.9E-324".equals(ZFApplication.getInstance().latitude.toString())){     
	        	map.put("point", null);
	        }else{
	        	map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
	        }
		}

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Failures are not checked against requestSeq, so a superseded request can
						// still raise the network toast.
						SimpleHUD.dismiss();

						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						// The HUD is dismissed first; a response from any request but the latest
						// is then discarded without touching houseList.
						if (seq != requestSeq) {
							return;
						}
						LogCatUtils.i("楼盘联想<agent.company.list>", response.toString());
						try {
							if (response.getBoolean("issucc")) {

								// Results are appended, not swapped in: the text watcher that
								// started this request already cleared houseList and added its
								// echo row.
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									for (Map<String, String> map : tempArrayList) {
										houseList.add(map);
									}
								}
								
								LogCatUtils.i("联箱词汇", houseList.size() + "");
								
								simpleAdapter.notifyDataSetChanged();

							} else {
								// issucc false shows the server's "msg"; a missing field throws
								// JSONException, which is only printed.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Sets the same blank result as the back button, then super.onKeyDown carries on with the
		// normal back handling.
		case KeyEvent.KEYCODE_BACK: // 返回键
			{
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
			}
			
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
