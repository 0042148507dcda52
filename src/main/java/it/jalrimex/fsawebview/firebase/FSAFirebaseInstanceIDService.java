/*
 * Records token refreshes in a static flag and lists the topics the messaging service accepts.
 */
package it.jalrimex.fsawebview.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Arrays;
import java.util.List;

public class FSAFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public FSAFirebaseInstanceIDService() {

    }

    /**
     * Set true on each refresh; nothing shown here resets it.
     */
    public static boolean TokenHasBeenUpdated;

    public static final List<String> AllowedSubscriptionTopics = Arrays.asList("votes");

    @Override
    public void onTokenRefresh() {
        TokenHasBeenUpdated = true;
    }
}
