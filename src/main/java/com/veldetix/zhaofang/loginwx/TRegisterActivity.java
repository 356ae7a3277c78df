/*
 * Collects a phone number and an SMS verification code for member registration. The get-code
 * button checks the number, posts a signed comm.sendcode request and starts a 60-second countdown
 * that keeps the button unclickable. The next button validates both fields, stores them in the
 * UserData singleton and opens RegisterOneActivity. Requests are signed by sorting all parameters
 * by key, concatenating their values, appending the app secret and hashing with SHA-256.
 */
package com.veldetix.zhaofang.loginwx;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.a.RegisterOneActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TRegisterActivity extends BaseActivity {
    private TextView tvTitle;
    private EditText edtPhonenum, edtCode;
    private Button btnCodeGet, btnNext;
    /**
     * Countdown that locks btnCodeGet between SMS requests; it is created in initData before
     * initView wires the button that starts it.
     */
    private TimeCount time;
    /**
     * API name sent as the apiname parameter and also used in the response log tag.
     */
    private String apiSMS = "comm.sendcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_register);
        ZFApplication.getInstance().activityList.add(this);
        initBtnBack(this);
        // initData must run before initView, because the get-code click handler calls time.start()
        // and would otherwise hit a null timer.
        initData();
        findViewById();
        initView();
    }

    private void initData() {
        // Total 60000 ms with a tick every 1000 ms, so the button label counts down in whole
        // seconds.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
        edtCode = (EditText) findViewById(R.id.edt_code);
        btnCodeGet = (Button) findViewById(R.id.btn_code_get);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.members_register));

        // 手机软键盘消失
        EditText[] editTexts = {edtPhonenum, edtCode};
        setOnTouchListener(editTexts);

        btnCodeGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before the regex check; a failing number sends no request
                // and starts no timer.
                if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
                    showToast("请输入正确的手机号码");
                } else {
                    httpClientSMS();// 调取短信验证接口
                    // The timer starts as soon as the request is sent, without waiting for its
                    // result, so a failed send still locks the button for the full minute.
                    time.start();
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyData returns an empty string when every check passes, otherwise the
                // message of the first failed check.
                String msg = verifyData();
                if ("".equals(msg)) {
                    // Phone and code reach the next registration step through the shared UserData
                    // singleton rather than intent extras.
                    UserData.getInstance().phone = edtPhonenum.getText().toString().trim();
                    UserData.getInstance().code = edtCode.getText().toString().trim();
                    openActivity(RegisterOneActivity.class);
                } else
                    showToast(msg);
            }
        });
    }

    private String verifyData() {
        String msg = "";
        if (edtPhonenum.getText().toString().trim().length() <= 0)
            msg = "请输入手机号码";
        else if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim()))
            msg = "请输入正确的手机号码";
        else if (edtCode.getText().toString().trim().length() <= 0 || edtCode.getText().toString().trim().length() > 6)
            msg = "请输入正确的验证码";
        return msg;
    }

    /**
     * 发送短信验证码
     */
    public void httpClientSMS() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // The comparator -obj2.compareTo(obj1) gives the same ascending order as natural String
        // ordering. Order matters because the signature depends on the order in which values are
        // concatenated.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiSMS);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // An empty op still becomes a request parameter but adds nothing to the signed string.
        map.put("op", "");
        map.put("type", "1");
        map.put("to", edtPhonenum.getText().toString().trim());

        String paramsString = "";
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            LogCatUtils.i("key:::", key + ":" + map.get(key));
            // Only values are concatenated, with no keys or separators. With keys sorted as
            // apiname, app_key, cityid, op, timestamp, to, type, the string is "comm.sendcode" +
            // app key value + "1" + "" + timestamp + phone + "1".
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // The secret is appended after all values before hashing. The hash is sent as the extra
        // sign parameter, which is itself not part of the signed string.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        // The loopj PersistentCookieStore saves cookies to the app's preferences, so cookies set
        // by this response outlive this client instance.
        clicent.setCookieStore(myCookieStore);

        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("返回数据<" + apiSMS + ">", response + "");
                try {
                    // The server reports the outcome in the boolean issucc field; on false, its
                    // msg text is shown. A missing field throws JSONException, which is only
                    // printed, so the user sees no toast.
                    if (response.getBoolean("issucc"))
                        showToast("短信已经发送,请查收");
                    else
                        showToast(response.get("msg").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SimpleHUD.dismiss();
                // Any HTTP or JSON failure ends with the generic network-state message; the timer
                // started earlier keeps running.
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }
        });
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the minute is over, the button is re-enabled and relabelled for another
            // request.
            btnCodeGet.setText("重新获取");
            btnCodeGet.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is cleared on each tick rather than at start, so the button is locked
            // from the first tick onward.
            btnCodeGet.setClickable(false);
            // Integer division truncates, so 59999 ms left shows "59秒".
            btnCodeGet.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
