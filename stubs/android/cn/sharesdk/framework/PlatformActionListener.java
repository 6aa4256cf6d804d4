// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), with the callbacks the app implements.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share ended; action is Platform.ACTION_SHARE. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
