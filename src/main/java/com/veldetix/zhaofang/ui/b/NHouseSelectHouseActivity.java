/*
 * Lets the user pick a housing-estate name, either by typing or from suggestions the server
 * returns, and hands the choice back to the caller through setResult with the caller-supplied num
 * as the result code. onCreate looks up the views, sends the first suggestion request with the
 * location included, loads the saved counters, and then wires the list and the input box. Every
 * text change starts a new request. A sequence number drops replies that arrive after a newer
 * request. Up to five past searches are kept in the "houseHouses" preferences, written by
 * inputData and shown as wrapped tags once the window first gains focus after each onStart.
 * Long-pressing a tag deletes it through the handler.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView.IXListViewListener;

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

/**
 * 搜索楼盘名
 * 
 */
public class NHouseSelectHouseActivity extends BaseActivity implements IXListViewListener{

	// 页面的title
	private TextView tvTitle;
	// 页面返回键
	private Button btnBack;
	// 输入框
	private EditText edtBuildName;
	// 查找按钮
	private TextView tvFind;
	// 存放listview
	private XSListView xlvHouse;
	// 获取USER信息
	private SharedPreferences mySharedPreferences;
	/**
	 * Bound to houseList in initView. Every change to houseList must be followed by
	 * notifyDataSetChanged on this adapter.
	 */
	private SimpleAdapter simpleAdapter;
	/**
	 * The "num" intent extra, defaulting to 0. Every exit path passes it to setResult as the
	 * result code.
	 */
	private int num;
	// 楼盘联想接口
	private String APIHouseNameData = "web.community.list";
	// 存放楼盘的数据
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the "HUA" intent extra, read once in initData.
	 */
	private String hua = "";
	// "1"为首次加载（带定位），"2"为输入联想
	private String firString = "";
	// 最近一次联想请求的序号
	private int requestSeq = 0;
	// 存放五条搜索记录
	private LinearLayout llContainer;
	
	/**
	 * Both pairs open the same "houseHouses" file. mSharedPreferences and editor are set in
	 * initCheckData and used by inputData. mHouseSharedPreferences and editorHouse are reopened in
	 * each onStart for loading the tags and deleting them.
	 */
	private SharedPreferences mSharedPreferences, mHouseSharedPreferences;
	private SharedPreferences.Editor editor, editorHouse;
	
	/**
	 * Loaded from the houseXCount keys in initCheckData. inputData reads the counts fresh from
	 * preferences, not from these fields.
	 */
	private int houseOneCount = 0;
	private int houseTwoCount = 0;
	private int houseThreeCount = 0;
	private int houseFourCount = 0;
	private int houseFiveCount = 0;
	/**
	 * The text inputData saves to history. The back paths set it to "" so that nothing is saved.
	 */
	private String houseString = "";
	
	/**
	 * Saved search texts in slot order One to Five, skipping empty slots, so it holds 0 to 5
	 * entries.
	 */
	private List<String> ownerList = new ArrayList<String>();
	
	/**
	 * Makes the tag layout run only on the first focus gain after each onStart, when llContainer
	 * has a measured width.
	 */
	private boolean isFristTime = true;
	
	/**
	 * Pixel gap to the right of each tag and the vertical gap between tag rows.
	 */
	final int itemMargins = 20;
	final int lineMargins = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house_n);

		// 初始化控件
		findViewById();
		// 初始化数据
		initData();
		
		// Must come before initView, because the find, back and item paths call inputData, which
		// uses the editor set here.
		initCheckData();
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// getSharedPreferencesHouses only appends, so the list is emptied first to avoid
		// duplicates when the activity restarts.
		if(ownerList.size() > 0){
			ownerList.clear();
		}
		mHouseSharedPreferences = getSharedPreferences("houseHouses", Activity.MODE_PRIVATE);
		editorHouse = mHouseSharedPreferences.edit();
		
		getSharedPreferencesHouses();
		
		// Re-arms onWindowFocusChanged so that the tags reloaded above are laid out again.
		isFristTime = true;
	}
	
	/**
	 * Reads slots clientHouseOne to clientHouseFive in order and adds only the non-empty ones. For
	 * example, slots "A","","C","","" give [A, C].
	 */
	private void getSharedPreferencesHouses() {
		for(int i = 0; i < 5; i++){
			if(i == 0){
				if(mHouseSharedPreferences.getString("clientHouseOne", "") != null && !"".equals(mHouseSharedPreferences.getString("clientHouseOne", "")))
					ownerList.add(mHouseSharedPreferences.getString("clientHouseOne", ""));
			}else if(i == 1){
				if(mHouseSharedPreferences.getString("clientHouseTwo", "") != null && !"".equals(mHouseSharedPreferences.getString("clientHouseTwo", "")))
					ownerList.add(mHouseSharedPreferences.getString("clientHouseTwo", ""));
			}else if(i == 2){
				if(mHouseSharedPreferences.getString("clientHouseThree", "") != null && !"".equals(mHouseSharedPreferences.getString("clientHouseThree", "")))
					ownerList.add(mHouseSharedPreferences.getString("clientHouseThree", ""));
			}else if(i == 3){
				if(mHouseSharedPreferences.getString("clientHouseFour", "") != null && !"".equals(mHouseSharedPreferences.getString("clientHouseFour", "")))
					ownerList.add(mHouseSharedPreferences.getString("clientHouseFour", ""));
			}else if(i == 4){
				if(mHouseSharedPreferences.getString("clientHouseFive", "") != null && !"".equals(mHouseSharedPreferences.getString("clientHouseFive", "")))
					ownerList.add(mHouseSharedPreferences.getString("clientHouseFive", ""));
			}
		}
		LogCatUtils.i("房源大厅楼盘：::"+"存本地数据:：——>：：", ownerList.toString());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			// Later focus changes, such as returning from the keyboard or a dialog, must not
			// rebuild the tags.
			if(!isFristTime){
				return;
			}
			
			isFristTime = false;
			
			// 防添加过程重复添加
			llContainer.removeAllViews();
			// 控件可以用的长度
			int containerWidthSub = llContainer.getMeasuredWidth() - llContainer.getPaddingRight() - llContainer.getPaddingLeft();
			// 初始化布局渲染器
			LayoutInflater mInflater = getLayoutInflater();
			// 画笔
			Paint paint = new Paint();

			// 需要布局参数，需要否则不好使
			TextView tvTemp = (TextView) mInflater.inflate(R.layout.container_sub_textview, null);
			// Horizontal padding the tag layout adds around its text, so that the measured text
			// width plus this gives the space a tag takes.
			int itemPadding = tvTemp.getCompoundPaddingLeft() + tvTemp.getCompoundPaddingRight();
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(0, 0, itemMargins, 0);
			// Measuring with the tag's own text size makes measureText match what the tag will
			// draw.
			paint.setTextSize(tvTemp.getTextSize());

			LinearLayout itemGroup = new LinearLayout(NHouseSelectHouseActivity.this);
			itemGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			// The first row gets margins only when there are tags, so an empty history adds no
			// spacing.
			if(ownerList.size() > 0){
				LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams) itemGroup.getLayoutParams();
				paramsLinear.setMargins(3, lineMargins, 3,lineMargins);
			}
			itemGroup.setOrientation(LinearLayout.HORIZONTAL);
			llContainer.addView(itemGroup);

			LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			groupParams.setMargins(0, lineMargins, 0, 0);

			// Width still free in the current row, reset to the full usable width whenever a new
			// row starts.
			int distance = containerWidthSub;
			
			for (int i = 0; i < ownerList.size(); i++) {
				String str = ownerList.get(i);
				// For example, text measuring 130.3 px with 20 px padding gives an itemWidth of
				// 150.3.
				float itemWidth = paint.measureText(str) + itemPadding;

				// 在同一行
				if (distance > itemWidth) {
					// The tag fits only if strictly less than the remaining width.
					addItemView(mInflater, itemGroup, tvParams, str, i);

				} else {// 换行
					// The row being closed loses its last tag's trailing right margin, so the
					// margin does not count against that row.
					resetTextViewMarginsRight(itemGroup);

					itemGroup = new LinearLayout(NHouseSelectHouseActivity.this);
					itemGroup.setLayoutParams(groupParams);
					itemGroup.setOrientation(LinearLayout.HORIZONTAL);

					addItemView(mInflater, itemGroup, tvParams, str, i);
					llContainer.addView(itemGroup);
					// The new row starts full. The line after this subtracts the tag just placed
					// in it.
					distance = containerWidthSub;
				}

				// Rounds and then subtracts the tag and its margin. For example, 600 free minus
				// 150.3 gives (int)(450.2) = 450, and minus 20 gives 430 left for the next tag.
				distance = (int) (distance - itemWidth + 0.5f) - itemMargins;
			}
			// The last row never reaches the wrap branch, so its trailing margin is cleared here.
			resetTextViewMarginsRight(itemGroup);
		}
	}
	
	/**
	 * Replaces the last child's layout params with plain wrap-content ones, which removes its
	 * right margin. For an empty group, getChildAt returns null, and the resulting exception is
	 * caught and printed.
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		// 正确地设置右外边距
		try {
			TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
			tempTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates one tag. A tap returns its text as "Name", with no "ID", and closes the screen. A
	 * long press hands the view to the handler for deletion.
	 */
	private void addItemView(LayoutInflater mInflater, ViewGroup viewGroup, LinearLayout.LayoutParams params, String arrHouseTxt, final int i) {
		TextView tvItem = (TextView) mInflater.inflate(R.layout.container_sub_textview, null);
		tvItem.setText(arrHouseTxt);
		final String text = arrHouseTxt;
		tvItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("Name", text);
				setResult(num, it);
				onBackPressed();
			}
		});
		viewGroup.addView(tvItem, params);
		
		tvItem.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				Message msg = new Message();
				msg.what = 1101;
				msg.obj = v;
				// The deletion runs on the handler instead of inside the long-click callback.
				handler.sendMessage(msg);
				// The long click is reported as consumed, so no click follows on release.
				return true;
			}
		});
	}
	
	/**
	 * Handles only what 1101. It clears the stored slot matching the tag's text, drops the text
	 * from ownerList and removes the tag from its row. The other rows are not reflowed until the
	 * next onStart.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == 1101){
				TextView viewDel = (TextView) msg.obj;
				
				String textStr = viewDel.getText().toString().trim();
				
				// Clears the preference slot whose stored text matches, commits, then drops
				// the entry from ownerList.
				for(int i = 0; i < ownerList.size(); i++){
					if(textStr.equals(ownerList.get(i))){
						// Slots are compared in order, and only the first one holding the same
						// text is blanked. Its houseXCount key is left as it is.
						if(textStr.equals(mHouseSharedPreferences.getString("clientHouseOne", ""))){
							editorHouse.putString("clientHouseOne", "");
						}else if(textStr.equals(mHouseSharedPreferences.getString("clientHouseTwo", ""))){
							editorHouse.putString("clientHouseTwo", "");
						}else if(textStr.equals(mHouseSharedPreferences.getString("clientHouseThree", ""))){
							editorHouse.putString("clientHouseThree", "");
						}else if(textStr.equals(mHouseSharedPreferences.getString("clientHouseFour", ""))){
							editorHouse.putString("clientHouseFour", "");
						}else if(textStr.equals(mHouseSharedPreferences.getString("clientHouseFive", ""))){
							editorHouse.putString("clientHouseFive", "");
						}
						
						// commit writes synchronously, so a following onStart reload no longer
						// sees the entry.
						editorHouse.commit();
						
						// Removes the matching entry so that ownerList mirrors the non-empty
						// slots.
						ownerList.remove(i);
					}
				}
				
				((ViewGroup) viewDel.getParent()).removeView(viewDel);
			}
		};
	};

	/**
	 * 输入框获得焦点并弹出输入法
	 */
	private void initInput() {
		// 获取焦点
		edtBuildName.setFocusable(true);
		// The field must be focusable in touch mode for requestFocus to succeed before the
		// keyboard is requested.
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		// 默认弹出输入法
		Timer timer = new Timer();
		// The TimerTask runs on the Timer's own thread 500 ms later and asks the input method to
		// show the keyboard for the focused field.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtBuildName, 0);
			}
		}, 500);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// 显示加载提示
		SimpleHUD.showLoadingMessage(NHouseSelectHouseActivity.this, "正在定位..", true);

		hua = getIntent().getStringExtra("HUA");
		mySharedPreferences = this.getSharedPreferences("USER", Context.MODE_PRIVATE);

		// With no "num" extra the result code is 0.
		num = getIntent() != null ? getIntent().getIntExtra("num", 0) : 0;
		// 如果houseList的大小大于0 首先清空
		if (houseList.size() > 0) {
			houseList.clear();
		}

		// "1" makes httpClientHouseData attach the location point. Typing switches it to "2",
		// which omits the point.
		firString = "1";
		// mySharedPreferences must already be set, because the request reads uid and code from it.
		httpClientHouseData();
	}

	/**
	 * 控件初始化
	 */
	@Override
	protected void findViewById() {
		// Must run before initData and initView, which dereference these views.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		tvFind = (TextView) findViewById(R.id.tv_find);
		xlvHouse = (XSListView) findViewById(R.id.xlv_house);
		llContainer = (LinearLayout) findViewById(R.id.ll_container);
	}

	/**
	 * Opens the preferences and editor that inputData relies on. Integer.parseInt throws on a
	 * non-numeric stored count, and inputData only ever writes decimal strings.
	 */
	private void initCheckData() {

		mSharedPreferences = getSharedPreferences("houseHouses", Activity.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		
		for(int i = 0; i < 5; i++){
			if(i == 0){
				if(mSharedPreferences.getString("houseOneCount", "") != null && !"".equals(mSharedPreferences.getString("houseOneCount", ""))){
					houseOneCount = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
				}
			}else if(i == 1){
				if(mSharedPreferences.getString("houseTwoCount", "") != null && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))){
					houseTwoCount = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
				}
			}else if(i == 2){
				if(mSharedPreferences.getString("houseThreeCount", "") != null && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))){
					houseThreeCount = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
				}
			}else if(i == 3){
				if(mSharedPreferences.getString("houseFourCount", "") != null && !"".equals(mSharedPreferences.getString("houseFourCount", ""))){
					houseFourCount = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
				}
			}else if(i == 4){
				if(mSharedPreferences.getString("houseFiveCount", "") != null && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))){
					houseFiveCount = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
				}
			}
		}
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("搜索楼盘名称");
		// 返回上一级
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty houseString makes inputData return without saving. The caller gets
				// empty ID and Name.
				houseString = "";
				inputData();
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
				onBackPressed();
			}
		});
		tvFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The untrimmed text is saved to history, while the returned Name is trimmed.
				houseString = edtBuildName.getText().toString();
				inputData();
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", edtBuildName.getText().length() > 0 ? edtBuildName
						.getText().toString().trim() : "");
				setResult(num, it);
				onBackPressed();
			}
		});
		// On each change, the list is cleared and the typed text is shown as the first row when it
		// is not blank, with empty fields and "--" as Addr. Server suggestions are then requested
		// and appended after it.
		edtBuildName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogCatUtils.i("onTextChanged", edtBuildName.getText().toString());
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
					// A blank or whitespace-only entry adds no typed row, but a request is still
					// sent with that key.
					if(edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim())){
						houseList.add(map);
					}
					simpleAdapter.notifyDataSetChanged();
					firString = "2";
					// Every keystroke starts a request. The requestSeq check in the reply keeps
					// only the newest.
					httpClientHouseData();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogCatUtils.i("afterTextChanged", edtBuildName.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogCatUtils.i("beforeTextChanged", edtBuildName.getText().toString());
			}
		});
		
		//弹出输入法
		initInput();
		
		// Shows Name, Addr and DistName. The typed row has no DistName, so SimpleAdapter leaves
		// that view empty.
		simpleAdapter = new SimpleAdapter(NHouseSelectHouseActivity.this, houseList, R.layout.activity_b_select_item, new String[] {
				"Name", "Addr", "DistName" }, new int[] { R.id.tv_item_txt, R.id.tv_item_addr, R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		// Paging and pull-to-refresh are off, which is why onRefresh and onLoadMore do nothing.
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
		
	}

	/**
	 * 点击搜索按钮或者按返回键都保存要搜索的字符
	 * 保存数据
	 */
	public void inputData() {
		// Nothing is saved for an empty text.
		if("".equals(houseString) || houseString == null){
			return;
		}
		
		// Scans the slots in order and stops at the first slot that is empty or holds the same
		// text. An empty slot gets the text with count "1". A match has its stored count raised by
		// one, for example "3" to "4".
		for(int i = 0; i < 5; i++){
			//最多保存5条搜索记录
			if(i == 0){
				int one = 0;
				if(mSharedPreferences.getString("houseOneCount", "") != null && !"".equals(mSharedPreferences.getString("houseOneCount", ""))){
					one = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
				}
				if(mSharedPreferences.getString("clientHouseOne", "") == null || "".equals(mSharedPreferences.getString("clientHouseOne", ""))){
					editor.putString("clientHouseOne", houseString);
					editor.putString("houseOneCount", "1");
					break;
				}else if(houseString.equals(mSharedPreferences.getString("clientHouseOne", ""))){
					editor.putString("houseOneCount", new StringBuilder(String.valueOf(++one)).toString());
					break;
				}
			}else if(i == 1){
				int two = 0;
				if(mSharedPreferences.getString("houseTwoCount", "") != null && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))){
					two = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
				}
				if(mSharedPreferences.getString("clientHouseTwo", "") == null || "".equals(mSharedPreferences.getString("clientHouseTwo", ""))){
					editor.putString("clientHouseTwo", houseString);
					editor.putString("houseTwoCount", "1");
					break;
				}else if(houseString.equals(mSharedPreferences.getString("clientHouseTwo", ""))){
					editor.putString("houseTwoCount", new StringBuilder(String.valueOf(++two)).toString());
					break;
				}
			}else if(i == 2){
				int three = 0;
				if(mSharedPreferences.getString("houseThreeCount", "") != null && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))){
					three = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
				}
				if(mSharedPreferences.getString("clientHouseThree", "") == null || "".equals(mSharedPreferences.getString("clientHouseThree", ""))){
					editor.putString("clientHouseThree", houseString);
					editor.putString("houseThreeCount", "1");
					break;
				}else if(houseString.equals(mSharedPreferences.getString("clientHouseThree", ""))){
					editor.putString("houseThreeCount", new StringBuilder(String.valueOf(++three)).toString());
					break;
				}
			}else if(i == 3){
				int four = 0;
				if(mSharedPreferences.getString("houseFourCount", "") != null && !"".equals(mSharedPreferences.getString("houseFourCount", ""))){
					four = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
				}
				if(mSharedPreferences.getString("clientHouseFour", "") == null || "".equals(mSharedPreferences.getString("clientHouseFour", ""))){
					editor.putString("clientHouseFour", houseString);
					editor.putString("houseFourCount", "1");
					break;
				}else if(houseString.equals(mSharedPreferences.getString("clientHouseFour", ""))){
					editor.putString("houseFourCount", new StringBuilder(String.valueOf(++four)).toString());
					break;
				}
			}else if(i == 4){
				int five = 0;
				if(mSharedPreferences.getString("houseFiveCount", "") != null && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))){
					five = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
				}
				if(mSharedPreferences.getString("clientHouseFive", "") == null || "".equals(mSharedPreferences.getString("clientHouseFive", ""))){
					editor.putString("clientHouseFive", houseString);
					editor.putString("houseFiveCount", "1");
					break;
				}else if(houseString.equals(mSharedPreferences.getString("clientHouseFive", ""))){
					editor.putString("houseFiveCount", new StringBuilder(String.valueOf(++five)).toString());
					break;
				}else{
					// Reads come from the committed preferences and writes go to the editor, so
					// each slot copies its neighbour's old value.
					editor.putString("clientHouseOne", mSharedPreferences.getString("clientHouseTwo", ""));
					editor.putString("clientHouseTwo", mSharedPreferences.getString("clientHouseThree", ""));
					editor.putString("clientHouseThree", mSharedPreferences.getString("clientHouseFour", ""));
					editor.putString("clientHouseFour", mSharedPreferences.getString("clientHouseFive", ""));
					editor.putString("clientHouseFive", houseString);
				}
			}
		}
		// Nothing written through the editor is stored before this commit.
		editor.commit();
	}
	
	
	/**
	 * Builds a key-sorted parameter map, encrypts it, posts it to APP_CITY_API and, on success,
	 * appends the returned items to houseList.
	 */
	public void httpClientHouseData() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		// Tags this request. Only the reply whose seq still equals requestSeq updates the list, so
		// slower replies to earlier keystrokes are ignored.
		final int seq = ++requestSeq;
		PersistentCookieStore myCookieStore = new PersistentCookieStore(NHouseSelectHouseActivity.this);
		// 自动排序
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		// Signed-in users send uid, and the stored "code" value goes into both ukey and code.
		if (mySharedPreferences.getString("uid", "") != null && !"".equals(mySharedPreferences.getString("uid", ""))) {
			map.put("uid", mySharedPreferences.getString("uid", ""));
			map.put("ukey", mySharedPreferences.getString("code", ""));
			map.put("code", mySharedPreferences.getString("code", ""));
		}
		
		// "key" is always sent, as "" when the box is empty.
		if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());
		}else{
			map.put("key", "");
		}
		
		map.put("limit", "15");

		if ("1".equals(firString)) {
			// The point is sent only when both coordinates are non-null and neither prints as
			// "4.9E-324". Otherwise the key is present with a null value.
			if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null &&
					!"4.9E-324".equals(ZFApplication.getInstance().longitude.toString())
					&& !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())) {
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
			} else {
				map.put("point", null);
			}
		}

		// 对参数进行加密处理
		RequestParams params = HttpParamesEncrypt.encryptParames(map, NHouseSelectHouseActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// 加载失败
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 加载成功
				SimpleHUD.dismiss();
				LogCatUtils.i("楼盘联想<web.community.list>", response.toString());
				// A stale reply is logged but does not touch the list.
				if (seq != requestSeq) {
					return;
				}

				try {
					if (response.getBoolean("issucc")) {
						// Items are appended, not replaced, because the list was already cleared
						// by onTextChanged or initData, and any typed row must stay first.
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							for (Map<String, String> map : tempArrayList) {
								houseList.add(map);
							}
						}
						LogCatUtils.i("联箱词汇", houseList.size() + "");
						simpleAdapter.notifyDataSetChanged();

					} else {
						// A reply with issucc false shows the server's "msg" and leaves the list
						// unchanged.
						showToast(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onRefresh() { }

	@Override
	public void onLoadMore() { }
	
	/**
	 * Returns every field of the chosen row to the caller and saves its Name to history.
	 */
	public class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// List position p maps to houseList index p - 1, so position 0 does nothing.
			int itemIndex = position - 1;
			if (itemIndex >= 0) {
				// Any exception, such as an index past the end of houseList, is swallowed, and the
				// screen stays open.
				try {
					houseString = houseList.get(itemIndex).get("Name");
					inputData();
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
				} catch (Exception e) {
				}
			}
		}
	}
	
	// 点击返回键时触发的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns empty ID and Name and saves nothing. super still handles
		// the key, so the activity closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			houseString = "";
			inputData();
			Intent it = new Intent();
			it.putExtra("ID", "");
			it.putExtra("Name", "");
			setResult(num, it);
		}
		return super.onKeyDown(keyCode, event);
	}
}
