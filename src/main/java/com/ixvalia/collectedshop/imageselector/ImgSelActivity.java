/*
 * Lets the user pick images from the device's media store in a three-column grid and returns their
 * paths to the caller. The caller passes a config through the static startActivity, which parks it
 * in a static field because an Intent cannot carry it. onCreate styles the toolbar from that
 * config and loads images once read-storage permission is held, either right away or after the
 * permission answer. Taps on grid cells toggle paths in mSelected up to mMaxNum, and the right
 * toolbar button hands that list back under "result".
 */
package com.ixvalia.collectedshop.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.util.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片选择：网格列出设备存储中的图片，最多选maxNum张，确认后以"result"返回路径列表
 */
public class ImgSelActivity extends AppCompatActivity {

  //配置中的ImageLoader通常是调用者的匿名内部类，不能序列化，所以不放进Intent
  private static ImgSelConfig sConfig;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.iv_toolbar_left)
  ImageView mIvToolbarLeft;
  @BindView(R.id.tv_toolbar_title)
  TextView mTvToolbarTitle;
  @BindView(R.id.tv_toolbar_right)
  TextView mTvToolbarRight;
  @BindView(R.id.tv_img_sel_all)
  TextView mTvImgSelAll;
  @BindView(R.id.ry_img_sel)
  RecyclerView mRyImgSel;

  /**
   * Copied from sConfig in onCreate, so every later read uses this reference even if another
   * launch replaces sConfig.
   */
  private ImgSelConfig mConfig;
  /**
   * Cap on selections: the configured maxNum in multi-select mode, otherwise 1.
   */
  private int mMaxNum;
  private List<String> mImages = new ArrayList<>();
  /**
   * Selected paths in tap order; an ArrayList because putStringArrayListExtra requires one.
   */
  private ArrayList<String> mSelected = new ArrayList<>();
  private ImageAdapter mAdapter = new ImageAdapter();
  private ActivityUtils mActivityUtils;
  private Unbinder mUnbinder;

  /**
   * The config must be stored before the activity starts, because onCreate reads sConfig straight
   * away.
   */
  public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
    sConfig = config;
    activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_img_sel);
    mUnbinder = ButterKnife.bind(this);
    mActivityUtils = new ActivityUtils(this);
    mConfig = sConfig;
    // For example, multiSelect false with maxNum 9 gives a cap of 1.
    mMaxNum = mConfig.multiSelect ? mConfig.maxNum : 1;

    mToolbar.setTitle("");
    mToolbar.setBackgroundColor(mConfig.titleBgColor);
    // A status bar colour of 0 means the status bar is left as it is; setStatusBarColor only
    // exists from Lollipop on.
    if (mConfig.statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(mConfig.statusBarColor);
    }
    mIvToolbarLeft.setVisibility(View.VISIBLE);
    // A resource id of 0 keeps the back icon from the layout.
    if (mConfig.backResId != 0) {
      mIvToolbarLeft.setImageResource(mConfig.backResId);
    }
    mTvToolbarTitle.setText(mConfig.title);
    mTvToolbarTitle.setTextColor(mConfig.titleColor);
    mTvToolbarRight.setVisibility(View.VISIBLE);
    mTvToolbarRight.setTextColor(mConfig.btnTextColor);
    setSupportActionBar(mToolbar);
    // Shows the empty count first, for example "确定(0/9)" with the default config.
    showSelectedCount();

    mRyImgSel.setLayoutManager(new GridLayoutManager(this, 3));
    mRyImgSel.setAdapter(mAdapter);
    // The images are queried only once read permission is granted; otherwise the grid stays empty
    // until onRequestPermissionsResult loads it.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      loadImages();
    } else {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      loadImages();
    } else {
      mActivityUtils.showToast("没有读取图片的权限");
    }
  }

  /**
   * 媒体库中的图片（新的在前）
   */
  private void loadImages() {
    // The LinkedHashSet drops repeated paths but keeps the query's newest-first order.
    Set<String> paths = new LinkedHashSet<>();
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Images.Media.DATA}, null, null,
        MediaStore.Images.Media.DATE_ADDED + " DESC");
    if (cursor != null) {
      while (cursor.moveToNext()) {
        paths.add(cursor.getString(0));
      }
      cursor.close();
    }
    mImages.clear();
    mImages.addAll(paths);
    // For example, 42 images with the default text show "所有图片（42）".
    mTvImgSelAll.setText(mConfig.allImagesText + "（" + mImages.size() + "）");
    mAdapter.notifyDataSetChanged();
  }

  private void showSelectedCount() {
    mTvToolbarRight.setText(mConfig.btnText + "(" + mSelected.size() + "/" + mMaxNum + ")");
  }

  @OnClick({R.id.iv_toolbar_left, R.id.tv_toolbar_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_toolbar_left:
        finish();
        break;
      case R.id.tv_toolbar_right:
        Intent intent = new Intent();
        // Returns whatever is selected, which is an empty list when nothing was tapped.
        intent.putStringArrayListExtra("result", mSelected);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
    mUnbinder = null;
  }

  class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(getLayoutInflater().inflate(R.layout.item_img_sel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      // The row's path is captured here so the click listener toggles this exact image.
      final String path = mImages.get(position);
      mConfig.loader.displayImage(ImgSelActivity.this, path, holder.mIvImgSel);
      // The check box is set on every bind, because recycled holders keep the state of the row
      // they showed before.
      holder.mCbImgSel.setChecked(mSelected.contains(path));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap on a selected path removes it; a tap on a new path is refused with a toast once
          // the cap is reached. For example, with 9 of 9 selected a tenth tap only shows the
          // toast.
          if (mSelected.contains(path)) {
            mSelected.remove(path);
          } else if (mSelected.size() >= mMaxNum) {
            mActivityUtils.showToast("最多选择" + mMaxNum + "张图片");
          } else {
            mSelected.add(path);
          }
          showSelectedCount();
          // The full refresh re-binds every visible row so the check boxes match mSelected.
          notifyDataSetChanged();
        }
      });
    }

    @Override
    public int getItemCount() {
      return mImages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.iv_img_sel)
      ImageView mIvImgSel;
      @BindView(R.id.cb_img_sel)
      CheckBox mCbImgSel;

      ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }
}
