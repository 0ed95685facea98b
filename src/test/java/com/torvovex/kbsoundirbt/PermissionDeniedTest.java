/*
 * Checks that the app asks for a location permission the user denied only once per screen, even
 * after the permission dialog pauses and resumes that screen.
 */
package com.torvovex.kbsoundirbt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PermissionDeniedTest extends AppTest {

    @Test
    public void aDeniedPermissionIsAskedForOnceAScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        Object asked = shadowOf(activity()).getLastRequestedPermission();
        assertNotNull(asked);
        // The system's dialog comes and goes: the screen pauses and resumes, the user denied.
        screen.pause().resume();
        idle(300);
        // Robolectric records each permission request as a new object, so getting the same
        // instance back shows that no second request was made.
        assertSame(asked, shadowOf(activity()).getLastRequestedPermission());
    }
}
