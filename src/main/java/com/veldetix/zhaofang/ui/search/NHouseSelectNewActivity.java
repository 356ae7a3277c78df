/*
 * Screen for choosing an estate name to search by: it fetches name suggestions from the city API
 * and hands the chosen name to a listing screen. onCreate reads the optional "style" extra into
 * spinnerStyle, then sends a first request that may include the device location. After that, each
 * text change resets houseList and sends a new request, and only the newest request's results are
 * appended. A name chosen from the search button, a cached tag or a list row goes through
 * intentAct, which stores it in the tag cache and opens or switches to the matching listing.
 */
package com.veldetix.zhaofang.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.veldetix.zhaofang.ui.search.adapter.SpinerAdapter;
import com.veldetix.zhaofang.ui.search.view.SpinerPopWindow;
import com.veldetix.zhaofang.ui.tab.viewpage.upgrade.UPViewPagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;
import com.veldetix.zhaofang.ui.view.icloudtag.utils.ICloudTagCacheUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NHouseSelectNewActivity extends BaseActivity implements XSListView.IXListViewListener {
	private EditText edtBuildName;
	private XSListView xlvHouse;
	private LinearLayout llSearchCache;
	private TagListView tagviewCache;
	private TextView tvDropdown;
	private Button btnSearch;
	// 下拉框相关
	private List<String> mListType = new ArrayList<String>();
	private static final String[] styles = { "全部", "出租", "求租", "出售", "求购" };
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerAdapter mAdapter;
	/**
	 * Index into styles for the selected listing type; -1 means no type was passed and none picked
	 * yet, which makes intentAct return without navigating.
	 */
	private int spinnerStyle = -1;
	private String style;

	private SharedPreferences mySharedPreferences;
	private String APIHouseNameData = "web.community.list";
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	/**
	 * "1" marks the startup request, which may send a location point; "2" marks requests triggered
	 * by typing.
	 */
	private String firString = "";
	/**
	 * Incremented by every request; a response whose captured id no longer matches is dropped, so
	 * a slow earlier reply cannot add rows after a newer query.
	 */
	private int houseRequestId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house_new);
		// initData runs before findViewById, so the first request starts while edtBuildName is
		// still null and sends an empty key.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The tag panel is refilled on every start, so names cached by intentAct show up the next
		// time this screen becomes visible; with an empty cache the panel keeps its layout
		// visibility.
		if (ICloudTagCacheUtils.getCacheList(this).size() > 0) {
			llSearchCache.setVisibility(View.VISIBLE);
			ICloudTagCacheUtils.setTagListViewData(this, tagviewCache);
			tagviewCache
					.setOnTagClickListener(new TagListView.OnTagClickListener() {
						@Override
						public void onTagClick(TagView tagView, Tag tag) {
							tagView.setTextColor(Color.parseColor("#ff33b5e5"));
							tagView.setBackgroundResource(R.drawable.tag_checked_pressed);
							LogCatUtils.i("ICloudTagCacheUtils",
									tag.getTitle());
							intentAct(tag.getTitle());
						}
					});
		}
	}
	
	private void initInput(){
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		//请求获得焦点
		edtBuildName.requestFocus();
		// The keyboard is shown after a 500 ms delay on the Timer's thread, after requestFocus has
		// run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
		    public void run() { 
		        InputMethodManager inputManager = 
		            (InputMethodManager) edtBuildName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(edtBuildName, 0); 
		    } 
		}, 500);
	}

	private void initData() {
		SimpleHUD.showLoadingMessage(this, "正在定位..", true);
		mySharedPreferences = this.getSharedPreferences("USER", Activity.MODE_PRIVATE);
		try {
			// Unknown or missing codes leave spinnerStyle at -1; qb, cz, qz, cs and qg map to
			// indexes 0 to 4, matching the order of styles.
			style = getIntent() != null ? getIntent().getStringExtra("style")
					: "";
			if ("qb".equals(style)) {
				spinnerStyle = 0;
			} else if ("cz".equals(style)) {
				spinnerStyle = 1;
			} else if ("qz".equals(style)) {
				spinnerStyle = 2;
			} else if ("cs".equals(style)) {
				spinnerStyle = 3;
			} else if ("qg".equals(style)) {
				spinnerStyle = 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (houseList.size() > 0) {
			houseList.clear();
		}
		firString = "1";
		httpClientHouseData();
	}

	@Override
	protected void findViewById() {
		edtBuildName = (EditText) this.findViewById(R.id.edt_sreach);
		xlvHouse = (XSListView) this.findViewById(R.id.xlv_house);
		llSearchCache = (LinearLayout) this
				.findViewById(R.id.ll_search_cache);
		tagviewCache = (TagListView) this
				.findViewById(R.id.tagview_cache);
		tvDropdown = (TextView) this.findViewById(R.id.tv_dropdown);
		btnSearch = (Button) findViewById(R.id.btn_search);
	}

	private void intentAct(String strHouseName) {

		try {
			ICloudTagCacheUtils.addNewCache(this, strHouseName);
			Intent it = new Intent();
			// Together these conditions hold only when spinnerStyle is 0, the "全部" entry.
			if (spinnerStyle > -1 && spinnerStyle <= 0) {
				it.setClass(NHouseSelectNewActivity.this,
						SearchCooperationActivity.class);
				it.putExtra("ID", "");
				it.putExtra("Name", strHouseName);
				startActivity(it);
			} else if (spinnerStyle == -1) {
				// Returns without finishing, but the name has already been added to the tag cache
				// above.
				return;
			} else {
				// Indexes 1 to 4 map to the keys ZF, QZ, SF and QG. The same index becomes the
				// pager page, so styles and the pager pages must stay in the same order.
				switch (spinnerStyle) {
				case 1:
					UPViewPagerActivity.setSearchKey("ZF", strHouseName);
					break;
				case 2:
					UPViewPagerActivity.setSearchKey("QZ", strHouseName);
					break;
				case 3:
					UPViewPagerActivity.setSearchKey("SF", strHouseName);
					break;
				case 4:
					UPViewPagerActivity.setSearchKey("QG", strHouseName);
					break;
				}
				try {
					UPViewPagerActivity.pageIndex = spinnerStyle;
					UPViewPagerActivity.setVPCurrentItem();
				} catch (Exception e) {
				}
			}

			// Reached for index 0 and for indexes 1 to 4, so the screen closes after starting the
			// search or after switching the pager.
			this.finish();

		} catch (Exception e) {
		}

	}

	@Override
	protected void initView() {
		initBtnBack(this);
		initInput();
		// 初始化下拉框
		initSpinner();

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(edtBuildName.getText().toString()
						.trim())) {
					intentAct(edtBuildName.getText().toString().trim());
				} else {
					showToast("请输入楼盘名称");
				}
			}
		});

		// 没有传入类型时不设置下拉框文字
		if (spinnerStyle >= 0) {
			tvDropdown.setText(styles[spinnerStyle]);
		}

		tvDropdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSpinWindow();
			}
		});

		edtBuildName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogCatUtils.i("onTextChanged", edtBuildName.getText()
						.toString());
				// Each edit clears the list and, when the trimmed text is non-empty, puts the
				// typed text back as the first row. Server suggestions are then appended after it,
				// so row 0 always lets the raw input be chosen.
				if (edtBuildName.getText().toString() != null) {
					if (houseList.size() > 0) {
						houseList.clear();
					}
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
					if (edtBuildName.getText().toString().trim() != null
							&& !"".equals(edtBuildName.getText().toString()
									.trim())) {
						houseList.add(map);
					}

					simpleAdapter.notifyDataSetChanged();
					// Requests after startup are sent with "2", so they carry no location point.
					firString = "2";
					httpClientHouseData();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				LogCatUtils.i("afterTextChanged", edtBuildName.getText()
						.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogCatUtils.i("beforeTextChanged", edtBuildName.getText()
						.toString());
			}
		});

		simpleAdapter = new SimpleAdapter(NHouseSelectNewActivity.this,
				houseList, R.layout.activity_b_select_item, new String[] {
						"Name", "Addr", "DistName" }, new int[] {
						R.id.tv_item_txt, R.id.tv_item_addr,
						R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());

		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}

	private void showSpinWindow() {
		LogCatUtils.e("", "showSpinWindow");
		mSpinerPopWindow.setWidth(tvDropdown.getWidth());
		mSpinerPopWindow.showAsDropDown(tvDropdown);
	}

	private void initSpinner() {
		// Appends to mListType without clearing it, so repeated calls would duplicate the entries;
		// initView calls it once.
		for (int i = 0; i < styles.length; i++) {
			mListType.add(styles[i]);
		}
		mAdapter = new SpinerAdapter(NHouseSelectNewActivity.this, mListType);
		mAdapter.refreshData(mListType, 0);

		mSpinerPopWindow = new SpinerPopWindow(NHouseSelectNewActivity.this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow
				.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						// The popup position indexes styles directly, so the adapter list and
						// styles must stay in the same order.
						tvDropdown.setText(styles[pos]);
						spinnerStyle = pos;
					}
				});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	public void httpClientHouseData() {

		// The id is captured here for the response callback to compare against the latest value of
		// houseRequestId.
		final int requestId = ++houseRequestId;
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NHouseSelectNewActivity.this);

		// 将参数按参数名ASCII码从小到大排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// Equivalent to obj1.compareTo(obj2), giving ascending order by character
						// code: for example "apiname" sorts before "app_key" because 'i' (105) is
						// less than 'p' (112).
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", APIHouseNameData);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// Only a logged-in user, meaning one with a non-empty stored uid, adds user fields; ukey
		// and code both take the stored "code" value.
		if (mySharedPreferences.getString("uid", "") != null
				&& !"".equals(mySharedPreferences.getString("uid", ""))) {
			map.put("uid", mySharedPreferences.getString("uid", ""));
			map.put("ukey", mySharedPreferences.getString("code", ""));

			map.put("code", mySharedPreferences.getString("code", ""));

		}

		if (edtBuildName != null
				&& !"".equals(edtBuildName.getText().toString().trim())) {
			map.put("key", edtBuildName.getText().toString().trim());
		} else {
			map.put("key", "");
		}

		map.put("limit", "15");
		if ("1".equals(firString)) {
			
			// A point is sent as "longitude,latitude" only when both values are non-null and
			// neither prints as this literal. Otherwise the key is put with a null value.
			if(ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null &&
					!"4.9E-324".equals(ZFApplication.getInstance().longitude.toString()) && !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())){
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
			}else{
				map.put("point", null);
			}
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, NHouseSelectNewActivity.this);
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// The loading HUD from initData is dismissed on success or failure,
						// whichever reply arrives first.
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
						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items")
												.toString());

								// Empty or stale results are skipped, but the adapter is still
								// notified below so the rows reset by the text watcher are shown.
								if (tempArrayList.size() > 0 && requestId == houseRequestId) {
									for (Map<String, String> map : tempArrayList) {
										houseList.add(map);
									}
								}
								LogCatUtils.i("联箱词汇", String.valueOf(houseList.size()));
								simpleAdapter.notifyDataSetChanged();
							} else {
								// When issucc is false, the server's msg is shown and the list is
								// left as it is.
								showToast(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表第一行是下拉刷新头部
			int positon = position - 1;

			if (positon >= 0) {
				try {

					intentAct(houseList.get(positon).get("Name"));

				} catch (Exception e) {
				}
			}

		}
	}
}
