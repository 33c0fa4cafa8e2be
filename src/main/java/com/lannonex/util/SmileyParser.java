/*
 * Converts emoticon text codes into BBCode image tags that point at remote images, or into inline
 * drawable ImageSpans. One instance, built from the application context, loads the codes from a
 * string-array resource. It pairs each code by position with FaceResources.imageUrls and imageIds
 * and compiles one alternation regex over all codes. The string array, faceIds, imageIds and
 * imageUrls must stay the same length and order, because position i in each refers to the same
 * face. The constructor throws if the ID and text counts differ.
 */
package com.lannonex.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.lannonex.activity.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {
	/**
	 * String-array resource holding the emoticon codes, in the same order as the image tables.
	 */
	public static final int FACE_TEXTS_RES = R.array.default_face_texts;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SmileyParser instance;
	private final Context context;
	/**
	 * Code to remote image URL, read by replaceWithBbcode.
	 */
	private final HashMap<String,String> textToUrl;
	/**
	 * Code to drawable id, read by toSpannable.
	 */
	private final HashMap<String, Integer> textToResId;
	private final String[] faceTexts;
	/**
	 * Compiled alternation of every code, shared by both conversion methods.
	 */
	private final Pattern pattern;
	// 表情默认大小
	public static int iconSize = 40;
	public static int iconHeight = 28;

	/**
	 * Parallel tables indexed by the FACE_* positions: imageIds holds drawables and imageUrls
	 * holds remote images, 41 entries each, with the last entry, position 40, being the delete
	 * key.
	 */
	public static class FaceResources {
		public static final int[] imageIds = { R.drawable.image_1001, R.drawable.image_1002, R.drawable.image_1003, R.drawable.image_1004, R.drawable.image_1005,
				R.drawable.image_1006, R.drawable.image_1007, R.drawable.image_1008, R.drawable.image_1009, R.drawable.image_1010, R.drawable.image_1011, R.drawable.image_1012,
				R.drawable.image_1013, R.drawable.image_1014, R.drawable.image_1015, R.drawable.image_1016, R.drawable.image_1017, R.drawable.image_1018, R.drawable.image_1019,
				R.drawable.image_1020, R.drawable.image_1021, R.drawable.image_1022, R.drawable.image_1023, R.drawable.image_1024, R.drawable.image_1025, R.drawable.image_1026,
				R.drawable.image_1027, R.drawable.image_1028, R.drawable.image_1029, R.drawable.image_1030, R.drawable.image_1031, R.drawable.image_1032, R.drawable.image_1033,
				R.drawable.image_1034, R.drawable.image_1035, R.drawable.image_1036, R.drawable.image_1037, R.drawable.image_1038, R.drawable.image_1039, R.drawable.image_1040,
				R.drawable.image_del };
		
		public static final String[] imageUrls = { "http://images.example/public/images/face/1001.gif", 
				"http://images.example/public/images/face/1002.gif", 
				"http://images.example/public/images/face/1003.gif", 
				"http://images.example/public/images/face/1004.gif", 
				"http://images.example/public/images/face/1005.gif",
				"http://images.example/public/images/face/1006.gif", 
				"http://images.example/public/images/face/1007.gif", 
				"http://images.example/public/images/face/1008.gif", 
				"http://images.example/public/images/face/1009.gif", 
				"http://images.example/public/images/face/1010.gif", 
				"http://images.example/public/images/face/1011.gif",
				"http://images.example/public/images/face/1012.gif", 
				"http://images.example/public/images/face/1013.gif", 
				"http://images.example/public/images/face/1014.gif", 
				"http://images.example/public/images/face/1015.gif", 
				"http://images.example/public/images/face/1016.gif",
				"http://images.example/public/images/face/1017.gif", 
				"http://images.example/public/images/face/1018.gif", 
				"http://images.example/public/images/face/1019.gif", 
				"http://images.example/public/images/face/1020.gif", 
				"http://images.example/public/images/face/1021.gif", 
				"http://images.example/public/images/face/1022.gif",
				"http://images.example/public/images/face/1023.gif", 
				"http://images.example/public/images/face/1024.gif",
				"http://images.example/public/images/face/1025.gif", 
				"http://images.example/public/images/face/1026.gif", 
				"http://images.example/public/images/face/1027.gif",
				"http://images.example/public/images/face/1028.gif", 
				"http://images.example/public/images/face/1029.gif", 
				"http://images.example/public/images/face/1030.gif", 
				"http://images.example/public/images/face/1031.gif", 
				"http://images.example/public/images/face/1032.gif", 
				"http://images.example/public/images/face/1033.gif",
				"http://images.example/public/images/face/1034.gif", 
				"http://images.example/public/images/face/1035.gif", 
				"http://images.example/public/images/face/1036.gif", 
				"http://images.example/public/images/face/1037.gif", 
				"http://images.example/public/images/face/1038.gif",
				"http://images.example/public/images/face/1039.gif", 
				"http://images.example/public/images/face/1040.gif", 
				"http://images.example/public/images/face/1999.jpg" };
		
		/**
		 * Positions into imageIds and imageUrls, running from 0 to 40 in array order.
		 */
		public static int FACE_1001 = 0;
		public static int FACE_1002 = 1;
		public static int FACE_1003 = 2;
		public static int FACE_1004 = 3;
		public static int FACE_1005 = 4;
		public static int FACE_1006 = 5;
		public static int FACE_1007 = 6;
		public static int FACE_1008 = 7;
		public static int FACE_1009 = 8;
		public static int FACE_1010 = 9;
		public static int FACE_1011 = 10;
		public static int FACE_1012 = 11;
		public static int FACE_1013 = 12;
		public static int FACE_1014 = 13;
		public static int FACE_1015 = 14;
		public static int FACE_1016 = 15;
		public static int FACE_1017 = 16;
		public static int FACE_1018 = 17;
		public static int FACE_1019 = 18;
		public static int FACE_1020 = 19;
		public static int FACE_1021 = 20;
		public static int FACE_1022 = 21;
		public static int FACE_1023 = 22;
		public static int FACE_1024 = 23;
		public static int FACE_1025 = 24;
		public static int FACE_1026 = 25;
		public static int FACE_1027 = 26;
		public static int FACE_1028 = 27;
		public static int FACE_1029 = 28;
		public static int FACE_1030 = 29;
		public static int FACE_1031 = 30;
		public static int FACE_1032 = 31;
		public static int FACE_1033 = 32;
		public static int FACE_1034 = 33;
		public static int FACE_1035 = 34;
		public static int FACE_1036 = 35;
		public static int FACE_1037 = 36;
		public static int FACE_1038 = 37;
		public static int FACE_1039 = 38;
		public static int FACE_1040 = 39;
		public static int FACE_DELETE = 40;		
		

		/**
		 * There is no bounds check, so a position outside 0..40 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static int getImageId(int position) {
			return imageIds[position];
		}
	}

	/**
	 * Resolves every FACE_* position through getImageId, which gives the same 41 drawable ids as
	 * imageIds in the same order; the constructor compares its length with the string array.
	 */
	public final static int[] faceIds = new int[] { 
			FaceResources.getImageId(FaceResources.FACE_1001), 
			FaceResources.getImageId(FaceResources.FACE_1002),
			FaceResources.getImageId(FaceResources.FACE_1003),
			FaceResources.getImageId(FaceResources.FACE_1004),
			FaceResources.getImageId(FaceResources.FACE_1005),
			FaceResources.getImageId(FaceResources.FACE_1006),
			FaceResources.getImageId(FaceResources.FACE_1007),
			FaceResources.getImageId(FaceResources.FACE_1008), 
			FaceResources.getImageId(FaceResources.FACE_1009),
			FaceResources.getImageId(FaceResources.FACE_1010),
			FaceResources.getImageId(FaceResources.FACE_1011),
			FaceResources.getImageId(FaceResources.FACE_1012),
			FaceResources.getImageId(FaceResources.FACE_1013),
			FaceResources.getImageId(FaceResources.FACE_1014), 
			FaceResources.getImageId(FaceResources.FACE_1015),
			FaceResources.getImageId(FaceResources.FACE_1016),
			FaceResources.getImageId(FaceResources.FACE_1017),
			FaceResources.getImageId(FaceResources.FACE_1018), 
			FaceResources.getImageId(FaceResources.FACE_1019),
			FaceResources.getImageId(FaceResources.FACE_1020),
			FaceResources.getImageId(FaceResources.FACE_1021),
			FaceResources.getImageId(FaceResources.FACE_1022),
			FaceResources.getImageId(FaceResources.FACE_1023),
			FaceResources.getImageId(FaceResources.FACE_1024),
			FaceResources.getImageId(FaceResources.FACE_1025),
			FaceResources.getImageId(FaceResources.FACE_1026), 
			FaceResources.getImageId(FaceResources.FACE_1027),
			FaceResources.getImageId(FaceResources.FACE_1028),
			FaceResources.getImageId(FaceResources.FACE_1029),
			FaceResources.getImageId(FaceResources.FACE_1030),
			FaceResources.getImageId(FaceResources.FACE_1031),
			FaceResources.getImageId(FaceResources.FACE_1032),
			FaceResources.getImageId(FaceResources.FACE_1033),
			FaceResources.getImageId(FaceResources.FACE_1034), 
			FaceResources.getImageId(FaceResources.FACE_1035),
			FaceResources.getImageId(FaceResources.FACE_1036),
			FaceResources.getImageId(FaceResources.FACE_1037),
			FaceResources.getImageId(FaceResources.FACE_1038),
			FaceResources.getImageId(FaceResources.FACE_1039),
			FaceResources.getImageId(FaceResources.FACE_1040),
			FaceResources.getImageId(FaceResources.FACE_DELETE) 
	};

	public static SmileyParser getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context, not the caller's, stops the singleton from holding
			// an Activity alive for the life of the process.
			instance = new SmileyParser(context.getApplicationContext());
		}

		return instance;
	}

	private SmileyParser(Context context) {
		this.context = context;
		// faceTexts must be loaded first, because all three builders below read it.
		faceTexts = this.context.getResources().getStringArray(FACE_TEXTS_RES);
		textToUrl = buildUrlMap();
		textToResId = buildResIdMap();
		pattern = buildPattern();
	}

	/**
	 * 初始化表情url
	 */
	private HashMap<String,String> buildUrlMap() {

		// A count mismatch would pair codes with the wrong faces, so building the parser fails at
		// once.
		if (faceIds.length != faceTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		HashMap<String,String> map = new HashMap<String,String>(faceTexts.length);
		for (int i = 0; i < faceTexts.length; i++) {
			// Codes are paired by index; a duplicate code keeps the URL of its later entry, and
			// more codes than URLs throws ArrayIndexOutOfBoundsException.
			map.put(faceTexts[i], FaceResources.imageUrls[i]);
		}

		return map;
	}
	
	
	/**
	 * 初始化表情resource id
	 */
	private HashMap<String, Integer> buildResIdMap() {
		if (faceIds.length != faceTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		HashMap<String, Integer> map = new HashMap<String, Integer>(faceTexts.length);
		for (int i = 0; i < faceTexts.length; i++) {
			// The same positional pairing as the URL map, giving drawable ids instead of URLs.
			map.put(faceTexts[i], FaceResources.imageIds[i]);
		}

		return map;
	}

	/**
	 * Builds the regular expression we use to find smileys in
	 * {@link #replaceWithBbcode} and {@link #toSpannable}.
	 */
	private Pattern buildPattern() {
		/*
		 * Build a regex that looks like (:-)|:-(|...), but escaping the smilies
		 * properly so they will be interpreted literally by the regex matcher.
		 */
		StringBuilder patternString = new StringBuilder(faceTexts.length * 3);
		patternString.append('(');
		for (String s : faceTexts) {
			// Alternatives are tried in array order, so when one code is a prefix of another
			// listed later, the earlier one wins at that position.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Replace the extra '|' with a ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	public CharSequence replaceWithBbcode(CharSequence text) {
		String str = text.toString();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// Every match comes from the same code list as the map, so the lookup finds a URL.
			CharSequence bbcode = "[img]" + textToUrl.get(matcher.group()) + "[/img]";
			// replace swaps every occurrence of this code in str at once, so later matches of the
			// same code change nothing. The matcher scans the original text, so inserted tags are
			// never rescanned.
			str = str.replace(matcher.group(), bbcode);
		}
		return str;
	}
	
	public CharSequence toSpannable(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// The map holds every code the pattern can match, so the unboxing does not meet a
			// null.
			int resId = textToResId.get(matcher.group());
			// The span covers exactly the code's characters, which then draw as the image;
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
			builder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}
}
