/*
 * Shows the detail screen for one commodity. onCreate reads the commodity id, a type string and a
 * goods-or-serve flag from the launching Intent. initView then builds a list whose header holds
 * the title, price, freight and quantity views and whose rows are description images. The type
 * decides which header views and buttons show, sets mGoodsType and picks the detail request. The
 * JSON response fills the header and hands the picture URLs to GoodsDetailIntroduceAdapter. Clicks
 * change the local quantity, add to the cart or open the order preview, and onDestroy nulls
 * mUnbinder, which the fetch callbacks check before touching views.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.GoodsDetailResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.ry_goods_detail)
    LRecyclerView mRyGoodsDetail;
    @BindView(R.id.tv_good_detail_comment)
    TextView mTvGoodDetailComment;
    @BindView(R.id.btn_goods_detail_cart_add)
    Button mBtnGoodsDetailCartAdd;
    @BindView(R.id.btn_goods_detail_buy)
    Button mBtnGoodsDetailBuy;
    /**
     * Supplies one row per description image; its list is replaced whenever a detail response
     * succeeds.
     */
    GoodsDetailIntroduceAdapter mGoodsDetailIntroduceAdapter;
    /**
     * Wraps the image adapter so the detail header can sit above the image rows; it is this
     * wrapper that is given to the LRecyclerView.
     */
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    private ActivityUtils mActivityUtils;
    private ImageView mIvGoodsDetailMainImage;
    private TextView mTvGoodsDetailTitle;
    private String mTitle;
    private String mImageUrl;
    private TextView mTvGoodsDetailAddress;
    private String mGoodsOrServe;
    private TextView mTvGoodsDetailContent;
    private TextView mTvGoodsDetailPrice;
    private TextView mTvGoodsDetailQuantity;
    private TextView mTvGoodsDetailIntegral;
    /**
     * Purchase count sent to the cart and to the order preview; the plus and minus clicks keep it
     * between 1 and 99, starting at 1.
     */
    private int mQuantity = 1;
    private TextView mTvGoodsDetailDate;
    /**
     * Taken from the "type" extra; initView switches on it ("cut", "hot" or "free") to pick the
     * layout tweaks and the request.
     */
    private String mType;
    private View mGoodDetailDividerDate;
    private View mGoodDetailDividerCount;
    private LinearLayout mLayoutBuyCount;
    private TextView mTvGoodsDetailExpressFee;
    /**
     * Read from the "commodityId" extra, falling back to 0 when the extra is absent; used in every
     * request and in the order item.
     */
    private int mCommodityId;
    /**
     * Set to 0 for "cut" and "hot" and to 2 for "free"; forwarded to OrderPreviewActivity, and 2
     * also makes goToSettlement close this screen.
     */
    private int mGoodsType;
    /**
     * Besides unbinding the views, this field doubles as an alive flag: onDestroy sets it to null
     * and the fetch callbacks return early when they see null.
     */
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding must happen before initView, which changes the bound buttons in the "free" case.
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        // The three extras are read before initView, because the switch there depends on mType and
        // the hot response depends on mGoodsOrServe.
        mCommodityId = getIntent().getIntExtra("commodityId", 0);
        mType = getIntent().getStringExtra("type");
        mGoodsOrServe = getIntent().getStringExtra("goodsOrServe");

        initView();
    }

    private void initView() {

        mGoodsDetailIntroduceAdapter = new GoodsDetailIntroduceAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsDetailIntroduceAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Logs the layout manager's width right after construction, before it is attached to any
        // RecyclerView.
        LogUtils.i("wzq==" + layoutManager.getWidth());
        mRyGoodsDetail.setLayoutManager(layoutManager);
        //设置秒杀detail的头布局
        CommonHeader headerView = new CommonHeader(this, R.layout.partial_good_detail_header);
        // The header is added to the wrapper before the wrapper is attached to the RecyclerView.
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mRyGoodsDetail.setAdapter(mLRecyclerViewAdapter);
        // The whole detail comes from one request, so pull-to-refresh and load-more are both
        // turned off.
        mRyGoodsDetail.setPullRefreshEnabled(false);
        mRyGoodsDetail.setLoadMoreEnabled(false);

        // These views live in the separately inflated header layout rather than the activity
        // content that ButterKnife bound, so each is looked up on headerView.
        mIvGoodsDetailMainImage = (ImageView) headerView.findViewById(R.id.iv_goods_detail_mainimage);
        mTvGoodsDetailTitle = (TextView) headerView.findViewById(R.id.tv_goods_detail_title);
        mTvGoodsDetailAddress = (TextView) headerView.findViewById(R.id.tv_goods_detail_address);
        mTvGoodsDetailContent = (TextView) headerView.findViewById(R.id.tv_goods_detail_content);
        mTvGoodsDetailPrice = (TextView) headerView.findViewById(R.id.tv_goods_detail_price);
        mTvGoodsDetailQuantity = (TextView) headerView.findViewById(R.id.tv_goods_detail_quantity);
        mTvGoodsDetailIntegral = (TextView) headerView.findViewById(R.id.tv_goods_detail_integral);
        mGoodDetailDividerDate = headerView.findViewById(R.id.good_detail_divider_date);
        mGoodDetailDividerCount = headerView.findViewById(R.id.good_detail_divider_count);
        mLayoutBuyCount = (LinearLayout) headerView.findViewById(R.id.layout_buy_count);
        mTvGoodsDetailDate = (TextView) headerView.findViewById(R.id.tv_goods_detail_date);
        mTvGoodsDetailExpressFee = (TextView) headerView.findViewById(R.id.tv_goods_detail_express_fee);
        // The minus and plus icons are absent from the @OnClick list, so they are wired here and
        // reach the same onClick switch.
        headerView.findViewById(R.id.iv_goods_detail_minus).setOnClickListener(this);
        headerView.findViewById(R.id.iv_goods_detail_plus).setOnClickListener(this);

        // "cut" shows the end-date row and uses the cut endpoint; "hot" uses the hot endpoint as
        // is; "free" hides the cart button, count row and integral text, relabels the buy button
        // and also uses the hot endpoint. Any other value starts no request.
        switch (mType) {
            case "cut":
                mGoodDetailDividerDate.setVisibility(View.VISIBLE);
                mTvGoodsDetailDate.setVisibility(View.VISIBLE);
                mGoodsType = 0;
                requestCutData();
                break;
            case "hot":
                mGoodsType = 0;
                requestHotData();
                break;
            case "free":
                mGoodsType = 2;
                mBtnGoodsDetailCartAdd.setVisibility(View.INVISIBLE);
                mGoodDetailDividerCount.setVisibility(View.GONE);
                mTvGoodsDetailIntegral.setVisibility(View.GONE);
                mLayoutBuyCount.setVisibility(View.GONE);
                mBtnGoodsDetailBuy.setText("立即领取");
                requestHotData();
                break;
        }
    }

    private void requestCutData() {
        // The cancelable dialog stays up until the response or failure callback dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "加载中");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance()
                .getCutDetailGoods(mCommodityId)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        // After onDestroy has nulled mUnbinder the bound views are gone, so the
                        // callback returns without touching the UI.
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        mActivityUtils.showToastConnectError();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        dialog.dismiss();
                        GoodsDetailResponse goodsDetailResponse = new Gson().fromJson(body, GoodsDetailResponse.class);
                        // A returnValue of 1 means success; any other value shows the server's
                        // error text, and the header stays as laid out.
                        if (goodsDetailResponse.getReturnValue() == 1) {
                            GoodsDetailResponse.DataBean data = goodsDetailResponse.getData();
                            mTitle = data.getTitle();
                            mTvGoodsDetailDate.setText("优惠截止时间: " + data.getEndTime());
                            mTvGoodsDetailTitle.setText(mTitle);
                            mTvGoodsDetailPrice.setText("￥" + ActivityUtils.changeToDouble(data.getPrice()));

                            // A freight of 0 shows the free-shipping label; otherwise the fee is
                            // formatted with changeToDouble inside the label.
                            if (data.getFreight() == 0) {
                                mTvGoodsDetailExpressFee.setText("包邮");
                            } else {
                                mTvGoodsDetailExpressFee.setText("运费" + ActivityUtils.changeToDouble(data.getFreight()) + "元");
                            }
                            mTvGoodsDetailIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(data.getIntegral()) + "元)");
                            // The first picture becomes both the header image and the share image,
                            // and the full list goes to the adapter, so that picture also appears
                            // as the first image row.
                            mImageUrl = data.getPictures().get(0);
                            Glide.with(GoodsDetailActivity.this).load(mImageUrl)
                                    .error(R.drawable.image_load_error)
                                    .into(mIvGoodsDetailMainImage);
                            mGoodsDetailIntroduceAdapter.setImageUrls(data.getPictures());
                            // setImageUrls only swaps the list reference, so the adapter must be
                            // told to rebind.
                            mGoodsDetailIntroduceAdapter.notifyDataSetChanged();
                        } else {
                            mActivityUtils.showToast(goodsDetailResponse.getError());
                        }
                    }
                });
    }

    /**
     * Serves both "hot" and "free". Unlike requestCutData it fills the address and detail text,
     * wraps the freight and integral labels in parentheses and sets no end date.
     */
    private void requestHotData() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "加载中");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance()
                .getHotDetailGoods(mCommodityId)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        mActivityUtils.showToastConnectError();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        dialog.dismiss();
                        GoodsDetailResponse goodsDetailResponse = new Gson().fromJson(body, GoodsDetailResponse.class);
                        if (goodsDetailResponse.getReturnValue() == 1) {
                            GoodsDetailResponse.DataBean data = goodsDetailResponse.getData();
                            mTitle = data.getTitle();
                            mTvGoodsDetailTitle.setText(mTitle);
                            // The address row is shown only when the flag equals "serve" and
                            // hidden for any other non-empty value; a null or empty flag leaves
                            // the layout's own visibility.
                            if (!TextUtils.isEmpty(mGoodsOrServe)) {
                                if (mGoodsOrServe.equals("serve")) {
                                    mTvGoodsDetailAddress.setVisibility(View.VISIBLE);
                                    mTvGoodsDetailAddress.setText("" + data.getPlaceOfOrigin());
                                } else {
                                    mTvGoodsDetailAddress.setVisibility(View.GONE);
                                }
                            }
                            mTvGoodsDetailContent.setText("" + data.getDetail());
                            mTvGoodsDetailPrice.setText("￥" + ActivityUtils.changeToDouble(data.getPrice()));

                            if (data.getFreight() == 0) {
                                mTvGoodsDetailExpressFee.setText("(包邮)");
                            } else {
                                mTvGoodsDetailExpressFee.setText("(运费" + ActivityUtils.changeToDouble(data.getFreight()) + "元)");
                            }

                            mTvGoodsDetailIntegral.setText("(可抵扣" + ActivityUtils.changeToDouble(data.getIntegral()) + "积分)");
                            mImageUrl = data.getPictures().get(0);
                            Glide.with(GoodsDetailActivity.this).load(mImageUrl)
                                    .error(R.drawable.image_load_error)
                                    .into(mIvGoodsDetailMainImage);
                            mGoodsDetailIntroduceAdapter.setImageUrls(data.getPictures());
                            LogUtils.e("hot" + mGoodsDetailIntroduceAdapter.getItemCount());
                            mGoodsDetailIntroduceAdapter.notifyDataSetChanged();
                        } else {
                            mActivityUtils.showToast(goodsDetailResponse.getError());
                        }
                    }
                });
    }

    /**
     * Builds a share panel from mTitle and mImageUrl, so the content depends on the last
     * successful detail response; before one arrives both are null.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("聚购宝");
        oks.setText(mTitle);
        oks.setImageUrl(mImageUrl);
        oks.setUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }

    @OnClick({R.id.tv_good_detail_comment, R.id.btn_goods_detail_cart_add, R.id.btn_goods_detail_buy, R.id.iv_toolbar_left})
    @Override
    public void onClick(View view) {
        // Handles the ButterKnife-bound views and also the header's minus and plus icons wired in
        // initView.
        switch (view.getId()) {
            case R.id.tv_good_detail_comment:
                mActivityUtils.startActivity(CommentActivity.class);
                break;
            case R.id.btn_goods_detail_cart_add:
                addToCart();
                break;
            case R.id.btn_goods_detail_buy:
                goToSettlement();
                break;
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.iv_goods_detail_minus:
                // Lower bound: a minus press at 3 gives 2, and a minus press at 1 leaves it at 1;
                // the header text is refreshed either way.
                if (mQuantity > 1) {
                    mQuantity--;
                } else {
                    mQuantity = 1;
                }
                mTvGoodsDetailQuantity.setText("" + mQuantity);
                break;
            case R.id.iv_goods_detail_plus:
                // Upper bound: a plus press at 98 gives 99, and a plus press at 99 leaves it at
                // 99.
                if (mQuantity < 99) {
                    mQuantity++;
                } else {
                    mQuantity = 99;
                }
                mTvGoodsDetailQuantity.setText("" + mQuantity);
                break;
        }

    }

    //跳转到结算界面
    private void goToSettlement() {
        // A single-item list is passed as a Serializable extra together with operationType 0 and
        // the goods type.
        List<BuyItemsBean> buyItemsBeenList = new ArrayList<>();
        BuyItemsBean buyItemsBean = new BuyItemsBean(mCommodityId, mQuantity);
        buyItemsBeenList.add(buyItemsBean);
        Intent intent = new Intent(this, OrderPreviewActivity.class);
        intent.putExtra("operationType", 0);
        intent.putExtra("buyItemsBean", (Serializable) buyItemsBeenList);
        intent.putExtra("goodsType", mGoodsType);
        startActivity(intent);
        // For free items (type 2) this screen is closed after the preview starts.
        if (mGoodsType == 2) {
            finish();
        }
    }

    //把商品添加到购物车
    private void addToCart() {
        // Posts the current quantity with no progress dialog and, unlike the detail fetches,
        // without checking mUnbinder in the callbacks.
        CollectedShopClient.getInstance()
                .addCart(mCommodityId, mQuantity)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                        // A returnValue of 1 shows a success toast; anything else shows the
                        // server's error text.
                        if (simpleResponse.getReturnValue() == 1) {
                            mActivityUtils.showToast("添加成功");
                        } else {
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound first, and then the field is nulled, which the pending fetch
        // callbacks use as their signal to skip UI work.
        mUnbinder.unbind();
        mUnbinder = null;
        // Because setImageUrls stores the list it was given, this empties that same list object
        // and not a copy.
        mGoodsDetailIntroduceAdapter.mImageUrls.clear();
    }
}
