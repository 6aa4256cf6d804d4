/*
 * Feeds a ListView with comment rows, reusing row views through a tag-stored holder whose views
 * ButterKnife binds once. setDataList swaps in the caller's list and refreshes, and getView fills
 * the name, time and content fields from the entity at each position.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.CommentTestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的适配器：每条显示评论人、时间和内容
 */
public class CommentAdapter extends BaseAdapter {

  private LayoutInflater mInflater;
  /**
   * Starts empty so the list shows no rows before setDataList is called.
   */
  private List<CommentTestEntity> mDataList = new ArrayList<>();

  public CommentAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Stores the caller's list itself, not a copy; it must not be null, because getCount calls
   * size() on it.
   */
  public void setDataList(List<CommentTestEntity> dataList) {
    mDataList = dataList;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mDataList.size();
  }

  @Override
  public CommentTestEntity getItem(int position) {
    return mDataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new row is inflated only when there is no recycled view; otherwise the holder is taken
    // back from the view's tag.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_comment, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    CommentTestEntity entity = mDataList.get(position);
    holder.mTvCommentName.setText(entity.getName());
    holder.mTvCommentTime.setText(entity.getTime());
    holder.mTvCommentContent.setText(entity.getContent());
    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.tv_comment_name)
    TextView mTvCommentName;
    @BindView(R.id.tv_comment_time)
    TextView mTvCommentTime;
    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
