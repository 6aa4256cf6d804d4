/*
 * Searches goods by keyword and shows the results in a paged list that supports pull-to-refresh. A
 * text watcher copies the field into mKeyword and enables the search button only while the text is
 * non-empty. Pressing search runs onRefresh, which empties the list, resets the page index to 1
 * and requests the first page. Each successful response appends its items, advances mPageIndex and
 * records isLastPage, which onLoadMore checks before asking for more. After onDestroy nulls
 * mUnbinder, the search callbacks return early and touch no views.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class SearchActivity extends AppCompatActivity implements TextWatcher,
        GoodsAllAdapter.OnGoodsAllClickListener,
        OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    @BindView(R.id.iv_toolbar_delete)
    ImageView mIvToolbarDelete;
    @BindView(R.id.et_toolbar_search)
    EditText mEtToolbarSearch;
    @BindView(R.id.tv_toolbar_search)
    TextView mTvToolbarSearch;
    @BindView(R.id.toolbar_search)
    Toolbar mToolbarSearch;
    @BindView(R.id.ry_goods_search)
    LRecyclerView mRyGoodsSearch;
    /**
     * Holds the goods list that getSearchData appends to and onRefresh clears;
     * mLRecyclerViewAdapter wraps it and is the adapter set on the list and the one that receives
     * item clicks.
     */
    private GoodsAllAdapter mGoodsAllAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * The next page to request, counting from 1. It advances only on return value 1, so a failed
     * request retries the same page. For example, once page 1 arrives it becomes 2, and the next
     * load-more asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Sent to the server as the page size and also passed to refreshComplete.
     */
    private int mCountPerPage = 10;
    /**
     * Taken from the latest successful response; it stays false until one arrives and is not reset
     * by onRefresh.
     */
    private boolean isLastPage;
    private Unbinder mUnbinder;
    private ActivityUtils mActivityUtils;
    /**
     * Updated on every text change and read when a request is sent, so a later load-more uses
     * whatever the field holds at that moment.
     */
    private String mKeyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mUnbinder = ButterKnife.bind(this);
        mEtToolbarSearch.addTextChangedListener(this);
        mActivityUtils = new ActivityUtils(this);
        initAdapter();
    }

    private void initAdapter() {
        mGoodsAllAdapter = new GoodsAllAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsAllAdapter);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        mRyGoodsSearch.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.dividerthin_height)
                .setPadding(R.dimen.dividerthin_height)
                .setColorResource(R.color.divider)
                .build();
        mRyGoodsSearch.addItemDecoration(divider);
        mRyGoodsSearch.setOnRefreshListener(this);
        mRyGoodsSearch.setOnLoadMoreListener(this);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        mRyGoodsSearch.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        mRyGoodsSearch.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling mUnbinder is the signal the search callbacks check, so it must happen here
        // before any late response arrives.
        mUnbinder.unbind();
        mUnbinder = null;
        mGoodsAllAdapter.getGoodsList().clear();
    }

    @OnClick({R.id.iv_toolbar_back, R.id.tv_toolbar_search, R.id.iv_toolbar_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_search:
                // A new search shows the keyword's first page alone, as a refresh does, and pages on
                // again after an earlier search reached its last page.
                mRyGoodsSearch.setNoMore(false);
                onRefresh();
                break;
            case R.id.iv_toolbar_delete:
                // Clearing the text fires afterTextChanged, which empties mKeyword and disables
                // the search button.
                mEtToolbarSearch.setText("");
                break;
            default:
                break;
        }
    }

    private void getSearchData() {
        // The request carries the current keyword, page size and page index; its results arrive in
        // the callbacks below.
        CollectedShopClient.getInstance().getGoodsSearchList(mKeyword, mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // Ends the refresh or loading indicator even on failure, so the list can be pulled
                // or scrolled again.
                mRyGoodsSearch.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsResponse goodsResponse = new Gson().fromJson(response, GoodsResponse.class);
                // Only return value 1 adds results; any other value is logged, ends the loading
                // state and leaves the page index unchanged.
                if (goodsResponse.getReturnValue() == 1) {
                    mPageIndex++;
                    // The server marks the final page with 1; any other value leaves load-more
                    // active.
                    isLastPage = goodsResponse.getData().getIsLastPage() == 1;
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    // Items are appended, and a refresh has already emptied the list, so page 1
                    // always starts from an empty list.
                    for (GoodsListBean goods :
                            mallCommodities) {
                        mGoodsAllAdapter.addGoodsList(goods);
                    }
                    LogUtils.e("requestHotData=" + mGoodsAllAdapter.getItemCount());
                    mRyGoodsSearch.refreshComplete(mCountPerPage);
                    mGoodsAllAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("getHotGoodsList+error=" + goodsResponse.getError());
                    mRyGoodsSearch.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copies the field's whole text, so deleting the last character leaves an empty keyword
        // and a disabled button.
        mKeyword = mEtToolbarSearch.getText().toString();
        boolean hasText = !TextUtils.isEmpty(mKeyword);
        mTvToolbarSearch.setEnabled(hasText);
    }

    @Override
    public void setOnCartClickListener(int commodityId) {
        // Each tap adds a quantity of one for the tapped commodity.
        CollectedShopClient.getInstance().addCart(commodityId, 1).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                // Return value 1 confirms the addition, 6 sends the user to the login screen, and
                // any other value shows the server's error text.
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        mActivityUtils.showToast("添加成功");
                        break;
                    case 6:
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
        // Resetting the page index and clearing the items before the request makes its results
        // replace the list rather than extend it.
        mPageIndex = 1;
        mGoodsAllAdapter.getGoodsList().clear();
        // Redraws the now-empty list at once, before the response arrives.
        mLRecyclerViewAdapter.notifyDataSetChanged();
        getSearchData();
    }

    @Override
    public void onLoadMore() {
        if (isLastPage) {
            // Shows the no-more state and stops further load requests until the search button
            // clears it.
            mRyGoodsSearch.setNoMore(true);
        } else {
            getSearchData();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The tapped position indexes the goods list directly, and its id opens the detail screen.
        mActivityUtils.startGoodsDetailActivityWithoutAnimation(mGoodsAllAdapter.getGoodsList().get(position).getId(),"hot");
    }
}
