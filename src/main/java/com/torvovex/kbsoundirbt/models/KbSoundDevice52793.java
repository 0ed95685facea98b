/*
 * Describes one model variant: it wraps a BluetoothDevice, holds its own KbSoundState and
 * KbSoundInitState, and returns fixed answers to capability queries. Device name and address are
 * looked up on the wrapped BluetoothDevice each time they are asked for. In this variant all four
 * hasAudioIn methods, hasAudioInScreen and both audio-input setting screens return false.
 * hasDabScreen and hasSettingDabScreen also return false, leaving FM as the only tuner screen;
 * every other screen query returns true.
 */
package com.torvovex.kbsoundirbt.models;

import android.bluetooth.BluetoothDevice;

public class KbSoundDevice52793 extends KbSoundDevice {
	BluetoothDevice mBluetoothDevice;
	KbSoundState mState;
	KbSoundInitState mInitState;
	String mDeviceId;
	private static final String KB52793 = "52793 KBSOUND IR BT";

	/**
	 * With this constructor all four fields stay null, and getDeviceName or getDeviceAddress would
	 * dereference a null mBluetoothDevice.
	 */
	public KbSoundDevice52793() {
		super();
	}

	public KbSoundDevice52793(BluetoothDevice bluetoothDevice, String deviceId) {
		super(bluetoothDevice);
		mBluetoothDevice = bluetoothDevice;
		// Each instance gets its own state objects. The getters return these same references
		// rather than copies.
		mState = new KbSoundState();
		mInitState = new KbSoundInitState();
		mDeviceId = deviceId;
	}

	@Override
	public KbSoundInitState getInitState() {
		return mInitState;
	}

	@Override
	public KbSoundState getState() {
		return mState;
	}

	@Override
	public String getDeviceName() {
		return mBluetoothDevice.getName();
	}

	@Override
	public String getDeviceAddress() {
		return mBluetoothDevice.getAddress();
	}

	@Override
	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	@Override
	public String getModelNumber() {
		return mDeviceId;
	}

	@Override
	public void setModelNumber(String deviceId) {
		mDeviceId = deviceId;
	}

	@Override
	public boolean hasAudioIn1() {
		return false;
	}

	@Override
	public boolean hasAudioIn2() {
		return false;
	}

	@Override
	public boolean hasAudioIn3() {
		return false;
	}

	@Override
	public boolean hasAudioIn4() {
		return false;
	}

	@Override
	public boolean hasDabScreen() {
		return false;
	}

	@Override
	public boolean hasFmScreen() {
		return true;
	}

	@Override
	public boolean hasEqualizerScreen() {
		return true;
	}

	@Override
	public boolean hasAudioInScreen() {
		return false;
	}

	@Override
	public boolean hasBluetoothScreen() {
		return true;
	}

	@Override
	public boolean hasSettingsScreen() {
		return true;
	}

	@Override
	public boolean hasSettingDabScreen() {
		return false;
	}

	@Override
	public boolean hasStandByScreen() {
		return true;
	}

	@Override
	public boolean hasUnconnectedScreen() {
		return true;
	}

	@Override
	public boolean hasSettingLineOutputScreen() {
		return true;
	}

	@Override
	public boolean hasSettingSpeakersOutputScreen() {
		return true;
	}

	@Override
	public boolean hasSettingAboutScreen() {
		return true;
	}

	@Override
	public boolean hasSettingAudioInputL1Screen() {
		return false;
	}

	@Override
	public boolean hasSettingAudioInputL2Screen() {
		return false;
	}

	@Override
	public boolean hasSettingAudioChannelsScreen() {
		return true;
	}

	@Override
	public boolean hasSettingAutoPowerOnScreen() {
		return true;
	}

	@Override
	public boolean hasSettingIdealModeScreen() {
		return true;
	}

	@Override
	public boolean hasSettingBluetoothIdScreen() {
		return true;
	}
}
