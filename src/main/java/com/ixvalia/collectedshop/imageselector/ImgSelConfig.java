/*
 * Holds the image picker's settings as public fields, copied once from a Builder. The Builder
 * starts from defaults that the chained setters can override, and build() snapshots them into a
 * new config. ImgSelActivity reads the loader, the selection cap, the texts and the colours from
 * it.
 */
package com.ixvalia.collectedshop.imageselector;

import android.content.Context;

/**
 * 图片选择器的配置，由Builder生成
 */
public class ImgSelConfig {

  public ImageLoader loader;
  public boolean multiSelect;
  public boolean rememberSelected;
  public String btnText;
  public int btnTextColor;
  public int statusBarColor;
  public int backResId;
  public String title;
  public int titleColor;
  public int titleBgColor;
  public String allImagesText;
  public boolean needCrop;
  public boolean needCamera;
  public int maxNum;

  /**
   * Private, so a config can only be created through Builder.build().
   */
  private ImgSelConfig(Builder builder) {
    loader = builder.loader;
    multiSelect = builder.multiSelect;
    rememberSelected = builder.rememberSelected;
    btnText = builder.btnText;
    btnTextColor = builder.btnTextColor;
    statusBarColor = builder.statusBarColor;
    backResId = builder.backResId;
    title = builder.title;
    titleColor = builder.titleColor;
    titleBgColor = builder.titleBgColor;
    allImagesText = builder.allImagesText;
    needCrop = builder.needCrop;
    needCamera = builder.needCamera;
    maxNum = builder.maxNum;
  }

  /**
   * Each setter returns the same builder so calls can be chained, and calling a setter twice keeps
   * the last value.
   */
  public static class Builder {
    private ImageLoader loader;
    /**
     * Multi-select is on by default, with a cap of 9 set below.
     */
    private boolean multiSelect = true;
    private boolean rememberSelected;
    private String btnText = "确定";
    /**
     * Colours are packed ARGB ints that are handed straight to setTextColor and
     * setBackgroundColor.
     */
    private int btnTextColor = 0xFFFFFFFF;
    /**
     * Left at 0, ImgSelActivity does not touch the status bar.
     */
    private int statusBarColor;
    /**
     * Left at 0, the activity keeps the back icon from its layout.
     */
    private int backResId;
    private String title = "选择照片";
    private int titleColor = 0xFFFFFFFF;
    private int titleBgColor = 0xFFFE6E09;
    private String allImagesText = "所有图片";
    private boolean needCrop;
    private boolean needCamera;
    /**
     * Only used when multiSelect is true; single-select caps at 1 whatever this says.
     */
    private int maxNum = 9;

    /**
     * The loader is stored as given; ImgSelActivity calls it for every grid cell, so it must not
     * be null.
     */
    public Builder(Context context, ImageLoader loader) {
      this.loader = loader;
    }

    public Builder multiSelect(boolean multiSelect) {
      this.multiSelect = multiSelect;
      return this;
    }

    public Builder rememberSelected(boolean rememberSelected) {
      this.rememberSelected = rememberSelected;
      return this;
    }

    public Builder btnText(String btnText) {
      this.btnText = btnText;
      return this;
    }

    public Builder btnTextColor(int btnTextColor) {
      this.btnTextColor = btnTextColor;
      return this;
    }

    public Builder statusBarColor(int statusBarColor) {
      this.statusBarColor = statusBarColor;
      return this;
    }

    public Builder backResId(int backResId) {
      this.backResId = backResId;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder titleColor(int titleColor) {
      this.titleColor = titleColor;
      return this;
    }

    public Builder titleBgColor(int titleBgColor) {
      this.titleBgColor = titleBgColor;
      return this;
    }

    public Builder allImagesText(String allImagesText) {
      this.allImagesText = allImagesText;
      return this;
    }

    public Builder needCrop(boolean needCrop) {
      this.needCrop = needCrop;
      return this;
    }

    public Builder needCamera(boolean needCamera) {
      this.needCamera = needCamera;
      return this;
    }

    public Builder maxNum(int maxNum) {
      this.maxNum = maxNum;
      return this;
    }

    /**
     * Each call makes a new config from the builder's current values, so later setter calls do not
     * change configs already built.
     */
    public ImgSelConfig build() {
      return new ImgSelConfig(this);
    }
  }
}
