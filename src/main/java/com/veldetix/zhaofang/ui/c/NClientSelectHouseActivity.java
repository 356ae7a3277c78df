/*
 * Lets the user pick a housing estate name in one of three ways: from up to five remembered names
 * shown as wrapping chips, from server suggestions fetched as the search text changes, or by
 * confirming the typed text. The choice goes back to the caller through setResult, with the result
 * code taken from the num extra. Remembered names live in the clientHouses preferences file in
 * five fixed slots with per-slot counters; onStart reloads them into ownerList, and the first
 * window focus afterwards lays them out once the container has a measured width. Each keystroke
 * clears houseList, puts the typed text first and posts a new request, and houseRequestSeq lets
 * only the newest response append its items. Picking a list item or pressing find records the name
 * via inputData before returning, while back records nothing and returns empty values.
 */
package com.veldetix.zhaofang.ui.c;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户-搜索楼盘
 * 
 */
public class NClientSelectHouseActivity extends BaseActivity implements XSListView.IXListViewListener {
	private TextView tvTitle, tvFind;
	private Button btnBack;
	private EditText edtBuildName;
	private XSListView xlvHouse;

	/**
	 * Sent as the apiname parameter of every suggestion request.
	 */
	private String APIHouseNameData = "web.community.list";

	/**
	 * Rows shown by simpleAdapter. The text watcher clears it and adds the typed-text row, and
	 * each current response appends server items after that row, so row positions here are what
	 * MyOnItemClickListener indexes.
	 */
	private ArrayList<Map<String, String>> houseList = new ArrayList<Map<String, String>>();

	private SimpleAdapter simpleAdapter;
	/**
	 * hua is read from the HUA extra. firString is "1" for the request made in initData, which
	 * adds the point parameter, and "2" for requests made while typing, which send none.
	 */
	private String hua = "", firString = "";
	/**
	 * Taken from the num extra (default 0) and passed as the result code of every setResult call.
	 */
	private int num;

	/**
	 * mSharedPreferences and mClientSharedPreferences both open the clientHouses file. The first,
	 * with editor, serves initCheckData and inputData; the second, with editorClient, serves the
	 * history chips and their deletion. mySharedPreferences is the USER file supplying uid and
	 * code.
	 */
	private SharedPreferences mySharedPreferences, mSharedPreferences, mClientSharedPreferences;
	private SharedPreferences.Editor editor, editorClient;

	/**
	 * Per-slot use counters parsed by initCheckData; each stays 0 when its counter key is missing
	 * or empty.
	 */
	private int houseOneCount = 0, houseTwoCount = 0, houseThreeCount = 0, houseFourCount = 0, houseFiveCount = 0;
	/**
	 * Name handed to inputData; an empty value makes inputData store nothing.
	 */
	private String houseString = "";
	/**
	 * Incremented once per request; a response whose captured number no longer matches this field
	 * is discarded.
	 */
	private int houseRequestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_select_house_n);
		// Views are bound first because initData's request reads edtBuildName, and initCheckData
		// opens the preferences editor before initView's listeners can call inputData. The
		// response callback runs after onCreate returns, by which time initView has created
		// simpleAdapter.
		findViewById();
		initData();
		initCheckData();
		initView();
	}

	private LinearLayout llContainer;
	/**
	 * History names in slot order One to Five, skipping empty slots.
	 */
	private List<String> ownerList = new ArrayList<String>();

	@Override
	protected void onStart() {
		super.onStart();
		// Clearing before the reload keeps names from an earlier start from being listed twice.
		if (ownerList.size() > 0) {
			ownerList.clear();
		}
		// The editor obtained here is the one the long-press handler commits deletions with.
		mClientSharedPreferences = getSharedPreferences("clientHouses", Context.MODE_PRIVATE);
		editorClient = mClientSharedPreferences.edit();
		getSharedPreferencesHouses();
		// Set after the reload so the chips are rebuilt on the next focus gain, when the container
		// has been measured.
		isFristTime = true;
	}

	/**
	 * 获取历史存储楼盘信息
	 */
	private void getSharedPreferencesHouses() {
		// Walks slots One to Five in order and keeps only non-empty values, so an emptied middle
		// slot leaves no gap: slots A, empty, C give [A, C].
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				if (mClientSharedPreferences.getString("clientHouseOne", "") != null && !"".equals(mClientSharedPreferences.getString("clientHouseOne", ""))) {
					ownerList.add(mClientSharedPreferences.getString("clientHouseOne", ""));
				}
			} else if (i == 1) {
				if (mClientSharedPreferences.getString("clientHouseTwo", "") != null && !"".equals(mClientSharedPreferences.getString("clientHouseTwo", ""))) {
					ownerList.add(mClientSharedPreferences.getString("clientHouseTwo", ""));
				}
			} else if (i == 2) {
				if (mClientSharedPreferences.getString("clientHouseThree", "") != null && !"".equals(mClientSharedPreferences.getString("clientHouseThree", ""))) {
					ownerList.add(mClientSharedPreferences.getString("clientHouseThree", ""));
				}
			} else if (i == 3) {
				if (mClientSharedPreferences.getString("clientHouseFour", "") != null && !"".equals(mClientSharedPreferences.getString("clientHouseFour", ""))) {
					ownerList.add(mClientSharedPreferences.getString("clientHouseFour", ""));
				}
			} else if (i == 4) {
				if (mClientSharedPreferences.getString("clientHouseFive", "") != null && !"".equals(mClientSharedPreferences.getString("clientHouseFive", ""))) {
					ownerList.add(mClientSharedPreferences.getString("clientHouseFive", ""));
				}
			}
		}
		LogCatUtils.i("房源大厅楼盘：::存本地数据:：——>：：", ownerList.toString());
	}

	/**
	 * True until the chip layout has been built for the current start; onStart sets it back to
	 * true.
	 */
	private boolean isFristTime = true;

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus); // draw完成才执行

		// Building here rather than in onCreate lets getMeasuredWidth return the laid-out width;
		// the flag limits the work to the first focus gain after each onStart.
		if (hasFocus && isFristTime) {
			isFristTime = false;

			// Old rows are removed so a rebuild after onStart does not stack a second copy of the
			// chips.
			llContainer.removeAllViews();
			int containerWidthSub = llContainer.getMeasuredWidth() - llContainer.getPaddingRight() - llContainer.getPaddingLeft();

			LayoutInflater inflater = this.getLayoutInflater();

			Paint paint = new Paint();
			// A throwaway chip inflated only to read the text size and compound padding that every
			// chip will have.
			TextView textView = (TextView) inflater.inflate(R.layout.container_sub_textview, null);
			int itemPadding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();

			LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(0, 0, itemMargins, 0);

			// The Paint copies the chip text size so measureText returns the width the chip text
			// will occupy.
			paint.setTextSize(textView.getTextSize());

			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The first row gets side and vertical margins only when there is at least one name to
			// show.
			if (ownerList.size() > 0) {
				LayoutParams paramsLinear = (LayoutParams) layout.getLayoutParams();
				paramsLinear.setMargins(3, lineMargins, 3, lineMargins);
			}
			layout.setOrientation(LinearLayout.HORIZONTAL);
			llContainer.addView(layout);

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows after the first share this params object, giving each a top gap of lineMargins.
			params.setMargins(0, lineMargins, 0, 0);

			int remainWidthSub = containerWidthSub;
			for (int i = 0; i < ownerList.size(); i++) {
				String text = ownerList.get(i);
				// Estimated chip width is the text width plus the chip's left and right compound
				// padding.
				float itemWidth = paint.measureText(text) + itemPadding;
				// Greedy wrapping: a chip joins the current row while the remaining width is
				// strictly larger than it. With 300 px usable and three chips of 120, the first
				// leaves 300-120-20=160 and the second leaves 160-120-20=20. The third does not
				// fit in 20, so a new row starts and leaves 160 again.
				if (remainWidthSub > itemWidth) {
					addItemView(inflater, layout, tvParams, text, i);
				} else {
					// Before moving on, the finished row's last chip loses its right margin.
					resetTextViewMarginsRight(layout);

					layout = new LinearLayout(this);
					layout.setLayoutParams(params);
					layout.setOrientation(LinearLayout.HORIZONTAL);

					addItemView(inflater, layout, tvParams, text, i);

					llContainer.addView(layout);
					// The width is reset before the subtraction below, so the chip that opened the
					// row is charged to the new row.
					remainWidthSub = containerWidthSub;
				}

				// Subtracts the chip width rounded to the nearest pixel, then the right margin
				// that follows each chip.
				remainWidthSub = (int) (remainWidthSub - itemWidth + 0.5f);
				remainWidthSub -= itemMargins;
			}
			// The last row also gets its trailing margin removed.
			resetTextViewMarginsRight(layout);
		}
	}

	/**
	 * itemMargins is the right margin after each chip and is also charged against the remaining
	 * width; lineMargins is the vertical gap between rows.
	 */
	final int itemMargins=20;
	final int lineMargins=10;

	/**
	 * Replaces the last child's params with plain WRAP_CONTENT, dropping its itemMargins right
	 * margin. On an empty row getChildAt(-1) yields null; the resulting exception is caught and
	 * printed, and the row is left as it is.
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		try {
			TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
			tempTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates one chip for a history name. A tap returns only a Name extra and closes the screen
	 * without touching the stored history; a long press hands the view to handler for deletion.
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup viewGroup, LayoutParams params, final String text, int i) {
		TextView tvItem = (TextView) inflater.inflate(R.layout.container_sub_textview, null);

		tvItem.setText(text);
		tvItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("Name", text);
				setResult(num, it);
				onBackPressed();
			}
		});

		viewGroup.addView(tvItem, params);

		tvItem.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				Message msg = new Message();
				msg.what = 1101;
				msg.obj = v;
				handler.sendMessage(msg);

				// The long click is reported as consumed, so no click follows on release.
				return true;
			}
		});
	}

	/**
	 * Created while the activity is constructed, so deletion messages are handled on that thread's
	 * looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Long-press deletion: clears the stored slot holding the pressed text, drops it from
			// ownerList, then removes the chip view.
			if (msg.what == 1101) {
				TextView viewDel = (TextView) msg.obj;
				// The chip text is trimmed before it is compared with ownerList and the stored
				// slots.
				String textStr = viewDel.getText().toString().trim();
				for (int i = 0; i < ownerList.size(); i++) {
					if (textStr.equals(ownerList.get(i))) {

						// Only the first slot whose stored value equals the text is emptied; its
						// counter key keeps its value.
						if (textStr.equals(mClientSharedPreferences.getString("clientHouseOne", ""))) {
							editorClient.putString("clientHouseOne", "");
						} else if (textStr.equals(mClientSharedPreferences.getString("clientHouseTwo", ""))) {
							editorClient.putString("clientHouseTwo", "");
						} else if (textStr.equals(mClientSharedPreferences.getString("clientHouseThree", ""))) {
							editorClient.putString("clientHouseThree", "");
						} else if (textStr.equals(mClientSharedPreferences.getString("clientHouseFour", ""))) {
							editorClient.putString("clientHouseFour", "");
						} else if (textStr.equals(mClientSharedPreferences.getString("clientHouseFive", ""))) {
							editorClient.putString("clientHouseFive", "");
						} else {
							// When no slot holds the text, clear() is staged, so the commit below
							// empties the whole clientHouses file, counters included.
							editorClient.clear();
						}
						editorClient.commit();

						// Only the pressed view is removed afterwards; the other chips keep their
						// rows until the layout is rebuilt after the next onStart.
						ownerList.remove(i);

					}
				}
				((ViewGroup) viewDel.getParent()).removeView(viewDel);
			}
		};
	};

	/**
	 * Gives the search box focus, then 500 ms later asks the input method, from the Timer's
	 * background thread, to show the keyboard for it.
	 */
	private void initInput() {
		edtBuildName.setFocusable(true);
		edtBuildName.setFocusableInTouchMode(true);
		edtBuildName.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edtBuildName.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edtBuildName, 0);
			}
		}, 500);
	}

	/**
	 * Opens the clientHouses editor used by inputData and loads each slot's counter. Counters are
	 * written as decimal strings by inputData; any non-numeric value would make Integer.parseInt
	 * throw.
	 */
	private void initCheckData() {
		mSharedPreferences = getSharedPreferences("clientHouses", Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();

		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				if (mSharedPreferences.getString("houseOneCount", "") != null && !"".equals(mSharedPreferences.getString("houseOneCount", ""))) {
					houseOneCount = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
				}
			} else if (i == 1) {
				if (mSharedPreferences.getString("houseTwoCount", "") != null && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))) {
					houseTwoCount = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
				}
			} else if (i == 2) {
				if (mSharedPreferences.getString("houseThreeCount", "") != null && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))) {
					houseThreeCount = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
				}
			} else if (i == 3) {
				if (mSharedPreferences.getString("houseFourCount", "") != null && !"".equals(mSharedPreferences.getString("houseFourCount", ""))) {
					houseFourCount = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
				}
			} else if (i == 4) {
				if (mSharedPreferences.getString("houseFiveCount", "") != null && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))) {
					houseFiveCount = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
				}
			}
		}

	}

	/**
	 * Shows the loading HUD that the first response or failure dismisses, reads the launch extras,
	 * and sends the first request with firString "1" so that it includes the device point.
	 */
	private void initData() {
		SimpleHUD.showLoadingMessage(this, "正在定位...", true);
		hua = getIntent().getStringExtra("HUA");

		// Must be opened before httpClientHouseData, which reads uid and code from it.
		mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);

		num = (getIntent() != null) ? getIntent().getIntExtra("num", 0) : 0;

		if (houseList.size() > 0) {
			houseList.clear();
		}

		firString = "1";
		httpClientHouseData();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		edtBuildName = (EditText) findViewById(R.id.edt_sreach);
		tvFind = (TextView) findViewById(R.id.tv_find);
		xlvHouse = (XSListView) findViewById(R.id.xlv_house);
		llContainer = (LinearLayout) findViewById(R.id.ll_container);
	}

	@Override
	protected void initView() {
		tvTitle.setText("搜索楼盘名称");
		// The title-bar back button stores nothing, since inputData ignores an empty houseString,
		// and returns empty ID and Name.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				houseString = "";
				inputData();
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", "");
				setResult(num, it);
				onBackPressed();
			}
		});

		tvFind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw typed text goes into the history, while the returned Name is trimmed; an
				// empty box returns an empty Name and records nothing.
				houseString = edtBuildName.getText().toString();
				inputData();
				Intent it = new Intent();
				it.putExtra("ID", "");
				it.putExtra("Name", (edtBuildName.getText().length() > 0) ? edtBuildName.getText().toString().trim() : "");
				setResult(num, it);
				onBackPressed();
			}
		});

		edtBuildName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogCatUtils.i("onTextChanged", edtBuildName.getText().toString());
				if (edtBuildName.getText().toString() != null) {

					if (houseList.size() > 0) {
						houseList.clear();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("ID", "");
					map.put("Name", edtBuildName.getText().toString());
					map.put("Range", "");
					map.put("Region", "");
					map.put("RangeName", "");
					map.put("RegionName", "");
					map.put("Addr", "--");
					map.put("Age", "");
					map.put("BDPoint", "");
					if (edtBuildName.getText().toString().trim() != null && !"".equals(edtBuildName.getText().toString().trim())) {
						houseList.add(map);
					}
					simpleAdapter.notifyDataSetChanged();

					// Typed searches never send the point parameter.
					firString = "2";
					httpClientHouseData();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				LogCatUtils.i("beforeTextChanged", edtBuildName.getText().toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogCatUtils.i("afterTextChanged", edtBuildName.getText().toString());
			}
		});

		initInput();

		// Rows bind Name, Addr and DistName to the three item text views; the typed-text row has
		// no DistName.
		simpleAdapter = new SimpleAdapter(this, houseList, R.layout.activity_b_select_item, new String[] { "Name", "Addr", "DistName" }, new int[] {
				R.id.tv_item_txt, R.id.tv_item_addr, R.id.tv_item_distance });
		xlvHouse.setAdapter(simpleAdapter);
		xlvHouse.setOnItemClickListener(new MyOnItemClickListener());
		// Both pull gestures are turned off; the empty onRefresh and onLoadMore below only satisfy
		// the listener interface.
		xlvHouse.setPullLoadEnable(false);
		xlvHouse.setPullRefreshEnable(false);
		xlvHouse.setXListViewListener(this);
	}

	/**
	 * Maps list position n to houseList entry n-1 and ignores position 0. The chosen row's name is
	 * recorded in history, then all its fields are returned. Keys that a server item lacks come
	 * back as null extras, and an exception such as an out-of-range index is swallowed, leaving
	 * the screen open.
	 */
	public class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			int itemIndex = position - 1;
			if (itemIndex >= 0) {
				try {
					houseString = houseList.get(itemIndex).get("Name");
					inputData();
					Intent it = new Intent();
					it.putExtra("ID", houseList.get(itemIndex).get("ID"));
					it.putExtra("Name", houseList.get(itemIndex).get("Name"));
					it.putExtra("Range", houseList.get(itemIndex).get("Range"));
					it.putExtra("Region", houseList.get(itemIndex).get("Region"));
					it.putExtra("RangeName", houseList.get(itemIndex).get("RangeName"));
					it.putExtra("RegionName", houseList.get(itemIndex).get("RegionName"));
					it.putExtra("Addr", houseList.get(itemIndex).get("Addr"));
					it.putExtra("Age", houseList.get(itemIndex).get("Age"));
					it.putExtra("BDPoint", houseList.get(itemIndex).get("BDPoint"));
					setResult(num, it);
					onBackPressed();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Records houseString in the five-slot history. Slots One to Five are visited in order,
	 * stopping at the first that is empty, where the name is stored with counter 1, or that
	 * already holds the name, whose counter is incremented. Nothing is written for a null or empty
	 * houseString.
	 */
	public void inputData() {
		if ("".equals(houseString) || houseString == null) {

		} else {
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					int one = 0;
					if (mSharedPreferences.getString("houseOneCount", "") != null && !"".equals(mSharedPreferences.getString("houseOneCount", ""))) {
						one = Integer.parseInt(mSharedPreferences.getString("houseOneCount", ""));
					}
					if (mSharedPreferences.getString("clientHouseOne", "") == null || "".equals(mSharedPreferences.getString("clientHouseOne", ""))) {
						editor.putString("clientHouseOne", houseString);
						editor.putString("houseOneCount", "1");
						break;
					} else {
						if (houseString.equals(mSharedPreferences.getString("clientHouseOne", ""))) {
							editor.putString("houseOneCount", (++one) + "");
							break;
						}
					}
				} else if (i == 1) {
					int two = 0;
					if (mSharedPreferences.getString("houseTwoCount", "") != null && !"".equals(mSharedPreferences.getString("houseTwoCount", ""))) {
						two = Integer.parseInt(mSharedPreferences.getString("houseTwoCount", ""));
					}
					if (mSharedPreferences.getString("clientHouseTwo", "") == null || "".equals(mSharedPreferences.getString("clientHouseTwo", ""))) {
						editor.putString("clientHouseTwo", houseString);
						editor.putString("houseTwoCount", "1");
						break;
					} else {
						if (houseString.equals(mSharedPreferences.getString("clientHouseTwo", ""))) {
							editor.putString("houseTwoCount", (++two) + "");
							break;
						}
					}

				} else if (i == 2) {
					int three = 0;
					if (mSharedPreferences.getString("houseThreeCount", "") != null && !"".equals(mSharedPreferences.getString("houseThreeCount", ""))) {
						three = Integer.parseInt(mSharedPreferences.getString("houseThreeCount", ""));
					}
					if (mSharedPreferences.getString("clientHouseThree", "") == null || "".equals(mSharedPreferences.getString("clientHouseThree", ""))) {
						editor.putString("clientHouseThree", houseString);
						editor.putString("houseThreeCount", "1");
						break;
					} else {
						if (houseString.equals(mSharedPreferences.getString("clientHouseThree", ""))) {
							editor.putString("houseThreeCount", (++three) + "");
							break;
						}
					}

				} else if (i == 3) {
					int four = 0;
					if (mSharedPreferences.getString("houseFourCount", "") != null && !"".equals(mSharedPreferences.getString("houseFourCount", ""))) {
						four = Integer.parseInt(mSharedPreferences.getString("houseFourCount", ""));
					}
					if (mSharedPreferences.getString("clientHouseFour", "") == null || "".equals(mSharedPreferences.getString("clientHouseFour", ""))) {
						editor.putString("clientHouseFour", houseString);
						editor.putString("houseFourCount", "1");
						break;
					} else {
						if (houseString.equals(mSharedPreferences.getString("clientHouseFour", ""))) {
							editor.putString("houseFourCount", (++four) + "");
							break;
						}
					}

				} else if (i == 4) {
					int five = 0;
					if (mSharedPreferences.getString("houseFiveCount", "") != null && !"".equals(mSharedPreferences.getString("houseFiveCount", ""))) {
						five = Integer.parseInt(mSharedPreferences.getString("houseFiveCount", ""));
					}
					if (mSharedPreferences.getString("clientHouseFive", "") == null || "".equals(mSharedPreferences.getString("clientHouseFive", ""))) {
						editor.putString("clientHouseFive", houseString);
						editor.putString("houseFiveCount", "1");
						break;
					} else {
						if (houseString.equals(mSharedPreferences.getString("clientHouseFive", ""))) {
							editor.putString("houseFiveCount", (++five) + "");
							break;
						}
					}
					// Reached only when slots One to Four hold other names and Five holds a
					// different one as well. Names shift down one slot, dropping slot One, and the
					// new name goes into Five while counters stay put: A,B,C,D,E plus F gives
					// B,C,D,E,F.
					editor.putString("clientHouseOne", mSharedPreferences.getString("clientHouseTwo", ""));
					editor.putString("clientHouseTwo", mSharedPreferences.getString("clientHouseThree", ""));
					editor.putString("clientHouseThree", mSharedPreferences.getString("clientHouseFour", ""));
					editor.putString("clientHouseFour", mSharedPreferences.getString("clientHouseFive", ""));
					editor.putString("clientHouseFive", houseString);

				}
			}
			// All changes staged above are written in one commit.
			editor.commit();
		}

	}

	/**
	 * Builds the request parameters in a key-sorted map, passes it to
	 * HttpParamesEncrypt.encryptParames, and posts the result to ConstantsConfig.APP_CITY_API with
	 * a persistent cookie store. Each call creates a new client and takes the next sequence
	 * number.
	 */
	public void httpClientHouseData() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator negates obj2.compareTo(obj1), which has the same sign as
		// obj1.compareTo(obj2), so keys sort ascending: apiname, app_key, cityid, code, key,
		// limit, point, timestamp, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", APIHouseNameData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Logged-in users also send uid, plus the stored code under both ukey and code.
		if (mySharedPreferences.getString("uid", "") != null && !"".equals(mySharedPreferences.getString("uid", ""))) {
			map.put("uid", mySharedPreferences.getString("uid", ""));
			map.put("ukey", mySharedPreferences.getString("code", ""));
			map.put("code", mySharedPreferences.getString("code", ""));
		}
		// An empty box sends key as an empty string.
		if (edtBuildName.getText().toString() != null && !"".equals(edtBuildName.getText().toString())) {
			map.put("key", edtBuildName.getText().toString());
		} else {
			map.put("key", "");
		}
		map.put("limit", "15");
		// Only the first request, from initData, carries point as longitude,latitude. A coordinate
		// that prints as 4.9E-324, the text of Double.MIN_VALUE, makes point null instead.
		if ("1".equals(firString)) {
			if (ZFApplication.getInstance().longitude != null && ZFApplication.getInstance().latitude != null
					&& !"4.9E-324".equals(ZFApplication.getInstance().longitude.toString())
					&& !"4.9E-324".equals(ZFApplication.getInstance().latitude.toString())) {
				map.put("point", ZFApplication.getInstance().longitude + "," + ZFApplication.getInstance().latitude);
			} else {
				map.put("point", null);
			}
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		// Captured before posting; the response handler compares it with the field to tell whether
		// a newer request has been sent since.
		final int requestSeq = ++houseRequestSeq;
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The HUD is dismissed before the staleness check, so even an outdated response
				// closes it.
				SimpleHUD.dismiss();
				if (requestSeq != houseRequestSeq) {
					return;
				}
				LogCatUtils.i("楼盘联想<web.community.list>", response.toString());
				try {
					// With issucc true, the items array is parsed into maps and appended after the
					// rows houseList already holds, such as the typed-text row; otherwise the
					// server's msg is shown.
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						if (tempArrayList.size() > 0) {
							for (Map<String, String> map : tempArrayList) {
								houseList.add(map);
							}
						}
						LogCatUtils.i("联箱词汇", houseList.size() + "");
						simpleAdapter.notifyDataSetChanged();

					} else {
						showToast(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Pull refresh and load more are disabled in initView; these bodies are empty.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * The hardware back key returns empty ID and Name and records nothing, then passes the key on
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			houseString = "";
			inputData();
			Intent it = new Intent();
			it.putExtra("ID", "");
			it.putExtra("Name", "");
			setResult(num, it);
		}
		return super.onKeyDown(keyCode, event);
	}
}
