/*
 * Shows an order preview for a list of purchase items passed in the launching Intent, then lets
 * the user choose a delivery address, a payment channel and whether to spend points, creates the
 * order and starts payment. onCreate reads goodsType and calls initAdapter, which asks the server
 * for the preview; its response fills the adapter and stores the order id and money totals in
 * fields that later requests send. onResume settles the address from UserPrefs or from a pick
 * returned by AddressActivity, and fetches the default address only when no id is known yet.
 * Submitting calls createFreeOrder for goodsType 2 or createOrder otherwise; a successful
 * createOrder leads to requestPay, which hands the charge to Pingpp, whose outcome returns in
 * onActivityResult. The preview and address callbacks return early once onDestroy has set
 * mUnbinder to null.
 */
package com.ixvalia.collectedshop.ui.mine.order;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.base.AlertDialogFragment;
import com.ixvalia.collectedshop.entity.AddressBean;
import com.ixvalia.collectedshop.entity.AddressResponse;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.ChargeAliPayBean;
import com.ixvalia.collectedshop.entity.ChargeWxBean;
import com.ixvalia.collectedshop.entity.OrderPreviewResponse;
import com.ixvalia.collectedshop.entity.PayAliPayResponse;
import com.ixvalia.collectedshop.entity.PayWxResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.address.AddressActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 支付界面
 */

public class OrderPreviewActivity extends AppCompatActivity {
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_order_detail_name_and_phone)
    TextView mTvOrderDetailNameAndPhone;
    @BindView(R.id.tv_order_detail_address)
    TextView mTvOrderDetailAddress;
    @BindView(R.id.btn_order_submit)
    Button mBtnOrderSubmit;
    @BindView(R.id.ry_order_create)
    RecyclerView mRyOrderCreate;
    @BindView(R.id.tv_order_submit_price)
    TextView mTvOrderSubmitPrice;
    @BindView(R.id.tv_order_submit_integral)
    TextView mTvOrderSubmitIntegral;
    @BindView(R.id.tv_order_submit_express_fee)
    TextView mTvOrderSubmitExpressFee;
    @BindView(R.id.rb_recharge_alipay)
    RadioButton mRbRechargeAlipay;
    @BindView(R.id.rb_recharge_wechat)
    RadioButton mRbRechargeWechat;
    @BindView(R.id.rb_order_integration)
    RadioButton mRbOrderIntegration;
    @BindView(R.id.layout_integration)
    LinearLayout mLayoutIntegration;
    @BindView(R.id.tv_order_integral)
    TextView mTvOrderInteration;
    private ActivityUtils mActivityUtils;
    private Unbinder mUnbinder;
    /**
     * Used both as the request code when opening AddressActivity and as the result code
     * onActivityResult expects back, so AddressActivity must finish with this same value for a
     * pick to be accepted.
     */
    static final int ORDER_SELECT_ADDRESS = 11;
    OrderPreviewAdapter mOrderPreviewAdapter;
    /**
     * Recomputed on every submit tap from mAddressId; it holds no state between taps.
     */
    private boolean isBtnSubmitEnable;
    /**
     * 0 shows the points widgets, 2 routes submit to createFreeOrder, and 1 adds groupType 1 when
     * a failed or cancelled payment opens the order detail screen.
     */
    private int mGoodsType;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    /**
     * Set only by a successful preview response; until then it is null, yet createOrder,
     * createFreeOrder, requestPay and the order detail navigation all send it.
     */
    private String mOrderId;
    /**
     * 0 means no address is known: showAddress then fetches the list, and the submit button shows
     * an error dialog instead of creating an order.
     */
    private int mAddressId;
    private String mAddressReceive;
    private String mAddressPhone;
    private String mAddress;
    private int mTotalCount;
    /**
     * The totals come straight from the preview response and are shown through
     * ActivityUtils.changeToDouble, so they stay in the server's units and are never divided here.
     */
    private int mTotalMoney;
    private int mTotalIntegral;
    /**
     * Mirrors the points radio button as 1 or 0 and is sent to requestPay; it is updated in the
     * same places that recompute mTotalMoneyFinal.
     */
    private int mIsIntegralUse;
    private int mPayMode;//0,支付宝；1，微信
    private int mTotalMoneyFinal;
    private int mUserIntegral;
    private String mSelectedName;
    private String mSelectedNumber;
    private String mSelectedAddress;
    /**
     * 0 means nothing was picked in AddressActivity; any other value makes onResume prefer the
     * mSelected fields over the address stored in UserPrefs.
     */
    private int mSelectedAddressId = 0;
    /**
     * Read from the launching Intent at submit time, defaulting to 1 when the extra is absent.
     */
    private int mOperationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText(R.string.order_submit_toolbar);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        // A missing goodsType extra counts as 0, the type that allows points.
        mGoodsType = getIntent().getIntExtra("goodsType", 0);
        // Type 0 shows the points text and toggle; other types make the points text INVISIBLE,
        // which keeps its space, and remove the toggle row with GONE.
        if (mGoodsType == 0) {
            mTvOrderSubmitIntegral.setVisibility(View.VISIBLE);
            mLayoutIntegration.setVisibility(View.VISIBLE);
        } else {
            mTvOrderSubmitIntegral.setVisibility(View.INVISIBLE);
            mLayoutIntegration.setVisibility(View.GONE);
        }
        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored address is read again on every resume so changes saved elsewhere, for example
        // by showAddress, show up when the user returns.
        mAddressId = UserPrefs.getInstance().getAddressId();
        LogUtils.e("mAddressId1=" + mAddressId);
        mAddressReceive = UserPrefs.getInstance().getAddressReceive();
        mAddressPhone = UserPrefs.getInstance().getAddressPhone();
        mAddress = UserPrefs.getInstance().getAddress();
        // Android delivers onActivityResult before onResume, so an address just picked in
        // AddressActivity is already in the mSelected fields here and overrides the stored one.
        if (mSelectedAddressId != 0) {
            mAddressId = mSelectedAddressId;
            mAddressReceive = mSelectedName;
            mAddressPhone = mSelectedNumber;
            mAddress = mSelectedAddress;
        }
        mTvOrderDetailNameAndPhone.setText(mAddressReceive + " " + mAddressPhone);
        mTvOrderDetailAddress.setText(mAddress);
        // Only makes a network call when both the stored and the picked address ids are still 0.
        showAddress();

    }

    private void showAddress() {
        //获取地址
        if (mAddressId == 0) {
            CollectedShopClient.getInstance().getAddressList().enqueue(new UICallback() {
                @Override
                public void onFailureInUI(Call call, IOException e) {
                    mActivityUtils.showToastConnectError();
                }

                @Override
                public void onResponseInUI(Call call, String response) {
                    if (mUnbinder == null) {
                        return;// 页面已销毁，视图已解绑
                    }
                    AddressResponse addressResponse = new Gson().fromJson(response, AddressResponse.class);
                    // Return value 1 carries the address list, 6 sends the user to log in, 7 means
                    // the account has no address yet, and anything else shows the server's error
                    // text.
                    switch (addressResponse.getReturnValue()) {
                        case 1:
                            List<AddressBean> addressBeen = addressResponse.getData().getAddresses();
                            // Every address flagged isDefault 1 is written in turn, so if several
                            // carry the flag the last one in the list is what remains in UserPrefs
                            // and on screen.
                            for (int i = 0; i < addressBeen.size(); i++) {
                                if (addressBeen.get(i).getIsDefault() == 1) {
                                    // Saving the default address to UserPrefs lets later onResume
                                    // calls find a non-zero id and skip this request.
                                    UserPrefs.getInstance().setAddressInfo(addressBeen.get(i));
                                    mAddressId = addressBeen.get(i).getId();
                                    LogUtils.e("mAddressId2=" + mAddressId);
                                    mAddressReceive = UserPrefs.getInstance().getAddressReceive();
                                    mAddressPhone = UserPrefs.getInstance().getAddressPhone();
                                    mAddress = UserPrefs.getInstance().getAddress();
                                    mTvOrderDetailNameAndPhone.setText(mAddressReceive + " " + mAddressPhone);
                                    mTvOrderDetailAddress.setText(mAddress);
                                }
                            }
                            break;
                        case 6:
                            mActivityUtils.startActivity(LoginActivity.class);
                            break;
                        case 7:
                            mTvOrderDetailNameAndPhone.setText("还没有地址，快去添加一个吧，亲~");
                            // mAddressId stays 0 here, so a submit tap shows the address error
                            // dialog rather than creating an order.
                            UserPrefs.getInstance().clearAddressInfo();
                            break;
                        default:
                            mActivityUtils.showToast(addressResponse.getError());
                    }
                }
            });
        }
    }

    private void initAdapter() {
        // 接收从上个界面传过来的数据
        List<BuyItemsBean> buyItemsBeen = (List<BuyItemsBean>) getIntent().getSerializableExtra("buyItemsBean");

        mOrderPreviewAdapter = new OrderPreviewAdapter(this);
        mOrderPreviewAdapter.setGoodsType(mGoodsType);
        // The request is enqueued before the layout manager and adapter are attached; the callback
        // runs later, by which point the RecyclerView already holds this adapter.
        requestOrderPreviewData(buyItemsBeen);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRyOrderCreate.setLayoutManager(mLinearLayoutManager);
        mRyOrderCreate.setAdapter(mOrderPreviewAdapter);
    }

    private void requestOrderPreviewData(List<BuyItemsBean> buyItemsBeen) {
        CollectedShopClient.getInstance().getOrderPreview(buyItemsBeen).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                // A network failure here goes through getUserIdNull rather than the connection
                // error toast used by showAddress.
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }

                OrderPreviewResponse orderPreviewResponse = new Gson().fromJson(response, OrderPreviewResponse.class);

                // getData is read before the return value is checked but used only in the success
                // branch.
                OrderPreviewResponse.DataBean dataBean = orderPreviewResponse.getData();
                if (orderPreviewResponse.getReturnValue() == 1) {

                    mOrderPreviewAdapter.setGoodsList(dataBean.getCommodities());
                    mOrderPreviewAdapter.notifyDataSetChanged();
                    mOrderId = dataBean.getOrderId();
                    mTotalMoney = dataBean.getTotalMoney();
                    mTotalCount = dataBean.getTotalCount();
                    mTotalIntegral = dataBean.getTotalIntegral();
                    mUserIntegral = dataBean.getUserIntegral();
                    mTvOrderInteration.setText("我的积分(" + ActivityUtils.changeToDouble(mUserIntegral) + ")");

                    // Re-applies the current points choice so that mTotalMoneyFinal is rebuilt
                    // from the totals that just arrived.
                    if (mRbOrderIntegration.isChecked()) {//是否使用积分
                        useIntegral();
                        mIsIntegralUse = 1;
                    } else {
                        noUseIntegral();
                        mIsIntegralUse = 0;
                    }
                    // A freight of 0 is shown as free shipping; any other amount is shown as
                    // included in the price.
                    if (dataBean.getTotalFreight() == 0) {
                        mTvOrderSubmitExpressFee.setText("(包邮)");
                    } else {
                        mTvOrderSubmitExpressFee.setText("(含运费" + ActivityUtils.changeToDouble(dataBean.getTotalFreight()) + "元)");
                    }

                    mTvOrderNo.setText("订单编号: " + mOrderId);
                } else if (orderPreviewResponse.getReturnValue() == 6) {
                    mActivityUtils.startActivity(LoginActivity.class);
                } else {
                    mActivityUtils.showToast(orderPreviewResponse.getError());
                }
            }
        });
    }

    /**
     * 不使用积分
     */
    private void noUseIntegral() {
        // Without points the payable amount is the full total, and the points label shows the most
        // the order allows to be covered (mTotalIntegral), regardless of the user's own balance.
        mTotalMoneyFinal = mTotalMoney;
        //设置实付款文本
        mTvOrderSubmitPrice.setText("实付款: ￥ " + ActivityUtils.changeToDouble(mTotalMoneyFinal));
        //设置积分显示
        mTvOrderSubmitIntegral.setText("(积分最大可抵扣" + ActivityUtils.changeToDouble(mTotalIntegral) + "元)");
    }

    /**
     * 使用积分
     */
    private void useIntegral() {

        // The deduction is the smaller of what the order allows (mTotalIntegral) and what the user
        // holds (mUserIntegral).
        int maxUseIntegral;
        // For example, with mTotalIntegral 500, mUserIntegral 300 and mTotalMoney 2000,
        // maxUseIntegral becomes 300 and mTotalMoneyFinal 1700; with mUserIntegral 800 it would be
        // 500 and 1500.
        if (mTotalIntegral > mUserIntegral) {
            maxUseIntegral = mUserIntegral;
        } else {
            maxUseIntegral = mTotalIntegral;
        }
        mTvOrderSubmitIntegral.setText("(积分已抵扣" + ActivityUtils.changeToDouble(maxUseIntegral) + "元)");

        // mTotalMoneyFinal is the amount createOrder and createFreeOrder send. This method or
        // noUseIntegral must run whenever the checkbox or the totals change.
        mTotalMoneyFinal = mTotalMoney - maxUseIntegral;
        //设置实付款文本
        mTvOrderSubmitPrice.setText("实付款: ￥ " + ActivityUtils.changeToDouble(mTotalMoneyFinal));

    }

    /**
     * ButterKnife routes the click of every listed view here; the switch picks the action by view
     * id.
     */
    @OnClick({R.id.iv_toolbar_left, R.id.layout_address_order, R.id.btn_order_submit, R.id.layout_recharge_wechat, R.id.layout_recharge_alipay, R.id.layout_integration})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.layout_address_order:
                // The "selectAddress" extra set to "order" is passed to AddressActivity, and the
                // pick comes back through onActivityResult with ORDER_SELECT_ADDRESS.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("selectAddress", "order");
                startActivityForResult(intent, ORDER_SELECT_ADDRESS);
                break;
            case R.id.layout_integration:
                // The row toggles the radio button by hand, because tapping a checked RadioButton
                // does not uncheck it; the totals are then recomputed for the new state.
                mRbOrderIntegration.setChecked(!mRbOrderIntegration.isChecked());
                if (mRbOrderIntegration.isChecked()) {//使用积分
                    useIntegral();
                    mIsIntegralUse = 1;
                } else {
                    noUseIntegral();
                    mIsIntegralUse = 0;
                }
                break;
            case R.id.layout_recharge_alipay:
                // The two channel buttons are kept mutually exclusive here; mPayMode is 0 until
                // the WeChat row is tapped, since an int field starts at 0.
                mRbRechargeWechat.setChecked(false);
                mRbRechargeAlipay.setChecked(true);
                mPayMode = 0;
                break;
            case R.id.layout_recharge_wechat:
                mRbRechargeWechat.setChecked(true);
                mRbRechargeAlipay.setChecked(false);
                mPayMode = 1;
                break;
            case R.id.btn_order_submit:
                // Only the address id decides whether submit proceeds; the preview need not have
                // arrived.
                isBtnSubmitEnable = mAddressId != 0;
                LogUtils.e("isBtnSubmitEnable=" + isBtnSubmitEnable);
                if (isBtnSubmitEnable) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("refresh", "refresh");
                    // Result code 61 with the "refresh" extra is set before the order request, so
                    // the caller receives it whenever this screen later finishes, whether or not
                    // the order succeeds.
                    setResult(61, intent1);
                    // Type 2 orders go through createFreeOrder, which has no payment step; all
                    // other types create an order and then request payment.
                    if (mGoodsType == 2) {
                        createFreeOrder();
                    } else {
                        createOrder();
                    }
                } else {
                    AlertDialogFragment.getInstances("", getString(R.string.address_error)).show(getSupportFragmentManager(), "addressError");
                }
                break;
        }
    }

    private void createFreeOrder() {
        mOperationType = getIntent().getIntExtra("operationType", 1);
        // Sends the same fields as createOrder; on return value 1 it only shows a toast and
        // finishes, with no call to requestPay.
        CollectedShopClient.getInstance().createFreeOrder(mOrderId, mOperationType, mPayMode, mTotalMoneyFinal, mTotalMoney, mAddressId).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                int returnValue = simpleResponse.getReturnValue();
                switch (returnValue) {
                    case 1:
                        mActivityUtils.showToast("领取成功");
                        finish();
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

    private void createOrder() {
        mOperationType = getIntent().getIntExtra("operationType", 1);
        // mTotalMoneyFinal carries any points deduction and mTotalMoney the undiscounted total,
        // both taken from the last preview response.
        CollectedShopClient.getInstance().createOrder(mOrderId, mOperationType, mPayMode, mTotalMoneyFinal, mTotalMoney, mAddressId).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
                int returnValue = simpleResponse.getReturnValue();
                switch (returnValue) {
                    case 1:
                        // Payment is requested only after the server confirms the order, and it
                        // reuses mOrderId and the current mIsIntegralUse.
                        requestPay();
                        break;
                    case 6:
                        mActivityUtils.startLoginActivity();
                        break;
                    case 38://超过限购数量
                        AlertDialogFragment.getInstances("", getString(R.string.dialog_pin_above)).show(getSupportFragmentManager(), "pinError");
                        break;
                    case 39://过期了
                        AlertDialogFragment.getInstances("", getString(R.string.dialog_pin_date)).show(getSupportFragmentManager(), "pinError");
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        break;
                }
            }
        });
    }

    /**
     * 请求支付
     */
    private void requestPay() {
        // The mode is captured before the request so a tap on the other channel while waiting
        // cannot change which response type the callback parses.
        final int payMode = mPayMode;
        CollectedShopClient.getInstance().requestPay(mOrderId, mIsIntegralUse, payMode).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String response) {
                LogUtils.e("mPayMode=" + payMode);
                // The response is parsed as a WeChat or an Alipay charge depending on the payMode
                // sent with the request.
                // The charge object is turned back into JSON for Pingpp.createPayment, whose
                // outcome returns through onActivityResult.
                if (payMode == 1) {
                    PayWxResponse payWxResponse = new Gson().fromJson(response, PayWxResponse.class);
                    if (payWxResponse.getReturnValue() == 1) {
                        ChargeWxBean chargeBean = payWxResponse.getData();

                        String jsonString = new Gson().toJson(chargeBean, ChargeWxBean.class);
                        Pingpp.enableDebugLog(true);
                        Pingpp.createPayment(OrderPreviewActivity.this, jsonString);
                    } else {
                        // The WeChat and Alipay response types report failures through getErrMsg,
                        // unlike the getError used by the other responses here.
                        mActivityUtils.showToast(payWxResponse.getErrMsg());
                    }
                } else if (payMode == 0) {
                    PayAliPayResponse payAliPayResponse = new Gson().fromJson(response, PayAliPayResponse.class);
                    if (payAliPayResponse.getReturnValue() == 1) {
                        ChargeAliPayBean chargeAliPayBean = payAliPayResponse.getData();

                        String jsonAli = new Gson().toJson(chargeAliPayBean, ChargeAliPayBean.class);
                        Pingpp.enableDebugLog(true);
                        Pingpp.createPayment(OrderPreviewActivity.this, jsonAli);
                    } else {
                        mActivityUtils.showToast(payAliPayResponse.getErrMsg());
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //更新地址回调，更新地址信息
        if (requestCode == ORDER_SELECT_ADDRESS && resultCode == ORDER_SELECT_ADDRESS) {
            mSelectedName = data.getStringExtra("name");
            mSelectedNumber = data.getStringExtra("phoneNumber");
            mSelectedAddress = data.getStringExtra("address");
            // If the addressId extra is absent the value becomes -1, which is non-zero, so
            // onResume would still prefer these selected fields.
            mSelectedAddressId = data.getIntExtra("addressId", -1);
        }
        //支付回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                LogUtils.e("errorMsg" + errorMsg);
                LogUtils.e("extraMsg" + extraMsg);
                // result is replaced with display text after each match, so at most one of the
                // three checks below succeeds.
                if (result.equals("success")) {
                    result = "支付成功";
                    // On success no navigation happens; the screen closes when the dialog's OK
                    // button is pressed.
                    showMsg(result);
                }
                if (result.equals("fail")) {
                    result = "支付失败";
                    showMsg(result);
                    // Group orders (type 1) open OrderDetailActivity directly with groupType 1;
                    // other types go through the ActivityUtils helper, both with the unpaid state.
                    if (mGoodsType == 1) {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        intent.putExtra("state", "待付款");
                        intent.putExtra("groupType", 1);
                        startActivity(intent);
                    } else {
                        mActivityUtils.startOrderDetailActivity(mOrderId, "待付款");
                    }
                    finish();
                }
                // A cancelled payment is handled like a failed one: the order stays unpaid and the
                // user is sent to its detail screen.
                if (result.equals("cancel")) {
                    result = "支付取消";
                    showMsg(result);
                    if (mGoodsType == 1) {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        intent.putExtra("state", "待付款");
                        intent.putExtra("groupType", 1);
                        startActivity(intent);
                    } else {
                        mActivityUtils.startOrderDetailActivity(mOrderId, "待付款");
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Pressing OK in the dialog finishes this activity, which is how the success path leaves the
     * screen.
     */
    public void showMsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting mUnbinder to null after unbinding is the signal the async callbacks check before
        // touching views.
        mUnbinder.unbind();
        mUnbinder = null;
        // Empties the list the adapter was given from the preview response.
        mOrderPreviewAdapter.getGoodsList().clear();
    }
}
