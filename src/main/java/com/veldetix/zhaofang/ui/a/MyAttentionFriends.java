/*
 * Shows a paged list of either the user's followed friends (type "1") or their fans (type "2"),
 * fetched by POSTing to ConstantsConfig.APP_COMMON_API. Every reload path sets page to 1, clears
 * mLinkedList and calls getFriendsList. That method's success callback appends the returned items
 * to mLinkedList, the list MyAttentionFriendsAdapter renders, and pull-up loading increments page
 * and appends further pages. Long-pressing an entry asks to unfollow it, the adapter's item button
 * follows a fan back through doAttention, and tapping an entry opens NYourHonestNewActivity. Both
 * write requests end by reloading page 1.
 */
package com.veldetix.zhaofang.ui.a;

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
import com.veldetix.zhaofang.ui.adapter.MyAttentionFriendsAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.alert.SimpleMenuAlert;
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

@SuppressWarnings("deprecation")
public class MyAttentionFriends extends BaseActivity implements View.OnClickListener,XSListView.IXListViewListener,AdapterView.OnItemLongClickListener,ListItemClickHelp{
	private XSListView xlv_myFriends;
	private TextView tv_myFriends,tv_myFans,tvNodataMsg;
	private LinearLayout ll_addFriends,llNodataShow;
	private Button btn_back,btn_add;
	private MyAttentionFriendsAdapter adapter;//适配器
	/**
	 * Either "refresh" or "load"; it only decides which toast an empty page produces in
	 * getFriendsList.
	 */
	private String getDataType;
	/**
	 * One-based page number sent as "page". It starts at -1, but initData sets it to 1 before the
	 * first request, and a failed request steps it back only when it is above 1.
	 */
	private int page=-1;
	/**
	 * Sent as "limit", the number of entries asked for per page.
	 */
	private int pageSize=9;
	private String apiFriendsList="agent.friend.list",cancelAttentionApi="agent.friend.unfocus";
	/**
	 * Backing list shared with the adapter and changed in place, so changes reach the view after
	 * adapter.notifyDataSetChanged.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private SharedPreferences mSharedPreferences;
	/**
	 * Sent as the request "type" and decides whether handlers read an entry's "Focused" or
	 * "Focuser" id; the tab handlers keep it equal to ZFApplication.friendType.
	 */
	private String type="1"; //好友：1，粉丝：2
	/**
	 * Filled by the adapter callback onClick and read by doAttention, which that callback calls
	 * right after setting it.
	 */
	private String focusedId;
	private String remark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_attention_friends);
		// initData starts the first request before the views are looked up. Its callback uses the
		// list view and adapter, which findViewById and initView assign before onCreate returns.
		initData();
		findViewById();
		initView();
	}
	private void initData(){
		// The "uid" and "code" values stored in this "USER" file are what getFriendsList sends;
		// with no uid stored it sends nothing.
		mSharedPreferences=getSharedPreferences("USER", Context.MODE_PRIVATE);
		ZFApplication.getInstance().friendType="1";//好友：1，粉丝：2
		page=1;
		getDataType="refresh";
		mLinkedList.clear();
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		getFriendsList();
	}
	 @Override
		protected void onRestart() {
			super.onRestart();
			page=1;
			getDataType="refresh";
			mLinkedList.clear();
			// Coming back from another screen, such as AddFriendsActivity opened from here,
			// reloads the list from page 1. adapter was already created in initView during
			// onCreate.
			adapter.notifyDataSetChanged();
			SimpleHUD.showLoadingMessage(this, "请稍后…", true);
			getFriendsList();
		}
	@Override
	protected void findViewById() {
		btn_back=(Button)this.findViewById(R.id.btn_back);
		btn_add=(Button)this.findViewById(R.id.btn_add);
		tv_myFriends=(TextView)this.findViewById(R.id.tv_myFriends);
		tv_myFans=(TextView)this.findViewById(R.id.tv_myFans);
		ll_addFriends=(LinearLayout)this.findViewById(R.id.ll_addFriends);
		xlv_myFriends=(XSListView)this.findViewById(R.id.xlv_myFriends);
		llNodataShow=(LinearLayout)this.findViewById(R.id.ll_nodata_show);
		tvNodataMsg=(TextView)this.findViewById(R.id.tv_nodata_msg);
	}
	private void initNoData(){
		// Any type other than "1" or "2" leaves the message text as it was.
		if("1".equals(type)){
			tvNodataMsg.setText("您没有关注的好友");
		}else if("2".equals(type)){
			tvNodataMsg.setText("您没有粉丝");
		}
	}
	@Override
	protected void initView() {
		initNoData();
		btn_back.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_myFriends.setOnClickListener(this);
		tv_myFans.setOnClickListener(this);
		ll_addFriends.setOnClickListener(this);
		adapter=new MyAttentionFriendsAdapter(this, mLinkedList,this);
		xlv_myFriends.setAdapter(adapter);
		xlv_myFriends.setOnItemLongClickListener(this);
		xlv_myFriends.setOnItemClickListener(new MyOnItemClickListener());
		// The list was just cleared in initData and the first request has not answered yet, so
		// pull-up loading starts disabled until a non-empty page arrives.
		if(mLinkedList.size()>0){
			xlv_myFriends.setPullLoadEnable(true);
		}else{
			xlv_myFriends.setPullLoadEnable(false);
		}
		xlv_myFriends.setXListViewListener(this);
		
	}
	//获取好友列表
	private void getFriendsList() {
		// Requests one page of the list chosen by type, using page and pageSize. When no uid is
		// stored, nothing is sent and only the loading HUD is dismissed.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator returns the same sign as obj1.compareTo(obj2), so keys stay in ascending
		// order, e.g. "apiname", "app_key", "cityid", "code", before the map goes to
		// HttpParamesEncrypt.encryptParames.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 升序
					}
				});
		map.put("apiname", apiFriendsList);
		map.put("timestamp", System.currentTimeMillis()+ "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if(mSharedPreferences.getString("uid","")!=null&&!"".equals(mSharedPreferences.getString("uid",""))){
			map.put("uid", mSharedPreferences.getString("uid",""));
			// Both "ukey" and "code" carry the stored "code" preference.
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
			map.put("page",page+"");
			map.put("limit",pageSize +"");
			map.put("type", type);
			map.put("tag","");
			RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							SimpleHUD.dismiss();
							// Undoes the page++ of onLoadMore: if loading page 3 fails, page
							// returns to 2, so the next pull-up asks for page 3 again. Page 1 is
							// left as is.
							if(page>1){
								page--;
							}
							showToast(ConstantsTextConfig.NETWORK_STATE);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("好友列表<agent.friend.list>", response + "");
							try {
								if (response.getBoolean("issucc")) {
									ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
									// A non-empty page is appended after the entries already
									// loaded and turns pull-up loading back on.
									if (tempArrayList.size() > 0) {
										arrayListTolinkedList(tempArrayList);
										xlv_myFriends.setPullLoadEnable(true);
										llNodataShow.setVisibility(View.GONE);
									}else{
										// An empty page turns off further loading. The empty-state
										// view appears only when nothing is loaded at all, so an
										// empty page 4 after three full pages keeps the list
										// showing.
										if("load".equals(getDataType)){
											showToast("没有更多的数据");
											xlv_myFriends.setPullLoadEnable(false);
										}else{
											showToast("暂无数据");
											xlv_myFriends.setPullLoadEnable(false);
										}
										if(mLinkedList.size()>0){
											llNodataShow.setVisibility(View.GONE);
										}else{
											llNodataShow.setVisibility(View.VISIBLE);
										}
									}
									adapter.notifyDataSetChanged();
								} else {
									// A reply with issucc false also rolls page back and shows the
									// server's "msg".
									if(page>1){
										page--;
									}
									showToast(response.get("msg").toString());
								}
							} catch (JSONException e) {
								// On a parse error the HUD is already dismissed and the list stays
								// as it was.
								e.printStackTrace();
							}
						}
					});
		}else{
			SimpleHUD.dismiss();
		}
	}
	/**
	 * 将arrayList中的数据转移到LinkedList
	 */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		// Every mode appends in server order, so a page [A, B, C] stays as [A, B, C].
		mLinkedList.addAll(arrayList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:  //返回
			finish();
			break;
		case R.id.btn_add:   //添加好友
			openActivity(AddFriendsActivity.class);
			break;
		case R.id.tv_myFriends://我的好友
			tv_myFriends.setTextColor(getResources().getColor(R.color.theme_color));
			tv_myFriends.setBackgroundResource(R.drawable.select_white);
			tv_myFans.setTextColor(getResources().getColor(R.color.white));
			tv_myFans.setBackgroundResource(R.drawable.select_blue);
			// Switching to friends resets paging and clears the entries before fetching. The empty
			// list is pushed to the adapter first, so fans are not shown while the request runs.
			ZFApplication.getInstance().friendType="1";
			page=1;
			type="1";
			initNoData();
			getDataType="refresh";
			mLinkedList.clear();
			adapter.notifyDataSetChanged();
			SimpleHUD.showLoadingMessage(this, "请稍后…", true);
			getFriendsList();
			break;
		case R.id.tv_myFans: //我的粉丝
			tv_myFriends.setTextColor(getResources().getColor(R.color.white));
			tv_myFriends.setBackgroundResource(R.drawable.selects_blue);
			tv_myFans.setTextColor(getResources().getColor(R.color.theme_color));
			tv_myFans.setBackgroundResource(R.drawable.selects_white);
			// Same steps for fans; type "2" makes the request ask for fans and makes the handlers
			// read "Focuser" ids.
			ZFApplication.getInstance().friendType="2";
			page=1;
			type="2";
			initNoData();
			getDataType="refresh";
			mLinkedList.clear();
			adapter.notifyDataSetChanged();
			SimpleHUD.showLoadingMessage(this, "请稍后…", true);
			getFriendsList();
			break;
		case R.id.ll_addFriends: //添加好友
			openActivity(AddFriendsActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh restarts from page 1.
		page=1;
		if(mLinkedList.size()>0){
			mLinkedList.clear();
			adapter.notifyDataSetChanged();
		}
		getDataType="refresh";
		getFriendsList();
		// The refresh indicator is stopped after a fixed 1000 ms, whether or not the reply has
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
		// Moves to the next page before requesting it; getFriendsList moves it back if the request
		// fails.
		page++;
		getDataType="load";
		getFriendsList();
		// The load-more indicator is stopped after a fixed 3000 ms, whatever the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
		
	}
	private void onLoad() {
		// Stops both the pull-down and the pull-up indicator, whichever one is running.
		xlv_myFriends.stopRefresh();
		xlv_myFriends.stopLoadMore();
		xlv_myFriends.setRefreshTime("刚刚");
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		//如果fans互粉为false，且为粉丝列表，则不能取消关注
		if("false".equals(mLinkedList.get(position-1).get("IsMutual")) && "2".equals(ZFApplication.getInstance().friendType)){
			showToast("您尚未关注此好友！");
		}else{
			cancelAttentionMethod(position);
		}
		// Returning true consumes the long press, so MyOnItemClickListener does not also fire.
		return true;
	}
	public void cancelAttentionMethod(final int position) {
		// Only the positive button sends an unfollow request; the negative one just closes the
		// dialog.
		SimpleMenuAlert.Builder builder = new SimpleMenuAlert.Builder(this);
		// 设置一个PositiveButton
		builder.setPositiveButton("取消关注",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						String friendId="";
						// Friends entries name the followed user under "Focused", fans entries
						// under "Focuser". A missing or empty "Focused" is sent as an empty id.
						if("1".equals(type)){//1=好友列表，2=粉丝列表
							try {
								if (mLinkedList.get(position-1).get("Focused") != null&& !"".equals(mLinkedList.get(position-1).get("Focused"))) {
									friendId = mLinkedList.get(position-1).get("Focused");
								} else {
									friendId ="";
								}
								cancelAttention(friendId,position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							try {
								friendId = mLinkedList.get(position-1).get("Focuser");
								cancelAttention(friendId,position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						LogCatUtils.i("取消关注好友：：：", "好友1 or 粉丝2：："+type+"\n好友id"+friendId);
						dialog.dismiss();
					}
				});
		// 设置一个NegativeButton
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 显示出该对话框
		builder.create().show();
	}
	//取消关注好友
	private void cancelAttention(String friendId,final int removeIndex) {
		// Sends an unfollow for friendId. Unlike getFriendsList, it takes credentials from
		// ZFApplication's myUid and userCode, and when myUid is empty the request goes out without
		// them.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 升序
					}
				});
		map.put("apiname", cancelAttentionApi);
		map.put("timestamp", System.currentTimeMillis()+ "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (ZFApplication.getInstance().myUid != null && !"".equals(ZFApplication.getInstance().myUid)) {
			map.put("uid", ZFApplication.getInstance().myUid);
			map.put("ukey", ZFApplication.getInstance().userCode);
			map.put("code", ZFApplication.getInstance().userCode);
		}
		map.put("focused",friendId);// 被关注者用户id
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// A failed request only dismisses the HUD and leaves the list
							// unchanged.
							SimpleHUD.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("取消关注<agent.friend.unfocus>",response + "");
							try {
								if (response.getBoolean("issucc")) {
									// In the friends list the entry is first removed locally. The
									// list is then cleared and page 1 refetched either way, so the
									// server's reply decides what is shown.
									if("1".equals(type)){
										try {
											mLinkedList.remove(removeIndex-1);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
									showToast("取消关注成功");
									page=1;
									if(mLinkedList.size()>0){
										mLinkedList.clear();
										adapter.notifyDataSetChanged();
									}
									getDataType="refresh";
									getFriendsList();
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	}
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// The adapter passes the list index itself, without the one-position offset used by the
		// list view listeners. The entry's "Focuser" and "Remark" are stored in focusedId and
		// remark, as empty strings when missing, for doAttention to send.
		try {
			if (mLinkedList.get(position).get("Focuser") != null&& !"".equals(mLinkedList.get(position).get("Focuser"))) {
				focusedId = mLinkedList.get(position).get("Focuser");
			} else {
				focusedId ="";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mLinkedList.get(position).get("Remark") != null&& !"".equals(mLinkedList.get(position).get("Remark"))) {
				remark = mLinkedList.get(position).get("Remark");
			} else {
				remark ="";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the follow button sends a request; any other widget just updates the two fields.
		switch (which) {
		case R.id.ll_atten_friend:  //关注
			doAttention();
			break;
		default:
			break;
		}
	}
	protected void doAttention() {
		// Follows the user in focusedId with the stored remark, using the same credential rules as
		// cancelAttention.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 升序
					}
				});
		map.put("apiname", "agent.friend.focus");
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (ZFApplication.getInstance().myUid != null&& !"".equals(ZFApplication.getInstance().myUid)) {
			map.put("uid", ZFApplication.getInstance().myUid);
			map.put("ukey", ZFApplication.getInstance().userCode);
			map.put("code", ZFApplication.getInstance().userCode);
		}
		map.put("focused",focusedId);// 被关注者用户id
		map.put("remark",remark);// 备注
		map.put("tage","");
		RequestParams params = HttpParamesEncrypt.encryptParames(map,this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							// A failed follow only dismisses the HUD; nothing is retried.
							SimpleHUD.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							SimpleHUD.dismiss();
							LogCatUtils.i("关注粉丝返回数据:", response + "");
							try {
								if (response.getBoolean("issucc")) {
									// After a successful follow, type becomes "2" and page 1 of
									// the fans list is refetched. Only type, page, getDataType and
									// the list are changed here, not the tab colors or
									// ZFApplication.friendType.
									page=1;
									type="2";
									getDataType="refresh";
									mLinkedList.clear();
									getFriendsList();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	}
	public class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Bundle bundle=new Bundle();
			// The profile screen gets the other user's id under "yourID": "Focused" for friends
			// and "Focuser" for fans, with the same one-position offset as the long-press
			// listener. Any other type opens it with an empty bundle.
			if("1".equals(type)){ //好友
				bundle.putString("yourID", mLinkedList.get(position-1).get("Focused"));
			}else if("2".equals(type)){ //粉丝
				bundle.putString("yourID", mLinkedList.get(position-1).get("Focuser"));
			}
			openActivity(NYourHonestNewActivity.class,bundle);
		}
	}

}
