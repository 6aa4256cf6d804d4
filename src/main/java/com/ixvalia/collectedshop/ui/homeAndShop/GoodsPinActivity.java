/*
 * Shows a paged list of group-buy goods fetched ten at a time from CollectedShopClient, and lets
 * the user join one or open its details. onCreate binds the views and calls initAdapter, which
 * starts the first requestData and routes the list's refresh, load-more and item-click callbacks
 * back to this activity. Each successful response appends items to GoodsPinAdapter and advances
 * mPageIndex, while a refresh resets the page and clears the list. A tap on a row's buy button
 * comes back through setOnPinClickListener, which adds one unit to the cart and, on success, opens
 * the order preview.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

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
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsPinResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsPinActivity extends AppCompatActivity implements GoodsPinAdapter.OnGoodsPinClickListener, OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ry_goods_pin)
    LRecyclerView mRyGoodsPin;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    /**
     * Holds the bindings made in onCreate; onDestroy sets it to null, and the list request
     * callbacks treat null as the sign that the views are gone.
     */
    private Unbinder mUnbinder;
    private boolean isLastPage;
    /**
     * One-based number of the next page to request: 1 at start and after a refresh, 2 once the
     * first page of 10 has arrived, and so on.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every request, and also passed to refreshComplete to end the list's
     * refresh or load-more state.
     */
    private int mCountPerPage = 10;
    private ActivityUtils mActivityUtils;
    GoodsPinAdapter mGoodsPinAdapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pin);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        mTvToolbarTitle.setText(R.string.goods_pin_toolbar);
        setSupportActionBar(mToolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        initAdapter();
    }

    private void initAdapter() {
        mGoodsPinAdapter = new GoodsPinAdapter(this, this);
        // Only queues the request; its results go into mGoodsPinAdapter, which the wrapper built
        // on the next line displays.
        requestData();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsPinAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRyGoodsPin.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dividerthin_height)
                .setPadding(R.dimen.dividerthin_height)
                .setColorResource(R.color.divider)
                .build();
        mRyGoodsPin.addItemDecoration(divider);
        mRyGoodsPin.setOnRefreshListener(this);
        mRyGoodsPin.setOnLoadMoreListener(this);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRyGoodsPin.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        mRyGoodsPin.setAdapter(mLRecyclerViewAdapter);
    }

    private void requestData() {
        CollectedShopClient.getInstance().getGoodsPin(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                // Without this check, a response arriving after onDestroy would call
                // refreshComplete on the field that unbind has set to null.
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // Called on failure too, so the refresh or load-more state ends even when nothing
                // was added.
                mRyGoodsPin.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsPinResponse goodsPinResponse = new Gson().fromJson(body, GoodsPinResponse.class);
                switch (goodsPinResponse.getReturnValue()) {
                    case 1:
                        // Advanced only on success, so a failed or rejected page is requested
                        // again with the same index on the next load-more.
                        mPageIndex++;
                        // The server marks the last page with 1; any other value keeps load-more
                        // requesting.
                        isLastPage = goodsPinResponse.getData().getIsLastPage() == 1;
                        List<GoodsListBean> mallCommodities = goodsPinResponse.getData().getGoodsPinList();
                        // Items are appended, never replaced, so the list grows page by page until
                        // onRefresh clears it.
                        for (GoodsListBean goods : mallCommodities) {
                            mGoodsPinAdapter.addGoodsList(goods);
                        }
                        mRyGoodsPin.refreshComplete(mCountPerPage);
                        mGoodsPinAdapter.notifyDataSetChanged();
                        break;
                    default:
                        LogUtils.e("getGoodsPin+error=" + goodsPinResponse.getError());
                        mRyGoodsPin.refreshComplete(mCountPerPage);
                        break;
                }
            }
        });
    }

    @Override
    public void setOnPinClickListener(final int preferentialId) {
        // 发送数据到接口
        CollectedShopClient.getInstance().addCart(preferentialId, 1).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                // Return value 1 goes straight to settlement, 6 opens the login screen, and any
                // other value shows the server's error text.
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        // 加入购物车成功 跳转到订单预览结算页面
                        goToSettlement(preferentialId);
                        break;
                    case 6:
                        // 未登录
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        break;
                }
            }
        });
    }

    /**
     * 跳转到订单预览结算页面
     */
    private void goToSettlement(int preferentialId) {
        List<BuyItemsBean> buyItemsBeenList = new ArrayList<>();
        // A single entry with quantity 1, matching the one unit just added to the cart.
        BuyItemsBean buyItemsBean = new BuyItemsBean(preferentialId, 1);
        buyItemsBeenList.add(buyItemsBean);
        Intent intent = new Intent(this, OrderPreviewActivity.class);
        intent.putExtra("operationType", 0);
        // The declared type List is not Serializable, so the cast selects the Serializable
        // overload of putExtra; the ArrayList built above implements it.
        intent.putExtra("buyItemsBean", (Serializable) buyItemsBeenList);
        intent.putExtra("goodsType", 1);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Back to the first page, and the shared list is emptied before reloading so rows from old
        // pages don't stay in front of the fresh ones.
        mPageIndex = 1;
        mGoodsPinAdapter.getGoodsList().clear();
        // The outer wrapper is notified because it wraps mGoodsPinAdapter and is the adapter
        // attached to the list.
        mLRecyclerViewAdapter.notifyDataSetChanged();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Before any successful response isLastPage is false, so load-more sends a request.
        if (isLastPage) {
            // 显示无更多数据
            mRyGoodsPin.setNoMore(true);
        } else {
            requestData();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 点击进入商品详情
        Intent intent = new Intent(this, GoodsPinDetailActivity.class);
        // The position indexes straight into the adapter's own list, the one the rows were bound
        // from.
        intent.putExtra("preferentialId", mGoodsPinAdapter.getGoodsList().get(position).getId());
        startActivity(intent);
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // Nulled after unbinding so pending request callbacks return early instead of touching
        // views.
        mUnbinder = null;
        mGoodsPinAdapter.getGoodsList().clear();
    }
}
