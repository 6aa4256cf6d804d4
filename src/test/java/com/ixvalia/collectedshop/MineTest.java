/*
 * Covers the Mine tab of MainActivity: with a user logged in it shows the server profile and opens
 * each entry, and the exit button clears the stored user; without a login it opens the login
 * screen. openMine starts MainActivity, switches to the tab and returns the MineFragment's view,
 * keeping the activity in main so clickAndNext can read which activity each click starts.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.mine.MineFragment;
import com.ixvalia.collectedshop.ui.mine.SuggestionActivity;
import com.ixvalia.collectedshop.ui.mine.address.AddressActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderActivity;
import com.ixvalia.collectedshop.ui.user.InformationEditActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
import com.ixvalia.collectedshop.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's Mine tab. */
public class MineTest extends ShopTestCase {

    private MainActivity main;

    private View openMine() throws Exception {
        main = start(MainActivity.class);
        settle();
        // Nothing may start before the tab is chosen, so later nextStarted calls see only what the
        // clicks start.
        assertNull(nextStarted(main));
        click(main.findViewById(R.id.tv_main_mine));
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private String clickAndNext(View mine, int id) {
        click(mine.findViewById(id));
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void showsServerProfileAndOpensEntries() throws Exception {
        login();
        View mine = openMine();
        TextView title = mine.findViewById(R.id.tv_toolbar_title);
        ImageView icon = mine.findViewById(R.id.iv_mine_icon);
        // A loaded picture comes as a GlideDrawable, the error picture as a plain BitmapDrawable.
        waitFor(() -> title.getText().toString().equals("演示用户") && icon.getDrawable() instanceof GlideDrawable);
        // The balance shows as 20.0, which is the 2000 that OpenBagTest reads from the server for
        // the same login, divided by 100.
        assertEquals("我的积分(20.0)", ((TextView) mine.findViewById(R.id.tv_mine_integral)).getText().toString());

        assertEquals(OrderActivity.class.getName(), clickAndNext(mine, R.id.tv_mine_order));
        assertEquals(AddressActivity.class.getName(), clickAndNext(mine, R.id.tv_mine_address));
        assertEquals(SuggestionActivity.class.getName(), clickAndNext(mine, R.id.tv_mine_suggestion));
        assertEquals(InformationEditActivity.class.getName(), clickAndNext(mine, R.id.iv_mine_icon));

        // With CALL_PHONE granted, the confirm dialog's positive button starts an ACTION_CALL
        // intent for the service number.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(mine.findViewById(R.id.tv_mine_service));
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨出12345678900?", shadowOf(call).getMessage().toString());
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:12345678900", dial.getDataString());

        // Exit opens login and clears the stored id, the nickname and the client's USER_ID.
        assertEquals(LoginActivity.class.getName(), clickAndNext(mine, R.id.btn_mine_exit));
        assertNull(UserPrefs.getInstance().getUserId());
        assertNull(UserPrefs.getInstance().getNickName());
        assertNull(CollectedShopClient.USER_ID);
    }

    @Test
    public void profileAnswerAfterLeavingIsDropped() throws Exception {
        login();
        // A controller is built instead of using start() because leaveBeforeAnswer takes the
        // controller.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(c.get().findViewById(R.id.tv_main_mine));
        settle();
        c.pause().resume(); // the Mine tab asks for the profile again
        leaveBeforeAnswer(c);
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        openMine();
        // Each poll takes the next started intent; any intent seen must be for LoginActivity, and
        // the wait ends once one appears.
        waitFor(() -> {
            Intent next = nextStarted(main);
            assertTrue(next == null || next.getComponent().getClassName().equals(LoginActivity.class.getName()));
            return next != null;
        });
    }
}
