/*
 * Binds cart line items to rows showing image, title, price, quantity, a checkbox and minus and
 * plus buttons. The owner supplies an OnQuantityChangeListener; quantity steps and checkbox
 * toggles are reported through it, and the owner sends them on and recomputes totals. Checkbox
 * state is written straight into each bean, so the item list also serves as the selection model.
 */
package com.ixvalia.collectedshop.ui.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.CartListBean;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Same list object the fragment reads through getCartList and edits in place (clear, append,
     * remove) before notifying; setCartList swaps it without any notify.
     */
    List<CartListBean> mCartList = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    private OnQuantityChangeListener mListener;

    public CartAdapter(Context context, OnQuantityChangeListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<CartListBean> getCartList() {
        return mCartList;
    }

    public void setCartList(List<CartListBean> cartList) {
        mCartList = cartList;
    }

    public void addCartList(CartListBean cartInfo) {
        mCartList.add(cartInfo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout_ attributes of the row root, since those
        // are only applied against a parent.
        View view = inflater.inflate(R.layout.item_cart, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CartListBean cartListBean = mCartList.get(position);
        // One-element array so the click handlers below can change a counter captured from this
        // bind; it starts at the bean's count and is rebuilt on every bind.
        final int[] mGoodsQuantity = {cartListBean.getCount()};

        holder.mGoodsTitle.setText(cartListBean.getTitle());
        holder.mPrice.setText("￥" + ActivityUtils.changeToDouble(cartListBean.getPrice()));
        holder.mQuantity.setText(cartListBean.getCount() + "");

        Glide.with(context).load(cartListBean.getPicture()).error(R.drawable.image_load_error).into(holder.mImage);

        holder.mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus floors at 1 and reports only real changes: 3 becomes 2 and 2 is sent,
                // while at 1 nothing is sent.
                if (mGoodsQuantity[0] > 1) {
                    mGoodsQuantity[0]--;
                    // The bean's count is left alone here; the fragment writes it only after the
                    // server accepts the new quantity.
                    mListener.setOnQuantityChangeListener(position, cartListBean.getCommodityId(),
                            mGoodsQuantity[0]);
                } else {
                    mGoodsQuantity[0] = 1;
                }
                holder.mQuantity.setText(mGoodsQuantity[0] + "");
            }
        });
        holder.mPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus caps at 99 the same way: 98 becomes 99 and is sent, while at 99 nothing is
                // sent.
                if (mGoodsQuantity[0] < 99) {
                    mGoodsQuantity[0]++;
                    mListener.setOnQuantityChangeListener(position, cartListBean.getCommodityId(),
                            mGoodsQuantity[0]);
                } else {
                    mGoodsQuantity[0] = 99;
                }
                holder.mQuantity.setText(mGoodsQuantity[0] + "");
            }
        });

        // A reused row still carries its last item's listener: the bind itself must not fire it.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(cartListBean.isCheck());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the callback, so the fragment's recount already sees
                // this row's new state.
                cartListBean.setCheck(isChecked);
                mListener.setOnCheckboxChangeListener(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCartList.size();
    }


    /**
     * Looks up the row's views once per created holder, so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mGoodsTitle;
        TextView mPrice;
        TextView mQuantity;
        CheckBox mCheckBox;
        ImageView mMinus;
        ImageView mPlus;

        public ViewHolder(View itemView) {
            super(itemView);

            mImage = (ImageView) itemView.findViewById(R.id.iv_cart_image);
            mGoodsTitle = (TextView) itemView.findViewById(R.id.tv_cart_goods_title);
            mPrice = (TextView) itemView.findViewById(R.id.tv_cart_goods_price);
            mQuantity = (TextView) itemView.findViewById(R.id.tv_cart_goods_quantity);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_cart);
            mMinus = (ImageView) itemView.findViewById(R.id.iv_cart_minus);
            mPlus = (ImageView) itemView.findViewById(R.id.iv_cart_plus);
        }
    }

    /**
     * Implemented by the owner: the first method receives a row's new quantity to send, and the
     * second fires whenever a row's checkbox changes after binding.
     */
    public interface OnQuantityChangeListener {
        void setOnQuantityChangeListener(int position, int commodityId, int goodsQuantity);

        void setOnCheckboxChangeListener(boolean isCheck);
    }
}
