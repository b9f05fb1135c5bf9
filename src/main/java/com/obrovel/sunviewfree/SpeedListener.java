/*
 * Shows each location update's speed in km/h and the update rate in hertz in the map screen's
 * speed view.
 */
package com.obrovel.sunviewfree;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import java.text.DecimalFormat;

class SpeedListener implements LocationListener {
	final CarteView owner;
	private long lastTime;

	SpeedListener(CarteView owner) {
	    this.owner = owner;
	    // With lastTime starting at 0, the first interval is measured from nanoTime's arbitrary
	    // origin, not from a previous update.
	    this.lastTime = 0;
	}

	@Override
	public void onLocationChanged(Location location) {
	    // seconds since the previous update
	    double timeInterval = (double)(System.nanoTime()-this.lastTime)
	                          / 1000000000.0;
	    this.lastTime = System.nanoTime();
		    // Updates 0.5 s apart give 1/0.5, shown as "2.0000"; a speed of 10 m/s shows as 36.0
		    // kmph.
		    String frequency = (new DecimalFormat("0.0000")).format(1/timeInterval);
		    // m/s to km/h
		    float theVelocity = (float) (3.6 * location.getSpeed());
		    owner.speedView.setText(theVelocity + " kmph, " + frequency + " Hz");
	}
}
