/*
 * Closes the DownloadFragment's help dialog when the dialog's button, which DownloadFragment wires
 * to this listener, is clicked.
 */
package com.obrovel.sunviewfree;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadFragment fragment;

    DismissClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }

}
