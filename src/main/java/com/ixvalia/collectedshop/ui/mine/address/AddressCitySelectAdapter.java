/*
 * Shows the name of each CityListBean in the list as one row for an address picker; the caller
 * swaps in the list and the flag, then refreshes the view.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.CityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市列表：一个条目显示一个名字。flag 记录当前显示的是省（0）还是市（1），
 * 条目的点击由 AddressCitySelectActivity 的列表监听处理。
 */
public class AddressCitySelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CityListBean> mDataList = new ArrayList<>();
    /**
     * Only stored for the caller; getView draws the same row whatever its value is.
     */
    private int mFlag;

    public AddressCitySelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public List<CityListBean> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the given list itself; the caller calls notifyDataSetChanged afterwards.
     */
    public void setDataList(List<CityListBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CityListBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            // The row's root view is cast to TextView below, so this layout's root must be a
            // TextView.
            convertView = inflater.inflate(R.layout.item_address_city, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position).getName());
        return convertView;
    }
}
