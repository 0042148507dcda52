// Stand-in for the Facebook SDK's CallbackManager, not Facebook's code: hands the sign-in screen's
// result (extras defined in LoginManager) to the callback that a LoginButton registered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, which routes the result to the callback registered for its request code,
     * this stub reads token, error and declined list straight from the extras. It returns true for
     * the login code even when no callback is set.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(LoginManager.EXTRA_TOKEN);
        if (error != null) {
            if (callback != null) {
                callback.onError(new FacebookException(error));
            }
        } else if (resultCode == Activity.RESULT_OK && token != null) {
            ArrayList<String> declined = data.getStringArrayListExtra(LoginManager.EXTRA_DECLINED);
            AccessToken accessToken = new AccessToken(token, declined == null ? new ArrayList<String>() : declined);
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }
}
