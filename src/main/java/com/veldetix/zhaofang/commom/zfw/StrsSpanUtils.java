/*
 * Wraps plain text in a new SpannableString and attaches formatting spans over the character range
 * start to end. getStrsSpan applies one style picked by a type code, getStrsImageSpan draws a
 * drawable in place of a range, and getStrsSpans sets color, size and underline in one call. Each
 * call starts from the raw string, so spans from an earlier call are not carried over. start and
 * end must lie within the string, or setSpan throws.
 */
package com.veldetix.zhaofang.commom.zfw;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class StrsSpanUtils {

	public static SpannableString SpannableString;
	/**
	 * These codes match cases 1 to 6 in getStrsSpan; TXT_IMAGE and any other code fall through the
	 * switch and return the text with no span.
	 */
	public static int TXT_COLOR = 1;
	public static int TXT_BG_COLOR = 2;
	public static int TXT_SIZE = 3;
	public static int TXT_STYLE = 4;
	public static int TXT_STRIKETHROUGH = 5;
	public static int TXT_UNDERLINE = 6;
	public static int TXT_IMAGE = 7;

	/**
	 * @param strs 需要设置的文本
	 * @param type 1:字体颜色2：背景颜色3:字体大小4:字体样式5:字体删除线6：字体下划线
	 * @param value 值
	 * @param start 文本开始位置
	 * @param end 文本结束位置
	 */
	public static SpannableString getStrsSpan(String strs, int type, int value,
			int start, int end) {
		SpannableString spanString = new SpannableString(strs);

		// The meaning of value depends on type: a color int for 1 and 2, a size in pixels for 3,
		// and it is not read for 4 to 6.
		switch (type) {
		case 1:
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					value);
			spanString.setSpan(foregroundColorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			break;
		case 2:
			BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(
					value);
			spanString.setSpan(backgroundColorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 3:
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(value);
			spanString.setSpan(absoluteSizeSpan, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			break;
		case 4:
			// Type 4 always sets bold italic, whatever value is passed.
			StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD_ITALIC);
			spanString.setSpan(styleSpan1, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;

		case 5:
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			spanString.setSpan(strikethroughSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 6:
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spanString.setSpan(underlineSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		}
		return spanString;
	}

	public static SpannableString getStrsImageSpan(Context mContext, String strs,Drawable mDrawable,
			int start, int end) {
		SpannableString spanString = new SpannableString(strs);
		// ImageSpan draws using the drawable's bounds, which are empty unless set, so they are set
		// to its intrinsic size; this changes the bounds of the drawable the caller passed in.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
		// ALIGN_BASELINE puts the bottom of the image on the text baseline instead of the bottom
		// of the line.
		ImageSpan imageSpan = new ImageSpan(mDrawable,ImageSpan.ALIGN_BASELINE);
		// The characters in the range are drawn as the image, so the range is usually a
		// placeholder in strs.
		spanString.setSpan(imageSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}


	public static SpannableString getStrsSpans(String strs, int foregroundColor,
			int absoluteSize, boolean isUnderline, int start, int end) {

		SpannableString spanString = new SpannableString(strs);

		// 0 means "not set" here, so a fully transparent color value of 0 cannot be applied
		// through this method.
		if (foregroundColor != 0) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					foregroundColor);
			spanString.setSpan(foregroundColorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// A size of 0 is likewise skipped, leaving the text at its default size.
		if (absoluteSize != 0) {
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
					absoluteSize);
			spanString.setSpan(absoluteSizeSpan, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if (isUnderline) {
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spanString.setSpan(underlineSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

}
