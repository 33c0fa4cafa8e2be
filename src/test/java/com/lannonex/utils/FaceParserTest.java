/*
 * Reads the face texts from FaceParser.DEFAULT_FACE_TEXTS and checks that addFaceUrl replaces a
 * typed face with an [img] tag for its gif and keeps the text around it.
 */
package com.lannonex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceParserTest {

    @Test
    public void facesTypedInAPostAreSentAsImageUrls() {
        String[] faces = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(FaceParser.DEFAULT_FACE_TEXTS);
        FaceParser parser = FaceParser.getInstance(RuntimeEnvironment.getApplication());

        assertEquals("好[img]http://img.example/public/images/face/1040.gif[/img]",
                parser.addFaceUrl("好" + faces[39]).toString());
    }
}
