/*
 * Lists the addresses returned by CollectedShopClient and drives add, edit, delete and set-default
 * actions on them. AddressAdapter draws the rows and reports taps back through the
 * OnItemClickListener built in initAdapter. Delete and set-default send a request whose success
 * handler calls requestAddressList. That method replaces the adapter's list and writes the entry
 * flagged default to UserPrefs. Add and edit open AddressEditActivity, and onResume clears and
 * reloads the list each time the screen comes back. When the screen is started with a
 * "selectAddress" string extra, tapping a row body hands that address back to the caller as the
 * activity result.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.AddressBean;
import com.ixvalia.collectedshop.entity.AddressResponse;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.user.LoginActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class AddressActivity extends AppCompatActivity {
    @BindView(R.id.tv_address_empty)
    TextView mTvAddressEmpty;
    @BindView(R.id.ry_address)
    RecyclerView mRyAddress;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Holds the ButterKnife binding and is set to null in onDestroy; the list callback in
     * requestAddressList checks it for null so it does not touch views after the screen is gone.
     */
    private Unbinder mUnbinder;
    ActivityUtils mActivityUtils;
    AddressAdapter mAddressAdapter;
    AddressAdapter.OnItemClickListener mListener;
    /**
     * Result code given to setResult when a row is picked in select mode; the caller sees it as
     * resultCode in onActivityResult.
     */
    static final int ADDRESS_SELECT_RESULT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Must run after setContentView, since it fills the @BindView fields from the inflated
        // layout; every view field used below is null before this call.
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        // The toolbar's own title is blanked so the only visible title is the text set on
        // mTvToolbarTitle just below.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText(R.string.address_manager);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        // The adapter has to exist before onResume runs, because onResume clears and notifies its
        // list.
        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made in AddressEditActivity appear. The
        // old entries are dropped first (and the list told so) and replaced when the list request
        // answers.
        mAddressAdapter.getAddressList().clear();
        mAddressAdapter.notifyDataSetChanged();
        requestAddressList();
    }

    /**
     * 完善adapter中的监听器，添加删除地址，编辑地址，设置默认地址的逻辑
     */
    private void initAdapter() {
        // Each callback receives values the adapter captured when the row was bound: a list
        // position for edit, the address id for set-default, and both for delete.
        mListener = new AddressAdapter.OnItemClickListener() {
            @Override
            public void setOnEditClickListener(int position) {
                // 当按下编辑的时候，向编辑界面发送id,name,phone,address的数据
                AddressBean addressBean = mAddressAdapter.getAddressList().get(position);
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                // Passes a string resource id, not text; the add button sends
                // R.string.address_add_toolbar under the same key, so the edit screen learns from
                // this extra which mode it is in.
                intent.putExtra("editOrAdd", R.string.address_edit_toolbar);
                intent.putExtra("id",addressBean.getId());
                intent.putExtra("name",addressBean.getName());
                intent.putExtra("phoneNumber",addressBean.getPhoneNumber());
                intent.putExtra("address",addressBean.getAddress());
                startActivity(intent);
            }

            @Override
            public void setOnDeleteClickListener(int addressId, int position) {
                deleteAddress(addressId, position);
            }

            @Override
            public void setOnDefaultClickListener(int addressId) {
                setDefaultAddress(addressId);
            }

            @Override
            public void setOnAddressClickListener(String name, String phoneNumber, String address, int addressId) {
                LogUtils.e("order"+getIntent().getStringExtra("selectAddress"));
                // Only a caller that put a "selectAddress" string extra gets a result; opened
                // without it, tapping a row body does nothing beyond the log line.
                if(getIntent().getStringExtra("selectAddress")!=null){
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("address", address);
                    intent.putExtra("addressId", addressId);
                    setResult(ADDRESS_SELECT_RESULT, intent);
                    finish();
                }
            }
        };
        // The adapter keeps this one listener for its whole life, and every row's taps go through
        // it.
        mAddressAdapter = new AddressAdapter(this, mListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRyAddress.setLayoutManager(layoutManager);
        mRyAddress.setAdapter(mAddressAdapter);
    }

    /**
     * 删除地址
     */
    private void deleteAddress(int addressId, final int position) {
        //请求删除地址的数据
        CollectedShopClient.getInstance()
                .deleteAddress(addressId)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException exception) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        Gson gson = new Gson();
                        SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                        if (simpleResponse.getReturnValue() == 1) {
                            // 重新请求数据,更新列表信息，并移除删除的条目，刷新去掉没用的界面
                            requestAddressList();
                            mActivityUtils.showToast("删除成功");
                            mAddressAdapter.getAddressList().remove(position);
                            // 列表还有数据时把第一条设为默认地址，否则清除保存的默认地址
                            if(mAddressAdapter.getItemCount()!=0){
                                // This sends another request whose success handler calls
                                // requestAddressList again, so a delete that leaves rows causes
                                // two list reloads. For example, deleting index 2 of 3 leaves 2
                                // rows and sends a default request for the id now at index 0.
                                setDefaultAddress(mAddressAdapter.getAddressList().get(0).getId());
                            } else {
                                UserPrefs.getInstance().clearAddressInfo();
                            }
                            mAddressAdapter.notifyDataSetChanged();
                        } else {
                            mActivityUtils.showToast(simpleResponse.getError());
                        }
                    }
                });
    }

    /**
     * 选取某个id作为默认地址
     */
    private void setDefaultAddress(int addressId) {
        CollectedShopClient.getInstance()
                .getAddressDefault(addressId)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException exception) {
                        mActivityUtils.getUserIdNull();
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        Gson gson = new Gson();
                        SimpleResponse simpleResponse = gson.fromJson(response, SimpleResponse.class);
                        // Return value 1 reloads the list so the radio buttons match the server; 6
                        // opens LoginActivity; any other value shows the server's error text and
                        // logs it.
                        switch (simpleResponse.getReturnValue()) {
                            case 1:
                                // 重新请求数据,更新列表信息
                                requestAddressList();
                                break;

                            case 6:
                                mActivityUtils.startActivity(LoginActivity.class);

                                break;
                            default:
                                mActivityUtils.showToast(simpleResponse.getError());

                                LogUtils.e("AddressActivity:getAddressDefault+error=" + simpleResponse.getError());
                                break;
                        }
                    }
                });
    }

    /**
     * 请求地址列表，展示数据
     */
    private void requestAddressList() {
        CollectedShopClient.getInstance()
                .getAddressList()
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException exception) {
                        // A failure only shows a toast; the adapter's list and both views keep
                        // their current state, which is an empty list after onResume.
                        mActivityUtils.showToastConnectError();
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }
                        LogUtils.e("addressList+body=" + response);
                        Gson gson = new Gson();
                        AddressResponse addressResponse = gson.fromJson(response, AddressResponse.class);
                        switch (addressResponse.getReturnValue()) {
                            case 1:
                                mTvAddressEmpty.setVisibility(View.GONE);
                                mRyAddress.setVisibility(View.VISIBLE);
                                List<AddressBean> addresses = addressResponse.getData().getAddresses();
                                // Hands the response's own list to the adapter, so the later
                                // getAddressList().clear() in onResume empties this same list
                                // object.
                                mAddressAdapter.setAddressList(addresses);
                                mAddressAdapter.notifyDataSetChanged();
                                // 吧选中的默认设置保存到sp中
                                for (int i = 0; i < mAddressAdapter.getItemCount(); i++) {
                                    // Every entry with isDefault 1 is written, so if several are
                                    // flagged the last one stays in UserPrefs; if none is flagged,
                                    // the value saved earlier is left untouched.
                                    if (mAddressAdapter.getAddressList().get(i).getIsDefault() == 1) {
                                        UserPrefs.getInstance().setAddressInfo(addresses.get(i));
                                        LogUtils.e("id"+addresses.get(i).getId());
                                    }
                                }

                                break;

                            case 6:
                                mActivityUtils.startActivity(LoginActivity.class);
                                break;
                            case 7:
                                // 返回结果为7数据为空，显示数据为空的画面
                                mTvAddressEmpty.setVisibility(View.VISIBLE);
                                mRyAddress.setVisibility(View.GONE);
                                // 清除保存的默认地址
                                UserPrefs.getInstance().clearAddressInfo();

                                break;
                            default:
                                mActivityUtils.showToast(addressResponse.getError());

                                LogUtils.e("AddressActivity:getAddressList+error=" + addressResponse.getError());
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling mUnbinder after unbind is what lets a list response that arrives later see that
        // the screen is destroyed.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick({R.id.btn_address_add, R.id.iv_toolbar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_address_add:
                Intent intent = new Intent(this, AddressEditActivity.class);
                intent.putExtra("editOrAdd", R.string.address_add_toolbar);
                // Passes the current number of rows, which is 0 when the list is empty.
                intent.putExtra("isDefault", mAddressAdapter.getItemCount());
                startActivity(intent);
                break;
            case R.id.iv_toolbar_left:
                finish();
                break;
        }
    }
}
