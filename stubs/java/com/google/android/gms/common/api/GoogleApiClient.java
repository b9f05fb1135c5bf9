// Stand-in for the Google Play services type of this name (not the real library): only holds the
// connection-failure listener interface.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface GoogleApiClient {

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
