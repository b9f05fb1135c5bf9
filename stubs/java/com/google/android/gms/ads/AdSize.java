// Stand-in for the Google Play services class of this name (not the real library): the banner
// sizes the app picks from, each a width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize b = new AdSize(468, 60);
	public static final AdSize d = new AdSize(728, 90);
	public static final AdSize g = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
