// Stand-in for Banner's click callback (com.youth.banner.listener), written from the app's use.
package com.youth.banner.listener;

/** position is the index of the tapped picture in the list given to Banner.setImages. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
