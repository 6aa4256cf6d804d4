/*
 * Shows the signed-in user's profile page. onCreateView binds the views and installs the toolbar,
 * and every onResume fetches user info so the avatar, nickname and points refresh whenever the
 * page comes back. A return value of 1 stores the data and fills the views, 6 sends the user to
 * login, and any other value shows the server's error. Clicks log out, open one of four pages, or
 * offer to call a service number. mUnbinder also acts as a flag: it becomes null in onDestroy, and
 * the network callback checks it before touching any view.
 */
package com.ixvalia.collectedshop.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.mine.address.AddressActivity;
import com.ixvalia.collectedshop.ui.mine.order.OrderActivity;
import com.ixvalia.collectedshop.ui.user.InformationEditActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.Call;

public class MineFragment extends Fragment {

    /**
     * Host activity, set in onCreateView and used by Glide and by the call dialog.
     */
    private Context mContext;
    @BindView(R.id.iv_mine_icon) CircleImageView mIvMineIcon;
    @BindView(R.id.btn_mine_exit) Button mMineExit;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
    @BindView(R.id.tv_mine_address) TextView mTvMineAddress;
    @BindView(R.id.tv_mine_integral) TextView mTvMineIntegral;
    @BindView(R.id.tv_mine_order) TextView mTvMineOrder;
    @BindView(R.id.tv_mine_service) TextView mTvMineService;
    @BindView(R.id.tv_mine_suggestion) TextView mTvMineSuggestion;
    private Unbinder mUnbinder;
    /**
     * Number shown in the call dialog and dialed by both call paths.
     */
    private String serviceNumber = "12345678900";
    ActivityUtils mActivityUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        mActivityUtils = new ActivityUtils(this);
        // Empty title so the toolbar shows no default text; the nickname goes into mTvToolbarTitle
        // instead.
        mToolbar.setTitle("");
        activity.setSupportActionBar(mToolbar);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any page opened here fetches the profile
        // again.
        getInformation();
    }

    //得到用户信息
    private void getInformation() {
        CollectedShopClient.getInstance().getUserInfo()
                .enqueue(new UICallback() {
                    @Override
                    public void onFailureInUI(Call call, IOException e) {
                        mActivityUtils.showToastConnectError();
                    }

                    @Override
                    public void onResponseInUI(Call call, String response) {
                        if (mUnbinder == null) {
                            return;// 页面已销毁，视图已解绑
                        }

                        UserInfoResponse userInfoResponse = new Gson().
                                fromJson(response, UserInfoResponse.class);
                        // data is read before the return value is checked but is used only in the
                        // success branch.
                        UserInfoResponse.DataBean data = userInfoResponse.getData();
                        if (userInfoResponse.getReturnValue()==1){
                            // Stores the whole record in UserPrefs before filling the views, so
                            // other screens can read it from there.
                            UserPrefs.getInstance().setAllUserInfo(data);
                            Glide.with(mContext)
                                    .load(data.getHeadPicture())
                                    .error(R.drawable.ic_head_mine)
                                    .into(mIvMineIcon);
                            mTvToolbarTitle.setText(data.getNickName());
                            // Example: a changeToDouble result of 12.0 displays as 我的积分(12.0).
                            mTvMineIntegral.setText("我的积分("+ ActivityUtils.changeToDouble(data.getUserIntegral()) +")");
                        } else if (userInfoResponse.getReturnValue()==6) {
                            mActivityUtils.startLoginActivity();
                        } else {
                            mActivityUtils.showToast(userInfoResponse.getError());
                        }
                    }
                });
    }

    @OnClick({R.id.btn_mine_exit, R.id.iv_mine_icon, R.id.tv_mine_order,
            R.id.tv_mine_address, R.id.tv_mine_suggestion, R.id.tv_mine_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mine_exit:
                // Logout clears the stored user and both static client ids before opening login,
                // so neither still holds the old account.
                UserPrefs.getInstance().clearUser();
                CollectedShopClient.USER_ID = null;
                CollectedShopClient.ID = null;
                mActivityUtils.startLoginActivity();
                break;
            case R.id.iv_mine_icon:
                mActivityUtils.startActivity(InformationEditActivity.class);
                break;
            case R.id.tv_mine_order:
                mActivityUtils.startActivity(OrderActivity.class);
                break;
            case R.id.tv_mine_address:
                mActivityUtils.startActivity(AddressActivity.class);
                break;
            case R.id.tv_mine_suggestion:
                mActivityUtils.startActivity(SuggestionActivity.class);
                break;
            case R.id.tv_mine_service:
                // Asks before dialing. Yes fires ACTION_CALL, which places the call directly
                // rather than opening the dialer and needs the CALL_PHONE permission; without it,
                // Yes asks for it and onRequestPermissionsResult calls once it is granted.
                AlertDialog callDialog = new AlertDialog.Builder(mContext)
                        .setTitle("拨号")
                        .setMessage("是否拨出" + serviceNumber + "?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:"+ serviceNumber));
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                } else {
                                    // Uses the fragment's own requestPermissions, so the result is
                                    // delivered to this fragment's onRequestPermissionsResult.
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }
                            }
                        })
                        .setNegativeButton("No",null).create();
                callDialog.show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled request, which delivers empty arrays. Only the first
        // result is read because one permission was requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceNumber)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views. Nulling mUnbinder afterwards is what a pending
        // getInformation callback checks before touching them.
        mUnbinder.unbind();
        mUnbinder = null;
    }
}
