/*
 * Runs the app's launcher activity under Robolectric with native graphics. It prints whether each
 * main view is shown, the message text and the last loaded URL, then saves a PNG of the window.
 * The activity class comes from the package's launch intent, so the test follows the manifest
 * instead of naming FullscreenActivity.
 */
package it.jalrimex.fsawebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher entry, as the phone would, prints the screen and saves it to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Turns the launch intent's component name into a class. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        String[] names = {"splash", "text message", "login button", "retry button", "web content"};
        int[] ids = {R.id.splashLayout, R.id.textMessage, R.id.custom_login_button, R.id.retry_connect_button, R.id.webviewLayout};
        for (int i = 0; i < ids.length; i++) {
            // isShown() also checks the parent views, so a view inside a hidden layout prints
            // hidden even when its own visibility is VISIBLE.
            System.out.println(names[i] + ": " + (activity.findViewById(ids[i]).isShown() ? "visible" : "hidden"));
        }
        System.out.println("message: " + ((TextView) activity.findViewById(R.id.textMessage)).getText());
        System.out.println("web view URL: " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the width or height is zero, so this relies on setup() having
        // laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must exist. try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // For PNG, which is lossless, the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
