/*
 * A settings screen where the user picks which of the device's audio channels (FM, DAB, audio in 1
 * to 4, Bluetooth) stay enabled, and each switch's state is saved through the KbsoundApplication
 * setters. onCreate binds the views and restores the saved switch states. onResume installs this
 * activity as listener on KbSoundManager and KbSoundProtocol, registers the BLE receiver and binds
 * the service; if a device is selected, it then shows only the channel rows that device reports
 * and hides audio in 2 or 4 when line input 1 or 2 is in stereo or mix mode. onPause undoes that
 * registration and binding. Device events that touch views are posted with runOnUiThread, and most
 * of them first check KbsoundApplication.isActivityVisible().
 */
package com.torvovex.kbsoundirbt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.PopUps.AboutPopUp;
import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUpListener;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.manager.KbSoundCommandTimeoutListener;
import com.torvovex.kbsoundirbt.manager.KbSoundEventListner;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

/**
 * Takes switch and click events from its own views, BLE connection events from KbSoundManager,
 * protocol events and command timeouts from KbSoundProtocol, and the button callback of
 * MessagePopUp; only a few of these callbacks act on this screen.
 */
public class AudioChannelsActivity extends BluetoothActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BleDeviceListener, BleConnectionListener, KbSoundEventListner, KbSoundCommandTimeoutListener, MessagePopUpListener
{
    /**
     * Log tag for the channel switch messages written in onCheckedChanged.
     */
    private static final String TAG = "AudioChannels_Activity";

    private RelativeLayout back_button_layout;
    private SwitchCompat mFmSwitch;
    private SwitchCompat mDabSwitch;
    private SwitchCompat mAudioIn1Switch;
    private SwitchCompat mAudioIn2Switch;
    private SwitchCompat mAudioIn3Switch;
    private SwitchCompat mAudioIn4Switch;
    private SwitchCompat mBluetoothSwitch;



    /**
     * One row per channel; each row is shown or hidden together with its divider from the next
     * field, except the Bluetooth row, which has no divider.
     */
    private RelativeLayout mFmChannelLayout, mDabChannelLayout, mAudioIn1ChannelLayout, mAudioIn2ChannelLayout, mAudioIn3ChannelLayout, mAudioIn4ChannelLayout, mBtChannelLayout;
    private View mFmChannelDivider, mDabChannelDivider, mAudioIn1ChannelDivider, mAudioIn2ChannelDivider, mAudioIn3ChannelDivider, mAudioIn4ChannelDivider;

    private TextView mAboutButton;

    private TextView mBtIdentifier;

    private ImageView mUserManual;
    private Handler mAudioChannelSetupHandler;


    /**
     * Reference to this activity, set first thing in onCreate, so code inside the anonymous
     * Runnables can pass the activity where a bare this would mean the Runnable.
     */
    private AudioChannelsActivity mActivity;
    /**
     * Log tag for the input mode readings and the connection and DAB count events.
     */
    private static final String TAG1 = "AudioChannels_IN";


    /**
     * Log tag for DAB service and all-info events; unlike the other tags it is neither final nor
     * reassigned here.
     */
    private static String TAG2 = "eiss_events";



    /**
     * Slide used when this screen opens, called from onCreate before the layout is set.
     */
    private void animationViewFromRightToLeft(){ overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); }
    /**
     * Reverse slide, applied from onPause when the user leaves this screen.
     */
    private void animationViewFromLeftToRight(){
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    @Override
    protected void onPause()
    {
        // activityPaused makes the isActivityVisible checks in the callbacks below fail, so events
        // that arrive while another screen is in front do not open popups from here.
        super.onPause();
        KbsoundApplication.activityPaused();

        // Releases the service binding and the BLE receiver taken in onResume, keeping each
        // register/unregister pair balanced across the lifecycle.
        KbSoundManager.getInstance().unbindService(mActivity);
        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);
        animationViewFromLeftToRight();

    }


    @Override
    protected void onResume()
    {
        // activityResumed re-enables the visibility-gated callbacks before the listeners are
        // installed, so the first event received can already update this screen.
        super.onResume();
        KbsoundApplication.activityResumed();

        // The four setters install this activity as the single listener held by the manager and
        // protocol singletons, so they are called again on every resume rather than once in
        // onCreate.
        KbSoundManager.getInstance().setBleDeviceListener(this);
        KbSoundManager.getInstance().setBleConnectionListener(this);
        KbSoundProtocol.getInstance().setKbSoundEventListner(this);
        KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);

        KbSoundManager.getInstance().RegisterBleReciver(mActivity);
        KbSoundManager.getInstance().bindService(mActivity);

        // With no selected device there is nothing to read capabilities or input modes from, so
        // the rows keep their layout defaults and the identifier text is left as it is.
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;

        updateBtIdentifierName();
        // Visibility must come before setupAudioInputs: for a device with audio in 2 and L1 in
        // stereo mode, the first call shows the audio in 2 row and the second hides it again; in
        // the reverse order the row would stay visible.
        setupAudioChannelsVisibility();
        setupAudioInputs();
    }



    /**
     * Losing the Bluetooth adapter leaves this screen with nothing to configure, so control moves
     * straight to the unconnected screen.
     */
    @Override
    public void onBluetoothDisabled()
    {
        startUnconnectedActivity();
    }

    public void startUnconnectedActivity()
    {
        startActivity(new Intent(getApplicationContext(), UnconnectedScreenActivity.class));
        // finish removes this activity from the back stack, so pressing back on the unconnected
        // screen does not return to channel settings.
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // The transition is set before the layout is inflated so the new screen slides in from the
        // right.
        animationViewFromRightToLeft();
        setContentView(R.layout.activity_audio_channels);

        back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_button_layout.setOnClickListener(this);

        mFmSwitch = (SwitchCompat) findViewById(R.id.fm_switch);
        mDabSwitch = (SwitchCompat) findViewById(R.id.dab_switch);
        mAudioIn1Switch = (SwitchCompat) findViewById(R.id.audio_in_1_switch);
        mAudioIn2Switch = (SwitchCompat) findViewById(R.id.audio_in_2_switch);
        mAudioIn3Switch = (SwitchCompat) findViewById(R.id.audio_in_3_switch);
        mAudioIn4Switch = (SwitchCompat) findViewById(R.id.audio_in_4_switch);
        mBluetoothSwitch = (SwitchCompat) findViewById(R.id.bluetooth_switch);


        mFmChannelLayout = (RelativeLayout) findViewById(R.id.fm_channel_layout);
        mFmChannelDivider = (View) findViewById(R.id.fm_channel_divider);
        mDabChannelLayout = (RelativeLayout) findViewById(R.id.dab_channel_layout);
        mDabChannelDivider = (View) findViewById(R.id.dab_channel_divider);
        mAudioIn1ChannelLayout = (RelativeLayout) findViewById(R.id.audio_in1_channel_layout);
        mAudioIn1ChannelDivider = (View) findViewById(R.id.audio_in1_channel_divider);
        mAudioIn2ChannelLayout = (RelativeLayout) findViewById(R.id.audio_in2_channel_layout);
        mAudioIn2ChannelDivider = (View) findViewById(R.id.audio_in2_channel_divider);
        mAudioIn3ChannelLayout = (RelativeLayout) findViewById(R.id.audio_in3_channel_layout);
        mAudioIn3ChannelDivider = (View) findViewById(R.id.audio_in3_channel_divider);
        mAudioIn4ChannelLayout = (RelativeLayout) findViewById(R.id.audio_in4_channel_layout);
        mAudioIn4ChannelDivider = (View) findViewById(R.id.audio_in4_channel_divider);
        mBtChannelLayout = (RelativeLayout) findViewById(R.id.bluetooth_channel_layout);


        mUserManual = (ImageView) findViewById(R.id.user_manual_button);
        mUserManual.setOnClickListener(this);

        mAboutButton = (TextView) findViewById(R.id.about_button);
        mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
        //registering title and interface elements listeners
        mAboutButton.setOnClickListener(this);
        // Every clickable view shares the onClick dispatcher below, which tells them apart by view
        // id.
        mBtIdentifier.setOnClickListener(this);


        // All seven switches share onCheckedChanged; it is registered before updateUI so that
        // restoring saved states also passes through it.
        mFmSwitch.setOnCheckedChangeListener(this);
        mDabSwitch.setOnCheckedChangeListener(this);
        mAudioIn1Switch.setOnCheckedChangeListener(this);
        mAudioIn2Switch.setOnCheckedChangeListener(this);
        mAudioIn3Switch.setOnCheckedChangeListener(this);
        mAudioIn4Switch.setOnCheckedChangeListener(this);
        mBluetoothSwitch.setOnCheckedChangeListener(this);

        // Switches start unchecked, so only channels saved as enabled actually change here; each
        // change fires onCheckedChanged with true, which stores true again and takes the empty
        // branch, so restoring never triggers the keep-one-on correction.
        updateUI();
    }


    /**
     * Restores the seven switches from the flags saved in KbsoundApplication; it does not consult
     * the device, and hiding rows is left to setupAudioChannelsVisibility and setupAudioInputs.
     */
    private void updateUI()
    {
        mFmSwitch.setChecked(KbsoundApplication.HasFmButton());
        mDabSwitch.setChecked(KbsoundApplication.HasDabButton());
        mBluetoothSwitch.setChecked(KbsoundApplication.HasBluetoothButton());

        mAudioIn1Switch.setChecked(KbsoundApplication.didHasAudioIn1());
        mAudioIn2Switch.setChecked(KbsoundApplication.didHasAudioIn2());
        mAudioIn3Switch.setChecked(KbsoundApplication.didHasAudioIn3());
        mAudioIn4Switch.setChecked(KbsoundApplication.didHasAudioIn4());
    }



    /**
     * When line input 1 is in L1_STEREO or L1_MIX, audio in 2 gets no row: its switch is turned
     * off, which also stores false through onCheckedChanged, and the row and divider are hidden.
     * Line input 2 does the same for audio in 4 with L2_STEREO or L2_MIX. Any other mode leaves
     * the rows as setupAudioChannelsVisibility set them. If audio in 2 is the only switch on, or
     * the device is playing L2_CHANNEL, onCheckedChanged turns it straight back on, so it stays
     * checked behind the hidden row.
     */
    private void setupAudioInputs()
    {

        CustomAppLog.log("e", TAG1, "Input_L1_Mode:" + KbSoundManager.getInstance().getCurrentAudioInL1Mode());

        CustomAppLog.log("i", TAG1, "Input_L2_Mode:" + KbSoundManager.getInstance().getCurrentAudioInL2Mode());

        // The two stereo and mix cases run the same three steps and are listed apart only by mode.
        switch(KbSoundManager.getInstance().getCurrentAudioInL1Mode())
        {
            case L1_STEREO:
                mAudioIn2Switch.setChecked(false);
                mAudioIn2ChannelLayout.setVisibility(View.GONE);
                mAudioIn2ChannelDivider.setVisibility(View.GONE);
                break;

            case L1_MIX:
                mAudioIn2Switch.setChecked(false);
                mAudioIn2ChannelLayout.setVisibility(View.GONE);
                mAudioIn2ChannelDivider.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Same rule for the second line input, acting on the audio in 4 row instead of audio in 2.
        switch(KbSoundManager.getInstance().getCurrentAudioInL2Mode())
        {
            case L2_STEREO:
                mAudioIn4Switch.setChecked(false);
                mAudioIn4ChannelLayout.setVisibility(View.GONE);
                mAudioIn4ChannelDivider.setVisibility(View.GONE);
                break;
            case L2_MIX:
                mAudioIn4Switch.setChecked(false);
                mAudioIn4ChannelLayout.setVisibility(View.GONE);
                mAudioIn4ChannelDivider.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }



    /**
     * Each row is shown only if the selected device reports that channel. Both branches are
     * written every time, so a row hidden for an earlier device or by setupAudioInputs becomes
     * visible again when the current device supports it.
     */
    private void setupAudioChannelsVisibility()
    {

        // The device is looked up again on each check below rather than held in a local; this null
        // check guards all of them.
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
            return;

        if( KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasFmScreen() )
        {
            mFmChannelLayout.setVisibility(View.VISIBLE);
            mFmChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mFmChannelLayout.setVisibility(View.GONE);
            mFmChannelDivider.setVisibility(View.GONE);
        }


        if( KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasDabScreen() )
        {
            mDabChannelLayout.setVisibility(View.VISIBLE);
            mDabChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mDabChannelLayout.setVisibility(View.GONE);
            mDabChannelDivider.setVisibility(View.GONE);
        }

        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn1())
        {
            mAudioIn1ChannelLayout.setVisibility(View.VISIBLE);
            mAudioIn1ChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mAudioIn1ChannelLayout.setVisibility(View.GONE);
            mAudioIn1ChannelDivider.setVisibility(View.GONE);
        }


        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn2())
        {
            mAudioIn2ChannelLayout.setVisibility(View.VISIBLE);
            mAudioIn2ChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mAudioIn2ChannelLayout.setVisibility(View.GONE);
            mAudioIn2ChannelDivider.setVisibility(View.GONE);
        }

        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn3())
        {
            mAudioIn3ChannelLayout.setVisibility(View.VISIBLE);
            mAudioIn3ChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mAudioIn3ChannelLayout.setVisibility(View.GONE);
            mAudioIn3ChannelDivider.setVisibility(View.GONE);
        }

        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn4())
        {
            mAudioIn4ChannelLayout.setVisibility(View.VISIBLE);
            mAudioIn4ChannelDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            mAudioIn4ChannelLayout.setVisibility(View.GONE);
            mAudioIn4ChannelDivider.setVisibility(View.GONE);
        }

        // The Bluetooth row is toggled on its own because there is no Bluetooth divider.
        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasBluetoothScreen())
            mBtChannelLayout.setVisibility(View.VISIBLE);
        else
            mBtChannelLayout.setVisibility(View.GONE);
    }



    /**
     * Shows the selected device's model number on the identifier button; with no selected device,
     * or before the view is bound, the text is left unchanged.
     */
    private void updateBtIdentifierName()
    {
        if(mBtIdentifier != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null)
            mBtIdentifier.setText(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getModelNumber());
    }


    @Override
    public void onClick(View v)
    {
        // Dispatches by the id of the clicked view; ids not listed, such as the switches, are
        // ignored here because switches report through onCheckedChanged.
        switch (v.getId())
        {
            case R.id.back_layout:
                // The back row behaves exactly like the system back key, including the exit slide
                // applied in onPause.
                onBackPressed();
                break;
            case R.id.about_button:
                AboutPopUp.getInstance().displayAboutPopup(this);
                break;
            case R.id.user_manual_button:
                ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
                break;
            case R.id.bt_identifier_button:
                // Opens the paired device list from the identifier button, with both flags of
                // displayPairedDevicePopup set to true.
                ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(mActivity, true, true);
                break;

        }
    }



    // A switch turned off is switched back on when it is the last enabled channel
    // or (except for audio in 3 and 4) the channel currently playing on the device.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each case first saves the new state, then, only when the switch was turned off, checks
        // the other six switches as shown on screen, not their saved flags. Turning a switch back
        // on with setChecked(true) calls this method again with isChecked true; that call saves
        // true and takes the empty branch, so it goes only one level deep. For example, FM turned
        // off while DAB is on and the device plays FM_CHANNEL brings FM back; if the device plays
        // DAB_CHANNEL, FM stays off.
        switch(buttonView.getId())
        {
            case R.id.fm_switch:
                CustomAppLog.log("e", TAG, "FM Switch: " + isChecked );
                // Saved before any check, so a switch that is turned back on below briefly stores
                // false and is then overwritten with true.
                KbsoundApplication.setHasFmButton(isChecked);
                if(isChecked)
                {

                }
                else
                {
                    if(mAudioIn1Switch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mBluetoothSwitch.isChecked())

                    {
                        // With no selected device the playing channel is unknown, and the switch
                        // stays off.
                        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel().equals(KbSoundGattCommands.ChannelEnum.FM_CHANNEL))
                        {
                            mFmSwitch.setChecked(true);
                            KbsoundApplication.setHasFmButton(true);
                        }

                    }
                    else
                    {
                        // No other switch is on, so FM is restored whatever the device is playing;
                        // the same applies in every case's else branch.
                        mFmSwitch.setChecked(true);
                        KbsoundApplication.setHasFmButton(true);
                    }
                }
                break;

            case R.id.dab_switch:
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );
                // Same rule as FM, with DAB_CHANNEL as the channel that keeps the switch on.
                KbsoundApplication.setHasDabButton(isChecked);

                if(isChecked)
                {

                }
                else
                {
                    if(mAudioIn1Switch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mFmSwitch.isChecked() ||
                            mBluetoothSwitch.isChecked())
                    {
                        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel().equals(KbSoundGattCommands.ChannelEnum.DAB_CHANNEL))
                        {
                            mDabSwitch.setChecked(true);
                            KbsoundApplication.setHasDabButton(true);
                        }
                    }
                    else
                    {
                        mDabSwitch.setChecked(true);
                        KbsoundApplication.setHasDabButton(true);
                    }
                }
                break;

            case R.id.audio_in_1_switch:
                // Audio in 1 is kept on when the device plays L1_CHANNEL or when it is the last
                // switch on.
                KbsoundApplication.setHasAudioIn1(isChecked);
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );

                if(isChecked)
                {

                }
                else
                {
                    if(mBluetoothSwitch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mFmSwitch.isChecked())
                    {
                        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel().equals(KbSoundGattCommands.ChannelEnum.L1_CHANNEL))
                        {
                            mAudioIn1Switch.setChecked(true);
                            KbsoundApplication.setHasAudioIn1(true);
                        }
                    }
                    else
                    {
                        mAudioIn1Switch.setChecked(true);
                        KbsoundApplication.setHasAudioIn1(true);
                    }
                }
                break;

            case R.id.audio_in_2_switch:
                // Audio in 2 follows the same rule with L2_CHANNEL.
                KbsoundApplication.setHasAudioIn2(isChecked);
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );

                if(isChecked)
                {

                }
                else
                {
                    if(mBluetoothSwitch.isChecked() ||
                            mAudioIn1Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mFmSwitch.isChecked())
                    {
                        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel().equals(KbSoundGattCommands.ChannelEnum.L2_CHANNEL))
                        {
                            mAudioIn2Switch.setChecked(true);
                            KbsoundApplication.setHasAudioIn2(true);
                        }

                    }
                    else
                    {
                        mAudioIn2Switch.setChecked(true);
                        KbsoundApplication.setHasAudioIn2(true);
                    }
                }
                break;

            case R.id.audio_in_3_switch:
                // Audio in 3 and 4 have no playing-channel check, so turning them off only fails
                // when all six other switches are already off.
                KbsoundApplication.setHasAudioIn3(isChecked);
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );

                if(isChecked)
                {

                }
                else
                {
                    if(mBluetoothSwitch.isChecked() ||
                            mAudioIn1Switch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mFmSwitch.isChecked())
                    {

                    }
                    else
                    {
                        mAudioIn3Switch.setChecked(true);
                        KbsoundApplication.setHasAudioIn3(true);
                    }
                }
                break;

            case R.id.audio_in_4_switch:
                // Same last-switch rule as audio in 3; the other six switches are checked in a
                // different order with the same result.
                KbsoundApplication.setHasAudioIn4(isChecked);
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );

                if(isChecked)
                {

                }
                else
                {
                    if(mBluetoothSwitch.isChecked() ||
                            mAudioIn1Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mFmSwitch.isChecked())
                    {

                    }
                    else
                    {
                        mAudioIn4Switch.setChecked(true);
                        KbsoundApplication.setHasAudioIn4(true);
                    }
                }
                break;

            case R.id.bluetooth_switch:
                CustomAppLog.log("e", TAG, "DAB Switch: " + isChecked );
                // Bluetooth is kept on when the device plays BT_CHANNEL or when it is the last
                // switch on.
                KbsoundApplication.setHasBluetoothButton(isChecked);
                if(isChecked)
                {

                }
                else
                {
                    if(mAudioIn1Switch.isChecked() ||
                            mAudioIn2Switch.isChecked() ||
                            mAudioIn3Switch.isChecked() ||
                            mAudioIn4Switch.isChecked() ||
                            mDabSwitch.isChecked() ||
                            mFmSwitch.isChecked())
                    {
                        if(KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().getState().getChannel().equals(KbSoundGattCommands.ChannelEnum.BT_CHANNEL))
                        {
                            mBluetoothSwitch.setChecked(true);
                            KbsoundApplication.setHasBluetoothButton(true);
                        }
                    }
                    else
                    {
                        mBluetoothSwitch.setChecked(true);
                        KbsoundApplication.setHasBluetoothButton(true);
                    }
                }
                break;

            default:
                break;
        }

    }



    @Override
    public void onBleNoDeviceConnected()
    {
        // Logged before the visibility check, so the event is recorded even when this screen is
        // not in front.
        CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");

        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Opens the popup that reports no connected device, on the UI thread because it
                // touches views.
                ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
            }
        });

    }



    /**
     * Unlike most callbacks here this one does not check visibility. It installs this activity as
     * the MessagePopUp listener, so the popup's button comes back to onDisconnectedDeviceClicked.
     * On the UI thread it unselects the device, disconnects the GATT link if there is one, and
     * then updates whichever popup fits.
     */
    @Override
    public void onBleDeviceDisconnected()
    {
        //Shows the Popup !!

        MessagePopUp.getInstance().setMessagePopUpListener(this);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                KbSoundManager.getInstance().unSelectKbSoundDevice();

                // The GATT handle is checked for null because a disconnect event may come when no
                // GATT connection object exists.
                if(KbSoundManager.getInstance().getCurrentDeviceGatt()!=null)
                    KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();

                // With no connection popup open, the disconnected message is shown; with one open,
                // its saved device list is refreshed, but only while no new connection attempt is
                // in progress.
                if(!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
                    MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(mActivity);
                else if(!KbSoundManager.getInstance().isConnecting())
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
            }
        });

    }



    @Override
    public void onBluetoothIdReceived(String aBluetoothId)
    {

    }



    @Override
    public void onBluetoothPasswordReceived(String aPassword)
    {

    }



    @Override
    public void onTorvovexDeviceFound() {

    }



    @Override
    public void onTorvovexResetDeviceList() {
    }



    @Override
    public void onTorvovexSavedDeviceNameChanged(final String aNewName, final String aBtAddress)
    {
        // A name change is applied only while this screen is visible; otherwise it is dropped
        // here.
        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The stored device name is updated first, then the open popup's list is
                // refreshed, so the list shows the new name.
                KbSoundSavedInformations.getInstance().updateSavedKbsoundDevice(aNewName, aBtAddress);
                ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(mActivity);
            }
        });

    }



    @Override
    public void onDabReadyStatusReceived(boolean aReady, int aNumServices) {

    }



    @Override
    public void onDabReadyStatusTimeout() {


    }



    @Override
    public void onDabNumServicesReceived(final int aNum_services)
    {
        CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:" + aNum_services);

        // The count is logged before the visibility check, so it is recorded even when nothing is
        // shown.
        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only an empty DAB service list ends the wait here: info timeouts are cancelled,
                // the saved device list is refreshed and the connection popup is dismissed. A
                // non-zero count does nothing; the same closing steps then run in
                // onDabServiceCompleteReceived.
                if(aNum_services == 0)
                {
                    ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                    ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                    ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);

                }
            }
        });

    }



    @Override
    public void onDabServiceCompleteReceived(int aCurrentServiceIndex, int aNextServiceIndex, int aPreviousServiceIndex, String aCurrentServiceName, String aNextServiceName, String aPreviousServiceName)
    {

        // All six values are logged before the visibility check; they are not used beyond this
        // log.
        CustomAppLog.log("e", TAG2, "onDabServiceCompleteReceived:  aPreviousServiceIndex"+ aPreviousServiceIndex +
                " /aPreviousServiceName:"+ aPreviousServiceName +
                " Next Service index:" + aNextServiceIndex +
                " /Next Service Name:" + aNextServiceName +
                " /Current Index:" + aCurrentServiceIndex +
                " /Current ServiceName:" + aCurrentServiceName);

        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs the same closing steps as the zero-service case, whatever indices or names
                // were received.
                ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
                ConnectionDevicesPopup.getInstance().refreshSavedDevice(mActivity);
                ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
            }
        });

    }



    @Override
    public void onAllInfoReceived()
    {
        // Logged before the visibility check, so the event is recorded even when the screen is
        // hidden.
        CustomAppLog.log("e", TAG2, "onAllInfoReceived");

        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Full refresh once device info is complete. updateUI runs before setupAudioInputs
                // so that input mode wins over the saved flags: with audio in 2 saved as on and
                // L1_STEREO reported, updateUI checks it and setupAudioInputs then unchecks it and
                // stores false.
                updateBtIdentifierName();
                updateUI();
                setupAudioChannelsVisibility();
                setupAudioInputs();
            }
        });

    }



    @Override
    public void onAllDabInfoReceived(String aDabInfo) {


    }



    @Override
    public void onChannelReceived(KbSoundGattCommands.ChannelEnum aChannel)
    {

    }



    @Override
    public void onChannelFmTimeout() {


    }



    @Override
    public void onChannelDabTimeout() {


    }



    @Override
    public void onChannelBtTimeout() {


    }



    @Override
    public void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum aOutputMode) {

    }



    @Override
    public void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum aOutputImpedance) {

    }



    @Override
    public void onInputModeReceived(int aInput, KbSoundGattCommands.InputModeEnum aInputMode) {

    }



    @Override
    public void onVolumeReceived(int aVolume) {


    }



    @Override
    public void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum aEqualizer) {


    }



    @Override
    public void onAlbumReceived(String aAlbum) {


    }



    @Override
    public void onArtistReceived(String aArtist) {


    }



    @Override
    public void onTrackReceived(String aTrack) {


    }



    @Override
    public void onDabServiceReceived(int aServiceIndex, String aServiceName) {


    }



    @Override
    public void onFmMemoryReceived(int aMemory) {


    }



    @Override
    public void onFmRDSReceived(String aRds) {


    }



    @Override
    public void onPacketReceived(String aPacket) {


    }



    @Override
    public void onFmForcedMonoReceived(boolean aForcedMono) {


    }



    @Override
    public void onMasterStandByStateReceived(boolean aMasterStandBy) {


    }



    @Override
    public void onMasterStandByStateTimeOut() {


    }



    @Override
    public void onAllAudioInfoReceived(int aVolume, KbSoundGattCommands.ChannelEnum aChannel, KbSoundGattCommands.EqualizerEnum aEqualizer) {

    }



    @Override
    public void onAllAudioInfoTimeout() {


    }



    @Override
    public void onAuxStandByStateReceived(boolean aAuxOn) {


    }



    @Override
    public void onAutoPowerStateReceived(int aUnit, boolean aEnabled, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency) {


    }



    @Override
    public void onAutoPowerDisabledReceived(boolean aEnabled) {


    }



    @Override
    public void onKeepSoundOnStateReceived(boolean aKeepSoundOn) {


    }



    @Override
    public void onIdealParametersReceived(boolean aFlag, int aVolume, KbSoundGattCommands.ChannelEnum aChannel, int aDabService, String aFmFrequency, KbSoundGattCommands.EqualizerEnum aEqualizer) {


    }



    @Override
    public void onFmRDSTimeout() {


    }



    @Override
    public void onLinkStatusTimeout() {


    }



    @Override
    public void onModelTimeout() {


    }



    @Override
    public void onFirmwareTimeout() {


    }



    @Override
    public void onModelAndFirmwareTimeout() {


    }



    @Override
    public void onPasswordTimeout() {


    }



    @Override
    public void onRemoteIdTimeout() {


    }



    @Override
    public void onDisconnectedDeviceClicked()
    {
        // Reached from the MessagePopUp button after the listener set in onBleDeviceDisconnected;
        // it does nothing while this screen is hidden.
        if(!KbsoundApplication.isActivityVisible())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same exit as a Bluetooth disable: the unconnected screen opens and this one
                // finishes.
                startUnconnectedActivity();
            }
        });

    }


    /**
     * This and the callbacks after it, covering DAB navigation, device model and firmware, GATT
     * steps, FM, IR and A2DP status, have empty bodies, so those events change nothing on this
     * screen.
     */
    @Override
    public void onDabServiceTimeout() {

    }


    @Override
    public void onDabPreviousServiceReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabPreviousServiceTimeout() {

    }

    @Override
    public void onDabNextServiceReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabDabNextServiceTimeout() {

    }

    @Override
    public void onDabInfoReceived(int aServiceIndex, String aServiceName) {

    }

    @Override
    public void onDabInfoTimeout() {

    }


    @Override
    public void onDabNumInternalFavReceived(int aNumInternalFav) {

    }

    @Override
    public void onBleGattLocalHostConnectionTerminated(String aMessage) {

    }

    @Override
    public void onRemoteIdReceived(String aRemoteId) {

    }

    @Override
    public void onDeviceModelRecived(String aModel) {

    }

    @Override
    public void onDeviceFirmwareRecived(String aFirmware) {

    }



    @Override
    public void onDeviceModelAndFirmwareRecived(int aMajor, int aMinor, int aFirmwareSubminor, String aModel)
    {

    }



    @Override
    public void onCheckBlePasswordReceived(boolean aValid) {

    }



    @Override
    public void onBleConnectionFailed() {

    }



    @Override
    public void onBleGattConnected() {

    }



    @Override
    public void onBleServicesDiscovered() {

    }



    @Override
    public void onBleNotificationEnabled() {

    }



    @Override
    public void onBleGattDisConnected()
    {

    }



    @Override
    public void onFmNumberInternalMemoryReceived(int aNumInternalMemory) {

    }

    @Override
    public void onBluetoothLinkStatusReceived(boolean aLinked) {

    }

    @Override
    public void onNumberLineInputsReceived(int aNumLineInputs) {

    }

    @Override
    public void onInputLevelReceived(int aInput, KbSoundGattCommands.InputLevelEnum aInputLevel) {

    }

    @Override
    public void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum aOutputLevel) {

    }

    @Override
    public void onInputLabelReceived(int aInput, String aLabel) {

    }

    @Override
    public void onAuxOutputStateReceived(boolean aEnabled) {

    }

    @Override
    public void onBothStandByStateReceived(boolean aMasterStandBy, boolean aSlaveStandBy) {

    }

    @Override
    public void onFmReadyStatusReceived(boolean aReady) {

    }

    @Override
    public void onFmStationReceived(String aStation) {

    }

    @Override
    public void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum aScanLevel) {

    }

    @Override
    public void onEqualizerMaskReceived(String aMask, String aMask1, String aMask2) {

    }

    @Override
    public void onEqualizerMaskTimeout() {

    }

    @Override
    public void onAllFmInfoReceived(String aFrequency, int aMemory, String aRds, KbSoundGattCommands.ScanLevelEnum aScanLevel, boolean aForcedMono) {

    }

    @Override
    public void onAllFmInfoTimeout() {

    }

    @Override
    public void onIRFrequencyReceived(String aFrequency) {

    }

    @Override
    public void onIRStatusReceived(boolean aStatus) {

    }

    @Override
    public void onIRLedReceived(boolean aLed) {

    }

    @Override
    public void onIROkReceived(boolean aOk) {

    }

    @Override
    public void onIRProcessReceived(int aProcess) {

    }

    @Override
    public void onIRNopReceived() {

    }

    @Override
    public void onIRStringReceived(String aString) {

    }

    @Override
    public void onIRByteReceived(int aByte) {

    }

    @Override
    public void onA2dpCompleteStatusReceived(boolean aStatus, String aRemoteId) {

    }

}
