/*
 * Lets a signed-in user edit a housing subscription: sale or rent types, partition kinds, bedroom
 * counts, up to ten estates, and an area with a business circle. onCreate builds the three tag
 * groups from default strings, then fetches the profile (area text) and the saved subscription,
 * which rebuild the tags when it arrives. Area and estate choices come back from picker activities
 * through onActivityResult, where they update the area fields and houseArrayList. Every exit path
 * calls postRssInfo, which saves the area only if its text changed, always saves the conditions,
 * and finishes the activity once that save succeeds.
 */
package com.veldetix.zhaofang.ui.d;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.NPopWinActivity;
import com.veldetix.zhaofang.ui.view.icloudtag.Tag;
import com.veldetix.zhaofang.ui.view.icloudtag.TagListView;
import com.veldetix.zhaofang.ui.view.icloudtag.TagView;
import com.veldetix.zhaofang.ui.view.icloudtag.delete.TagDel;
import com.veldetix.zhaofang.ui.view.icloudtag.delete.TagListViewDel;
import com.veldetix.zhaofang.ui.view.icloudtag.delete.TagViewDel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅管理详情
 */
public class NSubscibeHouseActivity extends BaseActivity {
	private LinearLayout llFinish;
	private Button btnBack;
	private TextView tvTitle;
	private SharedPreferences mSharedPreferences;
	/**
	 * Three tag groups: tagviewFast holds the four deal types; tagviewRoomA holds the partition
	 * kinds and is hidden when only sale or purchase types are checked; tagviewRoomB holds the
	 * bedroom counts.
	 */
	private TagListView tagviewFast;
	private TagListView tagviewRoomA;
	private TagListView tagviewRoomB;
	private TextView edtSelectArea;
	/**
	 * Estate tags, each with a delete mark, plus an add tag while the list holds fewer than ten
	 * estates.
	 */
	private TagListViewDel tagViewDel;
	private TextView tvIllustrate;
	/**
	 * API names sent as the "apiname" parameter: load and save the subscription conditions.
	 */
	private String apiRssLists = "agent.cust.load";
	private String apiSaveRssLists = "agent.cust.save";
	/**
	 * Holds the request code of the picker last launched: 10 for area, 101 for business circle,
	 * 200 for estate.
	 */
	private int PW_NUM;

	/**
	 * Backing lists for the three tag groups; each tag's id is its index in the matching titles
	 * array as a string, and saveHouseRssList turns that index into the server code.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private final List<Tag> mTagsA = new ArrayList<Tag>();
	private final List<Tag> mTagsB = new ArrayList<Tag>();

	/**
	 * The order of each array fixes the codes sent on save: titlesFast gives 1 to 4, titlesRoomA
	 * gives 5 to 8, titlesRoomB gives 1 to 4.
	 */
	private final String[] titlesFast = { "出租", "求租", "出售", "求购" };
	private final String[] titlesRoomA = { "主卧", "次卧", "明隔", "暗隔" };
	private final String[] titlesRoomB = { "一居", "二居", "三居", "四居" };
	/**
	 * Comma-joined titles to show as checked when a group is rebuilt; the match uses contains, so
	 * a trailing comma does no harm. All four deal types start checked, and no room tags do, until
	 * getRssList replaces these strings.
	 */
	private String strFastType = "出租,求租,出售,求购";
	private String strRoomAType = "";
	private String strRoomBType = "";

	private String strArea = "";// 区域iD
	private String strAreaName = "";// 区域名称
	private String strBusinessArea = "";// 商圈ID
	private String strBusinessAreaName = "";// 商圈名称

	private String strHouseId = "";// 楼盘id
	private String strHouseName = "";// 楼盘
	/**
	 * API names for saving the area fields and loading the user's profile.
	 */
	private String apiMySaveDate = "agent.info.save";
	private String apiMyDate = "agent.person.owndetail";
	/**
	 * Area text last confirmed by the server ("AreaName" or "AreaName Business_CirclesName").
	 * postRssInfo compares the shown text with it to decide whether to save the area, and the
	 * pickers restore it when a choice is abandoned.
	 */
	private String areaStr = "";

	// 订阅内容
	private String illustate;// 说明文字
	private String[] houseArrStr;// 订阅楼盘
	/**
	 * Flat map of the "item" object from the subscription load; keys T1–T4 and R1–R8 carry "1" for
	 * checked.
	 */
	private Map<String, String> subscriptionStr = new HashMap<String, String>();
	// 已订阅楼盘保存
	private List<String> houseArrayList = new ArrayList<String>();

	/**
	 * Raw flags copied from T1–T4 and R1–R8; only the value "1" counts as checked.
	 */
	private String czIsCheck = "";// 出租
	private String csIsCheck = "";// 求租
	private String qzIsCheck = "";// 出售
	private String qgIsCheck = "";// 求购
	private String oneIsCheck = "";
	private String twoIsCheck = "";
	private String threeIsCheck = "";
	private String fourIsCheck = "";
	private String mainIsCheck = "";
	private String minorIsCheck = "";
	private String lightIsCheck = "";
	private String darkIsCheck = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscibe_house_n);
		//注意：顺序
		findViewById();
		// initView wires listeners on the views that findViewById just looked up, so it must run
		// second.
		initView();
		// Fixed width is set before the first setTags call so the first layout already uses it.
		tagviewFast.setFixWidth(true);
		tagviewRoomA.setFixWidth(true);
		tagviewRoomB.setFixWidth(true);
		// Draws the groups from the default strings at once; getRssList redraws them when the
		// response arrives.
		setTagListViewDataA();
		setTagListViewDataB();
		setTagListViewDataC();
		tagviewFast.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tag, Tag t) {
				// Flags for the four deal types, filled as the loop reaches each tag.
				boolean boolCZ = false;
				boolean boolQZ = false;
				boolean boolCS = false;
				boolean boolQG = false;
				// Toggles the clicked tag and reads each type's checked state. Visibility is
				// reevaluated on every pass with only the flags read so far, and the last pass,
				// with all four known, leaves the final state.
				for (Tag ta : mTags) {
					if (ta.equals(t)) {
						if (ta.getChecked()) {
							ta.setChecked(false);
						} else {
							ta.setChecked(true);
						}
					}
					if (titlesFast[0].equals(ta.getTitle())) {
						boolCZ = ta.getChecked();
					}
					if (titlesFast[1].equals(ta.getTitle())) {
						boolQZ = ta.getChecked();
					}
					if (titlesFast[2].equals(ta.getTitle())) {
						boolCS = ta.getChecked();
					}
					if (titlesFast[3].equals(ta.getTitle())) {
						boolQG = ta.getChecked();
					}
					// Taken together, the branches keep partition tags visible when 出租 or 求租 is
					// checked, or when nothing is checked. They hide them only when 出售 or 求购 alone
					// is checked. Example: only 出售 checked gives CZ=false, QZ=false, CS=true and
					// reaches the else.
					if ((boolCZ || boolQZ) && !boolCS && !boolQG) {
						tagviewRoomA.setVisibility(View.VISIBLE);
					} else if (boolCZ && boolQZ && !boolCS && !boolQG) {
						tagviewRoomA.setVisibility(View.VISIBLE);
					} else if ((boolCZ || boolQZ) && (boolCS || boolQG)) {
						tagviewRoomA.setVisibility(View.VISIBLE);
					} else if (boolCZ && boolQZ && boolCS && boolQG) {
						tagviewRoomA.setVisibility(View.VISIBLE);
					} else if (!boolCZ && !boolQZ && !boolCS && !boolQG) {
						tagviewRoomA.setVisibility(View.VISIBLE);
					} else {
						tagviewRoomA.setVisibility(View.GONE);
						// Hiding also rebuilds the partition tags from strRoomAType, discarding
						// clicks made since the last load.
						setTagListViewDataB();
					}
				}
				// Redraws the group so the toggled state shows; the tags are changed in place in
				// mTags.
				tagviewFast.setTags(mTags);
			}
		});
		// Bedroom and partition tags toggle independently; the loop stops at the first equal tag.
		tagviewRoomA.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tag, Tag t) {
				for (Tag ta : mTagsA) {
					if (ta.equals(t)) {
						if (ta.getChecked()) {
							ta.setChecked(false);
						} else {
							ta.setChecked(true);
						}
						break;
					}
				}
				tagviewRoomA.setTags(mTagsA);
			}
		});
		tagviewRoomB.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tag, Tag t) {
				for (Tag ta : mTagsB) {
					if (ta.equals(t)) {
						if (ta.getChecked()) {
							ta.setChecked(false);
						} else {
							ta.setChecked(true);
						}
						break;
					}
				}
				tagviewRoomB.setTags(mTagsB);
			}
		});
		// 获取个人信息
		httpClientMyInfo();
		// 获取订阅列表内容
		getRssList();
	}

	/**
	 * 添加楼盘响应事件
	 */
	private void initDelAndAddHouse() {
		// A tap on a tag without a delete mark is the add tag, which opens the estate picker with
		// request code 200.
		tagViewDel.setOnTagCClickListener(new TagListViewDel.OnTagCClickListener() {
			@Override
			public void onTagClick(TagViewDel view, TagDel tag) {
				if (tag.isShowDel() == false) {// 添加
					PW_NUM = 200;
					Intent selectHouseAct = new Intent(NSubscibeHouseActivity.this, SelectHouseActivity.class);
					selectHouseAct.putExtra("num", PW_NUM);
					startActivityForResult(selectHouseAct, PW_NUM);
				}
			}
		});
		// Removes the first estate whose name equals the tag's title, then redraws the list, which
		// brings the add tag back if the count drops below ten.
		tagViewDel.setOnDelClickListener(new TagListViewDel.OnDelClickListener() {
			@Override
			public void onDelClick(TextView view, TagDel tag) {
				for (String str : houseArrayList) {
					if (str.equals(tag.getTitle())) {
						houseArrayList.remove(str);
						// Leaving the loop right after remove keeps the iterator from advancing
						// over a list it has just changed, which would throw
						// ConcurrentModificationException.
						break;
					}
				}
				setDelTagListViewData();
			}
		});
		// Draws the add tag at once, because houseArrayList is still empty before getRssList
		// returns.
		setDelTagListViewData();
	}

	@Override
	protected void findViewById() {
		// Session values "uid" and "code" are read from this "USER" preference file by each
		// request.
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		btnBack = (Button) findViewById(R.id.btn_back);
		llFinish = (LinearLayout) findViewById(R.id.ll_finish);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tagviewFast = (TagListView) findViewById(R.id.tagview_a);
		tagviewRoomA = (TagListView) findViewById(R.id.tagview_b);
		tagviewRoomB = (TagListView) findViewById(R.id.tagview_c);
		edtSelectArea = (TextView) findViewById(R.id.edt_select_area);
		tagViewDel = (TagListViewDel) findViewById(R.id.tagview);
		tvIllustrate = (TextView) findViewById(R.id.tv_illustrate);
	}

	/**
	 * 重新设置订阅楼盘标签
	 */
	public void setDelTagListViewData() {
		// Rebuilt from houseArrayList on every call, so the list is the single source of the
		// estate tags.
		List<TagDel> mTags = new ArrayList<TagDel>();
		if (houseArrayList != null) {
			for (int i = 0; i < houseArrayList.size(); i++) {
				TagDel tag = new TagDel();
				tag.setChecked(false);
				tag.setShowDel(true);
				tag.setTitle(houseArrayList.get(i));
				mTags.add(tag);
			}
		}
		// The add tag appears only while fewer than ten estates are listed; at ten, no more can be
		// added from this screen.
		if (houseArrayList.size() < 10) {
			TagDel tag = new TagDel();
			tag.setChecked(true);
			tag.setShowDel(false);
			tag.setTitle("添加楼盘");
			mTags.add(tag);
		}
		tagViewDel.setTags(mTags);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the screen closes only through saveHouseRssList's finish()
		// after a successful save. If the save fails, the user stays here and sees a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			postRssInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 提交最终信息保存
	 */
	private void postRssInfo() {
		// 订阅区域楼盘信息保存
		if (!edtSelectArea.getText().toString().trim().equals(areaStr)) {
			// Area save and conditions save are sent as two separate asynchronous requests, and
			// their responses may arrive in either order.
			HttpRequsetSaveDate();
		}
		//订阅条件保存
		saveHouseRssList();
	}

	@Override
	protected void initView() {
		tvTitle.setText("设置订阅条件");
		// The back button, the finish layout and the back key all take the same save path.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postRssInfo();
			}
		});
		llFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postRssInfo();
			}
		});
		// Starts the two-step area choice; the result with code 10 opens the business-circle
		// picker.
		edtSelectArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 10;
				Intent selectGatherAct = new Intent(NSubscibeHouseActivity.this, NPopWinActivity.class);
				selectGatherAct.putExtra("num", PW_NUM);
				selectGatherAct.putExtra("title", "选择区域");
				startActivityForResult(selectGatherAct, PW_NUM);
			}
		});
		initDelAndAddHouse();
	}

	/**
	 * 租售类型标签设置
	 */
	private void setTagListViewDataA() {
		// Rebuilds the deal-type tags from strFastType. Example: strFastType "出租,出售," checks ids 0
		// and 2 only.
		if (mTags.size() > 0) {
			mTags.clear();
		}
		for (int i = 0; i < titlesFast.length; i++) {
			Tag tag = new Tag();
			tag.setId(i + "");
			if (strFastType.contains(titlesFast[i])) {
				tag.setChecked(true);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(titlesFast[i]);
			mTags.add(tag);
		}
		tagviewFast.setTags(mTags);
	}

	/**
	 * 主次卧明暗隔标签设置
	 */
	private void setTagListViewDataB() {
		// Also called to reset partition tags whenever they are hidden, so they fall back to
		// strRoomAType.
		if (mTagsA.size() > 0) {
			mTagsA.clear();
		}
		for (int i = 0; i < titlesRoomA.length; i++) {
			Tag tag = new Tag();
			tag.setId(i + "");
			if (strRoomAType.contains(titlesRoomA[i])) {
				tag.setChecked(true);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(titlesRoomA[i]);
			mTagsA.add(tag);
		}
		tagviewRoomA.setTags(mTagsA);
	}

	/**
	 * 居室标签设置
	 */
	private void setTagListViewDataC() {
		// Rebuilds bedroom tags from strRoomBType; ids 0–3 map to 一居–四居.
		if (mTagsB.size() > 0) {
			mTagsB.clear();
		}
		for (int i = 0; i < titlesRoomB.length; i++) {
			Tag tag = new Tag();
			tag.setId(i + "");
			if (strRoomBType.contains(titlesRoomB[i])) {
				tag.setChecked(true);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(titlesRoomB[i]);
			mTagsB.add(tag);
		}
		tagviewRoomB.setTags(mTagsB);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches test resultCode, not requestCode, so the estate picker must return result 200
		// and the area pickers 10 and 101.
		if (data != null && resultCode == 200) {
			Bundle bundleHouse = data.getExtras();
			strHouseId = bundleHouse.getString("ID");
			strHouseName = bundleHouse.getString("Name");
			// Spaces are stripped before the duplicate check, so names differing only by spaces
			// count as the same estate.
			strHouseName = strHouseName.replace(" ", "");
			if (strHouseName != null && !"".equals(strHouseName)) {
				// Duplicates are refused with a toast instead of being added again.
				if (!houseArrayList.contains(strHouseName)) {
					houseArrayList.add(strHouseName);
					setDelTagListViewData();
				} else {
					showToast("已经订阅此楼盘");
				}
			}
		}
		switch (resultCode) {
		// Keeps an earlier area id or name when the picker returns an empty one, then continues to
		// the business-circle picker only when both are set.
		case 10:// 区域
			if (data != null) {
				Bundle bundle = data.getExtras();
				// The non-null and non-empty test keeps a previous value in place of an empty one.
				if (bundle.getString("Value") != null && !"".equals(bundle.getString("Value")))
					strArea = bundle.getString("Value");
				if (bundle.getString("Name") != null && !"".equals(bundle.getString("Name")))
					strAreaName = bundle.getString("Name");

				if (!"".equals(strArea) && !"".equals(strAreaName)) {
					PW_NUM = 101;
					Intent selectGatherAct = new Intent(this, NPopWinActivity.class);
					selectGatherAct.putExtra("num", PW_NUM);
					selectGatherAct.putExtra("title", "选择商圈");
					selectGatherAct.putExtra("areaId", strArea);
					startActivityForResult(selectGatherAct, PW_NUM);
				}
			} else {
				// No data from the area picker means the choice was dropped: restore the server
				// text and clear all four area fields.
				edtSelectArea.setText(areaStr);
				strArea = "";
				strAreaName = "";
				strBusinessArea = "";
				strBusinessAreaName = "";
			}
			break;
		case 101:// 商圈
			if (data != null) {
				Bundle bundle = data.getExtras();
				// Cleared first so a circle from an earlier pick cannot remain when this result
				// leaves it empty.
				strBusinessArea = "";
				strBusinessAreaName = "";
				if (bundle.getString("Value") != null && !"".equals(bundle.getString("Value")))
					strBusinessArea = bundle.getString("Value");
				if (bundle.getString("Name") != null && !"".equals(bundle.getString("Name")))
					strBusinessAreaName = bundle.getString("Name");
				// With no circle name, the whole area choice is dropped and the last confirmed
				// text is restored.
				if ("".equals(strBusinessAreaName) || strBusinessAreaName == null) {
					edtSelectArea.setText(areaStr);
					strArea = "";
					strAreaName = "";
					strBusinessArea = "";
					strBusinessAreaName = "";
				} else {
					// Shown text becomes "area circle", which differs from areaStr and so triggers
					// the area save on exit.
					edtSelectArea.setText(strAreaName + " " + strBusinessAreaName);
				}
			} else {
				edtSelectArea.setText(areaStr);
				strArea = "";
				strAreaName = "";
				strBusinessArea = "";
				strBusinessAreaName = "";
			}
			break;
		default:
			break;
		}
	}

	/**
	  * 个人信息
	 */
	public void httpClientMyInfo() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// Returns the same sign as obj1.compareTo(obj2), so the TreeMap keeps keys in ascending
		// order, for example apiname, app_key, cityid, timestamp, uid, ukey. HttpParamesEncrypt
		// receives them in that order.
		Comparator<String> cmp = new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		};
		// 排序参数
		Map<String, String> mapSortParame = new TreeMap<String, String>(cmp);
		mapSortParame.put("apiname", apiMyDate);
		mapSortParame.put("timestamp", System.currentTimeMillis() + "");
		mapSortParame.put("app_key", ConstantsConfig.APP_KEY);
		mapSortParame.put("cityid", ZFApplication.getInstance().cityId);

		// The request is sent only when a uid is stored; otherwise the loading HUD is just
		// dismissed.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			mapSortParame.put("uid", mSharedPreferences.getString("uid", ""));
			mapSortParame.put("ukey", mSharedPreferences.getString("code", ""));
			RequestParams params = HttpParamesEncrypt.encryptParames(mapSortParame, this);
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
					LogCatUtils.i("个人详情<agent.person.owndetail>", response + "");
					try {
						// Only a true "issucc" updates the area text; a false one does nothing
						// here.
						if (response.getBoolean("issucc")) {
							ParseJsonUtils.jsonToMap(response.get("statis").toString());
							Map<String, String> item1 = ParseJsonUtils.jsonToMap(response.get("item").toString());
							// Without a business circle, areaStr is just the area name; otherwise
							// the two names are joined with one space, matching the format built
							// in onActivityResult.
							if (item1.get("Business_CirclesName") == null || "".equals(item1.get("Business_CirclesName"))) {
								areaStr = item1.get("AreaName");
							} else {
								areaStr = item1.get("AreaName") + " " + item1.get("Business_CirclesName");
							}
							// Showing the same string as areaStr makes postRssInfo skip the area
							// save until the user picks a new area.
							edtSelectArea.setText(areaStr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			SimpleHUD.dismiss();
		}
	}

	/**
	 * 订阅地区保存
	 */
	private void HttpRequsetSaveDate() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Comparator<String> cmp = new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		};
		// 排序参数
		Map<String, String> mapSortParame = new TreeMap<String, String>(cmp);
		mapSortParame.put("apiname", apiMySaveDate);
		mapSortParame.put("timestamp", System.currentTimeMillis() + "");
		mapSortParame.put("app_key", ConstantsConfig.APP_KEY);
		mapSortParame.put("cityid", ZFApplication.getInstance().cityId);
		// Credentials are added only when a uid is stored; the request is sent either way.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			mapSortParame.put("uid", mSharedPreferences.getString("uid", ""));
			mapSortParame.put("ukey", mSharedPreferences.getString("code", ""));
			mapSortParame.put("code", mSharedPreferences.getString("code", ""));
		}
		// Area ids are sent only while the text field is non-empty; they stay as last picked, or
		// empty after a dropped choice.
		if (!"".equals(edtSelectArea.getText().toString().trim()) && edtSelectArea.getText().toString().trim() != null) {
			mapSortParame.put("area", strArea);
			mapSortParame.put("business_circles", strBusinessArea);
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(mapSortParame, this);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				showToast(ConstantsTextConfig.NETWORK_STATE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				LogCatUtils.i("个人信息<agent.info.save>", response + "");
				try {
					if (response.getBoolean("issucc")) {
						// After a successful save, the baseline becomes the names just saved, so a
						// later exit will not save them again.
						areaStr = strAreaName + " " + strBusinessAreaName;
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
	  * 设置订阅楼盘
	 */
	private void saveHouseRssList() {
		// The HUD is dismissed by either callback below.
		SimpleHUD.showLoadingMessage(this, "请稍后……", true);
		String typesAll = "";// 售租状态
		String hedsAll = "";// 主次明暗隔
		String roomsAll = "";// 几居
		String houseListString = "";// 楼盘
		// Each checked deal type adds ",code" with code = index + 1. Example: 出租 and 出售 checked
		// gives ",1,3", which becomes "1,3" after the leading comma is cut below.
		for (Tag tag : mTags) {
			if (tag.isChecked()) {
				typesAll = typesAll + "," + (Integer.parseInt(tag.getId()) + 1);
			}
		}
		for (Tag tag : mTagsA) {
			if (tag.isChecked()) {
				// Partition codes are offset by 5, so 主卧–暗隔 become 5–8 and match the R5–R8 flags
				// read on load.
				hedsAll = hedsAll + "," + (Integer.parseInt(tag.getId()) + 5);
			}
		}
		for (Tag tag : mTagsB) {
			if (tag.isChecked()) {
				roomsAll = roomsAll + "," + (Integer.parseInt(tag.getId()) + 1);
			}
		}

		// Estate names are joined in list order, each with a leading comma.
		for (int i = 0; i < houseArrayList.size(); i++) {
			houseListString = houseListString + "," + houseArrayList.get(i);
		}

		// Drops the leading comma that the loops add before each item; empty strings are left as
		// they are.
		if (typesAll != null && !"".equals(typesAll)) {
			typesAll = typesAll.substring(1);
		}
		if (hedsAll != null && !"".equals(hedsAll)) {
			hedsAll = hedsAll.substring(1);
		}
		if (roomsAll != null && !"".equals(roomsAll)) {
			roomsAll = roomsAll.substring(1);
		}
		if (houseListString != null && !"".equals(houseListString)) {
			houseListString = houseListString.substring(1);
		}
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Comparator<String> cmp = new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		};
		// 排序参数
		Map<String, String> mapSortParame = new TreeMap<String, String>(cmp);
		mapSortParame.put("apiname", apiSaveRssLists);
		mapSortParame.put("timestamp", System.currentTimeMillis() + "");
		mapSortParame.put("app_key", ConstantsConfig.APP_KEY);
		mapSortParame.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			mapSortParame.put("uid", mSharedPreferences.getString("uid", ""));
			mapSortParame.put("ukey", mSharedPreferences.getString("code", ""));
			mapSortParame.put("code", mSharedPreferences.getString("code", ""));
		}
		// "houses" is sent only when at least one estate is listed, while "rooms" and "types" are
		// always sent, empty if nothing is checked.
		if (houseListString != null && !"".equals(houseListString)) {
			mapSortParame.put("houses", houseListString + "");
		}
		
		// Partition codes come first, then bedroom codes, in one field. Example: heds "5,7" and
		// rooms "2" give rooms "5,7,2".
		if (!"".equals(hedsAll) && hedsAll != null && !"".equals(roomsAll) && roomsAll != null) {
			mapSortParame.put("rooms", hedsAll + "," + roomsAll);
		} else if (!"".equals(hedsAll) && hedsAll != null) {
			mapSortParame.put("rooms", hedsAll + "");
		} else if (!"".equals(roomsAll) && roomsAll != null) {
			mapSortParame.put("rooms", roomsAll + "");
		} else {
			mapSortParame.put("rooms", "");
		}

		if (!"".equals(typesAll) && typesAll != null) {
			mapSortParame.put("types", typesAll + "");
		} else {
			mapSortParame.put("types", "");
		}
		// Parameters go to APP_CITY_API, the same endpoint getRssList loads from, while the
		// profile and area calls use APP_COMMON_API.
		RequestParams params = HttpParamesEncrypt.encryptParames(mapSortParame, this);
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
				SimpleHUD.dismiss();
				LogCatUtils.i("添加订阅楼盘<agent.rss.list>", response + "");
				try {
					// Closing the screen only here means a failed or rejected save leaves the user
					// on it with the server message.
					if (response.getBoolean("issucc")) {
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
	 * 获取订阅列表
	 */
	private void getRssList() {
		// The HUD shown here is dismissed by either callback.
		SimpleHUD.showLoadingMessage(this, "请稍后……", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		
		Comparator<String> cmp = new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		};
		// 排序参数
		Map<String, String> mapSortParame = new TreeMap<String, String>(cmp);
		mapSortParame.put("apiname", apiRssLists);
		mapSortParame.put("timestamp", System.currentTimeMillis() + "");
		mapSortParame.put("app_key", ConstantsConfig.APP_KEY);
		mapSortParame.put("cityid", "1");
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			mapSortParame.put("uid", mSharedPreferences.getString("uid", ""));
			mapSortParame.put("ukey", mSharedPreferences.getString("code", ""));
			mapSortParame.put("code", mSharedPreferences.getString("code", ""));
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(mapSortParame, this);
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
				SimpleHUD.dismiss();
				LogCatUtils.i("获取订阅列表<agent.rss.list>", response + "");
				try {
					if (response.getBoolean("issucc")) {
						// Every value read below comes from the flat map of "item".
						subscriptionStr = ParseJsonUtils.jsonToMap(response.getString("item"));
						// DistName is shown as the explanation text above the tags.
						illustate = subscriptionStr.get("DistName");
						tvIllustrate.setText(illustate);
						String houseStr = subscriptionStr.get("Houses");
						if (!TextUtils.isEmpty(houseStr)) {
							// Saved estates arrive as one comma-separated string and are appended
							// to houseArrayList in that order.
							houseArrStr = houseStr.split(",");
							for (String str : houseArrStr) {
								houseArrayList.add(str);
							}
						}
						czIsCheck = subscriptionStr.get("T1");
						csIsCheck = subscriptionStr.get("T2");
						qzIsCheck = subscriptionStr.get("T3");
						qgIsCheck = subscriptionStr.get("T4");
						oneIsCheck = subscriptionStr.get("R1");
						twoIsCheck = subscriptionStr.get("R2");
						threeIsCheck = subscriptionStr.get("R3");
						fourIsCheck = subscriptionStr.get("R4");
						mainIsCheck = subscriptionStr.get("R5");
						minorIsCheck = subscriptionStr.get("R6");
						lightIsCheck = subscriptionStr.get("R7");
						darkIsCheck = subscriptionStr.get("R8");
						// Cleared before rebuilding so only flags equal to "1" end up checked; all
						// four deal types no longer default to checked.
						strFastType = "";
						strRoomAType = "";
						strRoomBType = "";
						// Each checked flag appends its title and a comma. Example: T1="1" and
						// T3="1" give "出租,出售,", which setTagListViewDataA reads with contains.
						if (("1").equals(czIsCheck)) {
							strFastType = strFastType + "出租,";
						}
						if (("1").equals(csIsCheck)) {
							strFastType = strFastType + "求租,";
						}
						if (("1").equals(qzIsCheck)) {
							strFastType = strFastType + "出售,";
						}
						if (("1").equals(qgIsCheck)) {
							strFastType = strFastType + "求购";
						}
						if (("1").equals(oneIsCheck)) {
							strRoomBType = strRoomBType + "一居,";
						}
						if (("1").equals(twoIsCheck)) {
							strRoomBType = strRoomBType + "二居,";
						}
						if (("1").equals(threeIsCheck)) {
							strRoomBType = strRoomBType + "三居,";
						}
						if (("1").equals(fourIsCheck)) {
							strRoomBType = strRoomBType + "四居";
						}
						if (("1").equals(mainIsCheck)) {
							strRoomAType = strRoomAType + "主卧,";
						}
						if (("1").equals(minorIsCheck)) {
							strRoomAType = strRoomAType + "次卧,";
						}
						if (("1").equals(lightIsCheck)) {
							strRoomAType = strRoomAType + "明隔,";
						}
						if (("1").equals(darkIsCheck)) {
							strRoomAType = strRoomAType + "暗隔";
						}
						// Rebuilds the three tag groups from the new strings, sets the partition
						// visibility from the loaded deal types, and redraws the estate tags from
						// the loaded list.
						setTagListViewDataA();
						setTagListViewDataB();
						setTagListViewDataC();
						isShowZCG();
						setDelTagListViewData();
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
	 * 主次明暗隔 显示状态设置
	 */
	private void isShowZCG(){
		// Same visibility rule as the deal-type click listener, applied to the loaded state with
		// no toggle.
		boolean boolCZ = false;
		boolean boolQZ = false;
		boolean boolCS = false;
		boolean boolQG = false;
		// Walks mTags in title order, so the final pass has all four flags read and sets the final
		// visibility.
		for (Tag tag : mTags) {
			if (titlesFast[0].equals(tag.getTitle())) {
				boolCZ = tag.getChecked();
			}
			if (titlesFast[1].equals(tag.getTitle())) {
				boolQZ = tag.getChecked();
			}
			if (titlesFast[2].equals(tag.getTitle())) {
				boolCS = tag.getChecked();
			}
			if (titlesFast[3].equals(tag.getTitle())) {
				boolQG = tag.getChecked();
			}
			if ((boolCZ || boolQZ) && !boolCS && !boolQG) {
				tagviewRoomA.setVisibility(View.VISIBLE);
			} else if (boolCZ && boolQZ && !boolCS && !boolQG) {
				tagviewRoomA.setVisibility(View.VISIBLE);
			} else if ((boolCZ || boolQZ) && (boolCS || boolQG)) {
				tagviewRoomA.setVisibility(View.VISIBLE);
			} else if (boolCZ && boolQZ && boolCS && boolQG) {
				tagviewRoomA.setVisibility(View.VISIBLE);
			} else if (!boolCZ && !boolQZ && !boolCS && !boolQG) {
				tagviewRoomA.setVisibility(View.VISIBLE);
			} else {
				// Hidden partition tags are reset to strRoomAType, the values just loaded.
				tagviewRoomA.setVisibility(View.GONE);
				setTagListViewDataB();
			}
		}
	}

}
