/*
 * Collects an evaluation for one jid (three star ratings, a satisfaction level and a free text)
 * and posts it to the city API, closing the screen on success. The intent's type extra chooses the
 * apiname: initData maps comment, closejoin and exit to their own endpoints, and initView repeats
 * the comment and exit choices and sets the prompt text. Any other type keeps the default comment
 * endpoint. The three rating listeners and the three level panels write into fields that
 * verifyData checks and httpClientSaveList reads when submit is pressed.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CustomToast;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OnGoingEvaluateActivity extends BaseActivity {
    private TextView tvTitle;// 标题
    private TextView tvPrompt;// 提示
    private EditText edtEvaluationContent;// 评论内容
    private RatingBar rbHonesty;// 诚信
    private RatingBar rbZeal;// 热情
    private RatingBar rbExpertise;// 专业
    private LinearLayout llGood;// 满意
    private LinearLayout llCenter;// 一般
    private LinearLayout llBad;// 不满意
    private TextView tvGood;// 满意
    private TextView tvCenter;// 一般
    private TextView tvBad;// 不满意
    private Button btnCommit;// 提交
    /**
     * Default apiname, kept when type is none of comment, closejoin or exit.
     */
    private String saveEvaApi = "agent.coop.comment.save";
    private String strContent;
    /**
     * The rating listeners fill these with whole-star values. They start at 0, so submission is
     * refused until each bar holds at least one full star.
     */
    private int expertise = 0;
    private int honesty = 0;
    private int zeal = 0;
    /**
     * Static, so the chosen level is shared by all instances of this screen and carries into the
     * next opening of it within the process. It starts at 1 when the class loads, so the level
     * check passes even if no panel is tapped.
     */
    private static int num = 1;// 1：满意，2：一般，3：不满意。
    private SharedPreferences mSharedPreferences;
    private String strJid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_evaluation);
        initBtnBack(this);
        // 初始化数据
        initData();
        // 初始化UI获取组件
        findViewById();
        // 初始化UI设置内容
        initView();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        // jid stays empty unless the extra is present and non-empty, and it is sent with every
        // submission.
        if (getIntent().getExtras().getString("jid") != null
                && !"".equals(getIntent().getExtras().getString("jid"))) {
            strJid = getIntent().getExtras().getString("jid");
        }
        // closejoin is decided only here. initView sets the same apiname again for comment and
        // exit.
        if ("comment".equals(getIntent().getExtras().getString("type"))) {
            saveEvaApi = "agent.coop.comment.save";
        } else if ("closejoin".equals(getIntent().getExtras().getString("type"))) {
            saveEvaApi = "agent.coop.closejoin";
        } else if ("exit".equals(getIntent().getExtras().getString("type"))) {
            saveEvaApi = "agent.join.exit";
        }
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        rbHonesty = (RatingBar) findViewById(R.id.rb_honesty);
        rbZeal = (RatingBar) findViewById(R.id.rb_zeal);
        rbExpertise = (RatingBar) findViewById(R.id.rb_expertise);
        llGood = (LinearLayout) findViewById(R.id.ll_good);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        llBad = (LinearLayout) findViewById(R.id.ll_bad);
        tvGood = (TextView) findViewById(R.id.tv_good);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvBad = (TextView) findViewById(R.id.tv_bad);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        edtEvaluationContent = (EditText) findViewById(R.id.edt_evaluation_content);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.ongoing_txt));
        // jxpj clears the prompt but leaves saveEvaApi as initData chose it.
        if ("jxpj".equals(getIntent().getExtras().getString("type"))) {
            tvPrompt.setText("");
        }
        if ("comment".equals(getIntent().getExtras().getString("type"))) {
            saveEvaApi = "agent.coop.comment.save";
            tvPrompt.setText("");
        } else if ("closejoin".equals(getIntent().getExtras().getString("type"))) {
            tvPrompt.setText("你将关闭房源合作，关闭后将不能再进行后续合作");
        } else if ("exit".equals(getIntent().getExtras().getString("type"))) {
            saveEvaApi = "agent.join.exit";
            tvPrompt.setText("你将退出房源合作，退出后将不能再进行后续合作");
        }
        rbHonesty.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplH());
        rbExpertise.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplE());
        rbZeal.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplZ());
        /**
         * 监听 满意
         * <p>
         * 监听事件 @see:setOnClickListener
         * 
         */
        llGood.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                LogCatUtils.i("<---llGood--->", "<---llGood--->");
                // Highlights this panel and resets the other two, then replaces the content with a
                // preset text and records level 1. The other two panels follow the same pattern
                // with levels 2 and 3.
                llGood.setBackgroundResource(R.drawable.corners_blue_bg);
                tvGood.setTextColor(getResources().getColor(R.color.white));
                llCenter.setBackgroundResource(R.drawable.corners_line_bg);
                tvCenter.setTextColor(getResources().getColor(R.color.theme_color));
                llBad.setBackgroundResource(R.drawable.corners_line_bg);
                tvBad.setTextColor(getResources().getColor(R.color.theme_color));
                // Overwrites whatever the user has typed so far.
                edtEvaluationContent.setText("讲诚信，遵循合作流程，热情，沟通比较及时，比较专业，能促进合作。");
                num = 1;
            }
        });
        /**
         * 监听 一般
         * <p>
         * 监听事件 @see:setOnClickListener
         * 
         */
        llCenter.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                LogCatUtils.i("<---llCenter--->", "<---llCenter--->");
                llGood.setBackgroundResource(R.drawable.corners_line_bg);
                tvGood.setTextColor(getResources().getColor(R.color.theme_color));
                // Same highlight pattern as the level 1 panel, now marking level 2.
                llCenter.setBackgroundResource(R.drawable.corners_blue_bg);
                tvCenter.setTextColor(getResources().getColor(R.color.white));
                llBad.setBackgroundResource(R.drawable.corners_line_bg);
                tvBad.setTextColor(getResources().getColor(R.color.theme_color));
                edtEvaluationContent.setText("讲诚信，遵循合作流程，热情，沟通比较及时，比较专业，能促进合作。");
                num = 2;
            }
        });
        /**
         * 监听 不满意
         * <p>
         * 监听事件 @see:setOnClickListener
         * 
         */
        llBad.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                LogCatUtils.i("<---llBad--->", "<---llBad--->");
                llGood.setBackgroundResource(R.drawable.corners_line_bg);
                tvGood.setTextColor(getResources().getColor(R.color.theme_color));
                llCenter.setBackgroundResource(R.drawable.corners_line_bg);
                tvCenter.setTextColor(getResources().getColor(R.color.theme_color));
                // Same highlight pattern, marking level 3 with its own shorter preset text.
                llBad.setBackgroundResource(R.drawable.corners_blue_bg);
                tvBad.setTextColor(getResources().getColor(R.color.white));
                edtEvaluationContent.setText("再接再厉,加油！");
                num = 3;
            }
        });
        /**
         * 监听 提交
         * <p>
         * 监听事件 @see:setOnClickListener
         * 
         */
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyData returns an empty string only when every check passes. Any other value
                // is the first failing message and blocks the request.
                String msg = verifyData();
                if ("".equals(msg)) {
                    httpClientSaveList();
                } else {
                    showToast(msg);
                }
            }
        });
        // Tapping the field while it holds text wipes it, including a preset text put there by a
        // level panel.
        edtEvaluationContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(edtEvaluationContent.getText().toString())
                        && edtEvaluationContent.getText().toString() != null) {
                    edtEvaluationContent.setText("");
                }
            }
        });
    }

    /**
     * 提交评价
     */
    public void httpClientSaveList() {
        SimpleHUD.showLoadingMessage(OnGoingEvaluateActivity.this, "请稍后…", true);
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Same ascending key order as the list request. With a stored uid, the keys run apiname,
        // app_key, cityid, code, content, evaluate, expertise, honesty, jid, timestamp, uid, ukey,
        // zeal.
        Map<String, String> map = new TreeMap<String, String>(
                new Comparator<String>() {
                    public int compare(String obj1, String obj2) {
                        // 升序排序
                        return -obj2.compareTo(obj1);
                    }
                });
        map.put("apiname", saveEvaApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if (mSharedPreferences.getString("uid", "") != null
                && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            // The stored code value is sent under both ukey and code.
            map.put("code", mSharedPreferences.getString("code", ""));
        }
        map.put("jid", strJid);
        map.put("expertise", expertise + "");
        map.put("honesty", honesty + "");
        map.put("zeal", zeal + "");
        // The content is sent as it stands, even when empty, since verifyData does not check it.
        map.put("content", edtEvaluationContent.getText().toString());
        // Level as 1, 2 or 3, taken from the static num, which may still hold a choice from an
        // earlier opening of this screen.
        map.put("evaluate", num + "");

        RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        SimpleHUD.dismiss();
                        // A network failure leaves the form as it is, so the user can press submit
                        // again.
                        showToast(ConstantsTextConfig.NETWORK_STATE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LogCatUtils.i("保存评价<agent.coop.comment.save>", "" + response);
                        SimpleHUD.dismiss();
                        try {
                            if (response.getBoolean("issucc")) {
                                showToast("评价成功");
                                // Only a successful save closes the screen. A rejected one shows
                                // the server message and keeps the form open for another try.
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
     * 显示提示框
     */
    protected void showSuccess() {
        CustomToast customToast = new CustomToast(10,
                OnGoingEvaluateActivity.this);
        customToast.showAddScore();
    }

    /**
     * Checks run in a fixed order and only the first problem is reported: level, then expertise,
     * honesty and zeal. For example, expertise 3, honesty 0 and zeal 0 yield the honesty message.
     */
    private String verifyData() {
        String msg = "";
        if ((num != 1) && (num != 2) && (num != 3)) {
            msg = "请选择评价级别";
        } else if (expertise <= 0) {
            msg = "请选择专业度";
        } else if (honesty <= 0) {
            msg = "请选择诚信度";
        } else if (zeal <= 0) {
            msg = "请选择热情度";
        }
        return msg;
    }
    /**
     * RatingBar专业监听事件
     * 
     */
    private class OnRatingBarChangeListenerImplE implements
            RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Reads the bar rather than the rating argument and truncates it to int, so 2.5 stars
            // become 2, and half a star becomes 0, which verifyData rejects.
            expertise = (int) ratingBar.getRating();
            LogCatUtils.i("======花花======", expertise + "");
        }
    }

    /**
     * RatingBar诚信监听事件
     * 
     */
    private class OnRatingBarChangeListenerImplH implements
            RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Same truncation as expertise, feeding the honesty parameter.
            honesty = (int) ratingBar.getRating();
            LogCatUtils.i("======花花1======", honesty + "");
        }
    }

    /**
     * RatingBar热情监听事件
     * 
     */
    private class OnRatingBarChangeListenerImplZ implements
            RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // Same truncation again, feeding the zeal parameter.
            zeal = (int) ratingBar.getRating();
            LogCatUtils.i("======花花2======", zeal + "");
        }
    }
}
