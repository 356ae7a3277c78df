/*
 * Shows a recorded deal read-only, taking its data from the application-wide tempMap and
 * secondOrRent set before this screen opens. onCreate loads preferences and the dp dimension,
 * binds the views, then runs initView. initView picks the second-hand section ("1") or the rental
 * section ("3") and fills its text fields from the JSON string stored under "deal". It also builds
 * the list of contract picture paths, and the matching grid is sized to one fixed-width column per
 * picture inside a horizontal scroll view. Any other secondOrRent value leaves both sections as
 * the layout defines them and shows no pictures.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.pic.SelectAddInputGridAdapter;
import com.veldetix.zhaofang.pic.ShowPicturesGridAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 只读检查成交信息
 */
public class OnlyReadDealActivity extends BaseActivity{
	
	private TextView tvTitle;
	//二手房
	private LinearLayout ll_second;
	private TextView edtContract;
	private TextView edtInteriorNum;
	
	private SharedPreferences mSharedPreferences;
	private TextView edtSccRmb;
	private TextView edtArea;
	private TextView edtPrice;
	//合同图片
	private HorizontalScrollView horInput;
	private GridView gvInput;
	//租房
	private LinearLayout ll_rent;
	private TextView edt_rent_rmb;
	private TextView edt_rent_area;
	private TextView edt_rent_num;
	private HorizontalScrollView hsv_input;
	private GridView gv_input;
	// 录入成交信息
	private Button btnInputClinch;
	/**
	 * Pixel size of the R.dimen.dp resource, set in initData; each picture column is this value
	 * times 9.4.
	 */
	private float floatDp;
	private SelectAddInputGridAdapter inputAdpter;
	private int picNum = 5;
	private int inputCount = 0;
	private String strInput = "";
	private String imgName = "";
	private String strJid = "";
	/**
	 * "1" selects the second-hand section and "3" the rental section; initView replaces this
	 * default with the application's value.
	 */
	private String secondOrRent = "0";
	/**
	 * Replaced in initView by the application's tempMap; its "deal" entry is expected to hold a
	 * JSON object string.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Picture paths for whichever grid initView fills; cleared before each refill so a repeated
	 * initView does not append duplicates.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private TextView tv_unit;
	private LinearLayout llRentReadDeal;
	private View vRentDealLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_read_deal);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	
	
	
	
	private void initData()
	{
		mSharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
		// getDimension returns pixels, so the picture column width scales with screen density.
		floatDp = getResources().getDimension(R.dimen.dp);
	}
	
	  @Override
	protected void findViewById() {
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		edtContract = (TextView) findViewById(R.id.edt_contract);
		edtInteriorNum = (TextView) findViewById(R.id.edt_interior_num);
		edtSccRmb = (TextView) findViewById(R.id.edt_scc_rmb);
		edtArea = (TextView) findViewById(R.id.edt_area);
		edtPrice = (TextView) findViewById(R.id.edt_price);
		gvInput = (GridView) findViewById(R.id.gv_inputclich);
		horInput = (HorizontalScrollView) findViewById(R.id.hor_inputclich);
		ll_rent = (LinearLayout) findViewById(R.id.ll_rent);
		edt_rent_rmb = (TextView) findViewById(R.id.edt_rent_rmb);
		edt_rent_area = (TextView) findViewById(R.id.edt_rent_area);
		edt_rent_num =(TextView) findViewById(R.id.edt_rent_num);
		tv_unit  = (TextView) findViewById(R.id.tv_unit);
		gv_input = (GridView) findViewById(R.id.gv_input);
		hsv_input = (HorizontalScrollView) findViewById(R.id.hsv_input);
		llRentReadDeal = (LinearLayout) findViewById(R.id.ll_rent_read_deal);
		vRentDealLine = findViewById(R.id.v_rent_deal_line);
		
	}
	@Override
	protected void initView() {
		tvTitle.setText("录入成交信息");
		DecimalFormat df = new DecimalFormat("######0.00");
		// Both values are read from shared application state, so the caller must set them before
		// starting this activity.
		mapDetail = ZFApplication.getInstance().tempMap;
		secondOrRent = ZFApplication.getInstance().secondOrRent;
		if("1".equals(secondOrRent))
		{
			ll_second.setVisibility(View.VISIBLE);
			ll_rent.setVisibility(View.GONE);
			// Each field has its own try so one failing field cannot stop the rest. Only the
			// contract numbers are reset to "" on failure; the others keep their layout text.
			try {
				// Each lookup parses the "deal" JSON again; if parsing throws, the catch blanks
				// the field and the following fields are still tried.
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Net_no")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Net_no")))
				{
					edtContract.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Net_no"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edtContract.setText("");
			}
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No")))
				{
					edtInteriorNum.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edtInteriorNum.setText("");
			}
			
			
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")))
				{
					edtSccRmb.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price"));  
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")))
				{
					edtArea.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price")))
				{
					edtPrice.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Price")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")))
				{
					edtSccRmb.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Emptied before the enclosure string is parsed again.
			if(picList.size()>0)
			{
				picList.clear();
			}
			try {
				// The jsonToList result only serves as a check; the paths come from stripping
				// brackets and quotes from the raw string. Example: ["a.jpg","b.jpg"] becomes
				// a.jpg,b.jpg and splits into two entries, while ["a.jpg"] has no comma and
				// becomes the single entry a.jpg. An empty array [] adds one empty-string entry.
				if(ParseJsonUtils.jsonToList(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures"))!=null)
				{
				String strArr = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
				strArr = strArr.replace("[", "");
				strArr = strArr.replace("]", "");
				strArr = strArr.replace("\"", "");
				LogCatUtils.i("A合同图片地址+strArr",strArr);
				
				if(strArr.contains(","))
				{
					String[] picData = strArr.split(",");
					for (int i = 0; i < picData.length; i++) {
                        try 
                        {picList.add(picData[i]);
                        }catch (Exception e) {
  					  e.printStackTrace();
                            }
					}
				}else
				{
					String picString = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
					picString = picString.replace("[", "");
					picString = picString.replace("]", "");
					picString = picString.replace("\"", "");
					LogCatUtils.i("A合同图片地址+picString",picString);
					picList.add(picString);
				}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
			gvInput.setSelector(new ColorDrawable(0)); // 取消GridView中Item选中时默认的背景色
	     // Runs after picList is filled, because the grid width and column count come from its
	     // size.
	     gvIndoorInit();
		}else if("3".equals(secondOrRent)){//租房
			// The rental branch follows the same steps as the second-hand branch, but uses the
			// rental views and adds the unit label.
			LogCatUtils.i("mapDetail", mapDetail+"");
			ll_second.setVisibility(View.GONE);
			ll_rent.setVisibility(View.VISIBLE);
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No")))
				{
					edt_rent_num.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_No"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				edt_rent_num.setText("");
			}
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price")))
				{
					edt_rent_rmb.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Total_Price"));  
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("UnitName") != null
						&& !"".equals(ParseJsonUtils.jsonToMap(mapDetail
								.get("deal")).get("UnitName"))) {
					tv_unit.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("UnitName"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If this lookup fails, the unit falls back to 元/月, which hides the extra rental
				// row below.
				tv_unit.setText("元/月");
			}
			// The extra rental row and its divider appear only when the unit is not 元/月. If
			// UnitName was absent, the comparison uses the layout's default text. Example: a
			// UnitName of 元/天 shows them.
			if("元/月".equals(tv_unit.getText().toString().trim()))
			{
			llRentReadDeal.setVisibility(View.GONE);
			vRentDealLine.setVisibility(View.GONE);
			}else
			{
				llRentReadDeal.setVisibility(View.VISIBLE);
				vRentDealLine.setVisibility(View.VISIBLE);
			}
			try {
				if(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")!=null
						&&!"".equals(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")))
				{
					edt_rent_area.setText(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Deal_Area")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(picList.size()>0)
			{
				picList.clear();
			}
			try {
				if(ParseJsonUtils.jsonToList(ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures"))!=null)
				{
				String strArr = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
				strArr = strArr.replace("[", "");
				strArr = strArr.replace("]", "");
				strArr = strArr.replace("\"", "");
				LogCatUtils.i("合同图片地址+strArr",strArr);
				
				if(strArr.contains(","))
				{
					String[] picData = strArr.split(",");
					  for (int i = 0; i < picData.length; i++) {
                          try 
                          {picList.add(picData[i]);
                          }catch (Exception e) {
    					  e.printStackTrace();
                              }
					  }
				 }else
					 {
					 String picString = ParseJsonUtils.jsonToMap(mapDetail.get("deal")).get("Contract_Enclosures");
					  picString = picString.replace("[", "");
					  picString = picString.replace("]", "");
					  picString = picString.replace("\"", "");
					  LogCatUtils.i("合同图片地址+picString",picString);
					  picList.add(picString);
					 }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			gv_input.setSelector(new ColorDrawable(0)); // 取消GridView中Item选中时默认的背景色
	    gvInputInitRent();
		}
		
	}
	
	/**
	 * Each column is (int)(floatDp * 9.4) pixels wide and the grid is that width times the picture
	 * count. Example: floatDp 3.0 gives 28.2, truncated to 28, so three pictures make an 84 px
	 * grid. NO_STRETCH keeps columns at that exact width, and numColumns equal to the count puts
	 * all pictures in one row that the HorizontalScrollView scrolls. With no pictures, the width
	 * and column count are 0.
	 */
	private void gvIndoorInit() {
		// 新建图片展示gridview的Adapter
		adapterIndoor = new ShowPicturesGridAdapter(this, picList);
		adapterIndoor.setSelectedPosition(0);
		// 设置gridview的长度
		ViewGroup.LayoutParams params = gvInput.getLayoutParams();
		int len = picList.size() * (int) (floatDp * 9.4F);
		params.width = len;
		gvInput.setLayoutParams(params);
		// 单个视图width
		gvInput.setColumnWidth((int) (floatDp * 9.4F));
		gvInput.setStretchMode(GridView.NO_STRETCH);
		gvInput.setNumColumns(picList.size());
		gvInput.setAdapter(adapterIndoor);
		
	}

	/**
	 * Shared by both grid setup methods; each initView branch calls only one of them.
	 */
	private ShowPicturesGridAdapter adapterIndoor;
	/**
	 * Applies the same sizing as gvIndoorInit to the rental grid gv_input.
	 */
	private void gvInputInitRent() {
		// 新建图片展示gridview的Adapter
		adapterIndoor = new ShowPicturesGridAdapter(this, picList);
		adapterIndoor.setSelectedPosition(0);
		// 设置gridview的长度
		ViewGroup.LayoutParams params = gv_input.getLayoutParams();
		int len = picList.size() * (int) (floatDp * 9.4F);
		params.width = len;
		gv_input.setLayoutParams(params);
		// 单个视图width
		gv_input.setColumnWidth((int) (floatDp * 9.4F));
		gv_input.setStretchMode(GridView.NO_STRETCH);
		gv_input.setNumColumns(picList.size());
		gv_input.setAdapter(adapterIndoor);
		
	}
}
