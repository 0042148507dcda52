/*
 * Connects the WebView's page, error and navigation callbacks to the hosting FullscreenActivity.
 * Finished pages and errors on the site itself are reported to it, ordinary navigations restart
 * its loading animation timer, and links marked tgt=bnk open in an external app. The constructor's
 * context must be a FullscreenActivity, because three callbacks cast it.
 */
package it.jalrimex.fsawebview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVClient extends WebViewClient {
    private Context context;
    public static final String TAG = "FSAWVClient";

    WVClient(Context c) {
        context = c;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Only the URL is logged; whether the load goes on is left to the default handling in
        // super.
        Log.w(TAG, error.getUrl());
        super.onReceivedSslError(webView, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        FullscreenActivity fs = (FullscreenActivity)context;
        fs.onWebviewContentLoaded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors whose URL lacks the site's host path are only logged, so only errors on the site
        // itself reach the activity.
        if(!failingUrl.contains("fanta-seriea.com/")) {
            Log.w(TAG, "External error ignored (" + failingUrl + ")");
        } else{
            FullscreenActivity fs = (FullscreenActivity)context;
            fs.onWebviewError(description);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On API 23 and above this overload is called, and it forwards to the one above so both
        // share the same filtering.
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL itself, since an external app
        // opens it; false below lets the WebView load it.
        if(url.contains("tgt=bnk")) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(in);
            return true;
        }

        FullscreenActivity fs = (FullscreenActivity)context;
        fs.startRemoteLoadingAnimationTimer();


        return false;
    }
}
