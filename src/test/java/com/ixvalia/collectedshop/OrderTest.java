/*
 * Robolectric tests of the order screens against the test server: the list reached from the Mine
 * tab, its paging and reload, the detail for each order state, and the after-sale form. Every test
 * logs in first. It may then reshape the server's orders through CollectedShopClient calls or
 * reflection on ShopServer. Then it opens an activity with start or an ActivityController and
 * waits for the answers with waitFor and settle. Results travel as in the app: the list starts the
 * detail for a result, and result code 51 from the detail makes the list reload its first page.
 */
package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.OrderPreviewTest.payThroughStandIn;
import static com.ixvalia.collectedshop.OrderPreviewTest.serverOrder;
import static com.ixvalia.collectedshop.OrderPreviewTest.serverOrders;
import static com.ixvalia.collectedshop.OrderPreviewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.OrderPreviewResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderAdapter;
import com.ixvalia.collectedshop.ui.mine.order.OrderDetailActivity;
import com.ixvalia.collectedshop.ui.mine.order.ReturnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer;

/** The order list, the order detail per state and the after-sale form. */
public class OrderTest extends ShopTestCase {
    /**
     * Ids of orders the logged-in user already has on the server, one per state; their amounts are
     * the ones the list and detail assertions check.
     */
    private static final String UNPAID = "CS20240105000004"; // 100.00, may take 9.00 of integral
    private static final String TO_SHIP = "CS20240104000003"; // 25.00, 1.00 of integral used
    private static final String TO_RECEIVE = "CS20240103000002"; // 90.00
    private static final String DONE = "CS20240102000001"; // 2 x 农家槐花蜂蜜500g (2004), 80.00

    /** Orders one of the item through the client; returns the order's id. */
    private static String order(int commodityId) throws Exception {
        // A preview of one unit gives the new order's id and total money; no other field of the
        // answer is used.
        String body = CollectedShopClient.getInstance()
                .getOrderPreview(Collections.singletonList(new BuyItemsBean(commodityId, 1))).execute().body().string();
        OrderPreviewResponse.DataBean p = new Gson().fromJson(body, OrderPreviewResponse.class).getData();
        // The order is created from the preview's id, with its total passed twice; the answer is
        // closed unread, and a row for such an order later shows 待付款.
        CollectedShopClient.getInstance().createOrder(p.getOrderId(), 0, 0, p.getTotalMoney(), p.getTotalMoney(), 1)
                .execute().close();
        return p.getOrderId();
    }

    private static View orderRow(OrderActivity a, String orderId) {
        // Finds the bound row whose text includes the order-number label; tests use it inside
        // waitFor as a not-null check, so it serves both to wait for loading and to reach a row's
        // buttons.
        return row(a.findViewById(R.id.ry_order), "订单编号: " + orderId);
    }

    /** Scrolls to the end: the second page, then no more. */
    private static void toTheEnd(RecyclerView list) throws Exception {
        // Three passes of scroll, bind and settle; with 12 orders and a first page of 10, the
        // passes load the last 2, and the later passes find no more.
        for (int k = 0; k < 3; k++) {
            // getAdapter returns the LRecyclerViewAdapter wrapper, as the casts elsewhere show, so
            // this is the wrapper's last position rather than the last order's.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            row(list, "");
            // settle lets the page request answer before the next pass reads the count again.
            settle();
        }
    }

    /**
     * The list sends these two extras, with the state as its shown label such as 待收货, so tests
     * that open a detail directly build the same intent.
     */
    private static Intent detailIntent(String orderId, String state) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("state", state);
    }

    private static OrderDetailActivity detail(String orderId, String state) {
        return start(OrderDetailActivity.class, detailIntent(orderId, state));
    }

    @Test
    public void ordersFromMineTabShowLabelsByStatus() throws Exception {
        login();
        // An after-sale request for both units of DONE's item 2004 puts DONE under after-sale,
        // which its row shows as 申请售后中.
        CollectedShopClient.getInstance().returnGoods(1, 2004, 2, DONE, "坏了").execute().close();
        // A new order for commodity 3001, whose row is expected to be marked as a group order.
        String group = order(3001);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_main_mine));
        click(main.findViewById(R.id.tv_mine_order));
        // The click only records an intent; start opens it so the list really loads.
        OrderActivity a = start(OrderActivity.class, nextStarted(main));
        waitFor(() -> orderRow(a, DONE) != null);
        assertTrue(texts(orderRow(a, UNPAID)).containsAll(Arrays.asList("待付款", "￥100.0", "共2件商品 实付款:")));
        // TO_SHIP shows 24.0: its 25.00 less the 1.00 of integral used.
        assertTrue(texts(orderRow(a, TO_SHIP)).containsAll(Arrays.asList("待发货", "￥24.0")));
        assertTrue(texts(orderRow(a, TO_RECEIVE)).containsAll(Arrays.asList("待收货", "￥90.0")));
        assertTrue(texts(orderRow(a, DONE)).containsAll(Arrays.asList("申请售后中", "￥80.0")));
        List<String> groupRow = texts(orderRow(a, group));
        assertTrue(groupRow.contains("待付款"));
        // The row's first text carries the group-order suffix; the message shows the whole row on
        // failure.
        assertTrue(groupRow.toString(), groupRow.get(0).endsWith(" 拼团订单"));
    }

    @Test
    public void listPagesUntilTheLastPageOrShowsEmptyView() throws Exception {
        login();
        // Eight new orders join the four fixed ones: 12 orders, a first page of 10 and a second of
        // 2.
        for (int k = 0; k < 8; k++) {
            order(2001 + k);
        }
        OrderActivity a = start(OrderActivity.class);
        RecyclerView list = a.findViewById(R.id.ry_order);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The inner adapter counts only orders, without the wrapper's added rows.
        OrderAdapter inner = (OrderAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertEquals(10, inner.getItemCount());
        toTheEnd(list);
        assertEquals(12, inner.getItemCount());
        // A set of the 12 ids proves that the second page did not repeat rows of the first.
        Set<String> ids = new HashSet<>();
        for (int k = 0; k < 12; k++) {
            ids.add(inner.getOrderList().get(k).getOrderId());
        }
        assertEquals(12, ids.size());

        // An order changed in its detail (result 51) reloads page 1, and the second page loads again.
        list.scrollToPosition(0);
        click(orderRow(a, inner.getOrderList().get(0).getOrderId()).findViewById(R.id.btn_order_detail));
        // The detail is never started; only its result 51 is handed back to the list.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 51, new Intent());
        waitFor(() -> inner.getItemCount() == 10);
        toTheEnd(list);
        assertEquals(12, inner.getItemCount());

        for (String id : new String[] {UNPAID, TO_SHIP, TO_RECEIVE, DONE}) {
            CollectedShopClient.getInstance().deleteOrder(id).execute().close();
        }
        // The eight new orders are deleted by always taking the first one the server reports,
        // since each deletion shifts the rest; afterwards the user has no orders.
        for (int k = 0; k < 8; k++) {
            CollectedShopClient.getInstance().deleteOrder(serverOrders().get(0).getOrderId()).execute().close();
        }
        OrderActivity empty = start(OrderActivity.class);
        // With no orders, the empty view replaces the list.
        waitFor(() -> empty.findViewById(R.id.tv_order_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ry_order).getVisibility());
    }

    @Test
    public void confirmReceiptMovesToDoneAndTheListReloads() throws Exception {
        login();
        OrderActivity a = start(OrderActivity.class);
        waitFor(() -> orderRow(a, TO_RECEIVE) != null);
        click(orderRow(a, TO_RECEIVE).findViewById(R.id.btn_order_detail));
        // The list starts the detail for a result and passes the row's state label.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("待收货", req.intent.getStringExtra("state"));
        OrderDetailActivity d = start(OrderDetailActivity.class, req.intent);
        waitFor(() -> text(d, R.id.tv_order_detail_no).equals("订单编号: " + TO_RECEIVE));
        assertEquals("快递公司: 顺丰速运", text(d, R.id.tv_order_detail_express_company));
        assertEquals("￥90.0", text(d, R.id.tv_order_detail_pay));
        assertEquals(View.GONE, d.findViewById(R.id.btn_order_detail_pay).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_order_detail_confirm).getVisibility());

        click(d.findViewById(R.id.btn_order_detail_confirm));
        // Confirming finishes the detail on success, which waitFor watches for.
        waitFor(d::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // The server now holds status 4 for the order, and the detail returns 51.
        assertEquals(4, serverOrder(TO_RECEIVE).getOrder().getStatus());
        assertEquals(51, shadowOf(d).getResultCode());
        // Delivering the detail's own result to the list triggers its reload; the list then holds
        // the four orders, with TO_RECEIVE labelled 已完成.
        shadowOf(a).receiveResult(req.intent, 51, shadowOf(d).getResultIntent());
        RecyclerView list = a.findViewById(R.id.ry_order);
        waitFor(() -> ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 4);
        assertTrue(texts(orderRow(a, TO_RECEIVE)).contains("已完成"));
    }

    @Test
    public void unpaidOrderPaysThroughPingppOrIsDeleted() throws Exception {
        login();
        OrderDetailActivity d = detail(UNPAID, "待付款");
        // The integral hint appears once the order has loaded, so it doubles as the wait.
        waitFor(() -> text(d, R.id.tv_order_integral_all).equals("积分最大可抵扣9.0元"));
        assertEquals("￥100.0", text(d, R.id.tv_order_detail_pay));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_order_detail_pay).getVisibility());
        // Each tap toggles the integral: 100.0 less 9.0 gives 91.0, and the next tap restores
        // 100.0; the third tap leaves it on for the payment below.
        click(d.findViewById(R.id.layout_integration));
        assertEquals("￥ 91.0", text(d, R.id.tv_order_detail_pay));
        click(d.findViewById(R.id.layout_integration));
        assertEquals("￥ 100.0", text(d, R.id.tv_order_detail_pay));
        click(d.findViewById(R.id.layout_integration));
        // This row's choice shows up as the charge's channel, wx.
        click(d.findViewById(R.id.layout_recharge_wechat));

        click(d.findViewById(R.id.btn_order_detail_pay));
        // payThroughStandIn hands back the charge sent for payment; its amount, 9100, is the
        // discounted 91.0 in hundredths.
        JsonObject charge = payThroughStandIn(d);
        assertEquals("wx", charge.get("channel").getAsString());
        assertEquals(9100, charge.get("amount").getAsInt());
        assertEquals("支付失败了，我好伤心~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(d.isFinishing());
        // A failed payment keeps the detail open and the order's pay status at 0.
        assertEquals(0, serverOrder(UNPAID).getOrder().getPayStatus());

        // a paid answer (delivered here; the stand-in never pays) opens the order list
        click(d.findViewById(R.id.btn_order_detail_pay));
        // The second attempt is answered directly: waitFor sees an activity started for a result,
        // and RESULT_OK with pay_result success comes back to it.
        waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功，亲~棒棒哒~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(d.isFinishing());
        Intent next;
        // Other activities may be started before the order list, so started intents are skipped
        // until OrderActivity's.
        do {
            next = nextStarted(d);
        } while (!next.getComponent().getClassName().equals(OrderActivity.class.getName()));

        // A fresh detail of the same order, to reach the delete button.
        OrderDetailActivity del = detail(UNPAID, "待付款");
        settle();
        click(del.findViewById(R.id.btn_order_detail_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除这条订单？", shadowOf(ask).getTitle().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(del::isFinishing);
        // Deleting UNPAID leaves the other three fixed orders on the server, and the detail
        // returns 51 so a list would reload.
        assertEquals(51, shadowOf(del).getResultCode());
        assertEquals(3, serverOrders().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lastItemKeepsItsIntegralShareOnEveryLoad() throws Exception {
        login();
        // TO_SHIP gets a second item (2003, 3.00 of integral): of the 1.00 used, 0.45 and 0.55
        Field users = ShopServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((List<?>) users.get(server)).get(0);
        Field orders = user.getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        // The second stored order is taken as TO_SHIP; an item and a new integral total are added
        // to its JSON.
        JsonObject toShip = ((List<JsonObject>) orders.get(user)).get(1);
        toShip.getAsJsonArray("items").add(new Gson().fromJson("{commodityId:2003,count:1,returnsta:0}", JsonObject.class));
        toShip.addProperty("totalIntegral", 550);
        ActivityController<OrderDetailActivity> c =
                Robolectric.buildActivity(OrderDetailActivity.class, detailIntent(TO_SHIP, "待发货")).setup();
        RecyclerView items = c.get().findViewById(R.id.ry_order_detail);
        // The last row's share must already be right on the first bind.
        waitFor(() -> row(items, "(积分已抵扣0.55元)") != null);
        c.pause().resume(); // reloads and binds the rows again
        // Waits for the latest dialog to close, which follows the reload's answer.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The share must survive the second bind unchanged.
        assertNotNull(row(items, "(积分已抵扣0.55元)"));
    }

    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        login();
        // The list is only created, so leaveBeforeAnswer gets it with its first answer still to
        // come.
        leaveBeforeAnswer(Robolectric.buildActivity(OrderActivity.class).create());
        ActivityController<OrderDetailActivity> c =
                Robolectric.buildActivity(OrderDetailActivity.class, detailIntent(DONE, "已完成")).setup();
        // settle lets the first load finish, so only the request from resume is pending when the
        // helper leaves.
        settle();
        c.pause().resume(); // asks for the order again
        leaveBeforeAnswer(c);
    }

    @Test
    public void afterSaleNeedsAModeAndMarksTheItem() throws Exception {
        login();
        OrderDetailActivity d = detail(DONE, "已完成");
        RecyclerView items = d.findViewById(R.id.ry_order_detail);
        waitFor(() -> row(items, "申请售后") != null);
        click(row(items, "申请售后").findViewById(R.id.btn_order_return));
        Intent intent = nextStarted(d);
        assertEquals(ReturnActivity.class.getName(), intent.getComponent().getClassName());
        ReturnActivity r = start(ReturnActivity.class, intent);
        // The form shows the item's unit price and DONE's 2 units.
        assertEquals("价格: ￥35.0 数量: x2", text(r, R.id.tv_return_price_and_quantity));
        Button submit = r.findViewById(R.id.btn_return_submit);
        // Submit stays disabled until a question is typed.
        assertFalse(submit.isEnabled());
        ((EditText) r.findViewById(R.id.et_return_question)).setText("瓶子破了");
        assertTrue(submit.isEnabled());

        // no mode chosen: the dialog, and nothing reaches the server
        click(submit);
        // The missing-mode dialog is a DialogFragment tagged returnModeError; the texts of its
        // window carry the message.
        DialogFragment noMode = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("returnModeError");
        assertTrue(texts(noMode.getDialog().getWindow().getDecorView()).contains("请先选择退货方式"));
        noMode.dismiss();
        settle();
        // The item's returnsta stays 0, so no request reached the server.
        assertEquals(0, serverOrder(DONE).getSubOrders().get(0).getReturnsta());

        click(r.findViewById(R.id.tv_return_mode));
        android.support.v7.app.AlertDialog modes = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 1 of the modes list is 退货.
        modes.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("退货", text(r, R.id.tv_return_mode));
        click(submit);
        // The server marks the item with returnsta 4, which the new detail shows as 申请售后中.
        waitFor(() -> serverOrder(DONE).getSubOrders().get(0).getReturnsta() == 4);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("申请成功，亲~请耐心等候后台确认~"));

        // the order detail shows the item under after-sale, no longer offered
        OrderDetailActivity again = detail(DONE, "已完成");
        RecyclerView shown = again.findViewById(R.id.ry_order_detail);
        waitFor(() -> row(shown, "申请售后中") != null);
        // The return button is disabled on that row, so a second request cannot start from it.
        assertFalse(row(shown, "申请售后中").findViewById(R.id.btn_order_return).isEnabled());
    }
}
