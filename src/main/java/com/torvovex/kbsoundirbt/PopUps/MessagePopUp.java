/*
 * Shows styled AlertDialog popups over an Activity. The first is a title-and-message popup whose
 * close button, back press and outside touch work only when cancelable is true. The second is a
 * device-disconnected popup that can't be cancelled; its OK button dismisses it and then notifies
 * the registered listener. Both methods inflate a layout, build the dialog, store it in the shared
 * mHelpBuilder field, give its window a transparent background and the popup animation style, and
 * then show it.
 */
package com.torvovex.kbsoundirbt.PopUps;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;

/**
 * Process-wide singleton. Only one dialog reference is kept, so each new popup replaces the
 * previous one as the target of closeAboutPopUp; a popup's own buttons close that popup.
 */
public class MessagePopUp {

    private static final MessagePopUp ourInstance = new MessagePopUp();

    /**
     * Set through setMessagePopUpListener and read only by the disconnected popup's OK button;
     * while null, that click just dismisses the dialog.
     */
    private MessagePopUpListener mMessagePopUpListener;

    public static MessagePopUp getInstance() {
        return ourInstance;
    }

    public void setMessagePopUpListener(MessagePopUpListener mMessagePopUpListener) {
        this.mMessagePopUpListener = mMessagePopUpListener;
    }

    private MessagePopUp() {
    }

    /**
     * With cancelable false the close button is removed from the layout and back press and outside
     * touches are ignored, so only closeAboutPopUp can dismiss the popup, and only while it is
     * still the stored one.
     */
    public void displayMessagePopup(final Activity activity, String title, String message, boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TorvovexPopUpStyle);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.message_popup, null);

        RelativeLayout closePopUpButton = (RelativeLayout) dialogLayout.findViewById(R.id.close_pop_up_button);

        TextView messageTextView = (TextView) dialogLayout.findViewById(R.id.message_text_view);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.title_text_view);

        messageTextView.setText(message);
        titleTextView.setText(title);

        if (cancelable) {
            closePopUpButton.setVisibility(View.VISIBLE);
        } else {
            closePopUpButton.setVisibility(View.GONE);
        }

        builder.setView(dialogLayout);
        final AlertDialog theDialog = mHelpBuilder = builder.create();

        // Dismisses this dialog, even when another popup was created after it.
        closePopUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theDialog.dismiss();
            }
        });

        try {
            mHelpBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }catch(Exception e){
        }

        mHelpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Set before show so the window uses these enter and exit animations when it appears.
        mHelpBuilder.getWindow().getAttributes().windowAnimations = R.style.Torvovex_PopUp_Animations;

        // Mirrors the close button's visibility: a popup with no close button also ignores back
        // press and outside touches.
        if (cancelable) {
            mHelpBuilder.setCancelable(true);
            mHelpBuilder.setCanceledOnTouchOutside(true);
        } else {
            mHelpBuilder.setCancelable(false);
            mHelpBuilder.setCanceledOnTouchOutside(false);
        }

        // Attaches the dialog to the activity's window, so the activity must still be running.
        mHelpBuilder.show();
    }

    public void displayDeviceDisconnectedPopUp(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TorvovexPopUpStyle);
        LayoutInflater inflater = activity.getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.device_disconnected_popup, null);

        RelativeLayout closePopUpButton = (RelativeLayout) dialogLayout.findViewById(R.id.close_pop_up_button);

        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.title_text_view);
        Button okButton = (Button) dialogLayout.findViewById(R.id.ok_button);

        // The title comes from resources, so it follows the app's current locale.
        titleTextView.setText(activity.getResources().getString(R.string.device_disconnected));

        builder.setView(dialogLayout);
        // The final local keeps the OK handler bound to this dialog even if a later popup
        // overwrites mHelpBuilder.
        final AlertDialog theDialog = mHelpBuilder = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the listener runs, even if the
                // listener opens another popup.
                theDialog.dismiss();

                if(mMessagePopUpListener != null) {
                    mMessagePopUpListener.onDisconnectedDeviceClicked();
                }
            }
        });

        try {
            mHelpBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }catch(Exception e){
        }

        mHelpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mHelpBuilder.getWindow().getAttributes().windowAnimations = R.style.Torvovex_PopUp_Animations;

        // Back press and outside touches are ignored, so the OK button and closeAboutPopUp are the
        // ways to close this popup.
        mHelpBuilder.setCancelable(false);
        mHelpBuilder.setCanceledOnTouchOutside(false);

        mHelpBuilder.show();
    }

    private AlertDialog mHelpBuilder;

    /**
     * Does nothing before the first popup is created; otherwise it dismisses only the most
     * recently built dialog.
     */
    public void closeAboutPopUp() {

        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }
}
