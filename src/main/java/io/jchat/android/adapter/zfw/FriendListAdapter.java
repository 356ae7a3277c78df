package io.jchat.android.adapter.zfw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.List;
import java.util.Map;

/**
 * 好友分组列表：每行一个图标（"icon"）和分组名（"groupName"）
 */
public class FriendListAdapter extends BaseAdapter {

	private List<Map<String, Object>> mDatas;
	private LayoutInflater mInflater;

	public FriendListAdapter(Context context, List<Map<String, Object>> datas) {
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.im_friend_item_row, null);
		}
		Map<String, Object> item = mDatas.get(position);
		((ImageView) convertView.findViewById(R.id.iv_friend_icon)).setImageBitmap((Bitmap) item.get("icon"));
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText((String) item.get("groupName"));
		return convertView;
	}
}
