// Stand-in for LRecyclerView's CommonHeader (com.github.jdsjlzx.view), written from the app's use.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** A list header holding the given layout, for LRecyclerViewAdapter.addHeaderView. */
public class CommonHeader extends RelativeLayout {

    public CommonHeader(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
    }
}
