/*
 * Binds a list of fan maps to rows that show a name, an avatar, follow and fan counts, a remark
 * line, and a follow-state control driven by IsMutual. Tapping the follow text copies the tapped
 * row's Focuser and Remark into the focusedId and remark fields, then calls doAttention.
 * doAttention posts a signed follow request built from those two fields. getView also writes both
 * fields on every bind, so they hold the last bound row until a tap replaces them.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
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
 * 类描述：我的界面 关注的粉丝 适配器
 */
public class MyAttentionedFansAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    //数据源
    private LinkedList<Map<String, String>> mLinkedList;
    /**
     * Inputs of doAttention, shared by all rows and overwritten by both binding and tapping.
     */
    private String focusedId = "";
    private String remark = "";
    private String isMutual;


    /**
     * 类描述：视图缓存
     */
    public static class ViewHolder {
        /**
         * Cached child views of one inflated row, kept as the view's tag to skip repeated
         * findViewById calls.
         */
        TextView txt_attention_number;//关注人数
        TextView txt_attentioned_number;//粉丝人数
        TextView txt_userName;//用户名称
        TextView txt_attentionName;//关注状态
        TextView txt_areaName;//地区名称
        TextView txt_attention; // 关注
        CircularImageView iv_photo;//头像
        ImageView iv_attention;
        LinearLayout ll_attention;
    }

    /**
     * The list is held by reference. A null list makes getCount return 0.
     */
    public MyAttentionedFansAdapter(Context context, LinkedList<Map<String, String>> mLinkedList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mLinkedList = mLinkedList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but replaced by the cached one when convertView is
        // recycled.
        ViewHolder holder = new ViewHolder();
        // 如果缓存convertView为空，则需要创建View 
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_a_myfans, null);
            /**得到各个控件的对象*/
            holder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            holder.txt_attentionName = (TextView) convertView.findViewById(R.id.txt_attentionName);
            holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
            holder.txt_userName = (TextView) convertView.findViewById(R.id.txt_userName);
            holder.txt_areaName = (TextView) convertView.findViewById(R.id.txt_areaName);
            holder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);
            holder.txt_attentioned_number = (TextView) convertView.findViewById(R.id.txt_attentioned_number);
            holder.ll_attention = (LinearLayout) convertView.findViewById(R.id.ll_attention);
            /**设置对象的tag*/
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mLinkedList.get(position) != null) {
            /**设置关注用户名*/
            if (mLinkedList.get(position).get("FocuserName") != null && !"".equals(mLinkedList.get(position).get("FocuserName"))) {
                holder.txt_userName.setText(mLinkedList.get(position).get("FocuserName"));
            } else {
                // A missing or empty name shows --, so a recycled row never keeps an earlier name.
                holder.txt_userName.setText("--");
            }
            /**判断相互关注  关注状态*/
            if (mLinkedList.get(position).get("IsMutual") != null) {
                // With IsMutual null neither branch below runs, so a recycled row keeps the
                // previous row's visibility and texts.
                isMutual = mLinkedList.get(position).get("IsMutual");

                // Only the exact text "false" shows the follow text; any other value is treated as
                // mutual.
                if ("false".equals(isMutual)) {
                    holder.ll_attention.setVisibility(View.GONE);//隐藏图标
                    holder.txt_attention.setVisibility(View.VISIBLE);
                    holder.txt_attention.setText("关注");

                } else {
                    // Mutual rows hide the follow text, so the tap listener set below is
                    // unreachable for them.
                    holder.ll_attention.setVisibility(View.VISIBLE);
                    holder.txt_attention.setVisibility(View.GONE);
                    holder.iv_attention.setBackgroundResource(R.drawable.cb_press_forcus);
                    holder.txt_attentionName.setText("相互关注");
                }
            }
            /**设置用户头像*/
            if (mLinkedList.get(position).get("FocuserImage") == null) {
                holder.iv_photo.setImageResource(R.drawable.no_image);
            } else {
                holder.iv_photo.setTag(mLinkedList.get(position).get("FocuserImage"));
            }
            // Trace: when FocuserImage is null the tag is left as it was, and no tag equals null,
            // so no_image is shown. When the URL is non-null the tag was just set to it, the check
            // matches and FinalBitmap loads it. In effect, an image loads exactly when the URL is
            // non-null.
            if (holder.iv_photo.getTag() == null || !holder.iv_photo.getTag().equals(mLinkedList.get(position).get("FocuserImage"))) {
                holder.iv_photo.setImageResource(R.drawable.no_image);
            } else {
                // One loader thread here, with a disk cache under the files directory capped at
                // 10,485,760 bytes and no_image while loading.
                FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
                finalBitmap.configBitmapLoadThreadSize(1);
                finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
                finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
                finalBitmap.configLoadingImage(R.drawable.no_image);
                finalBitmap.display(holder.iv_photo, mLinkedList.get(position).get("FocuserImage"));
            }
            /**设置关注人数*/
            holder.txt_attention_number.setText("关注" + mLinkedList.get(position).get("CountFr") + "人");
            /**设置粉丝人数*/
            holder.txt_attentioned_number.setText("粉丝" + mLinkedList.get(position).get("CountFd") + "人");
            /**设置地区名称*/
            remark = mLinkedList.get(position).get("Remark");
            // The remark is shown with two trailing spaces, and a null or empty remark shows --.
            if (mLinkedList.get(position).get("Remark") != null && !"".equals(mLinkedList.get(position).get("Remark"))) {
                holder.txt_areaName.setText(mLinkedList.get(position).get("Remark") + "  ");
            } else {
                holder.txt_areaName.setText("--  ");
            }
            // Set on every bind, so without a tap these hold the last bound row. The listener
            // below overwrites both before sending.
            focusedId = mLinkedList.get(position).get("Focuser");
            // Captured in a final local so the anonymous listener can reach it. Each getView call
            // sets a fresh listener tied to the row then being bound.
            final Map<String, String> item = mLinkedList.get(position);
            //关注事件
            holder.txt_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 使用被点击行的数据，而不是最后绑定的行
                    focusedId = item.get("Focuser");
                    remark = item.get("Remark");
                    // doAttention reads the two fields, so they must be assigned before this call.
                    doAttention();
                }
            });
        }
        return convertView;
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
        // Signed as in the friends adapter. The values are joined in ascending key order apiname,
        // app_key, cityid, code, focused, remark, tage, timestamp, uid, ukey, then the secret is
        // appended and SHA-256 gives sign.
        map.put("apiname", "agent.friend.focus");
        map.put("timestamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", "1");
        // Without a non-empty myUid the uid, ukey and code keys are left out, and ukey and code
        // otherwise share the same userCode.
        if (ZFApplication.getInstance().myUid != null && !"".equals(ZFApplication.getInstance().myUid)) {
            map.put("uid", ZFApplication.getInstance().myUid);//用户Id
            map.put("ukey", ZFApplication.getInstance().userCode);
            map.put("code", ZFApplication.getInstance().userCode);
        }
        map.put("focused", focusedId);//关注用户Id
        map.put("remark", remark);//备注
        map.put("tage", "");
        // Only the values go into this string; a null remark or focusedId is appended as the text
        // null.
        String paramsString = "";
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            System.out.println(key);
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // The sign parameter is added after the loop, so it is never part of its own input.
        String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        //设置CookieStore来缓存Cookie
        clicent.setCookieStore(myCookieStore);
        // The post returns at once, and the handlers run when the response arrives.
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
                System.out.println("关注好友返回数据:" + response);
                try {
                    // A missing or non-boolean issucc throws JSONException, which is caught and
                    // printed.
                    if (response.getBoolean("issucc")) {
                        System.out.println("关注好友成功:");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
