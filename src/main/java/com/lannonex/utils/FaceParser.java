/*
 * Converts between the smiley texts typed in messages and their images. The shared instance reads
 * the face text array from resources and pairs each text by position with a drawable id and an
 * image URL. It also compiles one regex that matches any of those texts. addFaceUrl rewrites each
 * face text as an [img]URL[/img] tag, while addFaceSpans keeps the text and lays an ImageSpan of
 * the drawable over it. The nested FACES class holds the index constants and the parallel tables
 * the lookups depend on.
 */
package com.lannonex.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.lannonex.activity.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceParser {
	/**
	 * The number of leading face texts the constructor keeps. Both builders throw
	 * IllegalStateException unless this equals the 40 entries of DEFAULT_FACE_RES_IDS.
	 */
	public static int FACENUM = 40;
	public static int FACENUMFORPAGE = 28;//每页显示28个
	public static final int DEFAULT_FACE_TEXTS = R.array.default_face_texts;
	/**
	 * Entry i is FACES.sIconIds[i] for i from 0 to 39, and this class reads only its length.
	 * Reading through FACES starts that class's static initialisation, so sIconIds is filled
	 * before these lookups run.
	 */
	public static final int[] DEFAULT_FACE_RES_IDS = {
	    FACES.getFaceResource(FACES.image_1001),
	    FACES.getFaceResource(FACES.image_1002),
	    FACES.getFaceResource(FACES.image_1003),
	    FACES.getFaceResource(FACES.image_1004),
	    FACES.getFaceResource(FACES.image_1005),
	    FACES.getFaceResource(FACES.image_1006),
	    FACES.getFaceResource(FACES.image_1007),
	    FACES.getFaceResource(FACES.image_1008),
	    FACES.getFaceResource(FACES.image_1009),
	    FACES.getFaceResource(FACES.image_1010),
	    FACES.getFaceResource(FACES.image_1011),
	    FACES.getFaceResource(FACES.image_1012),
	    FACES.getFaceResource(FACES.image_1013),
	    FACES.getFaceResource(FACES.image_1014),
	    FACES.getFaceResource(FACES.image_1015),
	    FACES.getFaceResource(FACES.image_1016),
	    FACES.getFaceResource(FACES.image_1017),
	    FACES.getFaceResource(FACES.image_1018),
	    FACES.getFaceResource(FACES.image_1019),
	    FACES.getFaceResource(FACES.image_1020),
	    FACES.getFaceResource(FACES.image_1021),
	    FACES.getFaceResource(FACES.image_1022),
	    FACES.getFaceResource(FACES.image_1023),
	    FACES.getFaceResource(FACES.image_1024),
	    FACES.getFaceResource(FACES.image_1025),
	    FACES.getFaceResource(FACES.image_1026),
	    FACES.getFaceResource(FACES.image_1027),
	    FACES.getFaceResource(FACES.image_1028),
	    FACES.getFaceResource(FACES.image_1029),
	    FACES.getFaceResource(FACES.image_1030),
	    FACES.getFaceResource(FACES.image_1031),
	    FACES.getFaceResource(FACES.image_1032),
	    FACES.getFaceResource(FACES.image_1033),
	    FACES.getFaceResource(FACES.image_1034),
	    FACES.getFaceResource(FACES.image_1035),
	    FACES.getFaceResource(FACES.image_1036),
	    FACES.getFaceResource(FACES.image_1037),
	    FACES.getFaceResource(FACES.image_1038),
	    FACES.getFaceResource(FACES.image_1039),
	    FACES.getFaceResource(FACES.image_1040),
	}; 
    
    private final HashMap<String, String> mFaceToURL;
    private final HashMap<String, Integer> mFaceToImage;
    /**
     * Index i here lines up with index i in sIconIds and sIconUrl. That shared position is the
     * only link between a text and its images.
     */
    private final String[] mFaceTexts;
    /**
     * One alternation of every face text, shared by both public methods.
     */
    private final Pattern mPattern;
    /**
     * The context from the first getInstance call. It is kept for the life of the singleton and
     * passed to each ImageSpan.
     */
    private final Context mContext;

    private static FaceParser sInstance;
    /**
     * The first call builds the instance with its context. Later calls return that instance and
     * ignore their argument.
     */
    public static FaceParser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FaceParser(context);
        }
        return sInstance;
    }

    private FaceParser(Context context) {
    	mContext = context;
    	// Must load before the builders below, which all read mFaceTexts. The shared array ends
    	// with the smiley picker's delete key, so only its first FACENUM texts are faces.
    	mFaceTexts = Arrays.copyOf(mContext.getResources().getStringArray(DEFAULT_FACE_TEXTS), FACENUM);
    	mFaceToURL = buildFaceToUrl();
    	mFaceToImage = buildFaceToImage();
        mPattern = buildPattern();
    }

    //构建表情与Url对照HashMap
    private HashMap<String, String> buildFaceToUrl(){
    	// Text i is paired with URL i, so the first face text maps to sIconUrl[0]. If two texts
    	// were equal, the later put would overwrite the earlier one.
    	if (DEFAULT_FACE_RES_IDS.length != mFaceTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
    	HashMap<String, String> faceToURL = new HashMap<String, String>(mFaceTexts.length);
    	for (int i=0; i<mFaceTexts.length; i++){
    		faceToURL.put(mFaceTexts[i], FACES.sIconUrl[i]);
    	}
    	return faceToURL;
    }
    
    //构建表情与资源图片对照HashMap
    private HashMap<String, Integer> buildFaceToImage(){
    	if (DEFAULT_FACE_RES_IDS.length != mFaceTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
    	HashMap<String, Integer> faceToImage = new HashMap<String, Integer>(mFaceTexts.length);
    	// The same positional pairing, here with drawable ids. This check repeats the one above so
    	// that this builder holds the rule on its own.
    	for (int i=0; i<mFaceTexts.length; i++){
    		faceToImage.put(mFaceTexts[i], FACES.sIconIds[i]);
    	}
    	return faceToImage;
    }
    
    //构建搜索表情图片正则表达式
    private Pattern buildPattern() {
        // The capacity is only a starting hint, and the builder grows past it as needed.
        StringBuilder patternString = new StringBuilder(mFaceTexts.length * 3);
        patternString.append('(');
        for (String s : mFaceTexts) {
        	// Quoting makes regex metacharacters in face texts, such as '(' or '*', match
        	// literally.
        	patternString.append(Pattern.quote(s));
        	patternString.append('|');
        }
        // Turns the trailing '|' into ')', so the texts "a" and "b" become (\Qa\E|\Qb\E).
        // Alternatives are tried in array order, so a text that is a prefix of a later one wins
        // where both could match.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }
    
    //将表情字符串替换为表情URL字符串  用于提交信息到服务器
    public CharSequence addFaceUrl(CharSequence text){
    	String faceUrl = null;
    	String dealText = text.toString();
    	// The matcher scans the original text while dealText is rewritten separately, so match
    	// positions never shift.
    	Matcher matcher = mPattern.matcher(text);
    	while (matcher.find()) {
    		// Every alternative in mPattern is a key of mFaceToURL, so this lookup always finds a
    		// URL.
    		faceUrl = "[img]"+mFaceToURL.get(matcher.group())+"[/img]";
    		// String.replace swaps every occurrence at once. With ":)a:)", the first find rewrites
    		// both faces and the second find has nothing left to replace.
    		dealText = dealText.replace(matcher.group(), faceUrl); 
        }
    	return dealText;
    }
    
    //将表情字符串替换为表情资源图片   用于展示信息内容
    public CharSequence addFaceSpans(CharSequence text) {
        // The builder copies the characters, so match offsets from the original text index the
        // same positions here.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Integer faceResId = null;
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
        	// Every alternative in mPattern is a key of mFaceToImage, so this is never null when
        	// it is unboxed for ImageSpan.
        	faceResId = mFaceToImage.get(matcher.group());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed later at either edge of the face outside
            // the image.
            builder.setSpan(new ImageSpan(mContext,faceResId), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    
    /**
     * Parallel tables in which a face's position is its identity: image_1001 is 0 and selects
     * sIconIds[0] and sIconUrl[0], and so on through image_1040 at 39.
     */
    @SuppressWarnings("unused")
	public static class FACES {
    	public static int image_1001 = 0;
    	public static int image_1002 = 1;
    	public static int image_1003 = 2;
    	public static int image_1004 = 3;
    	public static int image_1005 = 4;
    	public static int image_1006 = 5;
    	public static int image_1007 = 6;
    	public static int image_1008 = 7;
    	public static int image_1009 = 8;
    	public static int image_1010 = 9;
    	public static int image_1011 = 10;
    	public static int image_1012 = 11;
    	public static int image_1013 = 12;
    	public static int image_1014 = 13;
    	public static int image_1015 = 14;
    	public static int image_1016 = 15;
    	public static int image_1017 = 16;
    	public static int image_1018 = 17;
    	public static int image_1019 = 18;
    	public static int image_1020 = 19;
    	public static int image_1021 = 20;
    	public static int image_1022 = 21;
    	public static int image_1023 = 22;
    	public static int image_1024 = 23;
    	public static int image_1025 = 24;
    	public static int image_1026 = 25;
    	public static int image_1027 = 26;
    	public static int image_1028 = 27;
    	public static int image_1029 = 28;
    	public static int image_1030 = 29;
    	public static int image_1031 = 30;
    	public static int image_1032 = 31;
    	public static int image_1033 = 32;
    	public static int image_1034 = 33;
    	public static int image_1035 = 34;
    	public static int image_1036 = 35;
    	public static int image_1037 = 36;
    	public static int image_1038 = 37;
    	public static int image_1039 = 38;
    	public static int image_1040 = 39;
    	
    	//表情资源图片ID
		public static final int[] sIconIds = {
		  R.drawable.image_1001,
		  R.drawable.image_1002,
		  R.drawable.image_1003,
		  R.drawable.image_1004,
		  R.drawable.image_1005,
		  R.drawable.image_1006,
		  R.drawable.image_1007,
		  R.drawable.image_1008,
		  R.drawable.image_1009,
		  R.drawable.image_1010,
		  R.drawable.image_1011,
		  R.drawable.image_1012,
		  R.drawable.image_1013,
		  R.drawable.image_1014,
		  R.drawable.image_1015,
		  R.drawable.image_1016,
		  R.drawable.image_1017,
		  R.drawable.image_1018,
		  R.drawable.image_1019,
		  R.drawable.image_1020,
		  R.drawable.image_1021,
		  R.drawable.image_1022,
		  R.drawable.image_1023,
		  R.drawable.image_1024,
		  R.drawable.image_1025,
		  R.drawable.image_1026,
		  R.drawable.image_1027,
		  R.drawable.image_1028,
		  R.drawable.image_1029,
		  R.drawable.image_1030,
		  R.drawable.image_1031,
		  R.drawable.image_1032,
		  R.drawable.image_1033,
		  R.drawable.image_1034,
		  R.drawable.image_1035,
		  R.drawable.image_1036,
		  R.drawable.image_1037,
		  R.drawable.image_1038,
		  R.drawable.image_1039,
		  R.drawable.image_1040,
		};
		
		//表情URL
		public static final String[] sIconUrl = {
		  "http://img.example/public/images/face/1001.gif","http://img.example/public/images/face/1002.gif","http://img.example/public/images/face/1003.gif",
		  "http://img.example/public/images/face/1004.gif","http://img.example/public/images/face/1005.gif","http://img.example/public/images/face/1006.gif",
		  "http://img.example/public/images/face/1007.gif","http://img.example/public/images/face/1008.gif","http://img.example/public/images/face/1009.gif",
		  "http://img.example/public/images/face/1010.gif","http://img.example/public/images/face/1011.gif","http://img.example/public/images/face/1012.gif",
		  "http://img.example/public/images/face/1013.gif","http://img.example/public/images/face/1014.gif","http://img.example/public/images/face/1015.gif",
		  "http://img.example/public/images/face/1016.gif","http://img.example/public/images/face/1017.gif","http://img.example/public/images/face/1018.gif",
		  "http://img.example/public/images/face/1019.gif","http://img.example/public/images/face/1020.gif","http://img.example/public/images/face/1021.gif",
		  "http://img.example/public/images/face/1022.gif","http://img.example/public/images/face/1023.gif","http://img.example/public/images/face/1024.gif",
		  "http://img.example/public/images/face/1025.gif","http://img.example/public/images/face/1026.gif","http://img.example/public/images/face/1027.gif",
		  "http://img.example/public/images/face/1028.gif","http://img.example/public/images/face/1029.gif","http://img.example/public/images/face/1030.gif",
		  "http://img.example/public/images/face/1031.gif","http://img.example/public/images/face/1032.gif","http://img.example/public/images/face/1033.gif",
		  "http://img.example/public/images/face/1034.gif","http://img.example/public/images/face/1035.gif","http://img.example/public/images/face/1036.gif",
		  "http://img.example/public/images/face/1037.gif","http://img.example/public/images/face/1038.gif","http://img.example/public/images/face/1039.gif",
		  "http://img.example/public/images/face/1040.gif",
		};
		
		/**
		 * Indexes sIconIds directly, so FACES.image_1003, which is 2, gives the third drawable.
		 * Any value outside 0 to 39 throws ArrayIndexOutOfBoundsException.
		 */
		public static int getFaceResource(int facesInstance){
			return sIconIds[facesInstance];
		}
	}
}
