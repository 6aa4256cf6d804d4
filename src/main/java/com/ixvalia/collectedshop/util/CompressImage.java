/*
 * Shrinks a picture file into a JPEG in two decoding passes. The first pass reads only the
 * dimensions and picks a power-of-two sample size. The second pass decodes at that size, and the
 * bitmap is then written to outFile.
 */
package com.ixvalia.collectedshop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private CompressImage() {
    }

    /**
     * Writes a JPEG of the picture at srcPath to outFile, scaled down by powers of two until its
     * longer side is at most 1280 pixels, at quality 80.
     */
    public static void compressImage(String srcPath, File outFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Integer division: a 4000x3000 picture gives 4000, then 2000, then 1000, so the loop
        // stops at sampleSize 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            LogUtils.e("compressImage: cannot decode " + srcPath);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            LogUtils.e("compressImage", e);
        } finally {
            // Frees the pixels whether the write succeeded or threw.
            bitmap.recycle();
        }
    }
}
