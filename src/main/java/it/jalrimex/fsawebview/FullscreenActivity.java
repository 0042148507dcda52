/*
 * Runs a web game in a full-screen WebView behind a Facebook login and links the page to native
 * features. onResume calls init once. init either loads the site with the current Facebook token
 * or shows the login button, and the token tracker makes that choice again whenever the token
 * changes. The page calls back through JSInterface, and WVClient reports loads and errors; both
 * switch between the splash and WebView layouts and drive the retry state. Notification extras
 * read in onCreate set one-shot redirect flags that onSiteReady uses up, while push messages that
 * arrive while the app is open are shown as dialogs.
 */
package it.jalrimex.fsawebview;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import it.jalrimex.fsawebview.firebase.FSAFirebaseInstanceIDService;
import it.jalrimex.fsawebview.firebase.FSAFirebaseMessagingService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the messaging service's handler in onCreate; each callback below posts its work
 * with runOnUiThread before touching views or dialogs.
 */
public class FullscreenActivity extends AppCompatActivity implements FSAFirebaseMessagingService.FirebaseMessaging{
	public static final String TAG = "FSAMainActivity";
	/**
	 * Guards init so that it runs only on the first onResume, not each time the activity returns
	 * to the foreground.
	 */
	private boolean initialized = false;
	/**
	 * When true, a token with declined permissions leads to a single re-request. checkPermissions
	 * clears the flag, and logoutToHomeScreen sets it again for the next login.
	 */
	private boolean doCheckPermissions = true;
	/**
	 * Set by the first WebView error. A second error while it is set only shows the "not yet"
	 * toast, and the next clean load clears it and restores the site view.
	 */
	private boolean isConnectionRetry = false;
	/**
	 * Cleared by the retry button before it reloads. While set, onWebviewContentLoaded does
	 * nothing and Back skips WebView history.
	 */
	private boolean hadWebviewError = false;
	/**
	 * False until checkFirebaseOnSiteLoad first runs, so the first ready page always pushes the
	 * token even if the token was not updated.
	 */
	private boolean siteIsReady = false;

	/**
	 * One-shot deep-link flags set from the launch extras. onSiteReady checks them in this order
	 * and clears one only when the current URL shows its page has been reached.
	 */
	private boolean goToChallengeOnOpen = false;
	private boolean goToAddFriendOnOpen = false;
	private boolean goToFriendsOnOpen = false;
	/**
	 * Turn value from a "/topics/votes" notification, appended to the analysis path; null means no
	 * pending analysis redirect.
	 */
	private String goToAnalisysOnOpen = null;

	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private AccessToken accessToken;
	private WebView webView;
	private LoginButton loginButton;
	private View splashViewLayout;
	private View webViewLayout;
	private Boolean userIsPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		if(getResources().getBoolean(R.bool.force_portrait)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		FirebaseAnalytics.getInstance(this);

		// Makes this activity the receiver of the message callbacks the messaging service delivers
		// while the app is running.
		FSAFirebaseMessagingService.setHandler(this);

		setContentView(R.layout.activity_fullscreen);

		// At most one redirect is chosen. A votes-topic sender takes the "turn" extra; otherwise
		// the message type picks a flag, and any other type leaves all flags unset.
		if(getIntent().getExtras() != null){
			if(getIntent().getExtras().containsKey("from") && "/topics/votes".equals(getIntent().getExtras().getString("from"))){
				goToAnalisysOnOpen = getIntent().getExtras().getString("turn");
			}else if(getIntent().getExtras() != null){
				switch (FSAFirebaseMessagingService.getMessageType(getIntent().getExtras())){
					case CHALLENGE:
						goToChallengeOnOpen = true;
						break;
					case ADD_FRIEND:
						goToAddFriendOnOpen = true;
						break;
					case FRIEND_ACCEPTED:
						goToFriendsOnOpen = true;
						break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(initialized == false) {
			init();
		}

		// Debug cue: a base URL containing "staging" shows this toast on every resume.
		if (getString(R.string.site_base).contains("staging")) {
			Toast.makeText(this, "~~~ STAGING ~~~", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Picks the start path. An existing token with declined permissions requests them again, an
	 * existing complete token loads the site, and no token shows the login button. Then it wires
	 * the retry button.
	 */
	private void init() {
		initialized = true;

		webViewLayout = findViewById(R.id.webviewLayout);
		splashViewLayout = findViewById(R.id.splashLayout);

		callbackManager = CallbackManager.Factory.create();
		// A null token sends the user back to the home screen. Otherwise the token is stored, and
		// the code either requests missing permissions once or loads the site. onDestroy stops
		// this tracker.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
				if(newAccessToken == null){
					Log.d("FACEBOOK", "L'accessToken è nullo, mostro la home");
					showHomeScreen();

				}else{
					accessToken = newAccessToken;

					// Example: a login where "email" was declined gives size 1. If the flag is
					// still true, email is requested once more, and the token change from that
					// request reaches the else branch because the flag is now false.
					if(doCheckPermissions && newAccessToken.getDeclinedPermissions().size() > 0){
						Log.d("FACEBOOK", "L'accessToken è cambiato, chiedo le permissions mancanti");
						checkPermissions();
					}else{
						Log.d("FACEBOOK", "L'accessToken è stato inizializzato, ignoro le permissions");
						loadWebViewContent();
					}

				}
			}
		};

		accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null) {
			if(accessToken.getDeclinedPermissions().size() > 0){
				Log.d("FACEBOOK", "Ho già l'accessToken, chiedo le permissions mancanti");
				checkPermissions();
			}else{
				Log.d("FACEBOOK", "Ho già l'accessToken, le permissions ci sono tutte");
				loadWebViewContent();
			}
		}else{
			// With no token, the login comes through the button. Clearing the flag here means that
			// login's token loads the site even if some permissions were declined.
			doCheckPermissions = false;
			// Must run before showLoginButton, whose click handler calls performClick on
			// loginButton.
			initLoginButton();

			showLoginButton();
		}

		// Clears the error flag before reloading so the next onWebviewContentLoaded can restore
		// the layouts.
		findViewById(R.id.retry_connect_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setVisibility(View.GONE);

				showTextMessage(R.string.wait_for_game_content);

				hadWebviewError = false;
				webView.reload();
			}
		});

	}

	/**
	 * Shows a status string in the shared message view; showLoginButton and onWebviewError hide
	 * that view again.
	 */
	private void showTextMessage(int textResource){
		TextView messageView = findViewById(R.id.textMessage);
		messageView.setText(getString(textResource));
		messageView.setVisibility(View.VISIBLE);
	}

	private void initLoginButton() {
		loginButton = findViewById(R.id.login_button);
		// Permissions the user declines here end up in the token's declined set, which
		// checkPermissions requests again.
		loginButton.setReadPermissions("public_profile", "user_friends", "email");
		// onSuccess does not load the site itself; the token tracker sees the new token and does
		// that. Cancel and error show the custom button again so the user can retry.
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>(){
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.d("FACEBOOK", "onSuccess");

				Answers.getInstance().logLogin(new LoginEvent()
								.putMethod("User successfully logged in")
								.putSuccess(true)
				);
			}

			@Override
			public void onCancel() {
				Log.d("FACEBOOK", "onCancel");

				Answers.getInstance().logLogin(new LoginEvent()
								.putMethod("User cancelled login procedure")
								.putSuccess(false)
				);

				showLoginButton();
			}

			@Override
			public void onError(FacebookException error) {
				// A missing message is logged as "NO_MESSAGE", and the toast below is then
				// skipped.
				final String errorMessage = (error.getMessage() == null) ? "NO_MESSAGE" : error.getMessage();

				Log.d("FACEBOOK", "onError (" + errorMessage + ")");

				Answers.getInstance().logLogin(new LoginEvent()
								.putMethod(errorMessage)
								.putSuccess(false)
				);

				final String toastMessage = error.getMessage();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(toastMessage != null) {
							Toast.makeText(FullscreenActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
						}

						showLoginButton();
					}
				});
			}
		});

	}

	/**
	 * Reached from the page through JSInterface, so all work is posted to the UI thread. Example:
	 * with goToChallengeOnOpen set, the first call loads the challenge page while the splash stays
	 * up. That page then calls again, its URL now contains the challenge path, so the flag clears,
	 * the site is revealed and the Firebase step runs.
	 */
	public void onSiteReady(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(goToChallengeOnOpen){
					if(webView.getUrl().contains(getString(R.string.site_challenge))){
						goToChallengeOnOpen = false;

						splashViewLayout.setVisibility(View.INVISIBLE);
						webViewLayout.setVisibility(View.VISIBLE);

						checkFirebaseOnSiteLoad();

					}else{
						// Loads the target without revealing it; the target page's own ready call
						// finishes the redirect on the next pass.
						webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_challenge));
					}

				}else if(goToAddFriendOnOpen){
					if(webView.getUrl().contains(getString(R.string.site_add_friend))){
						goToAddFriendOnOpen = false;

						splashViewLayout.setVisibility(View.INVISIBLE);
						webViewLayout.setVisibility(View.VISIBLE);

						checkFirebaseOnSiteLoad();

					}else{
						webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_add_friend));
					}

				}else if(goToFriendsOnOpen){
					if(webView.getUrl().contains(getString(R.string.site_friends))){
						goToFriendsOnOpen = false;

						splashViewLayout.setVisibility(View.INVISIBLE);
						webViewLayout.setVisibility(View.VISIBLE);

						checkFirebaseOnSiteLoad();

					}else{
						webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_friends));
					}

				}else if(goToAnalisysOnOpen != null){
					if(webView.getUrl().contains(getString(R.string.site_analysis))){
						goToAnalisysOnOpen = null;

						splashViewLayout.setVisibility(View.INVISIBLE);
						webViewLayout.setVisibility(View.VISIBLE);

						checkFirebaseOnSiteLoad();

					}else{
						// Example: turn "12" loads base + analysis path + "12".
						webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_analysis) + goToAnalisysOnOpen);
					}

				}else {
					// Hide Login Button
					if (splashViewLayout.getVisibility() == View.VISIBLE) {
						// Normal start: layouts are swapped only while the splash is still up, so
						// later ready calls leave them as they are.
						splashViewLayout.setVisibility(View.INVISIBLE);

						webViewLayout.setVisibility(View.VISIBLE);
					}

					checkFirebaseOnSiteLoad();
				}
			}
		});
	}

	/**
	 * Runs its body on the first ready page and again whenever the instance-ID service flags a new
	 * token. Both flags are reset first, so later page loads skip it.
	 */
	private void checkFirebaseOnSiteLoad(){
		if(FSAFirebaseInstanceIDService.TokenHasBeenUpdated || ! siteIsReady){
			FSAFirebaseInstanceIDService.TokenHasBeenUpdated = false;
			siteIsReady = true;

			if(userIsPro == null){
				// evaluateJavascript returns the result JSON-encoded, so a numeric 0 arrives as
				// "0" and loads a banner ad; any other reply hides the ad view.
				webView.evaluateJavascript("FSA.getUserIsPro();", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						AdView mAdView = findViewById(R.id.adView);
						if (value.equals("0")) {
							AdRequest adRequest = new AdRequest.Builder().build();
							mAdView.loadAd(adRequest);

						} else {
							mAdView.setVisibility(View.GONE);
						}
					}
				});
			}


			String firebaseToken;

			// getToken throws IllegalStateException when FirebaseApp is not initialized. Because
			// the flags were already reset, the token is then not sent again until the token is
			// flagged as updated.
			try {
				firebaseToken = FirebaseInstanceId.getInstance().getToken();
			}catch (IllegalStateException e){
				Log.w(TAG, "FirebaseApp is not instanced");
				return;
			}


			if (firebaseToken != null) {
				// A null token sends nothing to the page.
				webView.evaluateJavascript("FSA.saveFirebaseToken('" + firebaseToken + "');", null);
			}
		}
	}

	/**
	 * Expects a JSON object mapping topic to number, e.g. {"votes":1} subscribes and {"votes":0},
	 * or any value other than 1, unsubscribes. Names outside AllowedSubscriptionTopics are only
	 * logged. Malformed JSON or a non-integer value stops the loop at that point, and topics
	 * already handled stay changed.
	 */
	public void setFirebaseSubscriptions(String jsonString){
		try {
			JSONObject o = new JSONObject(jsonString);

			Iterator<String> i = o.keys();

			while (i.hasNext()) {
				String topic = i.next();

				if (FSAFirebaseInstanceIDService.AllowedSubscriptionTopics.contains(topic)) {
					if (o.getInt(topic) == 1) {
						FirebaseMessaging.getInstance().subscribeToTopic(topic);

					} else {
						FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

					}

				} else {
					Log.d(TAG, "Invalid topic received: " + topic);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the listener again on each call. The custom view hides itself, shows a wait message
	 * and forwards the click to loginButton, which must already be set up.
	 */
	private void showLoginButton(){
		findViewById(R.id.textMessage).setVisibility(View.INVISIBLE);

		View custom = findViewById(R.id.custom_login_button);
		custom.setVisibility(View.VISIBLE);
		custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setVisibility(View.INVISIBLE);

				showTextMessage(R.string.wait_for_user_access);

				loginButton.performClick();
			}
		});
	}

	/**
	 * Clears the flag first so the token change this request causes does not request again. Needs
	 * a non-null accessToken.
	 */
	private void checkPermissions(){
		doCheckPermissions = false;
		LoginManager.getInstance().logInWithReadPermissions(this, accessToken.getDeclinedPermissions());
	}

	/**
	 * Login results only reach the FacebookCallback and tracker through callbackManager. A
	 * NullPointerException here is treated as an invalid result and returns the user to the login
	 * button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			callbackManager.onActivityResult(requestCode, resultCode, data);

		}catch (NullPointerException e){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(FullscreenActivity.this, R.string.facebook_invalid_result, Toast.LENGTH_SHORT).show();

					showLoginButton();
				}
			});
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebViewContent(){
		if(webView == null) {
			webView = findViewById(R.id.webview);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WVClient(this));

			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setDomStorageEnabled(true);

			webSettings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new JSInterface(this), "Android");
		}

		showTextMessage(R.string.wait_for_game_content);

		String startUrl = getString(R.string.site_base) + getString(R.string.site_start) + "?fbAccessToken=" + accessToken.getToken();

		webView.loadUrl(startUrl);
	}


	/**
	 * Acts only while the site is showing. It blanks the page, switches to the splash and creates
	 * the login button if needed, since a user who started already logged in never ran
	 * initLoginButton.
	 */
	public synchronized void showHomeScreen() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(webViewLayout.getVisibility() == View.VISIBLE){
					webView.loadUrl("about:blank");

					webViewLayout.setVisibility(View.INVISIBLE);

					splashViewLayout.setVisibility(View.VISIBLE);

					if(loginButton == null){
						initLoginButton();
					}

					showLoginButton();
				}
			}
		});
	}

	/**
	 * WebView calls must happen on the UI thread; the page's main_loader element appears 200 ms
	 * after the script runs.
	 */
	public void startRemoteLoadingAnimationTimer() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the page loader after a short delay
				webView.evaluateJavascript("setTimeout(function(){document.getElementById('main_loader').style.display='block';},200);", null);
			}
		});
	}

	/**
	 * LoginManager.logOut sets the current token to null, so the tracker also calls
	 * showHomeScreen. The visibility check there makes whichever call runs second do nothing.
	 */
	public void logoutToHomeScreen(){
		Toast.makeText(this, R.string.logout_complete, Toast.LENGTH_SHORT).show();
		doCheckPermissions = true;
		LoginManager.getInstance().logOut();

		showHomeScreen();
	}

	/**
	 * On the first error it enters retry mode, shows the splash with the retry button instead of
	 * the login button, and shows the "no internet" toast. Later errors during retry only toast.
	 */
	public void onWebviewError(String errorMessage){
		hadWebviewError = true;

		Log.d(TAG, "WVClient error: "+errorMessage);

		findViewById(R.id.textMessage).setVisibility(View.INVISIBLE);
		findViewById(R.id.retry_connect_button).setVisibility(View.VISIBLE);

		if(isConnectionRetry) {
			Toast.makeText(this, R.string.no_internet_yet, Toast.LENGTH_SHORT).show();

		}else{
			isConnectionRetry = true;

			if(webViewLayout.getVisibility() == View.VISIBLE) {
				findViewById(R.id.custom_login_button).setVisibility(View.GONE);

				splashViewLayout.setVisibility(View.VISIBLE);
				webViewLayout.setVisibility(View.INVISIBLE);
			}

			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * After an error, loads are ignored until the retry button clears the flag. The first clean
	 * load after a retry restores the site view and leaves retry mode, and every clean load then
	 * rewrites links.
	 */
	public void onWebviewContentLoaded() {
		if(hadWebviewError) {
			// Right now we'll do nothing about it
		}else {
			if(isConnectionRetry) {
				isConnectionRetry = false;

				splashViewLayout.setVisibility(View.INVISIBLE);
				webViewLayout.setVisibility(View.VISIBLE);

				findViewById(R.id.textMessage).setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_login_button).setVisibility(View.VISIBLE);
				findViewById(R.id.retry_connect_button).setVisibility(View.GONE);
			}

			// Adds tgt=bnk to each target=_blank link, using & when the href already has a query:
			// "/p?a=1" becomes "/p?a=1&tgt=bnk" and "/p" becomes "/p?tgt=bnk". Nothing happens
			// when the page has no jQuery.
			webView.evaluateJavascript("if(typeof(jQuery)!='undefined'){jQuery('a[target=\"_blank\"]').attr('href',function(i,h){return h+(h.indexOf('?')!=-1?'&tgt=bnk':'?tgt=bnk');})};", null);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history only during normal browsing. During an error or
		// retry, or with no history, the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !isConnectionRetry && !hadWebviewError && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null if init never ran, e.g. the activity was destroyed before its first resume.
		if(accessTokenTracker != null){
			accessTokenTracker.stopTracking();
		}
	}


	@Override
	public void OnFirebaseMessageReceived(final String topic, final Map<String, String> data) {
		// Avoids building a dialog for an activity that is closing.
		if(isFinishing()){
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the "votes" topic is handled. With a turn, "Show" opens that turn's
				// analysis page; without one, a plain notice is shown.
				if("votes".equals(topic)){
					final AlertDialog.Builder alert = new AlertDialog.Builder(FullscreenActivity.this);

					if(data.containsKey("turn")){
						final String turn = data.get("turn");

						alert.setMessage( String.format( getString(R.string.assigned_votes_turn), turn ) );

						alert.setPositiveButton(R.string.show, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								if(webView != null) {
									webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_analysis) + turn);
								}
							}
						});

						alert.setNegativeButton(R.string.ignore, null);

					}else{
						alert.setMessage(R.string.assigned_votes);

						alert.setPositiveButton(R.string.ok_text, null);
					}

					alert.create().show();
				}
			}
		});
	}

	@Override
	public void OnChallengeNotifyReceived(final String username, final String turn, final String cash) {
		if(isFinishing()){
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The argument order username, turn, cash must match the placeholders in
				// new_challenge_message.
				AlertDialog alert = new AlertDialog.Builder(FullscreenActivity.this)
					.setTitle(getString(R.string.new_challenge_title))
					.setMessage(String.format(
						getString(R.string.new_challenge_message),
						username,
						turn,
						cash
					))
					.setPositiveButton(getString(R.string.show), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// webView is null until the site has been loaded once, so "Show" does
							// nothing before login.
							if(webView != null) {
								webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_challenge));
							}
						}

					})
					.setNegativeButton(getString(R.string.ignore), null)
					.create();

				alert.show();
			}
		});
	}

	@Override
	public void OnAddFriendNotifyReceived(final String username) {
		if(isFinishing()){
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog alert = new AlertDialog.Builder(FullscreenActivity.this)
					.setTitle(getString(R.string.new_friend_title))
					.setMessage(String.format(
						getString(R.string.new_friend_message),
						username
					))
					.setPositiveButton(getString(R.string.show), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							if(webView != null) {
								webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_add_friend));
							}
						}

					})
					.setNegativeButton(getString(R.string.ignore), null)
					.create();

				alert.show();

			}
		});
	}

	@Override
	public void OnFriendAcceptedNotifyReceived(final String username) {
		if(isFinishing()){
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog alert = new AlertDialog.Builder(FullscreenActivity.this)
					.setTitle(getString(R.string.friend_accepted_title))
					.setMessage(String.format(
						getString(R.string.friend_accepted_message),
						username
					))
					.setPositiveButton(getString(R.string.show), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							if(webView != null) {
								webView.loadUrl(getString(R.string.site_base) + getString(R.string.site_friends));
							}
						}

					})
					.setNegativeButton(getString(R.string.ignore), null)
					.create();

				alert.show();
			}
		});
	}
}
