/*
 * Loads the face texts once from a string array resource, builds one regex that matches any of
 * them, and lays ImageSpans over each match in a Spannable so the text shows as the face's
 * drawable. The first FACE_COUNT entries of the texts and of SmileyParser.FaceResources.imageIds
 * are read as parallel arrays, so the index of a matched text picks its picture. faceTexts and
 * pattern are static and are filled together on first use, so pattern is only valid after
 * faceTexts(Context) has run.
 */
package com.lannonex.activity.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.lannonex.manager.Session;
import com.lannonex.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces the input panel offers (the app's smileys: their texts such as "[em1001]" and their
 * pictures) and the spans that show a face's text as its picture.
 */
public class EmojiFaces {

    /** The smileys without the last entry, the delete key. */
    private static final int FACE_COUNT = SmileyParser.FaceResources.imageIds.length - 1;

    /**
     * Cached for the whole process and null until the first faceTexts call, which also fills
     * pattern.
     */
    private static String[] faceTexts;
    private static Pattern pattern;

    private EmojiFaces() {
    }

    /**
     * Quotes each text so characters such as the brackets in "[em1001]" match literally.
     * Alternatives are tried left to right, so where two texts could match at the same position,
     * the earlier entry wins.
     */
    private static String[] faceTexts(Context context) {
        if (faceTexts == null) {
            faceTexts = context.getApplicationContext().getResources().getStringArray(SmileyParser.FACE_TEXTS_RES);
            StringBuilder regex = new StringBuilder();
            for (int i = 0; i < FACE_COUNT; i++) {
                regex.append(i == 0 ? "" : "|").append(Pattern.quote(faceTexts[i]));
            }
            pattern = Pattern.compile(regex.toString());
        }
        return faceTexts;
    }

    /** The text of the face at a position of the panel. */
    public static String getFace(int position) {
        // Uses the Session instance as the Context, so this works even before addEmojiSpans has
        // run. The position must be below the array's length.
        return faceTexts(Session.getInstance())[position];
    }

    public static List<Integer> getFaceResIds() {
        List<Integer> ids = new ArrayList<Integer>(FACE_COUNT);
        for (int i = 0; i < FACE_COUNT; i++) {
            ids.add(SmileyParser.FaceResources.imageIds[i]);
        }
        return ids;
    }

    /** Shows every face text in an edited text as its picture. */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment,
                                 int textSize, boolean useSystemDefault) {
        addEmojiSpans(context, text, emojiSize, emojiAlignment, textSize, 0, -1, useSystemDefault);
    }

    /**
     * Shows face texts as pictures of emojiSize (the text size when 0), at most emojiLimit of them
     * (-1: all). Mode 0 shows pictures; another mode, or useSystemDefault, leaves the texts.
     */
    public static void addEmojiSpans(Context context, Spannable text, int emojiSize, int emojiAlignment,
                                     int textSize, int emojiMode, int emojiLimit, boolean useSystemDefault) {
        if (text == null || useSystemDefault || emojiMode != 0) {
            return;
        }
        String[] texts = faceTexts(context);
        // Every ImageSpan is removed first, so calling again after an edit does not stack a second
        // picture on a face. Image spans set by other code are removed as well.
        for (ImageSpan old : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(old);
        }
        int size = emojiSize > 0 ? emojiSize : textSize;
        int count = 0;
        Matcher matcher = pattern.matcher(text);
        // For example, with emojiLimit 2 and three face texts, the first two get spans and the
        // loop ends. With -1 the loop never stops early.
        while (matcher.find() && (emojiLimit < 0 || count < emojiLimit)) {
            // The match is always one of the first FACE_COUNT texts, so indexOf finds it here.
            int index = indexOf(texts, matcher.group());
            Drawable face = ContextCompat.getDrawable(context, SmileyParser.FaceResources.imageIds[index]);
            // A missing drawable leaves that face as text, and it does not count towards
            // emojiLimit.
            if (face == null) {
                continue;
            }
            face.setBounds(0, 0, size, size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the face out of the
            // span.
            text.setSpan(new ImageSpan(face, emojiAlignment), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            count++;
        }
    }

    private static int indexOf(String[] texts, String face) {
        for (int i = 0; i < FACE_COUNT; i++) {
            if (texts[i].equals(face)) {
                return i;
            }
        }
        return -1;
    }
}
