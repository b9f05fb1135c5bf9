package com.obrovel.sunviewfree;

import android.view.View;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class RenameFileListener implements View.OnClickListener {
	final ImageViewerFragment activity;

	RenameFileListener(ImageViewerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String newName = activity.nameInput.getText().toString();
		try {
			File from = new File(new JSONObject(activity.itemJson)
					.getString("link"));
			// The target is always downloadPath/<typed name>.png, whatever the source extension was.
			File to = new File(AppConfig.downloadPath + "/" + newName + ".png");
			// If the name is already taken, or the file can't be moved, a message is shown and
			// the dialog stays open so another name can be typed.
			if (!to.exists()) {
				if (!from.renameTo(to))
					throw new IOException("not moved: " + from);
				to.createNewFile();
				activity.renameDialog.dismiss();
			} else {
				NetUtils.showAlert(activity.getActivity(), activity.getActivity(),
						activity.getString(R.string.othernote));
			}
		} catch (Exception e) {
			NetUtils.showAlert(activity.getActivity(), activity.getActivity(),
					activity.getString(R.string.norename));
		}
	}
}
