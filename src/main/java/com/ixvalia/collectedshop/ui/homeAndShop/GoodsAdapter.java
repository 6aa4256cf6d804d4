/*
 * A RecyclerView adapter that shows goods, each with its picture, title, price and integral
 * offset. Picture taps and cart taps are passed to the host's listener together with the goods id.
 * getGoodsList returns the live list, and neither it nor setGoodsList or addGoodsList notifies the
 * view, so any caller that changes the data must call a notify method itself.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

    Context mContext;
    /**
     * The list starts empty, so getItemCount is 0 until data arrives; setGoodsList swaps in the
     * caller's own list rather than copying it.
     */
    List<GoodsListBean> mGoodsList = new ArrayList<>();
    LayoutInflater inflater;
    OnGoodsClickListener mListener;

    public GoodsAdapter(Context context, OnGoodsClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<GoodsListBean> getGoodsList() {
        return mGoodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        mGoodsList = goodsList;
    }

    /**
     * Appends only; the caller must notify the adapter before the new row shows.
     */
    public void addGoodsList(GoodsListBean goods) {
        mGoodsList.add(goods);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent (not attached), so the layout_ attributes on the item's root apply.
        View view = inflater.inflate(R.layout.item_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 将数据绑定到具体的视图上
        final GoodsListBean goods = mGoodsList.get(position);
        // Glide loads the picture asynchronously into the holder's image and shows
        // image_load_error if the load fails.
        Glide.with(mContext).load(goods.getPicture()).error(R.drawable.image_load_error).into(holder.mImageView);
        holder.mTitle.setText(goods.getTitle());
        // Both the price and the integral text pass through ActivityUtils.changeToDouble before
        // the currency symbol and wording are added.
        holder.mPrice.setText("￥" + ActivityUtils.changeToDouble(goods.getPrice()));
        holder.mintegral.setText("(积分可抵扣" + ActivityUtils.changeToDouble(goods.getIntegral()) + "元)");
        // Listeners are set again on every bind because holders are recycled; each new listener
        // captures this position's goods and replaces the one left by the previous item.
        if (getItemCount() != 0) {
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is forwarded with the id, so the host can use it, for
                    // example as a transition anchor.
                    mListener.setOnImageClickListener(v, goods.getId());
                }
            });
            holder.mCartAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setOnCartClickListener(goods.getId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    /**
     * Looks up the five row views once per holder, so onBindViewHolder can reuse them without
     * searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mTitle;
        TextView mPrice;
        TextView mintegral;
        TextView mCartAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_goods);
            mTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
            mPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mintegral = (TextView) itemView.findViewById(R.id.tv_goods_integral);
            mCartAdd = (TextView) itemView.findViewById(R.id.tv_goods_cart);
        }
    }

    /**
     * The host receives both callbacks as events, whatever their set-prefixed names suggest.
     */
    public interface OnGoodsClickListener {
        void setOnImageClickListener(View view, int goodsId);

        void setOnCartClickListener(int goodsId);
    }
}
