/*
 * Binds each house record to a list row. The row shows a picture, usage, region, estate, room
 * layout, area, commission, publish date, price, viewing count and distance. A single image loader
 * is built in the constructor and reused by every getView call. Rows are recycled through a view
 * holder kept in the view's tag. Coop_Type picks between the sale layout, with total price, "万元",
 * "总价:" and house_type2, and the rental layout, with unit price, unit name, lease label, "租金:" and
 * house_type. Divided_Rate "12" switches both commission labels to the minimum-commission wording.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.model.HousData;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * <p/>
 * 房源合作adapter
 */
public class HouseHomeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private LinkedList<Map<String, String>> mLinkedList;
    private ViewHolder holder;
    /**
     * Created once per adapter in initFinalBitmap and shared by all rows, so its settings apply to
     * every image.
     */
    private FinalBitmap finalBitmap = null;

    /**
     * 控件
     */
    public static class ViewHolder {
        RoundImageView ivHousingLogo;     //房屋缩略图
        TextView tvHouseType;   //房屋用途
        TextView tvRegion;      //区域
        TextView tvHouse;       //楼盘名称
        TextView tvRooms;       //房间数
        TextView tvHalls;       //大厅数
        TextView tvToilets;     //洗手间数目
        TextView tvArea;        //房间面积
        TextView tvExpectCommission;        //预计佣金
        TextView tvMiniCommission;          //分佣描述
        TextView tvDividedWay;      //分佣方式
        TextView tvFastTime;        //发布时间
        TextView tvTotalPrice;      //房屋总价
        TextView tvUnit;        //单位
        TextView tvTakeinCount;     //带看数
        TextView tvHouseHallDistance;   //小区距离客厅
        TextView tvFgx;
        TextView tvLease;
        ImageView ivHouseType;
        TextView tvPriceName;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param mLinkedList
     */
    public HouseHomeAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
        super();
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.mLinkedList = mLinkedList;
        initFinalBitmap();
    }

    /**
     * Three load threads and a 1024*1024*10 byte disk cache under the app's files directory. The
     * later no_img call replaces the null loading image set just before it.
     */
    private void initFinalBitmap() {
        // 初始化FinalBitmap模块
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);
        // 设置缓存地址
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        // 设置默认加载时显示背景图
        finalBitmap.configLoadingImage(null);
        // 设置加载时显示的图片
        finalBitmap.configLoadingImage(R.drawable.no_img);

    }

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 合作房源
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Resets the loading image before each row so every picture shows no_img until its URL
        // loads.
        finalBitmap.configLoadingImage(R.drawable.no_img);
        if (convertView == null) {
            // Inflating with a null parent skips the list's layout params for the row root.
            convertView = layoutInflater.inflate(R.layout.activity_b_hourecoop_item, null);
            holder.ivHousingLogo = (RoundImageView) convertView.findViewById(R.id.iv_housing_logo);
            holder.tvHouseType = (TextView) convertView.findViewById(R.id.tv_house_type);
            holder.tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
            holder.tvHouse = (TextView) convertView.findViewById(R.id.tv_house);
            holder.tvRooms = (TextView) convertView.findViewById(R.id.tv_rooms);
            holder.tvHalls = (TextView) convertView.findViewById(R.id.tv_halls);
            holder.tvToilets = (TextView) convertView.findViewById(R.id.tv_toilets);
            holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tvExpectCommission = (TextView) convertView.findViewById(R.id.tv_expect_commission);
            holder.tvMiniCommission = (TextView) convertView.findViewById(R.id.tv_mini_commission);
            holder.tvDividedWay = (TextView) convertView.findViewById(R.id.tv_divided_way);
            holder.tvFastTime = (TextView) convertView.findViewById(R.id.tv_fast_time);
            holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tvTakeinCount = (TextView) convertView.findViewById(R.id.tv_takein_count);
            holder.tvHouseHallDistance = (TextView) convertView.findViewById(R.id.tv_house_hall_distance);
            holder.tvFgx = (TextView) convertView.findViewById(R.id.tv_fgx);
            holder.tvLease = (TextView) convertView.findViewById(R.id.tv_lease);
            holder.tvPriceName = (TextView) convertView.findViewById(R.id.tv_price_name);
            holder.ivHouseType = (ImageView) convertView.findViewById(R.id.iv_house_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared to the placeholder first, so a recycled row does not flash the previous house's
        // picture.
        holder.ivHousingLogo.setBackgroundResource(R.drawable.no_img);
        holder.ivHousingLogo.setImageResource(R.drawable.no_img);
        finalBitmap.display(holder.ivHousingLogo, mLinkedList.get(position).get("Pic"));
        holder.tvHouseType.setText(mLinkedList.get(position).get("House_TypeName"));//房屋用途
        holder.tvRegion.setText(mLinkedList.get(position).get("Trading_AreaName"));
        holder.tvHouse.setText(mLinkedList.get(position).get("House"));
        try {
            // For Lease_Type "1", Rooms is a 1-based index into HousData's room-type list; Rooms
            // "2" picks entry 1's Name.
            if ("1".equals(mLinkedList.get(position).get("Lease_Type"))) {
                holder.tvRooms.setText(HousData.getRoomTypeList()
                        .get(Integer.parseInt(mLinkedList.get(position).get("Rooms")) - 1)
                        .get("Name"));
            } else {
                // A Rooms value of "0" shows "大开间". Otherwise Rooms, Halls and Toilets are joined,
                // each followed by its unit character.
                if ("0".equals(mLinkedList.get(position).get("Rooms"))) {
                    holder.tvRooms.setText("大开间");
                } else {
                    holder.tvRooms
                            .setText((new StringBuilder(
                                    String.valueOf(mLinkedList.get(position).get("Rooms")))).append(
                                    "\u5ba4").append(mLinkedList.get(position).get("Halls")).append("\u5385")
                                    .append(mLinkedList.get(position).get("Toilets")).append("\u536b").toString());
                }
            }
        } catch (Exception ex) {
            // A non-numeric Rooms or an index outside the room-type list falls back to the joined
            // rooms, halls and toilets text.
            ex.printStackTrace();
            holder.tvRooms
                    .setText((new StringBuilder(
                            String.valueOf(mLinkedList.get(position).get("Rooms")))).append(
                            "\u5ba4").append(mLinkedList.get(position).get("Halls")).append("\u5385")
                            .append(mLinkedList.get(position).get("Toilets")).append("\u536b").toString());
        }
        holder.tvArea.setText(mLinkedList.get(position).get("Area"));// 面积
        // The placeholder is overwritten at once by Expect_Commission, even when that value is
        // null.
        holder.tvExpectCommission.setText("--");
        holder.tvExpectCommission.setText(mLinkedList.get(position).get("Expect_Commission"));
        holder.tvMiniCommission.setText("预计分佣");// 预计分佣
        try {
            // Divided_Rate "12" marks minimum commission and changes the label from "预计分佣" to
            // "最低分佣".
            if ("12".equals(mLinkedList.get(position).get("Divided_Rate"))) {
                holder.tvMiniCommission.setText("最低分佣");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发布时间
        String time = mLinkedList.get(position).get("UpdateTime");
        //分佣方式
        if (!"12".equals(mLinkedList.get(position).get("Divided_Rate"))) {
            String strDividedWay = mLinkedList.get(position).get("Divided_WayName");
            try {
                // Drops the last two characters of Divided_WayName and appends Divided_RateName
                // plus "分成". For example, "ABCD" with rate "X" gives "ABX分成". A null or too-short
                // name is caught and the old text stays.
                String strtemp = (new StringBuilder(String.valueOf(strDividedWay.substring(0, strDividedWay.length() - 2)))).
                        append(mLinkedList.get(position).get("Divided_RateName")).append("分成").toString();
                holder.tvDividedWay.setText(strtemp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            holder.tvDividedWay.setVisibility(View.VISIBLE);
            // Both branches take characters 5 to 9 of UpdateTime: "YYYY-MM-DD hh:mm" becomes
            // "MM-DD". UpdateTime must be present and at least ten characters long.
            holder.tvFastTime.setText(time.substring(5, 10));
        } else {
            holder.tvDividedWay.setText("按最低分佣");
            holder.tvDividedWay.setVisibility(View.VISIBLE);
            holder.tvFastTime.setText(time.substring(5, 10));
        }
        // Coop_Type "1" is the sale layout and "3" the rental one. Any other type leaves these
        // views as the recycled row last set them.
        if ("1".equals(mLinkedList.get(position).get("Coop_Type"))) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Total_Price"));
            holder.tvUnit.setText("万元");
            holder.tvLease.setVisibility(View.GONE);
            holder.tvPriceName.setText("总价:");
            Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.house_type2);
            holder.ivHouseType.setImageBitmap(bitmap1);
        } else if ("3".equals(mLinkedList.get(position).get("Coop_Type"))) {
            holder.tvTotalPrice.setText(mLinkedList.get(position).get("Unit_Price"));
            holder.tvUnit.setText(mLinkedList.get(position).get("UnitName"));
            holder.tvLease.setVisibility(View.VISIBLE);
            // The lease label is hidden when Lease_TypeName is empty or null. Otherwise two
            // trailing spaces separate it from the price.
            if ("".equals(mLinkedList.get(position).get("Lease_TypeName")) || mLinkedList.get(position).get("Lease_TypeName") == null) {
                holder.tvLease.setVisibility(View.GONE);
            } else {
                holder.tvLease.setText((new StringBuilder(mLinkedList.get(position).get("Lease_TypeName"))).append("  ").toString());
            }
            holder.tvPriceName.setText("租金:");
            Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.house_type);
            holder.ivHouseType.setImageBitmap(bitmap1);
        }
        //带看量
        holder.tvTakeinCount.setText(mLinkedList.get(position).get("Takein_Count"));
        //小区距客厅距离
        if (mLinkedList.get(position).get("distanceName") != null && !"".equals(mLinkedList.get(position).get("distanceName"))) {
            // The distance and its separator are shown or hidden together, so the separator never
            // stands alone.
            holder.tvHouseHallDistance.setVisibility(View.VISIBLE);
            holder.tvHouseHallDistance.setText(mLinkedList.get(position).get("distanceName"));
            holder.tvFgx.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseHallDistance.setVisibility(View.GONE);
            holder.tvFgx.setVisibility(View.GONE);
        }

        return convertView;
    }

}
