/*
 * Shows one image described by a JSON string argument, lets the user pan and pinch-zoom it, and
 * offers menu actions on it. onCreate starts ImageLoadThread, which fills bitmap and posts to
 * loadHandler, an ImageLoadHandler that puts the bitmap into imageView and dismisses
 * progressDialog. The package-private fields are shared with the listener classes, which dismiss
 * the dialogs built here and delete or rename the file named by the JSON "link". Touch handling
 * keeps matrix and savedMatrix so that each move is applied relative to the gesture's start.
 */
package com.obrovel.sunviewfree;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewerFragment extends Fragment implements View.OnTouchListener {
    /**
     * Holds the last fragment made by newInstance until onDestroyView clears it.
     */
    private static ImageViewerFragment instance = null;
	ProgressDialog progressDialog;
	private TextView optionsMessageView;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    ImageView imageView;
    Dialog helpDialog,optionsDialog,renameDialog;
    Bitmap bitmap;
    /**
     * JSON text from the "jsonObjectString" argument; its "link", "type", "short_name" and "info"
     * keys drive loading and the menu.
     */
    String itemJson;
    /**
     * Finger spacing when the pinch began; the zoom scale is the current spacing divided by it.
     */
    float oldDistance = 1f;
    EditText nameInput;
    // 0 = idle, 1 = drag, 2 = pinch zoom
    int touchMode = 0,screenHeight;
    /**
     * onCreateView sets both screenWidth and screenHeight to the smaller display side.
     */
    int screenWidth;
    /**
     * Where the first finger went down; drag offsets are measured from here.
     */
    PointF startPoint = new PointF();
    /**
     * Centre between the two fingers at pinch start, used as the zoom pivot.
     */
    PointF midPoint = new PointF();
    /**
     * Receives the load thread's message; it is created in onCreate on the main thread, so
     * handleMessage runs there.
     */
    Handler loadHandler;
    private Thread loadThread;
    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
       // Example: fingers at (0,0) and (3,4) give 5, which is not above the 5 px pinch threshold
       // in onTouch.
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return FloatMath.sqrt(x * x + y * y);
    }

    /** Calculate the mid point of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
       // Averages the two pointers, so fingers at (0,0) and (3,4) give (1.5,2).
       float x = event.getX(0) + event.getX(1);
       float y = event.getY(0) + event.getY(1);
       point.set(x / 2, y / 2);
    }
    public static ImageViewerFragment newInstance(Bundle args) {
        instance = new ImageViewerFragment();
        instance.setArguments(args);
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.frag_imgview, null);
        try {
        	imageView = (ImageView)v.findViewById(R.id.imgview);
        	v.setOnTouchListener(this);
            DisplayMetrics displaymetrics = new DisplayMetrics();
    	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	    screenHeight = displaymetrics.heightPixels;
    	    screenWidth=displaymetrics.widthPixels;
    	    // Both fields get the smaller side, so a 1080x1920 display makes each 1080.
    	    if(screenWidth<screenHeight){screenHeight=screenWidth;}else{screenWidth=screenHeight;}
        }catch (Exception e){}
        return v;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load runs only on a fresh start; when the fragment is restored from saved state, no
		// spinner is shown and no thread is started.
		if (savedInstanceState == null) {
			Bundle args = getArguments();
		    if (args != null) {
		    	itemJson = args.getString("jsonObjectString");   
		    }
		    setHasOptionsMenu(true);
	    	progressDialog = new ProgressDialog(getActivity());
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progressDialog.setMessage(getActivity().getString(R.string.loading) +" ...");
	    	progressDialog.show();
	    	// Created before start() because the thread's final step posts to loadHandler.
	    	loadHandler = new ImageLoadHandler(this);
	    	loadThread = new ImageLoadThread(this);
	    	loadThread.start();
		}
		// The three dialogs are rebuilt on every onCreate, including after a restore, and their
		// buttons get listener objects that act back on these fields.
		helpDialog = new Dialog(getActivity());
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setContentView(R.layout.diag_enter1);
		((TextView)helpDialog.findViewById(R.id.txt)).setText(getString(R.string.help_download_path)+"\n"+"com.obrovel.sunviewfree");
		Button cancelButton = (Button)helpDialog.findViewById(R.id.btn);
		cancelButton.setText(getString(R.string.ok));
		cancelButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.save, 0, 0);
		cancelButton.setOnClickListener(new HelpDialogCloseListener(this));
		optionsDialog = new Dialog(getActivity());
		optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionsDialog.setContentView(R.layout.diag_enter2);
		// Kept so that the delete menu action can put its question into the dialog.
		optionsMessageView=((TextView)optionsDialog.findViewById(R.id.txt));
		Button optionsCancelButton = (Button)optionsDialog.findViewById(R.id.btn1);
		optionsCancelButton.setText(getString(R.string.cancel));
		optionsCancelButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.cancel, 0, 0);
		optionsCancelButton.setOnClickListener(new OptionsDialogCancelListener(this));
		Button deleteButton = (Button)optionsDialog.findViewById(R.id.btn2);
		deleteButton.setText(getString(R.string.delete));
		deleteButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.save, 0, 0);
		deleteButton.setOnClickListener(new DeleteFileListener(this));
		renameDialog = new Dialog(getActivity());
		renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		renameDialog.setContentView(R.layout.diag_entertxt2);
		((TextView)renameDialog.findViewById(R.id.title)).setText(getString(R.string.new_name));
        nameInput = (EditText)renameDialog.findViewById(R.id.txt);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        Button renameCancelButton = (Button)renameDialog.findViewById(R.id.btn1);
		renameCancelButton.setText(getString(R.string.cancel));
		renameCancelButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.cancel, 0, 0);
		renameCancelButton.setOnClickListener(new RenameCancelListener(this));
		Button saveButton = (Button)renameDialog.findViewById(R.id.btn2);
		saveButton.setText(getString(R.string.save));
		saveButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.save, 0, 0);
		saveButton.setOnClickListener(new RenameFileListener(this));
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps the menu from stacking items. Items of "download" type get the
		// download menu, and other types take a choice between two menus. A JSON error leaves the
		// menu empty.
		menu.clear();
		try {
			if(new JSONObject(itemJson).getString("type").equals("download")){
				inflater.inflate(R.menu.menu_img_download, menu);
			}else {
				if ("".trim().length() > 0) {
					inflater.inflate(R.menu.menu_img_frag, menu);
				} else {
					inflater.inflate(R.menu.fragimgview_free, menu);
				}
			}
		}catch (JSONException e){}
	    super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Each handled case returns true, marking the item consumed even when its try block failed
    	// and was swallowed.
    	switch (item.getItemId()) {
    	case R.id.download:
    		try{
        		Bundle args = new Bundle();
        		DownloadFragment dialog=DownloadFragment.newInstance(args);
    			FragmentTransaction ft = getFragmentManager().beginTransaction();
    			// Swaps a new DownloadFragment into the note container; nothing is added to the
    			// back stack.
    			ft.replace(R.id.note, dialog);
    			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    			ft.commit(); 	
        	}catch(Exception e){}
    		return true;
    	case R.id.save:    	
    		try{
    				// bitmap is null until the load thread has assigned it.
    				SaveImageFragment.newInstance(bitmap, itemJson).show(getFragmentManager(), "diagfraghelp"); 	
        	}catch(Exception e){}
    		return true;
    	case R.id.share:    	
    		try{
    			Intent i = new Intent(Intent.ACTION_SEND); 
          		i.setType("image/*");
          		String shortName=new JSONObject(itemJson).getString("short_name");
          		String fileName =new JSONObject(itemJson).getString("link");
          		i.putExtra(Intent.EXTRA_SUBJECT,shortName); 
          		// A saved file's link is its path; any other link is a web address.
          		i.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileName.startsWith("/") ? "file://"+fileName : fileName)); 
          		startActivity(Intent.createChooser(i, "Send mail..."));
        	}catch(Exception e){}
    		return true;
    	case R.id.delete:   
    		try{
    			String shortName=new JSONObject(itemJson).getString("short_name");
    	    	// The question reads "<delete text>: <formatted short_name> ?".
    	    	optionsMessageView.setText(getString(R.string.delete)+": "+Utils.formatName(shortName)+" ?"); 	
    	    	optionsDialog.show();
        	}catch(Exception e){}
    		return true;	
    	case R.id.rename:
    		try{
    			String shortName=new JSONObject(itemJson).getString("short_name");
    			nameInput.setText(Utils.formatName(shortName));
    			renameDialog.show();
        	}catch(Exception e){}
    		return true;
    	case R.id.info:
    		try{
    			// A "cam" item opens CarteView with the whole JSON; any other type shows its
    			// "info" array in an InfoFragment dialog.
    			if(new JSONObject(itemJson).getString("type").equals("cam")){
    				Intent i = new Intent(getActivity(),CarteView.class);
    	    	    Bundle extras = new Bundle();
    	    	    extras.putString("jsonObjStr",itemJson);
    	    	    i.putExtras(extras);
		    	    startActivityForResult(i, 1);
    			}else {
                JSONArray jInfoArr = new JSONObject(itemJson).getJSONArray("info");
                Bundle args = new Bundle();
                args.putString("title", "  ");
                args.putString("jInfoArrayString", jInfoArr.toString());
                InfoFragment dialog = new InfoFragment();
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "diagFragInfo");
    			}
        	}catch(Exception e){}
    		return true;
    	case R.id.contact:    		
    		try{
    			AppSettings s=new AppSettings(getActivity());
    		  	Intent email = new Intent(Intent.ACTION_SEND);
    		    // Addressed to the e-mail from AppSettings, with the app name as the subject.
    		    email.putExtra(Intent.EXTRA_EMAIL, new String[]{s.getEmail()});	  		  
    		 	email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    		 	email.putExtra(Intent.EXTRA_TEXT, "\n");
    		  	email.setType("text/plain");
    		  	startActivity(email);
        	}catch(Exception e){}
    		return true;   
    	case R.id.help:
	    	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
   }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
        // The MATRIX scale type is set on every event so that setImageMatrix below takes effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // ACTION_MASK strips the pointer index, so a second finger going down or up matches its
        // case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
           case MotionEvent.ACTION_DOWN:
              // Snapshot at gesture start: each MOVE restarts from savedMatrix and applies the
              // total change so far, so changes do not compound across events.
              savedMatrix.set(matrix);
              startPoint.set(event.getX(), event.getY());
              touchMode = 1;
              break;
           case MotionEvent.ACTION_POINTER_DOWN:
              oldDistance = spacing(event);
              // Fingers closer than 5 px do not start a pinch, which keeps the later division away
              // from a tiny divisor.
              if (oldDistance > 5f) {
                 savedMatrix.set(matrix);
                 midPoint(midPoint, event);
                 touchMode = 2;
              }
              break;
           case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_POINTER_UP:
              // Lifting any finger ends the gesture; a remaining finger does not drag until a new
              // ACTION_DOWN.
              touchMode = 0;
              break;
           case MotionEvent.ACTION_MOVE:
              if (touchMode == 1) {
                 matrix.set(savedMatrix);
                 // Example: down at (100,100) and now at (130,90) translates by (30,-10) from the
                 // snapshot.
                 matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                       - startPoint.y);
              }
              else if (touchMode == 2) {
                 float newDistance = spacing(event);
                 if (newDistance > 5f) {
                    matrix.set(savedMatrix);
                    // Example: a spacing of 200 at start and 300 now gives a scale of 1.5 about
                    // the pinch midpoint.
                    float scale = (newDistance / oldDistance);
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                 }
              }
              break;
        }
        imageView.setImageMatrix(matrix);
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
	}
	
	@Override
	public void onDestroyView() {
		if(bitmap!=null){
			bitmap=null;
		}
		instance = null;
		super.onDestroyView();
	}
}
