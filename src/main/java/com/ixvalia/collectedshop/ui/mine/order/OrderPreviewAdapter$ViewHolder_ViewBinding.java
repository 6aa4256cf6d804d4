/*
 * Fills the four view fields of an OrderPreviewAdapter row holder from that row's item view, and
 * clears them on unbind. The holder's constructor creates it through ButterKnife.bind, so each row
 * gets its own binding. No click handling is wired here.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class OrderPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderPreviewAdapter.ViewHolder target;

  @UiThread
  public OrderPreviewAdapter$ViewHolder_ViewBinding(OrderPreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout with the named view type, or the lookup throws with the
    // field name in its message.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvReturnGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'", TextView.class);
    target.mTvReturnPriceAndQuantity = Utils.findRequiredViewAsType(source, R.id.tv_return_price_and_quantity, "field 'mTvReturnPriceAndQuantity'", TextView.class);
    target.mTvReturnIntegral = Utils.findRequiredViewAsType(source, R.id.tv_return_integral, "field 'mTvReturnIntegral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPreviewAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvReturnGoodsTitle = null;
    target.mTvReturnPriceAndQuantity = null;
    target.mTvReturnIntegral = null;
  }
}
