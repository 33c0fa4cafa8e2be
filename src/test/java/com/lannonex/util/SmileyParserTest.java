/*
 * Reads the face texts from SmileyParser.FACE_TEXTS_RES and checks both outputs. replaceWithBbcode
 * turns a face into an [img] tag holding its gif URL. toSpannable turns a face into exactly one
 * ImageSpan, placed where the face text began.
 */
package com.lannonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileyParserTest {

    @Test
    public void facesBecomeBbcodeImagesAndSpans() {
        SmileyParser parser = SmileyParser.getInstance(RuntimeEnvironment.getApplication());
        String[] faces = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(SmileyParser.FACE_TEXTS_RES);

        assertEquals("好[img]http://images.example/public/images/face/1002.gif[/img]",
                parser.replaceWithBbcode("好" + faces[1]).toString());
        Spanned spanned = (Spanned) parser.toSpannable("a" + faces[0] + "b");
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // Start 1 is the position right after the leading "a", so the span covers the face and not
        // the surrounding text.
        assertTrue(spanned.getSpanStart(spans[0]) == 1);
    }
}
