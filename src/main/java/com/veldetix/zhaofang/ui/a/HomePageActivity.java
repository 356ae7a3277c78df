/*
 * Shows and edits a signed-in agent's profile: phone, name, avatar, area with business circle,
 * company, store and verification state. On creation and on each restart it posts a signed request
 * for the profile and fills the screen. The first successful load also records the area, company
 * and store texts that later decide whether the user changed anything. Saving either posts the
 * fields directly or first uploads a locally saved cropped photo and then posts the fields with
 * the value that upload returned under msg. Area choice chains two picker activities (request
 * codes 10 then 101), and photo choice runs through camera or gallery (2 or 1) and a preview
 * screen (3), all meeting in onActivityResult.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.upload.HttpMultipartPost;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields shared by click handlers and HTTP callbacks: picker
 * selections and committed ids, the snapshot of loaded values for the unsaved-change check, the
 * pending photo file name and the last parsed responses.
 */
public class HomePageActivity extends BaseActivity{
    /**
     * Opened as the private "USER" preferences in initData; this class reads uid, code, cname,
     * photo, authstatus, region and bussArea from it and never writes to it.
     */
    private SharedPreferences mSharedPreferences;
    private TextView texPersonName; // 标题
    private CircularImageView imgPoto;
    private TextView texPhone;//手机号
    private TextView txtSelectArea;
    private EditText edtCompany, edtStroes;
    private Button butSave;
    private ImageView imgRzPoto;
    private TextView texName;
    private Bitmap mBitmap;
    private LinearLayout linArea, linCompany,
            linStroes, llUnEva;
    private TextView texBind, tvEvastate,tvUpdateHeader, tv_line;//绑定手机号

    // 图片
    private String personImg = "";
    /**
     * Reloads the profile when the user comes back from another screen; infoFilled keeps this
     * reload from overwriting area, company and store text the user has already edited.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 刷新数据
        httpClientMyInfo();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_myself);
        ZFApplication.getInstance().activityList.add(this);
        // initData must run before initView, which reads mSharedPreferences, and findViewById must
        // run before initView, which dereferences the view fields.
        initData();
        findViewById();
        initView();
    }

    /**
     * Caches every view the screen touches; called once from onCreate, before initView.
     */
    @Override
    protected void findViewById() {
        texPersonName = (TextView) findViewById(R.id.tv_title);
        imgPoto = (CircularImageView) findViewById(R.id.img_poto);
        texPhone = (TextView) findViewById(R.id.tex_phone);
        txtSelectArea = (TextView) findViewById(R.id.edt_select_area);
        edtCompany = (EditText) findViewById(R.id.edt_company);
        edtStroes = (EditText) findViewById(R.id.edt_stores);
        butSave = (Button) findViewById(R.id.but_save);
        imgRzPoto = (ImageView) findViewById(R.id.img_rz_poto);
        texName = (TextView) findViewById(R.id.tex_name);
        linArea = (LinearLayout) findViewById(R.id.lin_area);
        linCompany = (LinearLayout) findViewById(R.id.lin_company);
        linStroes = (LinearLayout) findViewById(R.id.lin_stroes);
        llUnEva = (LinearLayout) findViewById(R.id.ll_uneva);
        texBind = (TextView) findViewById(R.id.tex_bind);
        tvEvastate = (TextView) findViewById(R.id.tv_d_evastate);
        tvUpdateHeader = (TextView) findViewById(R.id.tv_updateheader);
        tv_line = (TextView) findViewById(R.id.tv_line);
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER",
                Context.MODE_PRIVATE);
    }

    //返回按钮
    private Button btn_back;
    @Override
    protected void initView() {
        texPersonName.setText("个人资料");
        btn_back = (Button) findViewById(R.id.btn_back);
        EditText[] editTexts = {edtStroes, edtCompany};
        setOnTouchListener(editTexts);
        // Shows the stored avatar URL immediately, before the network profile arrives; a display
        // failure is only printed so the screen still opens.
        try {
            //展示头像
            FinalBitmap.create(this).display(imgPoto, mSharedPreferences.getString("photo", ""), imgPoto.getWidth(), imgPoto.getHeight(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored uid is shown as the phone number, the same choice the profile callback makes
        // when filling texPhone.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            texPhone.setText(mSharedPreferences.getString("uid", ""));
        }
        if (mSharedPreferences.getString("cname", "") != null && !"".equals(mSharedPreferences.getString("cname", ""))) {
            texName.setText(mSharedPreferences.getString("cname", ""));
        }
        // loading
        SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
        // 个人信息
        httpClientMyInfo();
        butSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no new photo pePath is just the directory, but HttpRequsetSaveDate ignores
                // its argument whenever personImg is empty.
                String pePath = FileUtils.SDPATH + personImg;
                // A new photo goes through HttpmimeUploadImg, whose callback calls
                // HttpRequsetSaveDate with the uploaded value, so the HUD stays up across both
                // requests.
                if (!"".equals(personImg)) {
                    SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
                    HttpmimeUploadImg(pePath);
                } else {
                    HttpRequsetSaveDate(pePath);
                    // The activity finishes right after the save request is started, without
                    // waiting for its response or for the success check in its callback.
                    finish();
                }
            }
        });
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged means the trimmed area, company and store texts equal the snapshots
                // Permesage took; a newly picked photo alone does not count, so leaving then drops
                // it without a prompt.
                if (areaStr.trim().equals(txtSelectArea.getText().toString().trim()) && companyStr.trim().equals(edtCompany.getText().toString().trim()) && stroesStr.trim().equals(edtStroes.getText().toString().trim())) {
                    finish();
                } else {
                    SimpleAlert.Builder builder = new SimpleAlert.Builder(HomePageActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("您的信息已修改，是否保存?");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pePathSecond = FileUtils.SDPATH + personImg;
                            // Saving from this prompt needs all three fields non-empty after
                            // trimming, otherwise only a toast appears and the screen stays open;
                            // unlike the save button, the screen then closes only from the save
                            // callback on success.
                            if (!(("").equals(txtSelectArea.getText().toString().trim()) || txtSelectArea.getText().toString().trim() == null) && !(("").equals(edtCompany.getText().toString().trim()) || edtCompany.getText().toString().trim() == null) && !(("").equals(edtStroes.getText().toString().trim()) || edtStroes.getText().toString().trim() == null)) {
                                if (!"".equals(personImg)){
                                    SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
                                    HttpmimeUploadImg(pePathSecond);
                                }else {
                                    HttpRequsetSaveDate(pePathSecond);
                                }
                            } else {
                                showToast("信息填写不完整");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel discards the edits and leaves.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        texBind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BindPhoneActivity.class);
            }
        });

        //选择区域的点击事件
        txtSelectArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // PW_NUM serves both as the "num" extra that tells NPopWinActivity which list to
                // show and as the request code, so onActivityResult's switch sees 10.
                PW_NUM = 10;
                Intent intent = new Intent(HomePageActivity.this, NPopWinActivity.class);
                intent.putExtra("num", PW_NUM);
                intent.putExtra("title", "选择区域");
                startActivityForResult(intent, PW_NUM);
            }
        });
        // Only a signed-in user whose stored authstatus is "2" may change the avatar; other
        // signed-in users get the approval tip and signed-out users the login screen.
        tvUpdateHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                    if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
                        // The label text is the only marker of a pending avatar: httpClientMyInfo
                        // sets exactly this string when Image1 is non-empty, so the two strings
                        // must stay identical.
                        if ("新头像正在审核中，请稍后……".equals(tvUpdateHeader.getText().toString().trim())) {
                            alertMeg();
                        } else {
                            openActivity(UpdateRegisterCertificateActivity.class);
                        }
                    } else {
                        AlertApproveTips.isApprove(HomePageActivity.this);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Asks before replacing an avatar still under review; confirm opens the certificate update
     * screen, cancel only closes the dialog.
     */
    private void alertMeg() {
        SimpleAlert.Builder builder = new SimpleAlert.Builder(HomePageActivity.this);
        builder.setTitle("提示");
        builder.setMessage("新头像正在审核中，确定重新上传?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openActivity(UpdateRegisterCertificateActivity.class);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Request code of the picker last launched: 10 for the area list, 101 for the business-circle
     * list.
     */
    private int PW_NUM;

    /**
     * Dispatches on request code: 1 and 2 hand a gallery or camera image to PreviewActivity, 3
     * applies the previewed bitmap, and 10 and 101 chain the area and business-circle pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to temp.jpg and may return no Intent, so request 2 with RESULT_OK
        // passes even when data is null; every other case needs data.
        if (data != null || (requestCode == 2 && resultCode == RESULT_OK)) {
            if (requestCode == 1 && data != null) {
                startPhotoZoom(data.getData(), null);
            } else if (requestCode == 2) {
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                // Reads back the file the camera intent in showSheetDialog wrote, and passes the
                // File so the preview also receives its path.
                startPhotoZoom(Uri.fromFile(temp), temp);
            } else if (resultCode == 3 && requestCode == 3) {
                LogCatUtils.i(">>>>>>>>>>", requestCode + "");
                if (data != null) {
                    setPicToView(data);
                }
            }
            // Runs after the chain above; it matches only 10 and 101, so it never overlaps with
            // the photo codes 1, 2 and 3.
            switch (requestCode) {
                case 10:
                    // Missing or empty extras keep the earlier selection, so a later pick that
                    // returns nothing still reopens the business-circle picker with the previous
                    // area.
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) {
                            strArea = data.getExtras().getString("Value");
                        }
                        if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
                            strAreaName = data.getExtras().getString("Name");
                        }
                    }
                    // The business-area picker opens only once both an area id and a name are
                    // known. areaCode is set only once the business area is picked too.
                    if (!"".equals(strArea) && !"".equals(strAreaName)) {
                        PW_NUM = 101;
                        Intent intent101 = new Intent(HomePageActivity.this, NPopWinActivity.class);
                        intent101.putExtra("num", PW_NUM);
                        intent101.putExtra("title", "选择商圈");
                        intent101.putExtra("areaId", strArea);
                        startActivityForResult(intent101, PW_NUM);
                    }
                    break;
                case 101:
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) {
                            strBusinessArea = data.getExtras().getString("Value");
                        }
                        if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) {
                            strBusinessAreaName = data.getExtras().getString("Name");
                        }
                    }
                    // Ids are committed only here, after both pickers, so the save request carries
                    // "0" for area and business_circles until this runs; for example Value "12"
                    // from the area list and no Value from the circle list give areaCode "12" and
                    // businessAreaCode "".
                    areaCode = strArea;
                    businessAreaCode = strBusinessArea;
                    // Names North and Lake show as "North Lake", and a missing circle name shows
                    // "North", the same format Permesage uses for areaStr, so the change check
                    // compares like with like.
                    if ("".equals(strBusinessAreaName) || strBusinessAreaName == null) {
                        txtSelectArea.setText("");
                        txtSelectArea.setText(strAreaName);
                    } else {
                        txtSelectArea.setText("");
                        txtSelectArea.setText(strAreaName + " " + strBusinessAreaName);
                    }
                    break;
            }
        }
    }
    /**
     * Opens PreviewActivity on the image with request code 3; temp is the camera file, or null for
     * a gallery pick, and travels as the filePath extra.
     */
    public void startPhotoZoom(Uri uri, File temp) {

            Intent intent = new Intent(this, PreviewActivity.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("filePath", temp);
            startActivityForResult(intent, 3);
    }


    /**
     * Decodes the bytes the preview returned under the "bitmap" extra, scales them to exactly 105
     * by 140 pixels whatever the source ratio, shows the result and saves it to a new file, which
     * marks the photo as pending upload.
     */
    private void setPicToView(Intent picdata) {
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        picdata.getStringExtra("bitmap");
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(bitmap);
            BitmapDrawable bd = (BitmapDrawable) drawable;
            mBitmap = bd.getBitmap();

            // 手动压缩
            mBitmap = Bitmap.createScaledBitmap(mBitmap, 105, 140, true);
            imgPoto.setImageBitmap(mBitmap);
            // The name comes from the current time in milliseconds, so each pick gets a fresh file
            // and personImg names the latest one.
            personImg = System.currentTimeMillis() + ".jpg";
            FileUtils.saveBitmap(mBitmap, personImg);
        }
    }


    /**
     * API name posted as apiname by HttpRequsetSaveDate and used in its log tag.
     */
    private String apiMySaveDate = "agent.info.save";


    @SuppressWarnings("unused")
    private void XUtileUploadImg(String imgPath) {
        // 上传目录
        String URL = ConstantsConfig.APP_IMG_API + "?api=up";
        RequestParams params = new RequestParams();
        params.addBodyParameter("imgFile", new File(imgPath));
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Toast.makeText(HomePageActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        LogCatUtils.i("S::Upload_error>>>", e.getExceptionCode() + "::" + msg);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogCatUtils.i("S::Upload_result>>>", responseInfo.result);
                        SimpleHUD.dismiss();
                        System.out.println("头像地址:" + responseInfo.result);
                        if (responseInfo.result != "" && responseInfo.result != null) {
                            LogCatUtils.e("上传图片", "照片上传成功！！！");
                            map = ParseJsonUtils.jsonToMap(responseInfo.result);
                            if (map.containsKey("msg")) {
                                HttpRequsetSaveDate(map.get("msg"));
                            }
                        } else {
                            showToast("照片上传失败,请重试");
                            LogCatUtils.e("上传图片", "照片上传失败！！！");
                        }
                    }
                });

    }
    /**
     * Posts the file at imgPath to the image API with api=up and continues the save from the
     * callback rather than returning anything.
     */
    private void HttpmimeUploadImg(String imgPath) {
        // 上传目录
        String URL = ConstantsConfig.APP_IMG_API + "?api=up";
        HttpMultipartPost post = new HttpMultipartPost(HomePageActivity.this, URL, imgPath, new HttpMultipartPost.FileCallback() {// 为回调函数注册对象
            @Override
            public void getHttpResult(String result) {
                if (result != "" && result != null) {
                    LogCatUtils.e("上传图片", "照片上传成功！！！");
                    map = ParseJsonUtils.jsonToMap(result);
                    // The msg value of the upload response becomes the auth_cardimage_hand
                    // parameter of the save; without it the chain stops, the HUD closes and the
                    // user is asked to retry.
                    if (map.containsKey("msg")) {
                        HttpRequsetSaveDate(map.get("msg"));
                    } else {
                        SimpleHUD.dismiss();
                        showToast("照片上传失败,请重试");
                    }
                } else {
                    SimpleHUD.dismiss();
                    showToast("照片上传失败,请重试");
                    LogCatUtils.e("上传图片", "照片上传失败！！！");
                }
            }
        });
        post.execute();
    }
    /**
     * Parsed upload response from HttpmimeUploadImg; httpClientMyInfo and HttpRequsetSaveDate
     * build local maps of the same name that do not touch this field.
     */
    private Map<String, String> map;

    /**
     * Profile item from the last successful load; Permesage reads it for both the snapshots and
     * the field texts.
     */
    private Map<String, String> mapMyInfo = new HashMap<String, String>();
    /**
     * Set after the first successful load so that reloads from onRestart do not overwrite edits in
     * area, company and store.
     */
    private boolean infoFilled = false;
    /**
     * API name posted as apiname by httpClientMyInfo and shown in its log tag.
     */
    private String apiMyDate = "agent.person.owndetail";
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取个人信息
     */
    public void httpClientMyInfo() {
        // Sends only when a uid is stored; without one it just closes the HUD and the screen keeps
        // what initView showed.
        AsyncHttpClient clicent = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // 可以将持久化的cookie缓存到本地，方便下次再用
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The comparator returns the same sign as obj1.compareTo(obj2), so keys iterate in
        // ascending natural order, which fixes the order of values inside the signature.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        // 当前接口的API名称
        map.put("apiname", apiMyDate);
        // 当前时间戳
        map.put("timestamp", System.currentTimeMillis() + "");
        // 您的APP_KEY
        map.put("app_key", ConstantsConfig.APP_KEY);
        // 地区ID
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // 用户id
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            // 签名认证（加密参数）
            String str = "";
            // Keys iterate as apiname, app_key, cityid, timestamp, uid, ukey, and str joins their
            // values with no separator; values a, k, 1, t, u, c give "ak1tuc" before the secret is
            // appended.
            Set<String> keySet = map.keySet();
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                str += map.get(key);
                params.put(key, map.get(key));
            }
            // Every request parameter passes through the map and so is covered by the hash; sign
            // is added to params after hashing and is not part of str.
            String sign = SHA256Utils.sha256(str + ConstantsConfig.APP_SECRET);
            params.put("sign", sign);
            // Each call builds a new client and a new cookie store; the loopj persistent store
            // keeps cookies on the device between calls.
            clicent.setCookieStore(myCookieStore);
            clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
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
                    LogCatUtils.i("个人详情<" + apiMyDate + ">", response + "");
                    try {
                        // A false issucc leaves the screen as it is and shows no message.
                        if (response.getBoolean("issucc")) {
                            ParseJsonUtils.jsonToMap(response.get("statis").toString());
                            mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
                            if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
                                texPhone.setText(mSharedPreferences.getString("uid", ""));
                            } else {
                                texPhone.setText(mapMyInfo.get("Mobile") + "");
                            }
                            // 有待审核的新头像
                            if (!"".equals(mapMyInfo.get("Image1"))) {
                                texBind.setVisibility(View.GONE);
                                tv_line.setVisibility(View.GONE);
                                tvUpdateHeader.setText("新头像正在审核中，请稍后……");
                            }
                            // With a stored photo path, the server's Auth_CardImage_Hand image
                            // replaces the one initView displayed; without one the empty stored
                            // value is passed again.
                            if (mSharedPreferences.getString("photo", "") != null && !"".equals(mSharedPreferences.getString("photo", ""))) {
                                FinalBitmap.create(HomePageActivity.this).display(imgPoto, mapMyInfo.get("Auth_CardImage_Hand"), imgPoto.getWidth(), imgPoto.getHeight(), null, null);
                            } else {
                                FinalBitmap.create(HomePageActivity.this).display(imgPoto, mSharedPreferences.getString("photo", ""), imgPoto.getWidth(), imgPoto.getHeight(), null, null);
                            }
                            // Values are appended to "", so a missing Enterprise or Store key
                            // reaches Permesage as the text "null", passes its emptiness check and
                            // is written into the field.
                            if (!infoFilled) {
                                Permesage(mapMyInfo.get("AreaName") + "", 1);
                                Permesage(mapMyInfo.get("Enterprise") + "", 2);
                                Permesage(mapMyInfo.get("Store") + "", 3);
                                infoFilled = true;
                            }
                            if (mSharedPreferences.getString("uid", "") != null) {
                                "".equals(mSharedPreferences.getString("uid", ""));
                            }
                            // 认证状态
                            if ("2".equals(mapMyInfo.get("Auth_Status"))) {
                                imgRzPoto.setVisibility(View.VISIBLE);
                                tvEvastate.setText("已通过认证");
                                llUnEva.setClickable(false);
                                llUnEva.setFocusable(false);
                            } else if ("3".equals(mapMyInfo.get("Auth_Status"))) {
                                imgRzPoto.setVisibility(View.GONE);
                                tvEvastate.setText("未通过认证");
                                tvUpdateHeader.setVisibility(View.GONE);
                                tv_line.setVisibility(View.GONE);
                                llUnEva.setClickable(true);
                                llUnEva.setFocusable(true);
                                llUnEva.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(AuthorizedTransitionPage.class);
                                    }
                                });
                            } else if ("1".equals(mapMyInfo.get("Auth_Status"))) {
                                imgRzPoto.setVisibility(View.GONE);
                                tvEvastate.setText("待认证");
                                tvUpdateHeader.setVisibility(View.GONE);
                                tv_line.setVisibility(View.GONE);
                                llUnEva.setClickable(true);
                                llUnEva.setFocusable(true);
                                llUnEva.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity(AuthorizedTransitionPage.class);
                                    }
                                });
                            }
                            // The server's name wins; the cached cname is only the fallback.
                            if (mapMyInfo.get("Name") != null && !"".equals(mapMyInfo.get("Name"))) {
                                texName.setText(mapMyInfo.get("Name") + "");
                            } else {
                                texName.setText(mSharedPreferences.getString("cname", ""));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The return limits the trailing dismiss to the no-uid case; when a request was sent,
            // its callbacks close the HUD.
            return;
        }
        SimpleHUD.dismiss();
    }

    /**
     * 记录原始资料并填充区域、公司、门店
     */
    private void Permesage(String msg, int tag) {
        // Each call recomputes all four snapshots from mapMyInfo, whatever the tag, then fills
        // only the field chosen by tag; an empty msg still refreshes the snapshots but leaves that
        // field untouched.
        try {
            // areaStr uses the same "area circle" format that case 1 writes, so an untouched
            // screen compares equal in the back checks; AreaName North and Business_CirclesName
            // Lake give "North Lake" in both places.
            if (mapMyInfo.get("Business_CirclesName") == null || "".equals(mapMyInfo.get("Business_CirclesName"))) {
                areaStr = mapMyInfo.get("AreaName") + "";
            } else {
                areaStr = mapMyInfo.get("AreaName") + " " + mapMyInfo.get("Business_CirclesName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            companyStr = mapMyInfo.get("Enterprise") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stroesStr = mapMyInfo.get("Store") + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            phoneStr = mapMyInfo.get("Mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg != null && !"".equals(msg)) {
            switch (tag) {
                case 1:
                    if (mapMyInfo.get("Business_CirclesName") != null && !"".equals(mapMyInfo.get("Business_CirclesName"))) {
                        txtSelectArea.setText("");
                        txtSelectArea.setText(mapMyInfo.get("AreaName") + " " + mapMyInfo.get("Business_CirclesName"));
                    } else {
                        txtSelectArea.setText("");
                        txtSelectArea.setText(mapMyInfo.get("AreaName"));
                    }
                    // 没有区域时使用本地保存的区域商圈
                    if (("").equals(txtSelectArea.getText().toString().trim()) || txtSelectArea.getText().toString().trim() == null) {
                        txtSelectArea.setText(mSharedPreferences.getString("region", "") + " " + mSharedPreferences.getString("bussArea", ""));
                    }
                    break;
                case 2:
                    edtCompany.setText("");
                    edtCompany.setText(mapMyInfo.get("Enterprise") + "");
                    break;
                case 3:
                    edtStroes.setText("");
                    edtStroes.setText(mapMyInfo.get("Store") + "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传数据
     */
    private void HttpRequsetSaveDate(String potoPath) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // 可以将持久化的cookie缓存到本地，方便下次再用
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        // 当前接口的API名称
        map.put("apiname", apiMySaveDate);
        // 当前时间戳
        map.put("timestamp", System.currentTimeMillis() + "");
        // 您的APP_KEY
        map.put("app_key", ConstantsConfig.APP_KEY);
        // 地区ID
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            // 用户id
            map.put("uid", mSharedPreferences.getString("uid", ""));
            // The stored code goes out twice, as ukey and as code, and both copies enter the
            // signature.
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        // auth_cardimage_hand is sent only when a cropped photo was uploaded.
        if (!"".equals(personImg)) {
            // potoPath is the upload's msg value on this path; when personImg is empty no photo
            // parameter is sent at all.
            map.put("auth_cardimage_hand", potoPath + "");
        }
        // 区域商圈和公司门店
        if (!("").equals(txtSelectArea.getText().toString().trim()) && txtSelectArea.getText().toString().trim() != null) {
            // 区域Id
            map.put("area", areaCode);
            // 商圈Id
            map.put("business_circles", businessAreaCode);
        }
        // Company and store are sent trimmed and only when non-empty, like the area pair above,
        // which carries areaCode and businessAreaCode: both stay "0" unless the two pickers
        // completed in this visit, even when the area text came from the loaded profile.
        if (!("").equals(edtCompany.getText().toString().trim()) && edtCompany.getText().toString().trim() != null) {
            // 公司
            map.put("enterprise", edtCompany.getText().toString().trim());
        }
        if (!("").equals(edtStroes.getText().toString().trim()) && edtStroes.getText().toString().trim() != null) {
            // 门店
            map.put("store", edtStroes.getText().toString().trim());
        }
        // 签名认证（加密参数）
        String str = "";
        // 通过Map.keySet方法获取键的Set集合
        Set<String> keySet = map.keySet();
        // For a full save the key order is apiname, app_key, area, auth_cardimage_hand,
        // business_circles, cityid, code, enterprise, store, timestamp, uid, ukey; absent optional
        // keys simply drop out of str.
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            // 取得key
            String key = iter.next();
            str += map.get(key);
            // 添加到队列中
            params.put(key, map.get(key));
        }
        // 自定义APP_SECRET
        String sign = SHA256Utils.sha256(str + ConstantsConfig.APP_SECRET);

        // 添加sign
        params.put("sign", sign);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Closing the HUD on failure leaves the screen open, so the user can try again.
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("个人信息<" + apiMySaveDate + ">", response + "");
                try {
                    // On failure the server's msg is shown and the screen stays open with the
                    // entered values.
                    if (response.getBoolean("issucc")) {
                        showToast("个人资料保存成功");
                        finish();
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
     * Latest picker selections, kept across picks; strArea is also passed as the areaId extra of
     * the business-circle picker.
     */
    private String strArea = "", strAreaName = "";
    private String strBusinessArea = "", strBusinessAreaName = "";
    /**
     * Ids actually sent on save; they hold "0" until case 101 in onActivityResult copies the
     * selections.
     */
    private String areaCode = "0";
    private String businessAreaCode = "0";

    /**
     * Shows a bottom sheet for choosing the avatar source: the camera button writes temp.jpg to
     * external storage with request 2, the gallery button picks from MediaStore with request 1,
     * and both results come back through onActivityResult.
     */
    public void showSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
        btnCamera.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // 调用照相机
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(intent, 2);
                // The avatar is blanked while the camera runs and is filled again by setPicToView
                // once the preview returns.
                imgPoto.setImageBitmap(null);
            }
        });
        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
        btnPhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // 调用相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                imgPoto.setImageBitmap(null);
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Snapshots of area, company and store from the last profile load that the back button and the
     * back key compare against the current field texts.
     */
    private String areaStr = "";
    private String companyStr = "";
    private String stroesStr = "";
    private String phoneStr = "";

    /**
     * Menu and settings keys are swallowed. With no edits, any other key finishes the screen; with
     * edits, only back opens the save prompt and every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (areaStr.trim().equals(txtSelectArea.getText().toString().trim()) && companyStr.trim().equals(edtCompany.getText().toString().trim()) && stroesStr.trim().equals(edtStroes.getText().toString().trim())) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        // 如果点击的是回退键也同样提示用户
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SimpleAlert.Builder builder = new SimpleAlert.Builder(HomePageActivity.this);
            builder.setTitle("提示");
            builder.setMessage("您的信息已修改，是否保存?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String pePathSecond = FileUtils.SDPATH + personImg;
                    // Same rule as the back button's prompt: all three fields must be non-empty
                    // before anything is sent, and the screen closes only from a successful save
                    // callback.
                    if (!(("").equals(txtSelectArea.getText().toString().trim()) || txtSelectArea.getText().toString().trim() == null) && !(("").equals(edtCompany.getText().toString().trim()) || edtCompany.getText().toString().trim() == null) && !(("").equals(edtStroes.getText().toString().trim()) || edtStroes.getText().toString().trim() == null)) {
                        if (!"".equals(personImg)){
                            SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
                            HttpmimeUploadImg(pePathSecond);
                        }else {
                            HttpRequsetSaveDate(pePathSecond);
                        }
                    } else {
                        showToast("信息填写不完整");
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
        // Returning false reports the key as unhandled, so the system's default back handling does
        // not also close the screen while the prompt is up.
        return false;
    }
}
