/*
 * Shows a list of image URLs full screen in a ViewPager, starting at a given index, with
 * "current/total" in the toolbar title. startImagePagerActivity packs the URLs and the start index
 * into the Intent, and onCreate reads them back, builds the adapter, and keeps the title in step
 * through a page-change listener. Glide loads each page as it is created and shows an error
 * drawable when a load fails.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看选中的图片，从点击的那一张开始
 */
public class ImagePagerActivity extends AppCompatActivity {

  public static final String INTENT_IMAGE_URLS = "image_urls";
  public static final String INTENT_POSITION = "position";

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.vp_image_pager)
  ViewPager mVpImagePager;

  private List<String> mUrls;
  private Unbinder mUnbinder;

  /**
   * imageSize是被点击的缩略图的大小，大图按屏幕显示，不需要它
   */
  public static void startImagePagerActivity(Activity activity, List<String> urls, int position,
                                             ImageSize imageSize) {
    Intent intent = new Intent(activity, ImagePagerActivity.class);
    // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
    intent.putStringArrayListExtra(INTENT_IMAGE_URLS, new ArrayList<>(urls));
    intent.putExtra(INTENT_POSITION, position);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_pager);
    mUnbinder = ButterKnife.bind(this);
    mToolbar.setTitle("");
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    setSupportActionBar(mToolbar);

    // Must be read before the adapter is set, since getCount and showIndex use mUrls.
    mUrls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URLS);
    mVpImagePager.setAdapter(new ImageAdapter());
    mVpImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        showIndex(position);
      }
    });
    int position = getIntent().getIntExtra(INTENT_POSITION, 0);
    // The adapter is set before this call, so the pager knows the page count when it is asked to
    // jump.
    mVpImagePager.setCurrentItem(position);
    // The title is set directly for the start page as well, so it does not depend on a selection
    // callback for the first item.
    showIndex(position);
  }

  private void showIndex(int position) {
    // The index is shown 1-based, for example position 0 of 5 URLs gives "1/5".
    mTvToolbarTitle.setText((position + 1) + "/" + mUrls.size());
  }

  @OnClick(R.id.iv_toolbar_left)
  public void onViewClicked() {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    mUnbinder = null;
  }

  private class ImageAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the ImageView itself as the page key, so identity comparison is
      // enough.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ImageView imageView = new ImageView(ImagePagerActivity.this);
      Glide.with(ImagePagerActivity.this)
          .load(mUrls.get(position))
          .error(R.drawable.image_load_error)
          .into(imageView);
      container.addView(imageView);
      return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the view that instantiateItem added for this page.
      container.removeView((View) object);
    }
  }

  /**
   * Kept only so callers can match startImagePagerActivity's signature.
   */
  public static class ImageSize {
    public ImageSize(int width, int height) {
    }
  }
}
