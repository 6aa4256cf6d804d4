/*
 * Wraps one screen, either an Activity or a support Fragment, so callers can start screens and
 * show toasts the same way from both. Navigation from a Fragment goes through the Fragment itself,
 * and every Intent is built against the Activity that getActivity returns. The static members need
 * only a Context and keep small values in a private preferences file.
 */
package com.ixvalia.collectedshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixvalia.collectedshop.ui.WebActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsAllActivity;
import com.ixvalia.collectedshop.ui.homeAndShop.GoodsDetailActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderDetailActivity;
import com.ixvalia.collectedshop.ui.user.LoginActivity;

/**
 * Toasts and navigation for one screen, built from its Activity or (support) Fragment, plus the
 * static helpers for prices, the version code and the app's "config" preferences.
 */
public class ActivityUtils {

    private static final String PREFS_NAME = "config";

    /**
     * Exactly one of these two fields is non-null, depending on which constructor was used.
     */
    private final Activity mActivity;
    private final Fragment mFragment;

    public ActivityUtils(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public ActivityUtils(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    private Activity getActivity() {
        // A Fragment's host Activity is looked up on each call, since it is null while the
        // Fragment is not attached.
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    /**
     * options may be null, which means a plain start with no transition.
     */
    private void start(Intent intent, Bundle options) {
        if (mFragment != null) {
            mFragment.startActivity(intent, options);
        } else {
            mActivity.startActivity(intent, options);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        start(new Intent(getActivity(), clazz), null);
    }

    public void startLoginActivity() {
        startActivity(LoginActivity.class);
    }

    public void showToast(String msg) {
        Activity activity = getActivity();
        // Skips the toast when a Fragment has no host Activity.
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastConnectError() {
        showToast("网络连接失败，请稍后重试");
    }

    /**
     * For a failed request: with no user stored the login screen opens, otherwise the
     * connection-error toast shows.
     */
    public void getUserIdNull() {
        if (TextUtils.isEmpty(UserPrefs.getInstance().getUserId())) {
            startLoginActivity();
        } else {
            showToastConnectError();
        }
    }

    /**
     * Opens the detail of commodity id, growing it out of the view that was tapped.
     */
    public void startGoodsDetailActivityWithAnimation(int id, String type, String goodsOrServe, View view) {
        Intent intent = goodsDetailIntent(id, type);
        intent.putExtra("goodsOrServe", goodsOrServe);
        // The scale-up starts at the view's top-left corner and uses the view's own width and
        // height, so the new screen grows out of the tapped item.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        start(intent, options.toBundle());
    }

    public void startGoodsDetailActivityWithoutAnimation(int id, String type) {
        start(goodsDetailIntent(id, type), null);
    }

    private Intent goodsDetailIntent(int id, String type) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        // Both detail starts share these extras; only the animated one adds goodsOrServe.
        intent.putExtra("commodityId", id);
        intent.putExtra("type", type);
        return intent;
    }

    public void startGoodsAllActivity(String type) {
        Intent intent = new Intent(getActivity(), GoodsAllActivity.class);
        intent.putExtra("type", type);
        start(intent, null);
    }

    public void startWebActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(intent, null);
    }

    public void startOrderDetailActivity(String orderId, String state) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        start(intent, null);
    }

    public void hideSoftKeyboard() {
        Activity activity = getActivity();
        // Returns without hiding anything when no view in the window has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fen to yuan: 1999 gives 19.99.
     */
    public static double changeToDouble(int fen) {
        return fen / 100.0;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found yields 0.
            return 0;
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Every get and put below uses this one private "config" file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The overloads pick the stored type from the type of the default, and defValue comes back
     * when the key is absent.
     */
    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        // commit writes before returning, on the calling thread; its success result is ignored.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
