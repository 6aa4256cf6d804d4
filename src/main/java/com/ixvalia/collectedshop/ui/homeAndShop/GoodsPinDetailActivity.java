/*
 * Shows the details of one group-buy item. On creation it reads a promotion id from the launching
 * intent, builds a list whose header holds the item's fields, and requests the item from the
 * server. A successful response fills the header, the count label and the buy button, keeps the
 * title and first picture for sharing, and hands all pictures to the introduce adapter for the
 * list rows. Taps on the toolbar icons and the buy button close the screen, open sharing, or open
 * the order preview with the same id. onDestroy nulls the unbinder, and the request callbacks
 * check it before touching any view.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.GoodsDetailPinResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsPinDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.iv_toolbar_right)
    ImageView mIvToolbarRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ry_goods_pin_detail)
    LRecyclerView mRyGoodsPinDetail;
    /**
     * These header views are looked up in initView from the inflated list header, not bound by
     * ButterKnife, because they are not part of the activity layout.
     */
    private TextView mTvGoodsPinDetailDate;
    private TextView mTvGoodsPinDetailTitle;
    private TextView mTvGoodsPinDetailDescription;
    private TextView mTvGoodsPinDetailPriceOriginal;
    private TextView mTvGoodsPinDetailPriceNow;
    private TextView mTvGoodsPinDetailAmount;
    private ImageView mIvGoodsPinDetailMainImage;
    @BindView(R.id.btn_goods_pin_detail_buy)
    Button mBtnGoodsPinDetailBuy;
    @BindView(R.id.tv_good_pin_detail_count)
    TextView mTvGoodPinDetailCount;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Unbinder mUnbinder;
    /**
     * Read once in onCreate, then used for the detail request and for the order sent from
     * goToSettlement.
     */
    private int mPreferentialId;
    /**
     * mTitle and mImageUrl stay null until a successful response, so sharing before then passes
     * null title and image.
     */
    private String mTitle;
    private String mImageUrl;
    GoodsDetailIntroduceAdapter mGoodsDetailIntroduceAdapter;
    private ActivityUtils mActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pin_detail);
        // Binding must come before any use of the @BindView fields below; the returned Unbinder
        // also marks the screen as alive for the callbacks.
        mUnbinder = ButterKnife.bind(this);

        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        mActivityUtils = new ActivityUtils(this);

        //toolbar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        mIvToolbarRight.setVisibility(View.VISIBLE);
        mIvToolbarRight.setImageResource(R.drawable.ic_toolbar_share);

        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent in the request and the order.
        mPreferentialId = intent.getIntExtra("preferentialId", 0);

        initView();
    }

    private void initView() {
        mGoodsDetailIntroduceAdapter = new GoodsDetailIntroduceAdapter(this);

        // The request starts before the header views below are assigned, so its callback must be
        // delivered after initView returns or those fields are still null.
        requestData();

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mGoodsDetailIntroduceAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRyGoodsPinDetail.setLayoutManager(linearLayoutManager);
        CommonHeader commonHeader = new CommonHeader(this, R.layout.partial_good_pin_detail_header);
        mLRecyclerViewAdapter.addHeaderView(commonHeader);
        mRyGoodsPinDetail.setAdapter(mLRecyclerViewAdapter);
        // Pull-refresh and load-more are off, so the list shows only the single load made in
        // requestData.
        mRyGoodsPinDetail.setPullRefreshEnabled(false);
        mRyGoodsPinDetail.setLoadMoreEnabled(false);

        mIvGoodsPinDetailMainImage = (ImageView) commonHeader.findViewById(R.id.iv_goods_pin_detail_mainimage);
        mTvGoodsPinDetailTitle = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_title);
        mTvGoodsPinDetailDescription = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_description);
        mTvGoodsPinDetailPriceOriginal = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_price_original);
        mTvGoodsPinDetailPriceNow = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_price_now);
        mTvGoodsPinDetailDate = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_date);
        mTvGoodsPinDetailAmount = (TextView) commonHeader.findViewById(R.id.tv_goods_pin_detail_amount);
    }

    private void requestData() {
        // The dialog shows "加载中" ("loading") and is dismissed by either callback unless the screen
        // is already gone.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "加载中");
        // A cancelled dialog does not stop the request; its callback still fills the views while
        // the screen lives.
        dialog.setCancelable(true);
        CollectedShopClient.getInstance().getDetailGoodsPin(mPreferentialId)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        // onDestroy sets mUnbinder to null, so a reply that arrives after the
                        // screen is destroyed returns here without touching views.
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        mActivityUtils.showToastConnectError();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponseInUI(Call call, String jsonResult) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        dialog.dismiss();
                        Gson gson = new Gson();
                        GoodsDetailPinResponse pinResponse = gson.fromJson(jsonResult, GoodsDetailPinResponse.class);
                        // A return value of 1 takes the success path; any other value shows the
                        // server's error text and leaves the header empty.
                        if (pinResponse.getReturnValue() == 1) {
                            GoodsDetailPinResponse.DataBean dataBean = pinResponse.getData();
                            mTitle = dataBean.getTitle();
                            mTvGoodsPinDetailDate.setText("拼团截止时间: " + dataBean.getGroupTime());
                            mTvGoodsPinDetailTitle.setText(mTitle);
                            mTvGoodsPinDetailDescription.setText(dataBean.getDetail());
                            mTvGoodsPinDetailPriceOriginal.setText("￥" + ActivityUtils.changeToDouble(dataBean.getPrice()));
                            // setFlags replaces all paint flags, so anti-aliasing is set again
                            // together with strike-through on the original price.
                            mTvGoodsPinDetailPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            mTvGoodsPinDetailPriceNow.setText("￥" + ActivityUtils.changeToDouble(dataBean.getGroupPrice()));
                            mTvGoodPinDetailCount.setText("成团人数: " + dataBean.getGroupNum() + "\t" + "当前人数: " + dataBean.getOfferedNum());
                            // The bottom count label and the header amount label get identical
                            // text.
                            mTvGoodsPinDetailAmount.setText("成团人数: " + dataBean.getGroupNum() + "\t" + "当前人数: " + dataBean.getOfferedNum());
                            // The first picture is used both for the header image and as the share
                            // image.
                            mImageUrl = dataBean.getPictures().get(0);
                            //isEnd  0：可以参团  1：参团截止  2：人数已满
                            switch (dataBean.getIsEnd()) {
                                case 0:
                                    mBtnGoodsPinDetailBuy.setText(R.string.goods_pin_buy);
                                    mBtnGoodsPinDetailBuy.setEnabled(true);
                                    break;
                                case 1:
                                    mBtnGoodsPinDetailBuy.setText("参团截止");
                                    mBtnGoodsPinDetailBuy.setEnabled(false);
                                    break;
                                case 2:
                                    mBtnGoodsPinDetailBuy.setText("人数已满");
                                    mBtnGoodsPinDetailBuy.setEnabled(false);
                                    break;
                            }
                            Glide.with(GoodsPinDetailActivity.this)
                                    .load(mImageUrl)
                                    .error(R.drawable.image_load_error)
                                    .into(mIvGoodsPinDetailMainImage);
                            // The adapter gets the full picture list, first picture included, and
                            // notifyDataSetChanged redraws the rows below the header.
                            mGoodsDetailIntroduceAdapter.setImageUrls(dataBean.getPictures());
                            mGoodsDetailIntroduceAdapter.notifyDataSetChanged();
                        } else {
                            mActivityUtils.showToast(pinResponse.getError());
                        }
                    }
                });
    }

    /**
     * ButterKnife routes clicks on these three ids to this method; any other id falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.iv_toolbar_left, R.id.iv_toolbar_right, R.id.btn_goods_pin_detail_buy})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.iv_toolbar_right:
                showShare();
                break;
            case R.id.btn_goods_pin_detail_buy:
                goToSettlement();
                break;

        }
    }

    //分享
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("【聚购宝】拼团活动火热进行中....");
        // Uses the title and image kept from the last successful response.
        oks.setText(mTitle);
        oks.setImageUrl(mImageUrl);
        oks.setUrl("http://203.0.113.10/css/buy.html");
// 启动分享GUI
        oks.show(this);
    }

    private void goToSettlement() {
        List<BuyItemsBean> buyItemsBeenList = new ArrayList<>();
        // The order holds one entry, built from mPreferentialId and the number 1.
        BuyItemsBean buyItemsBean = new BuyItemsBean(mPreferentialId, 1);
        buyItemsBeenList.add(buyItemsBean);
        Intent intent = new Intent(this, OrderPreviewActivity.class);
        intent.putExtra("operationType", 0);
        // The cast compiles because ArrayList implements Serializable, so the list travels in the
        // intent as a serialized extra.
        intent.putExtra("buyItemsBean", (Serializable) buyItemsBeenList);
        intent.putExtra("goodsType", 1);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and then nulling the field makes any pending callback return early instead of
        // writing to released views.
        mUnbinder.unbind();
        mUnbinder = null;
        // Reaches the adapter's mImageUrls field directly to empty the picture list.
        mGoodsDetailIntroduceAdapter.mImageUrls.clear();
    }
}
