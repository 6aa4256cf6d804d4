/*
 * Shows a grid of publish images in which position 0 is always an add button, and each later
 * position loads its image path through Glide and shows a delete icon. Clicks on an image or on
 * its delete icon are passed, with the position bound to that row, to the OnImageClickListener
 * given at construction. That listener owns the data list and any changes to it.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.BaseRecyclerViewAdapter;

public class PublishImageAdapter extends BaseRecyclerViewAdapter<String, PublishImageAdapter.ViewHolder> {

  /**
   * Each click calls this without a null check, so the constructor must receive a non-null
   * listener.
   */
  OnImageClickListener mListener;

  public PublishImageAdapter(Context context, OnImageClickListener listener) {
    super(context);
    mListener = listener;
  }

  public interface OnImageClickListener {
    void setOnImageClickListener(View view, int position);

    void setOnDeleteClickListener(int position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_publish_image, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The string at position 0 is never displayed; it only has to exist so the add button fills
    // the first cell.
    String mData = mDataList.get(position);
    if (position == 0) {//第一个固定为加号
      holder.mIvPublish.setImageResource(R.drawable.add_img);
      holder.mIvPublishDelete.setVisibility(View.GONE);
    } else {
      holder.mIvPublishDelete.setVisibility(View.VISIBLE);
      Glide.with(mContext)
          .load(mData)
          .error(R.drawable.image_load_error)
          .into(holder.mIvPublish);
    }
    //图片点击响应
    holder.mIvPublish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // position is captured when the row is bound, so it reflects the list as it was at the
          // last bind.
          mListener.setOnImageClickListener(v, position);
      }
    });
    //删除图片响应
    holder.mIvPublishDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mListener.setOnDeleteClickListener(position);
      }
    });
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_publish)
    ImageView mIvPublish;
    @BindView(R.id.iv_publish_delete)
    ImageView mIvPublishDelete;

    public ViewHolder(View itemView) {
      super(itemView);
      // Binding in the constructor fills both image fields before onBindViewHolder uses them.
      ButterKnife.bind(this, itemView);
    }
  }
}
