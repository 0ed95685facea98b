/*
 * Shows a shared loading dialog with a message that the user cannot dismiss, and closes it on
 * request. displayLoadingPopup builds a new dialog on each call and keeps only the latest in
 * mHelpBuilder, which dismissLoadingPopup closes.
 */
package com.torvovex.kbsoundirbt.PopUps;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;

public class LoadingPopUp {

    private static final LoadingPopUp ourInstance = new LoadingPopUp();
    private AlertDialog mHelpBuilder;

    public static LoadingPopUp getInstance() {
        return ourInstance;
    }

    private LoadingPopUp() {
    }

    /**
     * @param activity
     * @param message message to display
     * @description: to show a non-cancelable loading pop-up with a message.
     */
    public void displayLoadingPopup(Activity activity, String message) {

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(activity, R.style.TorvovexPopUpStyle);

        LayoutInflater inflater = activity.getLayoutInflater();

        View builderView = inflater.inflate(R.layout.loading_popup, null);

        TextView messageText = (TextView) builderView.findViewById(R.id.message_text_view);

        messageText.setText(message);
        helpBuilder.setView(builderView);
        mHelpBuilder = helpBuilder.create();
        try {
            // A transparent window background lets only the layout's own shape show. The call
            // after the catch sets the same background from a resource.
            mHelpBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (Exception e){
            // ignored
        }
        mHelpBuilder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Neither back nor an outside tap closes it; only dismissLoadingPopup does.
        mHelpBuilder.setCancelable(false);
        mHelpBuilder.setCanceledOnTouchOutside(false);
        mHelpBuilder.show();
    }

    /**
     * @description: To dismiss the popup
     */
    public void dismissLoadingPopup() {
        // Does nothing before the first displayLoadingPopup.
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }
}
