/*
 * Binds rows of string maps to a feed item that shows a publisher, a summary line, up to four
 * photos, a flow of member name tags and a cooperation label. getView stores the current row in
 * the mapCell field, and bindHoursImg and joinYBAgentName read that field, so they must run after
 * it is set within the same bind. Taps on the cooperation area and on the publisher name go to the
 * ListItemClickHelp callback with the row position and a view id. Taps on the head logo and on the
 * name tags check the "USER" preferences for login and an authstatus of "2" before they open
 * NYourHonestNewActivity. A static list remembers rows found to include the current user, so later
 * binds skip parsing the Joins JSON.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.zfw.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.NYourHonestNewActivity;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.FlowGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

public class N3FriendCircleAdapter extends ArrayAdapter<Map<String, String>> {
	private List<Map<String, String>> mDatas;
	private LayoutInflater layoutInflater;
	private Context mContext;
	private FinalBitmap finalBitmap;
	private ListItemClickHelp callback;
	private SharedPreferences mSharedPreferences;
	/**
	 * Holds the row from the latest getView call. The helper methods read it in place of taking a
	 * parameter.
	 */
	private Map<String, String> mapCell;

	/**
	 * Static, so it is shared by every instance and outlives the adapter. It holds the rows
	 * themselves, not their positions, where the current user already cooperates, so a refreshed or
	 * reordered list marks only those rows. This class only ever adds to it.
	 */
	private static ArrayList<Map<String, String>> IndexList = new ArrayList<Map<String, String>>();

	public N3FriendCircleAdapter(Context context, int resource,
			int textViewResourceId, List<Map<String, String>> objects,
			ListItemClickHelp callYuanBao) {
		super(context, resource, textViewResourceId, objects);
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
		mDatas = objects;
		this.callback = callYuanBao;
		initFinalBitmap();
	}

	/**
	 * Only mDatas is replaced, and it is used only for the last-position check. getItem still
	 * reads the list given to the super constructor.
	 */
	public void setDatas(List<Map<String, String>> aList) {
		this.mDatas = aList;
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder in its tag, so the lookups run only for newly
		// inflated rows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_d_zfw_friendcircle_item_nm, null);
			holder = new ViewHolder();

			holder.ivHeadLogo = (CircularImageView) convertView
					.findViewById(R.id.iv_head_logo);
			holder.tvMinecoop = (TextView) convertView
					.findViewById(R.id.tv_minecoop);
			holder.tvAgentTime = (TextView) convertView
					.findViewById(R.id.tv_agent_time);
			holder.tvPubName = (TextView) convertView
					.findViewById(R.id.tv_pubname);
			holder.tvQGType = (TextView) convertView
					.findViewById(R.id.tv_qg_type);
			holder.ivHousImg1 = (ImageView) convertView
					.findViewById(R.id.iv_hous_img1);
			holder.ivHousImg2 = (ImageView) convertView
					.findViewById(R.id.iv_hous_img2);
			holder.ivHousImg3 = (ImageView) convertView
					.findViewById(R.id.iv_hous_img3);
			holder.ivHousImg4 = (ImageView) convertView
					.findViewById(R.id.iv_hous_img4);
			holder.tvLiuLanNum = (TextView) convertView
					.findViewById(R.id.tv_liulan_num);
			holder.tvCoopNum = (TextView) convertView
					.findViewById(R.id.tv_coop_num);
			holder.llImg = (LinearLayout) convertView.findViewById(R.id.ll_img);
			holder.llNametab = (LinearLayout) convertView
					.findViewById(R.id.ll_nametab);
			holder.llMineCoop = (LinearLayout) convertView
					.findViewById(R.id.ll_MineCoop);
			
			try {
				holder.viewBar = convertView.findViewById(R.id.view_bar);
			} catch (Exception e) {
			}
			holder.mFlowGroupView = (FlowGroupView) convertView
					.findViewById(R.id.fgv_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This must come before the helper calls below, because they read mapCell.
		mapCell = getItem(position);

		if (!((mapCell.get("PubImg") == null) || ("".equals(mapCell
				.get("PubImg"))))) {
			// The placeholder is reset before each display call, because bindHoursImg switches the
			// shared FinalBitmap to no_img.
			finalBitmap.configLoadingImage(R.drawable.no_header);
			finalBitmap.display(holder.ivHeadLogo, mapCell.get("PubImg"));
		} else {
			holder.ivHeadLogo.setImageBitmap(null);
			holder.ivHeadLogo.setBackgroundResource(R.drawable.no_image);
		}

		if (!((mapCell.get("PubTimeName") == null) || ("".equals(mapCell
				.get("PubTimeName"))))) {
			holder.tvAgentTime.setText(mapCell.get("PubTimeName") + "   ");

		} else {
			holder.tvAgentTime.setText("");
		}

		if (!((mapCell.get("PubName") == null) || ("".equals(mapCell
				.get("PubName"))))) {
			holder.tvPubName.setText(mapCell.get("PubName"));

		} else {
			// A missing name shows "--", and a missing view count or cooperation count shows "0".
			holder.tvPubName.setText("--");
		}

		if (!((mapCell.get("HitCount") == null) || ("".equals(mapCell
				.get("HitCount"))))) {
			holder.tvLiuLanNum.setText(mapCell.get("HitCount"));
		} else {
			holder.tvLiuLanNum.setText("0");
		}

		if (!((mapCell.get("TackCount") == null) || ("".equals(mapCell
				.get("TackCount"))))) {

			holder.tvCoopNum.setText(mapCell.get("TackCount"));
		} else {
			holder.tvCoopNum.setText("0");
		}

		// The summary is built only when at least one of the five fields has text. For example,
		// Title "A", SubTitle "B", Price "100" and UnitName "U" on a 求租 or 求购 row give "A B 价格100
		// U". Other rows put HouseTypeName in front and add "左右" at the end.
		if ((!((mapCell.get("HouseTypeName") == null) || ("".equals(mapCell
				.get("HouseTypeName")))))
				|| (!((mapCell.get("Title") == null) || ("".equals(mapCell
						.get("Title")))))
				|| (!((mapCell.get("SubTitle") == null) || ("".equals(mapCell
						.get("SubTitle")))))
				|| (!((mapCell.get("Price") == null) || ("".equals(mapCell
						.get("Price")))))
				|| (!((mapCell.get("UnitName") == null) || ("".equals(mapCell
						.get("UnitName")))))) {
			if ("求租".equals(mapCell.get("HouseTypeName"))
					|| "求购".equals(mapCell.get("HouseTypeName"))) {
				holder.tvQGType.setText(mapCell.get("Title") + " "
						+ mapCell.get("SubTitle") + " 价格" + mapCell.get("Price")
						+ " " + mapCell.get("UnitName"));
			} else {
				holder.tvQGType.setText(mapCell.get("HouseTypeName")
						+ " "
						+ mapCell.get("Title")
						+ " "
						+ mapCell.get("SubTitle")
						+ " "
						+ "价格"
						+ mapCell.get("Price") + " " + mapCell.get("UnitName")
						+ "左右");
			}

		}

		// Photos are cleared and their block hidden before each bind, so a recycled row never
		// shows stale images. bindHoursImg shows the block again when Pics exists.
		holder.llImg.setVisibility(View.GONE);
		holder.ivHousImg1.setImageBitmap(null);
		holder.ivHousImg2.setImageBitmap(null);
		holder.ivHousImg3.setImageBitmap(null);
		holder.ivHousImg4.setImageBitmap(null);
		bindHoursImg(holder);

		// Name tags from the previous bind are removed, because joinYBAgentName adds new views on
		// every bind.
		holder.mFlowGroupView.removeAllViews();
		holder.llNametab.setVisibility(View.GONE);
		joinYBAgentName(holder);

		holder.ivHeadLogo.setTag(mapCell.get("PubID"));
		holder.ivHeadLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipYourHonest(v.getTag().toString());
			}
		});

		holder.viewBar.setVisibility(View.GONE);
		if (position == mDatas.size() - 1) {
			holder.viewBar.setVisibility(View.GONE);
		}
		// These are final copies for the anonymous listeners. They capture this bind's view and
		// position.
		final View minecoopView = holder.tvMinecoop;
		final int itemPosition = position;
		// Status "2" and "3" show a fixed label and have no click listener.
		holder.llMineCoop.setOnClickListener(null);
		holder.tvMinecoop.setTag(null);
		if ("2".equals(mapCell.get("Coop_Status"))) {
			holder.tvMinecoop.setText("已经成交");
		} else if ("3".equals(mapCell.get("Coop_Status"))) {
			holder.tvMinecoop.setText("已经关闭");
		} else {
			SharedPreferences sp = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
			holder.tvMinecoop.setText("跟我合作");
			String isClick = "true";
			// The static cache is checked first. Otherwise the keys of the Joins JSON are compared
			// with the stored "myid", and a match records this row.
			if (IsYB(mapCell)) {
				holder.tvMinecoop.setText("正在合作");
				isClick = "false";
			} else {
				if (mapCell.containsKey("Joins")) {

					Map<String, String> mHashMap = new HashMap<String, String>();
					mHashMap = ParseJsonUtils
							.jsonToMap(mapCell.get("Joins"));
					Set<String> keySet = mHashMap.keySet();
					Iterator<String> iter = keySet.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						if (key.equals(sp.getString("myid", ""))) {
							holder.tvMinecoop.setText("正在合作");
							setIndexList(mapCell);
							isClick = "false";
							break;
						}
					}

				}
			}
			// The callback receives tvMinecoop, whose tag carries this flag as the string "true"
			// or "false".
			holder.tvMinecoop.setTag(isClick);
			// The id of llMineCoop is passed so the callback can tell this tap apart from the
			// publisher-name tap, which passes the id of tvPubName.
			final int mineCoopId = holder.llMineCoop.getId();
			holder.llMineCoop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(minecoopView, parent, itemPosition, mineCoopId);
				}
			});
		}

		final View pubNameView = holder.tvPubName;
		final int pubNameId = holder.tvPubName.getId();
		holder.tvPubName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClick(pubNameView, parent, itemPosition, pubNameId);
			}
		});
		return convertView;
	}

	/**
	 * A row is added only if that same object is not already present, so each row object is stored
	 * at most once.
	 */
	public static void setIndexList(Map<String, String> row) {
		if (!IsYB(row)) {
			IndexList.add(row);
		}
	}

	/**
	 * This is a linear scan of the static list, run on every bind of a row whose status is neither
	 * "2" nor "3".
	 */
	private static boolean IsYB(Map<String, String> row) {
		boolean isBool = false;
		Iterator<Map<String, String>> ite = IndexList.iterator();
		while (ite.hasNext()) {
			Map<String, String> i = ite.next();
			// This compares references, so only the very row that was marked matches.
			if (i == row) {
				isBool = true;
				break;
			}
		}
		return isBool;
	}

	// 初始图片下载
	private void initFinalBitmap() {
		// 初始化FinalBitmap模块
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// At most 3 images download at once. The disk cache lives in the app's files directory,
		// capped at 10,485,760 bytes.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext()
				.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
	}

	private void skipYourHonest(String yourId) {
		mSharedPreferences = mContext.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// A user counts as logged in when "uid" is non-empty. Without login, LoginActivity opens.
		// When logged in but authstatus is not "2", AlertApproveTips.isApprove is called.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {// 已登录

			if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {// 已经认证
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mapCell.get("PubID"));
				Intent intent = new Intent(mContext,
						NYourHonestNewActivity.class);
				// This second putString under the same key replaces the value taken from mapCell,
				// so the activity receives the tapped logo's tag.
				bundle.putString("yourID", yourId);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				AlertApproveTips.isApprove(mContext);
			}

		} else {// 未登录
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 绑定房源图片
	 * 
	 * @param mViewHolder
	 */
	private void bindHoursImg(ViewHolder mViewHolder) {
		if (mapCell.containsKey("Pics")) {
			mViewHolder.llImg.setVisibility(View.VISIBLE);
			// Pics is split on commas and "?100*0" is added to each URL. For example, "a,b" loads
			// a?100*0 into the first image and b?100*0 into the second, and the third and fourth
			// stay cleared. Entries past the fourth match no case.
			String[] strArray = mapCell.get("Pics").split(",");
			String strUrl = "";
			String WH = "?100*0";
			int ivIndex = 0;
			for (String url : strArray) {
				strUrl = url + WH;
				// The placeholder is set before every display call, because the FinalBitmap is
				// shared with the head logo, which uses no_header.
				finalBitmap.configLoadingImage(R.drawable.no_img);
				switch (ivIndex) {
				case 0:
					finalBitmap.display(mViewHolder.ivHousImg1, strUrl);
					break;
				case 1:
					finalBitmap.display(mViewHolder.ivHousImg2, strUrl);
					break;
				case 2:
					finalBitmap.display(mViewHolder.ivHousImg3, strUrl);
					break;
				case 3:
					finalBitmap.display(mViewHolder.ivHousImg4, strUrl);
					break;
				}
				ivIndex++;
			}
		} else {
			return;
		}
	}

	/**
	 * 加入元宝的人的信息
	 */
	private void joinYBAgentName(ViewHolder mViewHolder) {
		if (mapCell.containsKey("Joins")) {
			Map<String, String> mHashMap = new HashMap<String, String>();
			// Joins is parsed into a map of keys to names. Each entry with a non-empty name
			// becomes a tag, padded with one space on each side.
			mHashMap = ParseJsonUtils.jsonToMap(mapCell.get("Joins"));
			LogCatUtils.i("Joins::", mapCell.get("Joins") + "");
			Set<String> keySet = mHashMap.keySet();
			Iterator<String> iter = keySet.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				LogCatUtils.i("AgentNamekey:", key + ":" + mHashMap.get(key));
				if ("".equals(mHashMap.get(key)) || mHashMap.get(key) == null) {
					mViewHolder.llNametab.setVisibility(View.GONE);
				} else {
					mViewHolder.llNametab.setVisibility(View.VISIBLE);
					addTextView(mViewHolder, key, " " + mHashMap.get(key)
							+ " ");
				}
			}

		}

	}

	/**
	 * 
	 * 动态添加标签View
	 * 
	 * @param key
	 * @param name
	 */
	private void addTextView(ViewHolder mViewHolder, String key, String name) {
		TextView child = new TextView(mContext);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The key is kept in the tag; initEvents later sends it to NYourHonestNewActivity as
		// "yourID".
		child.setTag(key);
		child.setLayoutParams(params); // 设置布局参数
		child.setBackgroundResource(R.drawable.btn_focus_d_selecter); // 背景图片
		child.setText(name);
		child.setTextColor(Color.rgb(111, 157, 191));
		// A single float argument to setTextSize is taken as scaled pixels.
		child.setTextSize(14);

		initEvents(child);

		mViewHolder.mFlowGroupView.addView(child);
		// The parent gets a new layout pass so the new tag is measured and placed.
		mViewHolder.mFlowGroupView.requestLayout();
	}

	private void initEvents(TextView tv) {
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the key stored by addTextView, used as the id of the member to open.
				String strId = v.getTag().toString();
				LogCatUtils.i(">>>>agentID>>>>>>>", strId);
				mSharedPreferences = mContext.getSharedPreferences("USER",
						Context.MODE_PRIVATE);
				if (mSharedPreferences.getString("uid", "") != null
						&& !"".equals(mSharedPreferences.getString("uid", ""))) {// 已登录

					if ("2".equals(mSharedPreferences.getString("authstatus",
							""))) {// 已经认证

						Intent intent = new Intent(mContext,
								NYourHonestNewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("yourID", strId);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						AlertApproveTips.isApprove(mContext);
					}

				} else {// 未登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Caches the item's child views so that recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		CircularImageView ivHeadLogo;
		TextView tvMinecoop;
		TextView tvAgentTime;
		TextView tvQGType;
		TextView tvLookedSta;
		TextView tvPubName;
		ImageView ivHousImg1;
		ImageView ivHousImg2;
		ImageView ivHousImg3;
		ImageView ivHousImg4;
		View viewBar;
		TextView tvLiuLanNum;
		TextView tvCoopNum;
		LinearLayout llImg;
		LinearLayout llNametab;
		FlowGroupView mFlowGroupView;
		LinearLayout llMineCoop;
	}

}
