/*
 * Implements the connectivity contract with the system ConnectivityManager, fetched once in the
 * constructor; each availability check asks it anew for the active network.
 */
package com.android.cdpcloud.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper implements NetWorkStatus{
	private NetworkInfo mNetworkInfo;
	private ConnectivityManager mConnManager;
	private static final int NONETWORK = -1;
	private static final int WIFI = 1;
	private static final int CMWAP = 2;
	private static final int CMNET = 3;
	
	private Context mContext;
	public NetworkHelper(Context context){
		this.mContext = context;
		mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	@Override
	public boolean isNetworkAvailable() {
		boolean networkStatus = false;
		// No active network gives null, which counts as unavailable; otherwise the result is
		// whether that network is connected right now.
		mNetworkInfo = mConnManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			networkStatus = mNetworkInfo.isConnected();
		}
		return networkStatus;
	}
	@Override
	public int getNetworkType() {
		return 0;
	}

}
