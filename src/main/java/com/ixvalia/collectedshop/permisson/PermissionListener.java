/*
 * Callback pair reporting either a full grant or the list of refused permissions.
 */
package com.ixvalia.collectedshop.permisson;

import java.util.List;

public interface PermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermission);
}
