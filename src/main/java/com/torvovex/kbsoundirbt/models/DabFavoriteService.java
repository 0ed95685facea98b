/*
 * Holds one favourite service as an index paired with its name; both are fixed by the constructor
 * and only read afterwards.
 */
package com.torvovex.kbsoundirbt.models;

public class DabFavoriteService {
	private int mServiceIndex;
	private String mServiceName;

	public DabFavoriteService(int serviceIndex, String serviceName) {
		mServiceIndex = serviceIndex;
		mServiceName = serviceName;
	}

	public String getServiceName() {
		return mServiceName;
	}

	public int getServiceIndex() {
		return mServiceIndex;
	}
}
