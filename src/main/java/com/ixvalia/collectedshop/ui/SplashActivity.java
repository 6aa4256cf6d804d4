/*
 * Shows a three-image pager on the first launch, and again whenever the saved version code differs
 * from the installed one; otherwise it goes straight to MainActivity. While pages scroll, a red
 * indicator image slides by changing its left padding. The skip button is visible only on the last
 * page, and tapping it saves the values that let later launches bypass the pager.
 */
package com.ixvalia.collectedshop.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.DensityUtil;
import com.ixvalia.collectedshop.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.vp_splash)
    ViewPager mVpSplash;
    @BindView(R.id.btn_splash_skip)
    Button mBtnSplashSkip;
    @BindView(R.id.iv_splash_red)
    ImageView mIvSplashRed;

    private List<Integer> mIdList;
    /**
     * Indicator step per page: 40 dp turned into pixels by the screen density, e.g. 120 px at
     * density 3.
     */
    float pixelWidth;
    private ActivityUtils mActivityUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mActivityUtils = new ActivityUtils(this);
        ButterKnife.bind(this);
        LogUtils.e("versionCode" + ActivityUtils.getVersionCode(this));
        boolean isFirstRun = ActivityUtils.getValue(this, "isFirstRun", true);
        int versionCode = ActivityUtils.getValue(this, "versionCode", 0);

        // Both conditions are needed: after an upgrade the stored version differs, so the pager
        // shows again even though the first-run flag is false.
        if (!isFirstRun && versionCode == ActivityUtils.getVersionCode(this)) {
            mActivityUtils.startActivity(MainActivity.class);
            finish();
        } else {
            iniView();
        }
    }

    private void iniView() {
//      dp 转为 像素
        pixelWidth = DensityUtil.getDensity(this) * 40;
        mIdList = new ArrayList<>();

        mIdList.add(R.drawable.splash_1);
        mIdList.add(R.drawable.splash_2);
        mIdList.add(R.drawable.splash_3);
        SplashAdapter pagerAdapter = new SplashAdapter(this, mIdList);

        mVpSplash.setAdapter(pagerAdapter);
        mBtnSplashSkip.setOnClickListener(this);
        mVpSplash.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Padding grows with page plus fraction; at page 1, offset 0.5 and a 120 px step it is 120
        // + 60 = 180 px.
        mIvSplashRed.setPadding((int) (pixelWidth * position + pixelWidth * positionOffset), 0, 0, 0);

    }

    @Override
    public void onPageSelected(int position) {
        // The last index is size minus one, so with three images the button shows only on page 2.
        if (mIdList.size() - 1 == position) {
            mBtnSplashSkip.setVisibility(View.VISIBLE);
        } else {
            mBtnSplashSkip.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

        // These two writes are what the check in onCreate reads on the next launch.
        ActivityUtils.putValue(this, "isFirstRun", false);
        ActivityUtils.putValue(this, "versionCode", ActivityUtils.getVersionCode(this));

        mActivityUtils.startActivity(MainActivity.class);
        finish();
    }

}
