/*
 * Drives one screen that either registers a new account or resets a forgotten password, chosen by
 * the string resource id passed in the "toolbar" intent extra. Every edit in the four inputs runs
 * afterTextChanged, which copies all four texts into fields and recomputes whether the code link
 * and submit button are enabled. The click handler reads those cached fields. The code link asks
 * the server to send an SMS code. Submit either calls the reset endpoint and closes the screen, or
 * registers, stores the returned user in UserPrefs and in CollectedShopClient's static ids, and
 * opens MainActivity. Network results come back through UICallback's onResponseInUI and
 * onFailureInUI, which touch the views directly.
 */
package com.ixvalia.collectedshop.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.AlertDialogFragment;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.entity.UserResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.RegexUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

/**
 * Registers itself as the TextWatcher of all four inputs, so the single afterTextChanged handles
 * an edit in any of them.
 */
public class RegisterActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.et_register_verificationcode)
    EditText mEtRegisterVerificationcode;
    @BindView(R.id.et_register_password)
    EditText mEtRegisterPassword;
    @BindView(R.id.et_register_password_again)
    EditText mEtRegisterPasswordAgain;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.cb_register_policy)
    CheckBox mCbRegisterPolicy;
    @BindView(R.id.tv_register_verificationcode)
    TextView mTvRegisterVerificationcode;
    private Unbinder mUnbinder;

    /**
     * Snapshots of the four inputs, refreshed together on every edit; they stay null until the
     * first edit in any input.
     */
    private String mPhone, mVerificationcode, mPassword, mPasswordAgain;
    /**
     * String resource id of the toolbar title; comparing it with R.string.login_forgotpassword
     * selects reset mode over register mode, both here and in onClick.
     */
    private int mToolbarText;
    /**
     * Starts true, so until the policy box is first clicked the policy counts as accepted when
     * enabling buttons.
     */
    private boolean mCbRegisterPolicyChecked = true;
    /**
     * Results of the last setButtonEnable run, kept in fields after being pushed to the views.
     */
    private boolean mRegisterEnable;
    private boolean mRegisterVerificationcodeEnable;
    private ActivityUtils mActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mUnbinder = ButterKnife.bind(this);
        // Created after binding and reused by every callback for toasts, navigation and the web
        // page.
        mActivityUtils = new ActivityUtils(this);

        //接收toolbarText和判断是哪个入口进来的，再决定toolbar怎么显示
        mToolbarText = getIntent().getIntExtra("toolbar", R.string.main_toolbar);
        // Clears the built-in toolbar title so only the custom title TextView shows text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mTvToolbarTitle.setText(mToolbarText);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        //给四个输入框添加输入监听
        mEtLoginPhone.addTextChangedListener(this);
        mEtRegisterVerificationcode.addTextChangedListener(this);
        mEtRegisterPassword.addTextChangedListener(this);
        mEtRegisterPasswordAgain.addTextChangedListener(this);

        // Reset mode only relabels the submit button and the password hint; the same four inputs
        // and the same enabling rule apply.
        if (mToolbarText == R.string.login_forgotpassword){
            mBtnRegister.setText(R.string.login_findpassword);
            mEtRegisterPassword.setHint("请输入新密码");
        }else {
            mBtnRegister.setText(R.string.register_complete);
        }

    }

    @OnClick({R.id.cb_register_policy, R.id.tv_register_policy, R.id.tv_register_verificationcode, R.id.btn_register, R.id.iv_toolbar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_register_policy:
                // Reads the box state after the click has toggled it, then recomputes both buttons
                // from the new value.
                mCbRegisterPolicyChecked = mCbRegisterPolicy.isChecked();
                setButtonEnable();
                break;
            case R.id.tv_register_policy:
                mActivityUtils.startWebActivity("http://www.shop-policy.example:8080/css/code.htm",
                        "聚购宝用户注册服务协议");
                break;
            case R.id.tv_register_verificationcode:
                // Validates the cached phone text, then requests the code with that same text.
                verifyPhoneNumber();
                sendVerificationCode(mPhone);
                break;
            case R.id.btn_register:
                verifyPhoneNumber();
                verifyPassword();
                verifyPasswordAgain();
                // Argument order differs between the two paths: findPassword takes phone, code,
                // password, while register takes phone, password, code.
                if (mToolbarText == R.string.login_forgotpassword){
                    findPassword(mPhone,mVerificationcode,mPassword);
                }else {
                    register(mPhone, mPassword, mVerificationcode);
                }
                break;
            case R.id.iv_toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the two password snapshots and shows the rules dialog on mismatch; it returns
     * nothing to the caller.
     */
    private void verifyPasswordAgain() {
        if (!mPassword.equals(mPasswordAgain)) {
            AlertDialogFragment.getInstances(getString(R.string.password_error),
                    getString(R.string.password_again_rules)).show(getSupportFragmentManager(),
                    "passwordAgainError");
        }

    }

    private void verifyPassword() {
        // RegexUtils returns a status code; any value other than VERIFY_SUCCESS shows the password
        // rules dialog.
        if (RegexUtils.verifyPassword(mPassword) != RegexUtils.VERIFY_SUCCESS) {
            AlertDialogFragment.getInstances(getString(R.string.password_error),
                    getString(R.string.password_rules)).show(getSupportFragmentManager(),
                    "passwordError");
        }
    }

    private void verifyPhoneNumber() {
        if (RegexUtils.verifyPhoneNumber(mPhone) != RegexUtils.VERIFY_SUCCESS) {
            AlertDialogFragment.getInstances(getString(R.string.username_error),
                    getString(R.string.username_rules)).show(getSupportFragmentManager(),
                    "phoneNumberError");
        }
    }

    /**
     * Example: phone filled and box checked but the code empty enables only the code link; all
     * four filled plus the box checked also enables submit, and unchecking the box disables both.
     */
    private void setButtonEnable() {
        //设置验证码按钮是否可用
        mRegisterVerificationcodeEnable = !TextUtils.isEmpty(mPhone) && mCbRegisterPolicyChecked;
        //设置注册按钮是否可用
        mRegisterEnable = !TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mVerificationcode)
                && !TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mPasswordAgain)
                && mCbRegisterPolicyChecked;
        mBtnRegister.setEnabled(mRegisterEnable);
        mTvRegisterVerificationcode.setEnabled(mRegisterVerificationcodeEnable);
    }

    private void findPassword(String phone, String verificationcode, String password) {
        // Cancelable progress dialog; every callback path dismisses it, and cancelling it only
        // hides the dialog because it is not linked to the call.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "提交信息中，请稍等...");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance().getPassword(phone, verificationcode, password)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mActivityUtils.showToastConnectError();
                    }

                    @Override
                    public void onResponseInUI(Call call, String string) {
                        SimpleResponse simpleResponse = new Gson()
                                .fromJson(string, SimpleResponse.class);
                        // A returnValue of 1 marks success; any other value shows the server's
                        // error text and keeps the screen open for another try.
                        if (simpleResponse.getReturnValue() == 1) {
                            mActivityUtils.showToast("提交成功，请重新登陆");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Closes the screen so the user returns to the previous screen to log
                            // in with the new password.
                            finish();
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }

    private void register(String mobilePhone, String password, String code) {
        // Same cancelable progress dialog pattern as findPassword; here the response path
        // dismisses it before parsing, so it closes on success and on error alike.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "注册提交信息中，请稍等...");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance().register(mobilePhone, password, code)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        mActivityUtils.showToastConnectError();
                    }

                    @Override
                    public void onResponseInUI(Call call, String string) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UserResponse userResponse = new Gson().fromJson(string, UserResponse.class);
                        // A returnValue of 1 means the account was created and the response
                        // carries the user data read below.
                        if (userResponse.getReturnValue() == 1) {
                            mActivityUtils.showToast("注册成功");
                            mActivityUtils.hideSoftKeyboard();

                            UserResponse.DataBean data = userResponse.getData();
                            // Copies the user ids into CollectedShopClient's static fields and
                            // then persists the user through setAllUserInfoWhenLogin, so the new
                            // account is treated as logged in right after registering.
                            CollectedShopClient.USER_ID = data.getUserId();
                            CollectedShopClient.ID = String.valueOf(data.getId());
                            UserPrefs.getInstance().setAllUserInfoWhenLogin(data);

                            // Opens the main screen and finishes this one, so back does not return
                            // to registration.
                            mActivityUtils.startActivity(MainActivity.class);
                            finish();
                        } else {
                            mActivityUtils.showToast(userResponse.getError());
                        }
                    }
                });
    }

    private void sendVerificationCode(String phone) {
        // No progress dialog for this request; a network failure only shows the connection error
        // toast.
        CollectedShopClient.getInstance().getVerificationCode(phone)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.showToastConnectError();
                    }

                    @Override
                    public void onResponseInUI(Call call, String string) {
                        // onDestroy sets mUnbinder to null, so this check skips touching views
                        // that have already been released.
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        SimpleResponse simpleResponse = new Gson()
                                .fromJson(string, SimpleResponse.class);
                        if (simpleResponse.getReturnValue() == 1) {
                            // On success, focus moves to the code input so the user can type the
                            // received code.
                            mEtRegisterVerificationcode.requestFocus();
                            mActivityUtils.showToast("验证码已发送到您的手机，切勿重复提交");
                        } else {
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }

    /**
     * Left empty; all work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty; all work happens in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires for whichever input changed but rereads all four, so the cached fields always match
     * the screen before buttons are recomputed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mPhone = mEtLoginPhone.getText().toString();
        mVerificationcode = mEtRegisterVerificationcode.getText().toString();
        mPassword = mEtRegisterPassword.getText().toString();
        mPasswordAgain = mEtRegisterPasswordAgain.getText().toString();
        setButtonEnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // Nulling the binder after unbinding is the signal the sendVerificationCode callback
        // checks to skip late responses.
        mUnbinder = null;
    }

}
