/*
 * Checks the red bag screen reached from Home's header: opening a bag adds a row, shows the amount
 * won and credits it to the user's integral on the server. Without a login, both starting the
 * screen and pressing open lead to LoginActivity. One test leaves the screen while the open
 * request is still outstanding.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.OpenBagActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The red bag screen opened from Home's header. */
public class OpenBagTest extends ShopTestCase {

    @Test
    public void openedBagIsCreditedAndListed() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // Waits until Home's header button exists before clicking it.
        waitFor(() -> main.findViewById(R.id.tv_home_botton_one) != null);
        click(main.findViewById(R.id.tv_home_botton_one));
        OpenBagActivity bag = start(OpenBagActivity.class, nextStarted(main));
        ListView list = bag.findViewById(R.id.lv_red_bag);
        settle();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, bag.findViewById(R.id.tv_red_bag_empty).getVisibility());

        click(bag.findViewById(R.id.tv_open_bag));
        waitFor(() -> list.getCount() == 1);
        String won = ((TextView) bag.findViewById(R.id.tv_open_bag_result)).getText().toString();
        // shown in yuan, as the Mine tab shows integral
        assertTrue(won, won.matches("恭喜获得\\d+\\.\\d+积分"));
        // Strips everything but digits and dots, so 恭喜获得0.35积分 gives 0.35.
        String amount = won.replaceAll("[^\\d.]", "");
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("获得" + amount + "积分"));
        String body = CollectedShopClient.getInstance().getUserInfo().execute().body().string();
        // The server keeps integral in hundredths: it starts at 2000 after login, so a win of 0.35
        // makes it 2035.
        assertEquals(2000 + Math.round(Double.parseDouble(amount) * 100), new Gson().fromJson(body, UserInfoResponse.class).getData().getUserIntegral());

        // A second bag can be opened, and it adds a second row.
        click(bag.findViewById(R.id.tv_open_bag));
        waitFor(() -> list.getCount() == 2);
    }

    @Test
    public void answerAfterLeavingIsIgnored() throws Exception {
        login();
        ActivityController<OpenBagActivity> bag = Robolectric.buildActivity(OpenBagActivity.class).setup();
        settle();
        bag.get().findViewById(R.id.tv_open_bag).performClick();
        leaveBeforeAnswer(bag);
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        OpenBagActivity bag = start(OpenBagActivity.class);
        // Starting the screen logged out leads to LoginActivity, and pressing open afterwards does
        // the same.
        waitFor(() -> shadowOf(bag).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(bag).getComponent().getClassName());
        click(bag.findViewById(R.id.tv_open_bag));
        waitFor(() -> shadowOf(bag).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(bag).getComponent().getClassName());
    }
}
