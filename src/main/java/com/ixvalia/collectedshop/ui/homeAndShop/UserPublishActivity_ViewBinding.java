/*
 * Binds the views of UserPublishActivity from a root view and wires the toolbar's left image to
 * the activity's onClick. unbind reverses each assignment. Construction fills the target's fields
 * immediately, so the activity's layout must already be set. unbind may run only once: a second
 * call finds the target cleared and throws.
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

public class UserPublishActivity_ViewBinding implements Unbinder {
  private UserPublishActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the target reference is gone.
   */
  private View mIvToolbarLeftView;

  @UiThread
  public UserPublishActivity_ViewBinding(UserPublishActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPublishActivity_ViewBinding(final UserPublishActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id, putting the given description in the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    mIvToolbarLeftView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRyGoodsAll = Utils.findRequiredViewAsType(source, R.id.ry_publish, "field 'mRyGoodsAll'", LRecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPublishActivity target = this.target;
    // Clearing target on the first call makes any later call fail here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mToolbar = null;
    target.mRyGoodsAll = null;
    target.mTvToolbarTitle = null;

    mIvToolbarLeftView.setOnClickListener(null);
    mIvToolbarLeftView = null;
  }
}
