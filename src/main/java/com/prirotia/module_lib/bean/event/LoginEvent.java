/*
 * A plain holder of the login state; the boolean constructor maps true to 0 and false to -1.
 */
package com.prirotia.module_lib.bean.event;

/**
 * 登录状态变化：loginType 0 为登录，-1 为退出登录
 */
public class LoginEvent {
    public int loginType;

    public LoginEvent(int loginType) {
        this.loginType = loginType;
    }

    public LoginEvent(boolean isLogin) {
        this(isLogin ? 0 : -1);
    }
}
