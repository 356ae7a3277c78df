package com.veldetix.zhaofang.selectpic;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ImageCompressUtils;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册（MediaStore）选图：选中的路径与缩略图加到 ABimp，回到发布页后由 onRestart 刷新
 */
public class ASelectPicActivity extends Activity {

	private final List<ImageItem> items = new ArrayList<ImageItem>();

	protected List<String> paths() {
		return ABimp.drr;
	}

	protected List<Bitmap> bitmaps() {
		return ABimp.bmp;
	}

	protected int max() {
		return 5;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				items.add(item);
			}
			cursor.close();
		}
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(ASelectPicActivity.this, R.layout.item_image_grid, null);
				}
				((ImageView) convertView.findViewById(R.id.iv_pic)).setImageBitmap(load(items.get(position).imagePath, 200));
				((CheckBox) convertView.findViewById(R.id.cb_isSelected)).setChecked(items.get(position).isSelected);
				return convertView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gv_pic);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				if (!item.isSelected && selectedCount() + paths().size() >= max()) {
					Toast.makeText(ASelectPicActivity.this, "最多选择" + max() + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int width = getResources().getDisplayMetrics().widthPixels;
				for (ImageItem item : items) {
					Bitmap bitmap = item.isSelected ? load(item.imagePath, width) : null;
					if (bitmap != null) {
						paths().add(item.imagePath);
						bitmaps().add(bitmap);
					}
				}
				finish();
			}
		});
	}

	private int selectedCount() {
		int count = 0;
		for (ImageItem item : items) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	private Bitmap load(String path, int max) {
		ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
		options.uri = Uri.fromFile(new File(path));
		options.maxWidth = max;
		options.maxHeight = max;
		try {
			return new ImageCompressUtils().compressFromUri(this, options);
		} catch (Exception e) {
			return null;
		}
	}
}
