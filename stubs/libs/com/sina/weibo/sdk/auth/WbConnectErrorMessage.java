// Stand-in for the Weibo SDK's WbConnectErrorMessage: why a sign-in failed.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode, errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
