/*
 * Each helper wraps the string in a SpannableStringBuilder and applies one kind of span over a
 * character range. The span is a foreground color, a text style, a link, a strikethrough or an
 * underline. The result then replaces the TextView's text. Ranges run from start inclusive to end
 * exclusive, and the "From" variants run to the end of the string. Indexes outside the string make
 * setSpan throw, and EXCLUSIVE_EXCLUSIVE leaves text typed at either edge unstyled.
 */
package com.lannonex.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class SpanUtils {

	public static void setColorFrom(TextView tv, String str, int start, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// For "Total: 42" with start 7, only "42" is colored.
		style.setSpan(new ForegroundColorSpan(color), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setColorSpan(TextView tv, String str, int start, int end, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	/**
	 * stype is a Typeface style constant such as Typeface.BOLD, passed straight to StyleSpan.
	 */
	public static void setStyleSpan(TextView tv, String str, int start, int end, int stype) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new StyleSpan(stype), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setStyleFrom(TextView tv, String str, int start, int stype) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new StyleSpan(stype), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setStyleRanges(TextView tv, String str, int[][] ranges, int stype) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);

		// Each row is {start, end}: {{0,2},{5,7}} styles two separate runs, and a row with fewer
		// than two entries throws.
		for (int i = 0; i < ranges.length; i++) {
			style.setSpan(new StyleSpan(stype), ranges[i][0], ranges[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tv.setText(style);
	}

	public static void setUrlSpan(TextView tv, String str, int start, int end, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// The link target is the covered text itself, so the characters from start to end must
		// form the URL.
		String url = str.substring(start, end); 
		URLSpan urlspan = new URLSpan(url); 
		style.setSpan(urlspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setStrikethrough(TextView tv, String str, int start, int end) {

		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		builder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	public static void setUnderline(TextView tv, String str, int start, int end) {

		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

}
