/*
 * Runs the first step of publishing or editing a cooperative hourly-rent listing. It collects
 * house details from picker screens and edit fields, and it manages four groups of photos: indoor,
 * room type, community and cover. The photos live in the static drr (file path) and bmp (bitmap)
 * lists of ABimp, BBimp, CBimp and CoverBimp, which the grids, the camera/crop flow, the uploader
 * and clearData all share. Pickers are started for a result, and their answers come back through
 * onActivityResult keyed by resultCode, where some answers chain into a second picker. Submitting
 * runs verifyData, then uploadImgOpt if any photos exist, and finally httpClientData, which posts
 * a sorted, encrypted parameter map.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.ImageDownLoadUtil;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.APhotoActivity;
import com.veldetix.zhaofang.selectpic.ASelectPicActivity;
import com.veldetix.zhaofang.selectpic.BPhotoActivity;
import com.veldetix.zhaofang.selectpic.BSelectPicActivity;
import com.veldetix.zhaofang.selectpic.CPhotoActivity;
import com.veldetix.zhaofang.selectpic.CSelectPicActivity;
import com.veldetix.zhaofang.selectpic.CoverPhotoActivity;
import com.veldetix.zhaofang.selectpic.CoverSelectPicActivity;
import com.veldetix.zhaofang.selectpic.adapter.SelectAGridAdapter;
import com.veldetix.zhaofang.selectpic.adapter.SelectBGridAdapter;
import com.veldetix.zhaofang.selectpic.adapter.SelectCGridAdapter;
import com.veldetix.zhaofang.selectpic.adapter.SelectCoverGridAdapter;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.BBimp;
import com.veldetix.zhaofang.selectpic.data.CBimp;
import com.veldetix.zhaofang.selectpic.data.CoverBimp;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for step one of the listing form. In edit mode it submits and closes; otherwise a
 * successful post opens FastFocusLeaseHourTwoActivity.
 */
public class FastFocusLeaseHourOneActivity extends BaseActivity {

	/**
	 * Request code of the picker most recently launched, also sent to it as the "num" extra. The
	 * picker's answer is matched on the resultCode values in onActivityResult's second switch (10,
	 * 101, 11, 12, 121, 122, 17, 171, 13, 14, 15, 25, 26, 200).
	 */
	private int PW_NUM;
	/**
	 * Sent as the "apiname" entry of the posted map, which selects the server operation this form
	 * calls.
	 */
	private String APINameHourData = "agent.coop.house.pub.step1";
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Request codes for the photo flows come in threes per group: take picture, load image and
	 * cut. I_ serves the indoor group (num 0), R_ the room-type group (num 1) and C_ the community
	 * group (num 2). They differ from the picker codes and from 1110, because all of them arrive
	 * in the same requestCode switch.
	 */
	private final static int I_TAKE_PICTURE = 0;

	private static final int I_RESULT_LOAD_IMAGE = 1;

	private static final int I_CUT_PHOTO_REQUEST_CODE = 2;
	
	private final static int R_TAKE_PICTURE = 4;

	private static final int R_RESULT_LOAD_IMAGE = 5;

	private static final int R_CUT_PHOTO_REQUEST_CODE = 6;
	
	private final static int C_TAKE_PICTURE = 7;

	private static final int C_RESULT_LOAD_IMAGE = 8;

	private static final int C_CUT_PHOTO_REQUEST_CODE = 9;
	
	/**
	 * The cover group's codes work out to 10001, 11001 and 12001, which are well clear of every
	 * other request code used here.
	 */
	private final static int Cover_TAKE_PICTURE = 10000 +1;

	private static final int Cover_RESULT_LOAD_IMAGE = 11000 +1;

	private static final int Cover_CUT_PHOTO_REQUEST_CODE = 12000 +1;

	private TextView tvTitle;
	private Button butBack, btnSubmit;
	
	/**
	 * Server id of the listing being edited, taken from "Yj_Coop_HouseID". It is posted as "id";
	 * an empty value asks the server to create a new listing.
	 */
	private String id = "";
	/**
	 * Building id, address and map point, filled by the house picker (200) or by the edit data.
	 * strBDPoint takes the form "longitude,latitude".
	 */
	private String strHouseId = "", strHouseAddr = "", strBDPoint = "";
	// 区域、商圈、房屋类型、价格单位
	private String strArea = "", strAreaName = "" ,strBusinessArea = "", strBusinessAreaName = "", strHouseType ="",  strLeasePrice = "";
	/**
	 * Holds the area chosen in picker 10 while the trading-area picker 101 is open. It is copied
	 * into strArea only when 101 answers, so backing out of 101 leaves the earlier area in place.
	 */
	private String strPendingArea = "", strPendingAreaName = "";
	// 室、厅、卫、层、总层、楼年代、装修状况、朝向
	private String strRooms = "", strHalls = "", strToilets ="", strFloor = "", strCountFloor = "", strBuildYear = "", strDeco = "", strDire = "";
	// 租赁类型
	private String strLease = "";
	/**
	 * Each photo group is a GridView inside a HorizontalScrollView, so the grid can grow wider
	 * than the screen and be scrolled.
	 */
	private GridView gvIndoor, gvRoomType, gvCommunity, gvCover;
	private HorizontalScrollView hsvIndoor, hsvRoomType ,hsvCommunity, hsvCover;
	private SelectAGridAdapter mSelectAGridAdapter;
	private SelectBGridAdapter mSelectBGridAdapter;
	private SelectCGridAdapter mSelectCGridAdapter;
	private SelectCoverGridAdapter mSelectCoverGridAdapter;
	/**
	 * Upper limit on the cells shown in the indoor, room-type and community grids. The cover grid
	 * uses a limit of 1 instead.
	 */
	private int picNum = 5;
	
	// 图片文件名称
	private String imgName = "";
	// 待上传照片数量
	private int coverCount = 0, indoorCount = 0, roomTypeCount = 0, communityCount = 0;
	/**
	 * Server-side file names returned by the uploads, each followed by a comma and joined per
	 * group. The per-group counters declared above hold how many uploads are still pending.
	 * httpClientData trims the final comma before posting.
	 */
	private String strCover = "", strIndoor = "", strRoomType = "", strCommunity = "";

	/**
	 * Pixel size of the R.dimen.dp resource. Every photo cell is (int)(9.4 × floatDp) pixels wide.
	 */
	private float floatDp;
	private byte[] mContent;

	/**
	 * The "USER" preferences supply uid and code for the request and a fallback latitude/longitude
	 * for the map point.
	 */
	private SharedPreferences mSharedPreferences;
	private String strDeString = "";
	//编辑接口中的信息
	private Map<String, String> mapDetails;
	 /**
	  * Picture rows of the listing being edited, each with Pic_Type and Pic_Url, taken from
	  * ZFApplication.tempPicMap.
	  */
	 private ArrayList<Map<String, String>> detailsList;
	 
	/**
	 * Picker-backed labels and action texts. Their text is compared with the saved originals to
	 * detect edits, and verifyData reads several of them.
	 */
	private TextView tvBuildName, tvAreaName, tvHouseType, tvLeasePrice,
			tvRoomType, tvStratum, tvBuildYear, tvDecorate, tvDirection,
			tvLeaseType, tvClear,tvTemplatedesc;
	private EditText edtPrice, edtAcreage, edtTitleName, edtDescContent;
	private Uri photoUri;

	// 原始信息，用于判断是否已修改
	private String strLeaseTypeName = "", strBuildName = "", strPrice = "", strAreaValue = "", strTitleName = "", strDescContent = "",
			strRegionName = "", strHouseTypeName = "", strRoomTypeName = "", strStratum = "", strBuildedYear = "", strDecorate = "", strDirection = "";
	// 页面状态，"1"为修改
	private String state = "";

	//选择信息
	private String strLPrice = "", strArecreage = "";
	// 描述内容
	private String strDecribe = "";
	// 相片上传次数
	private int picUNum = 0;

	/**
	 * Clears the static photo lists and the cached files when the screen is destroyed, so the next
	 * form does not inherit this one's photos.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}
	/**
	 * The photo browsers and album pickers are started without a result and change the static
	 * photo lists directly. Rebuilding all four grids here picks up those changes when the user
	 * comes back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		gvIndoorInit();
		gvRoomTypeInit();
		gvCommunityInit();
		gvCoverInit();
	}
	/**
	 * The call order matters. Views must be bound before initData sets the button text, and
	 * initView sets the default price unit "2" before BindData can overwrite it with the edited
	 * listing's unit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_leasehour_coopone);
		//初始化返回按钮
	    initBtnBack(this);
		// Registers this activity in the application's activity list, which is kept outside this
		// class.
		ZFApplication.getInstance().activityList.add(this);
		findViewById();
		initData();
		initView();
		BindData();
	}
	/**
	 * Reads the page mode and the preference store, and resets the listing id before BindData may
	 * fill it.
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		strDeString = getIntent().getStringExtra("HUA");

		id = "";
		// Converts the dp resource to pixels once, so every grid-width calculation can reuse it.
		floatDp = getResources().getDimension(R.dimen.dp);
		try {
			// If the intent has no extras, getExtras() returns null and the exception is caught.
			// In that case state stays empty and the button keeps its layout text.
			state = getIntent().getExtras().getString("STATE");
			// State "1" means editing, and the button shows a plain submit label; any other value
			// means the button also announces the next step.
			if ("1".equals(state)) {
				btnSubmit.setText("提交");
			} else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * BaseActivity hook that binds every widget field. It has to run before any other method
	 * touches a view.
	 */
	@Override
	protected void findViewById() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		butBack = (Button) this.findViewById(R.id.btn_back);
		btnSubmit = (Button) this.findViewById(R.id.btn_lease_submit);
		tvBuildName = (TextView) this.findViewById(R.id.tv_lease_build_name);
		edtPrice = (EditText) this.findViewById(R.id.edt_leaseprice);
		edtAcreage = (EditText) this.findViewById(R.id.edt_lease_acreage);
		edtTitleName = (EditText) this.findViewById(R.id.edt_leasetitle_name);
		edtDescContent = (EditText) this
				.findViewById(R.id.txt_leasedesc_content);
		tvAreaName = (TextView) this.findViewById(R.id.tv_leasearea_name);
		tvHouseType = (TextView) this.findViewById(R.id.tv_leasehouse_type);
		tvLeasePrice = (TextView) this.findViewById(R.id.tv_lease_price);
		tvRoomType = (TextView) this.findViewById(R.id.tv_leaseroom_type);
		tvStratum = (TextView) this.findViewById(R.id.tv_lease_stratum);
		tvBuildYear = (TextView) this.findViewById(R.id.tv_leasebuild_year);
		tvDecorate = (TextView) this.findViewById(R.id.tv_lease_decorate);
		tvDirection = (TextView) this.findViewById(R.id.tv_lease_direction);
		tvLeaseType = (TextView) this.findViewById(R.id.tv_lease_type);
		tvClear = (TextView) this.findViewById(R.id.tv_clear);
		tvTemplatedesc =(TextView) this.findViewById(R.id.tv_templatedesc);
		hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_lease_indoor);
		gvIndoor = (GridView) findViewById(R.id.gv_lease_indoor);
		hsvRoomType = (HorizontalScrollView) findViewById(R.id.hsv_lease_room_type);
		gvRoomType = (GridView) findViewById(R.id.gv_lease_room_type);
		hsvCommunity = (HorizontalScrollView) findViewById(R.id.hsv_lease_community);
		gvCommunity = (GridView) findViewById(R.id.gv_lease_community);
		hsvCover = (HorizontalScrollView)findViewById(R.id.hsv_cover);
		gvCover = (GridView)findViewById(R.id.gv_cover);
	}
	
	//绑定数据到控件上
		private void BindData(){
			// Takes the edit data handed over through ZFApplication and at once replaces both
			// shared containers with empty ones, so the handoff happens only once. Every field is
			// prefilled only when its value is non-null and non-empty. Where a label is shown, the
			// same text is saved as the original value that the back handlers later compare
			// against.
			mapDetails = ZFApplication.getInstance().tempMap;//接收传递值
			ZFApplication.getInstance().tempMap = new HashMap<String,String>();
			
			LogCatUtils.i("<<<发布房源租房修改信息：：",mapDetails +"");
			
			//接收传递图片信息
			detailsList = ZFApplication.getInstance().tempPicMap;
			ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String,String>>();
					// Nothing is prefilled unless the building name is present. Without it, the
					// form behaves as a new listing.
					if(mapDetails!=null &&  mapDetails.get("House")!=null){
						
						//发布ID
						if (mapDetails.get("Yj_Coop_HouseID") !=null && !"".equals(mapDetails.get("Yj_Coop_HouseID"))) {
							// Editing keeps the listing's server id, so the later post updates
							// that listing instead of creating one.
							id = mapDetails.get("Yj_Coop_HouseID");
						}
						
						// Lease_Type is the code that gets posted; Lease_TypeName, handled next,
						// is only the text shown.
						if (mapDetails.get("Lease_Type") !=null && !"".equals(mapDetails.get("Lease_Type"))) {
								strLease = mapDetails.get("Lease_Type");
						}
						
						//租赁方式
						if (mapDetails.get("Lease_TypeName") !=null && !"".equals(mapDetails.get("Lease_TypeName"))) {
								tvLeaseType.setText(mapDetails.get("Lease_TypeName"));
								strLeaseTypeName = mapDetails.get("Lease_TypeName");
						}
						
						//楼盘
						if (mapDetails.get("House") !=null && !"".equals(mapDetails.get("House"))) {
								// The building name is both shown and saved as the original.
								// Changing the building in picker 200 therefore counts as an edit.
								tvBuildName.setText(mapDetails.get("House"));
								strBuildName = mapDetails.get("House");
						}
						//楼盘地址
						if (mapDetails.get("House_Addr") !=null && !"".equals(mapDetails.get("House_Addr"))) {
								strHouseAddr = mapDetails.get("House_Addr") ;
						}
						//楼盘ID
						if (mapDetails.get("Yj_HouseID") !=null && !"".equals(mapDetails.get("Yj_HouseID"))) {
								strHouseId =  mapDetails.get("Yj_HouseID");
						}
						
						//价格
						if (mapDetails.get("Unit_Price") !=null && !"".equals(mapDetails.get("Unit_Price"))) {
								// Price and area go into EditTexts, so their text watchers and
								// focus checks apply to the prefilled values too.
								edtPrice.setText(mapDetails.get("Unit_Price"));
								strPrice = mapDetails.get("Unit_Price");
						}
						//面积
						if (!"".equals(mapDetails.get("Area")) && mapDetails.get("Area") !=null) {
								edtAcreage.setText(mapDetails.get("Area"));
								strAreaValue = mapDetails.get("Area");
						}
						
						//标题
						if (!"".equals(mapDetails.get("Title")) && mapDetails.get("Title") !=null) {
								edtTitleName.setText(mapDetails.get("Title"));
								strTitleName = mapDetails.get("Title");
						}
						
						//描述
						if (!"".equals(mapDetails.get("House_Description")) && mapDetails.get("House_Description") !=null) {
								edtDescContent.setText(mapDetails.get("House_Description"));
								strDescContent = mapDetails.get("House_Description");
						}
						//区域
						if (!"".equals(mapDetails.get("Region")) && mapDetails.get("Region") !=null) {
								// Region and Trading_Area are stored as the codes posted under
								// "range" and "region", matching what pickers 101 and 200 store.
								strArea = mapDetails.get("Region");
						}
						//商圈
						if (!"".equals(mapDetails.get("Trading_Area")) && mapDetails.get("Trading_Area") !=null) {
								strBusinessArea = mapDetails.get("Trading_Area");
						}
						
						//区域+商圈描述
						if (!"".equals(mapDetails.get("RegionName")) && mapDetails.get("RegionName") !=null &&
							 !"".equals(mapDetails.get("Trading_AreaName")) && mapDetails.get("Trading_AreaName") !=null) {
								// The label is written as "<region> <trading area>", the same form
								// picker 101 uses, so an unchanged label still matches
								// strRegionName when the user goes back.
								tvAreaName.setText(mapDetails.get("RegionName")+" "+mapDetails.get("Trading_AreaName"));
								strRegionName = mapDetails.get("RegionName")+" "+mapDetails.get("Trading_AreaName");
						}
						//房屋类型
						if (!"".equals(mapDetails.get("House_Type")) && mapDetails.get("House_Type") !=null) {
								strHouseType = mapDetails.get("House_Type");
						}
						
						//房屋类型描述
						if (!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName") !=null) {
								tvHouseType.setText(mapDetails.get("House_TypeName"));
								strHouseTypeName = mapDetails.get("House_TypeName");
						}
						
						
						//户型
						if (!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") !=null) {
							// The room-type label needs all three counts. For example, Rooms=2,
							// Halls=1, Toilets=1 gives "2室1厅1卫". If Toilets is missing, rooms and
							// halls are still stored, but the label and its original stay empty.
							if (!"".equals(mapDetails.get("Halls")) && mapDetails.get("Halls") !=null) {
								if (!"".equals(mapDetails.get("Toilets")) && mapDetails.get("Toilets") !=null) {
									tvRoomType.setText(mapDetails.get("Rooms")+"室"+mapDetails.get("Halls")+"厅"+mapDetails.get("Toilets")+"卫");
									strRoomTypeName = mapDetails.get("Rooms")+"室"+mapDetails.get("Halls")+"厅"+mapDetails.get("Toilets")+"卫";
									strToilets = mapDetails.get("Toilets");
								}
								strHalls = mapDetails.get("Halls");
							}
							strRooms = mapDetails.get("Rooms");
						}
						
						
						//层
						if (!"".equals(mapDetails.get("OnFloor")) && mapDetails.get("OnFloor") !=null && !"0".equals(mapDetails.get("OnFloor"))) {
							// A floor value of "0" counts as absent. OnFloor=5 and Floor=18 give
							// the label "第5层 共18层"; the total is stored only when both values are
							// present.
							if (!"".equals(mapDetails.get("Floor")) && mapDetails.get("Floor") !=null && !"0".equals(mapDetails.get("Floor"))) {
								tvStratum.setText("第"+mapDetails.get("OnFloor")+"层 共"+mapDetails.get("Floor")+"层");
								strStratum = "第"+mapDetails.get("OnFloor")+"层 共"+mapDetails.get("Floor")+"层";
								strCountFloor = mapDetails.get("Floor");
							}
							strFloor = mapDetails.get("OnFloor");
						}
						
						//建筑年代
						if (!"".equals(mapDetails.get("InAge")) && mapDetails.get("InAge") !=null) {
							// InAge is used for the label, for the saved original and for the
							// posted "inage" value.
							tvBuildYear.setText(mapDetails.get("InAge"));
							strBuildedYear  = mapDetails.get("InAge");
							strBuildYear = mapDetails.get("InAge");
						}
						
						//装修描述
						if (!"".equals(mapDetails.get("DecorationName")) && mapDetails.get("DecorationName") !=null) {
							tvDecorate.setText(mapDetails.get("DecorationName"));
							strDecorate = mapDetails.get("DecorationName");
						}
						
						
						// Decoration and Orientation are the codes that get posted; the *Name keys
						// only provide label text.
						if (mapDetails.get("Decoration") !=null && !"".equals(mapDetails.get("Decoration"))) {
								strDeco = mapDetails.get("Decoration");
						}
						
						if (mapDetails.get("Orientation") !=null && !"".equals(mapDetails.get("Orientation"))) {
								strDire = mapDetails.get("Orientation");
						}
						
						//朝向描述
						if (!"".equals(mapDetails.get("OrientationName")) && mapDetails.get("OrientationName") !=null) {
							tvDirection.setText(mapDetails.get("OrientationName"));
							strDirection = mapDetails.get("OrientationName");
						}
						//租赁单位
						if ("1".equals(mapDetails.get("Unit"))) {
							// Unit codes "1" and "3" set both the label and the posted code. Code
							// "2" changes only the label, because initView has already set
							// strLeasePrice to "2".
							tvLeasePrice.setText("元/㎡/天");
							strLeasePrice = "1";
						}else if("2".equals(mapDetails.get("Unit"))) {
							tvLeasePrice.setText("元/月");
						}else if("3".equals(mapDetails.get("Unit"))) {
							tvLeasePrice.setText("元/㎡/月");
							strLeasePrice = "3";
						}
						
						//封面
						if (mapDetails.containsKey("Pic")) {
							// The cover picture comes from the "Pic" entry and goes into group 3.
							downloadImg(mapDetails.get("Pic"), 3);
						}	
						
						// Each picture row goes to the group given by its Pic_Type: "1" to indoor
						// (0), "2" to room type (1) and "3" to community (2).
						for (Map<String, String> map : detailsList) {
							if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("1")) {
								downloadImg(map.get("Pic_Url"), 0);
							}else if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("2")) {
								downloadImg(map.get("Pic_Url"),1);
							}else if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("3")) {
								downloadImg(map.get("Pic_Url"),2);
							}else if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("3")) {
								downloadImg(map.get("Pic_Url"),3);
						}
					}
				}
		}
		
		/**
		 * Downloads one picture into FileUtils.SDPATH and adds it to a photo group. num selects
		 * the group: 0 indoor, 1 room type, 2 community, 3 cover.
		 */
		private void downloadImg(final String url, final int num){
			// The local file name is the part of the URL after the last slash. For example,
			// ".../pic/b.jpg" gives "b.jpg", and strImgPath becomes SDPATH + "b.jpg".
			String filename =url.substring(url.lastIndexOf("/")+1);
			final String strImgPath = FileUtils.SDPATH + filename;
			ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
			imageDownLoadUtil.downLoadImg(this, FileUtils.SDPATH,url, new ImageDownLoadUtil.ImageCallback() {
				
				@Override
				public void getBitmap(Bitmap bitmap) {
						// The path and the bitmap are added together only when a bitmap arrived,
						// which keeps the drr and bmp indices paired. The grid is rebuilt in
						// either case.
						switch (num) {
						case 0:
							if (bitmap !=null) {
								ABimp.drr.add(strImgPath);
								ABimp.bmp.add(bitmap);
							}
							gvIndoorInit();
							break;
						case 1:
							if (bitmap !=null) {
								BBimp.drr.add(strImgPath);
								BBimp.bmp.add(bitmap);
							}
							gvRoomTypeInit();
							break;
						case 2:
							if (bitmap !=null) {
								CBimp.drr.add(strImgPath);
								CBimp.bmp.add(bitmap);
							}
							gvCommunityInit();
							break;
						case 3:
							if (bitmap !=null) {
								CoverBimp.drr.add(strImgPath);
								CoverBimp.bmp.add(bitmap);
							}
							gvCoverInit();
							break;
						default:
							break;
						}
				}
			});
		}
		
		/**
		 * Starts one upload per file in every non-empty group. Before sending, each group's
		 * counter is set to its list size, so the callbacks can count down to zero. For example,
		 * two indoor photos and one cover set indoorCount=2 and coverCount=1, and the third
		 * finished answer lets the post go ahead.
		 */
		private void uploadImgOpt(){
			
			// picUNum drives the progress label on the submit button. The upload callbacks raise
			// it again on each success.
			picUNum ++;
			btnSubmit.setText("开始上传第"+picUNum+"张图片");
			
			/** 图片上传 */
			strCover = "";
			// The joined name strings are reset on each submit, so a repeated submit does not
			// append to the names from the last attempt.
			strIndoor = "";
			strRoomType = "";
			strCommunity = "";

			if (ABimp.drr.size() > 0) {
				indoorCount = ABimp.drr.size();
				for (String str : ABimp.drr) {
					XUtileUploadImg(str, 0);
				}
			}

			if (BBimp.drr.size() > 0) {
				roomTypeCount = BBimp.drr.size();
				for (String str : BBimp.drr) {
					XUtileUploadImg(str, 1);
				}
			}

			if (CBimp.drr.size() > 0) {
				communityCount = CBimp.drr.size();
				for (String str : CBimp.drr) {
					XUtileUploadImg(str, 2);
				}
			}

			if (CoverBimp.drr.size() > 0) {
				coverCount = CoverBimp.drr.size();
				for (String str : CoverBimp.drr) {
					XUtileUploadImg(str, 3);
				}
			}
		}
	/* 控件初始化 */
	@Override
	protected void initView() {

		// Sets the default price unit, attaches the field checks, the auto-title and every picker
		// launcher, and then builds the four photo grids. It runs before BindData, which may
		// replace these defaults.
		tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
		// Monthly rent is the default unit for a new listing. BindData overrides it when the
		// edited listing uses unit "1" or "3".
		strLeasePrice = "2";
		tvLeasePrice.setText("元/月");

		EditText[] editTexts = { edtPrice, edtAcreage, edtTitleName,
				edtDescContent };

		setOnTouchListener(editTexts);

		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// When focus leaves the price field, the value must lie between 0.000001 and
					// 1e11. An empty value or a lone "." is skipped first, because
					// Double.parseDouble would throw on either.
					if (edtPrice.getText().toString().trim() != null
							&& !"".equals(edtPrice.getText().toString().trim())
							&& !".".equals(edtPrice.getText().toString().trim())
							&& (Double.parseDouble(edtPrice.getText()
									.toString().trim()) < 0.000001 || Double
									.parseDouble(edtPrice.getText().toString()
											.trim()) > 100000000000.0)) {
						showToast("请输入正确的价格");
					}
				}
			}
		});

		edtAcreage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Same focus check for the area field, with an upper limit of 1e8.
					if (edtAcreage.getText().toString().trim() != null
							&& !""
									.equals(edtAcreage.getText().toString()
											.trim())
							&& !".".equals(edtAcreage.getText().toString().trim())
							&& (Double.parseDouble(edtAcreage.getText()
									.toString().trim()) < 0.000001 || Double
									.parseDouble(edtAcreage.getText().toString()
											.trim()) > 100000000.0)) {
						showToast("请输入正确的面积");
					}
				}
			}
		});

		
		edtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The price is checked again on every keystroke. Typing "0" shows the message at
				// once, since 0 < 0.000001; continuing to "0.5" passes.
				if (edtPrice.getText().toString().trim() != null
						&& !"".equals(edtPrice.getText().toString().trim())
						&& !".".equals(edtPrice.getText().toString().trim())
						&& (Double.parseDouble(edtPrice.getText().toString()
								.trim()) < 0.000001 || Double
								.parseDouble(edtPrice.getText().toString()
										.trim()) > 100000000000.0)) {
					showToast("请输入正确的价格");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		edtAcreage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Keystroke check for the area field, with the same bounds as its focus check.
				if (edtAcreage.getText().toString().trim() != null
						&& !"".equals(edtAcreage.getText().toString().trim())
						&& !".".equals(edtAcreage.getText().toString().trim())
						&& (Double.parseDouble(edtAcreage.getText().toString()
								.trim()) < 0.000001 || Double
								.parseDouble(edtAcreage.getText().toString()
										.trim()) > 100000000.0)) {
					showToast("请输入正确的面积");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		
		edtTitleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Whenever the title field gains focus, its text is replaced with a title built
				// from the current fields.
				if(hasFocus){
					String bn =tvBuildName.getText().toString().trim();
					String qy =tvAreaName.getText().toString().trim();
					String jg =edtPrice.getText().toString().trim();
					String dw =tvLeasePrice.getText().toString().trim();
					String mj =edtAcreage.getText().toString().trim()+"平米";
					
					// qy.substring(indexOf(" ")+1) keeps the part after the first space, which is
					// the trading-area name. For "A B" it gives "B"; with no space, indexOf is -1
					// and the whole string is kept. The result reads "<trading area> <building> 租房
					// <price><unit> <area>平米".
					edtTitleName.setText(qy.substring(qy.indexOf(" ")+1)+" "+bn+" 租房"+" "+jg+dw+" "+mj);
					
				}
				
			}
		});

		/* 返回事件 **/
		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves at once only when all thirteen shown values still equal the originals
				// saved by BindData. These are all empty for a new listing, so any entered field
				// triggers the confirmation dialog.
				if(strBuildName.equals(tvBuildName.getText().toString().trim())
				&&strRegionName.equals(tvAreaName.getText().toString().trim())
				&&strHouseTypeName.equals(tvHouseType.getText().toString().trim())
				&&strPrice.equals(edtPrice.getText().toString().trim())
				&&strAreaValue.equals(edtAcreage.getText().toString().trim())
				&&strRoomTypeName.equals(tvRoomType.getText().toString().trim())
				&&strStratum.equals(tvStratum.getText().toString().trim())
				&&strBuildedYear.equals(tvBuildYear.getText().toString().trim())
				&&strDecorate.equals(tvDecorate.getText().toString().trim())
				&&strDirection.equals(tvDirection.getText().toString().trim())
				&&strLeaseTypeName.equals(tvLeaseType.getText().toString().trim())
				&&strTitleName.equals(edtTitleName.getText().toString().trim())
				&&strDescContent.equals(edtDescContent.getText().toString().trim()))
				{
					finish();
				}else{
					SimpleAlert.Builder builder = new SimpleAlert.Builder(FastFocusLeaseHourOneActivity.this);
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
		});

		/* 提交事件 **/
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// verifyData returns the first missing-field message, or "" when everything
				// required is filled.
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(FastFocusLeaseHourOneActivity.this, "请稍后...", true);
					// With no photo in any group, the listing is posted straight away. Otherwise
					// the uploads run first, and their callbacks call httpClientData once the
					// counters reach zero.
					if(ABimp.drr.size() <= 0
							&& BBimp.drr.size() <= 0
							&& CBimp.drr.size() <= 0
							&& CoverBimp.drr.size() <= 0){
						httpClientData();	
					}else{
						uploadImgOpt();
					}
				}else{
					showToast(msg);
				}
			}
		});

		/* 楼盘名称点击事件 **/
		tvBuildName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The house picker answers with resultCode 200 and fills the building, area, age,
				// address and map point together.
				PW_NUM = 200;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						SelectHouseActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});

		/* 选择区域点击事件 **/
		tvAreaName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picker 10 only picks the area; its answer chains into the trading-area picker
				// 101 in onActivityResult.
				PW_NUM = 10;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "选择区域");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});

		// 选择房屋类型
		tvHouseType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 11;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "房屋类型");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});

		// 选择价格单位
		tvLeasePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picker 25 returns the price-unit code stored in strLeasePrice and posted as
				// "unit".
				PW_NUM = 25;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "价格单位");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});
		// 选择户型
		tvRoomType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Room type is chosen in three steps: rooms (12), then halls (121), then toilets
				// (122). The label changes only when the last step answers.
				PW_NUM = 12;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				// "no" and "desc" are passed to the picker; the halls and toilets steps send the
				// same "no" with their own unit text.
				popWinIntent.putExtra("no", 30);
				popWinIntent.putExtra("desc", "室");
				popWinIntent.putExtra("title", "选择户型");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});
		// 选择层
		tvStratum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The floor picker (17) chains into the total-floors picker (171), where the two
				// numbers are checked against each other.
				PW_NUM = 17;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("no", 100);
				popWinIntent.putExtra("desc", "层");
				popWinIntent.putExtra("title", "所在楼层");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});
		// 选择建筑年代
		tvBuildYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The build-year picker also receives a "year" extra of 50.
				PW_NUM = 13;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("year", 50);
				popWinIntent.putExtra("title", "建筑年代");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});

		// 选择装修状况
		tvDecorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 14;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "选择装修状况");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});
		// 选择朝向
		tvDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 15;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "选择房屋朝向");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});

		// 选择租赁类型
		tvLeaseType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picker 26 returns the lease-type code posted as "leasetype".
				PW_NUM = 26;
				Intent popWinIntent = new Intent(
						FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "选择租赁类型");
				startActivityForResult(popWinIntent, PW_NUM);
			}
		});
		
		
		tvTemplatedesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the description-template screen with request code 1110. The current
				// description is passed as "strDecribe", and the returned "data1" text is applied
				// in onActivityResult.
				Intent intent=new Intent(FastFocusLeaseHourOneActivity.this,TempLateLeaseDescriptionActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("STAT", "11");
				bundle.putString("STYPE", "house");
				if (edtDescContent.getText().toString().trim()!=null) {
					bundle.putString("strDecribe", edtDescContent.getText().toString().trim());
				}else {
					bundle.putString("strDecribe", "");
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 1110);//1110是跳转界面标识
			}
		});
		
		tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the description only when it has any non-blank text.
				if (!"".equals(edtDescContent.getText().toString().trim())) {
					edtDescContent.setText("");
				}
				
			}
		});

		/* gridView图片初始化 **/
		gvCover.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each grid gets a transparent selector so that tapping a cell shows no highlight, and is
		// then laid out from its static photo list.
		gvCoverInit();
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoorInit();
		gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvRoomTypeInit();
		gvCommunity.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvCommunityInit();

	}
	
	/**
	 * Posts the listing. It checks the values again, puts every form value and the uploaded file
	 * names into a key-sorted map, encrypts the map into request parameters and sends them with a
	 * persistent cookie store. The HUD shown on submit is closed on the price and area failures
	 * and in both network callbacks.
	 */
	public void httpClientData() {

		// Price must be above 0.000001 and below 1e11, and area must be above 0.000001 and below
		// 1e8. These are the same limits the field listeners warn about. Only values that pass are
		// copied into strLPrice and strArecreage.
		String budildName = "";
		String titleName = "";
		String edtContent = "";

		// 楼盘
		if (tvBuildName.getText().toString().trim() != null
				&& !"".equals(tvBuildName.getText().toString().trim())) {
			budildName = tvBuildName.getText().toString().trim();
		} else {
			showToast("请输入楼盘名称");
			return;
		}

		// 价格
		if (Double.parseDouble(edtPrice.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtPrice.getText().toString().trim()) < 100000000000.0) {
			strLPrice = edtPrice.getText().toString().trim();
		} else {
			SimpleHUD.dismiss();
			showToast("请输入正确的价格");
			return;
		}

		// 面积
		if (Double.parseDouble(edtAcreage.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtAcreage.getText().toString().trim()) < 100000000.0) {
			strArecreage = edtAcreage.getText().toString().trim();
		} else {
			SimpleHUD.dismiss();
			showToast("请输入正确的面积");
			return;
		}

		titleName = edtTitleName.getText().toString().trim();

		edtContent = edtDescContent.getText().toString().trim();
		
		// 所在区域
		if (tvAreaName.getText().toString().trim() != null
				&& !"".equals(tvAreaName.getText().toString().trim())) {
			
		} else {
			showToast("请选择所在区域");
			return;
		}

		AsyncHttpClient clicent = new AsyncHttpClient();

		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator returns -(obj2.compareTo(obj1)), which orders keys the same way as
		// obj1.compareTo(obj2). The map therefore iterates in ascending key order when it is
		// handed to the encryptor.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// Every request carries apiname, timestamp, app_key and the current city id.
		map.put("apiname", APINameHourData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid, ukey and code are added only when a uid is stored. Both ukey and code take the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid",
					mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		
		// Empty for a new listing; set from Yj_Coop_HouseID when editing.
		map.put("id", id);// 编辑标示,新建为空
		map.put("title", titleName);
		map.put("house", budildName);
		// The area code is sent as "range" and the trading-area code as "region", matching the
		// Range/Region keys that picker 200 returns.
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("uprice", strLPrice);
		map.put("unit", strLeasePrice);
		map.put("rooms", strRooms);
		map.put("halls", strHalls);
		map.put("toilets", strToilets);
		map.put("area", strArecreage);
		map.put("orientation", strDire);
		map.put("floor", strCountFloor);
		map.put("onfloor", strFloor);
		map.put("decoration", strDeco);
		map.put("property_right", "");
		map.put("house_type", strHouseType);
		map.put("inage", strBuildYear);
		map.put("leasetype", strLease);
		// coop_type "3", isnew "1" and an empty property_right are fixed for this form.
		map.put("coop_type", "3");
		map.put("description", edtContent);
		map.put("isnew", "1");
		
		// Each joined name string ends with a comma from the upload callback, so the last
		// character is dropped. For example, "a.jpg,b.jpg," becomes "a.jpg,b.jpg". An empty string
		// is left as it is.
		if (strIndoor.length() != 0) {
			strIndoor = strIndoor
					.substring(0, strIndoor.length() - 1);
		}

		if (strRoomType.length() != 0) {
			strRoomType = strRoomType.substring(0,
					strRoomType.length() - 1);
		}

		if (strCommunity.length() != 0) {
			strCommunity = strCommunity.substring(0,
					strCommunity.length() - 1);
		}
		
		if (strCover.length() != 0) {
			strCover = strCover
					.substring(0, strCover.length() - 1);
		}
		
		// cover, img1, img2 and img3 carry the cover, indoor, room-type and community file names.
		// Within a group, names appear in the order their uploads finished.
		map.put("cover", strCover);
		map.put("img1",strIndoor);
		map.put("img2", strRoomType);
		map.put("img3",strCommunity);
		
		// Bundle.getString returns null for a key the house picker did not send, so these checks
		// post "0" or "" in place of null.
		if(strHouseId != null){
			map.put("houseid", strHouseId);
		}else{
			map.put("houseid", "0");
		}
		
		if(strBDPoint != null){
			map.put("bdpoint", strBDPoint);
		}else{
			map.put("bdpoint","");
		}
		if(strHouseAddr !=null){
			map.put("houseaddr", strHouseAddr);
		}else{
			map.put("houseaddr", "");
		}
		
		
		// HttpParamesEncrypt turns the sorted map into the RequestParams that are actually posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// The persistent store keeps cookies in app storage between requests.
		clicent.setCookieStore(myCookieStore);

		// onFailure closes the HUD and shows the network message. onSuccess closes the HUD before
		// reading "issucc".
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast(ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						LogCatUtils.i("发布租房:::", "发布租房:" + response);
						try {
							// In edit mode, success simply closes this screen. Otherwise the new
							// listing id is left in ZFApplication.tempStr for step two, and price,
							// unit code and area are passed in under COMM, PRICE and AGE.
							if (response.getBoolean("issucc")) {
								if ("1".equals(state)) {
									showToast("修改成功");
									finish();
								} else {
									ZFApplication.getInstance().tempStr = response
											.getString("id");

									Bundle bundle = new Bundle();
									bundle.putString("COMM", strLPrice);
									bundle.putString("PRICE", strLeasePrice);
									bundle.putString("AGE", strArecreage);

									openActivity(
											FastFocusLeaseHourTwoActivity.class,
											bundle);
								}
							} else {

								// On a false "issucc", the server's "msg" is shown as it is.
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Checks the required fields in a fixed order and returns the message for the first empty one,
	 * so the user sees one problem at a time. Floors, build year, decoration, orientation and
	 * photos are not required here.
	 */
	private String verifyData() {
		String msg = "";

		if (tvBuildName.getText().toString().trim().length() <= 0) {
			msg = "请输入楼盘名称";
			return msg;
		}

		if (tvAreaName.getText().toString().trim() != null
				&& !"".equals(tvAreaName.getText().toString().trim())) {

		} else {
			msg = "请选择区域";
			return msg;
		}

		if (tvHouseType.getText().toString().trim() != null
				&& !"".equals(tvHouseType.getText().toString().trim())) {

		} else {
			msg = "请选择房屋类型";
			return msg;
		}

		if (edtPrice.getText().toString().trim().length() <= 0) {
			msg = "请输入价格";
			return msg;
		}

		if (tvLeasePrice.getText().toString().trim() != null
				&& !"".equals(tvLeasePrice.getText().toString().trim())) {

		} else {
			msg = "请选择价格单位";
			return msg;
		}

		if (edtAcreage.getText().toString().trim().length() <= 0) {
			msg = "请输入面积";
			return msg;
		}

		if (tvRoomType.getText().toString().trim() != null
				&& !"".equals(tvRoomType.getText().toString().trim())) {

		} else {
			msg = "请选择户型";
			return msg;
		}

		if (tvLeaseType.getText().toString().trim() != null
				&& !"".equals(tvLeaseType.getText().toString().trim())) {

		} else {
			msg = "请选择租赁方式";
			return msg;
		}

		if (edtTitleName.getText().toString().trim().length() <= 0) {
			msg = "请输入标题";
			return msg;
		}

		if (edtDescContent.getText().toString().trim().length() <= 0) {
			msg = "请输入房屋描述";
			return msg;
		}
		return msg;
	}

	/****************************************************************************************
	 * 
	 * @gvCoverInit()
	 *                    初始化封面图片控件
	 **/
	private void gvCoverInit() {
		// Builds a new adapter on every call, so the grid always reflects the current CoverBimp
		// lists.
		mSelectCoverGridAdapter = new SelectCoverGridAdapter(this);
		mSelectCoverGridAdapter.setSelectedPosition(0);

		// The cover grid holds one cell. With no cover, picNums is 0 + 1 = 1, which is the add
		// cell. With one cover, picNums stays 1 and no add cell is shown.
		int picNums = 1;
		if (CoverBimp.bmp.size() < picNums) {
			picNums = CoverBimp.bmp.size() + 1;
		} else {
			picNums = CoverBimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvCover.getLayoutParams();
		// Grid width is one fixed column width times the column count, and the stretch mode is
		// turned off, so the columns keep exactly that width inside the scroll view.
		final int width = (int) (9.4f * floatDp) * picNums;
		params.width = width;
		gvCover.setLayoutParams(params);
		gvCover.setColumnWidth((int) (9.4f * floatDp));
		gvCover.setStretchMode(GridView.NO_STRETCH);
		gvCover.setNumColumns(picNums);
		gvCover.setAdapter(mSelectCoverGridAdapter);
		gvCover.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Exceptions from the click handler are logged here. The other three grids catch
				// them silently.
				try {
					gvOnItemClick(position,3);
				} catch (Exception e2) {
					e2.printStackTrace();
					LogCatUtils.e("封面点击>>", e2.toString());
				}
			}
		});

		// Scrolls to the right end on the next draw, so the newest cell (the add cell, when shown)
		// is in view. The listener removes itself and returns false, which cancels that one draw
		// pass.
		hsvCover.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvCover.scrollTo(width, 0);
						hsvCover.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});

	}
	
	
	/****************************************************************************************
	 * 
	 * @gvIndoorInit()
	 *                    初始化室内图片控件
	 **/
	private void gvIndoorInit() {
		// Builds the indoor grid from ABimp. The room-type and community grids below follow the
		// same steps with BBimp and CBimp.
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);

		// Below the limit of 5, one extra column is added for the add cell; at 5 photos, only the
		// photos are shown. For example, 3 photos give 4 columns. With floatDp = 3, each column is
		// (int)28.2 = 28 px, so the grid is 112 px wide.
		int picNums = picNum;
		if (ABimp.bmp.size() < picNum) {
			picNums = ABimp.bmp.size() + 1;
		} else {
			picNums = ABimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		final int width = (int) (9.4f * floatDp) * picNums;
		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (9.4f * floatDp));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(picNums);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					gvOnItemClick(position,0);
				} catch (Exception e2) {
				}
			}
		});

		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvIndoor.scrollTo(width, 0);
						hsvIndoor.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});

	}

	/****************************************************************************************
	 * 
	 * @gvRoomTypeInit()
	 *                     初始化户型图片控件
	 **/
	private void gvRoomTypeInit() {

		// Room-type grid (group 1, BBimp), with the same sizing rule and limit as the indoor grid.
		mSelectBGridAdapter = new SelectBGridAdapter(this);
		mSelectBGridAdapter.setSelectedPosition(0);

		int picNums = picNum;
		if (BBimp.bmp.size() < picNum) {
			picNums = BBimp.bmp.size() + 1;
		} else {
			picNums = BBimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();
		final int width = (int) (9.4f * floatDp) * picNums;
		params.width = width;
		gvRoomType.setLayoutParams(params);
		gvRoomType.setColumnWidth((int) (9.4f * floatDp));
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(picNums);
		gvRoomType.setAdapter(mSelectBGridAdapter);
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					gvOnItemClick(position,1);
				} catch (Exception e2) {
				}
			}
		});

		hsvRoomType.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvRoomType.scrollTo(width, 0);
						hsvRoomType.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});

	}

	/****************************************************************************************
	 * 
	 * @gvCommunityInit()
	 *                    初始化小区图片控件
	 **/
	public void gvCommunityInit() {
		// Community grid (group 2, CBimp), with the same sizing rule and limit as the indoor grid.
		mSelectCGridAdapter = new SelectCGridAdapter(this);
		mSelectCGridAdapter.setSelectedPosition(0);

		int picNums = picNum;
		if (CBimp.bmp.size() < picNum) {
			picNums = CBimp.bmp.size() + 1;
		} else {
			picNums = CBimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvCommunity.getLayoutParams();
		final int width = (int) (9.4f * floatDp) * picNums;
		params.width = width;
		gvCommunity.setLayoutParams(params);
		gvCommunity.setColumnWidth((int) (9.4f * floatDp));
		gvCommunity.setStretchMode(GridView.NO_STRETCH);
		gvCommunity.setNumColumns(picNums);
		gvCommunity.setAdapter(mSelectCGridAdapter);
		gvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					gvOnItemClick(position,2);
				} catch (Exception e2) {
				}
			}
		});

		hsvCommunity.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvCommunity.scrollTo(width, 0);
						hsvCommunity.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	private void gvOnItemClick(int position,int num) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before a dialog or photo browser opens over the form.
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		switch (num) {
		case 0:
			// 添加
			if (position == ABimp.bmp.size()) {
				
				// A position equal to bmp.size() is the cell after the last photo, which is
				// handled as the add cell. The add dialog opens only when external storage is
				// mounted, because the camera writes temp.jpg there.
				String sdcardState = Environment.getExternalStorageState(); // 判断SD卡
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {// 启动图片浏览器
				// Any other cell opens the group's photo browser at that index. Changes made there
				// reach the grid through onRestart.
				Intent intent = new Intent(this, APhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 1:
			if (position == BBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState(); // 判断SD卡
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {// 启动图片浏览器
				Intent intent = new Intent(this, BPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 2:
			// 添加
			if (position == CBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState(); // 判断SD卡
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {// 启动图片浏览器
				Intent intent = new Intent(this, CPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 3:
			// 添加
			if (position == CoverBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState(); // 判断SD卡
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {// 启动图片浏览器
				Intent intent = new Intent(this, CoverPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	private void showSheetDialog(final int num) {
		// Bottom-sheet chooser for camera, album or cancel. num is carried through to the chosen
		// flow, so the photo ends up in the right group.
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(FastFocusLeaseHourOneActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, with full width and wrapped height, places the dialog
		// against the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera path returns through onActivityResult and the crop screen.
				photoCamera(num);

				dialog.dismiss();
			}
		});

		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album path uses the group's own select screen, started without a result.
				// That screen adds its choices to the static lists, and onRestart redraws them.
				switch (num) {
				case 0:
					openActivity(ASelectPicActivity.class);
					break;
				case 1:
					openActivity(BSelectPicActivity.class);
					break;
				case 2:
					openActivity(CSelectPicActivity.class);
					break;
				case 3:
					openActivity(CoverSelectPicActivity.class);
					break;
				default:
					break;
				}

				dialog.dismiss();
			}
		});

		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void photoCamera(int num) {

		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// All groups share the same temp.jpg file as the camera output. The request code chosen
		// below tells onActivityResult which group the shot belongs to.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		switch (num) {
		case 0:
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;
		case 1:
			startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
			break;
		case 2:
			startActivityForResult(openCameraIntent, C_TAKE_PICTURE);
			break;
		case 3:
			startActivityForResult(openCameraIntent, Cover_TAKE_PICTURE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The first switch handles photo and description results by requestCode. For each group,
		// the steps are: take picture, then crop in ClipImageActivity, then save with
		// setPicToView, then rebuild the grid.
		switch (requestCode) {
		case I_TAKE_PICTURE:
			// A camera result carries no image data, so the shot is read back from temp.jpg. It is
			// used only when the camera returned RESULT_OK.
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(temp), 0);
			}
			break;
		case I_RESULT_LOAD_IMAGE:
			// Album and crop results need a non-null Intent; a cancelled screen usually returns
			// none.
			if (data != null) {
				startPhotoZoomCut(data.getData(), 0);
			}
			break;
		// After the cropped bitmap is stored, the indoor grid is rebuilt, which adds one column
		// until the limit is reached.
		case I_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 0);
				gvIndoorInit();
			}
			break;
		case R_TAKE_PICTURE:
			File temp1 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(temp1), 1);
			}
			break;
		case R_RESULT_LOAD_IMAGE:
			if (data != null) {
				startPhotoZoomCut(data.getData(), 1);
			}
			break;
		case R_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 1);
				gvRoomTypeInit();
			}
			break;
		case C_TAKE_PICTURE:
			File temp2 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(temp2), 2);
			}
			break;
		case C_RESULT_LOAD_IMAGE:
			if (data != null) {
				startPhotoZoomCut(data.getData(), 2);
			}
			break;
		case C_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 2);
				gvCommunityInit();
			}
			break;
		case Cover_TAKE_PICTURE:
			File temp3 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(temp3), 3);
			}
			break;
		case Cover_RESULT_LOAD_IMAGE:
			if (data != null) {
				startPhotoZoomCut(data.getData(), 3);
			}
			break;
		case Cover_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 3);
				gvCoverInit();
			}
			break;
		//描述
		case 1110:
			// When "data1" is present, the second block replaces the appended text, so the field
			// ends up holding only the text returned by the template screen.
			if (data != null) {
				edtDescContent.setText(edtDescContent.getText().toString()+"   "+data.getExtras().get("data1").toString());
			}
			if (data != null && data.getExtras().get("data1") != null) {
				 strDecribe = data.getExtras().get("data1").toString();
				 edtDescContent.setText("");
				 edtDescContent.setText(strDecribe);
			}
		default:
			break;
		}
		if (data != null) {
			// The second switch handles picker answers by resultCode. It runs for every result
			// that carries data, so a picker's answer must use one of these resultCode values to
			// be applied.
			switch (resultCode) {
			// Choosing an area does not update the label by itself. It opens the trading-area
			// picker (101) with the chosen area id, and only 101 keeps the area and writes
			// "area trading-area" into tvAreaName.
			case 10:
				// The area picker answers with "Value" (the code) and "Name" (the label), like the
				// other single-step pickers.
				strPendingArea = data.getExtras().getString("Value");
				strPendingAreaName = data.getExtras().getString("Name");
				PW_NUM = 101;
				Intent popWinIntent = new Intent(FastFocusLeaseHourOneActivity.this, PopWinActivity.class);
				popWinIntent.putExtra("num", PW_NUM);
				popWinIntent.putExtra("title", "选择商圈");
				popWinIntent.putExtra("areaId", strPendingArea);
				startActivityForResult(popWinIntent, PW_NUM);
				break;
			case 101:
				strArea = strPendingArea;
				strAreaName = strPendingAreaName;
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName =data.getExtras().getString("Name");
				tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
				break;
			case 11:
				strHouseType =data.getExtras().getString("Value");
				tvHouseType.setText(data.getExtras().getString("Name"));
				break;
			case 12:
				// Stores the room count, then opens the halls step with request and "num" 121.
				strRooms = data.getExtras().getString("Value");
				PW_NUM = 121;
				Intent popWinIntent1 = new Intent(FastFocusLeaseHourOneActivity.this, PopWinActivity.class);
				popWinIntent1.putExtra("num", PW_NUM);
				popWinIntent1.putExtra("title", "选择户型");
				popWinIntent1.putExtra("no", 30);
				popWinIntent1.putExtra("desc", "厅");
				startActivityForResult(popWinIntent1, PW_NUM);
				break;
			case 121:
				// Stores the hall count, then opens the toilets step with request and "num" 122.
				strHalls = data.getExtras().getString("Value");
				PW_NUM = 122;
				Intent popWinIntent2 = new Intent(FastFocusLeaseHourOneActivity.this, PopWinActivity.class);
				popWinIntent2.putExtra("num", PW_NUM);
				popWinIntent2.putExtra("title", "选择户型");
				popWinIntent2.putExtra("no", 30);
				popWinIntent2.putExtra("desc", "卫");
				startActivityForResult(popWinIntent2, PW_NUM);
				break;
			case 122:
				// The toilets step completes the label; for example, 3, 2 and 1 produce "3室2厅1卫".
				strToilets =data.getExtras().getString("Value");
				tvRoomType.setText(strRooms + "室" + strHalls + "厅"+ strToilets + "卫");
				break;
			
			case 17:
				// Stores the chosen floor, then asks for the building's total floors with request
				// and "num" 171.
				strFloor = data.getExtras().getString("Value");
				PW_NUM = 171;
				Intent popWinIntent3 = new Intent(FastFocusLeaseHourOneActivity.this, PopWinActivity.class);
				popWinIntent3.putExtra("num", PW_NUM);
				popWinIntent3.putExtra("no", 100);
				popWinIntent3.putExtra("desc", "层");
				popWinIntent3.putExtra("title", "楼总层数");
				startActivityForResult(popWinIntent3, PW_NUM);
				break;
			case 171:
				// Both values are compared as integers. Floor 12 of 10 shows a message and leaves
				// the label unchanged; floor 5 of 18 shows "第5层 共18层". If the total comes back
				// empty, the user is asked to pick a floor.
				strCountFloor = data.getExtras().getString("Value");
				if (strFloor != null && !"".equals(strFloor)) {
					if (strCountFloor != null && !"".equals(strCountFloor)) {
						if (Integer.parseInt(strFloor) > Integer.parseInt(strCountFloor)) {
							showToast("请输入正确的楼层");
						} else {
							tvStratum.setText("第" + strFloor + "层 共" + strCountFloor + "层");
						}
					} else {
						showToast("请选择楼层");
					}
				}
				break;
			case 13:
				// Build year, decoration, orientation, price unit and lease type each store the
				// returned code and show the returned name.
				strBuildYear = data.getExtras().getString("Value");
				tvBuildYear.setText(data.getExtras().getString("Name"));
				break;
			case 14:
				strDeco = data.getExtras().getString("Value");
				tvDecorate.setText(data.getExtras().getString("Name"));
				break;
			case 15:
				strDire = data.getExtras().getString("Value");
				tvDirection.setText(data.getExtras().getString("Name"));
				break;
			case 25:
				strLeasePrice = data.getExtras().getString("Value");
				tvLeasePrice.setText(data.getExtras().getString("Name"));
				break;
			case 26:
				strLease = data.getExtras().getString("Value");
				tvLeaseType.setText(data.getExtras().getString("Name"));
				break;
			case 200:
				// 返回信息
				strHouseId = data.getExtras().getString("ID");
				
				// The building answer carries the building id, its name, the area and trading-area
				// codes with their names, the age, the address and the map point.
				tvBuildName.setText(data.getExtras().getString("Name"));
				// The area label is filled only when both names are present. Otherwise it is
				// cleared, although the Range code is still stored whenever RangeName is
				// non-empty.
				if (!"".equals(data.getExtras().getString("RangeName")) && data.getExtras().getString("RangeName") != null) {
					if (!"".equals(data.getExtras().getString("RegionName")) && data.getExtras().getString("RegionName") != null) {
						tvAreaName.setText(data.getExtras().getString("RangeName") + " " + data.getExtras().getString("RegionName"));
						strBusinessArea = data.getExtras().getString("Region");
					} else {
						tvAreaName.setText("");
					}
					strArea = data.getExtras().getString("Range");
				} else {
					tvAreaName.setText("");
				}

				// An empty age, or the no-data text, clears the build-year label and leaves
				// strBuildYear as it was.
				if (!"暂无数据".equals(data.getExtras().getString("Age")) && !"".equals(data.getExtras().getString("Age")) ) {
					tvBuildYear.setText(data.getExtras().getString("Age"));
					strBuildYear = data.getExtras().getString("Age");
				}else {
					tvBuildYear.setText("");
				}

				strHouseAddr = data.getExtras().getString("Addr");
				// If the building has no map point, the stored device longitude and latitude are
				// used, in "longitude,latitude" order. If neither is stored, strBDPoint keeps its
				// previous value.
				if("".equals(data.getExtras().getString("BDPoint"))){
					if(mSharedPreferences.getString("latitude", "") !=null && !"".equals(mSharedPreferences.getString("latitude", "")) 
							&& mSharedPreferences.getString("longitude", "") !=null && !"".equals(mSharedPreferences.getString("longitude", "")) ){
						strBDPoint=mSharedPreferences.getString("longitude", "")+","+mSharedPreferences.getString("latitude", "");
					}
				}else{
					strBDPoint=data.getExtras().getString("BDPoint");
				}
				break;
			}
		}
	}

	public void startPhotoZoomCut(Uri uri, int num) {
		// Sends the image to the crop screen. num chooses the cut request code, and that code
		// later tells onActivityResult which group gets the result.
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		switch (num) {
		case 0:
			startActivityForResult(intent, I_CUT_PHOTO_REQUEST_CODE);
			break;
		case 1:
			startActivityForResult(intent, R_CUT_PHOTO_REQUEST_CODE);
			break;
		case 2:
			startActivityForResult(intent, C_CUT_PHOTO_REQUEST_CODE);
			break;
		case 3:
			startActivityForResult(intent, Cover_CUT_PHOTO_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata, int num) {
		// The crop screen returns the cropped image as a byte array in the "bitmap" extra, and it
		// is decoded here.
		byte[] bis = picdata.getByteArrayExtra("bitmap");

		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);

		if (bitmap != null) {
			// The file name is the current time in milliseconds plus ".JPEG". The same name is
			// passed to FileUtils.saveBitmap, and the path recorded in drr is SDPATH plus that
			// name.
			imgName = System.currentTimeMillis() + ".JPEG";
			String filepath = FileUtils.SDPATH + imgName;
			FileUtils.saveBitmap(bitmap, imgName + "");
			// The path and the bitmap are added to the same group together, so drr and bmp stay
			// the same length and the grid position matches the uploaded file.
			switch (num) {
			case 0:
				ABimp.drr.add(filepath);
				ABimp.bmp.add(bitmap);
				break;
			case 1:
				BBimp.drr.add(filepath);
				BBimp.bmp.add(bitmap);
				break;
			case 2:
				CBimp.drr.add(filepath);
				CBimp.bmp.add(bitmap);
				break;
			case 3:
				CoverBimp.drr.add(filepath);
				CoverBimp.bmp.add(bitmap);
				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * 根据byte数组，生成Bitmap
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null when bytes is null; otherwise it decodes with the given options, or with
		// the defaults when opts is null.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * 流转化成byte数组
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams
		// and returns the collected bytes.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	private void XUtileUploadImg(String imgPath, final int num) {

		// Each file is posted on its own to the image API with api=up, in the multipart field
		// "imgFile".
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

		// 附加上传文件
		params.addBodyParameter("imgFile", new File(imgPath));

		// The int constructor sets a 10-second connection timeout for this request.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {

					// A failed file counts as finished like an empty response, so the listing is
					// still posted once every file has answered.
					@Override
					public void onFailure(HttpException e, String msg) {

						Toast.makeText(FastFocusLeaseHourOneActivity.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
						LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode() + "::"+ msg);
						countDownUpload(num);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// Every successful answer moves the button's upload counter forward by
						// one.
						picUNum ++;
						btnSubmit.setText("开始上传第"+picUNum+"张图片");

						LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
						
						// An empty response is counted as finished through countDownUpload, with
						// no file name added.
						if ("".equals(responseInfo.result) || responseInfo.result == null) {
							countDownUpload(num);
							return;
						}
						LogCatUtils.e("上传图片", "照片上传成功！！！");
						// The response is parsed as JSON, and its "msg" value is taken as the
						// stored file name for the group selected by num.
						Map<String, String> map = ParseJsonUtils
								.jsonToMap(responseInfo.result);
						
						switch (num) {
						case 0:
							if (map.containsKey("msg")) {
								indoorCount--;
								strIndoor += map.get("msg") + ",";
							}
							break;
						case 1:
							if (map.containsKey("msg")) {
								roomTypeCount--;
								strRoomType += map.get("msg") + ",";
							}
							break;
						case 2:
							if (map.containsKey("msg")) {
								communityCount--;
								strCommunity += map.get("msg") + ",";
							}
							break;
						// The cover group also requires "msg" to be non-null and non-empty before
						// it counts the upload and adds the name.
						case 3:
							if (map.containsKey("msg")
									&& map.get("msg") != null
									&& !"".equals(map.get("msg"))) {
								coverCount--;
								strCover += map.get("msg") + ",";
								LogCatUtils.e("上传图片strCover::", strCover);
							}
							break;
						default:
							break;
						}

						// The listing is posted from whichever callback brings all four counters
						// to zero.
						if (indoorCount == 0 && roomTypeCount == 0
								&& communityCount == 0 && coverCount == 0) {
							httpClientData();
						}
					}
				});
	}

	private void countDownUpload(int num) {
		// Counts one failed or empty upload as finished for its group. It then runs the same
		// all-zero check as a successful upload, so the post can still go ahead.
		switch (num) {
		case 0:
			indoorCount -= 1;
			break;
		case 1:
			roomTypeCount -= 1;
			break;
		case 2:
			communityCount -= 1;
			break;
		case 3:
			coverCount -= 1;
			break;
		default:
			break;
		}

		if (indoorCount == 0 && roomTypeCount == 0
				&& communityCount == 0 && coverCount == 0) {
			httpClientData();
		}
	}

	/****************************************************************************************
	 * 
	 * @clearData()
	 *                    释放并清空已选图片及缓存文件
	 * */
	private void clearData() {
		// Deletes the cached image directory, recycles every bitmap in all four groups and then
		// empties both the bitmap and path lists. The lists are static, so clearing them is what
		// resets the photos for the next form.
		FileUtils.deleteDir();
		for (int i = 0; i < CoverBimp.bmp.size(); i++) {
			CoverBimp.bmp.get(i).recycle();
		}
		for (int i = 0; i < ABimp.bmp.size(); i++) {
			ABimp.bmp.get(i).recycle();
		}

		for (int i = 0; i < BBimp.bmp.size(); i++) {
			BBimp.bmp.get(i).recycle();
		}

		for (int i = 0; i < CBimp.bmp.size(); i++) {
			CBimp.bmp.get(i).recycle();
		}

		ABimp.bmp.clear();
		BBimp.bmp.clear();
		CBimp.bmp.clear();
		CoverBimp.bmp.clear();
		ABimp.drr.clear();
		BBimp.drr.clear();
		CBimp.drr.clear();
		CoverBimp.drr.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, with the same change check as the back button.
		if(keyCode == KeyEvent.KEYCODE_BACK && strBuildName.equals(tvBuildName.getText().toString().trim())
		&&strRegionName.equals(tvAreaName.getText().toString().trim())
		&&strHouseTypeName.equals(tvHouseType.getText().toString().trim())
		&&strPrice.equals(edtPrice.getText().toString().trim())
		&&strAreaValue.equals(edtAcreage.getText().toString().trim())
		&&strRoomTypeName.equals(tvRoomType.getText().toString().trim())
		&&strStratum.equals(tvStratum.getText().toString().trim())
		&&strBuildedYear.equals(tvBuildYear.getText().toString().trim())
		&&strDecorate.equals(tvDecorate.getText().toString().trim())
		&&strDirection.equals(tvDirection.getText().toString().trim())
		&&strLeaseTypeName.equals(tvLeaseType.getText().toString().trim())
		&&strTitleName.equals(edtTitleName.getText().toString().trim())
		&&strDescContent.equals(edtDescContent.getText().toString().trim())){
			// Consuming the back key here stops the default handling, which would otherwise finish
			// the activity again.
			finish();
			return true;
		}else{
			// A back press with changed values opens the same confirmation dialog as the back
			// button and consumes the key. Any other key goes to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SimpleAlert.Builder builder = new SimpleAlert.Builder(FastFocusLeaseHourOneActivity.this);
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
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
