/*
 * Shows a pop-up filter screen with three panels (price or budget, district plus business area,
 * and room options) and hands the user's choice back to the calling activity as a result Intent.
 * onCreate runs initData first, which fills the choice lists, each headed by a 不限 entry, and
 * restores the saved district and business area through PopActUtils. It then runs findViewById and
 * initView, which attach adapters and click listeners. Saved list positions come back from
 * preferences through getPosition, under a prefix chosen from the TypeAct extra. Most listeners
 * fill an Intent, call setResult with btnID as the result code, and then leave through
 * onBackPressed and the fade-out; a district click only reloads the business-area list.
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

public class NFragmentPopActSecondActivity extends BaseActivity implements
    SwichLayoutInterFace {
  // 代表单个选中类别的集合
  private ArrayList<Map<String, String>> singleList = new ArrayList<Map<String, String>>();
  // 代表选择地区的集合
  private ArrayList<Map<String, String>> areaList = new ArrayList<Map<String, String>>();
  // 代表地区内商圈的集合
  private LinkedList<Map<String, String>> businessAreaList = new LinkedList<Map<String, String>>();
  // 代表更多类型的集合
  private ArrayList<Map<String, String>> moreTypeList = new ArrayList<Map<String, String>>();
  // 代表更多类型内容的集合
  private ArrayList<Map<String, String>> moreDataList = new ArrayList<Map<String, String>>();

  /**
   * Backs lvRoom, the 更多更好的房 panel: a 不限 entry followed by HousData.getRoomList().
   */
  private ArrayList<Map<String, String>> roomList = new ArrayList<Map<String, String>>();
  // 代表idID
  private int btnID;
  // 代表单个选择类别的ListView
  private ListView lvSingle;
  // 代表地区选择的ListView
  private ListView lvArea;
  /**
   * Shows businessDateList through SortAdapter, so its row positions follow the pinyin-sorted
   * order rather than the order of businessAreaList.
   */
  private ListView lvBusinessArea;
  private ListView lvMoreType, lvMoreData;
  private ListView lvRoom;
  // 选择类别的LinearLayout
  private LinearLayout llType;
  // 选择地区的LinearLayout
  private LinearLayout llArea;
  // 更多的LinearLayout
  private LinearLayout llRoom;
  private RightListAdapter moreDataAdapter;
  // 单个选择类别的Adapter
  private TypeListAdapter typeAdapter;
  // 地区的Adapter
  private LeftListAdapter areaAdapter;
  private LeftListAdapter moreTypeAdapter;
  /**
   * The district name, value and position restored from PopActUtils for the current type prefix;
   * the positions are string indices into areaList and the sorted business list, and "" means not
   * yet known.
   */
  private String strRangName = "";
  private String strRangValue = "";
  private String strRangPosition = "";
  private String strRegionName = "";
  private String strRegionValue = "";
  private String strRegionPosition = "";
  /**
   * Set on each district click; while it stays empty, a business-area click falls back to the
   * restored district values.
   */
  private String strAreaIndex = "";// 主区域索引位置
  private String strMoreIndex = "";// 更多选项区域索引位置
  /**
   * "1" selects the purchase price list and shows the price unit; any other value, including null,
   * uses the rent list.
   */
  private String strCoopType = ""; // 出租还是求购
  /**
   * Values 0 to 3 map to the ZF, SF, QZ and QG prefixes used by getTypeAct, getPosition and
   * setTVText.
   */
  private int iTypeAct = 0;// 用于判断父类Activity是哪个Act

  private SortAdapter adapterSort;
  private PinyinComparator pinyinComparator;
  /**
   * A SortModel copy of businessAreaList, sorted with pinyinComparator; businessPosition results
   * index into this sorted list.
   */
  private LinkedList<SortModel> businessDateList;
  /**
   * A single 不限 map instance shared as the first entry of several lists, so position 0 means no
   * restriction in each of them.
   */
  private Map<String, String> tempMap;

  private TextView tvShow;
  private EditText edtMinPrice, edtMaxPrice;
  private TextView tvPriceUnit;
  private Button btnSurePrice;
  /**
   * Filled from a saved custom price range stored as "min-max".
   */
  private String minString = "", maxString = "";

  private TextView tvType, tvArea, tvMore, tvMoreBetter;
  private LinearLayout llMoreBetter;

  private String activityName = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature has to run before setContentView, or Android rejects the feature
    // request.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_popact_again_second);
    setEnterSwichLayout();

    // The order matters: initView reads the lists and positions built by initData, and it uses the
    // views that findViewById looks up.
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
   * 初始化数据
   */
  private void initData() {
    pinyinComparator = new PinyinComparator();
    // Chooses which panel opens first and is also used as the result code; it defaults to 0, the
    // price panel.
    btnID = getIntent() != null ? getIntent().getIntExtra("btnID", 0) : 0;

    LogCatUtils.i("btnID::", btnID + "");

    // A saved position of "-1" marks a custom range entered through btnSurePrice. For example,
    // "1000-3000" splits at the dash into minString "1000" and maxString "3000". A value with no
    // dash makes substring throw, and the catch leaves both strings empty. Only the ZF keys are
    // read here.
    if ("-1".equals(PreferenceUtils.getPrefString(getApplicationContext(),
        "ZFRoomPosition", "0"))) {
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

    // The launching Intent must carry extras here; TypeAct reads as 0 when the key is absent.
    iTypeAct = getIntent().getExtras().getInt("TypeAct");
    strRangName = PopActUtils.getRangName(getApplicationContext(),
        getTypeAct());
    strRangValue = PopActUtils.getRangValue(getApplicationContext(),
        getTypeAct());
    strRangPosition = PopActUtils.getRangPosition(getApplicationContext(),
        getTypeAct());

    strRegionName = PopActUtils.getRegionName(
        getApplicationContext(), getTypeAct());
    strRegionValue = PopActUtils.getRegionValue(
        getApplicationContext(), getTypeAct());
    strRegionPosition = PopActUtils.getRegionPosition(
        getApplicationContext(), getTypeAct());

    // Placing 不限 first keeps index 0 as "no restriction" in every list that gets this map.
    this.tempMap = new HashMap<String, String>();
    this.tempMap.put("Name", "不限");
    this.tempMap.put("Value", "");
    singleList.add(tempMap);
    areaList.add(tempMap);
    businessAreaList.add(tempMap);
    moreDataList.add(tempMap);
    roomList.add(tempMap);// 添加【不限】选择

    // A null type falls to the rent price list below and becomes "-1" for the room-type query.
    strCoopType = getIntent() != null ? getIntent().getStringExtra("type")
        : "";
    if ("1".equals(strCoopType)) {
      for (Map<String, String> map : HousData.getPayPriceList()) {
        singleList.add(map);
      }
    } else {
      for (Map<String, String> map : HousData.getRentPriceList()) {
        singleList.add(map);
      }
    }

    for (Map<String, String> map : HousData.getAreaList(this)) {
      areaList.add(map);
    }

    for (Map<String, String> map : HousData
        .getRoomTypeList(strCoopType != null ? strCoopType : "-1")) {
      moreTypeList.add(map);
    }

    for (Map<String, String> map : HousData.getRoomList()) {
      roomList.add(map);
    }

    // 对选择的区域，和选择的商圈进行处理
    LogCatUtils.i("开始区域", strRangName + "|" + strRegionName);
    // When either saved name is empty, both names and values are taken from the "Default" entries
    // and both positions are recomputed. The district position is its index in areaList, where 不限
    // sits at index 0, so a default district listed third becomes "2". The business position is
    // counted in sorted order and stays "" if the name is not found.
    if (("".equals(strRangName) || strRangName == null)
        || ("".equals(strRegionName) || strRegionName == null)) {
      strRangName = PopActUtils.getRangName(getApplicationContext(),
          "Default");
      strRegionName = PopActUtils.getRegionName(getApplicationContext(),
          "Default");

      strRangValue = PopActUtils.getRangValue(getApplicationContext(),
          "Default");
      strRegionValue = PopActUtils.getRegionValue(getApplicationContext(),
          "Default");

      strRangPosition = "";
      strRegionPosition = "";
      int iRangPosition = 0;
      int iRegionPosition = 0;
      for (Map<String, String> map : areaList) {
        if (strRangName.equals(map.get("Name"))) { // 首先找到默认区域的位置
          strRangPosition = iRangPosition + "";

          // The business list is built and sorted exactly as initView does it, so the computed
          // index matches the row that SortAdapter will highlight.
          getBusinessAreaList(areaList.get(iRangPosition).get("Value")); // 拥有了区域的位置，然后首先获取商圈列表
          businessDateList = filledData(businessAreaList);
          Collections.sort(businessDateList, pinyinComparator);
          for (SortModel sortModel : businessDateList) {
            if (strRegionName.equals(sortModel.getName())) { // 确定区域商圈位置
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

  /**
   * 获取当前区域下的商圈列表
   * 
   * @param value
   */
  private void getBusinessAreaList(String value) {

    // Every call rebuilds the list from scratch. The result is either 不限 followed by the
    // district's business areas, or only 不限 when value is null or empty.
    if (businessAreaList.size() > 0)
      businessAreaList.clear();

    if (value != null && !"".equals(value)) {
      HashMap<String, String> tempMap = new HashMap<String, String>();
      tempMap.put("Name", "不限");
      tempMap.put("Value", "");
      businessAreaList.addFirst(tempMap);// 添加【不限】选择
    }

    if (!"".equals(value) && value != null) {
      for (Map<String, String> map : HousData.getBusinessAreaList(this,
          value)) {
        businessAreaList.add(map);
      }
    } else { // 默认不限
      // This tempMap is the shared field; the local map declared above exists only inside the
      // first if block.
      businessAreaList.add(tempMap);
    }

  }

  /**
   * Rebuilds moreDataList as 不限 plus a list chosen by strType: "0" and any unrecognised value give
   * room names, "2" gives sale room names, and "1" gives room types.
   */
  private void getMoreDataList(String strType) {
    if (moreDataList.size() > 0) {
      moreDataList.clear();
      for (int i = 0; i < moreDataList.size(); i++) {
        moreDataList.remove(i);
      }
    }
    moreDataList.add(tempMap);
    if ("0".equals(strType)) {
      for (Map<String, String> map : HousData.getRoomNameList()) {
        moreDataList.add(map);
      }
    } else if ("2".equals(strType)) {
      for (Map<String, String> map : HousData.getRoomNameSaleList()) {
        moreDataList.add(map);
      }
    } else if ("1".equals(strType)) {
      for (Map<String, String> map : HousData.getRoomTypeList()) {
        moreDataList.add(map);
      }
    } else {
      for (Map<String, String> map : HousData.getRoomNameList()) {
        moreDataList.add(map);
      }
    }
  }

  /**
   * 查找控件
   */
  @Override
  protected void findViewById() {
    lvSingle = (ListView) findViewById(R.id.lv_single);
    lvArea = (ListView) findViewById(R.id.lv_area);
    lvBusinessArea = (ListView) findViewById(R.id.lv_business_area);
    tvShow = (TextView) findViewById(R.id.tv_show);
    lvRoom = (ListView) findViewById(R.id.lv_room);
    lvMoreType = (ListView) findViewById(R.id.lv_more_type);
    lvMoreData = (ListView) findViewById(R.id.lv_more_data);
    tvType = (TextView) findViewById(R.id.tv_post);
    tvArea = (TextView) findViewById(R.id.tv_area);
    tvMore = (TextView) findViewById(R.id.tv_more);
    llType = (LinearLayout) findViewById(R.id.ll_single);
    llArea = (LinearLayout) findViewById(R.id.ll_area);
    llRoom = (LinearLayout) findViewById(R.id.ll_room);
    tvMoreBetter = (TextView) findViewById(R.id.tv_more_better);
    llMoreBetter = (LinearLayout) findViewById(R.id.ll_more_better);

    edtMinPrice = (EditText) findViewById(R.id.edt_min_price);
    edtMaxPrice = (EditText) findViewById(R.id.edt_max_price);

    btnSurePrice = (Button) findViewById(R.id.btn_sure_price);

    tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
  }

  /**
   * 初始化控件
   */
  @SuppressLint("ShowToast")
  @Override
  protected void initView() {

    // Sets the tab captions for the current type before the panels are shown.
    setTVText();

    // 来自业主页面时不显示“更多更好的房”
    try {
      activityName = getIntent() != null ? getIntent().getStringExtra(
          "activityName") : "";
      // Opening from the owner screen hides both the room tab and its panel; any failure while
      // reading the extra leaves them visible.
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

    if ("1".equals(strCoopType)) { // 1代表买房
      tvPriceUnit.setVisibility(View.VISIBLE);
    } else {
      tvPriceUnit.setVisibility(View.GONE);
    }

    // initLL loads the business list for the saved district, and the business adapter built
    // further down depends on it.
    initLL();

    // The listeners capture these three Intents. itType is shared by list picks and the custom
    // price button, and itArea collects extras across district and business-area clicks.
    final Intent itType = new Intent();
    final Intent itArea = new Intent();
    final Intent itRoom = new Intent();
    typeAdapter = new TypeListAdapter(this, singleList);
    lvSingle.setAdapter(typeAdapter);
    // Highlights the saved price row; it falls back to 0 (不限) when nothing is saved.
    typeAdapter.setSelectedPosition(getPosition("RoomPosition"));
    // 添加点击监听
    lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
        itType.putExtra("Name", singleList.get(position).get("Name"));
        itType.putExtra("Value", singleList.get(position).get("Value"));
        itType.putExtra("typePosition", position + "");
        // The result code is btnID, so a tab switch made through the tv*SetOnClick handlers
        // changes the code the caller receives.
        setResult(btnID, itType);
        onBackPressed();// 回到上一个activity
        setExitSwichLayout();
      }
    });

    // 确定价格
    btnSurePrice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getText().toString() does not return null, so only the empty check can reject input
        // here.
        if (edtMinPrice.getText().toString() == null
            || "".equals(edtMinPrice.getText().toString())) {
          TabToast.makeText(NFragmentPopActSecondActivity.this, "最小价格不能为空");
        } else if (edtMaxPrice.getText().toString() == null
            || "".equals(edtMaxPrice.getText().toString())) {
          TabToast.makeText(NFragmentPopActSecondActivity.this, "最大价格不能为空");
        } else if (!(Double.parseDouble(edtMinPrice.getText().toString()) < Double
            .parseDouble(edtMaxPrice.getText().toString()))) {
          edtMaxPrice.setText("");
          TabToast.makeText(NFragmentPopActSecondActivity.this, "请输入正确价格");
        } else {
          // Name and Value both carry "min-max", and typePosition "-1" is the marker that initData
          // checks to parse the range back later.
          itType.putExtra(
              "Name",
              edtMinPrice.getText().toString() + "-"
                  + edtMaxPrice.getText().toString());
          itType.putExtra(
              "Value",
              edtMinPrice.getText().toString() + "-"
                  + edtMaxPrice.getText().toString());
          itType.putExtra("typePosition", "-1");

          setResult(btnID, itType);
          onBackPressed();// 回到上一个activity
          setExitSwichLayout();
        }
      }
    });

    // Summarises the restored choice. Both names set gives "district business"; a named district
    // with 不限 business gives the district alone; anything else gives 全部 and reloads the business
    // list for the saved district value.
    if (strRangName != null && !"".equals(strRangName)
        && strRegionName != null && !"".equals(strRegionName)) {
      tvShow.setVisibility(View.VISIBLE);
      if (!"不限".equals(strRangName) && !"不限".equals(strRegionName)) {
        tvShow.setText(strRangName + " " + strRegionName);
      } else if (!"不限".equals(strRangName) && !"".equals(strRangName)
          && "不限".equals(strRegionName)) {
        tvShow.setText(strRangName);
      } else {
        tvShow.setText("全部");
        if (!"".equals(PopActUtils.getRangValue(getApplicationContext(),
            getTypeAct()))) { // 获取商圈列表
          getBusinessAreaList(PopActUtils.getRangValue(
              getApplicationContext(), getTypeAct()));
        }
      }
    } else {
      tvShow.setVisibility(View.GONE);
    }
    tvShow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 全部 returns 不限 for both levels with positions "0"; otherwise the restored names, values
        // and positions are returned unchanged.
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
        onBackPressed();// 回到上一个activity
        setExitSwichLayout();
      }
    });

    // Defaults so that a result sent without a district click still carries a district name and
    // value.
    itArea.putExtra("Name", "不限");
    itArea.putExtra("Value", "");
    areaAdapter = new LeftListAdapter(this, areaList);
    lvArea.setAdapter(areaAdapter);
    // Scrolls to the saved district and highlights it.
    lvArea.setSelection(getPosition("RangPosition"));
    areaAdapter.setSelectedPosition(getPosition("RangPosition"));

    LogCatUtils.i("RangPosition::", getPosition("RangPosition") + "");

    lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        areaAdapter.setSelectedPosition(position);
        areaAdapter.notifyDataSetChanged();

        LogCatUtils.i("RangPosition::",
            getPosition("RangPosition") + ">>" + position + "");

        // Choosing another district resets the business highlight to 不限 at 0; going back to the
        // saved district restores the saved business row. adapterSort is assigned later in
        // initView, before any click can reach this listener.
        if (position != getPosition("RangPosition")) {
          adapterSort.setSelectedPosition(0);
        } else {
          adapterSort.setSelectedPosition(getPosition("RegionPosition"));
        }
        strAreaIndex = position + "";
        itArea.putExtra("Name", areaList.get(position).get("Name"));
        itArea.putExtra("Value", areaList.get(position).get("Value"));
        itArea.putExtra("areaPosition", position + "");
        // A district click stays on the screen and only swaps the business list, rebuilt and
        // re-sorted in the same way as during setup.
        getBusinessAreaList(areaList.get(position).get("Value"));

        businessDateList = filledData(businessAreaList);
        Collections.sort(businessDateList, pinyinComparator);
        adapterSort.updateListView(businessDateList);

      }
    });

    // Starts from the list that initLL or initData loaded, or from the lone 不限 entry if neither
    // loaded one.
    businessDateList = filledData(businessAreaList);
    Collections.sort(businessDateList, pinyinComparator);

    adapterSort = new SortAdapter(this, businessDateList);
    lvBusinessArea.setAdapter(adapterSort);
    lvBusinessArea.setSelection(getPosition("RegionPosition"));

    adapterSort.setSelectedPosition(getPosition("RegionPosition"));
    lvBusinessArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        adapterSort.setSelectedPosition(position);
        // With no district clicked in this session, the restored district is sent alongside the
        // business area.
        if (strAreaIndex == null || "".equals(strAreaIndex)) {
          itArea.putExtra("Value", strRangValue);
          itArea.putExtra("Name", strRangName);
          itArea.putExtra("areaPosition", strRangPosition);
        }
        // position indexes the sorted businessDateList, which matches the rows the adapter shows.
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
        onBackPressed();// 回到上一个activity
        setExitSwichLayout();
      }

    });

    // 更多更好的房 Adapter
    typeAdapter = new TypeListAdapter(this, roomList);
    // Room panel, restored from the saved MorePosition.
    lvRoom.setAdapter(typeAdapter);
    typeAdapter.setSelectedPosition(getPosition("MorePosition"));
    // 添加点击监听
    lvRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
        itRoom.putExtra("Name", roomList.get(position).get("Name"));
        itRoom.putExtra("Value", roomList.get(position).get("Value"));
        // The room choice returns under its own roomPosition key, separate from the price and area
        // keys.
        itRoom.putExtra("roomPosition", position + "");

        setResult(btnID, itRoom);
        onBackPressed();// 回到上一个activity
        setExitSwichLayout();
      }
    });
  }

  /**
   * Copies each map into a SortModel and assigns a sort letter. 不限 gets "+"; any other name gets
   * the upper-cased first character of its converted spelling when that character is A to Z, and
   * "#" otherwise, for example when it is a digit.
   */
  @SuppressLint("DefaultLocale")
  private LinkedList<SortModel> filledData(
      LinkedList<Map<String, String>> date) {
    LinkedList<SortModel> mSortList = new LinkedList<SortModel>();

    for (int i = 0; i < date.size(); i++) {
      SortModel sortModel = new SortModel();
      sortModel.setName(date.get(i).get("Name"));
      sortModel.setValue(date.get(i).get("Value"));
      if ("不限".equals(date.get(i).get("Name")))
        sortModel.setSortLetters("+");
      else {
        String sortString = ChineseCharacter2PinyinUtils
            .converterToFirstSpell(date.get(i).get("Name")).substring(0, 1)
            .toUpperCase();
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
   * 初始化LinnerLayout
   */
  private void initLL() {

    // Loads the business areas of the saved district first, so the area panel opens on the right
    // list.
    if (!"".equals(strRangValue) && strRangValue != null) {
      getBusinessAreaList(strRangValue); // 获取指定的商圈
    }
    // Shows only the panel for btnID; a value outside 0 to 2 leaves the panels as the layout
    // defines them.
    switch (btnID) {
    case 0:// 类别
      llType.setVisibility(View.VISIBLE);
      llArea.setVisibility(View.GONE);
      llRoom.setVisibility(View.GONE);
      break;
    case 1:// 地区
      llType.setVisibility(View.GONE);
      llArea.setVisibility(View.VISIBLE);
      llRoom.setVisibility(View.GONE);
      break;
    case 2:// 更多更好的房
      llType.setVisibility(View.GONE);
      llArea.setVisibility(View.GONE);
      llRoom.setVisibility(View.VISIBLE);
      break;
    }
  }

  /**
   * Switching tabs also sets btnID, which becomes the result code for the next choice made.
   */
  public void tvPostSetOnClick(View v) {
    btnID = 0;
    llType.setVisibility(View.VISIBLE);
    llArea.setVisibility(View.GONE);
    llRoom.setVisibility(View.GONE);
  }

  public void tvAreaSetOnClick(View v) {
    btnID = 1;
    llType.setVisibility(View.GONE);
    llArea.setVisibility(View.VISIBLE);
    llRoom.setVisibility(View.GONE);
  }

  public void tvMoreSetOnClick(View v) {
    btnID = 2;
    llType.setVisibility(View.GONE);
    llArea.setVisibility(View.GONE);
    llRoom.setVisibility(View.VISIBLE);
  }

  /**
   * Any touch that reaches the activity itself runs the exit fade and is consumed.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    setExitSwichLayout();
    return true;
  }

  /**
   * 私有方法，获取每个Activity的AC
   */
  private String getTypeAct() {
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
   * 私有方法，获取选择的Position
   */
  private int getPosition(String s) {
    int iPosition = 0;
    try {
      if (getIntent().getExtras() != null) {
        if (iTypeAct == 0) {
          String strPosition = PreferenceUtils.getPrefString(
              getApplicationContext(), "ZF" + s, "0");
          if ("".equals(strPosition))
            strPosition = "0";
          iPosition = Integer.parseInt(strPosition);
        } else if (iTypeAct == 1) {
          iPosition = Integer.parseInt(PreferenceUtils.getPrefString(
              getApplicationContext(), "SF" + s, "0"));
        } else if (iTypeAct == 2) {
          iPosition = Integer.parseInt(PreferenceUtils.getPrefString(
              getApplicationContext(), "QZ" + s, "0"));
        } else if (iTypeAct == 3) {
          iPosition = Integer.parseInt(PreferenceUtils.getPrefString(
              getApplicationContext(), "QG" + s, "0"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A result of 0 cannot tell a saved 不限 from nothing saved, so the positions computed in
    // initData take over. For example, RangPosition "0" with strRangPosition "2" returns 2.
    if (iPosition == 0) {
      try {
        if ("RangPosition".equals(s) && !"".equals(strRangPosition)) {
          iPosition = Integer.parseInt(strRangPosition);
        }
        if ("RegionPosition".equals(s) && !"".equals(strRegionPosition)) {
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
    TabToast.CancelToast();
  }

  /**
   * 根据不同的选项卡，显示不同的内容
   */
  private void setTVText() {
    // Rent and sale types (0, 1) label the first tab 价格; the wanted types (2, 3) label it 预算.
    // PopActUtils then fills the tab texts for that prefix.
    if (getIntent().getExtras() != null) {
      if (iTypeAct == 0) {
        tvType.setText("价格");
        PopActUtils.setTVText(getApplicationContext(), "ZF", tvArea, tvType,
            tvMore);
      } else if (iTypeAct == 1) {
        tvType.setText("价格");
        PopActUtils.setTVText(getApplicationContext(), "SF", tvArea, tvType,
            tvMore);
      } else if (iTypeAct == 2) {
        tvType.setText("预算");
        PopActUtils.setTVText(getApplicationContext(), "QZ", tvArea, tvType,
            tvMore);
      } else if (iTypeAct == 3) {
        tvType.setText("预算");
        PopActUtils.setTVText(getApplicationContext(), "QG", tvArea, tvType,
            tvMore);
      }
    }
  }

}
