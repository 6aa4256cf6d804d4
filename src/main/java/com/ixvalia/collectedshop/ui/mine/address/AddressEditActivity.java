/*
 * Collects a receiver name, contact number and street address, plus a province and city in add
 * mode, and submits them through CollectedShopClient either as a new address or as an edit of the
 * address whose id came in the launching intent. onCreate reads the mode from the intent and
 * prepares the matching views. It then registers this activity as the text watcher on all four
 * inputs. afterTextChanged copies the inputs into fields and enables the save button only when all
 * four are non-empty. Save sends those cached fields, and the city text comes back from
 * AddressCitySelectActivity through onActivityResult.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class AddressEditActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Request code for the city picker; onActivityResult accepts a result only when both this code
     * and the picker's CITY_FLAG result code match.
     */
    static final int ADDRESS_SELECT = 1;
    private Unbinder mUnbinder;

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_address_edit_receive)
    EditText mEtAddressEditReceive;
    @BindView(R.id.et_address_edit_contract)
    EditText mEtAddressEditContract;
    @BindView(R.id.et_address_edit_town)
    EditText mEtAddressEditTown;
    @BindView(R.id.btn_address_edit_save)
    Button mBtnAddressEditSave;
    @BindView(R.id.tv_address_edit_city)
    TextView mTvAddressEditCity;
    @BindView(R.id.layout_address_edit_city)
    LinearLayout mLayoutAddressEditCity;

    private ActivityUtils mActivityUtils;
    private Intent mIntent;
    private String mReceive;
    private String mContract;
    private String mDetailAddressEdit;
    private String mDetailAddressAdd;
    /**
     * Default flag sent with a new address, set in initViewAddressAdd as the inverse of the
     * intent's isDefault extra.
     */
    private int mIsDefault;
    private int mAddressId;
    /**
     * String resource id of the title, which also serves as the mode flag: add mode is chosen only
     * when it equals address_add_toolbar.
     */
    private int mToolBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mIntent = getIntent();
        // Without an editOrAdd extra the screen falls back to edit mode.
        mToolBarText = mIntent.getIntExtra("editOrAdd", R.string.address_edit_toolbar);
        mTvToolbarTitle.setText(mToolBarText);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        if (mToolBarText == R.string.address_add_toolbar) {
            initViewAddressAdd();
        } else {
            initViewAddressEdit();
        }
        // Watchers are attached after the edit-mode fields are filled, so prefilling does not run
        // afterTextChanged; the cached strings stay null until the user changes any of the four
        // views.
        mEtAddressEditReceive.addTextChangedListener(this);
        mEtAddressEditContract.addTextChangedListener(this);
        mEtAddressEditTown.addTextChangedListener(this);
        mTvAddressEditCity.addTextChangedListener(this);

    }

    private void initViewAddressAdd() {
        mLayoutAddressEditCity.setVisibility(View.VISIBLE);
        mTvAddressEditCity.setText("");
        // A caller's isDefault of 0 becomes 1 here, and any other value becomes 0; for example,
        // extra 2 gives mIsDefault 0.
        int isDefault = mIntent.getIntExtra("isDefault", 0);
        if (isDefault == 0) {
            mIsDefault = 1;
        } else {
            mIsDefault = 0;
        }
    }

    private void initViewAddressEdit() {
        //如果编辑
        mLayoutAddressEditCity.setVisibility(View.GONE);
        // Id 0 is used when no id extra was passed.
        mAddressId = mIntent.getIntExtra("id", 0);
        mEtAddressEditReceive.setText(mIntent.getStringExtra("name"));
        mEtAddressEditContract.setText(mIntent.getStringExtra("phoneNumber"));
        mEtAddressEditTown.setText(mIntent.getStringExtra("address"));

    }

    /**
     * ButterKnife routes all three views here, and the switch on view id picks the action.
     */
    @OnClick({R.id.iv_toolbar_left, R.id.btn_address_edit_save, R.id.tv_address_edit_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.btn_address_edit_save:
                if (mToolBarText == R.string.address_add_toolbar) {
                    //增加收货地址
                    saveAddressAdd();
                } else {
                    //编辑并保存 收货地址
                    saveAddressEdited();
                }

                break;
            case R.id.tv_address_edit_city:
                Intent intent = new Intent(this, AddressCitySelectActivity.class);
                startActivityForResult(intent, ADDRESS_SELECT);
                break;
        }
    }

    private void saveAddressEdited() {
        // Sends the values cached by afterTextChanged, not the views' current text; the city text
        // is not part of an edit request.
        CollectedShopClient.getInstance().editAddress(mAddressId, mReceive, mContract, mDetailAddressEdit).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String responseBodyStr) {
                SimpleResponse simpleResponse = new Gson().fromJson(responseBodyStr, SimpleResponse.class);
                // Return value 1 means success: a toast is shown, then the screen closes. Any
                // other value shows the server's error text and keeps the screen open.
                if (simpleResponse.getReturnValue() == 1) {
                    mActivityUtils.showToast("修改成功");
                    finish();
                } else {
                    mActivityUtils.showToast(simpleResponse.getError());
                }
            }
        });
    }

    private void saveAddressAdd() {
        // City and street are joined with no separator, e.g. "Province City" plus "Street 8" sends
        // "Province CityStreet 8".
        CollectedShopClient.getInstance().addAddress(mReceive, mContract, mDetailAddressAdd + mDetailAddressEdit, mIsDefault).enqueue(new UICallback() {

            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String responseBodyStr) {
                SimpleResponse simpleResponse = new Gson().fromJson(responseBodyStr, SimpleResponse.class);
                // Unlike the edit path, success here closes the screen without a toast.
                if (simpleResponse.getReturnValue() == 1) {
                    finish();
                } else {
                    mActivityUtils.showToast(simpleResponse.getError());
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields and the click listeners; the field is nulled
        // afterwards.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == AddressCitySelectActivity.CITY_FLAG && requestCode == ADDRESS_SELECT) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            // Setting the text fires afterTextChanged, which re-caches the city and re-evaluates
            // the save button.
            mTvAddressEditCity.setText(province + " " + city);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A change to any one view reads all four, so the cached fields always reflect the same
        // moment.
        mReceive = mEtAddressEditReceive.getText().toString();
        mContract = mEtAddressEditContract.getText().toString();
        mDetailAddressEdit = mEtAddressEditTown.getText().toString();
        mDetailAddressAdd = mTvAddressEditCity.getText().toString();
        // 判断 完善收货人信息 是否全部填写完毕
        boolean isCompelete = !TextUtils.isEmpty(mReceive) && !TextUtils.isEmpty(mContract)
                && !TextUtils.isEmpty(mDetailAddressEdit) && !TextUtils.isEmpty(mDetailAddressAdd);
        // The button stays disabled until every field has text; the city text is part of this
        // check in both modes, including edit mode where its row is hidden.
        mBtnAddressEditSave.setEnabled(isCompelete);

    }
}
