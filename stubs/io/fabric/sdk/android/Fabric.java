// Plain stand-in for Fabric's crash and event reporting set-up: there is no reporting service here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Only logs; no kit starts.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }
}
