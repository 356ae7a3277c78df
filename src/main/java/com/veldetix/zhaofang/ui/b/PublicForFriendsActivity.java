/*
 * Shows the signed-in agent's friends as a paged, checkable list and hands the checked ones back
 * to the calling screen. getFriendsList posts the page number and page size to the common API, and
 * its handler fills mLinkedList, which CheckFriendsAdapter renders. Pull-to-refresh resets page to
 * 1 and pull-to-load increments it, and both then call that same method. Row taps toggle a check
 * and keep strID, a comma-prefixed id string such as ",5,8", in step with the checks. Each of the
 * three exits sets result code 202 with strID and a friendsLength extra, and only the add-friends
 * row reports the real count.
 */
package com.veldetix.zhaofang.ui.b;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.veldetix.zhaofang.ui.adapter.CheckFriendsAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicForFriendsActivity extends BaseActivity implements View.OnClickListener,XSListView.IXListViewListener{

	private TextView 						txt_mytitle,btn_finish;	
	private Button 							btn_back;
	//初始化XSlistView下拉刷新控件
	private XSListView 						xlv_publicForFriends;
	//声明SharedPreferences
	private SharedPreferences 				mSharedPreferences;
	/**
	 * One map per friend row; a row's "Focused" value is the id that goes into strID. The adapter
	 * holds this same list, so it is cleared and refilled in place rather than replaced.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	// API路径名称 
	private String 							apiFriendsList = "agent.friend.list";
	// 声明传递的参数值
	private int 							page = 0; 
        	
	/**
	 * Sent as limit; page is 1-based and is set back to 1 before every refresh.
	 */
	private int 							pageSize = 13;
	/**
	 * Either "refresh" or "load"; only "load" lets an empty page switch pull-to-load off.
	 */
	private String 							getDataType;
	private int 							count = 0;
	//定义一个CheckFriendsAdapter适配器
	private CheckFriendsAdapter 			adapterCheckFriend;
	//定义好友列表的所有选中好友的ID值得字符串,初始设置为空
	private String 							strID = "";
	private LinearLayout 					ll_addFriends;
	private String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_public_for_friends);
		initData();
		findViewById();
		initView();
	}
	
	
	/**
	 * This runs before findViewById, which works because the request is asynchronous and its
	 * handler runs on the main thread after onCreate has bound the views.
	 */
	private void initData() {
		// 初始化linkedlist
		mLinkedList = new LinkedList<Map<String,String>>();
		// 加载数据
		getDataType = "refresh";
		// 初始化SharedPreferences
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// 调用loadingView
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		page = 1;
		getDataType = "refresh";
		count = 1;
		getFriendsList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		// Coming back to this screen reloads from page 1 behind the loading HUD. The adapter is
		// kept, so the checks made so far stay on their rows, as strID keeps their ids.
		page = 1;
		getDataType = "refresh";
		getFriendsList();
	}
	
		@Override
	protected void findViewById() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_mytitle = (TextView) findViewById(R.id.txt_mytitle);
		btn_finish = (TextView) findViewById(R.id.btn_finish);
		ll_addFriends = (LinearLayout) findViewById(R.id.ll_addFriends);
		
		//初始化XSlistView下拉刷新控件
		xlv_publicForFriends = (XSListView) findViewById(R.id.xlv_publicForFriends);
	}

	@Override
	protected void initView() {
		ll_addFriends.setOnClickListener(this);
		txt_mytitle.setText("可公开的好友");
		btn_back.setOnClickListener(this);
		adapterCheckFriend = new CheckFriendsAdapter(this, mLinkedList);
		xlv_publicForFriends.setAdapter(adapterCheckFriend);
		//初始化XSlistView下拉刷新控件
		xlv_publicForFriends.setPullLoadEnable(true);
		xlv_publicForFriends.setXListViewListener(this);
	
		xlv_publicForFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//定义一个被选中的CheckBox数目的变量
			private int checkNum = 0;
			// Positions include the pull-to-refresh header, so position-1 indexes both mLinkedList
			// and the adapter's selection map.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//根据position获得对应点击的子View，获取其中ViewHolder的成员对象，达到改变其中文本信息的目的
				CheckFriendsAdapter.ViewHolder holder = (CheckFriendsAdapter.ViewHolder) view.getTag();
				//改变holder中cb_isCheck的选中状态
				holder.cb_isCheck.toggle();
				//给adapter布局中单个多选框的状态进行设定
				CheckFriendsAdapter.getIsSelected().put(position-1, holder.cb_isCheck.isChecked());
				/**
				 * 传递给CheckFriendsAdapter的getIsSelected()方法，得到一个列表信息，然后取其中的id值和checkBox的状态，
				 * 然后将一些列选中的好友信息的id值添加到自定义字符串strID中：
				 */
				LogCatUtils.i("listview::item::",">"+(position-1)+"<");
				// Checking a row appends "," plus its Focused id, so a non-empty strID begins with
				// a comma.
				if (holder.cb_isCheck.isChecked()) {
					checkNum++;//设置被选中的checkbox的多选列表的对象的个数进行加一
					String focusedID = "";
					try {
						focusedID = mLinkedList.get(position-1).get("Focused");
					} catch (Exception e) {
						e.printStackTrace();
					}
					strID += ","+focusedID;
				}else {
					checkNum--;//设置被选中的checkbox的多选列表的对象的个数进行减一
					//给字符串strID赋值为去掉该列表项后关联的好友的ID值
					strID = (strID + ",").replace(","+mLinkedList.get(position-1).get("Focused")+",", ",");
					strID = strID.substring(0, strID.length()-1);
				}
				//测试次数的结果
				LogCatUtils.i("选中的checkbox的个数: ", "已选中"+checkNum+"项");
				LogCatUtils.i("选中的strID的个数: ", "已选中"+strID+"项");
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_addFriends:
			ZFApplication.getInstance().someFriendIDs = "-1";
			// ",5,8" splits into an empty first element plus the ids, so length 3 minus 1 reports
			// 2 friends; an empty strID takes the else branch and reports "0".
			String[] arrStr = strID.split(",");

			Intent it = new Intent();
			if (!"".equals(strID) && strID != null) {
				it.putExtra("friendsLength",""+(arrStr.length-1));
				it.putExtra("strID", strID);
			}else {
				it.putExtra("friendsLength","0");
				it.putExtra("strID", strID);
			}
			setResult(202, it);
			finish();
			break;
        case R.id.btn_back:
        	// The back button always reports friendsLength "0", even when friends are checked,
        	// while still passing the current strID.
        	Intent i = new Intent();
			i.putExtra("friendsLength","0");
			i.putExtra("strID", strID);
			setResult(202, i);
			finish();
            break;
        default:
            break;
		}
	}
	
	/**
	 * 访问网络获取好友列表的数据
	 */
	private void getFriendsList() {
		//新建访问的接口对象
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		//定义访问接口的入参数
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>(){
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiFriendsList);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		// Without a stored uid no request is sent: the HUD is dismissed, the list stays as it was,
		// and neither handler runs.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// ukey and code both carry the stored "code" value.
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}else {
			SimpleHUD.dismiss();
			return;
		}
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		map.put("type", "1");
		map.put("tag", "");
		//开始访问网络
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Stepping page back after a failed load-more makes the next pull ask for the same
				// page again; page 1 is never decremented.
				if (page > 1) {
					page--;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("好友列表<"+apiFriendsList+">",""+response);
				try {
					if (response.getBoolean("issucc")) {
						// 接口访问成功之后将请求来的数据传递进来
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// An empty page leaves the list untouched. On a load it also turns
						// pull-to-load off, and a later non-empty response turns it back on.
						if (tempArrayList.size() > 0) {
							
							arrayListTolinkedList(tempArrayList);
							
							// 设置allowLoadMore为true
							xlv_publicForFriends.setPullLoadEnable(true);
						}else {
							if ("load".equals(getDataType)) {//加载数据可以用
								showToast("没有更多的数据");
								// 如果下拉加载到最后一页时，设置allowLoadMore为false，不可以继续加载
								xlv_publicForFriends.setPullLoadEnable(false);
							}
						}
						// count is 1 only for the first request from initData. Its response
						// rebuilds the adapter, and later ones only notify it.
						if (count == 1) {
							// The new adapter wraps the same mLinkedList, so the rows already
							// added by arrayListTolinkedList show either way.
							adapterCheckFriend = new CheckFriendsAdapter(PublicForFriendsActivity.this, mLinkedList);
							xlv_publicForFriends.setAdapter(adapterCheckFriend);
						}else {
							adapterCheckFriend.notifyDataSetChanged();
						}
						count ++;
					}else {
						// A reply with issucc false is handled like a failure: page steps back and
						// the server's msg is shown.
						if (page > 1) {
							page--;
						}
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}});
	}
	
	/**
	 * Clears only when page is 1, so a refresh replaces the rows while a load appends to them.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// 编译数组赋值给LinkedList
		if (page==1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		// Refresh (page 1, list cleared above) and load both add in server order, so a friend
		// keeps its row and its check.
		mLinkedList.addAll(arrayList);
	}

	
	/**
	 * 实现接口中的onRefresh方法-加载最新数据（网络）
	 */
	@Override
	public void onRefresh() {
		// onLoad runs on a fixed delay, 1 s here and 3 s for load-more. The header and footer
		// therefore stop spinning after that time whether or not the response has arrived.
		page=1;
        getDataType = "refresh";
        getFriendsList();
		//异步处理
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 实现接口中的onLoadMore方法-加载历史数据（网络）
	 */
	@Override
	public void onLoadMore() {
		page++;
        getDataType = "load";
        getFriendsList();
		//异步处理
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	//添加的一个把数据加载完显示完成与时间刷新的方法
	private void onLoad() {
		xlv_publicForFriends.stopRefresh();
		xlv_publicForFriends.stopLoadMore();
		xlv_publicForFriends.setRefreshTime("刚刚");
	}

	/**
	 * Activity跳转回值
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) { 
		// Back sends friendsLength "0" with the current strID and finishes, and the key event is
		// still passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			Intent it = new Intent();
			it.putExtra("friendsLength","0");
			it.putExtra("strID", strID);
			setResult(202, it);
			finish();
		}
		return super.onKeyDown(keyCode, event); 
	}
		
}
