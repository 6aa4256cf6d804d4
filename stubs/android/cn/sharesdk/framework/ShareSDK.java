// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), written from the app's use. No network.
package cn.sharesdk.framework;

import android.content.Context;

/** Nothing to set up without a network. */
public class ShareSDK {
    public static void initSDK(Context context, String appKey) {
    }
}
