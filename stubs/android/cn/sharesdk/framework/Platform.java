// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), written from the app's use.
package cn.sharesdk.framework;

/** The place a share goes to, handed to PlatformActionListener. */
public class Platform {
    public static final int ACTION_SHARE = 1;
}
