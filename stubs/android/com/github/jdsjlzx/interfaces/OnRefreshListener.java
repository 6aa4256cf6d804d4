// Stand-in for LRecyclerView's refresh callback (com.github.jdsjlzx), written from the app's use.
package com.github.jdsjlzx.interfaces;

/** Called when the user pulls an LRecyclerView down past its top. */
public interface OnRefreshListener {
    void onRefresh();
}
