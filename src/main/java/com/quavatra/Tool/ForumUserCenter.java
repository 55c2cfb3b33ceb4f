package com.quavatra.Tool;

import android.app.Activity;
import android.app.AlertDialog;

import com.avos.avoscloud.AVUser;

public class ForumUserCenter {
    private static final ForumUserCenter instance = new ForumUserCenter();

    public static ForumUserCenter getInstance() {
        return instance;
    }

    /**
     * True, with a dialog that says so, when the signed-in user is forbidden to post (the user's
     * field "forbidden").
     */
    public boolean showFobiddenDialog(Activity activity) {
        AVUser user = AVUser.getCurrentUser();
        if (user == null || !user.getBoolean("forbidden")) return false;
        new AlertDialog.Builder(activity).setMessage("你已被禁言，暂时不能发帖").setPositiveButton("知道了", null).show();
        return true;
    }
}
