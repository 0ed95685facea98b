/*
 * Captures a complete playback setup in one object: volume, channel, DAB service index and name,
 * FM frequency and equalizer. All values come from the constructor and there are no setters, so an
 * instance keeps its values once built.
 */
package com.torvovex.kbsoundirbt.models;

import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ChannelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.EqualizerEnum;

public class IdealMode {
	private int mVolume;
	private ChannelEnum mChannel;
	private int mDabServiceIndex;
	private String mFmFrequency;
	private EqualizerEnum mEqualizer;
	/**
	 * Final, unlike the other fields; it is assigned last in the constructor.
	 */
	private final String mCurrentDabServiceName;

	public IdealMode(int volume, ChannelEnum channel, int dabServiceIndex,
			String currentDabServiceName, String fmFrequency, EqualizerEnum equalizer) {
		mVolume = volume;
		mChannel = channel;
		mDabServiceIndex = dabServiceIndex;
		mFmFrequency = fmFrequency;
		mEqualizer = equalizer;
		mCurrentDabServiceName = currentDabServiceName;
	}
	
	public String getCurrentDabServiceName() {
		return mCurrentDabServiceName;
	}

	public int getVolume() {
		return mVolume;
	}

	public ChannelEnum getChannel() {
		return mChannel;
	}

	public int getDabServiceIndex() {
		return mDabServiceIndex;
	}

	public String getFmFrequency() {
		return mFmFrequency;
	}

	public EqualizerEnum getEqualizer() {
		return mEqualizer;
	}
}
