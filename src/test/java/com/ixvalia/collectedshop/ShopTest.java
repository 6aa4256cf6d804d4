/*
 * Two tests of the Shop tab in MainActivity. The first waits for the first page of 10 goods and
 * lays the list out tall enough to bind rows. It checks goods, services and prices, follows the
 * search, more and banner links by their started intents, loads the last page to reach 12, and
 * opens the banner's web page. The second hands the Shop list to HomeTest's helper for a failing
 * refresh and for answers that arrive after leaving.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.WebActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsAllActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Shop tab, and the web page its banner opens. */
public class ShopTest extends ShopTestCase {

    @Test
    public void shopTabFromServerAndItsLinks() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_main_shop));
        RecyclerView grid = main.findViewById(R.id.ry_shop_goods);
        waitFor(() -> items(grid) == 10);
        settle();
        // The header is taller than the default window: lay the list out tall enough to show rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        assertTrue(texts(grid).contains("农家有机大米5kg"));
        assertTrue(texts(grid).contains("￥20.0"));
        // The three service slots are checked in order against the server's services.
        int[] titles = {R.id.tv_cut_goods_title_one, R.id.tv_cut_goods_title_two, R.id.tv_cut_goods_title_three};
        String[] services = {"上门保洁服务", "家电维修", "管道疏通"};
        for (int i = 0; i < 3; i++) {
            assertEquals(services[i], ((TextView) main.findViewById(titles[i])).getText().toString());
        }
        assertEquals("￥50.0", ((TextView) main.findViewById(R.id.tv_cut_goods_price_one)).getText().toString());
        // The first service shows its price and its integral hint.
        assertEquals("(积分可抵扣5.0元)", ((TextView) main.findViewById(R.id.tv_cut_goods_integral_one)).getText().toString());

        click(main.findViewById(R.id.tv_toolbar_search));
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // These links are clicked directly; each starts GoodsAllActivity, told by its type extra
        // whether to list services or goods.
        main.findViewById(R.id.tv_shop_cut_more).performClick();
        Intent more = nextStarted(main);
        assertEquals(GoodsAllActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("serve", more.getStringExtra("type"));
        main.findViewById(R.id.tv_shop_hot_more).performClick();
        assertEquals("goods", nextStarted(main).getStringExtra("type"));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_shop)).getChildAt(0);
        // The banner's first child is its ViewPager, which holds two pages.
        assertEquals(2, banner.getAdapter().getCount());
        HomeTest.tapBanner(main.findViewById(R.id.banner_shop));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The tapped page's link travels as the url extra, which WebActivity later loads.
        assertEquals("http://pics.collectedshop.test/store.png", web.getStringExtra("url"));

        loadAll(grid);
        // A second page of 2 brings the list to 12 goods.
        assertEquals(12, items(grid));

        WebActivity page = start(WebActivity.class, web);
        // The web page shows the app's title and loads exactly the url it was given.
        assertEquals("聚购宝", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        WebView view = page.findViewById(R.id.web_view);
        assertEquals("http://pics.collectedshop.test/store.png", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void refreshEndsOnFailureAndLateAnswersAfterLeaving() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.tv_main_shop));
        // The shared helper gets the controller and the Shop list, as it does for the Home tab.
        HomeTest.refreshFailsThenLeave(this, controller, controller.get().findViewById(R.id.ry_shop_goods));
    }
}
