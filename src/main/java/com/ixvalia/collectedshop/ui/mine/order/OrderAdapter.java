/*
 * Binds each order to an item card showing the date, status label, amount paid, first item's name
 * and image, item count and order number, and reports detail taps to the listener given at
 * construction. OrderActivity fills and clears the list through addOrderList and getOrderList,
 * then calls notifyDataSetChanged. onBindViewHolder derives the label and amount from the order's
 * status fields each time a card is shown.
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

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.OrderBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * Returned directly by getOrderList, so callers that clear or add to it change what the
     * adapter shows; they must call a notify method afterwards.
     */
    List<OrderBean> mOrderList = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    OnItemClickListener mListener;

    public OrderAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<OrderBean> getOrderList() {
        return mOrderList;
    }

    /**
     * Replaces the reference, so getOrderList afterwards returns the new list.
     */
    public void setOrderList(List<OrderBean> orderList) {
        mOrderList = orderList;
    }

    public void addOrderList(OrderBean order) {
        mOrderList.add(order);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stays null for status pairs the branches below do not cover, and the detail listener
        // then receives null.
        String stateString = null;
        final OrderBean orderBean = mOrderList.get(position);
        // Group type 1 appends the group-order label after the creation time.
        if (orderBean.getGroupType() == 1) {
            holder.mDate.setText(orderBean.getCreateTime() + " 拼团订单");
        } else {
            holder.mDate.setText(orderBean.getCreateTime());
        }

        // (1,0) awaiting payment, (1,1) awaiting shipment, (2,1) awaiting receipt, (4,1)
        // completed. Any other pair clears the label and amount (a recycled card still holds the
        // last order's) and leaves stateString null.
        int payStatus = orderBean.getPayStatus();
        int status = orderBean.getStatus();
        if (status == 1 && payStatus == 0) {
            //待付款
            stateString = "待付款";
            holder.mState.setText("待付款");
            // Awaiting payment always shows the full total, with no deduction even when isUse is
            // 1.
            holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney()));
        } else if (status == 1 && payStatus == 1) {
            //待发货
            stateString = "待发货";
            holder.mState.setText("待发货");
            if (orderBean.getIsUse() == 1) {
                // When isUse is 1, getUseIntegral() is subtracted before formatting; for example,
                // a total of 5000 and a useIntegral of 500 passes 4500 to changeToDouble.
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney() - orderBean.getUseIntegral()));
            } else {
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney()));
            }

        } else if (status == 4 && payStatus == 1) {
            // The label passed to the detail screen stays the completed one even when the return
            // status below changes the visible label.
            stateString = "已完成";
            // Return-status codes 4 to 9 replace the visible label with an after-sales state:
            // pending, return failed, return succeeded, exchange failed, exchange succeeded, or
            // after-sales done. Any other code shows completed.
            switch (orderBean.getReturnstatus()) {
                case 4:
                    holder.mState.setText("申请售后中");
                    break;
                case 5:
                    holder.mState.setText("申请退货失败");
                    break;
                case 6:
                    holder.mState.setText("申请退货成功");
                    break;
                case 7:
                    holder.mState.setText("申请换货失败");
                    break;
                case 8:
                    holder.mState.setText("申请换货成功");
                    break;
                case 9:
                    holder.mState.setText("售后成功");
                    break;
                default:
                    holder.mState.setText("已完成");
                    break;
            }
            if (orderBean.getIsUse() == 1) {
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney() - orderBean.getUseIntegral()));
            } else {
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney()));
            }
        } else if (status == 2 && payStatus == 1) {
            stateString = "待收货";
            holder.mState.setText("待收货");
            if (orderBean.getIsUse() == 1) {
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney() - orderBean.getUseIntegral()));
            } else {
                holder.mPay.setText("￥" + ActivityUtils.changeToDouble(orderBean.getTotalMoney()));
            }
        } else {
            holder.mState.setText("");
            holder.mPay.setText("");
        }

        // Title and image come from the first sub-order, so each order must carry at least one;
        // the count shown is the number of sub-orders.
        holder.mGoodsTitle.setText(orderBean.getSubOrderList().get(0).getName());
        holder.mCount.setText("共" + orderBean.getSubOrderList().size() + "件商品 实付款:");
        holder.mOrderNo.setText("订单编号: " + orderBean.getOrderId());
        // Glide loads objectName as the image source and shows image_load_error if loading fails.
        Glide.with(context).load(orderBean.getSubOrderList().get(0).getObjectName()).error(R.drawable.image_load_error).into(holder.mImage);
        // A local copy is needed because the anonymous listener can capture only effectively final
        // variables.
        final String finalStateString = stateString;
        // The listener is replaced on every bind, so a recycled card reports the order it now
        // shows.
        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.setOnDetailClickListener(orderBean.getOrderId(), finalStateString, orderBean.getGroupType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDate;
        TextView mState;
        ImageView mImage;
        TextView mGoodsTitle;
        TextView mOrderNo;
        TextView mPay;
        TextView mCount;
        Button mDetail;

        /**
         * Looks up each view once per card, so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.mDate = (TextView) itemView.findViewById(R.id.tv_order_date);
            this.mState = (TextView) itemView.findViewById(R.id.tv_order_state);
            this.mImage = (ImageView) itemView.findViewById(R.id.iv_order_image);
            this.mGoodsTitle = (TextView) itemView.findViewById(R.id.tv_order_goods_title);
            this.mOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            this.mPay = (TextView) itemView.findViewById(R.id.tv_order_pay);
            this.mCount = (TextView) itemView.findViewById(R.id.tv_order_count);
            this.mDetail = (Button) itemView.findViewById(R.id.btn_order_detail);
        }
    }

    /**
     * OrderActivity implements this to open the detail screen with the order id, the state label
     * and the group type.
     */
    public interface OnItemClickListener {
        public void setOnDetailClickListener(String orderId, String state, int groupType);
    }

}
