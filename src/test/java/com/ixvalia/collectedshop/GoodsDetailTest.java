/*
 * Robolectric tests of the goods detail screen for the hot, cut and free types, and of the comment
 * list it opens. The detail is opened either from the home screen or with the intent that the
 * app's ActivityUtils builds. Quantity, cart adds and the buy intent are checked against the
 * server's cart and the preview intent. assertPreview checks the buy intent the same way for every
 * type.
 */
package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.GoodsListTest.cartCount;
import static com.ixvalia.collectedshop.GoodsListTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.CommentActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** GoodsDetailActivity (hot, cut, free; quantity 1..99) and CommentActivity. */
public class GoodsDetailTest extends ShopTestCase {

    @Test
    public void hotDetailFromHomeShowsServerValuesAddsChosenQuantityBuysAndOpensComments() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // Opens the detail by tapping the home screen's goods picture.
        GoodsDetailActivity detail = GoodsListTest.open(main, R.id.iv_goods, GoodsDetailActivity.class);
        waitFor(() -> shown(detail).contains("上门保洁服务"));
        List<String> shown = shown(detail);
        for (String text : new String[]{"￥50.0", "(包邮)", "(可抵扣5.0积分)", "北京市朝阳区", "上门保洁服务，专业团队，预约上门。"}) {
            assertTrue(text, shown.contains(text));
        }
        assertEquals(1, items(detail.findViewById(R.id.ry_goods_detail)));

        // Two plus taps from the starting quantity of 1 give 3.
        click(detail.findViewById(R.id.iv_goods_detail_plus));
        click(detail.findViewById(R.id.iv_goods_detail_plus));
        assertEquals("3", quantity(detail));
        click(detail.findViewById(R.id.btn_goods_detail_cart_add));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, cartCount(1001));

        click(detail.findViewById(R.id.btn_goods_detail_buy));
        // Hot goods are bought as goodsType 0.
        assertPreview(nextStarted(detail), 1001, 3, 0);
        click(detail.findViewById(R.id.tv_good_detail_comment));
        assertTrue(GoodsListTest.nextIs(detail, CommentActivity.class));
    }

    @Test
    public void commentsListTwentySamples() throws Exception {
        // No login is needed to list the comments.
        GoodsDetailActivity detail = detail(2001, "hot");
        click(detail.findViewById(R.id.tv_good_detail_comment));
        CommentActivity comments = startNext(detail, CommentActivity.class);
        ListView list = comments.findViewById(R.id.lv_comment);
        assertEquals(20, list.getAdapter().getCount());
        List<String> shown = texts(list);
        // The twenty sample rows start at index 0 in each field.
        assertTrue(shown.contains("ID:0") && shown.contains("时间:0") && shown.contains("评论:0"));
    }

    @Test
    public void cutDetailShowsEndTimeAndQuantityStaysWithin1To99() throws Exception {
        login();
        GoodsDetailActivity detail = detail(2001, "cut");
        waitFor(() -> shown(detail).contains("农家有机大米5kg"));
        List<String> shown = shown(detail);
        assertTrue(shown.contains("优惠截止时间: 2030-12-31 23:59:59"));
        assertTrue(shown.contains("￥20.0") && shown.contains("(积分最大可抵扣2.0元)") && shown.contains("运费10.0元"));

        // Minus at 1 keeps the quantity at 1.
        click(detail.findViewById(R.id.iv_goods_detail_minus));
        assertEquals("1", quantity(detail));
        // 100 plus taps would pass 99, so the count stops at the cap.
        for (int i = 0; i < 100; i++) {
            click(detail.findViewById(R.id.iv_goods_detail_plus));
        }
        assertEquals("99", quantity(detail));
        click(detail.findViewById(R.id.btn_goods_detail_cart_add));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(99, cartCount(2001));
        click(detail.findViewById(R.id.btn_goods_detail_buy));
        assertPreview(nextStarted(detail), 2001, 99, 0);
    }

    @Test
    public void freeDetailHidesCartAndCountAndClaims() throws Exception {
        // Free goods are claimed as goodsType 2, and the detail finishes after the claim.
        GoodsDetailActivity detail = detail(4001, "free");
        waitFor(() -> shown(detail).contains("免费领取 环保购物袋"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_goods_detail_cart_add).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_buy_count).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_goods_detail_integral).getVisibility());
        Button claim = detail.findViewById(R.id.btn_goods_detail_buy);
        assertEquals("立即领取", claim.getText().toString());
        click(claim);
        assertPreview(nextStarted(detail), 4001, 1, 2);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void answerAfterLeavingIsIgnored() throws Exception {
        // A bare host activity exists only to capture the intent that ActivityUtils starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityUtils(host).startGoodsDetailActivityWithoutAnimation(2001, "cut");
        // The detail is only created before leaveBeforeAnswer takes over, so its load is still
        // pending.
        leaveBeforeAnswer(Robolectric.buildActivity(GoodsDetailActivity.class, nextStarted(host)).create());
    }

    /** Opens the detail with the intent the app's ActivityUtils builds. */
    private static GoodsDetailActivity detail(int id, String type) {
        // Captures the intent from the host and starts the detail with it, checking that its class
        // is GoodsDetailActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityUtils(host).startGoodsDetailActivityWithoutAnimation(id, type);
        return startNext(host, GoodsDetailActivity.class);
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String quantity(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_goods_detail_quantity)).getText().toString();
    }

    /**
     * Every intent sent from the detail screen carries operationType 0 and exactly one item.
     */
    @SuppressWarnings("unchecked")
    private static void assertPreview(Intent intent, int id, int count, int goodsType) {
        assertEquals(OrderPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("operationType", -1));
        assertEquals(goodsType, intent.getIntExtra("goodsType", -1));
        List<BuyItemsBean> items = (List<BuyItemsBean>) intent.getSerializableExtra("buyItemsBean");
        assertEquals(1, items.size());
        assertEquals(id, items.get(0).getCommodityId());
        assertEquals(count, items.get(0).getCount());
    }
}
