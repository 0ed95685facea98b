/*
 * Shows the saved FM favorites in a wheel picker and tunes the device to a favorite when the user
 * selects it. onCreateView turns each saved favorite into a "frequency name" entry. It then either
 * shows the picker, with a blank entry added at the end, or shows an empty message with a
 * placeholder entry. The wheel position is used directly as an index into the saved favorites
 * list, so the local list must stay in the same order as the saved one. onResume selects the entry
 * for the device's current frequency. deleteCurrentFavorite and deleteAllFavorite update both the
 * saved store and the local list, then redraw.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.models.FmFavorite;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.Utils;

import java.util.ArrayList;

public class FavoriteFmFragment extends Fragment implements View.OnClickListener {
    /**
     * Placeholder stored in the list when there are no favorites; selection and deletion both
     * ignore it.
     */
    private static final String NO_FAVORITE = "no favorite";
    public final static String FAVORITE_FM_FRAGMENT_TAG = "FavoriteFmFragment";
    private WheelPicker mStringPicker;
    private static String TAG = "torvovex_fm_fav";
    /**
     * Holds one entry per saved favorite, in saved order, followed by either a blank " " entry or
     * the single NO_FAVORITE placeholder.
     */
    private ArrayList<String> mFavoriteFmList;
    private TextView mNoFavoriteTextView;

    //======================== < Over ridden Methods > ==========================================//
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_layout_favorite_fm, null, false);
        mStringPicker = v.findViewById(R.id.string_picker);
        mNoFavoriteTextView = v.findViewById(R.id.no_favorite_text_view);
        mFavoriteFmList = new ArrayList<>();
        ArrayList<FmFavorite> savedFavorites = KbSoundSavedInformations.getInstance().getSavedFmFavorites();
        if (savedFavorites != null) {
            for (int i = 0; i < savedFavorites.size(); i++) {
                // The converted name is only logged; the wheel entry below uses the raw station
                // name.
                CustomAppLog.log("e", TAG, "FM Station Name:" + savedFavorites.get(i).getFmStationName() + " /Size:" + savedFavorites.get(i).getFmStationName().length());
                String theStationNameHex = Utils.getStringFromBytes(Utils.convertStringToByte(savedFavorites.get(i).getFmStationName()));
                CustomAppLog.log("e", TAG, "---> theStationNameHex:" + theStationNameHex);
                // An entry is the frequency, a space and the name, e.g. "98.5 Radio". Deletion
                // passes this whole string to the store as its key.
                mFavoriteFmList.add(savedFavorites.get(i).getFmFrequency() + " " + savedFavorites.get(i).getFmStationName());
            }
        }

        if (!mFavoriteFmList.isEmpty()) {
            showFavoritePickerWithData();
            // A ClassCastException or NullPointerException, if the host is not MainActivity or is
            // gone, is caught and only logged.
            try {
                ((MainActivity) getActivity()).showDeleteText();
            } catch (Exception exe) {
                CustomAppLog.log("e", TAG, "Delete Exception");
            }

        } else {
            showEmptyList();
        }

        // The listener is registered in both branches; in the empty case the picker is hidden, so
        // it has nothing to select.
        mStringPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {

                CustomAppLog.log("e", TAG, "onWheelSelected: " + position);

                // Neither the placeholder nor the trailing blank has a saved favorite behind it,
                // so selecting them tunes nothing.
                if (mFavoriteFmList.get(position).equals(NO_FAVORITE)) {
                    return;
                }
                if (mFavoriteFmList.get(position).equals(" ")) {
                    return;
                }
                // Re-reads the saved list and indexes it by wheel position, which works only while
                // the wheel entries mirror the saved order.
                String currentFmFrequency = KbSoundSavedInformations.getInstance().getSavedFmFavorites().get(position).getFmFrequency();
                KbSoundProtocol.getInstance().tuneFmStation(currentFmFrequency);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        return v;
    }

    //======================== < Class Methods > ==========================================//

    private void showFavoritePickerWithData() {
        mNoFavoriteTextView.setVisibility(View.GONE);
        mStringPicker.setVisibility(View.VISIBLE);
        // Keep a blank trailing entry at the end of the wheel
        if (!mFavoriteFmList.get(mFavoriteFmList.size() - 1).equals(" ")) {
            mFavoriteFmList.add(" ");
        }
        mStringPicker.setData(mFavoriteFmList);

    }

    private void selectCurrentFavoriteFm() {

        // Assumes a selected device exists; onResume checks this before calling.
        String currentFmFrequency = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getFmFrequency();

        ArrayList<FmFavorite> findFromList = KbSoundSavedInformations.getInstance().getSavedFmFavorites();
        if (findFromList == null) {
            return;
        }
        // Selects the first favorite whose frequency string equals the device's frequency, using
        // the saved index as the wheel index.
        for (int i = 0; i < findFromList.size(); i++) {
            if (findFromList.get(i).getFmFrequency().equals(currentFmFrequency)) {
                CustomAppLog.log("e", TAG, "---> Select Fm Frequncy : " + currentFmFrequency);
                mStringPicker.setSelectedItemPosition(i, false);
                return;
            }
        }
        // With no match, selects the last entry, the trailing blank. For example, three favorites
        // plus the blank gives position 3.
        if (mFavoriteFmList.size() > 1) {
            mStringPicker.setSelectedItemPosition(mFavoriteFmList.size() - 1, false);
        }

    }

    private void showEmptyList() {
        mNoFavoriteTextView.setVisibility(View.VISIBLE);
        mNoFavoriteTextView.setText(R.string.no_fm_favorite);
        mStringPicker.setVisibility(View.GONE);
        // Keeps the picker's data non-empty even though the picker is hidden.
        mFavoriteFmList.add(NO_FAVORITE);
        mStringPicker.setData(mFavoriteFmList);
        try {
            ((MainActivity) getActivity()).hideDeleteText();
        } catch (Exception exe) {
            CustomAppLog.log("e", TAG, "Delete Exception");
        }
    }

    //======================== < Over ridden Methods > ==========================================//

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // With no selected device there is no current frequency to match against, so the selection
        // is left unchanged.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            return;
        }
        selectCurrentFavoriteFm();
    }


    public void deleteCurrentFavorite() {
        // The wheel position indexes mFavoriteFmList, which matches the wheel's data.
        int currentPosition = mStringPicker.getCurrentItemPosition();
        String currentFavStationName = mFavoriteFmList.get(currentPosition);
        CustomAppLog.log("e", TAG, "Delete Current FAV: " + currentFavStationName);
        CustomAppLog.log("e", TAG, "Delete Current FAV Length: " + currentFavStationName.length());

        // The length-one check rejects the trailing " " entry, so only real favorites are deleted.
        if (currentFavStationName == null || currentFavStationName.equals(NO_FAVORITE) || currentFavStationName.isEmpty() || currentFavStationName.length() == 1) {
            return;
        }
        CustomAppLog.log("i", TAG, "Delete Station: " + currentFavStationName.length());

        // The store looks up the favorite by the displayed "frequency name" string, not by its
        // position.
        KbSoundSavedInformations.getInstance().deleteFmFavoriteStation(currentFavStationName);
        // Removing at the same position keeps the local list aligned with the saved list.
        mFavoriteFmList.remove(currentPosition);

        // A size above 1 means at least one favorite remains besides the blank. For example,
        // deleting A from [A,B," "] leaves [B," "], so the picker stays. Deleting A from [A," "]
        // leaves [" "], so the empty view is shown.
        if (mFavoriteFmList.size() > 1) {
            showFavoritePickerWithData();
            // After a deletion the selection moves to the trailing blank entry.
            mStringPicker.setSelectedItemPosition(mFavoriteFmList.size() - 1, false);
            try {
                ((MainActivity) getActivity()).showDeleteText();
            } catch (Exception exe) {
                CustomAppLog.log("e", TAG, "Delete Exception");
            }
        } else {
            showEmptyList();
        }
    }

    public void deleteAllFavorite() {
        KbSoundSavedInformations.getInstance().deleteAllFmFavoriteStation();
        // Clearing first means showEmptyList leaves the placeholder as the only entry.
        mFavoriteFmList.clear();
        showEmptyList();
    }
}
