/*
 * Shows the DAB screen for the device selected in KbSoundManager. The screen has the previous,
 * current and next service names from that device's state, seek-down and seek-up buttons, a
 * favorites-screen button, and a star that adds or removes the current service in
 * KbSoundSavedInformations. Views are bound in onCreateView and refreshed there and in onResume,
 * and the public setters push new service names into the labels. isDabFavoriteOn is the shared
 * state: updateDabFavoriteButtonState derives it from the saved favorites, the two display helpers
 * overwrite it, and onClick reads it to choose between delete and save.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.models.DabFavoriteService;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CheckableImageButton;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

public class DabFragment extends Fragment implements View.OnClickListener {


    private static final String CLICK_LOG_TAG = "eiss_click";
    public static final String DAB_FRAGMENT_TAG = "DabFragment";

    private TextView mNoDabAvailable;
    private TextView mInfoRceivedDab;

    private TextView mPreviousDabStationTextView;
    private TextView mNextDabStationTextView;
    private TextView mCurrentDabStationTextView;

    private CheckableImageButton mAddOrRemoveFavoriteDabStation;
    private RelativeLayout mScanDownDabButton;
    private RelativeLayout mScanUpDabButton;
    private ImageButton mJumpToFavoriteDabScreen;

    private static final int REMOVE_PRESSED_TIMEOUT = 4000;
    private static String TAG = "torvovex_dab_fav";
    /**
     * True when the current service index is among the saved favorites. It decides whether the
     * next star click deletes or saves.
     */
    private boolean isDabFavoriteOn;
    int mCurrentStationIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_dab, null, false);

        mJumpToFavoriteDabScreen = (ImageButton) view.findViewById(R.id.jump_to_dab_favorite_button);
        mAddOrRemoveFavoriteDabStation = (CheckableImageButton) view.findViewById(R.id.add_remove_dab_button);
        mInfoRceivedDab = (TextView) view.findViewById(R.id.info_received_dab);
        mNoDabAvailable = (TextView) view.findViewById(R.id.no_dab_station_tv);
        mPreviousDabStationTextView = (TextView) view.findViewById(R.id.previous_dab_info_station_tv);
        mNextDabStationTextView = (TextView) view.findViewById(R.id.next_dab_info_station_tv);
        mCurrentDabStationTextView = (TextView) view.findViewById(R.id.current_dab_station_tv);
        mScanUpDabButton = (RelativeLayout) view.findViewById(R.id.scan_up_dab_button);
        mScanDownDabButton = (RelativeLayout) view.findViewById(R.id.scan_down_dab_button);

        mCurrentStationIndex = 1;

        mScanUpDabButton.setOnClickListener(this);
        mScanDownDabButton.setOnClickListener(this);
        mJumpToFavoriteDabScreen.setOnClickListener(this);
        mAddOrRemoveFavoriteDabStation.setOnClickListener(this);

        updateDabServicesView();

        // updateDabFavoriteButtonState reads the selected device, so it is skipped with none
        // selected, as in onResume.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
            updateDabFavoriteButtonState();
        }

        return view;
    }

    /**
     * Fills the three station labels from the selected device's state when it reports at least one
     * service. With zero services it shows the empty notice, hides the current-name and info
     * labels and blanks every text, which leaves the previous and next labels visible but empty.
     * With no device or no state nothing is touched, so the labels keep what they showed before.
     */
    public void updateDabServicesView() {
        KbSoundDevice mKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (mKbSoundDevice != null && mKbSoundDevice.getState() != null) {

            KbSoundDevice.KbSoundState mKbSoundState = mKbSoundDevice.getState();
            //DAB
            if (mKbSoundState.getDabNumberServices() > 0) {
                mNoDabAvailable.setVisibility(View.GONE);
                mCurrentDabStationTextView.setVisibility(View.VISIBLE);
                mInfoRceivedDab.setVisibility(View.VISIBLE);

                // getActivity() is dereferenced here, so this method has to run while the fragment
                // is attached.
                mInfoRceivedDab.setText(getActivity().getResources().getString(R.string.dab_received_information));
                mPreviousDabStationTextView.setText(mKbSoundState.getDabPreviousServiceName());
                mCurrentDabStationTextView.setText(mKbSoundState.getDabServiceName());
                mNextDabStationTextView.setText(mKbSoundState.getDabNextServiceName());


            } else {
                mNoDabAvailable.setVisibility(View.VISIBLE);
                mCurrentDabStationTextView.setVisibility(View.GONE);
                mInfoRceivedDab.setVisibility(View.GONE);

                mInfoRceivedDab.setText("");
                mCurrentDabStationTextView.setText("");
                mPreviousDabStationTextView.setText("");
                mNextDabStationTextView.setText("");

            }
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        // The screen is left as it is when no device is selected, because
        // updateDabFavoriteButtonState dereferences the selected device without a check.
        if (device == null) return;

        updateDabFavoriteButtonState();
        updateDabServicesView();
    }

    private void callFavoriteDabScreen() {
        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        Activity activity = getActivity();
        ((MainActivity) activity).displayFavoriteDabStationScreen();
    }

    /**
     * Sets the flag and selects the star, but only when the device reports services. With zero
     * services the flag is still set while the star is shown enabled and unselected. With no
     * device or state, only the flag and the log change.
     */
    private void displayFavoriteDabSationOn() {
        isDabFavoriteOn = true;
        CustomAppLog.log("e", CLICK_LOG_TAG, "STAR_ON");

        KbSoundDevice mKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (mKbSoundDevice != null && mKbSoundDevice.getState() != null) {

            if (mKbSoundDevice.getState().getDabNumberServices() > 0) {
                mAddOrRemoveFavoriteDabStation.setEnabled(true);
                mAddOrRemoveFavoriteDabStation.setSelected(true);
            } else {
                mAddOrRemoveFavoriteDabStation.setEnabled(true);
                mAddOrRemoveFavoriteDabStation.setSelected(false);
            }
        }

    }

    /**
     * Clears the flag and unselects the star. Both branches give the same enabled, unselected
     * result, and with no device or state only the flag changes.
     */
    private void displayFavoriteDabSationOff() {
        isDabFavoriteOn = false;
        CustomAppLog.log("e", CLICK_LOG_TAG, "STAR_OFF");
        KbSoundDevice mKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (mKbSoundDevice != null && mKbSoundDevice.getState() != null) {
            if (mKbSoundDevice.getState().getDabNumberServices() > 0) {
                mAddOrRemoveFavoriteDabStation.setEnabled(true);
                mAddOrRemoveFavoriteDabStation.setSelected(false);
            } else {
                mAddOrRemoveFavoriteDabStation.setEnabled(true);
                mAddOrRemoveFavoriteDabStation.setSelected(false);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        KbSoundDevice mKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();


        switch (id) {

            //Favorite Screen
            case R.id.jump_to_dab_favorite_button:

                if (mKbSoundDevice != null && mKbSoundDevice.getState().getDabNumberServices() > 0) {
                    callFavoriteDabScreen();

                }
                break;

            //Favorite
            case R.id.add_remove_dab_button:
                CustomAppLog.log("i", CLICK_LOG_TAG, "Add DAB favorite cliked: " + isDabFavoriteOn);

                // Toggles the favorite for the current service index: an existing favorite is
                // deleted by index, otherwise its index and current name are saved as a
                // DabFavoriteService. The star and flag change before the store does. For example,
                // with index 5 not saved, the flag is false, so the star turns on and (5, name) is
                // saved; the next click deletes index 5.
                if (mKbSoundDevice != null && mKbSoundDevice.getState().getDabNumberServices() > 0) {

                    int mCurrentServiceIndex = mKbSoundDevice.getState().getDabServiceIndex();
                    if (isDabFavoriteOn) {
                        displayFavoriteDabSationOff();
                        KbSoundSavedInformations.getInstance().deleteDabFavoriteService(mCurrentServiceIndex);

                    } else {
                        displayFavoriteDabSationOn();
                        int serviceIndex = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getDabServiceIndex();
                        String serviceName = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getDabServiceName();
                        DabFavoriteService favoriteService = new DabFavoriteService(serviceIndex, serviceName);
                        KbSoundSavedInformations.getInstance().saveDabFavoriteService(favoriteService);

                    }
                }
                break;

            //Seek Down
            case R.id.scan_down_dab_button:
                if (mKbSoundDevice != null && mKbSoundDevice.getState().getDabNumberServices() > 0) {
                    // Only the seek command is sent here; this fragment changes no labels in
                    // response to the click.
                    KbSoundProtocol.getInstance().scanDwonDabService();
                }

                break;

            //Seek Up
            case R.id.scan_up_dab_button:
                if (mKbSoundDevice != null && mKbSoundDevice.getState().getDabNumberServices() > 0) {
                    KbSoundProtocol.getInstance().scanUpDabService();
                }

                break;


        }
    }

    /**
     * Asks the saved favorites whether the current service index exists, then lets the matching
     * display helper set the flag and star. A selected device with a state is required, which is
     * why onCreateView and onResume check for a device first.
     */
    private void updateDabFavoriteButtonState() {
        int serviceIndex = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getDabServiceIndex();
        isDabFavoriteOn = KbSoundSavedInformations.getInstance().isDabFavoriteServiceExist(serviceIndex);
        CustomAppLog.log("e", CLICK_LOG_TAG, "updateDabFavoriteButtonState: isDabFavoriteOn: " + isDabFavoriteOn);


        if (isDabFavoriteOn) {
            displayFavoriteDabSationOn();
        } else {
            displayFavoriteDabSationOff();
        }
    }

    /**
     * A new current service may or may not be a favorite, so the star is evaluated again; the
     * previous and next names need no such check.
     */
    public void setCurrentDabService(String currentDabName) {
        mCurrentDabStationTextView.setText(currentDabName);
        updateDabFavoriteButtonState();
    }

    public void setPreviousDabService(String previousDabName) {
        mPreviousDabStationTextView.setText(previousDabName);
    }

    public void setNextDabService(String nextDabName) {
        mNextDabStationTextView.setText(nextDabName);
    }


}
