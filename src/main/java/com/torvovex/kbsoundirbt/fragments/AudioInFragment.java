/*
 * Shows the audio inputs the unit reports as present, using their saved labels. onCreateView
 * builds the label list from four presence flags, in input order. It then either loads the list
 * into a wheel picker or, when only one input exists, hides the picker and shows that label in a
 * fixed single-input layout.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;

import java.util.ArrayList;

public class AudioInFragment extends Fragment implements View.OnClickListener {

    public static final String AUDIO_IN_FRAGMENT_TAG = "AudioInFragment";

    private LinearLayout mLayoutContent;
    private RelativeLayout mPickerLayout, mSingleAudioInLayout, mSingleAudioInMsg;
    /**
     * Static, so one picker reference is shared by every instance and replaced each time a view is
     * created.
     */
    private static WheelPicker mStringPicker;
    private ArrayList<String> mAudioInList;
    private TextView mSingleAudioInTitle;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_layout_audio_in, null, false);

        mLayoutContent = (LinearLayout) view.findViewById(R.id.layout_Content);
        mPickerLayout = (RelativeLayout) view.findViewById(R.id.picker_layout);
        mSingleAudioInLayout = (RelativeLayout) view.findViewById(R.id.single_audio_in_layout);
        mSingleAudioInMsg = (RelativeLayout) view.findViewById(R.id.single_audio_in_msg_layout);
        mSingleAudioInTitle = (TextView) view.findViewById(R.id.single_audio_in_title);
        mStringPicker = (WheelPicker) view.findViewById(R.id.string_picker);

        // Rebuilt on every view creation; entries follow inputs 1 to 4, so the picker lists labels
        // in that order.
        mAudioInList = new ArrayList<>();

        // Input 1 takes the L1 right label and input 2 the L1 left label; inputs 3 and 4 map to L2
        // right and L2 left the same way.
        if (KbsoundApplication.didHasAudioIn1()) {
            mAudioInList.add(KbSoundSavedInformations.getInstance().getSavedL1AudioLabelRight());
        }

        if (KbsoundApplication.didHasAudioIn2()) {
            mAudioInList.add(KbSoundSavedInformations.getInstance().getSavedL1AudioLabelLeft());
        }

        if (KbsoundApplication.didHasAudioIn3()) {
            mAudioInList.add(KbSoundSavedInformations.getInstance().getSavedL2AudioLabelRight());
        }

        if (KbsoundApplication.didHasAudioIn4()) {
            mAudioInList.add(KbSoundSavedInformations.getInstance().getSavedL2AudioLabelLeft());
        }

        // With no inputs present nothing below runs, so visibilities and background stay as the
        // inflated layout defines them.
        if (!mAudioInList.isEmpty()) {
            mStringPicker.setData(mAudioInList);

            // Example: only inputs 2 and 4 present gives two labels, so the picker branch runs;
            // only input 3 present gives one label, so its L2 right label becomes the title.
            if (mAudioInList.size() == 1) {
                mLayoutContent.setBackground(getResources().getDrawable(R.drawable.central_with_line_below));
                mSingleAudioInTitle.setText(mAudioInList.get(0));

                mPickerLayout.setVisibility(View.GONE);
                mSingleAudioInLayout.setVisibility(View.VISIBLE);
                mSingleAudioInMsg.setVisibility(View.VISIBLE);

            } else {
                mLayoutContent.setBackground(getResources().getDrawable(R.drawable.central_without_line));
                mPickerLayout.setVisibility(View.VISIBLE);
                mSingleAudioInLayout.setVisibility(View.GONE);
                mSingleAudioInMsg.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

}
