package com.ixvalia.collectedshop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    private PictureUtil() {
    }

    /**
     * Writes the picture resource resId to "name.png" in the app's files folder and returns that
     * file's path, or null when it could not be written.
     */
    public static String imagePath(Context context, int resId, String name) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        File file = new File(context.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("imagePath", e);
            return null;
        }
        return file.getPath();
    }
}
