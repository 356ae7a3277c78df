/*
 * Shows up to ten building subscription slots, each made of a text label, an icon and a container,
 * and keeps them in step with a remote service. On creation the slots are styled from their
 * current text, then a list request fills them in order from the server reply. Tapping a free slot
 * stores its number in houseNum and opens SelectHouseActivity for a result. The picked ID and name
 * return through onActivityResult and are posted by saveHouse, which fills the slot numbered by
 * houseNum on success. Tapping a filled slot's container posts a delete by building name and frees
 * that slot on success. All three requests build the same key-sorted parameter map, adding login
 * fields from the USER preferences.
 */
package com.veldetix.zhaofang.ui.d;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅楼盘
 */
public class SubscibeHouseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Source of the login fields for every request: its "uid" and "code" entries. It is assigned
	 * in findViewById, which onCreate runs before getRssList reads it.
	 */
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle;

	private ImageView ivCurrPosition;
	private LinearLayout llCurrPosition;

	/**
	 * Each label holds one slot's building name. Throughout onClick and initView, an empty trimmed
	 * text is what marks a slot as free and a non-empty one as subscribed.
	 */
	private TextView tvHouseOne;
	private TextView tvHouseTwo;
	private TextView tvHouseThree;
	private TextView tvHouseFour;
	private TextView tvHouseFive;
	private TextView tvHouseSix;
	private TextView tvHouseSeven;
	private TextView tvHouseEight;
	private TextView tvHouseNine;
	private TextView tvHouseTen;

	/**
	 * Slot icons switch between the subscibe_house_add drawable for a free slot and the
	 * subscibe_house_del drawable for a filled one.
	 */
	private ImageView ivHouseOne;
	private ImageView ivHouseTwo;
	private ImageView ivHouseThree;
	private ImageView ivHouseFour;
	private ImageView ivHouseFive;
	private ImageView ivHouseSix;
	private ImageView ivHouseSeven;
	private ImageView ivHouseEight;
	private ImageView ivHouseNine;
	private ImageView ivHouseTen;
	/**
	 * Slot containers are yellow when free and redlighter when filled. A click on a filled slot's
	 * container is the only path that starts a delete.
	 */
	private LinearLayout llHouseOne;
	private LinearLayout llHouseTwo;
	private LinearLayout llHouseThree;
	private LinearLayout llHouseFour;
	private LinearLayout llHouseFive;
	private LinearLayout llHouseSix;
	private LinearLayout llHouseSeven;
	private LinearLayout llHouseEight;
	private LinearLayout llHouseNine;
	private LinearLayout llHouseTen;

	/**
	 * Serves as the request code for SelectHouseActivity and is also sent to it as the "num"
	 * extra. onActivityResult accepts a reply only when its request code equals this value, and
	 * every click path sets it back to 200 before launching.
	 */
	private int PW_NUM = 200;
	/**
	 * Number, from 1 to 10, of the slot that last opened the picker, and -1 before any such click.
	 * saveHouse reads this field, not its own parameter, to decide which slot to fill. It
	 * therefore has to stay unchanged between launching the picker and the save reply.
	 */
	private int houseNum = -1;

	/**
	 * Values sent as "apiname" to select the list, save and delete operations on the same
	 * endpoint.
	 */
	private String apiRssList = "agent.rss.list";
	private String apiRssSave = "agent.rss.save";
	private String apiRssDelete = "agent.rss.delete";

	/**
	 * ID and name last returned by the picker. onActivityResult sets them, and saveHouse reads
	 * them both when building its request and again when its reply arrives.
	 */
	private String strHouseId = "";
	private String strHouseName = "";

	private String strHouseIdTen = "";
	private String strHouseIdNine = "";
	private String strHouseIdEight = "";
	private String strHouseIdSeven = "";
	private String strHouseIdSix = "";
	private String strHouseIdFive = "";
	private String strHouseIdFour = "";
	private String strHouseIdThree = "";
	private String strHouseIdTwo = "";
	private String strHouseIdOne = "";

	/**
	 * Most recent parsed reply of the list request, replaced each time getRssList succeeds.
	 */
	private ArrayList<Map<String, String>> tempArrayList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscibe_house);
		initBtnBack(this);
		
		// Views have to be bound first, because initView styles them and the getRssList callbacks
		// write into them.
		findViewById();
		initView();

		// The list request is asynchronous. Until its reply arrives, the slots show whatever text
		// the layout gives them.
		getRssList();
	}

	@Override
	protected void findViewById() {
		// Private-mode preferences named "USER", shared by all three requests.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		ivCurrPosition = (ImageView) findViewById(R.id.iv_currPosition);
		llCurrPosition = (LinearLayout) findViewById(R.id.ll_currPosition);

		tvHouseOne = (TextView) findViewById(R.id.tv_house_one);
		tvHouseTwo = (TextView) findViewById(R.id.tv_house_two);
		tvHouseThree = (TextView) findViewById(R.id.tv_house_three);
		tvHouseFour = (TextView) findViewById(R.id.tv_house_four);
		tvHouseFive = (TextView) findViewById(R.id.tv_house_five);
		tvHouseSix = (TextView) findViewById(R.id.tv_house_six);
		tvHouseSeven = (TextView) findViewById(R.id.tv_house_seven);
		tvHouseEight = (TextView) findViewById(R.id.tv_house_eight);
		tvHouseNine = (TextView) findViewById(R.id.tv_house_nine);
		tvHouseTen = (TextView) findViewById(R.id.tv_house_ten);

		ivHouseOne = (ImageView) findViewById(R.id.iv_house_one);
		ivHouseTwo = (ImageView) findViewById(R.id.iv_house_two);
		ivHouseThree = (ImageView) findViewById(R.id.iv_house_three);
		ivHouseFour = (ImageView) findViewById(R.id.iv_house_four);
		ivHouseFive = (ImageView) findViewById(R.id.iv_house_five);
		ivHouseSix = (ImageView) findViewById(R.id.iv_house_six);
		ivHouseSeven = (ImageView) findViewById(R.id.iv_house_seven);
		ivHouseEight = (ImageView) findViewById(R.id.iv_house_eight);
		ivHouseNine = (ImageView) findViewById(R.id.iv_house_nine);
		ivHouseTen = (ImageView) findViewById(R.id.iv_house_ten);

		llHouseOne = (LinearLayout) findViewById(R.id.ll_house_one);
		llHouseTwo = (LinearLayout) findViewById(R.id.ll_house_two);
		llHouseThree = (LinearLayout) findViewById(R.id.ll_house_three);
		llHouseFour = (LinearLayout) findViewById(R.id.ll_house_four);
		llHouseFive = (LinearLayout) findViewById(R.id.ll_house_five);
		llHouseSix = (LinearLayout) findViewById(R.id.ll_house_six);
		llHouseSeven = (LinearLayout) findViewById(R.id.ll_house_seven);
		llHouseEight = (LinearLayout) findViewById(R.id.ll_house_eight);
		llHouseNine = (LinearLayout) findViewById(R.id.ll_house_nine);
		llHouseTen = (LinearLayout) findViewById(R.id.ll_house_ten);

		// Each slot's label and container both route to onClick, but they behave differently
		// there. The label only adds, while the container either deletes or adds.
		tvHouseOne.setOnClickListener(this);
		tvHouseTwo.setOnClickListener(this);
		tvHouseThree.setOnClickListener(this);
		tvHouseFour.setOnClickListener(this);
		tvHouseFive.setOnClickListener(this);
		tvHouseSix.setOnClickListener(this);
		tvHouseSeven.setOnClickListener(this);
		tvHouseEight.setOnClickListener(this);
		tvHouseNine.setOnClickListener(this);
		tvHouseTen.setOnClickListener(this);

		llHouseOne.setOnClickListener(this);
		llHouseTwo.setOnClickListener(this);
		llHouseThree.setOnClickListener(this);
		llHouseFour.setOnClickListener(this);
		llHouseFive.setOnClickListener(this);
		llHouseSix.setOnClickListener(this);
		llHouseSeven.setOnClickListener(this);
		llHouseEight.setOnClickListener(this);
		llHouseNine.setOnClickListener(this);
		llHouseTen.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		tvTitle.setText("订阅合作信息");

		// For each slot, a non-empty trimmed label gets the delete icon and redlighter container,
		// and an empty one gets the add icon and yellow container. The same test repeats for all
		// ten slots.
		if (tvHouseOne.getText().toString().trim() != null && !"".equals(tvHouseOne.getText().toString().trim())) {
			ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}

		if (tvHouseTwo.getText().toString().trim() != null && !"".equals(tvHouseTwo.getText().toString().trim())) {
			ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseThree.getText().toString().trim() != null && !"".equals(tvHouseThree.getText().toString().trim())) {
			ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseFour.getText().toString().trim() != null && !"".equals(tvHouseFour.getText().toString().trim())) {
			ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}

		if (tvHouseFive.getText().toString().trim() != null && !"".equals(tvHouseFive.getText().toString().trim())) {
			ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseSix.getText().toString().trim() != null && !"".equals(tvHouseSix.getText().toString().trim())) {
			ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseSeven.getText().toString().trim() != null && !"".equals(tvHouseSeven.getText().toString().trim())) {
			ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseEight.getText().toString().trim() != null && !"".equals(tvHouseEight.getText().toString().trim())) {
			ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseNine.getText().toString().trim() != null && !"".equals(tvHouseNine.getText().toString().trim())) {
			ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
		
		if (tvHouseTen.getText().toString().trim() != null && !"".equals(tvHouseTen.getText().toString().trim())) {
			ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
			llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
		} else {
			ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
			llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Any id not listed here falls through with no
		// effect.
		switch (v.getId()) {
		// house one
		case R.id.tv_house_one:
			// A label click acts only on a free slot. On a filled slot it does nothing, so the
			// label alone can never delete.
			if (tvHouseOne.getText().toString().trim() == null || "".equals(tvHouseOne.getText().toString().trim())) {
				// houseNum is set before the picker starts, so that the later onActivityResult and
				// saveHouse fill this slot.
				houseNum = 1;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				// PW_NUM doubles as the request code that onActivityResult checks on return.
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_one:
			// A container click on a filled slot deletes by its trimmed name, passing slot number
			// 1 so the reply clears this slot. On a free slot it opens the picker exactly as the
			// label does.
			if (tvHouseOne.getText().toString().trim() != null && !"".equals(tvHouseOne.getText().toString().trim())) {
				deleHouse(tvHouseOne.getText().toString().trim(), 1);
			} else {
				houseNum = 1;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;

		// house two
		case R.id.tv_house_two:
			// Same pattern as slot one, with slot number 2 stored in houseNum or passed to
			// deleHouse.
			if (tvHouseTwo.getText().toString().trim() == null || "".equals(tvHouseTwo.getText().toString().trim())) {
				houseNum = 2;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_two:
			if (tvHouseTwo.getText().toString().trim() != null && !"".equals(tvHouseTwo.getText().toString().trim())) {
				deleHouse(tvHouseTwo.getText().toString().trim(), 2);
			} else {
				houseNum = 2;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;

		// house three
		case R.id.tv_house_three:
			// Same pattern for slot three, which uses number 3.
			if (tvHouseThree.getText().toString().trim() == null || "".equals(tvHouseThree.getText().toString().trim())) {
				houseNum = 3;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_three:
			if (tvHouseThree.getText().toString().trim() != null && !"".equals(tvHouseThree.getText().toString().trim())) {
				deleHouse(tvHouseThree.getText().toString().trim(), 3);
			} else {
				houseNum = 3;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
			
		// house four
		case R.id.tv_house_four:
			if (tvHouseFour.getText().toString().trim() == null || "".equals(tvHouseFour.getText().toString().trim())) {
				houseNum = 4;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_four:
			if (tvHouseFour.getText().toString().trim() != null && !"".equals(tvHouseFour.getText().toString().trim())) {
				deleHouse(tvHouseFour.getText().toString().trim(), 4);
			} else {
				houseNum = 4;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;

		// house five
		case R.id.tv_house_five:
			// Same pattern for slot five, which uses number 5.
			if (tvHouseFive.getText().toString().trim() == null || "".equals(tvHouseFive.getText().toString().trim())) {
				houseNum = 5;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_five:
			if (tvHouseFive.getText().toString().trim() != null && !"".equals(tvHouseFive.getText().toString().trim())) {
				deleHouse(tvHouseFive.getText().toString().trim(), 5);
			} else {
				houseNum = 5;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		
		// house six
		case R.id.tv_house_six:
			if (tvHouseSix.getText().toString().trim() == null || "".equals(tvHouseSix.getText().toString().trim())) {
				houseNum = 6;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_six:
			if (tvHouseSix.getText().toString().trim() != null && !"".equals(tvHouseSix.getText().toString().trim())) {
				deleHouse(tvHouseSix.getText().toString().trim(), 6);
			} else {
				houseNum = 6;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		
		// house seven
		case R.id.tv_house_seven:
			if (tvHouseSeven.getText().toString().trim() == null || "".equals(tvHouseSeven.getText().toString().trim())) {
				houseNum = 7;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_seven:
			if (tvHouseSeven.getText().toString().trim() != null && !"".equals(tvHouseSeven.getText().toString().trim())) {
				deleHouse(tvHouseSeven.getText().toString().trim(), 7);
			} else {
				houseNum = 7;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;

		// house eight
		case R.id.tv_house_eight:
			// Same pattern for slot eight, which uses number 8.
			if (tvHouseEight.getText().toString().trim() == null || "".equals(tvHouseEight.getText().toString().trim())) {
				houseNum = 8;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_eight:
			if (tvHouseEight.getText().toString().trim() != null && !"".equals(tvHouseEight.getText().toString().trim())) {
				deleHouse(tvHouseEight.getText().toString().trim(), 8);
			} else {
				houseNum = 8;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
			
		// house nine
		case R.id.tv_house_nine:
			if (tvHouseNine.getText().toString().trim() == null || "".equals(tvHouseNine.getText().toString().trim())) {
				houseNum = 9;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_nine:
			if (tvHouseNine.getText().toString().trim() != null && !"".equals(tvHouseNine.getText().toString().trim())) {
				deleHouse(tvHouseNine.getText().toString().trim(), 9);
			} else {
				houseNum = 9;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;

		// house ten
		case R.id.tv_house_ten:
			// Same pattern for the last slot, which uses number 10. This is the highest slot
			// number any path stores.
			if (tvHouseTen.getText().toString().trim() == null || "".equals(tvHouseTen.getText().toString().trim())) {
				houseNum = 10;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		case R.id.ll_house_ten:
			if (tvHouseTen.getText().toString().trim() != null && !"".equals(tvHouseTen.getText().toString().trim())) {
				deleHouse(tvHouseTen.getText().toString().trim(), 10);
			} else {
				houseNum = 10;
				PW_NUM = 200;
				Intent intent = new Intent(SubscibeHouseActivity.this, SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
			break;
		}
	}

	/** 
	 * 删除订阅楼盘
	 */
	private void deleHouse(final String housename, final int index) {
		// Shows a blocking loading overlay. Both the success and the failure callbacks dismiss it.
		SimpleHUD.showLoadingMessage(SubscibeHouseActivity.this, "请稍后……", true);
		// A fresh client and cookie store are made for each call. The library's persistent store
		// keeps cookies across app runs.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Because -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), keys iterate in
		// ascending order. Here that order is apiname, app_key, cityid, code, housename,
		// timestamp, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiRssDelete);
		// Current time in milliseconds, sent as decimal text.
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The city id is fixed at "1" in all three requests.
		map.put("cityid", "1");
		// Login fields are added only when a non-empty uid is stored. Both "ukey" and "code" carry
		// the stored "code" value. Without a uid, the request carries only apiname, timestamp,
		// app_key, cityid and housename.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// The delete identifies the subscription by the label's trimmed building name, not by an
		// ID.
		map.put("housename", housename);

		// The sorted map is passed to HttpParamesEncrypt, and the RequestParams it returns are
		// what gets posted.
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		// The callbacks run after deleHouse has returned. The slot is identified by the final
		// index captured in the closure.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("删除订阅列表<" + apiRssDelete + ">", response + "");
				try {
					// Only an "issucc" value of true changes the UI. When it is false the slot
					// stays filled and no message is shown. If the key is missing, a JSONException
					// is printed, and the overlay was already dismissed just above.
					if (response.getBoolean("issucc")) {
						// The index passed from onClick selects which slot to clear. For example,
						// 4 empties tvHouseFour and restores its add icon and yellow container. A
						// value outside 1 to 10 clears nothing but still reaches the toast.
						if (index == 1) {
							tvHouseOne.setText("");
							ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 2) {
							tvHouseTwo.setText("");
							ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 3) {
							tvHouseThree.setText("");
							ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 4) {
							tvHouseFour.setText("");
							ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 5) {
							tvHouseFive.setText("");
							ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 6) {
							tvHouseSix.setText("");
							ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 7) {
							tvHouseSeven.setText("");
							ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 8) {
							tvHouseEight.setText("");
							ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 9) {
							tvHouseNine.setText("");
							ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (index == 10) {
							tvHouseTen.setText("");
							ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						}

						showToast("楼盘删除成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// On a network or HTTP failure the slot keeps its name, and a generic network
				// message is shown.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
		});
	}

	/** 
	 * 获取订阅楼盘
	 */
	private void getRssList() {
		// The list request builds the same sorted map as deleHouse, minus housename, under the
		// same overlay and login rules.
		SimpleHUD.showLoadingMessage(SubscibeHouseActivity.this, "请稍后……", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// With these keys, ascending order gives apiname, app_key, cityid, code, timestamp, uid,
		// ukey.
		map.put("apiname", apiRssList);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("获取订阅列表<" + apiRssList + ">", response + "");
				try {
					// On success the "items" string is parsed into a list of maps, stored in
					// tempArrayList and used to fill the slots. On failure the server's "msg" is
					// toasted. A missing "issucc", "items" or "msg" key throws a JSONException,
					// which is printed.
					if (response.getBoolean("issucc")) {// success
						tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						initSelectedHouse(tempArrayList);
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// A transport failure leaves every slot as the layout and initView set it.
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
		});
	}

	/** 
	 * 设置已经订阅过的
	 */
	protected void initSelectedHouse(ArrayList<Map<String, String>> tempArrayList) {
		// Fills slots only, in list order, and never frees any. An empty list therefore changes
		// nothing.
		if (tempArrayList.size() > 0) {
			// Item i goes to slot i+1, so item 0 lands in tvHouseOne. Items past the tenth match
			// no branch and are ignored.
			for (int i = 0; i < tempArrayList.size(); i++) {
				// An item whose "HouseName" is null or empty leaves its slot untouched, but the
				// index still advances. For example, a list of names A, empty, B fills slot one
				// with A, leaves slot two as it was, and fills slot three with B.
				if (tempArrayList.get(i).get("HouseName") != null && !"".equals(tempArrayList.get(i).get("HouseName"))) {
					if (i == 0) {
						tvHouseOne.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 1) {
						tvHouseTwo.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 2) {
						tvHouseThree.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 3) {
						tvHouseFour.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 4) {
						tvHouseFive.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 5) {
						tvHouseSix.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 6) {
						tvHouseSeven.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 7) {
						tvHouseEight.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 8) {
						tvHouseNine.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					} else if (i == 9) {
						tvHouseTen.setText("" + tempArrayList.get(i).get("HouseName"));
						ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
						llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply is accepted only for request code PW_NUM and only when it carries an extras
		// bundle. The result code plays no part in this check.
		if (requestCode == PW_NUM && data != null && data.getExtras() != null) {
			// The picker's reply is read from the "ID" and "Name" extras. These overwrite the
			// values from any earlier pick.
			strHouseId = data.getExtras().getString("ID");
			strHouseName = data.getExtras().getString("Name");
			// A save is posted only for a non-empty ID. The name is sent as returned, even if it
			// is null.
			if (strHouseId != null && !"".equals(strHouseId)) {

				// The target slot is the houseNum stored by the click that launched the picker.
				saveHouse(houseNum);
			}
		}
	}

	/** 
	 * 保存订阅楼盘
	 */
	private void saveHouse(final int index) {
		// Unlike the list and delete requests, no loading overlay is shown before this one. Both
		// callbacks still call dismiss.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});
		// Login fields follow the same rule as the other requests. Keys iterate in ascending
		// order: apiname, app_key, cityid, code, houseid, housename, rssid, timestamp, uid, ukey.
		map.put("apiname", apiRssSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("housename", strHouseName);
		map.put("houseid", strHouseId);
		// An empty "rssid" is always sent with each save.
		map.put("rssid", "");

		RequestParams params = HttpParamesEncrypt.encryptParames(map, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("获取订阅列表<" + apiRssSave + ">", response + "");
				try {
					// On success, the slot numbered by houseNum shows strHouseName and takes the
					// filled look. For example, tapping slot three sets houseNum to 3, and after
					// the picker returns, tvHouseThree shows the chosen name. With houseNum still
					// at -1 no slot changes, but the toast still shows.
					if (response.getBoolean("issucc")) {// success
						if (houseNum == 1) {
							tvHouseOne.setText(strHouseName);
							ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 2) {
							tvHouseTwo.setText(strHouseName);
							ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 3) {
							tvHouseThree.setText(strHouseName);
							ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 4) {
							tvHouseFour.setText(strHouseName);
							ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 5) {
							tvHouseFive.setText(strHouseName);
							ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 6) {
							tvHouseSix.setText(strHouseName);
							ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 7) {
							tvHouseSeven.setText(strHouseName);
							ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 8) {
							tvHouseEight.setText(strHouseName);
							ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 9) {
							tvHouseNine.setText(strHouseName);
							ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						} else if (houseNum == 10) {
							tvHouseTen.setText(strHouseName);
							ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_del));
							llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_redlighter_circular_normal));
						}

						showToast("添加成功");
					} else {
						// When the server reports failure, the slot numbered by houseNum is reset
						// to the free look and the server's "msg" is toasted. A missing "msg" key
						// throws a JSONException, which is printed.
						if (houseNum == 1) {
							tvHouseOne.setText("");
							ivHouseOne.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseOne.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 2) {
							tvHouseTwo.setText("");
							ivHouseTwo.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseTwo.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 3) {
							tvHouseThree.setText("");
							ivHouseThree.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseThree.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 4) {
							tvHouseFour.setText("");
							ivHouseFour.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseFour.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 5) {
							tvHouseFive.setText("");
							ivHouseFive.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseFive.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 6) {
							tvHouseSix.setText("");
							ivHouseSix.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseSix.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 7) {
							tvHouseSeven.setText("");
							ivHouseSeven.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseSeven.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 8) {
							tvHouseEight.setText("");
							ivHouseEight.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseEight.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 9) {
							tvHouseNine.setText("");
							ivHouseNine.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseNine.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						} else if (houseNum == 10) {
							tvHouseTen.setText("");
							ivHouseTen.setBackground(getResources().getDrawable(R.drawable.subscibe_house_add));
							llHouseTen.setBackground(getResources().getDrawable(R.drawable.btn_yellow_circular_normal));
						}
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				// A transport failure leaves the slot in its free state and shows the generic
				// network message.
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}
		});
	}
}
