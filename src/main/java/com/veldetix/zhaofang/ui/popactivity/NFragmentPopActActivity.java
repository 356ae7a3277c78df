/*
 * Shows a full-screen filter picker for house listings with three panels: price or budget, region
 * (district, then sub-area) and "more" (type, then detail). Intent extras pick the listing kind
 * (TypeAct, mapped to the ZF/SF/QZ/QG key prefix), which panel opens first (btnID) and whether
 * sale or rent prices are listed (type). Saved choices are read through PopActUtils and
 * getPosition, so earlier picks show as highlighted. Each pick fills an Intent with names, values
 * and list positions as text, hands it to setResult with btnID as the result code, and fades the
 * screen out.
 */
package com.veldetix.zhaofang.ui.popactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ChineseCharacter2PinyinUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.LeftListAdapter;
import com.veldetix.zhaofang.ui.adapter.RightListAdapter;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.view.TabToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NFragmentPopActActivity extends BaseActivity implements SwichLayoutInterFace{

	/**
	 * Each list below begins with the shared "不限" row from tempMap, so index 0 always means "no
	 * limit".
	 */
	private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();
	/**
	 * A LinkedList because getBusinessAreaList inserts the "不限" row with addFirst; it holds the
	 * sub-areas of one district at a time.
	 */
	private LinkedList<Map<String, String>> businessAreaList = new LinkedList<Map<String, String>>();
	private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();

	/**
	 * The single "不限" row instance; initData adds it to four lists, and getBusinessAreaList and
	 * getMoreDataList add it again when they rebuild.
	 */
	private Map<String, String> tempMap;
	private ListView lvSingle, lvArea, lvMoreType, lvMoreData, lvBusinessArea;
	private TypeListAdapter typeAdapter;
	private LeftListAdapter areaAdapter, moreTypeAdapter;
	private RightListAdapter moreDataAdapter;

	private TextView tvShow, tvArea, tvType, tvMore, tvMoreBetter, tvPriceUnit;
	private EditText edtMinPrice, edtMaxPrice;
	private Button btnSurePrice;
	private LinearLayout llType, llArea, llMore, llMoreBetter;
	/**
	 * Selects the panel shown (0 price, 1 region, 2 more) and is also the result code for every
	 * setResult, so the tab handlers below change the code that is returned.
	 */
	private int btnID;

	/**
	 * Saved district (Rang), sub-area (Region) and more-type selections; the Position strings are
	 * list indexes as text, or "" when unknown.
	 */
	private String strRangName = "", strRangValue = "", strRangPosition = "";
	private String strRegionName = "", strRegionValue = "", strRegionPosition = "";
	private String strMoreName = "", strMoreValue = "", strMorePosition = "";

	/**
	 * Set only when the user taps a left-hand list here; while empty, the right-hand handlers fall
	 * back to the saved Rang or More values.
	 */
	private String strAreaIndex = "", strMoreIndex = "";
	private String strCoopType = "";
	private int iTypeAct = 0;
	private String minString = "";
	private String maxString = "";

	private String activityName = "";// 用来判断哪个功能的列表

	private SortAdapter adapterSort;
	/**
	 * The sorted SortModel copy of businessAreaList; its indexes, not those of businessAreaList,
	 * are what adapterSort shows and what is returned as businessPosition.
	 */
	private LinkedList<SortModel> businessDateList;

	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popact_again);
		setEnterSwichLayout();
		// initData must fill the lists before initView builds adapters on them, and findViewById
		// must bind the views before initView uses them.
		initData();
		findViewById();
		initView();
	}

	@Override
	public void setEnterSwichLayout() {
		SwitchLayout.getFadingIn(this); //以渐变的方式进入
	}

	@Override
	public void setExitSwichLayout() {
		SwitchLayout.getFadingOut(this, true); //以渐变的方式退出
	}
	
	private void initData() {
		pinyinComparator = new PinyinComparator();
		// Falls back to 0 (price panel) when the extra is missing.
		btnID = getIntent() != null ? getIntent().getIntExtra("btnID", 0) : 0;
		LogCatUtils.i("btnID::", btnID + ""); // 0即类别位置
		// A saved position of "-1" marks a typed price range (see the price button, which stores
		// "-1"); its value is "min-max", so "1000-3000" gives minString "1000" and maxString
		// "3000". A value with no dash makes substring throw, which is caught here.
		if ("-1".equals(PreferenceUtils.getPrefString(
				getApplicationContext(), "ZFRoomPosition", "0"))) {
			String minAndMax = PreferenceUtils.getPrefString(
					getApplicationContext(), "ZFRoomValue", "0");
			try {
				if (minAndMax.length() > 0) {
					minString = minAndMax.substring(0, minAndMax.indexOf("-"));
					maxString = minAndMax.substring(minAndMax.indexOf("-") + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// getInt returns 0 when the key is absent, so a missing TypeAct is treated as ZF.
		iTypeAct = getIntent().getExtras().getInt("TypeAct");

		strRangName = PopActUtils.getRangName(this.getApplicationContext(),
				getTypeAct());
		strRangValue = PopActUtils.getRangValue(this.getApplicationContext(),
				getTypeAct());
		strRangPosition = PopActUtils.getRangPosition(
				this.getApplicationContext(), getTypeAct());

		strRegionName = PopActUtils.getRegionName(this.getApplicationContext(),
				getTypeAct());
		strRegionValue = PopActUtils.getRegionValue(
				this.getApplicationContext(), getTypeAct());
		strRegionPosition = PopActUtils.getRegionPosition(
				this.getApplicationContext(), getTypeAct());
		
		strMoreName = PopActUtils.getMoreName(this.getApplicationContext(),
				getTypeAct());
		strMoreValue = PopActUtils.getMoreValue(this.getApplicationContext(),
				getTypeAct());
		strMorePosition = PopActUtils.getMorePosition(
				this.getApplicationContext(), getTypeAct());
		
		// The shared "不限" row that heads each list.
		tempMap = new HashMap<String, String>();
		tempMap.put("Name", "不限");
		tempMap.put("Value", "");
		singleList.add(tempMap);
		areaList.add(tempMap);
		businessAreaList.add(tempMap);
		moreDataList.add(tempMap);

		strCoopType = (getIntent() != null ? getIntent().getStringExtra("type")
				: "");

		// "1" picks the sale price list; any other value, null included, picks the rent list.
		if ("1".equals(strCoopType)) {
			for (Map<String, String> map : HousData.getPayPriceList())
				singleList.add(map);
		} else {
			for (Map<String, String> map : HousData.getRentPriceList())
				singleList.add(map);
		}
		for (Map<String, String> map : HousData.getAreaList(this))
			areaList.add(map);

		// A missing type is passed as "-1".
		for (Map<String, String> map : HousData
				.getRoomTypeList(strCoopType != null ? strCoopType : "-1"))
			moreTypeList.add(map);

		LogCatUtils.i("开始区域", strRangName + "|" + strRegionName);
		// 区域名称为空时，使用默认区域并查找其位置
		if (strRangName == null || "".equals(strRangName) || strRegionName == null || "".equals(strRegionName)) {
			strRangName = PopActUtils.getRangName(this.getApplicationContext(), "Default");
			strRegionName = PopActUtils.getRegionName(this.getApplicationContext(), "Default");
			strRangValue = PopActUtils.getRangValue(this.getApplicationContext(), "Default");
			strRegionValue = PopActUtils.getRegionValue(this.getApplicationContext(), "Default");
			strRangPosition = "";
			strRegionPosition = "";
			int iRangPosition = 0;
			int iRegionPosition = 0;
			for (Map<String, String> map : areaList) {
				if (strRangName.equals(map.get("Name"))) {
					strRangPosition = iRangPosition + "";
					// Loads the sub-areas of the matched district into businessAreaList, which
					// initView later uses to build the sub-area panel.
					getBusinessAreaList(areaList.get(iRangPosition).get("Value"));
					businessDateList = filledData(businessAreaList);
					Collections.sort(businessDateList, pinyinComparator);
					for (SortModel sortModel : businessDateList) {
						if (strRegionName.equals(sortModel.getName())) {
							strRegionPosition = iRegionPosition + "";
							break;
						}
						iRegionPosition++;
					}
					LogCatUtils.i("结束区域", strRangPosition + "|" + strRegionPosition);
					LogCatUtils.i("结束区域", strRangName + "|" + strRegionName);
					break;
				}
				iRangPosition++;
			}
		}
	}

	// 把businessArea，Value填入businessAreaList
	private void getBusinessAreaList(String areaId) {
		// Rebuilds businessAreaList in place, because the sub-area panel is built from this same
		// list.
		if (businessAreaList.size() > 0) {
			businessAreaList.clear();
		}
		// A non-empty id gets a leading "不限" row followed by that district's sub-areas. An empty
		// or null id gets only the shared tempMap row, so the list is never empty. For example, id
		// "12" with 5 sub-areas gives 6 rows.
		if (areaId!=null&&!"".equals(areaId)) {
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("Name", "不限");
			tempMap.put("Value", "");
			businessAreaList.addFirst(tempMap);
		}
		if (!"".equals(areaId) && areaId != null) {
			for (Map<String, String> map : HousData.getBusinessAreaList(this,
					areaId))
				businessAreaList.add(map);
		} else {
			businessAreaList.add(tempMap);
		}
	}

	// 把房源信息，Value填入moreDataList
	private void getMoreDataList(String strType) {
		// Rebuilds moreDataList in place, because moreDataAdapter holds this same list and is
		// refreshed with notifyDataSetChanged after the call.
		if (moreDataList.size() > 0) {
			moreDataList.clear();
			for (int i = 0; i < moreDataList.size(); i++) {
				moreDataList.remove(i);
			}
		}
		moreDataList.add(tempMap);
		// Type "0" leaves only the "不限" row, "2" adds sale room names, "1" adds room types, and
		// any other value adds room names.
		if (!"0".equals(strType)) {
			if ("2".equals(strType)) {
				for (Map<String, String> map : HousData.getRoomNameSaleList())
					moreDataList.add(map);
			} else if ("1".equals(strType)) {
				for (Map<String, String> map : HousData.getRoomTypeList())
					moreDataList.add(map);
			} else {
				for (Map<String, String> map : HousData.getRoomNameList())
					moreDataList.add(map);
			}
		}
	}

    @Override
    protected void findViewById() {
        // Binds every view that initView and the tab handlers use, so it must run before initView.
        lvSingle = (ListView) findViewById(R.id.lv_single);
        lvArea = (ListView) findViewById(R.id.lv_area);
        lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);
        tvShow = (TextView) findViewById(R.id.tv_show);
        lvMoreType = (ListView) findViewById(R.id.lv_more_type);
        lvMoreData = (ListView) findViewById(R.id.lv_more_data);

        tvType = (TextView) findViewById(R.id.tv_post);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMoreBetter = (TextView) findViewById(R.id.tv_more_better);

        llType = (LinearLayout) findViewById(R.id.ll_single);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llMoreBetter = (LinearLayout) findViewById(R.id.ll_more_better);

        edtMinPrice = (EditText) findViewById(R.id.edt_min_price);
        edtMaxPrice = (EditText) findViewById(R.id.edt_max_price);
        btnSurePrice = (Button) findViewById(R.id.btn_sure_price);
        tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
    }

	@SuppressLint("ShowToast")
	@Override
	protected void initView() {
		setTVText();
		try {
			// Only the "owner" caller hides the extra options row; if reading the extra throws,
			// the row stays visible.
			activityName = getIntent() != null ? getIntent().getStringExtra("activityName") : "";

			// 如果是"业主"的列表，隐藏更多选项
            if ("owner".equals(activityName)) {
                llMoreBetter.setVisibility(View.GONE);
                tvMoreBetter.setVisibility(View.GONE);
            } else {
                llMoreBetter.setVisibility(View.VISIBLE);
                tvMoreBetter.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llMoreBetter.setVisibility(View.VISIBLE);
            tvMoreBetter.setVisibility(View.VISIBLE);
        }

        // The price unit label is shown only for the sale type "1".
        if ("1".equals(strCoopType)) {
            tvPriceUnit.setVisibility(View.VISIBLE);
        } else {
            tvPriceUnit.setVisibility(View.GONE);
        }

		// Runs before the adapters are built, so the sub-area and detail lists already hold the
		// data for the saved district and more type.
		initLL();

		// Final so the listeners can use them. Each intent gathers extras across taps: itArea gets
		// Name and Value when a district is tapped, then Name2 and Value2 when a sub-area is
		// tapped, and is returned only then.
		final Intent itType = new Intent(), itArea = new Intent(), itMore = new Intent();

		// 租金或售价的ListView
        typeAdapter = new TypeListAdapter(this, singleList);
        lvSingle.setAdapter(typeAdapter);
        typeAdapter
                .setSelectedPosition(getPosition("RoomPosition"));
        lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetChanged();
                // Returns the tapped row, with its index as text in typePosition.
                itType.putExtra("Name",
                        singleList.get(position).get("Name"));
                itType.putExtra("Value",
                        singleList.get(position).get("Value"));
                itType.putExtra("typePosition", position + "");
                setResult(btnID, itType);
                onBackPressed();
                setExitSwichLayout();
            }
        });
        btnSurePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed range needs both boxes filled and min strictly below max. For example,
                // 2000 and 1500 clears the max box and shows a toast; 1000 and 3000 returns
                // "1000-3000" as both Name and Value with typePosition "-1", which initData
                // recognises on the next opening.
                if (edtMinPrice.getText().toString() != null
                        && !"".equals(edtMinPrice.getText().toString())) {
                    if (edtMaxPrice.getText().toString() != null
                            && !"".equals(edtMaxPrice.getText().toString())) {
                        // 判断最小价格是否小于最大价格
                        if ((Double.parseDouble(edtMinPrice.getText()
                                .toString()) < Double.parseDouble(edtMaxPrice
                                .getText().toString()))) {
                            itType.putExtra("Name", edtMinPrice.getText()
                                    .toString()
                                    + "-"
                                    + edtMaxPrice.getText().toString());
                            itType.putExtra("Value", edtMinPrice.getText()
                                    .toString()
                                    + "-"
                                    + edtMaxPrice.getText().toString());
                            itType.putExtra("typePosition", "-1");
                            setResult(btnID, itType);
                            onBackPressed();
                            setExitSwichLayout();
                        } else {
                            edtMaxPrice.setText("");
                            TabToast.makeText(NFragmentPopActActivity.this,
                                    "请输入正确价格");
                        }
                    } else {
                        TabToast.makeText(NFragmentPopActActivity.this,
                                "最大价格不能为空");
                    }
                } else {
                    TabToast.makeText(NFragmentPopActActivity.this, "最小价格不能为空");
                }
            }
        });
		
		// tvShow(区域的顶部)的显示
        if (strRangName == null || "".equals(strRangName)
                || strRegionName == null || "".equals(strRegionName)) {
            tvShow.setVisibility(View.GONE);
        } else {
			tvShow.setVisibility(View.VISIBLE);
			if ("不限".equals(strRangName) || "不限".equals(strRegionName)) {
				if ((!"不限".equals(strRangName) && !"".equals(strRangName))
						&& "不限".equals(strRegionName)) {
					tvShow.setText(strRangName);
				} else {
					tvShow.setText("全部");
					// In the "全部" case, the sub-area list is still reloaded for the saved district
					// value when one exists.
					if (!"".equals(PopActUtils.getRangValue(
							this.getApplicationContext(), getTypeAct()))) {
						getBusinessAreaList(PopActUtils.getRangValue(
								this.getApplicationContext(), getTypeAct()));
					}
				}
			} else {
				tvShow.setText(strRangName + " " + strRegionName);
			}
		}
		// tvShow(区域的顶部)的点击事件
		tvShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the summary either returns "不限" at positions 0 for both levels, or
				// returns the saved selection unchanged.
				if ("全部".equals(tvShow.getText().toString().trim())) {
					itArea.putExtra("Value", "");
					itArea.putExtra("Name", "不限");
					itArea.putExtra("areaPosition", "0");
					itArea.putExtra("Value2", "");
					itArea.putExtra("Name2", "不限");
					itArea.putExtra("businessPosition", "0");
				} else {
					itArea.putExtra("Value", strRangValue);
					itArea.putExtra("Name", strRangName);
					itArea.putExtra("areaPosition", strRangPosition + "");

					itArea.putExtra("Name2", strRegionName);
					itArea.putExtra("Value2", strRegionValue);
					itArea.putExtra("businessPosition", strRegionPosition + "");
				}
				setResult(btnID, itArea);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		// These defaults stay in place if a sub-area is picked before any district is tapped; the
		// handler below then replaces them with the saved values.
		itArea.putExtra("Name", "不限");
		itArea.putExtra("Value", "");
		// 省市的ListView
		areaAdapter = new LeftListAdapter(NFragmentPopActActivity.this,areaList);
		lvArea.setAdapter(areaAdapter);
		// Scrolls to the saved district and highlights it; getPosition may fall back to the index
		// found in initData.
		lvArea.setSelection(getPosition("RangPosition"));
		areaAdapter.setSelectedPosition(getPosition("RangPosition"));
		LogCatUtils.i("RangPosition::", getPosition("RangPosition")+ "");
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetChanged();
				LogCatUtils.i("RangPosition::",getPosition("RangPosition") + ">>" + position);
				// Moving to a different district resets the sub-area highlight to row 0 ("不限"),
				// and returning to the saved district restores its saved sub-area highlight.
				// adapterSort is assigned later in this method, before any tap can arrive.
				if (position != getPosition("RangPosition")) {
					adapterSort.setSelectedPosition(0);
				} else {
					adapterSort.setSelectedPosition(getPosition("RegionPosition"));
				}
				// Marks the district as chosen in this session, so the sub-area handler keeps
				// these extras.
				strAreaIndex = position + "";
				itArea.putExtra("Name", areaList.get(position).get("Name"));
				itArea.putExtra("Value", areaList.get(position).get("Value"));
				itArea.putExtra("areaPosition", position + "");
				// 片区ListView中的数据
				getBusinessAreaList(areaList.get(position).get("Value"));
				businessDateList = filledData(businessAreaList);// 根据a-z进行排序源数据
				Collections.sort(businessDateList, pinyinComparator);
				adapterSort.updateListView(businessDateList);

			}
		});

		// 片区的ListView
		// 根据a-z进行排序源数据
		businessDateList = filledData(businessAreaList);
		// 根据a-z进行排序
		Collections.sort(businessDateList, pinyinComparator);
		adapterSort = new SortAdapter(NFragmentPopActActivity.this,businessDateList);
		lvBusinessArea.setAdapter(adapterSort);
		lvBusinessArea.setSelection(getPosition("RegionPosition"));
		adapterSort.setSelectedPosition(getPosition("RegionPosition"));
		lvBusinessArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapterSort.setSelectedPosition(position);
				// With no district tapped, the saved district is written so that the result
				// carries both levels.
				if (strAreaIndex == null || "".equals(strAreaIndex)) {
					itArea.putExtra("Value", strRangValue);
					itArea.putExtra("Name", strRangName);
					itArea.putExtra("areaPosition", strRangPosition);
				}

				// position indexes the sorted list, so Name2 and Value2 match the row that was
				// shown.
				if (businessDateList.size() > 0) {
					itArea.putExtra("Name2", businessDateList.get(position).getName());
					itArea.putExtra("Value2", businessDateList.get(position).getValue());
					itArea.putExtra("businessPosition", position + "");
				} else {
					itArea.putExtra("Name2", "");
					itArea.putExtra("Value2", "");
					itArea.putExtra("businessPosition", position + "");
				}
				setResult(btnID, itArea);
				onBackPressed();
				setExitSwichLayout();
			}
		});

		// 更多的类型
		itMore.putExtra("Name", "不限");
		itMore.putExtra("Value", "");
		// itMore starts as "不限" and gets the type fields when a type is tapped; it is returned
		// only when a detail row is picked.
		moreTypeAdapter = new LeftListAdapter(this,moreTypeList);
		lvMoreType.setAdapter(moreTypeAdapter);
		moreTypeAdapter.setSelectedPosition(getPosition("MorePosition"));
		lvMoreType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				moreTypeAdapter.setSelectedPosition(position);
				moreTypeAdapter.notifyDataSetChanged();
				// Same highlight rule as the districts: a different type resets the detail
				// highlight to row 0, and the saved type restores MorePosition2.
				if (position != getPosition("MorePosition")) {
					moreDataAdapter.setSelectedPosition(0);
				} else {
					moreDataAdapter.setSelectedPosition(getPosition("MorePosition2"));
				}
				strMoreIndex = position + "";
				itMore.putExtra("Name", moreTypeList.get(position).get("Name"));
				itMore.putExtra("Value",moreTypeList.get(position).get("Value"));
				itMore.putExtra("moreTypePosition", position + "");

				// Rebuilds moreDataList in place, then refreshes the adapter that holds it.
				// moreDataAdapter is assigned below, before any tap can arrive.
				getMoreDataList(moreTypeList.get(position).get("Value"));
				moreDataAdapter.notifyDataSetChanged();
			}
		});

		// 选项的房源信息
		moreDataAdapter = new RightListAdapter(NFragmentPopActActivity.this,moreDataList);
		lvMoreData.setAdapter(moreDataAdapter);
		moreDataAdapter.setSelectedPosition(getPosition("MorePosition2"));
		lvMoreData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				moreDataAdapter.setSelectedPosition(position);
				moreDataAdapter.notifyDataSetChanged();

				// With no type tapped, the saved more-type values are written instead.
				if (strMoreIndex == null || "".equals(strMoreIndex)) {
					itMore.putExtra("Name", strMoreName);
					itMore.putExtra("Value", strMoreValue);
					itMore.putExtra("moreTypePosition", strMorePosition);
				}
				itMore.putExtra("Name2", moreDataList.get(position).get("Name"));
				itMore.putExtra("Value2",moreDataList.get(position).get("Value"));
				itMore.putExtra("moreDataPosition", position + "");
				setResult(btnID, itMore);
				onBackPressed();
				setExitSwichLayout();
			}
		});

	}

	@SuppressLint("DefaultLocale")
	private LinkedList<SortModel> filledData(LinkedList<Map<String, String>> date) {
		// Copies each map into a SortModel and gives it a sort letter for the comparator. "不限"
		// gets "+"; other names get the uppercased first letter of their pinyin first-spell, or
		// "#" when that is not A–Z. For example, a name whose pinyin starts with "b" gets "B".
		LinkedList<SortModel> mSortList = new LinkedList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).get("Name"));
			sortModel.setValue(date.get(i).get("Value"));
			// 汉字转换成拼音
			if ("不限".equals(date.get(i).get("Name"))) {
				sortModel.setSortLetters("+");
			} else {
				String sortString = ChineseCharacter2PinyinUtils
						.converterToFirstSpell(date.get(i).get("Name"))
						.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void initLL() {
		// Loads the second-level lists for the saved district and saved more type before the
		// adapters are built.
		if (!"".equals(strRangValue) && strRangValue != null)
			getBusinessAreaList(strRangValue);
		if (!"".equals(strMoreValue) && strMoreValue != null)
			getMoreDataList(strMoreValue);
		// 根据btnID显示快捷菜单
		switch (btnID) {
		case 0:
			llType.setVisibility(View.VISIBLE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
			break;
		case 1:
			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.VISIBLE);
			llMore.setVisibility(View.GONE);
			break;
		case 2:
			llType.setVisibility(View.GONE);
			llArea.setVisibility(View.GONE);
			llMore.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 类别
	public void tvPostSetOnClick(View v) {
		// Switching tabs also sets btnID, so the next setResult returns this panel's code.
		btnID = 0;
		llType.setVisibility(View.VISIBLE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.GONE);
	}

	// 区域
	public void tvAreaSetOnClick(View v) {
		// Sets btnID to 1 for the region panel.
		btnID = 1;
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.VISIBLE);
		llMore.setVisibility(View.GONE);
	}

	// 更多
	public void tvMoreSetOnClick(View v) {
		// Sets btnID to 2 for the more panel.
		btnID = 2;
		llType.setVisibility(View.GONE);
		llArea.setVisibility(View.GONE);
		llMore.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Android calls this only for touches that no child view consumed, so a tap outside the
		// panels fades the screen out without setting a new result.
		setExitSwichLayout();
		return true;
	}

	/**
	 * Maps TypeAct 0–3 to the key prefixes ZF, SF, QZ and QG. Any other value, or missing extras,
	 * gives "", which PopActUtils then receives as the prefix.
	 */
	private String getTypeAct() {
		String s = "";
		if (getIntent().getExtras() != null) {
			int TypeAct = getIntent().getExtras().getInt("TypeAct");
			s = (TypeAct == 0 ? "ZF" : (TypeAct == 1 ? "SF" : (TypeAct == 2 ? "QZ" : (TypeAct == 3 ? "QG" : ""))));
		}
		return s;
	}

	/**
	 * Reads the preference "<prefix><key>", such as "ZFRangPosition", and parses it. Only the ZF
	 * branch turns "" into 0; any parse failure is caught and leaves 0.
	 */
	private int getPosition(String key) {
		int iPosition = 0;
		try {
			if (getIntent().getExtras() != null) {
				if (iTypeAct == 0) {
					String strPosition = PreferenceUtils.getPrefString(getApplicationContext(), "ZF"+key, "0");
					if ("".equals(strPosition)) {
						strPosition = "0";
					}
					iPosition = Integer.parseInt(strPosition);
				} else if (iTypeAct == 1) {
					iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "SF"+key, "0"));
				} else if (iTypeAct == 2) {
					iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "QZ"+key, "0"));
				} else if (iTypeAct == 3) {
					iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "QG"+key, "0"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A result of 0 cannot be told apart from an unsaved value, so for the district and
		// sub-area keys it falls back to the indexes found in initData. For example, a stored "0"
		// with strRangPosition "3" returns 3.
		if (iPosition == 0) {
			try {
				if ("RangPosition".equals(key) && !"".equals(strRangPosition)) {
					iPosition = Integer.parseInt(strRangPosition);
				}
				if ("RegionPosition".equals(key) && !"".equals(strRegionPosition)) {
					iPosition = Integer.parseInt(strRegionPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iPosition;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing from the price checks when the screen closes.
		TabToast.CancelToast();
	}
	
	/**
	 * Labels the first tab "价格" for ZF and SF and "预算" for QZ and QG, then passes the three tab
	 * views to PopActUtils.setTVText with the matching prefix.
	 */
	private void setTVText() {
		if (getIntent().getExtras() != null) {
			if (iTypeAct == 0) {
				tvType.setText("价格");
				PopActUtils.setTVText(getApplicationContext(), "ZF", tvArea, tvType, tvMore);
			} else if (iTypeAct == 1) {
				tvType.setText("价格");
				PopActUtils.setTVText(getApplicationContext(), "SF", tvArea, tvType, tvMore);
			} else if (iTypeAct == 2) {
				tvType.setText("预算");
				PopActUtils.setTVText(getApplicationContext(), "QZ", tvArea, tvType, tvMore);
			} else if (iTypeAct == 3) {
				tvType.setText("预算");
				PopActUtils.setTVText(getApplicationContext(), "QG", tvArea, tvType, tvMore);
			}
		}
	}

}
