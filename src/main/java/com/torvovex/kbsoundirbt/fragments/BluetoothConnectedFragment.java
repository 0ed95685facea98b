/*
 * Shows the Bluetooth stream screen for the selected device: its name and the track, artist and
 * album text. On creation it picks a normal or compact layout from screen metrics. It also reads
 * from the hosting MainActivity whether song info was requested and the gap between requests, and
 * if so sends three staggered protocol queries. The update methods write straight into views, so
 * onCreateView must have run first. The disconnect button calls the protocol disconnect and asks
 * the activity for its disconnected screen.
 */
package com.torvovex.kbsoundirbt.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.MainActivity;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

public class BluetoothConnectedFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    public static final String BLUETOOTH_CONNECTED_FRAGMENT_TAG = "BluetoothConnectedFragment";

    private static final String TAG = "bt_frag";
    private static final String TAG1 = "bt_density_frag";
    private static final String TAG2 = "bt_device_name";
    private static final String TAG3 = "eiss_event";
    /**
     * Fallback gap in milliseconds between song-info requests when the activity cannot supply one.
     */
    private static final int SHORT_DELAY = 150;

    private ImageButton mDisconnectBtButton;
    private LinearLayout mBtLayout;
    private TextView mBtMessageInfo;
    private RelativeLayout mStreamInfoLayout;
    private TextView mDeviceName, mTrackTitle, mAlbumTitle, mArtistTitle;
    /**
     * The initializer runs before the constructor body, which then sets it to false, so each new
     * instance starts false.
     */
    boolean isA2dpConnected = true;
    private boolean didAskBtSongInfo;
    private int mSongInfoAskingDelay;

    public BluetoothConnectedFragment() {
        isA2dpConnected = false;

    }


    /**
     * Converts dp to pixels with the current display metrics; at a 2.0 scale 16 dp gives 32 px,
     * and the cast truncates any fraction.
     */
    public int dp2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // The compact layout is chosen only when both values are under the limits: 240 dpi with an
        // 800 px height picks it, while 320 dpi or an 854 px height picks the normal one.
        if (getScreenDensity() < 320 && getScreenHeight() < 820)
            view = inflater.inflate(R.layout.fragment_layout_bluetooth_low_density, null, false);
        else
            view = inflater.inflate(R.layout.fragment_layout_bluetooth, null, false);


        mBtLayout = (LinearLayout) view.findViewById(R.id.bt_layout);

        mStreamInfoLayout = (RelativeLayout) view.findViewById(R.id.bt_stream_info_layout);
        mBtMessageInfo = (TextView) view.findViewById(R.id.bt_msg_info_tv);
        mDisconnectBtButton = (ImageButton) view.findViewById(R.id.disconnect_bt_button);

        //streaming info
        mDeviceName = (TextView) view.findViewById(R.id.bt_device_name_a2dp_connected);
        mTrackTitle = (TextView) view.findViewById(R.id.current_stream_track_title);
        mAlbumTitle = (TextView) view.findViewById(R.id.current_stream_album_title);
        mArtistTitle = (TextView) view.findViewById(R.id.current_stream_artist_name);

        mDisconnectBtButton.setOnClickListener(BluetoothConnectedFragment.this);
        mDisconnectBtButton.setOnTouchListener(BluetoothConnectedFragment.this);

        // Any exception, including a host that is not MainActivity, falls back to not asking for
        // song info; the delay lookup below falls back to SHORT_DELAY the same way.
        try {
            didAskBtSongInfo = ((MainActivity) getActivity()).didAskForSongInfo();
        } catch (Exception e) {
            didAskBtSongInfo = false;
        }
        try {
            mSongInfoAskingDelay = ((MainActivity) getActivity()).getSongInfoAskingDelay();
        } catch (Exception e) {
            mSongInfoAskingDelay = SHORT_DELAY;
        }
        CustomAppLog.log("e", TAG2, "----> didAskBtSongInfo : " + didAskBtSongInfo);
        // Both branches start from empty titles; only the first also queues the protocol requests.
        if (didAskBtSongInfo) {
            initBtSongInfoCommands();
        } else {
            clearSongInfo();
        }
        return view;
    }

    /**
     * Each request is posted from inside the previous one, so with delay D the track, artist and
     * album queries go out at D, 2D and 3D; with 150 ms that is 150, 300 and 450 ms. Each Handler
     * binds to the calling thread's looper, the UI thread here.
     */
    private void initBtSongInfoCommands() {
        CustomAppLog.log("i", TAG3, "----> initBtSongInfoCommands Delay: " + mSongInfoAskingDelay);
        CustomAppLog.log("i", TAG2, "initBtSongInfoCommands Delay: " + mSongInfoAskingDelay);
        clearSongInfo();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                KbSoundProtocol.getInstance().getTrackInfo();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        KbSoundProtocol.getInstance().getArtistInfo();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                KbSoundProtocol.getInstance().getAlbumInfo();

                            }
                        }, mSongInfoAskingDelay);

                    }
                }, mSongInfoAskingDelay);

            }
        }, mSongInfoAskingDelay);
    }

    /**
     * Empties the three song fields through the public update methods.
     */
    public void clearSongInfo() {
        updateTrackTitle("");
        updateArtistTitle("");
        updateAlbumTitle("");
    }

    public void updateTrackTitle(String trackTitle) {
        mTrackTitle.setText(trackTitle);
    }

    public void updateAlbumTitle(String albumTitle) {
        mAlbumTitle.setText(albumTitle);
    }

    public void updateArtistTitle(String artistTitle) {
        mArtistTitle.setText(artistTitle);
    }

    /**
     * Requires a non-null name; onResume checks for null before calling.
     */
    public void updateDeviceName(String deviceName) {

        //Remove not visible character
        deviceName = deviceName.replaceAll("[^\\x20-\\x7e]", "");

        CustomAppLog.log("i", TAG2, "updateDeviceName:" + deviceName);

        //Remove space if exist
        deviceName = deviceName.trim();

        CustomAppLog.log("i", TAG2, "updateDeviceName length:" + deviceName.length());

        // Example: a name made only of control characters and spaces ends up empty and is replaced
        // by the localized Bluetooth string; that lookup needs the fragment attached to an
        // activity.
        if (deviceName.isEmpty()) {
            deviceName = getActivity().getResources().getString(R.string.bluetooth);
        }

        mDeviceName.setText(deviceName);

    }


    /**
     * Margins are set only when the view's layout params support them; otherwise the call does
     * nothing.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Returns densityDpi and logs its bucket; values other than high, medium or low, such as 320,
     * go to the last log branch.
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
     * Returns the display height in pixels, whatever the local variable's name suggests.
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

        // With no selected device, the name and button image are left as they are.
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
            return;
        }

        String bleDevice_name = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getRemoteID();

        if (bleDevice_name != null) {
            updateDeviceName(bleDevice_name);
        }


        // Resets the button to its normal image, so the pressed image set in onTouch is not shown
        // on return to the screen.
        mDisconnectBtButton.setImageResource(R.drawable.disconnect_bt);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.disconnect_bt_button:

                // Restores the normal image before the disconnect command and screen switch, since
                // onTouch set the pressed one.
                mDisconnectBtButton.setImageResource(R.drawable.disconnect_bt);
                KbSoundProtocol.getInstance().disconnectAd2p();

                callDisconnectedBluetoothScreen();
                break;
        }


    }

    /**
     * Casts the host without a guard, so this path needs a MainActivity host; loading is shown
     * before switching to the disconnected screen.
     */
    private void callDisconnectedBluetoothScreen() {

        ((MainActivity) getActivity()).showLoadingChannel();
        ((MainActivity) getActivity()).displayBluetoothDisconnectedScreen(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (view.getId()) {

            // Every touch event on the button, whether down, move or up, sets the pressed image;
            // onClick and onResume set it back.
            case R.id.disconnect_bt_button:

                mDisconnectBtButton.setImageResource(R.drawable.disconnect_bt_clicked);
                break;
        }

        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
