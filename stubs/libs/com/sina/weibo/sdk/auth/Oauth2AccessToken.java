// Stand-in for the Weibo SDK's Oauth2AccessToken: a sign-in token (never issued here).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token, uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
