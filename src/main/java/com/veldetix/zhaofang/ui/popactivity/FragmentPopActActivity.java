/*
 * Shows a pop-up filter screen with three panels: a room or type list, an area list paired with a
 * pinyin-sorted list of that area's business districts, and a two-level "more" condition list. The
 * btnID extra picks the panel shown first. TypeAct picks the ZF, SF, QZ or QG prefix used to
 * restore earlier choices through PopActUtils and PreferenceUtils. Each list click writes Name,
 * Value and position extras into one of three shared Intents and sets them as the result, using
 * btnID as the result code. The screen then closes with a fade-out. initData must fill the lists
 * before initView binds them to adapters.
 */
package com.veldetix.zhaofang.ui.popactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implements SwichLayoutInterFace so that opening and closing both run SwitchLayout fade
 * animations.
 */
public class FragmentPopActActivity extends BaseActivity implements SwichLayoutInterFace {

    /**
     * The three LinearLayouts are the panels that btnID switches between. llMoreBetter is shown or
     * hidden separately, depending on the activityName extra.
     */
    private LinearLayout llType, llArea, llMore, llMoreBetter;
    private ListView lvSingle, lvArea, lvBusinessArea, lvMoreType, lvMoreData;
    /**
     * Every list starts with the shared tempMap row, which has Name 不限 (unrestricted) and an empty
     * Value, so row 0 always means no restriction.
     */
    private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();
    private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();
    /**
     * A LinkedList so that getBusinessAreaList can put the 不限 row first with addFirst.
     */
    private LinkedList<Map<String, String>> businessAreaList = new LinkedList<Map<String, String>>();
    private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();
    private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();
    private TypeListAdapter typeAdapter;
    private LeftListAdapter areaAdapter, moreTypeAdapter;
    private RightListAdapter moreDataAdapter;
    private TextView tvShow;
    /**
     * Chooses the visible panel and is also the result code passed to setResult. The tab handlers
     * change it, so a selection is reported under the panel currently shown.
     */
    private int btnID;
    private TextView tvType, tvArea, tvMore, tvMoreBetter;
    /**
     * One map instance shared as the 不限 row by all five lists. It is also reused when the business
     * and more-data lists are rebuilt.
     */
    private Map<String, String> tempMap;
    /**
     * Area and region choices restored from PopActUtils. Positions are kept as strings, and ""
     * means unknown.
     */
    private String strRangName = "", strRangValue = "", strRangPosition = "";
    private String strRegionName = "", strRegionValue = "", strRegionPosition = "";
    // 更多条件(自定义)
    private String strMoreName = "", strMoreValue = "", strMorePosition = "";
    /**
     * Set only when the user taps a left-hand row in this session. While empty, right-hand clicks
     * fall back to the restored area or more-type values.
     */
    private String strAreaIndex = "", strMoreIndex = "";// 记录选择的区域(判断是否相同的区域)

    /**
     * The "type" extra. "1" selects the sale room-name list, and it also feeds getMoreSelTypeList.
     * A null becomes "-1".
     */
    private String strCoopType = ""; // 记录求租求购
    /**
     * 区域功能代码
     * ***********************************************
     */
    private SortAdapter adapterSort;
    /**
     * Sorted SortModel copy of businessAreaList that backs adapterSort. It is rebuilt each time
     * the area changes.
     */
    private LinkedList<SortModel> businessDateList;

    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    // 记录判断选项来自哪个页面
    private int iTypeAct = 0;
    /**
     * When this extra equals "owner", initView hides the more-better tab and its panel.
     */
    private String activityName = "";
    /**
     * ************************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_popact_new);
        // The order matters: initData fills the lists and restored values, findViewById binds the
        // views, and initView attaches adapters that need both.
        setEnterSwichLayout();
        initData();
        findViewById();
        initView();
    }

    /**
     * Starts the fade-in for this screen as soon as its layout is set.
     */
    @Override
    public void setEnterSwichLayout() {
        SwitchLayout.getFadingIn(this);
    }

    /**
     * Called after each result is set and on a stray touch, to run the fade-out exit.
     */
    @Override
    public void setExitSwichLayout() {
        SwitchLayout.getFadingOut(this, true);
    }

    /**
     * Restores earlier selections, seeds all lists with the 不限 row and loads the static option
     * lists. If no area or region was saved, it derives both positions from the "Default"
     * selection.
     */
    private void initData() {

        // 区域排序实例化（排序）
        pinyinComparator = new PinyinComparator();

        // A missing extra defaults to 0, which opens the room or type panel.
        btnID = getIntent() != null ? getIntent().getIntExtra("btnID", 0) : 0;
        LogCatUtils.i("btnID::", btnID + "");
        // 获取传值
        iTypeAct = getIntent().getExtras().getInt("TypeAct");
        // 记录上一次保存的选项(区域用)
        strRangName = PopActUtils.getRangName(getApplicationContext(), getTypeAct());
        strRangValue = PopActUtils.getRangValue(getApplicationContext(), getTypeAct());
        strRangPosition = PopActUtils.getRangPosition(getApplicationContext(), getTypeAct());
        strRegionName = PopActUtils.getRegionName(getApplicationContext(), getTypeAct());
        strRegionValue = PopActUtils.getRegionValue(getApplicationContext(), getTypeAct());
        strRegionPosition = PopActUtils.getRegionPosition(getApplicationContext(), getTypeAct());

        // 获取自定义名字
        strMoreName = PopActUtils.getMoreName(getApplicationContext(), getTypeAct());
        strMoreValue = PopActUtils.getMoreValue(getApplicationContext(), getTypeAct());
        strMorePosition = PopActUtils.getMorePosition(getApplicationContext(), getTypeAct());

        // Created once and added to every list, so all five share the same 不限 row object.
        tempMap = new HashMap<String, String>();
        tempMap.put("Name", "不限");
        tempMap.put("Value", "");
        singleList.add(tempMap);
        areaList.add(tempMap);
        businessAreaList.add(tempMap);
        moreTypeList.add(tempMap);
        moreDataList.add(tempMap);

        // 用于求租求购页面
        strCoopType = getIntent() != null ? getIntent().getStringExtra("type") : "";
        // A type of "1" chooses the sale room names. Any other value, null included, chooses the
        // default room names.
        if ("1".equals(strCoopType)) {
            for (Map<String, String> map : HousData.getRoomNameSaleList())
                singleList.add(map);
        } else {
            for (Map<String, String> map : HousData.getRoomNameList())
                singleList.add(map);
        }
        // 区域
        for (Map<String, String> map : HousData.getAreaList(this))
            areaList.add(map);
        // 更多左边
        for (Map<String, String> map : HousData.getMoreSelTypeList(strCoopType != null ? strCoopType : "-1"))
            moreTypeList.add(map);

        // If either the saved area name or the saved region name is empty, both are replaced below
        // by the values stored under "Default".
        LogCatUtils.i("开始区域", strRangName + "|" + strRegionName);
        // 默认选中取得区域位置
        if (strRangName == null || "".equals(strRangName)
                || strRegionName == null || "".equals(strRegionName)) {
            // Positions are cleared and recomputed by searching the current lists, because only
            // names and values are stored under "Default".
            strRangName = PopActUtils.getRangName(getApplicationContext(), "Default");
            strRegionName = PopActUtils.getRegionName(getApplicationContext(), "Default");
            strRangValue = PopActUtils.getRangValue(getApplicationContext(), "Default");
            strRegionValue = PopActUtils.getRegionValue(getApplicationContext(), "Default");
            strRangPosition = "";
            strRegionPosition = "";
            int iRangPosition = 0;
            int iRegionPosition = 0;
            // Example: if the default area name matches areaList row 3, strRangPosition becomes
            // "3". The business list for that row's Value is then built and sorted, and the index
            // of the matching region name becomes strRegionPosition.
            for (Map<String, String> map : areaList) {
                if (strRangName.equals(map.get("Name"))) {
                    strRangPosition = String.valueOf(iRangPosition);
                    getBusinessAreaList(areaList.get(iRangPosition).get("Value"));
                    businessDateList = filledData(businessAreaList);
                    // 根据a-z进行排序源数据
                    Collections.sort(businessDateList, pinyinComparator);
                    // The index counts through the sorted list, so it matches what the adapter
                    // shows. If no region matches, strRegionPosition stays "".
                    for (SortModel sortModel : businessDateList) {
                        if (strRegionName.equals(sortModel.getName())) {
                            strRegionPosition = String.valueOf(iRegionPosition);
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

    /**
     * **********************************************************************
     * 区域
     * **********************************************************************
     */

    /**
     * 获取商圈（区域） 方法
     *
     * @param areaId 区域ID
     */
    private void getBusinessAreaList(String areaId) {

        // Rebuilds businessAreaList in place for one area. A non-empty areaId gives a fresh 不限 row
        // followed by that area's districts. A null or empty areaId leaves only the shared tempMap
        // row.
        if (businessAreaList.size() > 0) {
            businessAreaList.clear();
        }

        if (areaId != null && !"".equals(areaId)) {
            // This local map hides the field inside this block only. The else branch below
            // therefore adds the field tempMap.
            HashMap<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("Name", "不限");
            tempMap.put("Value", "");
            businessAreaList.addFirst(tempMap);
        }

        if (!"".equals(areaId) && areaId != null) {
            for (Map<String, String> map : HousData.getBusinessAreaList(this, areaId)) {
                businessAreaList.add(map);
            }
        } else {
            businessAreaList.add(tempMap);
        }
    }

    /**
     * 获取自定义数据
     *
     * @param strType
     */
    private void getMoreDataList(String strType) {

        // Rebuilds moreDataList for a more-type value. It always starts with the shared 不限 row,
        // and an unknown type leaves that row alone.
        if (moreDataList.size() > 0) {
            moreDataList.clear();
            for (int i = 0; i < moreDataList.size(); i++) {
                moreDataList.remove(i);
            }
        }

        moreDataList.add(tempMap);
        // For this type the list depends on the HouseType extra. "House" and "Client" each get
        // their own divide list, and any other value gets the general divide list.
        if ("coop.cooprate".equals(strType)) {
            String type = "";
            if (getIntent() != null) {
                type = getIntent().getExtras().getString("HouseType");
            }
            if ("House".equals(type)) {
                for (Map<String, String> map : HousData.getHallDividList()) {
                    moreDataList.add(map);
                }
            } else if ("Client".equals(type)) {
                for (Map<String, String> map : HousData.getCHallDividList()) {
                    moreDataList.add(map);
                }
            } else {
                for (Map<String, String> map : HousData.getDividList()) {
                    moreDataList.add(map);
                }
            }
        } else if ("house.propertytypename".equals(strType)) {
            for (Map<String, String> map : HousData.getTypeList())
                moreDataList.add(map);
        } else if ("coop.dividedway".equals(strType)) {
            for (Map<String, String> map : HousData.getDividWayList())
                moreDataList.add(map);
        } else if ("room.leasetype".equals(strType)) {
            for (Map<String, String> map : HousData.getLeaseList())
                moreDataList.add(map);
        }
    }

    /**
     * Binds the tab labels, panel layouts and lists. This must run before initView, which uses all
     * of them.
     */
    @Override
    protected void findViewById() {
        lvSingle = (ListView) findViewById(R.id.lv_single);
        lvArea = (ListView) findViewById(R.id.lv_area);
        // 区域排序代码
        lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);

        // Shortcut row that shows the restored area and region. Tapping it returns them
        // immediately without choosing from the lists.
        tvShow = (TextView) findViewById(R.id.tv_show);
        lvMoreType = (ListView) findViewById(R.id.lv_more_type);
        lvMoreData = (ListView) findViewById(R.id.lv_more_data);

        tvType = (TextView) findViewById(R.id.tv_post);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvMore = (TextView) findViewById(R.id.tv_more);

        llType = (LinearLayout) findViewById(R.id.ll_single);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        llMore = (LinearLayout) findViewById(R.id.ll_more);

        tvMoreBetter = (TextView) findViewById(R.id.tv_more_better);
        llMoreBetter = (LinearLayout) findViewById(R.id.ll_more_better);

    }

    /**
     * Labels the tabs, preloads the right-hand lists for the saved choices, then wires each
     * ListView. Each list gets a click handler that fills its panel's Intent, calls setResult with
     * btnID and closes the screen.
     */
    @Override
    protected void initView() {
        setTVText();
        // 画面头三个分类布局切换
        try {
            // A null extra is not "owner", so the more-better tab stays visible. Any exception
            // here also leaves it visible.
            activityName = getIntent() != null ? getIntent().getStringExtra("activityName") : "";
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


        initLL();
        // One Intent per panel, captured by the click handlers. itArea and itMore gather their
        // first-level choice first, then receive the second level when a right-hand row is tapped.
        final Intent itType = new Intent();
        final Intent itArea = new Intent();
        final Intent itMore = new Intent();

        typeAdapter = new TypeListAdapter(this, singleList);
        lvSingle.setAdapter(typeAdapter);
        // Highlights the room row stored under the prefix plus "RoomPosition". The default is row
        // 0 (不限).
        typeAdapter.setSelectedPosition(getPosition("RoomPosition"));
        lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetChanged();
                itType.putExtra("Name", singleList.get(position).get("Name"));
                itType.putExtra("Value", singleList.get(position).get("Value"));
                itType.putExtra("typePosition", position + "");
                // The result code is the current btnID rather than a fixed code, so the caller can
                // tell which panel produced the result.
                FragmentPopActActivity.this.setResult(btnID, itType);
                FragmentPopActActivity.this.onBackPressed();
                FragmentPopActActivity.this.setExitSwichLayout();
            }
        });

        // The shortcut is shown only when both names are non-empty. Example: area "A" with region
        // 不限 shows "A", and an area of 不限 shows "全部".
        if ((strRangName != null && !"".equals(strRangName))
                && (strRegionName != null && !"".equals(strRegionName))) {
            tvShow.setVisibility(View.VISIBLE);
            if (!"不限".equals(strRangName) && !"不限".equals(strRegionName)) {
                tvShow.setText(strRangName + " " + strRegionName);
            } else if (!"不限".equals(strRangName) && !"".equals(strRangName) && "不限".equals(strRegionName)) {
                tvShow.setText(strRangName);
            } else {
                tvShow.setText("全部");
                // With "全部" shown, the district list is still preloaded for the saved area value,
                // as long as that value is non-empty.
                if (!"".equals(PopActUtils.getRangValue(getApplicationContext(), getTypeAct())))
                    getBusinessAreaList(PopActUtils.getRangValue(getApplicationContext(), getTypeAct()));
            }
        } else {
            tvShow.setVisibility(View.GONE);
        }
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "全部" returns 不限 for both levels with positions "0". Any other text returns the
                // restored area and region values and positions.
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

                FragmentPopActActivity.this.setResult(btnID, itArea);
                FragmentPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

        // Defaults for an area result. These are overwritten when an area row is tapped.
        itArea.putExtra("Name", "不限");
        itArea.putExtra("Value", "");

        areaAdapter = new LeftListAdapter(this, areaList);
        lvArea.setAdapter(areaAdapter);
        // setSelection scrolls to the saved area row, and setSelectedPosition highlights it.
        lvArea.setSelection(getPosition("RangPosition"));
        areaAdapter.setSelectedPosition(getPosition("RangPosition"));
        LogCatUtils.i("RangPosition::", getPosition("RangPosition") + "");
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetChanged();
                LogCatUtils.i("RangPosition::", getPosition("RangPosition") + ">>" + position);
                // Tapping a different area than the saved one moves the district highlight to row
                // 0. Tapping the saved area restores the saved district row. adapterSort is
                // created further down in initView, before any click can happen.
                if (position != getPosition("RangPosition")) {
                    adapterSort.setSelectedPosition(0);
                } else {
                    adapterSort.setSelectedPosition(getPosition("RegionPosition"));
                }
                strAreaIndex = position + "";
                itArea.putExtra("Name", areaList.get(position).get("Name"));
                itArea.putExtra("Value", areaList.get(position).get("Value"));
                itArea.putExtra("areaPosition", position + "");
                // Rebuilds and re-sorts the districts for the tapped area, then passes the new
                // list to the adapter.
                getBusinessAreaList(areaList.get(position).get("Value"));
                businessDateList = filledData(businessAreaList);
                Collections.sort(businessDateList, pinyinComparator);
                adapterSort.updateListView(businessDateList);
            }
        });
        // Builds the initial district list from whatever initLL or initData left in
        // businessAreaList.
        businessDateList = filledData(businessAreaList);
        Collections.sort(businessDateList, pinyinComparator);
        adapterSort = new SortAdapter(this, businessDateList);
        lvBusinessArea.setAdapter(adapterSort);
        lvBusinessArea.setSelection(getPosition("RegionPosition"));
        adapterSort.setSelectedPosition(getPosition("RegionPosition"));
        lvBusinessArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapterSort.setSelectedPosition(position);
                // If no area was tapped this session, the saved area fills the first level of the
                // result, so a district-only pick still carries its area.
                if ((strAreaIndex == null) || "".equals(strAreaIndex)) {
                    itArea.putExtra("Value", strRangValue);
                    itArea.putExtra("Name", strRangName);
                    itArea.putExtra("areaPosition", strRangPosition);
                }
                // The position indexes the sorted businessDateList, which is the same list the
                // adapter displays.
                if (businessDateList.size() > 0) {
                    itArea.putExtra("Name2", businessDateList.get(position).getName());
                    itArea.putExtra("Value2", businessDateList.get(position).getValue());
                    itArea.putExtra("businessPosition", position + "");
                } else {
                    itArea.putExtra("Name2", "");
                    itArea.putExtra("Value2", "");
                    itArea.putExtra("businessPosition", position + "");
                }

                FragmentPopActActivity.this.setResult(btnID, itArea);
                FragmentPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

        // Defaults for a more result. These are overwritten when a more-type row is tapped.
        itMore.putExtra("Name", "不限");
        itMore.putExtra("Value", "");

        moreTypeAdapter = new LeftListAdapter(this, moreTypeList);
        lvMoreType.setAdapter(moreTypeAdapter);
        moreTypeAdapter.setSelectedPosition(getPosition("MorePosition"));
        lvMoreType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreTypeAdapter.setSelectedPosition(position);
                moreTypeAdapter.notifyDataSetChanged();
                // Same rule as the area list. A different type resets the right-hand highlight to
                // row 0, and the saved type restores the row stored under "MorePosition2".
                if (position != getPosition("MorePosition")) {
                    moreDataAdapter.setSelectedPosition(0);
                } else {
                    moreDataAdapter.setSelectedPosition(getPosition("MorePosition2"));
                }
                strMoreIndex = position + "";
                itMore.putExtra("Name", moreTypeList.get(position).get("Name"));
                itMore.putExtra("Value", moreTypeList.get(position).get("Value"));
                itMore.putExtra("moreTypePosition", position + "");
                // moreDataList is changed in place rather than replaced, and the adapter is then
                // told to refresh.
                getMoreDataList(moreTypeList.get(position).get("Value"));
                moreDataAdapter.notifyDataSetChanged();
            }
        });

        moreDataAdapter = new RightListAdapter(this, moreDataList);
        lvMoreData.setAdapter(moreDataAdapter);
        moreDataAdapter.setSelectedPosition(getPosition("MorePosition2"));
        lvMoreData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreDataAdapter.setSelectedPosition(position);
                moreDataAdapter.notifyDataSetChanged();
                // If no more-type row was tapped this session, the saved type name, value and
                // position fill the first level of the result.
                if ((strMoreIndex == null) || "".equals(strMoreIndex)) {
                    itMore.putExtra("Name", strMoreName);
                    itMore.putExtra("Value", strMoreValue);
                    itMore.putExtra("moreTypePosition", strMorePosition);
                }
                itMore.putExtra("Name2", moreDataList.get(position).get("Name"));
                itMore.putExtra("Value2", moreDataList.get(position).get("Value"));
                itMore.putExtra("moreDataPosition", position + "");
                FragmentPopActActivity.this.setResult(btnID, itMore);
                FragmentPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

    }

    // 为ListView填充数据
    @SuppressLint("DefaultLocale")
    private LinkedList<SortModel> filledData(LinkedList<Map<String, String>> date) {
        // Converts each map into a SortModel with a sort letter. 不限 gets "+". Every other name
        // gets the uppercased first character of its first-spell pinyin, and anything outside A–Z
        // becomes "#". For example, a first spell starting with "c" gives "C".
        LinkedList<SortModel> mSortList = new LinkedList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).get("Name"));
            sortModel.setValue(date.get(i).get("Value"));
            // 简单的汉字转换成用于排序的code的代码
            if ("不限".equals(date.get(i).get("Name"))) {
                sortModel.setSortLetters("+");
            } else {
                String sortString = ChineseCharacter2PinyinUtils
                        .converterToFirstSpell(date.get(i).get("Name"))
                        .substring(0, 1).toUpperCase();
                // 进行字符判断加入#号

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

    /**
     * Preloads the right-hand lists for the saved area and more type, so that the restored
     * positions index the correct rows. It then shows the panel for btnID, and a value other than
     * 0, 1 or 2 leaves the layouts unchanged.
     */
    private void initLL() {
        if (!"".equals(strRangValue) && strRangValue != null) {
            getBusinessAreaList(strRangValue);
        }
        if (!"".equals(strMoreValue) && strMoreValue != null) {
            getMoreDataList(strMoreValue);
        }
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

    /**
     * The View parameter matches a click-callback signature. Each tab handler sets btnID so that
     * the next result is reported under this panel.
     */
    public void tvPostSetOnClick(View v) {
        btnID = 0;
        llType.setVisibility(View.VISIBLE);
        llArea.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
    }

    public void tvAreaSetOnClick(View v) {
        btnID = 1;
        llType.setVisibility(View.GONE);
        llArea.setVisibility(View.VISIBLE);
        llMore.setVisibility(View.GONE);
    }

    public void tvMoreSetOnClick(View v) {
        btnID = 2;
        llType.setVisibility(View.GONE);
        llArea.setVisibility(View.GONE);
        llMore.setVisibility(View.VISIBLE);
    }

    /**
     * 空白处点击退出页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that no child view consumed, such as taps on empty space. It runs the
        // fade-out and returns true to consume the event.
        setExitSwichLayout();
        return true;
    }

    /**
     * 获取传来Act标志符 对应上一次请求
     */
    private String getTypeAct() {
        // Maps TypeAct to the prefix used by PopActUtils: 0→ZF, 1→SF, 2→QZ, 3→QG. Without extras,
        // or for any other value, it returns "". A missing TypeAct reads as 0, which gives ZF.
        String s = "";
        if (getIntent().getExtras() != null) {
            int TypeAct = getIntent().getExtras().getInt("TypeAct");
            if (TypeAct == 0) {
                s = "ZF";
            } else if (TypeAct == 1) {
                s = "SF";
            } else if (TypeAct == 2) {
                s = "QZ";
            } else if (TypeAct == 3) {
                s = "QG";
            }

        }
        return s;
    }

    /**
     * Reads the stored position string for the prefix plus key, defaulting to "0". Parse errors
     * are swallowed and leave 0. If the result is 0, RangPosition and RegionPosition fall back to
     * the positions computed in initData. Example: ZFRangPosition "0" with strRangPosition "3"
     * returns 3, because a stored 0 is treated the same as no stored value.
     */
    private int getPosition(String key) {
        int iPosition = 0;
        try {
            if (getIntent().getExtras() != null) {
                if (iTypeAct == 0) {
                    String strPosition = PreferenceUtils.getPrefString(getApplicationContext(), "ZF" + key, "0");
                    // Only the ZF branch turns an empty stored string into "0". In the other
                    // branches an empty string fails to parse, and the catch leaves 0.
                    if ("".equals(strPosition))
                        strPosition = "0";
                    iPosition = Integer.parseInt(strPosition);
                } else if (iTypeAct == 1) {
                    iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "SF" + key, "0"));
                } else if (iTypeAct == 2) {
                    iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "QZ" + key, "0"));
                } else if (iTypeAct == 3) {
                    iPosition = Integer.parseInt(PreferenceUtils.getPrefString(getApplicationContext(), "QG" + key, "0"));
                }
            }
        } catch (Exception e) {

        }
        if (iPosition == 0) {
            try {
                if ("RangPosition".equals(key) && !"".equals(strRangPosition)) {
                    iPosition = Integer.parseInt(strRangPosition);
                }
                if ("RegionPosition".equals(key) && !"".equals(strRegionPosition)) {
                    iPosition = Integer.parseInt(strRegionPosition);
                }
            } catch (Exception e) {

            }
        }

        return iPosition;
    }

    /**
     * Uses the TypeAct prefix so that PopActUtils can label the area, type and more tabs from that
     * screen's saved choices. Without extras or for an unknown TypeAct the labels are left as they
     * are.
     */
    private void setTVText() {
        if (getIntent().getExtras() != null) {
            if (iTypeAct == 0) {
                PopActUtils.setTVText(getApplicationContext(), "ZF", tvArea, tvType, tvMore);
            } else if (iTypeAct == 1) {
                PopActUtils.setTVText(getApplicationContext(), "SF", tvArea, tvType, tvMore);
            } else if (iTypeAct == 2) {
                PopActUtils.setTVText(getApplicationContext(), "QZ", tvArea, tvType, tvMore);
            } else if (iTypeAct == 3) {
                PopActUtils.setTVText(getApplicationContext(), "QG", tvArea, tvType, tvMore);
            }
        }
    }
}
