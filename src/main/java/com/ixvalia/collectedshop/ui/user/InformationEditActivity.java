/*
 * Shows the signed-in user's stored profile and sends changes to the server. Nickname and sex go
 * in one request, and UserPrefs is updated only after the server answers with return value 1. A
 * new picture takes three steps in order: the picked file is compressed into external storage and
 * uploaded to OSS, its object name is sent with editIcon, and then the user info is fetched again
 * so that the stored profile and the shown picture use the server's address. One progress dialog
 * covers both the upload and the editIcon call.
 */
package com.ixvalia.collectedshop.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.SimpleResponse;
import com.ixvalia.collectedshop.entity.UserInfoResponse;
import com.ixvalia.collectedshop.imageselector.ImageLoader;
import com.ixvalia.collectedshop.imageselector.ImgSelActivity;
import com.ixvalia.collectedshop.imageselector.ImgSelConfig;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.homeAndShop.PublishServeActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.CompressImage;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 个人信息：显示并修改昵称、性别（1 男，2 女）和头像，并可进入修改密码。
 * 头像先压缩、上传到 OSS，再把对象名交给 editIcon；UserPrefs 随每次修改更新。
 */
public class InformationEditActivity extends AppCompatActivity {

    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private final static int IMAGE_SELECTOR = 1;

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Circular view for the profile picture, filled by showIcon at start and again after the
     * server confirms a new picture.
     */
    @BindView(R.id.iv_information_edit_icon)
    CircleImageView mIvInformationEditIcon;
    @BindView(R.id.et_information_edit_nickname)
    EditText mEtInformationEditNickname;
    @BindView(R.id.rb_information_edit_male)
    RadioButton mRbInformationEditMale;
    @BindView(R.id.rb_information_edit_female)
    RadioButton mRbInformationEditFemale;
    private Unbinder mUnbinder;
    private ActivityUtils mActivityUtils;
    /**
     * Shown by postIconToOSS and closed by the OSS failure handler or by either editIcon result.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Root of external storage, where the compressed picture is written before upload.
     */
    private String mDirPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Gives the picker thumbnails drawn by Glide, with the error drawable for paths that fail to
     * load.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path,
                                 ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .error(R.drawable.image_load_error)
                    .into(imageView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_edit);
        // Views must be bound before the toolbar and profile lines below use them.
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvToolbarTitle.setText("个人信息");
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        UserPrefs userPrefs = UserPrefs.getInstance();
        mEtInformationEditNickname.setText(userPrefs.getNickName());
        // Only a stored 2 checks the female button; any other value, including one that was never
        // set, checks male.
        if (userPrefs.getSex() == 2) {
            mRbInformationEditFemale.setChecked(true);
        } else {
            mRbInformationEditMale.setChecked(true);
        }
        // Shows the stored picture address; showIcon falls back to the default head drawable when
        // loading fails.
        showIcon(userPrefs.getIcon());
    }

    private void showIcon(String headPicture) {
        // dontAnimate makes Glide put the image in place without a transition, and the error
        // drawable stands in when the load fails.
        Glide.with(this)
                .load(headPicture)
                .dontAnimate()
                .error(R.drawable.ic_head_mine)
                .into(mIvInformationEditIcon);
    }

    @OnClick({R.id.iv_toolbar_left, R.id.layout_information_edit_icon,
            R.id.btn_information_edit_save, R.id.tv_information_edit_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                // Finishes without saving, so unsaved nickname or sex edits are dropped.
                finish();
                break;
            case R.id.layout_information_edit_icon:
                showImageSelector();
                break;
            case R.id.btn_information_edit_save:
                editNickAndSex();
                break;
            case R.id.tv_information_edit_password:
                mActivityUtils.startActivity(PasswordEditActivity.class);
                break;
        }
    }

    private void editNickAndSex() {
        final String nickName = mEtInformationEditNickname.getText().toString();
        // Female maps to 2 and anything else to 1, matching the check in onCreate.
        final int sex = mRbInformationEditFemale.isChecked() ? 2 : 1;
        // The values are sent as typed; an empty nickname is not blocked here.
        CollectedShopClient.getInstance().editNickAndSex(nickName, sex).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                // On a network failure the login screen opens if no user id is stored; otherwise a
                // connection-error toast shows.
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                // Return value 1 stores the new values locally, 6 opens login, and any other value
                // shows the server's error text and leaves UserPrefs as it was.
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        UserPrefs.getInstance().setNickName(nickName);
                        UserPrefs.getInstance().setSex(sex);
                        mActivityUtils.showToast("修改成功");
                        break;
                    case 6:
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        break;
                }
            }
        });
    }

    private void showImageSelector() {
        // Single selection with a cap of one, so the result list holds at most one path.
        ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                .multiSelect(false)
                .rememberSelected(false)
                .btnText("确定")
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#fe6e09"))
                .backResId(R.mipmap.ic_back)
                .title("选择头像")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#fe6e09"))
                .allImagesText("更多图片")
                .needCrop(false)
                .needCamera(false)
                .maxNum(1)
                .build();
        ImgSelActivity.startActivity(this, config, IMAGE_SELECTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a missing intent leaves the current picture as it is.
        if (requestCode == IMAGE_SELECTOR && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // Guards against an absent or empty result, and uses only the first path.
            if (pathList != null && !pathList.isEmpty()) {
                postIconToOSS(pathList.get(0));
            }
        }
    }

    /**
     * 压缩图片并上传到 OSS，成功后用对象名修改头像
     */
    private void postIconToOSS(String path) {
        // The dialog opens before compression, so it also covers that work.
        mProgressDialog = ProgressDialog.show(this, "", "上传中，请稍候...");
        // The compressed copy is named by the current millisecond, so each pick writes a new file
        // instead of overwriting the last one.
        File compressFile = new File(mDirPath, "/" + System.currentTimeMillis() + ".jpg");
        CompressImage.compressImage(path, compressFile);
        // The object name comes from a second read of the clock, so it can differ from the file
        // name; only this name reaches the server.
        final String objectId = System.currentTimeMillis() + "";
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                PublishServeActivity.accessKeyId, PublishServeActivity.accessKeySecret);
        // A new client is built for each upload from the endpoint, bucket and keys kept as statics
        // on PublishServeActivity.
        OSS oss = new OSSClient(getApplicationContext(), PublishServeActivity.endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest(PublishServeActivity.bucketName, objectId,
                compressFile.getPath());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Called straight from the OSS callback; the request's results are handled in the
                // UICallback methods.
                editIcon(objectId);
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                // OSS calls back on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // A service exception shows the server's raw message and logs its error
                        // code; any other failure is treated as a network problem.
                        if (serviceException != null) {
                            LogUtils.e("ErrorCode=" + serviceException.getErrorCode());
                            mActivityUtils.showToast(serviceException.getRawMessage());
                        } else {
                            mActivityUtils.showToast("请检查网络配置");
                        }
                    }
                });
            }
        });
    }

    private void editIcon(String objectId) {
        CollectedShopClient.getInstance().editIcon(objectId).enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                // The dialog is closed on both outcomes before anything else, so it never outlives
                // the editIcon request.
                mProgressDialog.dismiss();
                // Same handling as for the nickname request: login when no user id is stored,
                // otherwise the connection-error toast.
                mActivityUtils.getUserIdNull();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                mProgressDialog.dismiss();
                SimpleResponse simpleResponse = new Gson().fromJson(body, SimpleResponse.class);
                // Return value 1 confirms the change, 6 opens login, and anything else shows the
                // server's error; only 1 goes on to the refresh.
                switch (simpleResponse.getReturnValue()) {
                    case 1:
                        mActivityUtils.showToast("头像修改成功");
                        // The server gives the new picture's address with the user's information.
                        requestUserInfo();
                        break;
                    case 6:
                        mActivityUtils.startLoginActivity();
                        break;
                    default:
                        mActivityUtils.showToast(simpleResponse.getError());
                        break;
                }
            }
        });
    }

    private void requestUserInfo() {
        CollectedShopClient.getInstance().getUserInfo().enqueue(new UICallback() {
            @Override
            public void onFailureInUI(Call call, IOException e) {
                mActivityUtils.showToastConnectError();
            }

            @Override
            public void onResponseInUI(Call call, String body) {
                UserInfoResponse userInfoResponse = new Gson().fromJson(body, UserInfoResponse.class);
                // On 1, the whole returned profile replaces the stored one and the picture is
                // reloaded from its headPicture address.
                if (userInfoResponse.getReturnValue() == 1) {
                    UserPrefs.getInstance().setAllUserInfo(userInfoResponse.getData());
                    showIcon(userInfoResponse.getData().getHeadPicture());
                } else if (userInfoResponse.getReturnValue() == 6) {
                    mActivityUtils.startLoginActivity();
                } else {
                    mActivityUtils.showToast(userInfoResponse.getError());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views when the screen is destroyed.
        mUnbinder.unbind();
        mUnbinder = null;
    }
}
