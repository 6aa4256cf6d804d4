// Stand-in for LRecyclerViewAdapter's item long click callback (com.github.jdsjlzx), written from the app's use.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** position is the item's position in the wrapped adapter (headers not counted). */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
