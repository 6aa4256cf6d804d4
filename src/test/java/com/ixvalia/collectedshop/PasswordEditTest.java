/*
 * One test changes the password from InformationEditActivity. The local rule checks answer with
 * named dialogs, and a wrong old password answers with a toast. A success finishes the screen and
 * changes which password the server accepts.
 */
package com.ixvalia.collectedshop;

import static com.ixvalia.collectedshop.LoginTest.dialog;
import static com.ixvalia.collectedshop.LoginTest.loginCode;
import static com.ixvalia.collectedshop.LoginTest.type;
import static com.ixvalia.collectedshop.LoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvalia.collectedshop.ui.user.InformationEditActivity;
import com.ixvalia.collectedshop.ui.user.PasswordEditActivity;

import org.junit.Test;

/** PasswordEditActivity, opened from InformationEditActivity. */
public class PasswordEditTest extends ShopTestCase {

    /**
     * Fills both fields and submits; the dialog and toast helpers then read what the submit
     * produced.
     */
    private void submit(PasswordEditActivity edit, String oldPassword, String newPassword) {
        type(edit, R.id.et_password_edit_old, oldPassword);
        type(edit, R.id.et_password_edit_new, newPassword);
        click(edit.findViewById(R.id.btn_password_edit_submit));
    }

    @Test
    public void rulesOldPasswordCheckAndNewLogin() throws Exception {
        login();
        InformationEditActivity info = start(InformationEditActivity.class);
        click(info.findViewById(R.id.tv_information_edit_password));
        PasswordEditActivity edit = start(PasswordEditActivity.class, nextStarted(info));

        // new1 has only 4 characters, under the 6 the rule asks for.
        submit(edit, DEMO_PASSWORD, "new1");
        assertEquals("密码须为6到16位字母或数字", dialog(edit, "passwordError"));
        submit(edit, DEMO_PASSWORD, DEMO_PASSWORD);
        assertEquals("新密码不能与原密码相同", dialog(edit, "passwordNewError"));

        submit(edit, "wrong123", "new12345");
        waitToast("原密码错误");
        assertFalse(edit.isFinishing());

        submit(edit, DEMO_PASSWORD, "new12345");
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        // Logging in again gives code 2 with the old password and 1 with the new one, so the
        // change reached the server.
        assertEquals(2, loginCode(DEMO_PHONE, DEMO_PASSWORD));
        assertEquals(1, loginCode(DEMO_PHONE, "new12345"));
    }
}
