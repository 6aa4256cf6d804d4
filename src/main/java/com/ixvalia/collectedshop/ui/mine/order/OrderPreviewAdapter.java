/*
 * Shows the goods of an order preview as RecyclerView rows, one row per CommoditiesBean in
 * mGoodsList. The owner sets the list and a goods type. On every bind, onBindViewHolder reads both
 * and either shows the regular price with an integral-deduction line, or shows the group price
 * with that line hidden. Rows inflate item_return, and each holder binds its views through
 * ButterKnife in its constructor.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.OrderPreviewResponse;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPreviewAdapter extends RecyclerView.Adapter<OrderPreviewAdapter.ViewHolder> {

  /**
   * Starts empty, so getItemCount returns 0 until setGoodsList supplies data.
   */
  List<OrderPreviewResponse.DataBean.CommoditiesBean> mGoodsList = new ArrayList<>();
  Context context;
  LayoutInflater inflater;
  int mGoodsType;

  public OrderPreviewAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public List<OrderPreviewResponse.DataBean.CommoditiesBean> getGoodsList() {
    return mGoodsList;
  }

  /**
   * Stores the caller's list itself without any change notification, so the owner has to notify
   * the adapter before visible rows refresh; passing null would make getItemCount throw.
   */
  public void setGoodsList(List<OrderPreviewResponse.DataBean.CommoditiesBean> goodsList) {
    mGoodsList = goodsList;
  }

  /**
   * Read at bind time: 0 selects regular pricing and any other value selects group pricing; a
   * change affects only rows bound afterwards.
   */
  public void setGoodsType(int goodsType) {
    mGoodsType = goodsType;

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the list (not attached), so the row root keeps its XML layout params.
    View view = inflater.inflate(R.layout.item_return, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    OrderPreviewResponse.DataBean.CommoditiesBean commoditiesBean = mGoodsList.get(position);
    if (mGoodsType == 0) {
      holder.mTvReturnIntegral.setVisibility(View.VISIBLE);
      // The deduction shown is the per-item integral times the count; for example, integral 5 and
      // count 3 pass 15 to changeToDouble.
      holder.mTvReturnIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(
          commoditiesBean.getIntegral() * commoditiesBean.getCount()) + "元)");
      holder.mTvReturnPriceAndQuantity.setText(
          "价格: ￥" + ActivityUtils.changeToDouble(commoditiesBean.getPrice()) + " 数量: x"
              + commoditiesBean.getCount());
    } else {
      // INVISIBLE rather than GONE keeps the line's space. Visibility is set in both branches
      // because holders are recycled between rows of either kind.
      holder.mTvReturnIntegral.setVisibility(View.INVISIBLE);
      holder.mTvReturnPriceAndQuantity.setText(
          "价格: ￥" + ActivityUtils.changeToDouble(commoditiesBean.getGroupPrice()) + " 数量: x"
              + commoditiesBean.getCount());
    }
    holder.mTvReturnGoodsTitle.setText(commoditiesBean.getTitle());
    // If the image fails to load, the image_load_error drawable is shown in its place.
    Glide.with(context)
        .load(commoditiesBean.getPicture())
        .error(R.drawable.image_load_error)
        .into(holder.mIvReturn);
    LogUtils.e("picture" + commoditiesBean.getPicture());
  }

  @Override
  public int getItemCount() {
    return mGoodsList.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_return)
    ImageView mIvReturn;
    @BindView(R.id.tv_return_goods_title)
    TextView mTvReturnGoodsTitle;
    @BindView(R.id.tv_return_price_and_quantity)
    TextView mTvReturnPriceAndQuantity;
    @BindView(R.id.tv_return_integral)
    TextView mTvReturnIntegral;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
