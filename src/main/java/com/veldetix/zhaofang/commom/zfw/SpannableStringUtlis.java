package com.veldetix.zhaofang.commom.zfw;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * 给一段文本的部分文字加颜色、下划线；结果在 SpannableString 里。
 */
public class SpannableStringUtlis {

	public SpannableString SpannableString;

	/** 颜色所覆盖的文字范围 */
	private int start, end;

	public SpannableStringUtlis(String strs) {
		SpannableString = new SpannableString(strs);
		end = strs.length();
	}

	public void setStartEnd(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/** 给 setStartEnd 的范围加字体颜色 */
	public void setForegroundColorSpan(int color) {
		SpannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void setUnderlineSpan(int start, int end) {
		SpannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
