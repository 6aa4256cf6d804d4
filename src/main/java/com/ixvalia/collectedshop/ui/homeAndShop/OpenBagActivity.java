/*
 * Opens a red bag through the network client and lists the bags opened before. openBag and
 * getRedBagList each queue a request whose UICallback runs on the main thread. Both switch on the
 * reply's returnValue: 1 is success, 6 starts login, and other codes show the reply's error text.
 * A successful open shows the points and reloads the list. Callbacks that arrive after onDestroy
 * are caught by checking mUnbinder, which onDestroy sets to null after unbinding.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.OpenBagResponse;
import com.ixvalia.collectedshop.entity.RedBagResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * 开红包：开一个红包得到随机积分，下面列出开过的红包
 */
public class OpenBagActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.tv_open_bag)
  TextView mTvOpenBag;
  @BindView(R.id.tv_open_bag_result)
  TextView mTvOpenBagResult;
  @BindView(R.id.lv_red_bag)
  ListView mLvRedBag;
  @BindView(R.id.tv_red_bag_empty)
  TextView mTvRedBagEmpty;

  /**
   * Holds one display string per bag; when it is empty, the ListView shows mTvRedBagEmpty.
   */
  private ArrayAdapter<String> mRedBagAdapter;
  private ActivityUtils mActivityUtils;
  private Unbinder mUnbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_bag);
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);
    mToolbar.setTitle("");
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mTvToolbarTitle.setText("开红包");
    setSupportActionBar(mToolbar);

    mRedBagAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
    mLvRedBag.setAdapter(mRedBagAdapter);
    mLvRedBag.setEmptyView(mTvRedBagEmpty);
    getRedBagList();
  }

  private void openBag() {
    // The button is enabled again in both the failure and the response callbacks.
    mTvOpenBag.setEnabled(false);//防止重复点击
    CollectedShopClient.getInstance().getOpenBagRandom().enqueue(new UICallback() {
      @Override
      public void onFailureInUI(Call call, IOException e) {
        // A null mUnbinder means the views were unbound, so touching them would fail.
        if (mUnbinder == null) {
          return;// 页面已销毁，视图已解绑
        }
        mTvOpenBag.setEnabled(true);
        mActivityUtils.showToastConnectError();
      }

      @Override
      public void onResponseInUI(Call call, String body) {
        if (mUnbinder == null) {
          return;// 页面已销毁，视图已解绑
        }
        mTvOpenBag.setEnabled(true);
        OpenBagResponse openBagResponse = new Gson().fromJson(body, OpenBagResponse.class);
        // For example, code 1 sets the result text and refreshes the list, while code 6 opens
        // login and leaves the result text as it was.
        switch (openBagResponse.getReturnValue()) {
          case 1:
            mTvOpenBagResult.setText("恭喜获得" + ActivityUtils.changeToDouble(openBagResponse.getData()) + "积分");
            getRedBagList();
            break;
          case 6:
            mActivityUtils.startLoginActivity();
            break;
          default:
            mActivityUtils.showToast(openBagResponse.getError());
            break;
        }
      }
    });
  }

  private void getRedBagList() {
    CollectedShopClient.getInstance().getRedBag().enqueue(new UICallback() {
      @Override
      public void onFailureInUI(Call call, IOException e) {
        mActivityUtils.showToastConnectError();
      }

      @Override
      public void onResponseInUI(Call call, String body) {
        if (mUnbinder == null) {
          return;// 页面已销毁，视图已解绑
        }
        RedBagResponse redBagResponse = new Gson().fromJson(body, RedBagResponse.class);
        switch (redBagResponse.getReturnValue()) {
          case 1:
            // The adapter is cleared before the rows are added, so a reload replaces the list
            // instead of appending to it.
            mRedBagAdapter.clear();
            for (RedBagResponse.DataBean bag : redBagResponse.getData()) {
              // Each row joins the points, some spaces and the bag's creation time into one line.
              mRedBagAdapter.add("获得" + ActivityUtils.changeToDouble(bag.getIntegral()) + "积分    " + bag.getCreateTime());
            }
            break;
          case 6:
            mActivityUtils.startLoginActivity();
            break;
          case 7://还没有开过红包
            // Clearing the adapter brings up the empty view.
            mRedBagAdapter.clear();
            break;
          default:
            mActivityUtils.showToast(redBagResponse.getError());
            break;
        }
      }
    });
  }

  @OnClick({R.id.iv_toolbar_left, R.id.tv_open_bag})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_toolbar_left:
        finish();
        break;
      case R.id.tv_open_bag:
        openBag();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    // Callbacks check this null to know that the views are gone.
    mUnbinder = null;
  }
}
