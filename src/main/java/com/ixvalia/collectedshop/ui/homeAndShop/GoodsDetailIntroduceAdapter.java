/*
 * Feeds the detail list one row per image URL, loading each into an ImageView with Glide and
 * showing an error drawable when loading fails. The activity swaps the list through setImageUrls
 * and then calls notifyDataSetChanged.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailIntroduceAdapter extends RecyclerView.Adapter<GoodsDetailIntroduceAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no image rows until a detail response arrives.
     */
    List<String> mImageUrls = new ArrayList<>();

    public GoodsDetailIntroduceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        // Keeps the caller's list reference without copying it; the caller must notify the adapter
        // afterwards.
        mImageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goods_detail_introduce, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtils.e("onBindViewHolder");
            // The position indexes mImageUrls directly, so rows match the URL order from the
            // response.
            Glide.with(context).load(mImageUrls.get(position))
                    .error(R.drawable.image_load_error)
                    .into(holder.mIntroduceImage);
    }

    @Override
    public int getItemCount() {
        // The row count is the current list's size, which is 0 after the activity clears the list
        // in onDestroy.
        return mImageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIntroduceImage;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each row layout must contain iv_goods_detail_introduce, since binding loads the
            // image into this view.
            mIntroduceImage = (ImageView) itemView.findViewById(R.id.iv_goods_detail_introduce);
        }
    }

}
