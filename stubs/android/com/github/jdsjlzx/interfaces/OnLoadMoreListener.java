// Stand-in for LRecyclerView's load-more callback (com.github.jdsjlzx), written from the app's use.
package com.github.jdsjlzx.interfaces;

/** Called when an LRecyclerView is scrolled to its last item. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
