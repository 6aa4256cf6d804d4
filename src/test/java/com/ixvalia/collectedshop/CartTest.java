/*
 * Robolectric tests of MainActivity's Cart tab against the server's cart. Items are added through
 * the client before the screen opens, so the screen's first load reads them. Every checkbox and
 * quantity change is checked against the shown total, using the unit prices noted beside the
 * constants. Deletes, settling to the order preview and reloads are also checked against the
 * server's list. Other tests cover paging after a delete, login requested by the tab, late answers
 * and checks that survive row rebinding.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.CartListBean;
import com.ixvalia.collectedshop.entity.CartListResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The Cart tab of MainActivity against the server's cart. */
public class CartTest extends ShopTestCase {
    /**
     * Titles as the server returns them. The trailing notes give each commodity id and, for two of
     * them, the unit price the totals are built from.
     */
    private static final String RICE = "农家有机大米5kg"; // 2001, 20.00
    private static final String EGGS = "农家土鸡蛋30枚"; // 2002, 25.00
    private static final String WALNUTS = "农家核桃仁500g"; // 2006
    private static final String NOODLES = "农家手工挂面"; // 2008
    private static final String FUNGUS = "农家东北黑木耳"; // 2012

    private MainActivity main;

    /**
     * The arguments are read as id, count pairs: openCart(2001, 2, 2002, 1) adds two of 2001 and
     * one of 2002. An odd number of arguments overruns on the last pair.
     */
    private MainActivity openCart(int... idCount) throws Exception {
        login();
        for (int k = 0; k < idCount.length; k += 2) {
            CollectedShopClient.getInstance().addCart(idCount[k], idCount[k + 1]).execute().close();
        }
        main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_main_cart));
        settle();
        return main;
    }

    private View row(String title) {
        return row(main.findViewById(R.id.ry_cart), title);
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.tv_cart_total)).getText().toString();
    }

    private List<CartListBean> serverCart() throws Exception {
        // Reads the first page of ten, which is enough for the tests here that use it, as none
        // holds more than three items.
        String body = CollectedShopClient.getInstance().getCartList(10, 1).execute().body().string();
        return new Gson().fromJson(body, CartListResponse.class).getData().getCartList();
    }

    @Test
    public void cartUpdatesDeletesAndSettles() throws Exception {
        openCart(2001, 2, 2002, 1);
        waitFor(() -> row(RICE) != null && row(EGGS) != null);
        assertTrue(texts(row(RICE)).contains("2"));

        // plus: the server's count and, for the checked row, the total follow
        click(row(RICE).findViewById(R.id.cb_cart));
        // Checking the rice row: 2 x 20.00 = 40.0.
        assertEquals("合计: ￥40.0", total());
        assertTrue(main.findViewById(R.id.btn_cart_settlement).isEnabled());
        click(row(RICE).findViewById(R.id.iv_cart_plus));
        // One more rice: 3 x 20.00 = 60.0. The server's count follows, and the rice entry is the
        // first entry in its list.
        waitFor(() -> "合计: ￥60.0".equals(total()));
        assertEquals(3, serverCart().get(0).getCount());
        click(row(RICE).findViewById(R.id.iv_cart_minus));
        waitFor(() -> "合计: ￥40.0".equals(total()));
        assertEquals(2, serverCart().get(0).getCount());

        // long press, confirm in the popup: gone on the server and from the list
        row(EGGS).performLongClick();
        // The confirm popup is found through the application's shadow as the latest popup window.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_cart_popup_ok));
        waitFor(() -> row(EGGS) == null);
        assertEquals(1, serverCart().size());

        // settle: the checked row goes to the preview as operationType 1
        click(main.findViewById(R.id.btn_cart_settlement));
        // The preview is started for a result, which is how result code 61 reaches the cart later.
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderPreviewActivity.class.getName(), sent.intent.getComponent().getClassName());
        // Settling from the cart sends operationType 1, where the detail screen's buy button sends
        // 0.
        assertEquals(1, sent.intent.getIntExtra("operationType", 0));
        assertEquals(0, sent.intent.getIntExtra("goodsType", -1));
        List<BuyItemsBean> items = (List<BuyItemsBean>) sent.intent.getSerializableExtra("buyItemsBean");
        assertEquals(1, items.size());
        assertEquals(2001, items.get(0).getCommodityId());
        assertEquals(2, items.get(0).getCount());

        // result 61 reloads the cart from the server
        CollectedShopClient.getInstance().addCart(2002, 4).execute().close();
        shadowOf(main).receiveResult(sent.intent, 61, new Intent());
        RecyclerView list = main.findViewById(R.id.ry_cart);
        // The list's adapter wraps the cart adapter, and only the inner one counts cart rows.
        waitFor(() -> ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 2);
        assertTrue(texts(row(EGGS)).contains("4"));
        // After the reload no row is checked, so the total is 0.0 and settling is off.
        assertEquals("合计: ￥0.0", total());
        assertFalse(main.findViewById(R.id.btn_cart_settlement).isEnabled());
    }

    @Test
    public void selectAllDrivesTotalAndSettleButton() throws Exception {
        openCart(2001, 2, 2002, 1);
        waitFor(() -> row(RICE) != null && row(EGGS) != null);
        CheckBox all = main.findViewById(R.id.cb_cart_all);
        View settle = main.findViewById(R.id.btn_cart_settlement);
        assertFalse(settle.isEnabled());

        // Select-all checks both rows: 2 x 20.00 + 1 x 25.00 = 65.0.
        click(all);
        row(RICE);
        assertTrue(((CheckBox) row(RICE).findViewById(R.id.cb_cart)).isChecked());
        assertTrue(((CheckBox) row(EGGS).findViewById(R.id.cb_cart)).isChecked());
        assertEquals("合计: ￥65.0", total());
        assertTrue(settle.isEnabled());

        // unchecking one item clears select-all; checking it again sets it
        click(row(EGGS).findViewById(R.id.cb_cart));
        assertFalse(all.isChecked());
        assertEquals("合计: ￥40.0", total());
        click(row(EGGS).findViewById(R.id.cb_cart));
        assertTrue(all.isChecked());
        assertEquals("合计: ￥65.0", total());

        // nothing checked: total 0 and no settling
        click(all);
        row(RICE);
        assertFalse(((CheckBox) row(RICE).findViewById(R.id.cb_cart)).isChecked());
        assertEquals("合计: ￥0.0", total());
        assertFalse(settle.isEnabled());
    }

    @Test
    public void aDeleteOnTheFirstPageStillLoadsTheNextPage() throws Exception {
        // Twelve commodities, one of each, which is more than the first page of ten.
        openCart(2001, 1, 2002, 1, 2003, 1, 2004, 1, 2005, 1, 2006, 1, 2007, 1, 2008, 1, 2009, 1, 2010, 1, 2011, 1, 2012, 1);
        RecyclerView list = main.findViewById(R.id.ry_cart);
        waitFor(() -> items(list) == 10);
        // Deleting the first row leaves nine shown. Loading the rest must still bring the last
        // commodity, 2012, to the end of the list.
        row(list, 0).performLongClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_cart_popup_ok));
        waitFor(() -> items(list) == 9);
        loadAll(list);
        assertTrue(texts(row(list, items(list) - 1)).contains(FUNGUS));
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        login();
        CollectedShopClient.getInstance().addCart(2001, 1).execute().close();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.findViewById(R.id.tv_main_cart));
        waitFor(() -> row(RICE) != null);
        // The pull starts a reload that is still pending when leaveBeforeAnswer leaves the screen.
        pullToRefresh(main.findViewById(R.id.ry_cart));
        leaveBeforeAnswer(controller);
    }

    @Test
    public void loginAskedByTheCartTabShowsTheCart() throws Exception {
        // No login here, so tapping the Cart tab starts LoginActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.findViewById(R.id.tv_main_cart));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = start(LoginActivity.class, nextStarted(main));
        LoginTest.submitLogin(login, DEMO_PHONE, DEMO_PASSWORD);
        waitFor(login::isFinishing);
        CollectedShopClient.getInstance().addCart(2001, 2).execute().close();
        // The intent the login screen starts next is delivered to MainActivity as a new intent.
        // The cart must then load and show the item added after login.
        controller.newIntent(nextStarted(login));
        waitFor(() -> row(RICE) != null);
    }

    @Test
    public void reboundRowsKeepTheirOwnChecks() throws Exception {
        // Three commodities, one of each, so the rows shift when the first one is deleted.
        openCart(2006, 1, 2008, 1, 2012, 1);
        waitFor(() -> row(WALNUTS) != null && row(NOODLES) != null && row(FUNGUS) != null);
        click(row(WALNUTS).findViewById(R.id.cb_cart));
        click(row(NOODLES).findViewById(R.id.cb_cart));
        row(WALNUTS).performLongClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_cart_popup_ok));
        waitFor(() -> row(WALNUTS) == null);
        // After the delete the rows are rebound at new positions. The noodles keep their check and
        // the fungus stays unchecked.
        assertTrue(((CheckBox) row(NOODLES).findViewById(R.id.cb_cart)).isChecked());
        assertFalse(((CheckBox) row(FUNGUS).findViewById(R.id.cb_cart)).isChecked());
        // Only the noodles are checked, so 55.0 is their single unit price.
        assertEquals("合计: ￥55.0", total());
        assertTrue(main.findViewById(R.id.btn_cart_settlement).isEnabled());
        click(main.findViewById(R.id.btn_cart_settlement));
        List<BuyItemsBean> items = (List<BuyItemsBean>) shadowOf(main).getNextStartedActivityForResult()
                .intent.getSerializableExtra("buyItemsBean");
        assertEquals(1, items.size());
        assertEquals(2008, items.get(0).getCommodityId());
    }
}
