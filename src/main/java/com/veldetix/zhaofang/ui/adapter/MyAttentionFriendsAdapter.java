/*
 * Binds a list of user maps to the rows of a follow list. The app-wide friendType picks the map
 * keys: "1" reads the Focused* keys, and any other value reads the Focuser* keys. Each row shows a
 * name, an avatar, follow and fan counts, and a follow-state button whose look and clickability
 * come from IsMutual and friendType. Taps on the add-follow button go to the ListItemClickHelp
 * callback. doAttention posts a signed follow request from the focusedId and remark fields.
 * getView overwrites those fields on every bind outside friendType "1", so a call sends the values
 * of the row bound last.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：我的界面 搜索关注 适配器
 */
public class MyAttentionFriendsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private LinkedList<Map<String, String>> mLinkedList;
    /**
     * focusedId and remark are the only row data that doAttention reads. They start empty and are
     * replaced on each non-"1" bind, so they track the row bound last, not any tapped row.
     */
    private String focusedId = "";
    private String remark = "";
    /**
     * Holds the IsMutual text of the row being bound and is read only within that same getView
     * call.
     */
    private String isMutual;
    /**
     * Receives taps on the add-follow button, which is wired only when friendType is "2" and
     * IsMutual is "false".
     */
    private ListItemClickHelp callback;

    /**
     * 类描述：视图缓存
     */
    public static class ViewHolder {
        /**
         * Cached child views of one inflated row, stored as the row's tag so a recycled
         * convertView skips the findViewById lookups.
         */
        TextView txt_attention_number;//关注人数
        TextView txt_attentioned_number;//粉丝人数
        TextView txt_userName;//用户名称
        TextView txt_attentionName;//关注状态
        TextView txt_areaName;//地区名称
        TextView txt_attention; // 我的关注
        CircularImageView iv_photo;//头像
        ImageView iv_attention;//关注
        ImageView iv_showFriends;//显示我的好友
        LinearLayout ll_atten_friend;//我的关注
        LinearLayout ll_attention;//添加关注
        LinearLayout ll_cancel_attention;//取消关注
    }

    /**
     * The list is held by reference, not copied, so edits to it show after notifyDataSetChanged. A
     * null list makes getCount return 0.
     */
    public MyAttentionFriendsAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mLinkedList = mLinkedList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        if (mLinkedList != null) {
            return mLinkedList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when rows are inserted or
        // removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // 如果缓存convertView为空，则需要创建View 
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_a_myfriends, null);
            holder = new ViewHolder();
            /**得到各个控件的对象*/
            holder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            holder.iv_showFriends = (ImageView) convertView.findViewById(R.id.iv_showFriends);
            holder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
            holder.txt_attentionName = (TextView) convertView.findViewById(R.id.txt_attentionName);
            holder.txt_areaName = (TextView) convertView.findViewById(R.id.txt_areaName);
            holder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);
            holder.txt_attentioned_number = (TextView) convertView.findViewById(R.id.txt_attentioned_number);
            holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
            holder.ll_attention = (LinearLayout) convertView.findViewById(R.id.ll_attention);
            holder.ll_cancel_attention = (LinearLayout) convertView.findViewById(R.id.ll_cancel_attention);
            holder.ll_atten_friend = (LinearLayout) convertView.findViewById(R.id.ll_atten_friend);
            /**设置对象的tag*/
            convertView.setTag(holder);
        } else {
            // A recycled view brings the holder set at creation, so any view property not set
            // below keeps the value from the row it showed before.
            holder = (ViewHolder) convertView.getTag();
        }
        // A null map entry skips all key lookups and falls to the placeholder branch at the end.
        if (mLinkedList.get(position) != null) {
            // 我的界面

            if ("1".equals(ZFApplication.getInstance().friendType)) {
                /**设置关注用户名*/
                if (mLinkedList.get(position).get("FocusedName") != null && !"".equals(mLinkedList.get(position).get("FocusedName"))) {
                    // The name falls back to the mobile number. When both are null or empty, the
                    // text view is not touched.
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocusedName"));
                } else if (mLinkedList.get(position).get("FocusedMobile") != null && !"".equals(mLinkedList.get(position).get("FocusedMobile"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocusedMobile"));
                }
                /**设置用户头像*/
                holder.iv_photo.setImageResource(R.drawable.no_image);
                // The URL is stored as the view's tag before the load starts.
                holder.iv_photo.setTag(mLinkedList.get(position).get("FocusedImage"));
                String imgUrl = mLinkedList.get(position).get("FocusedImage");
                // A FinalBitmap is created and configured on every bind with up to 3 loader
                // threads. Its disk cache sits under the app files directory and is capped at 10 *
                // 1024 * 1024 = 10,485,760 bytes, and no_header shows while loading.
                FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                finalBitmap.configBitmapLoadThreadSize(3);
                finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
                finalBitmap.configLoadingImage(R.drawable.no_header);
                finalBitmap.display(holder.iv_photo, imgUrl);
            } else {
                /**设置关注用户名*/
                focusedId = mLinkedList.get(position).get("Focuser");
                // With the line above, this refreshes from the current row the two fields that
                // doAttention sends.
                remark = mLinkedList.get(position).get("Remark");
                if (mLinkedList.get(position).get("FocuserName") != null && !"".equals(mLinkedList.get(position).get("FocuserName"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocuserName"));
                } else if (mLinkedList.get(position).get("FocuserMobile") != null && !"".equals(mLinkedList.get(position).get("FocuserMobile"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocuserMobile"));
                }
                /**设置用户头像*/
                holder.iv_photo.setImageResource(R.drawable.no_header);
                holder.iv_photo.setTag(mLinkedList.get(position).get("FocuserImage"));
                String imgUrl = mLinkedList.get(position).get("FocuserImage");
                FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                finalBitmap.configBitmapLoadThreadSize(3);
                finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
                finalBitmap.configLoadingImage(R.drawable.no_header);
                finalBitmap.display(holder.iv_photo, imgUrl);
            }
            final View finalView = convertView;
            final int finalPosition = position;
            // pos is the view id of the follow button, not a row index. It reaches the callback as
            // the fourth argument, while finalPosition carries the row.
            final int pos = holder.ll_atten_friend.getId();

            /**判断相互关注  关注状态*/
            if (mLinkedList.get(position).get("IsMutual") != null) {
                isMutual = mLinkedList.get(position).get("IsMutual");
                // Only the exact text "false" counts as not mutual. Any other non-null value, such
                // as "true" or "1", takes the mutual branch.
                if ("false".equals(isMutual)) {
                    holder.ll_attention.setVisibility(View.GONE);//隐藏图标
                    holder.txt_attention.setVisibility(View.VISIBLE);
                    holder.ll_atten_friend.setVisibility(View.VISIBLE);
                    //判断是我的好友还是搜索好友
                    if ("2".equals(ZFApplication.getInstance().friendType)) {
                        // Under friendType "2" the button becomes an active add-follow control. A
                        // tap forwards the row view, parent, row position and button id to the
                        // callback.
                        holder.txt_attention.setText("添加关注");
                        holder.ll_cancel_attention.setClickable(false);
                        holder.iv_showFriends.setBackgroundResource(R.drawable.friends_add);
                        holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_blue_circular_selector);
                        holder.ll_atten_friend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.onClick(finalView, parent, finalPosition, pos);
                            }
                        });
                    } else {
                        holder.iv_showFriends.setBackgroundResource(R.drawable.friends_attentioned);
                        holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
                        holder.txt_attention.setText("已经关注");
                        holder.txt_attention.setClickable(false);
                        // Clearing the listener matters because a recycled view may still hold the
                        // add-follow listener set for an earlier row.
                        holder.ll_atten_friend.setOnClickListener(null);
                    }
                } else {
                    holder.ll_attention.setVisibility(View.GONE);//隐藏图标
                    holder.txt_attention.setVisibility(View.VISIBLE);
                    holder.ll_atten_friend.setVisibility(View.VISIBLE);
                    holder.txt_attention.setClickable(false);
                    holder.txt_attention.setText("相互关注");
                    holder.ll_atten_friend.setOnClickListener(null);
                    holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
                    holder.iv_showFriends.setBackgroundResource(R.drawable.friends_each_other);
                }
            } else {
                // Without an IsMutual key, both follow-state areas are hidden.
                holder.ll_atten_friend.setVisibility(View.GONE);
                holder.ll_attention.setVisibility(View.GONE);
            }

            /**设置关注人数*/
            if (mLinkedList.get(position).get("CountFr") != null && !"".equals(mLinkedList.get(position).get("CountFr"))) {
                // Example: CountFr "12" shows 关注12人, and a null or empty CountFr shows 关注0人. The
                // fan count below follows the same rule with CountFd.
                holder.txt_attention_number.setText("关注" + mLinkedList.get(position).get("CountFr") + "人");
            } else {
                holder.txt_attention_number.setText("关注0人");
            }
            /**设置粉丝人数*/
            if (mLinkedList.get(position).get("CountFd") != null && !"".equals(mLinkedList.get(position).get("CountFd"))) {
                holder.txt_attentioned_number.setText("粉丝" + mLinkedList.get(position).get("CountFd") + "人");
            } else {
                holder.txt_attentioned_number.setText("粉丝0人");
            }
        } else {
            // Placeholders for a null entry. Only this branch also hides the cancel layout.
            holder.iv_photo.setImageResource(R.drawable.no_image);
            holder.txt_userName.setText("--");
            holder.txt_attention_number.setText("关注0人");
            holder.txt_attentioned_number.setText("粉丝0人");
            holder.ll_atten_friend.setVisibility(View.GONE);
            holder.ll_attention.setVisibility(View.GONE);
            holder.ll_cancel_attention.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Styles the characters from index 2 up to, but not including, the last one. For 关注12人 (length
     * 5) the span covers indices 2 to 4, the digits 12, drawn in rgb(247, 73, 22) at 16 dip. The
     * two-character prefix and the final unit character keep the default style.
     */
    private SpannableString getClickableSpan(String str) {
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(null, 2, spanableInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.rgb(247, 73, 22)), 2, spanableInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new AbsoluteSizeSpan(16, true), 2, spanableInfo.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 方法描述：发送关注粉丝请求
     */
    protected void doAttention() {

        //创建发送请求的客户端对象
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        //定义参数的集合类
        //构建排序的Map集合
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序 
                return -obj2.compareTo(obj1);
            }
        });
        // The comparator negates obj2.compareTo(obj1), which has the same sign as
        // obj1.compareTo(obj2). Keys therefore iterate in plain ascending order: apiname, app_key,
        // cityid, code, focused, remark, tage, timestamp, uid, ukey.
        map.put("apiname", "agent.friend.focus");
        // The current time in milliseconds as decimal text; wrapping it in a StringBuilder yields
        // the same string.
        map.put("timestamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // uid, ukey and code are added only when myUid is non-empty, and ukey and code carry the
        // same userCode. A request without myUid therefore signs over seven values instead of ten.
        if (ZFApplication.getInstance().myUid != null && !"".equals(ZFApplication.getInstance().myUid)) {
            map.put("uid", ZFApplication.getInstance().myUid);//用户Id
            map.put("ukey", ZFApplication.getInstance().userCode);
            map.put("code", ZFApplication.getInstance().userCode);
        }
        // These are sent as they stand at call time. If the last bound row had no Focuser or
        // Remark key, they are null.
        map.put("focused", focusedId);//关注用户Id
        map.put("remark", remark);//备注
        map.put("tage", "");

        // The signature input is the values alone, without keys, joined in key order. A null value
        // is appended as the text null by string concatenation.
        String paramsString = "";

        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            LogCatUtils.i("key:::", key);
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // The app secret is appended after the joined values, and the whole string is hashed with
        // SHA-256. The hash goes out as the extra sign parameter, which is not part of the signed
        // string itself.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        //设置CookieStore来缓存Cookie
        clicent.setCookieStore(myCookieStore);
        // The post is asynchronous and returns at once; the handlers below run later with the
        // response.
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Both outcomes dismiss SimpleHUD.
                SimpleHUD.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                System.out.println("关注粉丝返回数据:" + response);
                try {
                    // getBoolean throws JSONException when issucc is missing or not a boolean. The
                    // exception is caught and printed, and no state changes either way.
                    if (response.getBoolean("issucc")) {
                        System.out.println("关注粉丝成功:");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
