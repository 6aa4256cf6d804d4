package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsAdapter;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 3: the Home tab against the server. */
public class HomeTest extends ShopTestCase {

    static int items(RecyclerView grid) {
        return ((LRecyclerViewAdapter) grid.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Scrolls to the last row, which makes the list ask for its next page. */
    static void scrollToEnd(RecyclerView grid) throws Exception {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Pulls the list down from the top and lets go. */
    static void pullToRefresh(RecyclerView grid) throws Exception {
        grid.scrollToPosition(0);
        settle();
        dump(grid);
        System.out.println("DBG first=" + grid.getChildAdapterPosition(grid.getChildAt(0)) + " top=" + grid.getChildAt(0).getTop()+ " h=" + grid.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static void dump(RecyclerView g) {
        StringBuilder b = new StringBuilder("DBG kids");
        for (int i = 0; i < g.getChildCount(); i++) b.append(" ").append(g.getChildAdapterPosition(g.getChildAt(i))).append("@").append(g.getChildAt(i).getTop()).append("/").append(g.getChildAt(i).getHeight());
        android.support.v7.widget.RecyclerView.ViewHolder h0 = g.findViewHolderForAdapterPosition(0);
        System.out.println(b + " layoutReq=" + g.isLayoutRequested() + " h0=" + h0 + " lm0=" + g.getLayoutManager().findViewByPosition(0) + " lmkids=" + g.getLayoutManager().getChildCount());
    }

    static View row(RecyclerView grid, int index) {
        return grid.findViewHolderForAdapterPosition(index + 2).itemView;
    }

    private MainActivity main;
    private LRecyclerView grid;

    private void openHome() throws Exception {
        main = start(MainActivity.class);
        grid = main.findViewById(R.id.ry_home_goods);
        waitFor(() -> items(grid) == 10);
        settle();
    }

    @Test
    public void gridPagesRefreshesAndOpensScreens() throws Exception {
        openHome();
        assertTrue(texts(grid).contains("上门保洁服务"));
        assertTrue(texts(grid).contains("￥50.0"));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        dump(grid);
        scrollToEnd(grid);
        dump(grid);
        System.out.println("DBG children=" + grid.getChildCount() + " h=" + grid.getHeight() + " last=" + grid.getChildAdapterPosition(grid.getChildAt(grid.getChildCount()-1)) + " count=" + grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("DBG children=" + grid.getChildCount() + " h=" + grid.getHeight() + " last=" + grid.getChildAdapterPosition(grid.getChildAt(grid.getChildCount()-1)) + " count=" + grid.getAdapter().getItemCount() + " items=" + items(grid));
        waitFor(() -> items(grid) == 12);
        pullToRefresh(grid);
        waitFor(() -> items(grid) == 10);
        settle();
        assertEquals(3, banner.getAdapter().getCount());

        row(grid, 0).findViewById(R.id.iv_goods).performClick();
        Intent detail = nextStarted(main);
        assertEquals("com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity", detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("commodityId", 0));
        assertEquals("hot", detail.getStringExtra("type"));

        int[] ids = {R.id.tv_home_botton_one, R.id.tv_home_botton_two, R.id.tv_home_botton_four, R.id.tv_home_hot_more};
        String[] screens = {"OpenBagActivity", "UserPublishActivity", "GoodsPinActivity", "GoodsAllActivity"};
        String[] types = {null, "hot", null, "serve"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent sent = nextStarted(main);
            assertEquals("com.ixvalia.collectedshop.ui.homeAndShop." + screens[i], sent.getComponent().getClassName());
            assertEquals(types[i], sent.getStringExtra("type"));
        }
    }
}
