/*
 * Builds the text one code point per comma-separated hex piece, trimming spaces around each piece.
 */
package com.lannonex.activity.common.emoji;

/**
 * Turns an emoji given as its hex code points ("1f468,200d,1f469") back into its text, as the
 * input field hands it to the server; null when the codes are not valid code points.
 */
public class EmojiConverter {

    private EmojiConverter() {
    }

    public static String fromHexCodes(String hexCodes) {
        if (hexCodes == null || hexCodes.length() == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try {
            for (String code : hexCodes.split(",")) {
                text.appendCodePoint(Integer.parseInt(code.trim(), 16));
            }
        } catch (IllegalArgumentException e) {
            // Catches both a piece that is not hex, such as the empty first piece of ",1f600", and
            // a number beyond the code point range; either one turns the whole result into null.
            return null;
        }
        return text.toString();
    }
}
