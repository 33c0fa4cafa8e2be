/*
 * Turns a content Uri into JPEG bytes under a byte cap. One bounds-only decode picks a
 * power-of-two sample that brings the longer side to at most 1280. Each pass then decodes at that
 * sample, tries four qualities, and doubles the sample if none fits. decode reopens the stream on
 * every call, because each decode consumes it.
 */
package com.lannonex.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture picked by its Uri (gallery or camera), read as JPEG bytes small enough to upload.
 */
public class UriImage {
	private static final int MAX_SIDE = 1280;

	private final Context context;
	private final Uri uri;

	public UriImage(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	/**
	 * The picture as JPEG of at most maxBytes: scaled so its longer side is at most 1280 px, then compressed at falling
	 * quality and, if still too big, halved again. Null when the picture can't be read.
	 */
	public byte[] getResizedImageData(int maxBytes) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(bounds);
			int sample = 1;
			// A 4000 px longer side gives 4000 > 1280, then 2000 > 1280, then 1000, so sample ends
			// at 4.
			while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			for (;; sample *= 2) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				Bitmap bitmap = decode(options);
				if (bitmap == null) {
					return null;
				}
				// Tries quality 90, 70, 50 and 30, then falls through to a decode at half the
				// size.
				for (int quality = 90; quality >= 30; quality -= 20) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
					if (out.size() <= maxBytes) {
						bitmap.recycle();
						return out.toByteArray();
					}
				}
				// Stops once a side is 1 px, since halving can't shrink it further and the loop
				// would never end.
				boolean smallest = bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1;
				bitmap.recycle();
				if (smallest) {
					return null;
				}
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns null when the resolver gives no stream, and always closes the stream it opened.
	 */
	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
