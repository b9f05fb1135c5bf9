package com.obrovel.sunviewfree;

import android.view.View;

class CloseAfterActionListener implements View.OnClickListener {
	final CarteView owner;

	CloseAfterActionListener(CarteView owner) {
	    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    // setupMap runs before the dialog is dismissed, so it still sees the open dialog.
	    owner.setupMap();
	    owner.saveDialog.dismiss();
	}
}
