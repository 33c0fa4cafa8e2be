/*
 * Static helpers: closing a stream without throwing, and converting density-independent pixels to
 * pixels.
 */
package com.cyralin.uicore.cropimage;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers of the crop screen and its callers.
 */
public class CropImageUtils {

    private CropImageUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; other exceptions still reach the caller.
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 2.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
