/*
 * Shows a login form and, after local checks, posts the phone number and password to the shop
 * client, storing the returned user on success. Text watchers on both fields keep the login button
 * enabled only while both are non-empty. A login click checks the phone number first, then the
 * password, and only then calls postLogin. A response with return value 1 saves the user data to
 * UserPrefs and to the client's static ids before opening MainActivity. Leaving through the back
 * icon or the back key reopens MainActivity on its home fragment.
 */
package com.ixvalia.collectedshop.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.AlertDialogFragment;
import com.ixvalia.collectedshop.entity.UserResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.RegexUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity implements TextWatcher {
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.et_login_account)
  EditText mEtLoginAccount;
  @BindView(R.id.et_password)
  EditText mEtPassword;
  private Unbinder mUnbinder;
  private ActivityUtils mActivityUtils;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Binding must come after setContentView so the @BindView fields can be found; the Unbinder is
    // released in onDestroy.
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);

    // Clearing the toolbar's own title keeps it from appearing next to the text set on
    // mTvToolbarTitle.
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
    mTvToolbarTitle.setText(R.string.login);
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

    // Both fields report to this activity's afterTextChanged, which recomputes the button state
    // from both values on every edit.
    mEtLoginAccount.addTextChangedListener(this);
    mEtPassword.addTextChangedListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    mUnbinder = null;
  }

  @OnClick({R.id.btn_login, R.id.tv_login_register, R.id.tv_login_forgot, R.id.tv_login_hotline,
      R.id.tv_login_wechat, R.id.iv_toolbar_left}) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_login_register:
        Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
        // Register and forgot-password open the same screen; only the string resource id passed as
        // "toolbar" tells them apart.
        intentRegister.putExtra("toolbar", R.string.login_register);
        startActivity(intentRegister);
        break;
      case R.id.tv_login_forgot:
        Intent intentForgot = new Intent(LoginActivity.this, RegisterActivity.class);
        intentForgot.putExtra("toolbar", R.string.login_forgotpassword);
        startActivity(intentForgot);
        break;
      case R.id.iv_toolbar_left:
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toFragment", "home");
        startActivity(intent);
        finish();
        break;
      case R.id.btn_login:
        // The fields are read again here rather than taken from the values cached by
        // afterTextChanged.
        mAccount = mEtLoginAccount.getText().toString();
        mPassword = mEtPassword.getText().toString();
        // The phone number is checked first, so when both inputs are invalid only the username
        // error dialog appears.
        if (RegexUtils.verifyPhoneNumber(mAccount) != RegexUtils.VERIFY_SUCCESS) {
          AlertDialogFragment.getInstances(getString(R.string.username_error),
              getString(R.string.username_rules))
              .show(getSupportFragmentManager(), "phoneNumberError");
        } else if (RegexUtils.verifyPassword(mPassword) != RegexUtils.VERIFY_SUCCESS) {
          AlertDialogFragment.getInstances(getString(R.string.password_error),
              getString(R.string.password_rules)).show(getSupportFragmentManager(), "passwordError");
        } else {
          postLogin(mAccount, mPassword);
        }
        break;
      default:
        break;
    }
  }

  private void postLogin(String mobilePhone, String password) {
    // The dialog is cancelable, so the user can dismiss it while the request keeps running; both
    // callbacks dismiss it when the call ends.
    ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, "", "登录中，请稍等...");
    dialog.setCancelable(true);
    CollectedShopClient.getInstance().login(mobilePhone, password).enqueue(new UICallback() {
      @Override public void onFailureInUI(Call call, IOException e) {
        mActivityUtils.showToastConnectError();
        if (dialog != null) dialog.dismiss();
      }

      @Override public void onResponseInUI(Call call, String string) {
        LogUtils.e("Login+body=" + string);
        if (dialog != null) dialog.dismiss();
        // Success is return value 1 in the JSON body; any other value shows the server's error
        // text as a toast and keeps the user on this screen.
        UserResponse loginUserResponse = new Gson().fromJson(string, UserResponse.class);
        if (loginUserResponse.getReturnValue() == 1) {
          mActivityUtils.hideSoftKeyboard();
          UserResponse.DataBean data = loginUserResponse.getData();
          // UserPrefs and the static USER_ID and ID are all set before MainActivity starts, so
          // both are in place for the next screen.
          UserPrefs.getInstance().setAllUserInfoWhenLogin(data);
          CollectedShopClient.USER_ID = data.getUserId();
          // ID holds the string form of the user's id, for example 42 becomes "42".
          CollectedShopClient.ID = String.valueOf(data.getId());
          mActivityUtils.startActivity(MainActivity.class);
          LoginActivity.this.finish();
        } else {
          mActivityUtils.showToast(loginUserResponse.getError());
        }
      }
    });
  }

  /**
   * Last values read from the two fields, overwritten on each text change and on each login click.
   */
  private String mAccount;
  private String mPassword;

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    mAccount = mEtLoginAccount.getText().toString();
    mPassword = mEtPassword.getText().toString();
    // Example: account "abc" with an empty password gives false, so the button stays disabled; the
    // format is checked only on click.
    boolean enabled = !TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword);
    mBtnLogin.setEnabled(enabled);
  }

  @BindView(R.id.btn_login)
  Button mBtnLogin;

  @BindView(R.id.tv_login_register)
  TextView mTvLoginRegister;
  @BindView(R.id.tv_login_forgot)
  TextView mTvLoginForgot;

  /**
   * The back key also reopens MainActivity with toFragment set to "home", the same as the toolbar
   * back icon.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("toFragment", "home");
    startActivity(intent);
    finish();
  }
}
