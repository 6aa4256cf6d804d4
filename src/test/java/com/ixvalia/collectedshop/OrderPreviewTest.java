/*
 * Tests the order preview reached from a goods detail's buy button: address, price, integral
 * deduction, payment channel and the handling of results after submit. buyIntent presses plus on
 * GoodsDetailActivity and takes the intent it started, which each test hands to
 * OrderPreviewActivity. serverOrders and serverOrder read the server through the client to confirm
 * what a submit created. payThroughStandIn runs PaymentActivity on the preview's payment request,
 * returns its result to the preview and hands back the charge sent.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvalia.collectedshop.entity.OrderBean;
import com.ixvalia.collectedshop.entity.OrderDetailResponse;
import com.ixvalia.collectedshop.entity.OrderResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity;
import com.ixvalia.collectedshop.ui.mine.address.AddressActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderDetailActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** OrderPreviewActivity as the goods detail's buy button opens it. */
public class OrderPreviewTest extends ShopTestCase {

    /** The buy intent of GoodsDetailActivity for this item, after pressing plus that often. */
    static Intent buyIntent(int id, String type, int plus) throws Exception {
        // Quantity starts at one, so plus presses give plus + 1 items: 1 gives x2, 11 gives 12.
        GoodsDetailActivity d = start(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailActivity.class).putExtra("commodityId", id).putExtra("type", type));
        row(d.findViewById(R.id.ry_goods_detail), ""); // lays out the header holding the stepper
        for (int k = 0; k < plus; k++) {
            click(d.findViewById(R.id.iv_goods_detail_plus));
        }
        click(d.findViewById(R.id.btn_goods_detail_buy));
        return shadowOf(d).getNextStartedActivityForResult().intent; // also drops it from the queue below
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<OrderBean> serverOrders() throws Exception {
        // Tests take element 0 as the order just submitted.
        String body = CollectedShopClient.getInstance().getOrderList(20, 1).execute().body().string();
        return new Gson().fromJson(body, OrderResponse.class).getData().getOrders();
    }

    static OrderDetailResponse.DataBean serverOrder(String orderId) throws Exception {
        String body = CollectedShopClient.getInstance().getOrderDetail(orderId).execute().body().string();
        return new Gson().fromJson(body, OrderDetailResponse.class).getData();
    }

    /** Waits for the Pingpp request and runs the payment stand-in on it; returns the charge sent. */
    static JsonObject payThroughStandIn(Activity a) throws Exception {
        // Submit starts PaymentActivity for a result; the same intent creates that activity here,
        // its result code and data go back to the preview, and the charge extra is parsed as JSON
        // so tests can check channel and amount.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), req.intent.getComponent().getClassName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, req.intent).create().get();
        shadowOf(a).receiveResult(req.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return new Gson().fromJson(req.intent.getStringExtra("charge"), JsonObject.class);
    }

    @Test
    public void previewFillsAndSubmitEndsUnpaid() throws Exception {
        login();
        OrderPreviewActivity p = start(OrderPreviewActivity.class, buyIntent(2001, "hot", 1));
        // Both the order number and the address fill in from answers, so each is waited for.
        waitFor(() -> text(p, R.id.tv_order_no).startsWith("订单编号: CS"));
        waitFor(() -> text(p, R.id.tv_order_detail_name_and_phone).equals("张三 13800138000"));
        assertEquals("北京市朝阳区建国路1号", text(p, R.id.tv_order_detail_address));
        assertNotNull(row(p.findViewById(R.id.ry_order_create), "价格: ￥20.0 数量: x2"));
        assertEquals("实付款: ￥ 50.0", text(p, R.id.tv_order_submit_price)); // 2 x 20 + 10 freight
        assertEquals("(含运费10.0元)", text(p, R.id.tv_order_submit_express_fee));
        // The cap is a tenth of the goods total, 4.0 of 40, which here is below the 20.0 balance.
        assertEquals("(积分最大可抵扣4.0元)", text(p, R.id.tv_order_submit_integral));
        assertEquals("我的积分(20.0)", text(p, R.id.tv_order_integral));

        click(p.findViewById(R.id.layout_integration));
        // Using integral takes the 4.0 off: 50 - 4 = 46.
        assertEquals("实付款: ￥ 46.0", text(p, R.id.tv_order_submit_price));
        // Choosing WeChat makes the charge channel wx; without this click the channel is alipay,
        // as the next test shows.
        click(p.findViewById(R.id.layout_recharge_wechat));

        String orderId = text(p, R.id.tv_order_no).substring("订单编号: ".length());
        click(p.findViewById(R.id.btn_order_submit));
        JsonObject charge = payThroughStandIn(p);
        assertEquals("wx", charge.get("channel").getAsString());
        // The amount is in fen: 46.0 yuan is 4600.
        assertEquals(4600, charge.get("amount").getAsInt());

        // unpaid: the message, then the order opens as 待付款 and the preview closes with 61
        assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent detail = nextStarted(p);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("orderId"));
        assertEquals("待付款", detail.getStringExtra("state"));
        assertTrue(p.isFinishing());
        assertEquals(61, shadowOf(p).getResultCode());
        OrderBean made = serverOrders().get(0);
        assertEquals(orderId, made.getOrderId());
        // Status 1 with pay status 0 is the unpaid order that the preview opened as 待付款.
        assertEquals(1, made.getStatus());
        assertEquals(0, made.getPayStatus());
    }

    @Test
    public void integralIsCappedByTheBalance() throws Exception {
        login();
        // 12 x 20 + 10 = 250 yuan; the order may take 24 yuan of integral, the user has 20
        OrderPreviewActivity p = start(OrderPreviewActivity.class, buyIntent(2001, "hot", 11));
        click(p.findViewById(R.id.layout_integration)); // may come before the preview's answer
        waitFor(() -> text(p, R.id.tv_order_no).startsWith("订单编号: CS"));
        // The balance caps the deduction: 250 - 20 = 230, not 250 - 24.
        assertEquals("实付款: ￥ 230.0", text(p, R.id.tv_order_submit_price));
        assertEquals("(积分已抵扣20.0元)", text(p, R.id.tv_order_submit_integral));
        // Turning integral off restores the full price and shows the 24.0 cap again; the third
        // click turns it back on.
        click(p.findViewById(R.id.layout_integration));
        assertEquals("实付款: ￥ 250.0", text(p, R.id.tv_order_submit_price));
        assertEquals("(积分最大可抵扣24.0元)", text(p, R.id.tv_order_submit_integral));
        click(p.findViewById(R.id.layout_integration));
        // The address must be filled in before submit, or the address dialog seen in
        // noAddressShowsDialogAndCreatesNothing appears instead.
        waitFor(() -> text(p, R.id.tv_order_detail_name_and_phone).startsWith("张三"));
        click(p.findViewById(R.id.btn_order_submit));
        JsonObject charge = payThroughStandIn(p);
        assertEquals("alipay", charge.get("channel").getAsString());
        // 230 yuan in fen.
        assertEquals(23000, charge.get("amount").getAsInt());
    }

    @Test
    public void addressFromPrefsThenPickedAndPaidByTestCode() throws Exception {
        login();
        OrderPreviewActivity first = start(OrderPreviewActivity.class, buyIntent(2002, "hot", 0));
        waitFor(() -> text(first, R.id.tv_order_detail_name_and_phone).startsWith("张三"));
        // the fetched default is kept in prefs: a later preview uses it without asking the server
        CollectedShopClient.getInstance().getAddressDefault(2).execute().close();
        ActivityController<OrderPreviewActivity> c =
                Robolectric.buildActivity(OrderPreviewActivity.class, buyIntent(2002, "hot", 0)).setup();
        OrderPreviewActivity p = c.get();
        settle();
        assertEquals("张三 13800138000", text(p, R.id.tv_order_detail_name_and_phone));

        // pick 李四 in AddressActivity
        click(p.findViewById(R.id.layout_address_order));
        // Opening the address row asks AddressActivity for a result; that request's intent starts
        // the picker here.
        ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
        AddressActivity pick = start(AddressActivity.class, req.intent);
        waitFor(() -> row(pick.findViewById(R.id.ry_address), "上海市浦东新区世纪大道100号") != null);
        click(row(pick.findViewById(R.id.ry_address), "上海市浦东新区世纪大道100号").findViewById(R.id.layout_address));
        assertTrue(pick.isFinishing());
        // The picker's result goes to the preview, which is then paused and resumed before the
        // shown name is checked.
        shadowOf(p).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        c.pause().resume();
        assertEquals("李四 13900139000", text(p, R.id.tv_order_detail_name_and_phone));
        waitFor(() -> text(p, R.id.tv_order_no).startsWith("订单编号: CS"));
        String orderId = text(p, R.id.tv_order_no).substring("订单编号: ".length());
        click(p.findViewById(R.id.btn_order_submit));
        waitFor(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
        // The server's order carries the picked address, so the choice reaches the submitted
        // order.
        assertEquals("李四", serverOrder(orderId).getAddress().getName());

        // a paid answer (delivered here; the stand-in never pays): message, OK closes the screen
        Intent paid = new Intent().putExtra("pay_result", "success");
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功", shadowOf(dialog).getMessage().toString());
        assertFalse(p.isFinishing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(p.isFinishing());
    }

    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        login();
        Intent buy = buyIntent(2001, "hot", 0);
        // leaveBeforeAnswer runs first on a preview that is only created; the same buy intent then
        // serves a fully set-up one.
        leaveBeforeAnswer(Robolectric.buildActivity(OrderPreviewActivity.class, buy).create()); // the preview
        ActivityController<OrderPreviewActivity> c = Robolectric.buildActivity(OrderPreviewActivity.class, buy).setup();
        settle();
        // Clearing the stored address makes the next resume ask the server again, and that answer
        // is the one left behind.
        UserPrefs.getInstance().clearAddressInfo();
        c.pause().resume(); // asks for the default address again
        leaveBeforeAnswer(c);
    }

    @Test
    public void noAddressShowsDialogAndCreatesNothing() throws Exception {
        login();
        // With both addresses deleted, the preview shows the no-address placeholder.
        CollectedShopClient.getInstance().deleteAddress(1).execute().close();
        CollectedShopClient.getInstance().deleteAddress(2).execute().close();
        OrderPreviewActivity p = start(OrderPreviewActivity.class, buyIntent(2001, "hot", 0));
        waitFor(() -> text(p, R.id.tv_order_detail_name_and_phone).equals("还没有地址，快去添加一个吧，亲~"));
        waitFor(() -> text(p, R.id.tv_order_no).startsWith("订单编号: CS"));
        click(p.findViewById(R.id.btn_order_submit));
        DialogFragment dialog = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("addressError");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("请先添加收货地址"));
        settle();
        // The server still lists 4 orders, the count this test expects when the refused submit
        // created none, and no payment request was started.
        assertEquals(4, serverOrders().size());
        assertNull(shadowOf(p).getNextStartedActivityForResult());
    }

    @Test
    public void freeGoodsAreClaimedWithoutPayment() throws Exception {
        login();
        OrderPreviewActivity p = start(OrderPreviewActivity.class, buyIntent(4001, "free", 0));
        // Free goods hide the integral option.
        assertEquals(View.GONE, p.findViewById(R.id.layout_integration).getVisibility());
        waitFor(() -> text(p, R.id.tv_order_no).startsWith("订单编号: CS"));
        waitFor(() -> text(p, R.id.tv_order_detail_name_and_phone).startsWith("张三"));
        String orderId = text(p, R.id.tv_order_no).substring("订单编号: ".length());
        click(p.findViewById(R.id.btn_order_submit));
        // Submit closes the screen with a toast and starts no payment request.
        waitFor(p::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivityForResult());
        OrderBean made = serverOrders().get(0);
        assertEquals(orderId, made.getOrderId());
        assertEquals(1, made.getPayStatus()); // 待发货
    }
}
