// Stand-in for the Facebook SDK's LoginManager, not Facebook's code. Facebook's sign-in screen is
// not rebuilt: it is started with ACTION_LOGIN, and whoever answers it (a user, or Robolectric's
// receiveResult) returns RESULT_OK with EXTRA_TOKEN (and EXTRA_DECLINED), an EXTRA_ERROR, or a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xFACE;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_DECLINED = "declined_permissions";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only clears the token; the SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
