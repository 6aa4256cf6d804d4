/*
 * Binds the views of a ReturnActivity layout to the activity's fields, and sends clicks on the
 * toolbar back icon, the submit button and the return-mode text to the activity's single
 * onClick(View). The constructor looks up and casts each view from the source hierarchy. unbind
 * later nulls every bound field and detaches the three click listeners. The binding is one-shot:
 * unbind follows construction and may run only once.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class ReturnActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ReturnActivity target;

  /**
   * Views that carry a click listener are also kept in this binding's own fields, so unbind can
   * still remove the listener after the target's fields are cleared.
   */
  private View mIvToolbarLeftView;

  private View mBtnReturnSubmitView;

  private View mTvReturnModeView;

  @UiThread
  public ReturnActivity_ViewBinding(ReturnActivity target) {
    // With no explicit source, lookups search the window's decor view, the whole activity
    // hierarchy, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnActivity_ViewBinding(final ReturnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the hierarchy; the quoted description
    // only names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    mIvToolbarLeftView = view;
    // The debouncing listener suppresses rapid repeat clicks, then forwards to the activity's
    // onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers need only a typed lookup, so a view of the wrong class fails
    // here at bind time rather than at first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvReturnGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'", TextView.class);
    target.mTvReturnPriceAndQuantity = Utils.findRequiredViewAsType(source, R.id.tv_return_price_and_quantity, "field 'mTvReturnPriceAndQuantity'", TextView.class);
    target.mTvReturnIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvReturnIntegral'", TextView.class);
    target.mEtReturnQuestion = Utils.findRequiredViewAsType(source, R.id.et_return_question, "field 'mEtReturnQuestion'", EditText.class);
    target.mTvReturnQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_return_question_count, "field 'mTvReturnQuestionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_return_submit, "field 'mBtnReturnSubmit' and method 'onClick'");
    target.mBtnReturnSubmit = Utils.castView(view, R.id.btn_return_submit, "field 'mBtnReturnSubmit'", Button.class);
    mBtnReturnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return_mode, "field 'mTvReturnMode' and method 'onClick'");
    target.mTvReturnMode = Utils.castView(view, R.id.tv_return_mode, "field 'mTvReturnMode'", TextView.class);
    mTvReturnModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnActivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of writing to stale
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mToolbar = null;
    target.mTvToolbarTitle = null;
    target.mIvReturn = null;
    target.mTvReturnGoodsTitle = null;
    target.mTvReturnPriceAndQuantity = null;
    target.mTvReturnIntegral = null;
    target.mEtReturnQuestion = null;
    target.mTvReturnQuestionCount = null;
    target.mBtnReturnSubmit = null;
    target.mTvReturnMode = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    mIvToolbarLeftView.setOnClickListener(null);
    mIvToolbarLeftView = null;
    mBtnReturnSubmitView.setOnClickListener(null);
    mBtnReturnSubmitView = null;
    mTvReturnModeView.setOnClickListener(null);
    mTvReturnModeView = null;
  }
}
