/*
 * Shows a list of goods as RecyclerView rows. onCreateViewHolder inflates item_publish, whose
 * views the holder binds through ButterKnife. onBindViewHolder fills a row from the GoodsListBean
 * at that position and hooks the row's button to the listener. The list is shared with callers:
 * getGoodsList returns it and setGoodsList replaces it by reference, so whatever the list holds is
 * what the next bind reads.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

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
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPublishAdapter extends RecyclerView.Adapter<UserPublishAdapter.ViewHolder> {
    
    
    Context mContext;
    LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns zero until goods are added or a list is set.
     */
    List<GoodsListBean> mGoodsList = new ArrayList<>();
    OnGoodsAllClickListener mListener;

    
    public UserPublishAdapter(Context context, OnGoodsAllClickListener listener) {
        mContext = context;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<GoodsListBean> getGoodsList() {
        return mGoodsList;
    }

    @Override
    public UserPublishAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建视图
        View view = inflater.inflate(R.layout.item_publish,parent,false);
        //实例化Viewholder
        return new UserPublishAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserPublishAdapter.ViewHolder holder, int position) {
        // position indexes mGoodsList directly, so the list must still hold that many items when
        // the bind runs.
        final GoodsListBean goods = mGoodsList.get(position);
        // Glide loads the picture asynchronously and shows image_load_error if loading fails.
        Glide.with(mContext)
                .load(goods.getPicture())
                .error(R.drawable.image_load_error)
                .into(holder.mIvGoodsAll);
        holder.mTvGoodsAllTitle.setText(goods.getTitle());
        // Price and integral both go through ActivityUtils.changeToDouble. The integral line reads
        // as the most yuan that points can offset.
        holder.mTvGoodsAllPrice.setText("￥" + ActivityUtils.changeToDouble(goods.getPrice()));
        holder.mTvGoodsAllIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(goods.getIntegral()) + "元)");
        if (getItemCount()!=0) {
            // Each bind replaces the button's listener, so a recycled row reports the id of the
            // goods it shows now.
            holder.mTvGoodsAllAddcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.setOnCartClickListener(goods.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        mGoodsList = goodsList;
    }

    /**
     * Appends to whichever list is current, including one passed in through setGoodsList.
     */
    public void addGoodsList(GoodsListBean goods) {
        mGoodsList.add(goods);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_img1) ImageView mIvGoodsAll;
        @BindView(R.id.alert_title) TextView mTvGoodsAllTitle;
        @BindView(R.id.alert_price) TextView mTvGoodsAllPrice;
        @BindView(R.id.alert_describe) TextView mTvGoodsAllIntegral;
        @BindView(R.id.alert_publish) Button mTvGoodsAllAddcart;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Callback through which the adapter hands over the id of the goods whose row button was
     * tapped.
     */
    public interface OnGoodsAllClickListener {
        void setOnCartClickListener(int goodsId);
    }
}
