/*
 * Builds the shop tab: a two-column, paged goods grid with a scrolling header that holds an image
 * banner and three fixed goods slots, each filled by its own asynchronous request. onCreateView
 * must run initDownGoodList first, because it creates that header and fills the slot view lists
 * and mBanner that the banner and slot callbacks later write into. Each callback that checks
 * mUnbinder returns early once onDestroy has set it to null. The grid pages through goods with
 * mPageIndex and isLastPage. Pull-to-refresh resets the page and cached data and repeats all three
 * requests, while load-more asks for the next page until the server marks the last one.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.GlideImageLoader;
import com.ixvalia.collectedshop.entity.BannerResponse;
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.github.jdsjlzx.ItemDecoration.GridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopFragment extends Fragment implements GoodsAdapter.OnGoodsClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    Context mContext;
    @BindView(R.id.ry_shop_goods)
    LRecyclerView mRyShopGoods;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_search)
    TextView mTvToolbarSearch;
    /**
     * Four parallel slot lists, each filled in initDownGoodList in the order one, two, three, so
     * index i in every list refers to the same header slot, and initMiddleGoodList writes goods
     * item i into slot i.
     */
    List<TextView> mTvCutIntegralList = new ArrayList<>();
    List<ImageView> mIvCutGoodsList = new ArrayList<>();
    List<TextView> mTvCutGoodsTitleList = new ArrayList<>();
    List<TextView> mTvCutGoodsPriceList = new ArrayList<>();
    /**
     * Picture URLs from the current banner response; onRefresh and initDownGoodList clear it so a
     * new response does not add to the old images.
     */
    List<String> mBannerImageList = new ArrayList<>();
    /**
     * The server's last-page flag from the most recent successful grid page; onLoadMore stops
     * requesting once it is true.
     */
    private boolean isLastPage;
    /**
     * Next grid page to request, starting at 1. It advances only after a successful response, so a
     * failed page is requested again on the next load-more, and onRefresh sets it back to 1.
     */
    private int mPageIndex = 1;
    private int mCountPerPage = 10;
    private ActivityUtils mActivityUtils;
    private Unbinder mUnbinder;
    /**
     * Banner view found in the list header by initDownGoodList, so it is only set once
     * onCreateView has run.
     */
    private Banner mBanner;

    private View mView;

    GoodsAdapter mGoodsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Keeps the unbinder; onDestroy sets it to null, and the network callbacks that check it
        // treat null as a destroyed view.
        mUnbinder = ButterKnife.bind(this, mView);
        mContext = getActivity();
        LogUtils.e("shopOncreeat");
        mActivityUtils = new ActivityUtils(this);
        // The cast assumes the host is an AppCompatActivity; the toolbar becomes the action bar
        // with an empty title.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        mToolbar.setTitle("");
        activity.setSupportActionBar(mToolbar);
        // Must come before the other two requests, because it creates the header whose slot views
        // and banner they fill.
        initDownGoodList();
        initMiddleGoodList();
        initBanner();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the banner stops cycling while the
        // fragment is stopped.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    private void initBanner() {
        // On success each carousel entry's picture URL is appended in order, so banner position i
        // maps back to mallAdCarousels entry i when a click is handled.
        CollectedShopClient.getInstance().getShopBanner().enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                BannerResponse bannerResponse = new Gson().fromJson(body, BannerResponse.class);
                // Only a return value of 1 is handled; any other value leaves the banner
                // unchanged.
                if (bannerResponse.getReturnValue() == 1) {
                    List<BannerResponse.DataBean.MallAdCarouselsBean> mallAdCarousels = bannerResponse.getData().getMallAdCarousels();
                    for (int i = 0; i < mallAdCarousels.size(); i++) {
                        String pictureUrl = mallAdCarousels.get(i).getPicture();
                        mBannerImageList.add(pictureUrl);
                    }

                    mBanner.setImages(mBannerImageList);
                    //设置图片加载器
                    mBanner.setImageLoader(new GlideImageLoader());
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            mActivityUtils.startWebActivity("http://" + mallAdCarousels.get(position).getUrl(), "聚购宝");
                        }
                    });
                    //开始轮播图
                    mBanner.start();
                }
            }
        });

    }

    private void initMiddleGoodList() {
        CollectedShopClient.getInstance().getGoodsCut(3, 0).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsResponse goodsResponse = new Gson().fromJson(body, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    List<GoodsListBean> goodsList = goodsResponse.getData().getGoodsList();
                    // Stops at whichever is shorter, the three slots or the returned list: if two
                    // goods come back, slots one and two are filled and slot three keeps what it
                    // showed before.
                    for (int i = 0; i < mIvCutGoodsList.size() && i < goodsList.size(); i++) {
                        setGoodsCutData(mIvCutGoodsList.get(i), mTvCutGoodsTitleList.get(i), mTvCutGoodsPriceList.get(i), mTvCutIntegralList.get(i), goodsList.get(i));
                    }

                } else {
                    LogUtils.e("ShopFragment:getGoodsCut+error=" + goodsResponse.getError());
                }
            }
        });

    }

    //抽取重复使用的代码
    public void setGoodsCutData(ImageView image, TextView title, TextView price, TextView integral, GoodsListBean goodsInformation) {
        Glide.with(mContext).load(goodsInformation.getPicture()).error(R.drawable.image_load_error).into(image);
        title.setText(goodsInformation.getTitle());
        price.setText("￥" + ActivityUtils.changeToDouble(goodsInformation.getPrice()));
        integral.setText("(积分可抵扣" + ActivityUtils.changeToDouble(goodsInformation.getIntegral()) + "元)");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivityUtils.startGoodsDetailActivityWithAnimation(goodsInformation.getId(), "hot", "serve", v);
            }
        });
    }


    private void initDownGoodList() {
        // The adapter exists before the request is sent so the response has somewhere to add
        // goods; the call is asynchronous, so the grid below is wired up before any result
        // arrives.
        mGoodsAdapter = new GoodsAdapter(mContext, this);
        requestHotData();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRyShopGoods.setLayoutManager(layoutManager);
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontal(R.dimen.dividerthin_height)
                .setVertical(R.dimen.dividerthin_height)
                .setColorResource(R.color.divider)
                .build();
        mRyShopGoods.addItemDecoration(divider);
        CommonHeader headerView = new CommonHeader(mContext, R.layout.partial_shop_header);
        // The banner, the three slots and both "more" links live in this header, which is why
        // their views are looked up on headerView below.
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mRyShopGoods.setAdapter(mLRecyclerViewAdapter);
        mRyShopGoods.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
        mRyShopGoods.setOnRefreshListener(this);
        mRyShopGoods.setOnLoadMoreListener(this);

        // A view rebuilt without onDestroy starts the slot and banner lists again, so the new
        // header's slots are the ones filled.
        mTvCutIntegralList.clear();
        mIvCutGoodsList.clear();
        mTvCutGoodsTitleList.clear();
        mTvCutGoodsPriceList.clear();
        mBannerImageList.clear();
        // Slot views of each kind are added in the order one, two, three, which keeps the four
        // lists index-aligned.
        mTvCutIntegralList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_integral_one));
        mTvCutIntegralList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_integral_two));
        mTvCutIntegralList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_integral_three));
        mIvCutGoodsList.add((ImageView) headerView.findViewById(R.id.iv_cut_goods_one));
        mIvCutGoodsList.add((ImageView) headerView.findViewById(R.id.iv_cut_goods_two));
        mIvCutGoodsList.add((ImageView) headerView.findViewById(R.id.iv_cut_goods_three));
        mTvCutGoodsTitleList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_title_one));
        mTvCutGoodsTitleList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_title_two));
        mTvCutGoodsTitleList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_title_three));
        mTvCutGoodsPriceList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_price_one));
        mTvCutGoodsPriceList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_price_two));
        mTvCutGoodsPriceList.add((TextView) headerView.findViewById(R.id.tv_cut_goods_price_three));
        TextView shopHotMore = (TextView) headerView.findViewById(R.id.tv_shop_hot_more);
        TextView shopCutMore = (TextView) headerView.findViewById(R.id.tv_shop_cut_more);
        mBanner = (Banner) headerView.findViewById(R.id.banner_shop);
        // Both "more" links go to onClick, which tells them apart by view id.
        shopHotMore.setOnClickListener(this);
        shopCutMore.setOnClickListener(this);

    }

    @OnClick(R.id.tv_toolbar_search)
    public void onViewClicked() {
        // Bound by ButterKnife to the toolbar search text; opens the search screen.
        mActivityUtils.startActivity(SearchActivity.class);
    }

    @Override
    public void onClick(View v) {
        // The cut link opens the full list with type serve and the hot link with type goods; other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.tv_shop_cut_more:
                mActivityUtils.startGoodsAllActivity("serve");
                break;
            case R.id.tv_shop_hot_more:
                mActivityUtils.startGoodsAllActivity("goods");
                break;
            default:
                break;
        }
    }


    //请求热销数据
    private void requestHotData() {
        // Asks for mCountPerPage goods on page mPageIndex, for example 10 goods of page 1 on the
        // first call.
        CollectedShopClient.getInstance().getShopGoods(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // Ends the list's refresh or load-more state on failure too, so the indicator does
                // not stay up.
                mRyShopGoods.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsResponse goodsResponse = new Gson().fromJson(body, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    // Advances only on success: after page 1 succeeds, the next load-more asks for
                    // page 2.
                    mPageIndex++;
                    isLastPage = (goodsResponse.getData().getIsLastPage() == 1);
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    for (GoodsListBean goods : mallCommodities) {
                        // Goods are appended, so paging builds up the list; onRefresh empties it
                        // first.
                        mGoodsAdapter.addGoodsList(goods);
                    }
                    mRyShopGoods.refreshComplete(mCountPerPage);
                    mGoodsAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("ShopFragment:getHotGoodsList+error=" + goodsResponse.getError());
                    mRyShopGoods.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    @Override
    public void setOnImageClickListener(View view, int commodityId) {
        // A tap on a grid item's image opens its detail page with the hot and goods tags and
        // passes along the tapped view.
        mActivityUtils.startGoodsDetailActivityWithAnimation(commodityId, "hot", "goods", view);
    }

    @Override
    public void setOnCartClickListener(int commodityId) {
        // Adds one unit of the goods to the cart. A return value of 1 shows a success toast, 6
        // opens the login screen, and any other value shows the server's error text. A network
        // failure calls ActivityUtils.getUserIdNull.
        CollectedShopClient.getInstance().addCart(commodityId, 1).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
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
        // Order matters: the page goes back to 1 and the goods and banner lists are emptied before
        // the requests run, otherwise the fresh responses would be added after the old data.
        mPageIndex = 1;
        mGoodsAdapter.getGoodsList().clear();
        mBannerImageList.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        initBanner();
        requestHotData();
        initMiddleGoodList();
    }


    @Override
    public void onLoadMore() {
        // If the last fetched page was flagged as the last one, the list is set to its no-more
        // state instead of sending a request.
        if (isLastPage) {
            mRyShopGoods.setNoMore(true);
        } else {
            requestHotData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the unbinder to null after unbinding is the signal that the pending callbacks
        // check before they touch views.
        mUnbinder.unbind();
        mUnbinder = null;
        mBannerImageList.clear();
        mIvCutGoodsList.clear();
        mTvCutGoodsTitleList.clear();
        mTvCutGoodsPriceList.clear();
        mTvCutIntegralList.clear();
    }
}
