/*
 * Shows a paged list of cooperative housing listings that can be narrowed by area, rooms, a "more"
 * category and a search keyword. onCreateView first restores the saved filters and sends the first
 * request (initData), then finds the views and wires them (initView, bindListView). The filter bar
 * and search box appear twice, once in the fixed top bar and once in a list header, and every
 * handler updates both copies. Filter and search choices come back through onActivityResult, are
 * saved with PreferenceUtils and reload page 1 through refreshData. httpClientHousingList posts
 * the encrypted query, and its callback merges the returned items into mLinkedList according to
 * page and getDataType.
 */
package com.veldetix.zhaofang.ui.tab.viewpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.commom.PreferenceUtils;
import com.veldetix.zhaofang.commom.TimeUtils;
import com.veldetix.zhaofang.commom.ToastUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.config.ConstantsTextConfig;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.adapter.NHouseCooperaAdapter;
import com.veldetix.zhaofang.ui.b.NHousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.FragmentPopActActivity;
import com.veldetix.zhaofang.ui.popactivity.utils.PopActUtils;
import com.veldetix.zhaofang.ui.post.ClientFastPurchaseOneActivity;
import com.veldetix.zhaofang.ui.post.ClientFastSolicitOneActivity;
import com.veldetix.zhaofang.ui.search.NHouseSelectNewActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找房 --- 合作找房页面
 */
public class FragmentSFActivity extends Fragment implements XSListView.IXListViewListener
{

	/**
	 * Fields ending in 2 and edtSreach, tvSreach and tvCancel belong to the fixed top bar. tvArea,
	 * tvPost, tvMore, edtHeaderSreach, tvHeaderSreach and tvCancelAll belong to the list header
	 * built in bindListView.
	 */
	private TextView tvPost,tvArea,tvMore,tvCancelAll, tvHeaderSreach, tvSreach,tvPost2,tvArea2,tvMore2;
	private LinearLayout llBoard, llArea, llPost, llMore, llHeaderArea,
			llHeaderPost, llHeaderMore, llSelect;
	private TextView edtSreach, edtHeaderSreach, tvFastPublish, tvCancel;
	private XSListView xListView;

	/**
	 * Starts at 1. refreshData and onRefresh reset it to 1, onLoadMore increments it, and a failed
	 * "load" request on a later page steps it back.
	 */
	private int page = 1; // 页数
	private int pageSize = 9; // 每页条数

	/**
	 * Static, so every instance shares the last screen size measured in initData.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;
	/**
	 * Request code of the last selector opened: 0 rooms, 1 area, 2 more, 200 keyword search.
	 * onActivityResult switches on the matching result codes.
	 */
	private int PW_NUM = -1;
	/**
	 * Sent as the "publicity" request parameter.
	 */
	private int tempNum = 1;
	/**
	 * Chooses between sending a request and only redrawing the current list in refreshData.
	 */
	private boolean isLogin = true;
	private String apiNameHousing = "web.coop.house.list";

	/**
	 * Current filter values. Each request receives them as arguments, and empty values are left
	 * out of the query. type "1" or "3" also decides which fast-publish screen opens and how the
	 * rooms value maps to leasetype.
	 */
	private String strHouseName = "", strkey = "", type = "1", rang = "", region = "", rate = "", rooms = "",
			house_type = "", way = "", leasetype = "", pageTime = "", getDataType, strMoreTxt = "", strAreaName = "", strBusinessName = "";

	private String strTypeValue = "";			// 用来判断较多下的不同分类
	/**
	 * Backs the adapter directly, so any change must be followed by notifyDataSetChanged. Each map
	 * is one listing row parsed from the response "items".
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private NHouseCooperaAdapter mNHouseCooperaAdapter;

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		edtSreach.setText("");
		edtHeaderSreach.setText("");
	}
	
	
	@Override
    public void onStart() {
        super.onStart();
        // Hides the empty-results board once the list reports more than three rows.
        if (xListView != null && xListView.getCount() > 3) {
            llBoard.setVisibility(View.GONE);
        } else {
            llBoard.setVisibility(View.VISIBLE);
        }
        
        // Reloads page 1 on every start while either search box holds text, so the list matches
        // the keyword shown.
        if(edtSreach.getText().length()>0 || edtHeaderSreach.getText().length()>0) {
      	  
    	  SimpleHUD.showLoadingMessage(getActivity(), "请稍后...",
					true);
      	  page = 1;
      	  httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
        }
    }
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.activity_fragment_house_coopera,
				container, false);
		// initData runs before the views are looked up. The first request therefore starts while
		// edtSreach is still null, and httpClientHousingList falls back to the strkey argument.
		initData();
		findViewById(view);
		initView();

		return view;
	}

	/**
	 * 初始化数据
	 * */
	private void initData()
	{
		initSelect();
		
		// Sent as "pagetime" with every page request. It stays fixed until onRefresh takes a new
		// one.
		pageTime = TimeUtils.getNowDateReturnStr();
		pageSize = 9;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		// The flag is cleared after use, so the loading overlay appears only for the first
		// creation that finds it set.
		if (ViewPagerActivity.isHUDShowSF)
		{
			SimpleHUD.showLoadingMessage(getActivity(), "请稍后...",
					true);
			ViewPagerActivity.isHUDShowSF = false;
		}

		getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);

		try
		{
			// Any exception from building or sending the first request is swallowed, and the
			// fragment still shows its empty list.
			httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
		} catch (Exception e)
		{
		}
	}
	
	private void initSelect(){
		
		// Prefix under which this screen's filter choices are stored, matching the "SF..." keys
		// written in onActivityResult.
		String keyTag = "SF";
		
		// 区域
		rang = PopActUtils.getRangValue(getActivity(), keyTag);
		region = PopActUtils.getRegionValue(getActivity(), keyTag);
		
		
		
		// 居室
		rooms = PopActUtils.getRoomValue(getActivity(), keyTag);
		

		
		// This matches the category handling in onActivityResult case 2. An unknown category clears
		// only the "more" filters and keeps the saved rooms value read just above.
		strTypeValue = PopActUtils.getMoreValue(getActivity(), keyTag);
		// 选择的状态是筛选分类 按分成模式分
		if("coop.cooprate".equals(strTypeValue)){
			rate = PopActUtils.getMoreValue2(getActivity(), keyTag);

			// 选择的状态是筛选房源分类
		} else if("house.propertytypename".equals(strTypeValue)){
			house_type = PopActUtils.getMoreValue2(getActivity(), keyTag);
			
			// 选择的状态是筛选合作分类
		} else if("coop.dividedway".equals(strTypeValue)){
			way = PopActUtils.getMoreValue2(getActivity(), keyTag);
			
			// 选择的状态是筛选合租分类
		} else if("room.leasetype".equals(strTypeValue)){
			leasetype = PopActUtils.getMoreValue2(getActivity(), keyTag);
			
		} else {
			
			rate = "";
			house_type ="";
			way = "";
			leasetype = "";
		}
		
		
	}

	private void findViewById(View view)
	{
		edtSreach = (TextView) view.findViewById(R.id.edt_sreach);
		tvSreach = (TextView) view.findViewById(R.id.tv_find);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel_all);
		tvFastPublish = (TextView) view.findViewById(R.id.tv_fast_publish);

		xListView = (XSListView) view.findViewById(R.id.list_housing);

		llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
		
		tvPost2 = (TextView) view.findViewById(R.id.tv_post);			// 居室
		tvArea2 = (TextView) view.findViewById(R.id.tv_area);			// 区域
		tvMore2 = (TextView) view.findViewById(R.id.tv_more);			// 更多
		
		llBoard = (LinearLayout) view.findViewById(R.id.ll_board);
		llArea = (LinearLayout) view.findViewById(R.id.ll_area);
		llPost = (LinearLayout) view.findViewById(R.id.ll_post);
		llMore = (LinearLayout) view.findViewById(R.id.ll_more);

	}
	
	

	/**
	 * 对控件进行绑定设置
	 * */
	private void initView()
	{
		
		// The top bar shows the saved filter names. strHouseName decides whether the clear button
		// is visible and fills the box.
		PopActUtils.setTVText(getActivity(), "SF", tvArea2, tvPost2, tvMore2);
		
		// 传过来的筛选条件，如果不为空，则显示
        if (strHouseName != null && !"".equals(strHouseName)) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        edtSreach.setText(strHouseName);


		tvFastPublish.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only type "1" and "3" open a publish flow; any other type does nothing.
				if ("1".equals(type))
				{
					IntentActivity(ClientFastPurchaseOneActivity.class);
				} else if ("3".equals(type))
				{
					IntentActivity(ClientFastSolicitOneActivity.class);
				}
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Clears the keyword in both boxes before refreshData, because
				// httpClientHousingList reads the keyword from edtSreach.
				strHouseName = "";

				edtSreach.setText(strHouseName);
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
				
				tvCancel.setVisibility(View.GONE);
				tvCancelAll.setVisibility(View.GONE);
			}
		});

		edtSreach.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens the keyword search screen. Its result is handled only when both request
				// and result codes are 200.
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "cs");
				startActivityForResult(intent, PW_NUM);
			}
		});

		tvSreach.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Copies the top-bar keyword into the header box so both copies agree, then
				// reloads page 1.
				edtHeaderSreach.setText(edtSreach.getText());
				refreshData();
			}
		});

		// 拦截点击，不向下传递
		llSelect.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});

		// The header copies reuse the same view ids (ll_area, ll_post, ll_more), so one
		// MyOnClickListener class serves both bars.
		llArea.setOnClickListener(new MyOnClickListener());
		llPost.setOnClickListener(new MyOnClickListener());
		llMore.setOnClickListener(new MyOnClickListener());

		bindListView();
	}

	private void bindListView()
	{
		// 将view同时加入listview中
		View header = View.inflate(getActivity(),
				R.layout.activity_fragment_coop_header_item, null);

		// Header views are looked up in the inflated header, not in the fragment layout, so they
		// are separate objects from the top-bar views.
		llHeaderArea = (LinearLayout) header.findViewById(R.id.ll_area);
		llHeaderPost = (LinearLayout) header.findViewById(R.id.ll_post);
		llHeaderMore = (LinearLayout) header.findViewById(R.id.ll_more);

		llHeaderArea.setOnClickListener(new MyOnClickListener());
		llHeaderPost.setOnClickListener(new MyOnClickListener());
		llHeaderMore.setOnClickListener(new MyOnClickListener());

		tvPost = (TextView) header.findViewById(R.id.tv_post);			// 居室
		tvArea = (TextView) header.findViewById(R.id.tv_area);			// 区域
		tvMore = (TextView) header.findViewById(R.id.tv_more);			// 更多
		PopActUtils.setTVText(getActivity(), "SF", tvArea, tvPost, tvMore);
		
		// Passing false makes the header row unselectable, so tapping it does not fire
		// MyOnItemClickListener.
		xListView.addHeaderView(header, null, false);

		edtHeaderSreach = (TextView) header.findViewById(R.id.edt_sreach);
		edtHeaderSreach.setText(strHouseName);
		edtHeaderSreach.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				PW_NUM = 200;
				Intent intent = new Intent(getActivity(),
						NHouseSelectNewActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("style", "cs");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// Shown only while a keyword passed in through strHouseName is non-empty, mirroring
		// tvCancel in the top bar.
		tvCancelAll = (TextView) header.findViewById(R.id.tv_cancel_all);
		if(strHouseName != null && !"".equals(strHouseName)){
			tvCancelAll.setVisibility(View.VISIBLE);
		}else{
			tvCancelAll.setVisibility(View.GONE);
		}
		
		tvCancelAll.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Empties the header box first and copies it into edtSreach, which is the box the
				// request reads the keyword from.
				strHouseName = "";
				// 将请求条件清空
				// 然后调接口刷新数据
				edtHeaderSreach.setText(strHouseName);
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();
				tvCancelAll.setVisibility(View.GONE);

				tvCancel.setVisibility(View.GONE);

			}
		});

		tvHeaderSreach = (TextView) header.findViewById(R.id.tv_find);
		tvHeaderSreach.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The trimmed header keyword is copied into edtSreach because
				// httpClientHousingList takes strkey from that view.
				edtSreach.setText(edtHeaderSreach.getText().toString().trim());
				refreshData();

			}
		});

		// 向listview绑定一个适配器
		mNHouseCooperaAdapter = new NHouseCooperaAdapter(getActivity(),
				mLinkedList);
		// The adapter holds mLinkedList itself, so the callback only needs to mutate the list and
		// notify.
		xListView.setAdapter(mNHouseCooperaAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more stays enabled until a response returns no items, then the callback turns it
		// off.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// Shows the fixed filter bar once the list has scrolled past its first row, so the
				// filters stay reachable after the header scrolls away.
				if (firstVisibleItem >= 1)
				{
					llSelect.setVisibility(View.VISIBLE);
				} else
				{
					llSelect.setVisibility(View.GONE);
				}
			}
		});

	}

	private void IntentActivity(Class<?> cls)
	{
		// Uses the same "USER" preferences file that initData opens.
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(
				"USER", Context.MODE_PRIVATE);

		// A missing or empty uid sends the user to LoginActivity instead.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", "")))
		{
			// The target screen opens only when authstatus is "2"; any other status shows the
			// approval prompt.
			if ("2".equals(mSharedPreferences.getString("authstatus", "")))
			{
				startActivity(new Intent(getActivity(), cls));
			} else
			{
				AlertApproveTips.isApprove(getActivity());
			}
		} else
		{
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	/*
	 * 刷新数据
	 */
	private void refreshData()
	{
		SimpleHUD.showLoadingMessage(getActivity(), "请稍后...", true);
		// Starting again at page 1 makes arrayListTolinkedList clear the old rows when the
		// response arrives.
		page = 1;
		// With no data type, results are appended, and an empty response shows the "no results"
		// board rather than "no more data".
		getDataType = null;
		// When isLogin is false, no request is made and pull-to-refresh and load-more are switched
		// off.
		if (isLogin)
		{
			xListView.setPullRefreshEnable(true);
			xListView.setPullLoadEnable(true);
			httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);			// 网络请求
		} else
		{
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(false);
			mNHouseCooperaAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 接受传来的值
	 * 调用网络请求获取数据
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (data != null)
		{
			// Cases are picked by the selector's result code, which matches the PW_NUM used to
			// open it: 0 rooms, 1 area, 2 more.
			switch (resultCode)
			{
			case 0:			// 居室
				if (data != null)
				{
					rooms = data.getExtras().getString("Value");
					// A value longer than one character with type "3" marks leasetype "1" and
					// drops the first character, so "12" becomes rooms "2".
					if (rooms.length() > 1)
					{
						if ("3".equals(type))
						{
							leasetype = "1";
							rooms = rooms.substring(1, rooms.length());

						}

					} else
					{
						// A single-character value sets leasetype "" for type "1" and "2" for type
						// "3". An empty value always clears leasetype.
						if ("".equals(rooms))
						{
							leasetype = "";
						} else
						{
							if (("1").equals(type))
							{
								leasetype = "";

							} else if (("3").equals(type))
							{
								leasetype = "2";
							}

						}
					}
					// The "不限" (no limit) choice restores the "居室" placeholder on both bars
					// instead of showing the name.
					String name = data.getExtras().getString("Name");
					if ("不限".equals(name))
					{
						tvPost.setText("居室");
						tvPost2.setText("居室");
					} else
					{
						tvPost.setText(name);
						tvPost2.setText(name);
					}
					
					// Name, value and list position are saved so initSelect and
					// PopActUtils.setTVText can restore this choice on the next creation.
					PreferenceUtils.setPrefString(getActivity(), "SFRoomName", name);
					
					PreferenceUtils.setPrefString(getActivity(), "SFRoomValue", rooms);
					
					PreferenceUtils.setPrefString(getActivity(), "SFRoomPosition", data.getExtras().getString("typePosition"));
					
					refreshData();
				}
				break;
			case 1:				// 区域
				if (data != null)
				{
					// Value is the area code sent as "rang" and Value2 the business district sent
					// as "region". The label joins both names, for example "A B".
					rang = data.getExtras().getString("Value");
					region = data.getExtras().getString("Value2");

					strAreaName = data.getExtras().getString("Name");
					strBusinessName = data.getExtras().getString("Name2");
					if ("不限".equals(strAreaName))
					{
						tvArea.setText("区域");
						tvArea2.setText("区域");
					} else
					{
						tvArea.setText(strAreaName + " " + strBusinessName);
						tvArea2.setText(strAreaName + " " + strBusinessName);
					}
					
					PreferenceUtils.setPrefString(getActivity(), "SFRangName", data.getExtras().getString("Name"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFRegionName", data.getExtras().getString("Name2"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFRangValue", data.getExtras().getString("Value"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFRegionValue", data.getExtras().getString("Value2"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFRangPosition", data.getExtras().getString("areaPosition"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFRegionPosition", data.getExtras().getString("businessPosition"));
					
					refreshData();
					
				}
				break;
			case 2:				// 更多
				if (data != null)
				{

					// The chosen category name. A null, empty or "不限" name resets both labels to
					// "更多".
					strMoreTxt = data.getExtras().getString("Name");
					rate = "";
					house_type = "";
					way = "";
					leasetype = "";
					// The earlier "more" filters are cleared and only the field named by the
					// category is set. An unrecognised or null category leaves all of them empty,
					// while rooms is kept.
					strTypeValue = data.getExtras().getString("Value");			// 用来判断较多下的不同分类

					// 选择的状态是筛选分类 按分成模式分
					if("coop.cooprate".equals(strTypeValue)){
						rate = data.getExtras().getString("Value2");

						// 选择的状态是筛选房源分类
					} else if("house.propertytypename".equals(strTypeValue)){
						house_type = data.getExtras().getString("Value2");
						
						// 选择的状态是筛选合作分类
					} else if("coop.dividedway".equals(strTypeValue)){
						way = data.getExtras().getString("Value2");
						
						// 选择的状态是筛选合租分类
					} else if("room.leasetype".equals(strTypeValue)){
						leasetype = data.getExtras().getString("Value2");
						
					}
					
					
					if ("不限".equals(strMoreTxt) || strMoreTxt == null
							|| "".equals(strMoreTxt))
					{
						tvMore.setText("更多");
						tvMore2.setText("更多");
					} else
					{
						// A sub-choice name, when present, is appended after the category name on
						// both labels.
						if (data.getExtras().getString("Name2") != null)
						{
							tvMore.setText(strMoreTxt + " "
									+ data.getExtras().getString("Name2"));
							tvMore2.setText(strMoreTxt + " "
									+ data.getExtras().getString("Name2"));
						} else
						{
							tvMore.setText(strMoreTxt);
							tvMore2.setText(strMoreTxt);
						}
					}
					
					// Both levels of the choice are saved under separate keys, matching what
					// initSelect reads back on the next creation.
					PreferenceUtils.setPrefString(getActivity(), "SFMoreName", data.getExtras().getString("Name"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFMoreName2", data.getExtras().getString("Name2")); // 下级
					
					PreferenceUtils.setPrefString(getActivity(), "SFMoreValue", data.getExtras().getString("Value"));	// 上级
					
					PreferenceUtils.setPrefString(getActivity(), "SFMoreValue2", data.getExtras().getString("Value2")); // 下级
					

					PreferenceUtils.setPrefString(getActivity(), "SFMorePosition", data.getExtras().getString("moreTypePosition"));
					
					PreferenceUtils.setPrefString(getActivity(), "SFMorePosition2", data.getExtras().getString("moreDataPosition"));
					
					refreshData();

				}
				break;
			}

			// Search results only update the keyword boxes and clear buttons here. They request no
			// data themselves.
			if (requestCode == 200 && data != null && resultCode == 200)
			{

				// A non-empty name shows both clear buttons, while an empty or null name hides
				// them and empties both boxes.
				if (data.getExtras().getString("Name") != null
						&& !"".equals(data.getExtras().getString("Name")))
				{
					tvCancel.setVisibility(View.VISIBLE);
					tvCancelAll.setVisibility(View.VISIBLE);
					edtSreach.setText(data.getExtras().getString("Name"));
					edtHeaderSreach.setText(data.getExtras().getString("Name"));
				} else
				{
					tvCancel.setVisibility(View.GONE);
					tvCancelAll.setVisibility(View.GONE);
					edtSreach.setText("");
					edtHeaderSreach.setText("");
				}

			}
		}
	}

	/**
	 * 网络请求获取数据
	 * */
	public void httpClientHousingList(String strkey, String type, String rang,
			String region, String rate, String rooms, String house_type, String way,String leasetype)
	{
		// 关键字取自搜索框
		if (edtSreach != null)
		{
			// The trimmed text in edtSreach overrides the strkey argument whenever the view
			// exists.
			strkey = edtSreach.getText().toString().trim();
		}

		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				getActivity());

		// The comparator returns the sign of obj1.compareTo(obj2), so keys stay in natural
		// ascending order. For example, "apiname" sorts before "app_key" because 'i' comes before
		// 'p'.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>()
				{
					public int compare(String obj1, String obj2)
					{
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// apiname, timestamp, app_key, cityid, publicity, page, limit and pagetime are always
		// sent. The filters below are added only when non-null and non-empty.
		map.put("apiname", apiNameHousing);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		map.put("publicity", tempNum + "");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		map.put("pagetime", pageTime);
		
		if (strkey != null && !"".equals(strkey))
		{
			map.put("key", strkey);
		}
		if (type != null && !"".equals(type))
		{
			map.put("type", type);
		}
		if (rang != null && !"".equals(rang))
		{
			map.put("rang", rang);
		}
		if (region != null && !"".equals(region))
		{
			map.put("region", region);
		}
		if (rate != null && !"".equals(rate))
		{
			map.put("rate", rate);
		}
		if (rooms != null && !"".equals(rooms))
		{
			map.put("rooms", rooms);
		}
		if (house_type != null && !"".equals(house_type))
		{
			map.put("house_type", house_type);
		}
		if (way != null && !"".equals(way))
		{
			map.put("way", way);
		}
		if (leasetype != null && !"".equals(leasetype))
		{
			map.put("leasetype", leasetype);
		}

		// The sorted map is turned into the encrypted request parameters that are posted to
		// ConstantsConfig.APP_CITY_API.
		RequestParams params = HttpParamesEncrypt.encryptParames(map,
				getActivity());

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse)
					{
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Steps page back after a failed load-more, so the next onLoadMore asks
						// for the same page again. Page 1 is never decremented.
						if ("load".equals(getDataType) && page > 1)
						{
							page--;
						}
						SimpleHUD.dismiss();
						ToastUtils.showLong(getActivity(),
								ConstantsTextConfig.NETWORK_STATE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable)
					{
						// A non-JSON failure body is routed through the JSON failure handler, so
						// both failure paths dismiss the overlay and show the network message.
						onFailure(statusCode, headers, throwable,
								(JSONObject) null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response)
					{
						super.onSuccess(statusCode, headers, response);
						LogCatUtils.i("房源<web.coop.house.list>", response.toString());

						// The loading overlay closes before parsing, so it also closes when issucc
						// is false or parsing throws.
						SimpleHUD.dismiss();

						try
						{
							// When issucc is false, the server's "msg" is shown and the list is
							// left unchanged.
							if (response.getBoolean("issucc"))
							{

								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));

								// A non-empty page hides the empty board and re-enables load-more
								// before the rows are merged.
								if (tempArrayList.size() > 0)
								{
									llBoard.setVisibility(View.GONE);

									arrayListTolinkedList(tempArrayList);

									xListView.setPullLoadEnable(true);

									Log.i("列表", tempArrayList.size() + "");
								} else
								{
									// An empty page during paging means the end of the data. An
									// empty first load means the search found nothing and the
									// board is shown.
									if ("load".equals(getDataType))
									{
										ToastUtils.showLong(getActivity(),
												"没有更多的数据");
										xListView.setPullLoadEnable(false);
									} else
									{
										llBoard.setVisibility(View.VISIBLE);
										ToastUtils.showLong(getActivity(),
												"没有您搜索的房源信息");
										xListView.setPullLoadEnable(false);
									}
									// An empty page 1 also clears the old rows, so stale results
									// from a previous filter do not stay visible.
									if (page == 1 && mLinkedList.size() > 0)
									{
										mLinkedList.clear();
									}
								}

								// Runs after every successful issucc response, including an empty
								// one, so the cleared list is redrawn.
								mNHouseCooperaAdapter.notifyDataSetChanged();
							} else
							{
								ToastUtils.showLong(getActivity(),
										response.get("msg").toString());
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 将arrayList赋值给linkedList
	 * */
	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList)
	{
		// Page 1 replaces the list; later pages add to what is already there.
		if (page == 1 && mLinkedList.size() > 0)
		{
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList)
		{
			if (getDataType != null)
			{
				// "refresh" puts each item at the head in turn, so a batch A, B ends up as B, A
				// before the old rows. "load" or no type appends in server order.
				if ("refresh".equals(getDataType))
				{
					mLinkedList.addFirst(map);
				} else if ("load".equals(getDataType))
				{
					mLinkedList.add(map);
				}
			} else
			{
				mLinkedList.add(map);
			}
		}
	}

	/*
	 * 与listview相关
	 */
	@Override
	public void onRefresh()
	{
		// A pull-down takes a new page time and page 1, and with type "load" the reply clears and
		// refills the list in server order.
		pageTime = TimeUtils.getNowDateReturnStr();
		page = 1;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
		// Stops the pull animations after a fixed 1 s whether or not the response has arrived;
		// onLoadMore waits 3 s.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				onLoad();
			};
		}, 1000);
	}

	@Override
	public void onLoadMore()
	{
		// The page is advanced before the request is sent. If the request fails, onFailure steps
		// it back.
		page++;
		getDataType = "load";
		httpClientHousingList(strkey, type, rang, region, rate, rooms, house_type, way, leasetype);
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				onLoad();
			};
		}, 3000);
	}

	private void onLoad()
	{
		// Ends both the refresh and the load-more indicators, so one helper serves both paths.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	protected Handler mHandler = new Handler();

	public class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The selector receives the current type, TypeAct 1 and btnID equal to the request
			// code, and it answers through onActivityResult.
			Intent intent = new Intent(getActivity(), FragmentPopActActivity.class);
			intent.putExtra("type", type + "");
			intent.putExtra("TypeAct", 1); // 列表点击进入

			switch (v.getId())
			{
			// Area opens with code 1, rooms with 0, and more with 2 plus a "HouseType" extra. Any
			// other view id opens nothing.
			case R.id.ll_area:
				PW_NUM = 1;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_post:
				PW_NUM = 0;
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			case R.id.ll_more:
				PW_NUM = 2;
				intent.putExtra("HouseType", "House"); // 区分houselist，clientlist
				intent.putExtra("btnID", PW_NUM);
				startActivityForResult(intent, PW_NUM);
				break;
			}
		}
	}

	/**
	 * Item点击事件
	 * */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			try
			{
				Log.i("房源item点击::", "ListClick>>" + position);
				// The list position counts the header rows, so position 2 maps to mLinkedList
				// index 0. An out-of-range position throws and is caught below, and no screen
				// opens.
				if (mLinkedList != null)
				{
					// 列表前有两个头部
					ZFApplication.getInstance().houseId = mLinkedList.get(
							position - 2).get("Yj_Coop_HouseID").toString();
					// The detail screen reads the chosen house id from ZFApplication rather than
					// from the intent, and receives only the "HOUSEHALL" marker "6".
					Bundle bundle = new Bundle();
					bundle.putString("HOUSEHALL", "6");
					getActivity().startActivity(
							new Intent(getActivity(),
									NHousingHallDetailsActivity.class).putExtras(bundle));
				} else
				{
					ToastUtils.showLong(getActivity(),
							ConstantsTextConfig.NETWORK_STATE);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

}
