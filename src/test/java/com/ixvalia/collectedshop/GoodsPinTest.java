/*
 * Checks the group-buy list and detail screens against the server's data. The list's first page
 * holds 10 rows and paging brings it to 12. Each buy button's text and enabled state follow the
 * item, as rows 0, 10 and 11 show. Joining while logged in adds the item to the cart and starts an
 * order preview. Logged out, joining leads to login. The helpers detail, assertButton and
 * assertPreview are shared by several tests, and detail pages the list first when it needs row 10
 * or 11.
 */
package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.GoodsListTest.cartCount;
import static com.ixvalia.collectedshop.GoodsListTest.nextIs;
import static com.ixvalia.collectedshop.GoodsListTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsPinActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsPinDetailActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** GoodsPinActivity and GoodsPinDetailActivity, with the button states by isEnd. */
public class GoodsPinTest extends ShopTestCase {

    @Test
    public void groupListPagesButtonsByIsEndJoinAddsToCartAndOpensPreviewRowOpensDetail() throws Exception {
        login();
        // Reaches the list through the Home tab's fourth button, the same button HomeTest expects
        // to start GoodsPinActivity.
        GoodsPinActivity pin = GoodsListTest.open(start(MainActivity.class), R.id.tv_home_botton_four, GoodsPinActivity.class);
        RecyclerView list = pin.findViewById(R.id.ry_goods_pin);
        // The first page is ready once 10 rows show; loadAll then brings the count to 12, so rows
        // 10 and 11 come from the next page.
        waitFor(() -> items(list) == 10);
        assertTrue(texts(row(list, 0)).contains("拼团 电饭煲"));
        loadAll(list);
        assertEquals(12, items(list));
        // Only row 0 can be joined; rows 10 and 11 carry their closed and full texts with the
        // button disabled.
        assertButton(row(list, 0), "立即参团", true);
        assertButton(row(list, 10), "参团截止", false);
        assertButton(row(list, 11), "人数已满", false);

        click(row(list, 0).findViewById(R.id.tv_goods_pin_buy));
        // A one-element array lets the lambda keep the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, so it is not
        // fetched a second time.
        waitFor(() -> (next[0] = nextStarted(pin)) != null);
        assertPreview(next[0], 3001);
        // Besides starting the preview, joining put exactly one unit of item 3001 into the cart.
        assertEquals(1, cartCount(3001));

        // Row 1 opens the detail of a different item than row 0, which its title text confirms.
        GoodsPinDetailActivity detail = openRow(pin, list, 1, GoodsPinDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("拼团 空气炸锅"));
    }

    @Test
    public void joinWhenLoggedOutOpensLogin() throws Exception {
        // There is no login() call, so the same tap on row 0 must lead to LoginActivity instead of
        // the preview.
        GoodsPinActivity pin = start(GoodsPinActivity.class);
        RecyclerView list = pin.findViewById(R.id.ry_goods_pin);
        waitFor(() -> items(list) == 10);
        click(row(list, 0).findViewById(R.id.tv_goods_pin_buy));
        waitFor(() -> nextIs(pin, LoginActivity.class));
    }

    @Test
    public void groupDetailFilledJoinOpensPreviewShareShowsDialog() throws Exception {
        // Row 0's detail shows the description, both prices, the deadline and the target and
        // current head counts, which share one text joined by a tab.
        GoodsPinDetailActivity detail = detail(0);
        List<String> shown = texts(detail.getWindow().getDecorView());
        for (String text : new String[]{"电饭煲，满5人成团。", "￥99.0", "￥69.0", "拼团截止时间: 2030-06-30 23:59:59",
                "成团人数: 5\t当前人数: 2"}) {
            assertTrue(text, shown.contains(text));
        }
        assertButton(detail.getWindow().getDecorView(), "立即参团", true);
        assertEquals(1, items(detail.findViewById(R.id.ry_goods_pin_detail)));

        click(detail.findViewById(R.id.btn_goods_pin_detail_buy));
        assertPreview(nextStarted(detail), 3001);
        // The right toolbar icon opens the share dialog, and that dialog carries the item's title.
        click(detail.findViewById(R.id.iv_toolbar_right));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(texts(share.getWindow().getDecorView()).toString().contains("拼团 电饭煲"));
    }

    @Test
    public void groupDetailButtonByIsEnd() throws Exception {
        // The detail screen follows the same rule as the list: rows 10 and 11 give disabled
        // buttons with their closed and full texts.
        assertButton(detail(10).getWindow().getDecorView(), "参团截止", false);
        assertButton(detail(11).getWindow().getDecorView(), "人数已满", false);
    }

    @Test
    public void groupListRefreshesAgainAfterAFailedRefresh() throws Exception {
        refreshAfterFailure(start(GoodsPinActivity.class).findViewById(R.id.ry_goods_pin));
    }

    @Test
    public void answersAfterLeavingAreIgnored() throws Exception {
        // Each controller is only created before leaveBeforeAnswer runs; the detail screen also
        // needs a preferentialId extra, here 3001, the item behind row 0.
        leaveBeforeAnswer(Robolectric.buildActivity(GoodsPinActivity.class).create());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsPinDetailActivity.class);
        leaveBeforeAnswer(Robolectric.buildActivity(GoodsPinDetailActivity.class, intent.putExtra("preferentialId", 3001)).create());
    }

    /** Opens the group buy detail from that row of the list. */
    private static GoodsPinDetailActivity detail(int index) throws Exception {
        // Opens a fresh list and then the detail for the given row; an index of 10 or more needs
        // the second page loaded first.
        GoodsPinActivity pin = start(GoodsPinActivity.class);
        RecyclerView list = pin.findViewById(R.id.ry_goods_pin);
        waitFor(() -> items(list) == 10);
        if (index >= 10) {
            loadAll(list);
        }
        GoodsPinDetailActivity detail = openRow(pin, list, index, GoodsPinDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_goods_pin_detail_title);
        // A non-empty title shows the detail's data has arrived before the activity is returned.
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static void assertButton(android.view.View parent, String text, boolean enabled) {
        // Works on either a list row or a detail window: it looks for the list's button id first
        // and falls back to the detail screen's button id.
        android.view.View button = parent.findViewById(R.id.tv_goods_pin_buy) != null
                ? parent.findViewById(R.id.tv_goods_pin_buy) : parent.findViewById(R.id.btn_goods_pin_detail_buy);
        assertEquals(text, ((TextView) button).getText().toString());
        assertEquals(enabled, button.isEnabled());
    }

    @SuppressWarnings("unchecked")
    private static void assertPreview(Intent intent, int id) {
        assertEquals(OrderPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("goodsType", -1));
        List<BuyItemsBean> items = (List<BuyItemsBean>) intent.getSerializableExtra("buyItemsBean");
        assertEquals(id, items.get(0).getCommodityId());
        assertEquals(1, items.get(0).getCount());
    }
}
