// Stand-in for the Facebook SDK's LoginResult, not Facebook's code: the token a sign-in gave.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
