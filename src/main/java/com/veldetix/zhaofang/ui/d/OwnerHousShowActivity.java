/*
 * Shows owner housing listings in a two-page ViewPager: page 0 lists all entries and page 1 the
 * user's own, each with its own LinkedList and page counter, filled by a signed POST request.
 * tabType ("ALL" or "MY") is the shared state that picks which list, page counter, filters and
 * adapter each request, response and click uses. setImageBackground sets tabType, and setListView
 * then fetches and rebinds. Up to five saved search names are read from the "ownerHouses"
 * preferences in onStart and laid out as wrapping chips in ll_container on the first window focus
 * after that; tapping a chip searches for it and long-pressing it deletes it. Filter and name
 * choices come back through onActivityResult, and refreshData then restarts the current tab at
 * page 1.
 */
package com.veldetix.zhaofang.ui.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.veldetix.zhaofang.ui.adapter.MyPagerAdapter;
import com.veldetix.zhaofang.ui.adapter.OwnerHouseAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.NPopActActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh listener interface because bindListView registers this activity
 * on each bound list, so the lists call onRefresh and onLoadMore here.
 */
public class OwnerHousShowActivity extends BaseActivity implements XSListView.IXListViewListener{
	private Button 				btnBack;
	private String 				apiNameHousing = "web.ownerhouse.list"; //业主房源
	/**
	 * Page counters are 1-based, one per tab. refreshData, onRefresh and initListView reset them
	 * to 1, and onLoadMore increments them; the page size of 9 is sent as "limit".
	 */
	private int 				pageAll =1 ;
	private int 				pageSizeAll = 9;
	private int 				pageMy =1 ;
	private int 				pageSizeMy = 9;
	private SharedPreferences	mSharedPreferences;
	private EditText			edtSreachAll;
	private EditText			edtSreachMy;
	private	TextView			tvSreachAll;
	private TextView			tvSreachMy;
	private	TextView			tvCancelAll;
	private	TextView			tvPost;
	private	TextView			tvArea;
	private LinkedList<Map<String, String>>	mLinkedListAll = new LinkedList<Map<String,String>>(); //全部
	private LinkedList<Map<String, String>>	mLinkedListMy = new LinkedList<Map<String,String>>(); //我的
	private	OwnerHouseAdapter 	ownerHouseAdapter;
	private	MyPagerAdapter		myPagerAdapter;
	private	ViewPager 			myViewPager;
	private	XSListView			xListAll;
	private	XSListView			xListMy;
	private	XSListView			xListView;
	private LinearLayout 		llFS;
	private LinearLayout		llJoin;
	private	TextView			tvFS;
	private	TextView			tvJoin;
	private	List<View> 			listViews;
	private	View				layoutAll;
	private	View				layoutMy;
	private	LayoutInflater		mInflater;
	/**
	 * Request codes for the pickers: PW_NUM is 0 for the category picker and 1 for the area
	 * picker, and OH_NUM is 101 for SelectOwnerHouseActivity. onActivityResult branches on the
	 * resultCode using the same three values.
	 */
	private int					PW_NUM = -1;
	private	int					OH_NUM = -1;
	/**
	 * Search keyword. initData starts it empty, and it is sent as "key" only when non-empty.
	 */
	private	String				strkey;
	/**
	 * Nothing in this class sets it to false, so refreshData always takes the request branch.
	 */
	private boolean				isLogin = true;
	private	String				tabType = "ALL";
	private LinearLayout 		llSearchOwerHouse;
	/**
	 * null for a search and "load" for pull-refresh or load-more; arrayListTolinkedList appends in
	 * both cases and prepends only for "refresh".
	 */
	private String 				getDataType;
	
	/**实现屏幕自动换行的项目组装性搜索***/
	private ViewGroup 			ll_container;
	
	/***SharedPreferences****/
	private SharedPreferences 	mySharedPreferences;
	private SharedPreferences.Editor editor;
	
	/**获取到的数据集合***/
	private List<String> 		ownerList = new ArrayList<String>();
	
	private String 				rangNew="";
	private String 				regionNew = "";
	private String 				typeNew = "";
	/**
	 * Static, so every instance shares the screen size that initData last read.
	 */
	public static int screen_w=0, screen_h=0;
	
	/**
	 * itemMargins is the right gap after each chip and is also subtracted from the remaining row
	 * width; lineMargins is the top gap of each wrapped row.
	 */
	final int itemMargins = 20;
	final int lineMargins = 10;
	private	Handler				handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1101 carries the long-pressed chip. The matching name is blanked in its
			// preference key, removed from ownerList, and the chip is removed from its own row.
			case 1101: //删除
				TextView viewDel = (TextView) msg.obj;
				String textStr = viewDel.getText().toString().trim();
				for(int i = 0; i < ownerList.size(); i++){
					if(textStr.equals(ownerList.get(i))){
						// Only the first preference key whose value equals the chip text is
						// blanked, so a name stored under two keys keeps its second copy.
						if(textStr.equals(mySharedPreferences.getString("houseNameOne", ""))){
							editor.putString("houseNameOne", "");
						}else if(textStr.equals(mySharedPreferences.getString("houseNameTwo", ""))){
							editor.putString("houseNameTwo", "");
						}else if(textStr.equals(mySharedPreferences.getString("houseNameThree", ""))){
							editor.putString("houseNameThree", "");
						}else if(textStr.equals(mySharedPreferences.getString("houseNameFour", ""))){
							editor.putString("houseNameFour", "");
						}else if(textStr.equals(mySharedPreferences.getString("houseNameFive", ""))){
							editor.putString("houseNameFive", "");
						}
						editor.commit();
						ownerList.remove(i);
						
					}
				}
				
				((ViewGroup) viewDel.getParent()).removeView(viewDel);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView: initView reaches httpClientHousingList through
		// setListView, and that method reads mSharedPreferences, which initData sets. findViewById
		// must also come first, because initView puts listeners on llFS and llJoin.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_ownerhouse_tab); 
        initBtnBack(this);
        initData();
        findViewById();
        initView();
    }
	
	
	@Override
	protected void onStart() {
		// Clearing first keeps a return to this screen from adding the stored names to ownerList a
		// second time. Resetting isFristTime makes the chips rebuild on the next window focus.
		super.onStart();
		if(ownerList.size() > 0){
			ownerList.clear();
		}
		mySharedPreferences = getSharedPreferences("ownerHouses", Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit(); 
		getSharedPreferencesHouses();
		isFristTime = true;
	}

	/***
	 * 方法描述：initData<br>
	 * 方法名称：initData
	 * 参数：
	 * 返回类型：void
	 * 
	 */
	private void initData(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in the static fields. The loading HUD shown below is dismissed by the first
		// request's response handler.
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		strkey = "";
		SimpleHUD.showLoadingMessage(this, "请稍后...",  true);
	}
	
	/**
	 * 方法描述：getSharedPreferencesHouses<br>
	 * 方法名称：getSharedPreferencesHouses
	 * 参数：
	 * 返回类型：void
	 * 
	 */
	private  void getSharedPreferencesHouses(){
		// Reads the five keys in fixed order and skips empty slots, so ownerList keeps key order
		// with no gaps. For example, One="A", Two="" and Three="B" give ["A","B"].
		for(int i = 0; i < 5; i++){
			if(i == 0){
				if(mySharedPreferences.getString("houseNameOne", "") != null && !"".equals(mySharedPreferences.getString("houseNameOne", ""))){
					ownerList.add(mySharedPreferences.getString("houseNameOne", ""));
				}
			}else if(i == 1){
				if(mySharedPreferences.getString("houseNameTwo", "") != null && !"".equals(mySharedPreferences.getString("houseNameTwo", ""))){
					ownerList.add(mySharedPreferences.getString("houseNameTwo", ""));
				}
			}else if(i == 2){
				if(mySharedPreferences.getString("houseNameThree", "") != null && !"".equals(mySharedPreferences.getString("houseNameThree", ""))){
					ownerList.add(mySharedPreferences.getString("houseNameThree", ""));
				}
			}else if(i == 3){
				if(mySharedPreferences.getString("houseNameFour", "") != null && !"".equals(mySharedPreferences.getString("houseNameFour", ""))){
					ownerList.add(mySharedPreferences.getString("houseNameFour", ""));
				}
			}else if(i == 4){
				if(mySharedPreferences.getString("houseNameFive", "") != null && !"".equals(mySharedPreferences.getString("houseNameFive", ""))){
					ownerList.add(mySharedPreferences.getString("houseNameFive", ""));
				}
			}
		}
	}
	
	@Override
	protected void findViewById() {
		// Looks up only the tab headers. The pager pages' views are found in initViewAdapter
		// because they come from separately inflated layouts.
		llFS = (LinearLayout) findViewById(R.id.ll_select_fs);
		llJoin = (LinearLayout) findViewById(R.id.ll_select_join);
		
		tvFS = (TextView) findViewById(R.id.tv_fs);
		tvJoin = (TextView) findViewById(R.id.tv_join);
	}
	
	@Override
	protected void initView() {
		
		llFS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Styles the header and sets tabType first. When the page actually changes, the
				// pager's onPageSelected then runs setListView, which sends the request.
				setImageBackground(0);
				myViewPager.setCurrentItem(0);
			}
		});
		
		llJoin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setImageBackground(1);
				myViewPager.setCurrentItem(1);
			}
		});
		
		// The adapter must exist before initViewPager hands it to the pager. setListView(0) then
		// points xListView at the all-tab list and sends its first request.
		initViewAdapter(); 
		initViewPager();
		
		setListView(0);
		initListView(0);
	}
	
	/***
	 * 方法描述：tab标签适配器<br>
	 * 方法名称：initViewAdapter
	 * 参数：
	 * 返回类型：void
	 * 
	 */
	private void initViewAdapter(){
		
		//tab标签页适配器
		listViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		// Both pages are inflated without a parent, so their children are looked up on these views
		// rather than through the activity.
		layoutAll	= mInflater.inflate(R.layout.activity_d_ownerhouse_tab_listall, null);; //全部列表布局
		layoutMy	= mInflater.inflate(R.layout.activity_d_ownerhouse_tab_listmy, null);; //我的列表布局
		
		/**对于全部列表的查找**/
		edtSreachAll = (EditText) layoutAll.findViewById(R.id.edt_sreach_all);
		tvSreachAll = (TextView) layoutAll.findViewById(R.id.tv_find_all);
		tvCancelAll = (TextView) layoutAll.findViewById(R.id.tv_cancel_all);
		tvPost = (TextView) layoutAll.findViewById(R.id.tv_post);
		tvArea = (TextView) layoutAll.findViewById(R.id.tv_area);
		llSearchOwerHouse = (LinearLayout) layoutAll.findViewById(R.id.ll_search_ower_house);
		ll_container = (ViewGroup) layoutAll.findViewById(R.id.ll_container);
		
		// Both the search row and the edit text open the name selector under code 101. The chosen
		// name comes back in the 101 case of onActivityResult.
		llSearchOwerHouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OH_NUM = 101;
				Intent intent = new Intent(OwnerHousShowActivity.this, SelectOwnerHouseActivity.class);
				intent.putExtra("ohNum", OH_NUM);
				startActivityForResult(intent, OH_NUM);
			}
		});
		
		edtSreachAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OH_NUM = 101;
				Intent intent = new Intent(OwnerHousShowActivity.this, SelectOwnerHouseActivity.class);
				intent.putExtra("ohNum", OH_NUM);
				startActivityForResult(intent, OH_NUM);
			}
		});
		
		tvSreachAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches with whatever is currently typed in the all-tab box and restarts that
				// tab at page 1.
				strkey = edtSreachAll.getText().toString().trim();
				refreshData();
			}
		});
		
		tvCancelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtSreachAll.setText("");
				tvCancelAll.setVisibility(View.GONE);
				strkey = edtSreachMy.getText().toString().trim();
				refreshData();
			}
		});
		
		//我的查找
		edtSreachMy = (EditText) layoutMy.findViewById(R.id.edt_sreach_my);
		tvSreachMy = (TextView) layoutMy.findViewById(R.id.tv_find_my);
		
		EditText[] editTexts = {edtSreachAll, edtSreachMy};
		setOnTouchListener(editTexts);
		
		tvSreachMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strkey = edtSreachMy.getText().toString().trim();
				refreshData();
			}
		});
		
		//将view添加到适配器中
		listViews.add(layoutAll);
		listViews.add(layoutMy);
		
		//构造PagerAdapter适配器
		myPagerAdapter = new MyPagerAdapter( listViews);
	}

	private boolean isFristTime = true;
	
    public void onWindowFocusChanged(boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
    	// The container's measured width is only valid after layout, and the first window focus
    	// comes after that. The flag limits the rebuild to once per onStart.
    	if(hasFocus && isFristTime){
    		isFristTime = false;//避免重复创建viewgroup
    		ll_container.removeAllViews();
    		//得到layout的实际宽度
    		int containerWidth = ll_container.getMeasuredWidth() - ll_container.getPaddingRight() - ll_container.getPaddingLeft();
    		int remainWidth = containerWidth;
    		LayoutInflater inflater = getLayoutInflater();
    		Paint paint = new Paint();
    		TextView textView = (TextView) inflater.inflate(R.layout.container_sub_textview, null);
    		//动态的计算textview除了文字外所占的宽度
    		int itemPadding = textView.getCompoundPaddingLeft() +  textView.getCompoundPaddingRight();
    		//textview 的layout
    		LinearLayout.LayoutParams tvParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		tvParames.setMargins(0, 0, itemMargins, 0);//文字之间的间隔
    		paint.setTextSize(textView.getTextSize());//用paint计算以得到当前textview的字体大小
    		
    		//该字段的width
    		float itemWidth = 0;
    		//创建一个linelayout
    		LinearLayout tempNewGroupLayout = new LinearLayout(this);
    		tempNewGroupLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		//每一行模块的外间距设置参数
    		if(ownerList.size() > 0){
    			LinearLayout.LayoutParams myLayoutParams = (LinearLayout.LayoutParams)tempNewGroupLayout.getLayoutParams();
    			myLayoutParams.setMargins(3, 10, 3, 10);
    		}
    		tempNewGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
    		ll_container.addView(tempNewGroupLayout);
    		
    		//每一行模块的外间距设置参数
    		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//用于设置tempGroup的margin
    		margin.setMargins(0, lineMargins, 0, 0);
    		
    		//开始循环添加各个字段
    		for(int i = 0; i < ownerList.size(); i++){
    			String text = ownerList.get(i);
    			itemWidth = paint.measureText(text) + itemPadding; //计算当前字段的宽度
    			// The test is strict, so a chip exactly as wide as the remaining space wraps to a
    			// new row.
    			if(remainWidth > itemWidth){
    				addItemView(inflater, tempNewGroupLayout, tvParames, text, i);
    			}else{
    				// Drops the trailing gap of the row being closed. If the very first chip does
    				// not fit, that row is still empty; its last child is then null and the
    				// exception is caught in resetTextViewMarginsRight.
    				resetTextViewMarginsRight(tempNewGroupLayout);
    				//生成新的temp容器
    				tempNewGroupLayout = new LinearLayout(this);
    				tempNewGroupLayout.setLayoutParams(margin);
    				tempNewGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
    				addItemView(inflater, tempNewGroupLayout, tvParames, text, i);
    				ll_container.addView(tempNewGroupLayout);
    				remainWidth = containerWidth;
    			}
    			// Adds 0.5 before truncating to round the width, then reserves the gap that
    			// follows the chip.
    			remainWidth = (int) (remainWidth - itemWidth + 0.5f) - itemMargins;
    		}
    		// The last row never reaches the wrap branch, so its trailing gap is removed here.
    		resetTextViewMarginsRight(tempNewGroupLayout);
    		
    	}
    }
    
	
    /***
     * 
     * 方法描述：去除最后一个按钮的marginright标签属性<br>
     * 方法名称：resetTextViewMarginsRight
     * 参数：@param viewGroup
     * 返回类型：void
     *
     */
    private void resetTextViewMarginsRight(ViewGroup viewGroup){
		try {
			// Gives the last chip a fresh params object with zero margins instead of editing the
			// shared tvParames, which would remove the gap from every chip using it.
			TextView tempTextView = (TextView)viewGroup.getChildAt(viewGroup.getChildCount() - 1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tempTextView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    private void addItemView(LayoutInflater inflater, final ViewGroup viewGroup, LinearLayout.LayoutParams params, final String text, int i){
    	TextView textView = (TextView) inflater.inflate(R.layout.container_sub_textview, null);
		textView.setText(text);
		// Each chip keeps its own text. A tap copies it into the all-tab box, shows the cancel
		// control when the text is non-empty, and searches from page 1.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strkey = text;
				edtSreachAll.setText(strkey);
				if(edtSreachAll.getText().toString() != null && !"".equals(edtSreachAll.getText().toString())){
					tvCancelAll.setVisibility(View.VISIBLE);
				}else{
					tvCancelAll.setVisibility(View.GONE);
				}
				refreshData();
			}
		});
		
		viewGroup.addView(textView, params);
		
		//长按删除该条搜索记录
		textView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Message msg = new Message();
				msg.what = 1101;
				msg.obj = v;
				// Passes the chip view itself so the handler can read its text and detach it from
				// its row.
				handler.sendMessage(msg);
				// The long press is consumed, so no click follows on release.
				return true;
			}
		});
    }
    
	private void initViewPager(){
		myViewPager = (ViewPager) findViewById(R.id.vp_tab);
		myViewPager.setAdapter(myPagerAdapter); //本质是添加tab标签
		myViewPager.setCurrentItem(0);
		
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			/**
			 * 当页面选中时执行 position 当前页面的下标，从0开始
			 */
			@Override
			public void onPageSelected(int position) {
				// Runs on swipes as well as header taps, so each page switch re-fetches that tab's
				// list.
				setListView(position);
			}
		});
	}
	
	/**
	 * 设置Listview
	 */
	private void setListView(int i){
		switch (i) {
		case 0: //这是指要滑动到第几页
			// initListView must run first: it points xListView at this page's list and resets its
			// page counter. setImageBackground then sets tabType, which the request and
			// bindListView read.
			initListView(0);
			setImageBackground(0);
			break;

		case 1: //这是指要滑动到第几页
			initListView(1);
			setImageBackground(1);
			break;
		}
		if("ALL".equals(tabType)){
			SimpleHUD.showLoadingMessage(this, "请稍后...",  true);
			// Both branches do the same thing. The request is asynchronous, so bindListView below
			// has created the adapter before the response calls notifyDataSetChanged on it.
			httpClientHousingList(); //首先请求数据
		}else if("MY".equals(tabType)){
			SimpleHUD.showLoadingMessage(this, "请稍后...",  true);
			httpClientHousingList(); //首先请求数据
		}
		
		bindListView();
		// Sets a new item listener on each switch, which replaces the previous one.
		xListView.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	/**
	 * 初始化下拉刷新列表
	 */
	private void initListView(int i){
		// Positions other than 0 and 1 leave xListView and the page counters unchanged.
		switch (i) {
		case 0:
			pageAll = 1;
			xListAll = (XSListView) listViews.get(i).findViewById(R.id.list_all);
			xListView = xListAll;
			break;
			
		case 1:
			pageMy = 1;
			xListMy = (com.veldetix.zhaofang.ui.thirdpartyview.XSListView) listViews.get(i).findViewById(R.id.list_my);
			xListView = xListMy;
			break;
		}
	}
	
	/**
	 * 点击后背景更换
	 */
	private void setImageBackground(int position){
		switch (position) {
		case 0:
			// tabType is set only here. The selected header gets the pink background and
			// theme-colored text, and the other gets the transparent background and white text.
			tabType = "ALL";
			llFS.setBackgroundResource(R.drawable.baike_btn_pink_left_f_96);
			llJoin.setBackgroundResource(R.drawable.baike_btn_trans_right_f_96);

			tvFS.setTextColor(getResources().getColor(R.color.theme_color));
			tvJoin.setTextColor(getResources().getColor(R.color.white));

			break;

		case 1:
			tabType = "MY";
			llFS.setBackgroundResource(R.drawable.baike_btn_trans_left_f_96);
			llJoin.setBackgroundResource(R.drawable.baike_btn_pink_right_f_96);

			tvFS.setTextColor(getResources().getColor(R.color.white));
			tvJoin.setTextColor(getResources().getColor(R.color.theme_color));

			break;
		}
	}
	
	/**
	 * 返回按钮
	 */
	@Override
	protected void initBtnBack(final Activity mActivity) {
		LogCatUtils.e("", "我没执行");
		btnBack = (Button) mActivity.findViewById(R.id.btn_msg_backs);
		// The layout may lack the back button, so the click handler is attached only when the
		// button is found.
		if(btnBack != null){
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OwnerHousShowActivity.this.finish();
				}
			});
		}else{
			LogCatUtils.e("", "我为空");
		}
	}
	
	/**
	 * 方法描述：查找<br>
	 * 方法名称：refreshData
	 * 参数：
	 * 返回类型：void
	 *
	 */
	private void refreshData(){
		try {
			SimpleHUD.showLoadingMessage(this, "请稍后...",  true);
			// Restarts only the current tab at page 1. Setting getDataType to null makes the
			// response clear that list and then append the new rows.
			if("ALL".equals(tabType)){
				pageAll = 1;
			}else{
				pageMy = 1;
			}
			getDataType = null;
			if (isLogin) {
				xListView.setPullRefreshEnable(true);
				xListView.setPullLoadEnable(true);
				httpClientHousingList();
			} else {
				xListView.setPullRefreshEnable(false);
				xListView.setPullLoadEnable(false);
				ownerHouseAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 给ListView绑定适配器
	 */
	private void bindListView() {
		// Builds a new adapter over the current tab's own list each time. The response handler
		// then notifies whichever adapter was bound last.
		if("ALL".equals(tabType)){
			ownerHouseAdapter = new OwnerHouseAdapter( this, mLinkedListAll);
		}else if("MY".equals(tabType)){
			ownerHouseAdapter = new OwnerHouseAdapter( this, mLinkedListMy);
		}
		
		xListView.setAdapter(ownerHouseAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
	}
	
	/**
	 * 点击事件
	 * 
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				if("ALL".equals(tabType)){
					if (mLinkedListAll != null) {
						// Positions are shifted by one, so position 1 maps to the first entry.
						// Position 0 gives index -1, and the resulting exception is caught and
						// logged. The chosen map is handed to the details screen through
						// ZFApplication's tempMap.
						ZFApplication.getInstance().tempMap = mLinkedListAll.get(position - 1);
						openActivity(OwnerHousDetailsActivity.class);
					}
				}else if (mLinkedListMy != null) {
					ZFApplication.getInstance().tempMap = mLinkedListMy.get(position - 1);
					openActivity(OwnerHousDetailsActivity.class);
				}
			} catch (Exception e) {
				LogCatUtils.i("业主房源::", e + "");
			}
		}
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Clears the current tab's list and requests page 1 in "load" mode. The runnable posted
		// with a 1000 ms delay stops the indicators whether or not the response has arrived.
		if("ALL".equals(tabType)){
			pageAll = 1;
			if(mLinkedListAll.size() > 0){
				mLinkedListAll.clear();
			}
		}else{
			pageMy = 1;
			if(mLinkedListMy.size() > 0){
				mLinkedListMy.clear();
			}
		}
		getDataType = "load";
		httpClientHousingList();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 1000);
	}


	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		if("ALL".equals(tabType)){
			// Moves to the next page of the current tab, for example from 1 to 2; the response
			// appends that page. Here the indicators stop after 3000 ms.
			pageAll++;
		}else{
			pageMy++;
		}
		getDataType = "load";
		httpClientHousingList();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	/**
	 * 方法描述：监听器<br>
	 * 方法名称：onLoad
	 * 参数：
	 * 返回类型：void
	 */
	private void onLoad() {
		// Stops both the refresh and load-more indicators on the list currently in xListView.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	/**
	 * 方法描述：业主房源列表<br>
	 * 方法名称：httpClientHousingList
	 * 参数：@param 
	 * 返回类型：void
	 * 
	 */
	@SuppressWarnings("rawtypes")
	public  void httpClientHousingList(){
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so the map iterates
		// keys in ascending order when HttpParamesEncrypt receives it.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname",apiNameHousing );
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Credentials are added only when a uid is saved, and the saved code is sent under both
		// "ukey" and "code".
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		if(strkey != null && !"".equals(strkey)){
			map.put("key", strkey);
		}
		// Category and area filters apply only to the all tab. Empty filters are left out
		// entirely.
		if("ALL".equals(tabType)){
			if(rang != null && !"".equals(rang)) {
				map.put("region", rang);
			}
			if(region != null && !"".equals(region)) {
				map.put("trading_area", region);
			}
			if(type != null && !"".equals(type)) {
				map.put("cooptype", type);
			}
		}
		// onlyread is "0" for all listings and "1" for the user's own, and limit and page come
		// from that tab.
		if("ALL".equals(tabType)){
			map.put("onlyread", "0");
			map.put("limit",  pageSizeAll + "");
			map.put("page", pageAll + "");
		}else{
			map.put("onlyread", "1");
			map.put("limit",  pageSizeMy + "");
			map.put("page", pageMy + "");
		}
		// Captures the tab at send time. For example, if the user switches from ALL to MY before
		// the ALL reply arrives, that reply is dropped and the HUD stays up for the MY reply to
		// dismiss.
		final String reqTabType = tabType;
		RequestParams params =HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler(){
					//如果请求失败时候访问的方法
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On a network failure the HUD is closed and a network-state toast is
						// shown; the lists are left unchanged.
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					};
					/***成功时候访问的方法***/
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("业主房源<web.ownerhouse.list>", response+"");
						if(!reqTabType.equals(tabType)){
							return;
						}
						SimpleHUD.dismiss();
						try {
							if(response.getBoolean("issucc")){
								ArrayList<Map<String, String>> mytmpLinkedList = ParseJsonUtils.jsonToList(response.getString("items"));
								// Merges the rows before the size check, so on page 1 the old list
								// is already cleared. For an empty page 1 the toast then reports
								// no data; for an empty later page with existing rows it reports
								// no more data, and load-more is turned off.
								arrayListTolinkedList(mytmpLinkedList);
								if(mytmpLinkedList.size() > 0) { //如果解析后数据大于0则表示请求到值
									xListView.setPullLoadEnable(true);
									LogCatUtils.i("列表", mytmpLinkedList.size()+"");
								} else {
									if("ALL".equals(tabType)){
										if(mLinkedListAll.size() > 0){
											showToast("没有更多的数据");
										}else{
											showToast("没有数据");
										}
										if(pageAll == 1 && mLinkedListAll.size() > 0){
											mLinkedListAll.clear();
										}
									}else{
										if(mLinkedListMy.size() > 0){
											showToast("没有更多的数据");
										}else{
											showToast("没有数据");
										}
										if(pageMy == 1 && mLinkedListMy.size() > 0){
											mLinkedListMy.clear();
										}
									}
									xListView.setPullLoadEnable(false);
								}
								ownerHouseAdapter.notifyDataSetChanged();
							}else{
								// When issucc is false, the server's msg text is shown and the
								// list is left as it was.
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * ArrayList转LinkedList
	 * @param mytepArray
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> mytepArray) {
		if("ALL".equals(tabType)){
			// Page 1 always replaces the tab's list; later pages add to it.
			if(pageAll == 1 && mLinkedListAll.size() > 0){
				mLinkedListAll.clear();
			}
		}else{
			if(pageMy == 1 && mLinkedListMy.size() > 0){
				mLinkedListMy.clear();
			}
		}
		if("ALL".equals(tabType)){
			for (Map<String, String> map : mytepArray) {
				if(getDataType != null){
					if("refresh".equals(getDataType)){
						// "refresh" puts each row at the front in turn, which reverses the batch
						// order. "load" and null append in server order.
						mLinkedListAll.addFirst(map);
					}else if("load".equals(getDataType)){
						mLinkedListAll.add(map);
					}
				}else{
					mLinkedListAll.add(map);
				}
			}
		}else{
			for (Map<String, String> map : mytepArray) {
				if(getDataType != null){
					if("refresh".equals(getDataType)){
						mLinkedListMy.addFirst(map);
					}else if("load".equals(getDataType)){
						mLinkedListMy.add(map);
					}
				}else{
					mLinkedListMy.add(map);
				}
			}
		}
	}
	
	/***
	 * 方法描述：onKeyDown<br>
	 * 方法名称：onKeyDown
	 * 参数：@param keyCode
	 * 参数：@param event
	 * 参数：@return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Only MENU and SETTINGS return true; every other key, back
		// included, returns false.
		if ( keyCode == KeyEvent.KEYCODE_BACK)
		{	
			finish();
		}
		
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SETTINGS;
	}
	
	/**
	 * Filter state. type is sent as cooptype, rang as region and region as trading_area; the name
	 * and position strings go back to the picker the next time it opens.
	 */
	private String 				type = "";
	private String 				rang = "";
	private String 				region = "";
	private	 String 			strAreaName = "";
	private	 String 			areaPosition = "";
	private	 String 			businessPosition = "";
	private	 String 			typePosition = "";
	
	public void tvPostSetOnClick(View v){
		// Opens the category picker under code 0 with the previous type position.
		PW_NUM = 0;
		Intent intent = new Intent(OwnerHousShowActivity.this, NPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("typePosition", typePosition);
		intent.putExtra("activityName", "owner");
		startActivityForResult(intent, PW_NUM);
	}
	
	public void tvAreaSetOnClick(View v){
		// Opens the area picker under code 1 with the current area id, positions and name.
		PW_NUM = 1;
		Intent intent = new Intent(OwnerHousShowActivity.this, NPopActActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("areaId", rang);
		intent.putExtra("areaPosition", areaPosition);
		intent.putExtra("businessPosition", businessPosition);
		intent.putExtra("strAreaName", strAreaName);
		intent.putExtra("activityName", "owner");
		startActivityForResult(intent, PW_NUM);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
		// A result with no data changes nothing. Each handled case stores the new filter or name
		// and reloads from page 1 through refreshData.
		if(data != null){
			switch (resultCode) {
			case 0:
				if(data != null){
					type = data.getExtras().getString("Value");
					typePosition = data.getExtras().getString("typePosition");
					name = data.getExtras().getString("Name");
					// When the picker returns "不限" the button goes back to its default label;
					// otherwise it shows the chosen name.
					if("不限".equals(name)){
						tvPost.setText("发布分类");
					} else {
						tvPost.setText(name);
					}
					ownerHouseAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
			case 1:
				if(data != null){
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");
					areaPosition = data.getExtras().getString("areaPosition");
					businessPosition = data.getExtras().getString("businessPosition");
					strAreaName = data.getExtras().getString("Name");
					if("不限".equals(strAreaName)){
						tvArea.setText("所在地区");
					} else {
						// The label joins the area name and the secondary name with a space.
						tvArea.setText(strAreaName+" "+data.getExtras().getString("Name2"));
					}
					ownerHouseAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
				
			case 101:
				if(data != null){
					strkey = data.getExtras().getString("ownerHouseName");
					edtSreachAll.setText(strkey);
					// The cancel control is shown only when the returned name is non-blank after
					// trimming.
					if(edtSreachAll.getText().toString() != null && !"".equals(edtSreachAll.getText().toString().trim())){
						tvCancelAll.setVisibility(View.VISIBLE);
					}else{
						tvCancelAll.setVisibility(View.GONE);
					}
					
					refreshData();
				}
				break;
				
			default:
				break;
			}
		}
	}
}
