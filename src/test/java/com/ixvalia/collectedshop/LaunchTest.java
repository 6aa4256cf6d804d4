package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.SplashActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the guide on first run and after a version change, then the main screen. */
public class LaunchTest extends ShopTestCase {

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void guideOnFirstRunThenStraightToMain() {
        SplashActivity splash = start(SplashActivity.class, launcher());
        assertFalse(splash.isFinishing());
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        View skip = splash.findViewById(R.id.btn_splash_skip);
        View red = splash.findViewById(R.id.iv_splash_red);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        pager.setCurrentItem(1, false);
        float density = splash.getResources().getDisplayMetrics().density;
        assertEquals((int) (40 * density), red.getPaddingLeft());
        assertEquals(View.INVISIBLE, skip.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals((int) (80 * density), red.getPaddingLeft());
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(ActivityUtils.getValue(splash, "isFirstRun", true));
        assertEquals(ActivityUtils.getVersionCode(splash), ActivityUtils.getValue(splash, "versionCode", 0));

        SplashActivity again = start(SplashActivity.class, launcher());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void versionChangeShowsGuideAgain() {
        SplashActivity first = start(SplashActivity.class, launcher());
        ActivityUtils.putValue(first, "isFirstRun", false);
        ActivityUtils.putValue(first, "versionCode", ActivityUtils.getVersionCode(first) - 1);
        SplashActivity upgraded = start(SplashActivity.class, launcher());
        assertFalse(upgraded.isFinishing());
        assertNull(nextStarted(upgraded));
        assertEquals(3, ((ViewPager) upgraded.findViewById(R.id.vp_splash)).getAdapter().getCount());
    }
}
