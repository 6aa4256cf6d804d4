/*
 * Binds AddressBean entries to item_address rows in a RecyclerView and forwards each row's taps to
 * an OnItemClickListener supplied by the owning screen. The adapter keeps no selection state of
 * its own: the default row comes from each bean's isDefault, and any change reaches the owner only
 * as a listener call carrying the row's id or bound position. The owner replaces or edits the list
 * through getAddressList and setAddressList and must call notifyDataSetChanged itself.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;

    /**
     * 地址list
     */
    List<AddressBean> mAddressList = new ArrayList<>();

    public AddressAdapter(Context context, AddressAdapter.OnItemClickListener listener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public List<AddressBean> getAddressList() {
        return mAddressList;
    }

    /**
     * Stores the given list without copying it; from then on the adapter reads, and the owner
     * changes, that same object.
     */
    public void setAddressList(List<AddressBean> addressList) {
        mAddressList = addressList;
    }

    AddressAdapter.OnItemClickListener mListener;

    /**
     * Implemented by the owning screen; each method is called from a click or check listener set
     * in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void setOnEditClickListener(int position);

        void setOnDeleteClickListener(int id, int index);

        void setOnDefaultClickListener(int addressId);

        void setOnAddressClickListener(String name, String phoneNumber, String address, int addressId);
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressAdapter.ViewHolder holder, final int position) {
        // The bean, its id and position are captured as finals here, so the row's listeners report
        // the values from this bind, not from a later one.
        final AddressBean addressBean = mAddressList.get(position);
        final int addressId = addressBean.getId();
        holder.mName.setText(addressBean.getName() + " " + addressBean.getPhoneNumber());
        holder.mAddress.setText(addressBean.getAddress());
        // 移除复用条目的旧监听，避免setChecked触发上一条目的回调
        holder.mIsDefault.setOnCheckedChangeListener(null);
        // 判断是否是默认地址，设置默认地址的显示
        if (addressBean.getIsDefault() == 1) {
            holder.mIsDefault.setChecked(true);
            holder.mDefaultText.setText(R.string.address_default);
        } else {
            holder.mIsDefault.setChecked(false);
            holder.mDefaultText.setText(R.string.address_setdefault);
        }
        // 选择默认地址监听
        holder.mIsDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked is reported; a RadioButton is not unchecked by tapping
                // it, so tapping the row that is already default sends nothing.
                if (isChecked) {
                    //　设置默认地址,加监听器，传递id参数
                    mListener.setOnDefaultClickListener(addressId);
                }
            }
        });
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击编辑，加监听器，传递position参数，进一步处理
                mListener.setOnEditClickListener(position);

            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setOnDeleteClickListener(addressId, position);
            }
        });
        // 父布局的点击
        holder.mLayoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setOnAddressClickListener(addressBean.getName(), addressBean.getPhoneNumber(),
                        addressBean.getAddress(),addressId);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddressList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind only sets text, checked
     * state and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 姓名，手机号
         */
        TextView mName;
        /**
         * 地址
         */
        TextView mAddress;
        /**
         * 设置默认地址
         */
        RadioButton mIsDefault;
        /**
         * 设置默认
         */
        TextView mDefaultText;
        /**
         * 编辑地址
         */
        TextView mEdit;
        /**
         * 删除地址
         */
        TextView mDelete;
        LinearLayout mLayoutAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_address_name_and_phone);
            mAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mIsDefault = (RadioButton) itemView.findViewById(R.id.rb_address);
            mDefaultText = (TextView) itemView.findViewById(R.id.address_default);
            mEdit = (TextView) itemView.findViewById(R.id.address_edit);
            mDelete = (TextView) itemView.findViewById(R.id.address_delete);
            mLayoutAddress = (LinearLayout) itemView.findViewById(R.id.layout_address);
        }
    }


}
