// Stand-in for the Facebook SDK's AccessTokenTracker, not Facebook's code: tracks from its creation until stopTracking().
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> TRACKERS = new ArrayList<>();

    public AccessTokenTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken);

    public void stopTracking() {
        TRACKERS.remove(this);
    }
}
