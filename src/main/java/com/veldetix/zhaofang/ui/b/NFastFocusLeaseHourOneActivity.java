/*
 * Drives the first step of publishing or editing a rental listing. In edit mode the form is
 * prefilled from the map and picture list left in the ZFApplication singleton, and existing
 * pictures are downloaded into the static ABimp and CoverBimp lists. Each field is chosen in a
 * picker activity, and onActivityResult applies the choice by switching on the result code. On
 * submit, any indoor and cover pictures are uploaded one task each, and the last callback posts
 * the form through httpClientData. A success either finishes the edit or stores the new id and
 * opens step two, and onDestroy empties the shared picture lists.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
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
import com.veldetix.zhaofang.selectpic.adapter.SelectCoverGridAdapter;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.BBimp;
import com.veldetix.zhaofang.selectpic.data.CBimp;
import com.veldetix.zhaofang.selectpic.data.CoverBimp;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;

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

public class NFastFocusLeaseHourOneActivity extends BaseActivity
{
	/**
	 * Request codes for the cover picture flow: camera capture, gallery load and crop. They are
	 * matched on requestCode in the first switch of onActivityResult, apart from the picker
	 * results, which the second switch matches on resultCode.
	 */
	private static final int Cover_CUT_PHOTO_REQUEST_CODE = 12001;
	private static final int Cover_RESULT_LOAD_IMAGE = 11001;
	private static final int Cover_TAKE_PICTURE = 10001;
	/**
	 * Request codes for the indoor picture flow. The values 0 to 2 do not clash with any PW_NUM
	 * picker code, because those go through a separate switch on resultCode.
	 */
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2;
	private static final int I_RESULT_LOAD_IMAGE = 1;
	private static final int I_TAKE_PICTURE = 0;

	private Button butBack, btnSubmit;
	private TextView tvTitle, tvBuildName, tvAreaName, tvHouseType,tvClear;
	private TextView tvRoomType, tvDecorate, tvDirection, tvLeaseType,tvTemplatedesc;
	private TextView tvLeasePrice;
	private View lineArea;
	private LinearLayout llArea;
	private EditText edtAcreage, edtPrice, edtDescContent;
	private GridView gvIndoor, gvCover;
	private HorizontalScrollView hsvIndoor, hsvCover;
	private SelectAGridAdapter mSelectAGridAdapter;
	private SelectCoverGridAdapter mSelectCoverGridAdapter;
	private SharedPreferences mSharedPreferences;
	/**
	 * Pixel size of R.dimen.dp. Each grid cell is 9.4 times this value wide.
	 */
	private float floatDp;
	/**
	 * Sent as the "apiname" parameter of the form post in httpClientData.
	 */
	private String APINameHourData="agent.coop.house.apppub.step1";
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Listing id sent as "id". It is empty for a new listing, taken from tempMap when editing, and
	 * reloaded from tempStrId in onRestart after step one has succeeded.
	 */
	private String id = "";// 修改传递的ID
	/**
	 * Values from the building picker (result 200) or from tempMap. They are sent as houseid,
	 * houseaddr and bdpoint.
	 */
	private String strHouseId="",strHouseAddr="",strBDPoint="";
	/**
	 * strArea is sent as "range" and strBusinessArea as "region". Both are checked by verifyData.
	 */
	private String strArea="",strAreaName="",strBusinessArea="",strBusinessAreaName="";// 所在区域
	/**
	 * Holds the region chosen in picker 10 until the business area picker 101 returns, so strArea
	 * changes only once both choices are made.
	 */
	private String strPendingArea="",strPendingAreaName="";
	/**
	 * strLeasePrice is the price unit code sent as "unit". initView sets it to "2", to match the
	 * label 元/月.
	 */
	private String strHouseType="",strLeasePrice="";// 房源类型
	/**
	 * Room, hall and toilet counts sent as rooms, halls and toilets. The building year comes from
	 * the building picker's "Age" extra and is sent as "inage".
	 */
	private String strRooms = "", strHalls = "", strToilets = "",
			strBuildYear = "";// 户型

	private String strDeco="",strDire="";// 装修
	/**
	 * strLease is the lease type code. A value of "1" makes the room type a single picker (1200),
	 * "2" makes it the three-step rooms, halls and toilets chain (12, 121, 122), and any other
	 * value blocks the room type picker.
	 */
	private String strLease="",strLeaseValue="",strLeaseName="";//出租方式
	private Map<String,String>mapDetails=new HashMap<String, String>();
	private ArrayList<Map<String,String>>detailsList;
	/**
	 * Upper bound on indoor pictures. The indoor grid shows an extra add cell only while fewer
	 * than this many bitmaps are held.
	 */
	private int picNum=5;
	private String imgName = "";
	/**
	 * Uploads still pending per category. HttpmimeUploadImg decrements one of them in each
	 * callback, and the form is posted once all four are zero.
	 */
	private int coverCount = 0, indoorCount = 0, roomTypeCount = 0,communityCount = 0;
	/**
	 * Uploaded file names joined with a trailing comma after each one. httpClientData strips the
	 * last comma before sending.
	 */
	private String strCover = "", strIndoor = "", strRoomType = "";
	/**
	 * "1" means the screen edits an existing listing. It changes the submit label, the onRestart
	 * behaviour and the action taken after a successful post.
	 */
	private String state="";//状态
	/**
	 * Request code of the most recent picker launch. It is also passed to the picker as the "num"
	 * extra.
	 */
	private int PW_NUM=0;
	private ProgressDialog mProgressDialog;
	//原始数据
	private String strLeaseTypeName="",strBuildName="",strPrice="",strAreaValue="",strDescContent="";
	private String strRegionName="",strHouseTypeName="",strRoomTypeName="",strDecorate="",strDirection="";
	private String strLPrice="",strArecreage="", strDecribe="";
	/**
	 * picUNum counts finished upload callbacks and drives the progress bar. picUNumSum is the
	 * total number of pictures queued.
	 */
	private int picUNum=0,picUNumSum=0;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Picture lists are static, so without this cleanup the bitmaps and paths would carry over
		// into the next screen that uses them.
		clearData();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// When creating a listing, httpClientData stores the server id in tempStrId before opening
		// step two. Coming back here then resubmits with that id instead of an empty one.
		if (!"1".equals(state)) {
			id=ZFApplication.getInstance().tempStrId;
		}
		// The preview and selection activities work on the same static lists, so both grids are
		// rebuilt to show whatever they added or removed.
		gvIndoorInit();
		gvCoverInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focusclient_one);
		initBtnBack(this);
		// Clears any id from an earlier listing so onRestart cannot pick it up.
		ZFApplication.getInstance().tempStrId="";
		ZFApplication.getInstance().activityList.add(this);
		// Views are bound before initData, which already sets the submit button text. initView
		// runs before BindData so that the prefilled unit label overrides the default 元/月.
		findViewById();
		initData();
		initView();
		BindData();
	}
	
	//进度条初始化
	private void initProgressDialog()
	{
		// A new dialog is built for each upload run. It is not cancelable, so the user cannot
		// dismiss it while uploads are in flight.
		mProgressDialog=new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在上传图片...");
		mProgressDialog.setCancelable(false);
	}

	private void initData()
	{
		mSharedPreferences=this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		id="";
		floatDp = getResources().getDimension(R.dimen.dp);
		try
		{
			// If the intent has no extras, getExtras() returns null and the exception is caught.
			// state then stays "" and the button keeps its layout text.
			state=this.getIntent().getExtras().getString("STATE");
			if ("1".equals(state)) {//修改
				btnSubmit.setText("提交");
			}else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void findViewById()
	{
		tvTitle = (TextView) findViewById(R.id.tv_title);

		butBack = (Button) findViewById(R.id.btn_back);

		lineArea =  findViewById(R.id.line_area);
		llArea =  (LinearLayout) findViewById(R.id.ll_area);
		
		btnSubmit = (Button) findViewById(R.id.btn_lease_submit);

		tvBuildName = (TextView) findViewById(R.id.tv_lease_build_name);
		edtPrice=(EditText) findViewById(R.id.edt_leaseprice);
		edtAcreage = (EditText) findViewById(R.id.edt_lease_acreage);
		edtDescContent = (EditText) findViewById(R.id.txt_leasedesc_content);

		tvAreaName = (TextView) findViewById(R.id.tv_leasearea_name);
		tvHouseType = (TextView) findViewById(R.id.tv_leasehouse_type);
		tvLeasePrice = (TextView) findViewById(R.id.tv_lease_price);

		tvRoomType = (TextView) findViewById(R.id.tv_leaseroom_type);
		tvDecorate = (TextView) findViewById(R.id.tv_lease_decorate);
		tvDirection = (TextView) findViewById(R.id.tv_lease_direction);
		tvLeaseType=(TextView) findViewById(R.id.tv_lease_type);
		tvClear=(TextView) findViewById(R.id.tv_clear);
		tvTemplatedesc=(TextView) findViewById(R.id.tv_templatedesc);
		hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_lease_indoor);
		gvIndoor = (GridView) findViewById(R.id.gv_lease_indoor);
		hsvCover = (HorizontalScrollView) findViewById(R.id.hsv_cover);
		gvCover = (GridView) findViewById(R.id.gv_cover);
	}

	private void BindData()
	{
		// Takes the edit data handed over through the application singleton and replaces it with
		// an empty map, so that a later opening of this screen starts blank.
		mapDetails=ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap=new HashMap<String, String>();
		LogCatUtils.i("<<<发布房源租房修改信息：：", ""+mapDetails);
		detailsList=ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap=new ArrayList<Map<String, String>>();
		
		// Prefill runs only when the map has a "House" entry. Otherwise the whole form and the
		// picture download loop are skipped.
		if (mapDetails != null && mapDetails.get("House") != null) {
			if (mapDetails.get("Yj_Coop_HouseID")!=null&&!"".equals(mapDetails.get("Yj_Coop_HouseID"))) {
				id=mapDetails.get("Yj_Coop_HouseID");
			}
			if (mapDetails.get("Lease_Type")!=null&&!"".equals(mapDetails.get("Lease_Type"))) {
				strLease=mapDetails.get("Lease_Type");
			}
			if (mapDetails.get("Lease_TypeName")!=null&&!"".equals(mapDetails.get("Lease_TypeName"))) {
				tvLeaseType.setText(mapDetails.get("Lease_TypeName"));
				strLeaseTypeName=mapDetails.get("Lease_TypeName");
			}
			if (mapDetails.get("House")!=null&&!"".equals(mapDetails.get("House"))) {
				tvBuildName.setText(mapDetails.get("House"));
				strBuildName=mapDetails.get("House");
			}

			if (mapDetails.get("House_Addr")!=null&&!"".equals(mapDetails.get("House_Addr"))) {
				strHouseAddr=mapDetails.get("House_Addr");
			}
			if (mapDetails.get("Yj_HouseID")!=null&&!"".equals(mapDetails.get("Yj_HouseID"))) {
				strHouseId=mapDetails.get("Yj_HouseID");
			}
			if (mapDetails.get("Unit_Price")!=null&&!"".equals(mapDetails.get("Unit_Price"))) {
				edtPrice.setText(mapDetails.get("Unit_Price"));
				strPrice=mapDetails.get("Unit_Price");
			}

			// The empty-string test comes before the null test here. It is still null-safe because
			// "".equals(null) is false.
			if (!"".equals(mapDetails.get("Area"))&& mapDetails.get("Area")!=null) {
				edtAcreage.setText(mapDetails.get("Area"));
				strAreaValue=mapDetails.get("Area");
			}
			if (!"".equals(mapDetails.get("House_Description"))&&mapDetails.get("House_Description")!=null) {
				edtDescContent.setText(mapDetails.get("House_Description"));
				strDescContent=mapDetails.get("House_Description");
			}
			if (!"".equals(mapDetails.get("Region"))&& mapDetails.get("Region")!=null) {
				strArea=mapDetails.get("Region");
			}
			if (!"".equals(mapDetails.get("Trading_Area"))&& mapDetails.get("Trading_Area")!=null) {
				strBusinessArea=mapDetails.get("Trading_Area");
			}
			// The area label is filled only when both the region and the trading area names are
			// present, for example "R T".
			if (!"".equals(mapDetails.get("RegionName"))&& mapDetails.get("RegionName")!=null 
					&& !"".equals(mapDetails.get("Trading_AreaName"))&& mapDetails.get("Trading_AreaName")!=null) {
				tvAreaName.setText(mapDetails.get("RegionName")+" "+mapDetails.get("Trading_AreaName"));
				strRegionName=mapDetails.get("RegionName")+" "+mapDetails.get("Trading_AreaName");
			}
			if (!"".equals(mapDetails.get("House_Type")) && mapDetails.get("House_Type")!=null) {
				strHouseType=mapDetails.get("House_Type");
			}
			if (!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName")!=null) {
				tvHouseType.setText(mapDetails.get("House_TypeName"));
				strHouseTypeName=mapDetails.get("House_TypeName");
			}

			// 得到户型
			if ("1".equals(strLease)) {
				tvRoomType.setText(mapDetails.get("RoomName"));
				if (!"".equals(mapDetails.get("Rooms"))&&mapDetails.get("Rooms")!=null) {
					strRooms=mapDetails.get("Rooms");
				}
			}else {
				if (!"".equals(mapDetails.get("Rooms"))&&mapDetails.get("Rooms")!=null) {
					strRooms=mapDetails.get("Rooms");
					if (!"".equals(mapDetails.get("Halls"))&&mapDetails.get("Halls")!=null) {
						strHalls=mapDetails.get("Halls");
						if (!"".equals(mapDetails.get("Toilets"))&&mapDetails.get("Toilets")!=null) {
							strToilets=mapDetails.get("Toilets");
							tvRoomType.setText(mapDetails.get("Rooms")+"室"+mapDetails.get("Halls")+"厅"+mapDetails.get("Toilets")+"卫");
							strRoomTypeName=mapDetails.get("Rooms")+"室"+mapDetails.get("Halls")+"厅"+mapDetails.get("Toilets")+"卫";
						}
					}
				}
				// 大开间的情况
				if ("0".equals(strRooms)) {
					strRooms="0";
					strHalls="";
					strToilets="";
					strRoomTypeName="大开间";
					tvRoomType.setText(strRoomTypeName);
					
				}
			}
			if (!"".equals(mapDetails.get("DecorationName"))&&mapDetails.get("DecorationName")!=null) {
				tvDecorate.setText(mapDetails.get("DecorationName"));
				strDecorate=mapDetails.get("DecorationName");
			}
			if (mapDetails.get("Decoration")!=null&&!"".equals(mapDetails.get("Decoration"))) {
				strDeco=mapDetails.get("Decoration");
			}
			if (mapDetails.get("Orientation")!=null&&!"".equals(mapDetails.get("Orientation"))) {
				strDire=mapDetails.get("Orientation");
			}
			if (!"".equals(mapDetails.get("OrientationName")) && mapDetails.get("OrientationName")!=null) {
				tvDirection.setText(mapDetails.get("OrientationName"));
				strDirection=mapDetails.get("OrientationName");
			}
			
			// 显示价格单位
			if ("1".equals(mapDetails.get("Unit"))) {
				 tvLeasePrice.setText("元/㎡/天");
			}else if ("2".equals(mapDetails.get("Unit"))) {
				tvLeasePrice.setText("元/月");
			}else if ("3".equals(mapDetails.get("Unit"))) {
				tvLeasePrice.setText("元/㎡/月");
			}
			//下载封面照片
			if (mapDetails.containsKey("Pic")) {
				downloadImg(mapDetails.get("Pic"),3);
			}
			System.out.println("DetailsList>>>"+detailsList);
			//下载详情图片 （室内、户型）
			for(Map<String, String>map:detailsList)
			{
				if (map.containsKey("Pic_Type")&&map.get("Pic_Type").equals("1")) { //室内图
					downloadImg(map.get("Pic_Url"), 0);			
				}
				else if (map.containsKey("Pic_Type")&&map.get("Pic_Type").equals("2")) {//户型图
					downloadImg(map.get("Pic_Url"), 1);
				}
				else if (map.containsKey("Pic_Type")&&map.get("Pic_Type").equals("3")) {//小区图
					downloadImg(map.get("Pic_Url"), 2);
				}
			}
		}
	}

	//对下载的图片进行处理
	private void downloadImg(String url,final int num)
	{
		// The local file name is the text after the last slash, e.g. ".../img/p1.jpg" gives
		// "p1.jpg", and the recorded path is FileUtils.SDPATH plus that name.
		String filename = url.substring(url.lastIndexOf("/")+1);  	
		final String strImgPath = FileUtils.SDPATH + filename;
		ImageDownLoadUtil imageDownLoadUtil= new ImageDownLoadUtil(); 
		imageDownLoadUtil.downLoadImg(this, FileUtils.SDPATH, url, new ImageDownLoadUtil.ImageCallback()
		{		
			@Override
			public void getBitmap(Bitmap bitmap)
			{
				// A null bitmap adds nothing to the lists, but the grid is still rebuilt below.
				if(bitmap != null)
				{
					if (num == 3) {
						CoverBimp.drr.add(strImgPath);
						CoverBimp.bmp.add(bitmap);
					} else {
						ABimp.drr.add(strImgPath);
						ABimp.bmp.add(bitmap);
					}
				}	
				// Rebuilding the grid in each callback makes pictures appear one by one as their
				// downloads finish.
				if (num == 3) {
					gvCoverInit();
				} else {
					gvIndoorInit();
				}
			}
		});
	}
	
	//上传图片操作
	private void uploadImgOpt()
	{
		// Resets the progress counter and the joined name strings. Each picture starts its own
		// upload task, and only ABimp and CoverBimp entries are uploaded.
		picUNum=0;
		btnSubmit.setText("开始上传第1张图片");
		strCover="";strIndoor="";strRoomType="";
		if (ABimp.drr.size() > 0) {
			indoorCount = ABimp.drr.size();
			for (String str : ABimp.drr)
			{
				HttpmimeUploadImg(str, 0);
			}
		}
		if (CoverBimp.drr.size() > 0) {
			coverCount = CoverBimp.drr.size();
			for (String str : CoverBimp.drr)
			{
				HttpmimeUploadImg(str, 3);
			}	
		}
		
		// With 3 indoor pictures and 1 cover, the progress maximum is 4. After the fourth callback
		// the indoor and cover counters both reach 0 and the form is posted.
		picUNumSum=indoorCount+coverCount;
		initProgressDialog();
		mProgressDialog.setMax(picUNumSum);
		if (!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	@Override
	protected void initView()
	{
		tvTitle.setText("发布出租房源");
		// Default price unit code "2", kept in step with the 元/月 label.
		strLeasePrice="2";
		tvLeasePrice.setText("元/月");
		edtPrice.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				try
				{
					// Only warns; it does not block input. Values below 0.000001 or above 1e11
					// trigger the toast. Text that does not parse, such as ".", throws
					// NumberFormatException, which is swallowed.
					if (edtPrice.getText().toString().trim()!=null&&!"".equals(edtPrice.getText().toString().trim())) {
						if(Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001||Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000d)
						{
							showToast("请输入正确的价格");
						}
					}
				} catch (NumberFormatException e)
				{
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});
		
		edtAcreage.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				try
				{
					if (edtAcreage.getText().toString().trim()!=null&&!"".equals(edtAcreage.getText().toString().trim())) {
						// Same check as for the price, with an upper bound of 1e8 for the area.
						if(Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001||Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000d)
						{
							showToast("请输入正确的面积");
						}
					}
				} catch (NumberFormatException e)
				{
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});

		// 返回
		butBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaves at once when every snapshot string equals the current text. Otherwise a
				// confirmation dialog is shown, and its positive button finishes the activity.
				if (strBuildName.equals(tvBuildName.getText().toString().trim()) && strRegionName.equals(tvAreaName.getText().toString().trim())
						&& strHouseTypeName.equals(tvHouseType.getText().toString().trim()) && strPrice.equals(edtPrice.getText().toString().trim())
						&& strAreaValue.equals(edtAcreage.getText().toString().trim())
						&& strRoomTypeName.equals(tvRoomType.getText().toString().trim())&& strDecorate.equals(tvDecorate.getText().toString().trim())
						&& strDirection.equals(tvDirection.getText().toString().trim())
						&& strLeaseTypeName.equals(tvLeaseType.getText().toString().trim())
						&& strDescContent.equals(edtDescContent.getText().toString().trim())
						) {
					finish();
				}else {
					SimpleAlert.Builder builder=new SimpleAlert.Builder(NFastFocusLeaseHourOneActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show();
				}
			}
		});

		// 提交 , 进入下一步
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// verifyData returns "" when every field is filled, or the message for the first
				// missing one.
				String msg = verifyData();
				if ("".equals(msg))
				{
					// The loading HUD stays up through the uploads and is dismissed in
					// httpClientData's response handlers.
					SimpleHUD.showLoadingMessage(NFastFocusLeaseHourOneActivity.this,"请稍后...", true);
					//没有图片直接进入
					if (ABimp.drr.size() <= 0
							&& BBimp.drr.size() <= 0
							&& CBimp.drr.size() <= 0
							&& CoverBimp.drr.size() <= 0) 
					{
						httpClientData();
					} else {//有图片先上传
						uploadImgOpt();
					}
				} else {
					showToast(msg);
				}
			}
		});

		// 小区
		tvBuildName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Building picker. Its answer arrives in onActivityResult as case 200 of the
				// resultCode switch.
				PW_NUM=200;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent,PW_NUM);
			}
		});
		
		//所在区域
		tvAreaName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Region picker. Its result 10 starts the business area picker 101 before anything
				// is committed.
				PW_NUM=10;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);	
			}
		});
		
		//房屋类型
		tvHouseType.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				PW_NUM=11;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "房屋类型");
				startActivityForResult(intent, PW_NUM);	
			}
		});

		//价格单位
		tvLeasePrice.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				PW_NUM=25;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "价格单位");
				startActivityForResult(intent, PW_NUM);					
			}
			
		});
		
		
		// 户型
		tvRoomType.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// The room type picker depends on the lease type, so the lease type must be chosen
				// first.
				if ("2".equals(strLease)) {
					PW_NUM=12;
					Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
					// Step one of the chain 12, 121, 122, which collects rooms, then halls, then
					// toilets. "no" and "desc" are passed to each step.
					intent.putExtra("isDKJ", "true");
					intent.putExtra("num", PW_NUM);
					intent.putExtra("no", 15);
					intent.putExtra("desc", "室");
					intent.putExtra("title", "选择户型");
					startActivityForResult(intent, PW_NUM);	
				}else if("1".equals(strLease)) {
					PW_NUM=1200;
					Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
					intent.putExtra("num", PW_NUM);
					intent.putExtra("title", "选择户型");
					startActivityForResult(intent, PW_NUM);
				}else {
					showToast("请选择租赁方式");
				}
			}
		});
	
		// 装修
		tvDecorate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				PW_NUM=14;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择装修状况");
				startActivityForResult(intent, PW_NUM);				
			}});
		
		
		// 房屋朝向
		tvDirection.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				PW_NUM=15;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择房屋朝向");
				startActivityForResult(intent, PW_NUM);				
			}});
		
		//出租方式
		tvLeaseType.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Result 26 also clears the chosen room type, because its meaning depends on the
				// lease type.
				PW_NUM=26;
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this,NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择租赁方式");
				startActivityForResult(intent,PW_NUM);			
			}
		});
		
		//模板描述
		tvTemplatedesc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the description template screen with the current text. Its result, request
				// 1110, replaces the description.
				Intent intent=new Intent(NFastFocusLeaseHourOneActivity.this, TempLateLeaseDescriptionActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("STAT", "11");
				bundle.putString("STYPE", "house");
				if (edtDescContent.getText().toString().trim()!=null) {
					bundle.putString("strDecribe",edtDescContent.getText().toString().trim());
				}else {
					bundle.putString("strDecribe","");
				}
				
				intent.putExtras(bundle);
				startActivityForResult(intent,1110);
			}
		});
		
		// 清空描述
		tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// Clears the description only when it holds text other than whitespace.
				if (!"".equals(edtDescContent.getText().toString().trim())) {
					edtDescContent.setText("");
				}
			}
		});
		// 封面图片
		gvCover.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Transparent selectors hide the default highlight on grid taps. Both grids are then sized
		// from the current picture lists.
		gvCoverInit();

		// 室内图片
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoorInit();

	}


	public void httpClientData()
	{
		// Checks the fields again before posting. The price must lie strictly between 0.000001 and
		// 1e11 and the area strictly between 0.000001 and 1e8. On any failure a toast is shown and
		// nothing is sent.
		if (tvBuildName.getText().toString().trim() == null
				|| "".equals(tvBuildName.getText().toString().trim()))
		{
			showToast("请输入楼盘名称");
		}
		else if (!(Double.parseDouble(edtPrice.getText().toString().trim())>0.000001
				&&Double.parseDouble(edtPrice.getText().toString().trim())<100000000000d)
				) {
			showToast("请输入正确的价格");
		}else if (!(Double.parseDouble(edtAcreage.getText().toString().trim())>0.000001&&
				Double.parseDouble(edtAcreage.getText().toString().trim())<100000000d)) {
			showToast("请输入正确的面积");
		}else if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim())) {
			showToast("请选择所在区域");
		}
		else
		{
			String budildName=tvBuildName.getText().toString().trim();			
			strLPrice=edtPrice.getText().toString().trim();
			strArecreage=edtAcreage.getText().toString().trim();
			String edtContent=edtDescContent.getText().toString().trim();
			
			AsyncHttpClient clicent=new AsyncHttpClient();
			// 绑定SessionID
			PersistentCookieStore myCookieStore = new PersistentCookieStore(NFastFocusLeaseHourOneActivity.this);
			// The comparator returns -obj2.compareTo(obj1), which has the same sign as
			// obj1.compareTo(obj2), so keys iterate in ascending order, e.g. "apiname", "app_key",
			// "area". That order is what encryptParames receives.
			Map<String, String>map=new TreeMap<String, String>(new Comparator<String>() 
			{
				@Override
				public int compare(String obj1, String obj2) {
					return -obj2.compareTo(obj1);
				}
			});
			map.put("apiname", APINameHourData);
			map.put("timestamp", ""+System.currentTimeMillis());
			map.put("app_key", ConstantsConfig.APP_KEY);
			map.put("cityid", ZFApplication.getInstance().cityId);
			// getString with a "" default does not return null, so this adds the user fields only
			// when a uid is stored. ukey and code both carry the stored "code" value.
			if (mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))) {
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
			}
			
			map.put("id", id);
			map.put("house", budildName);
			map.put("range", strArea);
			map.put("region", strBusinessArea);
			map.put("uprice", strLPrice);
			map.put("unit", strLeasePrice);
			map.put("rooms", strRooms);
			map.put("halls", strHalls);
			map.put("toilets", strToilets);
			map.put("area", strArecreage);
			map.put("orientation", strDire);
			map.put("decoration", strDeco);
			map.put("property_right", "");
			map.put("house_type", strHouseType);
			map.put("leasetype", strLease);
			map.put("coop_type", "3");
			map.put("inage", strBuildYear);
			map.put("description", edtContent);
			map.put("isnew", "1");
			
			// Drops the trailing comma left by the upload callbacks, e.g. "a.jpg,b.jpg," becomes
			// "a.jpg,b.jpg". An empty string is left as is.
			if (strIndoor.length()!=0) {
				strIndoor=strIndoor.substring(0, strIndoor.length()-1);
			}
			if (strRoomType.length()!=0) {
				strRoomType=strRoomType.substring(0, strRoomType.length()-1);
			}
			if (strCover.length()!=0) {
				strCover=strCover.substring(0, strCover.length()-1);
			}
	
			map.put("cover", strCover);
			map.put("img1",strIndoor);
			map.put("img2", strRoomType);
			// strHouseId becomes null when the building picker result has no "ID" extra. In that
			// case "0" is sent.
			if (strHouseId!=null) {
				map.put("houseid", strHouseId);
			}else {
				map.put("houseid", "0");
			}
					
			if (strBDPoint!=null) {
				map.put("bdpoint", strBDPoint);
			}else {
				map.put("bdpoint", "");
			}
			
			if (strHouseAddr!=null) {
				map.put("houseaddr", strHouseAddr);
			}else {
				map.put("houseaddr", "");
			}
		
			// Turns the sorted map into request parameters. The persistent cookie store keeps the
			// session cookies between requests.
			RequestParams params=HttpParamesEncrypt.encryptParames(map, NFastFocusLeaseHourOneActivity.this);		
			clicent.setCookieStore(myCookieStore);
			clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler()
			{

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
				{
					super.onFailure(statusCode, headers, throwable, errorResponse);
					SimpleHUD.dismiss();
					showToast(ConstantsTextConfig.NETWORK_STATE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					super.onSuccess(statusCode, headers, response);
					SimpleHUD.dismiss();
					LogCatUtils.i("发布租房<agent.coop.house.apppub.step1>:", ""+response);
					try
					{
						// In edit mode a success only confirms and closes. For a new listing the
						// returned id goes into tempStr and tempStrId, and onRestart reads
						// tempStrId back. Step two receives price, unit, area and id, under the
						// keys COMM, PRICE, AGE and ID.
						if (response.getBoolean("issucc")) {
							//修改操作的处理
							if ("1".equals(state)) {
								showToast("修改成功");
								finish();
							}else {
								ZFApplication.getInstance().tempStr=response.getString("id");	
								ZFApplication.getInstance().tempStrId=response.getString("id");
								Bundle bundle=new Bundle();
								bundle.putString("COMM", strLPrice);
								bundle.putString("PRICE", strLeasePrice);
								bundle.putString("AGE", strArecreage);
								bundle.putString("ID", response.getString("id"));
								openActivity(NFastFocusLeaseHourTwoActivity.class,bundle);
							}						
						}else {
							// On "issucc" false the server's "msg" is shown as it is.
							showToast(response.get("msg").toString());
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 校验数据
	 * 
	 * @return
	 */
	private String verifyData()
	{
		// Checks run in a fixed order and the first failure wins. For example, a building without
		// a region gives 请选择区域. The area is checked both as display text and as strArea and
		// strBusinessArea codes, so a label without codes still fails.
		String msg = "";
		if (tvBuildName.getText().toString().trim().length() <= 0)
		{
			msg = "请输入楼盘名称";
		}
		else if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim()))
		{
			msg = "请选择区域";
		}
		else if(strArea==null||"".equals(strArea))
		{
			msg = "请选择区域";
		}
		else if(strBusinessArea==null||"".equals(strBusinessArea))
		{
			msg = "请选择商圈";
		}
		else if (tvHouseType.getText().toString().trim() == null
				|| "".equals(tvHouseType.getText().toString().trim()))
			{
				msg = "请选择房屋类型";
			}
		else if (edtPrice.getText().toString().trim().length() <= 0)
		{
			msg = "请输入价格";
		}
		else if (tvLeasePrice.getText().toString().trim() == null
				|| "".equals(tvLeasePrice.getText().toString().trim()))
			{
				msg = "请选择价格单位";
			}
		else if (edtAcreage.getText().toString().trim().length() <= 0)
		{
			msg = "请输入面积";
		}
		else if (tvRoomType.getText().toString().trim() == null
				|| "".equals(tvRoomType.getText().toString().trim()))
			{
				msg = "请选择户型";
			}
		else if (tvLeaseType.getText().toString().trim() == null
				|| "".equals(tvLeaseType.getText().toString().trim()))
			{
				msg = "请选择租赁方式";
			}
		else if (edtDescContent.getText().toString().trim().length() <= 0)
		{
			msg = "请输入房屋描述";
		}
		return msg;
	}

	// 封面图片
	private void gvCoverInit()
	{
		mSelectCoverGridAdapter = new SelectCoverGridAdapter(this);
		mSelectCoverGridAdapter.setSelectedPosition(0);
		int size = 0;
		// With no cover there is one cell, the add cell. Once a cover exists the grid holds only
		// the pictures, so at most one cover can be added from here.
		if (CoverBimp.bmp.size() < 1)
		{
			size = CoverBimp.bmp.size() + 1;
		}
		else
		{
			size = CoverBimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvCover.getLayoutParams();
		// Grid width is the cell width times the cell count. For example, floatDp 2.0 gives
		// (int)18.8 = 18 px, and 3 cells give 54 px. Together with a fixed column width and no
		// stretching, this keeps all cells in one horizontal row inside the scroll view.
		final int width = (int) (9.4f * floatDp) * size;
		params.width = width;
		gvCover.setLayoutParams(params);
		gvCover.setColumnWidth((int) (9.4f * floatDp));
		gvCover.setStretchMode(GridView.NO_STRETCH);
		gvCover.setNumColumns(size);
		gvCover.setAdapter(mSelectCoverGridAdapter);

		gvCover.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				try
				{
					gvOnItemClick(position, 3);
				} catch (Exception e)
				{
					e.printStackTrace();
					LogCatUtils.e("封面点击>>", e.toString());
				}
			}
		});

		// One-shot listener: before the next draw it scrolls to the right end so the newest cell
		// is visible, then removes itself. Returning false cancels that draw pass so the scrolled
		// layout is drawn next.
		hsvCover.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						hsvCover.scrollTo(width, 0);
						hsvCover.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	// 室内图
	private void gvIndoorInit()
	{
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		int size = 0;
		// Adds the trailing add cell while fewer than picNum (5) pictures exist. For example, 3
		// bitmaps give 4 cells and 5 bitmaps give 5.
		if (ABimp.bmp.size() < picNum) {
			size = ABimp.bmp.size() + 1;
		}
		else {
			size = ABimp.bmp.size();
		}
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		final int width = (int) (9.4f * floatDp) * size;
		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (9.4f * floatDp));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size);
		gvIndoor.setAdapter(mSelectAGridAdapter);

		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				try
				{
					// Exceptions from the tap handler are swallowed silently here, unlike the
					// cover grid, which logs them.
					gvOnItemClick(position, 0);
				} catch (Exception e)
				{

				}
			}
		});

		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						hsvIndoor.scrollTo(width, 0);
						hsvIndoor.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	private void gvOnItemClick(int position, int num)
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		switch (num)
		{
		case 0:
			// Positions 0 to size-1 are pictures, and position size is the trailing add cell.
			// Tapping the add cell opens the source chooser if external storage is mounted.
			// Tapping a picture opens its preview with ID = position.
			if (position == ABimp.bmp.size())
			{
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED))
				{
					showSheetDialog(num);
				} else
				{
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Intent intent = new Intent(this, APhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;

		// Cases 1 and 2 serve the other picture lists. The grids on this screen pass only 0 and 3.
		case 1:
			if (position == BBimp.bmp.size())
			{
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED))
				{
					showSheetDialog(num);
				} else
				{
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Intent intent = new Intent(this, BPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 2:
			if (position == CBimp.bmp.size()) 
			{
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED))
				{
					showSheetDialog(num);
				} else
				{
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Intent intent = new Intent(this, CPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 3:
			if (position == CoverBimp.bmp.size()) 
			{
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED))
				{
					showSheetDialog(num);
				} else
				{
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Intent intent = new Intent(this, CoverPhotoActivity.class);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;	
		default:
			break;
		}

	}

	// 弹出对话框
	private void showSheetDialog(final int num)
	{
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, together with full width, places the chooser at the
		// bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// photoCamera acts only for num 0 and 3.
				photoCamera(num);
				dialog.dismiss();
			}
		});

		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The selection activities are opened without a result code. They change the
				// static lists directly, and the grids pick up the changes in onRestart.
				switch (num)
				{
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
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	// 照相获取图片
	private void photoCamera(int num)
	{
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to temp.jpg in the external storage root. onActivityResult reads the
		// same path back to start cropping.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));
		switch (num)
		{
		case 0:
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;

		case 3:
			startActivityForResult(openCameraIntent, Cover_TAKE_PICTURE);
			break;		
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Two switches run for every result. The first handles the picture and template flows by
		// request code. The second applies picker choices by result code, and only when data is
		// non-null.
		switch (requestCode)
		{
		// 照相
		case I_TAKE_PICTURE:
			// The camera returns no data with EXTRA_OUTPUT set, so the result code is checked
			// instead and the file is read from the known path.
			if (resultCode == RESULT_OK)
			{
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp), 0);
			}
			break;

		case I_RESULT_LOAD_IMAGE:
			if (data != null)
			{
				startPhotoZoomCut(data.getData(), 0);
			}
			break;

		// The crop result is stored as a file and a bitmap, and the grid is rebuilt to show it.
		case I_CUT_PHOTO_REQUEST_CODE:
			if (data != null)
			{
				setPicToView(data, 0);
				gvIndoorInit();
			}
			break;
		
		//智能模板
		case 1110:
			// The template text is first appended and then the field is overwritten, so after both
			// blocks the description equals the "data1" text.
			if (data != null) {
				edtDescContent.setText(edtDescContent.getText().toString()+"   "+data.getExtras().get("data1").toString());
			}
			if (data!=null&&data.getExtras().get("data1")!=null) {		
				strDecribe=data.getExtras().get("data1").toString();
					edtDescContent.setText("");
					edtDescContent.setText(strDecribe);
			}
				break;
		// 照相
		case Cover_TAKE_PICTURE:
			if (resultCode == RESULT_OK)
			{
				File tempFile = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(tempFile), 3);
			}
			break;

		case Cover_RESULT_LOAD_IMAGE:
			if (data != null)
			{
				startPhotoZoomCut(data.getData(), 3);
			}
			break;

		case Cover_CUT_PHOTO_REQUEST_CODE:
			if (data != null)
			{
				setPicToView(data, 3);
				gvCoverInit();
			}
			break;
			
		default:
			break;
		}

		if (data != null)
		{
			switch (resultCode)
			{
			// Keeps the region as pending and asks for a business area in it, passing the region
			// value as "areaId".
			case 10://区域
				strPendingArea=data.getExtras().getString("Value");
				strPendingAreaName=data.getExtras().getString("Name");
				PW_NUM=101;
				Intent intent1=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent1.putExtra("num", PW_NUM);
				intent1.putExtra("title", "选择商圈");
				intent1.putExtra("areaId", strPendingArea);
				startActivityForResult(intent1, PW_NUM);
				break;
			case 101:
				// Commits region and business area together and shows them as "region business".
				strArea=strPendingArea;
				strAreaName=strPendingAreaName;
				strBusinessArea=data.getExtras().getString("Value");
				strBusinessAreaName=data.getExtras().getString("Name");
				tvAreaName.setText(strAreaName+" "+strBusinessAreaName);
				break;

			case 11:
				strHouseType=data.getExtras().getString("Value");
				tvHouseType.setText(data.getExtras().getString("Name"));
				break;

			case 12://室
				strRooms=data.getExtras().getString("Value");
				// A room value of "0" is taken as complete, with halls and toilets "0" and the
				// picker's own label. Any other count continues to the hall picker.
				if ("0".equals(strRooms)) {
					strHalls="0";
					strToilets="0";
					tvRoomType.setText(data.getExtras().getString("Name"));
				}else {
					PW_NUM=121;
					Intent intent12=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
					intent12.putExtra("num", PW_NUM);
					intent12.putExtra("title", "选择户型");
					intent12.putExtra("no", 15);
					intent12.putExtra("desc", "厅");
					startActivityForResult(intent12, PW_NUM);
				}
				break;
			case 121://厅
				strHalls=data.getExtras().getString("Value");
				PW_NUM=122;
				Intent intent121=new Intent(NFastFocusLeaseHourOneActivity.this, NPopWinActivity.class);
				intent121.putExtra("num", PW_NUM);
				intent121.putExtra("title", "选择户型");
				intent121.putExtra("no", 15);
				intent121.putExtra("desc", "卫");
				startActivityForResult(intent121, PW_NUM);
				break;
				//卫
			case 122:
				strToilets=data.getExtras().getString("Value");
				// For example, 3 rooms, 2 halls and 1 toilet show as "3室2厅1卫".
				tvRoomType.setText(strRooms+"室"+strHalls+"厅"+strToilets+"卫");
				break;
			case 1200:
				strLeaseValue=data.getExtras().getString("Value");
				tvRoomType.setText(data.getExtras().getString("Name"));
				// Lease type "1" stores its single choice in strRooms and leaves halls and toilets
				// empty.
				strRooms=strLeaseValue;
				strHalls="";
				strToilets="";
				break;
			case 14:
				strDeco=data.getExtras().getString("Value");
				tvDecorate.setText(data.getExtras().getString("Name"));
				break;
			case 15:
				strDire=data.getExtras().getString("Value");
				tvDirection.setText(data.getExtras().getString("Name"));
				break;
			case 25:
				strLeasePrice=data.getExtras().getString("Value");
				tvLeasePrice.setText(data.getExtras().getString("Name"));
				break;
			case 26:
				tvRoomType.setText("");
				strRooms="";
				strHalls="";
				strToilets="";
				strLease=data.getExtras().getString("Value");
				tvLeaseType.setText(data.getExtras().getString("Name"));
				break;
			case 200:
				strHouseId=data.getExtras().getString("ID");
				tvBuildName.setText(data.getExtras().getString("Name"));
				// When the building result carries both RangeName and RegionName, the area fields
				// are filled and the manual area row is hidden. Otherwise the label is cleared and
				// the row is shown so the user must pick one.
				if (!"".equals(data.getExtras().getString("RangeName"))
						&& data.getExtras().getString("RangeName") != null)
				{
					strArea=data.getExtras().getString("Range");
					if (!"".equals(data.getExtras().getString("RegionName"))
							&& data.getExtras().getString("RegionName") != null) {
						tvAreaName.setText(data.getExtras().getString("RangeName")+" "+data.getExtras().getString("RegionName"));
						isShowArea(View.GONE);
						strBusinessArea=data.getExtras().getString("Region");
					}else {
						tvAreaName.setText("");
						isShowArea(View.VISIBLE);
					}
					
				}else 
				{
					tvAreaName.setText("");
					isShowArea(View.VISIBLE);
				}
				try
				{
					// Missing optional extras are tolerated. A failure here leaves the remaining
					// fields unchanged.
					strBuildYear=data.getExtras().getString("Age");
					strHouseAddr=data.getExtras().getString("Addr");
					strBDPoint=data.getExtras().getString("BDPoint");

				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	}
	
	//是否显示区域
	private void isShowArea(int isShow)
	{
		// Toggles both the separator line and the area row together.
		lineArea.setVisibility(isShow);
		llArea.setVisibility(isShow);
	}
	
	/**
	 * 剪切（覆盖时）
	 * 
	 * @param uri
	 */
	public void startPhotoZoomCut(Uri uri, int num)
	{
		// ClipImageActivity crops the image at the URI. Its result comes back under the crop
		// request code for num 0 or 3, and other nums launch nothing.
		Intent intent = new Intent(NFastFocusLeaseHourOneActivity.this, ClipImageActivity.class);
		intent.setDataAndType(uri, "image/*");
		switch (num)
		{
		case 0:
			startActivityForResult(intent, I_CUT_PHOTO_REQUEST_CODE);
			break;

		case 3:
			startActivityForResult(intent, Cover_CUT_PHOTO_REQUEST_CODE);
			break;		
		default:
			break;
		}
		
	}

	/**
	 * 保存裁剪后的图片
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata, int num)
	{
		// Reads the cropped image from the "bitmap" byte array extra. A photo that fails to decode
		// adds nothing.
		byte[] mContent = picdata.getByteArrayExtra("bitmap");
		Bitmap photo = BitmapFactory.decodeByteArray(mContent, 0, mContent.length);

		if (photo != null)
		{
			// Names the file from the current time in milliseconds, as "<millis>.JPEG", saves it
			// under FileUtils.SDPATH and records that path next to the bitmap.
			imgName = "" +System.currentTimeMillis() + ".JPEG";
			String filepath = FileUtils.SDPATH + imgName;
			//  保存到本地
			FileUtils.saveBitmap(photo, "" + imgName);

			switch (num)
			{
			//室内
			case 0:
				ABimp.drr.add(filepath);
				ABimp.bmp.add(photo);
				break;
	
			case 3:
				//封面
				CoverBimp.drr.add(filepath);
				CoverBimp.bmp.add(photo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 把字节数组转换为bitmap
	 * 
	 * @param bytes
	 *            图片字节流
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts)
	{
		// The else belongs to the inner if. Null bytes return null, and null options decode with
		// defaults.
		if (bytes != null) if (opts != null)
		{
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		}
		else
		{
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	/**
	 * 把inputStream转换为byte
	 * 
	 * @param inStream
	 *            输入流
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception
	{
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		// The caller's stream cannot be used afterwards.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1)
		{
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	
	// 图片上传
	private void HttpmimeUploadImg(String url,final int num)
	{
		// Posts the local file at the given path to the image API with "?api=up". The callback
		// runs once per file.
		String URL=ConstantsConfig.APP_IMG_API+"?api=up";
		HttpMultipartPost post = new HttpMultipartPost(NFastFocusLeaseHourOneActivity.this,
				URL, url, new HttpMultipartPost.FileCallback()
				{
					@Override
					public void getHttpResult(String result)
					{
						// Advances the button label and progress bar on every callback, whether
						// the upload returned anything or not.
						picUNum++;
						btnSubmit.setText("开始上传第"+picUNum+"张图片");
						mProgressDialog.setProgress(picUNum);
						LogCatUtils.i("S::Upload_result>>>",""+result);
						if (result != null && !"".equals(result))
						{
							LogCatUtils.e("上传图片","照片上传成功！！！");
							// A non-empty result is parsed as JSON, and its "msg" value is the
							// stored file name added to the list for this category.
							Map<String, String>map=ParseJsonUtils.jsonToMap(result);
							switch (num)
							{
							case 0:
								indoorCount--;
								if (map.containsKey("msg")) {
									strIndoor=strIndoor+map.get("msg")+",";
								}
								break;

							case 1:
								roomTypeCount--;
								if (map.containsKey("msg")) {
									strRoomType=strRoomType+map.get("msg")+",";
								}
								break;

							case 3:
								coverCount--;
								if (map.containsKey("msg")&&map.get("msg")!=null&&!"".equals(map.get("msg"))) {
									strCover=strCover+map.get("msg")+",";
									LogCatUtils.e("上传图片strCover::",strCover);
								}
								break;
							default:
								break;
							}

							// The form is posted only when every counter is zero. uploadImgOpt
							// passes only 0 and 3, so roomTypeCount and communityCount stay at 0.
							// With 2 indoor and 1 cover, the third callback triggers the post.
							if (indoorCount == 0 && roomTypeCount == 0
									&& communityCount == 0 && coverCount == 0)
							{
								mProgressDialog.dismiss();
								httpClientData();
							}
						} else {
							// An empty result still decrements its counter, so a failed upload
							// does not stop the batch. The form is then posted without that
							// picture.
							switch (num)
							{
							case 0:
								indoorCount--;
								break;

							case 1:
								roomTypeCount--;
								break;

							case 2:
								communityCount--;
								break;
							case 3:
								coverCount--;
								break;
							default:
								break;
							}

							if (indoorCount == 0 && roomTypeCount == 0
									&& communityCount == 0 && coverCount == 0)
							{
								mProgressDialog.dismiss();
								httpClientData();
								
							}
						}
					}
				});
		post.execute();
	}
	
	//清空缓存
	private void clearData()
	{
		// 清空文件夹中的所有图片
		FileUtils.deleteDir();
		
		// Each bitmap is recycled before the lists are cleared, because clearing drops the only
		// references held here.
		for (int num = 0; num < CoverBimp.bmp.size(); num++)
		{
			CoverBimp.bmp.get(num).recycle();
		}

		for (int num = 0; num < ABimp.bmp.size(); num++)
		{
			ABimp.bmp.get(num).recycle();
		}

		for (int num = 0; num < BBimp.bmp.size(); num++)
		{
			BBimp.bmp.get(num).recycle();
		}

		for (int num = 0; num < CBimp.bmp.size(); num++)
		{
			CBimp.bmp.get(num).recycle();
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
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Unchanged fields let every key take its default handling, so back simply leaves. Unlike
		// the back button, the description is not part of this comparison.
		if (strBuildName.equals(tvBuildName.getText().toString().trim()) 
				&& strRegionName.equals(tvAreaName.getText().toString().trim())
				&& strHouseTypeName.equals(tvHouseType.getText().toString().trim()) 
				&& strPrice.equals(edtPrice.getText().toString().trim())
				&& strAreaValue.equals(edtAcreage.getText().toString().trim())
				&& strRoomTypeName.equals(tvRoomType.getText().toString().trim())
				&& strDecorate.equals(tvDecorate.getText().toString().trim())
				&& strDirection.equals(tvDirection.getText().toString().trim()) 
				&& strLeaseTypeName.equals(tvLeaseType.getText().toString().trim())
				) {
				return super.onKeyDown(keyCode, event);
			}
		// With changes present, back opens the confirmation dialog and is consumed by returning
		// true. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			SimpleAlert.Builder builder=new SimpleAlert.Builder(NFastFocusLeaseHourOneActivity.this);
			builder.setTitle("提示");
			builder.setMessage("您的信息已修改，确定返回?");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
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
