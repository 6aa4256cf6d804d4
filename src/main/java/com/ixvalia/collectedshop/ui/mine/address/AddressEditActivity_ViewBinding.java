/*
 * Connects AddressEditActivity's annotated fields to views in its layout and wires the three
 * clickable views so that a click calls the activity's onClick with the clicked view. The
 * constructor looks up each id under the given root, casts the view to the field's type and stores
 * it. unbind reverses this by nulling every field and removing the three listeners, and it may be
 * called only once per binding.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  /**
   * References to the three clickable views are kept so that unbind can remove their listeners
   * after the activity's fields are nulled.
   */
  private View viewIvToolbarLeft;
  private View viewBtnSave;
  private View viewTvCity;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "field 'mIvToolbarLeft' and method 'onClick'");
    target.mIvToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left, "field 'mIvToolbarLeft'", ImageView.class);
    viewIvToolbarLeft = view;
    // The debouncing listener collapses taps that arrive in quick succession into one onClick
    // call, so a quick double tap on save does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtAddressEditReceive = Utils.findRequiredViewAsType(source, R.id.et_address_edit_receive, "field 'mEtAddressEditReceive'", EditText.class);
    target.mEtAddressEditContract = Utils.findRequiredViewAsType(source, R.id.et_address_edit_contract, "field 'mEtAddressEditContract'", EditText.class);
    target.mEtAddressEditTown = Utils.findRequiredViewAsType(source, R.id.et_address_edit_town, "field 'mEtAddressEditTown'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_address_edit_save, "field 'mBtnAddressEditSave' and method 'onClick'");
    target.mBtnAddressEditSave = Utils.castView(view, R.id.btn_address_edit_save, "field 'mBtnAddressEditSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address_edit_city, "field 'mTvAddressEditCity' and method 'onClick'");
    target.mTvAddressEditCity = Utils.castView(view, R.id.tv_address_edit_city, "field 'mTvAddressEditCity'", TextView.class);
    viewTvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutAddressEditCity = Utils.findRequiredViewAsType(source, R.id.layout_address_edit_city, "field 'mLayoutAddressEditCity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLeft = null;
    target.mTvToolbarTitle = null;
    target.mToolbar = null;
    target.mEtAddressEditReceive = null;
    target.mEtAddressEditContract = null;
    target.mEtAddressEditTown = null;
    target.mBtnAddressEditSave = null;
    target.mTvAddressEditCity = null;
    target.mLayoutAddressEditCity = null;

    // Detaching the listeners drops the anonymous listeners' reference to the activity.
    viewIvToolbarLeft.setOnClickListener(null);
    viewIvToolbarLeft = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
  }
}
