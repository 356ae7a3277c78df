/*
 * Binds each participant record of a house listing to a list row that shows the participant's
 * avatar and a stepped progress panel. Each record is a map of string fields, and the nested JSON
 * strings under "ParticipationerName" and "deal" are parsed with ParseJsonUtils.jsonToMap when the
 * row is drawn. getView picks one of four panels (llA to llD) from the Select_Status and
 * Participation_Status fields, then fills that panel's step icons, labels and progress bar.
 * Avatars load asynchronously through one FinalBitmap instance configured in the constructor. Row
 * views are recycled through a ViewHolder stored as the view tag, so a branch must set everything
 * it shows rather than rely on what the reused view held.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.ProgressBarView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description: 房屋详情中的参与人列表
 */
public class HouseJoinsAdapter extends BaseAdapter {

    private String isClose;

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Rows to display, one map per participant. The adapter keeps the caller's list reference, so
     * changes the caller makes appear after the adapter is told its data changed.
     */
    private LinkedList<Map<String, String>> mLinkedList;
    private LinkedList<Map<String, String>> tempLinkedList;
    /**
     * Holder for the row currently being bound; getView overwrites it on every call, so it is only
     * meaningful during that call.
     */
    private ViewHolder holder;
    /**
     * Shared image loader for every row's avatar, set up once by initFinalBitmap.
     */
    private FinalBitmap finalBitmap;
    private ListItemClickHelp callback;

    /**
     * Stores the data, the flag and an inflater built from the given context, then configures the
     * image loader once so all rows share its thread pool and disk cache.
     */
    public HouseJoinsAdapter(Context context,
                             LinkedList<Map<String, String>> mLinkedList, String isClose) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mLinkedList = mLinkedList;
        this.tempLinkedList = new LinkedList<Map<String, String>>();
        this.isClose = isClose;

        initFinalBitmap();
    }

    /**
     * Builds the loader from the application context, which lives as long as the process rather
     * than the hosting screen, and writes its disk cache under the app's private files directory.
     */
    private void initFinalBitmap() {
        // 初始化FinalBitmap模块
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // At most three images are fetched in parallel, however many rows are on screen.
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext()
                .getFilesDir().toString());
        // 1024 × 1024 × 10 = 10,485,760 bytes of disk cache.
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        // 图片加载时的默认显示图片
        finalBitmap.configLoadingImage(R.drawable.no_header);
    }

    /**
     * A null list is treated as empty, so the list shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    /**
     * Returns the index itself rather than the record; callers that need the data read it from the
     * list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across inserts or removals in the list.
        return position;
    }

    /**
     * Gets or inflates the row view, loads the avatar, then runs one status branch that chooses
     * the visible panel and sets its icons, labels and bar. Select_Status "3" is tested first,
     * then Participation_Status "3", "5" and "7"; any other combination falls through to the
     * six-step panel A driven by Participation_Progress.
     */
    @SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call but only kept when a new view is inflated; for a
        // reused view it is replaced by the one stored in the tag.
        holder = new ViewHolder();
        finalBitmap.configLoadingImage(R.drawable.no_image);
        // First use of a row view: inflate the layout, look up every child once and store the
        // holder as the tag, so later reuses of this view skip the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.activity_b_housing_details_item, null);
            holder.imageHeader = (CircularImageView) convertView
                    .findViewById(R.id.iv_header);
            holder.llA = (LinearLayout) convertView.findViewById(R.id.ll_a);
            holder.llB = (LinearLayout) convertView.findViewById(R.id.ll_b);
            holder.llC = (LinearLayout) convertView.findViewById(R.id.ll_c);
            holder.llD = (LinearLayout) convertView.findViewById(R.id.ll_d);
            holder.imageA = (ImageView) convertView.findViewById(R.id.iv_a);
            holder.imageB = (ImageView) convertView.findViewById(R.id.iv_b);
            holder.imageC = (ImageView) convertView.findViewById(R.id.iv_c);
            holder.imageD = (ImageView) convertView.findViewById(R.id.iv_d);
            holder.imageE = (ImageView) convertView.findViewById(R.id.iv_e);
            holder.imageF = (ImageView) convertView.findViewById(R.id.iv_f);
            holder.imageBA = (ImageView) convertView.findViewById(R.id.iv_b_a);
            holder.imageBB = (ImageView) convertView.findViewById(R.id.iv_b_b);
            holder.imageCA = (ImageView) convertView.findViewById(R.id.iv_c_a);
            holder.imageCB = (ImageView) convertView.findViewById(R.id.iv_c_b);
            holder.imageCC = (ImageView) convertView.findViewById(R.id.iv_c_c);
            holder.imageDA = (ImageView) convertView.findViewById(R.id.iv_d_a);
            holder.imageDB = (ImageView) convertView.findViewById(R.id.iv_d_b);
            holder.imageDC = (ImageView) convertView.findViewById(R.id.iv_d_c);
            holder.imageDD = (ImageView) convertView.findViewById(R.id.iv_d_d);
            holder.imageDE = (ImageView) convertView.findViewById(R.id.iv_d_e);
            holder.tvA = (TextView) convertView.findViewById(R.id.tv_a);
            holder.tvB = (TextView) convertView.findViewById(R.id.tv_b);
            holder.tvC = (TextView) convertView.findViewById(R.id.tv_c);
            holder.tvD = (TextView) convertView.findViewById(R.id.tv_d);
            holder.tvE = (TextView) convertView.findViewById(R.id.tv_e);
            holder.tvF = (TextView) convertView.findViewById(R.id.tv_f);
            holder.mProgressBar = (ProgressBarView) convertView.findViewById(R.id.progressBar);
            holder.mProgressBarB = (ProgressBarView) convertView.findViewById(R.id.progressBar_b);
            holder.mProgressBarC = (ProgressBarView) convertView.findViewById(R.id.progressBar_c);
            holder.mProgressBarD = (ProgressBarView) convertView.findViewById(R.id.progressBar_d);
            holder.tvBA = (TextView) convertView.findViewById(R.id.tv_b_a);
            holder.tvBB = (TextView) convertView.findViewById(R.id.tv_b_b);
            holder.tvCA = (TextView) convertView.findViewById(R.id.tv_c_a);
            holder.tvCB = (TextView) convertView.findViewById(R.id.tv_c_b);
            holder.tvCC = (TextView) convertView.findViewById(R.id.tv_c_c);
            holder.tvDA = (TextView) convertView.findViewById(R.id.tv_d_a);
            holder.tvDB = (TextView) convertView.findViewById(R.id.tv_d_b);
            holder.tvDC = (TextView) convertView.findViewById(R.id.tv_d_c);
            holder.tvDD = (TextView) convertView.findViewById(R.id.tv_d_d);
            holder.tvDE = (TextView) convertView.findViewById(R.id.tv_d_e);
            convertView.setTag(holder);
        } else {
            // Reused row: its child views were already looked up when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // -- 头像图片
        System.out.println(">+>+>"+ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName")).get("Image"));
        // The avatar URL sits in the "Image" key of a JSON string stored under
        // "ParticipationerName", so it is parsed again each time the row is bound.
        String personImg = ParseJsonUtils.jsonToMap(mLinkedList.get(position)
                .get("ParticipationerName")).get("Image");
        // The loading placeholder is a single setting on the shared loader, so it is set to the
        // header image right before this display call.
        finalBitmap.configLoadingImage(R.drawable.no_header);
        // Clearing the bitmap first stops a recycled row from briefly showing the previous
        // participant's avatar while the new one loads.
        holder.imageHeader.setImageBitmap(null);
        finalBitmap.display(holder.imageHeader, personImg);
        //消息状态
        LogCatUtils.i("Select_Status", ""+mLinkedList.get(position).get("Select_Status"));
        LogCatUtils.i("Participation_Status", ""+mLinkedList.get(position).get("Participation_Status"));
        
        // Select_Status "3" wins over every Participation_Status value: the two-step panel B is
        // shown full at 100, reading "提交应标" then "已经淘汰", with the last step marked by lock_point.
        if("3".equals(mLinkedList.get(position).get("Select_Status"))){
        	holder.llA.setVisibility(View.GONE);
            holder.llB.setVisibility(View.VISIBLE);
            holder.llC.setVisibility(View.GONE);
            holder.llD.setVisibility(View.GONE);
            holder.mProgressBarB.setProgress(100);
            holder.tvBA.setText("提交应标");
            holder.tvBB.setText("已经淘汰");
            holder.imageBA
                    .setImageResource(R.drawable.point_one);
            holder.imageBB
                    .setImageResource(R.drawable.lock_point);
        }else if("3".equals(mLinkedList.get(position).get("Participation_Status"))){
        	// Reached only when Select_Status is not "3" and Participation_Status is "3".
        	// Select_Status "0" or "1" shows the three-step panel C at 100 ending in close_point
        	// with "已退出".
        	if("0".equals(mLinkedList.get(position).get("Select_Status")) || "1".equals(mLinkedList.get(position).get("Select_Status"))){
        		holder.llA.setVisibility(View.GONE);
                holder.llB.setVisibility(View.GONE);
                holder.llC.setVisibility(View.VISIBLE);
                holder.llD.setVisibility(View.GONE);
                holder.mProgressBarC.setProgress(100);
                holder.tvCA.setText("提交应标");
                holder.tvCB.setText("等待应答");
                holder.tvCC.setText("已退出");
                holder.imageCA
                        .setImageResource(R.drawable.point_one);
                holder.imageCB
                        .setImageResource(R.drawable.point_two);
                holder.imageCC
                        .setImageResource(R.drawable.close_point);
        	}else if(mLinkedList.get(position).get("Select_Status").equals("2")){
        		holder.llA.setVisibility(View.GONE);
                holder.llB.setVisibility(View.GONE);
                holder.llC.setVisibility(View.GONE);
                holder.llD.setVisibility(View.VISIBLE);
                holder.mProgressBarD.setProgress(100);
                holder.imageDA
                        .setImageResource(R.drawable.point_one);
                holder.imageDB
                        .setImageResource(R.drawable.point_two);
                holder.imageDC
                        .setImageResource(R.drawable.point_three);
                holder.imageDD
                        .setImageResource(R.drawable.close_point);
                holder.tvDA.setText("提交应标");
                holder.tvDB.setText("等待应答");
                holder.tvDC.setText("带看洽谈");
                holder.tvDD.setText("退出应标");
                // The fifth step follows the two review timestamps: empty AComment_Time gives
                // "等待评价"; otherwise empty BComment_Time gives "等待对方评价"; otherwise "已互相评价" with
                // point_six. "".equals returns false for a missing key, so an absent time counts
                // as filled and falls to the next test.
                if ("".equals(mLinkedList.get(position).get(
                        "AComment_Time"))) {
                    holder.tvDE.setText("等待评价");
                    holder.imageDE
                            .setImageResource(R.drawable.ongoing_six);
                } else if ("".equals(mLinkedList.get(
                        position).get("BComment_Time"))) {
                    holder.tvDE.setText("等待对方评价");
                    holder.imageDE
                            .setImageResource(R.drawable.ongoing_six);
                } else {
                    holder.tvDE.setText("已互相评价");
                    holder.imageDE.setImageResource(R.drawable.point_six);

                }
        	}
        }else if(mLinkedList.get(position).get("Participation_Status").equals("5")){
        	// Participation_Status "5" always uses panel D whatever Select_Status holds (except
        	// "3", handled above); it differs from the previous panel D case only in its fourth
        	// label, "关闭已应标".
        	holder.llA.setVisibility(View.GONE);
            holder.llB.setVisibility(View.GONE);
            holder.llC.setVisibility(View.GONE);
            holder.llD.setVisibility(View.VISIBLE);
            holder.mProgressBarD.setProgress(100);
            holder.imageDA.setImageResource(R.drawable.point_one);
            holder.imageDB.setImageResource(R.drawable.point_two);
            holder.imageDC.setImageResource(R.drawable.point_three);
            holder.imageDD.setImageResource(R.drawable.close_point);
            holder.tvDA.setText("提交应标");
            holder.tvDB.setText("等待应答");
            holder.tvDC.setText("带看洽谈");
            holder.tvDD.setText("关闭已应标");
            if ("".equals(mLinkedList.get(position).get(
                    "AComment_Time"))) {
                holder.tvDE.setText("等待评价");
                holder.imageDE
                        .setImageResource(R.drawable.ongoing_six);
            } else if ("".equals(mLinkedList.get(
                    position).get("BComment_Time"))) {
                holder.tvDE.setText("等待对方评价");
                holder.imageDE
                        .setImageResource(R.drawable.ongoing_six);
            } else {
                holder.tvDE.setText("已互相评价");
                holder.imageDE.setImageResource(R.drawable.point_six);
            }


        }else  if ("7".equals(mLinkedList.get(position)
                .get("Participation_Status"))) {
        	
        	System.out.println("<---++++成交++++--->"+mLinkedList.get(position).get("Select_Status"));
        	// For Participation_Status "7", Select_Status "2" shows panel D with "别人已成交" as the
        	// fourth step and the same review logic for the fifth; any other Select_Status shows
        	// the shorter panel C.
        	if("2".equals(mLinkedList.get(position).get("Select_Status"))){
        		holder.llA.setVisibility(View.GONE);
                holder.llB.setVisibility(View.GONE);
                holder.llC.setVisibility(View.GONE);
                holder.llD.setVisibility(View.VISIBLE);
                // This branch also forces the fifth label and icon of panel D to be visible before
                // filling them.
                holder.tvDE.setVisibility(View.VISIBLE);
                holder.imageDE.setVisibility(View.VISIBLE);
                holder.mProgressBarD.setProgress(100);
                holder.imageDA
                        .setImageResource(R.drawable.point_one);
                holder.imageDB
                        .setImageResource(R.drawable.point_two);
                holder.imageDC
                        .setImageResource(R.drawable.point_three);
                holder.imageDD
                        .setImageResource(R.drawable.close_point);
                holder.tvDA.setText("提交应标");
                holder.tvDB.setText("等待应答");
                holder.tvDC.setText("带看洽谈");
                holder.tvDD.setText("别人已成交");
                if ("".equals(mLinkedList.get(position).get(
                        "AComment_Time"))) {
                    holder.tvDE.setText("等待评价");
                    holder.imageDE
                            .setImageResource(R.drawable.ongoing_six);
                } else if ("".equals(mLinkedList.get(
                        position).get("BComment_Time"))) {
                    holder.tvDE.setText("等待对方评价");
                    holder.imageDE
                            .setImageResource(R.drawable.ongoing_six);
                } else {
                    holder.tvDE.setText("已互相评价");
                    holder.imageDE.setImageResource(R.drawable.point_six);
                }

        	}else {
	        	// Three-step version: the record never reached the third stage, so the closing
	        	// "别人已成交" step sits in third place.
	        	holder.llA.setVisibility(View.GONE);
	        	holder.llB.setVisibility(View.GONE);
	        	holder.llC.setVisibility(View.VISIBLE);
	        	holder.llD.setVisibility(View.GONE);
	        	holder.mProgressBarC.setProgress(100);
	        	holder.tvCA.setText("提交应标");
	        	holder.tvCB.setText("等待应答");
	        	holder.tvCC.setText("别人已成交");
	        	holder.imageCA
	        	.setImageResource(R.drawable.point_one);
	        	holder.imageCB
	        	.setImageResource(R.drawable.point_two);
	        	holder.imageCC
	        	.setImageResource(R.drawable.close_point);
        	}
        	
        } else {
            // Default case: the six-step panel A, where Participation_Progress decides how far
            // along the participant is.
            holder.llA.setVisibility(View.VISIBLE);
            holder.llB.setVisibility(View.GONE);
            holder.llC.setVisibility(View.GONE);
            holder.llD.setVisibility(View.GONE);
            // Only progress "5" and "6" write to these two labels, so they are blanked first; a
            // recycled row could otherwise keep text from another participant.
            holder.tvE.setText("");
            holder.tvF.setText("");
            // equals is called on this value below, so every record that reaches this branch must
            // carry a "Participation_Progress" entry.
            String strSta = mLinkedList.get(position).get("Participation_Progress");
            LogCatUtils.i("Participation_Progress", strSta);
            // Icons follow one pattern: steps before the current one use point_*, the current step
            // uses ongoing_*, later steps use light_*. The bar is (progress − 1) × 20, so "1"
            // gives 0 and "6" gives 100; for example "3.5" leaves A and B as point, C as ongoing,
            // D to F light, and the bar at 50.
            if (strSta.equals("1")) {
                holder.imageA.setImageResource(R.drawable.ongoing_one);
                holder.imageB.setImageResource(R.drawable.light_two);
                holder.imageC.setImageResource(R.drawable.light_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(0);

            } else if (strSta.equals("1.5")) {
                holder.imageA.setImageResource(R.drawable.ongoing_one);
                holder.imageB.setImageResource(R.drawable.light_two);
                holder.imageC.setImageResource(R.drawable.light_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                // Each half step keeps the icons of the whole step below it and only moves the bar
                // 10 further, here from 0 to 10.
                holder.mProgressBar.setProgress(10);

            } else if (strSta.equals("2")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.ongoing_two);
                holder.imageC.setImageResource(R.drawable.light_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(20);

            } else if (strSta.equals("2.5")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.ongoing_two);
                holder.imageC.setImageResource(R.drawable.light_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(30);

            } else if (strSta.equals("3")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.ongoing_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(40);

            } else if (strSta.equals("3.5")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.ongoing_three);
                holder.imageD.setImageResource(R.drawable.light_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(50);

            } else if (strSta.equals("4")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.point_three);
                holder.imageD.setImageResource(R.drawable.ongoing_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(60);

            } else if (strSta.equals("4.5")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.point_three);
                holder.imageD.setImageResource(R.drawable.ongoing_four);
                holder.imageE.setImageResource(R.drawable.light_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(70);

            } else if (strSta.equals("5")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.point_three);
                holder.imageD.setImageResource(R.drawable.point_four);
                holder.imageE.setImageResource(R.drawable.ongoing_five);
                holder.imageF.setImageResource(R.drawable.light_six);
                holder.mProgressBar.setProgress(80);
                // Once LastUpdate_Time holds a value, the fifth step's label defaults to "等待对方确认"
                // and may then be replaced by the answer stored in the deal record.
                if(mLinkedList.get(position).get("LastUpdate_Time") != null && !"".equals(mLinkedList.get(position).get("LastUpdate_Time"))){
                    System.out.println("<---Deal--->"+mLinkedList.get(position).get("deal"));
                	holder.tvE.setText("等待对方确认");
                	// "Confirm" is read from the JSON string under "deal": "1" changes the label
                	// to "对方已确认", "2" to "对方未同意", and any other value or a missing key keeps the
                	// default text.
                	String strConfirm = ParseJsonUtils.jsonToMap(
                            mLinkedList.get(position).get("deal"))
                            .get("Confirm");
                	if(strConfirm != null && strConfirm.equals("1")){
                		holder.tvE.setText("对方已确认");
                	}else if(strConfirm != null && strConfirm.equals("2")){
                		holder.tvE.setText("对方未同意");
                	}
                }

            } else if (strSta.equals("5.5")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.point_three);
                holder.imageD.setImageResource(R.drawable.point_four);
                holder.imageE.setImageResource(R.drawable.point_five);
                holder.imageF.setImageResource(R.drawable.ongoing_six);
                // "5.5" completes the first five steps and marks the sixth as ongoing, with the
                // bar at 90.
                holder.mProgressBar.setProgress(90);

            } else if (strSta.equals("6")) {
                holder.imageA.setImageResource(R.drawable.point_one);
                holder.imageB.setImageResource(R.drawable.point_two);
                holder.imageC.setImageResource(R.drawable.point_three);
                holder.imageD.setImageResource(R.drawable.point_four);
                holder.imageE.setImageResource(R.drawable.point_five);
                holder.imageF.setImageResource(R.drawable.point_six);
                // "6" completes every step at 100; the sixth icon set just above is then replaced
                // below depending on the review times.
                holder.mProgressBar.setProgress(100);

                // Same review order as in panel D, written to panel A's sixth label: a missing
                // first review or a missing second review switches the icon back to ongoing_six,
                // and only both present keeps point_six with "已互相评价".
                if ("".equals(mLinkedList.get(position).get(
                        "AComment_Time"))) {
                    holder.tvF.setText("等待评价");
                    holder.imageF
                            .setImageResource(R.drawable.ongoing_six);
                } else if ("".equals(mLinkedList.get(
                        position).get("BComment_Time"))) {
                    holder.tvF.setText("等待对方评价");
                    holder.imageF
                            .setImageResource(R.drawable.ongoing_six);
                } else {
                    holder.tvF.setText("已互相评价");
                    holder.imageF.setImageResource(R.drawable.point_six);

                }
            }

        }
        
        // The same view object that was passed in, or the newly inflated one, goes back to the
        // list.
        return convertView;
    }

    // 获取MM-dd
    private String getMMdd(String strDate) {
        // Turns a "yyyy-MM-dd HH:mm" style string into "MM-dd": splitting on "-" gives "yyyy",
        // "MM" and "dd HH:mm", and the first space-separated token of the last part supplies the
        // day. Null or empty input returns "00-00".
        String strData = "00-00";
        if (strDate != null && !"".equals(strDate)) {
            String[] tempStr = strDate.split("-");
            // Exactly three dash-separated parts are required; any other count leaves the "00-00"
            // default in place.
            if (tempStr.length == 3) {
                String[] tempStr2 = tempStr[2].split(" ");
                strData = tempStr[1] + "-" + tempStr2[0];
            }
        }
        return strData;
    }


    /**
     * Caches the child views of one row layout so binding a recycled row does not search the view
     * tree again.
     */
    public static class ViewHolder {
        /**
         * The four alternative panels; each status branch in getView makes one or none of them
         * visible and hides the rest.
         */
        LinearLayout llA, llB, llC, llD;
        CircularImageView imageHeader;
        /**
         * Step icons, grouped by panel: imageA to imageF belong to the six-step panel A, the
         * BA/BB, CA–CC and DA–DE groups to panels B, C and D.
         */
        ImageView imageA, imageB, imageC, imageD, imageE, imageF, imageBA, imageBB, imageCA,
                imageCB, imageCC, imageDA, imageDB, imageDC, imageDD, imageDE;
        /**
         * Step labels grouped the same way as the icons; tvE and tvF carry the extra status text
         * under steps five and six of panel A.
         */
        TextView tvPerson, tvPhone, tvA, tvB, tvC, tvD, tvE, tvF, tvBA, tvBB, tvCA, tvCB, tvCC,
                tvDA, tvDB, tvDC, tvDD, tvDE;
        /**
         * One progress bar per panel: mProgressBar for panel A and the B, C and D suffixed bars
         * for the other three, which getView always fills to 100.
         */
        ProgressBarView mProgressBar,mProgressBarB,mProgressBarC,mProgressBarD;
    }

}
