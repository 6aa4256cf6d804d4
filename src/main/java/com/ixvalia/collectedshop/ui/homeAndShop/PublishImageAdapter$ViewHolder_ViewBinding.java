/*
 * Binds the ViewHolder's photo and delete icons to views in an item layout and clears both fields
 * on unbind, which throws if called a second time.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalia.collectedshop.R;

public class PublishImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishImageAdapter.ViewHolder target;

  @UiThread
  public PublishImageAdapter$ViewHolder_ViewBinding(PublishImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required, and a missing id or a wrong view type fails here with the field
    // name in the message.
    target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
    target.mIvPublishDelete = Utils.findRequiredViewAsType(source, R.id.iv_publish_delete, "field 'mIvPublishDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPublish = null;
    target.mIvPublishDelete = null;
  }
}
