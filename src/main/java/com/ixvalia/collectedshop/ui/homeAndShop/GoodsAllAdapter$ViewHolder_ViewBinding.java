/*
 * Fills the five @BindView fields of a GoodsAllAdapter.ViewHolder from its item view, throwing
 * with the field's name when an id is missing or a view has the wrong type. No click handlers are
 * bound here, so unbind only nulls the fields and marks itself cleared.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class GoodsAllAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsAllAdapter.ViewHolder target;

  @UiThread
  public GoodsAllAdapter$ViewHolder_ViewBinding(GoodsAllAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvGoodsAll = Utils.findRequiredViewAsType(source, R.id.iv_goods_all, "field 'mIvGoodsAll'", ImageView.class);
    target.mTvGoodsAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_all_title, "field 'mTvGoodsAllTitle'", TextView.class);
    target.mTvGoodsAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_all_price, "field 'mTvGoodsAllPrice'", TextView.class);
    target.mTvGoodsAllIntegral = Utils.findRequiredViewAsType(source, R.id.tv_goods_all_integral, "field 'mTvGoodsAllIntegral'", TextView.class);
    target.mTvGoodsAllAddcart = Utils.findRequiredViewAsType(source, R.id.tv_goods_all_addcart, "field 'mTvGoodsAllAddcart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAllAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsAll = null;
    target.mTvGoodsAllTitle = null;
    target.mTvGoodsAllPrice = null;
    target.mTvGoodsAllIntegral = null;
    target.mTvGoodsAllAddcart = null;
  }
}
