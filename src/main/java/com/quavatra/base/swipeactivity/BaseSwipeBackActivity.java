package com.quavatra.base.swipeactivity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.quavatra.base.BaseApplication;

/**
 * Base of the library's screens. A layout id goes through setContentView(View), so that a
 * subclass sees every content view in one place.
 */
public class BaseSwipeBackActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * Safe to call from any thread: the dialog is shown on the main thread.
     */
    public void showProgressDialog(String message) {
        BaseApplication.runOnUiThread(() -> {
            if (isFinishing()) return;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        });
    }

    public void closeProgressDialog() {
        BaseApplication.runOnUiThread(() -> {
            if (progressDialog != null) progressDialog.dismiss();
        });
    }
}
