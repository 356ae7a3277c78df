/*
 * Shows the signed-in agent's inbox as a paged, pull-to-refresh list. The user can switch between
 * unread and read messages, open a message, or delete one. Every load goes through
 * httpMsgInBoxList, which posts a key-sorted, encrypted parameter map and appends the returned
 * items to the static mLinkedList. The adapter is built once over that same list, so the screen
 * updates by clearing or appending and then calling notifyDataSetChanged. Each request reads the
 * shared fields page and Isread, so callers set them, and clear the list when needed, before
 * calling it; deletion also needs strId set first.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.PostMsgAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/******
 * @uses 消息主界面
 ******/
public class MessageAndComplaintActivity extends BaseActivity implements XListView.IXListViewListener {

	private Button btnBack;
	private XListView xListView;
	private PostMsgAdapter postMsgAdapter;
	private SharedPreferences mSharedPreferences;
	private LinearLayout btnReceived;
	private LinearLayout btnIssued;
	private TextView tvReceived;
	private TextView tvIssued;
	/**
	 * Page number sent to the server, starting at 1; onLoadMore raises it before the request, and
	 * failed requests lower it again so the next attempt asks for the same page.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request, sent as limit.
	 */
	private int pageSize = 9;
	private LinearLayout llNodataShow;
	private TextView tvNodataMsg;
	public static int screen_w = 0;
	public static int screen_h = 0;
	private String apiInBox = "agent.msg.inbox.list"; // 收信列表
	private String apiDeleteBox = "agent.msg.inbox.delete"; // 删除收件
	private String strId;
	/**
	 * Static, so it is shared by every instance of this screen; the adapter reads this same list
	 * object, and opening a message copies one of its maps into ZFApplication.tempMap.
	 */
	public static LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>(); // 消息封装list
	/**
	 * Read filter sent as isread: 2 for unread and 1 for read, per the request comments;
	 * initNoData also uses it to pick the empty-list text.
	 */
	private String Isread = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_message_and_complaint);
		// initData reads preferences and starts the first request before the views are looked up;
		// the response handler runs later, after findViewById and initView have set up the list
		// and adapter.
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	protected void onRestart() {
		super.onRestart();

		// 初始化nodata提示
		initNoData();

		// Coming back to this screen reloads from page 1 with the current Isread filter instead of
		// keeping the old rows.
		page = 1;

		// 初始化联表
		if (mLinkedList.size() > 0)
			mLinkedList.clear();

		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpMsgInBoxList();
	}

	protected void findViewById() {
		xListView = (XListView) findViewById(R.id.lv_message);
		btnReceived = (LinearLayout) findViewById(R.id.btn_received);
		btnIssued = (LinearLayout) findViewById(R.id.btn_issued);
		tvReceived = (TextView) findViewById(R.id.tv_received);
		tvIssued = (TextView) findViewById(R.id.tv_issued);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	/**
	 * 初始化nodata提示框
	 */
	private void initNoData() {

		// Any value other than 1 or 2 leaves the text as it was.
		if ("2".equals(Isread))
			this.tvNodataMsg.setText("没有新的未读消息");
		else if ("1".equals(Isread))
			this.tvNodataMsg.setText("没有已读消息");
	}

	protected void initView() {
		// 初始化nodata提示
		initNoData();
		// 绑定listview
		bindListView();
		// Unread tab: restyles both tabs, then reloads with Isread 2; page is reset to 1 only when
		// the list held rows.
		btnReceived.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// layout背景色
				btnReceived.setBackgroundResource(R.drawable.select_white);
				btnIssued.setBackgroundResource(R.drawable.select_blue);
				// 字体颜色
				tvReceived.setTextColor(getResources().getColor(R.color.theme_color));
				tvIssued.setTextColor(getResources().getColor(R.color.white));

				SimpleHUD.showLoadingMessage(MessageAndComplaintActivity.this, "请稍后...", true);

				// 初始化联表
				if (mLinkedList.size() > 0) {
					page = 1;
					mLinkedList.clear();
				}
				Isread = "2";
				// 初始化nodata提示
				initNoData();
				// 数据已读未读
				httpMsgInBoxList();

			}
		});

		// Read tab: the same steps as the unread tab, but with the selects_* backgrounds and
		// Isread 1.
		btnIssued.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// layout背景色
				btnReceived.setBackgroundResource(R.drawable.selects_blue);
				btnIssued.setBackgroundResource(R.drawable.selects_white);
				// 字体颜色
				tvReceived.setTextColor(getResources().getColor(R.color.white));
				tvIssued.setTextColor(getResources().getColor(R.color.theme_color));

				SimpleHUD.showLoadingMessage(MessageAndComplaintActivity.this, "请稍后...", true);

				// 初始化联表
				if (mLinkedList.size() > 0) {
					page = 1;
					mLinkedList.clear();
				}
				Isread = "1";
				// 初始化nodata提示
				initNoData();
				// 数据已读未读
				httpMsgInBoxList();
			}
		});
	}

	/**
	 * 绑定listview
	 */
	private void bindListView() {
		// The adapter wraps mLinkedList itself, so later changes to the list only need
		// notifyDataSetChanged, not a new adapter.
		postMsgAdapter = new PostMsgAdapter(MessageAndComplaintActivity.this, mLinkedList, false);
		LogCatUtils.i("消息列表：：", ">>" + mLinkedList + "<<");
		xListView.setAdapter(postMsgAdapter);
		// 添加删除信息监听
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				btnDelMsgSetOnClick(position);
				// Returning true marks the long press as handled, so the plain item click does not
				// fire as well.
				return true;
			}
		});
		// 设置点击监听
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Each inbox response turns paging back on or off, depending on whether it returned items.
		xListView.setPullLoadEnable(true);// 允许加载更多
		xListView.setXListViewListener(this);
	}

	/**
	 * @方法功能 弹出删除消息选项
	 */
	public void btnDelMsgSetOnClick(final int position) {
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(MessageAndComplaintActivity.this);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// List positions run one ahead of mLinkedList indexes, so position 3 reads index
				// 2; strId must be set here before the delete request, which sends it as id.
				strId = mLinkedList.get(position - 1).get("Yj_Collect_MsgboxID");
				httpMsgDeleteBoxList(position);
				dialog.dismiss(); // 确定
			}
		});
		builder.setNeutralButton("查看", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The details screen receives the chosen message through the application-wide
				// tempMap, not through an intent extra.
				ZFApplication.getInstance().tempMap = mLinkedList.get(position - 1);
				openActivity(MessageDetailsActivity.class);
				postMsgAdapter.notifyDataSetChanged();
				dialog.dismiss();// 进入消息详情界面
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); // 取消
			}
		});
		builder.create().show();
	}

	/**
	 * Loads the USER preferences before the first request, because httpMsgInBoxList reads uid and
	 * code from them, then starts with the unread filter.
	 */
	private void initData() {
		// 用户信息缓存
		mSharedPreferences = MessageAndComplaintActivity.this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 请求数据
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		// 初始化联表
		if (mLinkedList.size() > 0)
			mLinkedList.clear();
		Isread = "2";
		httpMsgInBoxList();
	}

	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and empties the list right away; the rows come back
		// when the request completes.
		page = 1;
		if (mLinkedList.size() > 0)
			mLinkedList.clear();
		postMsgAdapter.notifyDataSetChanged();
		httpMsgInBoxList();
		// Stops the header with no delay, so it closes before the response arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 0);
	}

	public void onLoadMore() {
		// page is raised before the request; the failure and issucc-false paths lower it again, so
		// a failed page 3 falls back to 2.
		page++;
		httpMsgInBoxList();
		// Stops the footer after a fixed 3 seconds, whenever the response actually arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	protected void initBtnBack(Activity mActivity) {
		btnBack = (Button) mActivity.findViewById(R.id.btn_msg_backs);
		// Any exception thrown while wiring the back button is printed and not rethrown.
		try {
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MessageAndComplaintActivity.this.finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogCatUtils.i("<---ListClick--->", position + "");

			if (mLinkedList != null) {
				// position - 1 picks the clicked map, and itemCount passes that same index to the
				// details screen as a string, so position 1 sends "0".
				ZFApplication.getInstance().tempMap = mLinkedList.get(position - 1);
				ZFApplication.getInstance().tempMap.get("Is_Read");
				LogCatUtils.i("是否读", mLinkedList.get(position - 1).get("Is_Read"));
				Bundle bundle = new Bundle();
				bundle.putString("itemCount", (position - 1) + "");
				openActivity(MessageDetailsActivity.class, bundle);
			}

		}

	}

	// 消息列表
	public void httpMsgInBoxList() {

		// 请求参数
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in
		// ascending order and the encrypted parameters are built from a key-sorted map.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiInBox);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// 判断此时是否已登录
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
			SimpleHUD.dismiss();
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("type", "0"); // 0：收件箱
			map.put("isread", Isread); // 2:收件箱未读 1：已读
			map.put("page", page + "");
			map.put("limit", pageSize + "");

			RequestParams params = HttpParamesEncrypt.encryptParames(map,MessageAndComplaintActivity.this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					// Undoes the step onLoadMore took, so the next load-more asks for the same
					// page; page 1 is never lowered.
					if (page > 1) {
						page--;
					}
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					LogCatUtils.i("收件箱<" + apiInBox + ">", response + "");
					SimpleHUD.dismiss();
					try {
						// 解析json
						if (response.getBoolean("issucc")) {
							ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response
									.getString("items"));
							// A non-empty page is appended and keeps paging on. An empty page
							// shows a toast when earlier rows exist, or the no-data panel when
							// none do. In both empty cases paging is turned off.
							if (tempArrayList.size() > 0) {
								arrayListTolinkedList(tempArrayList);
								xListView.setPullLoadEnable(true);// 允许加载更多
								llNodataShow.setVisibility(View.GONE);
							} else {
								if (mLinkedList.size() > 0) {
									showToast("没有更多的数据");
									llNodataShow.setVisibility(View.GONE);
								} else {
									llNodataShow.setVisibility(View.VISIBLE);
								}
								xListView.setPullLoadEnable(false);// 不允许加载更多
							}
							// When issucc is false the list keeps whatever it held before.
							postMsgAdapter.notifyDataSetChanged();
						} else if (page > 1) {
							page--;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 
	 * @方法功能 把json解析的arraylist添加到linkedList
	 * @返回类型 void
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Items are appended in server order after the existing rows, so page 2 follows page 1.
		LogCatUtils.i("<---ListSize--->", arrayList.size() + "");
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	// 删除收信列表中信息
	public void httpMsgDeleteBoxList(final int position) {

		// 请求参数
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiDeleteBox);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// 已登录时带上用户信息
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// 删除收件箱的消息
		map.put("id", strId);

		RequestParams params = HttpParamesEncrypt.encryptParames(map,MessageAndComplaintActivity.this);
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
				LogCatUtils.i("删除消息<" + apiDeleteBox + ">", response + "");
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						// Removes the row that was long-pressed, using the position captured when
						// the dialog opened, so position 2 removes index 1.
						mLinkedList.remove(position - 1);
						// 更新adapter
						postMsgAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
