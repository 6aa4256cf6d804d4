package com.ixvalia.collectedshop.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. setDataList keeps the list given (not a copy), so later
 * changes to it show after notifyDataSetChanged.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mDataList = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
