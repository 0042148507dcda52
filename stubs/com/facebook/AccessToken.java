// Stand-in for the Facebook SDK's AccessToken, not Facebook's code: holds the current token for the process.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Set<String> declinedPermissions;

    public AccessToken(String token, Collection<String> declinedPermissions) {
        this.token = token;
        this.declinedPermissions = new HashSet<>(declinedPermissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes the token current and tells every tracker, with the old and the new token. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        // Trackers are called at once here; the SDK tells them by local broadcast.
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKERS)) {
            tracker.onCurrentAccessTokenChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
