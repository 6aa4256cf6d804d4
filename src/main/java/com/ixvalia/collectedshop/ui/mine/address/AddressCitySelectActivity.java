/*
 * Lets the user pick a province and then a city from lists fetched through CollectedShopClient,
 * both shown in one ListView. AddressCitySelectAdapter holds the current rows and a flag that says
 * whether they are provinces or cities, and onItemClick and onBackPressed both branch on that
 * flag. A province tap requests that province's cities and switches the flag only when they
 * arrive. A city tap returns the saved province name and the city name to the caller as the
 * activity result and finishes. Back from the city level requests the provinces again instead of
 * keeping the earlier list.
 */
package com.ixvalia.collectedshop.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.CityListBean;
import com.ixvalia.collectedshop.entity.CityListResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择地址：先选择省，再选择城市
 */
public class AddressCitySelectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_address_select)
    ListView mLvAddressSelect;
    /**
     * 存放省份的集合
     */
    private List<String> mProvinceList = new ArrayList<>();
    /**
     * 数据集合
     */
    AddressCitySelectAdapter mAddressCitySelectAdapter;
    /**
     * 标志位
     */
    static final int PROVINCE_FLAG = 0;
    /**
     * Besides marking the city level, this is the result code handed to setResult when a city is
     * picked.
     */
    static final int CITY_FLAG = 1;
    private ActivityUtils mActivityUtils;
     /**
      * 用户点击省的条目之后，保存省的名字，用于之后地址的拼接
      */
    private String mProvinceName;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText(R.string.address_select);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);
        // The adapter is created empty here and attached to the ListView only when province data
        // arrive.
        mAddressCitySelectAdapter = new AddressCitySelectAdapter(this);
        initProvinceData();
    }

    /**
     * 请求省数据源的方法,根据类型，联网请求数据
     */
    private void initProvinceData() {
        // The province request passes 0 as the parent id; a city request passes the tapped
        // province's id instead.
        CollectedShopClient.getInstance()
                .getProvinceAndCity(PROVINCE_FLAG, 0)
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException exception) {
                        mActivityUtils.showToastConnectError();
                        LogUtils.e("AddressCitySelectActivity:getProvinceAndCity+fail=" + exception.toString());
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        Gson gson = new Gson();
                        CityListResponse cityListResponse = gson.fromJson(response, CityListResponse.class);
                        if (cityListResponse.getReturnValue() == 1) {
                            List<CityListBean> cityList = cityListResponse.getData().getCityList();
                            // 设置默认标志位,并更新数据源
                            mAddressCitySelectAdapter.setFlag(PROVINCE_FLAG);
                            mAddressCitySelectAdapter.setDataList(cityList);
                            mLvAddressSelect.setAdapter(mAddressCitySelectAdapter);
                            /**
                             * 注：添加数据源后，不需要设置条目的监听器，因为各个条目只需要有点击监听就行，
                             * 很显然设置全局监听就能完成上述功能
                             */
                            mAddressCitySelectAdapter.notifyDataSetChanged();
                        } else {
                            mActivityUtils.showToast(cityListResponse.getError());
                            LogUtils.e("AddressCitySelectActivity:getProvinceAndCity+error=" +
                                    cityListResponse.getError());
                        }
                    }
                });
        // Registered when the request is sent, not when it answers; no tap can arrive before data,
        // because the list has no adapter until then.
        mLvAddressSelect.setOnItemClickListener(this);
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        onBackPressed();
    }

    /**
     * 条目的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断不同的标志位，不同的动作
        switch (mAddressCitySelectAdapter.getFlag()) {
            case PROVINCE_FLAG:
                LogUtils.e("AddressCitySelectActivity:PROVINCE_FLAG="+PROVINCE_FLAG);
                // position indexes whatever list the adapter holds at the moment of the tap, here
                // the province list.
                int provinceId = mAddressCitySelectAdapter.getDataList().get(position).getId();
                // The province name is read here because the city list will replace the province
                // list in the adapter. It is kept only with its own cities, when they arrive.
                final String provinceName = mAddressCitySelectAdapter.getDataList().get(position).getName();
                // 联网请求城市的数据
                CollectedShopClient.getInstance()
                        .getProvinceAndCity(CITY_FLAG, provinceId)
                        .enqueue(new UICallback() {
                            @Override
                            public void onFailureInUI(Call call, IOException exception) {
                                mActivityUtils.showToastConnectError();
                                LogUtils.e("AddressCitySelectActivity:getProvinceAndCity+fail=" + exception.toString());
                            }

                            @Override
                            public void onResponseInUI(Call call, String response) {
                                Gson gson = new Gson();
                                CityListResponse cityListResponse = gson.fromJson(response, CityListResponse.class);
                                if (cityListResponse.getReturnValue() == 1) {
                                    List<CityListBean> cityList = cityListResponse.getData().getCityList();
                                    // 更新数据源,并设置城市标志位
                                    mProvinceName = provinceName;
                                    mAddressCitySelectAdapter.setDataList(cityList);
                                    mAddressCitySelectAdapter.notifyDataSetChanged();
                                    // Until this line the flag is PROVINCE_FLAG, so a failed
                                    // request leaves the screen at the province level with the
                                    // province rows still shown.
                                    mAddressCitySelectAdapter.setFlag(CITY_FLAG);
                                } else {
                                    mActivityUtils.showToast(cityListResponse.getError());
                                }
                            }
                        });
                break;

            case CITY_FLAG:
                cityName = mAddressCitySelectAdapter.getDataList().get(position).getName();
                LogUtils.e("AddressCitySelectActivity:CITY_FLAG="+CITY_FLAG);
                // 返回Intent，保存数据，返回地址编辑的界面
                Intent intent = new Intent();
                intent.putExtra("province", mProvinceName);
                intent.putExtra("city", cityName);
                setResult(CITY_FLAG, intent);
                finish();
                break;
        }
    }
    // 返回键：城市列表时回到省列表，省列表时关闭界面
    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so both the system back key and the toolbar icon
        // end here. The flag stays CITY_FLAG until the province reload succeeds, so a failed
        // reload keeps the city rows and the next back press requests again.
        switch (mAddressCitySelectAdapter.getFlag()) {
            case PROVINCE_FLAG:
                finish();
                break;
            case CITY_FLAG:
                initProvinceData();
                break;
        }
    }
}
