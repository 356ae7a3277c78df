package com.veldetix.zhaofang.ui.view.icloudtag.delete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.FlowGroupView;

import java.util.List;

/**
 * 可删除标签的流式列表：点标签回调OnTagCClickListener，点删除按钮回调OnDelClickListener
 */
public class TagListViewDel extends FlowGroupView {

	public interface OnTagCClickListener {
		void onTagClick(TagViewDel view, TagDel tag);
	}

	public interface OnDelClickListener {
		void onDelClick(TextView view, TagDel tag);
	}

	private OnTagCClickListener mOnTagClickListener;
	private OnDelClickListener mOnDelClickListener;

	public TagListViewDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagCClickListener(OnTagCClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnDelClickListener(OnDelClickListener listener) {
		mOnDelClickListener = listener;
	}

	public void setTags(List<TagDel> tags) {
		removeAllViews();
		for (final TagDel tag : tags) {
			View item = inflate(getContext(), R.layout.tag_del, null);
			final TagViewDel tagView = (TagViewDel) item.findViewById(R.id.tag_del_title);
			final TextView tvDel = (TextView) item.findViewById(R.id.tag_del_delete);
			tagView.setText(tag.getTitle());
			tagView.setChecked(tag.isChecked());
			tvDel.setVisibility(tag.isShowDel() ? View.VISIBLE : View.GONE);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tagView.setChecked(tag.isChecked());
					mOnTagClickListener.onTagClick(tagView, tag);
				}
			});
			tvDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnDelClickListener.onDelClick(tvDel, tag);
				}
			});
			addView(item);
		}
	}
}
