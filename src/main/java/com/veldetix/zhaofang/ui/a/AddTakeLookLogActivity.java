/*
 * Screen where an agent writes a viewing log about another agent (the "jid" extra) and sees
 * earlier logs for that agent in a paged list. initData fetches page 1; pull-down refresh and
 * pull-up load-more change the page field and call httpClientLogList again. A log needs a 11–49
 * character description, the arrival switch and up to five optional pictures from the camera or
 * album. Pressing add either saves at once or first uploads every picture and saves when the last
 * upload callback arrives. Picked bitmaps and file paths live in static lists on BitmapCompression
 * and PicPhotoActivity, so clearData must empty them on destroy and after a successful save.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.ImageCompressUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.pic.SelectAddTakeLogGridAdapter;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.adapter.AddTakeLookLogAdapter;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.view.CustomToast;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加看房日志
 * 
 * jid 经纪人ID 必填 vid 房源ID 必填，传0 content 看房内容：10-50 之间
 * isturnup 对方是否到场：1:是；0:否 encolsure 图片，多张，以逗号隔开
 *
 */
public class AddTakeLookLogActivity extends BaseActivity implements XSListView.IXListViewListener	{
	private SharedPreferences mSharedPreferences;
	/**
	 * API name for the list request; apiNameLogSave below is the save request, both posted to the
	 * same endpoint.
	 */
	private String apiNameLog = "agent.coop.visit.list";
	private String apiNameLogSave = "agent.coop.visit.save";

	private LinearLayout llAdd;  //全局布局
	private XSListView xListView;
	private AddTakeLookLogAdapter addTakeLookLogAdapter;

	private EditText edtDescrption; // 描述
	private Button btnAdd; // 添加日志
	private Button btnAddShow;	// 快速浮窗	
	private TextView tvTitleNames; // 顶部标题
	private TextView tvDesc;	// 对方是否到场显示
	
	private GridView gvLookLog;
	private HorizontalScrollView hsvLookLog;
	private SelectAddTakeLogGridAdapter adapterLookLog;	
    private float floatDp;	// 图片尺寸
    private SwitchButton mSwitchButton;	// 对方是否到场
	
	/**
	 * Rows shown by the list adapter; arrayListTolinkedList appends each fetched page and replaces
	 * the contents when page is 1.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * First visible row index from the last onScroll call that changed it; comparing against it
	 * tells scroll direction.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	/**
	 * Page sent in the next list request: reset to 1 on refresh, raised by load-more and lowered
	 * again when that request fails.
	 */
	private int page = 1;
	/**
	 * Sent as the "limit" parameter, so each page asks for up to 9 logs.
	 */
	private int pageSize = 9;
	
    /**
     * Cap on selected pictures; once it is reached the grid drops its extra add tile.
     */
    private int picNum = 5;	// 图片最大张数
    /**
     * Uploads still pending; each upload callback lowers it, and the one that reaches 0 triggers
     * the save.
     */
    private int lookLogCount = 0;	
	/**
	 * Server file names from finished uploads, each followed by a comma, sent as "encolsure".
	 */
	private String strLookLog = "";
    private String imgName = "";
	private Bitmap bitmap = null;
    /**
     * Mirrors the switch as "1" or "0"; the save request reads mSwitchButton.isChecked() directly
     * instead of this field.
     */
    private String isturnup; // 是否到场 0：否 1：是
	
    // 请求码
    private static final int TAKE_PICTURE = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;

    /**
     * Agent id from the "jid" extra; stays "" when the extra is missing or empty and is sent as-is
     * in both requests.
     */
    private String strJid = "";
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the temp folder and recycles and clears the static picture lists, so the next
		// opening of this screen starts with none.
		clearData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_takelook_log);
		initBtnBack(this);
		
		initData();
		findViewById();
		initView();
	}
	
	private void initData() {
		// getIntent().getExtras() must be non-null here and in bindListView, which also reads
		// "YourName" and "YourImg".
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// 获取JID
		if (getIntent().getExtras().getString("jid") != null 
				&& !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}

		// Base size unit; gvLookLogInit makes each picture column 9.4 times this.
		floatDp = getResources().getDimension(R.dimen.dp);
        
		// httpClientLogList shows the same loading HUD itself; its callbacks dismiss it.
		SimpleHUD.showLoadingMessage(AddTakeLookLogActivity.this, "请稍后...", true);
		httpClientLogList();	// 日志列表	
	}
	
	@Override
	protected void findViewById() {
		llAdd = (LinearLayout) findViewById(R.id.ll_add);
		xListView = (XSListView) findViewById(R.id.list_log);
		edtDescrption = (EditText)findViewById(R.id.edt_descrption);
		btnAdd = (Button) findViewById(R.id.btn_add_log);
		btnAddShow = (Button) findViewById(R.id.btn_add_show);
		tvTitleNames = (TextView) findViewById(R.id.tv_title_names);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		hsvLookLog = (HorizontalScrollView) findViewById(R.id.hsv_looklog);
		gvLookLog = (GridView) findViewById(R.id.gv_looklog);
		mSwitchButton = (SwitchButton) findViewById(R.id.sb_come);
	}
	
	@Override
	protected void initView() {
		tvTitleNames.setText("添加带看日志");
		
		// 设置触摸隐藏软键盘
		EditText[] editTexts = { edtDescrption };
		// Passed to setOnTouchListener, which is expected to hide the soft keyboard for the listed
		// edit texts.
		setOnTouchListener(editTexts);
		
        //attach a listener to check for changes in state
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            if(isChecked){
	            	tvDesc.setText("对方到场");
	            	isturnup = "1";
	            } else{
		        	tvDesc.setText("对方未到场");
	            	isturnup = "0";
	            }
	        }
        });
		
		
		// 添加看房日志
		btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String msg = verifyData();
						if ("".equals(msg)) {
							SimpleHUD.showLoadingMessage(AddTakeLookLogActivity.this, "请稍后...", true);
							// With no picked bitmaps the log is saved directly; otherwise every
							// picture is uploaded first and the last upload callback calls
							// httpClientAddData.
							if (BitmapCompression.lookLogBmpList.size() <= 0) {
								httpClientAddData(); // 保存到服务器	
							} else {
								uploadImgOpt(); // 上传图片并返回路径
							}
						} else {
							showToast(msg);
						}
					}
				});
		// 浮窗
		btnAddShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llAdd.setVisibility(View.VISIBLE);
			}
		});
		
		bindListView();// 绑定XListView
		 
		gvLookLog.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvLookLogInit();
	}

	/*
	 * 函数名：verifyData 功能描述：验证输入数据 
	 * 参数：验证长度
	 * 备注：content 看房内容：10-50 之间
	 */
	private String verifyData() {
		// Counts the trimmed text; lengths 11 to 49 pass and return "", while 10 or 50 and beyond
		// return the prompt, e.g. 10 characters fail and 11 pass.
		String msg = "";
		// 局部验证
		if (edtDescrption.getText().toString().trim().length() <= 10
				|| edtDescrption.getText().toString().trim().length() >= 50)
			msg = "请输入10~50字描述";

		return msg;
	}

	private void bindListView() {
		// The adapter keeps a reference to mLinkedList, so later changes only need
		// notifyDataSetChanged.
		addTakeLookLogAdapter = new AddTakeLookLogAdapter(this, mLinkedList, getIntent().getExtras().getString("YourName"), getIntent().getExtras()
				.getString("YourImg"));
		xListView.setAdapter(addTakeLookLogAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		// 上拉、下滑时，隐藏键盘
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
						System.out.println("<---屏幕停止--->");
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:    
						System.out.println("<---滚动时--->");
						// A touch scroll hides the add panel only when more than 3 logs are
						// listed.
						if (mLinkedList.size()>3) {
							llAdd.setVisibility(View.GONE);
						} 
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
						System.out.println("<---用户抬手时--->");
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only a rise in the first visible index hides the keyboard and panel; an equal
				// index returns before updating lastVisibleItemPosition.
				if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					llAdd.setVisibility(View.GONE);
					System.out.println("<---上滑--->");
				} else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
					System.out.println("<---下滑--->");
				} else {
					return;
				}
				lastVisibleItemPosition = firstVisibleItem;// 更新位置
			}
		});
	}
	/**
	 * 视图点击事件
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		 @Override  
		 public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			 llAdd.setVisibility(View.GONE);
		 }
    }
	// ==========================判断是否需要刷新==================================
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The loading state is reset on a fixed timer (1 s here, 3 s for load-more), not when the
		// response arrives.
		page = 1;
		httpClientLogList();
		// 加载完后调用
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();// 重置状态
			}
		}, 1000);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// If this request fails or reports no success, the callbacks lower page again, e.g. a
		// failing page 3 falls back to 2 so the next load-more asks for 3 again.
		page = page + 1;
		httpClientLogList();
		// 加载完后调用
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();// 重置状态
			}
		}, 3000);
	}

	// 恢复刷新状态
	private void onLoad() {
		// Stops both the refresh and the load-more indicators, whichever was active.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// 设置最后刷新时间
		xListView.setRefreshTime("刚刚");
	}
	
	// =================图片与VALUE处理=======================
	private void uploadImgOpt() {
		// Uses the path list size as the pending count before any upload starts, so callbacks
		// returning early cannot reach 0 too soon.
		if (BitmapCompression.lookLogPathList.size() > 0) {
			strLookLog = "";
			lookLogCount = BitmapCompression.lookLogPathList.size();
			// Uploads are started together and run in parallel; names reach strLookLog in whatever
			// order the uploads finish.
			for (String failImagePath : BitmapCompression.lookLogPathList) {
				System.out.println("<---L--->" + failImagePath);
				HttpmimeUploadImg(failImagePath); // HttpClient上传方法	
			}
		}
	}
	
	/*
	 * 带看日志列表
	 * 接口名称：agent.coop.visit.list
	 * 接口描述：做带看之后写的日志，jid传对方的业务id，可以查询我和某个客户直接的带看日志
	 * 参数名：jid 经纪人ID 必填
	 * 参数名：page 第几页，默认编号1 选填
	 * 参数名：limit 每条显示的item数量，默认10 选填
	 * 返回：visitid int 带看编号
	 * 		 jid string 经纪人ID
	 *		 vid int 房源ID
	 *	 	 content string 带看日志内容
	 *		 isturnup string 是否到场：1:是；0:否
	 *		 encolsure string 🌟如果有证明图，列表显示
	 *       img string 经纪人头像，如"cms/sys.png"
	 *	 	 name String 经纪人名字
	 */
	public void httpClientLogList() {
		SimpleHUD.showLoadingMessage(AddTakeLookLogActivity.this, "请稍后…", true);
		// A new client and cookie store are made per request; the cookie store is persistent, so
		// cookies from earlier requests are sent.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 传参
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			// Negating obj2.compareTo(obj1) gives the sign of obj1.compareTo(obj2), so keys come
			// out in ascending order: apiname, app_key, cityid, jid, limit, page, timestamp, uid,
			// ukey.
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameLog);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		// Session fields are added only when a uid is stored; ukey carries the stored "code"
		// value.
		if (mSharedPreferences.getString("uid", "") != null 
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		map.put("jid", strJid);
		map.put("page", page + "");	// 必传
		map.put("limit", pageSize + "");	// 必传
		
		// The sorted map goes to HttpParamesEncrypt.encryptParames, which builds the RequestParams
		// that are posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// Undoes the load-more increment; page 1 stays 1.
				if (page > 1) {
					page = page - 1;
				}
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogCatUtils.i("日志<" + apiNameLog + ">", response + "");
				SimpleHUD.dismiss();

				try {
                    boolean isSuccess = response.getBoolean("issucc");
                    if (isSuccess) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// A non-empty page is added and keeps load-more on; an empty page turns
						// load-more off, with a toast only when older rows are already shown.
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							LogCatUtils.i("列表", tempArrayList.size()+"");

						} else {
							if (mLinkedList.size()>0) {
								showToast("没有更多的数据");
							}
							xListView.setPullLoadEnable(false);
						}
						addTakeLookLogAdapter.notifyDataSetChanged();
					} else {
						// The server answered with issucc false, so the page step is undone here
						// too and the server's "msg" is shown.
						if (page > 1) {
							page = page - 1;
						}
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 传递过来的ArrayList，添加到LinkedList中
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->"+arrayList.size());
		// On page 1, whether from refresh or from the reload after a save, the old rows are
		// cleared so the first page replaces them.
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/*
	 * 带看日志保存
	 * 接口名称：agent.coop.visit.save
	 * 参数名：vid 房源ID 必填 传0
	 * 参数名：jid 经纪人ID 必填
	 * 参数名：content 看房内容：10-50 之间
	 * 参数名：isturnup 对方是否到场：1:是；0:否
	 * 参数名：encolsure 🌟图片，多张，以逗号隔开
	 * 返回：none
	 */
	public void httpClientAddData() {
		SimpleHUD.showLoadingMessage(AddTakeLookLogActivity.this, "请稍后...", true);
		// Same text verifyData checked, trimmed the same way.
		String edtDesc = edtDescrption.getText().toString().trim();
		
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 传参
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 降序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameLogSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		// The save request sends the stored code under both "ukey" and "code".
		if (mSharedPreferences.getString("uid", "") != null 
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		map.put("jid", strJid);
		map.put("vid", 0+""); // 必要，传0
		map.put("content", edtDesc);// 必要
		// Arrival flag taken from the switch's current state: "1" when checked, "0" otherwise.
		map.put("isturnup", mSwitchButton.isChecked() ? "1" : "0");
		// Empty when no pictures were uploaded; otherwise comma-joined names with a trailing
		// comma, e.g. two uploads give "n1,n2,".
		map.put("encolsure", strLookLog);
		 
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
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
				LogCatUtils.i("发布房源<" + apiNameLogSave + ">", response + "");
				try {
                    boolean isSuccess = response.getBoolean("issucc");
                    if (isSuccess) {
						// Resets the form: clears text, frees the picked pictures, rebuilds the
						// grid with only the add tile and hides the panel.
						edtDescrption.setText("");
						clearData();
						gvLookLogInit();
						llAdd.setVisibility(View.GONE);
						showSuccess();	// 上传成功
						// Reloads from the first page so the new log shows up in the list.
						page = 1;
						httpClientLogList();
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});		
	}
		
    /**
     * 上传成功
     */
    protected void showSuccess() {
    	// Custom toast built with the value 2; showAddScore displays it as the success message.
    	CustomToast customToast = new CustomToast(2, this);
		customToast.showAddScore();
    }
    
  //=======================图片处理=========================  
    /**
	 * 初始化数据
	 */
	private void gvLookLogInit() {
		/*选择的图片*/
		adapterLookLog = new SelectAddTakeLogGridAdapter(this);
		adapterLookLog.setSelectedPosition(0);
		
		final int size;
		int gridNum, width;		
		// One column per picked picture plus one add tile while below picNum, e.g. 2 pictures give
		// 3 columns and 5 give 5.
		if (BitmapCompression.lookLogBmpList.size()<picNum) {
			size = BitmapCompression.lookLogBmpList.size()+1;
		}else {
			size = BitmapCompression.lookLogBmpList.size();
		}
		gridNum = size;
		ViewGroup.LayoutParams params = gvLookLog.getLayoutParams();
		// The grid is sized to exactly its columns so it scrolls sideways inside hsvLookLog
		// instead of wrapping.
		width = gridNum * (int) (floatDp * 9.4F);
		params.width = width;
		gvLookLog.setLayoutParams(params);
		gvLookLog.setColumnWidth((int) (floatDp * 9.4F));
		gvLookLog.setStretchMode(GridView.NO_STRETCH);
		gvLookLog.setNumColumns(gridNum);
		gvLookLog.setAdapter(adapterLookLog);
		
        gvLookLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	gvOnItemClick(position); 
            }
        });
        
        // 滚动到最右侧
        hsvLookLog.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw() {
            	// Scrolls to the right end so the newest tile and the add tile are visible; the
            	// listener removes itself, so this runs only on the first draw after rebuilding.
            	hsvLookLog.scrollTo(width, 0);
            	hsvLookLog.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this one drawing pass, and the next pass draws at the
                // new scroll position.
                return false;
            }
        });  
	}

    /**
     * gridView 响应事件
     * @param postion
     */
    private void gvOnItemClick(int postion) {
    	// getCurrentFocus() must return a view here, as its window token is used.
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	
        // The index equal to the picture count is the tile after the last picture, the add tile,
        // which opens the camera/album chooser when external storage is mounted.
        if (postion == BitmapCompression.lookLogBmpList.size()) {
        	String state = Environment.getExternalStorageState();
        	if (Environment.MEDIA_MOUNTED.equals(state)) {
            	showSheetDialog();
        	} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
        	}
			
        } else {
			Intent intent = new Intent(AddTakeLookLogActivity.this, PicPhotoActivity.class);
			// Tells PicPhotoActivity which screen opened it (3 for this one) and refills its
			// static list with the same bitmap objects before opening it at the tapped index.
			PicPhotoActivity.num = 3;	// AddTakeLookLogActivity
			if (PicPhotoActivity.lookLogBmpList.size() > 0) 	PicPhotoActivity.lookLogBmpList.clear();
			if (BitmapCompression.lookLogBmpList.size() > 0) {
                for (Bitmap bitmap : BitmapCompression.lookLogBmpList) {
                    PicPhotoActivity.lookLogBmpList.add(bitmap);
                }
			}
			intent.putExtra("ID", postion);
			startActivity(intent);
		}
    }    

    /**
     * 选择照片弹框
     */
    private void showSheetDialog() {
    	View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
    	final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Places the window at the screen height so the sheet appears at the bottom edge with full
        // width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
		dialog.show(); // 显示对话框
		
		// 拍照
		Button btnCamera = (Button)view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoCamera();
                dialog.dismiss();
			}
		});
		
		// 选择照片
		Button btnPhoto = (Button)view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoAlbum();
                dialog.dismiss();
			}
		});
		
		// 取消
		Button btnCancel = (Button)view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dialog.dismiss();
			}
		});
    	
    }
    
	// 拍照获取图片  
    private void photoCamera() {
    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
    	// The camera writes to temp.jpg in external storage root; the TAKE_PICTURE branch of
    	// onActivityResult reads the same path, so both must stay in step.
    	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,  
              Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  
                    "temp.jpg")));  
    	startActivityForResult(openCameraIntent, TAKE_PICTURE);  
    }
    
    // 选择照片
    private void photoAlbum() { 		
        Intent intent = new Intent(Intent.ACTION_PICK, null);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                "image/*");  
        startActivityForResult(intent, RESULT_LOAD_IMAGE);  
    }
    
    // 获取图片
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) { 
		    // 如果是调用相机拍照时
	        case TAKE_PICTURE: {
		        // The camera result is used only on RESULT_OK; the album branch checks only that
		        // data is non-null.
		        if (resultCode == RESULT_OK) {
			        File temp = new File(Environment.getExternalStorageDirectory()
			                + "/temp.jpg");
			        startPhotoZoomCut(Uri.fromFile(temp));  
		        }
	        	break;
	        }
	 		// 如果是直接从相册获取
    		case RESULT_LOAD_IMAGE: {
				if (data != null) {
	    			startPhotoZoomCut(data.getData());
	    		}
	        	break;
    		}
        }
    }

	public void startPhotoZoomCut(Uri imgUrl) {
        try {
			// Decodes the image scaled to fit within the screen's width and height.
			ImageCompressUtils compress = new ImageCompressUtils();
	        final ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
	        options.uri = imgUrl;
	        options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
	        options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
	        bitmap = compress.compressFromUri(this, options);
	        // EXIF rotation is read only for file URIs; album content URIs get 0, so they are not
	        // turned.
	        float degree = "file".equals(imgUrl.getScheme()) ? getBitmapDegree(imgUrl.getPath()) : 0;
	        bitmap = rotateBitmapByDegree(bitmap, degree);
	        
		} catch (Exception e) {
			// Any decode or rotate failure leaves bitmap null, so nothing is added but the grid is
			// still rebuilt.
			bitmap = null;
		}
        
        if (bitmap != null) {
            // Millisecond timestamp as file name, so picks made at different times get different
            // files.
            imgName = System.currentTimeMillis() + ".JPEG";
            // The recorded path is FileUtils.SDPATH plus the name given to saveBitmap;
            // uploadImgOpt uploads from these paths.
            BitmapCompression.lookLogPathList.add(FileUtils.SDPATH + imgName);
			BitmapCompression.lookLogBmpList.add(bitmap);
			PicPhotoActivity.lookLogBmpList.add(bitmap);	// 添加到缩略图内
            
			FileUtils.saveBitmap(bitmap, imgName);
        }
        // Rebuilds the grid so the column count and width match the new picture count.
        gvLookLogInit(); 
    }  

    // ====================== 文件上传处理============================
    // 使用httpClient上传
	private void HttpmimeUploadImg(String imgPath) {
		// Uploads each file as a multipart POST to the image endpoint with "?api=up".
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(this, URL, imgPath, new HttpMultipartPost.FileCallback() {
			@Override
			public void getHttpResult(String result) {
				if (result != null && !"".equals(result)) {
					LogCatUtils.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(result);
					// A response without "msg" still counts as done but adds no name to
					// strLookLog.
					lookLogCount--;
					if (map.containsKey("msg")) {
						strLookLog = strLookLog+ map.get("msg") + ",";
					}
					// Only the last callback to finish reaches 0 and starts the save; earlier ones
					// just record their names.
					if (lookLogCount == 0) {
						httpClientAddData(); // 上传图片数据 -- 添加数据
					}
				} else {
					// A failed upload still counts down, so the log is saved with the names that
					// did upload, e.g. 3 pictures with 1 failure save 2 names.
					lookLogCount--;
					if (lookLogCount == 0) {
						httpClientAddData(); // 上传图片数据 -- 添加数据
					}
					showToast("照片上传失败,请重试");
					LogCatUtils.e("上传图片", "照片上传失败！！！");
				}
			}
		});
		post.execute();
	}
	
	/**
	 * 使用XUtil工具类上传文件
	 * @param imgPath
	 */
	private void XUtileUploadImg(String imgPath) {
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		
		// Sends the file under the "imgFile" field to the same upload URL as HttpmimeUploadImg.
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("imgFile", new File(imgPath));  
		
		// Timeout of 10*1000 ms given to HttpUtils.
		HttpUtils httpUtils = new HttpUtils(10*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					Toast.makeText(AddTakeLookLogActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
					// Failure counts as a finished upload, keeping the countdown that triggers the
					// save.
					lookLogCount--;
					if (lookLogCount == 0) {
						// Clears the loading HUD before starting the save; httpClientAddData shows
						// it again.
						SimpleHUD.dismiss();
						httpClientAddData(); // 上传图片数据 -- 添加数据
					}
					LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode()+"::"+msg);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
					// JSON数据处理
					if (responseInfo.result != null && !"".equals(responseInfo.result)) {
						LogCatUtils.e("上传图片", "照片上传成功！！！");
						Map<String, String> map = ParseJsonUtils.jsonToMap(responseInfo.result);
						// Success follows the same rules as HttpmimeUploadImg: count down, append
						// "msg" when present, save at 0.
						lookLogCount--;
						if (map.containsKey("msg")) {
							strLookLog = strLookLog + map.get("msg") + ",";
						}
						if (lookLogCount == 0) {
							httpClientAddData(); // 上传图片数据 -- 添加数据
						}
					} else {
						lookLogCount--;
						if (lookLogCount == 0) {
							httpClientAddData(); // 上传图片数据 -- 添加数据
						}
						showToast("照片上传失败,请重试");
						LogCatUtils.e("上传图片", "照片上传失败！！！");
					}
				}
		});
	}

	// ======================== 释放方法 ==========================
	/**
	 * 释放数据
	 */
	private void clearData() {
		// 删除临时文件夹：
		FileUtils.deleteDir();
		// 释放缩略图
		for (int i = 0; i < BitmapCompression.lookLogBmpList.size(); i++) {
			// Each bitmap is recycled before the list is cleared, so no remaining entry points at
			// a freed bitmap.
			BitmapCompression.lookLogBmpList.get(i).recycle();
		}
		// Path and bitmap lists are cleared together, so the next pick starts both at index 0.
		BitmapCompression.lookLogBmpList.clear(); // bitmap列表
		BitmapCompression.lookLogPathList.clear(); // 图片路径
		// 释放原图
		for (int i = 0; i < PicPhotoActivity.lookLogBmpList.size(); i++) {
			// Frees the full-size list held by PicPhotoActivity, which startPhotoZoomCut and
			// gvOnItemClick fill.
			PicPhotoActivity.lookLogBmpList.get(i).recycle();
		}
		PicPhotoActivity.lookLogBmpList.clear();
	}
	
	/**
	 * 获取图片属性（旋转的角度）
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	private int getBitmapDegree(String path) {
		// Returns 0 for normal or unknown orientation and when the EXIF data cannot be read.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation tags are mapped; mirrored orientations fall through to
			// 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogCatUtils.i("旋转角度", degree+"");
		return degree;
	}
	
	/**
	 * 将图片按照某个角度进行旋转
	 * @param bm 需要旋转的图片  
	 * @param degree  旋转的角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, float degree) {
		// Returns the rotated copy, or the input itself when createBitmap runs out of memory.
		Bitmap returnBm = null;
		// 根据旋转角度 生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// If createBitmap returns the source unchanged, as it can for an identity matrix with
		// degree 0, the identity check below keeps it from being recycled.
		try {
			// 将原始图片按照旋转矩阵  进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix, true);
		} catch(OutOfMemoryError ex) {
			
		}
		
		if (returnBm == null) {
			returnBm = bm;          
		}
		// After a new bitmap is made the input is recycled, so callers must use only the returned
		// one.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * 图片角度转转换
	 * @param bitmap
	 * @param degrees
	 * @return
	 */
	private Bitmap setBitmapRotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(degrees);
		// Rotates without filtering and leaves the input bitmap unrecycled, unlike
		// rotateBitmapByDegree.
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
	
}
