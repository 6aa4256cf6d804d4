/*
 * Robolectric tests of the goods and service publishing forms. Required fields and the picture
 * check answer with toasts, and the address comes back from LocationActivity. Pictures are written
 * into the media store and chosen through ImgSelActivity, and a publish is checked against the
 * server's lists and the stored picture bytes. The failure tests stop at chosen points of the
 * upload-then-publish chain: an upload error, a publish error after the upload, and an answer
 * arriving after the activity has gone. The static helpers pictures, pick, select, type and
 * confirmUntilUploaded keep that flow in one place.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.GoodsDetailResponse;
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsResponse;
import com.ixvalia.collectedshop.imageselector.ImgSelActivity;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.ImagePagerActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.LocationActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishGoodsActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishServeActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.Publish_option;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Publishing goods and services on a common phone, where the forms scroll to the picture grid. */
@Config(qualifiers = "w360dp-h640dp")
public class PublishTest extends ShopTestCase {

    /** Saves small pictures into the media store, where the image selector lists pictures. */
    static void pictures(int n) throws Exception {
        // Each picture becomes a row inserted into the media store, and its PNG bytes are written
        // to the file that the row's DATA column names.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Opaque fills that differ by picture; the shift distance 8*i is taken mod 32 for an
            // int, so from the fifth picture on the fills repeat the first ones.
            bitmap.eraseColor(0xFF000000 | (0x3F << (8 * i)));
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                // Parent directories are created first, as the path from the store may not exist
                // yet.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /** Opens the image selector from the plus tile, taps its first n pictures, confirms and hands the result back. */
    static Intent pick(Activity from, RecyclerView images, int n) throws Exception {
        // frame lays the grid out so that child 0, the plus tile, exists to be clicked.
        frame();
        return select(from, images.getChildAt(0).findViewById(R.id.iv_publish), n);
    }

    static Intent select(Activity from, View opener, int n) throws Exception {
        // Read access is granted before the selector opens, since it lists the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(opener);
        // The form starts the selector for a result; the test starts it itself from that intent.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        ImgSelActivity sel = start(ImgSelActivity.class, intent);
        RecyclerView grid = sel.findViewById(R.id.ry_img_sel);
        frame();
        for (int i = 0; i < n; i++) {
            // Taps the first n tiles in layout order.
            click(grid.getChildAt(i));
        }
        click(sel.findViewById(R.id.tv_toolbar_right));
        // The selector's result is handed to the form as its onActivityResult would receive it.
        shadowOf(from).receiveResult(intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        // frame runs again so the form rebinds its grid with the new pictures before callers read
        // its children.
        frame();
        return shadowOf(sel).getResultIntent();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The pictures of an item of the given list answer, as the server's detail now gives them. */
    static List<String> pictures(String list, String title) throws Exception {
        // Parses the list answer and, for the first item with that title, fetches its detail for
        // the picture list; returns null when no title matches.
        for (GoodsListBean item : new Gson().fromJson(list, GoodsResponse.class).getData().getGoodsList()) {
            if (item.getTitle().equals(title)) {
                String detail = CollectedShopClient.getInstance().getHotDetailGoods(item.getId()).execute().body().string();
                return new Gson().fromJson(detail, GoodsDetailResponse.class).getData().getPictures();
            }
        }
        return null;
    }

    @Test
    public void publishServe() throws Exception {
        login();
        pictures(6);
        Publish_option option = start(Publish_option.class);
        click(option.findViewById(R.id.publis_serve));
        PublishServeActivity a = start(PublishServeActivity.class, nextStarted(option));
        TextView confirm = a.findViewById(R.id.tv_toolbar_right);
        // An empty form is refused with the incomplete-information toast.
        click(confirm);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_publish_serve_title, "上门修电脑");
        type(a, R.id.et_publish_serve_content, "当天上门");
        type(a, R.id.et_publish_serve_price, "12.5");
        click(a.findViewById(R.id.tv_publish_address));
        // The address row starts LocationActivity for a result.
        Intent locIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationActivity loc = start(LocationActivity.class, locIntent);
        click(loc.findViewById(R.id.tv_toolbar_right));
        assertEquals("请输入服务地点", ShadowToast.getTextOfLatestToast());
        assertFalse(loc.isFinishing());
        type(loc, R.id.et_location_address, "北京市海淀区");
        click(loc.findViewById(R.id.tv_toolbar_right));
        // A typed address finishes with result code 4, which is handed back so that the form shows
        // it.
        assertEquals(4, shadowOf(loc).getResultCode());
        shadowOf(a).receiveResult(locIntent, 4, shadowOf(loc).getResultIntent());
        assertEquals("北京市海淀区", ((TextView) a.findViewById(R.id.tv_publish_address)).getText().toString());

        click(confirm);
        // All text is filled but no picture is chosen: the photo toast.
        assertEquals("至少添加一张照片", ShadowToast.getTextOfLatestToast());

        RecyclerView images = a.findViewById(R.id.ry_publish_serve_image);
        pick(a, images, 6);
        // Six pictures give seven tiles: the plus tile and the six.
        assertEquals(7, images.getAdapter().getItemCount());
        // Child 6 is the sixth picture, so the pager opens at 6/6.
        click(images.getChildAt(6).findViewById(R.id.iv_publish));
        ImagePagerActivity pager = start(ImagePagerActivity.class, nextStarted(a));
        assertEquals("6/6", ((TextView) pager.findViewById(R.id.tv_toolbar_title)).getText().toString());
        click(images.getChildAt(6).findViewById(R.id.iv_publish_delete));
        // Deleting it leaves five pictures, which is why the server later holds 5.
        assertEquals(6, images.getAdapter().getItemCount());

        click(confirm);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        List<String> pics = pictures(CollectedShopClient.getInstance().getGoodsHot(10, 1).execute().body().string(), "上门修电脑");
        assertEquals(5, pics.size());
        for (String pic : pics) {
            assertTrue(pic, pic.startsWith("http://collectedshop-test.oss-cn-beijing.aliyuncs.com/"));
            // Each picture is fetched back from its stored address to check its first two bytes.
            byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(pic).build()).execute().body().bytes();
            assertEquals(0xFFD8, (stored[0] & 0xFF) << 8 | (stored[1] & 0xFF)); //the compressed JPEG
        }
    }

    @Test
    public void publishGoods() throws Exception {
        login();
        pictures(6);
        Publish_option option = start(Publish_option.class);
        click(option.findViewById(R.id.Pubish_Comm));
        PublishGoodsActivity a = start(PublishGoodsActivity.class, nextStarted(option));
        TextView confirm = a.findViewById(R.id.tv_toolbar_right);
        type(a, R.id.et_publish_title, "自家蜂蜜");
        click(confirm);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_publish_content, "一斤装");
        type(a, R.id.et_publish_price, "30");
        click(confirm);
        assertEquals("至少添加一张照片", ShadowToast.getTextOfLatestToast());

        RecyclerView images = a.findViewById(R.id.ry_publish_goods_image);
        pick(a, images, 6);
        click(images.getChildAt(6).findViewById(R.id.iv_publish));
        ImagePagerActivity pager = start(ImagePagerActivity.class, nextStarted(a));
        assertEquals("6/6", ((TextView) pager.findViewById(R.id.tv_toolbar_title)).getText().toString());

        click(confirm);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String list = CollectedShopClient.getInstance().getShopGoods(10, 1).execute().body().string();
        // The price typed as 30 is listed as 3000, in hundredths.
        assertTrue(list.contains("\"price\":3000"));
        // All six pictures reach the goods detail.
        assertEquals(6, pictures(list, "自家蜂蜜").size());
    }

    /** A service form filled with one picture. */
    PublishServeActivity filled(ActivityController<PublishServeActivity> controller) throws Exception {
        // Logs in and writes the single picture before setup, so that the selector can find it.
        login();
        pictures(1);
        PublishServeActivity a = controller.setup().get();
        type(a, R.id.et_publish_serve_title, "上门修电脑");
        type(a, R.id.et_publish_serve_content, "当天上门");
        type(a, R.id.et_publish_serve_price, "12");
        ((TextView) a.findViewById(R.id.tv_publish_address)).setText("北京");
        pick(a, a.findViewById(R.id.ry_publish_serve_image), 1);
        return a;
    }

    /** Confirms and returns once the picture's upload has answered; the answer waits in the main queue. */
    static void confirmUntilUploaded(Activity a) throws Exception {
        // Drains the main queue first, so the size measured after the click changes only when a
        // new message arrives.
        settle();
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        // performClick calls the listener and nothing more, so the messages it leads to stay
        // queued.
        a.findViewById(R.id.tv_toolbar_right).performClick();
        int queued = queue.internalGetSize();
        // Polls every 10 ms until the queue size differs from the measured one, giving up silently
        // after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (queue.internalGetSize() == queued && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void uploadFailureShowsToast() throws Exception {
        PublishServeActivity a = filled(Robolectric.buildActivity(PublishServeActivity.class));
        // The static bucket name is swapped for one the upload refuses, and it is restored in
        // finally so later tests get the real name.
        String bucket = PublishServeActivity.bucketName;
        PublishServeActivity.bucketName = "No_Such-Bucket"; //the SDK refuses it before sending
        try {
            click(a.findViewById(R.id.tv_toolbar_right));
            waitFor(() -> "请检查网络配置".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PublishServeActivity.bucketName = bucket;
        }
        // After the failure the waiting dialog is closed and confirm is enabled again for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.tv_toolbar_right).isEnabled());
    }

    @Test
    public void publishFailureAfterUploadEndsTheWait() throws Exception {
        PublishServeActivity a = filled(Robolectric.buildActivity(PublishServeActivity.class));
        confirmUntilUploaded(a);
        // Stopping the server after the upload has answered, but before that answer runs, makes
        // the following publish request fail.
        server.stop();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.tv_toolbar_right).isEnabled());
    }

    @Test
    public void answerAfterLeavingIsIgnored() throws Exception {
        ActivityController<PublishServeActivity> c = Robolectric.buildActivity(PublishServeActivity.class);
        confirmUntilUploaded(filled(c));
        // The upload's answer is still queued when the helper makes the activity leave.
        leaveBeforeAnswer(c);
    }
}
