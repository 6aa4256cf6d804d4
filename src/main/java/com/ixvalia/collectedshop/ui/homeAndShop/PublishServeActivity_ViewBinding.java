/*
 * Binds the views of a service-publishing activity into that activity's fields. It finds each view
 * by id in a source view and casts it to its field type. Clicks on the left toolbar icon, the
 * right toolbar text and the address text all go to the activity's single onViewClicked handler
 * through debouncing listeners. The one-argument constructor uses the window's decor view as the
 * source, so the activity's content must already be set. unbind clears the fields and detaches the
 * listeners, and only its first call succeeds.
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

public class PublishServeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null marks the bindings as already cleared.
   */
  private PublishServeActivity target;

  /**
   * Kept apart from the target's fields so that unbind can still reach the clickable views and
   * remove their listeners after those fields are nulled.
   */
  private View mIvToolbarLeftView;

  private View mTvToolbarRightView;

  private View mTvPublishAddressView;

  @UiThread
  public PublishServeActivity_ViewBinding(PublishServeActivity target) {
    // The decor view spans the whole window, so every id from the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishServeActivity_ViewBinding(final PublishServeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the layout lacks this id; the message names
    // both the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onViewClicked'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    mIvToolbarLeftView = view;
    // The debouncing listener stops rapid repeated taps from reaching onViewClicked more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in a single step, with no local reference
    // kept.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'mTvToolbarRight' and method 'onViewClicked'");
    target.mTvToolbarRight = Utils.castView(view, R.id.tv_toolbar_right, "field 'mTvToolbarRight'", TextView.class);
    mTvToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPublishServeTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_serve_title, "field 'mEtPublishServeTitle'", EditText.class);
    target.mEtPublishServeContent = Utils.findRequiredViewAsType(source, R.id.et_publish_serve_content, "field 'mEtPublishServeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_address, "field 'mTvPublishAddress' and method 'onViewClicked'");
    target.mTvPublishAddress = Utils.castView(view, R.id.tv_publish_address, "field 'mTvPublishAddress'", TextView.class);
    mTvPublishAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRyPublishServeImage = Utils.findRequiredViewAsType(source, R.id.ry_publish_serve_image, "field 'mRyPublishServeImage'", RecyclerView.class);
    target.mEtPublishServePrice = Utils.findRequiredViewAsType(source, R.id.et_publish_serve_price, "field 'mEtPublishServePrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishServeActivity target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mTvToolbarTitle = null;
    target.mTvToolbarRight = null;
    target.mToolbar = null;
    target.mEtPublishServeTitle = null;
    target.mEtPublishServeContent = null;
    target.mTvPublishAddress = null;
    target.mRyPublishServeImage = null;
    target.mEtPublishServePrice = null;

    // Removing each listener drops the anonymous listener, and with it the reference to the
    // activity, from a view that may outlive it.
    mIvToolbarLeftView.setOnClickListener(null);
    mIvToolbarLeftView = null;
    mTvToolbarRightView.setOnClickListener(null);
    mTvToolbarRightView = null;
    mTvPublishAddressView.setOnClickListener(null);
    mTvPublishAddressView = null;
  }
}
