package com.veldetix.zhaofang.ui.view.icloudtag.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.FlowGroupView;

import java.util.List;

/**
 * 带图标的标签列表（房源配置）：图标在文字上方，setIsClick(false) 时只显示
 */
public class TagListViewPic extends FlowGroupView {

	private boolean mIsClick = true;
	private OnTagPicClickListener mOnTagPicClickListener;

	public interface OnTagPicClickListener {
		void onTagClick(TagViewPic tagView, TagPic tag);
	}

	public TagListViewPic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagPicClickListener(OnTagPicClickListener listener) {
		mOnTagPicClickListener = listener;
	}

	public void setIsClick(boolean isClick) {
		mIsClick = isClick;
	}

	public void setTags(List<TagPic> tags) {
		removeAllViews();
		for (final TagPic tag : tags) {
			final TagViewPic tagView = (TagViewPic) inflate(getContext(), R.layout.tag_pic, null);
			tagView.setText(tag.getTitle());
			tagView.setCompoundDrawablesWithIntrinsicBounds(0, tag.getTopDrawableResId(), 0, 0);
			tagView.setChecked(tag.isChecked());
			tagView.setCheckEnable(mIsClick);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tagView.setChecked(tag.isChecked());
					if (mOnTagPicClickListener != null) {
						mOnTagPicClickListener.onTagClick(tagView, tag);
					}
				}
			});
			tagView.setClickable(mIsClick);// 在setOnClickListener之后：它会把控件设为可点击
			addView(tagView);
		}
	}
}
