/*
 * A RecyclerView adapter for GoodsAllActivity's goods or services list: each row shows a picture,
 * title, price and maximum integral deduction, and its add-to-cart label reports the goods id to
 * the listener. The activity appends pages through addGoodsList, clears the list through
 * getGoodsList and does all notifying itself, because none of these methods notify.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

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
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsAllAdapter extends RecyclerView.Adapter<GoodsAllAdapter.ViewHolder> {

    Context mContext;
    /**
     * The list starts empty and is the same object getGoodsList returns, so clearing the result
     * empties the adapter.
     */
    List<GoodsListBean> mGoodsList = new ArrayList<>();
    LayoutInflater inflater;
    OnGoodsAllClickListener mListener;

    public GoodsAllAdapter(Context context, OnGoodsAllClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<GoodsListBean> getGoodsList() {
        return mGoodsList;
    }

    /**
     * Replaces the reference without copying and without notifying the view.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        mGoodsList = goodsList;
    }

    public void addGoodsList(GoodsListBean goods) {
        mGoodsList.add(goods);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row root's layout_ attributes apply.
        View view = inflater.inflate(R.layout.item_goods_all, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsAllAdapter.ViewHolder holder, int position) {
        // 将数据绑定到具体的视图上
        final GoodsListBean goods = mGoodsList.get(position);
        // Glide loads asynchronously into the recycled image view and shows image_load_error if
        // the load fails.
        Glide.with(mContext).load(goods.getPicture()).error(R.drawable.image_load_error).into(holder.mIvGoodsAll);
        holder.mTvGoodsAllTitle.setText(goods.getTitle());
        holder.mTvGoodsAllPrice.setText("￥" + ActivityUtils.changeToDouble(goods.getPrice()));
        holder.mTvGoodsAllIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(goods.getIntegral()) + "元)");
        // A fresh cart listener is set on every bind, replacing the one from the row's previous
        // goods, so a tap always reports the id now shown.
        if (getItemCount() != 0) {
            holder.mTvGoodsAllAddcart.setOnClickListener(new View.OnClickListener() {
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
     * Rows are found once per holder through ButterKnife in the constructor and reused on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_all)
        ImageView mIvGoodsAll;
        @BindView(R.id.tv_goods_all_title)
        TextView mTvGoodsAllTitle;
        @BindView(R.id.tv_goods_all_price)
        TextView mTvGoodsAllPrice;
        @BindView(R.id.tv_goods_all_integral)
        TextView mTvGoodsAllIntegral;
        @BindView(R.id.tv_goods_all_addcart)
        TextView mTvGoodsAllAddcart;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only cart taps go through this interface; whole-row clicks reach the activity through the
     * LRecyclerViewAdapter wrapper instead.
     */
    public interface OnGoodsAllClickListener {
        void setOnCartClickListener(int goodsId);
    }
}
