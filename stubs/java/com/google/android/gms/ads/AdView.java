// Stand-in for the Google Play services class of this name (not the real library): a banner view
// that never serves an ad. It keeps the size, unit id and last request, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	AdSize adSize;
	String adUnitId;
	AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.lastRequest = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No ad is shown, so the view takes no height.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}
