/*
 * Shows the unconnected Bluetooth layout, choosing a normal or compact variant from screen
 * metrics. It only inflates the layout and keeps references to three of its views; it sends no
 * protocol commands and handles no clicks.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

public class BluetoothUnconnectedFragment extends Fragment implements View.OnClickListener {

    public static final String BLUETOOTH_UNCONNECTED_FRAGMENT_TAG = "BluetoothUnConnectedFragment";

    private static final String TAG = "bt_frag";
    private static final String TAG1 = "bt_density_frag";

    /**
     * Static view references are shared by all instances and reassigned on each onCreateView.
     */
    private static LinearLayout mBtLayout;
    private static TextView mBtMessageInfo;
    private static RelativeLayout mStreamInfoLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // Compact layout only when density is under 320 dpi and height under 820 px; for example
        // 240 dpi at 800 px picks it, while 240 dpi at 1280 px does not.
        if (getScreenDensity() < 320 && getScreenHeight() < 820)
            view = inflater.inflate(R.layout.fragment_layout_bluetooth_unconnected_low_density, null, false);
        else
            view = inflater.inflate(R.layout.fragment_layout_bluetooth_unconnected, null, false);

        mBtLayout = (LinearLayout) view.findViewById(R.id.bt_layout);

        mStreamInfoLayout = (RelativeLayout) view.findViewById(R.id.bt_stream_info_layout);
        mBtMessageInfo = (TextView) view.findViewById(R.id.bt_msg_info_tv);

        return view;
    }

    /**
     * Same metric read as the connected screen: returns densityDpi and logs which standard bucket
     * it matches.
     */
    private int getScreenDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;


        CustomAppLog.log("e", TAG1, "Screen Height is " + String.valueOf(metrics.heightPixels));
        if (density == DisplayMetrics.DENSITY_HIGH)
            CustomAppLog.log("e", TAG1, "DENSITY_HIGH... Density is " + String.valueOf(density));
        else if (density == DisplayMetrics.DENSITY_MEDIUM)
            CustomAppLog.log("e", TAG1, "DENSITY_MEDIUM... Density is " + String.valueOf(density));
        else if (density == DisplayMetrics.DENSITY_LOW)
            CustomAppLog.log("e", TAG1, "DENSITY_LOW... Density is " + String.valueOf(density));
        else
            CustomAppLog.log("e", TAG1, "Density is neither HIGH, MEDIUM OR LOW.  Density is " + String.valueOf(density));

        return density;
    }

    /**
     * Returns the display height in pixels; the local is named density but holds heightPixels.
     */
    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.heightPixels;

        CustomAppLog.log("e", TAG1, "Screen Height is " + String.valueOf(metrics.heightPixels));

        return density;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // No view ids are handled, so clicks routed here have no effect.
        switch (view.getId()) {

        }

    }

}
