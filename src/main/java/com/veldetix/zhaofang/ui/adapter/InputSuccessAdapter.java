/*
 * Fills one list row per visit-log record: name, visit method, time, text, up to five image
 * thumbnails and the agent's avatar and name. getView reads each row's map from mLinkedList by
 * position and resets reused views to defaults before binding new data. Agent details come from
 * tempLinkedList when already fetched; otherwise httpPerson posts a request and fills the row
 * later, when the response arrives. BindImg loads every image through FinalBitmap, and a thumbnail
 * tap stores its URL on ZFApplication before openActivity starts the image viewer.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.HttpParamesEncrypt;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.a.ImageDetailsShowActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成功录入带看日志的适配器
 */
public class InputSuccessAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Rows supplied by the caller; each map is read by the keys Person, Visit_WayName, Time,
	 * Content and Enclosure.
	 */
	private LinkedList<Map<String, String>> mLinkedList;
	public List<List<Bitmap>> tempBmpList = new ArrayList<List<Bitmap>>();
	private ViewHolder holder;
	private Context mContext;
	/**
	 * Cache of fetched agent details. Each entry is a one-key map from person id to the raw JSON
	 * "item" string, added in httpPerson's success handler and searched linearly in getView.
	 */
	private LinkedList<Map<String, String>> tempLinkedList;
	/**
	 * Sent as the apiname parameter of the agent-detail request.
	 */
	private String apiNamePersonDetail = "web.agent.detail";
	
	public InputSuccessAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		tempLinkedList = new LinkedList<Map<String,String>>();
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

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on each call, but it is replaced by the tagged holder whenever
		// a recycled view is passed in.
		holder = new ViewHolder();
		// Views are looked up only when a row is first inflated; the holder is attached with
		// setTag so recycled rows reuse the same references.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_takelook_log_item, null);
			holder.tvMyName = (TextView) convertView
					.findViewById(R.id.tv_my_name);
			holder.tvTakelookWay = (TextView) convertView
					.findViewById(R.id.tv_takelook_way);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDescrption = (TextView) convertView
					.findViewById(R.id.tv_descrption);
			holder.imageHeader = (CircularImageView) convertView
					.findViewById(R.id.iv_head_logo);
			holder.llLookLog = (LinearLayout) convertView
					.findViewById(R.id.ll_looklog);
			holder.gvLooklog = (GridView)convertView.findViewById(R.id.gv_looklog);
			holder.img1 = (ImageView)convertView.findViewById(R.id.img_1);
			holder.img2 = (ImageView)convertView.findViewById(R.id.img_2);
			holder.img3 = (ImageView)convertView.findViewById(R.id.img_3);
			holder.img4 = (ImageView)convertView.findViewById(R.id.img_4);
			holder.img5 = (ImageView)convertView.findViewById(R.id.img_5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default avatar replaces whatever a recycled row last showed, because the real avatar
		// arrives later, either from the cache or from the network.
		holder.imageHeader.setImageResource(R.drawable.a_my_head); // 设置默认头像
		holder.imageHeader.setTag(mLinkedList.get(position).get("Person"));
		holder.tvTakelookWay.setText(mLinkedList.get(position).get(
				"Visit_WayName"));
		holder.tvTime.setText(mLinkedList.get(position).get(
				"Time"));
		holder.tvDescrption.setText(mLinkedList.get(position).get(
				"Content"));
		// All five thumbnails are reset to the default image so a recycled row never briefly shows
		// the previous record's pictures.
		holder.img1.setImageResource(R.drawable.a_my_head);
		holder.img2.setImageResource(R.drawable.a_my_head);
		holder.img3.setImageResource(R.drawable.a_my_head);
		holder.img4.setImageResource(R.drawable.a_my_head);
		holder.img5.setImageResource(R.drawable.a_my_head);
		// 复用的视图可能被隐藏过，先恢复显示
		holder.llLookLog.setVisibility(View.VISIBLE);
		holder.img2.setVisibility(View.VISIBLE);
		holder.img3.setVisibility(View.VISIBLE);
		holder.img4.setVisibility(View.VISIBLE);
		holder.img5.setVisibility(View.VISIBLE);
		// Enclosure is a comma-separated list of image URLs; an absent or empty value hides the
		// whole image strip.
		String strEnclosure = mLinkedList.get(position).get("Enclosure");
		if(strEnclosure != null && !"".equals(strEnclosure)){
			final String[] strImg = strEnclosure.split(",");
			// A value made only of commas, such as ",", splits to zero elements because trailing
			// empty strings are dropped, so it also hides the strip.
			if(strImg.length > 0){
				// The number of visible thumbnails equals the element count, capped at five; URLs
				// past the fifth are ignored. For example, "a.jpg,b.jpg" gives length 2, which
				// fills img1 and img2 and hides img3 to img5. Each thumbnail's tag holds its URL
				// for the click listeners.
				switch (strImg.length) {
				case 1:
					holder.img1.setTag(strImg[0]);
					BindImg(holder.img1, strImg[0]);
					holder.img2.setVisibility(View.GONE);
					holder.img3.setVisibility(View.GONE);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					break;
				case 2:
					holder.img1.setTag(strImg[0]);
					holder.img2.setTag(strImg[1]);
					BindImg(holder.img1, strImg[0]);
					BindImg(holder.img2, strImg[1]);
					holder.img3.setVisibility(View.GONE);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					break;
				case 3:
					holder.img1.setTag(strImg[0]);
					holder.img2.setTag(strImg[1]);
					holder.img3.setTag(strImg[2]);
					BindImg(holder.img1, strImg[0]);
					BindImg(holder.img2, strImg[1]);
					BindImg(holder.img3, strImg[2]);
					holder.img4.setVisibility(View.GONE);
					holder.img5.setVisibility(View.GONE);
					break;
				case 4:
					holder.img1.setTag(strImg[0]);
					holder.img2.setTag(strImg[1]);
					holder.img3.setTag(strImg[2]);
					holder.img4.setTag(strImg[3]);
					BindImg(holder.img1, strImg[0]);
					BindImg(holder.img2, strImg[1]);
					BindImg(holder.img3, strImg[2]);
					BindImg(holder.img4, strImg[3]);
					holder.img5.setVisibility(View.GONE);
					break;
				default:
					holder.img1.setTag(strImg[0]);
					holder.img2.setTag(strImg[1]);
					holder.img3.setTag(strImg[2]);
					holder.img4.setTag(strImg[3]);
					holder.img5.setTag(strImg[4]);
					BindImg(holder.img1, strImg[0]);
					BindImg(holder.img2, strImg[1]);
					BindImg(holder.img3, strImg[2]);
					BindImg(holder.img4, strImg[3]);
					BindImg(holder.img5, strImg[4]);
					break;
				}
				// Each listener copies the tapped view's tag URL into ZFApplication.strImgPath and
				// then starts the viewer. The path is set first because the intent built in
				// openActivity carries no extras.
				holder.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZFApplication.getInstance().strImgPath = v.getTag().toString();
						openActivity();
					}
				});
				holder.img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZFApplication.getInstance().strImgPath = v.getTag().toString();
						openActivity();
					}
				});
				holder.img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZFApplication.getInstance().strImgPath = v.getTag().toString();
						openActivity();
					}
				});
				holder.img4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZFApplication.getInstance().strImgPath = v.getTag().toString();
						openActivity();
					}
				});
				holder.img5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZFApplication.getInstance().strImgPath = v.getTag().toString();
						openActivity();
					}
				});
			}else{
				holder.llLookLog.setVisibility(View.GONE);
			}
		}else{
			holder.llLookLog.setVisibility(View.GONE);
		}
		// "--" is shown until the agent's name is known. The person id in the tag records which
		// agent the row currently shows, and httpPerson's response checks it before writing.
		holder.tvMyName.setText("--");
		String personId = mLinkedList.get(position).get("Person");
		holder.tvMyName.setTag(personId);
		System.out.println("<---PID--->" + holder.tvMyName.getTag());
		// 已缓存的经纪人信息直接使用，否则发起请求
		boolean isRequest = true;
		if(!tempLinkedList.isEmpty())
		{
		    for (Map<String, String> map2 : tempLinkedList) {
                if (map2.containsKey(personId)) {
                    isRequest = false;
                    Map<String, String> mapPerson = new HashMap<String, String>();
                    mapPerson = ParseJsonUtils.jsonToMap(map2.get(personId));
                    holder.tvMyName.setText(mapPerson.get("Name"));
                    BindImg(holder.imageHeader, mapPerson.get("Image"));
                    break;
                }
            }
		}
        if(isRequest)
        {
            // Returns immediately; the name and avatar are written by the response handler.
            httpPerson(holder.tvMyName, holder.imageHeader, personId);
        }
		return convertView;
	}
	
	/**
	 * 获取经纪人信息
	 */
	private void httpPerson(final TextView tv,final ImageView iv,final String personId) {
		// Builds the parameter map, has HttpParamesEncrypt turn it into request parameters, and
		// posts the request with cookies persisted through PersistentCookieStore.
		AsyncHttpClient clicent = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so the keys stay in ascending order:
		// apiname, app_key, cityid, id, timestamp, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNamePersonDetail);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when both values are non-null.
		if (ZFApplication.getInstance().userPhone != null
				&& ZFApplication.getInstance().userCode != null) {
			map.put("uid", ZFApplication.getInstance().userPhone);
			map.put("ukey", ZFApplication.getInstance().userCode);
		}
		// No request is made for a missing, empty or literal "null" id, so the row keeps "--" and
		// the default avatar.
		if (personId != null && !"".equals(personId) && !"null".equals(personId)) {
			map.put("id", personId);
		} else {
			return;
		}
		RequestParams params = HttpParamesEncrypt.encryptParames(map, mContext);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On failure nothing is cached, so the next getView for this person sends
						// the request again.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("经纪人返回数据:" + response);
						System.out.println("<---NameTag--->" + tv.getTag());
						// The HUD is dismissed on every success callback, including responses
						// whose issucc is false.
						SimpleHUD.dismiss();
						try {
							if (!response.getBoolean("issucc"))
								return;
							// The TextView may have been recycled for another agent while the
							// request was pending. The response is applied and cached only if the
							// tag still equals personId; otherwise it is dropped.
							if (tv.getTag() != null
									&& tv.getTag().equals(personId)) {
								Map<String, String> tempMap = new HashMap<String, String>();
								tempMap.put(personId, response.getString("item"));
								tempLinkedList.add(tempMap);
								Map<String, String> map = new HashMap<String, String>();
								map = ParseJsonUtils.jsonToMap(response
										.getString("item"));
								tv.setText(map.get("Name"));
								System.out.println("<---Name--->"
										+ map.get("Name"));
								BindImg(iv, map.get("Image"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 绑定ImageView图片
	 * 
	 * @param iv
	 *            图片控件
	 * @param imageUrl
	 *            传入的Value网址
	 */
	private void BindImg(ImageView iv, String imageUrl) {
		// 如果本地没有 从网络上获取
		FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		// A new FinalBitmap is created and configured on every call: three loader threads, a disk
		// cache in the app files directory of 1024 * 1024 * 10 = 10,485,760 bytes, and the default
		// head as the loading image.
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.a_my_head);
		finalBitmap.display(iv, imageUrl);
	}
	
	/**
	 * Holds the row's view references so getView does not repeat findViewById on recycled rows.
	 */
	public static class ViewHolder {
		TextView tvMyName;
		TextView tvTakelookWay;
		TextView tvTime, tvDescrption;
		CircularImageView imageHeader;
		LinearLayout llLookLog;
		GridView gvLooklog;
		ImageView img1,img2,img3,img4,img5;
	}
	
	/**
	 * 显示查看图片Activity
	 */
	private void openActivity() {
		// Starts the image viewer with no extras; the image to show is passed through
		// ZFApplication.strImgPath.
		Intent intent = new Intent(mContext,ImageDetailsShowActivity.class);
		mContext.startActivity(intent);
	}
}
