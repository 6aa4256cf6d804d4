// Stand-in for LRecyclerViewAdapter's item click callback (com.github.jdsjlzx), written from the app's use.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** position is the item's position in the wrapped adapter (headers not counted). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
