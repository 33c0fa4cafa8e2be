/*
 * Builds a TextView label from plain text, optionally with a board icon in front and a flag image
 * at the end, each drawn as an ImageSpan over placeholder spaces. setTextWithFlags picks one of
 * four layouts from board and hot. It gets its images from getFlagDrawable, which loads one shared
 * flag drawable and reuses it, and from getIconDrawable, which looks up a day or night icon by
 * board index on every call.
 */
package com.lannonex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.config.ApiConstants;

public class FlagSpanHelper {

	/**
	 * Loaded on first use and then reused by every later call, whatever Context those calls pass.
	 */
	private static Drawable flagDrawable = null;
	
	private static Drawable getFlagDrawable(Context context) {
		if(flagDrawable == null) {
			flagDrawable = context.getResources().getDrawable(R.drawable.pic_flag);
			// The bounds must be set before the drawable goes into an ImageSpan, which sizes the
			// glyph from them; using the intrinsic size draws the image unscaled.
			flagDrawable.setBounds(0, 0, flagDrawable.getIntrinsicWidth(), flagDrawable.getIntrinsicHeight());
		}
		return flagDrawable;
	}
	
	public static void setTextWithFlags(Context context, TextView textView,
			String text, int board, int hot, boolean isNight) {
		SpannableString spanStr = null;
		if (text == null) {
			text = "";
		}
		//是头条，有icon
		if (board > 0 && hot == 1) {
			// Three leading spaces and one trailing space are placeholders: the icon covers only
			// the first space (0..1) and the flag covers the last character. For example, "abc"
			// becomes "   abc " of length 7, with the flag span at 6..7.
			spanStr = new SpannableString("   " + text + " ");
			int imageLength = 1;
			ImageSpan imgSpan = new ImageSpan(getIconDrawable(context, board, isNight), ImageSpan.ALIGN_BOTTOM);
			spanStr.setSpan(imgSpan, 0, imageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ImageSpan flagSpan = new ImageSpan(getFlagDrawable(context), ImageSpan.ALIGN_BASELINE);
			spanStr.setSpan(flagSpan, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//不是头条，有icon
		} else if (board <= 0 && hot == 1) {
			// Only hot is set: one space is appended and the flag replaces it.
			spanStr = new SpannableString(text + " ");
			ImageSpan imgSpan = new ImageSpan(getFlagDrawable(context), ImageSpan.ALIGN_BASELINE);
			spanStr.setSpan(imgSpan, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//是头条，没icon
		} else if (board > 0 && hot == 0) {
			// Only board is set: the icon replaces the first of the three spaces, and the other
			// two leave a gap before the text.
			spanStr = new SpannableString("   " + text);
			ImageSpan imgSpan = new ImageSpan(getIconDrawable(context, board, isNight), ImageSpan.ALIGN_BOTTOM);
			spanStr.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//不是头条，没icon
		} else {
			if(text == null){
				textView.setText("");
				return;
			}
			// Every other combination, including hot values other than 0 and 1, shows the text
			// with no images.
			spanStr = new SpannableString(text);
		}
		textView.setText(spanStr);
	}
	
	/**
	 * The board id indexes the night or day icon array directly, so it must lie within that
	 * array's length or the lookup throws. Unlike the flag, a new drawable is created on every
	 * call.
	 */
	private static Drawable getIconDrawable(Context context, int boardId, boolean isNight) {
		int drawableId;
		if(isNight) {
			drawableId = ApiConstants.nightBoardIcons[boardId];
		} else {
			drawableId = ApiConstants.dayBoardIcons[boardId];
		}
		Drawable drawable = context.getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
