/*
 * Base screen that asks at run time for the permissions the app's manifest requests. onCreate
 * reads the requested list from PackageManager, falling back to an empty list; onResume calls
 * checkPermissions, which collects the ones not yet granted and, when any remain and no request
 * has been made yet, calls requestPermissions. If a rationale should be shown for any of them, an
 * explanatory dialog comes first and its OK button starts the request. Results for request code
 * 102 are not passed on to the superclass.
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.torvovex.kbsoundirbt.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionsActivity extends AppCompatActivity {

    /**
     * Starts empty so checkPermissions can loop safely even if onCreate's lookup fails.
     */
    private String mPermissions[] = new String[]{};
    /**
     * Answering a request resumes the screen, so each screen asks once.
     */
    private boolean isPermissionsRequested = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 102 is used by both request paths below; its results need no further handling,
        // while other codes go to the superclass.
        if (requestCode != 102) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            mPermissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // requestedPermissions is null when the manifest requests none.
        if (mPermissions == null) {
            mPermissions = new String[]{};
        }
    }

    /**
     * Below Android M permissions are granted at install, so it reports true; otherwise it returns
     * whether none are missing.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            boolean shouldRequest = false;

            for (int i = 0; i < mPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(mPermissions[i]);

                    // Becomes true if the rationale flag holds for any missing permission, and
                    // then stays true.
                    if (shouldRequest || ActivityCompat.shouldShowRequestPermissionRationale(this, mPermissions[i])) {
                        shouldRequest = true;
                    }
                }
            }
            if (permissionsNeeded.size() > 0 && !isPermissionsRequested) {
                isPermissionsRequested = true;
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), shouldRequest);
            }
            return permissionsNeeded.size() == 0;
        }
        return true;
    }

    private void requestPermissions(final String[] permissions, boolean shouldRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldRequest) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert_permissions_title);
                builder.setMessage(R.string.alert_permissions_message);
                // Not cancelable, so OK is the only way out and always leads to the system
                // request.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ActivityCompat.requestPermissions(PermissionsActivity.this, permissions, 102);
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 102);
            }
        }
    }
}
