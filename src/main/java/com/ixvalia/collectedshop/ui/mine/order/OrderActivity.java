/*
 * Shows the user's orders in a list that loads ten at a time as the user scrolls, and opens a
 * detail screen for a tapped order. requestOrderData fetches the page in mPageIndex, appends its
 * orders to the adapter and advances the page. onLoadMore either asks for the next page or marks
 * the list finished when the last response said it was the last page. A result from the detail
 * screen clears the list and starts again from page 1. Callbacks check mUnbinder, which onDestroy
 * nulls, to skip view work once the screen is gone.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.OrderBean;
import com.ixvalia.collectedshop.entity.OrderResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class OrderActivity extends AppCompatActivity implements OrderAdapter.OnItemClickListener, OnLoadMoreListener {
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ry_order)
    LRecyclerView mRyOrder;
    @BindView(R.id.tv_order_empty)
    TextView mTvOrderEmpty;
    ActivityUtils mActivityUtils;
    OrderAdapter mOrderAdapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Unbinder mUnbinder;
    /**
     * One-based page to request next; it is incremented only after a successful page.
     */
    private int mPageIndex = 1;
    private int mCountPerPage = 10;
    /**
     * Set from the most recent successful response; false until one arrives.
     */
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText(R.string.mine_order);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        mRyOrder.setVisibility(View.VISIBLE);
        mTvOrderEmpty.setVisibility(View.GONE);
        mOrderAdapter = new OrderAdapter(this, this);
        initAdapter();
    }

    /**
     * 初始化订单列表
     */
    private void initAdapter() {
        // The request is enqueued before the layout manager and adapter are set; its result is
        // handled in a later callback, by which time the list is set up.
        requestOrderData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRyOrder.setLayoutManager(layoutManager);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mOrderAdapter);
        mRyOrder.setAdapter(mLRecyclerViewAdapter);
        mRyOrder.setPullRefreshEnabled(false);
        mRyOrder.setOnLoadMoreListener(this);
    }


    private void requestOrderData() {
        // The dialog is cancelable, so the user can dismiss it; the request still completes and
        // updates the list.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "加载中");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance().getOrderList(mCountPerPage, mPageIndex).enqueue(new UICallback() {

            @Override
            public void onFailureInUI(Call call, IOException e) {
                // onDestroy nulls mUnbinder after unbinding, so a late response must stop here
                // before touching views whose fields are null.
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                dialog.dismiss();
                // Ends the list's loading state so that another load-more can start later.
                mRyOrder.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String responseBodyStr) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                dialog.dismiss();
                OrderResponse orderResponse = new Gson().fromJson(responseBodyStr, OrderResponse.class);
                // Return codes handled: 1 delivers a page of orders, 6 sends the user to login, 7
                // shows the empty text instead of the list, and any other code shows the server
                // error.
                switch (orderResponse.getReturnValue()) {
                    case 1:
                        // For example, page 1 succeeds and mPageIndex becomes 2, so the next
                        // onLoadMore requests page 2 with ten orders per page.
                        mPageIndex++;
                        isLastPage = (orderResponse.getData().getIsLastPage() == 1);
                        for (OrderBean orderBean : orderResponse.getData().getOrders()) {
                            mOrderAdapter.addOrderList(orderBean);
                        }
                        mRyOrder.refreshComplete(mCountPerPage);
                        // Orders are appended first, then one notifyDataSetChanged redraws the
                        // list once per page.
                        mOrderAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        mRyOrder.refreshComplete(mCountPerPage);
                        mActivityUtils.startLoginActivity();
                        break;
                    case 7:
                        mRyOrder.setVisibility(View.GONE);
                        mTvOrderEmpty.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mRyOrder.refreshComplete(mCountPerPage);
                        mActivityUtils.showToast(orderResponse.getError());
                        break;
                }
            }
        });
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        finish();
    }

    @Override
    public void setOnDetailClickListener(String orderId, String state, int groupType) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        intent.putExtra("groupType", groupType);
        // Request code 50 pairs with the result code 51 check in onActivityResult.
        startActivityForResult(intent, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == 51) {
            // Drops every loaded page and reloads from page 1, so the changed order shows its new
            // state; later pages may load again.
            mOrderAdapter.getOrderList().clear();
            mPageIndex = 1;
            // Clears the finished state set by onLoadMore so that scrolling can load again.
            mRyOrder.setNoMore(false);
            requestOrderData();
        }
    }

    @Override
    public void onLoadMore() {
        // isLastPage describes the page already loaded, so reaching the end after that page shows
        // the no-more footer instead of sending another request.
        if (isLastPage) {
            mRyOrder.setNoMore(true);
        } else {
            requestOrderData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        mUnbinder = null;
        // Clearing after unbind empties the list the adapter shares; in-flight callbacks return
        // early and do not refill it.
        mOrderAdapter.getOrderList().clear();
    }
}
