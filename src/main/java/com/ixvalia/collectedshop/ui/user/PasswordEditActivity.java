/*
 * Lets a user change their password: the form takes the old and new password, checks both locally
 * and submits them through the shop client. A submit click checks that both passwords meet the
 * password rules and that the new one differs from the old. The first check that fails shows a
 * dialog, and only when both pass does postPasswordChange run. The request shows a cancelable
 * progress dialog, which the UI callback dismisses on every path, and the screen closes only when
 * the response's return value is 1.
 */
package com.ixvalia.collectedshop.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.RegexUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class PasswordEditActivity extends AppCompatActivity {

  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.et_password_edit_old)
  EditText mEtPasswordEditOld;
  @BindView(R.id.et_password_edit_new)
  EditText mEtPasswordEditNew;
  private Unbinder mUnbinder;
  ActivityUtils mActivityUtils;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_edit);
    // Binding comes after setContentView so the views exist; the Unbinder is released in
    // onDestroy.
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);

    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
    mTvToolbarTitle.setText(R.string.information_edit_password);
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    mUnbinder = null;
  }

  @OnClick({ R.id.iv_toolbar_left, R.id.btn_password_edit_submit }) public void onViewClicked(
      View view) {
    switch (view.getId()) {
      // The back icon closes this screen without sending any request.
      case R.id.iv_toolbar_left:
        finish();
        break;
      case R.id.btn_password_edit_submit:
        String oldPassword = mEtPasswordEditOld.getText().toString();
        String newPassword = mEtPasswordEditNew.getText().toString();
        // One rule message covers both fields, so the dialog does not say which password failed.
        if (RegexUtils.verifyPassword(oldPassword) != RegexUtils.VERIFY_SUCCESS
            || RegexUtils.verifyPassword(newPassword) != RegexUtils.VERIFY_SUCCESS) {
          AlertDialogFragment.getInstances(getString(R.string.password_error),
              getString(R.string.password_rules)).show(getSupportFragmentManager(), "passwordError");
        } else if (oldPassword.equals(newPassword)) {
          AlertDialogFragment.getInstances(getString(R.string.password_error),
              getString(R.string.password_new_rules))
              .show(getSupportFragmentManager(), "passwordNewError");
        } else {
          postPasswordChange(oldPassword, newPassword);
        }
        break;
      default:
        break;
    }
  }

  private void postPasswordChange(String oldPassword, String newPassword) {
    // The dialog is cancelable, so the user can dismiss it while the request keeps running; each
    // callback branch also dismisses it.
    ProgressDialog dialog = ProgressDialog.show(this, "修改密码", "正在提交中");
    dialog.setCancelable(true);
    CollectedShopClient.getInstance().editPassword(oldPassword, newPassword).enqueue(new UICallback() {
      @Override public void onFailureInUI(Call call, IOException e) {
        if (dialog != null){
          dialog.dismiss();
        }
        // On network failure the dialog is dismissed first, then the handling is passed to
        // getUserIdNull.
        mActivityUtils.getUserIdNull();
      }

      @Override public void onResponseInUI(Call call, String string) {
        SimpleResponse simpleResponse = new Gson().fromJson(string, SimpleResponse.class);
        // Return value 1 means success: a toast, then dismiss and close. Otherwise the server's
        // error text is shown and logged, and the screen stays open for another try.
        if (simpleResponse.getReturnValue() == 1) {
          mActivityUtils.showToast("修改成功");
          if (dialog != null){
            dialog.dismiss();
          }
          finish();
        } else {
          if (dialog != null){
            dialog.dismiss();
          }
          mActivityUtils.showToast(simpleResponse.getError());
          LogUtils.e("AddressCitySelectActivity:getProvinceAndCity+error="+simpleResponse.getError());
        }
      }
    });
  }
}
