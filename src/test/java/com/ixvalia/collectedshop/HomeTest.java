/*
 * Checks the Home tab of MainActivity against the server: paging and refreshing the goods grid,
 * the banner, the ad dialog and its packet popup, the cart icon, the shortcut buttons and the
 * free-offer dialog. openHome fills the main and grid fields, and most tests call it before
 * anything else. tapBanner and refreshFailsThenLeave are static and take their views as arguments,
 * so other test classes can run them on their own screens.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.CartListBean;
import com.ixvalia.collectedshop.entity.CartListResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.HomeFragment;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The Home tab against the server. */
public class HomeTest extends ShopTestCase {

    /** Taps the banner's first page. */
    static void tapBanner(View banner) {
        ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * Set by openHome and read afterwards by the tests and by adThenPopup.
     */
    private MainActivity main;
    private RecyclerView grid;

    private void openHome() throws Exception {
        main = start(MainActivity.class);
        grid = main.findViewById(R.id.ry_home_goods);
        // Home counts as loaded once the grid shows its first page of 10 goods.
        waitFor(() -> items(grid) == 10);
        settle();
    }

    @Test
    public void gridPagesToTheEndRefreshesAndOpensScreens() throws Exception {
        openHome();
        assertTrue(texts(grid).contains("上门保洁服务"));
        assertTrue(texts(grid).contains("￥50.0"));
        // The banner view's first child is its ViewPager, which holds three pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        // Past the last page no further page is asked for.
        loadAll(grid);
        // The fragment manager's first fragment is cast to HomeFragment's class so that its
        // private mPageIndex can be read by reflection. After paging to the end, the index is 3
        // and the grid holds 12 goods.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Field pageIndex = HomeFragment.class.getDeclaredField("mPageIndex");
        pageIndex.setAccessible(true);
        assertEquals(3, pageIndex.getInt(home));
        assertEquals(12, items(grid));

        // A refresh drops the grid back to the first page of 10, and the banner still has 3 pages
        // rather than a repeated set.
        pullToRefresh(grid);
        waitFor(() -> items(grid) == 10);
        settle();
        assertEquals(3, banner.getAdapter().getCount());

        // Tapping row 0's picture starts GoodsDetailActivity for commodity 1001 with type "hot".
        row(grid, 0).findViewById(R.id.iv_goods).performClick();
        Intent detail = nextStarted(main);
        assertEquals("com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity", detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("commodityId", 0));
        assertEquals("hot", detail.getStringExtra("type"));

        // These are parallel arrays: clicking ids[i] must start screens[i] with types[i] as its
        // "type" extra. A null entry means the extra is absent, because getStringExtra returns
        // null for a missing key.
        int[] ids = {R.id.tv_home_botton_one, R.id.tv_home_botton_two, R.id.tv_home_botton_four, R.id.tv_home_hot_more};
        String[] screens = {"OpenBagActivity", "UserPublishActivity", "GoodsPinActivity", "GoodsAllActivity"};
        String[] types = {null, "hot", null, "serve"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent sent = nextStarted(main);
            assertEquals("com.ixvalia.collectedshop.ui.homeAndShop." + screens[i], sent.getComponent().getClassName());
            assertEquals(types[i], sent.getStringExtra("type"));
        }
    }

    @Test
    public void cartIconAddsOneOrAsksForLogin() throws Exception {
        openHome();
        // While logged out, the cart icon on row 1 leads to LoginActivity instead of adding
        // anything.
        row(grid, 1).findViewById(R.id.tv_goods_cart).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        login();
        // After login, the same tap shows the success toast, and the cart read straight from the
        // server holds commodity 1002 once, with a count of 1.
        row(grid, 1).findViewById(R.id.tv_goods_cart).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = CollectedShopClient.getInstance().getCartList(10, 1).execute().body().string();
        List<CartListBean> cart = new Gson().fromJson(body, CartListResponse.class).getData().getCartList();
        assertEquals(1, cart.size());
        assertEquals(1002, cart.get(0).getCommodityId());
        assertEquals(1, cart.get(0).getCount());
    }

    @Test
    public void refreshEndsOnFailureAndLateAnswersAfterLeaving() throws Exception {
        // setup() takes the activity through its whole start, so the grid can load before the
        // shared steps run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        refreshFailsThenLeave(this, controller, controller.get().findViewById(R.id.ry_home_goods));
    }

    /**
     * A refresh with the server down must end so that the next one loads; then a refresh and a
     * logged-out cart tap (its answer opens login) are answered after the screen is gone.
     */
    static void refreshFailsThenLeave(ShopTestCase test, ActivityController<?> controller, RecyclerView grid) throws Exception {
        // The order matters: the cart view is taken from row 1 before the pull to refresh, both
        // requests are then started, and leaveBeforeAnswer runs while both are still unanswered.
        waitFor(() -> items(grid) == 10);
        settle();
        test.refreshAfterFailure(grid);
        settle();
        View cart = row(grid, 1).findViewById(R.id.tv_goods_cart);
        pullToRefresh(grid);
        cart.performClick();
        leaveBeforeAnswer(controller);
    }

    /** Taps the first banner page and lets the ad dialog's 3 s pass; returns the share popup. */
    private PopupWindow adThenPopup() throws Exception {
        // The tap shows the ad dialog at once. Idling the main looper for 3 seconds closes it, and
        // the latest popup window, the share popup, is returned.
        tapBanner(main.findViewById(R.id.banner));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bannerAdThenPacketShareAsksForLogin() throws Exception {
        openHome();
        // Logged out, the popup still offers the 5.0 packet, but its share button leads to
        // LoginActivity.
        PopupWindow popup = adThenPopup();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("￥5.0(可抵现)"));
        popup.getContentView().findViewById(R.id.tv_banner_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void bannerPacketTakenOrNot() throws Exception {
        login();
        openHome();
        assertTrue(texts(adThenPopup().getContentView()).contains("￥5.0(可抵现)"));
        // Setting bannerId to 1 and calling share marks the packet as taken on the server. The
        // next popup then shows the taken text and hides the share button.
        CollectedShopClient.bannerId = 1;
        CollectedShopClient.getInstance().share().execute().close();
        PopupWindow popup = adThenPopup();
        assertTrue(texts(popup.getContentView()).contains("红包已领取"));
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tv_banner_share).getVisibility());
    }

    @Test
    public void freeOfferShowsWhileUntakenAndClaimsThroughFreeOrder() throws Exception {
        openHome();
        // Logged out, Home shows no dialog at all; only after login does the free-offer dialog
        // appear.
        assertNull(ShadowDialog.getLatestDialog());
        login();
        openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_home_ad));
        // Tapping the dialog's image opens the detail of commodity 4001 with type "free", and its
        // buy button starts the preview for a result with goodsType 2.
        GoodsDetailActivity detail = GoodsListTest.startNext(main, GoodsDetailActivity.class);
        assertEquals("free", detail.getIntent().getStringExtra("type"));
        assertEquals(4001, detail.getIntent().getIntExtra("commodityId", 0));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("免费领取 环保购物袋"));
        click(detail.findViewById(R.id.btn_goods_detail_buy));
        Intent claim = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(2, claim.getIntExtra("goodsType", -1));
        // The preview is started from the claim intent, and it is submitted only once both the
        // address name and the order number have loaded.
        OrderPreviewActivity preview = start(OrderPreviewActivity.class, claim);
        waitFor(() -> OrderPreviewTest.text(preview, R.id.tv_order_detail_name_and_phone).startsWith("张三"));
        waitFor(() -> OrderPreviewTest.text(preview, R.id.tv_order_no).startsWith("订单编号: CS"));
        click(preview.findViewById(R.id.btn_order_submit));
        waitFor(preview::isFinishing);
        // The claim added an order, so the server now lists 5.
        assertEquals(5, OrderPreviewTest.serverOrders().size());

        // Once the offer has been claimed, opening Home again shows no further dialog, so the
        // count of shown dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        openHome();
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
