/*
 * Shows a paged, pull-to-refresh list of goods of one of two kinds, chosen by the type extra:
 * "hot" loads the hot list and any other value loads the cut list. getDataFromType is the one
 * switch used by the first load, refresh and load-more. Both request methods share mPageIndex,
 * isLastPage and the adapter: each successful page is appended and the page number advances.
 * Callbacks return early once onDestroy has set mUnbinder to null, and tapping a row opens its
 * detail page with the same type.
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
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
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

public class UserPublishActivity extends AppCompatActivity implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener, UserPublishAdapter.OnGoodsAllClickListener {
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ry_publish)
    LRecyclerView mRyGoodsAll;
    UserPublishAdapter mUserPublishAdapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * The type extra read in onCreate; it picks the endpoint in getDataFromType and is passed on
     * to the detail page.
     */
    private String mType;
    private Unbinder mUnbinder;
    private ActivityUtils mActivityUtils;
    /**
     * Next page to load, starting at 1; it rises only after a successful response, and onRefresh
     * resets it.
     */
    private int mPageIndex = 1;
    private int mCountPerPage = 10;
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_publish);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        mTvToolbarTitle.setText("发布列表");
        setSupportActionBar(mToolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        // Read before initAdapter, which sends the first request through getDataFromType and needs
        // the type.
        mType = getIntent().getStringExtra("type");
        initAdapter();
    }

    private void initAdapter() {

        // Created before the first request so its response has an adapter to add to; the call is
        // asynchronous, so the list is wired up below before results arrive.
        mUserPublishAdapter = new UserPublishAdapter(this, this);
        getDataFromType();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mUserPublishAdapter);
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
        // Item clicks are taken from the LRecyclerViewAdapter wrapper and handled in onItemClick.
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRyGoodsAll.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        mRyGoodsAll.setAdapter(mLRecyclerViewAdapter);
    }

    private void getDataFromType() {
        // Exact, case-sensitive match: only "hot" selects the hot list, and every other value
        // loads the cut list.
        if (mType.equals("hot")) {
            requestHotData();
        } else {
            requestCutData();
        }
    }

    private void requestCutData() {
        LogUtils.e("mCountPerPage=" + mCountPerPage);
        LogUtils.e("mPageIndex=" + mPageIndex);
        // Requests page mPageIndex of mCountPerPage cut goods, for example page 1 of 10 on the
        // first load.
        CollectedShopClient.getInstance().getGoodsCutList(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // Clears the list's refresh or load-more state on failure as well.
                mRyGoodsAll.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsResponse goodsResponse = new Gson().fromJson(body, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    mPageIndex++;
                    // The guard keeps the debug log from indexing into an empty page.
                    if (!goodsResponse.getData().getGoodsList().isEmpty()) {
                        LogUtils.e("goodsResponse=" + goodsResponse.getData().getGoodsList().get(0));
                    }
                    // The server's flag, where 1 means last page, decides whether onLoadMore keeps
                    // requesting.
                    isLastPage = (goodsResponse.getData().getIsLastPage() == 1);
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    for (GoodsListBean goods : mallCommodities) {
                        mUserPublishAdapter.addGoodsList(goods);
                    }
                    LogUtils.e("requestCutData=" + mUserPublishAdapter.getItemCount());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                    mUserPublishAdapter.notifyDataSetChanged();

                } else {
                    LogUtils.e("getGoodsCut+error=" + goodsResponse.getError());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    private void requestHotData() {
        // Same flow as requestCutData, using the hot list endpoint.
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
                GoodsResponse goodsResponse = new Gson().fromJson(body, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    mPageIndex++;
                    isLastPage = (goodsResponse.getData().getIsLastPage() == 1);
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    for (GoodsListBean goods : mallCommodities) {
                        mUserPublishAdapter.addGoodsList(goods);
                    }
                    LogUtils.e("requestHotData=" + mUserPublishAdapter.getItemCount());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                    mUserPublishAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("getHotGoodsList+error=" + goodsResponse.getError());
                    mRyGoodsAll.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    @Override
    public void setOnCartClickListener(int commodityId) {
        mActivityUtils.showToast("下架失败");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting the page and emptying the list before requesting keeps the refreshed page from
        // being added after the old rows.
        mPageIndex = 1;
        LogUtils.e("mUserPublishAdapter.getGoodsList()=" + mUserPublishAdapter.getGoodsList());
        mUserPublishAdapter.getGoodsList().clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        LogUtils.e("mtype=" + mType);
        getDataFromType();
    }

    @Override
    public void onLoadMore() {
        // After the last page the list only shows its no-more state; otherwise the next page of
        // the same type is requested.
        if (isLastPage) {
            mRyGoodsAll.setNoMore(true);
        } else {
            getDataFromType();
        }
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as an index into the adapter's goods list, and mType is
        // passed on with the id.
        mActivityUtils.startGoodsDetailActivityWithoutAnimation(mUserPublishAdapter.getGoodsList().get(position).getId(), mType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the unbinder to null marks the activity as gone for callbacks still in flight;
        // the goods list is then emptied.
        mUnbinder.unbind();
        mUnbinder = null;
        mUserPublishAdapter.getGoodsList().clear();
    }
}
