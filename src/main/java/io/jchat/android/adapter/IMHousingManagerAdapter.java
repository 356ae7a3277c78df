/*
 * Binds each map in the list to one row of a housing management list, showing the picture, title,
 * area, price, split rate, minimum commission, viewing count, an unread-message badge and a
 * cooperation-stage status area. getView reuses rows through a ViewHolder stored in the view's
 * tag. It first resets the status views, because a recycled row still shows whatever the previous
 * row set. It then picks the status look from House_Status and state. Clicks on the manager button
 * and on the manager layout both go to the callback with the row view, parent, position and the
 * button's id.
 */
package io.jchat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 房盘管理
 */
public class IMHousingManagerAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private LinkedList<Map<String, String>> mLinkedList;
    private Context mContext;
    /**
     * Reassigned on every getView call, so it holds the holder of the row bound most recently; it
     * is only read inside getView.
     */
    private ViewHolder holder;
    /**
     * Receives the clicks from both the manager button and the manager layout of every row.
     */
    private ListItemClickHelp callback;

    /**
     * The adapter keeps the caller's list object itself, so later changes to that list are what
     * getCount and getView read.
     */
    public IMHousingManagerAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mLinkedList = mLinkedList;
        this.callback = callback;
        LinkedList<Map<String, String>> mLinkedListInfo = new LinkedList<Map<String, String>>();
    }

    @Override
    public int getCount() {

        // A null list is treated as empty.
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the row's map; callers that need the data must
        // read the list at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh holder is created on every call, but for a recycled view it is replaced by the
        // holder saved in the view's tag.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.im_activity_a_housing_manager_item, null);
            holder.imageLogo = (RoundImageView) convertView.findViewById(R.id.iv_housing_logo);
            holder.tvCurrentState = (TextView) convertView.findViewById(R.id.tv_current_state);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_titlenames);
            holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);
            holder.tvDividedRate = (TextView) convertView.findViewById(R.id.tv_divided_rate);
            holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.btnManager = (Button) convertView.findViewById(R.id.btn_manager);
            holder.cvManager = (CircleView) convertView.findViewById(R.id.cv_manager);
            holder.llManager = (LinearLayout) convertView.findViewById(R.id.ll_manager);
            holder.tvDealauditStatus = (TextView) convertView.findViewById(R.id.tv_dealaudit_status);//审核状态（审核中/审核通过/审核未通过）
            holder.viewDealSuccess = (ImageView) convertView.findViewById(R.id.view_deal_success);//合作成功/已结束
            holder.tvCheckStatus = (TextView) convertView.findViewById(R.id.tv_check_status);//顶部的审核状态文本
            holder.llAuditState = (LinearLayout) convertView.findViewById(R.id.ll_audit_state);//审核显示状态的布局
            holder.ivAuditImg = (ImageView) convertView.findViewById(R.id.iv_audit_img);//审核显示状态图片
            // Saving the holder in the tag lets later binds of this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //初始化，相当于清零操作
        holder.llAuditState.setVisibility(View.GONE);
        holder.ivAuditImg.setVisibility(View.GONE);
        holder.ivAuditImg.setImageBitmap(null);
        holder.viewDealSuccess.setVisibility(View.GONE);
        // The time colour is reset because cases 2 to 4 turn it green and a recycled row would
        // otherwise keep that colour.
        holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
        holder.tvDealauditStatus.setVisibility(View.GONE);
        holder.tvDealauditStatus.setText("");

        // The badge is reset to zero before the count is read, and its tag is set to this row's
        // Yj_Coop_HouseID.
        holder.cvManager.setBackgroundColor(Color.rgb(239, 50, 78));
        holder.cvManager.setGravity(Gravity.CENTER);
        holder.cvManager.setNotifiText(0);
        holder.cvManager.setTag(mLinkedList.get(position).get("Yj_Coop_HouseID"));

        // msgcount must be a numeric string, because parseInt throws on null or non-digit text.
        // For example, "3" shows the badge with 3, and "0" or a negative number hides it.
        int msgcount = Integer.parseInt(mLinkedList.get(position).get("msgcount"));
        if (msgcount > 0) {
            holder.cvManager.setVisibility(View.VISIBLE);
            holder.cvManager.setNotifiText(msgcount);
        } else {
            holder.cvManager.setVisibility(View.GONE);
        }
        Log.i("消息总数", msgcount + "");
        // 首先需要设置一份默认图片
        holder.imageLogo.setImageResource(R.drawable.no_img);
        holder.imageLogo.setBackgroundResource(R.drawable.no_img);
        // 初始化FinalBitmap
        FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // 配置加载线程上限
        finalBitmap.configBitmapLoadThreadSize(3);
        // 配置缓存磁盘路径
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        // 配置缓存大小为10M
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        //配置加载过程中的默认图片
        finalBitmap.configLoadingImage(R.drawable.no_img);

        // The loader is created and configured again on every bind. It shows no_img while the
        // image at the Pic URL loads into the logo view.
        finalBitmap.display(holder.imageLogo, mLinkedList.get(position).get("Pic"));
        holder.tvTitle.setText(mLinkedList.get(position).get("Title"));
        holder.tvArea.setText(mLinkedList.get(position).get("Area"));
        String type = mLinkedList.get(position).get("Coop_Type");
        String unit = mLinkedList.get(position).get("UnitName");
        // Coop_Type "1" shows Total_Price, and "3" shows Unit_Price with UnitName. Both views are
        // cleared first, so other types leave them empty, and tvUnit is filled only for "3".
        holder.tvTotalPrice.setText("");
        holder.tvUnit.setText("");
        if ("1".equals(type)) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
        } else if ("3".equals(type)) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
            holder.tvUnit.setText(unit);
        }
        holder.tvDividedRate.setText(mLinkedList.get(position).get("Divided_RateName"));
        holder.tvMiniCommission.setText(mLinkedList.get(position).get("Mini_Commission"));
        // Keeps only the month and day part of UpdateTime. A value of the form "yyyy-MM-dd HH:mm"
        // splits on "-" into three parts, and the part before the space in the third part gives
        // "MM-dd". Null, or any value that does not split into exactly three parts, keeps "00-00".
        // The result is shown only for state 1.
        String strData = "00-00";
        if (mLinkedList.get(position).get("UpdateTime") != null) {
            String[] tempStr = mLinkedList.get(position).get("UpdateTime").split("-");
            if (tempStr.length == 3) {
                String[] tempStr2 = tempStr[2].split(" ");
                strData = tempStr[1] + "-" + tempStr2[0];
            }
        }
        holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));

        Log.i("House_Status>>>", mLinkedList.get(position).get("House_Status"));
        Log.i("state>>>", mLinkedList.get(position).get("state"));
        Log.i("DealAudit_Status>>>", mLinkedList.get(position).get("DealAudit_Status"));

        // 合作状态：“state”:1,2,3,4 （1：应标，选标，带看;2:达成成交 3:分配佣金 4:评价及完成合作）
        if (!"4".equals(mLinkedList.get(position).get("House_Status"))) {
            // This branch runs for any House_Status other than "4", including null. state is
            // parsed as a double and then truncated, so "2" and "2.0" both pick case 2.
            // tvCurrentState and the tvTime text are not reset above, so a state outside 1 to 4
            // leaves the text the view had before.
            double d = Double.valueOf(mLinkedList.get(position).get("state"));
            int sta = (int) d;
            switch (sta) {
                // Stage 1 is the only stage that shows the update date in tvTime, in the light
                // text colour.
                case 1:
                    // 1.应标选带
                    holder.viewDealSuccess.setVisibility(View.GONE);
                    //设置时间为更新时间
                    holder.tvTime.setText(strData);
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));


                    //设置当前状态文本
                    holder.tvCurrentState.setText("应标、选标、带看");

                    break;
                // Stages 2 and 3 show the same deal badge and green "已成交" time text; they differ
                // only in the stage text.
                case 2:
                    holder.viewDealSuccess.setVisibility(View.VISIBLE);
                    holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
                    holder.tvTime.setText("已成交");
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));

                    holder.tvCurrentState.setText("达成成交");
                    break;

                //分配佣金
                case 3:
                    holder.tvCurrentState.setText("分配佣金");

                    holder.viewDealSuccess.setVisibility(View.VISIBLE);
                    holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
                    holder.tvTime.setText("已成交");
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));

                    break;
                //带有审核
                case 4:
                    // Stage 4 shows the same deal badge as stages 2 and 3 and also shows the audit
                    // area, which the reset above hid.
                    holder.viewDealSuccess.setVisibility(View.VISIBLE);
                    holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_success);
                    holder.tvTime.setText("已成交");
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.lighter_green));

                    //评价和完成合作使用同一展示效果
                    holder.tvCurrentState.setText("评价及完成合作");

                    // DealAudit_Status must parse as an int here. 0 and 1 both show the pending
                    // image, 2 shows pass and 3 shows fail. Any other number leaves the audit area
                    // hidden, as the reset left it.
                    switch (Integer.parseInt(mLinkedList.get(position).get("DealAudit_Status"))) {
                        case 0://未审核
                            holder.llAuditState.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setImageResource(R.drawable.pending);

                            break;
                        case 1://已审核
                            holder.llAuditState.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setImageResource(R.drawable.pending);
                            break;
                        case 2://审核通过
                            holder.llAuditState.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setImageResource(R.drawable.pass);
                            break;
                        case 3://审核不通过
                            holder.llAuditState.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setVisibility(View.VISIBLE);
                            holder.ivAuditImg.setImageResource(R.drawable.fail);
                            break;
                    }
                    break;
            }
        } else if ("4".equals(mLinkedList.get(position).get("House_Status"))) {//合作关闭
            holder.viewDealSuccess.setVisibility(View.VISIBLE);
            holder.viewDealSuccess.setBackgroundResource(R.drawable.deal_dismiss);
            holder.tvTime.setText("已关闭");
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.light_text_color));
            //设置该文本为当前状态
            holder.tvCurrentState.setText("合作关闭");
        }


        // These final copies are captured by both listeners. viewId is the button's id, so a click
        // on the button and a click on the layout reach the callback with the same id.
        final View view = convertView;
        final int p = position;
        final int viewId = holder.btnManager.getId();
        holder.btnManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, viewId);
            }
        });

        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not the one it was first created for.
        holder.llManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, viewId);
            }
        });

        return convertView;
    }

    /**
     * One holder is created per inflated row and kept in its tag. Its fields are filled once, when
     * the row is inflated, and reused on later binds.
     */
    public static class ViewHolder {
        RoundImageView imageLogo;
        TextView tvTitle;//标题
        TextView tvArea;//地区
        TextView tvTotalPrice;//总价
        TextView tvUnit;//单位
        TextView tvDividedRate;//分成比例
        TextView tvMiniCommission;//保底佣金
        TextView tvTakeinCount;//带看总数
        TextView tvTime;//更新时间
        TextView tvCurrentState;//当前所处在的状态
        CircleView cvManager;//消息数量
        TextView vLine;
        LinearLayout llA;
        LinearLayout llB;
        Button btnManager;
        LinearLayout llManager;
        TextView tvDealauditStatus;//审核状态（审核中/审核通过/审核未通过）
        ImageView viewDealSuccess;//合作成功/已结束
        TextView tvCheckStatus;//顶部的审核状态文本
        LinearLayout llAuditState;//审核状态布局
        ImageView ivAuditImg;//审核状态图片

    }
}
