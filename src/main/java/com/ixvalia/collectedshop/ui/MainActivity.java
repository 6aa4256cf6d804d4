/*
 * Keeps one fragment of the main container on screen and hides the other tab fragments that exist.
 * onCreate either takes back the fragments the fragment manager restored or starts on Home. Tab
 * clicks create a fragment the first time and pass it to showFragment together with a flag saying
 * whether it is new, because a new fragment must be added and an existing one only shown.
 * showFragment also recolours the four tab labels so the active one stands out.
 */
package com.ixvalia.collectedshop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.ui.cart.CartFragment;
import com.ixvalia.collectedshop.ui.homeAndShop.HomeFragment;
import com.ixvalia.collectedshop.ui.homeAndShop.Publish_option;
import com.ixvalia.collectedshop.ui.homeAndShop.ShopFragment;
import com.ixvalia.collectedshop.ui.mine.MineFragment;
import com.ixvalia.collectedshop.util.ActivityUtils;

/**
 * 主界面：底部五个标签。首页、商城、购物车、我的是同一容器里显示/隐藏的 Fragment，
 * 每个 Fragment 第一次选中时才创建；发布标签打开发布选择界面。
 * 带 "toFragment"="home" 的 Intent（包括界面已打开时的 onNewIntent）切回首页。
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.tv_main_home)
    TextView mTvMainHome;
    @BindView(R.id.tv_main_shop)
    TextView mTvMainShop;
    @BindView(R.id.tv_main_cart)
    TextView mTvMainCart;
    @BindView(R.id.tv_main_mine)
    TextView mTvMainMine;
    private Unbinder mUnbinder;
    private ActivityUtils mActivityUtils;

    private HomeFragment mHomeFragment;
    private ShopFragment mShopFragment;
    private CartFragment mCartFragment;
    private MineFragment mMineFragment;
    /**
     * The fragment on screen; the others that were created are hidden.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        // After a rotation the fragment manager has restored the tabs' fragments, the chosen one
        // shown: they are taken back instead of adding a second Home.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                mHomeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof ShopFragment) {
                mShopFragment = (ShopFragment) fragment;
            } else if (fragment instanceof CartFragment) {
                mCartFragment = (CartFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mMineFragment = (MineFragment) fragment;
            }
            // Only a visible fragment in the main container counts as current, so a dialog or
            // other fragment cannot become the current one.
            if (fragment.getId() == R.id.layout_main_content && !fragment.isHidden()) {
                mCurrentFragment = fragment;
            }
        }
        // On a fresh start nothing was restored, so Home is created and added.
        if (mCurrentFragment == null) {
            showHome();
        } else {
            // The fragment is already current, so this call only recolours the tab labels and runs
            // no transaction.
            showFragment(mCurrentFragment, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see this one.
        setIntent(intent);
        // With "toFragment" set to "home", Home is shown whatever tab was active; Home is created
        // if it never existed.
        if ("home".equals(intent.getStringExtra("toFragment"))) {
            showHome();
        } else if (mCurrentFragment == mCartFragment) {
            // Back from a login that the Cart tab asked for: its list was refused before.
            mCartFragment.onHiddenChanged(false);
        }
    }

    @OnClick({R.id.tv_main_home, R.id.tv_main_shop, R.id.tv_main_publish, R.id.tv_main_cart, R.id.tv_main_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_main_home:
                showHome();
                break;
            case R.id.tv_main_shop:
                // The flag records whether the fragment was just made, so showFragment adds it
                // once and only shows it afterwards.
                boolean newShop = mShopFragment == null;
                if (newShop) {
                    mShopFragment = new ShopFragment();
                }
                showFragment(mShopFragment, newShop);
                break;
            case R.id.tv_main_publish:
                // Publish opens another activity and leaves the current fragment and tab colours
                // unchanged.
                mActivityUtils.startActivity(Publish_option.class);
                break;
            case R.id.tv_main_cart:
                boolean newCart = mCartFragment == null;
                if (newCart) {
                    mCartFragment = new CartFragment();
                }
                showFragment(mCartFragment, newCart);
                break;
            case R.id.tv_main_mine:
                boolean newMine = mMineFragment == null;
                if (newMine) {
                    mMineFragment = new MineFragment();
                }
                showFragment(mMineFragment, newMine);
                break;
        }
    }

    private void showHome() {
        boolean newHome = mHomeFragment == null;
        if (newHome) {
            mHomeFragment = new HomeFragment();
        }
        showFragment(mHomeFragment, newHome);
    }

    /**
     * Hides the current fragment and adds or shows the chosen one. Showing a hidden fragment
     * calls its onHiddenChanged(false), which is where CartFragment reloads.
     */
    private void showFragment(Fragment fragment, boolean isNew) {
        // Choosing the fragment that is already current skips the transaction, which avoids adding
        // or showing it a second time.
        if (fragment != mCurrentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            if (isNew) {
                // A new fragment is added into the main container, which is the id onCreate later
                // uses to find the current fragment.
                transaction.add(R.id.layout_main_content, fragment);
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
            // Updated right after commit; the commit itself runs asynchronously, but later clicks
            // compare against this field.
            mCurrentFragment = fragment;
        }
        TextView[] tabs = {mTvMainHome, mTvMainShop, mTvMainCart, mTvMainMine};
        // Tabs and fragments are matched by index; a tab whose fragment was never created holds
        // null here and can never match.
        Fragment[] fragments = {mHomeFragment, mShopFragment, mCartFragment, mMineFragment};
        for (int i = 0; i < tabs.length; i++) {
            // For example, after Cart is chosen, only the Cart label gets colorPrimary and the
            // other three get the fixed colour.
            tabs[i].setTextColor(fragments[i] == fragment
                    ? ContextCompat.getColor(this, R.color.colorPrimary) : 0xff666666);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        mUnbinder = null;
    }
}
