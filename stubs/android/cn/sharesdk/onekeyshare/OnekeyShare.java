// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare), written from the app's use.
// No network: show() only shows what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects a share's title, text, picture and link; show() opens a dialog of them. "分享" reports
 * onComplete to the callback, "取消" (or dismissing the dialog) onCancel.
 */
public class OnekeyShare {
    private String mTitle;
    private String mText;
    private String mImage;
    private String mUrl;
    private PlatformActionListener mCallback;

    /** No sign-on happens here, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImage = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        mImage = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Platform();
        final boolean[] answered = {false};
        new AlertDialog.Builder(context)
                .setTitle("分享：" + mTitle)
                .setMessage(mText + "\n" + mUrl + (mImage == null ? "" : "\n图片：" + mImage))
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        if (mCallback != null) {
                            HashMap<String, Object> result = new HashMap<>();
                            result.put("title", mTitle);
                            result.put("text", mText);
                            result.put("url", mUrl);
                            mCallback.onComplete(platform, Platform.ACTION_SHARE, result);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!answered[0] && mCallback != null) {
                            mCallback.onCancel(platform, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }
}
