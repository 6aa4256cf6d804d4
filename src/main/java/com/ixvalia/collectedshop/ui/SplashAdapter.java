/*
 * Builds guide pages for a ViewPager, creating one ImageView for each drawable id in the list.
 * Each page view is its own key: instantiateItem adds the view and returns it, isViewFromObject
 * compares by identity, and destroyItem removes that same view. The list is kept by reference, so
 * the caller must not change it without notifying the pager.
 */
package com.ixvalia.collectedshop.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Guide pages: one full-screen ImageView per drawable id.
 */
public class SplashAdapter extends PagerAdapter {

    private Context mContext;
    private List<Integer> mIdList;

    public SplashAdapter(Context context, List<Integer> idList) {
        mContext = context;
        mIdList = idList;
    }

    @Override
    public int getCount() {
        // One page per id; an empty list gives no pages.
        return mIdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the drawable to fill the page and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mIdList.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
