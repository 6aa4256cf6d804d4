/*
 * Builds the home screen: a two-column grid of hot goods under a header holding an image carousel
 * and shortcut buttons, plus pop-up dialogs for free goods and banner red packets. onCreateView
 * measures the screen, sets up the list and header (which yields mBanner), then fetches banners
 * and, depending on whether UserPrefs holds a user id, the free-goods picture. Network calls go
 * through CollectedShopClient with Gson-parsed replies; callbacks that touch views return early
 * once onDestroy has nulled mUnbinder. Goods pages are fetched by requestGoodListData, driven by
 * mPageIndex, and reset by pull-to-refresh. A banner tap opens an ad dialog, queries red-packet
 * status and, 3 s later through handler, replaces the dialog with a share popup.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.GlideImageLoader;
import com.ixvalia.collectedshop.entity.BannerResponse;
import com.ixvalia.collectedshop.entity.FreeGoodsResponse;
import com.ixvalia.collectedshop.entity.GoodsListBean;
import com.ixvalia.collectedshop.entity.GoodsResponse;
import com.ixvalia.collectedshop.entity.RedPacketUsedResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.PictureUtil;
import com.ixvalia.collectedshop.util.UserPrefs;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 聚购宝APP
 * <p>
 * com.ixvalia.collectedshop.ui.homeAndShop.HomeFragment
 * <p>
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener, GoodsAdapter.OnGoodsClickListener,
        OnRefreshListener, OnLoadMoreListener, PlatformActionListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.ry_home_goods)
    LRecyclerView mRyGoods;
    /**
     * Set to the host activity in onCreateView; used as the Context for inflating dialogs, Glide
     * loads and the adapter.
     */
    Context mContext;
    @BindView(R.id.layout_home)
    LinearLayout mLayoutHome;

    /**
     * Carousel found inside the list header in initGoodsList, not through ButterKnife;
     * initBanner's callback, onStart and onStop all rely on it being set by then.
     */
    private Banner mBanner;
    private View mView;
    private Unbinder mUnbinder;
    private int mId;
    private AppCompatActivity mActivity;
    private ActivityUtils mActivityUtils;
    /**
     * Carousel picture URLs; initBanner only appends to it, so every reload must clear it first,
     * as onCreateView, onRefresh and onDestroy do.
     */
    List<String> mBannerImageList = new ArrayList<>();
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    GoodsAdapter mGoodsAdapter;
    /**
     * Next page to request, starting at 1. Each successful response increments it and onRefresh
     * resets it to 1. Example: the first load asks for page 1, success moves it to 2, so the next
     * load-more asks for page 2.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent to the server and also passed to refreshComplete.
     */
    private int mCountPerPage = 10;
    /**
     * Set from the latest successful goods response, where 1 means last page; onLoadMore checks it
     * before requesting.
     */
    private boolean isLastPage;
    private AlertDialog mAdDialog;
    /**
     * Red-packet status of the last tapped banner, written by isUseRedPacket's reply;
     * showShareHint treats 1 as already claimed.
     */
    private int isRedPacketUsed;
    private int mHeight;
    private int mWidth;
    private AlertDialog mFreeDialog;
    ViewGroup mViewGroup;
    /**
     * First free-goods picture from the latest free-goods reply, stored by either request path.
     */
    FreeGoodsResponse.DataBean.FreePictureBean mFreePictureBean;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewGroup = container;
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        mUnbinder = ButterKnife.bind(this, mView);
        mContext = getActivity();
        LogUtils.e("HOmeonCreat");
        // ShareSDK is initialised here, before any OnekeyShare built in showShare.
        ShareSDK.initSDK(mContext, "YOUR_SHARESDK_APP_KEY");

        mActivityUtils = new ActivityUtils(this);
        // The cast requires an AppCompatActivity host; the toolbar becomes its action bar with an
        // empty title.
        mActivity = (AppCompatActivity) getActivity();
        mToolbar.setTitle("");
        mActivity.setSupportActionBar(mToolbar);

        // Screen size is read before initGoodsList because the banner height there is derived from
        // mWidth.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // initGoodsList must run before initBanner: it creates mBanner from the list header, which
        // initBanner's callback and onStart use.
        initGoodsList();

        // A view rebuilt without onDestroy starts with an empty banner list as well.
        mBannerImageList.clear();
        initBanner();
        // Without a stored user id the plain request only stores the picture; with an id the other
        // request may also show it in a dialog.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getUserId())) {
            getFreeGoodsPicture();
        } else {
            getFreeGoodsPictureWithID();
        }
        return mView;
    }

    private void getFreeGoodsPictureWithID() {
        CollectedShopClient.getInstance().getFreeGoodsPictureWithID().enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                FreeGoodsResponse freeGoodsResponse = new Gson().fromJson(response, FreeGoodsResponse.class);
                switch (freeGoodsResponse.getReturnValue()) {
                    case 1:
                        // Only the first picture is used, so the reply is expected to hold at
                        // least one.
                        FreeGoodsResponse.DataBean.FreePictureBean freePictureBean = freeGoodsResponse.getData().getFreePicture().get(0);
                        mFreePictureBean = freePictureBean;
                        // The dialog opens only while getIsGet() is 0; any other value just keeps
                        // the bean.
                        if (freePictureBean.getIsGet() == 0) {
                            showFreeGoodsPicture(freePictureBean);
                        }
                        break;
                    default:
                        mActivityUtils.showToast(freeGoodsResponse.getError());
                        break;
                }
            }
        });
    }

    private void showFreeGoodsPicture(final FreeGoodsResponse.DataBean.FreePictureBean freePictureBean) {
        // Reuses the ad layout, here with the close text made visible so this dialog can be
        // dismissed through it.
        View freeView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_ad, null);
        ImageView ivFree = (ImageView) freeView.findViewById(R.id.iv_home_ad);
        TextView tvDelete = (TextView) freeView.findViewById(R.id.tv_home_delete);
        tvDelete.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(freePictureBean.getPicture()).into(ivFree);
        // Unlike the banner ad dialog, this one keeps the builder's default cancelable setting, so
        // the back key can also close it.
        mFreeDialog = new AlertDialog.Builder(mContext, R.style.dialog)
                .setView(freeView)
                .create();
        mFreeDialog.show();
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFreeDialog.dismiss();
            }
        });
        ivFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens the goods detail screen for this item with the "free"
                // type; the dialog itself is left open.
                mActivityUtils.startGoodsDetailActivityWithoutAnimation(freePictureBean.getId(), "free");
            }
        });
        Message message = handler.obtainMessage(2);
        handler.sendMessageDelayed(message, 5000);
    }

    /**
     * Same request without the user id; the result is only kept in mFreePictureBean and no dialog
     * is shown.
     */
    private void getFreeGoodsPicture() {
        CollectedShopClient.getInstance().getFreeGoodsPicture().enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                FreeGoodsResponse freeGoodsResponse = new Gson().fromJson(response, FreeGoodsResponse.class);
                switch (freeGoodsResponse.getReturnValue()) {
                    case 1:
                        FreeGoodsResponse.DataBean.FreePictureBean freePictureBean = freeGoodsResponse.getData().getFreePicture().get(0);
                        mFreePictureBean = freePictureBean;
                        break;
                    default:
                        mActivityUtils.showToast(freeGoodsResponse.getError());
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        LogUtils.e("onResume");
        super.onResume();
        // mId is reread from UserPrefs on every resume, so it reflects the stored value after
        // returning from other screens.
        mId = UserPrefs.getInstance().getId();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("onStart");
        // The carousel plays only while the fragment is started; onStop pauses it again.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("onStop");
        mBanner.stopAutoPlay();
    }

    private void initBanner() {
        CollectedShopClient.getInstance().getHomeBanner().enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                BannerResponse bannerResponse = new Gson().fromJson(response, BannerResponse.class);
                if (bannerResponse.getReturnValue() == 1) {
                    // Data is read only on success: an error answer has none.
                    final List<BannerResponse.DataBean.MallAdCarouselsBean> mallAdCarousels = bannerResponse.getData().
                            getMallAdCarousels();
                    // URLs are appended in response order, so carousel position i matches
                    // mallAdCarousels index i, which the click listener uses to find the tapped
                    // banner.
                    for (int i = 0; i < mallAdCarousels.size(); i++) {
                        String pictureUrl = mallAdCarousels.get(i).getPicture();
                        mBannerImageList.add(pictureUrl);
                    }
                    mBanner.setImages(mBannerImageList);
                    // Slides are loaded through GlideImageLoader and each stays for 6000 ms.
                    mBanner.setImageLoader(new GlideImageLoader());
                    mBanner.setDelayTime(6000);
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            BannerResponse.DataBean.MallAdCarouselsBean bannerInfo = mallAdCarousels.get(position);
                            LogUtils.e("getRedPacket=" + bannerInfo.getRedPacket());
                            // The ad dialog is not cancelable; it closes only when message 1 is
                            // handled 3000 ms later.
                            showAd(bannerInfo.getAdPicture());
                            // This request runs alongside the 3 s delay. showShareHint reads
                            // whatever isRedPacketUsed holds when the message fires, reset to 0
                            // here so a previous banner's status is not shown.
                            isRedPacketUsed = 0;
                            isUseRedPacket(bannerInfo.getId());
                            LogUtils.e("bannerInfo.getId()" + bannerInfo.getId());
                            // Id, red-packet amount, url and picture travel in the message Bundle
                            // so the handler can build the share popup after the delay.
                            Message message = handler.obtainMessage(1);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", bannerInfo.getId());
                            bundle.putInt("redPacket", bannerInfo.getRedPacket());
                            bundle.putString("url", bannerInfo.getUrl());
                            bundle.putString("picture", bannerInfo.getPicture());
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 3000);
                        }
                    });
                    // start() comes after images, loader, delay and listener are set, so the
                    // carousel is built with all of them.
                    mBanner.start();
                }
            }
        });
    }

    /**
     * Created with the no-argument Handler, so it delivers on the Looper of the thread that
     * constructs the fragment. Message 1 carries a tapped banner's Bundle and swaps the ad dialog
     * for the share popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    // mAdDialog is the dialog showAd opened for the same tap; it is closed before
                    // the popup dims the window.
                    mAdDialog.dismiss();
                    showShareHint(data.getInt("id"), data.getInt("redPacket"), data.getString("url"), data.getString("picture"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches whether the banner's red packet was claimed. isRedPacketUsed changes only on a
     * successful reply, so a failed or late reply leaves the 0 set at tap time.
     */
    private void isUseRedPacket(int id) {
        CollectedShopClient.getInstance().getIsUseRedPacket(id).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                RedPacketUsedResponse redPacketUsedResponse = new Gson().fromJson(response, RedPacketUsedResponse.class);
                if (redPacketUsedResponse.getReturnValue() == 1) {
                    isRedPacketUsed = redPacketUsedResponse.getStatus();
                    LogUtils.e("isRedPacketUsed" + isRedPacketUsed);
                }
            }
        });
    }

    private void showAd(String adPicture) {
        View adView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_ad, null);
        ImageView ivAd = (ImageView) adView.findViewById(R.id.iv_home_ad);
        Glide.with(mContext).load(adPicture).into(ivAd);
        mAdDialog = new AlertDialog.Builder(mContext, R.style.dialog)
                .setView(adView)
                .setCancelable(false)
                .create();
        mAdDialog.show();
    }

    /**
     * Shows a centred, focusable popup over the dimmed activity with either the banner's
     * red-packet amount or a claimed notice, chosen by isRedPacketUsed at the moment it runs.
     */
    private void showShareHint(final int id, int redPacket, final String url, final String picture) {
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_openbag_share, null);
        TextView integral = (TextView) shareView.findViewById(R.id.tv_banner_integral);
        final PopupWindow popupWindow = new PopupWindow(shareView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup, which then goes through
        // the same dismiss listener as the exit button.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window alpha 0.4 dims the whole activity behind the popup; the dismiss listener below
        // restores 1.
        WindowManager.LayoutParams backGroundAlpha = getActivity().getWindow().getAttributes();
        backGroundAlpha.alpha = 0.4f;
        getActivity().getWindow().setAttributes(backGroundAlpha);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        // Status 1 hides the share button, so only the exit button remains.
        if (isRedPacketUsed == 1) {
            shareView.findViewById(R.id.tv_banner_share).setVisibility(View.GONE);
            integral.setText("红包已领取");
        } else {
            // The amount text comes from ActivityUtils.changeToDouble applied to the integer
            // redPacket, prefixed with the yuan sign.
            integral.setText("￥" + ActivityUtils.changeToDouble(redPacket) + "(可抵现)");
            shareView.findViewById(R.id.tv_banner_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a stored user id the login screen opens instead.
                    if (TextUtils.isEmpty(UserPrefs.getInstance().getUserId())) {
                        mActivityUtils.startLoginActivity();
                    } else {
                        PictureUtil.imagePath(getActivity(), R.mipmap.ic_launcher, "collectedShopIcon");
                        mActivityUtils.showToast("暂未开通分享");
                        LogUtils.e("url" + picture);
                    }
                    // Both branches close the popup after the tap.
                    popupWindow.dismiss();
                }
            });
        }
        // The tapped banner's id is put in the static CollectedShopClient.bannerId each time the
        // popup opens, whether or not the packet was claimed.
        CollectedShopClient.bannerId = id;
        shareView.findViewById(R.id.tv_share_bag_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity so the activity is no longer dimmed, whichever way the
                // popup was closed.
                WindowManager.LayoutParams backGroundAlpha = getActivity().getWindow().getAttributes();
                backGroundAlpha.alpha = 1f;
                getActivity().getWindow().setAttributes(backGroundAlpha);
            }
        });
    }

    /**
     * Configures a one-key share with fixed title and text, the given image path and a link;
     * results return to this fragment's onComplete, onError or onCancel.
     */
    private void showShare(String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("聚购宝App");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("【聚购宝】扫码下载APP，轻松得现金红包。");
        oks.setImagePath(imageUrl);
        LogUtils.e("url=" + url);
        oks.setUrl("http://www.baidu.com");
        oks.setCallback(this);
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * GoodsAdapter is wrapped by LRecyclerViewAdapter so a header and the refresh and load-more
     * rows can sit around the goods.
     */
    private void initGoodsList() {
        mGoodsAdapter = new GoodsAdapter(mContext, this);
        LogUtils.e("initGoodsList");
        requestGoodListData();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsAdapter);
        // Two goods per row, with thin dividers in both directions.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRyGoods.setLayoutManager(layoutManager);
        final GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontal(R.dimen.dividerthin_height)//水平分割线高度
                .setVertical(R.dimen.dividerthin_height)//垂直分割线宽度
                .setColorResource(R.color.divider)
                .build();
        mRyGoods.addItemDecoration(divider);
        CommonHeader headerView = new CommonHeader(mContext, R.layout.partial_home_header);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mRyGoods.setAdapter(mLRecyclerViewAdapter);
        mRyGoods.setOnRefreshListener(this);
        mRyGoods.setOnLoadMoreListener(this);
        mRyGoods.setHeaderViewColor(R.color.colorAccent, R.color.colorAccent, android.R.color.white);

        mBanner = (Banner) headerView.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // Example: a 1080 px wide screen gives a 540 px tall banner, a 2:1 frame on any device.
        params.height = mWidth / 2;//高度为宽度的一半
        mBanner.setLayoutParams(params);
        TextView tvHomeBottonOne = (TextView) headerView.findViewById(R.id.tv_home_botton_one);
        TextView tvHomeBottonTwo = (TextView) headerView.findViewById(R.id.tv_home_botton_two);
        TextView tvHomeBottonThree = (TextView) headerView.findViewById(R.id.tv_home_botton_three);
        TextView tvHomeBottonFour = (TextView) headerView.findViewById(R.id.tv_home_botton_four);
        TextView tvHomeHotMore = (TextView) headerView.findViewById(R.id.tv_home_hot_more);
        // All five header taps go to this fragment's onClick, which switches on the view id.
        tvHomeBottonOne.setOnClickListener(this);
        tvHomeBottonTwo.setOnClickListener(this);
        tvHomeBottonThree.setOnClickListener(this);
        tvHomeBottonFour.setOnClickListener(this);
        tvHomeHotMore.setOnClickListener(this);
    }

    private void addToCart(int commodityId) {
        // Adds one unit of the given goods item to the cart.
        CollectedShopClient.getInstance().addCart(commodityId, 1).enqueue(new UICallback() {

            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                // A network failure here goes to ActivityUtils.getUserIdNull rather than the
                // connect-error toast used elsewhere.
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        mActivityUtils.showToast("添加成功");
                        break;
                    // Return value 6 sends the user to login; any other value but 1 shows the
                    // server's error text.
                    case 6:
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        LogUtils.e("GoodsDetailActivity:getHotDetailGoods+error=" + simpleResponse.getError());
                        break;
                }
            }
        });
    }

    private void requestGoodListData() {
        // Asks for mCountPerPage items of page mPageIndex; the first load, load-more and refresh
        // all go through here.
        CollectedShopClient.getInstance().getGoodsHot(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                mActivityUtils.showToastConnectError();
                // refreshComplete runs on failure too, so the refresh or load-more indicator
                // stops.
                mRyGoods.refreshComplete(mCountPerPage);
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                GoodsResponse goodsResponse = new Gson().fromJson(response, GoodsResponse.class);
                if (goodsResponse.getReturnValue() == 1) {
                    // The page index advances only after a success, so a failed page is asked for
                    // again by the next load-more.
                    mPageIndex++;
                    LogUtils.e("isLast" + goodsResponse.getData().getIsLastPage());
                    isLastPage = goodsResponse.getData().getIsLastPage() == 1;
                    List<GoodsListBean> mallCommodities = goodsResponse.getData().getGoodsList();
                    // Goods are appended, never replaced; onRefresh clears the adapter list before
                    // asking for page 1 again.
                    for (GoodsListBean goods : mallCommodities) {
                        mGoodsAdapter.addGoodsList(goods);
                    }

                    LogUtils.e("mGoodsAdapter.getItemCount()=" + mGoodsAdapter.getItemCount());
                    mRyGoods.refreshComplete(mCountPerPage);
                    mGoodsAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.e("ShopFragment:getHotGoodsList+error=" + goodsResponse.getError());
                    mRyGoods.refreshComplete(mCountPerPage);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_botton_one:
                mActivityUtils.startActivity(OpenBagActivity.class);
                break;
            case R.id.tv_home_botton_two:
                // A plain Intent is used here so the "hot" type extra can be passed, unlike the
                // ActivityUtils helpers in the other cases.
                Intent intent = new Intent(mContext, UserPublishActivity.class);
                intent.putExtra("type", "hot");
                startActivity(intent);
                break;
            case R.id.tv_home_botton_four:
                mActivityUtils.startActivity(GoodsPinActivity.class);
                break;
            case R.id.tv_home_hot_more:
                mActivityUtils.startGoodsAllActivity("serve");
                break;
        }
    }

    /**
     * GoodsAdapter callbacks: an image tap opens details, passing the tapped view to the animated
     * start; a cart tap adds one unit.
     */
    @Override
    public void setOnImageClickListener(View view, int commodityId) {
        mActivityUtils.startGoodsDetailActivityWithAnimation(commodityId, "hot", "serve", view);
    }

    @Override
    public void setOnCartClickListener(int commodityId) {
        addToCart(commodityId);
    }

    @Override
    public void onRefresh() {
        LogUtils.e("onRefresh");
        // Page and lists are reset and the view notified before both requests go out, so their
        // replies append to empty lists.
        mPageIndex = 1;
        mGoodsAdapter.getGoodsList().clear();
        mBannerImageList.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        initBanner();
        requestGoodListData();
    }

    @Override
    public void onLoadMore() {
        LogUtils.e("isLastPage=" + isLastPage);
        // After the last page the footer is set to no-more and nothing is requested; isLastPage
        // only changes with the next successful reply, such as page 1 after a refresh.
        if (isLastPage) {
            mRyGoods.setNoMore(true);
        } else {
            LogUtils.e("requestHotData");
            requestGoodListData();
        }
        LogUtils.e("onLoadMore");
    }

    /**
     * Reached through the listener set in showShare; each of the three outcomes logs which one it
     * was and then shows a toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtils.e("onComplete");
        mActivityUtils.showToast("红包获取成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.e("onError");
        mActivityUtils.showToast("红包获取成功");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtils.e("onCancel");
        mActivityUtils.showToast("红包获取成功");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
        // Unbinding and nulling mUnbinder is what the callbacks' early-return checks look for; the
        // carousel list is emptied as well.
        mUnbinder.unbind();
        mUnbinder = null;
        mBannerImageList.clear();
        // A pending banner message would open the share popup on the gone activity.
        handler.removeCallbacksAndMessages(null);
    }
}
