/*
 * Fills home-page agent rows from maps of string fields: name, area, business circle, enterprise,
 * store, distance, last login, a JSON statistics string, avatar URL, agent id and integral. One
 * FinalBitmap loader is configured in the constructor and shared by every row. getView reuses
 * recycled rows through the ViewHolder tag, writes each field and sums the statistics into an
 * in-progress count and a success count. It then loads the avatar and hands the integral to
 * ShowISLevel with five icon views. Avatar taps go to the ListItemClickHelp callback with the row
 * view, parent, position and avatar id.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页
 */
public class FirstPageAdapter extends BaseAdapter {
    private LinkedList<Map<String, String>> mLinkedList;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private ViewHolder holder;
    private FinalBitmap finalBitmap;
    private ListItemClickHelp callback;
    /**
     * Holds the agent id of the row most recently bound; each getView overwrites it.
     */
    private String strUserId = "";

    public FirstPageAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;

        initFinalBitmap();

        this.mLinkedList = mLinkedList;
        this.callback = callback;
    }

    /**
     * Sets up three loader threads and a 10 MB disk cache under the app's files directory. The
     * loading image starts as null, and getView sets it before each display.
     */
    private void initFinalBitmap() {
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        finalBitmap.configLoadingImage(null);
    }

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_d_zfw_firstpager_item, null);
            holder = new ViewHolder();
            holder.tv_agentname = (TextView) convertView.findViewById(R.id.tv_agentname);
            holder.tv_agentarea = (TextView) convertView.findViewById(R.id.tv_agentarea);
            holder.tv_agent_business = (TextView) convertView.findViewById(R.id.tv_agent_business);
            holder.tv_agent_store = (TextView) convertView.findViewById(R.id.tv_agent_store);
            holder.iv_head_logo = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);
            holder.tv_agent_enter = (TextView) convertView.findViewById(R.id.tv_agent_enter);
            holder.tv_agent_distance = (TextView) convertView.findViewById(R.id.tv_agent_distance);
            holder.tv_agent_time = (TextView) convertView.findViewById(R.id.tv_agent_time);
            holder.tv_cooping = (TextView) convertView.findViewById(R.id.tv_cooping);
            holder.tv_succesing = (TextView) convertView.findViewById(R.id.tv_succesing);
            holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.iv_faith_one);
            holder.imageViews[1] = (ImageView) convertView.findViewById(R.id.iv_faith_two);
            holder.imageViews[2] = (ImageView) convertView.findViewById(R.id.iv_faith_three);
            holder.imageViews[3] = (ImageView) convertView.findViewById(R.id.iv_faith_four);
            holder.imageViews[4] = (ImageView) convertView.findViewById(R.id.iv_faith_five);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_agentname.setText(mLinkedList.get(position).get("Name"));


        // These four fields must be present in every map, because a missing key returns null and
        // equals then throws NullPointerException. Non-empty values get three trailing spaces as a
        // separator from the next text. Empty values clear the view so a recycled row loses its
        // old text.
        if (!mLinkedList.get(position).get("AreaName").equals("")) {
            holder.tv_agentarea.setText(mLinkedList.get(position).get("AreaName") + "   ");
        } else {
            holder.tv_agentarea.setText("");
        }

        if (!mLinkedList.get(position).get("Business_CirclesName").equals("")) {
            holder.tv_agent_business.setText(mLinkedList.get(position).get("Business_CirclesName") + "   ");
        } else {
            holder.tv_agent_business.setText("");
        }

        if (!mLinkedList.get(position).get("Enterprise").equals("")) {
            holder.tv_agent_enter.setText(mLinkedList.get(position).get("Enterprise") + "   ");
        } else {
            holder.tv_agent_enter.setText("");
        }

        if (!mLinkedList.get(position).get("Store").equals("")) {
            holder.tv_agent_store.setText(mLinkedList.get(position).get("Store"));
        } else {
            holder.tv_agent_store.setText("");
        }

        holder.tv_agent_distance.setText(mLinkedList.get(position).get("distanceName"));
        // Removes every space from the login time text; a missing value throws
        // NullPointerException.
        holder.tv_agent_time.setText(mLinkedList.get(position).get("Last_LoginTimeName").replace(" ",""));

        // Statistics arrive as a JSON string and are parsed again for each row.
        Map<String, String> statis = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("statistics"));
        int Ongoing_Housing = 0;
        int Involved_Housing = 0;
        int Ongoing_Tourist = 0;
        int Involved_Tourist = 0;

        // Each count is parsed in its own try, so one missing, null or non-numeric entry (or a
        // null map) leaves only that count at 0. E.g. Ongoing_Housing '2', Involved_Housing '1'
        // and both tourist counts absent give 3 in tv_cooping.
        try {
            Ongoing_Housing = Integer.parseInt(statis.get("Ongoing_Housing"));
        } catch (Exception e) {
        }

        try {
            Involved_Housing = Integer.parseInt(statis.get("Involved_Housing"));
        } catch (Exception e) {
        }

        try {
            Ongoing_Tourist = Integer.parseInt(statis.get("Ongoing_Tourist"));
        } catch (Exception e) {
        }

        try {
            Involved_Tourist = Integer.parseInt(statis.get("Involved_Tourist"));
        } catch (Exception e) {
        }

        int num = Ongoing_Housing + Involved_Housing + Ongoing_Tourist + Involved_Tourist;
        holder.tv_cooping.setText(num + "");

        int Successful_Housing = 0;
        int Successful_Tourist = 0;

        try {
            Successful_Housing = Integer.parseInt(statis.get("Successful_Housing"));
        } catch (Exception e) {
        }

        try {
            Successful_Tourist = Integer.parseInt(statis.get("Successful_Tourist"));
        } catch (Exception e) {
        }

        // The success count adds the housing and tourist totals the same way; e.g. '4' and a bad
        // value give 4.
        int snum = Successful_Housing + Successful_Tourist;
        holder.tv_succesing.setText(snum + "");

        strUserId = mLinkedList.get(position).get("Yj_AgentID");
        // The placeholder is set and the loading image reset before display, so a recycled row
        // does not show the previous agent's avatar while the new one loads. The tag keeps the
        // agent id.
        holder.iv_head_logo.setImageResource(R.drawable.no_header);
        holder.iv_head_logo.setTag(strUserId);
        finalBitmap.configLoadingImage(R.drawable.no_header);
        finalBitmap.display(holder.iv_head_logo, mLinkedList.get(position).get("Image"));

        final View view = convertView;
        final int p = position;
        // Passes the avatar's id so the callback receives which child view was tapped.
        final int viewId = holder.iv_head_logo.getId();
        holder.iv_head_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, p, viewId);
            }
        });

        // A missing or non-numeric Integral is caught, its stack trace is printed, and level stays
        // at 0 before ShowISLevel receives the five icon views.
        Long level = 0L;
        try {
            level = Long.parseLong(mLinkedList.get(position).get("Integral"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        new ShowISLevel(holder.imageViews, level).getLevel();

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_agentname;
        TextView tv_agentarea;
        TextView tv_agent_business;
        TextView tv_agent_store;
        CircularImageView iv_head_logo;
        TextView tv_agent_enter;
        TextView tv_agent_distance;
        TextView tv_agent_time;

        TextView tv_cooping;
        TextView tv_succesing;

        /**
         * Five icon slots, filled from iv_faith_one to iv_faith_five at indexes 0 to 4 when the
         * row is inflated.
         */
        ImageView[] imageViews = new ImageView[5];

    }
}
