/*
 * Exposes methods to the page's JavaScript under the name "Android", as registered by
 * FullscreenActivity. Logout, ready and topic settings forward to the activity, which posts its
 * view work to the UI thread. fbShareLink opens the Facebook share dialog for the given URL.
 */
package it.jalrimex.fsawebview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class JSInterface {

	private FullscreenActivity activity;

	public JSInterface(FullscreenActivity activity){
		this.activity = activity;
	}

	@JavascriptInterface
	public void fbShareLink(String url){
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url))
				.build();

		ShareDialog shareDialog = new ShareDialog(activity);

		shareDialog.show(content);
	}

	@JavascriptInterface
	public void fbLogout(){
		activity.logoutToHomeScreen();
	}

	@JavascriptInterface
	public void siteIsReady(){
		activity.onSiteReady();
	}

	@JavascriptInterface
	public void setFirebaseSettings(String jsonString){
		activity.setFirebaseSubscriptions(jsonString);
	}
}
