/*
 * Fills the five fields of a UserPublishAdapter.ViewHolder from one inflated row and nulls them
 * again on unbind. Each lookup throws if the row has no view with that id or the view has another
 * type. The row layout and the holder's field types must therefore agree.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class UserPublishAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserPublishAdapter.ViewHolder target;

  @UiThread
  public UserPublishAdapter$ViewHolder_ViewBinding(UserPublishAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names do not match their ids: the price, integral and add-cart fields hold the
    // alert_price, alert_describe and alert_publish views.
    target.mIvGoodsAll = Utils.findRequiredViewAsType(source, R.id.add_img1, "field 'mIvGoodsAll'", ImageView.class);
    target.mTvGoodsAllTitle = Utils.findRequiredViewAsType(source, R.id.alert_title, "field 'mTvGoodsAllTitle'", TextView.class);
    target.mTvGoodsAllPrice = Utils.findRequiredViewAsType(source, R.id.alert_price, "field 'mTvGoodsAllPrice'", TextView.class);
    target.mTvGoodsAllIntegral = Utils.findRequiredViewAsType(source, R.id.alert_describe, "field 'mTvGoodsAllIntegral'", TextView.class);
    target.mTvGoodsAllAddcart = Utils.findRequiredViewAsType(source, R.id.alert_publish, "field 'mTvGoodsAllAddcart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPublishAdapter.ViewHolder target = this.target;
    // target was nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsAll = null;
    target.mTvGoodsAllTitle = null;
    target.mTvGoodsAllPrice = null;
    target.mTvGoodsAllIntegral = null;
    target.mTvGoodsAllAddcart = null;
  }
}
