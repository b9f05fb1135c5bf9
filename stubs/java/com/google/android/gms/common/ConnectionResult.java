// Stand-in for the Google Play services class of this name (not the real library): the result of
// a failed connection, which never has a resolution here.
package com.google.android.gms.common;

public class ConnectionResult {

	/** Whether the failure has a resolution: never here. */
	public boolean hasResolution() {
		return false;
	}
}
