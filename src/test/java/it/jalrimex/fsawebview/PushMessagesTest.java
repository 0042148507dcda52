/*
 * Plays Firebase push messages against a running activity. deliver() builds a messaging event
 * intent and runs it through FSAFirebaseMessagingService. The tests then read the dialog it
 * raises, press the positive button and check the page the WebView loads. Other tests start the
 * activity with a notification's extras as if it had been tapped. They also set topics from the
 * page with setFirebaseSettings and check that the push token reaches the page once until
 * FSAFirebaseInstanceIDService runs again.
 */
package it.jalrimex.fsawebview;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import it.jalrimex.fsawebview.firebase.FSAFirebaseInstanceIDService;
import it.jalrimex.fsawebview.firebase.FSAFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessagesTest extends AppCase {

    /** Delivers a message from the app's sender, or from the topic that the extras name. */
    private static void deliver(String... extras) {
        // Every message gets from=1234 first. A "from" pair in the extras is put later and
        // replaces it, which is how topic messages such as /topics/votes are made.
        Intent message = withExtras(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "1234"), extras);
        // Runs the service once, as for one delivered intent, with flags 0 and start id 1.
        Robolectric.buildService(FSAFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** Checks the latest dialog's message, presses its positive button and checks the page it loads. */
    private void assertDialogOpens(String message, String page) {
        assertEquals(message, dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper, so the load started by the button has happened
        // before the URL is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(page, url());
    }

    @Test
    public void messagesWhileOpenShowTheirDialogs() {
        start(token("tok"));

        deliver("type", "challenge", "name", "Anna", "turn", "12", "cash", "50");
        assertDialogOpens(activity.getString(R.string.new_challenge_message, "Anna", "12", "50"), site(R.string.site_challenge));
        deliver("type", "add_friend", "name", "Bea");
        assertDialogOpens(activity.getString(R.string.new_friend_message, "Bea"), site(R.string.site_add_friend));
        deliver("type", "friend_accepted", "name", "Carlo");
        assertDialogOpens(activity.getString(R.string.friend_accepted_message, "Carlo"), site(R.string.site_friends));
        deliver("from", "/topics/votes", "turn", "7");
        // A votes message with a turn opens the analysis page with the turn appended: turn 7 gives
        // site_analysis followed by "7".
        assertDialogOpens(activity.getString(R.string.assigned_votes_turn, "7"), site(R.string.site_analysis) + "7");

        // Without a turn, the votes dialog uses the general text and a plain OK button.
        deliver("from", "/topics/votes");
        assertEquals(activity.getString(R.string.assigned_votes), dialogMessage());
        assertEquals(activity.getString(R.string.ok_text),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Counts the dialogs so far: a news topic message and an unknown type must add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        deliver("from", "/topics/news", "turn", "7");
        deliver("type", "lineup", "name", "Dario");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void showOnTheLoginScreenKeepsTheLogin() {
        start(null);
        // Without a saved token, pressing each dialog's button must still leave the login screen
        // in place.
        String[][] messages = {{"type", "challenge"}, {"type", "add_friend"}, {"type", "friend_accepted"}, {"from", "/topics/votes", "turn", "7"}};
        for (String[] message : messages) {
            deliver(message);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
        }
        assertTrue(shown(R.id.custom_login_button));
    }

    @Test
    public void tappedNotificationOpensItsPageWhenReady() {
        String[][] taps = {
                {"type", "challenge"}, {"type", "add_friend"}, {"type", "friend_accepted"}, {"from", "/topics/votes", "turn", "9"}};
        int[] pages = {R.string.site_challenge, R.string.site_add_friend, R.string.site_friends, R.string.site_analysis};
        for (int i = 0; i < taps.length; i++) {
            // start() destroys the previous activity and clears scripts, so each tap is tested
            // from a fresh launch.
            start(token("tok"), taps[i]);
            // Only the votes tap (index 3) carries a turn, and its number 9 is appended to the
            // address.
            String target = site(pages[i]) + (i == 3 ? "9" : "");

            // The first ready call is expected to load the tapped page while the splash stays. The
            // second, coming from that page, shows the content.
            page().siteIsReady();
            assertEquals(target, url());
            assertFalse(shown(R.id.webviewLayout));

            page().siteIsReady();
            assertTrue(shown(R.id.webviewLayout));
            assertEquals(target, url());
        }
    }

    @Test
    public void pageChoosesTopics() {
        start(token("tok"));

        // Topics set to 1 are taken only if the app knows them: votes is subscribed and spam is
        // not.
        page().setFirebaseSettings("{\"votes\":1,\"spam\":1}");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("votes"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("spam"));

        // Text that is not JSON leaves the subscriptions as they were.
        page().setFirebaseSettings("not json");
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("votes"));

        // A value of 0 unsubscribes the topic.
        page().setFirebaseSettings("{\"votes\":0}");
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("votes"));
    }

    @Test
    public void tokenReachesThePageOnceUntilRefreshed() {
        start(token("tok"));
        // The stub creates the token once per process, so this is the value the page should
        // receive.
        String first = "FSA.saveFirebaseToken('" + FirebaseInstanceId.getInstance().getToken() + "');";

        page().siteIsReady();
        assertTrue(ScriptsWebView.SCRIPTS.containsKey(first));

        ScriptsWebView.SCRIPTS.clear();
        // A second ready call with no refresh in between must not pass the same token again.
        page().siteIsReady();
        assertFalse(ScriptsWebView.SCRIPTS.containsKey(first));

        // Running the instance ID service is expected to renew the token, and the checks below
        // require a different value.
        Robolectric.buildService(FSAFirebaseInstanceIDService.class, new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT))
                .create().startCommand(0, 1);
        page().siteIsReady();
        String renewed = "FSA.saveFirebaseToken('" + FirebaseInstanceId.getInstance().getToken() + "');";
        assertFalse(renewed.equals(first));
        assertTrue(ScriptsWebView.SCRIPTS.containsKey(renewed));
    }
}
