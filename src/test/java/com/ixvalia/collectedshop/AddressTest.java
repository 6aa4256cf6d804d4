/*
 * Robolectric tests of the address list, edit and city-picker screens against the test server.
 * Each check is made twice: on the screen, and in the server's stored list read back through the
 * client. openList logs in and waits for the seeded two rows, so every test starts from the same
 * state. While defaults change and rows are deleted, the test also follows the id that UserPrefs
 * keeps for the default address.
 */
package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.LoginTest.type;
import static com.ixvalia.collectedshop.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.AddressBean;
import com.ixvalia.collectedshop.entity.AddressResponse;
import com.ixvalia.collectedshop.entity.CityListBean;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.mine.address.AddressActivity;
import com.ixvalia.collectedshop.ui.mine.address.AddressCitySelectActivity;
import com.ixvalia.collectedshop.ui.mine.address.AddressEditActivity;
import com.ixvalia.collectedshop.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** AddressActivity, AddressEditActivity and AddressCitySelectActivity. */
public class AddressTest extends ShopTestCase {

    /**
     * Reads the stored addresses straight from the server, so assertions see server state rather
     * than the screen. Any returnValue other than 1 yields an empty list.
     */
    private static List<AddressBean> serverAddresses() throws Exception {
        String body = CollectedShopClient.getInstance().getAddressList().execute().body().string();
        AddressResponse r = new Gson().fromJson(body, AddressResponse.class);
        return r.getReturnValue() == 1 ? r.getData().getAddresses() : new ArrayList<>();
    }

    /**
     * Must be assigned before waitRow runs, because waitRow reads it.
     */
    private RecyclerView addresses;

    /** Waits until the list shows count rows and row position reads text. */
    private View waitRow(int count, int position, String text) throws Exception {
        // All three parts must hold at the same moment, so a list that has reached the count but
        // has not yet rebound the row keeps the wait going.
        waitFor(() -> addresses.getAdapter().getItemCount() == count
                && row(addresses, position) != null && texts(row(addresses, position)).contains(text));
        return row(addresses, position);
    }

    private AddressActivity openList() throws Exception {
        login();
        AddressActivity activity = start(AddressActivity.class);
        addresses = activity.findViewById(R.id.ry_address);
        // Seeded data: row 0 is the default address (id 1) and row 1 belongs to 李四.
        waitRow(2, 1, "李四 13900139000");
        return activity;
    }

    @Test
    public void setDefaultDeleteAndEmptyView() throws Exception {
        AddressActivity activity = openList();
        assertTrue(texts(row(addresses, 0)).contains("默认地址"));
        assertTrue(texts(row(addresses, 1)).contains("设为默认"));
        assertEquals(1, UserPrefs.getInstance().getAddressId());
        // On this list a tap on a row body does not finish the activity.
        click(row(addresses, 0).findViewById(R.id.layout_address));
        assertFalse(activity.isFinishing());

        // Making row 1 the default moves the 默认地址 label to it, stores id 2 in UserPrefs and flips
        // isDefault on both server entries.
        click(row(addresses, 1).findViewById(R.id.rb_address));
        waitRow(2, 1, "默认地址");
        assertEquals(2, UserPrefs.getInstance().getAddressId());
        assertEquals(0, serverAddresses().get(0).getIsDefault());
        assertEquals(1, serverAddresses().get(1).getIsDefault());

        // Deleting the default row leaves 张三 as the only address, now default, and UserPrefs goes
        // back to id 1.
        click(row(addresses, 1).findViewById(R.id.address_delete));
        waitRow(1, 0, "默认地址");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserPrefs.getInstance().getAddressId());
        List<AddressBean> left = serverAddresses();
        assertEquals(1, left.size());
        assertEquals("张三", left.get(0).getName());
        assertEquals(1, left.get(0).getIsDefault());

        // Deleting the last address swaps the list for the empty view and sets the stored id to 0.
        click(row(addresses, 0).findViewById(R.id.address_delete));
        waitFor(() -> activity.findViewById(R.id.tv_address_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ry_address).getVisibility());
        assertEquals(0, UserPrefs.getInstance().getAddressId());
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void returningDropsTheOldRowsAndLateAnswers() throws Exception {
        login();
        // Keeps the controller so the test can drive pause and resume itself.
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup();
        addresses = c.get().findViewById(R.id.ry_address);
        waitRow(2, 1, "李四 13900139000");
        server.stop();
        c.pause().resume(); // the reload fails: the emptied list shows no old row to tap
        frame();
        assertEquals(0, addresses.getChildCount());
        // With the server back, the next resume starts a reload, and leaveBeforeAnswer leaves the
        // screen while that answer is still pending.
        restartServer();
        c.pause().resume();
        leaveBeforeAnswer(c);
    }

    @Test
    public void editAndAddThroughCityPicker() throws Exception {
        AddressActivity activity = openList();
        click(row(addresses, 1).findViewById(R.id.address_edit));
        AddressEditActivity edit = start(AddressEditActivity.class, nextStarted(activity));
        assertEquals("编辑收货地址", ((TextView) edit.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_address_edit_receive)).getText().toString());
        View save = edit.findViewById(R.id.btn_address_edit_save);
        // Save is enabled only while the required fields are filled, so clearing the name turns it
        // off.
        type(edit, R.id.et_address_edit_receive, "");
        assertFalse(save.isEnabled());
        type(edit, R.id.et_address_edit_receive, "李小四");
        assertTrue(save.isEnabled());
        click(save);
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("李小四", serverAddresses().get(1).getName());
        // Only the name was changed, so the stored address text is unchanged.
        assertEquals("上海市浦东新区世纪大道100号", serverAddresses().get(1).getAddress());

        click(activity.findViewById(R.id.btn_address_add));
        AddressEditActivity add = start(AddressEditActivity.class, nextStarted(activity));
        assertEquals("新增收货地址", ((TextView) add.findViewById(R.id.tv_toolbar_title)).getText().toString());
        save = add.findViewById(R.id.btn_address_edit_save);
        type(add, R.id.et_address_edit_receive, "王五");
        type(add, R.id.et_address_edit_contract, "13700137000");
        type(add, R.id.et_address_edit_town, "文一路1号");
        // Name, phone and street are filled but no city is chosen yet, so save stays disabled.
        assertFalse(save.isEnabled());

        click(add.findViewById(R.id.tv_address_edit_city));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        AddressCitySelectActivity select = start(AddressCitySelectActivity.class, pick);
        ListView list = select.findViewById(R.id.lv_address_select);
        // The top level lists four provinces. Item 3, 浙江省, opens a level of two cities.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("浙江省", ((CityListBean) list.getAdapter().getItem(3)).getName());
        list.performItemClick(null, 3, 3);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Back on the city level returns to the province list instead of finishing.
        select.onBackPressed();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertFalse(select.isFinishing());
        list.performItemClick(null, 3, 3);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("杭州市", ((CityListBean) list.getAdapter().getItem(0)).getName());
        list.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        // Picking a city finishes with result code 1. The test then hands that result back to the
        // edit screen by hand.
        assertEquals(1, shadowOf(select).getResultCode());

        shadowOf(add).receiveResult(pick, 1, shadowOf(select).getResultIntent());
        assertEquals("浙江省 杭州市", ((TextView) add.findViewById(R.id.tv_address_edit_city)).getText().toString());
        assertTrue(save.isEnabled());
        click(save);
        waitFor(add::isFinishing);
        AddressBean added = serverAddresses().get(2);
        assertEquals("王五", added.getName());
        assertEquals("13700137000", added.getPhoneNumber());
        // The stored address is the city text followed directly by the street, with no space
        // between them.
        assertEquals("浙江省 杭州市文一路1号", added.getAddress());
        assertEquals(0, added.getIsDefault());
    }
}
