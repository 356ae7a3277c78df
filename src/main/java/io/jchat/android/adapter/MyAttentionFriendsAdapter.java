/*
 * Binds each map in the list to one row of a friends list. ZFApplication's friendType picks the
 * keys read: "1" reads the Focused* keys, and any other value reads the Focuser* keys. A row shows
 * a name or mobile number, an avatar loaded with FinalBitmap, follow and fan counts, and a
 * follow-relation button whose text, background and click handling come from IsMutual. Binding a
 * non-"1" row also stores that row's Focuser id and Remark in fields. doAttention sends those
 * fields in a signed follow request, so it acts on whichever such row was bound last.
 */
package io.jchat.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

public class MyAttentionFriendsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private LinkedList<Map<String, String>> mLinkedList;
    private Context mContext;

    /**
     * The adapter keeps the caller's list object itself rather than a copy of it.
     */
    public MyAttentionFriendsAdapter(Context context, LinkedList<Map<String, String>> mLinkedList, ListItemClickHelp callback) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mLinkedList = mLinkedList;
        this.callback = callback;

    }

    /**
     * focusedId and remark start empty and are overwritten each time getView binds a row for a
     * friendType other than "1". doAttention reads them.
     */
    private String focusedId = "";
    private String remark = "";
    private ListItemClickHelp callback;

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's map, which may be null; getView handles a null entry.
        return mLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Standard row reuse: the view lookups run only when a row is inflated, and recycled rows
        // fetch the saved holder from their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_a_myfriends, null);

            holder = new ViewHolder();
            holder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);//头像
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);//+关注
            holder.iv_showFriends = (ImageView) convertView.findViewById(R.id.iv_showFriends);//朋友关系展示
            holder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);//经纪人名字 
            holder.txt_attentionName = (TextView) convertView.findViewById(R.id.txt_attentionName);
            holder.txt_areaName = (TextView) convertView.findViewById(R.id.txt_areaName);//区域名字 
            holder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);//关注数量
            holder.txt_attentioned_number = (TextView) convertView.findViewById(R.id.txt_attentioned_number);//被关注数量
            holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
            holder.ll_attention = (LinearLayout) convertView.findViewById(R.id.ll_attention);//关注LinearLayout
            holder.ll_cancel_attention = (LinearLayout) convertView.findViewById(R.id.ll_cancel_attention);//取消关注LinearLayout
            holder.ll_atten_friend = (LinearLayout) convertView.findViewById(R.id.ll_atten_friend);//加关注LinerLayout
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        Log.i("我的好友：：：", "" + String.valueOf(mLinkedList.get(position)));
        // A null entry shows placeholder text and counts and hides all three follow layouts.
        if (mLinkedList.get(position) != null) {
            if (("1").equals(ZFApplication.getInstance().friendType)) {
                // The name is preferred over the mobile number. If both are null or empty, the
                // text view keeps whatever it showed on an earlier bind.
                if (mLinkedList.get(position).get("FocusedName") != null && !"".equals(mLinkedList.get(position).get("FocusedName"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocusedName"));
                } else if (mLinkedList.get(position).get("FocusedMobile") != null && !"".equals(mLinkedList.get(position).get("FocusedMobile"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocusedMobile"));
                }
                int id = holder.iv_photo.getId();
                holder.iv_photo.setImageResource(R.drawable.no_header);
                // The tag is set to the avatar URL, and no_header stays visible until the loader
                // replaces it.
                holder.iv_photo.setTag(mLinkedList.get(position).get("FocusedImage"));
                String imgUrl = mLinkedList.get(position).get("FocusedImage");
                // A loader is created and configured on every bind. It shows no_header while the
                // avatar at the URL loads.
                FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                // 配置加载线程上限
                finalBitmap.configBitmapLoadThreadSize(3);
                // 配置缓存磁盘路径
                finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                // 配置缓存大小为10M
                finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
                //配置加载过程中的默认图片
                finalBitmap.configLoadingImage(R.drawable.no_header);
                finalBitmap.display(holder.iv_photo, imgUrl);

            } else {
                // A side effect of binding: the row's Focuser id and Remark are copied into the
                // fields that doAttention later sends.
                focusedId = mLinkedList.get(position).get("Focuser");
                remark = mLinkedList.get(position).get("Remark");
                if (mLinkedList.get(position).get("FocuserName") != null && !"".equals(mLinkedList.get(position).get("FocuserName"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocuserName"));
                } else if (mLinkedList.get(position).get("FocuserMobile") != null && !"".equals(mLinkedList.get(position).get("FocuserMobile"))) {
                    holder.txt_userName.setText(mLinkedList.get(position).get("FocuserMobile"));
                }
                holder.iv_photo.setImageResource(R.drawable.no_header);
                holder.iv_photo.setTag(mLinkedList.get(position).get("FocuserImage"));
                String imgUrl = mLinkedList.get(position).get("FocuserImage");
                FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                // 配置加载线程上限
                finalBitmap.configBitmapLoadThreadSize(3);
                // 配置缓存磁盘路径
                finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                // 配置缓存大小为10M
                finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
                //配置加载过程中的默认图片
                finalBitmap.configLoadingImage(R.drawable.no_header);
                finalBitmap.display(holder.iv_photo, imgUrl);

            }
            final View view = convertView;
            final int p = position;
            // The callback always receives the id of ll_atten_friend, the only view in this row
            // that reports clicks.
            final int viewId = holder.ll_atten_friend.getId();
            // When IsMutual is absent, both follow layouts are hidden and no follow state is
            // shown.
            if (mLinkedList.get(position).get("IsMutual") != null) {
                isMutual = mLinkedList.get(position).get("IsMutual");
                // Only the exact text "false" counts as one-way. Any other non-null value, such as
                // "true", is shown as mutual.
                if ("false".equals(isMutual)) {
                    holder.ll_attention.setVisibility(View.GONE);
                    holder.txt_attention.setVisibility(View.VISIBLE);
                    holder.ll_atten_friend.setVisibility(View.VISIBLE);
                    // Only in friendType "2" is the one-way row clickable: blue button, "添加关注",
                    // and a listener that forwards the click. Other types show a gray "已经关注" with
                    // no listener.
                    if (("2").equals(ZFApplication.getInstance().friendType)) {
                        holder.txt_attention.setText("添加关注");
                        holder.ll_cancel_attention.setClickable(false);
                        holder.iv_showFriends.setBackgroundResource(R.drawable.friends_add);
                        holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_blue_circular_selector);
                        holder.ll_atten_friend.setOnClickListener(new View.OnClickListener() {//添加关注
                            @Override
                            public void onClick(View v) {
                                callback.onClick(view, parent, p, viewId);
                            }
                        });
                    } else {
                        holder.iv_showFriends.setBackgroundResource(R.drawable.friends_attentioned);
                        holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
                        holder.txt_attention.setText("已经关注");
                        holder.txt_attention.setClickable(false);
                        // Clearing the listener stops a recycled row from keeping the click
                        // handler set for an earlier row.
                        holder.ll_atten_friend.setOnClickListener(null);
                    }
                } else {//相互关注
                    holder.ll_attention.setVisibility(View.GONE);
                    holder.txt_attention.setVisibility(View.VISIBLE);
                    holder.ll_atten_friend.setVisibility(View.VISIBLE);
                    holder.txt_attention.setClickable(false);
                    holder.txt_attention.setText("相互关注");
                    // Mutual rows are gray and have no listener, whatever the friendType.
                    holder.ll_atten_friend.setOnClickListener(null);
                    holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
                    holder.iv_showFriends.setBackgroundResource(R.drawable.friends_each_other);
                }
            } else {
                holder.ll_atten_friend.setVisibility(View.GONE);
                holder.ll_attention.setVisibility(View.GONE);

            }
            // For example, CountFr "12" shows "关注12人". A null or empty value shows 0.
            if (mLinkedList.get(position).get("CountFr") != null && !"".equals(mLinkedList.get(position).get("CountFr"))) {
                holder.txt_attention_number.setText("关注" + mLinkedList.get(position).get("CountFr") + "人");
            } else {
                holder.txt_attention_number.setText("关注0人");
            }
            if (mLinkedList.get(position).get("CountFd") != null && !"".equals(mLinkedList.get(position).get("CountFd"))) {
                holder.txt_attentioned_number.setText("粉丝" + mLinkedList.get(position).get("CountFd") + "人");
            } else {
                holder.txt_attentioned_number.setText("粉丝0人");
            }

        } else {
            // Placeholders for a null entry. ll_cancel_attention is hidden only here, so rows
            // bound after a null entry on a recycled view keep it hidden.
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
     * Written for each row that has IsMutual and read only within that same getView call.
     */
    private String isMutual;//是否互相关注

    /*关注粉丝*/
    protected void doAttention() {

        // Builds a signed request for the agent.friend.focus API from the focusedId and remark
        // left by the last row bind, then posts it.
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        // The comparator returns the negation of obj2.compareTo(obj1), which has the same sign as
        // obj1.compareTo(obj2). It therefore sorts keys in ascending natural order, for example
        // apiname before app_key, because 'i' sorts before 'p'.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 按键名升序排序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", "agent.friend.focus");
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // uid, ukey and code are added only when myUid is non-null and non-empty. ukey and code
        // both carry userCode.
        if (ZFApplication.getInstance().myUid != null && !"".equals(ZFApplication.getInstance().myUid)) {
            map.put("uid", ZFApplication.getInstance().myUid);
            map.put("ukey", ZFApplication.getInstance().userCode);
            map.put("code", ZFApplication.getInstance().userCode);
        }

        map.put("focused", focusedId);
        map.put("remark", remark);
        map.put("tage", "");
        // The signature input is the values alone, with no keys, joined in ascending key order. An
        // empty value such as tage adds nothing to it. Each pair is also copied into the request
        // parameters.
        String paramsString = "";
        Set<String> keySet = map.keySet();

        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Log.i("key:::", key);
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // APP_SECRET is appended to the joined values and the result is hashed with SHA-256. sign
        // itself is added only after the loop, so it is not part of its own input.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        // A PersistentCookieStore built from the context is attached, so the request carries
        // stored cookies.
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
                // SimpleHUD.dismiss is called on failure as well as on success.
                SimpleHUD.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                System.out.println("关注粉丝返回数据:" + response);
                boolean issucc;

                try {
                    // A missing or non-boolean issucc throws JSONException, which is caught and
                    // printed. A successful result is only printed to the console; no list row is
                    // changed.
                    issucc = response.getBoolean("issucc");
                    if (issucc) {
                        System.out.println("关注粉丝成功:");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Holds the views of one inflated row. It is created once per row and read back from the row's
     * tag on later binds.
     */
    public static class ViewHolder {
        CircularImageView iv_photo;//头像
        ImageView iv_attention;//加关注
        ImageView iv_showFriends;//好友类型展示
        TextView txt_userName;//经纪人名字
        TextView txt_attentionName;
        TextView txt_areaName;//区域名字
        TextView txt_attention_number;//关注人员的数量
        TextView txt_attentioned_number;//被关注人员数量
        TextView txt_attention;//关注状态文本
        LinearLayout ll_attention;//已经关注/取消关注
        LinearLayout ll_cancel_attention;//取消关注
        LinearLayout ll_atten_friend;//+加关注

    }
}
