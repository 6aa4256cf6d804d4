/*
 * Binds group-buy goods to item_goods_pin rows: picture, title, struck-through original price,
 * group price, member counts and a buy button. The activity fills mGoodsList page by page through
 * addGoodsList and clears it through getGoodsList, and a buy tap hands the goods ID to the
 * listener given in the constructor.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.graphics.Paint;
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
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsPinAdapter extends RecyclerView.Adapter<GoodsPinAdapter.ViewHolder> {
    Context mContext;
    /**
     * Shared by reference: getGoodsList returns this list itself, so callers that clear it change
     * the adapter's data directly.
     */
    List<GoodsListBean> mGoodsList = new ArrayList<>();
    LayoutInflater inflater;
    OnGoodsPinClickListener mListener;

    public GoodsPinAdapter(Context context, OnGoodsPinClickListener listener) {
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
     * Appends without notifying; the caller calls notifyDataSetChanged after a batch.
     */
    public void addGoodsList(GoodsListBean goods) {
        mGoodsList.add(goods);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goods_pin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GoodsListBean goods = mGoodsList.get(position);
        // Glide shows image_load_error if the picture can't be loaded.
        Glide.with(mContext).load(goods.getPicture()).error(R.drawable.image_load_error).into(holder.mIvGoodsPin);
        holder.mTvGoodsPinTitle.setText(goods.getTitle());
        holder.mTvGoodsPinPriceOriginal.setText("￥" + ActivityUtils.changeToDouble(goods.getPrice()));
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the old
        // price reads as crossed out.
        holder.mTvGoodsPinPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.mTvGoodsPinPriceNow.setText("￥" + ActivityUtils.changeToDouble(goods.getGroupPrice()));
        // For example, a group of 5 with 3 joined shows the two counts 5 and 3 on separate lines.
        holder.mTvGoodsPinCount.setText("成团人数: " + goods.getGroupNum() + "\n当前人数: " + goods.getOfferedNum());
        // An isEnd of 0 keeps the button enabled with its buy text; 1 and 2 disable it with a
        // deadline or full label.
        switch (goods.getIsEnd()) {
            case 0:
                holder.mTvGoodsPinBuy.setText(R.string.goods_pin_buy);
                holder.mTvGoodsPinBuy.setEnabled(true);
                break;
            case 1:
                holder.mTvGoodsPinBuy.setText("参团截止");
                holder.mTvGoodsPinBuy.setEnabled(false);
                break;
            case 2:
                holder.mTvGoodsPinBuy.setText("人数已满");
                holder.mTvGoodsPinBuy.setEnabled(false);
                break;
        }
        if (getItemCount() != 0) {
            // The listener captures this row's goods, and each bind sets a new one, so a tap
            // always sends the ID of the goods now shown.
            holder.mTvGoodsPinBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setOnPinClickListener(goods.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods_pin)
        ImageView mIvGoodsPin;
        @BindView(R.id.tv_goods_pin_title)
        TextView mTvGoodsPinTitle;
        @BindView(R.id.tv_goods_pin_count)
        TextView mTvGoodsPinCount;
        @BindView(R.id.tv_goods_pin_price_original)
        TextView mTvGoodsPinPriceOriginal;
        @BindView(R.id.tv_goods_pin_price_now)
        TextView mTvGoodsPinPriceNow;
        @BindView(R.id.tv_goods_pin_buy)
        TextView mTvGoodsPinBuy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnGoodsPinClickListener {
        /**
         * Receives the goods ID when an enabled buy button is tapped.
         */
        void setOnPinClickListener(int preferentialId);
    }
}
