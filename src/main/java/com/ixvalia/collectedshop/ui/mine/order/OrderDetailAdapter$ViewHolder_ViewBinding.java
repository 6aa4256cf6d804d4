/*
 * Binds the five views of one order-item row to the fields of OrderDetailAdapter.ViewHolder. Each
 * view is found by id and cast, and a missing id or a wrong type throws. No click listeners are
 * attached here, so unbind only clears the fields, and a second call throws.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class OrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolder target;

  /**
   * ButterKnife.bind in the ViewHolder constructor reaches this constructor with the holder and
   * its item view as the root.
   */
  @UiThread
  public OrderDetailAdapter$ViewHolder_ViewBinding(OrderDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvReturnGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'", TextView.class);
    target.mTvReturnPriceAndQuantity = Utils.findRequiredViewAsType(source, R.id.tv_return_price_and_quantity, "field 'mTvReturnPriceAndQuantity'", TextView.class);
    target.mTvReturnIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvReturnIntegral'", TextView.class);
    target.mBtnOrderReturn = Utils.findRequiredViewAsType(source, R.id.btn_order_return, "field 'mBtnOrderReturn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvReturnGoodsTitle = null;
    target.mTvReturnPriceAndQuantity = null;
    target.mTvReturnIntegral = null;
    target.mBtnOrderReturn = null;
  }
}
