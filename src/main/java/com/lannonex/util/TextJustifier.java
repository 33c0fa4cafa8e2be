/*
 * Reflows a TextView's text into lines that fit a width, widens the gaps inside each full line
 * toward that width, then joins the lines with single spaces and sets the text back on the view.
 * splitLines fills lines greedily, measuring with the view's own Paint. padWords spreads the
 * leftover width across the gaps as extra spaces.
 */
package com.lannonex.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustifier {
	public static void justifyText(TextView tv, float screenWidth) {
	
		tv.setText(TextUtils.join(" ", splitLines(tv.getText().toString(), tv.getPaint(), screenWidth)));
	}

	private static ArrayList<String> splitLines(String text, Paint paint, float width) {
		// Splits on single whitespace characters, so a run of spaces produces empty tokens.
		String[] words = text.split("\\s");
		ArrayList<String> result = new ArrayList<String>();
		String line = "";

		for (String token : words) {
			if (paint.measureText(line.isEmpty() ? token : line + " " + token) <= width) {
				line = line.isEmpty() ? token : line + " " + token;
			} else {
				result.add(padWords(line, (int) ((width - paint.measureText(line)) / paint.measureText(" "))));

				line = token;
			}
		}
		// The last line is added without padding.
		result.add(line);
		return result;
	}

	private static String padWords(String line, int spacesNeeded) {
		String[] tokens = line.split("\\s");
		String gap = " ";
		// a single word has no gaps to widen
		while (tokens.length > 1 && spacesNeeded >= tokens.length - 1) {
			gap += " ";
			spacesNeeded -= tokens.length - 1;
		}
		int n = 0;
		String result = "";
		for (String token : tokens) {
			// The leftover spaces go one each to the first words. Every token, including the last,
			// is followed by the gap.
			if (n < spacesNeeded) {
				result += token + " " + gap;
			} else {
				result += token + gap;
			}
			n++;
		}
		return result;
	}
}
