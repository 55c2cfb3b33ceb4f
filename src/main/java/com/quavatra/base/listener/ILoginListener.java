package com.quavatra.base.listener;

public interface ILoginListener {
    /**
     * @param nickname the signed-in user's name
     * @param mode how the user signed in: 0 is WeChat
     */
    void onLogin(String nickname, int mode);
}
