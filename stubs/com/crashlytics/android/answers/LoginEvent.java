// Plain stand-in for Crashlytics Answers' login event: its method and success.
package com.crashlytics.android.answers;

public class LoginEvent {
    private String method;
    private boolean success;

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "method=" + method + ", success=" + success;
    }
}
