/*
 * Wires PublishGoodsActivity's toolbar, its three text inputs and its image grid to views found
 * under a root view, and routes clicks on the left toolbar icon and the right toolbar text to the
 * activity's onViewClicked. The constructor needs the layout already in place so every required
 * view exists. unbind clears those fields and detaches both click listeners, and it may run only
 * once.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class PublishGoodsActivity_ViewBinding implements Unbinder {
  private PublishGoodsActivity target;

  /**
   * Kept only so unbind can detach the click listener on the left toolbar icon; the right-text
   * field below does the same for its view.
   */
  private View ivToolbarLeftView;

  private View tvToolbarRightView;

  @UiThread
  public PublishGoodsActivity_ViewBinding(PublishGoodsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishGoodsActivity_ViewBinding(final PublishGoodsActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is absent, so a removed or
    // renamed view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onViewClicked'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    ivToolbarLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'mTvToolbarRight' and method 'onViewClicked'");
    target.mTvToolbarRight = Utils.castView(view, R.id.tv_toolbar_right, "field 'mTvToolbarRight'", TextView.class);
    tvToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPublishTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'mEtPublishTitle'", EditText.class);
    target.mEtPublishContent = Utils.findRequiredViewAsType(source, R.id.et_publish_content, "field 'mEtPublishContent'", EditText.class);
    target.mEtPublishPrice = Utils.findRequiredViewAsType(source, R.id.et_publish_price, "field 'mEtPublishPrice'", EditText.class);
    target.mRyPublishGoodsImage = Utils.findRequiredViewAsType(source, R.id.ry_publish_goods_image, "field 'mRyPublishGoodsImage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishGoodsActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mTvToolbarTitle = null;
    target.mTvToolbarRight = null;
    target.mToolbar = null;
    target.mEtPublishTitle = null;
    target.mEtPublishContent = null;
    target.mEtPublishPrice = null;
    target.mRyPublishGoodsImage = null;

    // Removing the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
    tvToolbarRightView.setOnClickListener(null);
    tvToolbarRightView = null;
  }
}
