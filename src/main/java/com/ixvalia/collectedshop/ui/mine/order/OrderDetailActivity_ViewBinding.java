/*
 * Binds the order-detail screen's views to fields of OrderDetailActivity and sends clicks on seven
 * of those views to the activity's single onClick. The constructor looks up each view by id under
 * a root view and casts it to its field's type. A missing id or a wrong type throws at
 * construction time, so the activity's layout must already be set. The constructor saves each
 * clickable view in its own field. unbind then clears every field on the activity, detaches those
 * listeners, and works only once.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

/**
 * Keeps the target and the clickable views so that unbind can undo everything the constructor set
 * up.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private OrderDetailActivity target;

  /**
   * The clickable views are kept here as well as on the target because unbind nulls the target's
   * fields before it removes the listeners.
   */
  private View viewIvToolbarLeft;

  private View viewBtnOrderDetailDelete;

  private View viewBtnOrderDetailConfirm;

  private View viewBtnOrderDetailPay;

  private View viewLayoutIntegration;

  private View viewLayoutRechargeWechat;

  private View viewLayoutRechargeAlipay;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view is the root, so ids are searched across the whole window. This works only
    // after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The text argument names the field and the
    // method so the error says what was expected.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    // castView checks the found view against ImageView and fails with that text if the type
    // differs.
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    viewIvToolbarLeft = view;
    // The debouncing listener drops clicks repeated in quick succession before it calls doClick,
    // which guards against a button firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same target.onClick, so the activity has to tell them
        // apart by the passed view.
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call. A missing id or a wrong type
    // still throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mRyOrderDetail = Utils.findRequiredViewAsType(source, R.id.ry_order_detail, "field 'mRyOrderDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_detail_delete, "field 'mBtnOrderDetailDelete' and method 'onClick'");
    target.mBtnOrderDetailDelete = Utils.castView(view, R.id.btn_order_detail_delete, "field 'mBtnOrderDetailDelete'", Button.class);
    viewBtnOrderDetailDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_detail_confirm, "field 'mBtnOrderDetailConfirm' and method 'onClick'");
    target.mBtnOrderDetailConfirm = Utils.castView(view, R.id.btn_order_detail_confirm, "field 'mBtnOrderDetailConfirm'", Button.class);
    viewBtnOrderDetailConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderDetailNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_name_and_phone, "field 'mTvOrderDetailNameAndPhone'", TextView.class);
    target.mTvOrderDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_address, "field 'mTvOrderDetailAddress'", TextView.class);
    target.mTvOrderDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_date, "field 'mTvOrderDetailDate'", TextView.class);
    target.mTvOrderDetailPay = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay, "field 'mTvOrderDetailPay'", TextView.class);
    target.mTvOrderDetailCount = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_count, "field 'mTvOrderDetailCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_detail_pay, "field 'mBtnOrderDetailPay' and method 'onClick'");
    target.mBtnOrderDetailPay = Utils.castView(view, R.id.btn_order_detail_pay, "field 'mBtnOrderDetailPay'", Button.class);
    viewBtnOrderDetailPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderDetailNo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_no, "field 'mTvOrderDetailNo'", TextView.class);
    target.mTvOrderPayMode = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_mode, "field 'mTvOrderPayMode'", TextView.class);
    target.mLayoutPayMode = Utils.findRequiredViewAsType(source, R.id.layout_pay_mode, "field 'mLayoutPayMode'", RelativeLayout.class);
    target.mTvOrderDetailExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_express_company, "field 'mTvOrderDetailExpressCompany'", TextView.class);
    target.mTvOrderDetailExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_express_number, "field 'mTvOrderDetailExpressNumber'", TextView.class);
    target.mLayoutExpress = Utils.findRequiredViewAsType(source, R.id.layout_express, "field 'mLayoutExpress'", LinearLayout.class);
    target.mRbOrderIntegration = Utils.findRequiredViewAsType(source, R.id.rb_order_integration, "field 'mRbOrderIntegration'", RadioButton.class);
    // The whole integration row takes the click, not its radio button. The WeChat and Alipay rows
    // below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.layout_integration, "field 'mLayoutIntegration' and method 'onClick'");
    target.mLayoutIntegration = Utils.castView(view, R.id.layout_integration, "field 'mLayoutIntegration'", LinearLayout.class);
    viewLayoutIntegration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderPayModeSelect = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_mode_select, "field 'mTvOrderPayModeSelect'", TextView.class);
    target.mRbRechargeWechat = Utils.findRequiredViewAsType(source, R.id.rb_recharge_wechat, "field 'mRbRechargeWechat'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge_wechat, "field 'mLayoutRechargeWechat' and method 'onClick'");
    target.mLayoutRechargeWechat = Utils.castView(view, R.id.layout_recharge_wechat, "field 'mLayoutRechargeWechat'", LinearLayout.class);
    viewLayoutRechargeWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRbRechargeAlipay = Utils.findRequiredViewAsType(source, R.id.rb_recharge_alipay, "field 'mRbRechargeAlipay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge_alipay, "field 'mLayoutRechargeAlipay' and method 'onClick'");
    target.mLayoutRechargeAlipay = Utils.castView(view, R.id.layout_recharge_alipay, "field 'mLayoutRechargeAlipay'", LinearLayout.class);
    viewLayoutRechargeAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutPayModeSelect = Utils.findRequiredViewAsType(source, R.id.layout_pay_mode_select, "field 'mLayoutPayModeSelect'", LinearLayout.class);
    target.mTvOrderIntegral = Utils.findRequiredViewAsType(source, R.id.tv_order_integral, "field 'mTvOrderIntegral'", TextView.class);
    target.mTvOrderIntegralAll = Utils.findRequiredViewAsType(source, R.id.tv_order_integral_all, "field 'mTvOrderIntegralAll'", TextView.class);
    target.mTvOrderDetailExpressFee = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_express_fee, "field 'mTvOrderDetailExpressFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call also hits the guard above.
    this.target = null;

    // Drops the activity's references to its views, one field for each binding made in the
    // constructor.
    target.mIvToolbarLeft = null;
    target.mToolbar = null;
    target.mTvToolbarTitle = null;
    target.mRyOrderDetail = null;
    target.mBtnOrderDetailDelete = null;
    target.mBtnOrderDetailConfirm = null;
    target.mTvOrderDetailNameAndPhone = null;
    target.mTvOrderDetailAddress = null;
    target.mTvOrderDetailDate = null;
    target.mTvOrderDetailPay = null;
    target.mTvOrderDetailCount = null;
    target.mBtnOrderDetailPay = null;
    target.mTvOrderDetailNo = null;
    target.mTvOrderPayMode = null;
    target.mLayoutPayMode = null;
    target.mTvOrderDetailExpressCompany = null;
    target.mTvOrderDetailExpressNumber = null;
    target.mLayoutExpress = null;
    target.mRbOrderIntegration = null;
    target.mLayoutIntegration = null;
    target.mTvOrderPayModeSelect = null;
    target.mRbRechargeWechat = null;
    target.mLayoutRechargeWechat = null;
    target.mRbRechargeAlipay = null;
    target.mLayoutRechargeAlipay = null;
    target.mLayoutPayModeSelect = null;
    target.mTvOrderIntegral = null;
    target.mTvOrderIntegralAll = null;
    target.mTvOrderDetailExpressFee = null;

    // Removes each listener, since every listener holds the target, and then drops the view
    // reference.
    viewIvToolbarLeft.setOnClickListener(null);
    viewIvToolbarLeft = null;
    viewBtnOrderDetailDelete.setOnClickListener(null);
    viewBtnOrderDetailDelete = null;
    viewBtnOrderDetailConfirm.setOnClickListener(null);
    viewBtnOrderDetailConfirm = null;
    viewBtnOrderDetailPay.setOnClickListener(null);
    viewBtnOrderDetailPay = null;
    viewLayoutIntegration.setOnClickListener(null);
    viewLayoutIntegration = null;
    viewLayoutRechargeWechat.setOnClickListener(null);
    viewLayoutRechargeWechat = null;
    viewLayoutRechargeAlipay.setOnClickListener(null);
    viewLayoutRechargeAlipay = null;
  }
}
