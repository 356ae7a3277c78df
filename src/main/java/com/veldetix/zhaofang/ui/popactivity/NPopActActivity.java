/*
 * Shows a pop-up filter screen with three panels (house type, area plus business area, and a
 * two-level "more" filter) and hands the chosen item back to the caller through setResult. The
 * btnID extra picks which panel opens first and is also used as the result code. initLL reads the
 * caller's earlier choices from the intent, and initView uses them to highlight those rows again.
 * Every list starts with a "不限" entry whose Value is empty. Tapping an area or a more-type
 * rebuilds the matching right-hand list in place. Picking a final item fills one of three reusable
 * intents, sets the result and closes with a fade.
 */
package com.veldetix.zhaofang.ui.popactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ChineseCharacter2PinyinUtils;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.LeftListAdapter;
import com.veldetix.zhaofang.ui.adapter.RightListAdapter;
import com.veldetix.zhaofang.ui.adapter.TypeListAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * @Description 筛选条件弹出窗口（类型、区域/商圈、更多）
 */
public class NPopActActivity extends BaseActivity implements
        SwichLayoutInterFace {

    private ListView lvSingle, lvArea, lvBusinessArea, lvMoreType, lvMoreData;
    private LinearLayout llType, llArea, llMore, llMoreBetter;
    private TextView tvMoreBetter;

    private TypeListAdapter typeAdapter;
    private LeftListAdapter areaAdapter, moreTypeAdapter;
    private RightListAdapter moreDataAdapter;
    /**
     * Adapter for the sorted business-area list; it is built from businessDateList, not from
     * businessAreaList directly.
     */
    private SortAdapter adapterSort; // 商圈

    private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();// 单选列表
    private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();// 区域列表
    /**
     * A LinkedList so getBusinessAreaList can put the placeholder at the head with addFirst.
     */
    private LinkedList<Map<String, String>> businessAreaList = new LinkedList<Map<String, String>>();// 商圈列表
    /**
     * The sorted SortModel copy of businessAreaList that is actually displayed. Saved
     * businessPosition values are indexes into this sorted order, not into businessAreaList.
     */
    private LinkedList<SortModel> businessDateList;

    private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();// 更多类型列表
    private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();// 更多数据列表
    /**
     * One placeholder map object placed at the head of all five lists in initData; getMoreDataList
     * adds the same instance again after each rebuild.
     */
    private Map<String, String> tempMap;

    /**
     * areaId, areaPosition and businessPosition are filled from the intent only when btnID is 1.
     * They supply the area half of the result if the user taps a business area without first
     * tapping an area.
     */
    private String areaId = "", areaPosition = "", businessPosition = "", strAreaName = "";
    /**
     * Both stay empty until the user taps a row in the area list (strIndex) or the more-type list
     * (strMoreIndex) during this visit; the right-hand click handlers use that to decide where the
     * left-hand values come from.
     */
    private String strMoreIndex = "", strIndex = "";

    /**
     * Selects the visible panel and is passed to setResult as the result code, so switching tabs
     * changes which code the caller receives.
     */
    private int btnID;
    private String typePosition = "", activityName = "";
    /**
     * TypeValue, MoreTxt and moreTypePosition are the caller's earlier more-type choice, read in
     * initLL when btnID is 2.
     */
    private String TypeValue = "";// 更多类型选中后的值

    private String MoreTxt = "";
    private String moreDataPosition = "", moreTypePosition = "";
    private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_popact_n);
        setEnterSwichLayout();
        // initData must fill the lists before initView builds adapters on them. findViewById must
        // run before initView, because initLL and the listeners use the bound views.
        initData();
        findViewById();
        initView();
    }

    @Override
    public void setEnterSwichLayout() {
        SwitchLayout.getFadingIn(this);
    }

    @Override
    public void setExitSwichLayout() {
        SwitchLayout.getFadingOut(this, true);
    }

    /**
     * Builds the starting lists: each one gets the shared placeholder first, and the type, area
     * and more-type lists then get their rows from HousData. The business-area and more-data lists
     * hold only the placeholder until an area or more-type is chosen.
     */
    private void initData() {
        pinyinComparator = new PinyinComparator();
        // With no extra the value defaults to 0, which opens the type panel.
        btnID = getIntent() != null ? getIntent().getIntExtra("btnID", 0) : 0;
        LogCatUtils.i("---->btnID", btnID + "");
        try {
            // getStringExtra gives null when the caller sent no area name; that null is what the
            // business-area click later puts into the result.
            strAreaName = getIntent() != null ? getIntent().getStringExtra("strAreaName") : "";
            LogCatUtils.i("---->btnID", btnID + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tempMap = new HashMap<String, String>();
        tempMap.put("Name", "不限");
        tempMap.put("Value", "");
        singleList.add(tempMap);
        areaList.add(tempMap);
        businessAreaList.add(tempMap);
        moreTypeList.add(tempMap);
        moreDataList.add(tempMap);

        for (Map<String, String> map : HousData.getHouseTypeList()) {
            singleList.add(map);
        }
        for (Map<String, String> map : HousData.getAreaList(this)) {
            areaList.add(map);
        }

        // The seltype extra decides which more-type rows HousData returns; "-1" is passed only
        // when there is no intent.
        for (Map<String, String> map : HousData
                .getMoreSelTypeList(getIntent() != null ? getIntent()
                        .getStringExtra("seltype") : "-1")) {
            moreTypeList.add(map);
        }
    }

    /**
     * Rebuilds businessAreaList in place for the given area id, with a fresh placeholder at the
     * head. Callers must then run filledData and sort again to refresh what adapterSort shows.
     */
    private void getBusinessAreaList(String areaId) {
        if (businessAreaList.size() > 0) {
            businessAreaList.clear();
        }
        // A new local map that hides the field of the same name, so this placeholder is not the
        // instance shared by the other lists.
        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("Name", "不限");
        tempMap.put("Value", "");

        businessAreaList.addFirst(tempMap);
        if (!"".equals(areaId)) {
            for (Map<String, String> map : HousData.getBusinessAreaList(this, areaId)) {
                businessAreaList.add(map);
            }
        } else {
            businessAreaList.add(tempMap);
        }
    }

    /**
     * Rebuilds moreDataList in place from the chosen more-type Value. For example,
     * "room.leasetype" gives the placeholder followed by HousData.getLeaseList(). A Value that
     * matches no branch leaves just the placeholder. The list object stays the same one that was
     * passed to moreDataAdapter.
     */
    private void getMoreDataList(String strType) {
        if (moreDataList.size() > 0) {
            moreDataList.clear();
            for (int i = 0; i < moreDataList.size(); i++) {
                moreDataList.remove(i);
            }
        }
        moreDataList.add(tempMap);
        // For this type, the HouseType extra picks the list: "House" gives the hall list, "Client"
        // gives the client hall list, and anything else, including a missing extra, gives the
        // general divide list.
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

        } else if ("show.room".equals(strType)) {
            for (Map<String, String> map : HousData.getRoomNameList()) {
                moreDataList.add(map);
            }
        } else if ("house.propertytypename".equals(strType)) {
            for (Map<String, String> map : HousData.getTypeList()) {
                moreDataList.add(map);
            }
        } else if ("coop.dividedway".equals(strType)) {
            for (Map<String, String> map : HousData.getDividWayList()) {
                moreDataList.add(map);
            }
        } else if ("room.leasetype".equals(strType)) {
            for (Map<String, String> map : HousData.getLeaseList()) {
                moreDataList.add(map);
            }
        }
    }

    @Override
    protected void findViewById() {
        lvSingle = (ListView) findViewById(R.id.lv_single);
        lvArea = (ListView) findViewById(R.id.lv_area);
        lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);
        lvMoreType = (ListView) findViewById(R.id.lv_more_type);
        lvMoreData = (ListView) findViewById(R.id.lv_more_data);

        llType = (LinearLayout) findViewById(R.id.ll_single);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        llMore = (LinearLayout) findViewById(R.id.ll_more);

        tvMoreBetter = (TextView) findViewById(R.id.tv_more_better);
        llMoreBetter = (LinearLayout) findViewById(R.id.ll_more_better);
    }

    @Override
    protected void initView() {
        try {
            activityName = getIntent() != null ? getIntent().getStringExtra(
                    "activityName") : "";
            // Only the "owner" caller hides the "more better" row. If reading the extra throws,
            // the row stays visible.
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
        // These intents are created once and captured by the listeners, so extras pile up across
        // taps. An area tap's Name/Value stays on itArea when a business area is tapped later.
        final Intent itType = new Intent();
        final Intent itArea = new Intent();
        final Intent itMore = new Intent();

        typeAdapter = new TypeListAdapter(this, singleList);
        lvSingle.setAdapter(typeAdapter);
        lvSingle.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetChanged();
                itType.putExtra("Name",
                        singleList.get(position).get("Name"));
                itType.putExtra("Value",
                        singleList.get(position).get("Value"));
                itType.putExtra("typePosition", position + "");
                // The result code is btnID, so the caller can tell the panel apart by the code
                // alone. typePosition is sent back as a string so a later launch can restore the
                // highlight.
                setResult(btnID, itType);
                NPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

        // Defaults for the area half of the result, in case the area extras are never overwritten.
        itArea.putExtra("Name", "不限");
        itArea.putExtra("Value", "");

        areaAdapter = new LeftListAdapter(this, areaList);
        lvArea.setAdapter(areaAdapter);
        lvArea.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetChanged();

                // Marks that an area was chosen in this visit, so the business-area handler keeps
                // these extras instead of the ones from the intent.
                strIndex = position + "";
                itArea.putExtra("Name",
                        areaList.get(position).get("Name"));
                itArea.putExtra("Value",
                        areaList.get(position).get("Value"));
                itArea.putExtra("areaPosition", position + "");
                // The chosen area's Value becomes the area id for loading its business areas. The
                // placeholder row passes an empty id.
                getBusinessAreaList(areaList.get(position).get("Value"));
                businessDateList = filledData(businessAreaList);
                Collections.sort(businessDateList, pinyinComparator);
                // The sorted copy is rebuilt and pushed to the adapter, because adapterSort works
                // on businessDateList and not on businessAreaList.
                adapterSort.updateListView(businessDateList);

            }
        });
        // Runs after initLL, so when the caller passed an areaId, the first list shown already
        // holds that area's business areas.
        businessDateList = filledData(businessAreaList);
        Collections.sort(businessDateList, pinyinComparator);
        adapterSort = new SortAdapter(this, businessDateList);
        lvBusinessArea.setAdapter(adapterSort);
        lvBusinessArea.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapterSort.setSelectedPosition(position);
                // No area was tapped in this visit, so the area half of the result comes from the
                // intent values read in initData and initLL.
                if (strIndex == null || "".equals(strIndex)) {
                    itArea.putExtra("Value", areaId);
                    itArea.putExtra("Name", strAreaName);
                    itArea.putExtra("areaPosition", areaPosition + "");
                }
                if (businessDateList.size() > 0) {
                    // position indexes the sorted businessDateList, the same order the adapter
                    // shows.
                    itArea.putExtra("Name2", businessDateList.get(position)
                            .getName());
                    itArea.putExtra("Value2", businessDateList.get(position)
                            .getValue());
                    itArea.putExtra("businessPosition", position + "");
                } else {
                    itArea.putExtra("Name2", "");
                    itArea.putExtra("Value2", "");
                    itArea.putExtra("businessPosition", position + "");
                }
                setResult(btnID, itArea);
                NPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

        // Defaults for the more-type half of the result.
        itMore.putExtra("Name", "不限");
        itMore.putExtra("Value", "");
        moreTypeAdapter = new LeftListAdapter(this, moreTypeList);
        lvMoreType.setAdapter(moreTypeAdapter);
        lvMoreType.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                moreTypeAdapter.setSelectedPosition(position);
                moreTypeAdapter.notifyDataSetChanged();
                strMoreIndex = position + "";
                itMore.putExtra("Name",
                        moreTypeList.get(position).get("Name"));
                itMore.putExtra("Value",
                        moreTypeList.get(position).get("Value"));
                itMore.putExtra("moreTypePosition", position + "");
                // The more-type Value is the key that getMoreDataList matches against, such as
                // "show.room".
                getMoreDataList(moreTypeList.get(position).get("Value"));
                // moreDataAdapter is assigned below this listener, but it is set by the time any
                // tap arrives.
                moreDataAdapter.notifyDataSetChanged();
            }
        });

        moreDataAdapter = new RightListAdapter(this, moreDataList);
        lvMoreData.setAdapter(moreDataAdapter);
        lvMoreData.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                moreDataAdapter.setSelectedPosition(position);
                moreDataAdapter.notifyDataSetChanged();
                // Same fallback as the business-area handler: with no more-type tapped in this
                // visit, the caller's earlier MoreTxt, TypeValue and moreTypePosition are sent
                // back.
                if (strMoreIndex == null || "".equals(strMoreIndex)) {
                    itMore.putExtra("Name", MoreTxt);
                    itMore.putExtra("Value", TypeValue);
                    itMore.putExtra("moreTypePosition", moreTypePosition
                            + "");
                }
                itMore.putExtra("Name2", moreDataList.get(position).get(
                        "Name"));
                itMore.putExtra("Value2", moreDataList.get(position).get(
                        "Value"));
                itMore.putExtra("moreDataPosition", position + "");
                setResult(btnID, itMore);
                NPopActActivity.this.onBackPressed();
                setExitSwichLayout();
            }
        });

        // 首先对选中的值进行判断，如果不为空则保持选中状态
        if (!"".equals(areaPosition) && areaPosition != null) {
            LogCatUtils.i("areaPosition", "areaPosition>>" + areaPosition);
            lvArea.setSelected(true);
            areaAdapter.setSelectedPosition(Integer.parseInt(areaPosition));
            lvArea.setSelection(Integer.parseInt(areaPosition));
        }
        if (!"".equals(businessPosition) && businessPosition != null) {
            LogCatUtils.i("businessPosition", "businessPosition>>"
                    + businessPosition);
            lvBusinessArea.setSelected(true);
            adapterSort.setSelectedPosition(Integer
                    .parseInt(businessPosition));
            lvBusinessArea
                    .setSelection(Integer.parseInt(businessPosition));
        }
        if (!"".equals(typePosition) && typePosition != null) {
            LogCatUtils.i("typePosition", "typePosition>>" + typePosition);
            lvSingle.setSelected(true);
            typeAdapter.setSelectedPosition(Integer.parseInt(typePosition));
            lvSingle.setSelection(Integer.parseInt(typePosition));
        }
        if (!"".equals(moreDataPosition) && moreDataPosition != null) {
            lvMoreData.setSelected(true);
            moreDataAdapter.setSelectedPosition(Integer
                    .parseInt(moreDataPosition));
            lvMoreData.setSelection(Integer.parseInt(moreDataPosition));
        }
        if (!"".equals(moreTypePosition) && moreTypePosition != null) {
            lvMoreType.setSelected(true);
            moreTypeAdapter.setSelectedPosition(Integer
                    .parseInt(moreTypePosition));
            lvMoreType.setSelection(Integer.parseInt(moreTypePosition));
        }
    }

    @SuppressLint("DefaultLocale")
    private LinkedList<SortModel> filledData(
            LinkedList<Map<String, String>> date) {
        LinkedList<SortModel> mSortList = new LinkedList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).get("Name"));
            sortModel.setValue(date.get(i).get("Value"));
            if ("不限".equals(date.get(i).get("Name"))) {
                sortModel.setSortLetters("+");
            } else {
                // 汉字转换成拼音
                String pinyin = ChineseCharacter2PinyinUtils
                        .converterToFirstSpell(date.get(i).get("Name"));
                String sortString = pinyin.substring(0, 1).toUpperCase();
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

    // 初始化数据界面
    private void initLL() {
        switch (btnID) {
            case 0:
                LogCatUtils.i("0---->btnID", btnID + "");
                typePosition = getIntent() != null ? getIntent()
                        .getStringExtra("typePosition") : "";

                llType.setVisibility(View.VISIBLE);
                llArea.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
                break;
            case 1:
                LogCatUtils.i("1---->btnID", btnID + "");
                areaId = getIntent() != null ? getIntent()
                        .getStringExtra("areaId") : "";
                areaPosition = getIntent() != null ? getIntent()
                        .getStringExtra("areaPosition") : "";
                LogCatUtils.i("---->areaPosition", areaPosition + "");
                businessPosition = getIntent() != null ? getIntent()
                        .getStringExtra("businessPosition") : "";
                LogCatUtils
                        .i("---->businessPosition", businessPosition + "");
                // Loads the business areas of the caller's earlier area before the business
                // adapter is built.
                if (!"".equals(areaId) && areaId != null) {
                    getBusinessAreaList(areaId);
                }
                if (!"".equals(areaPosition) && areaPosition != null) {
                    lvArea.setSelected(true);
                }
                if (!"".equals(businessPosition) && businessPosition != null) {
                    lvBusinessArea.setSelected(true);
                }
                llType.setVisibility(View.GONE);
                llArea.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.GONE);
                break;
            case 2:
                LogCatUtils.i("2---->btnID", btnID + "");
                TypeValue = getIntent() != null ? getIntent()
                        .getStringExtra("TypeValue") : "";
                // Fills the more-data list for the caller's earlier more-type before
                // moreDataAdapter is built on it.
                if (!"".equals(TypeValue) && TypeValue != null) {
                    getMoreDataList(TypeValue);
                }
                MoreTxt = getIntent() != null ? getIntent().getStringExtra(
                        "MoreTxt") : "";
                moreDataPosition = getIntent() != null ? getIntent()
                        .getStringExtra("moreDataPosition") : "";
                moreTypePosition = getIntent() != null ? getIntent()
                        .getStringExtra("moreTypePosition") : "";

                llType.setVisibility(View.GONE);
                llArea.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * @Description 类型
     */
    public void tvPostSetOnClick(View v) {
        // Switching tabs changes btnID, and with it the result code used by the next pick.
        btnID = 0;
        llType.setVisibility(View.VISIBLE);
        llArea.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
    }

    /**
     * @Description 区域
     */
    public void tvAreaSetOnClick(View v) {
        btnID = 1;
        llType.setVisibility(View.GONE);
        llArea.setVisibility(View.VISIBLE);
        llMore.setVisibility(View.GONE);
    }

    /**
     * @Description 更多类型
     */
    public void tvMoreSetOnClick(View v) {
        btnID = 2;
        llType.setVisibility(View.GONE);
        llArea.setVisibility(View.GONE);
        llMore.setVisibility(View.VISIBLE);
    }

    // 任何地方点击屏退出页面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setExitSwichLayout();
        return true;

    }
}
