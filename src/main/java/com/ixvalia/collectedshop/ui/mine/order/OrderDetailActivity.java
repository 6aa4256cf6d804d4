/*
 * Shows one order's details and lets the user pay for it, confirm receipt, delete it, or start a
 * return for a single item. The order id, status text and group type come from the launching
 * Intent. onCreate uses the status to choose which buttons and sections show, and onResume fetches
 * the order from the server each time the screen returns to the foreground, filling the adapter
 * and the summary views. Points and payment-channel choices made by tapping are kept in fields and
 * sent by requestPay, whose charge is handed to Pingpp; the payment outcome comes back through
 * onActivityResult. onDestroy unbinds the views and nulls mUnbinder, so late callbacks of the
 * detail request return early.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.ChargeAliPayBean;
import com.ixvalia.collectedshop.entity.ChargeWxBean;
import com.ixvalia.collectedshop.entity.OrderDetailResponse;
import com.ixvalia.collectedshop.entity.PayAliPayResponse;
import com.ixvalia.collectedshop.entity.PayWxResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.io.IOException;

import okhttp3.Call;

/**
 * Implements the adapter's return-click listener, so a row can hand its item data back here to
 * open ReturnActivity.
 */
public class OrderDetailActivity extends AppCompatActivity implements OrderDetailAdapter.OnReturnClickListener {


    /**
     * These views are injected by ButterKnife.bind in onCreate and must not be touched after
     * onDestroy unbinds them.
     */
    @BindView(R.id.ry_order_detail)
    RecyclerView mRyOrderDetail;
    @BindView(R.id.tv_order_detail_name_and_phone)
    TextView mTvOrderDetailNameAndPhone;
    @BindView(R.id.tv_order_detail_address)
    TextView mTvOrderDetailAddress;
    @BindView(R.id.tv_order_detail_no)
    TextView mTvOrderDetailNo;
    @BindView(R.id.tv_order_detail_express_company)
    TextView mTvOrderDetailExpressCompany;
    @BindView(R.id.tv_order_detail_express_number)
    TextView mTvOrderDetailExpressNumber;
    @BindView(R.id.tv_order_detail_date)
    TextView mTvOrderDetailDate;
    @BindView(R.id.btn_order_detail_confirm)
    Button mBtnOrderDetailConfirm;
    @BindView(R.id.tv_order_detail_count)
    TextView mTvOrderDetailCount;
    @BindView(R.id.tv_order_detail_pay)
    TextView mTvOrderDetailPay;
    @BindView(R.id.btn_order_detail_pay)
    Button mBtnOrderDetailPay;
    @BindView(R.id.tv_order_detail_express_fee)
    TextView mTvOrderDetailExpressFee;
    @BindView(R.id.tv_order_integral_all)
    TextView mTvOrderIntegralAll;
    @BindView(R.id.layout_integration)
    LinearLayout mLayoutIntegration;
    @BindView(R.id.rb_order_integration)
    RadioButton mRbOrderIntegration;
    @BindView(R.id.tv_order_integral)
    TextView mTvOrderIntegral;
    @BindView(R.id.tv_order_pay_mode)
    TextView mTvOrderPayMode;
    @BindView(R.id.rb_recharge_wechat)
    RadioButton mRbRechargeWechat;
    @BindView(R.id.rb_recharge_alipay)
    RadioButton mRbRechargeAlipay;
    @BindView(R.id.tv_order_pay_mode_select)
    TextView mTvOrderPayModeSelect;
    @BindView(R.id.layout_pay_mode_select)
    LinearLayout mLayoutPayModeSelect;
    @BindView(R.id.layout_recharge_wechat)
    LinearLayout mLayoutRechargeWechat;
    @BindView(R.id.layout_recharge_alipay)
    LinearLayout mLayoutRechargeAlipay;
    @BindView(R.id.layout_pay_mode)
    RelativeLayout mLayoutPayMode;
    @BindView(R.id.layout_express)
    LinearLayout mLayoutExpress;
    @BindView(R.id.btn_order_detail_delete)
    Button mBtnOrderDetailDelete;

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in initAdapter before any data exists; each successful detail response fills it with
     * sub-orders, state and points values.
     */
    OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Order total from the server, before any points deduction; displayed only after passing
     * through changeToDouble.
     */
    private int mTotalMoney;
    /**
     * Status text from the Intent, compared against four literal values; a value matching none of
     * them leaves every section at its layout default.
     */
    private String mState;
    private Unbinder mUnbinder;
    private ActivityUtils mActivityUtils;
    /**
     * Sent with the pay request: 1 when the points radio is checked, otherwise 0; it stays 0
     * unless the user toggles the points row.
     */
    private int mIsIntegralUse;
    /**
     * Points the server records as already applied to this order; subtracted from the total when
     * the order is past the pending-payment state.
     */
    private int mUseIntegral;
    private String mOrderId;
    private int mGroupType;
    /**
     * Most points this order can absorb; the smaller of this and mUserIntegral caps the deduction
     * shown in onClick.
     */
    private int mTotalIntegral;
    private int mUserIntegral;
    /**
     * Payment channel sent to the server: 0 for Alipay, 1 for WeChat, the same mapping used for
     * the payType label. Defaults to 0.
     */
    private int mPayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);

        // Clears the toolbar's built-in title so only the custom title TextView shows.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText(R.string.order_detail);

        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        // The extras must be read before initAdapter, whose switch depends on mState and whose
        // adapter needs mGroupType.
        mOrderId = getIntent().getStringExtra("orderId");
        mState = getIntent().getStringExtra("state");
        mGroupType = getIntent().getIntExtra("groupType", 0);

        initAdapter();

        // Runs after initAdapter, so it overrides the points-row visibility that setPayModeSelect
        // just set; group type 1 hides both the points row and the maximum-deduction text for
        // unpaid orders.
        if (mState.equals("待付款")) {
            //拼团隐藏积分信息
            if (mGroupType == 1) {
                mTvOrderIntegralAll.setVisibility(View.GONE);
                mLayoutIntegration.setVisibility(View.GONE);
            } else {
                mTvOrderIntegralAll.setVisibility(View.VISIBLE);
                mLayoutIntegration.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the order every time the screen comes
        // back, for example after ReturnActivity or the payment screen closes.
        requestOrderDetailData(mOrderId);
    }

    private void initAdapter() {
        LogUtils.e("mState=" + mState);
        // Each status sets the pay and confirm buttons plus three section groups. For example, the
        // awaiting-receipt case shows the confirm button, the paid channel and the express info,
        // and hides the pay button and the channel picker.
        switch (mState) {
            case "待付款":

                mBtnOrderDetailPay.setVisibility(View.VISIBLE);
                mBtnOrderDetailConfirm.setVisibility(View.GONE);

                setExpressInfo(View.GONE);
                setPayMode(View.GONE);
                setPayModeSelect(View.VISIBLE);
                break;
            case "待发货":
                mBtnOrderDetailConfirm.setVisibility(View.GONE);
                mBtnOrderDetailPay.setVisibility(View.GONE);
                setPayMode(View.VISIBLE);

                setExpressInfo(View.GONE);
                setPayModeSelect(View.GONE);
                break;
            case "待收货":
                mBtnOrderDetailConfirm.setVisibility(View.VISIBLE);
                mBtnOrderDetailPay.setVisibility(View.GONE);
                setPayMode(View.VISIBLE);

                setExpressInfo(View.VISIBLE);
                setPayModeSelect(View.GONE);
                break;
            case "已完成":
                mBtnOrderDetailConfirm.setVisibility(View.GONE);
                mBtnOrderDetailPay.setVisibility(View.GONE);

                setExpressInfo(View.VISIBLE);
                setPayMode(View.VISIBLE);
                setPayModeSelect(View.GONE);
                break;
        }
        LogUtils.e("mLayoutIntegration" + mLayoutIntegration.getVisibility());
        // The group type is passed here, before any item data arrives.
        mOrderDetailAdapter = new OrderDetailAdapter(this, this);
        mOrderDetailAdapter.setGroupType(mGroupType);
        // Vertical scrolling is turned off on the list itself, so the RecyclerView never scrolls
        // its rows on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };

        mRyOrderDetail.setLayoutManager(layoutManager);
        mRyOrderDetail.setAdapter(mOrderDetailAdapter);
    }

    /**
     * 积分相关
     */
    private void setPayModeSelect(int hideOrShow) {
        mLayoutIntegration.setVisibility(hideOrShow);
        mTvOrderPayModeSelect.setVisibility(hideOrShow);
        mLayoutPayModeSelect.setVisibility(hideOrShow);

    }

    private void setExpressInfo(int hideOrShow) {
        mLayoutExpress.setVisibility(hideOrShow);
    }

    private void setPayMode(int hideOrShow) {
        mLayoutPayMode.setVisibility(hideOrShow);
    }


    /**
     * 请求数据
     */
    private void requestOrderDetailData(String orderId) {
        // The dialog is cancelable, so the user can dismiss it early; each callback also dismisses
        // it unless the screen is already gone.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "加载中");
        dialog.setCancelable(true);
        CollectedShopClient.getInstance().
                getOrderDetail(orderId).
                enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        // mUnbinder is nulled in onDestroy, so returning here avoids writing to
                        // views that are no longer bound.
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
                        OrderDetailResponse orderDetailResponse = new Gson().fromJson(body, OrderDetailResponse.class);
                        // Return value 1 means success, 6 sends the user to log in, and any other
                        // value shows the server's error text.
                        if (orderDetailResponse.getReturnValue() == 1) {
                            OrderDetailResponse.DataBean.AddressBean address = orderDetailResponse.getData().getAddress();
                            OrderDetailResponse.DataBean.OrderBean order = orderDetailResponse.getData().getOrder();
                            // The list, state and points values are all pushed to the adapter
                            // before notifyDataSetChanged, so rows bind with the new values.
                            mOrderDetailAdapter.setOrderDetailList(orderDetailResponse.getData().getSubOrders());
                            mTotalMoney = order.getTotalMoney();
                            mTotalIntegral = order.getTotalIntegral();
                            mUseIntegral = order.getUseIntegral();
                            mUserIntegral = order.getUserIntegral();

                            mOrderDetailAdapter.setState(mState);
                            mOrderDetailAdapter.setUseIntegral(mUseIntegral);
                            mOrderDetailAdapter.setTotalIntegral(mTotalIntegral);
                            mOrderDetailAdapter.setIsUse(order.getIsUse());
                            mOrderDetailAdapter.notifyDataSetChanged();

                            mTvOrderDetailNameAndPhone.setText(address.getPhoneNumber() + address.getName());
                            mTvOrderDetailAddress.setText(address.getAddress());
                            mTvOrderDetailDate.setText(order.getCreateTime());

                            // Item count is read from the adapter after the new list is set, so it
                            // reflects this response.
                            mTvOrderDetailCount.setText("共" + mOrderDetailAdapter.getItemCount() + "件商品 实付款:");
                            // A freight of 0 shows a free-shipping label; any other value shows
                            // the freight amount through changeToDouble.
                            if (order.getTotalFreight() == 0) {
                                mTvOrderDetailExpressFee.setText("(包邮)");
                            } else {
                                mTvOrderDetailExpressFee.setText("(含运费" + ActivityUtils.changeToDouble(order.getTotalFreight()) + "元)");
                            }
                            // This default price text is overwritten just below, depending on the
                            // status.
                            mTvOrderDetailPay.setText("￥" + ActivityUtils.changeToDouble(mTotalMoney));

                            mTvOrderDetailNo.setText("订单编号: " + order.getOrderId());
                            // payType 0 is labelled Alipay and anything else WeChat, matching
                            // mPayMode's 0/1 meaning.
                            mTvOrderPayMode.setText(order.getPayType() == 0 ? "支付宝支付" : "微信支付");
                            mTvOrderDetailExpressCompany.setText("快递公司: " + order.getExpressCompany());
                            mTvOrderDetailExpressNumber.setText("快递单号: " + order.getExpressNumber());
                            // Unpaid orders show the full total and the maximum points deduction.
                            // Other states show the total minus the applied points: for a total of
                            // 10000 with 2000 points used, changeToDouble(8000) is shown. The
                            // deducted-points line appears only when isUse is 1.
                            if (mState.equals("待付款")) {
                                mTvOrderDetailPay.setText("￥" + ActivityUtils.changeToDouble(mTotalMoney));
                                mTvOrderIntegralAll.setText("积分最大可抵扣" + ActivityUtils.changeToDouble(order.getTotalIntegral()) + "元");
                            } else {
                                mTvOrderDetailPay.setText("￥" + ActivityUtils.changeToDouble(mTotalMoney - mUseIntegral));
                                if (order.getIsUse() == 1) {
                                    mTvOrderIntegralAll.setVisibility(View.VISIBLE);
                                    mTvOrderIntegralAll.setText("积分已抵扣" + ActivityUtils.changeToDouble(mUseIntegral) + "元");
                                } else {
                                    mTvOrderIntegralAll.setVisibility(View.GONE);
                                }
                            }
                            // Shows the user's own points balance, which limits what the points
                            // row can deduct.
                            mTvOrderIntegral.setText("我的积分(" + ActivityUtils.changeToDouble(mUserIntegral) + ")");
                        } else if (orderDetailResponse.getReturnValue() == 6) {
                            mActivityUtils.startLoginActivity();
                        } else {
                            mActivityUtils.showToast(orderDetailResponse.getError());
                        }
                    }
                });
    }

    @OnClick({R.id.btn_order_detail_delete,
            R.id.btn_order_detail_confirm,
            R.id.btn_order_detail_pay,
            R.id.iv_toolbar_left,
            R.id.layout_integration,
            R.id.layout_recharge_wechat,
            R.id.layout_recharge_alipay})
    public void onClick(View view) {
        // View ids come from the @OnClick list above; each case handles exactly one of them.
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.btn_order_detail_confirm:
                confirmReceipt();
                break;
            case R.id.btn_order_detail_delete:
                // The delete request runs only from the positive button; the negative button just
                // closes the dialog.
                AlertDialog deleteDialog = new AlertDialog.Builder(this)
                        .setTitle("是否删除这条订单？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder();
                            }
                        })
                        .setNegativeButton("否", null)
                        .create();
                deleteDialog.show();

                break;
            case R.id.btn_order_detail_pay:
                //付钱
                requestPay();
                break;
            case R.id.layout_integration:
                // The radio button inside the row is toggled by hand, so a tap anywhere on the row
                // flips it.
                mRbOrderIntegration.setChecked(!mRbOrderIntegration.isChecked());
                if (mRbOrderIntegration.isChecked()) {
                    int maxUseIntegral;
                    // Deduction is the smaller of the order's cap and the user's balance. With a
                    // cap of 500 and a balance of 300, 300 is used and the price shows
                    // changeToDouble(mTotalMoney - 300). This changes only the display; the server
                    // receives just the mIsIntegralUse flag.
                    if (mTotalIntegral > mUserIntegral) {
                        maxUseIntegral = mUserIntegral;
                    } else {
                        maxUseIntegral = mTotalIntegral;
                    }
                    mTvOrderIntegralAll.setText("(积分已抵扣" + ActivityUtils.changeToDouble(maxUseIntegral) + "元)");
                    mTvOrderDetailPay.setText("￥ " + ActivityUtils.changeToDouble(mTotalMoney - maxUseIntegral));
                    mIsIntegralUse = 1;
                } else {
                    // Unchecking restores the full price and the maximum-deduction text, and
                    // clears the flag sent with payment.
                    mTvOrderDetailPay.setText("￥ " + ActivityUtils.changeToDouble(mTotalMoney));
                    mTvOrderIntegralAll.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(mTotalIntegral) + "元)");
                    mIsIntegralUse = 0;
                }
                break;
            case R.id.layout_recharge_wechat:
                // The two channel radio buttons are kept mutually exclusive by hand, and mPayMode
                // follows the last row tapped.
                mRbRechargeWechat.setChecked(true);
                mRbRechargeAlipay.setChecked(false);
                mPayMode = 1;
                break;
            case R.id.layout_recharge_alipay:
                mRbRechargeWechat.setChecked(false);
                mRbRechargeAlipay.setChecked(true);
                mPayMode = 0;
                break;
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        CollectedShopClient.getInstance().
                confirmReceipt(mOrderId).
                enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                        if (simpleResponse.getReturnValue() == 1) {
                            mActivityUtils.showToast("确认收货成功");
                            Intent intent = new Intent();
                            intent.putExtra("refresh", "refresh");
                            setResult(51, intent);
                            finish();
                        } else if (simpleResponse.getReturnValue() == 6) {
                            mActivityUtils.startLoginActivity();
                        } else {
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        CollectedShopClient.getInstance().
                deleteOrder(mOrderId).
                enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                        if (simpleResponse.getReturnValue() == 1) {
                            mActivityUtils.showToast("删除成功");
                            Intent intent = new Intent();
                            intent.putExtra("refresh", "refresh");
                            setResult(51, intent);
                            finish();
                        } else if (simpleResponse.getReturnValue() == 6) {
                            mActivityUtils.startLoginActivity();
                        } else {
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }


    private void requestPay() {
        // Copied to a final local so the response is parsed for the channel that was actually
        // requested.
        final int payMode = mPayMode;
        CollectedShopClient.getInstance().
                requestPay( mOrderId,mIsIntegralUse, payMode).
                enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {

                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String body) {
                        // The body's shape depends on the channel requested. It is parsed by the
                        // payMode sent with the request, even if the user has switched since.
                        if (payMode == 1) {
                            PayWxResponse payWxResponse = new Gson().fromJson(body, PayWxResponse.class);
                            if (payWxResponse.getReturnValue() == 1) {
                                ChargeWxBean chargeWxBean = payWxResponse.getData();
                                // The charge bean is serialized back to JSON because
                                // Pingpp.createPayment takes the charge as a string and starts the
                                // channel's payment flow from this activity.
                                String chargeWx = new Gson().toJson(chargeWxBean, ChargeWxBean.class);
                                Pingpp.enableDebugLog(true);
                                Pingpp.createPayment(OrderDetailActivity.this, chargeWx);
                            } else {
                                mActivityUtils.showToast(payWxResponse.getErrMsg());
                            }
                        } else if (payMode == 0) {
                            PayAliPayResponse payAliPayResponse = new Gson().fromJson(body, PayAliPayResponse.class);
                            if (payAliPayResponse.getReturnValue() == 1) {
                                ChargeAliPayBean data = payAliPayResponse.getData();
                                String chargeAli = new Gson().toJson(data, ChargeAliPayBean.class);
                                Pingpp.enableDebugLog(true);
                                Pingpp.createPayment(OrderDetailActivity.this, chargeAli);
                            } else {
                                mActivityUtils.showToast(payAliPayResponse.getErrMsg());
                            }
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pingpp reports back under its own request code; only a RESULT_OK result carries the
        // pay_result extra read here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // Each matched branch replaces result with its display text, which cannot equal
                // the later keywords, so at most one message appears. Success also opens the order
                // list and closes this screen.
                if (result.equals("success")) {
                    result = "支付成功，亲~棒棒哒~";
                    showMsg(result);
                    mActivityUtils.startActivity(OrderActivity.class);
                    finish();
                }
                if (result.equals("fail")) {
                    result = "支付失败了，我好伤心~";
                    showMsg(result);

                }
                if (result.equals("cancel")) {
                    result = "亲，怎么取消支付了，你不爱我了~";
                    showMsg(result);

                }
            }
        }
    }

    /**
     * Plain one-button alert used to report the payment outcome.
     */
    public void showMsg(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and then nulling mUnbinder is what the detail callbacks test to know the views
        // are gone.
        mUnbinder.unbind();
        mUnbinder = null;
        // Empties the adapter's item list as the screen is destroyed.
        mOrderDetailAdapter.getOrderDetailList().clear();
    }

    @Override
    public void setOnReturnClickListener(int commodityId, int count, String title, String imageUrl,
                                         int price, int discountIntegral, int isUse) {

        // Forwards the tapped item's fields plus this screen's order id, so the return screen
        // knows which order the item belongs to.
        Intent intent = new Intent(this, ReturnActivity.class);
        intent.putExtra("commodityId", commodityId);
        intent.putExtra("count", count);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("price", price);
        intent.putExtra("discountIntegral", discountIntegral);
        intent.putExtra("isUse", isUse);

        startActivity(intent);
    }
}
