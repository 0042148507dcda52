/*
 * Tests the activity's screen states without sign-in traffic. It covers the splash on a plain
 * start and the switch to web content once the page reports ready. It covers the ad that follows
 * the page's pro answer and the swap to a retry button on main-page load errors. It also covers
 * where links open and what the back key does. Most tests start with a saved token so the start
 * page loads at once, then call the WebViewClient methods directly to play load events.
 */
package it.jalrimex.fsawebview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullscreenActivityTest extends AppCase {

    @Test
    public void startShowsSplashWithLoginButtonInPortrait() {
        start(null);

        assertTrue(shown(R.id.splashLayout));
        assertTrue(shown(R.id.custom_login_button));
        assertFalse(shown(R.id.webviewLayout));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void readyPageShowsContentAndAdFollowsProAnswer() {
        start(token("tok"));
        // With a saved token the start page loads at once, with the token as the fbAccessToken
        // query parameter.
        assertEquals(site(R.string.site_start) + "?fbAccessToken=tok", url());

        page().siteIsReady();

        assertFalse(shown(R.id.splashLayout));
        assertTrue(shown(R.id.webviewLayout));
        AdView ad = activity.findViewById(R.id.adView);
        // The callback of the pro query is answered by hand. "0" is expected to load an ad request
        // and show the banner, and "1" to hide it.
        ScriptsWebView.SCRIPTS.get("FSA.getUserIsPro();").onReceiveValue("0");
        assertNotNull(ad.getAdRequest());
        assertEquals(View.VISIBLE, ad.getVisibility());
        ScriptsWebView.SCRIPTS.get("FSA.getUserIsPro();").onReceiveValue("1");
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void loadErrorsSwapToRetryAndBack() {
        start(token("tok"));
        page().siteIsReady();

        // An error for a resource other than the site page must leave the content shown and raise
        // no toast.
        client().onReceivedError(webView, -2, "offline", "https://cdn.example.org/lib.js");
        assertTrue(shown(R.id.webviewLayout));
        assertNull(ShadowToast.getTextOfLatestToast());

        client().onReceivedError(webView, -2, "offline", site(R.string.site_start));
        assertTrue(shown(R.id.splashLayout));
        assertFalse(shown(R.id.webviewLayout));
        assertTrue(shown(R.id.retry_connect_button));
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // A second main-page error while the retry button is showing gives the other toast text.
        client().onReceivedError(webView, -2, "offline", site(R.string.site_start));
        assertEquals(activity.getString(R.string.no_internet_yet), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.retry_connect_button).performClick();
        // The retry click reloads exactly once and hides the button until the page finishes
        // loading.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(shown(R.id.retry_connect_button));

        client().onPageFinished(webView, site(R.string.site_start));
        assertTrue(shown(R.id.webviewLayout));
        assertFalse(shown(R.id.splashLayout));
        // Once the page finishes, a script mentioning the tgt=bnk marker is expected to run. That
        // is the same marker that sends links outside.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("tgt=bnk"));
    }

    @Test
    public void blankTargetLinksOpenOutsideOthersInside() {
        start(token("tok"));
        String external = "https://example.org/rules?tgt=bnk";

        // For a URL carrying tgt=bnk, true means the WebView does not load it, and an ACTION_VIEW
        // intent opens it instead.
        assertTrue(client().shouldOverrideUrlLoading(webView, external));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(external), opened.getData());

        // A site link stays in the WebView (false), a script naming main_loader runs, and no
        // outside activity is started.
        assertFalse(client().shouldOverrideUrlLoading(webView, site(R.string.site_friends)));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("main_loader"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInWebViewUnlessAnErrorIsPending() {
        start(token("tok"));
        page().siteIsReady();
        // Without this the shadow reports no history, and back would have nothing to go to.
        shadowOf(webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After a main-page error the back key must not call goBack, so the count stays at 1.
        client().onReceivedError(webView, -2, "offline", site(R.string.site_start));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
