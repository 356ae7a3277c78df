/*
 * Form screen for posting or editing a fixed-price new-home sale listing. The agent picks a
 * building, a district with its business area, floors and tag options, types a price and an area,
 * and adds two picture sets (indoor and room type) held in the static ABimp and BBimp lists.
 * Sub-pickers start with startActivityForResult and answer through onActivityResult, where the
 * picker's result code chains district into business area and floor into total floors. On submit,
 * verifyData runs first; if either picture list has paths, every file is uploaded, the returned
 * ids are joined into comma lists, and httpClientData posts the form only when both per-kind
 * counters reach zero. When the intent carries extras, BindData prefills the fields and
 * httpClientHouseDetails downloads the listing's pictures into the same lists.
 */
package com.veldetix.zhaofang.ui.post;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Bundle2MapUtils;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.ImageDownLoadUtil;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.APhotoActivity;
import com.veldetix.zhaofang.selectpic.ASelectPicActivity;
import com.veldetix.zhaofang.selectpic.BPhotoActivity;
import com.veldetix.zhaofang.selectpic.BSelectPicActivity;
import com.veldetix.zhaofang.selectpic.adapter.SelectAGridAdapter;
import com.veldetix.zhaofang.selectpic.adapter.SelectBGridAdapter;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.BBimp;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.ClipImageActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新居速售一口价
 * 
 */
public class HouseFastSellOneActivity extends BaseActivity {

	/**
	 * Request code of the picker last opened, also sent to it as the "num" extra: 200 building, 10
	 * district, 17 floor, then 101 business area and 171 total floors from the chained steps in
	 * onActivityResult.
	 */
	private int PW_NUM;
	private TextView tvBuildName;//楼盘
	private TextView tvAreaName;//区域商圈
	private EditText edtPrice;//一口价
	private EditText edtAcreage;//面积
	private TextView tvStratum;//所在楼层
	private TagListView tagListRoomType;//新居类型
	private TagListView taglistLeaseroomType, taglistLeaseroomType1, taglistLeaseroomType2;//室/厅/卫
	private TagListView taglistFitment;//装修
	private TagListView taglistOrientation;//朝向
	private GridView gvIndoor;
	private GridView gvRoomType;
	private HorizontalScrollView hsvIndoor;
	private HorizontalScrollView hsvRoomType;
	private SelectAGridAdapter mSelectAGridAdapter;
	private SelectBGridAdapter mSelectBGridAdapter;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	private Button btnBack;
	private TextView tvTitle;

	private View viewLineArea;
	private LinearLayout llArea;

	private TextView tvMoreInfo;
	private Button btnSubmit;

	/**
	 * Endpoint name posted by httpClientData; apiNameDetail is the listing lookup used by
	 * httpClientHouseDetails in edit mode.
	 */
	private String APINameHourData = "agent.coop.house.apppub.step1";
	private String apiNameDetail = "web.coop.house.detail";
	private String strUpdate = "";//为"1"时表示修改

	/**
	 * Listing id read from the "Yj_Coop_HouseID" extra; it stays empty for a new post and is sent
	 * as "id" by both requests.
	 */
	private String coop_id = "";
	private String strHouseId = "";//房源id
	private String strHouseName = "";
	private String strArea = "";
	private String strAreaName = "";
	private String strBusinessArea = "";
	private String strBusinessAreaName = "";
	/**
	 * District chosen in the first area step, held here until the business-area step returns; only
	 * then are strArea and strAreaName replaced, so backing out of the second picker keeps the old
	 * district.
	 */
	private String strPendingArea = "";
	private String strPendingAreaName = "";
	private String strPrice = "";
	private String strAcreage = "";
	/**
	 * Tag fields hold the "Value" of the chosen tag; initData seeds each with its list's first
	 * entry and BindData overwrites them in edit mode.
	 */
	private String strRooms = "";
	private String strHalls = "";
	private String strToilets = "";
	/**
	 * Floor and total floors as picker values; onActivityResult compares them as integers and
	 * clears both when the floor is above the total.
	 */
	private String strFloor = "";
	private String strCountFloor = "";
	private String strHouseType = "";
	private String strHouseAddr = ""; //房源地址
	private String strDeco = "";
	private String strDire = "";
	/**
	 * Taken from the building picker's "BDPoint", or when that is empty built from the stored
	 * longitude then latitude.
	 */
	private String strBDPoint = "";//房源经纬度
	private String strDecribe = "";

	/**
	 * Built by setPicToView from the current time in milliseconds plus ".JPEG".
	 */
	private String UpdataPicName = "";//图片名

	/**
	 * Codes 0 to 2 serve the indoor grid and 4 to 6 the room-type grid, so one onActivityResult
	 * switch can route camera, gallery and crop results to the right list.
	 */
	private static final int I_TAKE_PICTURE = 0;// 相机
	private static final int I_RESULT_LOAD_IMAGE = 1;// 相册
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2;// 截图
	
	private static final int R_TAKE_PICTURE = 4;// 相机
	private static final int R_RESULT_LOAD_IMAGE = 5;// 相册
	private static final int R_CUT_PHOTO_REQUEST_CODE = 6;// 截图
	
	/**
	 * Cap per picture kind; below it each grid gets one extra trailing cell that opens the add
	 * dialog.
	 */
	private static final int PIC_NUM = 5;//最多图片数

	private String strIndoor = "";//上传图片后的data  1,2,3,图片id   逗号隔开
	private String strRoomType = ""; //上传图片后的data  1,2,3,图片id   逗号隔开
	/**
	 * Both counters are set to the list sizes when uploads start and drop by one per finished
	 * upload, success or not; the form is posted when both are zero.
	 */
	private int indoorCount = 0;// 室内图上传数量
	private int roomTypeCount = 0;// 户型图上传数量
	/**
	 * picUNum drives the progress bar and the button label; picUNumSum is the progress maximum.
	 */
	private int picUNum = 0;// 当前上传照片总数
	private int picUNumSum = 0;// 上传照片总数

	/**
	 * Pixel size of the R.dimen.dp resource, used to size the grid columns.
	 */
	private float floatDp;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HousePicUtils.clearBitmapListData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds both grids whenever this screen comes back from another activity, such as the
		// gallery pickers opened without a result, so the cells match the current ABimp and BBimp
		// lists.
		gvIndoorInit();
		gvRoomTypeInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_house_fast_sell);
		// initData runs first because it seeds the tag fields; BindData runs last, after the views
		// are found and wired, so its edit-mode values overwrite those defaults.
		initData();
		findViewById();
		initView();
		BindData();
	}

	@Override
	protected void findViewById() {
		btnBack = (Button) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		tvBuildName = (TextView) findViewById(R.id.tv_build_name);
		tvAreaName = (TextView) findViewById(R.id.tv_area_name);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		edtAcreage = (EditText) findViewById(R.id.edt_acreage);
		tvStratum = (TextView) findViewById(R.id.tv_stratum);
		
		viewLineArea = (View)findViewById(R.id.line_area);
		llArea = (LinearLayout)findViewById(R.id.ll_area);
		
		tagListRoomType= (TagListView) findViewById(R.id.taglist_room_type);

		taglistLeaseroomType = (TagListView) findViewById(R.id.tagview_leaseroom_type);
		taglistLeaseroomType1 = (TagListView) findViewById(R.id.tagview_leaseroom_type1);
		taglistLeaseroomType2 = (TagListView) findViewById(R.id.tagview_leaseroom_type2);
		
		taglistFitment = (TagListView) findViewById(R.id.taglist_fitment);
		taglistOrientation = (TagListView) findViewById(R.id.taglist_orientation);

		tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);

		hsvIndoor = (HorizontalScrollView)findViewById(R.id.hsv_indoor);
		hsvRoomType = (HorizontalScrollView)findViewById(R.id.hsv_room_type);
		gvIndoor = (GridView)findViewById(R.id.gv_indoor);
		gvRoomType = (GridView)findViewById(R.id.gv_room_type);

		btnSubmit = (Button)findViewById(R.id.btn_submit);
	}

	private void initData() {
		ZFApplication.getInstance().activityList.add(this);
		PW_NUM = 0;
		// The USER preferences later supply uid, code and the stored latitude and longitude.
		mSharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
		floatDp = getResources().getDimension(R.dimen.dp);

		// Each default takes the first entry's "Value" from its tag list, so a new post starts
		// with the first option of every group selected in the data.
		strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");
		strRooms = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");
		strHalls = iCloudTabsDataUtils.getHallsList().get(0).get("Value");
		strToilets = iCloudTabsDataUtils.getToiletsList().get(0).get("Value");

		strDeco = iCloudTabsDataUtils.getFitmentList().get(0).get("Value");
		strDire = iCloudTabsDataUtils.getOrientationList().get(0).get("Value");
	}

	@Override
	protected void initView() {
		ScrollView view = (ScrollView) findViewById(R.id.sv_post);
		view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);//防止子View抢夺焦点
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// With the focus settings above, a tap on a blank part of the scroll area moves focus off
		// the text fields; returning false lets the ScrollView still handle the touch for
		// scrolling.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button and the hardware back key both go through backAlert,
				// which asks before discarding edits.
				backAlert(true);
			}
		});
		tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
		
		tvBuildName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Building picker; its answer comes back in onActivityResult under result code 200
				// with id, name, district, business area, address and coordinates.
				PW_NUM = 200;
				Intent intent = new Intent(HouseFastSellOneActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvAreaName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the two-step area choice: result code 10 stores a pending district and
				// opens the business-area picker.
				PW_NUM = 10;
				Intent intent = new Intent(HouseFastSellOneActivity.this,NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});

		EditText[] editTexts = {edtPrice,edtAcreage};
		setOnTouchListener(editTexts);
		
		//价格
		edtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone "." is replaced with "0." so the text can be parsed as a number.
				if(".".equals(edtPrice.getText().toString().trim())){
					edtPrice.setText("0.");
				}
				// Only warns; the accepted range is from 0.000001 up to 1e11, so "0" shows the
				// toast while "350" does not. verifyData applies the same bounds before submit.
				if(!"".equals(edtPrice.getText().toString().trim()) && 
						(Double.parseDouble(edtPrice.getText().toString().trim())<0.000001 || 
								Double.parseDouble(edtPrice.getText().toString().trim())>100000000000.0)){
					showToast("请输入正确的价格");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//面积
		edtAcreage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(".".equals(edtAcreage.getText().toString().trim())){
					edtAcreage.setText("0.");
				}
				// Same check as the price, with an upper bound of 1e8.
				if(edtAcreage.getText().toString().trim()!=null && !"".equals(edtAcreage.getText().toString().trim()) && 
						(Double.parseDouble(edtAcreage.getText().toString().trim())<0.000001 || 
								Double.parseDouble(edtAcreage.getText().toString().trim())>100000000.0)){
					showToast("请输入正确的面积");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});	
		
		tvStratum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 17 stores the floor and chains to the total-floors picker, which
				// gets the same "no", "desc" extras.
				PW_NUM = 17;
				Intent intent = new Intent(HouseFastSellOneActivity.this,PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 100);
				intent.putExtra("desc", "层");
				intent.putExtra("title", "所在楼层");
				startActivityForResult(intent, PW_NUM);
			}
		});

		taglistLeaseroomType.setFixWidth(true);
		taglistLeaseroomType1.setFixWidth(true);
		taglistLeaseroomType2.setFixWidth(true);
		taglistFitment.setFixWidth(true);
		taglistOrientation.setFixWidth(true);
		
		iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
		
		iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType, iCloudTabsDataUtils.getRoomsList());
		iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType1, iCloudTabsDataUtils.getHallsList());
		iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType2, iCloudTabsDataUtils.getToiletsList());

		iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());
		iCloudTabsDataUtils.setTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList());
		
		// Each tag-list click re-highlights the clicked tag through setFocusTagListViewData and
		// stores its id in the matching field that httpClientData sends.
		tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType,iCloudTabsDataUtils.getRoomTypeList(), tag);
				strHouseType = tag.getId();
			}
		});
		
		taglistLeaseroomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,iCloudTabsDataUtils.getRoomsList(), tag);
				strRooms = tag.getId();
			}
		});
		taglistLeaseroomType1.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType1,iCloudTabsDataUtils.getHallsList(), tag);
				strHalls = tag.getId();
			}
		});
		taglistLeaseroomType2.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType2,iCloudTabsDataUtils.getToiletsList(), tag);
				strToilets = tag.getId();
			}
		});		
		
		taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment,iCloudTabsDataUtils.getFitmentList(), tag);
				strDeco = tag.getId();
			}
		});
		taglistOrientation.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, com.veldetix.zhaofang.ui.view.icloudtag.Tag tag) {
				iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation,iCloudTabsDataUtils.getOrientationList(), tag);
				strDire = tag.getId();
			}
		});	

		tvMoreInfo.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Request code 1112 brings the edited text back under the "data" extra.
				Intent intent = new Intent(HouseFastSellOneActivity.this,TagMMDescriptionActivity.class);
				intent.putExtra("strDecribe", strDecribe);
				startActivityForResult(intent, 1112);
			}
		});

		gvIndoorInit();
		gvRoomTypeInit();
		
		// STATE "1" means edit mode: the button reads confirm-edit, and a successful post finishes
		// the screen instead of opening the next step.
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				strUpdate = bundle.getString("STATE");
				if("1".equals(strUpdate)){
					btnSubmit.setText("确认修改");
				}else{
					btnSubmit.setText("提交,进入下一步");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// verifyData returns an empty string when all checks pass, otherwise the first
				// failing message.
				String msg = verifyData();
				if ("".equals(msg)){
					SimpleHUD.showLoadingMessage(HouseFastSellOneActivity.this, "请稍后...", true);
					// Any path in either list means uploads go first and the last upload callback
					// calls httpClientData; with none, the form is posted at once. Pictures
					// downloaded in edit mode sit in these lists too, so they are uploaded again.
					if (ABimp.drr.size() > 0 || BBimp.drr.size() > 0) {
						uploadImgOpt();
					} else {
						httpClientData(); 
					}
				} else{
					showToast(msg);
				}
			}
		});
	}

	/**
	 * Rebuilds the indoor grid from ABimp as one horizontal row. Below PIC_NUM the column count is
	 * the picture count plus one for the add cell: 3 pictures give 4 columns, 5 give 5 with no add
	 * cell. Width is columns times (int)(9.4 × floatDp), so with floatDp 2.0 each column is 18 px
	 * and 4 columns make 72 px.
	 */
	private void gvIndoorInit() {
		mSelectAGridAdapter = new SelectAGridAdapter(HouseFastSellOneActivity.this);
		mSelectAGridAdapter.setSelectedPosition(0);
		int size = 0;
		if(ABimp.bmp.size()<PIC_NUM){
			size = ABimp.bmp.size()+1;
		}else{
			size = ABimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		final int width = size * (int)(9.4f * floatDp); //每个按钮的宽度乘以总个数
		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoor.setColumnWidth((int) (9.4f * floatDp));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					gvOnItemClick(position,0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Once, before the next draw, scrolls to the right end so the newest picture and the add
		// cell are in view; the listener removes itself and returns false, cancelling that draw
		// pass.
		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				hsvIndoor.scrollTo(width, 0);//控制水平滚动条的位置
				hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

	/**
	 * Same layout as gvIndoorInit, but for the room-type grid backed by BBimp; clicks pass kind 1
	 * to gvOnItemClick.
	 */
	private void gvRoomTypeInit() {
		mSelectBGridAdapter = new SelectBGridAdapter(HouseFastSellOneActivity.this);
		mSelectBGridAdapter.setSelectedPosition(0);
		int size = 0;
		if(BBimp.bmp.size()<PIC_NUM){
			size = BBimp.bmp.size()+1;
		}else{
			size = BBimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();
		final int width = size * (int)(9.4f * floatDp); //每个按钮的宽度乘以总个数
		params.width = width;
		gvRoomType.setLayoutParams(params);
		gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvRoomType.setColumnWidth((int) (9.4f * floatDp));
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(size);
		gvRoomType.setAdapter(mSelectBGridAdapter);
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					gvOnItemClick(position,1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		hsvRoomType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				hsvRoomType.scrollTo(width, 0);//控制水平滚动条的位置
				hsvRoomType.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

	/**
	 * num picks the grid: 0 indoor (ABimp), 1 room type (BBimp). A position equal to the picture
	 * count is the trailing add cell, which exists only below PIC_NUM; any other position opens
	 * the full-size viewer at that index.
	 */
	private void gvOnItemClick(int position,int num) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before any dialog or viewer opens.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		LogCatUtils.i("点击事件>>>", position+"--"+num);
		switch (num) {
		case 0:
			if (position == ABimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				// Adding needs mounted external storage because the camera writes temp.jpg there.
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			}else{
				// 查看大图
				Intent intent = new Intent(this, APhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 1:
			if (position == BBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			}else{
				// 查看大图
				Intent intent = new Intent(this, BPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		}
	}

	// 选择图片dialog
	private void showSheetDialog(final int num) {
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(HouseFastSellOneActivity.this, R.style.transparentFrameWindowStyle);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The camera button keeps the grid's kind through num; the gallery button opens the picker
		// activity without a result, and the grid is refreshed by onRestart on return.
		Button btnCamera = (Button)view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photoCamera(num);
				dialog.dismiss();
			}});
		Button btnPhoto = (Button)view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switch (num) {
				case 0:
					openActivity(ASelectPicActivity.class);
					break;
				case 1:
					openActivity(BSelectPicActivity.class);
					break;
				}
				dialog.dismiss();
			}});
		Button btnCancel = (Button)view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}});
	}

	// 拍照
	private void photoCamera(int num) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Both kinds share the single temp.jpg on external storage; onActivityResult rereads that
		// file and sends it to cropping.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		switch (num) {
		case 0:
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;
		case 1:
			startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
			break;
		}
	}


	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoomCut(Uri uri, int num) {
		// The crop screen gets the picture's Uri and its result is read by setPicToView; the
		// request code keeps the kind, 2 for indoor and 6 for room type.
		Intent intent = new Intent(HouseFastSellOneActivity.this,ClipImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		switch (num) {
		case 0:
			startActivityForResult(intent, I_CUT_PHOTO_REQUEST_CODE);
			break;
		case 1:
			startActivityForResult(intent, R_CUT_PHOTO_REQUEST_CODE);
			
			break;
		}

	}

	/**
	 * 保存裁剪之后的图片数据
	 * @param picdata
	 */
	private void setPicToView(Intent picdata, int num) {
		// Reads the cropped image from the "bitmap" byte-array extra; a decode that gives null
		// adds nothing. On success the file is saved under the timestamp name in FileUtils.SDPATH,
		// and its path and bitmap are appended together to drr and bmp of the chosen kind.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		if (bitmap != null) {
			// 获取图片的绝对路径
			UpdataPicName = String.valueOf(System.currentTimeMillis()) + ".JPEG";
			String filepath = FileUtils.SDPATH + UpdataPicName;
			// 保存图片
			FileUtils.saveBitmap(bitmap, "" + UpdataPicName);
			switch (num) {
			case 0:
				ABimp.drr.add(filepath);
				ABimp.bmp.add(bitmap);
				break;
			case 1:
				BBimp.drr.add(filepath);
				BBimp.bmp.add(bitmap);
				break;
			}
		}
	}

	//上传图片
	private void uploadImgOpt() {
		// Resets the count and the id strings so a second attempt does not append to ids from an
		// earlier one.
		picUNum = 0;
		btnSubmit.setText("开始上传第1张图片"); 
		strIndoor = "";
		strRoomType = "";
		// Counters take the list sizes before the callbacks count them down. Example: 2 indoor and
		// 1 room-type path give indoorCount 2, roomTypeCount 1 and a progress maximum of 3.
		if (ABimp.drr.size() > 0) {
			indoorCount = ABimp.drr.size();
			for (String str : ABimp.drr) {
				HttpmimeUploadImg(str,0);
			}
		}
		if (BBimp.drr.size() > 0) {
			roomTypeCount = BBimp.drr.size();
			for (String str : BBimp.drr) {
				HttpmimeUploadImg(str,1);
			}
		}
		picUNumSum = indoorCount + roomTypeCount;
		initProgressDialog();
		mProgressDialog.setMax(picUNumSum);
		//如果上传图片进度对话框没显示
		if (!mProgressDialog.isShowing()){
			mProgressDialog.show();//显示上传图片进度对话框
		}
	}

	/**
	 * 上传图片
	 * @param pathStr   图片路径
	 * @param num       0 室内图，1 户型图
	 */
	private void HttpmimeUploadImg(String pathStr,final int num) {
		// Uploads one file to the image endpoint with api=up; the callback gets the response text,
		// whose "msg" holds the stored picture id.
		String URL;URL = ConstantsConfig.APP_IMG_API+"?api=up";
		HttpMultipartPost post = new HttpMultipartPost(HouseFastSellOneActivity.this,URL,pathStr,
				new HttpMultipartPost.FileCallback() {
			public void getHttpResult(String result) {
				// Counts every finished upload, success or not, for the progress bar and the
				// button label.
				picUNum = picUNum +1;
				btnSubmit.setText("开始上传第"+picUNum+"张图片"); 
				mProgressDialog.setProgress(picUNum);
				LogCatUtils.i("S::Upload_result 照片上传成功>>>" , result+"");
				if(result!=null && !"".equals(result)){
					Map<String, String> map = ParseJsonUtils.jsonToMap(result);
					//按类型记录图片id
					switch (num) {
					case 0:
						indoorCount = indoorCount -1;
						// Ids are joined with a trailing comma, e.g. "11," then "11,12,";
						// httpClientData strips the last comma before sending.
						if(map.containsKey("msg") && map.get("msg")!=null && !"".equals(map.get("msg"))){
							strIndoor = strIndoor +map.get("msg") +",";
							LogCatUtils.e("上传图片strIndoor::",strIndoor+"");
						}
						break;
					case 1:
						roomTypeCount = roomTypeCount -1;
						if(map.containsKey("msg") && map.get("msg")!=null && !"".equals(map.get("msg"))){
							strRoomType = strRoomType +map.get("msg")+",";
							LogCatUtils.e("上传图片strRoomType::",strRoomType+"");
						}
						break;
					}
					// Uploads finish in any order, so the form is sent only when both per-kind
					// counters reach zero. A counter drops on every callback, and an id is kept
					// only when a non-empty one comes back in "msg".
					if(indoorCount == 0 && roomTypeCount == 0){
						// The loading HUD shown at submit stays up until the form request ends.
						mProgressDialog.dismiss();
						httpClientData();
					}
				}else{
					//失败后计数
					switch (num) {
					case 0:
						indoorCount = indoorCount -1;
						break;
					case 1:
						roomTypeCount = roomTypeCount -1;
						break;	
					}
					if(indoorCount == 0 && roomTypeCount == 0){
						mProgressDialog.dismiss();
						httpClientData();
					}
				}
			}
		});
		post.execute();
	}

	//很简单的进度条提交上传
	private void initProgressDialog() {
		// Created fresh per upload batch and not cancellable, so only the last callback closes it.
		mProgressDialog = new ProgressDialog(HouseFastSellOneActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在上传图片...");
		mProgressDialog.setCancelable(false);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//修改接口
	private Map<String,String> mapDetails;

	/**
	 * Edit-mode prefill: runs whenever the intent has extras, copies them into mapDetails and sets
	 * both the views and their backing fields. Setting strHouseName, strAreaName, strPrice and
	 * strAcreage to the loaded values lets backAlert treat an untouched form as unchanged.
	 */
	private void BindData() {
		if(getIntent().getExtras()!=null){
			mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());
			LogCatUtils.i("mapDetails::", mapDetails+"");
			coop_id = mapDetails.get("Yj_Coop_HouseID");

			if(mapDetails.get("House")!=null && !"".equals(mapDetails.get("House"))){
				tvBuildName.setText(mapDetails.get("House"));
				strHouseName = mapDetails.get("House");
				strHouseId = mapDetails.get("Yj_HouseID");
			}
			if(mapDetails.get("House_Addr")!=null && !"".equals(mapDetails.get("House_Addr"))){
				strHouseAddr = mapDetails.get("House_Addr");
			}

			strArea = mapDetails.get("Region");
			strBusinessArea = mapDetails.get("Trading_Area");
			// The area text is shown only when both the district and the business-area names are
			// non-empty.
			if("".equals(mapDetails.get("RegionName")) || mapDetails.get("RegionName")==null || 
					"".equals(mapDetails.get("Trading_AreaName")) || mapDetails.get("Trading_AreaName")==null){
			}else{
				strAreaName = mapDetails.get("RegionName")+" "+mapDetails.get("Trading_AreaName");
				tvAreaName.setText(strAreaName);
			}

			if(!"".equals(mapDetails.get("Total_Price")) && mapDetails.get("Total_Price")!=null){
				edtPrice.setText(mapDetails.get("Total_Price"));
				strPrice = mapDetails.get("Total_Price");
			}
			if(!"".equals(mapDetails.get("Area")) && mapDetails.get("Area")!=null){
				edtAcreage.setText(mapDetails.get("Area"));
				strAcreage = mapDetails.get("Area");
			}
			strFloor = mapDetails.get("OnFloor");
			strCountFloor = mapDetails.get("Floor");
			// Floor text needs both values non-empty and not "0"; OnFloor 5 with Floor 18 gives
			// 第5层 共18层.
			if(!"".equals(mapDetails.get("OnFloor")) && mapDetails.get("OnFloor")!=null && !"0".equals(mapDetails.get("OnFloor"))&&
					!"".equals(mapDetails.get("Floor")) && mapDetails.get("Floor")!=null && !"0".equals(mapDetails.get("Floor"))){
				tvStratum.setText("第"+mapDetails.get("OnFloor")+"层 共"+mapDetails.get("Floor")+"层");
			}
			if(!"".equals(mapDetails.get("House_Description")) && mapDetails.get("House_Description")!=null){
				tvMoreInfo.setText(mapDetails.get("House_Description"));
				strDecribe = mapDetails.get("House_Description");
			}

			strHouseType = mapDetails.get("House_Type");
			// Only "1", "2" or "3" are kept as house type; anything else is cleared, which makes
			// verifyData ask for a type.
			if("1".equals(strHouseType) || "2".equals(strHouseType) || "3".equals(strHouseType)){
			}else{
				strHouseType="";
			}
			if(!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName")!=null){
				iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType,iCloudTabsDataUtils.getRoomTypeList(),
						iCloudTabsDataUtils.setTag(strHouseType,mapDetails.get("House_TypeName")));
			}
			
			strRooms = mapDetails.get("Rooms");
			strHalls = mapDetails.get("Halls");
			strToilets = mapDetails.get("Toilets");
			// Highlighting cascades: halls are marked only when rooms are present, and toilets
			// only when halls are too, though all three fields are assigned above.
			if(!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms")!=null){
				iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,iCloudTabsDataUtils.getRoomsList(),
						iCloudTabsDataUtils.setTag(strRooms,mapDetails.get("RoomsName")));
				if(!"".equals(mapDetails.get("Halls")) && mapDetails.get("Halls")!=null){
					iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType1,iCloudTabsDataUtils.getHallsList(),
							iCloudTabsDataUtils.setTag(strHalls,mapDetails.get("HallsName")));
					if(!"".equals(mapDetails.get("Toilets")) && mapDetails.get("Toilets")!=null){
						iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType2,iCloudTabsDataUtils.getToiletsList(),
								iCloudTabsDataUtils.setTag(strToilets,mapDetails.get("ToiletsName")));
					}
				}
			}

			strDeco = mapDetails.get("Decoration");
			iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment,iCloudTabsDataUtils.getFitmentList(),
					iCloudTabsDataUtils.setTag(strDeco,mapDetails.get("DecorationName")));

			strDire = mapDetails.get("Orientation");
			iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation,iCloudTabsDataUtils.getOrientationList(),
					iCloudTabsDataUtils.setTag(strDire,mapDetails.get("OrientationName")));
			
			// The picture lists are filled afterwards by the detail request.
			httpClientHouseDetails();
		}
	}

	/**
	 * Asks the listing-detail API by coop_id, with keys ordered by the TreeMap comparator before
	 * encryptParames builds the request. On success only the "pics" array is used, passed to
	 * bindPicListView; a failure just closes the loading HUD.
	 */
	private void httpClientHouseDetails() {
		SimpleHUD.showLoadingMessage(HouseFastSellOneActivity.this, "加载图片", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String,String> map = new TreeMap<String,String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys sort
				// ascending: "apiname" before "app_key" before "cityid".
				return -obj2.compareTo(obj1);
			}});
		map.put("apiname",apiNameDetail);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);
		map.put("isnew", "1");
		map.put("id", coop_id);
		RequestParams params = HttpParamesEncrypt.encryptParames(map, HouseFastSellOneActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse); 
				SimpleHUD.dismiss();
			}
			public void onSuccess( int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("房源详情<web.coop.house.detail>", response+"");
				try {
					if(response.getBoolean("issucc")){
						Map<String, String> mapDetail = ParseJsonUtils.jsonToMap(response.get("item").toString());
						mapDetail.put("pics", response.getString("pics"));
						bindPicListView(ParseJsonUtils.jsonToList(response.getString("pics")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//房源图片
	private void bindPicListView(final ArrayList<Map<String, String>> picList) {
		// Pic_Type "1" goes to the indoor list and "2" to the room-type list; "3" is passed as
		// kind 2, which DownloadImg ignores, and entries without a Pic_Type are skipped.
		for (Map<String, String> map : picList) {
			if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("1")){
				DownloadImg(map.get("Pic_Url"),0);
			}else if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("2")){
				DownloadImg(map.get("Pic_Url"),1);
			}else if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("3")){
				DownloadImg(map.get("Pic_Url"),2);
			}
		}
	}

	private void DownloadImg(String url, final int num) {
		LogCatUtils.i("下载>>",url+">>"+num);
		// The local path is FileUtils.SDPATH plus the URL's last path segment, so ".../img/p1.jpg"
		// gives SDPATH + "p1.jpg".
		final String filename = url.substring(url.lastIndexOf("/") + 1);
		final String strImgPath = FileUtils.SDPATH + filename;
		ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
		imageDownLoadUtil.downLoadImg(HouseFastSellOneActivity.this, FileUtils.SDPATH, url, new ImageDownLoadUtil.ImageCallback() {
			@Override
			public void getBitmap(Bitmap bitmap) {
				// A non-null bitmap is appended with its path to the kind's lists; the grid is
				// rebuilt even when the download gave null.
				switch (num) {
				case 0:
					if (bitmap != null) {
						LogCatUtils.i("0下载>>",strImgPath+">>"+num);
						ABimp.drr.add(strImgPath);
						ABimp.bmp.add(bitmap);
					}
					gvIndoorInit();
					break;
				case 1:
					if (bitmap != null) {
						LogCatUtils.i("1下载>>",strImgPath+">>"+num);
						BBimp.drr.add(strImgPath);
						BBimp.bmp.add(bitmap);
					}
					gvRoomTypeInit();
					break;
				case 2:
					break;
				}
			}
		});
	}
	////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This first switch routes picture steps and the description by request code; the second
		// switch below routes picker answers by result code when data is present.
		switch (requestCode) {
		case I_TAKE_PICTURE:// 如果是调用相机
			if (resultCode == RESULT_OK) {
				// Reads back the shared temp.jpg the camera wrote.
				File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp),0);
			}
			break;
		case I_RESULT_LOAD_IMAGE:// 如果是直接从相册获取
			if (data != null) {
				startPhotoZoomCut(data.getData(),0);
			}
			break;
		case I_CUT_PHOTO_REQUEST_CODE:// 截图返回数据
			if (data != null) {
				setPicToView(data,0);
				gvIndoorInit();
			}
			break;
		case R_TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				File temp2 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp2),1);
			}
			break;
		case R_RESULT_LOAD_IMAGE:
			if (data != null) {
				startPhotoZoomCut(data.getData(),1);
			}
			break;
		case R_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data,1);
				gvRoomTypeInit();
			}
			break;
		case 1112:
			if(data != null && data.getExtras().get("data")!= null){
				strDecribe = data.getExtras().get("data").toString();
				tvMoreInfo.setText(strDecribe);
			}
			break;
		}
		// Pickers reply with result codes 10, 17, 101, 171 or 200, which differ from RESULT_OK
		// (-1) used by the camera returns.
		if(data!=null){
			switch (resultCode) {
			case 10://区域
				// First area step: keep the district as pending and open the business-area picker
				// filtered by areaId.
				strPendingArea = data.getExtras().getString("Value");
				strPendingAreaName = data.getExtras().getString("Name");
				PW_NUM = 101;
				Intent intent101 = new Intent(HouseFastSellOneActivity.this,NPopWinActivity.class);
				intent101.putExtra("num", PW_NUM);
				intent101.putExtra("title", "选择商圈");
				intent101.putExtra("areaId", strPendingArea);
				startActivityForResult(intent101, PW_NUM);
				break;
			case 17://所在楼层
				// First floor step: store the floor, then ask for the total number of floors.
				strFloor = data.getExtras().getString("Value");
				PW_NUM = 171;
				Intent intent = new Intent(HouseFastSellOneActivity.this,NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 100);
				intent.putExtra("desc", "层");
				intent.putExtra("title", "总楼层数");
				startActivityForResult(intent, PW_NUM);
				break;
			case 101://商圈
				// Both area steps are done: commit the pending district together with the business
				// area and show them separated by a space.
				strArea = strPendingArea;
				strAreaName = strPendingAreaName;
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");
				tvAreaName.setText(strAreaName+" "+strBusinessAreaName);
				break;
			case 171://总楼层数
				strCountFloor = data.getExtras().getString("Value");
				// Compared as integers: floor 12 with total 10 clears both and asks again, while 8
				// with 10 shows the text.
				if(Integer.parseInt(strFloor)<=Integer.parseInt(strCountFloor)){
					tvStratum.setText("第"+strFloor+"层 共"+strCountFloor+"层");
				}else{
					strFloor="";
					strCountFloor="";
					tvStratum.setText("");
					showToast("所在楼层高于总楼层数,请重新选择");
				}
				break;
			case 200:
				// With no RangeName, or a RangeName but no RegionName, the area text is cleared
				// and the area row shown so the user picks it; with both, the text comes from the
				// building and the row is hidden.
				strHouseId = data.getExtras().getString("ID");
				strHouseName = data.getExtras().getString("Name");
				tvBuildName.setText(strHouseName);
				//链接区域商圈
				if("".equals(data.getExtras().getString("RangeName")) || data.getExtras().getString("RangeName")==null){
					tvAreaName.setText("");
					isShowArea(View.VISIBLE);
				}else{
					strArea = data.getExtras().getString("Range");
					if("".equals(data.getExtras().getString("RegionName")) || data.getExtras().getString("RegionName")==null){
						tvAreaName.setText("");
						isShowArea(View.VISIBLE);
					}else{
						tvAreaName.setText(data.getExtras().getString("RangeName")+" "+data.getExtras().getString("RegionName"));
						isShowArea(View.GONE);
						strBusinessArea = data.getExtras().getString("Region");
					}
				}

				try {
					strHouseAddr = data.getExtras().getString("Addr");
					// An empty BDPoint falls back to the stored longitude and latitude, joined as
					// "longitude,latitude", when both are non-empty; otherwise strBDPoint keeps
					// its value. Exceptions here are ignored, so the building choice above still
					// stands.
					if("".equals(data.getExtras().getString("BDPoint"))){
						if(mSharedPreferences.getString("latitude", "")==null || "".equals(mSharedPreferences.getString("latitude", ""))
								||mSharedPreferences.getString("longitude", "")==null|| "".equals(mSharedPreferences.getString("longitude", ""))){
						}else{
							strBDPoint = mSharedPreferences.getString("longitude", "")+","+mSharedPreferences.getString("latitude", "");
						}
					}else{
						strBDPoint =  data.getExtras().getString("BDPoint");//房源经纬度
					}
					
				} catch (Exception e) {
				} 

				break;
			}
		}
	}

	public void httpClientData(){	
		// Price and area are read from the fields at send time, so they carry the latest typing.
		strPrice = edtPrice.getText().toString().trim();
		strAcreage = edtAcreage.getText().toString().trim();

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String,String> map = new TreeMap<String,String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}});
		map.put("apiname",APINameHourData);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ConstantsConfig.APP_CITY_NUM);

		// uid and ukey are sent only when a uid is stored in the USER preferences.
		if(mSharedPreferences.getString("uid", "")==null || "".equals(mSharedPreferences.getString("uid", ""))){
		}else{			
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("id", coop_id);
		map.put("house", strHouseName);
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("uprice", strPrice);
		
		map.put("rooms", strRooms);
		map.put("halls", strHalls);
		map.put("toilets", strToilets);
		map.put("area", strAcreage);
		map.put("orientation", strDire);
		map.put("unit", "0");
		map.put("floor", strCountFloor);
		map.put("onfloor", strFloor);
		map.put("decoration", strDeco);
		map.put("property_right", "");
		map.put("house_type", strHouseType);
		map.put("inage","");
		map.put("leasetype", "1");
		map.put("coop_type", "1");
		map.put("description", strDecribe);
		map.put("isnew", "1");
		
		// Drops the trailing comma left by the uploads, so "11,12," becomes "11,12".
		if(strIndoor.length()!=0){
			strIndoor = strIndoor.substring(0, strIndoor.length()-1);
		}
		if(strRoomType.length()!=0){
			strRoomType = strRoomType.substring(0, strRoomType.length()-1);
		}

		map.put("img1", strIndoor);//室内图id，逗号隔开
		map.put("img2",strRoomType);//户型图id，逗号隔开
		map.put("img3", "");		
		// A missing building id is sent as "0", and empty coordinates and address as empty
		// strings.
		if(strHouseId==null || "".equals(strHouseId)){
			map.put("houseid", "0");
		}else{
			map.put("houseid", strHouseId);
		}
		if(strBDPoint==null || "".equals(strBDPoint)){
			map.put("bdpoint", "");
		}else{
			map.put("bdpoint", strBDPoint);
		}
		if(strHouseAddr==null || "".equals(strHouseAddr)){
			map.put("houseaddr", "");
		}else{
			map.put("houseaddr", strHouseAddr);
		}
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map, HouseFastSellOneActivity.this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse); 
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
			public void onSuccess( int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("发布房源<agent.coop.house.apppub.step1>", response+"");
				try {
					// On success an edit closes the screen, while a new post opens the second step
					// with the price as COMM and the server's new id as ID. A false issucc shows
					// the server's msg.
					if(response.getBoolean("issucc")){
						if("1".equals(strUpdate)){
							showToast("修改成功");
							finish();
						}else{
							Bundle bundle = new Bundle();
							bundle.putString("COMM", strPrice);
							bundle.putString("ID", response.getString("id"));//上一步返回的id
							openActivity(NFastFocusHourTwoActivity.class,bundle);
						}
					}else{
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Shows or hides the area row and its divider together; GONE when the building supplied the
	 * area.
	 */
	private void isShowArea(int isShow){
		viewLineArea.setVisibility(isShow);
		llArea.setVisibility(isShow);
	}
	
	/**
	 * Checks run in order and the first failure wins, so an empty building name is reported even
	 * if the price is empty too. The area check uses the shown text, not strArea, and the price
	 * and area bounds match the text watchers.
	 */
	private String verifyData(){
		String msg="";
		try {
			if("".equals(strHouseName)){
				msg="请输入楼盘名称";
			} else if("".equals(tvAreaName.getText().toString().trim())){
				msg="请选择所在区域";
			} else if("".equals(edtPrice.getText().toString().trim())||
					(Double.parseDouble(edtPrice.getText().toString().trim())<0.000001 || Double.parseDouble(edtPrice.getText().toString().trim())>100000000000.0)){
				msg="请输入正确的价格";
			} else if("".equals(edtAcreage.getText().toString().trim())||
					(Double.parseDouble(edtAcreage.getText().toString().trim())<0.000001 || Double.parseDouble(edtAcreage.getText().toString().trim())>100000000.0)){
				msg="请输入正确的面积";
			} else if("".equals(strHouseType)){
				msg="请选择房屋类型";
			} else if("".equals(strRooms)||"".equals(strHalls)||"".equals(strToilets)){
				msg="请选择户型";
			}
		} catch (Exception e) {
		}
		return msg;
	}
	
	//点击返回键实现
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through backAlert.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAlert(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backAlert(final boolean isFinish){
		// Compares the stored values with what is shown, and any difference prompts. In a new
		// post, typing price 300 leaves strPrice "" against "300", so the dialog appears; picking
		// a building sets both the field and the text, so the name part alone never differs.
		if(strHouseName.equals(tvBuildName.getText().toString().trim()) && 
				strAreaName.equals(tvAreaName.getText().toString().trim()) &&
				strPrice.equals(edtPrice.getText().toString().trim()) &&
				strAcreage.equals(edtAcreage.getText().toString().trim())){	
			// Both callers pass true.
			if(isFinish){
				finish();
			}
		}else{
			final SimpleAlert.Builder builder = new SimpleAlert.Builder(HouseFastSellOneActivity.this);
			builder.setTitle("提示");
			builder.setMessage("您的信息已修改，确定返回?");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			builder.create().show();
		}
	}
}
