/*
 * Receives failed connection results for the Google API client and ignores them, so a failure
 * produces no reaction here.
 */
package com.obrovel.sunviewfree;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionListener implements GoogleApiClient.OnConnectionFailedListener {
	final CarteView owner;

	ConnectionListener(CarteView owner) {
	    this.owner = owner;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
}
