/*
 * Cart screen that pages the user's cart from the server into a pull-to-refresh list and sends
 * quantity changes and deletions back. It keeps select-all, the settle button and the total in
 * step with the row checkboxes. requestCartData appends page mPageIndex to the adapter's list and
 * advances the page on success. Refresh, re-showing the fragment and result 61 from the order
 * preview each reset to page 1 with an emptied list first. CartAdapter reports through
 * OnQuantityChangeListener, and setOnCheckboxChangeListener recounts selections and recomputes the
 * total. Responses arriving after onDestroy nulls mUnbinder are ignored.
 */
package com.ixvalia.collectedshop.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.CartListBean;
import com.ixvalia.collectedshop.entity.CartListResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.order.OrderPreviewActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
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

public class CartFragment extends Fragment implements
        CartAdapter.OnQuantityChangeListener,
        OnRefreshListener,
        OnLoadMoreListener,
        OnItemLongClickListener,
        View.OnClickListener {
    @BindView(R.id.tv_cart_empty)
    TextView mTvCartEmpty;
    @BindView(R.id.ry_cart)
    LRecyclerView mRyCart;
    @BindView(R.id.cb_cart_all)
    CheckBox mCbCartAll;
    @BindView(R.id.tv_cart_total)
    TextView mTvCartTotal;
    @BindView(R.id.btn_cart_settlement)
    Button mBtnCartSettlement;
    /**
     * Inner adapter whose list is the cart model; mLRecyclerViewAdapter wraps it for the
     * LRecyclerView.
     */
    CartAdapter mCartAdapter;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    private Unbinder mUnbinder;
    /**
     * Next page to request, starting at 1; only a successful page advances it, so a failed page is
     * requested again.
     */
    private int mPageIndex = 1;
    private int mCountPerPage = 10;
    /**
     * Taken from the server's flag on each successful page; onLoadMore stops fetching once it is
     * true.
     */
    private boolean isLastPage;
    private Context mContext;
    private ActivityUtils mActivityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mActivityUtils = new ActivityUtils(this);
        mContext = getActivity();

        // The cast assumes the host is an AppCompatActivity, which setSupportActionBar needs.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        mToolbar.setTitle("");
        mTvToolbarTitle.setText(R.string.main_cart);
        activity.setSupportActionBar(mToolbar);


        initAdapter();


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the cart reloads from page 1 with an emptied list. The request is
        // asynchronous, so refreshComplete here runs before the reply, which calls it again.
        if(!hidden){
            mPageIndex=1;
            mCartAdapter.getCartList().clear();
            requestCartData();
            mRyCart.refreshComplete(mCountPerPage);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        // Select-all starts cleared, matching rows that arrive unchecked.
        mCbCartAll.setChecked(false);

        mCartAdapter = new CartAdapter(mContext, this);
        requestCartData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRyCart.setLayoutManager(layoutManager);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCartAdapter);
        mRyCart.setAdapter(mLRecyclerViewAdapter);
        mRyCart.setOnRefreshListener(this);
        mRyCart.setOnLoadMoreListener(this);
        mLRecyclerViewAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Page and list are reset before fetching so the reply replaces the rows instead of
        // appending to them; the early notify clears the stale rows at once.
        mPageIndex = 1;
        mCartAdapter.getCartList().clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();

        requestCartData();
        mRyCart.refreshComplete(mCountPerPage);
    }

    @Override
    public void onLoadMore() {
        // The server flags the last page; a delete may leave fewer rows than a page before it.
        if (isLastPage) {
            mRyCart.setNoMore(true);
        } else {
            requestCartData();
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // Confirm popup for deleting the long-pressed row. It dims the window to alpha 0.4, and
        // the dismiss listener restores 1.0 however the popup closes: OK, cancel or an outside
        // tap.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_cart_delete, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击外部推出
        popupWindow.setOutsideTouchable(true);
        //设置此参数才能获取焦点
        popupWindow.setFocusable(true);
        //设置背景颜色变化不明显
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置背景的明暗度
        WindowManager.LayoutParams backGroundAlpha = getActivity().getWindow().getAttributes();
        backGroundAlpha.alpha = 0.4f;
        getActivity().getWindow().setAttributes(backGroundAlpha);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupView.findViewById(R.id.btn_cart_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is read when OK is tapped, using the position captured at the long
                // press, and its whole count is sent for deletion.
                int commodityId = mCartAdapter.getCartList().get(position).getCommodityId();
                int quantity = mCartAdapter.getCartList().get(position).getCount();
                getCartGoodsDelete(position, commodityId, quantity);

                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.btn_cart_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams backGroundAlpha = getActivity().getWindow().getAttributes();
                backGroundAlpha.alpha = 1.0f;
                getActivity().getWindow().setAttributes(backGroundAlpha);
            }
        });

    }


    private void requestCartData() {
        // The counter read here is the one this method increments on success, so successive
        // load-mores walk pages 1, 2, 3 without other bookkeeping.
        CollectedShopClient.getInstance().getCartList(mCountPerPage, mPageIndex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                LogUtils.e("CartFragment:getCartList+body" + body);
                CartListResponse cartListResponse = new Gson().fromJson(body, CartListResponse.class);

                // Codes as handled here: 1 carries a page of rows, 7 shows the empty view, 6 sends
                // the user to login, and any other shows the server's error text.
                switch (cartListResponse.getReturnValue()) {
                    case 1:
                        mPageIndex++;
                        mTvCartEmpty.setVisibility(View.GONE);
                        mRyCart.setVisibility(View.VISIBLE);
//                      判断是否是最后一页
                        isLastPage = cartListResponse.getData().getIsLastPage() == 1;
                        if (isLastPage) {
                            mRyCart.setNoMore(true);
                        }
                        List<CartListBean> cartList = cartListResponse.getData().getCartList();
                        // Rows are appended, never replaced, so callers wanting a fresh list clear
                        // it and reset the page first.
                        for (int i = 0; i < cartList.size(); i++) {
                            mCartAdapter.addCartList(cartList.get(i));
                            // The bean is already in the adapter list, so clearing its check after
                            // adding still takes effect before the notify below.
                            cartList.get(i).setCheck(false);
                        }
                        mRyCart.refreshComplete(mCountPerPage);
                        mCartAdapter.notifyDataSetChanged();
                        break;

                    case 7:
                        mTvCartEmpty.setVisibility(View.VISIBLE);
                        mRyCart.setVisibility(View.GONE);
                        break;
                    case 6:
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(cartListResponse.getError());
                        break;
                }
                // Rows arrive unchecked, so the total, settle button and select-all follow them.
                setOnCheckboxChangeListener(false);
            }
        });

    }


    private void getCartGoodsDelete(final int position, int commodityId, final int quantity) {

        CollectedShopClient.getInstance().deleteCart(commodityId, quantity).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);

                if (simpleResponse.getReturnValue() == 1) {
                    mActivityUtils.showToast("删除成功");
                    // Removal uses the position captured at the long press; a full notify then
                    // rebinds every row, so the rows after it shift down.
                    mCartAdapter.getCartList().remove(position);

                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    // The total, settle button and select-all follow the rows that are left.
                    setOnCheckboxChangeListener(mCbCartAll.isChecked());
                    // An emptied cart swaps the list for the empty view, the same display as code
                    // 7 on load.
                    if(mCartAdapter.getItemCount() == 0){
                        mTvCartEmpty.setVisibility(View.VISIBLE);
                        mRyCart.setVisibility(View.GONE);
                    }
                } else if (simpleResponse.getReturnValue() == 6) {
                    mActivityUtils.startLoginActivity();
                } else {
                    mActivityUtils.showToast(simpleResponse.getError());
                }

            }
        });

    }

    private void getCartQuantityUpdate(final int position, int commodityId, final int quantity) {

        CollectedShopClient.getInstance().updateCart(commodityId, quantity).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                if (mUnbinder == null) {
                    return;// 页面已销毁，视图已解绑
                }
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);

                if (simpleResponse.getReturnValue() == 1) {

                    // The local count changes only once the server accepts; the row rebind
                    // rebuilds the adapter's counter from this saved value.
                    mCartAdapter.getCartList().get(position).setCount(quantity);
                    mCartAdapter.notifyItemChanged(position);
                    // Only the total is redone, since a quantity change leaves the selection
                    // counts as they were.
                    getTotalPrice();
                } else if (simpleResponse.getReturnValue() == 6) {
                    mActivityUtils.startLoginActivity();
                } else {
                    mActivityUtils.showToast(simpleResponse.getError());
                }

            }
        });


    }

    private void getTotalPrice() {
        // Sums count × price over checked rows in integer units before
        // ActivityUtils.changeToDouble formats it; e.g. 2 × 1500 plus 1 × 800 gives 3800.
        int totalPrice = 0;
        List<CartListBean> cartList = mCartAdapter.getCartList();
        for (int i = 0; i < mCartAdapter.getItemCount(); i++) {
            if (cartList.get(i).isCheck()) {
                int price = cartList.get(i).getPrice();
                totalPrice += cartList.get(i).getCount() * price;
            }
        }

        mTvCartTotal.setText("合计: ￥" + ActivityUtils.changeToDouble(totalPrice));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // The nulled binder is the flag the network callbacks test before touching views.
        mUnbinder = null;
        mCartAdapter.mCartList.clear();
    }


    @Override
    @OnClick({R.id.cb_cart_all, R.id.btn_cart_settlement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_cart_all:
                // Select-all copies its own new state into every bean, checked or not.
                for (int i = 0; i < mCartAdapter.getCartList().size(); i++) {
                    mCartAdapter.getCartList().get(i).setCheck(mCbCartAll.isChecked());
                }
                mCartAdapter.notifyDataSetChanged();
                // Rebinding fires no check listener, so the total and settle button follow here.
                setOnCheckboxChangeListener(mCbCartAll.isChecked());
                break;
            case R.id.btn_cart_settlement:
                // Builds one BuyItemsBean per checked row, holding its commodity id and count, in
                // list order.
                List<BuyItemsBean> buyItemsBeenList = new ArrayList<>();
                List<CartListBean> cartList = mCartAdapter.getCartList();
                for (int i = 0; i < mCartAdapter.getItemCount(); i++) {
                    if (cartList.get(i).isCheck()) {
                        BuyItemsBean buyItemsBean = new BuyItemsBean(cartList.get(i).getCommodityId(), cartList.get(i).getCount());
                        buyItemsBeenList.add(buyItemsBean);
                    }
                }

                Intent intent = new Intent(mContext, OrderPreviewActivity.class);
                intent.putExtra("operationType", 1);
                // The list is an ArrayList, which is Serializable, so the cast selects the
                // Serializable overload of putExtra.
                intent.putExtra("buyItemsBean", (Serializable) buyItemsBeenList);
                intent.putExtra("goodsType", 0);
                // Request code 60 is matched in onActivityResult.
                startActivityForResult(intent, 60);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 61 for request 60 triggers a reload, again from page 1 with an emptied list;
        // other results leave the cart as shown.
        if (requestCode == 60 && resultCode == 61) {
            mCartAdapter.getCartList().clear();
            mPageIndex = 1;
            requestCartData();
        }
    }

    @Override
    public void setOnQuantityChangeListener(int position, int commodityId, int goodsQuantity) {
        // The adapter shows the new number right after this call returns; the server reply decides
        // whether the bean's count follows.
        getCartQuantityUpdate(position, commodityId, goodsQuantity);

    }


    @Override
    public void setOnCheckboxChangeListener(boolean isCheck) {

        // Unchecking any row clears select-all first. The recount below sets select-all again only
        // when every row is checked, and it enables settle when at least one row is checked. E.g.
        // 3 of 3 checked sets select-all, and 0 of 3 disables settle. An empty list gives count 0
        // equal to size 0, so select-all is checked and settle disabled.
        if (!isCheck) {
            mCbCartAll.setChecked(false);
        }
        int count = 0;
        for (int i = 0; i < mCartAdapter.getCartList().size(); i++) {
            if (mCartAdapter.getCartList().get(i).isCheck())
                count++;
        }
        if (count == mCartAdapter.getCartList().size())
            mCbCartAll.setChecked(true);
        if (count == 0)
            mBtnCartSettlement.setEnabled(false);
        else
            mBtnCartSettlement.setEnabled(true);
        getTotalPrice();
    }
}
