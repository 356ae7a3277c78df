/*
 * Shows a paged list of the client bids the user submitted, fetched from the city API with the
 * "agent.join.list" call. onCreate reads the showType extra, sends the first request, then binds
 * the views and an adapter backed by mLinkedList. Each response appends to that list or replaces
 * it, and the adapter is told to redraw. Pull-to-refresh resets page to 1 and load-more raises it;
 * a failed or rejected request rolls page back. A status picker sets strSta and reloads the list,
 * and row taps and row buttons open the detail, log, evaluation and complaint screens.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.ui.adapter.ClientYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**我提交的客源应标*/
public class ApplyClientYBActivity extends BaseActivity implements
		ListItemClickHelp,XListView.IXListViewListener{
	
	private String showType="";
	private TextView tvTitle;
	private XListView xListView;
	private TextView tvClientCount,tvSta2;
	private ClientYBAdapter clientYBAdapter;
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Used both as the request code and as the "btnID" extra: 0 for the status picker, 10 for the
	 * complaint menu.
	 */
	private int PW_NUM=-1;//判断回传数值
	private int page = 1;
	/**
	 * Sent as "limit", so each page asks for at most 9 entries.
	 */
	private int pageSize = 9;
	/**
	 * An empty value means no "status" parameter is sent, so the list is unfiltered.
	 */
	private String strSta="";//状态
	/**
	 * Holds the displayed entry count; it is also passed to the status picker.
	 */
	private String strTakeinCount="";//列表数量
	private String strClientApi = "agent.join.list";
	
	/**
	 * The adapter receives this same list, so changes here show only after notifyDataSetChanged.
	 */
	private LinkedList<Map<String,String>> mLinkedList= new LinkedList<Map<String,String>>();
	
	private Map<String,String> mapDetail= new HashMap<String,String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_apply);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		page = 1;
		if(getIntent()!=null 
				&& getIntent().getExtras()!=null 
				&& getIntent().getExtras().get("showType")!=null){
			// showType picks the title in initView and is sent as "show" in every request.
			showType=(String)getIntent().getExtras().get("showType");
		}
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE); 
		SimpleHUD.showLoadingMessage(ApplyClientYBActivity.this,
				"请稍后...", true);
		// The request starts before the views are bound; its callbacks arrive later through the
		// HTTP library, after onCreate has finished binding the views they use.
		httpClientCoopJoinsList(strSta);
		
	}
	
	/**
	 * 初始化UI控件
	 */
	@Override
	protected void findViewById() {
		tvTitle=(TextView)findViewById(R.id.tv_title);
		xListView=(XListView)findViewById(R.id.list_client);
		tvClientCount=(TextView)findViewById(R.id.tv_client_count);
		tvSta2=(TextView)findViewById(R.id.tv_sta);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		// Any other showType keeps the title from the layout.
		if("4".equals(showType)){
			tvTitle.setText("客源应标待看确认");
		}else if("5".equals(showType)){
			tvTitle.setText("客源应标成交确认");
		}else if("2".equals(showType)){
			tvTitle.setText("客源应标待评价");
		}
		clientYBAdapter = new ClientYBAdapter(this,mLinkedList);
		// The list is still empty here, so the count reads "0" until the first response fills it.
		strTakeinCount = String.valueOf(mLinkedList.size());
		tvClientCount.setText(strTakeinCount);
		xListView.setAdapter(clientYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);//是否允许加载更多
		xListView.setXListViewListener(this);//滑动更新监听
	}
	
	/**刷新视图*/
	private void refreshData(){
		page = 1;//还原刷新页数
		httpClientCoopJoinsList(strSta);
	}
	
	
	//状态选择
	public void tvStateClientOnClick(View v){
		PW_NUM=0;
		Intent intent=new Intent(ApplyClientYBActivity.this, PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode: 0 carries the picked status Value and
		// Name, and 10 only scrolls to the top.
		switch(resultCode){
		case 0:
			if(data!=null){
				strSta=data.getExtras().getString("Value");
				String str=data.getExtras().getString("Name");
				// The "不限" (no limit) choice restores the "状态" placeholder label, while strSta
				// still takes the returned Value.
				if("不限".equals(str)){
					str="状态";
					tvSta2.setText(str);
				}else{
					tvSta2.setText(str);
				}
				// refreshData resets page to 1, so the new filter replaces the list instead of
				// adding to it.
				clientYBAdapter.notifyDataSetChanged();
				refreshData();
			}
			
			break;
		case 10:
			if(data!= null){
				xListView.setSelection(0);
			}
			break;
		}
	}
	
	
	/**
	 * 
	 *客源应聘记录
	 */
	public void httpClientCoopJoinsList(String strSta) {
		
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator orders like natural String order, so keys reach HttpParamesEncrypt
		// ascending, e.g. "apiname" before "app_key" before "cityid".
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", strClientApi);
		map.put("timestamp", "" + System.currentTimeMillis());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey are sent only when a non-empty uid is stored.
		if (mSharedPreferences.getString("uid", "") != null && 
				!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		if(strSta!=null && !"".equals(strSta)){
			map.put("status", strSta);
		}
		// type is fixed at "2" for this list.
		map.put("type", "2");
		map.put("page", ""+page);
		map.put("limit", ""+pageSize);
		map.put("show", showType);
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map,ApplyClientYBActivity.this);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, 
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						// Undoes the increment from onLoadMore, e.g. a failed page 3 leaves page
						// at 2, so the next load-more asks for page 3 again.
						if (page > 1) {
							page -= 1;
						}
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}
					
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("参与应标<agent.join.list>","" + response);
						SimpleHUD.dismiss();

						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								// A non-empty page is added to the list; on page 1,
								// arrayListTolinkedList clears the list first.
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表",""+tempArrayList.size());
								}else{
									 // An empty page shows the toast only if entries already
									 // exist, clears the stale list when it was page 1, and then
									 // turns off load-more.
									 if (mLinkedList.size() > 0) {
											showToast("没有更多的数据");
										if (page == 1) {
											mLinkedList.clear();
										}
									}
									//设置不允许加载更多
									xListView.setPullLoadEnable(false);
								}
								clientYBAdapter.notifyDataSetChanged();
								
							}else{
								// issucc false rolls page back the same way as a network failure,
								// then shows the server's msg.
								if (page > 1) {
									page -= 1;
								}
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**将数组数据转到链表中*/
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// Page 1 replaces the contents; later pages append in server order.
		if(page==1 && mLinkedList.size()>0){
			mLinkedList.clear();
		}
		for(Map<String, String> map : arrayList){
			mLinkedList.add(map);
		}
		// The count label always reflects the list size after the merge.
		strTakeinCount = String.valueOf(mLinkedList.size());
		tvClientCount.setText(strTakeinCount);
	}

	

	/**扩展listView点击事件*/
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			System.out.println("<---ListClick--->"+position);
			// Item positions are one ahead of list indexes, so position 0 is ignored and row data
			// is read at position-1.
			if(position>=1){
				// The row map goes into the app-wide tempMap for the detail screen, and its
				// "client" field, a JSON string, is parsed for the commission extras.
				ZFApplication.getInstance().tempMap=mLinkedList.get(position-1);
				Map<String,String>tempMapClient = ParseJsonUtils.jsonToMap(mLinkedList.get(position-1)
										.get("client"));
					
				Bundle bundle=new Bundle();
				bundle.putString("type", "Client");
				bundle.putString("Divided_RateName",tempMapClient.get("Divided_RateName").toString());
				bundle.putString("Mini_Commission",tempMapClient.get("Mini_Commission").toString());
				// A Divided_Rate of "12" replaces the way name with "按最低分佣" (by minimum
				// commission).
				if("12".equals(tempMapClient.get("Divided_Rate"))){
					bundle.putString("Divided_WayName", "按最低分佣");
				}else{
					bundle.putString("Divided_WayName",tempMapClient.get("Divided_WayName").toString());
				}
				openActivity(HousAndClientYBActivity.class, bundle);
			}
		}
	}


	/**listView扩展按钮*/
	@Override
	public void onClick(View item, View widget, int position, int which) {
		// Row-button callback: unlike item clicks, position is used directly as the list index.
		Bundle type=new Bundle();
		switch(which){
		
		case R.id.btn_d_c:
			try {
				Bundle bundle=new Bundle();
				bundle.putString("YourName",mLinkedList.get(position).get("Name"));
				bundle.putString("YourImg", mLinkedList.get(position).get("Image"));
				openActivity(AddTakeLookLogActivity.class,bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_d_e:
			// The selected entry's ID is passed through the app-wide strID rather than through the
			// extras.
			ZFApplication.getInstance().strID=mLinkedList.get(position).get("ID");
			type.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, type);
			break;
		case R.id.btn_complaints:
			ZFApplication.getInstance().strID=mLinkedList.get(position).get("ID");
			PW_NUM=10;
			Intent intent=new Intent(ApplyClientYBActivity.this, PopMenuActivity.class);
			intent.putExtra("btnID", PW_NUM);
			intent.putExtra("menu_type", 1);
			// A row tagged "yes" gets a two-item menu, and any other row gets one item.
			if("yes".equals(item.getTag())){
				intent.putExtra("menu_count", 2);
			}else{
				intent.putExtra("menu_count", 1);
			}
			startActivityForResult(intent, PW_NUM);
			break;
		default:
			break;
		}
		
	}
	
	
	/**********************************************XListView*******************************************************/
	
	@Override
	public void onRefresh() {
		refreshData();
		// With a zero delay the refresh indicator stops on the next pass of the main loop, before
		// the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, and the failure paths lower it again.
		page += 1;
		httpClientCoopJoinsList(strSta);
		// The load-more indicator stops after a fixed 3 seconds, whether or not the response has
		// arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3 * 1000);
	}
	
	/**停止刷新状态**/
	private void onLoad() {
		// Stops both indicators, since this one method serves both refresh and load-more.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	
}
