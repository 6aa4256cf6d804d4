/*
 * Adapts Glide to the banner library's ImageLoader: displayImage hands whatever path object it
 * gets straight to Glide's load and shows the image_load_error drawable when loading fails.
 */
package com.ixvalia.collectedshop.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture (a URL) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .error(R.drawable.image_load_error)
                .into(imageView);
    }
}
