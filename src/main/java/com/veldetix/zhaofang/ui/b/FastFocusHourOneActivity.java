/*
 * Collects a second-hand house listing for cooperation, first filling the form from the map and
 * picture list left in ZFApplication's tempMap and tempPicMap. Photos go into four sections
 * (indoor, floor plan, community, cover), whose paths and bitmaps sit side by side in the static
 * drr and bmp lists of ABimp, BBimp, CBimp and CoverBimp. Coded values come from picker screens
 * started for result; each picker answers with its own number as the result code, and multi-step
 * choices chain one picker into the next. Camera shots go through ClipImageActivity before being
 * appended to a section. On submit the form is checked, each section image is posted separately,
 * the returned names are gathered while per-section counters count down, and the answer that
 * brings all four counters to zero sends the form through AsyncHttpClient. Leaving with changed
 * fields asks for confirmation, and destroying the screen recycles and empties the shared image
 * lists.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * B端二手房快速关注房源第一步
 */
public class FastFocusHourOneActivity extends BaseActivity {
	
	//返回按钮
	private Button butBack;
	//标题栏
	private TextView tvTitle;
	//提交按钮
	private Button btnSubmit;
	
	//选择标志
	private int PW_NUM;
	
	/**
	 * Request codes for the cover section's camera, load-image and crop steps. onActivityResult
	 * routes each of them to section 3, the CoverBimp lists and gvCover. Every section has its own
	 * three codes, so a returning image can be matched to its section by request code alone.
	 */
	private static final int Cover_TAKE_PICTURE = 10001;
	private static final int Cover_RESULT_LOAD_IMAGE = 11001;
	private static final int Cover_CUT_PHOTO_REQUEST_CODE = 12001;
	
	/**
	 * Request codes for the indoor section (section 0, ABimp, gvIndoor). None of the image codes 0
	 * to 9 or 10001 to 12001 equals a picker number (10 to 17, 101, 121, 122, 171, 200) or the
	 * template code 1112, so the first switch in onActivityResult never mistakes one kind for
	 * another.
	 */
	private static final int I_TAKE_PICTURE = 0;			
	private static final int I_RESULT_LOAD_IMAGE = 1;		
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2;	
	
	/**
	 * Request codes for the floor plan section (section 1, BBimp, gvRoomType).
	 */
	private static final int R_TAKE_PICTURE = 4;			
	private static final int R_RESULT_LOAD_IMAGE = 5;		
	private static final int R_CUT_PHOTO_REQUEST_CODE = 6;	

	/**
	 * Request codes for the community section (section 2, CBimp, gvCommunity).
	 */
	private static final int C_TAKE_PICTURE = 7;			
	private static final int C_RESULT_LOAD_IMAGE = 8;		
	private static final int C_CUT_PHOTO_REQUEST_CODE = 9;	

	//楼盘选择
 	private TextView tvBuildName;
 	//区域选择
 	private TextView tvAreaName;
 	//户型选择
 	private TextView tvHouseType;
 	//房间选择
 	private TextView tvRoomType;
 	//楼层选择
 	private TextView tvStratum;
 	//建筑年代
 	private TextView tvBuildYear;
 	//装修状况
 	private TextView  tvDecorate;
 	//房屋朝向
 	private TextView  tvDirection;
 	//产权性质
 	private TextView  tvProperty;
 	
 	//价格
 	private EditText edtPrice;
 	//面积
 	private EditText edtAcreage;
	//房屋标题
	private EditText edtTitleName;
	//房屋描述
	private EditText edtDescContent;
	
	//将房屋描述清空
	private TextView tvClear;
	//模板描述
	private TextView tvTemplateDesc;
	
	/**
	 * Pixel value of R.dimen.dp, set in initData. Each grid column is (int)(floatDp * 9.4f) wide,
	 * so the grids may only be built after initData has run.
	 */
	private float floatDp;

	//表单上传
	private String APINameHourData = "agent.coop.house.pub.step1";
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Server id of the listing, read from Yj_Coop_HouseID in BindData and sent as id. It stays
	 * empty when no handed-over data is present.
	 */
	private String id = "";
	private String strHouseId = "";// 楼盘ID
	private String strHouseAddr = "";// 楼盘地址
	/**
	 * Set only by the building picker's answer (result 200) and sent as bdpoint. BindData never
	 * fills it.
	 */
	private String strBDPoint = "";// 坐标
	private String strArea = "";// 区域
	private String strAreaName = "";// 区域名称
	private String strBusinessArea = "";// 商圈
	private String strBusinessAreaName = "";// 商圈名称
	/**
	 * District value and name from the first area step (result 10). They are copied to strArea and
	 * strAreaName only when the business-area step answers (result 101), so dropping out after the
	 * first step leaves the earlier area in place.
	 */
	private String strPendingArea = "";
	private String strPendingAreaName = "";
	private String strHouseType = "";;// 房源类型
	/**
	 * Rooms, halls and toilets are filled one after another by the chained pickers 12, 121 and
	 * 122. verifyData requires all three to be non-empty.
	 */
	private String strRooms = "";;// 几室
	private String strHalls = "";;// 几厅
	private String strToilets = "";;// 几卫
	/**
	 * Filled by the chained pickers 17 and 171, which clear both values when the floor is above
	 * the total.
	 */
	private String strFloor = "";;// 楼层
	private String strCountFloor = "";;// 总层数
	private String strBuildYear = "";;// 建筑年代
	private String strDeco = "";;// 装修
	private String strDire = "";;// 房屋朝向
	private String strProp = "";;// 产权
	/**
	 * Private USER preferences. The stored uid and code are added to the form request only when
	 * uid is non-empty.
	 */
	private SharedPreferences mSharedPreferences;

	//拍照生成的图片名字
	private String imgName = "";
	//选择最大数
	private int picNum = 5;
	//记录文件个数
	private int indoorCount = 0;
	/**
	 * Each counter is set to its section's list size in uploadImgOpt and counted down as that
	 * section's uploads answer. The form goes out only when all four counters are 0.
	 */
	private int roomTypeCount = 0;
	private int communityCount = 0;
	private int coverCount = 0;
	//记录文件地址
	private String strIndoor = "";// 室内
	/**
	 * Each string gathers the server names returned for its section as "name," pieces.
	 * httpClientData strips the trailing comma and sends strIndoor as img1, strRoomType as img2,
	 * strCommunity as img3 and strCover as cover.
	 */
	private String strRoomType = "";// 户型
	private String strCommunity = "";// 小区
	private String strCover = "";// 封面
	
	
	//返回时判断数据是否改变标识字段
	private String strBuildName = "";
	/**
	 * BindData sets these baselines from the handed-over data; otherwise they stay empty. The back
	 * button and the back key compare all thirteen with the current field texts to decide whether
	 * to ask before leaving.
	 */
	private String strRegionName = "";
	private String strHouseTypeName = "";
	private String strPrice = "";
	private String strAreaValue = "";  
	private String strRoomTypeName = "";
	private String strStratum = "";
	private String strBuildedYear = "";
	private String strDecorate = "";
	private String strDirection = "";
	private String strProperty = "";
	private String strTitleName = "";
	private String strDescContent = "";
	
	//从B端抓取过来的数据
	private Map<String, String> mapDetails;
	//从B端抓取过来的图片
	private ArrayList<Map<String, String>> detailsList;
	
	
	//提交的价格
	private String strAreaPrice = ""; 
	/**
	 * Holds the STATE extra of the starting intent. "1" selects edit mode: the button reads "提交",
	 * and a successful submit finishes the screen instead of opening step two.
	 */
	private String state =""; 
	//模板描述内容
	private String strDecribe = "";
	/**
	 * Running number shown on the submit button during uploads. It is raised once when uploading
	 * starts and once for each successful reply, and nothing here resets it.
	 */
	private int picUNum = 0;
	
	//图片横向滚动区
    private HorizontalScrollView hsvCover;
    private HorizontalScrollView hsvIndoor;
    private HorizontalScrollView hsvRoomType;
    private HorizontalScrollView hsvCommunity;
	
    /**
     * All four adapters are recreated on every grid rebuild, and each gets selected position 0.
     */
    private SelectCoverGridAdapter mSelectCoverGridAdapter;
    private SelectAGridAdapter          mSelectAGridAdapter;
    private SelectBGridAdapter          mSelectBGridAdapter;
    private SelectCGridAdapter          mSelectCGridAdapter;
    
	private GridView gvCover;
	private GridView gvIndoor;
	private GridView gvRoomType;
	private GridView gvCommunity;
	
	// 保存Activity状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearData runs after super.onDestroy. It empties the static section lists so the next
		// instance starts without images, recycles their bitmaps and calls FileUtils.deleteDir.
		clearData();
	}
	
	//重新运行该Activity
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Screens opened with startActivity (photo viewers and select screens) return no result
		// here. The grids are therefore rebuilt from the shared lists whenever the activity
		// returns after being stopped.
		gvIndoorInit();
    	gvRoomTypeInit();
    	gvCommunityInit();
    	gvCoverInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The calls must run in this order. findViewById comes first because initData sets
		// btnSubmit's text. initData comes before initView, whose grid builds use floatDp.
		// initView comes before BindData, so BindData's setText calls already go through the price
		// and area watchers.
		this.setContentView(R.layout.activity_b_focushour_twopage);
		this.initBtnBack(this);						//初始化标题栏后退Button
		
		// Adds this activity to ZFApplication's activityList.
		ZFApplication.getInstance().activityList.add(this);
		
		findViewById();
		initData();
		initView();
		BindData();
	}
	
	private void initData(){
		mSharedPreferences = this.getSharedPreferences("USER",Context.MODE_PRIVATE);	// 私有数据
		// id is cleared here and filled again in BindData only when handed-over data is present.
		id = "";
		floatDp = getResources().getDimension(R.dimen.dp);				//密度
		
		try{
			// Only a STATE of exactly "1" gives edit mode. Any other value, including a missing
			// one, shows the next-step text. An exception is printed and otherwise ignored.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null){
				state = bundle.getString("STATE");
				if("1".equals(state)){
					btnSubmit.setText("提交");
				}else{
					btnSubmit.setText("提交,进入下一步");
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		butBack = (Button) this.findViewById(R.id.btn_back);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
		
		tvBuildName = (TextView) this.findViewById(R.id.tv_build_name);
		edtPrice = (EditText) this.findViewById(R.id.edt_price);
		edtAcreage = (EditText) this.findViewById(R.id.edt_acreage);
		edtTitleName = (EditText) this.findViewById(R.id.edt_title_name);
		edtDescContent = (EditText) this.findViewById(R.id.txt_desc_content);
		tvAreaName = (TextView) this.findViewById(R.id.tv_area_name);
		tvHouseType = (TextView) this.findViewById(R.id.tv_house_type);
		tvRoomType = (TextView) this.findViewById(R.id.tv_room_type);
		tvStratum = (TextView) this.findViewById(R.id.tv_stratum);
		tvBuildYear = (TextView) this.findViewById(R.id.tv_build_year);
		tvDecorate = (TextView) this.findViewById(R.id.tv_decorate);
		tvDirection = (TextView) this.findViewById(R.id.tv_direction);
		tvProperty = (TextView) this.findViewById(R.id.tv_property);
		tvClear = (TextView) this.findViewById(R.id.tv_clear);
		tvTemplateDesc = (TextView) this.findViewById(R.id.tv_templatedesc);
		
		hsvIndoor = (HorizontalScrollView) this.findViewById(R.id.hsv_indoor);
		gvIndoor = (GridView) this.findViewById(R.id.gv_indoor);
		hsvRoomType = (HorizontalScrollView) this.findViewById(R.id.hsv_room_type);
		gvRoomType = (GridView) this.findViewById(R.id.gv_room_type);
		hsvCommunity = (HorizontalScrollView) this.findViewById(R.id.hsv_community);
		gvCommunity = (GridView) this.findViewById(R.id.gv_community);
		hsvCover = (HorizontalScrollView) this.findViewById(R.id.hsv_cover);
		gvCover = (GridView) this.findViewById(R.id.gv_cover);
	}
	
	private void BindData(){
		//从B端抓取过来的数据
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		//从B端抓取过来的图片
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String,String>>();
		
		LogCatUtils.i(">>:::", "++>>"+ mapDetails +">>"+detailsList);
		
		LogCatUtils.i(">>:::", "++>>"+detailsList);
		// Everything below runs only when the map carries a non-null House value. Otherwise the
		// form starts empty and every baseline stays empty.
		if (mapDetails != null && mapDetails.get("House") != null) {

			id = mapDetails.get("Yj_Coop_HouseID");// ID
			//B端同步过来楼盘名字
			if (mapDetails.get("House") != null && !"".equals(mapDetails.get("House")))
			{
				tvBuildName.setText(mapDetails.get("House"));					
				strBuildName = mapDetails.get("House");
			}
			
			//B端同步过来楼盘地址
			if (mapDetails.get("House_Addr") != null && !"".equals(mapDetails.get("House_Addr")))
				strHouseAddr = mapDetails.get("House_Addr");
			
			strHouseId = mapDetails.get("Yj_HouseID");// 楼盘ID		
			
			//B端同步过来总价
			if (!"".equals(mapDetails.get("Total_Price")) && mapDetails.get("Total_Price") != null)
			{
				edtPrice.setText(mapDetails.get("Total_Price"));		
				strPrice = mapDetails.get("Total_Price");				
			}
			
			//B端同步过来面积
			if (!"".equals(mapDetails.get("Area")) && mapDetails.get("Area") != null){
				edtAcreage.setText(mapDetails.get("Area"));
				strAreaValue = mapDetails.get("Area");				
			}
			
			//B端同步过来标题
			if (!"".equals(mapDetails.get("Title")) && mapDetails.get("Title") != null){
				edtTitleName.setText(mapDetails.get("Title"));
				strTitleName = mapDetails.get("Title");				
			}
			
			//B端同步过来房屋描述
			if (!"".equals(mapDetails.get("House_Description")) && mapDetails.get("House_Description") != null){
				edtDescContent.setText(mapDetails.get("House_Description"));
				strDescContent = mapDetails.get("House_Description");				
			}
			
			// 所在区域strArea=Region  所在商圈strBusinessArea=Trading_Area
			strArea = mapDetails.get("Region");// 所在区域
			strBusinessArea = mapDetails.get("Trading_Area");// 所在商圈
			if(!"".equals(mapDetails.get("RegionName")) && mapDetails.get("RegionName") != null
				&& !"".equals(mapDetails.get("Trading_AreaName")) && mapDetails.get("Trading_AreaName") != null){
				tvAreaName.setText(mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName"));				
				strRegionName = mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName");				
			}
			
			strHouseType = mapDetails.get("House_Type");			
			if (!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName") != null){	
				tvHouseType.setText(mapDetails.get("House_TypeName"));
				strHouseTypeName = mapDetails.get("House_TypeName");				
			}
			
			// 房间设置
			strRooms = mapDetails.get("Rooms");
			strHalls = mapDetails.get("Halls");		
			strToilets = mapDetails.get("Toilets");
			// The layout text is built only when all three counts are present. For example, Rooms
			// 3, Halls 2 and Toilets 1 give "3室2厅1卫".
			if(!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null 
				&& !"".equals(mapDetails.get("Halls")) && mapDetails.get("Halls") != null
				&& !"".equals(mapDetails.get("Toilets")) && mapDetails.get("Toilets") != null ){
				tvRoomType.setText(mapDetails.get("Rooms") + "室" + mapDetails.get("Halls") + "厅" +mapDetails.get("Toilets") + "卫");		
				strRoomTypeName = mapDetails.get("Rooms") + "室" + mapDetails.get("Halls") + "厅" +mapDetails.get("Toilets") + "卫";
			}
			
			// 楼层与总层数设置
			strFloor = mapDetails.get("OnFloor");
			strCountFloor = mapDetails.get("Floor");
			// A "0" in either floor value counts as missing, so nothing is shown. For example,
			// OnFloor 5 and Floor 18 give "第5层 共18层".
			if (!"".equals(mapDetails.get("OnFloor")) && mapDetails.get("OnFloor") != null 
				&& !"0".equals(mapDetails.get("OnFloor")) && !"".equals(mapDetails.get("Floor"))
				&& mapDetails.get("Floor") != null && !"0".equals(mapDetails.get("Floor"))){
				tvStratum.setText("第" + mapDetails.get("OnFloor") + "层 共"+ mapDetails.get("Floor") + "层");				
				strStratum = "第" + mapDetails.get("OnFloor") + "层 共"+ mapDetails.get("Floor") + "层";				
			}
			
			// strBuildYear is taken from InAge only when InAge is non-empty; otherwise it keeps
			// its current value.
			if ( !"".equals(mapDetails.get("InAge")) && mapDetails.get("InAge") != null )
			{	
				tvBuildYear.setText(mapDetails.get("InAge"));				
				strBuildedYear = mapDetails.get("InAge");				
				strBuildYear = mapDetails.get("InAge");// 建筑年代
			}
			
			// 装修
			if ( !"".equals(mapDetails.get("DecorationName")) && mapDetails.get("DecorationName") != null )
			{	
				tvDecorate.setText(mapDetails.get("DecorationName"));						
				strDecorate = mapDetails.get("DecorationName");									
			}
			strDeco = mapDetails.get("Decoration");
		
			// 房屋朝向
			if ( !"".equals(mapDetails.get("OrientationName")) && mapDetails.get("OrientationName") != null ){
				tvDirection.setText(mapDetails.get("OrientationName"));
				strDirection = mapDetails.get("OrientationName");					
			}
			strDire = mapDetails.get("Orientation");
			//B端同步过来产权性质
			if ( !"".equals(mapDetails.get("Property_RightName")) && mapDetails.get("Property_RightName") != null){
				tvProperty.setText(mapDetails.get("Property_RightName"));
				strProperty = mapDetails.get("Property_RightName");			
			}
			strProp = mapDetails.get("Property_Right");	
			
			//B端同步过来楼盘图片
			if (mapDetails.containsKey("Pic"))			
				downloadImg(mapDetails.get("Pic"), 3);						//下载封面图片
			
			// The cover was already requested from the Pic entry just above. The remaining
			// pictures are routed by Pic_Type: "1" goes to the floor plan section (1), "2" to
			// indoor (0) and "3" to community (2). Any other type, or an entry without Pic_Type,
			// is skipped.
			for(Map<String, String> map : detailsList){
				if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("1")){
					downloadImg(map.get("Pic_Url"), 1);						//下载户型图片		
				}else if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("2")){
					downloadImg(map.get("Pic_Url"), 0);						//下载室内图片	
				}else if(map.containsKey("Pic_Type") && map.get("Pic_Type").equals("3")){
					downloadImg(map.get("Pic_Url"), 2);						//下载小区图片	
				}
			}
		}
		
	}
	
	/**
	 * Downloads one picture into FileUtils.SDPATH for section num (0 indoor, 1 floor plan, 2
	 * community, 3 cover). The path recorded is SDPATH plus the text after the last "/", so
	 * "pics/a.jpg" gives "a.jpg". The downloader is given the same directory.
	 */
	private void downloadImg(String url, final int num){
		LogCatUtils.i("下载>>", url + ">>"+num);
		//获取图片的文件名  
        String filename = url.substring(url.lastIndexOf("/") + 1);
        //文件的完整的路径
        final String strImgPath = FileUtils.SDPATH+filename;
        
        ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
        imageDownLoadUtil.downLoadImg(this, FileUtils.SDPATH, url, new ImageDownLoadUtil.ImageCallback() {
			
			@Override
			public void getBitmap(Bitmap bitmap) {
				// Path and bitmap are appended together, which keeps drr and bmp at matching
				// indices. A null bitmap adds nothing, but the grid is still rebuilt.
				switch (num) {
				case 0:
					//室内图
					if(bitmap != null){
						LogCatUtils.i("0下载>>", strImgPath+">>"+num);
						ABimp.drr.add(strImgPath);
 			    		ABimp.bmp.add(bitmap);
					}
					gvIndoorInit();
					break;
				case 1:
					if(bitmap != null){
						LogCatUtils.i("1下载>>", strImgPath+">>"+num);
						BBimp.drr.add(strImgPath);
 			    		BBimp.bmp.add(bitmap);
					}
					gvRoomTypeInit();
					//户型图
					break;
				case 2:
					if(bitmap != null){
						LogCatUtils.i("2下载>>", strImgPath+">>"+num);
						CBimp.drr.add(strImgPath);
 			    		CBimp.bmp.add(bitmap);
					}
					gvCommunityInit();
					//小区图
					break;
				case 3:
					if(bitmap != null){
						LogCatUtils.i("3下载>>", strImgPath+">>"+num);
						CoverBimp.drr.add(strImgPath);
 			    		CoverBimp.bmp.add(bitmap);
					}
					gvCoverInit();
					//封面
					break;
				default:
					break;
				}
			}
		});
	}
	
	//上传所有图片
	private void uploadImgOpt() {
		// picUNum is raised before any upload starts, so the button shows 1 while the first image
		// is on its way.
		picUNum = picUNum + 1;
		
		btnSubmit.setText("开始上传第" + picUNum + "张图片");
		//初始化所有图片记录字段
		strCover = "";
		// All four name strings are reset so that a repeated submit does not carry names from an
		// earlier attempt.
		strIndoor = "";
		strRoomType = "";
		strCommunity = "";
		
		//判断各个端图片是否存在
		if (ABimp.drr.size() > 0) {
			indoorCount = ABimp.drr.size();
			
			for (String drrStr : ABimp.drr) 
				XUtileUploadImg(drrStr, 0);
		}
		
		if (BBimp.drr.size() > 0) {
			roomTypeCount = BBimp.drr.size();
			
			for (String drrStr : BBimp.drr) 
				XUtileUploadImg(drrStr, 1);
		}

		if (CBimp.drr.size() > 0){
			communityCount = CBimp.drr.size();
			
			for (String drrStr : CBimp.drr) 
				XUtileUploadImg(drrStr, 2);
		}

		if (CoverBimp.drr.size() > 0){
			coverCount = CoverBimp.drr.size();
			
			for (String drrStr : CoverBimp.drr) 
				XUtileUploadImg(drrStr, 3);
		}
	}

	/**
	 * Wires all the screen's behaviour: checks on price and area, the automatic title, submit, the
	 * picker launchers, the four photo grids, back handling and the description helpers.
	 */
	@Override
	protected void initView() {
		tvTitle.setText(this.getResources().getString(R.string.focus_coop_hour));
		
		//用户输入信息
		EditText[] editTexts={edtPrice, edtAcreage, edtTitleName, edtDescContent};
		this.setOnTouchListener(editTexts);
		
		//房屋标题获取焦点时自动生成标题
		edtTitleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Builds the title each time the field gains focus, overwriting what was typed.
				// For example, area text "R T", building "X", price "150" and area "90" give "T X
				// 二手房 150万元 90平米". An area text without a space is used whole, because indexOf
				// gives -1 and the substring starts at 0.
				if (hasFocus) {
					String bn = tvBuildName.getText().toString().trim();// 楼盘名称
					String qy = tvAreaName.getText().toString().trim();// 区域名称
					String jg = edtPrice.getText().toString().trim() + "万元";// 价格
					String mj = edtAcreage.getText().toString().trim() + "平米";// 面积
					edtTitleName.setText( qy.substring(qy.indexOf(" ") + 1) + " " + bn + " 二手房" + " " + jg + " " + mj);
				}
			}
		});
			
		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checked when the price field loses focus. Values below 0.000001 or above
				// 10000000000.0 only show a toast, and the text is kept; "0", for example,
				// triggers it. Text that does not parse as a number is skipped.
				if (!hasFocus) {
					//用户输入价格的时候， 保证验证输入的价格格式的正确性
					if (edtPrice.getText().toString().trim() != null
							&& !"".equals(edtPrice.getText().toString().trim())) {
						try {
							if (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001 
									|| Double.parseDouble(edtPrice.getText().toString().trim()) > 10000000000.0) {
								showToast("请输入正确的价格");
							}
						} catch (NumberFormatException e) {
							// 输入尚未完成，暂不校验
						}
					}
				}
			}
		});
		
		edtAcreage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checked when the area field loses focus, with the range 0.000001 to 100000000.0.
				// A value outside it only shows a toast.
				if (!hasFocus) {
					//用户输入面积的时候 ，已保证验证输入面积格式的正确性
					if (edtAcreage.getText().toString().trim() != null
							&& !"".equals(edtAcreage.getText().toString().trim())) {
						try {
							if (Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001
									|| Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.0) {
								showToast("请输入正确的面积");
							}
						} catch (NumberFormatException e) {
							// 输入尚未完成，暂不校验
						}
					}
				}
			}
		});

		// 对价格是否符合实际做判断 --大于零且小于一千亿
		edtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke with an upper bound of 100000000000.0, the same bound
				// httpClientData applies. Partial input such as "." or "-" throws
				// NumberFormatException and is skipped.
				if (edtPrice.getText().toString().trim() != null
						&& !"".equals(edtPrice.getText().toString().trim())) {
					try {
						if (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001
								|| Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.0) {
							showToast("请输入正确的价格");
						}
					} catch (NumberFormatException e) {
						// 输入尚未完成，暂不校验
					}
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

		// 对面积是否符合实际做判断 --大于零且小于一亿
		edtAcreage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke with the same 100000000.0 bound that httpClientData
				// applies to the area.
				if (edtAcreage.getText().toString().trim() != null
						&& !"".equals(edtAcreage.getText().toString().trim())) {
					try {
						if (Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001
								|| Double.parseDouble(edtAcreage.getText().toString()
										.trim()) > 100000000.0) {
							showToast("请输入正确的面积");
						}
					} catch (NumberFormatException e) {
						// 输入尚未完成，暂不校验
					}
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

		// 设置发布响应事件
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty message means verifyData passed. The loading HUD shown next is
				// dismissed by httpClientData's early returns and by the form request's callbacks.
				String msg = verifyData();
				if ("".equals(msg)) {
					
					SimpleHUD.showLoadingMessage(FastFocusHourOneActivity.this, "请稍后...", true);
					// With no image in any section the form is sent at once. Otherwise the uploads
					// go first, and the last answer sends the form.
					if ((ABimp.drr.size() <= 0 && BBimp.drr.size() <= 0
							&& CBimp.drr.size() <= 0 && CoverBimp.drr.size() <= 0)) 
						httpClientData();// 上传房源
					else
						uploadImgOpt();	// 上传图片开始数据提交数据	 
				} else
					showToast(msg);
			}
			
		});
		
		tvBuildName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker gets its number both as the num extra and as the request code.
				// onActivityResult's second switch matches the answer by result code against these
				// numbers and reads the Value and Name extras; the building picker uses ID, Name
				// and others instead.
				PW_NUM = 200;
				Intent in = new Intent(FastFocusHourOneActivity.this,SelectHouseActivity.class);
				in.putExtra("num", PW_NUM);
				startActivityForResult(in, PW_NUM);
			}
		});

		tvAreaName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the two-step area choice: the district here (10), then the business area
				// (101).
				PW_NUM = 10;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "选择区域");
				startActivityForResult(in, PW_NUM);

			}
		});
		
		tvHouseType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 11;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "房屋类型");
				startActivityForResult(in, PW_NUM);
			}
		});
		
		tvRoomType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First of three chained pickers: rooms (12), halls (121), toilets (122). The same
				// no value of 30 and a different desc text are passed at each step.
				PW_NUM = 12;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("no", 30);
				in.putExtra("desc", "室");
				in.putExtra("title", "选择户型");
				startActivityForResult(in, PW_NUM);

			}
		});
		
		tvStratum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First of two chained pickers: the floor (17), then the total floor count (171).
				PW_NUM = 17;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("no", 100);
				in.putExtra("desc", "层");
				in.putExtra("title", "所在楼层");
				startActivityForResult(in, PW_NUM);

			}
		});
		//建筑年代
		tvBuildYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picker 13 answers with the build year code in Value and its display text in
				// Name.
				PW_NUM = 13;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("year", 50);
				in.putExtra("title", "建筑年代");
				startActivityForResult(in, PW_NUM);

			}
		});

		//装修状况
		tvDecorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 14;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "选择装修状况");
				startActivityForResult(in, PW_NUM);

			}
		});
		
		//房屋朝向
		tvDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 15;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "选择房屋朝向");
				startActivityForResult(in, PW_NUM);

			}
		});
		
		//产权性质
		tvProperty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 16;
				Intent in = new Intent(FastFocusHourOneActivity.this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "选择产权性质");
				startActivityForResult(in, PW_NUM);

			}
		});

		//封面
    	gvCover.setSelector(new ColorDrawable(0));	//将GridView中的Item的选中状态颜色设置透明
    	// The grids are built here once. onRestart, the downloadImg callbacks and the crop results
    	// rebuild them later from the shared lists.
    	gvCoverInit();			
    	//室内
    	gvIndoor.setSelector(new ColorDrawable(0));	//将GridView中的Item的选中状态颜色设置透明
    	gvIndoorInit();
    	//户型
    	gvRoomType.setSelector(new ColorDrawable(0));	//将GridView中的Item的选中状态颜色设置透明
    	gvRoomTypeInit();
    	//小区
    	gvCommunity.setSelector(new ColorDrawable(0));	//将GridView中的Item的选中状态颜色设置透明
    	gvCommunityInit();
		
    	//后退
		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves at once only when all thirteen current texts equal their baselines. A
				// screen started without handed-over data has only empty baselines, so any filled
				// field brings up the confirmation.
				if (strBuildName.equals(tvBuildName.getText().toString().trim())
						&& strRegionName.equals(tvAreaName.getText()
								.toString().trim())
						&& strHouseTypeName.equals(tvHouseType.getText()
								.toString().trim())
						&& strPrice.equals(edtPrice.getText().toString()
								.trim())
						&& strAreaValue.equals(edtAcreage.getText()
								.toString().trim())
						&& strRoomTypeName.equals(tvRoomType.getText()
								.toString().trim())
						&& strStratum.equals(tvStratum.getText().toString()
								.trim())
						&& strBuildedYear.equals(tvBuildYear.getText()
								.toString().trim())
						&& strDecorate.equals(tvDecorate.getText().toString()
								.trim())
						&& strDirection.equals(tvDirection.getText()
								.toString().trim())
						&& strProperty.equals(tvProperty.getText().toString()
								.trim())
						&& strTitleName.equals(edtTitleName.getText()
								.toString().trim())
						&& strDescContent.equals(edtDescContent.getText()
								.toString().trim())) {
					finish();
				} else {
					SimpleAlert.Builder builder = new SimpleAlert.Builder(
							FastFocusHourOneActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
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
		
		//模板描述
		tvTemplateDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the template screen with request code 1112, passing STAT "10", STYPE
				// "house" and the current description. On return, its data extra replaces the
				// description.
				Intent intent = new Intent(FastFocusHourOneActivity.this,TempLateDescriptionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("STAT", "10");
				bundle.putString("STYPE", "house");
				if (edtDescContent.getText().toString().trim() != null) {
					bundle.putString("strDecribe", edtDescContent.getText().toString().trim());
				} else
					bundle.putString("strDecribe", "");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1112);
			}
		});
		
		//将房屋描述清空
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"".equals(edtDescContent.getText().toString().trim()))
					edtDescContent.setText("");
			}
		});
    	
	}
	
	//上传表单下一页
	public void httpClientData(){
		// Checks the building name, price and area again before sending. A failed check shows a
		// toast, dismisses the loading HUD and returns without making a request.
		if (tvBuildName.getText().toString().trim() == null
				|| "".equals(tvBuildName.getText().toString().trim())) {
			showToast("请输入楼盘名称");
			SimpleHUD.dismiss();
			return;
		} 
		
		String budildName = tvBuildName.getText().toString().trim();
		/** 价格获取---大于零且小于一千亿  **/
		if (Double.parseDouble(edtPrice.getText().toString().trim()) > 0.000001 
				&& Double.parseDouble(edtPrice.getText().toString().trim()) < 100000000000.0) {
			strAreaPrice = edtPrice.getText().toString().trim(); 
		} else {
			showToast("请输入正确的价格");
			SimpleHUD.dismiss();
			return;
		}
		
		/** 面积获取---大于零且小于一亿   **/
		if (Double.parseDouble(edtAcreage.getText().toString().trim()) > 0.000001 
				&& Double.parseDouble(edtAcreage.getText().toString().trim()) < 100000000.0) {
			 
		} else {
			showToast("请输入正确的面积");
			SimpleHUD.dismiss();
			return;
		}
		
		String strAcreage = edtAcreage.getText().toString().trim();
		// This tests the shown area text, while verifyData tested the stored area codes.
		if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim())) {
			showToast("请选择所在区域");
			SimpleHUD.dismiss();
			return;
		}
		
		String titleName = edtTitleName.getText().toString().trim();// 房屋标题
		String edtContent = edtDescContent.getText().toString().trim();// 描述内容
				
		//网络请求
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys stay in
		// ascending natural order, for example apiname, app_key, area, cityid. The sorted map is
		// then handed to HttpParamesEncrypt.encryptParames.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 按键升序排序
                return -obj2.compareTo(obj1);
            }
        });
		map.put("apiname", APINameHourData);
		// The timestamp is the current time in milliseconds, as text.
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		
		// Login fields are added only when a uid is stored. Both ukey and code carry the stored
		// code value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))){
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		//需要用到的字段
		map.put("id", id);
		map.put("title", titleName);
		map.put("house", budildName);
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("uprice", strAreaPrice);
		map.put("rooms", strRooms);
		map.put("halls", strHalls);
		map.put("toilets", strToilets);
		map.put("area", strAcreage);
		map.put("orientation", strDire);
		map.put("floor", strCountFloor);
		map.put("onfloor", strFloor);
		map.put("decoration", strDeco);
		map.put("property_right", strProp);
		map.put("house_type", strHouseType);
		map.put("inage", strBuildYear);
		// leasetype, coop_type and isnew are always "1" for this screen.
		map.put("leasetype", "1");
		map.put("coop_type", "1");
		map.put("description", edtContent);
		map.put("isnew", "1");

		// 去掉末尾的逗号
		if (!"".equals(strIndoor)) {
			if (strIndoor.length() != 0 && strIndoor != null)
				strIndoor = strIndoor.substring(0, strIndoor.length() - 1);
		}

		if (!"".equals(strRoomType)) {
			if (strRoomType.length() != 0 && strRoomType != null)
				strRoomType = strRoomType.substring(0, strRoomType.length() - 1);
		}
		
		if (!"".equals(strCommunity)) {
			if (strCommunity.length() != 0 && strCommunity != null)
				strCommunity = strCommunity.substring(0, strCommunity.length() - 1);
		}

		if (!"".equals(strCover)) {
			if (strCover.length()!= 0 && strCover != null)
				strCover = strCover.substring(0, strCover.length() - 1);
		}

		map.put("cover", strCover);
		map.put("img1", strIndoor);
		map.put("img2", strRoomType);
		map.put("img3", strCommunity);
					
		//需要从地图重新选择而得的字段
		if (strHouseId != null)
			map.put("houseid", strHouseId);
		else
			map.put("houseid", "0");

		// A null bdpoint or houseaddr is sent as an empty string, while a null houseid is sent as
		// "0" just above.
		if (strBDPoint != null)
			map.put("bdpoint", strBDPoint);		
		else
			map.put("bdpoint", "");
		
		if (strHouseAddr != null)
			map.put("houseaddr", strHouseAddr);		
		else
			map.put("houseaddr", "");
		
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);

		// A PersistentCookieStore is attached to this client before the post.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// On failure the HUD is closed and the network message from ConstantsTextConfig is
				// shown.
				SimpleHUD.dismiss();
				FastFocusHourOneActivity.this.showToast(ConstantsTextConfig.NETWORK_STATE);	
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("发布房源:::", "发布房源:" + response);

				try {
					// When issucc is true, edit mode (state "1") shows a toast and finishes.
					// Otherwise the returned id goes to ZFApplication.tempStr, and
					// FastFocusHourTwoActivity opens with the price under COMM. When issucc is
					// false the server's msg is shown. A missing key throws JSONException, which
					// is only printed.
					if (response.getBoolean("issucc")) {
						if ("1".equals(state)) {
							// 修改成功
							showToast("修改成功");
							finish();
						} else {
							ZFApplication.getInstance().tempStr = response.getString("id");
							Bundle bundle = new Bundle();
							bundle.putString("COMM", strAreaPrice);
							openActivity(FastFocusHourTwoActivity.class, bundle);
						}

					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
		
	//判断数据是否符合规则
	private String verifyData() {
		// Returns the message of the first check that fails, in the order below, or "" when all
		// pass. The area check needs both the district and the business-area codes. Floor, year,
		// decoration, direction and property are not required.
		String msg = "";
		if (tvBuildName.getText().toString().trim().length() <= 0) 
			msg = "请输入楼盘名称";
		else if (strArea == null || "".equals(strArea) || strBusinessArea == null || "".equals(strBusinessArea)) 
			msg = "请选择区域";
		else if (strHouseType == null || "".equals(strHouseType)) 
			msg = "请选择房屋类型";
		else if (edtPrice.getText().toString().trim().length() <= 0) 
			msg = "请输入价格";
		else if (edtAcreage.getText().toString().trim().length() <= 0) 
			msg = "请输入面积";
		else if (strRooms == null || strHalls == null || strToilets == null
				|| strRooms.equals("") || strHalls.equals("") || strToilets.equals("")) 
			msg = "请选择户型";
		else if (edtTitleName.getText().toString().trim().length() <= 0) 
			msg = "请输入标题";
		else if (edtDescContent.getText().toString().trim().length() <= 0) 
			msg = "请输入房屋描述";
		
		return msg;
	}
	
	
	//封面
	private void gvCoverInit() {
		// GradView添加
		mSelectCoverGridAdapter = new SelectCoverGridAdapter(this);
		mSelectCoverGridAdapter.setSelectedPosition(0);
		// 计算列数
		int numColumns = 0;
		// The cover grid holds one image. With none it shows a single add column; with one or more
		// it shows exactly the images and no add slot.
		if (CoverBimp.bmp.size() < 1)
			numColumns = CoverBimp.bmp.size() + 1;
		else
			numColumns = CoverBimp.bmp.size();

		ViewGroup.LayoutParams params1 = gvCover.getLayoutParams();
		// Width example: with floatDp at 3.0, a column is (int)28.2f, which is 28 px, so two
		// columns make the grid 56 px wide. The grid is sized explicitly so that it can grow wider
		// than its horizontal scroll view.
		final int width = numColumns * (int)(floatDp *  9.4f);
		params1.width = width;
		gvCover.setLayoutParams(params1);
		gvCover.setColumnWidth((int)(floatDp * 9.4f)); // 设置列表项宽
		gvCover.setStretchMode(GridView.NO_STRETCH);
		gvCover.setNumColumns(numColumns); // 设置列数量=列表集合数
		gvCover.setAdapter(mSelectCoverGridAdapter); // 设置GridView的adapter

		// 点击图片
		gvCover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				try {
					// Section 3 is the cover. An exception thrown in gvOnItemClick is caught and
					// logged here instead of propagating.
					gvOnItemClick(position, 3);
				} catch (Exception exc) {
					exc.printStackTrace();
					LogCatUtils.e("封面点击>>", exc.toString());
				}
			}
		});
		
		//滚动到最右端
		hsvCover.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
            @Override    
            public boolean onPreDraw() {
            	// Runs once before the next draw. It scrolls to the grid width, which the scroll
            	// view clamps to its right end so the last column is visible, and then removes
            	// itself. Returning false cancels that single draw pass.
            	hsvCover.scrollTo(width, 0); 
            	hsvCover.getViewTreeObserver().removeOnPreDrawListener(this);   
            	
            	return false;    
            }    
        });
		
	}
	
	
	//室内
	private void gvIndoorInit() {
		// GradView添加
		mSelectAGridAdapter = new SelectAGridAdapter(this);
		mSelectAGridAdapter.setSelectedPosition(0);
		// 计算列数
		int numColumns = 0;
		// Below picNum (5) images, an extra column is added for the add slot; at 5 or more only
		// the images are shown. So 3 images give 4 columns and 5 give 5.
		if (ABimp.bmp.size() < picNum)
			numColumns = ABimp.bmp.size() + 1;
		else
			numColumns = ABimp.bmp.size();

		ViewGroup.LayoutParams params1 = gvIndoor.getLayoutParams();
		final int width = numColumns * (int)(floatDp *  9.4f);
		params1.width = width;
		gvIndoor.setLayoutParams(params1);
		gvIndoor.setColumnWidth((int)(floatDp * 9.4f)); // 设置列表项宽
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(numColumns); // 设置列数量=列表集合数
		gvIndoor.setAdapter(mSelectAGridAdapter); // 设置GridView的adapter

		// 点击图片
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				try {
					// Section 0 is indoor. Exceptions are printed and go no further.
					gvOnItemClick(position, 0);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});

		//滚动到最右端
		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
            @Override    
            public boolean onPreDraw() {
            	hsvIndoor.scrollTo(width, 0);
            	hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(this);
            	
            	return false;    
            }    
        });
	}

	//户型
	private void gvRoomTypeInit() {
		// GradView添加
		mSelectBGridAdapter = new SelectBGridAdapter(this);
		mSelectBGridAdapter.setSelectedPosition(0);
		// 计算列数
		int numColumns = 0;
		// Same column rule as the indoor grid, applied to the floor plan bitmaps: 4 images give 5
		// columns, 5 give 5.
		if (BBimp.bmp.size() < picNum)
			numColumns = BBimp.bmp.size() + 1;
		else
			numColumns = BBimp.bmp.size();

		ViewGroup.LayoutParams params1 = gvRoomType.getLayoutParams();
		final int width = numColumns * (int)(floatDp *  9.4f);
		params1.width = width;
		gvRoomType.setLayoutParams(params1);
		gvRoomType.setColumnWidth((int)(floatDp * 9.4f)); // 设置列表项宽
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(numColumns); // 设置列数量=列表集合数
		gvRoomType.setAdapter(mSelectBGridAdapter); // 设置GridView的adapter

		// 点击图片
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				try {
					gvOnItemClick(position, 1);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
		
		//滚动到最右端
		hsvRoomType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
            @Override    
            public boolean onPreDraw() {
            	hsvRoomType.scrollTo(width, 0); 
            	hsvRoomType.getViewTreeObserver().removeOnPreDrawListener(this);
            	
            	return false;    
            }    
        });
		
	}
	
	//小区
	public void gvCommunityInit() {
		// GradView添加
		mSelectCGridAdapter = new SelectCGridAdapter(this);
		mSelectCGridAdapter.setSelectedPosition(0);
		// 计算列数
		int numColumns = 0;
		// Same column rule, applied to the community bitmaps.
		if (CBimp.bmp.size() < picNum)
			numColumns = CBimp.bmp.size() + 1;
		else
			numColumns = CBimp.bmp.size();

		ViewGroup.LayoutParams params1 = gvCommunity.getLayoutParams();
		final int width = numColumns * (int)(floatDp *  9.4f);
		params1.width = width;
		gvCommunity.setLayoutParams(params1);
		gvCommunity.setColumnWidth((int)(floatDp * 9.4f)); // 设置列表项宽
		gvCommunity.setStretchMode(GridView.NO_STRETCH);
		gvCommunity.setNumColumns(numColumns); // 设置列数量=列表集合数
		gvCommunity.setAdapter(mSelectCGridAdapter); // 设置GridView的adapter

		// 点击图片
		gvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				try {
					gvOnItemClick(position, 2);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
		
		//滚动到最右端
		hsvCommunity.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
            @Override    
            public boolean onPreDraw() {
            	hsvCommunity.scrollTo(width, 0); 
            	hsvCommunity.getViewTreeObserver().removeOnPreDrawListener(this);   
            	
            	return false;    
            }    
        });
		
	}

	//左右滑动菜单点击事件
	private void gvOnItemClick(int index, int num) {
		// Hides the soft keyboard through the focused view's window token before acting. Any
		// exception from this method is caught by the grid's click listener.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	// 隐藏键盘
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		LogCatUtils.i("点击事件>>>", index+"--"+num );
		
		switch (num) {
		case 0:
			// An index equal to the section's bitmap count is the trailing add slot, which opens
			// the photo sheet only while external storage is mounted. Any other index opens the
			// section's photo screen with ID set to that index. That position is also valid in
			// drr, because both lists grow together.
			if (index == ABimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this, APhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		case 1:
			if (index == BBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this, BPhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		case 2:
			if (index == CBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this, CPhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		case 3:
			if (index == CoverBimp.bmp.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this, CoverPhotoActivity.class);
				intent.putExtra("ID", index);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	//弹出对话框
	private void showSheetDialog(final int num) {
		// Bottom sheet offering camera, picture selection or cancel for section num. Camera goes
		// to photoCamera, and selection opens the section's select screen with openActivity, so it
		// returns no result. Every button dismisses the dialog.
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		//加载底部框
		final Dialog dialog = new Dialog(FastFocusHourOneActivity.this,R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();  
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //以下这两句是，使dialog能够在低版本中铺满屏幕。
        wl.x = 0;
        // Setting y to the display height, with full width and wrapped height, puts the dialog
        // along the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height =WindowManager.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();	// 显示

		//选择照相
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoCamera(num);
				dialog.dismiss();
			}
		});
		
		//选择照片
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(num){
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
		
		//选择取消
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	//拍照
	private void photoCamera(int num) {
		// All sections share one capture file, temp.jpg at the root of external storage. Only the
		// request code records which section the shot is for, and onActivityResult opens the same
		// path again.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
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

	// 拍照、选图、裁剪及弹窗选择的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		 // The first switch dispatches on the request code. Camera codes start cropping only on
		 // RESULT_OK. Load-image codes crop the returned data URI. Crop codes store the image and
		 // rebuild that section's grid. Code 1112 takes the template text.
		 switch (requestCode) {
		 case I_TAKE_PICTURE:
			 File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			 if (resultCode == RESULT_OK)
				 startPhotoZoomCut(Uri.fromFile(temp), 0);
			 break;
		 case I_RESULT_LOAD_IMAGE:
			 if (imageReturnIntent != null)
				 startPhotoZoomCut(imageReturnIntent.getData(), 0);
			 break;
		 case I_CUT_PHOTO_REQUEST_CODE:
			 if (imageReturnIntent != null){
				 setPicToView(imageReturnIntent, 0);
				 gvIndoorInit();
			 }
			 break;
		 case R_TAKE_PICTURE:
			 File temp6 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			 if (resultCode == RESULT_OK)
				 startPhotoZoomCut(Uri.fromFile(temp6), 1);
			 break;
		 case R_RESULT_LOAD_IMAGE:
			 if (imageReturnIntent != null)
				 startPhotoZoomCut(imageReturnIntent.getData(), 1);
			 break;
		 case R_CUT_PHOTO_REQUEST_CODE:
			 if (imageReturnIntent != null){
				 setPicToView(imageReturnIntent, 1);
				 gvRoomTypeInit();
			 }
			 break;
		 case C_TAKE_PICTURE:
			 File temp7 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			 if (resultCode == RESULT_OK)
				 startPhotoZoomCut(Uri.fromFile(temp7), 2);
			 break;
		 case C_RESULT_LOAD_IMAGE:
			 if (imageReturnIntent != null)
				 startPhotoZoomCut(imageReturnIntent.getData(), 2);
			 break;
		 case C_CUT_PHOTO_REQUEST_CODE:
			 if (imageReturnIntent != null){
				 setPicToView(imageReturnIntent, 2);
				 gvCommunityInit();
			 }break;
		 case Cover_TAKE_PICTURE:
			 File temp8 = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			 if (resultCode == RESULT_OK)
				 startPhotoZoomCut(Uri.fromFile(temp8), 3);
			 break;
		 case Cover_RESULT_LOAD_IMAGE:
			 if (imageReturnIntent != null)
				 startPhotoZoomCut(imageReturnIntent.getData(), 3);
			 break;
		 case Cover_CUT_PHOTO_REQUEST_CODE:
			 if (imageReturnIntent != null){
				 setPicToView(imageReturnIntent, 3);
				 gvCoverInit();
			 }
			 break;

		 case 1112:
			 // Both the intent and its data extra must be present. The template text then replaces
			 // the current description.
			 if (imageReturnIntent != null && imageReturnIntent.getExtras().get("data") != null) {
				 strDecribe = imageReturnIntent.getExtras().get("data").toString();
				 edtDescContent.setText("");
				 edtDescContent.setText(strDecribe);
			 }
			 break;
		}
	
		// 对返回结果处理
		if (imageReturnIntent != null) {
			switch (resultCode) {

			//楼盘名称
			case 200:
				// The area text "RangeName RegionName" is shown only when both names are
				// non-empty. strArea is taken from Range whenever RangeName is present, while
				// strBusinessArea is taken from Region only when both names are present.
				strHouseId = imageReturnIntent.getExtras().getString("ID");
				tvBuildName.setText(imageReturnIntent.getExtras().getString("Name"));					
				if (!"".equals(imageReturnIntent.getExtras().getString("RangeName")) && imageReturnIntent.getExtras().getString("RangeName") != null) {
					if (!"".equals(imageReturnIntent.getExtras().getString("RegionName")) && imageReturnIntent.getExtras().getString("RegionName") != null) {
						tvAreaName.setText(imageReturnIntent.getExtras().getString("RangeName")+ " " + imageReturnIntent.getExtras().getString("RegionName"));
						strBusinessArea = imageReturnIntent.getExtras().getString("Region");
					} else
						tvAreaName.setText("");
					
					strArea = imageReturnIntent.getExtras().getString("Range");
				} else
					tvAreaName.setText("");
				
				// An Age of "暂无数据" or "" clears the shown year but leaves strBuildYear at its
				// earlier value.
				if (!"暂无数据".equals(imageReturnIntent.getExtras().getString("Age"))
						&& !"".equals(imageReturnIntent.getExtras().getString("Age"))) {
					tvBuildYear.setText(imageReturnIntent.getExtras().getString("Age"));
					strBuildYear = imageReturnIntent.getExtras().getString("Age");
				} else
					tvBuildYear.setText("");
				
				// The address and coordinate point are kept for the houseaddr and bdpoint fields
				// of the request.
				strHouseAddr = imageReturnIntent.getExtras().getString("Addr");
				strBDPoint = imageReturnIntent.getExtras().getString("BDPoint");
				break;
			
			//区域
			case 10: 
				// This district is only pending. Business-area picker 101 gets its value under
				// areaId.
				strPendingArea = imageReturnIntent.getExtras().getString("Value");
				strPendingAreaName = imageReturnIntent.getExtras().getString("Name");
				// Picking a district opens the business-area picker with the chosen district id
				// under "areaId". The district and display text are kept only when that second
				// pick returns (case 101).
				PW_NUM = 101;
				Intent inR = new Intent(this,PopWinActivity.class);
				inR.putExtra("num", PW_NUM);
				inR.putExtra("title", "选择商圈");
				inR.putExtra("areaId", strPendingArea);
				startActivityForResult(inR, PW_NUM);
				break;
			
			//商圈
			case 101: 
				strArea = strPendingArea;
				strAreaName = strPendingAreaName;
				strBusinessArea = imageReturnIntent.getExtras().getString("Value");
				strBusinessAreaName = imageReturnIntent.getExtras().getString("Name");
				tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
				break;
			
			//房源类型
			case 11: 
				strHouseType = imageReturnIntent.getExtras().getString("Value");
				tvHouseType.setText(imageReturnIntent.getExtras().getString("Name"));					
				break;
			
			//房室
			case 12: 
				// Stores the rooms and opens picker 121 for the halls. Nothing is shown until the
				// toilets step (122) answers.
				strRooms = imageReturnIntent.getExtras().getString("Value");
				PW_NUM = 121;
				Intent inH = new Intent(this,PopWinActivity.class);
				inH.putExtra("num", PW_NUM);
				inH.putExtra("title", "选择户型");
				inH.putExtra("no", 30);
				inH.putExtra("desc", "厅");
				startActivityForResult(inH, PW_NUM);
										
				break;
			
			//建筑年代
			case 13: 
				 strBuildYear = imageReturnIntent.getExtras().getString("Value");
				 tvBuildYear.setText(imageReturnIntent.getExtras().getString("Name"));										
				break;
			
			//装修状况
			case 14: 
				strDeco = imageReturnIntent.getExtras().getString("Value");
				tvDecorate.setText(imageReturnIntent.getExtras().getString("Name"));
				break;
				
			//房屋朝向
			case 15: 
				strDire = imageReturnIntent.getExtras().getString("Value");
				tvDirection.setText(imageReturnIntent.getExtras().getString("Name"));
				break;
			
			//产权属性
			case 16: 
				strProp = imageReturnIntent.getExtras().getString("Value");
				tvProperty.setText(imageReturnIntent.getExtras().getString("Name"));
				break;
				
			//所在楼层
			case 17: 
				strFloor = imageReturnIntent.getExtras().getString("Value");
				PW_NUM = 171;
				Intent in = new Intent(this,PopWinActivity.class);
				in.putExtra("num", PW_NUM);
				in.putExtra("title", "楼总层数");
				in.putExtra("no", 100);
				in.putExtra("desc", "层");
				startActivityForResult(in, PW_NUM);
							
				break;
			
			//楼层
			case 171:
				 strCountFloor = imageReturnIntent.getExtras().getString("Value");
				 // Both values must be integer text. For example, floor 5 with total 18 shows "第5层
				 // 共18层", while floor 20 with total 18 clears both values and the text and shows a
				 // toast.
				 if (Integer.parseInt(strFloor) <= Integer.parseInt(strCountFloor))
					 tvStratum.setText("第" + strFloor + "层 共" + strCountFloor + "层");
				 else {
					 strFloor = "";
					 strCountFloor = "";
					 tvStratum.setText("");
					 showToast("请选择正确的楼层");
				 }
				 break;
				 
			//房室
			case 121: 
				strHalls = imageReturnIntent.getExtras().getString("Value");
				PW_NUM = 122;
				Intent intentT = new Intent(this,PopWinActivity.class);
				intentT.putExtra("num", PW_NUM);
				intentT.putExtra("title", "选择户型");
				intentT.putExtra("no", 30);
				intentT.putExtra("desc", "卫");
				startActivityForResult(intentT, PW_NUM);
				break;
			
			//房室
			case 122: 
				strToilets = imageReturnIntent.getExtras().getString("Value");
				// Shown only after the third step, combining the three stored counts.
				tvRoomType.setText(strRooms + "室" + strHalls + "厅" +strToilets + "卫");
				break;

			default:
				break;
			}
		}
	}
	
	//裁剪图片判断
		public void startPhotoZoomCut(Uri uri, int num) {
			// Sends the image URI to ClipImageActivity with the crop code of section num. The
			// matching crop case in onActivityResult then calls setPicToView and rebuilds that
			// grid. Any other num starts nothing.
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
	 * 保存裁剪后的图片
	 */
	private void setPicToView(Intent picdata, int num){
		// Reads the cropped image as bytes from the bitmap extra. If they decode, the image is
		// saved under its name through FileUtils.saveBitmap, and its SDPATH path and bitmap are
		// appended together to the section's lists. Bytes that fail to decode add nothing.
		byte[] mContent = picdata.getByteArrayExtra("bitmap");
		Bitmap photo = BitmapFactory.decodeByteArray(mContent, 0, mContent.length);		    	
		if (photo != null) {
			// The file is named from the current millisecond time plus ".JPEG".
			imgName = System.currentTimeMillis() + ".JPEG";
			String filepath = FileUtils.SDPATH + imgName; 

			FileUtils.saveBitmap(photo, "" + imgName);
			
			switch (num) {
			case 0:
				ABimp.drr.add(filepath);
				ABimp.bmp.add(photo);
				break;
			case 1:
				BBimp.drr.add(filepath);
				BBimp.bmp.add(photo);
				break;
			case 2:
				CBimp.drr.add(filepath);
				CBimp.bmp.add(photo);
				break;
			case 3:
				CoverBimp.drr.add(filepath);
				CoverBimp.bmp.add(photo);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取字节后获取Bitmap
	 * 
	 * @param bytes
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null bytes. Otherwise it decodes with opts when given, or with the
		// defaults.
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
	 * 将输入流转换成byte数组
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in reads of at most 1024 bytes until read returns -1, then closes both
		// streams. A 2500-byte stream, for example, takes at least three reads.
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
	 * 上传图片
	 */
	private void XUtileUploadImg(String imgFile, final int num) {
		// Posts one image file as the multipart field imgFile to APP_IMG_API with the query
		// ?api=up. HttpUtils is created with 10000 as its timeout.
		String URL = ConstantsConfig.APP_IMG_API + "?api=up";

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

		params.addBodyParameter("imgFile", new File(imgFile));// 绝对的地址

		HttpUtils httpUtils = new HttpUtils(10000);

		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						// A failed upload shows a toast and then counts its section down through
						// countDownUpload. The form is therefore still sent, without that image,
						// once the other uploads have answered.
						Toast.makeText(FastFocusHourOneActivity.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
						LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode()+"::"+msg);
						countDownUpload(num);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The running number on the button is raised before the reply is examined.
						picUNum = picUNum + 1;
						
						btnSubmit.setText("开始上传第" + picUNum + "张图片");
						LogCatUtils.i("S::Upload_result>>>",responseInfo.result);
						LogCatUtils.e("上传图片", "照片上传成功！！！");
						if (responseInfo.result != "" && responseInfo.result != null) {
							LogCatUtils.e("上传图片", "照片上传成功！！！");
							
							Map<String, String> map = ParseJsonUtils.jsonToMap(responseInfo.result);

							switch (num) {
							case 0:
								// The image name comes back under msg and is appended with a
								// trailing comma. In this branch the counter drops only when msg
								// holds a non-empty value.
								if(map.containsKey("msg") && map.get("msg") != null && !"".equals(map.get("msg"))){
									indoorCount = indoorCount - 1;// 减少一次上传
									strIndoor = strIndoor + map.get("msg") + ",";
									LogCatUtils.e("上传图片strIndoor::",strIndoor);
								}
								break;
							case 1:
								if(map.containsKey("msg") && map.get("msg") != null && !"".equals(map.get("msg"))){
									roomTypeCount = roomTypeCount - 1;// 减少一次上传
									strRoomType = strRoomType + map.get("msg") + ",";
									LogCatUtils.e("上传图片strRoomType::",strRoomType);
								}
								break;
							case 2:
								if(map.containsKey("msg") && map.get("msg") != null && !"".equals(map.get("msg"))){
									communityCount = communityCount - 1;// 减少一次上传
									strCommunity = strCommunity + map.get("msg") + ",";
									LogCatUtils.e("上传图片strCommunity::",strCommunity);
								}
								break;
							case 3:
								if(map.containsKey("msg") && map.get("msg") != null && !"".equals(map.get("msg"))){
									coverCount = coverCount - 1;// 减少一次上传
									strCover = strCover + map.get("msg") + ",";
									LogCatUtils.e("上传图片strCover::",strCover);
								}
								break;
							default:
								break;
								}
							
							//所有图片上传完成后提交表单
							if (indoorCount == 0 && roomTypeCount == 0
									&& communityCount == 0 && coverCount == 0)
								httpClientData();
							
							} else {
								
								// An empty reply still counts its section down, so the form is
								// still sent once every upload has answered, just without a name
								// for that image.
								//返回结果为空，依然在全部完成后提交表单
								countDownUpload(num);
							}
							
							
						}
					});
	}

	/**
	 * Counts one answered upload of section num down; once every section is at 0 the form is sent.
	 */
	private void countDownUpload(int num) {
		switch (num) {
		case 0:
			indoorCount = indoorCount - 1;// 减少一次上传
			break;
		case 1:
			roomTypeCount = roomTypeCount - 1;// 减少一次上传
			break;
		case 2:
			communityCount = communityCount - 1;// 减少一次上传
			break;
		case 3:
			coverCount = coverCount - 1;// 减少一次上传
			break;
		default:
			break;
		}
		// Same all-zero test as in the success path, so whichever answer comes last, success or
		// failure, sends the form.
		if (indoorCount == 0 && roomTypeCount == 0
				&& communityCount == 0 && coverCount == 0)
			httpClientData();
	}
	
	
	// 清除数据
	private void clearData() {
		// Deletes through FileUtils.deleteDir and recycles every bitmap of the four sections. It
		// then clears bmp and drr together so the two lists stay the same length.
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
			

	// 返回键盘监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, with the same 13-value comparison as the back button.
		// When something differs, it shows the confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK && strBuildName.equals(tvBuildName.getText().toString().trim())
				&& strRegionName.equals(tvAreaName.getText().toString().trim())
				&& strHouseTypeName.equals(tvHouseType.getText().toString().trim())
				&& strPrice.equals(edtPrice.getText().toString().trim())
				&& strAreaValue.equals(edtAcreage.getText().toString().trim())
				&& strRoomTypeName.equals(tvRoomType.getText().toString().trim())
				&& strStratum.equals(tvStratum.getText().toString().trim())
				&& strBuildedYear.equals(tvBuildYear.getText().toString().trim())
				&& strDecorate.equals(tvDecorate.getText().toString().trim())
				&& strDirection.equals(tvDirection.getText().toString().trim())
				&& strProperty.equals(tvProperty.getText().toString().trim())
				&& strTitleName.equals(edtTitleName.getText().toString().trim())
				&& strDescContent.equals(edtDescContent.getText().toString().trim())) {
			finish();
			return true;
		} else {
			// Returning true keeps the system from closing the screen while the confirmation is
			// open. Every other key is passed to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SimpleAlert.Builder builder = new SimpleAlert.Builder(FastFocusHourOneActivity.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，确定返回?");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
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
