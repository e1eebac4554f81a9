/*
 * Connectivity query contract; NetworkHelper answers it through Android's ConnectivityManager.
 */
package com.android.cdpcloud.utilities;

public interface NetWorkStatus {
	public boolean isNetworkAvailable();

	public int getNetworkType();
}
