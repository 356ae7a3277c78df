/*
 * Lets the user type a building name or pick one of up to five recently entered names, and hands
 * the chosen name back to the caller as the "ownerHouseName" extra, with the incoming "ohNum"
 * extra reused as the result code. The recent names and their use counts live in the private
 * "ownerHouses" preferences as five fixed slots. onCreate binds the views, initData loads the
 * filled slots into ownerList for the list adapter, and initView wires the buttons, the text
 * watcher and the keyboard. Every exit path except a tap on a list row first runs inputData, which
 * records the typed text into the slots before the result is set. A long press goes through the
 * handler, which blanks the matching slot and drops the row, while httpClientHouseData posts a
 * search request and appends the returned items to houseList.
 */
package com.veldetix.zhaofang.ui.d;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.adapter.OwnerHouseSelectAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *<p>Description: 业主楼盘<p>
 */
public class SelectOwnerHouseActivity extends BaseActivity implements XSListView.IXListViewListener {
    private Button btnBack;
    private TextView tvTitle;
    private EditText edtBuildName;
    private TextView tvCancel;
    private TextView tvFind;
    /**
     * Declared as a plain ListView even though the activity implements the XSListView listener; it
     * shows ownerList through OwnerHouseSelectAdapter.
     */
    private ListView xlvHouse;

    /**
     * Sent as the apiname parameter by httpClientHouseData.
     */
    private String APIHouseNameData = "web.community.list";

    private OwnerHouseSelectAdapter adapter;
    private SimpleAdapter simpleAdapter;
    /**
     * Each successful search response appends its items here; nothing in this class clears the
     * list, so results of repeated searches pile up.
     */
    private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>();
    /**
     * Mirrors the non-empty name slots in slot order, one to five; list positions from taps and
     * long presses index straight into it, so it must stay in step with the adapter.
     */
    private ArrayList<String> ownerList = new ArrayList<String>();// 业主

    /**
     * Opened in initData on the "ownerHouses" file; httpClientHouseData also reads uid and code
     * from this same file.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * One editor shared by the handler and inputData; each of them commits its own changes before
     * returning.
     */
    private SharedPreferences.Editor editor;
    private String hua = "";
    private String firString = "";
    /**
     * Filled from the stored count strings in initData; each stays 0 when its key is absent or
     * empty.
     */
    private int houseOneCount = 0, houseTwoCount = 0, houseThreeCount = 0, houseFourCount = 0, houseFiveCount = 0;
    // 楼盘名
    private String houseString = "";
    // 编号
    private int ohNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_house);
        // Views must be bound first, because initData attaches the adapter and listeners to
        // xlvHouse and initView uses every field set here.
        findViewById();
        // Starts the list empty, so initData's add calls yield exactly one row per filled slot.
        ownerList.clear();
        initData();
        initView();
    }

    // 输入框显示信号
    private void initInput() {
        // 获取焦点，准备输入
        edtBuildName.setFocusable(true);
        // Focus must be in place before the delayed task asks the input method to show the
        // keyboard for this field.
        edtBuildName.setFocusableInTouchMode(true);
        edtBuildName.requestFocus();

        // Shows the soft keyboard once, 500 ms after focus is requested, from the Timer's own
        // background thread rather than the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edtBuildName, 0);
            }
        }, 500);
    }

    private void initData() {
        if (getIntent() != null) {
            ohNum = getIntent().getIntExtra("ohNum", 0);

        }
        // 业主楼盘信息缓存
        mSharedPreferences = getSharedPreferences("ownerHouses", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        // 缓存数据
        for (int i = 0; i < 5; i++) {
            if (i == 0) {// 第一个选项
                if (mSharedPreferences.getString("houseOneCount", "") != null
                        && !"".equals(mSharedPreferences.getString("houseOneCount", ""))) {
                    houseOneCount = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
                }
                if (mSharedPreferences.getString("houseNameOne", "") != null
                        && !"".equals(mSharedPreferences.getString("houseNameOne", ""))) {
                    ownerList.add(mSharedPreferences.getString("houseNameOne", ""));
                }

            } else if (i == 1) {
                if (mSharedPreferences.getString("houseTwoCount", "") != null
                        && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))) {
                    houseTwoCount = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
                }
                if (mSharedPreferences.getString("houseNameTwo", "") != null
                        && !"".equals(mSharedPreferences.getString("houseNameTwo", ""))) {
                    ownerList.add(mSharedPreferences.getString("houseNameTwo", ""));
                }

            } else if (i == 2) {
                if (mSharedPreferences.getString("houseThreeCount", "") != null
                        && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))) {
                    houseThreeCount = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
                }
                if (mSharedPreferences.getString("houseNameThree", "") != null
                        && !"".equals(mSharedPreferences.getString("houseNameThree", ""))) {
                    ownerList.add(mSharedPreferences.getString("houseNameThree", ""));
                }
            } else if (i == 3) {
                if (mSharedPreferences.getString("houseFourCount", "") != null
                        && !"".equals(mSharedPreferences.getString("houseFourCount", ""))) {
                    houseFourCount = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
                }
                if (mSharedPreferences.getString("houseNameFour", "") != null
                        && !"".equals(mSharedPreferences.getString("houseNameFour", ""))) {
                    ownerList.add(mSharedPreferences.getString("houseNameFour", ""));
                }
            } else if (i == 4) {
                if (mSharedPreferences.getString("houseFiveCount", "") != null
                        && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))) {
                    houseFiveCount = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
                }
                if (mSharedPreferences.getString("houseNameFive", "") != null
                        && !"".equals(mSharedPreferences.getString("houseNameFive", ""))) {
                    ownerList.add(mSharedPreferences.getString("houseNameFive", ""));
                }
            }
        }
        // Concatenating an array with a string logs the array's identity text, not its elements.
        LogCatUtils.i("ownerList:::", ownerList.toArray() + "");
        adapter = new OwnerHouseSelectAdapter(this, ownerList);
        xlvHouse.setAdapter(adapter);
        // A long press only posts message 1102 with the pressed position; the handler does the
        // removal. Returning true consumes the event, so no normal click follows it.
        xlvHouse.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 清空数据
                Message msg = new Message();
                msg.what = 1102;
                msg.obj = position;
                handler.sendMessage(msg);
                return true;
            }
        });
        // A plain tap returns the saved name directly.
        xlvHouse.setOnItemClickListener(new MyOnItemClickListener());

    }

    /**
     * Runs on the main thread's looper, so the list and adapter changes below happen on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1102:// 清空联箱
                // msg.obj is the boxed list position sent by the long-click listener.
                int i = (Integer) msg.obj;
                // The row's name is compared with the slots in order one to five, and only the
                // first equal slot is blanked; its count key is left as it is. Example: rows [A,
                // B] from slots one and three, long press at position 1, B equals houseNameThree,
                // so that slot becomes empty. If no slot matches, nothing is written and only the
                // row is removed.
                if (ownerList.get(i).equals(mSharedPreferences.getString("houseNameOne", ""))) {
                    editor.putString("houseNameOne", "");
                } else if (ownerList.get(i).equals(mSharedPreferences.getString("houseNameTwo", ""))) {
                    editor.putString("houseNameTwo", "");
                } else if (ownerList.get(i).equals(mSharedPreferences.getString("houseNameThree", ""))) {
                    editor.putString("houseNameThree", "");
                } else if (ownerList.get(i).equals(mSharedPreferences.getString("houseNameFour", ""))) {
                    editor.putString("houseNameFour", "");
                } else if (ownerList.get(i).equals(mSharedPreferences.getString("houseNameFive", ""))) {
                    editor.putString("houseNameFive", "");
                }
                // Commits synchronously; the row is removed only after the lookup above, because
                // that lookup needs ownerList.get(i).
                editor.commit();
                ownerList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void findViewById() {
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        btnBack = (Button) this.findViewById(R.id.btn_back);
        edtBuildName = (EditText) this.findViewById(R.id.edt_sreach);
        tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        tvFind = (TextView) this.findViewById(R.id.tv_find);
        xlvHouse = (ListView) this.findViewById(R.id.xlv_house);

        // Sets the starting visibility of the cancel link from whatever text the field holds
        // before the text watcher is attached.
        if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
            tvCancel.setVisibility(View.VISIBLE);

        } else {
            tvCancel.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("搜索业主楼盘名称");

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the typed text into the recent slots before returning it; an empty field
                // records nothing and returns an empty name.
                inputData();
                Intent it = new Intent();
                it.putExtra("ownerHouseName", houseString);
                setResult(ohNum, it);
                onBackPressed();
                finish();
            }
        });

        // 查询数据(编辑框完成事件获取所有数据)
        tvFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取编辑框数据
                inputData();
                Intent it = new Intent();
                it.putExtra("ownerHouseName", houseString);
                setResult(ohNum, it);
                onBackPressed();
                finish();
            }
        });
        // 取消按钮清空数据
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes inputData see an empty string and skip every slot write,
                // and the result carries an empty name.
                edtBuildName.setText("");
                inputData();
                Intent it = new Intent();
                it.putExtra("ownerHouseName", "");
                setResult(ohNum, it);

                onBackPressed();
                finish();
            }
        });
        // All three callbacks run the same check, so the cancel link is visible while the field
        // holds text and hidden once it is empty.
        edtBuildName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogCatUtils.i("onTextChanged", edtBuildName.getText().toString());
                if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
                    tvCancel.setVisibility(View.VISIBLE);

                } else {
                    tvCancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogCatUtils.i("beforeTextChanged", edtBuildName.getText().toString());
                if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
                    tvCancel.setVisibility(View.VISIBLE);

                } else {
                    tvCancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogCatUtils.i("afterTextChanged", edtBuildName.getText().toString());
                if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
                    tvCancel.setVisibility(View.VISIBLE);

                } else {
                    tvCancel.setVisibility(View.GONE);
                }

            }
        });

        // 执行输入事件
        initInput();

    }

    /**
     * Required by XSListView.IXListViewListener; no refresh work is done.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Also required by the listener interface; no paging is done.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 返回键事件
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key records and returns the text like the back button; other keys, and the back
        // key after finishing, still go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inputData();
            Intent it = new Intent();
            it.putExtra("ownerHouseName", houseString);
            setResult(ohNum, it);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 插入数据
     */
    @SuppressWarnings("unused")
    public void inputData() {
        // Each holds the stored count of the slot being looked at; it is reset to 0 per slot so an
        // absent count starts from 0.
        int one = 0, two = 0, three = 0, four = 0, five = 0;

        houseString = edtBuildName.getText().toString();
        // An empty field leaves every slot untouched, but houseString is still updated to the
        // empty text.
        if (!"".equals(houseString) && houseString != null) {
            // 插入数据信息缓存
            for (int i = 0; i < 5; i++) {
                if (i == 0) {// 第一个选项
                    one = 0;
                    if (mSharedPreferences.getString("houseOneCount", "") != null
                            && !"".equals(mSharedPreferences.getString("houseOneCount", ""))) {
                        one = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
                    }
                    if (mSharedPreferences.getString("houseNameOne", "") == null
                            || "".equals(mSharedPreferences.getString("houseNameOne", ""))) {
                        editor.putString("houseNameOne", houseString);
                        editor.putString("houseOneCount", "1");// 首次加入吧数量设定为1
                        break;
                    } else {
                        if (houseString.equals(mSharedPreferences.getString("houseNameOne", ""))) {
                            // Example: a stored count of "3" is parsed to 3, pre-incremented to 4
                            // and written back as "4".
                            editor.putString("houseOneCount", ++one + "");
                            break;
                        } else {
                            continue;
                        }
                    }

                } else if (i == 1) {
                    two = 0;
                    if (mSharedPreferences.getString("houseTwoCount", "") != null
                            && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))) {
                        two = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
                    }

                    if (mSharedPreferences.getString("houseNameTwo", "") == null
                            || "".equals(mSharedPreferences.getString("houseNameTwo", ""))) {
                        editor.putString("houseNameTwo", houseString);
                        editor.putString("houseTwoCount", "1");
                        break;
                    } else {
                        if (houseString.equals(mSharedPreferences.getString("houseNameTwo", ""))) {
                            editor.putString("houseTwoCount", ++two + "");
                            break;
                        } else {
                            continue;
                        }
                    }

                } else if (i == 2) {
                    three = 0;
                    if (mSharedPreferences.getString("houseThreeCount", "") != null
                            && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))) {
                        three = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
                    }
                    if (mSharedPreferences.getString("houseNameThree", "") == null
                            || "".equals(mSharedPreferences.getString("houseNameThree", ""))) {
                        editor.putString("houseNameThree", houseString);
                        editor.putString("houseThreeCount", "1");
                        break;
                    } else {
                        if (houseString.equals(mSharedPreferences.getString("houseNameThree", ""))) {
                            editor.putString("houseThreeCount", ++three + "");
                            break;
                        } else {
                            continue;
                        }
                    }

                } else if (i == 3) {
                    four = 0;
                    if (mSharedPreferences.getString("houseFourCount", "") != null
                            && !"".equals(mSharedPreferences.getString("houseFourCount", ""))) {
                        four = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
                    }
                    if (mSharedPreferences.getString("houseNameFour", "") == null
                            || "".equals(mSharedPreferences.getString("houseNameFour", ""))) {
                        editor.putString("houseNameFour", houseString);
                        editor.putString("houseFourCount", "1");
                        break;
                    } else {
                        if (houseString.equals(mSharedPreferences.getString("houseNameFour", ""))) {
                            editor.putString("houseFourCount", ++four + "");
                            break;
                        } else {
                            continue;
                        }
                    }

                } else if (i == 4) {
                    five = 0;
                    if (mSharedPreferences.getString("houseFiveCount", "") != null
                            && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))) {
                        five = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
                    }
                    if (mSharedPreferences.getString("houseNameFive", "") == null
                            || "".equals(mSharedPreferences.getString("houseNameFive", ""))) {
                        editor.putString("houseNameFive", houseString);
                        editor.putString("houseFiveCount", "1");
                        break;
                    } else {
                        if (houseString.equals(mSharedPreferences.getString("houseNameFive", ""))) {
                            editor.putString("houseFiveCount", ++five + "");
                            break;
                        } else {
                            // 替换数据
                            editor.putString("houseNameOne", mSharedPreferences.getString("houseNameTwo", ""));
                            editor.putString("houseNameTwo", mSharedPreferences.getString("houseNameThree", ""));
                            editor.putString("houseNameThree", mSharedPreferences.getString("houseNameFour", ""));
                            editor.putString("houseNameFour", mSharedPreferences.getString("houseNameFive", ""));
                            editor.putString("houseNameFive", houseString);
                            break;
                        }
                    }
                }

            }
            // One commit writes whatever the loop put into the editor; nothing reaches the file
            // before this line.
            editor.commit();
        }
    }

    /**
     * MyOnItemClickListener 类描述：选择楼盘点击赋值
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int firstClick = position - 1;
            Intent it = new Intent();
            // position indexes ownerList as-is, which holds the adapter's rows in the same order;
            // this path skips inputData, so the chosen name's count is not raised.
            it.putExtra("ownerHouseName", ownerList.get(position));
            setResult(ohNum, it);
            onBackPressed();
            finish();

        }
    }

    public void httpClientHouseData() {
        // A new client with a persistent cookie store is built on every call.
        AsyncHttpClient clicent = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// 这里创建自己的cookiestore
        // The comparator negates obj2.compareTo(obj1), which has the same sign as
        // obj1.compareTo(obj2), so keys sort in ascending natural order. Example: for "apiname"
        // and "cityid", "cityid".compareTo("apiname") is positive, negated it is negative, so
        // apiname comes first; the parameters reach the encryptor in alphabetical order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);

            }
        });

        map.put("apiname", APIHouseNameData);// 楼盘联想搜索
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);

        // Credentials are added only when a uid is stored in this activity's "ownerHouses"
        // preferences; the stored code value is sent as both ukey and code.
        if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
            map.put("uid", mSharedPreferences.getString("uid", ""));
            map.put("ukey", mSharedPreferences.getString("code", ""));
            map.put("code", mSharedPreferences.getString("code", ""));

        }
        // An empty field sends an empty key rather than leaving the parameter out.
        if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
            map.put("key", edtBuildName.getText().toString());
        } else {
            map.put("key", "");
        }
        // Asks the server for at most 15 items per request.
        map.put("limit", "15"); // 返回数量

        // point is added only when firString equals "1"; it holds longitude then latitude joined
        // by a comma. A coordinate whose text is 4.9E-324, the string form of Double.MIN_VALUE,
        // counts as unknown and makes point null, which a TreeMap accepts as a value.
        if ("1".equals(firString)) {
            // &point=经度,纬度
            if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null
                    && !"4.9E-324".equals(ZFApplication.getInstance().longitude.toString())
                    && !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())) {
                map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
            } else {
                map.put("point", null);
            }
        }
        // The sorted map becomes the request parameters through HttpParamesEncrypt, which gets
        // this activity as its context.
        RequestParams params = HttpParamesEncrypt.encryptParames(map, SelectOwnerHouseActivity.this);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Both callbacks dismiss the progress HUD before doing anything else, so it closes
                // on failure as well as success.
                SimpleHUD.dismiss();
                showToast(ConstantsTextConfig.NETWORK_STATE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                LogCatUtils.i("楼盘联想<web.community.list>", response.toString());
                try {
                    // When issucc is false the server's msg text is shown; when true, items is
                    // parsed into a list of string maps and appended to houseList.
                    if (response.getBoolean("issucc")) {
                        ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
                                .jsonToList(response.getString("items"));// 格式化数据
                        if (tempArrayList.size() > 0) {
                            for (Map<String, String> map : tempArrayList) {
                                houseList.add(map);
                            }
                        }
                        LogCatUtils.i("联箱词汇", houseList.size() + "");
                        // Tells the adapter that houseList has changed so its rows redraw with the
                        // appended items.
                        simpleAdapter.notifyDataSetChanged();

                    } else {
                        showToast(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A missing or mistyped issucc, items or msg field lands here and is only
                    // printed, so the user sees no message.
                    e.printStackTrace();
                }

            }
        });
    }
}
