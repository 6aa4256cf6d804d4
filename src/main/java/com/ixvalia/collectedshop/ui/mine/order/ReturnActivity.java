/*
 * Lets the user apply for an exchange or a return on one ordered item, then submits the request.
 * onCreate binds the views and sets up the toolbar, and initView reads the item details from the
 * launching intent and fills the summary. As the user types in the question box, this activity's
 * own TextWatcher callbacks update the stored description, its character count and the submit
 * button's enabled state. Submitting needs a non-empty description and a mode picked in the
 * dialog; returnGoods then sends the request and shows the result.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.AlertDialogFragment;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ReturnActivity extends AppCompatActivity implements TextWatcher {

  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_return)
  ImageView mIvReturn;
  @BindView(R.id.tv_return_goods_title)
  TextView mTvReturnGoodsTitle;
  @BindView(R.id.tv_return_mode)
  TextView mTvReturnMode;
  @BindView(R.id.et_return_question)
  EditText mEtReturnQuestion;
  @BindView(R.id.tv_return_question_count)
  TextView mTvReturnQuestionCount;
  @BindView(R.id.btn_return_submit)
  Button mBtnReturnSubmit;
  @BindView(R.id.tv_return_price_and_quantity)
  TextView mTvReturnPriceAndQuantity;
  @BindView(R.id.tv_return_integral)
  TextView mTvReturnIntegral;
  private String mQuestion;

  private int mIsUse;
  private ActivityUtils mActivityUtils;
  /**
   * The index into this array is the mode type sent to the server: 0 for the first entry, 1 for
   * the second.
   */
  private String[] mReturnMode = {"换货", "退货"};
  /**
   * This is both the preselected choice in the mode dialog and the value submitted; it stays 0
   * unless the user picks an item.
   */
  private int mReturnModeType = 0;
  /**
   * Price and integral arrive as ints from the intent and are turned into text by changeToDouble
   * only for display.
   */
  private int mPrice;
  private int mDiscountIntegral;
  private int mCommodityId;
  private int mCount;
  private String mOrderId;
  private String mTitle;
  private String mImageUrl;
  private Unbinder mUnbinder;
  /**
   * Becomes true only when an item in the mode dialog is tapped; closing the dialog any other way
   * leaves it false, and submission stays blocked.
   */
  private boolean isReturnModeSelected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_return);
    // Must follow setContentView so the annotated fields can be found; the returned Unbinder is
    // released in onDestroy.
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
    mTvToolbarTitle.setText(R.string.return_toolbar);
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

    initView();
  }

  private void initView() {
    Intent intent = getIntent();
    // Missing int extras fall back to 0, and missing string extras come back as null.
    mCommodityId = intent.getIntExtra("commodityId", 0);
    mCount = intent.getIntExtra("count", 0);
    mOrderId = intent.getStringExtra("orderId");
    mTitle = intent.getStringExtra("title");
    mImageUrl = intent.getStringExtra("imageUrl");
    mPrice = intent.getIntExtra("price", 0);
    mDiscountIntegral = intent.getIntExtra("discountIntegral", 0);
    mIsUse = intent.getIntExtra("isUse", 0);

    // 加载商品图片
    Glide.with(this).load(mImageUrl).error(R.drawable.image_load_error).into(mIvReturn);
    // 加载商品标题
    mTvReturnGoodsTitle.setText(mTitle);
    // 加载积分抵值
    if (mIsUse == 1) {
      // Only when isUse is 1 is the deduction text set; otherwise the view keeps whatever text the
      // layout gives it.
      mTvReturnIntegral.setText(
          "(积分已抵扣" + ActivityUtils.changeToDouble(mDiscountIntegral) + "元)");
    }
    // 加载价格和数量
    mTvReturnPriceAndQuantity.setText(
        "价格: ￥" + ActivityUtils.changeToDouble(mPrice) + " 数量: x" + mCount);

    // Registered after the views it updates are bound, so every edit runs afterTextChanged safely.
    mEtReturnQuestion.addTextChangedListener(this);

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Reads the whole text after each edit; for example, typing "abc" shows 3/120 and enables
   * submit, and clearing the box disables it again.
   */
  @Override
  public void afterTextChanged(Editable s) {
    // 问题描述
    mQuestion = mEtReturnQuestion.getText().toString();

    // 问题字数
    mTvReturnQuestionCount.setText(mQuestion.length() + "/120");

    // 问题不为空提交按钮可用
    mBtnReturnSubmit.setEnabled(!TextUtils.isEmpty(mQuestion));
  }

  @OnClick({R.id.iv_toolbar_left, R.id.tv_return_mode, R.id.btn_return_submit})
  public void onClick(View view) {
    // Dispatches on the clicked view's id; the three cases match the ids in the @OnClick list.
    switch (view.getId()) {
      case R.id.iv_toolbar_left:
        finish();
        break;
      case R.id.tv_return_mode:
        // Each tap builds a fresh dialog with the current choice checked.
        AlertDialog modeDialog =
            new AlertDialog.Builder(this).setTitle("请选择售后服务")
                .setSingleChoiceItems(mReturnMode, mReturnModeType,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item records the choice and closes the dialog. The label is
                        // updated in onDismiss, which also runs when the dialog is cancelled by
                        // back or an outside tap; in that case it shows the unchanged choice.
                        isReturnModeSelected = true;
                        mReturnModeType = which;
                        dialog.dismiss();
                      }
                    })
                .create();
        // 设置监听
        modeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            mTvReturnMode.setText(mReturnMode[mReturnModeType]);
          }
        });

        modeDialog.show();
        break;
      case R.id.btn_return_submit:
        // If no mode has been picked, an alert with the return_mode string is shown and nothing is
        // sent.
        if (isReturnModeSelected) {
          returnGoods();
        } else {
          AlertDialogFragment.getInstances("", getString(R.string.return_mode))
              .show(getSupportFragmentManager(), "returnModeError");
        }
        break;
    }
  }

  private void returnGoods() {
    // The request carries mReturnModeType, the item id, the count, the order id and the typed
    // question.
    CollectedShopClient.getInstance()
        .returnGoods(mReturnModeType, mCommodityId, mCount, mOrderId, mQuestion)
        .enqueue(new UICallback() {
          @Override
          public void onFailureInUI(Call call, IOException e) {
            mActivityUtils.getUserIdNull();
          }

          @Override
          public void onResponseInUI(Call call, String body) {
            SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
            // A returnValue of 1 means success and opens a dialog whose ok button closes this
            // screen; any other value shows the server's error text as a toast.
            if (simpleResponse.getReturnValue() == 1) {
              AlertDialog dialog = new AlertDialog.Builder(ReturnActivity.this).setTitle(
                  "申请成功，亲~请耐心等候后台确认~")
                  .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      finish();
                    }
                  })
                  .create();
              dialog.show();
            } else {
              mActivityUtils.showToast(simpleResponse.getError());
            }
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the bound view fields; a second unbind on the same Unbinder would throw.
    mUnbinder.unbind();
  }
}
