/*
 * Tests the Facebook sign-in of FullscreenActivity against the stubbed SDK. A click on the login
 * button starts a LOGIN request, and the test answers it with receiveResult. The checks read the
 * loaded URL, the visibility of views, toasts and the "Answers" log, where the stub writes login
 * events. Other tests drive the page side through the JavaScript bridge for logout and link
 * sharing. One test feeds a result to an activity that was only created.
 */
package it.jalrimex.fsawebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookTest extends AppCase {

    /** Clicks the visible login button and returns the sign-in request it started. */
    private Intent clickLogin() {
        // The stub button starts the request through startActivityForResult, which Robolectric
        // records instead of launching anything.
        activity.findViewById(R.id.custom_login_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, getNextStartedActivity() gives null and this line throws.
        assertEquals(LoginManager.ACTION_LOGIN, request.getAction());
        return request;
    }

    /**
     * Builds the extras the stub CallbackManager reads: one string extra plus the declined list,
     * which is empty when no names are passed. For example, result(EXTRA_TOKEN, "fresh") is a
     * success with nothing declined.
     */
    private static Intent result(String key, String value, String... declined) {
        return new Intent().putExtra(key, value)
                .putStringArrayListExtra(LoginManager.EXTRA_DECLINED, new ArrayList<>(Arrays.asList(declined)));
    }

    private String lastLoginEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Answers");
        // Takes the newest entry under the tag. It throws if nothing was logged, because index -1
        // is out of range.
        return events.get(events.size() - 1).msg;
    }

    @Test
    public void signInLoadsTheGameAndLosingTheTokenShowsTheLoginAgain() {
        start(null);
        Intent request = clickLogin();

        assertFalse(shown(R.id.custom_login_button));
        assertEquals(activity.getString(R.string.wait_for_user_access), ((TextView) activity.findViewById(R.id.textMessage)).getText().toString());
        assertEquals(Arrays.asList("public_profile", "user_friends", "email"), request.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));

        // RESULT_OK with a token makes the stub set the current token, and the start page is
        // expected to load with that token as fbAccessToken.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result(LoginManager.EXTRA_TOKEN, "fresh"));
        assertEquals(site(R.string.site_start) + "?fbAccessToken=fresh", url());
        assertTrue(lastLoginEvent().contains("success=true"));

        page().siteIsReady();
        // Plays a token lost from outside the page: the change reaches every tracker, and the
        // activity is expected to blank the page and bring the login back.
        AccessToken.setCurrentAccessToken(null);
        assertEquals("about:blank", url());
        assertTrue(shown(R.id.splashLayout));
        assertTrue(shown(R.id.custom_login_button));
    }

    @Test
    public void signInCancelOrErrorKeepsTheSplash() {
        start(null);

        // The stub treats RESULT_CANCELED with no data as a cancel. url() stays null because
        // nothing has been loaded yet.
        shadowOf(activity).receiveResult(clickLogin(), Activity.RESULT_CANCELED, null);
        assertTrue(lastLoginEvent().contains("cancelled"));
        assertTrue(lastLoginEvent().contains("success=false"));
        assertTrue(shown(R.id.custom_login_button));
        assertNull(url());
        assertNull(AccessToken.getCurrentAccessToken());

        // In the stub an error extra wins over RESULT_OK, so this counts as an error and its text
        // is expected as a toast.
        shadowOf(activity).receiveResult(clickLogin(), Activity.RESULT_OK, result(LoginManager.EXTRA_ERROR, "Network down"));
        assertTrue(lastLoginEvent().contains("success=false"));
        assertEquals("Network down", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.custom_login_button));
        assertNull(url());
    }

    @Test
    public void savedTokenWithDeclinedPermissionsAsksForThemOnce() {
        // The saved token declined email, so setup is expected to ask for just that permission at
        // once, without a click.
        start(token("old", "email"));

        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("email"), request.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // The answer still declines email. The final null check proves the app does not ask a
        // second time.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result(LoginManager.EXTRA_TOKEN, "new", "email"));

        assertEquals(site(R.string.site_start) + "?fbAccessToken=new", url());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageLogoutReturnsToLoginAfterSavedSignIn() {
        start(token("tok"));
        // The page is made ready first, so the logout runs from the loaded game page.
        page().siteIsReady();

        page().fbLogout();

        assertEquals(activity.getString(R.string.logout_complete), ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("about:blank", url());
        assertTrue(shown(R.id.splashLayout));
        // After logout the button asks again for all three permissions, not only the one declined
        // before.
        assertEquals(Arrays.asList("public_profile", "user_friends", "email"), clickLogin().getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
    }

    @Test
    public void pageSharesALink() {
        start(token("tok"));

        // The bridge call reaches the stub ShareDialog, which starts ACTION_SHARE with the link as
        // the intent's data.
        page().fbShareLink("https://example.org/league/7");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        assertEquals(Uri.parse("https://example.org/league/7"), share.getData());
    }

    @Test
    public void resultBeforeSignInSetupShowsInvalidResult() {
        // Only create() runs, not setup(), so the later lifecycle steps have not happened when the
        // result arrives.
        controller = Robolectric.buildActivity(FullscreenActivity.class).create();
        activity = controller.get();

        // Passes the login request code directly, because no click started a request.
        shadowOf(activity).callOnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, result(LoginManager.EXTRA_TOKEN, "t"));

        assertEquals(activity.getString(R.string.facebook_invalid_result), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.custom_login_button));
    }
}
