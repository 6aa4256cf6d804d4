/*
 * Loads the URL from the "url" intent extra into a WebView with JavaScript enabled. The toolbar
 * takes its title from the "title" extra, and its left icon, shown as a back arrow, closes the
 * screen.
 */
package com.ixvalia.collectedshop.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvalia.collectedshop.R;
import com.ixvalia.collectedshop.util.ActivityUtils;
import com.ixvalia.collectedshop.util.LogUtils;

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvToolbarLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder mUnbinder;

    ProgressDialog dialog = null;
    private ActivityUtils mActivityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mUnbinder = ButterKnife.bind(this);
        mActivityUtils = new ActivityUtils(this);

        // Blanking the action bar's own title leaves mTvToolbarTitle as the only visible title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        String title = getIntent().getStringExtra("title");
        mTvToolbarTitle.setText(title);
        mIvToolbarLeft.setVisibility(View.VISIBLE);
        mIvToolbarLeft.setImageResource(R.drawable.ic_toolbar_back);

        String url = getIntent().getStringExtra("url");
        LogUtils.e("url:" + url);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is nulled after unbinding, so the bound views are no longer held through it.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onClick() {
        finish();
    }
}
