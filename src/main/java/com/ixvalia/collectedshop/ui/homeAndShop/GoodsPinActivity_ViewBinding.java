/*
 * Binds GoodsPinActivity's back icon, toolbar, list and title views by ID and routes back-icon
 * clicks to its onClick; unbind clears both and may run only once.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class GoodsPinActivity_ViewBinding implements Unbinder {
  private GoodsPinActivity target;

  private View ivToolbarLeftView;

  @UiThread
  public GoodsPinActivity_ViewBinding(GoodsPinActivity target) {
    // The window's decor view is the root, so the views are found only after setContentView, which
    // is why onCreate binds after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPinActivity_ViewBinding(final GoodsPinActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the given description if the layout lacks this ID, so a renamed view
    // shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    // Kept separately so unbind can still remove the click listener after the target's field is
    // cleared.
    ivToolbarLeftView = view;
    // The debouncing listener ignores clicks that follow one too quickly, so a double tap calls
    // finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRyGoodsPin = Utils.findRequiredViewAsType(source, R.id.ry_goods_pin, "field 'mRyGoodsPin'", LRecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPinActivity target = this.target;
    // A second unbind throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mToolbar = null;
    target.mRyGoodsPin = null;
    target.mTvToolbarTitle = null;

    ivToolbarLeftView.setOnClickListener(null);
    ivToolbarLeftView = null;
  }
}
