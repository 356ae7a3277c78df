/*
 * Binds a list of follower records, each a string map, into rows that show a name, an avatar, a
 * follow-relationship button and following/follower counts, and sends a follow request when a
 * row's follow text is tapped. getView reads each row's map and picks the button text, drawables
 * and listeners from IsMutual and the app-wide friendType. It also captures that row's Focuser and
 * Remark values in a click listener. The listener copies them into the shared focusedId and remark
 * fields and then calls doAttention, which builds a signed POST from those fields, so the fields
 * must be set right before each call.
 */
package io.jchat.android.adapter;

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

/**关注我的粉丝适配器
 *
 */
public class MyAttentionedFansAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Backing rows; each map holds server string fields such as FocuserName, IsMutual,
	 * FocuserImage, CountFr, CountFd, Remark and Focuser. A null list gives zero rows, and a null
	 * element is drawn as a placeholder row.
	 */
	private LinkedList<Map<String,String>> mLinkedList;
	private Context mContext;
	private ListItemClickHelp callback;
	/**
	 * Scratch value reused across rows; it only holds the IsMutual string of the row bound most
	 * recently.
	 */
	private String isMutual;
	public MyAttentionedFansAdapter(Context context, LinkedList<Map<String,String>> linkedList,ListItemClickHelp callback) {
		layoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		mLinkedList = linkedList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return mLinkedList != null ? mLinkedList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map itself, while getItemId just echoes the position, so ids follow
		// positions rather than records.
		return mLinkedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A fresh holder is built on each call, but it is replaced by the one stored in the tag
		// when a recycled view arrives.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.im_activity_a_myfriends, null);
			holder.iv_photo = (CircularImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_attention = (ImageView)convertView.findViewById(R.id.iv_attention);
			holder.txt_attentionName = (TextView)convertView.findViewById(R.id.txt_attentionName);
			holder.txt_attention = (TextView) convertView.findViewById(R.id.txt_attention);
			holder.iv_showFriends = (ImageView)convertView.findViewById(R.id.iv_showFriends);
			holder.txt_userName = (TextView)convertView.findViewById(R.id.txt_userName);
			holder.txt_attention_number = (TextView) convertView.findViewById(R.id.txt_attention_number);
			holder.txt_attentioned_number = (TextView) convertView.findViewById(R.id.txt_attentioned_number);
			holder.ll_attention = (LinearLayout)convertView.findViewById(R.id.ll_attention);
			holder.ll_atten_friend = (LinearLayout)convertView.findViewById(R.id.ll_atten_friend);
			holder.ll_cancel_attention = (LinearLayout)convertView.findViewById(R.id.ll_cancel_attention);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final int itemPosition;
		if(mLinkedList.get(position) != null){
			//用户名 关系  关注粉丝人数
			if(mLinkedList.get(position).get("FocuserName") != null && !("".equals(mLinkedList.get(position).get("FocuserName")))){
				holder.txt_userName.setText(mLinkedList.get(position).get("FocuserName"));
			}else{
				holder.txt_userName.setText("--");//默认显示名字
			}
			//关注关系
			if(mLinkedList.get(position).get("IsMutual") != null){
				isMutual = mLinkedList.get(position).get("IsMutual");
				if("false".equals(isMutual)){//false不相互关注，true相互关注
					holder.ll_attention.setVisibility(View.GONE);
					holder.txt_attention.setVisibility(View.VISIBLE);
					holder.txt_attention.setText("关注");
				}else {
					holder.ll_attention.setVisibility(View.VISIBLE);
					holder.txt_attention.setVisibility(View.GONE);
					holder.iv_attention.setBackgroundResource(R.drawable.cb_press_forcus);//相互关注
					holder.txt_attentionName.setText("相互关注");
				}
			}
			final View fcovertView = convertView;
			itemPosition = position;
			final int i = holder.iv_photo.getId();
			//头像
			if(mLinkedList.get(position).get("FocuserImage") == null) {//无图
				holder.iv_photo.setImageResource(R.drawable.no_image);
			} else {
				holder.iv_photo.setTag(mLinkedList.get(position).get("FocuserImage"));
			}
			holder.iv_photo.setImageResource(R.drawable.no_header);
			// The image is fetched only when the tag matches this row's URL. FinalBitmap is set up
			// with one loader thread, a disk cache of 1024*1024*10 = 10,485,760 bytes in the app's
			// files directory, and no_header as the loading image.
			if (holder.iv_photo.getTag()!= null && holder.iv_photo.getTag().equals(mLinkedList.get(position).get("FocuserImage"))) {
				FinalBitmap finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
				finalBitmap.configBitmapLoadThreadSize(1);
				finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
				finalBitmap.configDiskCacheSize(1024*1024*10);
				finalBitmap.configLoadingImage(R.drawable.no_header);
				finalBitmap.display (holder.iv_photo, mLinkedList.get(position).get("FocuserImage"));
			} else {
				holder.iv_photo.setImageResource(R.drawable.no_image);
			}
			holder.txt_attention.setClickable(true);
			//关注关系
			if(mLinkedList.get(position).get("IsMutual") != null){
				isMutual = mLinkedList.get(position).get("IsMutual");
				if("false".equals(isMutual)){//false不相互关注，true相互关注
					holder.ll_attention.setVisibility(View.GONE);
					holder.txt_attention.setVisibility(View.VISIBLE);
					holder.ll_atten_friend.setVisibility(View.VISIBLE);
					// When the app-wide friendType is "2", the follow button stays active and its
					// tap goes to the screen callback with this row's view, parent, position and
					// the avatar view's id.
					if("2".equals(ZFApplication.getInstance().friendType)){//对方关注我，我不关注它
					    holder.txt_attention.setText("添加关注");
						holder.ll_cancel_attention.setClickable(false);
						holder.iv_showFriends.setBackgroundResource(R.drawable.friends_add);//未关注
						holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_blue_circular_selector);
						holder.ll_atten_friend.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								callback.onClick(fcovertView, parent, itemPosition, i);
							}
						});
					}else{//他关注我
						// Otherwise the row is shown as already followed. Clearing the listener
						// matters because a recycled view would still carry the previous row's
						// listener.
						holder.iv_showFriends.setBackgroundResource(R.drawable.friends_attentioned);
						holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
						holder.txt_attention.setText("已经关注");
						holder.txt_attention.setClickable(false);
						holder.ll_atten_friend.setOnClickListener(null);
					}
				}else {//相互关注
					// Mutual rows are display-only: the label is not clickable, the listener is
					// removed and the background is the grey disabled one.
					holder.ll_attention.setVisibility(View.GONE);
					holder.txt_attention.setVisibility(View.VISIBLE);
					holder.ll_atten_friend.setVisibility(View.VISIBLE);
					holder.txt_attention.setClickable(false);
					holder.txt_attention.setText("相互关注");
					holder.ll_atten_friend.setOnClickListener(null);
					holder.ll_atten_friend.setBackgroundResource(R.drawable.btn_gray_circular_disable);
					holder.iv_showFriends.setBackgroundResource(R.drawable.friends_each_other);
				}
			}else {
				// Without IsMutual, both relationship areas are hidden.
				holder.ll_atten_friend.setVisibility(View.GONE);//隐藏关注按钮
				holder.ll_attention.setVisibility(View.GONE);
			}
			//关注粉丝人数
			holder.txt_attention_number.setText("关注"+mLinkedList.get(position).get("CountFr")+"人");
			// CountFr and CountFd are concatenated as they are, so a missing key shows as the text
			// null, e.g. 粉丝null人.
			holder.txt_attentioned_number.setText("粉丝"+mLinkedList.get(position).get("CountFd")+"人");
			remark = mLinkedList.get(position).get("Remark");
			if(mLinkedList.get(position).get("Remark") != null && !("".equals(mLinkedList.get(position).get("Remark")))){
			}else{
			}
			// Focuser is the id sent as the focused parameter. The field is overwritten on every
			// bind, so it is copied into final locals below for this row's listener.
			focusedId = mLinkedList.get(position).get("Focuser");//关注用户ID
			final String itemFocusedId = focusedId;
			final String itemRemark = remark;
			// setOnClickListener makes a view clickable, so the clickable state chosen above is
			// saved here and restored after the listener is attached; rows marked as followed or
			// mutual stay non-tappable.
			final boolean attentionClickable = holder.txt_attention.isClickable();
			holder.txt_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 使用本行的数据，而不是最后一次绑定的行
					focusedId = itemFocusedId;
					remark = itemRemark;
					doAttention();
				}
			});
			holder.txt_attention.setClickable(attentionClickable);
		}else{
			//没用数据的时候，一律显示空
			holder.iv_photo.setImageResource(R.drawable.no_image);
			holder.txt_userName.setText("--");
			holder.txt_attention_number.setText("关注0人");
			holder.txt_attentioned_number.setText("粉丝0人");
			holder.ll_atten_friend.setVisibility(View.GONE);//隐藏关注按钮
			holder.ll_attention.setVisibility(View.GONE);
			holder.ll_cancel_attention.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Cached child views of one row, reached through the row view's tag.
	 */
	public static class ViewHolder{
		CircularImageView iv_photo;//关注人的头像
		ImageView iv_attention,iv_showFriends;//关注标志 ,列表关注后的显示
		TextView txt_attentionName,txt_attention;//相互关注文本,关注列表中的关注按钮,
		TextView txt_userName;//个人用户名字
		TextView txt_attention_number,txt_attentioned_number;//关注的人数和粉丝人数
		LinearLayout ll_attention,ll_atten_friend,ll_cancel_attention;//相互隐藏
	}

	/**
	 * Inputs to doAttention. getView's click listener sets both just before the call, and each
	 * bind also overwrites them.
	 */
	private String focusedId = "";
	private String remark = "";
	/**
	 * Sends the follow request. Every parameter goes into a key-sorted map, the values are
	 * concatenated in key order, APP_SECRET is appended, and the SHA-256 of that string is posted
	 * as sign along with the parameters.
	 */
	protected void doAttention() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this.mContext);
		// The comparator works out to obj1.compareTo(obj2), giving the order apiname, app_key,
		// cityid, code, focused, remark, tage, timestamp, uid, ukey.
		Map<String, String> inputMap = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		inputMap.put("apiname", "agent.friend.focus");
		inputMap.put("timestamp", System.currentTimeMillis() + "");
		inputMap.put("app_key", ConstantsConfig.APP_KEY);
		inputMap.put("cityid", "1");
		// uid, ukey and code are added only when myUid is non-empty, and both ukey and code carry
		// userCode.
		if(ZFApplication.getInstance().myUid != null && !("".equals(ZFApplication.getInstance().myUid))){
			inputMap.put("uid", ZFApplication.getInstance().myUid);
			inputMap.put("ukey", ZFApplication.getInstance().userCode);
			inputMap.put("code", ZFApplication.getInstance().userCode);
		}
		inputMap.put("focused", focusedId);
		inputMap.put("remark", remark);
		inputMap.put("tage","");
		String str = "";
		// 取出所有的key
		Set<String> keySet = inputMap.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key);
			// Empty values such as tage add nothing to the signed string, but their keys are still
			// posted.
			str += inputMap.get(key);
			params.put(key, inputMap.get(key));
		}
		str = SHA256Utils.sha256(str+ ConstantsConfig.APP_SECRET);
		params.put("sign", str);
		// Cookies persisted for this context are attached to the request.
		clicent.setCookieStore(myCookieStore);
		clicent.post( ConstantsConfig.APP_COMMON_API,params, new JsonHttpResponseHandler() {
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
			 Throwable throwable, JSONObject errorResponse) {
			 super.onFailure(statusCode, headers, throwable, errorResponse);
				 // Both outcomes dismiss the progress HUD; a failure does nothing else.
				 SimpleHUD.dismiss();
			 }

			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
			 JSONObject response) {
			 super.onSuccess(statusCode, headers, response);
				 SimpleHUD.dismiss();
			 System.out.println("关注好友返回数据:"+response);
			 try {
			 // Only the issucc flag is read, and only to log. A missing flag raises JSONException,
			 // which is printed.
			 if(response.getBoolean("issucc")){
				 System.out.println("关注好友成功:");
			 }
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }

			 }

		});
	}
}
