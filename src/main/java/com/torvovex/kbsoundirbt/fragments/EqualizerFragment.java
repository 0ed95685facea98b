/*
 * Lets the user pick an equalizer mode for the selected device from a wheel of mode names taken
 * from the device state. It preselects the mode the state currently reports and sends each new
 * selection to the device through KbSoundProtocol. It reuses the favorite-list layout for its
 * wheel and requires a device with a state to be selected when the view is created.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.ArrayList;

public class EqualizerFragment extends Fragment implements View.OnClickListener {


    public static final String EQUALIZER_FRAGMENT_TAG = "EqualizerFragment";
    private static final String EVENTS_LOG_TAG = "eiss_events";

    private WheelPicker mStringPicker;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_favorite_fm, null, false);

        mStringPicker= (WheelPicker) view.findViewById(R.id.string_picker);

        // Picker positions are indices into this list, and onWheelSelected maps a position back to
        // an enum through getEqualizerMode, so both must use the same ordering.
        ArrayList<String> eqN=KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqualizerListString(getActivity());
        for (int i=0; i<eqN.size(); i++){
            CustomAppLog.log("i",EVENTS_LOG_TAG,"index:"+i+" - "+eqN.get(i));
        }

        mStringPicker.setData(eqN);

        // The preselection runs before the listener is attached, so showing the current mode sends
        // no command to the device.
        selectEqualizer();

        mStringPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                KbSoundGattCommands.EqualizerEnum theEqualizerMode = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqualizerMode(getActivity(),i);
                CustomAppLog.log("e",EVENTS_LOG_TAG,"---> theEqualizerMode: "+theEqualizerMode);
                KbSoundProtocol.getInstance().setEqualizerMode(theEqualizerMode);

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        return view;
    }



    /**
     * Selects the entry whose text equals the current mode's name. Each non-matching entry before
     * it sets position 0, so with no match the wheel rests on the first mode, and an empty list
     * leaves the wheel untouched. For example, with list [A, B, C] and current mode B, position 0
     * is set at A, then 1 at B, and the loop stops.
     */
    private void selectEqualizer() {

        ArrayList<String> equaList=KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqualizerListString(getActivity());
        String currentEQ =KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getEqModeStringFormat(getActivity());
        for (int i=0; i< equaList.size(); i++){
            if(equaList.get(i).equals(currentEQ)){
                mStringPicker.setSelectedItemPosition(i,false);
                break;

            }else {
                mStringPicker.setSelectedItemPosition(0,false);
            }
        }

    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

    }
}
