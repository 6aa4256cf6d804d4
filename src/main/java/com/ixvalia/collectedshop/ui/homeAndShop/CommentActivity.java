/*
 * Shows a toolbar with a back arrow above a list of twenty made-up comments. onCreate binds the
 * views and attaches a CommentAdapter, and onResume refills it, so each return to the screen
 * replaces the list with a fresh set. onDestroy releases the bindings.
 */
package com.ixvalia.collectedshop.ui.homeAndShop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.entity.CommentTestEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AppCompatActivity {

    private CommentAdapter mCommentAdapter;
    private Unbinder mUnbinder;
    @BindView(R.id.lv_comment)
    ListView mLvComment;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Every @BindView field stays null until this call, so it must come before the toolbar
        // lines below.
        mUnbinder = ButterKnife.bind(this);
        // Blank the built-in title so that only the custom title text view shows.
        mToolbar.setTitle("");
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mTvToolbarTitle.setText("评论");
        setSupportActionBar(mToolbar);

        initAdapter();
    }

    private void initAdapter() {
        mCommentAdapter = new CommentAdapter(CommentActivity.this);
        mLvComment.setAdapter(mCommentAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reruns it after every return from another screen;
        // it relies on initAdapter having already created mCommentAdapter.
        getCommentData();
    }

    private void getCommentData() {
        //模拟数据
        List<CommentTestEntity> list = new ArrayList<CommentTestEntity>();
        // Builds entries for i from 0 to 19; for example, i = 3 yields the strings "ID:3", "时间:3"
        // and "评论:3".
        for (int i = 0; i < 20; i++) {
            CommentTestEntity entity = new CommentTestEntity("ID:" + i, "时间:" + i, "评论:" + i);
            list.add(entity);
        }
        mCommentAdapter.setDataList(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // Clearing the reference after unbind means a second unbind cannot be made through this
        // field.
        mUnbinder = null;
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
        }
    }

}
