/*
 * Shows a dimmed popup of property names loaded from the server for the regions passed in, and
 * returns the chosen one to the caller. onCreate reads the title and region extras, binds the
 * views with an adapter over an empty list, then posts one signed request. On success the returned
 * items are appended to that same list and the adapter is refreshed. A tap returns the row with
 * num as the result code and closes the popup.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘选择
 *
 */
public class PopWinBuildListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tvPopwinTitle;
	private ListView lvPopwin;

	private LinkedList<Map<String, String>> mlLinkedList = new LinkedList<Map<String, String>>();

	private CustomAdapter customAdapter;

	private int num;

	private SharedPreferences mSharedPreferences;

	/**
	 * Sent as the "apiname" parameter so the server knows which list to return.
	 */
	private String businessApi = "web.community.list";
	private String area = "";
	private String areaBusiness = "";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_popwin_business);

		initData();

		findViewById();

		initView();

		httpClientBusinessData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

		num = 0;
		if (getIntent() != null) {
			num = getIntent().getIntExtra("num", 0);
		}

		// A null intent throws here and leaves all three fields at "", but getStringExtra can
		// return null for a missing key. In that case "" + area later sends the text "null".
		try {
			title = getIntent().getStringExtra("title");
			area = getIntent().getStringExtra("regionBiger");
			areaBusiness = getIntent().getStringExtra("regionLitter");
		} catch (Exception e) {
			e.printStackTrace();
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	protected void findViewById() {
		tvPopwinTitle = (TextView) findViewById(R.id.tv_popwin_title);
		lvPopwin = (ListView) findViewById(R.id.lv_popwin);
	}

	protected void initView() {
		lvPopwin.setOnItemClickListener(this);
		// Falls back to the fixed heading "选择楼盘" when no title, or an empty one, was passed.
		if (title != null && !"".equals(title)) {
			tvPopwinTitle.setText(title);
		} else {
			tvPopwinTitle.setText("选择楼盘");
		}
		// The adapter wraps the still-empty list. The response handler adds to this same instance,
		// so notifyDataSetChanged is enough to show the results.
		this.customAdapter = new CustomAdapter(this, mlLinkedList, R.layout.activity_app_popwin_item,
				new String[] { "Name" }, new int[] { R.id.tv_item_txt });
		lvPopwin.setAdapter(customAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent it = new Intent();
		// The keys are crossed: "BusinessValue" carries the row's Name and "BusinessName" carries
		// its Value, so callers must read them under these keys.
		it.putExtra("BusinessValue", mlLinkedList.get(position).get("Name"));
		it.putExtra("BusinessName", mlLinkedList.get(position).get("Value"));
		setResult(num, it);

		try {
			onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 楼盘联想 请求数据
	 */
	public void httpClientBusinessData() {

		AsyncHttpClient clicent = new AsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The sign of -obj2.compareTo(obj1) matches obj1.compareTo(obj2), so keys come out in
		// ascending order: apiname, app_key, cityid, code, limit, page, range, region, timestamp,
		// uid, ukey. encryptParames receives them in that order.
		Map<String, String> map = new TreeMap<>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", businessApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// User fields are added only when a non-empty uid is stored; "ukey" and "code" both get
		// the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("range", "" + area);
		map.put("region", "" + areaBusiness);
		// Only the first page of up to 9 results is requested; this activity makes no request for
		// later pages.
		map.put("limit", "9");
		map.put("page", "1");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		LogCatUtils.i("服务器地址：", "" + ConstantsConfig.APP_CITY_API);
		// The cookie store is attached before the post so that cookies kept by
		// PersistentCookieStore go out with the request.
		clicent.setCookieStore(myCookieStore);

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

				LogCatUtils.i("楼盘联想", response.toString());

				try {

					// A false "issucc" shows the server's "msg" and leaves the list as it was.
					if (response.getBoolean("issucc")) {

						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
								.jsonToList(response.getString("items"));

						// Items are appended rather than replacing the list, so rows stay in
						// server order after any already present.
						if (tempArrayList.size() > 0) {
							for (Map<String, String> map : tempArrayList) {
								mlLinkedList.add(map);
							}
						}

						LogCatUtils.i("联箱词汇——>楼盘：", mlLinkedList.size() + "");

						customAdapter.notifyDataSetChanged();
					} else {
						showToast(response.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
