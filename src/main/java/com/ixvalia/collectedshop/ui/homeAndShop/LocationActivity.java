/*
 * Asks for an address and returns it to the caller with result code 4 and the extra "address".
 * Once fine-location permission is held, either at start or after the permission answer,
 * fillLastKnownAddress takes a cached fix from the enabled providers and reverse-geocodes it into
 * the input field. The user can edit the field or type an address from scratch. The right toolbar
 * button checks that the trimmed text is not empty before returning it.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * 服务地点：用最近一次定位填入地址，可手动输入或修改，确定后以结果码4和"address"返回
 */
public class LocationActivity extends AppCompatActivity {

  /**
   * Callers must test for this code, not RESULT_OK, to read the address.
   */
  final static int RESULT_ADDRESS = 4;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.tv_toolbar_right)
  TextView mTvToolbarRight;
  @BindView(R.id.et_location_address)
  EditText mEtLocationAddress;

  private ActivityUtils mActivityUtils;
  private Unbinder mUnbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);
    mToolbar.setTitle("");
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mTvToolbarRight.setVisibility(View.VISIBLE);
    mTvToolbarTitle.setText("服务地点");
    mTvToolbarRight.setText("确定");
    setSupportActionBar(mToolbar);

    // Without permission the field starts empty and is filled only if the later permission answer
    // grants it.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      fillLastKnownAddress();
    } else {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // On refusal nothing happens and the user types the address by hand.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      fillLastKnownAddress();
    }
  }

  /**
   * 取各定位方式中最近一次的位置，经Geocoder转成地址填入输入框
   */
  private void fillLastKnownAddress() {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    Location location = null;
    // The providers are walked in the order getProviders returns them, and the first one with a
    // cached fix wins; no new fix is requested.
    for (String provider : locationManager.getProviders(true)) {
      location = locationManager.getLastKnownLocation(provider);
      if (location != null) {
        break;
      }
    }
    // With no cached fix on any provider, the field is left as it was.
    if (location == null) {
      return;
    }
    try {
      // One result is asked for, and only its first address line is used.
      List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(),
          location.getLongitude(), 1);
      // Each check guards a case where nothing usable came back, which leaves the field unchanged.
      if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
        mEtLocationAddress.setText(addresses.get(0).getAddressLine(0));
      }
    } catch (IOException e) {
      LogUtils.e("Geocoder:" + e.getMessage());
    }
  }

  @OnClick({R.id.iv_toolbar_left, R.id.tv_toolbar_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_toolbar_left:
        finish();
        break;
      case R.id.tv_toolbar_right:
        // The text is trimmed, so input made only of spaces counts as empty and gets the toast.
        String address = mEtLocationAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
          mActivityUtils.showToast("请输入服务地点");
        } else {
          // The keyboard is closed before finishing so it does not stay over the previous screen.
          mActivityUtils.hideSoftKeyboard();
          Intent intent = new Intent();
          intent.putExtra("address", address);
          setResult(RESULT_ADDRESS, intent);
          finish();
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    mUnbinder = null;
  }
}
