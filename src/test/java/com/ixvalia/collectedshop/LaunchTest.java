/*
 * Checks the splash guide and MainActivity's tabs. launcher() gives the manifest's launch intent,
 * so SplashActivity starts as it would from the home screen. On a first run the guide shows three
 * pages, and skipping it stores isFirstRun and versionCode, after which the next start goes
 * straight to MainActivity. An older stored versionCode brings the guide back. shown() finds the
 * single visible fragment in the content container for the tab checks.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.SplashActivity;
import com.ixvalia.collectedshop.ui.cart.CartFragment;
import com.ixvalia.collectedshop.ui.homeAndShop.HomeFragment;
import com.ixvalia.collectedshop.ui.homeAndShop.Publish_option;
import com.ixvalia.collectedshop.ui.homeAndShop.ShopFragment;
import com.ixvalia.collectedshop.ui.mine.MineFragment;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The guide on first run and after a version change, and the main screen's tabs. */
public class LaunchTest extends ShopTestCase {

    /**
     * Built from the package manager, so this intent depends on the manifest's launcher entry.
     */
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
        // The indicator's left padding moves 40 dp per page: page 1 gives 40 * density and page 2
        // gives 80 * density, for example 60 and 120 pixels at density 1.5. The skip button stays
        // invisible until the last page.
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
        // Skipping stores false for isFirstRun and the app's own version code.
        assertFalse(ActivityUtils.getValue(splash, "isFirstRun", true));
        assertEquals(ActivityUtils.getVersionCode(splash), ActivityUtils.getValue(splash, "versionCode", 0));

        // With those values stored, a second start finishes right away and starts MainActivity.
        SplashActivity again = start(SplashActivity.class, launcher());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void versionChangeShowsGuideAgain() {
        SplashActivity first = start(SplashActivity.class, launcher());
        // Storing a version code one below the app's makes the next start treat the app as
        // upgraded. It then shows the three guide pages and starts nothing.
        ActivityUtils.putValue(first, "isFirstRun", false);
        ActivityUtils.putValue(first, "versionCode", ActivityUtils.getVersionCode(first) - 1);
        SplashActivity upgraded = start(SplashActivity.class, launcher());
        assertFalse(upgraded.isFinishing());
        assertNull(nextStarted(upgraded));
        assertEquals(3, ((ViewPager) upgraded.findViewById(R.id.vp_splash)).getAdapter().getCount());
    }

    /**
     * Returns the one non-hidden fragment in layout_main_content, or null if none is visible;
     * assertNull fails if a second visible fragment turns up.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_main_content && !f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchFragmentsCartReloadsAndHomeExtraReturns() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof HomeFragment);
        click(main.findViewById(R.id.tv_main_cart));
        Fragment cart = shown(main);
        assertTrue(cart instanceof CartFragment);
        // The cart of a freshly logged-in user is empty, so the empty view shows.
        waitFor(() -> cart.getView().findViewById(R.id.tv_cart_empty).getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.tv_main_home));
        assertTrue(shown(main) instanceof HomeFragment);
        // Two units of 2001 are added on the server while Home shows; switching back reuses the
        // same cart fragment, which reloads and lists the item.
        CollectedShopClient.getInstance().addCart(2001, 2).execute().close();
        click(main.findViewById(R.id.tv_main_cart));
        assertTrue(shown(main) == cart);
        waitFor(() -> texts(cart.getView()).contains("农家有机大米5kg"));

        click(main.findViewById(R.id.tv_main_shop));
        assertTrue(shown(main) instanceof ShopFragment);
        RecyclerView shopGoods = main.findViewById(R.id.ry_shop_goods);
        waitFor(() -> items(shopGoods) == 10);
        settle();
        // a rotation recreates the activity: the chosen tab shows alone and switching goes on
        main = controller.recreate().get();
        // After recreate, main refers to the new activity, and the shop tab it had is still the
        // only one shown.
        assertTrue(shown(main) instanceof ShopFragment);
        click(main.findViewById(R.id.tv_main_cart));
        assertTrue(shown(main) instanceof CartFragment);
        click(main.findViewById(R.id.tv_main_mine));
        assertTrue(shown(main) instanceof MineFragment);
        click(main.findViewById(R.id.tv_main_publish));
        // Publish starts Publish_option as a separate screen and leaves the Mine tab shown.
        assertEquals(Publish_option.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(shown(main) instanceof MineFragment);

        // LoginActivity's back arrow asks the open MainActivity for the home tab.
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.iv_toolbar_left));
        // The intent LoginActivity's back arrow started is delivered to the open MainActivity
        // through newIntent, which switches it back to Home.
        controller.newIntent(nextStarted(login));
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
    }
}
