/*
 * Looks up the six views of one goods row by ID, stores them in a GoodsPinAdapter.ViewHolder, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor creates it with the
 * inflated row as source, so each holder gets its own binding.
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

public class GoodsPinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsPinAdapter.ViewHolder target;

  @UiThread
  public GoodsPinAdapter$ViewHolder_ViewBinding(GoodsPinAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the field's description if item_goods_pin lacks the ID or the view
    // has another type.
    target.mIvGoodsPin = Utils.findRequiredViewAsType(source, R.id.iv_goods_pin, "field 'mIvGoodsPin'", ImageView.class);
    target.mTvGoodsPinTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_pin_title, "field 'mTvGoodsPinTitle'", TextView.class);
    target.mTvGoodsPinCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_pin_count, "field 'mTvGoodsPinCount'", TextView.class);
    target.mTvGoodsPinPriceOriginal = Utils.findRequiredViewAsType(source, R.id.tv_goods_pin_price_original, "field 'mTvGoodsPinPriceOriginal'", TextView.class);
    target.mTvGoodsPinPriceNow = Utils.findRequiredViewAsType(source, R.id.tv_goods_pin_price_now, "field 'mTvGoodsPinPriceNow'", TextView.class);
    target.mTvGoodsPinBuy = Utils.findRequiredViewAsType(source, R.id.tv_goods_pin_buy, "field 'mTvGoodsPinBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPinAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsPin = null;
    target.mTvGoodsPinTitle = null;
    target.mTvGoodsPinCount = null;
    target.mTvGoodsPinPriceOriginal = null;
    target.mTvGoodsPinPriceNow = null;
    target.mTvGoodsPinBuy = null;
  }
}
