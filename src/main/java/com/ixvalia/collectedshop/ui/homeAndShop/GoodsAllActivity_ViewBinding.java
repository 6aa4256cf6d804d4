/*
 * Links GoodsAllActivity's four @BindView fields to the views with matching ids and sends
 * back-arrow clicks to its onClick; unbind reverses all of it. Each required lookup throws if its
 * view is missing or has the wrong type, and the message names the field.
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

public class GoodsAllActivity_ViewBinding implements Unbinder {
  private GoodsAllActivity target;

  /**
   * Holds the back-arrow view so unbind can remove the click listener set on it.
   */
  private View view2131624225;

  @UiThread
  public GoodsAllActivity_ViewBinding(GoodsAllActivity target) {
    // Searches from the window's decor view, which covers the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsAllActivity_ViewBinding(final GoodsAllActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so a failure message names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    view2131624225 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRyGoodsAll = Utils.findRequiredViewAsType(source, R.id.ry_goods_all, "field 'mRyGoodsAll'", LRecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAllActivity target = this.target;
    // Clearing target marks the binding as released, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mToolbar = null;
    target.mRyGoodsAll = null;
    target.mTvToolbarTitle = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous click handler.
    view2131624225.setOnClickListener(null);
    view2131624225 = null;
  }
}
