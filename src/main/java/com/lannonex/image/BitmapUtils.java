/*
 * Decodes an image file, shrunk by a power of two so that both sides fit within 1000 pixels, and
 * reads the file twice to do it.
 */
package com.lannonex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtils
{
    private static final int MAX_DECODE_SIZE = 1000;
    public static final int MAX_COUNT = 9;
    public static int sampleSize = 0;
    public static ArrayList<String> pathList=new ArrayList<String>();

    
    public static Bitmap loadScaledBitmap(String file_name) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(file_name)));

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // Because inJustDecodeBounds is set, this pass only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeStream(bis, null, option);
        bis.close();

        // halve the size until both sides fit within MAX_DECODE_SIZE
        int samplingRate = 0;
        // For example, a 3000x2000 image shifts to 1500x1000 and then to 750x500, so samplingRate
        // ends at 2 and inSampleSize is 4.
        while (option.outWidth >> samplingRate > MAX_DECODE_SIZE || option.outHeight >> samplingRate > MAX_DECODE_SIZE)
        {
            samplingRate++;
        }

        // The bounds pass has already read the first stream, so a fresh stream is opened for the
        // real decode.
        bis = new BufferedInputStream(new FileInputStream(new File(file_name)));
        option.inSampleSize = (int) Math.pow(2, samplingRate);
        option.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeStream(bis, null, option);
        bis.close();
        return result;

    }
}
