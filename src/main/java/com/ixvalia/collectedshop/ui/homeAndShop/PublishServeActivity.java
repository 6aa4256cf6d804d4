/*
 * Lets the user enter a service's title, description, price and address, attach photos, and
 * publish the service in two steps. Photo paths live in mImageData behind a placeholder at index
 * 0, which PublishImageAdapter draws as the add cell, reporting clicks back through
 * OnImageClickListener. On confirm, each photo is compressed to external storage and uploaded to
 * OSS under a timestamped key. Each successful upload records its key on the UI thread, and once
 * every photo's key is in, the text, the price in cents and the keys are sent through
 * CollectedShopClient. A null mUnbinder tells the asynchronous failure and server callbacks that
 * the screen is gone.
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
 * 发布服务
 */
public class PublishServeActivity extends AppCompatActivity implements
    PublishImageAdapter.OnImageClickListener {

  /**
   * Request code for the image selector, matched in onActivityResult; the address picker uses
   * request code 3 instead.
   */
  private final static int IMAGE_MULTI_SELECTOR = 1;

  //云端存储（部署设置：系统属性优先，默认值不变）
  public static String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-beijing.aliyuncs.com");
  /**
   * Read once when the class loads; postPictureToOSS uses these values for every upload.
   */
  public static String accessKeyId = System.getProperty("oss.accessKeyId", "YOUR_ACCESS_KEY_ID");
  public static String accessKeySecret = System.getProperty("oss.accessKeySecret", "YOUR_ACCESS_KEY_SECRET");
  public static String bucketName = System.getProperty("oss.bucket", "YOUR_BUCKET_NAME");

  @BindView(R.id.tv_toolbar_right)
  TextView mTvToolbarRight;
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.et_publish_serve_title)
  EditText mEtPublishServeTitle;
  @BindView(R.id.et_publish_serve_content)
  EditText mEtPublishServeContent;
  @BindView(R.id.et_publish_serve_price)
  EditText mEtPublishServePrice;
  @BindView(R.id.tv_publish_address)
  TextView mTvPublishAddress;
  @BindView(R.id.ry_publish_serve_image)
  RecyclerView mRyPublishServeImage;

  private PublishImageAdapter mPublishImageAdapter;
  /**
   * Compressed copies of photos are written to the root of external storage, one file per uploaded
   * photo.
   */
  private String mDirPath = Environment.getExternalStorageDirectory()
          .getAbsolutePath();
  private ActivityUtils mActivityUtils;
  /**
   * Object keys of the photos uploaded in the current publish attempt, in the order the uploads
   * completed. It is cleared on each confirm and sent to the server once its size equals the photo
   * count.
   */
  List<String> mServeImagePostData = new ArrayList<>();
  /**
   * Index 0 holds a placeholder string for the add cell and real photo paths start at index 1, so
   * the photo count is size minus one.
   */
  List<String> mImageData = new ArrayList<>();

  private Unbinder mUnbinder;
  private ProgressDialog mProgressDialog;

  /**
   * Lets the image selector draw its thumbnails with Glide, showing an error drawable when a path
   * fails to load.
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
    setContentView(R.layout.activity_publish_serve);
    // Must follow setContentView so the bound views exist; the returned Unbinder doubles as the
    // marker the callbacks check for a destroyed screen.
    mUnbinder = ButterKnife.bind(this);

    mToolbar.setTitle("");
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    mTvToolbarRight.setVisibility(View.VISIBLE);
    mTvToolbarTitle.setText("发布服务");
    mTvToolbarRight.setText("确认");
    setSupportActionBar(mToolbar);

    mActivityUtils = new ActivityUtils(this);
    mActivityUtils.hideSoftKeyboard();
    initImageAdapter();
  }

  private void initImageAdapter() {
    // The placeholder keeps the add cell at position 0 even when no photos have been chosen.
    mImageData.add("显示加号");
    mPublishImageAdapter = new PublishImageAdapter(this, this);
    mPublishImageAdapter.setDataList(mImageData);
    // Three columns, with vertical scrolling turned off so the grid itself never scrolls.
    GridLayoutManager layoutManager = new GridLayoutManager
            (this, 3, GridLayoutManager.VERTICAL, false) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    mRyPublishServeImage.setLayoutManager(layoutManager);
    mRyPublishServeImage.setAdapter(mPublishImageAdapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    // Nulling the Unbinder lets the pending OSS failure callback and server callbacks see that the
    // views are gone.
    mUnbinder = null;
  }

  @OnClick({R.id.tv_publish_address, R.id.iv_toolbar_left, R.id.tv_toolbar_right})
  public void onViewClicked(View view) {
    Intent intent = new Intent();
    switch (view.getId()) {
      case R.id.tv_publish_address:
        intent.setClass(this, LocationActivity.class);
        // Request code 3 is matched in onActivityResult together with
        // LocationActivity.RESULT_ADDRESS.
        startActivityForResult(intent, 3);
        break;
      case R.id.iv_toolbar_left://返回到首页
        mActivityUtils.hideSoftKeyboard();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("toFragment", "home");
        startActivity(intent);
        finish();
        break;
      case R.id.tv_toolbar_right://发布服务
        mActivityUtils.hideSoftKeyboard();
        // Clearing the keys from an earlier attempt stops its successful uploads from counting
        // toward this attempt's total.
        mServeImagePostData.clear();
        PublishServe();
        break;
    }
  }

  private void PublishServe() {
    String title = mEtPublishServeTitle.getText().toString();
    String content = mEtPublishServeContent.getText().toString();
    String price = mEtPublishServePrice.getText().toString();
    String address = mTvPublishAddress.getText().toString();
    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(price)
        && !TextUtils.isEmpty(address)) {
      mProgressDialog = ProgressDialog.show(this, "", "上传中，请稍候...");
      mTvToolbarRight.setEnabled(false);//防止重复点击
      // Multiplying by 100 and casting truncates toward zero, so a price of "12.5" gives 1250.
      // Text that Double.valueOf cannot parse throws here.
      int money = (int) (Double.valueOf(price) * 100);//将单位转换为分
      // A size of 1 means only the add placeholder is present, so the dialog closes at once and
      // confirm is re-enabled.
      if (mImageData.size() == 1) {
        mProgressDialog.dismiss();
        mTvToolbarRight.setEnabled(true);
        mActivityUtils.showToast("至少添加一张照片");
      } else {
        //先将图片上传到OSS获得通过每张图片的objectID
        for (int i = 1; i < mImageData.size(); i++) {
          //压缩图片，同一毫秒内的多张图片靠序号区分
          String objectId = System.currentTimeMillis() + "_" + i;
          // With three photos started in the same millisecond t, the files are t_1.jpg, t_2.jpg
          // and t_3.jpg, and each key also names its OSS object.
          File compressFile = new File(mDirPath, "/" + objectId + ".jpg");
          CompressImage.compressImage(mImageData.get(i), compressFile);
          LogUtils.e("compressFile.length()=" + compressFile.length());
          // Uploads are started one per photo without waiting, so they may complete in any order.
          postPictureToOSS(compressFile.getPath(), objectId, title, content, money, address);
        }
      }
    } else {
      mActivityUtils.showToast("信息填写不完整");
    }
  }

  private void postPictureToOSS(String path, final String objectId, final String title,
                                final String content, final int money, final String address) {
    OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,
        accessKeySecret);
    // A new client is built for each photo, using the static endpoint and credentials.
    OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    // The object key in the bucket equals objectId, which is the value later sent to the server.
    PutObjectRequest put = new PutObjectRequest(bucketName, objectId, path);
    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        //OSS回调在后台线程，切回主线程计数
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mServeImagePostData.add(objectId);
            LogUtils.e("mObjectId" + objectId);
            // With three photos mImageData has size 4, so the detail request goes out when the
            // third key arrives, whichever upload finishes last.
            if (mServeImagePostData.size() == mImageData.size() - 1) {//传完之后进行第二步请求,post发布服务文字
              publishServeDetail(title, content, money, address);
            }
          }
        });
      }

      @Override
      public void onFailure(PutObjectRequest request,
                            final ClientException clientExcepion, final ServiceException serviceException) {
        //OSS回调在后台线程，切回主线程处理
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            // A single failed upload dismisses the dialog and re-enables confirm; keys from
            // uploads that succeeded stay in the list until the next confirm clears them.
            mProgressDialog.dismiss();
            mTvToolbarRight.setEnabled(true);
            // 请求异常
            if (clientExcepion != null) {
              // 客户端异常，如网络异常等
              clientExcepion.printStackTrace();
              mActivityUtils.showToast("请检查网络配置");
            }
            if (serviceException != null) {
              // 服务异常
              LogUtils.e("ErrorCode=" + serviceException.getErrorCode());
              LogUtils.e("RequestId=" + serviceException.getRequestId());
              LogUtils.e("HostId=" + serviceException.getHostId());
              LogUtils.e("RawMessage=" + serviceException.getRawMessage());
              mActivityUtils.showToast(serviceException.getRawMessage());
            }
          }
        });
      }
    });
  }

  /**
   * 第二步，上传服务标题，content及相关图片的objectId
   */
  private void publishServeDetail(final String title, final String content, final int money, final String address) {
    // Sends the keys gathered in mServeImagePostData together with the text fields and the price
    // in cents.
    CollectedShopClient.getInstance().publishServe(title, content, mServeImagePostData,
        money, address)
        .enqueue(new UICallback() {
          @Override
          public void onFailureInUI(Call call, IOException e) {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            mProgressDialog.dismiss();
            mActivityUtils.showToastConnectError();
            mTvToolbarRight.setEnabled(true);
          }

          @Override
          public void onResponseInUI(Call call, String response) {
            if (mUnbinder == null) {
              return;// 页面已销毁，视图已解绑
            }
            // Confirm is re-enabled for every response, including a success just before the screen
            // finishes.
            mTvToolbarRight.setEnabled(true);
            //发送成功后，跳转到首页，根据获得的信息返回Toast的内容
            Gson gson = new Gson();
            final SimpleResponse simpleResponse = gson.
                fromJson(response, SimpleResponse.class);
            // 1 shows success, opens MainActivity and finishes; 6 opens the login screen; 7 and
            // every other value show the server's error text. Only case 1 and the default branch
            // dismiss the progress dialog.
            int value = simpleResponse.getReturnValue();
            switch (value) {
              case 1:
                mProgressDialog.dismiss();
                mActivityUtils.showToast("发布成功");
                mActivityUtils.startActivity(MainActivity.class);
                finish();
                break;
              case 6:
                mActivityUtils.startLoginActivity();
                break;
              case 7:
                mActivityUtils.showToast(simpleResponse.getError());
                break;
              default:
                mProgressDialog.dismiss();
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
    // Back starts MainActivity with toFragment set to home instead of popping the back stack, the
    // same as the left toolbar icon.
    Intent intent = new Intent();
    intent.setClass(this, MainActivity.class);
    intent.putExtra("toFragment", "home");
    startActivity(intent);
    finish();
  }

  @Override
  public void setOnImageClickListener(final View view, final int position) {
    // Position 0 is the add cell. Any other position opens the pager at position - 1, because
    // photoUrls leaves out the placeholder; tapping position 2 starts at the second photo.
    if (position == 0) {
      showImageSelector();
    } else {
      ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
      List<String> photoUrls = new ArrayList<>();
      for (int i = 1; i < mImageData.size(); i++) {
        photoUrls.add(mImageData.get(i));
      }
      ImagePagerActivity.startImagePagerActivity(this, photoUrls, position - 1, imageSize);
    }
  }

  @Override
  public void setOnDeleteClickListener(int position) {
    // position comes from the adapter's last bind; position 0 cannot reach here because its delete
    // icon is hidden.
    mImageData.remove(position);
    mPublishImageAdapter.notifyDataSetChanged();

  }

  private void showImageSelector() {
    // The selector is asked for at most 7 minus the current list size. With the placeholder and
    // two photos (size 3), that allows four more, for six photos in total.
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
    // A cancelled result skips the selector branch; the address check below tests its own result
    // code separately.
    if (resultCode != RESULT_CANCELED) {
      switch (requestCode) {
        case IMAGE_MULTI_SELECTOR:
          if (resultCode == RESULT_OK && data != null) {
            //获取选择器返回的数据
            List<String> pathList = data.getStringArrayListExtra("result");
            // Selected paths are appended after the existing photos, which keeps the placeholder
            // at index 0.
            for (String path : pathList) {
              mImageData.add(path);
              LogUtils.e("path" + path);
            }
            mPublishImageAdapter.notifyDataSetChanged();
          }
          break;
      }
    }
    //从LocationActivity返回，并获得地址数据
    if (resultCode == LocationActivity.RESULT_ADDRESS) {
      // Request code 3 is the address picker started from onViewClicked; the text color switches
      // to near-black once a real address is set.
      if (requestCode == 3) {
        String address = data.getStringExtra("address");
        mTvPublishAddress.setTextColor(0xFF010101);
        mTvPublishAddress.setText(address + "");
      }
    }
  }
}
