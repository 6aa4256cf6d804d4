/*
 * Wires OrderPreviewActivity's views and click handling to the inflated layout, and undoes that
 * wiring on unbind. The constructor looks up each required id under source and stores typed
 * references in the activity's fields. Taps on six views go through debounced listeners to the
 * single target.onClick, which must tell them apart by view id. Each view that carries a listener
 * is also kept in a field of this object, so unbind can detach the listeners after clearing the
 * activity's references. Construct it once, after the content view is set, and unbind it at most
 * once.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class OrderPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrderPreviewActivity target;

  /**
   * These fields are kept only so unbind can remove the click listener from each clickable view;
   * three of them (wechat, alipay, address) have no matching field in the activity.
   */
  private View viewIvToolbarLeft;
  private View viewBtnOrderSubmit;
  private View viewLayoutIntegration;
  private View viewLayoutRechargeWechat;
  private View viewLayoutRechargeAlipay;
  private View viewLayoutAddressOrder;

  @UiThread
  public OrderPreviewActivity_ViewBinding(OrderPreviewActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have called
    // setContentView or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPreviewActivity_ViewBinding(final OrderPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The description string is the text findRequiredView puts in its exception if the id is
    // absent under source.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    // castView checks the found view against ImageView and fails with the field name if the layout
    // uses another view type there.
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    viewIvToolbarLeft = view;
    // The debouncing listener drops a tap that follows another debounced tap before the main
    // thread's next loop pass, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRyOrderCreate = Utils.findRequiredViewAsType(source, R.id.ry_order_create, "field 'mRyOrderCreate'", RecyclerView.class);
    target.mRbRechargeWechat = Utils.findRequiredViewAsType(source, R.id.rb_recharge_wechat, "field 'mRbRechargeWechat'", RadioButton.class);
    target.mRbRechargeAlipay = Utils.findRequiredViewAsType(source, R.id.rb_recharge_alipay, "field 'mRbRechargeAlipay'", RadioButton.class);
    target.mTvOrderSubmitPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_submit_price, "field 'mTvOrderSubmitPrice'", TextView.class);
    target.mTvOrderDetailNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_name_and_phone, "field 'mTvOrderDetailNameAndPhone'", TextView.class);
    target.mTvOrderDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_address, "field 'mTvOrderDetailAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_submit, "field 'mBtnOrderSubmit' and method 'onClick'");
    target.mBtnOrderSubmit = Utils.castView(view, R.id.btn_order_submit, "field 'mBtnOrderSubmit'", Button.class);
    viewBtnOrderSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRbOrderIntegration = Utils.findRequiredViewAsType(source, R.id.rb_order_integration, "field 'mRbOrderIntegration'", RadioButton.class);
    target.mTvOrderSubmitIntegral = Utils.findRequiredViewAsType(source, R.id.tv_order_submit_integral, "field 'mTvOrderSubmitIntegral'", TextView.class);
    target.mTvOrderInteration = Utils.findRequiredViewAsType(source, R.id.tv_order_integral, "field 'mTvOrderInteration'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvOrderSubmitExpressFee = Utils.findRequiredViewAsType(source, R.id.tv_order_submit_express_fee, "field 'mTvOrderSubmitExpressFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_integration, "field 'mLayoutIntegration' and method 'onClick'");
    target.mLayoutIntegration = Utils.castView(view, R.id.layout_integration, "field 'mLayoutIntegration'", LinearLayout.class);
    viewLayoutIntegration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three layouts are bound only for clicks; the activity gets no field for them, and
    // onClick can identify them only by id.
    view = Utils.findRequiredView(source, R.id.layout_recharge_wechat, "method 'onClick'");
    viewLayoutRechargeWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recharge_alipay, "method 'onClick'");
    viewLayoutRechargeAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address_order, "method 'onClick'");
    viewLayoutAddressOrder = view;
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
    OrderPreviewActivity target = this.target;
    // A second unbind finds target null and throws here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used up for any later unbind call.
    this.target = null;

    // After unbind, code in the activity that touches these fields gets null rather than views
    // from a discarded layout.
    target.mIvToolbarLeft = null;
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mRyOrderCreate = null;
    target.mRbRechargeWechat = null;
    target.mRbRechargeAlipay = null;
    target.mTvOrderSubmitPrice = null;
    target.mTvOrderDetailNameAndPhone = null;
    target.mTvOrderDetailAddress = null;
    target.mBtnOrderSubmit = null;
    target.mRbOrderIntegration = null;
    target.mTvOrderSubmitIntegral = null;
    target.mTvOrderInteration = null;
    target.mTvOrderNo = null;
    target.mTvOrderSubmitExpressFee = null;
    target.mLayoutIntegration = null;

    // Removing the listeners releases the anonymous handlers, which capture target, so the views
    // no longer reference the activity.
    viewIvToolbarLeft.setOnClickListener(null);
    viewIvToolbarLeft = null;
    viewBtnOrderSubmit.setOnClickListener(null);
    viewBtnOrderSubmit = null;
    viewLayoutIntegration.setOnClickListener(null);
    viewLayoutIntegration = null;
    viewLayoutRechargeWechat.setOnClickListener(null);
    viewLayoutRechargeWechat = null;
    viewLayoutRechargeAlipay.setOnClickListener(null);
    viewLayoutRechargeAlipay = null;
    viewLayoutAddressOrder.setOnClickListener(null);
    viewLayoutAddressOrder = null;
  }
}
