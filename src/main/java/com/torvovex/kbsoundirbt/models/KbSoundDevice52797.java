/*
 * Describes one model variant: it wraps a BluetoothDevice, holds its own KbSoundState and
 * KbSoundInitState, and answers capability queries with constants. All four audio inputs, the
 * audio-input screen and both audio-input setting screens return true. hasDabScreen and
 * hasSettingDabScreen return false, leaving FM as the only tuner screen. Every other screen query
 * returns true. Name and address are looked up on the wrapped BluetoothDevice, while the model
 * number is the stored deviceId string.
 */
package com.torvovex.kbsoundirbt.models;

import android.bluetooth.BluetoothDevice;

public class KbSoundDevice52797 extends KbSoundDevice {
	BluetoothDevice mBluetoothDevice;
	KbSoundState mState;
	KbSoundInitState mInitState;
	private String mDeviceId; 
	private static final String KB52797 = "52797 KBSOUND IR BT";

	/**
	 * All fields remain null with this constructor, so getDeviceName and getDeviceAddress cannot
	 * be used on such an object.
	 */
	public KbSoundDevice52797() {
		super();
	}

	public KbSoundDevice52797(BluetoothDevice bluetoothDevice, String deviceId) {
		super(bluetoothDevice);
		mBluetoothDevice = bluetoothDevice;
		// A state pair owned by this instance alone; getState and getInitState return these same
		// objects, not copies.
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
		return true;
	}

	@Override
	public boolean hasAudioIn2() {
		return true;
	}

	@Override
	public boolean hasAudioIn3() {
		return true;
	}

	@Override
	public boolean hasAudioIn4() {
		return true;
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
		return true;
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
		return true;
	}

	@Override
	public boolean hasSettingAudioInputL2Screen() {
		return true;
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
