/*
 * Lets the user fill in a title, a description and a price, pick up to six photos, and publish
 * them as one listing. Picked paths go into mImageData after a placeholder entry at index 0, and
 * the grid adapter and the click callbacks share that list and its indices. On confirm, each photo
 * is compressed to a file in external storage and uploaded to OSS as its own asynchronous request,
 * and each success adds the photo's object name to mGoodsImagePostData on the UI thread. When that
 * list holds as many names as there are photos, the text, the price in fen and the names go to the
 * server in one publish request.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixvalia.collectedshop.imageselector.ImageLoader;
import com.ixvalia.collectedshop.imageselector.ImgSelActivity;
import com.ixvalia.collectedshop.imageselector.ImgSelConfig;
import com.ixvalia.collectedshop.net.CollectedShopClient;
import com.ixvalia.collectedshop.net.UICallback;
import com.ixvalia.collectedshop.ui.MainActivity;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.CompressImage;
import com.ixvalia.collectedshop.util.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发布商品（绑定见PublishGoodsActivity_ViewBinding）
 */
public class PublishGoodsActivity extends AppCompatActivity implements
    PublishImageAdapter.OnImageClickListener {

  /**
   * Request code for the photo picker, matched in onActivityResult.
   */
  private final static int IMAGE_MULTI_SELECTOR = 1;

  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.tv_toolbar_right)
  TextView mTvToolbarRight;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.et_publish_title)
  EditText mEtPublishTitle;
  @BindView(R.id.et_publish_content)
  EditText mEtPublishContent;
  @BindView(R.id.et_publish_price)
  EditText mEtPublishPrice;
  @BindView(R.id.ry_publish_goods_image)
  RecyclerView mRyPublishGoodsImage;

  /**
   * Shows mImageData in the grid and reports taps on an item, and on its delete control, back to
   * this activity.
   */
  private PublishImageAdapter mPublishImageAdapter;
  /**
   * Root of external storage; the compressed copies of the photos are written here before upload.
   */
  private String mDirPath = Environment.getExternalStorageDirectory()
          .getAbsolutePath();
  private ActivityUtils mActivityUtils;
  /**
   * Object names of the photos uploaded so far in the current publish attempt. It is cleared on
   * each confirm tap and compared with the photo count to tell when every upload is done.
   */
  List<String> mGoodsImagePostData = new ArrayList<>();
  /**
   * Index 0 holds the placeholder entry added in initImageAdapter, not a path. Entries from index
   * 1 on are local paths of picked photos, so the photo count is size() - 1.
   */
  List<String> mImageData = new ArrayList<>();

  private Unbinder mUnbinder;
  private ProgressDialog mProgressDialog;

  /**
   * Passed to the photo picker so it draws thumbnails with Glide, with the error drawable shown
   * when a path cannot be loaded.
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
    setContentView(R.layout.activity_publish_goods);
    // Binding must run before the toolbar lines below, which use the bound views. The Unbinder is
    // kept so onDestroy can release the views and mark the screen as gone.
    mUnbinder = ButterKnife.bind(this);

    // Blanks the default title so that only mTvToolbarTitle shows one.
    mToolbar.setTitle("");
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mTvToolbarRight.setVisibility(View.VISIBLE);
    mTvToolbarTitle.setText("发布商品");
    mTvToolbarRight.setText("确认");
    setSupportActionBar(mToolbar);

    mActivityUtils = new ActivityUtils(this);
    mActivityUtils.hideSoftKeyboard();
    initImageAdapter();
  }

  private void initImageAdapter() {
    // The placeholder must be the first entry: position 0 opens the picker and every other
    // position is read as a photo.
    mImageData.add("显示加号");
    mPublishImageAdapter = new PublishImageAdapter(this, this);
    mPublishImageAdapter.setDataList(mImageData);
    // Three columns laid out vertically; canScrollVertically returning false stops the grid from
    // scrolling on its own.
    GridLayoutManager layoutManager = new GridLayoutManager
            (this, 3, GridLayoutManager.VERTICAL, false) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    mRyPublishGoodsImage.setLayoutManager(layoutManager);
    mRyPublishGoodsImage.setAdapter(mPublishImageAdapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    // A null Unbinder is the flag the upload and publish callbacks check so they skip view work
    // once the screen is destroyed.
    mUnbinder = null;
  }

  @OnClick({R.id.iv_toolbar_left, R.id.tv_toolbar_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_toolbar_left://返回到首页
        // The back arrow shares onBackPressed, so both return to the home tab of MainActivity.
        onBackPressed();
        break;
      case R.id.tv_toolbar_right://发布商品
        mActivityUtils.hideSoftKeyboard();
        // Without this, names from an earlier failed attempt would count toward the new one and
        // start the publish request too early.
        mGoodsImagePostData.clear();
        publishGoods();
        break;
    }
  }

  private void publishGoods() {
    String title = mEtPublishTitle.getText().toString();
    String content = mEtPublishContent.getText().toString();
    String price = mEtPublishPrice.getText().toString();
    // All three fields must be non-empty; otherwise nothing is sent and only a toast shows.
    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(price)) {
      mProgressDialog = ProgressDialog.show(this, "", "上传中，请稍候...");
      // The button stays disabled until a failure, the no-photo check or the publish response
      // turns it back on.
      mTvToolbarRight.setEnabled(false);//防止重复点击
      // The price in yuan becomes whole fen: "12.5" gives 12.5 * 100 = 1250.0, which the cast
      // turns into 1250.
      int money = (int) (Double.valueOf(price) * 100);//将单位转换为分
      // A size of 1 means only the placeholder is in the list, so no photo was picked; the dialog
      // and the button are restored at once.
      if (mImageData.size() == 1) {
        mProgressDialog.dismiss();
        mTvToolbarRight.setEnabled(true);
        mActivityUtils.showToast("至少添加一张照片");
      } else {
        //先将图片上传到OSS获得通过每张图片的objectID
        for (int i = 1; i < mImageData.size(); i++) {
          //压缩图片，同一毫秒内的多张图片靠序号区分
          String objectId = System.currentTimeMillis() + "_" + i;
          // objectId is the current millisecond followed by the index, such as "<millis>_2" for
          // the second photo, so photos handled in the same millisecond still get distinct names.
          // The compressed copy is named after it.
          File compressFile = new File(mDirPath, "/" + objectId + ".jpg");
          CompressImage.compressImage(mImageData.get(i), compressFile);
          // Each photo starts its own upload, and the uploads may finish in any order. All of them
          // carry the same title, content and money for the final request.
          postPictureToOSS(compressFile.getPath(), objectId, title, content, money);
        }
      }
    } else {
      mActivityUtils.showToast("信息填写不完整");
    }
  }

  private void postPictureToOSS(String path, final String objectId, final String title,
                                final String content, final int money) {
    // A new client is built for each photo from the static endpoint, bucket and keys held by
    // PublishServeActivity.
    OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
        PublishServeActivity.accessKeyId, PublishServeActivity.accessKeySecret);
    OSS oss = new OSSClient(getApplicationContext(), PublishServeActivity.endpoint,
        credentialProvider);
    PutObjectRequest put = new PutObjectRequest(PublishServeActivity.bucketName,
        objectId, path);
    //OSS回调在后台线程，切回主线程处理
    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // This runs on the UI thread, so additions from several uploads do not interleave.
            mGoodsImagePostData.add(objectId);
            // With three photos, mImageData has size 4. The third success brings this list to 3,
            // which equals 4 - 1, and starts the publish request once.
            if (mGoodsImagePostData.size() == mImageData.size() - 1) {//传完之后进行第二步请求,post发布商品文字
              publishGoodsDetail(title, content, money);
            }
          }
        });
      }

      @Override
      public void onFailure(PutObjectRequest request, final ClientException clientExcepion,
                            final ServiceException serviceException) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            // One failed upload ends the wait: the dialog closes and the button can be tapped
            // again to retry from the start.
            mProgressDialog.dismiss();
            mTvToolbarRight.setEnabled(true);
            // Both exceptions are checked, and each non-null one shows its own toast.
            if (clientExcepion != null) {
              // 客户端异常，如网络异常等
              clientExcepion.printStackTrace();
              mActivityUtils.showToast("请检查网络配置");
            }
            if (serviceException != null) {
              // 服务异常
              LogUtils.e("ErrorCode=" + serviceException.getErrorCode());
              mActivityUtils.showToast(serviceException.getRawMessage());
            }
          }
        });
      }
    });
  }

  /**
   * 第二步，上传商品标题，content及相关图片的objectId
   */
  private void publishGoodsDetail(String title, String content, int money) {
    // Sends the names collected in mGoodsImagePostData together with the text and the price in
    // fen.
    CollectedShopClient.getInstance().publishGoods(title, content, mGoodsImagePostData, money)
        .enqueue(new UICallback() {
          @Override
          public void onFailureInUI(Call call, IOException e) {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            // Closes the dialog and re-enables confirm so the user can try again; the collected
            // names stay until the next confirm tap clears them.
            mProgressDialog.dismiss();
            mActivityUtils.showToastConnectError();
            mTvToolbarRight.setEnabled(true);
          }

          @Override
          public void onResponseInUI(Call call, String response) {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            mProgressDialog.dismiss();
            mTvToolbarRight.setEnabled(true);
            SimpleResponse simpleResponse = new Gson().fromJson(response, SimpleResponse.class);
            // Return value 1 is success, 6 sends the user to log in, and any other value shows the
            // server's error text.
            switch (simpleResponse.getReturnValue()) {
              case 1:
                mActivityUtils.showToast("发布成功");
                // On success the home screen is started and this screen is finished, so going back
                // does not return to the filled form.
                mActivityUtils.startActivity(MainActivity.class);
                finish();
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

  /**
   * 点击返回按钮回到首页
   */
  @Override
  public void onBackPressed() {
    mActivityUtils.hideSoftKeyboard();
    // Opens MainActivity with toFragment set to "home" and finishes this screen, instead of
    // returning to the previous one on the back stack.
    Intent intent = new Intent();
    intent.setClass(this, MainActivity.class);
    intent.putExtra("toFragment", "home");
    startActivity(intent);
    finish();
  }

  @Override
  public void setOnImageClickListener(final View view, final int position) {
    // Position 0 is the placeholder, so it opens the picker instead of the viewer.
    if (position == 0) {
      showImageSelector();
    } else {
      // The tapped cell's measured size is passed to the viewer along with the list of paths.
      ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
      List<String> photoUrls = new ArrayList<>();
      // Copies the paths without the placeholder, so adapter position p becomes index p - 1 in
      // photoUrls; tapping position 2 opens the viewer at index 1.
      for (int i = 1; i < mImageData.size(); i++) {
        photoUrls.add(mImageData.get(i));
      }
      ImagePagerActivity.startImagePagerActivity(this, photoUrls, position - 1, imageSize);
    }
  }

  @Override
  public void setOnDeleteClickListener(int position) {
    // Adapter positions match mImageData indices, so the entry at the tapped position is removed
    // directly, and then the whole grid rebinds.
    mImageData.remove(position);
    mPublishImageAdapter.notifyDataSetChanged();
  }

  private void showImageSelector() {
    // The cap keeps the total at six photos: with only the placeholder, size 1 allows 7 - 1 = 6
    // picks; with two photos already chosen, size 3 allows 4.
    ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
        .multiSelect(true)
        .rememberSelected(false)
        .btnText("确定")
        .btnTextColor(Color.WHITE)
        .statusBarColor(Color.parseColor("#fe6e09"))
        .backResId(R.mipmap.ic_back)
        .title("选择照片")
        .titleColor(Color.WHITE)
        .titleBgColor(Color.parseColor("#fe6e09"))
        .allImagesText("更多图片")
        .needCrop(false)
        .needCamera(false)
        .maxNum(7 - mImageData.size())
        .build();
    ImgSelActivity.startActivity(this, config, IMAGE_MULTI_SELECTOR);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == IMAGE_MULTI_SELECTOR && resultCode == RESULT_OK && data != null) {
      //获取选择器返回的数据
      List<String> pathList = data.getStringArrayListExtra("result");
      // New paths are appended after the existing ones, which keeps the placeholder at index 0.
      mImageData.addAll(pathList);
      mPublishImageAdapter.notifyDataSetChanged();
    }
  }
}
