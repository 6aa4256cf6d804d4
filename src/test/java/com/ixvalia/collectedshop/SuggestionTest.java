package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvalia.collectedshop.ui.mine.SuggestionActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import shopserver.ShopServer;

/** SuggestionActivity. */
public class SuggestionTest extends ShopTestCase {

    @SuppressWarnings("unchecked")
    private List<JsonObject> opinions() throws Exception {
        Field f = ShopServer.class.getDeclaredField("opinions");
        f.setAccessible(true);
        return (List<JsonObject>) f.get(server);
    }

    @Test
    public void counterSubmitAndThanks() throws Exception {
        login();
        SuggestionActivity activity = start(SuggestionActivity.class);
        TextView count = activity.findViewById(R.id.tv_suggestion_count);
        assertFalse(activity.findViewById(R.id.btn_suggestion_submit).isEnabled());
        type(activity, R.id.et_suggestion, "希望多上新货");
        assertEquals("6/120", count.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_suggestion_submit).isEnabled());
        type(activity, R.id.et_suggestion, "");
        assertEquals("0/120", count.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_suggestion_submit).isEnabled());

        type(activity, R.id.et_suggestion, "配送很快");
        click(activity.findViewById(R.id.btn_suggestion_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("谢谢您的反馈~", ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, opinions().size());
        assertEquals("配送很快", opinions().get(0).get("opinion").getAsString());
        assertEquals("u1001", opinions().get(0).get("userId").getAsString());
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        SuggestionActivity activity = start(SuggestionActivity.class);
        type(activity, R.id.et_suggestion, "配送很快");
        click(activity.findViewById(R.id.btn_suggestion_submit));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(opinions().isEmpty());
    }
}
