/*
 * Shows the items of one order in a RecyclerView, one row per sub-order, with title, image, price,
 * quantity and a points line. The caller sets the list, the state string and the points values
 * through the setters before rows bind. When the state is 待付款, a row shows the largest deduction
 * its points allow. In any other state, when mIsUse is 1, the points actually used are split
 * across the rows, and the last row takes the remainder so the shares add up to mUseIntegral. In
 * the 已完成 state, each row also shows an after-sales button whose click passes the item's data to
 * OnReturnClickListener.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.OrderDetailResponse;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * setOrderDetailList replaces this reference without copying it, and getOrderDetailList
     * returns the same list the adapter reads.
     */
    List<OrderDetailResponse.DataBean.SubOrdersBean> mOrderDetailList = new ArrayList<>();
    OnReturnClickListener mListener;
    String mState;
    /**
     * Total of the points given to the earlier rows. The last row sums it afresh from their data
     * before reading it, so rebinding or the binding order does not change it.
     */
    private int mSum = 0;
    /**
     * The points used on the whole order. Rows get shares of it in proportion to their integral
     * against mTotalIntegral.
     */
    int mUseIntegral;
    private int mTotalIntegral;
    /**
     * Only the value 1 turns on the split of used points and the price reduction.
     */
    private int mIsUse;
    /**
     * A value of 1 makes the displayed and reported price the group price instead of the reduced
     * price.
     */
    int mGroupType;

    public OrderDetailAdapter(Context context, OnReturnClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<OrderDetailResponse.DataBean.SubOrdersBean> getOrderDetailList() {
        return mOrderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailResponse.DataBean.SubOrdersBean> orderDetailList) {
        // Nothing here calls notifyDataSetChanged, so the caller has to refresh the view after
        // replacing the list.
        mOrderDetailList = orderDetailList;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setUseIntegral(int useIntegral) {
        mUseIntegral = useIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        mTotalIntegral = totalIntegral;
    }

    public void setIsUse(int isUse) {
        mIsUse = isUse;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_return, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row's data comes from the list by position, and mState must be non-null for the
        // equals checks below.
        final OrderDetailResponse.DataBean.SubOrdersBean subOrdersBean = mOrderDetailList.get(position);
        int integral = subOrdersBean.getIntegral();
        final int count = subOrdersBean.getCount();
        int price = subOrdersBean.getPrice();
        int discountIntegral = 0;
        holder.mTvReturnGoodsTitle.setText(subOrdersBean.getName());
        // Holders are recycled, so the button is hidden on every bind and shown again only in the
        // 已完成 state.
        holder.mBtnOrderReturn.setVisibility(View.GONE);
        LogUtils.e("mStateadapter=" + mState);
        if (mState.equals("待付款")) {
            // The amount shown is the item's own integral, formatted by
            // ActivityUtils.changeToDouble.
            holder.mTvReturnIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(integral) + "元)");
        } else {
            if (mIsUse == 1) {
                //最后一个的时候直接用UseIntegral减去已经用掉的mSum，这样避免精度问题
                if(position != getItemCount() - 1) {
                    // Computes the per-unit share with integer division and then multiplies it by
                    // count. For example, integral 300, count 2, mUseIntegral 500 and
                    // mTotalIntegral 1000 give 300000 / 2000 = 150, times 2 = 300. A zero
                    // mTotalIntegral or count throws ArithmeticException.
                    discountIntegral = (integral * count * mUseIntegral / (mTotalIntegral * count)) * count;
                    mSum += discountIntegral;
                } else {
                    // The total of the earlier rows is rebuilt from the list itself, so values
                    // left over from earlier binds do not count.
                    mSum = 0;
                    for (OrderDetailResponse.DataBean.SubOrdersBean earlier : mOrderDetailList.subList(0, position)) {
                        mSum += (earlier.getIntegral() * earlier.getCount() * mUseIntegral / (mTotalIntegral * earlier.getCount())) * earlier.getCount();
                    }
                    // The last row takes whatever the truncated shares left over. With 500 used
                    // and 300 given to the earlier rows, it gets 200, so the total is exactly 500.
                    discountIntegral = mUseIntegral -mSum;
                }
                holder.mTvReturnIntegral.setText("(积分已抵扣" + ActivityUtils.changeToDouble(discountIntegral) + "元)");
                // The unit price drops by the row's share spread over its units. For example,
                // price 1000, share 300 and count 2 give 1000 - 150 = 850.
                price = price - (discountIntegral/count);
            }
            if (mState.equals("已完成")) {
                holder.mBtnOrderReturn.setVisibility(View.VISIBLE);

                LogUtils.e("return" + subOrdersBean.getReturnsta());
                // Each status code sets the label, text colour, enabled state and background.
                // Codes 5, 7 and the default keep the button enabled so a new request can be made,
                // while 4, 6, 8 and 9 disable it.
                switch (subOrdersBean.getReturnsta()) {
                    case 4://申请售后
                        holder.mBtnOrderReturn.setText("申请售后中");
                        holder.mBtnOrderReturn.setTextColor(0xffe74637);
                        holder.mBtnOrderReturn.setEnabled(false);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.shape_button_circle_red);
                        break;
                    case 5://失败
                        holder.mBtnOrderReturn.setText("申请退货失败");
                        holder.mBtnOrderReturn.setTextColor(0xffe74637);
                        holder.mBtnOrderReturn.setEnabled(true);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.selector_pressed_smallbutton_red);
                        break;
                    case 6://成功
                        holder.mBtnOrderReturn.setText("申请退货成功");
                        holder.mBtnOrderReturn.setTextColor(0xffe74637);
                        holder.mBtnOrderReturn.setEnabled(false);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.shape_button_circle_red);
                        break;
                    case 7://失败
                        holder.mBtnOrderReturn.setText("申请换货失败");
                        holder.mBtnOrderReturn.setTextColor(0xffe74637);
                        holder.mBtnOrderReturn.setEnabled(true);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.selector_pressed_smallbutton_red);
                        break;
                    case 8://成功
                        holder.mBtnOrderReturn.setText("申请换货成功");
                        holder.mBtnOrderReturn.setTextColor(0xffe74637);
                        holder.mBtnOrderReturn.setEnabled(false);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.shape_button_circle_red);
                        break;
                    case 9://售后成功
                        holder.mBtnOrderReturn.setText("售后成功");
                        holder.mBtnOrderReturn.setTextColor(0xff63636f);
                        holder.mBtnOrderReturn.setEnabled(false);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.selector_pressed_smallbutton_grey);
                        break;
                    default:
                        LogUtils.e("return" + subOrdersBean.getReturnsta());
                        holder.mBtnOrderReturn.setText("申请售后");
                        holder.mBtnOrderReturn.setTextColor(0xff63636f);
                        holder.mBtnOrderReturn.setEnabled(true);
                        holder.mBtnOrderReturn.setBackgroundResource(R.drawable.selector_pressed_smallbutton_grey);
                        break;
                }

                // The anonymous listener can only capture final locals, so the reduced price and
                // the share are copied here.
                final int finalPrice = price;
                final int finalDiscountIntegral = discountIntegral;
                holder.mBtnOrderReturn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Group orders report the group price. Other orders report the price after
                        // the points reduction, and both report the same share.
                        if (mGroupType == 1) {
                            mListener.setOnReturnClickListener(subOrdersBean.getCommodityId(), count, subOrdersBean.getName(), subOrdersBean.getObjectName(), subOrdersBean.getGroupPrice(), finalDiscountIntegral, mIsUse);
                        } else {
                            mListener.setOnReturnClickListener(subOrdersBean.getCommodityId(), count, subOrdersBean.getName(), subOrdersBean.getObjectName(), finalPrice, finalDiscountIntegral, mIsUse);
                        }
                    }
                });
            }
        }
        // Group orders show the group price unchanged. Other orders show the price, reduced only
        // when points were applied.
        if (mGroupType == 1) {
            holder.mTvReturnPriceAndQuantity.setText("价格: ￥" + ActivityUtils.changeToDouble(subOrdersBean.getGroupPrice())+" 数量: x" + count);
        } else {
            holder.mTvReturnPriceAndQuantity.setText("价格: ￥" + ActivityUtils.changeToDouble(price)+" 数量: x" + count);
        }
        // The item's objectName is loaded as the image source, and the error drawable is shown if
        // loading fails.
        Glide.with(context).load(subOrdersBean.getObjectName()).error(R.drawable.image_load_error).into(holder.mIvReturn);
    }


    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mOrderDetailList.size();
    }

    /**
     * Receives the data needed to start an after-sales request for one item: id, count, title,
     * image, price, share and the mIsUse flag.
     */
    public interface OnReturnClickListener {
        void setOnReturnClickListener(int commodityId, int count, String title, String imageUrl, int price, int discountIntegral, int isUse);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_return)
        ImageView mIvReturn;
        @BindView(R.id.tv_return_goods_title)
        TextView mTvReturnGoodsTitle;
        @BindView(R.id.tv_return_price_and_quantity)
        TextView mTvReturnPriceAndQuantity;
        @BindView(R.id.tv_return_integral)
        TextView mTvReturnIntegral;
        @BindView(R.id.btn_order_return)
        Button mBtnOrderReturn;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the ViewHolder binding class. A layout without
            // one of these ids throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
