/*
 * Holds process-wide static state for the app: installer versus end-user mode, whether an activity
 * is on screen, whether Bluetooth song info has been received, and the application context
 * captured at startup. Each channel-button query combines two sources. It checks the capability of
 * the device currently selected in KbSoundManager, then the user's saved choice in
 * KbSoundSavedInformations. The saved choice counts only when a device is selected and reports
 * that capability. Setters write only the saved choice, so what a getter returns still depends on
 * the current device.
 */
package com.torvovex.kbsoundirbt.application;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import io.fabric.sdk.android.Fabric;

public class KbsoundApplication extends Application {

    public static final String TAG = "KbsoundApp";

    /**
     * Starts true and changes only through the one-argument didGetBtSongInfoFromDevice.
     */
    private static boolean didGetBtSongInfoFromDevice = true;

    /**
     * Held only in memory, so a new process always starts in installer mode regardless of earlier
     * switches.
     */
    private static boolean isInstallerMode = true; // true => installer
    /**
     * Null until onCreate runs, so getKbsoundApplicationContext returns null before then.
     */
    private static Context mContext;

    /**
     * A single flag rather than a count, so whichever of activityResumed or activityPaused ran
     * last decides the value.
     */
    private static boolean mActivityVisible = false;

    public static String getCurrentLanguage() {
        return KbSoundSavedInformations.getInstance().getApplicationLanguage();
    }

    public static void setCurrentLanguage(String pLanguageCode) {
        KbSoundSavedInformations.getInstance().saveApplicationLanguage(pLanguageCode);
    }

    public static boolean isInstallerMode() {
        CustomAppLog.log("e", TAG, "isInstallerMode: " + isInstallerMode);
        return isInstallerMode;
    }

    public static boolean isActivityVisible() {
        return mActivityVisible;
    }

    public static void activityResumed() {
        mActivityVisible = true;
    }

    public static void activityPaused() {
        mActivityVisible = false;
    }

    public static void didGetBtSongInfoFromDevice(boolean pGetData) {
        didGetBtSongInfoFromDevice = pGetData;
    }

    public static boolean didGetBtSongInfoFromDevice() {
        return didGetBtSongInfoFromDevice;
    }

    /**
     * Returns false without reading the saved value when no device is selected or the device lacks
     * an FM screen. For example, a device with an FM screen and a saved value of false gives
     * false.
     */
    public static boolean HasFmButton() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasFmScreen()) {
            return KbSoundSavedInformations.getInstance().getSavedHasFmChannel();
        }

        return false;
    }

    public static Context getKbsoundApplicationContext() {
        return mContext;
    }

    /**
     * Saves only the preference, so HasFmButton still returns false while the selected device has
     * no FM screen.
     */
    public static void setHasFmButton(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasFmChannel(pHas);
    }

    public static boolean HasDabButton() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasDabScreen()) {
            return KbSoundSavedInformations.getInstance().getSavedHasDabChannel();
        }

        return false;
    }

    public static void setHasDabButton(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasDabChannel(pHas);
    }

    public static boolean HasBluetoothButton() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasBluetoothScreen()) {
            return KbSoundSavedInformations.getInstance().getSavedHasBtChannel();
        }

        return false;
    }

    public static void setHasBluetoothButton(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasBtChannel(pHas);
    }

    /**
     * Each call flips the flag, so two calls restore the previous mode.
     */
    public static void switchInstallerOrEndUserMode() {
        isInstallerMode = !isInstallerMode;
        CustomAppLog.log("i", TAG, "switchInstallerOrEndUserMode: " + isInstallerMode);
    }

    public static boolean didHasAudioIn1() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn1()) {
            return KbSoundSavedInformations.getInstance().getSavedHasAudioIn1Channel();
        }

        return false;
    }

    public static void setHasAudioIn1(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasAudioIn1Channel(pHas);
    }

    /**
     * Input 2 depends on the L1 mode. If L1 is anything other than L1_MONO, this returns false
     * even when the device has input 2 and the saved flag is true.
     */
    public static boolean didHasAudioIn2() {

        // If device is set as STEREO, don't check for Audio 2/4
        if (KbSoundManager.getInstance().getCurrentAudioInL1Mode() != KbSoundManager.sAudioInputL1Mode.L1_MONO) {
            return false;
        }

        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn2()) {
            return KbSoundSavedInformations.getInstance().getSavedHasAudioIn2Channel();
        }

        return false;
    }

    public static void setHasAudioIn2(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasAudioIn2Channel(pHas);
    }

    public static boolean didHasAudioIn3() {
        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn3()) {
            return KbSoundSavedInformations.getInstance().getSavedHasAudioIn3Channel();
        }

        return false;
    }

    public static void setHasAudioIn3(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasAudioIn3Channel(pHas);
    }

    /**
     * Input 4 depends on the L2 mode, following the same pattern as input 2 with L1. Any mode
     * other than L2_MONO gives false before device or saved state is read.
     */
    public static boolean didHasAudioIn4() {

        // If device is set as STEREO, don't check for Audio 2/4
        if (KbSoundManager.getInstance().getCurrentAudioInL2Mode() != KbSoundManager.sAudioInputL2Mode.L2_MONO) {
            return false;
        }

        if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null
                && KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice().hasAudioIn4()) {
            return KbSoundSavedInformations.getInstance().getSavedHasAudioIn4Channel();
        }

        return false;
    }

    public static void setHasAudioIn4(boolean pHas) {
        KbSoundSavedInformations.getInstance().saveHasAudioIn4Channel(pHas);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started through Fabric before the context is stored.
        Fabric.with(this, new Crashlytics());
        // Keeps the application context rather than this instance, for static callers that have no
        // context of their own.
        mContext = getApplicationContext();
    }
}
