/*
 * Shows a paged list of services or goods, chosen by the intent's "type" extra: "serve" loads the
 * hot list and any other value loads the cut list. Both requests share mPageIndex and
 * mCountPerPage, and each successful reply appends its goods, advances the page by one and records
 * whether it was the last page. Pull-to-refresh resets to page 1 and clears the list, while
 * load-more asks for the next page until isLastPage is set. Every reply handler checks mUnbinder
 * so that replies arriving after onDestroy are ignored.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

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
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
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
import java.util.List;

import okhttp3.Call;

public class GoodsAllActivity extends AppCompatActivity implements GoodsAllAdapter.OnGoodsAllClickListener,
        OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    @BindView(R.id.ry_goods_all)
    LRecyclerView mRyGoodsAll;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    GoodsAllAdapter mGoodsAllAdapter;
    private Unbinder mUnbinder;
    /**
     * One-based number of the next page to request; it rises only after a successful reply, so a
     * failed load asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server and also passed to refreshComplete.
     */
    private int mCountPerPage = 10;
    /**
     * Taken from the latest successful reply; onLoadMore checks it before requesting more.
     */
    private boolean isLastPage;
    private String mType;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    private ActivityUtils mActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_all);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");// 将标题内容设置为空，现在要自定义标题了
        mTvToolbarTitle.setText(R.string.goods_all_toolbar);
        setSupportActionBar(mToolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        // mType must be read before initAdapter, because getDataFromType consults it for both the
        // first load and every later load.
        mType = getIntent().getStringExtra("type");
        if (mType.equals("serve")) {
            mTvToolbarTitle.setText("服务列表");
        }
        initAdapter();
    }

    private void initAdapter() {
        mGoodsAllAdapter = new GoodsAllAdapter(GoodsAllActivity.this, GoodsAllActivity.this);
        // enqueue only schedules the request, so setting up the recycler below does not wait for
        // the reply.
        getDataFromType();

        // The goods adapter is wrapped so the LRecyclerView can add its refresh header and
        // load-more footer; item clicks are therefore registered on the wrapper, not the inner
        // adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsAllAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRyGoodsAll.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dividerthin_height)
                .setPadding(R.dimen.dividerthin_height)
                .setColorResource(R.color.divider)
                .build();
        mRyGoodsAll.addItemDecoration(divider);
        mRyGoodsAll.setOnRefreshListener(this);
        mRyGoodsAll.setOnLoadMoreListener(this);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRyGoodsAll.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        mRyGoodsAll.setAdapter(mLRecyclerViewAdapter);
    }

    private void getDataFromType() {
        if (mType.equals("serve")) {
            requestHotData();
        } else {
           requestCutData();
        }
    }

    private void requestCutData() {
        LogUtils.e("mCountPerPage=" + mCountPerPage);
        LogUtils.e("mPageIndex=" + mPageIndex);
        // Asks for page mPageIndex holding mCountPerPage items; for example, the first call
        // requests 10 items of page 1.
        CollectedShopClient.getInstance().getGoodsCutList(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                // onDestroy sets mUnbinder to null, so a null here means the views are gone and
                // must not be touched.
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // Ends the refresh or load-more indicator even on failure, so the user can pull
                // again to retry.
                mRyGoodsAll.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                Gson gson = new Gson();
                GoodsResponse goodsResponse = gson.fromJson(body, GoodsResponse.class);
                // A return value of 1 is success; any other value logs the error and leaves
                // mPageIndex unchanged.
                if (goodsResponse.getReturnValue() == 1) {
                    // Advances the page before appending, so after page 1 succeeds the next
                    // load-more requests page 2.
                    mPageIndex = mPageIndex + 1;
                    if (!goodsResponse.getData().getGoodsList().isEmpty()) {
                        LogUtils.e("goodsResponse=" +
                                goodsResponse.getData().getGoodsList().get(0));
                    }
                    // The server flag 1 means no pages remain; any other value allows further
                    // load-more calls.
                    isLastPage = goodsResponse.getData().getIsLastPage() == 1;
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    // Appends rather than replaces, so pages build up in order; onRefresh clears
                    // the list before reloading from page 1.
                    for (GoodsListBean goods : mallCommodities) {
                        mGoodsAllAdapter.addGoodsList(goods);
                    }
                    LogUtils.e("requestCutData=" + mGoodsAllAdapter.getItemCount());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                    mGoodsAllAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("getGoodsCut+error=" + goodsResponse.getError());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    /**
     * Follows the same flow as requestCutData, including the destroy check, page advance and
     * append, but against the hot list.
     */
    private void requestHotData() {
        CollectedShopClient.getInstance().getGoodsHotList(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                mRyGoodsAll.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                Gson gson = new Gson();
                GoodsResponse goodsResponse = gson.fromJson(body, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    mPageIndex = mPageIndex + 1;
                    isLastPage = goodsResponse.getData().getIsLastPage() == 1;
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    for (GoodsListBean goods : mallCommodities) {
                        mGoodsAllAdapter.addGoodsList(goods);
                    }
                    LogUtils.e("requestHotData=" + mGoodsAllAdapter.getItemCount());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                    mGoodsAllAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("getHotGoodsList+error=" + goodsResponse.getError());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    @Override
    public void setOnCartClickListener(int commodityId) {
        // Adds one unit of the tapped commodity to the cart.
        CollectedShopClient.getInstance().addCart(commodityId, 1).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                // 1 shows a success toast, 6 sends the user to log in, and any other code shows
                // the server's error text.
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        mActivityUtils.showToast("添加成功");
                        break;
                    case 6:
                        //未登录，跳转到登录页面
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        LogUtils.e("mGoodsAllAdapter.getGoodsList()=" + mGoodsAllAdapter.getGoodsList());
        // getGoodsList returns the adapter's own list, so this clear empties the adapter in place;
        // the wrapper is then notified so the empty list shows before the reload.
        mGoodsAllAdapter.getGoodsList().clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        LogUtils.e("mtype=" + mType);
        getDataFromType();
    }

    @Override
    public void onLoadMore() {
        // No request is sent once the last page is known; setNoMore switches the footer to its end
        // state.
        if (isLastPage) {
            mRyGoodsAll.setNoMore(true);
        } else {
            getDataFromType();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Services and goods both open as "hot", the detail type that loads any commodity id.
        mActivityUtils.startGoodsDetailActivityWithoutAnimation(
                mGoodsAllAdapter.getGoodsList().get(position).getId(), "hot");
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and then nulling mUnbinder is what the reply handlers above check to skip
        // updates after destruction.
        mUnbinder.unbind();
        mUnbinder = null;
        mGoodsAllAdapter.getGoodsList().clear();
    }
}
