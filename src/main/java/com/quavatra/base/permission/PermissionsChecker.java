/*
 * Holds the context and the result listener that PermissionsActivity calls back once a request is
 * answered. It also offers a static check of whether any of a set of permissions is still missing.
 */
package com.quavatra.base.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    public interface IPermissionResultListener {
        void requestPermissionsSuccess();

        void requestPermissionsFail();
    }

    final Context context;
    final IPermissionResultListener listener;

    public PermissionsChecker(Context context, IPermissionResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * True when any of the permissions is not granted.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Returns on the first missing permission; with no permissions passed, the loop is skipped
        // and the result is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
