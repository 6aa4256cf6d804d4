package com.ixvalia.collectedshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.UserResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Runs each test against a fresh stand-in server on the proxy port that surefire sets, so the app's
 * own URLs reach it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected static final String DEMO_PHONE = "13800138000";
    protected static final String DEMO_PASSWORD = "abc12345";

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(Integer.getInteger("http.proxyPort"));
        // The client is a singleton that keeps the user ids in statics across tests.
        CollectedShopClient.getInstance();
        CollectedShopClient.USER_ID = null;
        CollectedShopClient.ID = "0";
    }

    @After
    public void stopServer() {
        try {
            // Runs ButterKnife's queued re-enable of clicks, a static that outlives the test.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
    }

    /** Logs the demo user in as LoginActivity does after a successful login. */
    protected void login() throws Exception {
        String body = CollectedShopClient.getInstance().login(DEMO_PHONE, DEMO_PASSWORD).execute().body().string();
        UserResponse.DataBean data = new Gson().fromJson(body, UserResponse.class).getData();
        UserPrefs.getInstance().setAllUserInfoWhenLogin(data);
        CollectedShopClient.USER_ID = data.getUserId();
        CollectedShopClient.ID = String.valueOf(data.getId());
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending answers arrive and be handled. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a fresh server on the proxy port after a test stopped it to make requests fail. */
    protected void restartServer() throws Exception {
        server = ShopServer.start(Integer.getInteger("http.proxyPort"));
    }

    /** Waits for the first page, pulls while the server is down, then pulls again once it is back. */
    protected void refreshAfterFailure(RecyclerView list) throws Exception {
        waitFor(() -> items(list) == 10);
        server.stop();
        pullToRefresh(list);
        settle();
        restartServer();
        pullToRefresh(list);
        waitFor(() -> items(list) == 10);
    }

    /** Leaves the screen before the answers it waits for are handled, then lets them arrive. */
    protected static void leaveBeforeAnswer(ActivityController<?> controller) throws Exception {
        controller.pause().stop().destroy();
        settle();
    }

    /** Clicks, then lets the main looper run a frame (ButterKnife ignores a click until the last one's re-enable has run; lists lay out). */
    static void click(View view) {
        view.performClick();
        frame();
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the given one started, as an intent. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Items of the app's adapter (inside the LRecyclerView's, if any). */
    protected static int items(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) adapter).getInnerAdapter().getItemCount() : adapter.getItemCount();
    }

    /** The view of the app's item at index, scrolled into view, or null while it has none. */
    protected static View row(RecyclerView list, int index) throws Exception {
        int position = index + list.getAdapter().getItemCount() - items(list);
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Lays the list out and returns its shown row holding this text, or null. */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls to the end until no more pages arrive. */
    protected static void loadAll(RecyclerView list) throws Exception {
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 100000);
            settle();
        }
    }

    /** Pulls the list down from the top and lets go. */
    protected static void pullToRefresh(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        settle();
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 20, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    /** Every shown text under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
