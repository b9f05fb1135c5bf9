// Stand-in for the Google Play services interface of this name (not the real library): receives
// the locations the LocationClient stand-in hands on from the platform.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
