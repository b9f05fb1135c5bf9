/*
 * Fragment with no view (onCreateView returns null) that MainActivity places in the note pane to
 * blank it in two-pane layouts.
 */
package com.obrovel.sunviewfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		return null;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
		}
	}
}
