/*
 * Shows a cooperation contract page in a WebView and lets the user join it once they tick the
 * agreement box. The page URL is built from the publisher ID and contract type held in
 * ZFApplication, plus the Base64 of the user's stored "cname". The page's title replaces the
 * header text. Agreeing posts the agent.join.dojoin call with parameters passed through
 * HttpParamesEncrypt. On success, the screen closes and opens the house or client list chosen by
 * the contract type.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.Base64;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.MineClientYBActivity;
import com.veldetix.zhaofang.ui.a.MineHouseYBActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CustomToast;

import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与房源合约 Activity
 *
 */
public class HouseAgreeContract extends BaseActivity {

    private WebView wvContract;
    private Button btnAgree;
    private CheckBox cbIsAgree;

    private SharedPreferences mSharedPreferences;
    /**
     * Sent as the apiname parameter of the join request.
     */
    private String agreeContractApi = "agent.join.dojoin";
    /**
     * These four hold the page title and the contract parties. firstParty, type and secondParty
     * are filled once in initData and feed both the page URL and the join request.
     */
    private String titleName = "";
    private String firstParty = "";
    private String type = "";
    private String secondParty = "";

    private TextView tv_title;

    // 定时器
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_contract);
        wvContract = (WebView) findViewById(R.id.wv_contract);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        cbIsAgree = (CheckBox) findViewById(R.id.cb_isAgree);
        // The views are bound before the back-button and initData calls that follow. initData must
        // in turn run before initView, which builds the page URL from the parties; otherwise the
        // URL would carry empty segments.
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 绑定返回按钮
        initBtnBack(this);
        // 共享偏好及合约双方初始化
        initData();
        // 设置网页标题，获取参与合约标题
        wvContract.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title drives the header, and an empty or missing title falls back
                // to the fixed "合约条款".
                titleName = title;
                if ("".equals(titleName) || titleName == null) {
                    tv_title.setText("合约条款");
                } else {
                    tv_title.setText(titleName);
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });

        // 设置网页可弹出键盘
        wvContract.requestFocusFromTouch();
        // 数据初始化
        initView();
        // 监听事件
        addListener();
    }

    /**
     * 监听事件
     */
    private void addListener() {
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join request is sent only while the box is ticked; otherwise the user is
                // only prompted.
                if (cbIsAgree.isChecked()) {
                    submitContract();
                } else {
                    showToast("请您先同意合约");
                }
            }
        });
    }

    private void initData() {
        // 共享偏好对象初始化
        mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        // The publisher ID and contract type are read from application state once, at creation.
        // Later changes to those fields do not reach this screen.
        firstParty = ZFApplication.getInstance().puberID;
        type = ZFApplication.getInstance().contractType;
        // The user's name comes from preferences and is "" when it has never been stored.
        secondParty = mSharedPreferences.getString("cname", "");
    }

    @Override
    protected void findViewById() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        wvContract.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A loading overlay appears on each page start. It is dismissed when the page
                // finishes or when a link is followed.
                SimpleHUD.showLoadingMessage(HouseAgreeContract.this, "加载中...", true);
            }

            @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SimpleHUD.dismiss();
                // Links open inside this same WebView. Returning true stops the system from
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error overlay replaces the loading one, so a failed load does not leave the
                // spinner showing.
                SimpleHUD.showErrorMessage(HouseAgreeContract.this, "加载失败！");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SimpleHUD.dismiss();
            }
        });
        WebSettings setting = wvContract.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setJavaScriptEnabled(true);
        // The wide viewport together with overview mode scales the contract page to the screen
        // width, while zoom stays available to the user.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        String url = "http://m.estate.example/coop/contract-";
        String secondStr = "";
        try {
            // The name's bytes are encoded so that it can sit in the URL path. If encoding throws,
            // secondStr stays "" and that segment is empty.
            secondStr = Base64.encode(secondParty.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With firstParty "301" and type "1", the path ends "-301-1-", then the encoded name, then
        // ".html".
        url = url + firstParty + "-" + type + "-" + secondStr + ".html";
        LogCatUtils.i("url::webView","555555555>>"+url);
        wvContract.loadUrl(url);
    }

    /**
     * 参与房源
     */
    protected void submitContract() {
        SimpleHUD.showLoadingMessage(this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Negating rhs.compareTo(lhs) has the same sign as lhs.compareTo(rhs), so the keys stay in
        // ascending natural order ("apiname", "app_key", "cityid", ...) when the map is handed to
        // HttpParamesEncrypt.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return -rhs.compareTo(lhs);
            }
        });
        map.put("apiname", agreeContractApi);// 接口名称
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // Session fields are added only for a logged-in user. Both ukey and code carry the stored
        // "code" value.
        if (!(mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", "")))) {

            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        // Without a publisher ID no request is sent: the user sees the network message and the
        // screen closes.
        if (firstParty != null && !"".equals(firstParty)) {
            map.put("sid", firstParty);
            map.put("cooptype", type);
            map.put("jid", mSharedPreferences.getString("myid", ""));
            map.put("name", mSharedPreferences.getString("cname", ""));
            map.put("remark", "");
            // Encryption takes the map as it stands, so every parameter must be put before this
            // call.
            RequestParams params = HttpParamesEncrypt.encryptParames(map, HouseAgreeContract.this);

            clicent.setCookieStore(myCookieStore);
            // The persistent cookie store is attached so the post carries the cookies kept in that
            // store.
            clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // On a transport or HTTP failure, the overlay is dismissed and only the
                    // generic network message is shown.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SimpleHUD.dismiss();
                    showToast(ConstantsTextConfig.NETWORK_STATE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LogCatUtils.i("参与房源<agent.join.dojoin>" + response);
                    // 解散loading..
                    SimpleHUD.dismiss();
                    try {
                        // On success, the screen closes and opens "My houses" for type "1" or "My
                        // clients" for type "2". Any other type just closes. On failure, the
                        // server's message is shown.
                        if (response.getBoolean("issucc")) {
                            // 关闭参与房源合约
                            HouseAgreeContract.this.finish();
                            if ("1".equals(type)) {
                                openActivity(MineHouseYBActivity.class);
                            } else if ("2".equals(type)) {
                                openActivity(MineClientYBActivity.class);
                            }
                        } else {
                            // A missing "msg" or "issucc" throws a JSONException, which is only
                            // printed. The overlay has already been dismissed by then.
                            showToast(response.get("msg").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showToast(ConstantsTextConfig.NETWORK_STATE);
            finish();
        }
    }

    protected void showSuccess() {
        // Displays the same score toast used on the publish-success screen.
        CustomToast mCustomToast = new CustomToast(10, this);
        mCustomToast.showAddScore();
    }
}
