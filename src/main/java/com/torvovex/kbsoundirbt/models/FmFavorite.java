/*
 * Holds one favourite station as a name and a frequency string, and can return that frequency as a
 * number.
 */
package com.torvovex.kbsoundirbt.models;

public class FmFavorite {
	private String mFmStationName;
	private String mFmFrequency;

	public void setFmStationName(String stationName) {
		mFmStationName = stationName;
	}

	public void setFmFrequency(String frequency) {
		mFmFrequency = frequency;
	}

	public FmFavorite(String fmFrequency, String fmStationName) {
		mFmFrequency = fmFrequency;
		mFmStationName = fmStationName;
	}

	public String getFmStationName() {
		return mFmStationName;
	}

	public String getFmFrequency() {
		return mFmFrequency;
	}	

	/**
	 * Any parse failure, including a null frequency, gives 0f instead of an exception: "98.5"
	 * gives 98.5f, "abc" gives 0f.
	 */
	public Float getFmFrequencyFloat() {
		try {
			return Float.parseFloat(mFmFrequency);
		} catch (Exception e) {
			return 0f;
		}
	}	
}
