/*
 * Shows one shared about dialog with the selected device's model and firmware numbers, the app
 * version and the current installer or end-user mode. displayAboutPopup builds and shows the
 * dialog. It stores the activity, the mode label and the dialog in singleton fields, which
 * updateMode and closeAboutPopUp later read, so updateMode relies on displayAboutPopup having set
 * them first. Five taps on a hidden button flip the mode and refresh the label. The back area
 * dismisses the dialog and, when opened from SettingsActivity, reapplies the mode there.
 */
package com.torvovex.kbsoundirbt.PopUps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.SettingsActivity;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;

public class AboutPopUp {
    /**
     * Created eagerly; its fields are shared across calls, so each new popup replaces the stored
     * activity, label and dialog of the previous one.
     */
    private static final AboutPopUp ourInstance = new AboutPopUp();
    private Activity mActivity;
    private TextView mModeTextView;
    /**
     * Taps counted since the popup opened or since the last toggle.
     */
    private int mSwitchModeCounter = 0;
    private AlertDialog mHelpBuilder;

    public static AboutPopUp getInstance() {
        return ourInstance;
    }

    private AboutPopUp() {

    }

    public void displayAboutPopup(final Activity anActivity) {

        // Reset so taps made in an earlier popup do not count toward the five.
        mSwitchModeCounter = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(anActivity, R.style.TorvovexPopUpStyle);
        // Stored before updateMode runs, since updateMode reads string resources through it.
        mActivity = anActivity;
        LayoutInflater inflater = anActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.about_popup, null);
        RelativeLayout backLayout = (RelativeLayout) dialogView.findViewById(R.id.back_layout);

        ImageView enableInstallerButton = (ImageView) dialogView.findViewById(R.id.enable_installer_button);

        TextView modelTextView = (TextView) dialogView.findViewById(R.id.model);
        TextView viewTextView = (TextView) dialogView.findViewById(R.id.version);
        TextView firmwareTextView = (TextView) dialogView.findViewById(R.id.firmware);
        mModeTextView = (TextView) dialogView.findViewById(R.id.mode_textview);

        KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        KbSoundDevice.KbSoundState state = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState();
        // Stays empty if the package lookup fails, so the version line then shows an empty value.
        String version = "";
        try {
            PackageInfo packageInfo = anActivity.getPackageManager().getPackageInfo(anActivity.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each resource string is used as a format pattern that receives one value.
        String modelString = String.format(anActivity.getResources().getString(R.string.model_number), state.getModelNumber());
        String versionString = String.format(anActivity.getResources().getString(R.string.version_number), version);
        String firmwareString = String.format(anActivity.getResources().getString(R.string.firmware_number), state.getFirmwareNumber());

        modelTextView.setText(modelString);
        viewTextView.setText(versionString);
        firmwareTextView.setText(firmwareString);

        updateMode();

        enableInstallerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps one to four leave the counter at 1 to 4; the fifth makes it 5, which passes
                // the check, so it goes back to 0 and the mode flips.
                mSwitchModeCounter++;

                KbsoundApplication.isInstallerMode();

                // Five taps toggle between installer and end-user mode
                if (mSwitchModeCounter > 4) {
                    mSwitchModeCounter = 0;
                    KbsoundApplication.switchInstallerOrEndUserMode();
                    updateMode();
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field is assigned below before show(), so it is set by the time a
                // click can arrive.
                mHelpBuilder.dismiss();

                if(anActivity instanceof SettingsActivity) {
                    ((SettingsActivity) anActivity).setupInstallerOrEndUserMode();
                }
            }
        });

        builder.setView(dialogView);

        mHelpBuilder = builder.create();

        try {
            mHelpBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }
        // Transparent window background lets the inflated layout's own background define the
        // popup's look.
        mHelpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mHelpBuilder.getWindow().getAttributes().windowAnimations = R.style.Torvovex_PopUp_Animations;
        mHelpBuilder.getWindow().setGravity(Gravity.TOP);
        // Neither the back key nor an outside touch closes it; only the back area or
        // closeAboutPopUp does.
        mHelpBuilder.setCancelable(false);
        mHelpBuilder.setCanceledOnTouchOutside(false);

        mHelpBuilder.show();
    }

    private void updateMode() {
        // Picks the label from the application-wide mode flag, so it reflects a toggle made just
        // before.
        String stringMode = KbsoundApplication.isInstallerMode() ? mActivity.getResources().getString(R.string.installer_mode)
                : mActivity.getResources().getString(R.string.user_mode);
        mModeTextView.setText(stringMode);
    }

    public void closeAboutPopUp() {
        // Does nothing if no popup has been built yet; otherwise dismisses the most recently built
        // one.
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }
}
