/*
 * Robolectric tests of the service and goods lists, search and the publish list, with their
 * paging, refresh and cart-add rules. Requests are counted by attaching a handler to OkHttp's
 * logger for one test, so the test can prove that no page past the last is requested. The static
 * helpers open screens from captured intents and read the cart from the server. GoodsDetailTest
 * reuses them.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsAllActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.SearchActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.UserPublishActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** GoodsAllActivity, SearchActivity, UserPublishActivity and their paging rules. */
public class GoodsListTest extends ShopTestCase {
    /**
     * Filled by requestLog while it is attached, and read by count.
     */
    private final List<String> requests = new ArrayList<>();
    /** Records the request lines the client's logging interceptor writes. */
    private final Handler requestLog = new Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record.getMessage().startsWith("--> GET")) {
                requests.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /**
     * The handler sits on a JVM-wide logger. Without removing it, it would stay attached for later
     * tests and keep filling this instance's list.
     */
    @After
    public void removeLog() {
        Logger.getLogger("okhttp3.OkHttpClient").removeHandler(requestLog);
    }

    @Test
    public void serveListPagesStopsAtLastPageRefreshesAddsToCartAndOpensDetail() throws Exception {
        login();
        GoodsAllActivity all = open(start(MainActivity.class), R.id.tv_home_hot_more, GoodsAllActivity.class);
        RecyclerView list = all.findViewById(R.id.ry_goods_all);
        waitFor(() -> items(list) == 10);
        assertTrue(texts(all.getWindow().getDecorView()).contains("服务列表"));
        // Attached only after the first page has loaded, so the counts cover what loadAll and the
        // refresh request.
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(requestLog);
        loadAll(list);
        assertEquals(12, items(list));
        assertEquals(1, count("serviceList", "pageIndex=2"));
        // Twelve items in pages of ten: page 2 holds the last two, so page 3 must never be
        // requested.
        assertEquals("no request past the last page", 0, count("serviceList", "pageIndex=3"));

        pullToRefresh(list);
        // The refresh requests page 1 once and then shows only the first ten again.
        waitFor(() -> count("serviceList", "pageIndex=1") == 1);
        settle();
        assertEquals(10, items(list));

        // The add button of row 1 puts one of commodity 1002 in the cart.
        click(row(list, 1).findViewById(R.id.tv_goods_all_addcart));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartCount(1002));

        GoodsDetailActivity detail = openRow(all, list, 0, GoodsDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("上门保洁服务"));
    }

    @Test
    public void goodsListFromShopShowsGoodsAndRowOpensTheirDetail() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_main_shop));
        settle();
        GoodsAllActivity all = open(main, R.id.tv_shop_hot_more, GoodsAllActivity.class);
        RecyclerView list = all.findViewById(R.id.ry_goods_all);
        waitFor(() -> items(list) == 10);
        assertTrue(texts(all.getWindow().getDecorView()).contains("商品列表"));
        assertTrue(texts(row(list, 0)).contains("农家有机大米5kg"));

        GoodsDetailActivity detail = openRow(all, list, 0, GoodsDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("农家有机大米5kg"));

        // Logged out, the server answers 6 and the login screen opens.
        click(row(list, 0).findViewById(R.id.tv_goods_all_addcart));
        waitFor(() -> nextIs(all, LoginActivity.class));
    }

    @Test
    public void searchEnablesButtonFindsByTitlePagesClearsAddsToCartAndOpensDetail() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_main_shop));
        settle();
        SearchActivity search = open(main, R.id.tv_toolbar_search, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_toolbar_search);
        View button = search.findViewById(R.id.tv_toolbar_search);
        RecyclerView list = search.findViewById(R.id.ry_goods_search);
        assertFalse(button.isEnabled());

        // The search button is enabled only while the field holds text.
        field.setText("大米");
        assertTrue(button.isEnabled());
        click(button);
        waitFor(() -> items(list) == 1);
        assertTrue(texts(row(list, 0)).contains("农家有机大米5kg"));
        click(row(list, 0).findViewById(R.id.tv_goods_all_addcart));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartCount(2001));
        GoodsDetailActivity detail = openRow(search, list, 0, GoodsDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("农家有机大米5kg"));

        // Another word shows its own first page alone.
        field.setText("油");
        click(button);
        // The new word replaces the earlier result: two goods match 油.
        waitFor(() -> items(list) == 2);
        assertTrue(texts(row(list, 0)).contains("农家橄榄油1L"));

        // The delete icon clears the field, which turns the button off again.
        click(search.findViewById(R.id.iv_toolbar_delete));
        assertEquals("", field.getText().toString());
        assertFalse(button.isEnabled());

        // The pull restarts at page 1 with the new word; all 12 goods hold it, over two pages.
        field.setText("农家");
        pullToRefresh(list);
        waitFor(() -> items(list) == 10);
        loadAll(list);
        assertEquals(12, items(list));
        assertTrue(texts(row(list, 11)).contains("农家东北黑木耳"));

        // A search after the last page pages on again.
        click(button);
        waitFor(() -> items(list) == 10);
        loadAll(list);
        assertEquals(12, items(list));
    }

    @Test
    public void listsRefreshAgainAfterAFailedRefresh() throws Exception {
        // Each list is driven through refreshAfterFailure. Search needs a word and a tap before it
        // has anything to refresh.
        GoodsAllActivity all = start(GoodsAllActivity.class, typed(GoodsAllActivity.class, "serve"));
        refreshAfterFailure(all.findViewById(R.id.ry_goods_all));
        UserPublishActivity publish = start(UserPublishActivity.class, typed(UserPublishActivity.class, "hot"));
        refreshAfterFailure(publish.findViewById(R.id.ry_publish));
        SearchActivity search = start(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_toolbar_search)).setText("农家");
        click(search.findViewById(R.id.tv_toolbar_search));
        refreshAfterFailure(search.findViewById(R.id.ry_goods_search));
    }

    @Test
    public void answersAfterLeavingAreIgnored() throws Exception {
        leaveBeforeAnswer(Robolectric.buildActivity(GoodsAllActivity.class, typed(GoodsAllActivity.class, "serve")).create());
        leaveBeforeAnswer(Robolectric.buildActivity(GoodsAllActivity.class, typed(GoodsAllActivity.class, "goods")).create());
        leaveBeforeAnswer(Robolectric.buildActivity(UserPublishActivity.class, typed(UserPublishActivity.class, "hot")).create());
        // Search needs setup, a word and a tap so that a request is pending when the test leaves.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.et_toolbar_search)).setText("农家");
        search.get().findViewById(R.id.tv_toolbar_search).performClick();
        leaveBeforeAnswer(search);
    }

    /**
     * The type extra selects which list the screen loads.
     */
    private static Intent typed(Class<?> type, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("type", value);
    }

    @Test
    public void publishListShowsHotListPagedRowOpensDetailAndButtonAsWritten() throws Exception {
        UserPublishActivity publish = open(start(MainActivity.class), R.id.tv_home_botton_two, UserPublishActivity.class);
        RecyclerView list = publish.findViewById(R.id.ry_publish);
        waitFor(() -> items(list) == 10);
        assertTrue(texts(publish.getWindow().getDecorView()).contains("发布列表"));
        assertTrue(texts(row(list, 0)).contains("上门保洁服务"));
        loadAll(list);
        assertEquals(12, items(list));

        GoodsDetailActivity detail = openRow(publish, list, 0, GoodsDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("上门保洁服务"));

        // While logged out, the publish button shows 下架失败 and opens the login screen.
        click(row(list, 0).findViewById(R.id.alert_publish));
        assertEquals("下架失败", ShadowToast.getTextOfLatestToast());
        assertTrue(nextIs(publish, LoginActivity.class));
    }

    @Test
    public void publishListOfAnotherTypeShowsCutListAndOpensCutDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPublishActivity.class);
        intent.putExtra("type", "cut");
        // With type cut, rows open cut details, as the end-time line shows.
        UserPublishActivity publish = start(UserPublishActivity.class, intent);
        RecyclerView list = publish.findViewById(R.id.ry_publish);
        waitFor(() -> items(list) == 10);
        assertTrue(texts(row(list, 0)).contains("农家有机大米5kg"));
        GoodsDetailActivity detail = openRow(publish, list, 0, GoodsDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("优惠截止时间: 2030-12-31 23:59:59"));
    }

    /**
     * Uses endsWith, so the page must be the last query parameter. "pageIndex=1" does not match a
     * line ending in "pageIndex=11".
     */
    private int count(String path, String page) {
        int n = 0;
        for (String line : requests) {
            if (line.contains(path) && line.endsWith(page)) {
                n++;
            }
        }
        return n;
    }

    /** The demo user's cart count of that commodity on the server (0 when absent). */
    static int cartCount(int commodityId) throws Exception {
        // A page size of 100 reads the whole cart in one request.
        String body = CollectedShopClient.getInstance().getCartList(100, 1).execute().body().string();
        JsonElement data = new JsonParser().parse(body).getAsJsonObject().get("data");
        // A data field that is missing or not an object, such as in a logged-out answer, counts as
        // 0.
        if (data == null || !data.isJsonObject()) {
            return 0;
        }
        for (JsonElement e : data.getAsJsonObject().getAsJsonArray("cartList")) {
            if (e.getAsJsonObject().get("commodityId").getAsInt() == commodityId) {
                return e.getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }

    /** Clicks the control and starts the activity it opened, which must be of the given type. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws Exception {
        // The control may appear only after the screen's content is laid out, so the test waits
        // for it first.
        waitFor(() -> from.findViewById(viewId) != null);
        click(from.findViewById(viewId));
        return startNext(from, type);
    }

    static <T extends Activity> T openRow(Activity from, RecyclerView list, int index, Class<T> type) throws Exception {
        click(row(list, index));
        return startNext(from, type);
    }

    /**
     * Fails unless the activity started next is of the given type, and only then starts it with
     * that intent.
     */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Returns false when nothing was started, instead of failing.
     */
    static boolean nextIs(Activity activity, Class<?> type) {
        Intent next = nextStarted(activity);
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }
}
