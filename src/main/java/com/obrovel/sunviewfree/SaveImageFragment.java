/*
 * newInstance stores the bitmap and its JSON in static fields, then onCreateView builds the name
 * prompt with save and cancel buttons and shows the soft keyboard. saveBitmap is reached either
 * from the save button, which also dismisses the dialog, or from the keyboard's Done action, which
 * leaves the dialog open.
 */
package com.obrovel.sunviewfree;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Dialog that asks for a file name and saves the bitmap as a PNG in AppConfig.downloadPath.
 */
public class SaveImageFragment extends DialogFragment implements
        TextView.OnEditorActionListener {
    private EditText nameEdit;
    /**
     * Both fields are static, so the latest newInstance call decides what any open instance saves.
     */
    private static Bitmap bitmap;
    private static String json;

    final void saveBitmap() {
        // Any exception skips the save and says the storage can't be used, while the save
        // button still closes the dialog.
        try {
            File root = new File(AppConfig.downloadPath);
            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // surfaces when the file is opened and ends in the alert.
            if (!root.exists())
                root.mkdirs();
            // invalid JSON throws here and skips the save
            new JSONObject(json);
            // The name is used as typed, so "sun" gives downloadPath/sun.png, and an existing
            // file of that name is overwritten.
            File f = new File(AppConfig.downloadPath + "/"
                    + nameEdit.getText().toString() + ".png");
            if (!f.exists())
                f.createNewFile();
            FileOutputStream bos = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.close();
        } catch (Exception e4) {
            NetUtils.showAlert(getActivity(), getActivity(), getString(R.string.nocard));
        }
    }

    public static SaveImageFragment newInstance(Bitmap theBitmap,
            String theJson) {
        bitmap = theBitmap;
        json = theJson;
        SaveImageFragment frag = new SaveImageFragment();
        Bundle args = new Bundle();
        // The JSON is also kept in the arguments, but saveBitmap reads the static field.
        args.putString("jsonObjectString", theJson);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.diag_entertxt2, container);
        setCancelable(true);

        TextView theTitle = (TextView) rootView.findViewById(R.id.title);
        theTitle.setText(getString(R.string.saveas));

        nameEdit = (EditText) rootView.findViewById(R.id.txt);
        nameEdit.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard together with the dialog, so a name can be
        // typed at once.
        getDialog().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        nameEdit.setOnEditorActionListener(this);

        Button aButton = (Button) rootView.findViewById(R.id.btn2);
        aButton.setText(getString(R.string.save));
        aButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.save, 0,
                0);
        aButton.setOnClickListener(new SaveClickListener(this));

        Button bButton = (Button) rootView.findViewById(R.id.btn1);
        bButton.setText(getString(R.string.cancel));
        bButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cancel,
                0, 0);
        bButton.setOnClickListener(new CancelClickListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window title; the layout's own title view shows the "save as"
        // text.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent k) {
        boolean j = false;
        // Returning true consumes the Done action; other actions fall through to default handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            saveBitmap();
            j = true;
        }
        return j;
    }
}
