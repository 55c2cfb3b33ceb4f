/*
 * Stand-in for the cloud SDK's user: users are objects of the class "_User". Nobody is signed in
 * until logIn, the stand-in's own sign-in, is called.
 */
package com.avos.avoscloud;

public class AVUser extends AVObject {
    static AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the user of that name, who is created the first time. */
    public static AVUser logIn(String username) {
        synchronized (AVCloudStore.class) {
            for (AVObject user : AVCloudStore.objects("_User")) {
                if (username.equals(user.getString("username"))) return currentUser = (AVUser) user;
            }
            AVUser user = new AVUser();
            user.put("username", username);
            user.save();
            return currentUser = user;
        }
    }
}
