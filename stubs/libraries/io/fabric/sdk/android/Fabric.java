package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, the start-up of crash reporting that no registry here serves: it logs the
 * kits it is given and starts nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "with " + kits.length + " kit(s); reporting is not available here");
    }
}
