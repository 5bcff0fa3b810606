// Replacement for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/** Result of {@link XXPermissions#request(OnPermissionCallback)}. */
public interface OnPermissionCallback {

    /**
     * @param permissions the permissions now granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions refused
     * @param never       true when at least one was refused for good ("don't ask again")
     */
    default void onDenied(List<String> permissions, boolean never) {}
}
