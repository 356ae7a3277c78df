/*
 * Collects the first page of a rental listing and posts it to the city API: building, district and
 * business area, monthly price, floor area, door number, lease type, room layout, house type,
 * decoration, orientation, a description and photos. Each picker is a separate activity, and
 * onActivityResult dispatches on the result code, sometimes chaining into the next picker
 * (district then business area; rooms then halls then toilets). Photos sit in the static lists
 * ABimp.drr (file paths) and ABimp.bmp (bitmaps), which the grid, the download of existing
 * pictures, the cropper result and the upload all read or append to. On submit, verifyData must
 * return an empty message; pictures are then uploaded one request each, and httpClientData sends
 * the listing only after the last upload callback, or at once when there are no pictures. When the
 * screen is started with extras, the form is prefilled from them and the listing's stored pictures
 * are fetched into the same lists.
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
import android.text.TextUtils;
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
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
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
 * 租房-快速发布-一 (第一页)
 */
public class NHouseFastRentOneActivity extends BaseActivity {

    private Button btnBack;
    private TextView tvTitle;

    private HorizontalScrollView hsvIndoor;

    private Button btnSubmit;

    private TagListView tagListRoomType;
    private TagListView taglistFitment;
    private TagListView taglistOrientation;

    private TextView tvMoreInfo;//更多信息

    /**
     * Two API names sent as "apiname": the first fetches an existing listing's details and
     * pictures, the second submits this page.
     */
    private String apiNameDetail = "web.coop.house.detail";
    private String APINameHourData = "agent.coop.house.apppub.step1";

    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SharedPreferences mSharedPreferences;
    /**
     * Listing id sent as "id" on submit. It is empty for a new post, filled from "Yj_Coop_HouseID"
     * in BindData, and replaced by the id the server returns after a first successful submission.
     */
    private String coop_id = "";
    /**
     * Pixel size of the R.dimen.dp resource; gvIndoorInit multiplies it by 9.4 to get the width of
     * one picture cell.
     */
    private float floatDp;//获取尺寸

    /**
     * Request codes for the camera, gallery and crop screens. The camera and crop launches pass
     * the literals 0 and 2, so these values must stay in step with photoCamera and
     * startPhotoZoomCut.
     */
    private static final int I_TAKE_PICTURE = 0;
    private static final int I_RESULT_LOAD_IMAGE = 1;
    private static final int I_CUT_PHOTO_REQUEST_CODE = 2;//照片剪切
    private GridView gvIndoor;
    private TextView tvBuildName;
    /**
     * Building id from the building picker or the extras; httpClientData sends "0" when it is null
     * or empty.
     */
    private String strHouseId = "";//标识楼盘ID
    private String strHouseAddr = "";//标识地址
    /**
     * Map point sent as "bdpoint", formatted "longitude,latitude" when it is built from the stored
     * location.
     */
    private String strBDPoint = "";//标识坐标
    private String strArea = "";
    private String strAreaName = "";
    private String strBusinessArea = "";
    private String strBusinessAreaName = "";
    /**
     * Holds the district chosen in the first area picker until the business-area picker returns;
     * strArea and strAreaName are overwritten only then.
     */
    private String strPendingArea = "";
    private String strPendingAreaName = "";

    private String strHouseType = "";
    private String strLeaseTypeName = "";
    private String strRoomTypeName = "";
    private String strLeaseValue = "";
    private String strTabletNum = "";

    private String strLeasePrice = "";
    private String strLeaseType = "";
    private String strDeco = "";
    private String strDire = "";
    private String strLease = "";

    private String strRooms = "";
    private String strHalls = "";
    private String strToilets = "";

    private Map<String, String> mapDetails;

    /**
     * strBuildName, strRegionName, strPrice, strAreaValue, strTabletNum, strLeaseTypeName and
     * strRoomTypeName are the baselines that backAlert compares with the current views. BindData
     * fills them from the extras, and for a new post they stay empty.
     */
    private String strBuildName = "";
    private EditText edtPrice;
    private String strPrice = "";
    private String strAreaValue = "";
    private EditText edtAcreage;
    private String strRegionName = "";
    /**
     * "1" puts the screen in edit mode: the submit button reads "确认修改", and a successful submit
     * finishes the screen instead of opening step two.
     */
    private String strUpdate = "";//是否是修改  1 是

    private TextView tvAreaName;
    private TextView tvLeasePrice;
    private TextView tvLeaseType;
    private TextView tvRoomType;
    private EditText edtDoorNumber;
    /**
     * Price and area text captured from the fields at submit time; they are also passed on to step
     * two as "COMM" and "AGE".
     */
    private String strLPrice = "";
    private String strArecreage = "";

    private View viewLineRoomType;
    private LinearLayout llRoomType;
    private View viewLineArea;
    private LinearLayout llArea;

    private String strDecribe = "";//描述

    private SelectAGridAdapter mSelectAGridAdapter;
    /**
     * While fewer bitmaps than this are held, the grid shows one extra cell for adding a picture.
     */
    private int picNum = 5;//图片最大数量

    /**
     * Uploads still outstanding. It starts at the number of paths, and every callback decrements
     * it whether or not the upload succeeded; reaching 0 triggers the listing submit.
     */
    private int indoorCount = 0;//户型上传图片数量
    private String imgName = "";//裁剪

    /**
     * Comma-joined picture links from the upload responses; each successful response appends
     * "link," and httpClientData strips the final comma before sending "img1".
     */
    private String strIndoor = "";//户型 链接
    /**
     * Count of upload callbacks received, shown on the submit button and as progress out of
     * picUNumSum.
     */
    private int picUNum = 0;//上传图片个数计数
    private int picUNumSum = 0;//上传图片总数

    private ProgressDialog mProgressDialog;
    /**
     * Request code of the picker last opened, also passed to it as the "num" extra;
     * onActivityResult reacts to result codes with these same values.
     */
    private int PW_NUM;//popwindow flag

    @Override
    protected void onDestroy() {
        // Calls HousePicUtils.clearBitmapListData when the screen goes away; the ABimp lists the
        // grid reads are static, so they outlive this activity unless something clears them.
        super.onDestroy();

        HousePicUtils.clearBitmapListData();//清空加载图片
    }

    @Override
    protected void onRestart() {
        // The preview and gallery screens are started without asking for a result, so the grid is
        // rebuilt here to reflect whatever the ABimp lists hold on return.
        super.onRestart();

        gvIndoorInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_house_fast_rent_n);
        // Order matters: views must be found before initView wires them, and BindData runs last so
        // that prefilled values overwrite the defaults set in initData and initView.
        findViewById();
        initData();
        initView();
        BindData();
    }

    @Override
    protected void findViewById() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);

        tvBuildName = (TextView) findViewById(R.id.tv_lease_build_name);

        edtPrice = (EditText) findViewById(R.id.edt_leaseprice);
        edtAcreage = (EditText) findViewById(R.id.edt_lease_acreage);

        tvAreaName = (TextView) findViewById(R.id.tv_leasearea_name);

        tvLeasePrice = (TextView) findViewById(R.id.tv_lease_price);
        tvLeaseType = (TextView) findViewById(R.id.tv_lease_type);
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        edtDoorNumber = (EditText) findViewById(R.id.edt_door_number);

        viewLineRoomType = findViewById(R.id.line_room_type);
        llRoomType = (LinearLayout) findViewById(R.id.ll_room_type);
        viewLineArea = findViewById(R.id.line_area);
        llArea = (LinearLayout) findViewById(R.id.ll_area);

        tagListRoomType = (TagListView) findViewById(R.id.tagview_a);
        taglistFitment = (TagListView) findViewById(R.id.tagview_c);
        taglistOrientation = (TagListView) findViewById(R.id.tagview_d);

        tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);
        hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_lease_indoor);//户型图容器
        gvIndoor = (GridView) findViewById(R.id.gv_lease_indoor);

        btnSubmit = (Button) findViewById(R.id.btn_lease_submit);
    }

    /**
     * Registers the activity in the application's list and seeds each selection with the "Value"
     * of the first entry of its iCloudTabsDataUtils list. Each list must have at least one entry,
     * since get(0) on an empty list throws.
     */
    private void initData() {

        ZFApplication.getInstance().activityList.add(this);
        // Private "USER" preferences; uid, code, latitude and longitude are read from them later.
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

        // 保存查询ID
        coop_id = "";

        // 获取尺寸
        floatDp = getResources().getDimension(R.dimen.dp);

        // 房屋类型
        strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");

        // 租赁类型
        strLeaseType = iCloudTabsDataUtils.getLeaseTypeList().get(0).get("Value");

        // 户型
        strRooms = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");
        strHalls = iCloudTabsDataUtils.getHallsList().get(0).get("Value");
        strToilets = iCloudTabsDataUtils.getToiletsList().get(0).get("Value");

        // 装修情况
        strDeco = iCloudTabsDataUtils.getFitmentList().get(0).get("Value");

        // 方向
        strDire = iCloudTabsDataUtils.getOrientationList().get(0).get("Value");
    }

    @Override
    protected void initView() {

        tvTitle.setText("发布租房");
        // Price unit sent as "unit" and passed to step two as "PRICE", while the field is labelled
        // 元/月.
        strLeasePrice = "2";
        tvLeasePrice.setText("元/月");

        // 输入框触摸
        EditText[] editTexts = {edtPrice, edtAcreage, edtDoorNumber};
        setOnTouchListener(editTexts);

        // 获得焦点
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_post);
        // Letting the scroll view take focus before its children, and in touch mode, means that
        // tapping outside the inputs pulls focus away from them. The touch listener returns false
        // so that scrolling still proceeds.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        // 返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back routes through backAlert, which asks for confirmation only when a tracked
                // field differs from its baseline.
                backAlert(true);
            }
        });

        // 输入监听
        edtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A lone "." is turned into "0."; that text parses to 0, so the range check below
                // still shows the price toast.
                if (".".equals(edtPrice.getText().toString().trim())) {
                    edtPrice.setText("0.");
                }
                if (edtPrice.getText().toString().trim() != null && !"".equals(edtPrice.getText().toString().trim())) {
                    // Only warns while typing. Prices outside 0.000001 to 1e11 show a toast but
                    // remain in the field; verifyData rejects them at submit.
                    if (!(Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001)
                            && !(Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.0000000000)
                    ) {

                    } else {
                        showToast("请输入正确的价格");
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

        edtAcreage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Same handling as the price field, with an upper limit of 1e8 for the area.
                if (".".equals(edtAcreage.getText().toString().trim())) {
                    edtAcreage.setText("0.");
                }
                if (edtAcreage.getText().toString().trim() != null && !"".equals(edtAcreage.getText().toString().trim())) {
                    if (!(Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001)
                            && !(Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.0000000000)
                    ) {

                    } else {
                        showToast("请输入正确的面积");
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

        try {
            // Reads the "STATE" extra; anything but "1", including a missing key, gives the
            // new-post button text.
            Bundle bundle = this.getIntent().getExtras();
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

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // verifyData returns "" when every check passes, otherwise the first failing
                // message. With no held picture paths the listing is posted at once; otherwise the
                // uploads run first and the last callback posts it.
                String msg = verifyData();
                if ("".equals(msg)) {
                    SimpleHUD.showLoadingMessage(NHouseFastRentOneActivity.this, "请稍后...", true);//ProgressHUD
                    if (ABimp.drr.size() <= 0) {
                        httpClientData();
                    } else {
                        uploadImgOpt();//图片上传
                    }

                } else {
                    showToast(msg);
                }
            }
        });

        tvBuildName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request and result code 200 carries the chosen building's id, name, range,
                // region, address and map point back into onActivityResult.
                PW_NUM = 200;
                Intent intentBuild = new Intent(NHouseFastRentOneActivity.this,
                        SelectHouseActivity.class);
                intentBuild.putExtra("num", PW_NUM);
                startActivityForResult(intentBuild, PW_NUM);

            }
        });

        tvAreaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 10 opens the district picker; its result opens the business-area picker
                // (101), and the area label changes only after both have returned.
                PW_NUM = 10;
                Intent intentArea = new Intent(NHouseFastRentOneActivity.this,
                        PopWinActivity.class);
                intentArea.putExtra("num", PW_NUM);
                intentArea.putExtra("title", "选择区域");
                startActivityForResult(intentArea, PW_NUM);

            }
        });

        tvLeaseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 26; its result clears any room layout already chosen, because the layout
                // picker depends on the lease type.
                PW_NUM = 26;
                Intent intentLease = new Intent(NHouseFastRentOneActivity.this,
                        NPopWinActivity.class);
                intentLease.putExtra("num", PW_NUM);
                intentLease.putExtra("title", "选择租赁方式");
                startActivityForResult(intentLease, PW_NUM);

            }
        });

        // The room layout row stays hidden until a lease type is picked or the form is prefilled
        // from extras.
        isShowRoomType(View.GONE);

        tvRoomType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker depends on strLease. With "2", a room count picker (12) is opened
                // that chains into halls (121) and toilets (122); with "1", a single list picker
                // (1200) is used; with no lease type, only a toast is shown.
                if ("2".equals(strLease)) {
                    PW_NUM = 12;
                    Intent intentRoom = new Intent(NHouseFastRentOneActivity.this,
                            NPopWinActivity.class);
                    intentRoom.putExtra("isDKJ", "true");
                    intentRoom.putExtra("num", PW_NUM);
                    intentRoom.putExtra("no", 5);
                    intentRoom.putExtra("desc", "室");
                    intentRoom.putExtra("title", "选择户型");
                    startActivityForResult(intentRoom, PW_NUM);
                } else if ("1".equals(strLease)) {
                    PW_NUM = 1200;
                    Intent intentRoom = new Intent(NHouseFastRentOneActivity.this,
                            NPopWinActivity.class);
                    intentRoom.putExtra("num", PW_NUM);
                    intentRoom.putExtra("title", "选择户型");
                    startActivityForResult(intentRoom, PW_NUM);
                } else {
                    showToast("请选择租赁方式");
                }
            }
        });

        // 标签风格
        taglistFitment.setFixWidth(true);
        // Both tag rows use fixed-width tags; the room type row keeps the default layout.
        taglistOrientation.setFixWidth(true);

        // 标签试图
        iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
        iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());
        iCloudTabsDataUtils.setTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList());

        // 标签点击监听
        tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tv, Tag tg) {
                // Each tag row moves the highlight to the tapped tag and stores that tag's id,
                // which is sent as house_type, decoration or orientation.
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), tg);

                strHouseType = tg.getId();
            }
        });

        taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tv, Tag tg) {
                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), tg);

                strDeco = tg.getId();
            }
        });

        taglistOrientation.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tv, Tag tg) {
                iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList(), tg);

                strDire = tg.getId();
            }
        });

        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current description and reads the edited text back under request code
                // 1112 from the "data" extra.
                Intent intentLease = new Intent(NHouseFastRentOneActivity.this,
                        TagZLDescriptionActivity.class);
                intentLease.putExtra("strDecribe", strDecribe);
                intentLease.putExtra("strTag", "选择房源配置:");
                startActivityForResult(intentLease, 1112);
            }
        });

        // A transparent selector, so that tapping a picture cell leaves no highlight behind.
        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvIndoorInit();
    }

    private void BindData() {

        // Runs whenever the intent has any extras, so even a launch carrying only "STATE" takes
        // this path and shows the room type row. Each value is copied only when present and
        // non-empty, leaving the initData defaults otherwise.
        if (this.getIntent().getExtras() != null) {
            mapDetails = Bundle2MapUtils.bundleToMap(this.getIntent().getExtras());

            // The ordering x != null && !"".equalsIgnoreCase(x) and its reverse behave the same,
            // because equalsIgnoreCase(null) returns false.
            if (mapDetails.get("Yj_Coop_HouseID") != null && !"".equalsIgnoreCase(mapDetails.get("Yj_Coop_HouseID"))) {
                coop_id = mapDetails.get("Yj_Coop_HouseID");
            }

            // strHouseId is taken whenever "House" is present, even if "Yj_HouseID" is missing;
            // httpClientData then sends "0".
            if (mapDetails.get("House") != null && !"".equalsIgnoreCase(mapDetails.get("House"))) {
                tvBuildName.setText(mapDetails.get("House"));
                strBuildName = mapDetails.get("House");

                strHouseId = mapDetails.get("Yj_HouseID");
            }

            if (mapDetails.get("House_Addr") != null && !"".equalsIgnoreCase(mapDetails.get("House_Addr"))) {
                strHouseAddr = mapDetails.get("House_Addr");
            }

            if (!"".equalsIgnoreCase(mapDetails.get("Region")) && mapDetails.get("Region") != null) {
                strArea = mapDetails.get("Region");
            }

            if (!"".equalsIgnoreCase(mapDetails.get("Trading_Area")) && mapDetails.get("Trading_Area") != null) {
                strBusinessArea = mapDetails.get("Trading_Area");
            }

            // The area label and its baseline are set only when both names exist, for example
            // "RegionName TradingName" joined by one space.
            if (!"".equalsIgnoreCase(mapDetails.get("RegionName")) && mapDetails.get("RegionName") != null
                    && !"".equalsIgnoreCase(mapDetails.get("Trading_AreaName")) && mapDetails.get("Trading_AreaName") != null) {
                tvAreaName.setText(mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName"));

                strRegionName = mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName");
            }

            if (mapDetails.get("Unit_Price") != null && !"".equalsIgnoreCase(mapDetails.get("Unit_Price"))) {
                edtPrice.setText(mapDetails.get("Unit_Price"));
                strPrice = mapDetails.get("Unit_Price");
            }

            if (!"".equalsIgnoreCase(mapDetails.get("Area")) && mapDetails.get("Area") != null) {
                edtAcreage.setText(mapDetails.get("Area"));

                strAreaValue = mapDetails.get("Area");
            }

            if (mapDetails.get("Lease_Type") != null && !"".equalsIgnoreCase(mapDetails.get("Lease_Type"))) {
                strLease = mapDetails.get("Lease_Type");
            }

            // Opening the room type row here means the layout can be edited even when the extras
            // carried no lease type.
            isShowRoomType(View.VISIBLE);

            // Lease type "1" uses the stored "RoomName" label. Any other type rebuilds the label
            // from its parts: Rooms 2, Halls 1 and Toilets 1 give "2室1厅1卫".
            if ("1".equals(strLease)) {
                tvRoomType.setText(mapDetails.get("RoomName"));
                if (!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null) {
                    strRooms = mapDetails.get("Rooms");
                }
            } else {

                // The nesting means halls and the label are set only when rooms exist, and toilets
                // and the label only when halls exist as well.
                if (!"".equalsIgnoreCase(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null) {
                    if (!"".equalsIgnoreCase(mapDetails.get("Halls")) && mapDetails.get("Halls") != null) {
                        if (!"".equalsIgnoreCase(mapDetails.get("Toilets")) && mapDetails.get("Toilets") != null) {
                            tvRoomType.setText(mapDetails.get("Rooms") + "室" + mapDetails.get("Halls") + "厅" + mapDetails.get("Toilets") + "卫");

                            strRoomTypeName = mapDetails.get("Rooms") + "室" + mapDetails.get("Halls") + "厅" + mapDetails.get("Toilets") + "卫";
                            strToilets = mapDetails.get("Toilets");
                        }
                        strHalls = mapDetails.get("Halls");
                    }
                    strRooms = mapDetails.get("Rooms");
                }

                // A room count of "0" is shown as 大开间 with halls and toilets emptied, replacing
                // any label set just above.
                if ("0".equals(strRooms)) {
                    strRooms = "0";
                    strHalls = "";
                    strToilets = "";
                    strRoomTypeName = "大开间";
                    tvRoomType.setText(strRoomTypeName);
                }
            }

            if (!"".equalsIgnoreCase(mapDetails.get("TabletNum")) && mapDetails.get("TabletNum") != null) {
                strTabletNum = mapDetails.get("TabletNum");
                edtDoorNumber.setText(strTabletNum);
            }

            // Only the ids "1", "2" and "3" are kept; any other value, including null, becomes ""
            // so that verifyData asks for a house type.
            strHouseType = mapDetails.get("House_Type");
            if (!"1".equals(strHouseType)
                    && !"2".equals(strHouseType)
                    && !"3".equals(strHouseType)) {
                strHouseType = "";// 需要标签ID 所以没有ID也需要初始化
            }

            // iCloudTabsDataUtils.setTag builds a tag from the stored id and name so that the
            // matching tag in the row is highlighted.
            if (!"".equalsIgnoreCase(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName") != null) {
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), iCloudTabsDataUtils.setTag(strHouseType, mapDetails.get("House_TypeName")));
            }

            if (mapDetails.get("Lease_TypeName") != null && !"".equalsIgnoreCase(mapDetails.get("Lease_TypeName"))) {
                tvLeaseType.setText(mapDetails.get("Lease_TypeName"));

                strLeaseTypeName = mapDetails.get("Lease_TypeName");
            }

            if (mapDetails.get("Decoration") != null && !"".equalsIgnoreCase(mapDetails.get("Decoration"))) {
                strDeco = mapDetails.get("Decoration");

                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), iCloudTabsDataUtils.setTag(strDeco, mapDetails.get("DecorationName")));
            }

            if (mapDetails.get("Orientation") != null && !"".equalsIgnoreCase(mapDetails.get("Orientation"))) {
                strDire = mapDetails.get("Orientation");

                iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList(), iCloudTabsDataUtils.setTag(strDire, mapDetails.get("OrientationName")));
            }

            // The description is shown on the "more info" label itself, and that label then opens
            // the editor prefilled with this text.
            if (!"".equalsIgnoreCase(mapDetails.get("House_Description")) && mapDetails.get("House_Description") != null) {
                tvMoreInfo.setText(mapDetails.get("House_Description"));
                strDecribe = mapDetails.get("House_Description");
            }

            // 房源图片
            httpClientHouseDetails();

        }
    }

    // 1、房源详情
    private void httpClientHouseDetails() {
        // Fetches the listing by coop_id so its pictures can be downloaded; only "issucc" and the
        // "pics" array are used from the response.
        SimpleHUD.showLoadingMessage(NHouseFastRentOneActivity.this, "加载图片",
                true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        // The comparator returns -obj2.compareTo(obj1), which has the same sign as
        // obj1.compareTo(obj2), so keys stay in ascending natural order, e.g. "apiname" before
        // "app_key" before "cityid", when handed to HttpParamesEncrypt.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // 升序
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", apiNameDetail);
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);

        map.put("isnew", "1");
        map.put("id", coop_id);

        RequestParams params = HttpParamesEncrypt.encryptParames(map,
                NHouseFastRentOneActivity.this);

        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {

                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);

                        SimpleHUD.dismiss();
                        LogCatUtils.i("房源详情<web.coop.house.detail>", "" + response);

                        try {

                            // A JSONException from a missing or malformed field is only printed,
                            // leaving the picture grid as it was.
                            if (response.getBoolean("issucc")) {

                                Map<String, String> mapDetail = ParseJsonUtils
                                        .jsonToMap(response.get("item").toString());

                                mapDetail.put("pics", response.getString("pics"));
                                // 图片列表
                                bindPicListView(ParseJsonUtils.jsonToList(response.getString("pics")));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    // 图片列表
    private void bindPicListView(ArrayList<Map<String, String>> picList) {
        // Pic_Type "1", "2" and "3" map to download slots 0, 1 and 2; entries with any other type,
        // or none, are skipped.
        for (Map<String, String> map : picList) {
            if (map.containsKey("Pic_Type")
                    && map.get("Pic_Type").equals("1")) {

                DownloadImg(map.get("Pic_Url"), 0);
                continue;

            }
            if (map.containsKey("Pic_Type")
                    && map.get("Pic_Type").equals("2")) {

                DownloadImg(map.get("Pic_Url"), 1);
                continue;

            }
            if (map.containsKey("Pic_Type")
                    && map.get("Pic_Type").equals("3")) {

                DownloadImg(map.get("Pic_Url"), 2);
                continue;

            }

        }
    }

    // 下载图片
    private void DownloadImg(String url, final int num) {
        LogCatUtils.i("下载>>", url + ">>" + num);
        // The file name is everything after the last "/" of the URL, e.g. ".../a/b.jpg" gives
        // "b.jpg", stored under FileUtils.SDPATH.
        String filename = url.substring(url.lastIndexOf("/") + 1);

        final String strImgPath = FileUtils.SDPATH + filename;

        ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
        imageDownLoadUtil.downLoadImg(NHouseFastRentOneActivity.this,
                FileUtils.SDPATH, url, new ImageDownLoadUtil.ImageCallback() {

                    @Override
                    public void getBitmap(Bitmap bitmap) {

                        // Only slot 0 keeps the result: a non-null bitmap and its path are
                        // appended to the ABimp lists and the grid is rebuilt. Slots 1 and 2 are
                        // downloaded but not added to the lists.
                        switch (num) {
                            case 0:
                                if (bitmap != null) {
                                    LogCatUtils.i("0下载>>", strImgPath + ">>" + num);
                                    ABimp.drr.add(strImgPath);
                                    ABimp.bmp.add(bitmap);
                                }
                                gvIndoorInit();
                                break;
                        }
                    }
                });

    }

    private void gvIndoorInit() {

        /** 装载图片的模型 */
        final int size;
        mSelectAGridAdapter = new SelectAGridAdapter(NHouseFastRentOneActivity.this);
        mSelectAGridAdapter.setSelectedPosition(0);

        // One extra column for the add cell while under picNum. Three bitmaps give 4 columns; five
        // give 5 with no add cell.
        if (ABimp.bmp.size() < picNum) {
            size = ABimp.bmp.size() + 1;
        } else {
            size = ABimp.bmp.size();
        }

        ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
        // The grid is sized to exactly size columns so it scrolls inside the horizontal scroll
        // view. With floatDp 3.0, (int)(3.0*9.4)=28 px per column, so 4 columns are 112 px wide.
        final int width = size * (int) (floatDp * 9.4f);
        params.width = width;
        gvIndoor.setLayoutParams(params);
        gvIndoor.setColumnWidth((int) (floatDp * 9.4f));
        gvIndoor.setStretchMode(GridView.NO_STRETCH);
        gvIndoor.setNumColumns(size);
        gvIndoor.setAdapter(mSelectAGridAdapter);

        gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    gvOnItemClick(position, 0);
                } catch (Exception e) {
                }
            }

        });

        // After the first layout the scroll view jumps to the far end so the newest cell and the
        // add cell are in view. The listener removes itself so this happens once per rebuild, and
        // returning false skips that one draw pass.
        hsvIndoor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                hsvIndoor.scrollTo(width, 0);
                hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 设置GridView的单击事件
     *
     * @param position
     */
    private void gvOnItemClick(int position, int num) {

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any picker opens. The grid's click handler wraps this call in
        // an empty catch, so an exception here cancels the tap silently.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // 选择图片
        switch (num) {
            case 0:
                // The position equal to the bitmap count is the add cell, which needs mounted
                // external storage; any other position opens the preview for that index under the
                // "ID" extra.
                if (position == ABimp.bmp.size()) {
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        showSheetDialog(num);
                    } else {
                        Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(NHouseFastRentOneActivity.this, APhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示选择图片dialog窗口
     */
    private void showSheetDialog(final int num) {

        View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);

        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Placing the dialog at y = screen height with full width and wrapped height makes it sit
        // at the bottom edge as an action sheet.
        wl.x = 0;
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);// 拍照
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoCamera(num);
                dialog.dismiss();
            }
        });

        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);// 手机相册
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (num) {
                    case 0:
                        // The gallery screen is opened without a result request; its effect on the
                        // grid appears only when onRestart rebuilds it.
                        openActivity(ASelectPicActivity.class);
                        break;
                }
                dialog.dismiss();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);// 取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 拍照
     */
    private void photoCamera(int num) {

        // The camera writes to temp.jpg at the root of external storage; onActivityResult reads
        // that same file for request 0, so the name must match there.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg")));
        switch (num) {
            case 0:
                startActivityForResult(openCameraIntent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Photo requests are handled by request code first. The switch below on resultCode still
        // runs afterwards for every result that carries data.
        switch (requestCode) {

            case I_TAKE_PICTURE:// 拍照

                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/temp.jpg");
                    startPhotoZoomCut(Uri.fromFile(temp), 0);
                }

                break;

            case I_RESULT_LOAD_IMAGE:

                if (data != null) {
                    Uri selectedImage = data.getData();
                    startPhotoZoomCut(selectedImage, 0);
                }

                break;

            case I_CUT_PHOTO_REQUEST_CODE:// 照片剪切

                if (data != null) {

                    setPicToView(data, 0);
                    gvIndoorInit();
                }

                break;
        }


        // Pickers are dispatched by result code, not request code, and each case reads its data
        // from "Value" and "Name" extras (building uses its own keys). A picker that returns no
        // data changes nothing.
        if (data != null
                ) {

            switch (resultCode) {

                // The chosen district is held as pending and the business-area picker is opened
                // for it via "areaId"; if that second picker returns nothing, the old area
                // remains.
                case 10:
                    strPendingArea = data.getExtras().getString("Value");
                    strPendingAreaName = data.getExtras().getString("Name");
                    PW_NUM = 101;
                    Intent intentBuss = new Intent(
                            NHouseFastRentOneActivity.this,
                            PopWinActivity.class);
                    intentBuss.putExtra("num", PW_NUM);
                    intentBuss.putExtra("title", "选择商圈");
                    intentBuss.putExtra("areaId", strPendingArea);
                    startActivityForResult(intentBuss, PW_NUM);

                    break;
                // Only now are the pending district and the business area committed together, e.g.
                // "DistrictName AreaName" on the label.
                case 101:
                    strArea = strPendingArea;
                    strAreaName = strPendingAreaName;
                    strBusinessArea = data.getExtras().getString("Value");
                    strBusinessAreaName = data.getExtras().getString("Name");
                    tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
                    break;
                // A new lease type empties rooms, halls and toilets so verifyData forces the
                // layout to be chosen again for that type.
                case 26:
                    tvRoomType.setText("");
                    strRooms = "";
                    strHalls = "";
                    strToilets = "";
                    strLease = data.getExtras().getString("Value");
                    tvLeaseType.setText(data.getExtras().getString("Name"));
                    isShowRoomType(View.VISIBLE);
                    break;
                case 12:
                    strRooms = data.getExtras().getString("Value");
                    // Room count "0" ends the chain with halls and toilets set to "0"; any other
                    // count chains to halls (121) and then toilets (122).
                    if ("0".equals(strRooms)) {
                        strHalls = "0";
                        strToilets = "0";
                        tvRoomType
                                .setText(data.getExtras().getString("Name"));
                    } else {
                        PW_NUM = 121;
                        Intent intentHalls = new Intent(
                                NHouseFastRentOneActivity.this,
                                NPopWinActivity.class);
                        intentHalls.putExtra("num", PW_NUM);
                        intentHalls.putExtra("title", "选择户型");
                        intentHalls.putExtra("no", 5);
                        intentHalls.putExtra("desc", "厅");
                        startActivityForResult(intentHalls, PW_NUM);
                    }
                    break;
                // Stores halls and opens the toilets step; the label is written only after toilets
                // return, e.g. rooms 3, halls 2, toilets 1 become "3室2厅1卫".
                case 121:
                    strHalls = data.getExtras().getString("Value");
                    PW_NUM = 122;
                    Intent intentToilets = new Intent(
                            NHouseFastRentOneActivity.this,
                            NPopWinActivity.class);
                    intentToilets.putExtra("num", PW_NUM);
                    intentToilets.putExtra("title", "选择户型");
                    intentToilets.putExtra("no", 5);
                    intentToilets.putExtra("desc", "卫");
                    startActivityForResult(intentToilets, PW_NUM);
                    break;
                case 122:
                    strToilets = data.getExtras().getString("Value");
                    tvRoomType
                            .setText(strRooms + "室" + strHalls + "厅" + strToilets
                                    + "卫");
                    break;
                // The building id is stored even when the returned name is empty.
                case 200:
                    strHouseId = data.getExtras().getString("ID");

                    if (!TextUtils.isEmpty(data.getExtras().getString("Name"))) {
                        tvBuildName.setText(data.getExtras().getString("Name"));

                        // When the building carries both range and region names, they fill the
                        // area label and the manual area row is hidden; otherwise the label is
                        // cleared and the row shown so the user picks an area.
                        if (!"".equals(data.getExtras().getString("RangeName")) && data.getExtras().getString("RangeName") != null) {
                            if (!"".equals(data.getExtras().getString("RegionName")) && data.getExtras().getString("RegionName") != null) {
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

                        // An empty "BDPoint" falls back to the stored location, joined as
                        // "longitude,latitude", and only when both values are non-empty; otherwise
                        // strBDPoint keeps its previous value.
                        if ("".equals(data.getExtras().getString("BDPoint"))) {
                            if (mSharedPreferences.getString("latitude", "") != null && !"".equals(mSharedPreferences.getString("latitude", "")) && mSharedPreferences.getString("longitude", "") != null && !"".equals(mSharedPreferences.getString("longitude", ""))) {
                                strBDPoint = mSharedPreferences.getString("longitude", "") + "," + mSharedPreferences.getString("latitude", "");
                            }
                        } else {
                            strBDPoint = data.getExtras().getString("BDPoint");
                        }
                    } else {
                        // An empty name with no building chosen yet keeps the area row hidden.
                        if (TextUtils.isEmpty(tvBuildName.getText())) {
                            isShowArea(View.GONE);
                        }
                    }

                    break;
                case 1112:
                    if (data != null && data.getExtras().get("data") != null) {
                        strDecribe = data.getExtras().get("data").toString();
                        tvMoreInfo.setText(strDecribe);
                    }
                    break;
                // The list-style layout picker (used for lease type "1") stores its value as the
                // room count with halls and toilets "0", so the layout check in verifyData passes.
                case 1200:

                    strLeaseValue = data.getExtras().getString("Value");

                    tvRoomType.setText(data.getExtras().getString("Name"));
                    strRooms = strLeaseValue;
                    strHalls = "0";
                    strToilets = "0";
                    break;
            }
        }
    }

    /**
     * 打开截图页面
     *
     * @param uri
     */
    public void startPhotoZoomCut(Uri uri, int num) {
        // The cropper is launched under request code 2 (I_CUT_PHOTO_REQUEST_CODE), whose result
        // setPicToView turns into a grid picture.
        Intent intent = new Intent(NHouseFastRentOneActivity.this,
                ClipImageActivity.class);
        intent.setDataAndType(uri, "image/*");

        switch (num) {
            case 0:
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * 保存裁剪的图片更新GridView
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata, int num) {

        // The cropper returns the image as encoded bytes under "bitmap".
        byte[] bis = picdata.getByteArrayExtra("bitmap");

        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);

        if (bitmap != null) {

            // The cropped image is saved under a millisecond timestamp name, e.g.
            // "1700000000000.JPEG", and that path is what gets uploaded later.
            imgName = System.currentTimeMillis() + ".JPEG";
            String filepath = FileUtils.SDPATH + imgName;

            FileUtils.saveBitmap(bitmap, "" + imgName);

            switch (num) {
                case 0:
                    ABimp.drr.add(filepath);
                    ABimp.bmp.add(bitmap);
                    break;
            }
        }
    }

    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        // The inner if/else is the body of the bytes check, so null bytes return null and the
        // options are used only when given.
        if (bytes != null)

            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams;
        // the caller owns no stream afterwards.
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

    private void uploadImgOpt() {

        // Counters and links are reset so that a repeated submit starts from an empty link list
        // and from picture 1.
        picUNum = 0;
        btnSubmit.setText("开始上传第" + (1) + "张图片");

        strIndoor = "";

        if (ABimp.drr.size() > 0) {
            indoorCount = ABimp.drr.size();

            // One upload request is started for every held path in the loop, without waiting for
            // earlier ones; completion is tracked through indoorCount.
            for (String str : ABimp.drr) {

                HttpmimeUploadImg(str, 0);
            }
        }

        // The progress maximum is the number of uploads started, e.g. 3 paths give a bar from 0 to
        // 3.
        picUNumSum = indoorCount;

        initProgressDialog();
        mProgressDialog.setMax(picUNumSum);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void HttpmimeUploadImg(String imgPath, final int num) {

        String URL = ConstantsConfig.APP_IMG_API + "?api=up";
        HttpMultipartPost mHttpMultipartPost;
        mHttpMultipartPost = new HttpMultipartPost(
                NHouseFastRentOneActivity.this, URL, imgPath,
                new HttpMultipartPost.FileCallback() {
                    @Override
                    public void getHttpResult(String Upload_result) {

                        // Counts every callback, failed ones included, so the button and the bar
                        // advance even when an upload returns nothing.
                        picUNum++;

                        btnSubmit.setText("开始上传第" + (picUNum) + "张图片");

                        mProgressDialog.setProgress(picUNum);

                        LogCatUtils.i("S::Upload_result 照片上传成功>>>",
                                Upload_result + "");

                        // A non-empty result is parsed as JSON, and only a non-empty "msg" adds a
                        // link; links are appended in the order the callbacks arrive.
                        if (Upload_result != "" && Upload_result != null) {

                            Map<String, String> map = ParseJsonUtils
                                    .jsonToMap(Upload_result);

                            switch (num) {
                                case 0:
                                    indoorCount--;
                                    if (map.containsKey("msg")
                                            && map.get("msg") != null
                                            && !"".equals(map.get("msg"))) {

                                        // Only a response with a non-empty "msg" adds that value
                                        // to strIndoor.

                                        strIndoor = strIndoor + map.get("msg")
                                                + ",";

                                        LogCatUtils.e("上传图片strIndoor::",
                                                strIndoor);
                                    }
                                    break;
                            }

                            // The last callback closes the dialog and submits the listing. With 3
                            // pictures and one empty response, the listing still goes out, with 2
                            // links.
                            if (indoorCount == 0) {
                                mProgressDialog.dismiss();
                                httpClientData();
                            }
                        } else {

                            // An empty or null result still counts toward completion, so one
                            // failed upload does not block the submit.
                            switch (num) {
                                case 0:
                                    indoorCount--;
                                    break;
                            }

                            if (indoorCount == 0) {
                                mProgressDialog.dismiss();
                                httpClientData();
                            }
                        }
                    }
                });
        mHttpMultipartPost.execute();
    }

    private void initProgressDialog() {
        // Non-cancelable horizontal progress, so Back cannot dismiss it while the uploads are
        // running.
        mProgressDialog = new ProgressDialog(NHouseFastRentOneActivity.this, 3);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        mProgressDialog.setMessage("正在上传图片...");
        mProgressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 判断是否点击"返回键"
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and handled like the title bar's back button.
            backAlert(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 2、快速发布
    public void httpClientData() {

        // Reads the current field texts into the fields it sends. strBuildName and strTabletNum
        // are also backAlert baselines, so after a submit those two no longer count as changed.
        strBuildName = tvBuildName.getText().toString().trim();
        strLPrice = edtPrice.getText().toString().trim();

        strArecreage = edtAcreage.getText().toString().trim();
        strTabletNum = edtDoorNumber.getText().toString().trim();

        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // 升序
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", APINameHourData);
        map.put("timestamp", "" + System.currentTimeMillis());
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);

        // uid and ukey ("code" in preferences) are sent only when a uid is stored.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
        }

        // Sends the empty coop_id for a new listing, or the existing or previously returned id, so
        // that a later submit from this screen targets that listing.
        map.put("id", coop_id);// 标识
        map.put("house", strBuildName);
        map.put("range", strArea);
        map.put("region", strBusinessArea);

        map.put("uprice", strLPrice);
        map.put("unit", strLeasePrice);

        // A room value longer than one character is sent without its first character: "12" is sent
        // as "2", while "3" goes unchanged. A null value sends no "rooms" key at all.
        if (strRooms != null) {
            if (strRooms.length() > 1) {
                map.put("rooms", strRooms.substring(1, strRooms.length()));
            } else {
                map.put("rooms", strRooms);
            }
        }

        map.put("halls", strHalls);
        map.put("toilets", strToilets);

        map.put("area", strArecreage);
        map.put("orientation", strDire);
        map.put("decoration", strDeco);
        map.put("property_right", "");
        map.put("house_type", strHouseType);
        map.put("leasetype", strLease);
        // Fixed values: coop_type "3", isnew "1" and an empty property_right.
        map.put("coop_type", "3");

        map.put("description", strDecribe);
        map.put("isnew", "1");
        map.put("doorplate", strTabletNum);

        // Drops the trailing comma left by the upload callbacks, e.g. "a,b," becomes "a,b".
        if (strIndoor.length() != 0) {
            strIndoor = strIndoor.substring(0, strIndoor.length() - 1);
        }
        map.put("img1", strIndoor);

        // Empty or null optional values are sent as "0" (houseid) or "" (bdpoint, houseaddr) so
        // each key is always present.
        if (strHouseId != null && !"".equals(strHouseId)) {
            map.put("houseid", strHouseId);

        } else {
            map.put("houseid", "0");

        }

        if (strBDPoint != null && !"".equals(strBDPoint)) {
            map.put("bdpoint", strBDPoint);
        } else {
            map.put("bdpoint", "");
        }

        if (strHouseAddr != null && !"".equals(strHouseAddr)) {
            map.put("houseaddr", strHouseAddr);
        } else {
            map.put("houseaddr", "");
        }

        RequestParams params = HttpParamesEncrypt.encryptParames(map,
                NHouseFastRentOneActivity.this);

        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {

                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();

                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString,
                                          Throwable throwable) {

                        // A non-JSON failure is handed to the JSON failure handler so both paths
                        // dismiss the HUD and show the network toast.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        super.onSuccess(statusCode, headers, response);

                        SimpleHUD.dismiss();

                        LogCatUtils.i("发布租房:::", "发布租房:" + response);

                        try {
                            if (response.getBoolean("issucc")) {
                                // In edit mode success just finishes. Otherwise the price, unit,
                                // area and returned id are handed to the second step, and that id
                                // is kept in coop_id.
                                if ("1".equals(strUpdate)) {
                                    showToast("修改成功");
                                    finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("COMM", strLPrice);
                                    bundle.putString("PRICE", strLeasePrice);
                                    bundle.putString("AGE", strArecreage);
                                    bundle.putString("ID",
                                            response.getString("id"));
                                    // The next submit from this screen carries this id in "id".
                                    coop_id = response.getString("id");

                                    openActivity(
                                            NFastFocusLeaseHourTwoActivity.class,
                                            bundle);
                                }
                            } else {
                                // Server-side rejection shows the server's "msg" and leaves the
                                // form as it is.
                                showToast(response.get("msg").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Shows or hides the room layout row together with its divider line.
     */
    private void isShowRoomType(int isShow) {

        viewLineRoomType.setVisibility(isShow);
        llRoomType.setVisibility(isShow);
    }

    /**
     * Shows or hides the manual area row with its divider; it is hidden when the chosen building
     * already supplies its area.
     */
    private void isShowArea(int isShow) {

        viewLineArea.setVisibility(isShow);
        llArea.setVisibility(isShow);
    }

    // 验证提交数据
    private String verifyData() {
        // Checks run in a fixed order and the first failure wins: building, area, price, price
        // range, area range, layout label, house type, lease type, and then rooms, halls and
        // toilets all non-empty.
        String msg = "";
        if (tvBuildName.getText().toString().trim().length() <= 0) {

            msg = "请输入楼盘名称";

        } else {
            if (tvAreaName.getText().toString().trim() != null && !"".equals(tvAreaName.getText().toString().trim())) {
                if (edtPrice.getText().toString().trim().length() <= 0) {
                    msg = "请输入价格";
                } else {

                    // The price must lie between 0.000001 and 1e11, e.g. "0" or "0." fails; the
                    // area check below uses 1e8 as its upper limit.
                    if ("".equals(edtPrice.getText().toString().trim())
                            || (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001)
                            || (Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.0000000000)
                            ) {
                        msg = "请输入正确的价格";
                    } else {

                        if ("".equals(edtAcreage.getText().toString().trim())
                                || (Double.parseDouble(edtAcreage.getText()
                                .toString().trim()) < 0.000001)
                                || (Double.parseDouble(edtAcreage.getText()
                                .toString().trim()) > 100000000.0000000000)) {
                            msg = "请输入正确的面积";
                        } else {

                            // A non-empty layout label is required first; the stored parts are
                            // checked only after that.
                            if (tvRoomType.getText().toString().trim() != null && !"".equals(tvRoomType.getText().toString().trim())) {

                                if ("".equals(strHouseType)) {
                                    msg = "请选择房屋类型";
                                } else if ("".equals(strLeaseType)) {
                                    msg = "请选择租赁类型";
                                } else if ("".equals(strRooms) || "".equals(strHalls) || "".equals(strToilets)) {
                                    msg = "请选择户型";
                                }
                            } else {
                                msg = "请选择户型";
                            }
                        }
                    }
                }
            } else {
                msg = "请选择区域";
            }
        }

        return msg;
    }

    private void backAlert(boolean isFinish) {
        // Every tracked field is compared with the baseline taken when the screen was filled.
        // Equal values leave directly; any difference asks for confirmation before finishing.
        if (strBuildName.equals(tvBuildName.getText().toString().trim())
                && strRegionName.equals(tvAreaName.getText().toString().trim())
                && strPrice.equals(edtPrice.getText().toString().trim())
                && strAreaValue.equals(edtAcreage.getText().toString().trim())
                && strTabletNum.equals(edtDoorNumber.getText().toString().trim())
                && strLeaseTypeName.equals(tvLeaseType.getText().toString().trim())
                && strRoomTypeName.equals(tvRoomType.getText().toString().trim())

                ) {
            // When nothing has changed and isFinish is false, this method does nothing.
            if (isFinish) {
                finish();
            }

        } else {
            // Cancel only closes the alert; confirm closes it and finishes the screen, discarding
            // the edits.
            final SimpleAlert.Builder simpleAlert = new SimpleAlert.Builder(this);
            simpleAlert.setTitle("提示");
            simpleAlert.setMessage("您的信息已修改，确定返回?");
            simpleAlert.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            simpleAlert.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            simpleAlert.create().show();

        }
    }
}
