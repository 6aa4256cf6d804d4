/*
 * Drives the login screen and the register/reset screen under Robolectric, checking the rule
 * dialogs, the server's error toasts and what a successful call stores. Small static helpers fill
 * fields, read and close a rule dialog by its fragment tag, wait on a toast, and ask the client
 * directly for a login result code, so tests can confirm the server's state apart from the UI. The
 * register and reset screens are reached by clicking a link on a started LoginActivity, then
 * starting RegisterActivity with the intent that click produced, which carries the mode the link
 * chose.
 */
package com.ixvalia.collectedshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.entity.UserResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
import com.ixvalia.collectedshop.ui.user.RegisterActivity;
import com.ixvalia.collectedshop.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity and RegisterActivity (register and reset), with their rule dialogs. */
public class LoginTest extends ShopTestCase {

    /**
     * Replaces the field's whole text, so each submit sees only the value given here.
     */
    static void type(AppCompatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the rule dialog shown under tag (which is then closed), or null. */
    static String dialog(AppCompatActivity activity, String tag) throws Exception {
        // settle() comes first so that a dialog shown by the preceding click can be found under
        // its tag.
        settle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            return null;
        }
        String message = ((TextView) f.getDialog().findViewById(android.R.id.message)).getText().toString();
        // Closing the dialog and settling again keeps a stale dialog from answering a later lookup
        // under the same tag, which the null check after a valid phone relies on.
        f.dismiss();
        settle();
        return message;
    }

    static void waitToast(String text) throws Exception {
        // equals is called on the expected text, so a null latest toast (none shown yet) just
        // keeps the wait going.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static int loginCode(String phone, String password) throws Exception {
        // Goes straight to the client with a blocking execute(), bypassing the screens, so tests
        // can check which password the server now accepts.
        String body = CollectedShopClient.getInstance().login(phone, password).execute().body().string();
        return new Gson().fromJson(body, UserResponse.class).getReturnValue();
    }

    static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void loginRulesErrorAndSuccess() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // 1380013800 has ten digits, one short of the eleven the phone rule needs.
        submitLogin(login, "1380013800", DEMO_PASSWORD);
        assertEquals("手机号须为以1开头的11位数字", dialog(login, "phoneNumberError"));
        // abc12 has five characters, below the six-character minimum, while the phone is now
        // valid.
        submitLogin(login, DEMO_PHONE, "abc12");
        assertEquals("密码须为6到16位字母或数字", dialog(login, "passwordError"));
        // With a valid phone no new phone dialog appears, and dialog() already closed the earlier
        // one.
        assertNull(dialog(login, "phoneNumberError"));

        // Input at the rules' bound passes them; the server's error shows.
        submitLogin(login, DEMO_PHONE, "abcdefgh12345678");
        waitToast("密码错误");
        // A refused login leaves the screen open and stores no user id.
        assertFalse(login.isFinishing());
        assertNull(UserPrefs.getInstance().getUserId());

        submitLogin(login, DEMO_PHONE, DEMO_PASSWORD);
        waitFor(login::isFinishing);
        // Success stores the profile in UserPrefs and both ids on the client, then opens
        // MainActivity.
        assertEquals("u1001", UserPrefs.getInstance().getUserId());
        assertEquals("演示用户", UserPrefs.getInstance().getNickName());
        assertEquals("u1001", CollectedShopClient.USER_ID);
        assertEquals("1001", CollectedShopClient.ID);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * The link id chooses the mode: tv_login_register for registering, tv_login_forgot for reset;
     * the intent the click started is handed on, so RegisterActivity gets the same extras as it
     * would in the app.
     */
    private RegisterActivity openRegister(int link) {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(link));
        Intent intent = nextStarted(login);
        return start(RegisterActivity.class, intent);
    }

    private String sendCode(RegisterActivity register, String phone) throws Exception {
        type(register, R.id.et_login_phone, phone);
        click(register.findViewById(R.id.tv_register_verificationcode));
        // Waits until the server has recorded a code for this phone, then for the sent toast; the
        // recorded code is returned as the right answer for submit.
        waitFor(() -> server.lastCode(phone) != null);
        waitToast("验证码已发送到您的手机，切勿重复提交");
        return server.lastCode(phone);
    }

    private void submit(RegisterActivity register, String code, String password, String again) {
        type(register, R.id.et_register_verificationcode, code);
        type(register, R.id.et_register_password, password);
        type(register, R.id.et_register_password_again, again);
        click(register.findViewById(R.id.btn_register));
    }

    @Test
    public void registerChecksRulesAndCode() throws Exception {
        RegisterActivity register = openRegister(R.id.tv_login_register);
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_toolbar_title)).getText().toString());
        Button button = register.findViewById(R.id.btn_register);
        assertEquals("完成注册", button.getText().toString());

        // Ten digits again, so the code link is refused with the phone dialog.
        type(register, R.id.et_login_phone, "1370013700");
        click(register.findViewById(R.id.tv_register_verificationcode));
        assertEquals("手机号须为以1开头的11位数字", dialog(register, "phoneNumberError"));

        String phone = "13700137000";
        String code = sendCode(register, phone);
        assertEquals(6, code.length());
        // Picks a six-digit code sure to differ from the real one: 111111 if the real code is
        // 000000, else 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        submit(register, wrong, "pass1234", "pass1234");
        waitToast("验证码错误");
        // Mismatched passwords bring up the local dialog rather than the code error, even with a
        // wrong code.
        submit(register, wrong, "pass1234", "pass4321");
        assertEquals("两次输入的密码不一致", dialog(register, "passwordAgainError"));
        // pass matches its repeat but has only four characters.
        submit(register, wrong, "pass", "pass");
        assertEquals("密码须为6到16位字母或数字", dialog(register, "passwordError"));

        // Unchecking the policy disables both the submit button and the code link; checking it
        // again re-enables submit.
        click(register.findViewById(R.id.cb_register_policy));
        assertFalse(button.isEnabled());
        assertFalse(register.findViewById(R.id.tv_register_verificationcode).isEnabled());
        click(register.findViewById(R.id.cb_register_policy));
        assertTrue(button.isEnabled());

        submit(register, code, "pass1234", "pass1234");
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertEquals(phone, UserPrefs.getInstance().getMobilePhone());
        assertEquals(UserPrefs.getInstance().getUserId(), CollectedShopClient.USER_ID);
        // The new account logs in through the client with result code 1, the value these tests
        // expect for a matching password.
        assertEquals(1, loginCode(phone, "pass1234"));
    }

    @Test
    public void leavingBeforeTheCodeIsSentDropsTheAnswer() throws Exception {
        // Built by hand with the register title extra, giving the controller that
        // leaveBeforeAnswer needs while the code request is under way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("toolbar", R.string.login_register);
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        type(controller.get(), R.id.et_login_phone, "13700137000");
        controller.get().findViewById(R.id.tv_register_verificationcode).performClick();
        leaveBeforeAnswer(controller);
    }

    @Test
    public void forgotLinkResetsPasswordWithCode() throws Exception {
        RegisterActivity reset = openRegister(R.id.tv_login_forgot);
        assertEquals("找回密码", ((Button) reset.findViewById(R.id.btn_register)).getText().toString());
        String code = sendCode(reset, DEMO_PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";
        submit(reset, wrong, "new12345", "new12345");
        waitToast("验证码错误");
        // A rejected code leaves the old password working.
        assertEquals(1, loginCode(DEMO_PHONE, DEMO_PASSWORD));

        submit(reset, code, "new12345", "new12345");
        waitFor(reset::isFinishing);
        assertEquals("提交成功，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(1, loginCode(DEMO_PHONE, "new12345"));
        // After the reset the old password gets 2 rather than 1.
        assertEquals(2, loginCode(DEMO_PHONE, DEMO_PASSWORD));
    }
}
