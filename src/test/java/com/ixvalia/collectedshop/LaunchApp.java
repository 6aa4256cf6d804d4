package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's launch command, not part of the test run: starts the manifest's launcher activity
 * against the stand-in server that is already running on the proxy port, follows the guide to the
 * main screen and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        SplashActivity splash = ShopTestCase.start(SplashActivity.class);
        print(splash);
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        print(splash);
        splash.findViewById(R.id.btn_splash_skip).performClick();
        Intent next = ShopTestCase.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = ShopTestCase.start(MainActivity.class, next);
        ShopTestCase.waitFor(() -> ShopTestCase.texts(main.getWindow().getDecorView()).size() > 12);
        ShopTestCase.settle();
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : ShopTestCase.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
