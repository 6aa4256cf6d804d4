package com.ixvalia.collectedshop;

import android.app.Application;

import com.ixvalia.collectedshop.util.UserPrefs;

/**
 * Sets up the user preferences before any screen or CollectedShopClient reads them.
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserPrefs.init(this);
    }
}
