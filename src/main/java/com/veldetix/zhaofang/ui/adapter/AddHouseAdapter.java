/*
 * Lists house records by their HouseName value, one row per map in the caller's list, with a
 * delete area on each row. A tap on the delete area calls ListItemClickHelp with the row view, the
 * list, the position and the delete icon's id. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag.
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

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;

import java.util.LinkedList;
import java.util.Map;

public class AddHouseAdapter extends BaseAdapter {

	/**
	 * The empty list created here is replaced by the one passed to the constructor.
	 */
	private LinkedList<Map<String,String>> listStr= new LinkedList<Map<String,String>>();
	private Context context;
	private LayoutInflater inflater;
	private ListItemClickHelp callback;

	public AddHouseAdapter(Context context,final LinkedList<Map<String,String>> listStr,ListItemClickHelp callback){
		this.context=context;
		this.listStr=listStr;
		inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_d_take_item, null);

			vh = new ViewHolder();
			vh.tvHouseName = (TextView) convertView.findViewById(R.id.tv_item_house_name);
			vh.ivDelete = (ImageView) convertView.findViewById(R.id.iv_item_delete);
			vh.llItemDelete = (LinearLayout) convertView.findViewById(R.id.ll_item_delete);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final View view = convertView;
		final int pos = position;
		// The id passed on is the icon's, even though the listener sits on the surrounding layout,
		// so the callback must match on ivDelete's id.
		final int viewID = vh.ivDelete.getId();  
		// The listener is recreated on every call so that pos follows the row's current position
		// after recycling.
		vh.llItemDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view,parent,pos,viewID);
			}
		});
		
		if(listStr.get(position) != null){
			// A map without HouseName passes null to setText, which TextView shows as empty text;
			// only a null entry shows "--".
			vh.tvHouseName.setText(listStr.get(position).get("HouseName"));
		}else{
			vh.tvHouseName.setText("--");
		}

		return convertView;
	}
	/**
	 * As a non-static inner class, each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView tvHouseName;
		ImageView ivDelete;
		LinearLayout llItemDelete;
	}

}
