// Stand-in for LRecyclerView's DividerDecoration (com.github.jdsjlzx.ItemDecoration), written from the app's use.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/** A line of the given height and colour below each item of a list, inset left and right by the padding. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final int mPadding;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, int padding, int color) {
        mHeight = height;
        mPadding = padding;
        mPaint.setColor(color);
    }

    static boolean isItem(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION
                && !(adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).isHeader(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(0, 0, 0, isItem(parent, view) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isItem(parent, child)) {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + mPadding, top, child.getRight() - mPadding, top + mHeight, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight;
        private int mPadding;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
        }

        /** A dimension resource. */
        public Builder setHeight(int dimenRes) {
            mHeight = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** A dimension resource. */
        public Builder setPadding(int dimenRes) {
            mPadding = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** A colour resource. */
        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mPadding, mColor);
        }
    }
}
