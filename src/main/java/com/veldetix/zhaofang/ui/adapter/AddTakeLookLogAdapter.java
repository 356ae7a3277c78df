/*
 * Renders a list of viewing-log entries, each row a map of strings, showing visit way, time,
 * content, up to five thumbnail images and the author's name and avatar. The constructor sets up
 * one FinalBitmap loader, which getView uses through BindImg to fill thumbnails. It also opens the
 * "USER" SharedPreferences, which decide whose name and avatar a row shows. Each thumbnail is
 * tagged with the row's whole comma-separated image string. A click hands that string to
 * openActivity, which fills PicPhotoActivity's static bitmap list from the loader's cache and only
 * then starts that activity.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class AddTakeLookLogAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater layoutInflater;
	private LinkedList<Map<String, String>> mLinkedList;
	private ViewHolder holder;
	private FinalBitmap finalBitmap;
	private SharedPreferences mSharedPreferences;
	public List<List<Bitmap>> tempBmpList = new ArrayList<List<Bitmap>>();
	/**
	 * Name and avatar URL shown on every row whose Person differs from the signed-in id; both come
	 * from the constructor.
	 */
	private String yourName="";
	private String yourImg="";

	/**
	 * The list is held by reference, not copied, so changes made to it show up once the adapter is
	 * notified.
	 */
	public AddTakeLookLogAdapter(Context context,LinkedList<Map<String, String>> mLinkedList,String yourName,String yourImg) {
		mContext = context;
		// Runs before any row is bound, because BindImg and openActivity both use the loader built
		// here.
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(context);
		this.mLinkedList = mLinkedList;
		// The private "USER" preferences supply the myid, photo and cname values that getView
		// reads.
		mSharedPreferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
		this.yourName = yourName;
		this.yourImg = yourImg;
	}

	private void initFinalBitmap() {
        // 初始化FinalBitmap模块
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // Up to three images download at once, and the disk cache lives in the app's files
        // directory with a 10 MB cap (10 * 1024 * 1024 = 10485760 bytes).
        finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载个数
        finalBitmap.configDiskCachePath(mContext.getApplicationContext()
                .getFilesDir().toString());
        // 10M
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        // Every thumbnail shows the no_img drawable until its download finishes.
        finalBitmap.configLoadingImage(R.drawable.no_img);
    }

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return mLinkedList != null ? mLinkedList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map, so callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" }) 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is only kept when a new view is inflated;
		// for a recycled view it is replaced by the holder stored in the view's tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_a_takelook_log_item, null);
			holder.tvMyName = ((TextView) convertView.findViewById(R.id.tv_my_name));
			holder.tvTakelookWay = ((TextView) convertView.findViewById(R.id.tv_takelook_way));
			holder.tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
			holder.tvDescrption = ((TextView) convertView.findViewById(R.id.tv_descrption));
			holder.imageHeader = ((CircularImageView) convertView.findViewById(R.id.iv_head_logo));
			holder.llLookLog = ((LinearLayout) convertView.findViewById(R.id.ll_looklog));
			holder.gvLooklog  = ((GridView) convertView.findViewById(R.id.gv_looklog));
			holder.img1 = ((ImageView) convertView.findViewById(R.id.img_1));
			holder.img2 = ((ImageView) convertView.findViewById(R.id.img_2));
			holder.img3 = ((ImageView) convertView.findViewById(R.id.img_3));
			holder.img4 = ((ImageView) convertView.findViewById(R.id.img_4));
			holder.img5 = ((ImageView) convertView.findViewById(R.id.img_5));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 防止刷新头像错乱
		holder.imageHeader.setImageBitmap(null);
		holder.imageHeader.setTag(mLinkedList.get(position).get("Person"));
		
		holder.tvTakelookWay.setText(mLinkedList.get(position).get("Visit_WayName"));
		holder.tvTime.setText(mLinkedList.get(position).get("Time"));
		holder.tvDescrption.setText(mLinkedList.get(position).get("Content"));
		
		// All five thumbnails go back to the placeholder before rebinding, so a recycled row does
		// not keep showing another row's images.
		holder.img1.setImageResource(R.drawable.no_img);
		holder.img2.setImageResource(R.drawable.no_img);
		holder.img3.setImageResource(R.drawable.no_img);
		holder.img4.setImageResource(R.drawable.no_img);
		holder.img5.setImageResource(R.drawable.no_img);
		
		/*绑定看房日志的图片集*/
		String strEnclosure = mLinkedList.get(position).get("Enclosure");
		
		// A null or empty Enclosure hides the whole image strip.
		if (strEnclosure != null && !("".equals(strEnclosure))) {
			holder.llLookLog.setVisibility(View.VISIBLE);
			// 拆分轨迹图片
			final String[] strImg = strEnclosure.split(",");
			
			// split drops trailing empty strings, so an Enclosure made only of commas, such as
			// ",,", gives length 0 and falls to the else branch that hides the strip.
			if (strImg.length > 0) {
				holder.llLookLog.setVisibility(View.VISIBLE);
				// The number of URLs picks how many thumbnails show. For example, "a.jpg,b.jpg"
				// splits into 2, so img1 and img2 load a.jpg and b.jpg and img3 to img5 are
				// hidden. A count above five matches no case, so nothing is bound and visibility
				// stays as the recycled view left it.
				switch (strImg.length) {
				case 1:
						holder.img1.setVisibility(View.VISIBLE);
						// Every visible thumbnail carries the full Enclosure string rather than
						// its own URL, so tapping any of them opens the whole set.
						holder.img1.setTag(strEnclosure);
						BindImg(holder.img1,strImg[0]);
					
						holder.img2.setVisibility(View.GONE);
						holder.img3.setVisibility(View.GONE);
						holder.img4.setVisibility(View.GONE);
						holder.img5.setVisibility(View.GONE);
						break;
				case 2:
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.img1.setTag(strEnclosure);
						holder.img2.setTag(strEnclosure);
						BindImg(holder.img1,strImg[0]);
						BindImg(holder.img2, strImg[1]);
						
						holder.img3.setVisibility(View.GONE);
						holder.img4.setVisibility(View.GONE);
						holder.img5.setVisibility(View.GONE);
						break;
				case 3:
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.img3.setVisibility(View.VISIBLE);
						holder.img1.setTag(strEnclosure);
						holder.img2.setTag(strEnclosure);
						holder.img3.setTag(strEnclosure);
						BindImg(holder.img1,strImg[0]);
						BindImg(holder.img2, strImg[1]);
						BindImg(holder.img3, strImg[2]);
						
						holder.img4.setVisibility(View.GONE);
						holder.img5.setVisibility(View.GONE);
						break;
				case 4:
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.VISIBLE);
					holder.img1.setTag(strEnclosure);
					holder.img2.setTag(strEnclosure);
					holder.img3.setTag(strEnclosure);
					holder.img4.setTag(strEnclosure);
					BindImg(holder.img1,strImg[0]);
					BindImg(holder.img2, strImg[1]);
					BindImg(holder.img3, strImg[2]);
					BindImg(holder.img4, strImg[3]);
					
					holder.img5.setVisibility(View.GONE);
					break;
				case 5:
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.img4.setVisibility(View.VISIBLE);
					holder.img5.setVisibility(View.VISIBLE);
					holder.img1.setTag(strEnclosure);
					holder.img2.setTag(strEnclosure);
					holder.img3.setTag(strEnclosure);
					holder.img4.setTag(strEnclosure);
					holder.img5.setTag(strEnclosure);
					BindImg(holder.img1,strImg[0]);
					BindImg(holder.img2, strImg[1]);
					BindImg(holder.img3, strImg[2]);
					BindImg(holder.img4, strImg[3]);
					BindImg(holder.img5, strImg[4]);
					break;
				}
				
				/*图片点击跳转*/
				holder.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							openActivity(v.getTag().toString());
						}else {
							Toast.makeText(mContext, "图片资源损坏", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				holder.img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							openActivity(v.getTag().toString());
						}else {
							Toast.makeText(mContext, "图片资源损坏", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				holder.img3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							openActivity(v.getTag().toString());
						}else {
							Toast.makeText(mContext, "图片资源损坏", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				holder.img4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							openActivity(v.getTag().toString());
						}else {
							Toast.makeText(mContext, "图片资源损坏", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				holder.img5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							openActivity(v.getTag().toString());
						}else {
							Toast.makeText(mContext, "图片资源损坏", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else {
				holder.llLookLog.setVisibility(View.GONE);
			}
		}else {
			holder.llLookLog.setVisibility(View.GONE);
		}
		
		// The name stays a placeholder until the row's owner is resolved below.
		holder.tvMyName.setText("--");
		String personId = mLinkedList.get(position).get("Person");
		holder.tvMyName.setTag(personId);
		LogCatUtils.i("<---PID--->", "<---PID--->"+holder.tvMyName.getTag());
		// Rows whose Person equals the saved myid show the user's own saved photo and cname; any
		// other row shows the yourImg and yourName passed to the constructor. Every row needs a
		// Person value, since equals is called on it directly.
		if (personId.equals(mSharedPreferences.getString("myid", ""))) {
			// A new FinalBitmap is created here instead of using the configured loader, and the
			// avatar view's current width and height are passed as the target size.
			FinalBitmap.create(mContext).display(holder.imageHeader, mSharedPreferences.getString("photo",""), holder.imageHeader.getWidth(), holder.imageHeader.getHeight(), null, null);
			holder.tvMyName.setText(mSharedPreferences.getString("cname", ""));
		} else {
			FinalBitmap.create(mContext).display(holder.imageHeader, yourImg, holder.imageHeader.getWidth(), holder.imageHeader.getHeight(), null, null);	
			holder.tvMyName.setText(yourName);
		}
		return convertView;
	}
	
	
	/**
	 * Hands the URL to the configured loader, which shows no_img while it fetches.
	 */
	private void BindImg(ImageView imageView,String url){
		finalBitmap.display(imageView, url);
	}
	
	/**
	 * Rebuilds PicPhotoActivity's static bitmap list from scratch and starts that activity only
	 * after the list is filled. For "a.jpg,b.jpg" the list ends up holding the cached bitmaps for
	 * a.jpg and then b.jpg; more than five URLs add nothing.
	 */
	private void openActivity(String strEnclosure) {
		if (PicPhotoActivity.LogListBmpList.size() > 0) {
			PicPhotoActivity.LogListBmpList.clear();
		}
		
		final String[] strImg = strEnclosure.split(",");
		
		PicPhotoActivity.num = 7;
		
		switch (strImg.length) {
		case 1:
			// Bitmaps are looked up in the loader's cache by URL, in the same order as the
			// Enclosure string.
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[0]));
			break;
		case 2:
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[0]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[1]));
			break;
		case 3:
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[0]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[1]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[2]));
			break;
		case 4:
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[0]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[1]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[2]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[3]));
			break;
		case 5:
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[0]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[1]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[2]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[3]));
			PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(strImg[4]));
			break;
		}
		
		Intent intent = new Intent(mContext,PicPhotoActivity.class);
		mContext.startActivity(intent);
	}

	
	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		CircularImageView imageHeader;
		TextView tvMyName;
		TextView tvTakelookWay;
		TextView tvTime;
		TextView tvDescrption;
		LinearLayout llLookLog;
		GridView gvLooklog;
		
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
	}
}
