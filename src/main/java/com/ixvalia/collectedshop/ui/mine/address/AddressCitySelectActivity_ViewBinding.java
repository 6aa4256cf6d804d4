/*
 * Connects AddressCitySelectActivity's annotated fields to views in its layout and routes clicks
 * on the toolbar back icon to the activity's onClick. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. unbind reverses this by nulling the fields and
 * detaching the click listener.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class AddressCitySelectActivity_ViewBinding implements Unbinder {
  private AddressCitySelectActivity target;

  private View ivToolbarLeftView;

  @UiThread
  public AddressCitySelectActivity_ViewBinding(AddressCitySelectActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressCitySelectActivity_ViewBinding(final AddressCitySelectActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    ivToolbarLeftView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvAddressSelect = Utils.findRequiredViewAsType(source, R.id.lv_address_select, "field 'mLvAddressSelect'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressCitySelectActivity target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mLvAddressSelect = null;

    // The view is kept in ivToolbarLeftView so that this listener can be removed here.
    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
  }
}
