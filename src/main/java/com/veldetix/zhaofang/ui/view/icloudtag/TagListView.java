package com.veldetix.zhaofang.ui.view.icloudtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldetix.zhaofang.R;

import java.util.List;

/**
 * 流式排列的标签列表：setTags 重建标签，点击回调 OnTagClickListener
 */
public class TagListView extends ViewGroup {

	/** setFixWidth(true) 时每行的标签数 */
	private static final int FIX_COLUMNS = 4;

	private boolean mFixWidth = false;
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context) {
		super(context);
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
		requestLayout();
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = (TagView) inflate(getContext(), R.layout.tag, null);
			tagView.bind(tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选中状态由调用者通过 setTags 决定
					tagView.setChecked(tag.isChecked());
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = mFixWidth && width > 0
				? MeasureSpec.makeMeasureSpec(width / FIX_COLUMNS, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, flow(this, width, false));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(this, r - l, true);
	}

	/**
	 * 按行排列已量好的子视图，返回总高度；place 为 true 时摆放
	 */
	public static int flow(ViewGroup parent, int width, boolean place) {
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (place) {
				child.layout(x, y, x + w, y + h);
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight;
	}
}
