// Stand-in for the Facebook SDK's LoginButton, not Facebook's code: a click starts the sign-in.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = Arrays.asList();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }

    @Override
    public boolean performClick() {
        // Unlike the SDK's button, which unwraps a ContextWrapper to find its activity, this stub
        // needs getContext() to be the Activity itself.
        LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), permissions);
        return super.performClick();
    }
}
