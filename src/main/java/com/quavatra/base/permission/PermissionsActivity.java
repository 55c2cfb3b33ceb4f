/*
 * startActivityForResult parks the checker in a static field and passes the permissions and the
 * tip as extras. onCreate asks the system for those permissions at once, and
 * onRequestPermissionsResult tells the checker's listener, sets the result code and finishes. A
 * second start before the answer replaces the first checker.
 */
package com.quavatra.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.quavatra.base.util.ToastTool;

/**
 * Asks for the permissions it is started with and tells the checker's listener the answer.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_TIP = "tip";
    private static PermissionsChecker checker;

    /**
     * @param tip shown when a permission is refused; null shows nothing
     */
    public static void startActivityForResult(Activity activity, PermissionsChecker checker, int requestCode, String tip, String... permissions) {
        PermissionsActivity.checker = checker;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_TIP, tip);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        for (int result : grantResults) {
            // &= makes one refusal stick: results {GRANTED, DENIED} leave granted false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            if (checker != null) checker.listener.requestPermissionsSuccess();
            // The listener hears the answer first. The result code then reaches the caller's
            // onActivityResult under the requestCode it passed in.
            setResult(PERMISSIONS_GRANTED);
        } else {
            String tip = getIntent().getStringExtra(EXTRA_TIP);
            if (tip != null) ToastTool.showToast(tip);
            if (checker != null) checker.listener.requestPermissionsFail();
            setResult(PERMISSIONS_DENIED);
        }
        // Clearing the static field drops the reference to the caller's context and listener once
        // the answer is delivered.
        checker = null;
        finish();
    }
}
