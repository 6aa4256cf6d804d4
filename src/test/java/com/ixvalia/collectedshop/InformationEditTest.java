/*
 * Checks the user information screen reached from the Mine tab's avatar. It covers the loaded
 * nickname, sex and avatar, saving a new nickname and sex to the server and to UserPrefs, the link
 * to the password screen, and changing the avatar through the picture selector. serverUser reads
 * the user back from the server after each change.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.user.InformationEditActivity;
import com.ixvalia.collectedshop.ui.user.PasswordEditActivity;
import com.ixvalia.collectedshop.util.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The information screen opened from the Mine tab's avatar. */
public class InformationEditTest extends ShopTestCase {

    /**
     * Sends a fresh user-info request on every call and parses the body with Gson, so each check
     * sees the server's current values.
     */
    private static UserInfoResponse.DataBean serverUser() throws Exception {
        String body = CollectedShopClient.getInstance().getUserInfo().execute().body().string();
        return new Gson().fromJson(body, UserInfoResponse.class).getData();
    }

    @Test
    public void editsNicknameSexAndAvatar() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        settle();
        click(main.findViewById(R.id.tv_main_mine));
        click(main.findViewById(R.id.iv_mine_icon));
        // The screen is started from the exact intent the avatar tap produced.
        InformationEditActivity a = start(InformationEditActivity.class, nextStarted(main));
        EditText nick = a.findViewById(R.id.et_information_edit_nickname);
        RadioButton female = a.findViewById(R.id.rb_information_edit_female);
        CircleImageView icon = a.findViewById(R.id.iv_information_edit_icon);
        assertEquals("演示用户", nick.getText().toString());
        // Male starts checked; after saving with female chosen, the server and UserPrefs both hold
        // sex 2.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_information_edit_male)).isChecked());
        waitFor(() -> icon.getDrawable() instanceof GlideDrawable); //the server's picture loaded

        nick.setText("小王");
        click(female);
        click(a.findViewById(R.id.btn_information_edit_save));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小王", serverUser().getNickName());
        assertEquals(2, serverUser().getSex());
        assertEquals(2, UserPrefs.getInstance().getSex());

        click(a.findViewById(R.id.tv_information_edit_password));
        assertEquals(PasswordEditActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // The avatar selector takes one picture: a second tap is refused.
        PublishTest.pictures(2);
        // Two pictures are available but the selector accepts only one: the second choice brings
        // the limit toast, and the result holds a single path.
        Intent picked = PublishTest.select(a, a.findViewById(R.id.layout_information_edit_icon), 2);
        assertTrue(ShadowToast.showedToast("最多选择1张图片"));
        List<String> result = picked.getStringArrayListExtra("result");
        assertEquals(1, result.size());
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the server's head picture points at the test storage host, and
        // UserPrefs' icon is expected to follow it.
        String head = serverUser().getHeadPicture();
        assertTrue(head, head.startsWith("http://collectedshop-test.oss-cn-beijing.aliyuncs.com/"));
        waitFor(() -> head.equals(UserPrefs.getInstance().getIcon()));
    }
}
