/*
 * Base class for the app's Robolectric tests. start() sets a saved Facebook token, clears the
 * recorded scripts and builds FullscreenActivity through setup(). The helpers then reach the
 * activity's WebView, its JavaScript bridge named "Android", its WebViewClient and the last loaded
 * URL. Each test ends in stopApp(), which destroys the activity and resets the static token and
 * the Firebase refresh flag, so state held in statics does not carry into the next test.
 */
package it.jalrimex.fsawebview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.AccessToken;

import it.jalrimex.fsawebview.firebase.FSAFirebaseInstanceIDService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts FullscreenActivity as the app does and plays the page's side through its WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppCase.ScriptsWebView.class)
public abstract class AppCase {
    /** Keeps every script the activity evaluates, where ShadowWebView keeps only the last. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Static so that the shadow instance and the tests share it. A LinkedHashMap keeps scripts
         * in evaluation order, and evaluating the same text again keeps its first position but
         * replaces its callback. Tests look scripts up by their exact text.
         */
        static final Map<String, ValueCallback<String>> SCRIPTS = new LinkedHashMap<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.put(script, callback);
            // Calling super keeps ShadowWebView's own record, so getLastEvaluatedJavascript()
            // still works in the tests.
            super.evaluateJavascript(script, callback);
        }
    }

    ActivityController<FullscreenActivity> controller;
    FullscreenActivity activity;
    WebView webView;

    /**
     * Reads the arguments as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key. Example: ("type", "challenge", "turn", "12")
     * puts two string extras.
     */
    static Intent withExtras(Intent intent, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    static AccessToken token(String value, String... declinedPermissions) {
        return new AccessToken(value, Arrays.asList(declinedPermissions));
    }

    /** Starts the app with a saved token (or none) and the given extras. */
    FullscreenActivity start(AccessToken saved, String... extras) {
        // Destroys the activity from an earlier start() in the same test, so it does not stay
        // alive next to the new one; one test starts four times.
        if (controller != null) {
            controller.destroy();
        }
        // Set before the activity is built, so setup() already finds it. The stub also passes the
        // change to any trackers still registered.
        AccessToken.setCurrentAccessToken(saved);
        // Cleared here, and not only after a test, so scripts from an earlier start() in the same
        // test cannot satisfy lookups.
        ScriptsWebView.SCRIPTS.clear();
        controller = Robolectric.buildActivity(FullscreenActivity.class, withExtras(new Intent(), extras)).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        return activity;
    }

    @After
    public void stopApp() {
        if (controller != null) {
            controller.destroy();
        }
        AccessToken.setCurrentAccessToken(null);
        // The flag is static in the service, so a refresh in one test would otherwise carry into
        // the next.
        FSAFirebaseInstanceIDService.TokenHasBeenUpdated = false;
    }

    JSInterface page() {
        // Returns the object the activity registered under the name "Android". The cast fails if
        // an object of another type was registered.
        return (JSInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Joins two string resources into a full address, for example site_base followed by
     * site_start. Tests compare the result with url().
     */
    String site(int path) {
        return activity.getString(R.string.site_base) + activity.getString(path);
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Uses the most recent dialog, so it throws NullPointerException if no dialog has been shown.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
