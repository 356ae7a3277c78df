package com.veldetix.zhaofang.ui.view.icloudtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.FlowGroupView;

import java.util.List;

/**
 * 流式排列的标签列表：setTags 重建标签，点击回调 OnTagClickListener
 */
public class TagListView extends FlowGroupView {

	/** setFixWidth(true) 时每行的标签数 */
	private static final int FIX_COLUMNS = 4;

	private boolean mFixWidth = false;
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	/**
	 * 标签等宽排列
	 */
	public void setFixWidth(boolean fixWidth) {
		mFixWidth = fixWidth;
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = (TagView) inflate(getContext(), R.layout.tag, null);
			tagView.bind(tag);
			if (mFixWidth) {
				tagView.setMinWidth(getResources().getDisplayMetrics().widthPixels / FIX_COLUMNS - 1);
			}
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选中状态由调用者通过 setTags 决定
					tagView.setChecked(tag.isChecked());
					mOnTagClickListener.onTagClick(tagView, tag);
				}
			});
			addView(tagView);
		}
	}
}
