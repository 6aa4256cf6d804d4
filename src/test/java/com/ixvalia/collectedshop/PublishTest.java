package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvalia.collectedshop.imageselector.ImgSelActivity;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.homeAndShop.ImagePagerActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.LocationActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishServeActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.Publish_option;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A phone tall enough that the picture grid shows below the form. */
@Config(qualifiers = "w360dp-h800dp")
public class PublishTest extends ShopTestCase {

    /** Writes a small picture where the image selector lists pictures. */
    static void picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the image selector from the given click, picks its first n pictures and hands the result back. */
    static void pick(Activity from, android.view.View plus, int n) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(plus);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        ImgSelActivity sel = start(ImgSelActivity.class, intent);
        RecyclerView grid = sel.findViewById(R.id.ry_img_sel);
        frame();
        for (int i = 0; i < n; i++) {
            click(grid.getChildAt(i));
            settle();
        }
        click(sel.findViewById(R.id.tv_toolbar_right));
        shadowOf(from).receiveResult(intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        settle();
    }

    /** Taps a view, then lets the main looper run a frame (ButterKnife debounces clicks until it runs; lists lay out). */
    static void click(android.view.View view) {
        view.performClick();
        frame();
    }

    static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishServe() throws Exception {
        login();
        picture("a.png", 0xFFFF0000);
        picture("b.png", 0xFF00FF00);
        picture("c.png", 0xFF0000FF);
        Publish_option option = start(Publish_option.class);
        click(option.findViewById(R.id.publis_serve));
        PublishServeActivity a = start(PublishServeActivity.class, nextStarted(option));
        TextView confirm = a.findViewById(R.id.tv_toolbar_right);
        click(confirm);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_publish_serve_title, "上门修电脑");
        type(a, R.id.et_publish_serve_content, "当天上门");
        type(a, R.id.et_publish_serve_price, "12.5");
        click(a.findViewById(R.id.tv_publish_address));
        Intent locIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationActivity loc = start(LocationActivity.class, locIntent);
        type(loc, R.id.et_location_address, "北京市海淀区");
        click(loc.findViewById(R.id.tv_toolbar_right));
        assertEquals(4, shadowOf(loc).getResultCode());
        shadowOf(a).receiveResult(locIntent, 4, shadowOf(loc).getResultIntent());
        settle();
        assertEquals("北京市海淀区", ((TextView) a.findViewById(R.id.tv_publish_address)).getText().toString());

        click(confirm);
        assertEquals("至少添加一张照片", ShadowToast.getTextOfLatestToast());

        RecyclerView images = a.findViewById(R.id.ry_publish_serve_image);
        frame();
        pick(a, images.getChildAt(0).findViewById(R.id.iv_publish), 3);
        assertEquals(4, images.getAdapter().getItemCount());
        click(images.getChildAt(2).findViewById(R.id.iv_publish));
        ImagePagerActivity pager = start(ImagePagerActivity.class, nextStarted(a));
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_toolbar_title)).getText().toString());
        click(images.getChildAt(3).findViewById(R.id.iv_publish_delete));
        settle();
        assertEquals(3, images.getAdapter().getItemCount());

        click(confirm);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String list = CollectedShopClient.getInstance().getGoodsHot(10, 1).execute().body().string();
        System.out.println(list);
        assertTrue(list.contains("上门修电脑"));
    }
}
