/*
 * Runs the first step of publishing or editing a for-sale listing. The user fills a form and
 * attaches indoor, room-type and cover pictures; the pictures are uploaded, then the form fields
 * are posted to the city API. In edit mode BindData loads an existing listing from maps the
 * application object hands over, and downloads its pictures into the same static picture lists
 * that new photos go into. Area, layout, floor and similar choices come from picker screens
 * chained through onActivityResult. On success in create mode the returned id opens step two, and
 * onDestroy empties the shared picture lists and files.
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
import com.veldetix.zhaofang.selectpic.CoverPhotoActivity;
import com.veldetix.zhaofang.selectpic.CoverSelectPicActivity;
import com.veldetix.zhaofang.selectpic.adapter.SelectAGridAdapter;
import com.veldetix.zhaofang.selectpic.adapter.SelectBGridAdapter;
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

/**
 * Field values come from three sources: BindData when editing, picker results in onActivityResult,
 * and the edit texts. The baseline strings set in BindData are what the back checks compare
 * against.
 */
public class NFastFocusHourOneActivity extends BaseActivity {
	/**
	 * Number of the picker currently opened. It is sent as the "num" extra and used as the request
	 * code, and onActivityResult reads the same numbers back as result codes.
	 */
	private int PW_NUM;
	private Button butBack;
	private TextView tvTitle;
	private Button btnSubmit;
	// 区域
	private View lineArea;
	private LinearLayout llArea;
	/**
	 * Pixel size of R.dimen.dp; every picture grid column is 9.4 times this.
	 */
	private float floatDp;
	// 楼盘名称
	private TextView tvBuildName;
	private EditText edtPrice, edtAcreage, edtDescContent;
	private TextView tvAreaName, tvHouseType, tvRoomType, tvStratum,
			tvDecorate, tvDirection, tvClear, tvTemplateDesc;
	private ProgressDialog mProgressDialog;
	/**
	 * The "USER" preferences supply uid and code for the request and latitude and longitude for
	 * the map point fallback.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Sent as "apiname" in httpClientData and used in its log tag.
	 */
	private String APINameHourData = "agent.coop.house.apppub.step1";

	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Listing id sent as "id". BindData sets it from Yj_Coop_HouseID, and onRestart outside edit
	 * mode takes it from tempStrId.
	 */
	private String id = ""; // 编辑id
	// --变更ID
	private String strHouseId = "";
	// --楼盘地址
	private String strHouseAddr = "";
	// --百度地图坐标
	private String strBDPoint = "";
	// --楼盘所在区域Value
	private String strArea = "";
	private String strAreaName = "";
	/**
	 * First-level area choice, held here until the business area picker returns. This way strArea
	 * and strAreaName change only once both levels are chosen.
	 */
	private String strPendingArea = "";
	private String strPendingAreaName = "";
	// --楼盘所在商圈Value
	private String strBusinessArea = "";
	private String strBusinessAreaName = "";
	// --楼盘房屋类型Value
	private String strHouseType = "";

	// --楼盘房屋户型（室）
	private String strRooms = "";
	// --楼盘房屋户型（厅）
	private String strHalls = "";
	// --楼盘房屋户型（卫）
	private String strToilets = "";

	// --楼盘所在楼层Value
	private String strFloor = "";
	// --楼盘房屋总楼层
	private String strCountFloor = "";
	// --楼盘建筑年代Value
	private String strBuildYear = "";

	// --楼盘装修状况Value
	private String strDeco = "";
	// --楼盘房屋朝向Value
	private String strDire = "";
	// --楼盘土地使用证状况Value
	private String strProp = "";
	// --裁剪后保存的图片文件名
	private String imgName = "";

	/**
	 * The indoor and room-type grids show an extra add cell until they hold this many pictures.
	 */
	private int picNum = 5;// 图片张数

	/**
	 * Uploads still pending per slot. uploadImgOpt sets them, each upload callback lowers one, and
	 * the form is posted when all three reach zero.
	 */
	private int indoorCount = 0;
	private int roomTypeCount = 0;
	private int coverCount = 0;

	/**
	 * Comma-terminated lists of the "msg" values returned by the uploads. httpClientData trims the
	 * last comma and sends them as img1, img2 and cover.
	 */
	private String strIndoor = "";
	private String strRoomType = "";
	private String strCover = "";

	/**
	 * Picture rows of the listing being edited, each read for Pic_Type and Pic_Url.
	 */
	private ArrayList<Map<String, String>> detailsList;
	/**
	 * Fields of the listing being edited, as handed over through ZFApplication.tempMap.
	 */
	private Map<String, String> mapDetails;
	private GridView gvCover, gvIndoor, gvRoomType;
	private HorizontalScrollView hsvCover, hsvIndoor, hsvRoomType;
	private SelectAGridAdapter mSelectAGridAdapter;
	private SelectBGridAdapter mSelectBGridAdapter;
	private SelectCoverGridAdapter mSelectCoverGridAdapter;

	/**
	 * Baseline display texts set by BindData, which the back button and onKeyDown compare with the
	 * current fields before leaving. For a new listing they stay empty, so an untouched form
	 * leaves without a prompt.
	 */
	private String strBuildName = "";
	private String strRegionName = "";
	private String strHouseTypeName = "";
	private String strPrice = "";
	private String strAreaValue = "";
	private String strRoomTypeName = "";
	private String strStratum = "";

	private String strDecorate = "";
	private String strDirection = "";
	private String strDescContent = "";
	/**
	 * Price text sent as "uprice" and passed to step two as COMM.
	 */
	private String strAreaPrice = "";
	/**
	 * STATE extra. "1" means editing an existing listing: the submit text is shorter, and a
	 * successful save finishes instead of opening step two.
	 */
	private String state = "";

	/**
	 * Description text last returned by the template page.
	 */
	private String strDecribe = "";

	/**
	 * The picture lists are static, so clearing them here keeps the next screen from starting with
	 * this screen's pictures and saved files.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	/**
	 * The grids are rebuilt from the static picture lists on every return. The preview and album
	 * pages are opened with startActivity and report nothing back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Outside edit mode, this picks up the id saved by a successful step-one post. Submitting
		// again after coming back from step two then sends that id.
		if (!"1".equals(state)) {
			id = ZFApplication.getInstance().tempStrId;
		}
		gvIndoorInit();
		gvRoomTypeInit();
		gvCoverInit();
	}

	/**
	 * Sets up the form, then fills it from any hand-over data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focushour_one);

		// Cleared so that onRestart on this new screen does not pick up an id left by an earlier
		// publish.
		ZFApplication.getInstance().tempStrId = "";

		/** 添加返回按钮通用方法,如果没有就去掉 */
		initBtnBack(this);
		/** 加入回退栈列表 */
		ZFApplication.getInstance().activityList.add(this);

		// Order matters. The views must exist before initData sets the submit text, and initView
		// builds the grids using floatDp from initData. BindData then fills views and starts
		// downloads that rebuild those grids.
		findViewById();
		initData();
		initView();
		BindData();
	}

	/**
	 * A fresh dialog per upload round. The horizontal style lets progress count finished uploads,
	 * and it is not cancelable so it stays until the last callback dismisses it.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在上传图片...");
		mProgressDialog.setCancelable(false);
	}

	private void initData() {
		mSharedPreferences = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		id = "";
		floatDp = getResources().getDimension(R.dimen.dp);
		try {
			// Without extras, state stays empty, which every check here treats as create mode.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				state = bundle.getString("STATE");
				if ("1".equals(state)) {
					btnSubmit.setText("提交");

				} else {
					btnSubmit.setText("提交,进入下一步");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butBack = (Button) findViewById(R.id.btn_back);

		lineArea = findViewById(R.id.line_area);
		llArea = (LinearLayout) findViewById(R.id.ll_area);

		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvBuildName = (TextView) findViewById(R.id.tv_build_name);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		edtAcreage = (EditText) findViewById(R.id.edt_acreage);
		edtDescContent = (EditText) findViewById(R.id.txt_desc_content);
		tvAreaName = (TextView) findViewById(R.id.tv_area_name);
		tvHouseType = (TextView) findViewById(R.id.tv_house_type);
		tvRoomType = (TextView) findViewById(R.id.tv_room_type);
		tvStratum = (TextView) findViewById(R.id.tv_stratum);
		tvDecorate = (TextView) findViewById(R.id.tv_decorate);

		tvDirection = (TextView) findViewById(R.id.tv_direction);
		tvClear = (TextView) findViewById(R.id.tv_clear);
		tvTemplateDesc = (TextView) findViewById(R.id.tv_templatedesc);

		hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_indoor);
		gvIndoor = (GridView) findViewById(R.id.gv_indoor);
		hsvRoomType = (HorizontalScrollView) findViewById(R.id.hsv_room_type);
		gvRoomType = (GridView) findViewById(R.id.gv_room_type);
		hsvCover = (HorizontalScrollView) findViewById(R.id.hsv_cover);
		gvCover = (GridView) findViewById(R.id.gv_cover);
	}

	/**
	 * Takes the hand-over map and picture list from the application object and puts empty ones in
	 * their place, so each hand-over is read only once. Nothing is filled unless the map has a
	 * House entry. Each value shown is also copied into its baseline string, so loaded values
	 * count as unchanged.
	 */
	private void BindData() {
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();

		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();

		LogCatUtils.i(">>:::", "++>>" + mapDetails + ">>" + detailsList);
		if (mapDetails != null && mapDetails.get("House") != null) {
			if (!"".equals(mapDetails.get("InAge"))
					&& mapDetails.get("InAge") != null) {
				strBuildYear = mapDetails.get("InAge");
			}

			// The id is copied without a null check; httpClientData sends whatever ends up here as
			// "id".
			id = mapDetails.get("Yj_Coop_HouseID");

			if (mapDetails.get("House") != null
					&& !"".equals(mapDetails.get("House"))) {
				tvBuildName.setText(mapDetails.get("House"));
				strBuildName = mapDetails.get("House");
			}

			if (mapDetails.get("House_Addr") != null
					&& !"".equals(mapDetails.get("House_Addr"))) {
				strHouseAddr = mapDetails.get("House_Addr");
			}

			// Building id sent as "houseid"; a null here is replaced with "0" at post time.
			strHouseId = mapDetails.get("Yj_HouseID");

			if (!"".equals(mapDetails.get("Total_Price"))
					&& mapDetails.get("Total_Price") != null) {
				edtPrice.setText(mapDetails.get("Total_Price"));
				strPrice = mapDetails.get("Total_Price");
			}

			if (!"".equals(mapDetails.get("Area"))
					&& mapDetails.get("Area") != null) {
				edtAcreage.setText(mapDetails.get("Area"));
				strAreaValue = mapDetails.get("Area");
			}

			if (!"".equals(mapDetails.get("House_Description"))
					&& mapDetails.get("House_Description") != null) {
				edtDescContent.setText(mapDetails.get("House_Description"));
				strDescContent = mapDetails.get("House_Description");
			}

			// The value codes are kept even when the names are missing, because verifyData tests
			// the codes, not the text.
			strArea = mapDetails.get("Region");
			strBusinessArea = mapDetails.get("Trading_Area");
			// The area text shows only when both names exist. For example, RegionName A and
			// Trading_AreaName B give "A B", the same format the pickers produce.
			if (!"".equals(mapDetails.get("RegionName"))
					&& mapDetails.get("RegionName") != null
					&& !"".equals(mapDetails.get("Trading_AreaName"))
					&& mapDetails.get("Trading_AreaName") != null) {
				tvAreaName.setText(mapDetails.get("RegionName") + " "
						+ mapDetails.get("Trading_AreaName"));
				strRegionName = mapDetails.get("RegionName") + " "
						+ mapDetails.get("Trading_AreaName");
			}

			strHouseType = mapDetails.get("House_Type");
			if (!"".equals(mapDetails.get("House_TypeName"))
					&& mapDetails.get("House_TypeName") != null) {
				tvHouseType.setText(mapDetails.get("House_TypeName"));
				strHouseTypeName = mapDetails.get("House_TypeName");
			}

			strRooms = mapDetails.get("Rooms");
			strHalls = mapDetails.get("Halls");
			strToilets = mapDetails.get("Toilets");

			// All three parts must be present. Rooms 3, Halls 2 and Toilets 1 give "3室2厅1卫".
			if (!"".equals(mapDetails.get("Rooms"))
					&& mapDetails.get("Rooms") != null
					&& !"".equals(mapDetails.get("Halls"))
					&& mapDetails.get("Halls") != null
					&& !"".equals(mapDetails.get("Toilets"))
					&& mapDetails.get("Toilets") != null) {
				tvRoomType.setText(mapDetails.get("Rooms") + "室"
						+ mapDetails.get("Halls") + "厅"
						+ mapDetails.get("Toilets") + "卫");
				strRoomTypeName = mapDetails.get("Rooms") + "室"
						+ mapDetails.get("Halls") + "厅"
						+ mapDetails.get("Toilets") + "卫";
			}

			strFloor = mapDetails.get("OnFloor");
			strCountFloor = mapDetails.get("Floor");

			// An empty or zero value for either floor leaves the floor text blank. OnFloor 5 with
			// Floor 18 gives "第5层 共18层".
			if (!"".equals(mapDetails.get("OnFloor"))
					&& mapDetails.get("OnFloor") != null
					&& !"0".equals(mapDetails.get("OnFloor"))
					&& !"".equals(mapDetails.get("Floor"))
					&& mapDetails.get("Floor") != null
					&& !"0".equals(mapDetails.get("Floor"))) {
				tvStratum.setText("第" + mapDetails.get("OnFloor") + "层" + " 共"
						+ mapDetails.get("Floor") + "层");
				strStratum = "第" + mapDetails.get("OnFloor") + "层" + " 共"
						+ mapDetails.get("Floor") + "层";
			}

			if (!"".equals(mapDetails.get("DecorationName"))
					&& mapDetails.get("DecorationName") != null) {
				tvDecorate.setText(mapDetails.get("DecorationName"));
				strDecorate = mapDetails.get("DecorationName");
			}
			strDeco = mapDetails.get("Decoration");

			if (!"".equals(mapDetails.get("OrientationName"))
					&& mapDetails.get("OrientationName") != null) {
				tvDirection.setText(mapDetails.get("OrientationName"));
				strDirection = mapDetails.get("OrientationName");
			}
			strDire = mapDetails.get("Orientation");

			// The cover comes from Pic and goes to slot 3. Pic_Type 1 rows go to indoor slot 0 and
			// Pic_Type 2 rows to room-type slot 1.
			if (mapDetails.containsKey("Pic")) {
				downloadImg(mapDetails.get("Pic"), 3);// 下载封面
			}
			for (Map<String, String> map : detailsList) {
				if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("1")) {
					downloadImg(map.get("Pic_Url"), 0);// 下载室内图
				} else if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("2")) {
					downloadImg(map.get("Pic_Url"), 1);// 下载户型图
				} else if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("3")) {
					downloadImg(map.get("Pic_Url"), 2);
				}
			}
		}
	}

	/**
	 * Fetches url into FileUtils.SDPATH. When a bitmap comes back, the callback adds the path and
	 * bitmap to the slot's static lists and rebuilds that grid. num uses the slot numbers 0
	 * indoor, 1 room type and 3 cover.
	 */
	private void downloadImg(String url, final int num) {

		LogCatUtils.i("下载>>", url + ">>" + num);

		// The local name is the part after the last slash, so "…/pics/b.jpg" gives "b.jpg". The
		// recorded path joins it to SDPATH, the same folder passed to downLoadImg.
		String filename = url.substring(url.lastIndexOf("/") + 1);

		final String strImgPath = FileUtils.SDPATH + filename;

		ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
		imageDownLoadUtil.downLoadImg(this, FileUtils.SDPATH, url,
				new ImageDownLoadUtil.ImageCallback() {
					@Override
					public void getBitmap(Bitmap bmp) {

						switch (num) {
						case 0:
							if (bmp != null) {
								LogCatUtils.i("0下载>>", strImgPath + ">>" + num);
								ABimp.drr.add(strImgPath);
								ABimp.bmp.add(bmp);
							}
							// The grid is rebuilt even when bmp is null, so it always matches the
							// lists as they stand.
							gvIndoorInit();
							break;
						case 1:
							if (bmp != null) {
								LogCatUtils.i("1下载>>", strImgPath + ">>" + num);
								BBimp.drr.add(strImgPath);
								BBimp.bmp.add(bmp);
							}
							gvRoomTypeInit();
							break;
						case 3:
							if (bmp != null) {
								LogCatUtils.i("3下载>>", strImgPath + ">>" + num);
								CoverBimp.drr.add(strImgPath);
								CoverBimp.bmp.add(bmp);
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
	 * Checks required fields in a fixed order and returns the first message, or "" when everything
	 * is filled. Floor, decoration and orientation are not required here, and the price and area
	 * ranges are checked again in httpClientData.
	 */
	private String verifyData() {
		String msg = "";

		if (tvBuildName.getText().toString().trim().length() <= 0) {
			msg = "请输入楼盘名称";
		} else if (strArea == null || "".equals(strArea)) {// 区域
			msg = "请选择区域";
		} else if (strBusinessArea == null || "".equals(strBusinessArea)) {
			msg = "请选择商圈";
		} else if (strHouseType == null || "".equals(strHouseType)) {
			msg = "请选择房屋类型";
		} else if (edtPrice.getText().toString().trim().length() <= 0) {
			msg = "请输入价格";
		} else if (strRooms.equals("") || strHalls.equals("")
				|| strToilets.equals("")) {
			msg = "请选择户型";
		} else if (edtAcreage.getText().toString().trim().length() <= 0) {
			msg = "请输入面积";
		} else if (edtDescContent.getText().toString().trim().length() <= 0) {
			msg = "请输入房屋描述";
		}

		return msg;
	}

	/**
	 * Starts one upload per stored path and prepares the progress dialog. The upload callbacks
	 * then lower the slot counts, and the last one posts the form.
	 */
	private void uploadImgOpt() {
		// Counts finished uploads for the button text and progress bar, so it restarts at zero
		// each round.
		picUNum = 0;
		btnSubmit.setText("开始上传第" + 1 + "张图片");

		// Emptied so ids from an earlier round are not sent again.
		strCover = "";
		strIndoor = "";
		strRoomType = "";

		if (ABimp.drr.size() > 0) {

			// Each slot count is its number of paths. For example, 2 indoor, 1 room-type and 1
			// cover picture give counts 2, 1 and 1 and a progress total of 4.
			indoorCount = ABimp.drr.size();

			for (String path : ABimp.drr) {

				HttpmimeUploadImg(path, 0);

			}
		}

		if (BBimp.drr.size() > 0) {

			roomTypeCount = BBimp.drr.size();

			for (String path : BBimp.drr) {

				HttpmimeUploadImg(path, 1);

			}
		}

		if (CoverBimp.drr.size() > 0) {

			coverCount = CoverBimp.drr.size();

			for (String path : CoverBimp.drr) {

				HttpmimeUploadImg(path, 3);

			}
		}

		// The total becomes the progress maximum, so each callback's setProgress(picUNum) moves
		// one step.
		picUNumSum = indoorCount + roomTypeCount + coverCount;

		initProgressDialog();
		mProgressDialog.setMax(picUNumSum);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Wires every control: range warnings on price and area, the submit flow, picker launches, the
	 * picture grids, the back check, the description template and the clear link.
	 */
	@Override
	protected void initView() {
		tvTitle.setText("发布出售房源");

		EditText[] editTexts = { edtPrice, edtAcreage, edtDescContent };
		setOnTouchListener(editTexts);

		edtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Warns while typing when the price is below 0.000001 or above 100000000000.0;
					// "0" warns and "350" does not. Blank text is skipped before parsing. Text
					// that does not parse, such as ".", throws NumberFormatException, which is
					// ignored.
					if (edtPrice.getText().toString().trim() != null
							&& !"".equals(edtPrice.getText().toString().trim())
							&& (Double.parseDouble(edtPrice.getText().toString()
									.trim()) < 0.000001
									|| Double.parseDouble(edtPrice.getText()
											.toString().trim()) > 100000000000.0)) {
						showToast("请输入正确的价格");
					}
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtAcreage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Same check for area, with an upper limit of 100000000.0; "0" warns and
					// "88.5" does not.
					if (edtAcreage.getText().toString().trim() != null
							&& !"".equals(edtAcreage.getText().toString().trim())
							&& (Double.parseDouble(edtAcreage.getText().toString()
									.trim()) < 0.000001 || Double
									.parseDouble(edtAcreage.getText().toString()
											.trim()) > 100000000.0)) {
						showToast("请输入正确的面积");
					}
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The HUD shown here is dismissed by httpClientData, either on a failed check or
				// in its response handlers, whichever ends the submit.
				String msg = verifyData();
				if (msg.equals("")) {
					// 提交数据验证成功
					SimpleHUD.showLoadingMessage(NFastFocusHourOneActivity.this,
							"请稍后...", true);
					// If any picture is stored, the post waits for the uploads because it needs
					// the values they return. Otherwise the form goes out at once.
					if (ABimp.drr.size() > 0 || BBimp.drr.size() > 0
							|| CoverBimp.drr.size() > 0) {
						uploadImgOpt();
					} else {
						httpClientData();
					}
				} else {
					showToast(msg);
				}
			}
		});
		tvBuildName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked building comes back with result code 200 and fills name, area,
				// building year, address and map point.
				PW_NUM = 200;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvAreaName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the area chain: 10 picks the area, then 101 picks a business area within
				// it.
				PW_NUM = 10;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvHouseType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 11;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "房屋类型");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvRoomType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the three-step layout chain: 12 picks rooms, then 121 halls and 122
				// toilets, each passing "no" 15 and its own unit in "desc".
				PW_NUM = 12;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 15);
				intent.putExtra("desc", "室");
				intent.putExtra("title", "选择户型");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvStratum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the floor chain: 17 picks the floor, then 171 asks for the total floor
				// count.
				PW_NUM = 17;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 100);
				intent.putExtra("desc", "层");
				intent.putExtra("title", "所在楼层");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvDecorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 14;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择装修状况");
				startActivityForResult(intent, PW_NUM);
			}
		});
		tvDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 15;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择房屋朝向");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// A transparent selector hides the default highlight. Each grid init runs again after
		// every picture change.
		gvCover.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvCoverInit();
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoorInit();
		gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvRoomTypeInit();

		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves at once when every field still equals its baseline; any difference asks
				// for confirmation first.
				if (strBuildName.equals(tvBuildName.getText().toString().trim())
						&& strRegionName.equals(tvAreaName.getText().toString()
								.trim())
						&& strHouseTypeName.equals(tvHouseType.getText()
								.toString().trim())
						&& strPrice.equals(edtPrice.getText().toString().trim())
						&& strAreaValue.equals(edtAcreage.getText().toString()
								.trim())
						&& strRoomTypeName.equals(tvRoomType.getText()
								.toString().trim())
						&& strStratum.equals(tvStratum.getText().toString()
								.trim())
						&&

						strDecorate.equals(tvDecorate.getText().toString()
								.trim())
						&& strDirection.equals(tvDirection.getText().toString()
								.trim())

						&& strDescContent.equals(edtDescContent.getText()
								.toString().trim())) {
					finish();
				} else {
					SimpleAlert.Builder builder = new SimpleAlert.Builder(
							NFastFocusHourOneActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});

					builder.create().show();
				}
			}
		});

		tvTemplateDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						TempLateDescriptionActivity.class);
				Bundle bundle = new Bundle();
				// Request 1112 returns the chosen text in the "data" extra, which then replaces
				// the description.
				bundle.putString("STAT", "10");
				bundle.putString("STYPE", "house");
				if (edtDescContent.getText().toString().trim() != null) {

					bundle.putString("strDecribe", edtDescContent.getText()
							.toString().trim());
				} else {

					bundle.putString("strDecribe", "");
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 1112);
			}
		});

		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only when there is text, so an empty field is left untouched.
				if (!"".equals(edtDescContent.getText().toString().trim())) {
					edtDescContent.setText("");
				}
			}
		});
	}

	/**
	 * Repeats the name, price, area and region checks, and any failure shows a message and
	 * dismisses the HUD. Price must lie strictly between 0.000001 and 100000000000.0 and area
	 * strictly between 0.000001 and 100000000.0; a price of "0" stops here with 请输入正确的价格. Then the
	 * request map is built and posted.
	 */
	public void httpClientData() {
		if (tvBuildName.getText().toString().trim() != null
				&& !"".equals(tvBuildName.getText().toString().trim())) {
			// 楼盘名称
			final String budildName = tvBuildName.getText().toString().trim();
			if (Double.parseDouble(edtPrice.getText().toString().trim()) > 0.000001
					&& Double.parseDouble(edtPrice.getText().toString().trim()) < 100000000000.0) {
				strAreaPrice = edtPrice.getText().toString().trim();

				if (Double.parseDouble(edtAcreage.getText().toString().trim()) > 0.000001
						&& Double.parseDouble(edtAcreage.getText().toString()
								.trim()) < 100000000.0) {
					// 房屋面积
					final String strAcreage = edtAcreage.getText().toString()
							.trim();
					if (tvAreaName.getText().toString().trim() != null
							&& !"".equals(tvAreaName.getText().toString()
									.trim())) {

						final String edtContent = edtDescContent.getText()
								.toString().trim();

						AsyncHttpClient clicent = new AsyncHttpClient();
						PersistentCookieStore myCookieStore = new PersistentCookieStore(
								this);
						// The comparator returns the same sign as obj1.compareTo(obj2), so keys
						// stay in ascending string order, with "apiname" before "app_key".
						// HttpParamesEncrypt receives the parameters in that order.
						Map<String, String> map = new TreeMap<String, String>(
								new Comparator<String>() {
									public int compare(String obj1, String obj2) {
										return -obj2.compareTo(obj1);
									}
								});

						map.put("apiname", APINameHourData);
						map.put("timestamp", System.currentTimeMillis() + "");
						map.put("app_key", ConstantsConfig.APP_KEY);
						map.put("cityid",
								ZFApplication.getInstance().cityId);
						// Signed-in users are identified by the stored uid, and both ukey and code
						// take the stored code value. Without a uid, none of the three is sent.
						if (mSharedPreferences.getString("uid", "") != null
								&& !"".equals(mSharedPreferences.getString(
										"uid", ""))) {
							map.put("uid",
									mSharedPreferences.getString("uid", ""));
							map.put("ukey",
									mSharedPreferences.getString("code", ""));
							map.put("code",
									mSharedPreferences.getString("code", ""));
						}
						map.put("id", id);
						map.put("title", "");
						map.put("house", budildName);
						map.put("range", strArea);
						map.put("region", strBusinessArea);
						map.put("uprice", strAreaPrice);
						map.put("rooms", strRooms);
						map.put("halls", strHalls);
						map.put("toilets", strToilets);
						map.put("area", strAcreage);
						map.put("orientation", strDire);
						map.put("unit", "0");
						map.put("floor", strCountFloor);
						map.put("onfloor", strFloor);

						map.put("decoration", strDeco);
						map.put("property_right", strProp);
						map.put("house_type", strHouseType);// 房屋类型
						map.put("inage", strBuildYear);
						map.put("leasetype", "1");// 出租类型
						map.put("coop_type", "1");// 合作方式
						map.put("description", edtContent);// 描述
						map.put("isnew", "1");// 是否最新，添加的房源

						// Drops the trailing comma the upload callbacks leave, so "a,b," becomes
						// "a,b". An empty list stays empty.
						if (strIndoor.length() != 0) {
							strIndoor = strIndoor.substring(0,
									strIndoor.length() - 1);
						}
						if (strRoomType.length() != 0) {
							strRoomType = strRoomType.substring(0,
									strRoomType.length() - 1);
						}
						if (strCover.length() != 0) {
							strCover = strCover.substring(0,
									strCover.length() - 1);
						}
						map.put("cover", strCover);// 房屋封面
						map.put("img1", strIndoor);// 室内图
						map.put("img2", strRoomType);// 户型图
						map.put("img3", "");

						// Null values from the hand-over map or the picked building are replaced:
						// houseid with "0" and the map point and address with an empty string.
						if (strHouseId != null) {
							map.put("houseid", strHouseId);// 变更ID
						} else {
							map.put("houseid", "0");// 变更ID
						}

						if (strBDPoint != null) {
							map.put("bdpoint", strBDPoint);// 百度
						} else {
							map.put("bdpoint", "");// 百度
						}

						if (strHouseAddr != null) {
							map.put("houseaddr", strHouseAddr);// 地址
						} else {
							map.put("houseaddr", "");// 地址
						}

						RequestParams params = HttpParamesEncrypt
								.encryptParames(map, this);

						// The persistent store keeps cookies across requests and app restarts.
						clicent.setCookieStore(myCookieStore);
						clicent.post(ConstantsConfig.APP_CITY_API, params,
								new JsonHttpResponseHandler() {
									// Network failure only dismisses the HUD and shows the network
									// message, leaving the form as it was for another try.
									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable error,
											JSONObject response) {
										super.onFailure(statusCode, headers,
												error, response);
										SimpleHUD.dismiss();
										showToast(ConstantsTextConfig.NETWORK_STATE);
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										super.onSuccess(statusCode, headers,
												response);
										SimpleHUD.dismiss();
										LogCatUtils
												.i("发布房源<" + APINameHourData
														+ ">", response + "");
										try {
											// issucc decides the outcome. On false the server's
											// msg is shown and the user can submit again.
											if (response.getBoolean("issucc")) {
												if ("1".equals(state)) {
													showToast("修改成功");
													finish();
												} else {
													// The id goes to tempStrId, so onRestart can reuse
													// it after the user returns from step two. It also
													// goes to the next step as ID, with the price as
													// COMM.
													ZFApplication.getInstance().tempStr = response
															.getString("id");
													ZFApplication.getInstance().tempStrId = response
															.getString("id");
													Bundle bundle = new Bundle();
													bundle.putString("COMM",
															strAreaPrice);
													bundle.putString("ID", response.getString("id"));// 房源ID
													openActivity(
															NFastFocusHourTwoActivity.class,
															bundle);
												}
											} else {
												showToast(response.get("msg")
														.toString());
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else {
						showToast("请选择所在区域");
						SimpleHUD.dismiss();
					}
				} else {
					showToast("请输入正确的面积");
					SimpleHUD.dismiss();
				}
			} else {
				showToast("请输入正确的价格");
				SimpleHUD.dismiss();
			}
		} else {
			showToast("请输入楼盘名称");
			SimpleHUD.dismiss();
		}
	}

	/**
	 * Rebuilds the cover grid from CoverBimp with a new adapter. An add cell shows only while no
	 * cover is stored, so an empty grid has one cell and otherwise there is one cell per cover.
	 */
	private void gvCoverInit() {

		mSelectCoverGridAdapter = new SelectCoverGridAdapter(this);
		mSelectCoverGridAdapter.setSelectedPosition(0);

		int size = 0;
		if (CoverBimp.bmp.size() < 1) {
			size = CoverBimp.bmp.size() + 1;
		} else {
			size = CoverBimp.bmp.size();
		}

		ViewGroup.LayoutParams params = gvCover.getLayoutParams();

		// Width is cells times the column width. If floatDp were 10, a column is 94 pixels and two
		// cells make 188. The grid sits in a horizontal scroll view so it can grow past the
		// screen.
		final int width = size * (int) (floatDp * 9.4f);

		params.width = width;
		gvCover.setLayoutParams(params);
		gvCover.setColumnWidth((int) (9.4f * floatDp));
		gvCover.setStretchMode(GridView.NO_STRETCH);
		gvCover.setNumColumns(size);
		gvCover.setAdapter(mSelectCoverGridAdapter);
		gvCover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				try {
					gvOnItemClick(position, 3);
				} catch (Exception ex) {
					ex.printStackTrace();
					LogCatUtils.e("封面点击>>", ex.toString());
				}

			}
		});

		// After layout and before the next draw, the scroll view is moved to the grid width, which
		// it clamps to its end, bringing the newest picture and the add cell into view. The
		// listener removes itself so this runs once per rebuild, and returning false skips that
		// one draw.
		hsvCover.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvCover.scrollTo(width, 0);
						hsvCover.getViewTreeObserver().removeOnPreDrawListener(
								this);
						return false;
					}
				});
	}

	/**
	 * Same layout as the cover grid, for ABimp. Here the add cell shows until picNum pictures are
	 * stored: 3 pictures give 4 cells, 5 give 5.
	 */
	private void gvIndoorInit() {

		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);

		int size = 0;
		if (ABimp.bmp.size() < picNum) {
			size = ABimp.bmp.size() + 1;
		} else {
			size = ABimp.bmp.size();
		}

		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();

		final int width = size * (int) (floatDp * 9.4f);

		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (9.4f * floatDp));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size);
		gvIndoor.setAdapter(mSelectAGridAdapter);
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				try {
					gvOnItemClick(position, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvIndoor.scrollTo(width, 0);
						hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(
								this);
						return false;
					}
				});
	}

	/**
	 * Same as the indoor grid, for BBimp; the room-type slot is also capped at picNum.
	 */
	private void gvRoomTypeInit() {

		mSelectBGridAdapter = new SelectBGridAdapter(this);
		mSelectBGridAdapter.setSelectedPosition(0);

		int size = 0;
		if (BBimp.bmp.size() < picNum) {
			size = BBimp.bmp.size() + 1;
		} else {
			size = BBimp.bmp.size();
		}

		ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();

		final int width = size * (int) (floatDp * 9.4f);

		params.width = width;
		gvRoomType.setLayoutParams(params);
		gvRoomType.setColumnWidth((int) (9.4f * floatDp));
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(size);
		gvRoomType.setAdapter(mSelectBGridAdapter);
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				try {
					gvOnItemClick(position, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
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

	/**
	 * An index equal to the slot's picture count is the add cell, since it sits after the
	 * pictures. It opens the camera or album sheet only when external storage is mounted. Any
	 * other index opens that slot's preview page with the index as ID.
	 */
	private void gvOnItemClick(int index, final int num) {

		// The keyboard is hidden first so it does not cover the sheet or the next page.
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		LogCatUtils.i("点击事件>>>", index + "--" + num);
		switch (num) {
		case 0:
			if (index == ABimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, APhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		case 1:
			if (index == BBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, BPhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		case 3:
			if (index == CoverBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, CoverPhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void showSheetDialog(final int num) {
		// Bottom sheet offering camera, album or cancel for slot num.
		View view = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);

		final Dialog dialog = new Dialog(NFastFocusHourOneActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height puts the sheet at the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// The buttons are wired after show, from the same inflated view the dialog holds.
		dialog.show();

		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photoCamera(num);
						dialog.dismiss();
					}
				});

		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		// The album pages are opened without a request code, so their changes reach this screen
		// only when onRestart rebuilds the grids.
		btnPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (num) {
						case 0:
							openActivity(ASelectPicActivity.class);
							break;
						case 1:
							openActivity(BSelectPicActivity.class);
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
		// The camera writes to temp.jpg at the external storage root, the same file the
		// TAKE_PICTURE cases read back. The request code records which slot asked.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")));
		switch (num) {
		case 0:
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;
		case 1:
			startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
			break;
		case 3:
			startActivityForResult(openCameraIntent, Cover_TAKE_PICTURE);
			break;
		default:
			break;
		}
	}

	// 拍照后可裁剪图片
	private static final int I_TAKE_PICTURE = 0;
	private static final int I_RESULT_LOAD_IMAGE = 1;
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2;

	private static final int R_TAKE_PICTURE = 4;
	private static final int R_RESULT_LOAD_IMAGE = 5;
	private static final int R_CUT_PHOTO_REQUEST_CODE = 6;

	private static final int Cover_TAKE_PICTURE = 10001;
	private static final int Cover_RESULT_LOAD_IMAGE = 11001;
	private static final int Cover_CUT_PHOTO_REQUEST_CODE = 12001;

	/**
	 * Both switches run for every result. The first keys on requestCode; picker requests fall to
	 * its default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// A camera result is cropped before use, and the slot is passed along.
		case I_TAKE_PICTURE:
			// 拍照
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp), 0);
			}
			break;
		case I_RESULT_LOAD_IMAGE:
			// An album result carries the picked image uri, which goes to crop for the same slot.
			if (data != null) {
				// 图库
				startPhotoZoomCut(data.getData(), 0);
			}
			break;
		case I_CUT_PHOTO_REQUEST_CODE:
			// 接收裁剪的图片
			if (data != null) {
				// A crop result adds the picture to the slot's lists, then the grid is rebuilt to
				// show it.
				setPicToView(data, 0);
				gvIndoorInit();
			}
			break;
		case R_TAKE_PICTURE:
			// 拍照
			if (resultCode == RESULT_OK) {
				File temp2 = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp2), 1);
			}
			break;
		case R_RESULT_LOAD_IMAGE:
			if (data != null) {
				// 图库
				startPhotoZoomCut(data.getData(), 1);
			}
			break;
		case R_CUT_PHOTO_REQUEST_CODE:
			// 接收裁剪的图片
			if (data != null) {
				setPicToView(data, 1);
				gvRoomTypeInit();
			}
			break;
		case Cover_TAKE_PICTURE:
			// 拍照
			if (resultCode == RESULT_OK) {
				File temp4 = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoomCut(Uri.fromFile(temp4), 3);
			}
			break;
		case Cover_RESULT_LOAD_IMAGE:
			if (data != null) {
				// 图库
				startPhotoZoomCut(data.getData(), 3);
			}
			break;
		case Cover_CUT_PHOTO_REQUEST_CODE:
			// 接收裁剪的图片
			if (data != null) {
				setPicToView(data, 3);
				gvCoverInit();
			}
			break;
		// The description is replaced only when the template page returns a "data" extra.
		case 1112:
			// 获取描述
			if (data != null && data.getExtras().get("data") != null) {
				strDecribe = data.getExtras().get("data").toString();
				edtDescContent.setText("");
				edtDescContent.setText(strDecribe);
			}
			break;
		default:
			break;
		}
		// The second switch keys on resultCode, matching the num each picker was opened with.
		// RESULT_OK (-1) and RESULT_CANCELED (0) match none of its cases.
		if (data != null) {
			switch (resultCode) {
			case 200: // 楼盘ID
				strHouseId = data.getExtras().getString("ID");
				tvBuildName.setText(data.getExtras().getString("Name"));
				// Without a range or region name, the area text is cleared and the area row shown
				// so the user picks the area by hand. With both names, the row is filled and
				// hidden.
				if ("".equals(data.getExtras().getString("RangeName"))
						|| data.getExtras().getString("RangeName") == null) {
					tvAreaName.setText("");
					isShowArea(View.VISIBLE);
				} else {
					strArea = data.getExtras().getString("Range");
					if ("".equals(data.getExtras().getString("RegionName"))
							|| data.getExtras().getString("RegionName") == null) {
						tvAreaName.setText("");
						isShowArea(View.VISIBLE);
					} else {
						tvAreaName.setText(data.getExtras()
								.getString("RangeName")
								+ " "
								+ data.getExtras().getString("RegionName"));
						isShowArea(View.GONE);
						strBusinessArea = data.getExtras().getString("Region");
					}
				}
				try {

					// Building year and address go out as "inage" and "houseaddr" when the form is
					// posted.
					strBuildYear = data.getExtras().getString("Age");
					strHouseAddr = data.getExtras().getString("Addr");

					// An empty BDPoint falls back to the stored position as "longitude,latitude",
					// but only when both are stored. A null BDPoint is kept as null, which
					// httpClientData sends as an empty string.
					if ("".equals(data.getExtras().getString("BDPoint"))) {
						if (mSharedPreferences.getString("latitude", "") != null
								&& !"".equals(mSharedPreferences.getString(
										"latitude", ""))
								&& mSharedPreferences.getString("longitude", "") != null
								&& !"".equals(mSharedPreferences.getString(
										"longitude", ""))) {
							strBDPoint = mSharedPreferences.getString(
									"longitude", "")
									+ ","
									+ mSharedPreferences.getString("latitude",
											"");
						}
					} else {
						strBDPoint = data.getExtras().getString("BDPoint");
					}

				} catch (Exception ex) {
				}
				break;
			case 17:// 所在楼层
				// The floor is stored at once, and the total-floor picker opens next.
				strFloor = data.getExtras().getString("Value");
				PW_NUM = 171;
				Intent intent = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 100);
				intent.putExtra("desc", "层");
				intent.putExtra("title", "总楼层数");
				startActivityForResult(intent, PW_NUM);
				break;
			case 171:// 总楼层
				strCountFloor = data.getExtras().getString("Value");
				// A floor above the total clears both values and asks again; floor 12 of 10 is
				// cleared. Floor 5 of 18 shows "第5层 共18层".
				if (Integer.parseInt(strFloor) > Integer
						.parseInt(strCountFloor)) {
					strFloor = "";
					strCountFloor = "";
					tvStratum.setText("");

					showToast("所在楼层高于总楼层数,请重新选择");
				} else {
					tvStratum.setText("第" + strFloor + "层" + " 共"
							+ strCountFloor + "层");
				}
				break;
			case 10:// 区域
				// The first-level choice stays pending while the business area picker opens,
				// filtered by areaId.
				strPendingArea = data.getExtras().getString("Value");
				strPendingAreaName = data.getExtras().getString("Name");
				// 二级列表
				PW_NUM = 101;
				Intent intent101 = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent101.putExtra("num", PW_NUM);
				intent101.putExtra("title", "选择商圈");
				intent101.putExtra("areaId", strPendingArea);
				startActivityForResult(intent101, PW_NUM);
				break;
			case 101:// 商圈
				// Only now are the pending first-level values committed, together with the
				// business area.
				strArea = strPendingArea;
				strAreaName = strPendingAreaName;
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");
				tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
				break;
			// House type code is what verifyData requires; the name only fills the text.
			case 11:
				// 房屋
				strHouseType = data.getExtras().getString("Value");
				tvHouseType.setText(data.getExtras().getString("Name"));
				break;
			case 12:// 室
				// Rooms are stored at once and the halls picker opens next. The layout text
				// appears only after the toilets come back.
				strRooms = data.getExtras().getString("Value");
				PW_NUM = 121;
				Intent intent121 = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent121.putExtra("num", PW_NUM);
				intent121.putExtra("title", "选择户型");
				intent121.putExtra("no", 15);
				intent121.putExtra("desc", "厅");
				startActivityForResult(intent121, PW_NUM);
				break;
			case 121:// 厅
				strHalls = data.getExtras().getString("Value");
				PW_NUM = 122;
				Intent intent122 = new Intent(NFastFocusHourOneActivity.this,
						NPopWinActivity.class);
				intent122.putExtra("num", PW_NUM);
				intent122.putExtra("title", "选择户型");
				intent122.putExtra("no", 15);
				intent122.putExtra("desc", "卫");
				startActivityForResult(intent122, PW_NUM);
				break;
			case 122:// 卫
				strToilets = data.getExtras().getString("Value");
				// Builds the layout text from all three parts, such as "2室1厅1卫".
				tvRoomType.setText(strRooms + "室" + strHalls + "厅" + strToilets
						+ "卫");
				break;
			// Decoration and orientation keep a code for the request and a name for display.
			case 14:
				// 装修
				strDeco = data.getExtras().getString("Value");
				tvDecorate.setText(data.getExtras().getString("Name"));
				break;
			case 15:
				// 朝向
				strDire = data.getExtras().getString("Value");
				tvDirection.setText(data.getExtras().getString("Name"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows or hides the area divider and row together; callers pass View.VISIBLE or View.GONE.
	 */
	private void isShowArea(int state) {
		lineArea.setVisibility(state);
		llArea.setVisibility(state);
	}

	// 点击事件跳转裁剪事件
	public void startPhotoZoomCut(Uri uri, int num) {
		// Sends the image uri to the crop page, where the request code decides which slot receives
		// the result. An unknown num starts nothing.
		Intent it = new Intent(NFastFocusHourOneActivity.this,
				ClipImageActivity.class);
		it.setDataAndType(uri, "image/*");
		switch (num) {
		case 0:
			startActivityForResult(it, I_CUT_PHOTO_REQUEST_CODE);
			break;
		case 1:
			startActivityForResult(it, R_CUT_PHOTO_REQUEST_CODE);
			break;
		case 3:
			startActivityForResult(it, Cover_CUT_PHOTO_REQUEST_CODE);
			break;
		default:
			break;
		}

	}

	// 裁剪后操作
	private void setPicToView(Intent picdata, int num) {
		// Decodes the cropped bytes from the "bitmap" extra and saves them under a millisecond
		// timestamp name ending in .JPEG. Path and bitmap are added to the slot's lists; a bitmap
		// that fails to decode adds nothing.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		if (bitmap != null) {
			imgName = System.currentTimeMillis() + ".JPEG";

			// The recorded path joins SDPATH with the same name handed to saveBitmap.
			String filepath = FileUtils.SDPATH + imgName;
			FileUtils.saveBitmap(bitmap, "" + imgName);

			// Slot 2 has no case, so only 0, 1 and 3 store the picture.
			switch (num) {
			case 0:
				ABimp.drr.add(filepath);
				ABimp.bmp.add(bitmap);
				break;
			case 1:
				BBimp.drr.add(filepath);
				BBimp.bmp.add(bitmap);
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
	 * bytes转换成Bitmap
	 * 
	 * @param bytes
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Null bytes give null, and opts is used only when given.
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
	 * 读取流
	 * 
	 * @param inStream
	 * @return 字节数组
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		// The caller's stream is therefore closed when this returns.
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

	/**
	 * Finished uploads this round, and the total that uploadImgOpt sets as the progress maximum.
	 */
	private int picUNum = 0;
	private int picUNumSum = 0;

	/**
	 * Uploads one image for slot num (0 indoor, 1 room type, 3 cover). Every reply advances the
	 * progress counter. If the reply is null or empty, the slot's pending count drops without
	 * adding an id, so the listing can still go out without that image. Any other reply drops the
	 * count, and a non-empty "msg" in it is appended plus a comma to the slot's list. The listing
	 * is posted only when all three pending counts are zero.
	 */
	private void HttpmimeUploadImg(String path, final int num) {
		// Each file goes in its own multipart request to the image API, with the api=up query.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";
		HttpMultipartPost post = new HttpMultipartPost(this, URL, path,
				new HttpMultipartPost.FileCallback() {
					@Override
					public void getHttpResult(String result) {

						// Counted before the result is checked, so failed replies also advance the
						// button text and progress bar.
						picUNum = picUNum + 1;
						btnSubmit.setText("开始上传第" + picUNum + "张图片");
						mProgressDialog.setProgress(picUNum);

						LogCatUtils.i("S::Upload_result 照片上传成功>>>",
								result + "");
						if (result == null || "".equals(result)) {
							switch (num) {
							case 0:
								indoorCount = indoorCount - 1;
								break;
							case 1:
								roomTypeCount = roomTypeCount - 1;
								break;
							case 3:
								coverCount = coverCount - 1;
								break;
							default:
								break;
							}
							if (indoorCount == 0 && roomTypeCount == 0
									&& coverCount == 0) {

								mProgressDialog.dismiss();
								httpClientData();
							}
						} else {
							// The reply is parsed as JSON into a map, and its "msg" is the value
							// kept for the post.
							Map<String, String> map = ParseJsonUtils
									.jsonToMap(result);
							switch (num) {
							case 0:
								indoorCount = indoorCount - 1;
								if (map.containsKey("msg")
										&& map.get("msg") != null
										&& !"".equals(map.get("msg"))) {
									strIndoor += map.get("msg") + ",";
									LogCatUtils.e("上传图片strIndoor::",
											strIndoor);
								}
								break;
							case 1:
								roomTypeCount = roomTypeCount - 1;
								if (map.containsKey("msg")
										&& map.get("msg") != null
										&& !"".equals(map.get("msg"))) {
									strRoomType += map.get("msg") + ",";
									LogCatUtils.e("上传图片strRoomType::",
											strRoomType);
								}
								break;
							case 3:
								coverCount = coverCount - 1;
								if (map.containsKey("msg")
										&& map.get("msg") != null
										&& !"".equals(map.get("msg"))) {
									strCover += map.get("msg") + ",";
									LogCatUtils
											.e("上传图片strCover::", strCover);
								}
								break;
							default:
								break;
							}
							if (indoorCount == 0 && roomTypeCount == 0
									&& coverCount == 0) {
								// The dialog closes before posting, while the HUD from submit
								// stays until httpClientData ends.
								mProgressDialog.dismiss();
								httpClientData();
							}
						}
					}
				});
		post.execute();
	}

	/**
	 * Deletes the picture folder and recycles every bitmap in the four static holders, including
	 * CBimp. It then empties the bitmap and path lists, so the next screen starts with none.
	 */
	private void clearData() {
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

	/**
	 * Uses the same comparison as the back button, without the decoration text. When nothing
	 * changed, every key goes to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (strBuildName.equals(tvBuildName.getText().toString().trim())
				&& strRegionName.equals(tvAreaName.getText().toString().trim())
				&& strHouseTypeName.equals(tvHouseType.getText().toString()
						.trim())
				&& strPrice.equals(edtPrice.getText().toString().trim())
				&& strAreaValue.equals(edtAcreage.getText().toString().trim())
				&& strRoomTypeName.equals(tvRoomType.getText().toString()
						.trim())
				&& strStratum
						.equals(tvStratum.getText().toString().trim())
				&& strDirection
						.equals(tvDirection.getText().toString().trim())
				&& strDescContent.equals(edtDescContent.getText().toString()
						.trim())) {
			return super.onKeyDown(keyCode, event);
		} else {
			// Back with changes shows the confirm dialog and returns true to consume the key. Any
			// other key passes through.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {

				SimpleAlert.Builder builder = new SimpleAlert.Builder(
						NFastFocusHourOneActivity.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，确定返回?");
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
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
