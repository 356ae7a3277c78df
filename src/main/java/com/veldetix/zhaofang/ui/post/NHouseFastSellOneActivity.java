/*
 * Collects a quick sale listing, uploads its photos and posts it as the first publishing step, or
 * as an edit when started with STATE "1". Choices come from tag lists and from picker screens
 * started for a result. Several pickers are chained: each answer arrives in onActivityResult by
 * its result code and opens the next picker. Indoor photos (group 0) and floor plans (group 1)
 * live in the static lists of ABimp and BBimp, which the grids, the crop flow, the picture
 * downloads and the uploader all share. Submitting validates the form, uploads each listed path,
 * waits until both group counters reach zero, then sends the form.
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
 * 快速委托售房Activity
 */
public class NHouseFastSellOneActivity extends BaseActivity {

    private Button btnBack;
    private TextView tvTitle;
    //是否为修改
    private String strUpdate = "";
    //快速发布
    private LinearLayout llArea;
    /**
     * verifyData checks tvAreaName's text, not strArea, to decide whether an area was chosen.
     * backAlert compares these texts with the str baseline fields below to detect edits.
     */
    private TextView tvBuildName, tvAreaName, tvRoomType, tvStratum, tvMoreInfo;
    /**
     * Price and area are read from these edits at submit time in httpClientData. Their watchers
     * only warn and never block or correct input, apart from turning a lone "." into "0.".
     */
    private EditText edtPrice, edtAcreage;
    //房屋类型、装修情况、朝向
    private TagListView tagListRoomType, taglistFitment, taglistOrientation;
    //室内相片、户型图
    private HorizontalScrollView hsvIndoor, hsvRoomType;
    /**
     * Each grid has one column per bitmap in its group, plus an add cell while the group holds
     * fewer than PIC_NUM. After every rebuild the HorizontalScrollView around it is scrolled to
     * the end.
     */
    private GridView gvIndoor, gvRoomType;
    private SharedPreferences mSharedPreferences;
    /**
     * Pixel size of R.dimen.dp. Each photo cell is (int)(floatDp * 9.4) pixels wide, so with
     * floatDp 3.0 a cell is (int)28.2 = 28 px.
     */
    private float floatDp;
    /**
     * Divider that isShowArea always shows and hides together with llArea.
     */
    private View viewLineArea;
    //提交
    private Button btnSubmit;
    /**
     * Created anew by initProgressDialog on every upload run. Its maximum is that run's total
     * image count, and each upload callback sets its progress.
     */
    private ProgressDialog mProgressDialog; //提交进度
    /**
     * Replaced with a new instance on every gvIndoorInit call, and likewise the B adapter on every
     * gvRoomTypeInit call.
     */
    private SelectAGridAdapter mSelectAGridAdapter;
    private SelectBGridAdapter mSelectBGridAdapter;

    //接口
    private String APINameHourData = "agent.coop.house.apppub.step1";
    /**
     * API name of the details request. It is used only to fetch existing pictures when the screen
     * is opened with extras.
     */
    private String apiNameDetail = "web.coop.house.detail";
    /**
     * All extras of the starting intent, turned into a map by BindData. Keys such as House,
     * Region, Total_Price and Rooms drive the prefill.
     */
    private Map<String, String> mapDetails;
    //快速发布参数
    private String coop_id = "";
    /**
     * Building id from the house picker or the extras. It is sent as houseid, with "0" when empty.
     */
    private String strHouseId = "";
    private String strHouseName = "";
    /**
     * Region id, sent as range. It is set from the extras, from Range after a house pick, or from
     * the pending area once the two-step area pick completes.
     */
    private String strArea = "";
    private String strAreaName = "";
    /**
     * Business area id, sent as region.
     */
    private String strBusinessArea = "";
    private String strBusinessAreaName = "";
    /**
     * Region chosen in the first area picker. It is held until the business area picker answers,
     * so cancelling the second step keeps the previously committed area.
     */
    private String strPendingArea = "";
    private String strPendingAreaName = "";
    /**
     * Baseline for backAlert and the value sent as uprice. httpClientData refreshes it from
     * edtPrice at the start of every send.
     */
    private String strPrice = "";
    private String strAcreage = "";
    /**
     * Rooms, halls and toilets each hold the Value returned by one picker step. verifyData rejects
     * the form while any of them is empty.
     */
    private String strRooms = "";
    private String strHalls = "";
    private String strToilets = "";
    /**
     * Layout label as prefilled from the extras, e.g. "3室2厅1卫". Only BindData sets it, so it is
     * the baseline backAlert compares tvRoomType with.
     */
    private String strRoomTypeName = "";
    /**
     * Floor of the unit (sent as onfloor); the next field is the total floors (sent as floor). The
     * 171 result clears both when the first exceeds the second.
     */
    private String strFloor = "";
    private String strCountFloor = "";
    /**
     * House type tag id. BindData keeps only "1", "2" or "3" and empties anything else, which
     * verifyData then reports.
     */
    private String strHouseType = "";
    private String strHouseAddr = "";
    private String strDeco = "";
    private String strDire = "";
    /**
     * Map point sent as bdpoint. It comes from the house picker or, when that is empty, is built
     * as "longitude,latitude" from the USER preferences.
     */
    private String strBDPoint = "";
    /**
     * Description edited in the screen started with request code 1112, and sent as description.
     */
    private String strDecribe = "";

    /**
     * File name of the last cropped image: current milliseconds plus ".JPEG".
     */
    private String UpdataPicName = "";// 上传的图片名字

    /**
     * Comma-terminated list of the "msg" values returned by indoor uploads, e.g. "m1,m2,".
     * httpClientData drops the last comma before sending it as img1.
     */
    private String strIndoor = "";//室内相片
    /**
     * Same list for floor plan uploads, sent as img2.
     */
    private String strRoomType = "";//户型图

    /**
     * Uploads still pending per group. uploadImgOpt sets them to the list sizes, and each callback
     * lowers its group's counter by one, whether the upload succeeded or not.
     */
    private int indoorCount = 0;
    private int roomTypeCount = 0;
    //计算图片上传张数
    private int picUNum = 0;
    /**
     * Total images in the current upload run, used as the progress maximum. picUNum counts the
     * callbacks that have finished.
     */
    private int picUNumSum = 0;
    /**
     * Request codes come in one set per photo group. Take picture, load image and crop are 0, 1
     * and 2 for indoor photos, and 4, 5 and 6 for floor plans.
     */
    private static final int I_TAKE_PICTURE = 0;
    private static final int I_RESULT_LOAD_IMAGE = 1;
    private static final int I_CUT_PHOTO_REQUEST_CODE = 2;
    private static final int R_TAKE_PICTURE = 4;
    private static final int R_RESULT_LOAD_IMAGE = 5;
    private static final int R_CUT_PHOTO_REQUEST_CODE = 6;
    /**
     * Once a group holds this many bitmaps, its grid drops the add cell, so no more pictures can
     * be added from the grid.
     */
    private static final int PIC_NUM = 5;
    //弹出popwin
    private int PW_NUM;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理缓存图片
        HousePicUtils.clearBitmapListData();
    }

    @Override
    protected void onRestart() {
        // Rebuilds both grids when the screen returns after being stopped. They then reflect
        // whatever ABimp and BBimp hold once screens opened from here, such as the preview and
        // album screens, come back.
        super.onRestart();
        gvIndoorInit();
        gvRoomTypeInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_house_fast_sell_n);
        // The order matters. initData sets defaults that BindData may overwrite, findViewById must
        // run before initView wires the views, and BindData runs last to fill the wired views from
        // the intent extras.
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
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        tvStratum = (TextView) findViewById(R.id.tv_stratum);
        viewLineArea = findViewById(R.id.line_area);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tagListRoomType = (TagListView) findViewById(R.id.taglist_room_type);
        taglistFitment = (TagListView) findViewById(R.id.taglist_fitment);
        taglistOrientation = (TagListView) findViewById(R.id.taglist_orientation);
        tvMoreInfo = (TextView) findViewById(R.id.tv_more_info);
        hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_indoor);
        hsvRoomType = (HorizontalScrollView) findViewById(R.id.hsv_room_type);
        gvIndoor = (GridView) findViewById(R.id.gv_indoor);
        gvRoomType = (GridView) findViewById(R.id.gv_room_type);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initData() {
        // Registers this screen in the application's activityList.
        ZFApplication.getInstance().activityList.add(this);
        PW_NUM = 0;
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        floatDp = getResources().getDimension(R.dimen.dp);
        //默认值
        strHouseType = iCloudTabsDataUtils.getRoomTypeList().get(0).get("Value");
        strRooms = iCloudTabsDataUtils.getRoomsList().get(0).get("Value");
        strHalls = iCloudTabsDataUtils.getHallsList().get(0).get("Value");
        strToilets = iCloudTabsDataUtils.getToiletsList().get(0).get("Value");
        strDeco = iCloudTabsDataUtils.getFitmentList().get(0).get("Value");
        strDire = iCloudTabsDataUtils.getOrientationList().get(0).get("Value");
    }

    @Override
    protected void initView() {
        //设置所有edittext失去焦点
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_post);
        // The ScrollView takes focus before its children and requests focus on every touch.
        // Tapping outside the price and area edits therefore pulls focus away from them. Returning
        // false lets the touch still scroll.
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
        //返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the back key both go through backAlert, which asks for
                // confirmation only when a compared field changed.
                backAlert(true);
            }
        });
        tvTitle.setText(getResources().getString(R.string.focus_coop_hour));
        tvBuildName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 200 is both the request code and the "num" extra. The house picker's answer is
                // handled by the resultCode 200 branch of onActivityResult.
                PW_NUM = 200;
                Intent intent = new Intent(NHouseFastSellOneActivity.this, SelectHouseActivity.class);
                intent.putExtra("num", PW_NUM);
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvAreaName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the area chain. Result 10 opens the business area picker (101), and only
                // that second answer commits both values.
                PW_NUM = 10;
                Intent intent = new Intent(NHouseFastSellOneActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择区域");
                startActivityForResult(intent, PW_NUM);
            }
        });
        tvRoomType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the three-step layout chain 12, 121, 122, which collects rooms, halls and
                // toilets in turn.
                PW_NUM = 12;
                Intent intent = new Intent(NHouseFastSellOneActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("no", 5);
                intent.putExtra("desc", "室");
                intent.putExtra("title", "选择户型");
                startActivityForResult(intent, PW_NUM);
            }
        });
        final EditText[] editTexts = {edtPrice, edtAcreage};
        setOnTouchListener(editTexts);
        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //只输入.时，变为0.
                if (".".equals(edtPrice.getText().toString().trim())) {
                    // A lone "." becomes "0.", which fires this watcher again. Both the nested
                    // call and the rest of this call then parse "0." as 0.0, below the lower
                    // bound, so the warning toast is shown for each.
                    edtPrice.setText("0.");
                }
                //超出价格范围时提示
                if (!"".equals(edtPrice.getText().toString().trim())) {
                    // The accepted price range is 0.000001 to 100000000000. Outside it only a
                    // toast appears and the text stays; verifyData later blocks submission with
                    // the same bounds.
                    if (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001
                            || Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.0) {
                        showToast("请输入正确的价格");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtAcreage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //只输入.时，变为0.
                if (".".equals(edtAcreage.getText().toString().trim())) {
                    edtAcreage.setText("0.");
                }
                //超出面积范围时提示
                if (edtAcreage.getText().toString().trim() != null && !"".equals(edtAcreage.getText().toString().trim())) {
                    if (Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001
                            || Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.0) {
                        showToast("请输入正确的面积");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvStratum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the floor chain. Result 17 stores the unit's floor and opens the total
                // floors picker (171), which then checks the pair. This first step uses
                // PopWinActivity while the second uses NPopWinActivity.
                PW_NUM = 17;
                Intent intent = new Intent(NHouseFastSellOneActivity.this, PopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("no", 100);
                intent.putExtra("desc", "层");
                intent.putExtra("title", "所在楼层");
                startActivityForResult(intent, PW_NUM);
            }
        });
        //标签
        taglistFitment.setFixWidth(true);
        taglistOrientation.setFixWidth(true);
        //房屋类型标签选项
        iCloudTabsDataUtils.setTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList());
        //装修情况标签选项
        iCloudTabsDataUtils.setTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList());
        //朝向标签选项
        iCloudTabsDataUtils.setTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList());
        //标签事件
        tagListRoomType.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList(), tag);
                strHouseType = tag.getId();
            }
        });
        taglistFitment.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList(), tag);
                strDeco = tag.getId();
            }
        });
        taglistOrientation.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList(), tag);
                strDire = tag.getId();
            }
        });
        //更多描述
        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NHouseFastSellOneActivity.this, TagMMDescriptionActivity.class);
                intent.putExtra("strDecribe", strDecribe);
                // 1112 is handled in onActivityResult, which copies the "data" extra into
                // strDecribe and into the text view.
                startActivityForResult(intent, 1112);
            }
        });
        //室内相片
        gvIndoorInit();
        gvRoomTypeInit();
        //是否为修改
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing STATE gives a null strUpdate, which is unequal to "1" and so behaves
                // like a new post.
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
        //提交
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyData returns "" when every check passes, otherwise the message of the
                // first check that fails.
                String msg = verifyData();
                if ("".equals(msg)) {
                    SimpleHUD.showLoadingMessage(NHouseFastSellOneActivity.this, "请稍后...", true);
                    // If any photo path is stored, the form is sent only from uploadImgOpt's last
                    // callback; otherwise it is sent at once. The loading HUD shown above is
                    // dismissed by httpClientData's response handlers.
                    if (ABimp.drr.size() > 0 || BBimp.drr.size() > 0) {
                        uploadImgOpt();
                    } else {
                        httpClientData();
                    }
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /*************************************************************************/
    //室内相片
    private void gvIndoorInit() {
        //室内相片
        mSelectAGridAdapter = new SelectAGridAdapter(NHouseFastSellOneActivity.this);
        mSelectAGridAdapter.setSelectedPosition(0);
        int size = 0;
        // One extra add cell is kept while the group is under PIC_NUM: 3 bitmaps give 4 columns,
        // while 5 give 5 columns with no add cell. gvOnItemClick treats position == bmp size as
        // that add cell.
        if (ABimp.bmp.size() < PIC_NUM) {
            size = ABimp.bmp.size() + 1;
        } else {
            size = ABimp.bmp.size();
        }
        ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
        // The grid is sized to exactly size cells and is not stretched, so it extends sideways
        // inside the HorizontalScrollView rather than wrapping.
        final int width = size * (int) (floatDp * 9.4f);
        params.width = width;
        gvIndoor.setLayoutParams(params);
        gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvIndoor.setColumnWidth((int) (floatDp * 9.4f));
        gvIndoor.setStretchMode(GridView.NO_STRETCH);
        gvIndoor.setNumColumns(size);
        gvIndoor.setAdapter(mSelectAGridAdapter);
        // Group 0. Exceptions thrown during click handling are caught and printed, so a failing
        // tap has no effect.
        gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    gvOnItemClick(position, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置滚动条
        hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Scrolls to the grid's full width, bringing the add cell or last photo
                        // into view. Removing the listener limits this to one pass, and returning
                        // false cancels that frame's drawing. Each rebuild registers a fresh
                        // listener.
                        hsvIndoor.scrollTo(width, 0);
                        //滚动到末尾后移除监听
                        hsvIndoor.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                }
        );
    }

    //户型图
    private void gvRoomTypeInit() {
        //户型图
        mSelectBGridAdapter = new SelectBGridAdapter(NHouseFastSellOneActivity.this);
        // Mirrors gvIndoorInit for the floor plan group, using BBimp, gvRoomType, hsvRoomType and
        // group 1.
        mSelectBGridAdapter.setSelectedPosition(0);
        int size = 0;
        if (BBimp.bmp.size() < PIC_NUM) {
            size = BBimp.bmp.size() + 1;
        } else {
            size = BBimp.bmp.size();
        }
        ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();
        final int width = size * (int) (floatDp * 9.4f);
        params.width = width;
        gvRoomType.setLayoutParams(params);
        gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvRoomType.setColumnWidth((int) (floatDp * 9.4f));
        gvRoomType.setStretchMode(GridView.NO_STRETCH);
        gvRoomType.setNumColumns(size);
        gvRoomType.setAdapter(mSelectBGridAdapter);
        gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    gvOnItemClick(position, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //设置滚动条
        hsvRoomType.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        hsvRoomType.scrollTo(width, 0);
                        //滚动到末尾后移除监听
                        hsvRoomType.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                }
        );
    }

    private void gvOnItemClick(int position, int num) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before any dialog or screen opens, using the window token of
        // the currently focused view.
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        LogCatUtils.i("点击事件>>>", position + "--" + num);
        switch (num) {
            case 0: //室内相片
                // Tapping the add cell requires mounted external storage, because the camera
                // output is written there. Tapping a photo cell opens the preview screen with the
                // cell index as ID.
                if (position == ABimp.bmp.size()) { //加号
                    //存在SD卡
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        showSheetDialog(num);
                    } else {
                        //不存在SD卡
                        Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(NHouseFastSellOneActivity.this, APhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
                break;
            case 1: //户型图
                if (position == BBimp.bmp.size()) { //加号
                    //存在SD卡
                    String sdcardState = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                        showSheetDialog(num);
                    } else {
                        //不存在SD卡
                        Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(NHouseFastSellOneActivity.this, BPhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 弹出底部框
     */
    private void showSheetDialog(final int num) {
        // Bottom sheet offering camera, album and cancel. num is the photo group and decides which
        // request codes or album screen are used.
        final View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Positions the window with a y offset equal to the display height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //拍照
        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera first, then dismisses the sheet.
                photoCamera(num);
                dialog.dismiss();
            }
        });

        //从相册中选取
        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (num) {
                    case 0:
                        // The album screens are opened with openActivity, not for a result, so
                        // nothing comes back through onActivityResult. The grids are rebuilt in
                        // onRestart when this screen returns.
                        openActivity(ASelectPicActivity.class);
                        break;
                    case 1:
                        openActivity(BSelectPicActivity.class);
                        break;
                }
                dialog.dismiss();
            }
        });

        //取消按钮
        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                dialog.dismiss();
            }
        });
    }

    /***
     * 点击相机获取图片
     */
    private void photoCamera(int num) {
        // Both groups write the photo to the same temp.jpg in the external storage root. Only the
        // request code tells onActivityResult which group to crop for.
        final Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg")));
        switch (num) {
            case 0:
                startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
                break;
            case 1:
                startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
                break;
        }

    }

    /***
     * 打开截图界面
     */
    public void startPhotoZoomCut(Uri uri, int num) {
        // The crop screen receives the image URI and returns the cropped bytes in the "bitmap"
        // extra, which setPicToView reads. The request code carries the group.
        Intent intent = new Intent(NHouseFastSellOneActivity.this, ClipImageActivity.class);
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

    /***
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata, int num) {
        //提取图片并保存至指定路径
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        // When the bytes do not decode to a bitmap, nothing is saved or added.
        Bitmap mBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        if (mBitmap != null) {
            // The path and the bitmap are added to the same group in the same order, so index i of
            // drr and of bmp describe one picture. gvOnItemClick relies on bmp's size to locate
            // the add cell.
            UpdataPicName = System.currentTimeMillis() + ".JPEG";
            String filepath = FileUtils.SDPATH + UpdataPicName;
            FileUtils.saveBitmap(mBitmap, "" + UpdataPicName);
            switch (num) {
                case 0:
                    ABimp.drr.add(filepath);
                    ABimp.bmp.add(mBitmap);
                    break;
                case 1:
                    BBimp.drr.add(filepath);
                    BBimp.bmp.add(mBitmap);
                    break;
            }
        }
    }

    /**************************************************************************/


    // 文件上传
    private void uploadImgOpt() {
        //已上传张数
        picUNum = 0;
        // Resets the per-run state: the finished count and both name lists, so names from an
        // earlier run are not sent again.
        btnSubmit.setText("开始上传第1张图片");
        strIndoor = "";
        strRoomType = "";
        //室内相片
        if (ABimp.drr.size() > 0) {
            // Every path starts uploading inside these loops, before the total and the dialog are
            // set up. picUNumSum is computed only after both loops have run.
            indoorCount = ABimp.drr.size();
            for (String str : ABimp.drr) {
                HttpmimeUploadImg(str, 0);
            }
        }
        //户型图
        if (BBimp.drr.size() > 0) {
            roomTypeCount = BBimp.drr.size();
            for (String str : BBimp.drr) {
                HttpmimeUploadImg(str, 1);
            }
        }
        // Example: 2 indoor paths and 1 floor plan path give counters 2 and 1 and a maximum of 3.
        // The third callback brings both counters to zero.
        picUNumSum = indoorCount + roomTypeCount;
        initProgressDialog();
        mProgressDialog.setMax(picUNumSum);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void HttpmimeUploadImg(String imgPath, int num) {
        // Sends one multipart POST per path to APP_IMG_API with api=up. Each post has its own
        // callback carrying the group number.
        String URL = ConstantsConfig.APP_IMG_API + "?api=up";
        HttpMultipartPost post = new HttpMultipartPost(this, URL, imgPath, new HttpMultipartPost.FileCallback() {
            @Override
            public void getHttpResult(String result) {
                // Every callback counts as one finished image for the button text and the progress
                // bar, whether or not the server returned a name.
                picUNum++;
                btnSubmit.setText("开始上传第" + picUNum + "张图片");
                mProgressDialog.setProgress(picUNum);
                LogCatUtils.i("S::Upload_result 照片上传成功>>>", result + "");
                if (result != "" && result != null) {
                    // The server's "msg" value is appended to the group's list. An empty or
                    // missing msg still lowers the counter but adds nothing to the list.
                    Map<String, String> map = ParseJsonUtils.jsonToMap(result);
                    switch (num) {
                        case 0:
                            indoorCount = indoorCount - 1;
                            if (map.containsKey("msg")
                                    && map.get("msg") != null && !"".equals(map.get("msg"))) {
                                strIndoor = strIndoor + map.get("msg") + ",";
                                LogCatUtils.e("上传图片strIndoor::", strIndoor);
                            }
                            break;
                        case 1:
                            roomTypeCount = roomTypeCount - 1;
                            if (map.containsKey("msg")
                                    && map.get("msg") != null && !"".equals(map.get("msg"))) {
                                strRoomType = strRoomType + map.get("msg") + ",";
                                LogCatUtils.e("上传图片strRoomType::", strRoomType);
                            }
                            break;
                    }
                    // The form is sent once, from whichever callback brings both counters to zero.
                    // At that point the dialog is closed and httpClientData reads strIndoor and
                    // strRoomType.
                    if (indoorCount == 0 && roomTypeCount == 0) {
                        mProgressDialog.dismiss();
                        httpClientData();
                    }
                } else {
                    // An empty or null result is still counted as done for its group, so the run
                    // can finish and submit without that image.
                    switch (num) {
                        case 0:
                            indoorCount = indoorCount - 1;
                            break;
                        case 1:
                            roomTypeCount = roomTypeCount - 1;
                            break;
                    }
                    if (indoorCount == 0 && roomTypeCount == 0) {
                        mProgressDialog.dismiss();
                        httpClientData();
                    }
                }
            }
        });
        post.execute();
    }

    private void initProgressDialog() {
        // Horizontal bar that cannot be dismissed by tapping, so the user waits for the whole run.
        mProgressDialog = new ProgressDialog(NHouseFastSellOneActivity.this, ProgressDialog.THEME_HOLO_LIGHT);// 实例化
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 条形
        mProgressDialog.setMessage("正在上传图片...");
        mProgressDialog.setCancelable(false);// 是否点击屏幕关闭窗口
    }

    /*************************************************************************/

    private void BindData() {
        // Runs only when the intent has extras. Each field is filled from the map and, where it is
        // shown, also copied into the baseline field that backAlert compares.
        if (getIntent().getExtras() != null) {
            mapDetails = Bundle2MapUtils.bundleToMap(getIntent().getExtras());
            LogCatUtils.i("mapDetails::", mapDetails + "");
            //楼盘id
            coop_id = mapDetails.get("Yj_Coop_HouseID");
            if (mapDetails.get("House") != null && !"".equals(mapDetails.get("House"))) {
                tvBuildName.setText(mapDetails.get("House"));
                strHouseName = mapDetails.get("House");
                strHouseId = mapDetails.get("Yj_HouseID");
            }
            if (mapDetails.get("House_Addr") != null && !"".equals(mapDetails.get("House_Addr"))) {
                strHouseAddr = mapDetails.get("House_Addr");
            }
            //默认区域，商圈
            strArea = mapDetails.get("Region");
            strBusinessArea = mapDetails.get("Trading_Area");
            // The area label is shown only when both the region name and the trading area name are
            // present, joined by a space.
            if (!"".equals(mapDetails.get("RegionName")) && mapDetails.get("RegionName") != null
                    && !"".equals(mapDetails.get("Trading_AreaName")) && mapDetails.get("Trading_AreaName") != null) {
                strAreaName = mapDetails.get("RegionName") + " " + mapDetails.get("Trading_AreaName");
                tvAreaName.setText(strAreaName);
            }
            if (!"".equals(mapDetails.get("Total_Price")) && mapDetails.get("Total_Price") != null) {
                edtPrice.setText(mapDetails.get("Total_Price"));
                strPrice = mapDetails.get("Total_Price");
            }
            if (!"".equals(mapDetails.get("Area")) && mapDetails.get("Area") != null) {
                edtAcreage.setText(mapDetails.get("Area"));
                strAcreage = mapDetails.get("Area");
            }
            strRooms = mapDetails.get("Rooms");
            strHalls = mapDetails.get("Halls");
            strToilets = mapDetails.get("Toilets");
            if (!"".equals(mapDetails.get("Rooms")) && mapDetails.get("Rooms") != null
                    && !"".equals(mapDetails.get("Halls")) && mapDetails.get("Halls") != null
                    && !"".equals(mapDetails.get("Toilets")) && mapDetails.get("Toilets") != null) {
                // Builds the label as rooms + "室" + halls + "厅" + toilets + "卫", so 3, 2 and 1
                // give "3室2厅1卫". strRoomTypeName keeps the same text as the backAlert baseline.
                tvRoomType.setText(mapDetails.get("Rooms") + "室" + mapDetails.get("Halls")
                        + "厅" + mapDetails.get("Toilets") + "卫");
                strRoomTypeName = mapDetails.get("Rooms") + "室" + mapDetails.get("Halls")
                        + "厅" + mapDetails.get("Toilets") + "卫";
            }
            strFloor = mapDetails.get("OnFloor");
            strCountFloor = mapDetails.get("Floor");
            // Floors are shown only when both are non-empty and non-zero, e.g. "第5层 共18层". The
            // values are stored even when they are not shown.
            if (!"".equals(mapDetails.get("OnFloor")) && mapDetails.get("OnFloor") != null && !"0".equals(mapDetails.get("OnFloor"))
                    && !"".equals(mapDetails.get("Floor")) && mapDetails.get("Floor") != null && !"0".equals(mapDetails.get("Floor"))) {
                tvStratum.setText("第" + mapDetails.get("OnFloor") + "层 共" + mapDetails.get("Floor") + "层");
            }
            if (!"".equals(mapDetails.get("House_Description")) && mapDetails.get("House_Description") != null) {
                tvMoreInfo.setText(mapDetails.get("House_Description"));
                strDecribe = mapDetails.get("House_Description");
            }
            strHouseType = mapDetails.get("House_Type");
            // Only type ids 1, 2 and 3 are kept. Any other value clears the type, so verifyData
            // asks for it again.
            if (!"1".equals(strHouseType)
                    && !"2".equals(strHouseType) && !"3".equals(strHouseType)) {
                strHouseType = "";
            }
            if (!"".equals(mapDetails.get("House_TypeName")) && mapDetails.get("House_TypeName") != null) {
                iCloudTabsDataUtils.setFocusTagListViewData(tagListRoomType, iCloudTabsDataUtils.getRoomTypeList()
                        , iCloudTabsDataUtils.setTag(strHouseType, mapDetails.get("House_TypeName")));
            }
            strRooms = mapDetails.get("Rooms");
            strHalls = mapDetails.get("Halls");
            strToilets = mapDetails.get("Toilets");
            strDeco = mapDetails.get("Decoration");
            // Decoration and orientation tags are focused directly from the id and name in the
            // extras.
            iCloudTabsDataUtils.setFocusTagListViewData(taglistFitment, iCloudTabsDataUtils.getFitmentList()
                    , iCloudTabsDataUtils.setTag(strDeco, mapDetails.get("DecorationName")));
            strDire = mapDetails.get("Orientation");
            iCloudTabsDataUtils.setFocusTagListViewData(taglistOrientation, iCloudTabsDataUtils.getOrientationList()
                    , iCloudTabsDataUtils.setTag(strDire, mapDetails.get("OrientationName")));
            // Fetches the listing's pictures once the fields are filled.
            httpClientHouseDetails();
        }
    }

    /**
     * 查询房盘信息
     */
    private void httpClientHouseDetails() {
        SimpleHUD.showLoadingMessage(NHouseFastSellOneActivity.this, "加载图片", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(NHouseFastSellOneActivity.this);
        // The comparator yields ascending key order. The request map therefore iterates apiname,
        // app_key, cityid, id, isnew, timestamp before HttpParamesEncrypt turns it into request
        // parameters.
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameDetail);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);
        map.put("isnew", "1");//接口标记
        map.put("id", coop_id);
        RequestParams params = HttpParamesEncrypt.encryptParames(map, NHouseFastSellOneActivity.this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure only the loading HUD is closed; no pictures load and no message is
                // shown.
                SimpleHUD.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("房源详情<web.coop.house.detail>", response + "");
                Map<String, String> mapDetail;
                try {
                    // Only the pics array is used here. It is turned into a list of maps and
                    // passed to bindPicListView.
                    if (response.getBoolean("issucc")) {
                        mapDetail = ParseJsonUtils.jsonToMap(response.get("item").toString());
                        mapDetail.put("pics", response.getString("pics"));
                        bindPicListView(ParseJsonUtils.jsonToList(response.getString("pics")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //绑定图片
    private void bindPicListView(ArrayList<Map<String, String>> picList) {
        // Pic_Type "1" goes to the indoor group and "2" to floor plans. "3" is passed as group 2,
        // which DownloadImg's callback has no branch for, so those downloads are added to no list.
        for (Map<String, String> map : picList) {
            if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("1")) {  //室内相
                DownloadImg(map.get("Pic_Url"), 0);
            } else if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("2")) {
                //户型图
                DownloadImg(map.get("Pic_Url"), 1);
            } else if (map.containsKey("Pic_Type") && map.get("Pic_Type").equals("3")) {
                //周边图
                DownloadImg(map.get("Pic_Url"), 2);
            }
        }

    }

    /**
     * 下载图片
     */
    private void DownloadImg(String url, final int num) {
        LogCatUtils.i("下载>>", url + ">>" + num);
        // The local path is FileUtils.SDPATH plus the part of the URL after its last slash, so
        // ".../pics/abc.jpg" gives "abc.jpg". The downloader is given the same folder.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        final String strImgPath = FileUtils.SDPATH + filename;
        ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
        imageDownLoadUtil.downLoadImg(this, FileUtils.SDPATH, url, new
                ImageDownLoadUtil.ImageCallback() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        switch (num) {
                            case 0:
                                // A null bitmap adds nothing, but the grid is still rebuilt. Each
                                // finished download triggers its own rebuild.
                                if (bitmap != null) {
                                    LogCatUtils.i("0下载>>", strImgPath + ">>" + num);
                                    ABimp.drr.add(strImgPath);
                                    ABimp.bmp.add(bitmap);
                                }
                                gvIndoorInit();
                                break;
                            case 1:
                                if (bitmap != null) {
                                    LogCatUtils.i("1下载>>", strImgPath + ">>" + num);
                                    BBimp.drr.add(strImgPath);
                                    BBimp.bmp.add(bitmap);
                                }
                                gvRoomTypeInit();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo flow: a camera or album result opens the crop screen for the same group, and the
        // crop result adds the picture and rebuilds that group's grid. Request code 1112 carries
        // back the description.
        switch (requestCode) {
            case I_TAKE_PICTURE:
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                // The camera writes its image to temp.jpg, so the file is read back by path rather
                // than from data.
                if (resultCode == RESULT_OK) {
                    startPhotoZoomCut(Uri.fromFile(temp), 0);
                }
                break;
            case R_TAKE_PICTURE:
                File temp2 = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                if (resultCode == RESULT_OK) {
                    startPhotoZoomCut(Uri.fromFile(temp2), 1);
                }
                break;
            case I_RESULT_LOAD_IMAGE:
                if (data != null) {
                    startPhotoZoomCut(data.getData(), 0);
                }
                break;
            case R_RESULT_LOAD_IMAGE:
                if (data != null) {
                    startPhotoZoomCut(data.getData(), 1);
                }
                break;
            case I_CUT_PHOTO_REQUEST_CODE:
                if (data != null) {
                    setPicToView(data, 0);
                    gvIndoorInit();
                }
                break;
            case R_CUT_PHOTO_REQUEST_CODE:
                if (data != null) {
                    setPicToView(data, 1);
                    gvRoomTypeInit();
                }
                break;
            case 1112:
                if (data != null) {
                    if (data.getExtras().get("data") != null) {
                        strDecribe = data.getExtras().get("data") + "";
                        tvMoreInfo.setText(strDecribe);
                    }
                }
                break;
        }
        // Picker answers are matched on resultCode, not requestCode, so the pickers' result codes
        // must be 200, 10, 101, 12, 121, 122, 17 or 171. This switch runs after the one above for
        // every result that carries data.
        if (data != null) {
            switch (resultCode) {
                case 200:
                    // The house picker's ID and Name always replace the current building, even
                    // when Name is empty.
                    strHouseId = data.getExtras().getString("ID");
                    strHouseName = data.getExtras().getString("Name");
                    if (!TextUtils.isEmpty(strHouseName)) {
                        tvBuildName.setText(strHouseName);
                        // When both the range name and the region name come back, the area is
                        // filled from the house and the area row is hidden. Otherwise the area
                        // text is cleared and the row shown so the user picks the area by hand.
                        if (!"".equals(data.getExtras().getString("RangeName"))
                                && data.getExtras().getString("RangeName") != null) {
                            strArea = data.getExtras().getString("Range");
                            if (!"".equals(data.getExtras().getString("RegionName"))
                                    && data.getExtras().getString("RegionName") != null) {
                                tvAreaName.setText(data.getExtras().getString("RangeName")
                                        + " " + data.getExtras().getString("RegionName"));
                                isShowArea(View.GONE);
                                strBusinessArea = data.getExtras().getString("Region");
                            } else {
                                tvAreaName.setText("");
                                isShowArea(View.VISIBLE);
                            }
                        } else {
                            tvAreaName.setText("");
                            isShowArea(View.VISIBLE);
                        }
                        try {
                            strHouseAddr = data.getExtras().getString("Addr");
                            // An empty BDPoint falls back to the stored location as
                            // "longitude,latitude". A null BDPoint is copied as null and later
                            // sent as an empty bdpoint. Exceptions in this block are ignored.
                            if ("".equals(data.getExtras().getString("BDPoint"))) {
                                if (mSharedPreferences.getString("latitude", "") != null
                                        && !"".equals(mSharedPreferences.getString("latitude", ""))
                                        && mSharedPreferences.getString("longitude", "") != null
                                        && !"".equals(mSharedPreferences.getString("longitude", ""))) {
                                    strBDPoint = mSharedPreferences.getString("longitude", "")
                                            + "," + mSharedPreferences.getString("latitude", "");
                                }
                            } else {
                                strBDPoint = data.getExtras().getString("BDPoint");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // With no name returned and no building shown, the area row is hidden.
                        if (TextUtils.isEmpty(tvBuildName.getText())) {
                            isShowArea(View.GONE);
                        }
                    }
                    break;
                case 10:
                    // First area step. The region is held as pending, and the business area picker
                    // is opened with it as areaId.
                    strPendingArea = data.getExtras().getString("Value");
                    strPendingAreaName = data.getExtras().getString("Name");
                    PW_NUM = 101;
                    Intent intent101 = new Intent(this, NPopWinActivity.class);
                    intent101.putExtra("num", PW_NUM);
                    intent101.putExtra("title", "选择商圈");
                    intent101.putExtra("areaId", strPendingArea);
                    startActivityForResult(intent101, PW_NUM);
                    break;
                case 101:
                    // Second area step. It commits region and business area together and shows
                    // them as "area business".
                    strArea = strPendingArea;
                    strAreaName = strPendingAreaName;
                    strBusinessArea = data.getExtras().getString("Value");
                    strBusinessAreaName = data.getExtras().getString("Name");
                    tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
                    break;
                case 12:
                    // Rooms are stored right away. Cancelling a later step leaves rooms updated
                    // while halls, toilets and the label keep their old values.
                    strRooms = data.getExtras().getString("Value");
                    PW_NUM = 121;
                    Intent intent121 = new Intent(this, NPopWinActivity.class);
                    intent121.putExtra("num", PW_NUM);
                    intent121.putExtra("title", "选择户型");
                    intent121.putExtra("no", 5);
                    intent121.putExtra("desc", "厅");
                    startActivityForResult(intent121, PW_NUM);
                    break;
                case 121:
                    strHalls = data.getExtras().getString("Value");
                    PW_NUM = 122;
                    Intent intent122 = new Intent(this, NPopWinActivity.class);
                    intent122.putExtra("num", PW_NUM);
                    intent122.putExtra("title", "选择户型");
                    intent122.putExtra("no", 5);
                    intent122.putExtra("desc", "卫");
                    startActivityForResult(intent122, PW_NUM);
                    break;
                case 122:
                    strToilets = data.getExtras().getString("Value");
                    // The label is refreshed only after the third step. strRoomTypeName stays as
                    // prefilled, so backAlert compares the new label against the old one.
                    tvRoomType.setText(strRooms + "室" + strHalls + "厅" + strToilets + "卫");
                    break;
                case 17:  //所在楼层
                    strFloor = data.getExtras().getString("Value");
                    PW_NUM = 171;
                    Intent intent = new Intent(this, NPopWinActivity.class);
                    intent.putExtra("num", PW_NUM);
                    intent.putExtra("no", 100);
                    intent.putExtra("desc", "层");
                    intent.putExtra("title", "总楼层数");
                    startActivityForResult(intent, PW_NUM);
                    break;
                case 171: //总楼层数
                    strCountFloor = data.getExtras().getString("Value");
                    // Example: floor 12 with 10 total clears both values and asks again, while 5
                    // of 18 shows "第5层 共18层". Equal values are accepted.
                    if (Integer.parseInt(strFloor) <= Integer.parseInt(strCountFloor)) {
                        tvStratum.setText("第" + strFloor + "层 共" + strCountFloor + "层");
                    } else {
                        strFloor = "";
                        strCountFloor = "";
                        tvStratum.setText("");
                        showToast("所在楼层高于总楼层数,请重新选择");
                    }
                    break;
            }
        }
    }

    //提交房源信息
    public void httpClientData() {
        // Price and area are read from the edits at send time, so typed values win over any
        // prefilled ones.
        strPrice = edtPrice.getText().toString().trim();
        strAcreage = edtAcreage.getText().toString().trim();
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(NHouseFastSellOneActivity.this);
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", APINameHourData);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ConstantsConfig.APP_CITY_NUM);
        // uid and ukey (the stored code) are added only when a non-empty uid is stored.
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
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
        // Fixed values: unit 0, leasetype and coop_type 1, and empty property_right, inage and
        // img3.
        map.put("unit", "0");
        map.put("floor", strCountFloor);
        map.put("onfloor", strFloor);
        map.put("decoration", strDeco);
        map.put("property_right", "");
        map.put("house_type", strHouseType);
        map.put("inage", "");
        map.put("leasetype", "1");  //默认
        map.put("coop_type", "1");  //默认
        map.put("description", strDecribe);
        map.put("isnew", "1");//接口标记
        //去掉末尾的逗号
        if (strIndoor.length() != 0) {
            // Drops the trailing comma from each upload list, so "m1,m2," becomes "m1,m2". The
            // strings are changed in place, and uploadImgOpt resets them before its next run.
            strIndoor = strIndoor.substring(0, strIndoor.length() - 1);
        }
        if (strRoomType.length() != 0) {
            strRoomType = strRoomType.substring(0, strRoomType.length() - 1);
        }
        map.put("img1", strIndoor);
        map.put("img2", strRoomType);
        map.put("img3", "");
        // An empty or null building id, location or address is sent as "0", "" or "" respectively,
        // so every key is present.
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
        RequestParams params = HttpParamesEncrypt.encryptParames(map, NHouseFastSellOneActivity.this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("发布房源<agent.coop.house.apppub.step1>", response + "");
                try {
                    if (response.getBoolean("issucc")) {
                        // In edit mode the screen closes. A new post opens step two with the price
                        // as COMM and the server's id; that id is also kept in coop_id, so a later
                        // resubmission from this screen carries it.
                        if ("1".equals(strUpdate)) {
                            showToast("修改成功");
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("COMM", strPrice);
                            bundle.putString("ID", response.getString("id"));
                            coop_id = response.getString("id");
                            openActivity(NFastFocusHourTwoActivity.class, bundle);
                        }
                    } else {
                        // A refusal from the server shows the response's msg text.
                        showToast(response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否显示所在区域
     */
    private void isShowArea(int isShow) {
        // The area row and its divider always change visibility together.
        viewLineArea.setVisibility(isShow);
        llArea.setVisibility(isShow);
    }

    /**************************************************************************/

    /**
     * 数据验证
     */
    private String verifyData() {
        String msg = "";
        try {
            // Checks run in this order, and the first failure wins: building name, area text,
            // price range, area range, house type, room layout. The area is judged by its label
            // text, not by strArea.
            if ("".equals(strHouseName)) {
                msg = "请输入楼盘名称";
            } else if ("".equals(tvAreaName.getText().toString().trim())) {
                msg = "请选择所在区域";
            } else if ("".equals(edtPrice.getText().toString().trim())
                    || Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001
                    || Double.parseDouble(edtPrice.getText().toString().trim()) > 100000000000.0) {
                msg = "请输入正确的价格";
            } else if ("".equals(edtAcreage.getText().toString().trim())
                    || Double.parseDouble(edtAcreage.getText().toString().trim()) < 0.000001
                    || Double.parseDouble(edtAcreage.getText().toString().trim()) > 100000000.0) {
                msg = "请输入正确的面积";
            } else if ("".equals(strHouseType)) {
                msg = "请选择房屋类型";
            } else if ("".equals(strRooms) || "".equals(strHalls) || "".equals(strToilets)) {
                msg = "请选择户型";
            }
        } catch (Exception e) {
        }
        return msg;
    }

    /**************************************************************************/

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same edit check as the back button and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAlert(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backAlert(boolean isFinish) {
        // Only building name, area label, price, area size and layout are compared with their
        // baselines. Tags, floors, description and photos never trigger the prompt.
        if (strHouseName.equals(tvBuildName.getText().toString().trim())
                && strAreaName.equals(tvAreaName.getText().toString().trim())
                && strPrice.equals(edtPrice.getText().toString().trim())
                && strAcreage.equals(edtAcreage.getText().toString().trim())
                && strRoomTypeName.equals(tvRoomType.getText().toString().trim())) {
            // Both callers pass true, so an unchanged form closes immediately.
            if (isFinish) {
                finish();
            }
        } else {
            // On any difference a dialog asks before leaving. Cancel keeps the screen open;
            // confirm finishes without sending anything.
            final SimpleAlert.Builder builder = new SimpleAlert.Builder(NHouseFastSellOneActivity.this);
            builder.setTitle("提示");
            builder.setMessage("您的信息已修改，确定返回?");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
    }
}
