/*
 * Shows a dimmed popup list of choices and hands the tapped entry's "Name" and "Value" back to the
 * calling screen. onCreate reads the "num" extra and dims the window, binds the views, then
 * initView picks a HousData list according to num, sets the title from the "title" extra and
 * attaches a CustomAdapter that shows each row's "Name". A tap sets the activity result, using num
 * as the result code, and closes the popup. initData must run before initView, because the switch
 * in initView depends on num.
 */
package com.veldetix.zhaofang.ui.popwin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.util.LinkedList;
import java.util.Map;

/**
 * 弹出窗口
 *
 */
public class PopWinActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tvPopwinTitle;
	private ListView lvPopwin;

	/**
	 * Replaced in initView by the list HousData returns; the adapter and onItemClick both read
	 * this same list, so a tapped position maps straight to its row.
	 */
	private LinkedList<Map<String, String>> mlLinkedList = new LinkedList<Map<String, String>>();

	private CustomAdapter customAdapter;

	/**
	 * Chooses which list is shown and is also the result code returned to the caller; defaults to
	 * 0, which matches no case, so the list stays empty.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_popwin);

		// Must come first: initView switches on num, which is set here.
		initData();

		// initView uses these views, so they are bound before it runs.
		findViewById();

		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		num = 0;
		if (getIntent() != null) {
			num = getIntent().getIntExtra("num", 0);
		}

		// dimAmount 0.5 together with FLAG_DIM_BEHIND darkens whatever lies behind this window by
		// half, so it looks like a dialog over the previous screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	protected void findViewById() {
		tvPopwinTitle = (TextView) findViewById(R.id.tv_popwin_title);
		lvPopwin = (ListView) findViewById(R.id.lv_popwin);
	}

	protected void initView() {

		lvPopwin.setOnItemClickListener(this);

		// Codes with no case leave the list empty and the title unchanged; each case pairs one num
		// with one HousData source.
		switch (num) {
		case 10:
			this.mlLinkedList = HousData.getAreaList(this);
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;
		case 11:
			this.mlLinkedList = HousData.getTypeList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;

		// The DKJ variant is chosen only when "isDKJ" is present and equal to the String "true"; a
		// boolean extra never equals that String, so it falls to the plain room-type list.
		case 12:

			// 根据类型判断是否带滴空间 户型
			if (getIntent().getExtras().containsKey("isDKJ")
					&& ("true").equals(getIntent().getExtras().get("isDKJ"))) {
				this.mlLinkedList = HousData
						.getRoomTypeListAndDKJ(
								getIntent() != null ? getIntent().getIntExtra(
										"no", 0) : 0,
								getIntent() != null ? getIntent()
										.getStringExtra("desc") : "");
			} else {
				this.mlLinkedList = HousData.getRoomTypeList(
						getIntent() != null ? getIntent()
								.getIntExtra("no", 0) : 0,
						getIntent() != null ? getIntent().getStringExtra(
								"desc") : "");
			}
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;
		case 13:
			// With an intent the missing-year default is 0 from getIntExtra; only a null intent
			// passes 1.
			this.mlLinkedList = HousData
					.getYearList(getIntent() != null ? getIntent()
							.getIntExtra("year", 0) : 1);
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;
		case 14:
			this.mlLinkedList = HousData.getDecoList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 15:
			this.mlLinkedList = HousData.getDireList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 16:
			this.mlLinkedList = HousData.getPropList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 17:
			// Builds the same list as the non-DKJ branch of case 12; the only difference is that
			// 17 comes back as the result code.
			this.mlLinkedList = HousData.getRoomTypeList(
					getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,
					getIntent() != null ? getIntent().getStringExtra("desc")
							: "");
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;

		case 20:
			this.mlLinkedList = HousData.getTakeLookList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 21:
			this.mlLinkedList = HousData.getPartList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 22:// 分成方式

			// A missing or unmatched "type" extra, including null, drops to the last branch and
			// uses getDividList.
			String dividWay = "";

			if (getIntent() != null) {
				dividWay = getIntent().getExtras().getString("type");
			}

			if ("H".equals(dividWay)) {
				this.mlLinkedList = HousData.getHDividList();
			} else if ("C".equals(dividWay)) {
				this.mlLinkedList = HousData.getCDividList();
			} else if ("CS".equals(dividWay)) {
				this.mlLinkedList = HousData.getCSDividList();
			} else {
				this.mlLinkedList = HousData.getDividList();
			}

			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;

		case 23:
			this.mlLinkedList = HousData.getDividWayList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;

		case 24:
			this.mlLinkedList = HousData.getPubList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 25:
			this.mlLinkedList = HousData.getRentUnit();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 26:
			this.mlLinkedList = HousData.getLeaseList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;

		case 27:
			this.mlLinkedList = HousData.getComplaintTypeList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;

		case 121:
			// Cases 121 and 122 build the same getRoomTypeList2 list and differ only in the result
			// code the caller receives.
			this.mlLinkedList = HousData.getRoomTypeList2(
					getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,
					getIntent() != null ? getIntent().getStringExtra("desc")
							: "");
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;

		case 1200:
			this.mlLinkedList = HousData.getRoomTypeList();
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;

		case 122:
			this.mlLinkedList = HousData.getRoomTypeList2(
					getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,
					getIntent() != null ? getIntent().getStringExtra("desc")
							: "");
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;
		case 125: // 佣金类型

			String commission = "";

			if (getIntent() != null) {
				commission = getIntent().getExtras().getString("type");
			}

			// Only "C" selects getCommissionTypeList; "H" and every other value, including a
			// missing one, get the H list.
			if ("C".equals(commission)) {
				this.mlLinkedList = HousData.getCommissionTypeList();
			} else if ("H".equals(commission)) {
				this.mlLinkedList = HousData.getHCommissionTypeList();
			} else {
				this.mlLinkedList = HousData.getHCommissionTypeList();
			}

			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;
		case 126:

			String types = "";

			if (getIntent() != null) {
				types = getIntent().getExtras().getString("type");
			}

			// Same shape as case 125: only "C" takes getAnyangTypeList, and everything else gets
			// the H variant.
			if ("C".equals(types)) {
				this.mlLinkedList = HousData.getAnyangTypeList();
			} else if ("H".equals(types)) {
				this.mlLinkedList = HousData.getHAnyangTypeList();
			} else {
				this.mlLinkedList = HousData.getHAnyangTypeList();
			}

			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getExtras()
							.getString("title") : "--");
			break;

		case 171:
			this.mlLinkedList = HousData.getRoomTypeList(
					getIntent() != null ? getIntent().getIntExtra("no", 0) : 0,
					getIntent() != null ? getIntent().getStringExtra("desc")
							: "");
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;

		case 101:
			// The business-area list is narrowed by the "areaId" extra and built with this
			// activity as its Context.
			this.mlLinkedList = HousData.getBusinessAreaList(this,
					getIntent() != null ? getIntent().getStringExtra("areaId")
							: "");
			tvPopwinTitle
					.setText(getIntent() != null ? getIntent().getStringExtra(
							"title") : "--");
			break;
		default:
			break;
		}

		// Each row shows the map's "Name" value in tv_item_txt; "Value" is not displayed and is
		// only read back on a tap.
		this.customAdapter = new CustomAdapter(this, mlLinkedList,
				R.layout.activity_app_popwin_item, new String[] { "Name" },
				new int[] { R.id.tv_item_txt });

		lvPopwin.setAdapter(customAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent it = new Intent();
		// position indexes mlLinkedList directly, which holds only because the list has no header
		// rows.
		it.putExtra("Name", mlLinkedList.get(position).get("Name"));
		it.putExtra("Value", mlLinkedList.get(position).get("Value"));
		// The result is set before the popup closes so that it reaches the caller; num as the
		// result code tells the caller which picker answered.
		setResult(num, it);

		try {
			onBackPressed();
		} catch (Exception e) {
		}
	}

}
