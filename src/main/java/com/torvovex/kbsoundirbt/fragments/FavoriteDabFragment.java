/*
 * Lists saved DAB favorites by name in a wheel and tunes the device to a favorite's service index
 * when it is selected. It also deletes the highlighted favorite or all of them. mFavoriteDabList
 * holds the shown labels and keeps one extra " " entry at the end while favorites exist. Its
 * positions follow the order of the saved favorites list. The host MainActivity is told to show or
 * hide its delete text as the list gains or loses entries.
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
import com.torvovex.kbsoundirbt.models.DabFavoriteService;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.ArrayList;

public class FavoriteDabFragment extends Fragment  implements View.OnClickListener{

    public static final String FAVORITE_DAB_FRAGMENT_TAG = "FavoriteDabFragment";
    private static String TAG = "torvovex_dab_fav";


    private WheelPicker mStringPicker;
    private TextView mNoFavoriteTextView;
    /**
     * Labels for the wheel: saved service names followed by a trailing " " placeholder, or "No
     * Favorite" when nothing is saved.
     */
    private ArrayList<String> mFavoriteDabList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_favorite_fm, null, false);

        mStringPicker= (WheelPicker) view.findViewById(R.id.string_picker);
        mNoFavoriteTextView = (TextView) view.findViewById(R.id.no_favorite_text_view);

        mFavoriteDabList = new ArrayList<>();
        ArrayList <DabFavoriteService> mFavoriteDabStations;
        mFavoriteDabStations = KbSoundSavedInformations.getInstance().getSavedDabFavorites();
        if (mFavoriteDabStations != null) {
            for (int i=0; i<mFavoriteDabStations.size(); i++) {
                mFavoriteDabList.add(mFavoriteDabStations.get(i).getServiceName());
            }
        }



        if(!mFavoriteDabList.isEmpty()) {
            showFavoritePickerWithData();
            // Any exception from the cast or the call, such as a host that is not MainActivity, is
            // only logged.
            try {
                ((MainActivity) getActivity()).showDeleteText();
            } catch (Exception e) {
                CustomAppLog.log("e", TAG, "Delete Exception");
            }
        }else{
            showEmptyList();
        }

        mStringPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                CustomAppLog.log("e", TAG, "onWheelSelected: "+i);

                // The trailing blank entry has no saved favorite behind it, so selecting it tunes
                // nothing. Other positions index the saved favorites directly; for example,
                // position 1 tunes the second saved favorite's service index.
                if(mFavoriteDabList.get(i).equals(" ")) {

                }else {
                    int serviceIndex = KbSoundSavedInformations.getInstance().getSavedDabFavorites().get(i).getServiceIndex();
                    KbSoundProtocol.getInstance().tuneDabService(serviceIndex);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });





        return view;
    }



    /**
     * The placeholder is appended only when the last label is not already " ", so calling this
     * again after a deletion keeps a single trailing blank.
     */
    private void showFavoritePickerWithData() {
        mNoFavoriteTextView.setVisibility(View.GONE);
        mStringPicker.setVisibility(View.VISIBLE);

        if (!mFavoriteDabList.get(mFavoriteDabList.size() - 1).equals(" ")) {
            mFavoriteDabList.add(" ");
        }
        mStringPicker.setData(mFavoriteDabList);
    }

    private void showEmptyList() {
        mNoFavoriteTextView.setVisibility(View.VISIBLE);
        mNoFavoriteTextView.setText(R.string.no_dab_favorite);

        mStringPicker.setVisibility(View.GONE);
        // The picker is hidden but still given a one-item list.
        mFavoriteDabList.add("No Favorite");
        mStringPicker.setData(mFavoriteDabList);

        try {
            ((MainActivity) getActivity()).hideDeleteText();
        } catch (Exception e) {
            CustomAppLog.log("e", TAG, "Delete Exception");
        }
    }


    /**
     * Moves the wheel to the favorite whose service index equals the device's current one. If
     * several match, the last one wins; with no match the wheel stays where it is.
     */
    private void selectCurrentFavoriteDab() {

        int currentSavedServiceIndex = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getDabServiceIndex();

        ArrayList <DabFavoriteService> mFavoriteDab = KbSoundSavedInformations.getInstance().getSavedDabFavorites();
        if(mFavoriteDab!=null) {

            for (int i =0; i<mFavoriteDab.size();i++) {
                if (mFavoriteDab.get(i).getServiceIndex() == currentSavedServiceIndex) {

                    CustomAppLog.log("e", TAG, "---> Select DAB Service Index: " + currentSavedServiceIndex);
                    mStringPicker.setSelectedItemPosition(i, false);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        KbSoundDevice device = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
        if (device == null) return;

        selectCurrentFavoriteDab();

    }

    /**
     * Removes the favorite at the wheel's current position, passing its displayed name to the
     * store, then rebuilds the view. For example, [A, B, " "] minus A gives [B, " "], whose size
     * is 2, so the picker stays visible and moves to the last position, the placeholder. A size of
     * 1 or less switches to the empty state.
     */
    public void deleteCurrentFavorite() {

        int mCurrentFavoriteIndex = mStringPicker.getCurrentItemPosition();
        String mCurrentServiceIndexToDelete = mFavoriteDabList.get(mCurrentFavoriteIndex);

        KbSoundSavedInformations.getInstance().deleteDabFavoriteService(mCurrentServiceIndexToDelete);

        mFavoriteDabList.remove(mCurrentFavoriteIndex);

        if (mFavoriteDabList.size()>1) {

            showFavoritePickerWithData();
            mStringPicker.setSelectedItemPosition(mFavoriteDabList.size() - 1, false);

            try {
                ((MainActivity) getActivity()).showDeleteText();
            } catch (Exception e) {
                CustomAppLog.log("e", TAG, "Delete Exception");
            }
        } else {
            showEmptyList();
        }
    }

    /**
     * Clears the store and the labels, then shows the empty state, which also hides the delete
     * text.
     */
    public void deleteAllFavorite() {
        KbSoundSavedInformations.getInstance().deleteAllDabFavoriteService();
        mFavoriteDabList.clear();
        showEmptyList();
    }

    @Override
    public void onClick(View v) {

    }
}
