/*
 * Callback through which the picker lets its caller draw a path into an ImageView.
 */
package com.ixvalia.collectedshop.imageselector;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片选择器显示图片的方式，由调用者提供（如用Glide加载）
 */
public interface ImageLoader {
  void displayImage(Context context, String path, ImageView imageView);
}
