/*
 * Runs the first step of posting or editing a rental listing. It fills the form from intent
 * extras, lets the user pick a building, region, price unit and tag options, collects photos, and
 * submits everything in one signed request. onCreate calls findViewById, initData, initView and
 * BindData in that order, so initData's defaults are in place before extras overwrite them. Photos
 * are kept in the shared lists ABimp.drr (paths) and ABimp.bmp (bitmaps), which the grid, the
 * download callback, the crop result and the uploader all read or append to. On submit with
 * photos, every photo is uploaded first and httpClientData runs when the last reply arrives; with
 * no photos it runs at once.
 */
package com.veldetix.zhaofang.ui.post;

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
import android.view.MotionEvent;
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
import com.veldetix.zhaofang.selectpic.adapter.SelectAGridAdapter;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.ClipImageActivity;
import com.veldetix.zhaofang.ui.b.NFastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速出租房源 1
 */
public class HouseFastRentOneActivity extends BaseActivity {

    /**
     * 控件
     */
    private TextView tvTitle, tvAreaName, tvBuildName, tvLeasePrice, tvMoreInfo;
    private Button btnBack, btnSubmit;
    private EditText edtPrice, edtAcreage, edtDoorNumber;
    private TagListView tagListRoomType, tagListLeaseType, taglistLeaseroomType,
            taglistLeaseroomType1, taglistLeaseroomType2, taglistFitment,
            taglistOrientation;
    private HorizontalScrollView hsvIndoor;
    private GridView gvIndoor;
    /**
     * Built again by initProgressDialog for each upload round; every upload callback moves its
     * progress.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout llArea;
    private View viewLineArea;

    /**
     * 基本信息
     */
    private String apiNameDetail = "web.coop.house.detail";// 房源接口Name 详情
    /**
     * Submit API name; apiNameDetail above is used only to load an existing listing's pictures.
     */
    private String APINameHourData = "agent.coop.house.apppub.step1";// 基本信息提交接口
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Intent extras turned into a map by BindData; it stays null when the activity starts without
     * extras.
     */
    private Map<String, String> mapDetails;     // 传入的房源数据
    /**
     * Stays empty for a new post and is set from Yj_Coop_HouseID when editing; it is sent as id in
     * both requests.
     */
    private String coop_id = "";                // 联盟房源ID
    private String strHouseId = "";             // 楼盘ID
    private String strHouseAddr = "";           // 楼盘地址
    /**
     * Holds either the picked building's BDPoint or, when that is empty, "longitude,latitude" read
     * from preferences.
     */
    private String strBDPoint = "";             // 楼盘定位
    private String strArea = "";                // 地区
    private String strAreaName = "";            // 地区
    private String strBusinessArea = "";        // 商圈
    private String strBusinessAreaName = "";    // 商圈
    /**
     * Region chosen in the first picker, kept here until the business-area picker returns.
     */
    private String strPendingArea = "";
    private String strPendingAreaName = "";
    private String strHouseType = "";           // 房屋类型
    private String strTabletNum = "";           // 门牌号
    /**
     * Unit code sent as unit; initView starts it at 2 together with the 元/月 label.
     */
    private String strLeasePrice = "";          // 租金价格单位
    private String strLeaseType = "";           // 租赁类型
    private String strDeco = "";                // 装修类型
    private String strDire = "";                // 朝向类型
    private String strRooms = "";               // 室
    private String strHalls = "";               // 厅
    private String strToilets = "";             // 厕
    private String strBuildName = "";           // 楼盘名称
    /**
     * strPrice, strAreaValue and strRegionName keep what was loaded from extras, so backAlert can
     * tell whether the user changed the form.
     */
    private String strPrice = "";               // 报价
    private String strAreaValue = "";           // 面积
    private String strRegionName = "";          // 地区
    private SharedPreferences mSharedPreferences;
    /**
     * A value of 1 means edit mode: the button reads 确认修改 and a successful submit closes this
     * screen instead of opening the next step.
     */
    private String strUpdate = "";              // 是否编辑

    /**
     * PopWin
     */
    private String strLPrice = "";              // 出租价格
    private String strArecreage = "";           // 出租面积
    private String strDecribe = "";             // 房源介绍
    /**
     * Serves as the request code of a picker launch; onActivityResult switches on the result code
     * for 10, 25, 101, 200 and 1112.
     */
    private int PW_NUM;

    /**
     * 上传房源图片
     */
    private float floatDp;
    private SelectAGridAdapter mSelectAGridAdapter; // 图片适配器
    /**
     * Grid limit: while fewer pictures than this are present, an extra add cell is shown.
     */
    private int picNum = 5;                 // 可上传张数
    /**
     * Uploads still waiting for a reply; the reply that brings it to 0 triggers httpClientData.
     */
    private int indoorCount = 0;                // 上传房间图片 计数
    private String imgName = "";
    private String strIndoor = "";              // 能上传的图片
    /**
     * picUNum counts upload replies of any outcome and drives the button text and the dialog
     * progress; picUNumSum is the dialog maximum.
     */
    private int picUNum = 0;                    // 上传成功图片计数
    private int picUNumSum = 0;                 // 要上传的图片
    /**
     * 请求码
     */
    private static final int I_RESULT_LOAD_IMAGE = 1;// 打开手机相册标识
    private static final int I_TAKE_PICTURE = 0;// 打开系统相机标识
    private static final int I_CUT_PHOTO_REQUEST_CODE = 2;// 裁剪图片标识

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁Bitmap 单实例 泛型数组访问
        HousePicUtils.clearBitmapListData();
    }

    /**
     * Returning from the photo viewer or the album picker may have changed ABimp, so the grid is
     * rebuilt from it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 初始化GVadapter
        gvIndoorInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_house_fast_rent);
        findViewById();// 初始化控件
        initData();// 初始数据加载
        initView();// 功能控制
        BindData();// 接口加载数据
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);
        tvBuildName = (TextView) findViewById(R.id.tv_lease_build_name);
        edtPrice = (EditText) findViewById(R.id.edt_leaseprice);
        edtAcreage = (EditText) findViewById(R.id.edt_lease_acreage);
        tvAreaName = (TextView) findViewById(R.id.tv_leasearea_name);
        tvLeasePrice = (TextView) findViewById(R.id.tv_lease_price);
        edtDoorNumber = (EditText) findViewById(R.id.edt_door_number);
        viewLineArea = findViewById(R.id.line_area);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tagListRoomType = (TagListView) findViewById(R.id.tagview_a);
        tagListLeaseType = (TagListView) findViewById(R.id.tagview_b);
        taglistLeaseroomType = (TagListView) findViewById(R.id.tagview_leaseroom_type);
        taglistLeaseroomType1 = (TagListView) findViewById(R.id.tagview_leaseroom_type1);
        taglistLeaseroomType2 = (TagListView) findViewById(R.id.tagview_leaseroom_type2);
        taglistFitment = (TagListView) findViewById(R.id.tagview_c);
        taglistOrientation = (TagListView) findViewById(R.id.tagview_d);
        tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);
        hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_lease_indoor);
        gvIndoor = (GridView) findViewById(R.id.gv_lease_indoor);
        btnSubmit = (Button) findViewById(R.id.btn_lease_submit);
    }

    /**
     * 初始数据加载
     */
    private void initData() {
        // 添加Activity到堆栈
        ZFApplication.getInstance().activityList.add(this);
        // SharedPreferences
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        // 默认联盟房源ID为空
        coop_id = "";
        // dp尺寸
        floatDp = getResources().getDimension(R.dimen.dp);

        /**
         * 数据初始化
         */
        // 房屋类型
        strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");
        // 租赁类型
        strLeaseType = iCloudTabsDataUtils.getLeaseTypeList().get(0).get("Value");
        // 室
        strRooms = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");
        // 厅
        strHalls = iCloudTabsDataUtils.getHallsList().get(0).get("Value");
        // 生活厕所
        strToilets = iCloudTabsDataUtils.getToiletsList().get(0).get("Value");
        // 装修状况
        strDeco = iCloudTabsDataUtils.getFitmentList().get(0).get("Value");
        // 朝向
        strDire = iCloudTabsDataUtils.getOrientationList().get(0).get("Value");
    }

    /**
     * 功能实现
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        // 标题赋值
        tvTitle.setText("发布租房");
        // 出租价格
        strLeasePrice = "2";
        // The unit code 2 and the label 元/月 are set as a pair; BindData maps Unit 1, 2 and 3 to
        // labels the same way.
        tvLeasePrice.setText("元/月");

        EditText[] edtArray = {edtPrice, edtAcreage, edtDoorNumber};
        setOnTouchListener(edtArray);

        // ScrollView
        ScrollView sc = (ScrollView) findViewById(R.id.sv_post);
        // Letting the ScrollView take focus before its children, and requesting focus on every
        // touch, pulls focus off an edit field when the user taps blank space. Returning false
        // lets the scroll go on.
        sc.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sc.setFocusable(true);
        sc.setFocusableInTouchMode(true);
        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        /**
         * 返回键
         */
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回提醒
                backAlert(true);
            }
        });

        /**
         * TextWatcher
         */
        // 出租价格
        edtPrice.addTextChangedListener(new TextWatcher() {
            // Runs on every edit. A lone "." is rewritten as "0."; that setText runs this watcher
            // again with "0.", which parses to 0 and shows the toast. A value outside 0.000001 to
            // 100000000000 only warns here; verifyData is what blocks the submit.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 限制小数点开头
                if (".".equals(edtPrice.getText().toString().trim())) {
                    edtPrice.setText("0.");
                }
                // 当价格小于0.000001或大于1000亿时 弹框提示
                if (edtPrice.getText().toString().trim() != null &&
                        !"".equals(edtPrice.getText().toString().trim()) &&
                        (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001 ||
                                Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.00)
                        ) {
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

        // 实用面积
        edtAcreage.addTextChangedListener(new TextWatcher() {
            // Works like the price watcher with an upper bound of 100000000; for example
            // "200000000" shows the warning but keeps the text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 限制小数点开头
                if (".".equals(edtAcreage.getText().toString().trim())) {
                    edtAcreage.setText("0.");
                }
                // 当面积小于0.000001或大于1亿时 弹框提示
                if (edtAcreage.getText().toString().trim() != null &&
                        !"".equals(edtAcreage.getText().toString().trim()) &&
                        (Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001 ||
                                Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.00)
                        ) {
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

        // 是否更新 STATE=1 为修改
        try {
            // Extras are absent for a plain new post; the button then keeps its layout text and
            // strUpdate stays empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                strUpdate = bundle.getString("STATE");
                if ("1".equals(strUpdate)) {
                    btnSubmit.setText("确认修改");
                } else {
                    btnSubmit.setText("提交,进入下一步");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 提交
         */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // verifyData returns the first failing message, or an empty string when all checks
            // pass. With no pictures the form is sent directly. Otherwise uploadImgOpt sends every
            // picture, and the last reply calls httpClientData. The loading HUD shown here is
            // dismissed in httpClientData's response handlers.
            @Override
            public void onClick(View v) {
                // 信息校验
                String msg = verifyData();
                if ("".equals(msg)) {
                    SimpleHUD.showLoadingMessage(HouseFastRentOneActivity.this, "请稍后...", true);
                    // 网络请求
                    if (ABimp.drr.size() <= 0) {
                        // 基本信息提交/房屋编辑
                        httpClientData();
                    } else {
                        //将本地图片上传至服务器
                        uploadImgOpt();
                    }
                } else {
                    showToast(msg);
                }

            }
        });
        /**
         * 点击楼盘
         */
        tvBuildName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 200; the building data is read in onActivityResult when the result
                // code is 200.
                PW_NUM = 200;
                Intent mIntent = new Intent(HouseFastRentOneActivity.this, SelectHouseActivity.class);
                mIntent.putExtra("num", PW_NUM);
                startActivityForResult(mIntent, PW_NUM);
            }
        });

        /**
         * 点击地区
         */
        tvAreaName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Region selection has two stages: result 10 opens the business-area picker with
                // request 101.
                PW_NUM = 10;
                Intent mIntent = new Intent(HouseFastRentOneActivity.this, PopWinActivity.class);
                mIntent.putExtra("num", PW_NUM);
                mIntent.putExtra("title", "选择区域");
                // 返回码 Result
                startActivityForResult(mIntent, PW_NUM);
            }
        });

        /**
         * 点击单位
         */
        tvLeasePrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 25 stores the chosen unit code and shows its label.
                PW_NUM = 25;
                Intent mIntent = new Intent(HouseFastRentOneActivity.this, PopWinActivity.class);
                mIntent.putExtra("num", PW_NUM);
                mIntent.putExtra("title", "价格单位");
                // 返回码 Result
                startActivityForResult(mIntent, PW_NUM);
            }
        });

        /**
         * 房屋类型
         */
        // 出租方式
        tagListLeaseType.setFixWidth(true);
        // 室
        taglistLeaseroomType.setFixWidth(true);
        // 厅
        taglistLeaseroomType1.setFixWidth(true);
        // 厕所
        taglistLeaseroomType2.setFixWidth(true);
        // 装修情况
        taglistFitment.setFixWidth(true);
        // 朝向
        taglistOrientation.setFixWidth(true);

        // 房屋类型
        iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
        // 租赁类型
        iCloudTabsDataUtils.setTagListViewData(tagListLeaseType, iCloudTabsDataUtils.getLeaseTypeList());
        // 室
        iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType, iCloudTabsDataUtils.getRoomsList());
        // 厅
        iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType1, iCloudTabsDataUtils.getHallsList());
        // 生活厕所
        iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType2, iCloudTabsDataUtils.getToiletsList());
        // 装修状况
        iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());
        // 朝向
        iCloudTabsDataUtils.setTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList());
        // 房屋类型
        tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            // setFocusTagListViewData highlights the tapped tag within its list; the tag id
            // becomes the value sent as house_type.
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType,
                        iCloudTabsDataUtils.getRoomTypeList(), data);
                strHouseType = data.getId();
            }
        });
        // 租赁类型
        tagListLeaseType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(tagListLeaseType,
                        iCloudTabsDataUtils.getLeaseTypeList(), data);
                strLeaseType = data.getId();


                // Id 2 is whole rent: rooms, halls and toilets reset to the first value of each
                // list, and all three lists are rebuilt and shown. Id 1 is shared rent: only the
                // co-tenant room list is offered, and the halls and toilets lists are hidden.
                // Other ids change only strLeaseType.
                if ("2".equals(data.getId())) {
                    // 整租
                    // 室
                    strRooms = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");
                    // 厅
                    strHalls = iCloudTabsDataUtils.getHallsList().get(0).get("Value");
                    // 厕所
                    strToilets = iCloudTabsDataUtils.getToiletsList().get(0).get("Value");
                    // 整租显示厅
                    taglistLeaseroomType1.setVisibility(View.VISIBLE);
                    // 整租显示厕所
                    taglistLeaseroomType2.setVisibility(View.VISIBLE);
                    // 户型
                    // 室
                    iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType, iCloudTabsDataUtils.getRoomsList());
                    // 厅
                    iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType1, iCloudTabsDataUtils.getHallsList());
                    // 厕所
                    iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType2, iCloudTabsDataUtils.getToiletsList());
                } else if ("1".equals(data.getId())) {
                    // 合租
                    // 室
                    strRooms = iCloudTabsDataUtils.getRoomTypeListByCotenant().get(0).get("Value");
                    // 合租隐藏厅
                    taglistLeaseroomType1.setVisibility(View.GONE);
                    // 合租隐藏厕所
                    taglistLeaseroomType2.setVisibility(View.GONE);
                    // 户型
                    // 室
                    iCloudTabsDataUtils.setTagListViewData(taglistLeaseroomType,
                            iCloudTabsDataUtils.getRoomTypeListByCotenant());
                }
            }
        });
        // 室
        taglistLeaseroomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                if ("2".equals(strLeaseType)) {
                    // 整租
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,
                            iCloudTabsDataUtils.getRoomsList(), data);
                    strRooms = data.getId();
                } else if ("1".equals(strLeaseType)) {
                    // 合租
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,
                            iCloudTabsDataUtils.getRoomTypeListByCotenant(), data);
                    strRooms = data.getId();
                    strHalls = "0";
                    strToilets = "0";
                }
            }
        });
        // 厅
        taglistLeaseroomType1.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType1,
                        iCloudTabsDataUtils.getHallsList(), data);
                strHalls = data.getId();
            }
        });
        // 厕所
        taglistLeaseroomType2.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType2,
                        iCloudTabsDataUtils.getToiletsList(), data);
                strToilets = data.getId();
            }
        });
        // 装修状况
        taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment,
                        iCloudTabsDataUtils.getFitmentList(), data);
                strDeco = data.getId();
            }
        });
        // 朝向
        taglistOrientation.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag data) {
                // 若点击 聚焦数据中 则聚焦
                iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation,
                        iCloudTabsDataUtils.getOrientationList(), data);
                strDire = data.getId();
            }
        });

        /**
         * 房源介绍
         */
        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            // Request code 1112; a return with result code 1112 and a data extra replaces
            // strDecribe and the label.
            @Override
            public void onClick(View v) {
                // 跳转房源介绍
                Intent objInt = new Intent(HouseFastRentOneActivity.this, TagZLDescriptionActivity.class);
                objInt.putExtra("strDecribe", strDecribe);
                startActivityForResult(objInt, 1112);
            }
        });
        /**
         * 图片
         */
        // 禁止item背景默认点击效果
        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // 初始化GVadapter
        gvIndoorInit();
    }

    /**
     * 接口加载数据
     */
    private void BindData() {
        // 获取传过来的值
        if (getIntent().getExtras() != null) {

            // Every extra becomes a string entry. Most fields below are filled only when their key
            // is present and non-empty, so initData's defaults remain otherwise.
            mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());

            if (mapDetails.get("Yj_Coop_HouseID") != null && !"".equals(mapDetails.get("Yj_Coop_HouseID"))) {
                // 联盟房源ID
                coop_id = mapDetails.get("Yj_Coop_HouseID");
            }
            // 楼盘ID(搜索楼盘)
            if (mapDetails.get("House") != null && !"".equals(mapDetails.get("House"))) {
                // A present building name also becomes strBuildName, the baseline backAlert
                // compares against; strHouseId is read from Yj_HouseID only in this case.
                tvBuildName.setText(mapDetails.get("House"));
                strBuildName = mapDetails.get("House");
                strHouseId = mapDetails.get("Yj_HouseID");
            }
            // 楼盘地址
            if (mapDetails.get("House_Addr") != null && !"".equals(mapDetails.get("House_Addr"))) {
                strHouseAddr = mapDetails.get("House_Addr");
            }
            // 地区
            if (!"".equals((mapDetails.get("Region"))) && mapDetails.get("Region") != null) {
                strArea = mapDetails.get("Region");
            }
            // 商圈
            if (!"".equals((mapDetails.get("Trading_Area"))) && mapDetails.get("Trading_Area") != null) {
                strBusinessArea = mapDetails.get("Trading_Area");
            }
            // 地区商圈
            if (!"".equals(mapDetails.get("RegionName")) && mapDetails.get("RegionName") != null &&
                    !"".equals(mapDetails.get("Trading_AreaName")) && mapDetails.get("Trading_AreaName") != null) {
                // 默认区县/商圈
                tvAreaName.setText(mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName"));
                // Set only when both names exist, for example "A B" from RegionName "A" and
                // Trading_AreaName "B"; backAlert compares the area label to this text.
                strRegionName = mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName");
            }
            // 房源报价
            if (mapDetails.get("Unit_Price") != null && !"".equals(mapDetails.get("Unit_Price"))) {
                edtPrice.setText(mapDetails.get("Unit_Price"));
                strPrice = mapDetails.get("Unit_Price");
            }
            // 面积
            if (!"".equals((mapDetails.get("Area"))) && mapDetails.get("Area") != null) {
                edtAcreage.setText(mapDetails.get("Area"));
                strAreaValue = mapDetails.get("Area");
            }
            // 门牌号
            if (!"".equals((mapDetails.get("TabletNum"))) && mapDetails.get("TabletNum") != null) {
                strTabletNum = mapDetails.get("TabletNum");
                edtDoorNumber.setText(strTabletNum);
            }
            // 租金价格
            if ("1".equals(mapDetails.get("Unit"))) {
                // Only the label follows Unit here. A missing Unit or a code other than 1, 2 or 3
                // keeps the 元/月 label from initView.
                tvLeasePrice.setText("元/㎡/天");
            } else if ("2".equals(mapDetails.get("Unit"))) {
                tvLeasePrice.setText("元/月");
            } else if ("3".equals(mapDetails.get("Unit"))) {
                tvLeasePrice.setText("元/㎡/月");
            }
            // 房屋类型
            strHouseType = mapDetails.get("House_Type");

            // Any house type other than 1, 2 or 3, including a missing key, becomes empty.
            // verifyData then stops the submit with 请选择房屋类型 until a tag is tapped.
            if (!"1".equals(strHouseType) && !"2".equals(strHouseType) && !"3".equals(strHouseType)) {
                strHouseType = "";
            }

            if (!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName") != null) {
                // 房屋类型
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType,
                        iCloudTabsDataUtils.getRoomTypeList(),
                        iCloudTabsDataUtils.setTag(strHouseType, mapDetails.get("House_TypeName")));
            }
            // 租赁方式
            if (mapDetails.get("Lease_Type") != null && !"".equals(mapDetails.get("Lease_Type"))) {
                strLeaseType = mapDetails.get("Lease_Type");
                if (mapDetails.get("Lease_TypeName") != null && !"".equals(mapDetails.get("Lease_TypeName"))) {
                    iCloudTabsDataUtils.setFocusTagListViewData(tagListLeaseType,
                            iCloudTabsDataUtils.getLeaseTypeList(),
                            iCloudTabsDataUtils.setTag(strLeaseType, mapDetails.get("Lease_TypeName")));
                }
            }

            // Lease type 2 restores rooms, halls and toilets and shows all three lists; any other
            // value takes the shared-rent branch, which loads rooms only and hides halls and
            // toilets.
            if ("2".equals(strLeaseType)) {
                // 整租显示厅
                taglistLeaseroomType1.setVisibility(View.VISIBLE);
                // 整租显示厕所
                taglistLeaseroomType2.setVisibility(View.VISIBLE);
                // 户型
                strRooms = mapDetails.get("Rooms");
                strHalls = mapDetails.get("Halls");
                strToilets = mapDetails.get("Toilets");
                // 户型
                if (!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null) {
                    // 室
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,
                            iCloudTabsDataUtils.getRoomsList(),
                            iCloudTabsDataUtils.setTag(strRooms, mapDetails.get("RoomsName")));
                    // Halls are highlighted only when rooms exist, and toilets only when halls
                    // exist as well.
                    if (!"".equals(mapDetails.get("Halls")) && mapDetails.get("Halls") != null) {
                        // 厅
                        iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType1,
                                iCloudTabsDataUtils.getHallsList(),
                                iCloudTabsDataUtils.setTag(strHalls, mapDetails.get("HallsName")));

                        if (!"".equals(mapDetails.get("Toilets")) && mapDetails.get("Toilets") != null) {
                            // 厕所
                            iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType2,
                                    iCloudTabsDataUtils.getToiletsList(),
                                    iCloudTabsDataUtils.setTag(strToilets, mapDetails.get("ToiletsName")));
                        }
                    }
                }

            } else {
                // 合租隐藏厅
                taglistLeaseroomType1.setVisibility(View.GONE);
                // 合租隐藏厕所
                taglistLeaseroomType2.setVisibility(View.GONE);
                // 户型
                strRooms = mapDetails.get("Rooms");
                // 户型
                if (!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null) {
                    // 室
                    iCloudTabsDataUtils.setFocusTagListViewData(taglistLeaseroomType,
                            iCloudTabsDataUtils.getRoomTypeListByCotenant(),
                            iCloudTabsDataUtils.setTag(strRooms, mapDetails.get("RoomsName")));
                }
            }
            // 房屋装修
            if (mapDetails.get("Decoration") != null && !"".equals(mapDetails.get("Decoration"))) {
                strDeco = mapDetails.get("Decoration");
                // 装修状况
                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment,
                        iCloudTabsDataUtils.getFitmentList(),
                        iCloudTabsDataUtils.setTag(strDeco, mapDetails.get("DecorationName")));
            }
            // 房屋朝向
            if (mapDetails.get("Orientation") != null && !"".equals(mapDetails.get("Orientation"))) {
                strDire = mapDetails.get("Orientation");
                // 朝向
                iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation,
                        iCloudTabsDataUtils.getOrientationList(),
                        iCloudTabsDataUtils.setTag(strDire, mapDetails.get("OrientationName")));
            }
            // 房源描述
            if (!"".equals(mapDetails.get("House_Description")) && mapDetails.get("House_Description") != null) {
                // The description is shown and kept, so the description screen opens with it and
                // the submit sends it.
                tvMoreInfo.setText(mapDetails.get("House_Description"));
                strDecribe = mapDetails.get("House_Description");
            }
            // 网络请求
            httpClientHouseDetails();
        }
    }

    /**
     * 网络请求 房源详情
     */
    private void httpClientHouseDetails() {
        // Loads the listing's pictures; the HUD stays up until either response callback dismisses
        // it.
        SimpleHUD.showLoadingMessage(HouseFastRentOneActivity.this, "加载图片", true);
        // The TreeMap comparator negates obj2.compareTo(obj1), which gives plain ascending order.
        // The keys therefore reach encryptParames sorted as apiname, app_key, cityid, id, isnew,
        // timestamp.
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 存储cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 将参数按 key,value 形式存入到TreeMap中
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            // 实现比较方法
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        // 详情房源接口Name apiname
        map.put("apiname", apiNameDetail);
        // 时间戳
        map.put("timestamp", System.currentTimeMillis() + "");
        // Sign Models Key
        map.put("app_key", ConstantsConfig.APP_KEY);
        // 城市ID
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);
        // request参数
        map.put("isnew", "1");
        // 联盟房源ID
        map.put("id", coop_id);
        // 加密处理
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        // The persistent cookie store keeps server cookies between requests; httpClientData uses
        // the same setup.
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        SimpleHUD.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        SimpleHUD.dismiss();
                        LogCatUtils.i("房源详情<" + apiNameDetail + ">", "" + response);
                        // Only issucc true is handled, and its pics array goes to bindPicListView.
                        // A failed request only dismisses the HUD.
                        try {
                            // 若为true
                            if (response.getBoolean("issucc")) {
                                // 解析房源详情
                                Map<String, String> mapDetail = ParseJsonUtils.jsonToMap(response.get("item").toString());
                                // 获取图片JSON
                                mapDetail.put("pics", response.getString("pics"));
                                // 绑定图片
                                bindPicListView(ParseJsonUtils.jsonToList(response.getString("pics")));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 绑定图片
     */
    private void bindPicListView(ArrayList<Map<String, String>> PicUrlLists) {
        // 轮循强转参数
        for (Map<String, String> mapPics : PicUrlLists) {
            // Pic_Type 1, 2 and 3 map to download slots 0, 1 and 2; entries with other types or
            // without Pic_Type are skipped.
            if (mapPics.containsKey("Pic_Type") && mapPics.get("Pic_Type").equals("1")) {
                // 装载数据
                DownloadImg(mapPics.get("Pic_Url"), 0);
            } else if (mapPics.containsKey("Pic_Type") && mapPics.get("Pic_Type").equals("2")) {
                // 装载数据
                DownloadImg(mapPics.get("Pic_Url"), 1);
            } else if (mapPics.containsKey("Pic_Type") && mapPics.get("Pic_Type").equals("3")) {
                // 装载数据
                DownloadImg(mapPics.get("Pic_Url"), 2);
            }
        }

    }

    /**
     * 图片下载
     *
     * @param imgUrl
     */
    private void DownloadImg(String imgUrl, final int num) {
        LogCatUtils.i("下载>>", "" + imgUrl + ">>" + num);
        // The file name is the URL text after the last slash. For example ".../p/abc.jpg" gives
        // "abc.jpg", recorded as FileUtils.SDPATH + "abc.jpg".
        String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        final String strImgPath = FileUtils.SDPATH + filename;
        ImageDownLoadUtil hdl = new ImageDownLoadUtil();
        // SDPATH 图片名称
        hdl.downLoadImg(this, FileUtils.SDPATH, imgUrl, new ImageDownLoadUtil.ImageCallback() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                // Only slot 0 is added to ABimp and refreshes the grid. A null bitmap adds
                // nothing, but the grid is still rebuilt. Slots 1 and 2 are downloaded without
                // being shown.
                switch (num) {
                    case 0:
                        if (bitmap != null) {
                            LogCatUtils.i("0下载>>", "" + strImgPath + ">>" + num);
                            ABimp.drr.add(strImgPath);
                            ABimp.bmp.add(bitmap);
                        }

                        gvIndoorInit();
                        break;
                }

            }
        });
    }

    /**
     * GV初始化
     */
    private void gvIndoorInit() {
        // A new adapter is built on each call and reads the current ABimp.bmp.
        mSelectAGridAdapter = new SelectAGridAdapter(this);
        mSelectAGridAdapter.setSelectedPosition(0);
        int size;
        // Below picNum one extra column holds the add cell: 2 pictures give 3 columns, while 5
        // pictures give 5.
        if (ABimp.bmp.size() < picNum) {
            size = ABimp.bmp.size() + 1;
        } else {
            size = ABimp.bmp.size();
        }
        ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
        // The grid width is the number of columns times the column width floatDp * 9.4, truncated.
        // With floatDp 10 and 3 columns that is 94 * 3 = 282 pixels.
        final int width = size * (int) (floatDp * 9.4F);
        params.width = width;
        gvIndoor.setLayoutParams(params);
        gvIndoor.setColumnWidth((int) (floatDp * 9.4F));
        gvIndoor.setStretchMode(GridView.NO_STRETCH);
        gvIndoor.setNumColumns(size);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Exceptions from the click are swallowed, so a failing launch leaves the screen
                // as it is.
                try {
                    gvOnItemClick(position, 0);
                } catch (Exception e) {
                }
            }
        });

        // Before the next draw the scroll view jumps to the right end, which brings the newest
        // cell into view. The listener removes itself, and returning false cancels only that draw
        // pass.
        hsvIndoor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                hsvIndoor.scrollTo(width, 0);
                hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * GV OnItem点击跳转
     *
     * @param index 点击参数
     * @param num   0=室内
     */
    @SuppressWarnings("deprecation")
    private void gvOnItemClick(int index, int num) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view's window token is used to hide the keyboard before any picker opens.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        switch (num) {
            case 0:
                // The index equal to the picture count is the add cell, which exists only while
                // fewer than picNum pictures are shown. Any other index opens APhotoActivity on
                // that picture.
                if (index == ABimp.bmp.size()) {
                    String state = Environment.getExternalStorageState();
                    // Pickers are offered only while external storage is mounted, because photos
                    // are written there.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        showSheetDialog(num);
                    } else {
                        Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 点击跳转 APhotoActivity
                    Intent intent = new Intent(HouseFastRentOneActivity.this, APhotoActivity.class);
                    intent.putExtra("ID", index);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 底部Dialog(PhotoSheetDialog)
     *
     * @param num
     */
    private void showSheetDialog(final int num) {
        /**
         * 获取自定义 Dialog布局 并初始化控件 进行触发
         */
        View view = this.getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
        // Builds a bottom sheet: full width, placed at a y equal to the display height so the
        // window sits at the bottom, and closed by an outside touch.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置显示位置
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围关闭
        dialog.setCanceledOnTouchOutside(true);
        //显示
        dialog.show();

        final Button boxToCamera = (Button) view.findViewById(R.id.btn_to_camera);
        boxToCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result comes back through the I_TAKE_PICTURE branch of
                // onActivityResult.
                photoCamera(num);// 拍照
                // 退出Dialog
                dialog.dismiss();
            }
        });
        final Button boxToPhoto = (Button) view.findViewById(R.id.btn_to_photo);
        boxToPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相册
                switch (num) {
                    case 0:
                        // The album screen is opened without a request code; when this activity
                        // restarts, onRestart rebuilds the grid from ABimp.
                        openActivity(ASelectPicActivity.class);
                        break;
                }
                // 退出Dialog
                dialog.dismiss();
            }
        });
        final Button boxToCancel = (Button) view.findViewById(R.id.btn_to_cancel);
        boxToCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出Dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照实现
     *
     * @param num 跳转标识
     */
    private void photoCamera(int num) {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to temp.jpg at the external storage root, and the I_TAKE_PICTURE
        // branch reads that same file back, so each new shot replaces the previous one.
        Uri imageUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "temp.jpg"));
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        switch (num) {
            case 0:
                startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
                break;
            default:
                break;
        }
    }

    /**
     * 返回PopWin
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two switches run on every result: the first on the request code for the photo flow, the
        // second on the result code for the pickers. The picker branches therefore depend on the
        // result code each screen sets.
        switch (requestCode) {
            case I_TAKE_PICTURE:
                // The same fixed path photoCamera hands to the camera. A cancelled camera is left
                // alone.
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/temp.jpg");
                    // 拍照返回 裁剪
                    startPhotoZoomCut(Uri.fromFile(temp), 0);
                }
                break;

            // The album returns the chosen image URI in data; a null data means nothing was
            // picked.
            case I_RESULT_LOAD_IMAGE:
                // 相册返回 裁剪
                if (data != null)
                    startPhotoZoomCut(data.getData(), 0);
                break;
            // A crop result is decoded, saved and appended to ABimp before the grid is rebuilt.
            case I_CUT_PHOTO_REQUEST_CODE:
                // 裁剪返回 保存
                if (data != null) {
                    setPicToView(data, 0);
                    // 初始化GVadapter
                    gvIndoorInit();
                }
                break;
        }

        // A null data skips every picker branch below.
        if (data != null) {
            switch (resultCode) {
                case 10:
                    // The region pick opens the business-area picker straight away. The region is
                    // kept only when that second picker returns 101, so cancelling it changes
                    // nothing.
                    strPendingArea = data.getExtras().getString("Value");
                    strPendingAreaName = data.getExtras().getString("Name");
                    // 选择商圈
                    PW_NUM = 101;
                    Intent mIntent = new Intent(HouseFastRentOneActivity.this, PopWinActivity.class);
                    mIntent.putExtra("num", PW_NUM);
                    mIntent.putExtra("title", "选择商圈");
                    mIntent.putExtra("areaId", strPendingArea);
                    // 返回码 Result
                    startActivityForResult(mIntent, PW_NUM);
                    break;
                case 25:
                    strLeasePrice = data.getExtras().getString("Value");
                    tvLeasePrice.setText(data.getExtras().getString("Name"));
                    break;
                case 101:
                    // Region and business area are committed together and shown as "region
                    // business area".
                    strArea = strPendingArea;
                    strAreaName = strPendingAreaName;
                    strBusinessArea = data.getExtras().getString("Value");
                    strBusinessAreaName = data.getExtras().getString("Name");
                    tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
                    break;
                // 房源详情选择
                case 200:
                    // 获取楼盘Id
                    strHouseId = data.getExtras().getString("ID");
                    // 设置楼盘名字
                    tvBuildName.setText(data.getExtras().getString("Name"));
                    // When the building carries both RangeName and RegionName, the area label is
                    // filled from it and the area row is hidden. With either one missing, the
                    // label is cleared and the row is shown so the user picks an area manually.
                    // strArea is taken from Range whenever RangeName is present.
                    if (!"".equals(data.getExtras().getString("RangeName")) && data.getExtras().getString("RangeName") != null) {
                        if (!"".equals(data.getExtras().getString("RegionName")) && data.getExtras().getString("RegionName") != null) {
                            // 默认区县/商圈
                            tvAreaName.setText(data.getExtras().getString("RangeName") + " " + data.getExtras().getString("RegionName"));
                            isShowArea(View.GONE);
                            strBusinessArea = data.getExtras().getString("Region");
                        } else {
                            tvAreaName.setText("");
                            isShowArea(View.VISIBLE);
                        }
                        strArea = data.getExtras().getString("Range");
                    } else {
                        tvAreaName.setText("");
                        isShowArea(View.VISIBLE);
                    }
                    strHouseAddr = data.getExtras().getString("Addr");
                    // 楼盘定位
                    if ("".equals(data.getExtras().getString("BDPoint"))) {
                        if (mSharedPreferences.getString("latitude", "") != null && !"".equals(mSharedPreferences.getString("latitude", ""))) {
                            if (mSharedPreferences.getString("longitude", "") != null && !"".equals(mSharedPreferences.getString("longitude", ""))) {
                                strBDPoint = mSharedPreferences.getString("longitude", "")
                                        + "," + mSharedPreferences.getString("latitude", "");
                            }
                        }
                    } else {
                        strBDPoint = data.getExtras().getString("BDPoint");
                    }
                    break;
                // 房源描述
                case 1112:
                    if (data != null) {
                        if (data.getExtras().get("data") != null) {
                            strDecribe = data.getExtras().get("data").toString();
                            tvMoreInfo.setText(strDecribe);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 照片裁剪 裁剪小图
     */
    public void startPhotoZoomCut(Uri uri, int num) {
        // Only num 0 starts the crop screen; other values build the intent and do nothing more.
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.setDataAndType(uri, "image/*");
        switch (num) {
            case 0:
                /**
                 * 发送图片至 ClipImageActivity 裁剪页面
                 * 返回:I_CUT_PHOTO_REQUEST_CODE
                 */
                startActivityForResult(intent, I_CUT_PHOTO_REQUEST_CODE);
                break;
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata, int num) {
        // The crop screen returns the image as bytes under "bitmap". The file is named with the
        // current time in milliseconds plus ".JPEG" under FileUtils.SDPATH. Path and bitmap are
        // appended to ABimp as a pair, as DownloadImg also does.
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        if (bitmap != null) {
            imgName = System.currentTimeMillis() + ".JPEG";
            String filepath = FileUtils.SDPATH + imgName;
            FileUtils.saveBitmap(bitmap, "" + imgName);
            switch (num) {
                case 0:
                    /**
                     * 上传提交区域 大小图
                     */
                    ABimp.drr.add(filepath);
                    ABimp.bmp.add(bitmap);
                    break;

            }
        }
    }

    /**
     * 二进制转位图
     *
     * @param bytes 图片二进制
     * @param opts  解码参数
     * @return bitmap
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Null bytes give null; null opts decode with default options.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * 使用outstream
     * <p>
     * 二进制转换
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1024-byte chunks until read returns -1; for example 2500 bytes arrive as 1024,
        // 1024 and 452. Both streams are closed after the loop ends normally.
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
     * 上传图片操作
     */
    private void uploadImgOpt() {
        // 重置
        picUNum = 0;

        // The button text shows upload progress, and each reply rewrites it with the reply count.
        btnSubmit.setText("开始上传第1张图片");

        strIndoor = "";

        // indoorCount is set to the picture total before any upload starts, and every reply counts
        // down from it. For example 3 pictures go 3, 2, 1, 0, and the reply that reaches 0 submits
        // the form.
        if (ABimp.drr.size() > 0) {
            // 内景图
            indoorCount = ABimp.drr.size();
            for (String str : ABimp.drr) {
                HttpmimeUploadImg(str, 0);
            }
        }

        // 图片计数
        picUNumSum = indoorCount;

        // The dialog is rebuilt for each round with picUNumSum as its maximum, and the upload
        // callbacks move its progress.
        initProgressDialog();
        // 设置ProgressDialog 的最大进度值
        mProgressDialog.setMax(picUNumSum);
        // 显示ProgressDialog
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 上传方法/网络请求
     *
     * @param imgPath
     */
    private void HttpmimeUploadImg(String imgPath, final int num) {
        // 请求路径拼接
        String URL = ConstantsConfig.APP_IMG_API + "?api=up";
        // Each picture goes in its own multipart post to the image API with api=up; the callback
        // runs once per picture with the raw reply text.
        HttpMultipartPost post = new HttpMultipartPost(this, URL, imgPath, new HttpMultipartPost.FileCallback() {
            @Override
            public void getHttpResult(String strHttpResult) {
                // 图片计数
                picUNum++;

                // picUNum counts replies of any outcome, so the label and progress show answers
                // received.
                btnSubmit.setText("开始上传第" + picUNum + "张图片");

                // 修改ProgressDialog的进度
                mProgressDialog.setProgress(picUNum);

                // 上传结果
                LogCatUtils.i("S::Upload_result 照片上传成功>>>", "" + strHttpResult);

                // 返回值不为空
                if (strHttpResult != null && !"".equals(strHttpResult)) {
                    // 字符串转Map
                    Map<String, String> mapImages = ParseJsonUtils.jsonToMap(strHttpResult);
                    // 回传数据匹配
                    switch (num) {
                        case 0:
                            indoorCount--;
                            if (mapImages.containsKey("msg") && mapImages.get("msg") != null && !"".equals(mapImages.get("msg"))) {
                                // Every reply drops indoorCount above. Only a non-empty "msg", the
                                // stored name, is added to strIndoor. An empty reply adds nothing,
                                // so a failed picture is left out and the form is still sent.
                                // Builds a list with a trailing comma, e.g. "a.jpg," then
                                // "a.jpg,b.jpg,". httpClientData cuts the last comma before
                                // sending.
                                strIndoor = strIndoor + mapImages.get("msg") + ",";
                                LogCatUtils.e("上传图片strIndoor::", strIndoor);
                            }
                            break;
                    }

                    // 图片上传完毕 执行网络请求
                    if (indoorCount == 0) {
                        mProgressDialog.dismiss();// 清除dialog
                        // 基本信息提交/房屋编辑
                        httpClientData();
                    }

                } else {
                    // Null or empty replies take this branch: the count still drops, and the reply
                    // that brings it to 0 submits the form just as the success branch does.
                    switch (num) {
                        case 0:
                            indoorCount--;
                            break;
                    }
                    // 进入到这里说明图片上传失败
                    if (indoorCount == 0) {
                        mProgressDialog.dismiss();// 清除dialog
                        // 基本信息提交/房屋编辑
                        httpClientData();
                    }

                }
            }
        });
        post.execute();
    }

    /**
     * 定义ProgressDialog
     */
    private void initProgressDialog() {
        // 实例化
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        // 设置进度条风格,风格为长形,有刻度的
        mProgressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置对话框 显示的内容
        mProgressDialog.setMessage("正在上传图片...");
        // 设置对话框 是否或取消
        mProgressDialog.setCancelable(false);
    }

    /**
     * 重写方法/物理键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回提醒
            backAlert(true);
            // Consuming the back key stops the default finish, so backAlert decides whether the
            // screen closes.
            return true;
        }
        // Other keys are passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网络请求
     */
    public void httpClientData() {
        // 楼盘名称
        strBuildName = tvBuildName.getText().toString().trim();
        // 出租价格
        strLPrice = edtPrice.getText().toString().trim();
        // 出租面积
        strArecreage = edtAcreage.getText().toString().trim();
        // 门牌号
        strTabletNum = edtDoorNumber.getText().toString().trim();

        // The field text was copied into the string fields just above, so the request and the
        // next-step bundle carry what the user sees. Keys are sorted ascending by the same
        // comparator as in httpClientHouseDetails before encryption.
        AsyncHttpClient clicent = new AsyncHttpClient();
        // 存储cookie
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // 将参数按 key,value 形式存入到TreeMap中
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            // 实现比较方法
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        // 基本信息提交/房屋编辑
        map.put("apiname", APINameHourData);
        // 时间戳
        map.put("timestamp", System.currentTimeMillis() + "");
        // Sign Models Key
        map.put("app_key", ConstantsConfig.APP_KEY);
        // 城市ID
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);
        // 用户ID
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // 用户ID
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // 用户验证code
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        // 联盟房源ID
        map.put("id", coop_id);
        // 房源名称
        map.put("house", strBuildName);
        // 房屋地区
        map.put("range", strArea);
        // 房屋商圈
        map.put("region", strBusinessArea);
        // 房源报价
        map.put("uprice", strLPrice);
        // 房源单位
        map.put("unit", strLeasePrice);
        // 室
        map.put("rooms", strRooms);
        // 厅
        map.put("halls", strHalls);
        // 卫
        map.put("toilets", strToilets);
        // 房屋面积
        map.put("area", strArecreage);
        // 房屋朝向
        map.put("orientation", strDire);
        // 房屋装修
        map.put("decoration", strDeco);
        // 固定值
        map.put("property_right", "");
        // 房屋类型
        map.put("house_type", strHouseType);
        // 租赁类型
        map.put("leasetype", strLeaseType);
        // 合作类型
        map.put("coop_type", "3");
        // 房源描述
        map.put("description", strDecribe);
        // request参数
        map.put("isnew", "1");
        // 门牌号
        map.put("doorplate", strTabletNum);
        // 室内图片 去掉末尾逗号
        if (strIndoor.length() != 0) {
            // strIndoor is empty when there were no pictures or no upload returned a name; img1 is
            // then sent empty.
            strIndoor = strIndoor.substring(0, strIndoor.length() - 1);
        }
        map.put("img1", strIndoor);
        // 楼盘ID
        if (strHouseId != null && !"".equals(strHouseId)) {
            // A missing building id is sent as 0, while an empty location or address is sent as an
            // empty string.
            map.put("houseid", strHouseId);
        } else {
            map.put("houseid", "0");
        }
        // 楼盘定位
        if (strBDPoint != null && !"".equals(strBDPoint)) {
            map.put("bdpoint", strBDPoint);
        } else {
            map.put("bdpoint", "");
        }
        // 楼盘地址
        if (strHouseAddr != null && !"".equals(strHouseAddr)) {
            map.put("houseaddr", strHouseAddr);
        } else {
            map.put("houseaddr", "");
        }
        // 加密处理
        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // On failure the submit HUD is dismissed and the network message is shown;
                        // the form stays open, so the user can submit again.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        SimpleHUD.dismiss();
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        SimpleHUD.dismiss();
                        LogCatUtils.i("发布租房:::", "发布租房:" + response);
                        try {
                            // 若为true
                            if (response.getBoolean("issucc")) {
                                // Edit mode closes with a toast. A new post opens the second step
                                // with price, unit code, area and the id the server returned.
                                if ("1".equals(strUpdate)) {
                                    showToast("修改成功");
                                    finish();
                                } else {
                                    /**
                                     * Activity转向 NFastFocusLeaseHourTwoActivity
                                     */
                                    // 传递参数:
                                    Bundle bundle = new Bundle();
                                    // 出租价格
                                    bundle.putString("COMM", strLPrice);
                                    // 租金价格单位
                                    bundle.putString("PRICE", strLeasePrice);
                                    // 出租面积
                                    bundle.putString("AGE", strArecreage);
                                    // 房源ID
                                    bundle.putString("ID", response.getString("id"));
                                    // 转向调整活动
                                    openActivity(NFastFocusLeaseHourTwoActivity.class, bundle);
                                }
                            } else {
                                // When issucc is false, the server's msg is shown as a toast.
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显隐区域
     * <p>
     * isShow 0/8
     */
    private void isShowArea(int isShow) {
        // Hides or shows the area row and its divider line together.
        viewLineArea.setVisibility(isShow);
        llArea.setVisibility(isShow);
    }

    /**
     * 信息校验
     */
    private String verifyData() {
        // 校验规则/信息
        String msg = "";
        // 楼盘名称(判断空)
        if (tvBuildName.getText().toString().trim().length() <= 0) {
            // The checks run in order, and only the first failure is reported.
            msg = "请输入楼盘名称";
        } else if (tvAreaName.getText().toString().trim() == null || "".equals(tvAreaName.getText().toString().trim())) {
            msg = "请选择区域";
        }
        // 价格校验
        else if (edtPrice.getText().toString().trim().length() <= 0) {
            msg = "请输入价格";
        } else if (!"".equals(edtPrice.getText().toString().trim()) &&
                (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001 ||
                        Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.00)
                ) {
            // The price must lie between 0.000001 and 100000000000, both ends allowed; for example
            // "0" and "0." both parse to 0 and fail.
            msg = "请输入正确的价格";
        }
        // 价格单位校验
        else if (tvLeasePrice.getText().toString().trim() == null || "".equals(tvLeasePrice.getText().toString().trim())) {
            msg = "请选择价格单位";
        }
        // 面积校验
        else if ("".equals(edtAcreage.getText().toString().trim()) ||
                (Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001 ||
                        Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.00)
                ) {
            // An empty area, or an area outside 0.000001 to 100000000, fails.
            msg = "请输入正确的面积";
        }
        // 房屋类型校验
        else if ("".equals(strHouseType)) {
            msg = "请选择房屋类型";
        }
        // 租赁类型校验
        else if ("".equals(strLeaseType)) {
            msg = "请选择租赁类型";
        }
        // 户型校验
        else if ("".equals(strRooms) || "".equals(strHalls) || "".equals(strToilets)) {
            msg = "请选择户型";
        }
        // 门牌号信息
        else if (edtDoorNumber.getText().toString().trim().length() <= 0) {
            msg = "请输入门牌号";
        }

        return msg;
    }

    /**
     * 返回提醒
     * <p>
     * isFinish true/false
     */
    private void backAlert(boolean isFinish) {
        // Compares the form with the values BindData loaded, which are empty strings for a new
        // post. When all match and isFinish is true, the screen closes at once. For example, a new
        // post with price 3000 differs from the empty strPrice, so the confirm dialog appears.
        // httpClientData also rewrites strBuildName and strTabletNum from the form, so after a
        // submit those two count as unchanged.
        if (
                strBuildName.equals(tvBuildName.getText().toString().trim()) &&
                        strRegionName.equals(tvAreaName.getText().toString().trim()) &&
                        strPrice.equals(edtPrice.getText().toString().trim()) &&
                        strAreaValue.equals(edtAcreage.getText().toString().trim()) &&
                        strTabletNum.equals(edtDoorNumber.getText().toString().trim())
                ) {
            if (isFinish) {
                HouseFastRentOneActivity.this.finish();
            }
        } else {
            SimpleAlert.Builder builder = new SimpleAlert.Builder(HouseFastRentOneActivity.this);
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
                    // Confirming closes the screen without saving anything.
                    HouseFastRentOneActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }
}
