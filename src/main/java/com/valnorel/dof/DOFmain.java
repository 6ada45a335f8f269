/*
 * Computes photographic depth of field on one screen. Aperture, focal length and subject distance
 * come from three text fields, and a camera picked from a list supplies the c value. calculate()
 * turns these into the hyperfocal distance, the near and far limits, and the split in front of and
 * behind the subject, all in millimetres, then shows them in a selectable display unit. Inputs,
 * the camera and both unit indices are instance fields shared by every listener, and they are
 * committed to one SharedPreferences file after each calculation so onCreate can restore them. Two
 * preset buttons load saved settings on tap and edit them in a dialog on long press, and a mode
 * spinner switches to other activities.
 */
package com.valnorel.dof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;

public class DOFmain extends Activity
{
	/**
	 * Resource arrays loaded in onCreate. cameral and cocl are always read with the same index, so
	 * the camera list and the value list must share order and length; unit_sd labels line up with
	 * unit_int_multiple by index.
	 */
	String[] cameral,cocl,unit_sd;
	/**
	 * One editor kept for the activity's lifetime; calculate() and the listeners put values on it
	 * and commit each time.
	 */
	SharedPreferences.Editor SaveData_editor;
	private TextView text_camera,text_fstop,text_focal,text_distance,text_dof_u,text_dof,text_far,text_near,text_hyper,text_front,text_behind;
	private EditText ET_fstop,ET_focal,ET_distance;
	private Spinner SP_fstop,SP_focal,SP_distance,SP_mode,SP_unit,SP_tele;
	/**
	 * Current inputs read by calculate(). cc comes from cocl for the chosen camera; fstop, fl and
	 * sd come from the text fields or a preset. sd stays in the unit at unit_int, not millimetres.
	 */
	private float cc,fstop,fl,sd;
	/**
	 * unit_int indexes unit_int_multiple for the entered distance and unit_int_out for the
	 * displayed results; both must stay within 0..6.
	 */
	private int tele_pos,unit_int,unit_int_out,fstop_pro;
	/**
	 * Results of the last calculate(), in millimetres; fstop_acc is the aperture actually used in
	 * the formula.
	 */
	private double nf,ff,hyp,dof,fstop_acc;
	private double[] unit_int_multiple;
	private Button button1,button2,button3,button4,button5,button6;
	SharedPreferences SaveData;
	/**
	 * Parallel arrays: entry i of fstop_q_list is an aperture as typed, and entry i of
	 * fstop_acc_list is the value calculate() uses in its place.
	 */
	String[] fstop_acc_list,fstop_q_list;
	/**
	 * Every key this class reads or writes, presets included, lives in this one preferences file.
	 */
	String PREFS_NAME="MyPrefsFile_DOF1_main";
	private static final String TEST_DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
	/**
	 * Staging values for the first preset dialog. Camera and unit picks are held here until Save
	 * writes them, so Close discards them.
	 */
	float c1_focal,c1_aperture,c1_distance;
	int c1_which_camera,c1_which_unit;
	/**
	 * Staging values for the second preset dialog, used the same way with the c2_ keys.
	 */
	float c2_focal,c2_aperture,c2_distance;
	int c2_which_camera,c2_which_unit;

	   /**
	    * Tapping the results area steps the display unit to the next index, wrapping from 6 back
	    * to 0 so it stays within the seven entries of unit_int_multiple, then recomputes. The
	    * entered distance and its unit are untouched, so only the displayed numbers change.
	    */
	   private View.OnClickListener UnitChanger = new View.OnClickListener()
	   {
	 		@Override
	 		public void onClick(View v) 
	 		{
	 		    unit_int_out=unit_int_out+1;
	 		    if(unit_int_out>6)
	 		    {
	 		    	unit_int_out=0;
	 		    }
	 		    calculate();
	 		      SaveData_editor.putInt("auto_sd_unit_out", unit_int_out);
	 	     	 SaveData_editor.commit();
	 		}
	 		  
	 		  
	 	  };	   
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlayout2);	
		
		
		final Resources resource = this.getResources();
		cameral=resource.getStringArray(R.array.camera_list);
		cocl=resource.getStringArray(R.array.coc_list);
		unit_sd=resource.getStringArray(R.array.unit_list);
		
		text_camera= (TextView) findViewById (R.id.text_camera);
		text_fstop= (TextView) findViewById (R.id.text_fstop);
		text_focal= (TextView) findViewById (R.id.text_focal);
		text_distance=(TextView) findViewById (R.id.text_distance);
		text_dof= (TextView) findViewById (R.id.text_dof);
		text_far= (TextView) findViewById (R.id.text_far);
		text_near= (TextView) findViewById (R.id.text_near);
		text_hyper= (TextView) findViewById (R.id.text_hyper);
		text_front= (TextView) findViewById (R.id.TextView04);
		text_behind= (TextView) findViewById (R.id.TextView03);
		
		 RelativeLayout ll_output = (RelativeLayout) findViewById (R.id.ll_output);
			button1= (Button) findViewById (R.id.button1);
			button4= (Button) findViewById (R.id.button4);
			button5= (Button) findViewById (R.id.button5);
		
		
		ET_fstop= (EditText) findViewById (R.id.spinner1);
		ET_focal= (EditText) findViewById (R.id.spinner2);
		ET_distance= (EditText) findViewById (R.id.spinner3);
		SP_unit= (Spinner) findViewById (R.id.spinner4);
		SP_mode= (Spinner) findViewById (R.id.Spinner01);
		
		 fstop_acc_list=resource.getStringArray(R.array.q_fstop_list_acc);
		 fstop_q_list=resource.getStringArray(R.array.q_fstop_list);
		
		// These defaults are applied before the listeners are attached and before the saved unit
		// is restored by the setSelection further down.
		SP_unit.setSelection(2);
		// Position 1 is this screen's own entry, for which mModeListener does nothing. The spinner
		// reports its initial selection to the listener, so any other position here would leave
		// this screen or open the store page as soon as the layout is shown.
		SP_mode.setSelection(1);


		SP_unit.setOnItemSelectedListener(mUnitListener);
		SP_mode.setOnItemSelectedListener(mModeListener);
		// The whole results layout acts as the display-unit toggle.
		ll_output.setOnClickListener(UnitChanger);
		tele_pos=0;
		fstop_pro=99;
		// Preferences must be opened before anything below reads saved values or calls
		// calculate(), which commits through SaveData_editor.
		SaveData = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SaveData_editor = SaveData.edit();	
		
		// Both units default to index 1 on first run; the input unit is also pushed to the spinner
		// so the two agree.
		unit_int=SaveData.getInt("auto_sd_unit_in", 1);
		SP_unit.setSelection(unit_int);
		unit_int_out=SaveData.getInt("auto_sd_unit_out", 1);
		
		// millimetres per unit, indexed like unit_list
		unit_int_multiple= new double[]{10,1000,1000*1000,25.4,304.8,914.4,1609*1000};
		
		// The saved camera index selects both the shown name and cc, so both arrays must cover it;
		// on first run index 0 is used.
		text_camera.setText(cameral[SaveData.getInt("auto_camera_which", 0)]);
		cc=Float.valueOf(cocl[SaveData.getInt("auto_camera_which", 0)]);
		// Saved values, defaulting to 9, 85 and 30, go into the text fields as well as the float
		// fields, so a later Calculate or unit change that reparses the text starts from the same
		// numbers.
		fstop=SaveData.getFloat("auto_fstop_v", (float) 9);	ET_fstop.setText(""+fstop);
		fl=SaveData.getFloat("auto_focal_v", (float) 85);ET_focal.setText(""+fl);
		sd=SaveData.getFloat("auto_sd_v", (float) 30);ET_distance.setText(""+sd);	
		// Must come after unit_int_multiple, the resource arrays and the saved values are in
		// place, because calculate() reads all of them.
		calculate();
		
		// Starts the ads SDK with an empty completion callback, then requests a banner for adView;
		// neither step affects the calculation.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Tapping the camera name opens a list built from the same camera_list resource. The
		// chosen index sets the label and cc, recomputes at once and is saved for the next launch.
		text_camera.setOnClickListener(new View.OnClickListener()
		 {
	 		public void onClick(View v)
	 		{
	 			  AlertDialog.Builder builder = new AlertDialog.Builder(DOFmain.this);
	 			  builder.setTitle(R.string.dialog_title).setItems(R.array.camera_list, new DialogInterface.OnClickListener() 
	 			  {
	 			      public void onClick(DialogInterface dialog, int which)
	 			      {
	 			    	  text_camera.setText(cameral[which]);
	 			    	cc=Float.valueOf(cocl[which]);
	 			    	calculate();
	 			    	SaveData_editor.putInt("auto_camera_which", which);
	 			    	 SaveData_editor.commit();
	 			      }
	 			  });
	 			  builder.show();
			}   
		 });
		
		button1.setOnClickListener(new View.OnClickListener() 
        { 
             public void onClick(View v) 
              {
            	 // Each empty field stops the handler with an error on that field, checked in the
            	 // order aperture, focal length, distance.
            	 if (TextUtils.isEmpty(ET_fstop.getText().toString()))
            	 {
	                 ET_fstop.setError("Aperture value cannot be empty");
	                 return;
            	 }
            	 if (TextUtils.isEmpty(ET_focal.getText().toString()))
            	 {
	                 ET_focal.setError("Focal length cannot be empty");
	                 return;
            	 }
            	 if (TextUtils.isEmpty(ET_distance.getText().toString()))
            	 {
	                 ET_distance.setError("Subject distance value cannot be empty");
	                 return;
            	 }
                 // Commas become dots so decimal commas parse. On a parse failure, fields parsed
                 // before the failing one keep their new values, but calculate() is not run; the
                 // log line holds all three texts.
                 try{
                   fstop=Float.parseFloat(ET_fstop.getText().toString().replace(",", "."));
                   fstop_pro=99;
                   fl=Float.parseFloat(ET_focal.getText().toString().replace(",", "."));
                   sd=Float.parseFloat(ET_distance.getText().toString().replace(",", "."));
                   // The unit is taken from the spinner here, so the distance is read in whatever
                   // unit the spinner currently shows.
                   unit_int=SP_unit.getSelectedItemPosition();
                   
                   calculate();
                 }
                 catch(Exception e)
                 {
                	 Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid values", Toast.LENGTH_LONG);
             		toast.show();
                 Log.e("DOFCAL", "float parse error: "+e.toString()+ET_distance.getText().toString()+ET_focal.getText().toString()+ET_fstop.getText().toString());
                 }
   }
           });
		
		// Long press edits the first preset in a dialog. Returning true consumes the press, so the
		// plain click handler further down does not also load the preset.
		button4.setOnLongClickListener( new View.OnLongClickListener()
        { 
             public boolean onLongClick(View v) 
              {
            	 final Dialog dialog = new Dialog(DOFmain.this);
		            dialog.setContentView(R.layout.layout_c1);
		            dialog.setTitle("Custom Setting 1");
		            final TextView text_cam_pop= (TextView) dialog.findViewById(R.id.textView4);
		            final TextView text_unit_pop= (TextView) dialog.findViewById(R.id.textView8);
		            final EditText edit_focal_pop = (EditText) dialog.findViewById(R.id.editText1);
		            final EditText edit_aperture_pop = (EditText) dialog.findViewById(R.id.editText2);
		            final EditText edit_distance_pop = (EditText) dialog.findViewById(R.id.editText3);
		            
		            // Shows the saved preset or, on first use, camera 0, unit 0, distance 100,
		            // focal 85 and aperture 1.8. These dialog defaults differ from the 30 and 5.6
		            // the tap handler falls back to.
		            text_cam_pop.setText(cameral[SaveData.getInt("c1_camera_which", 0)]);
		            text_unit_pop.setText(""+unit_sd[SaveData.getInt("c1_unit_which", 0)]);
		            edit_distance_pop.setText(String.valueOf(SaveData.getFloat("c1_distance", (float) 100)));
		            edit_focal_pop.setText(String.valueOf(SaveData.getFloat("c1_focal", (float) 85)));
		            edit_aperture_pop.setText(String.valueOf(SaveData.getFloat("c1_aperture", (float) 1.8)));
		            // Copied into the staging fields so Save writes the current choice even if the
		            // pickers are never opened.
		            c1_which_camera=SaveData.getInt("c1_camera_which", 0);
		            c1_which_unit=SaveData.getInt("c1_unit_which", 0);
		            
		            
		            Button close = (Button) dialog.findViewById(R.id.btn_close_popup);
		            close.setOnClickListener(new View.OnClickListener()
		            {
	              			@Override
		              		public void onClick(View v)
		              		{
		              			dialog.dismiss();
		              		}
		            });
		            Button save = (Button) dialog.findViewById(R.id.btn_save_popup);
		            save.setOnClickListener(new View.OnClickListener()
		            {
	              			@Override
		              		public void onClick(View v)
		              		{
			              			// All three values must parse before anything is stored. On
			              			// failure the handler returns with the dialog still open and
			              			// the preferences unchanged.
			              			try
			              			{
				              			c1_distance=Float.parseFloat(edit_distance_pop.getText().toString().replace(",", "."));
				              			c1_focal=Float.parseFloat(edit_focal_pop.getText().toString().replace(",", "."));
				              			c1_aperture=Float.parseFloat(edit_aperture_pop.getText().toString().replace(",", "."));
			              			}
			              			catch(Exception e)
			                        {
			                       	 Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid values", Toast.LENGTH_LONG);
			                		toast.show();
			                        Log.e("DOFCAL", "float parse error: "+e.toString());
			                        return;
			                        }
		      		              // Writes all five keys in one commit. The main screen is not
		      		              // recomputed, so the preset only takes effect on the next tap of
		      		              // its button.
		      		              SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		      		              SharedPreferences.Editor editor = settings.edit();
		      		              editor.putInt("c1_camera_which", c1_which_camera);
		      		              editor.putInt("c1_unit_which", c1_which_unit);
		      		              editor.putFloat("c1_distance", c1_distance);
		      		              editor.putFloat("c1_focal", c1_focal);
		      		              editor.putFloat("c1_aperture", c1_aperture);
		      		               editor.commit();
		              			dialog.dismiss();
		              		}
		            });
		            // Picking a camera only updates the staging field and the dialog label; cc is
		            // not touched until the preset is loaded.
		            text_cam_pop.setOnClickListener(new View.OnClickListener()
		            {
	             			public void onClick(View v)
	             			{
	             				  AlertDialog.Builder builder = new AlertDialog.Builder(DOFmain.this);
	             				  builder.setTitle(R.string.dialog_title).setItems(R.array.camera_list, new DialogInterface.OnClickListener() 
	             				  {
	             				      public void onClick(DialogInterface dialog, int which)
	             				      {
	             				    	 c1_which_camera=which;
	             				    	  text_cam_pop.setText(cameral[which]);
	             				      }
	             				  });
	             				  builder.show();
	             			}   
	             			});
		            // Picking a unit likewise only updates the staging field and label until Save.
		            text_unit_pop.setOnClickListener(new View.OnClickListener()
		            {
		                public void onClick(View v)
		                {
		               			 AlertDialog.Builder builder = new AlertDialog.Builder(DOFmain.this);
		               			  builder.setTitle(R.string.dialog_title).setItems(R.array.unit_list, new DialogInterface.OnClickListener() {
		               			      public void onClick(DialogInterface dialog, int which) {
		               			    	 c1_which_unit=which;
		               			    	 text_unit_pop.setText(unit_sd[which]);
		               			      }
		               			  });
		               			  builder.show();
		                }   
		            });
		            
		            dialog.show();
                return true;
}
          
   });
		// Same dialog and flow as the first preset, using the c2_ keys and staging fields.
		button5.setOnLongClickListener( new View.OnLongClickListener()
        { 
             public boolean onLongClick(View v) 
              {
            	 final Dialog dialog = new Dialog(DOFmain.this);
		            dialog.setContentView(R.layout.layout_c1);
		            dialog.setTitle("Custom Setting 2");
		            final TextView text_cam_pop= (TextView) dialog.findViewById(R.id.textView4);
		            final TextView text_unit_pop= (TextView) dialog.findViewById(R.id.textView8);
		            final EditText edit_focal_pop = (EditText) dialog.findViewById(R.id.editText1);
		            final EditText edit_aperture_pop = (EditText) dialog.findViewById(R.id.editText2);
		            final EditText edit_distance_pop = (EditText) dialog.findViewById(R.id.editText3);
		            
		            text_cam_pop.setText(cameral[SaveData.getInt("c2_camera_which", 0)]);
		            text_unit_pop.setText(""+unit_sd[SaveData.getInt("c2_unit_which", 0)]);
		            edit_distance_pop.setText(String.valueOf(SaveData.getFloat("c2_distance", (float) 100)));
		            edit_focal_pop.setText(String.valueOf(SaveData.getFloat("c2_focal", (float) 85)));
		            edit_aperture_pop.setText(String.valueOf(SaveData.getFloat("c2_aperture", (float) 1.8)));
		            c2_which_camera=SaveData.getInt("c2_camera_which", 0);
		            c2_which_unit=SaveData.getInt("c2_unit_which", 0);
		            
		            
		            Button close = (Button) dialog.findViewById(R.id.btn_close_popup);
		            close.setOnClickListener(new View.OnClickListener()
		            {
	              			@Override
		              		public void onClick(View v)
		              		{
		              			dialog.dismiss();
              		}
		            });
		            Button save = (Button) dialog.findViewById(R.id.btn_save_popup);
		            save.setOnClickListener(new View.OnClickListener()
		            {
	              			@Override
		              		public void onClick(View v)
		              		{
			              			try
			              			{
				              			c2_distance=Float.parseFloat(edit_distance_pop.getText().toString().replace(",", "."));
				              			c2_focal=Float.parseFloat(edit_focal_pop.getText().toString().replace(",", "."));
				              			c2_aperture=Float.parseFloat(edit_aperture_pop.getText().toString().replace(",", "."));
			              			}
			              			catch(Exception e)
			                        {
			                       	 Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid values", Toast.LENGTH_LONG);
			                		toast.show();
			                        Log.e("DOFCAL", "float parse error: "+e.toString());
			                        return;
			                        }
		      		              SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		      		              SharedPreferences.Editor editor = settings.edit();
		      		              editor.putInt("c2_camera_which", c2_which_camera);
		      		              editor.putInt("c2_unit_which", c2_which_unit);
		      		              editor.putFloat("c2_distance", c2_distance);
		      		              editor.putFloat("c2_focal", c2_focal);
		      		              editor.putFloat("c2_aperture", c2_aperture);
		      		               editor.commit();
              			dialog.dismiss();
              		}
		            });
		            text_cam_pop.setOnClickListener(new View.OnClickListener()
		            {
	             			public void onClick(View v)
	             			{
	             				  AlertDialog.Builder builder = new AlertDialog.Builder(DOFmain.this);
	             				  builder.setTitle(R.string.dialog_title).setItems(R.array.camera_list, new DialogInterface.OnClickListener() 
	             				  {
	             				      public void onClick(DialogInterface dialog, int which)
	             				      {
	             				    	 c2_which_camera=which;
	             				    	  text_cam_pop.setText(cameral[which]);
	             				      }
	             				  });
	             				  builder.show();
	             			}   
	             			});
		            text_unit_pop.setOnClickListener(new View.OnClickListener()
		            {
		                public void onClick(View v)
		                {
		               			 AlertDialog.Builder builder = new AlertDialog.Builder(DOFmain.this);
		               			  builder.setTitle(R.string.dialog_title).setItems(R.array.unit_list, new DialogInterface.OnClickListener() {
		               			      public void onClick(DialogInterface dialog, int which) {
		               			    	 c2_which_unit=which;
		               			    	 text_unit_pop.setText(unit_sd[which]);
		               			      }
		               			  });
		               			  builder.show();
		                }   
		            });
		            
		            dialog.show();
                return true;
              }
   });
		 	  // Tap loads the first preset. Its one saved unit index becomes both the input and
		 	  // the display unit, so results appear in the unit the distance was saved in. Missing
		 	  // keys fall back to camera 0, unit 0, distance 30, focal 85 and aperture 5.6.
		 	  button4.setOnClickListener(new View.OnClickListener()
		 	   {
		       public void onClick(View v)
		       {
		    	 unit_int=SaveData.getInt("c1_unit_which", 0);
			 	  unit_int_out=SaveData.getInt("c1_unit_which", 0);	      	 
				  // If this changes the spinner position, mUnitListener later reparses the three
				  // text fields. They are filled below with the preset values, so that pass
				  // recomputes the same result.
				  SP_unit.setSelection(unit_int);
				  text_camera.setText(cameral[SaveData.getInt("c1_camera_which", 0)]);
				  cc=Float.valueOf(cocl[SaveData.getInt("c1_camera_which", 0)]);
			  sd=SaveData.getFloat("c1_distance", (float) 30);
			  fl=SaveData.getFloat("c1_focal", (float) 85);
			  fstop=SaveData.getFloat("c1_aperture", (float) 5.6);
			  ET_fstop.setText(""+fstop);
			  ET_focal.setText(""+fl);
			  ET_distance.setText(""+sd);
	          	calculate();
	          }
	          
	   });
		 	 // Loads the second preset exactly as the first but from the c2_ keys. The same later
		 	 // mUnitListener pass applies when the spinner position changes.
		 	 button5.setOnClickListener(new View.OnClickListener()
		 	   {
		       public void onClick(View v)
		       {
		    	 unit_int=SaveData.getInt("c2_unit_which", 0);
			 	  unit_int_out=SaveData.getInt("c2_unit_which", 0);	      	 
				  SP_unit.setSelection(unit_int);
				  text_camera.setText(cameral[SaveData.getInt("c2_camera_which", 0)]);
				  cc=Float.valueOf(cocl[SaveData.getInt("c2_camera_which", 0)]);
			  sd=SaveData.getFloat("c2_distance", (float) 30);
			  fl=SaveData.getFloat("c2_focal", (float) 85);
			  fstop=SaveData.getFloat("c2_aperture", (float) 5.6);
			  ET_fstop.setText(""+fstop);
			  ET_focal.setText(""+fl);
			  ET_distance.setText(""+sd);
	          	calculate();
	          }
	          
	   });
	}
	// last position whose value equals s, or -1
	private int getIndex(String[] strngArray, Float s)
	{
		// Every entry must parse as a float, or parseFloat throws NumberFormatException to the
		// caller. Comparison is exact float equality after unboxing s, so a typed 5.60 matches an
		// entry 5.6 but 5.61 does not; an empty array yields -1.
		int index = -1;
		    for( int i = 0 ; i < strngArray.length ; i++ )
		    {
		    	if(Float.parseFloat(strngArray[i])==s)
		        {
		            index = i;
		        }
		    }
		    return index;
		}
	
	/**
	 * Converts the distance to millimetres, then computes the hyperfocal distance and the near and
	 * far limits for one of three cases: subject closer than, exactly at, or beyond that distance.
	 * It writes every label in the display unit and commits results and inputs. fl is read as
	 * millimetres, and both unit indices must be valid. A NaN distance matches none of the three
	 * branches, so the labels keep their previous text.
	 */
	private void calculate()
	{
		// '#.##' prints at most two decimals and drops trailing zeros, so 14.1648 shows as 14.16
		// and 2.50 as 2.5.
		DecimalFormat df = new DecimalFormat( "#.##" );	
		// When the typed aperture equals an entry of the quick list, the formula uses the matching
		// entry of the accurate list; otherwise the typed value is used unchanged.
		int fstop_pos=getIndex(fstop_q_list,fstop);
        if (fstop_pos!=-1)
        {
        	fstop_pro=fstop_pos;
    		fstop_acc=Float.parseFloat(fstop_acc_list[fstop_pos]);
        }
        else
        {
        	fstop_acc=fstop;
        }
		
		
		double sdd;
		
		// Widened to double before scaling so the millimetre distance is computed in double
		// precision; sd itself stays in the input unit for saving.
		sdd=sd;
    		
    		
    		// hyperfocal distance in mm
    		hyp=(fl*fl)/(fstop_acc*cc)+fl;

    		// subject distance in mm
    		sdd=sdd*unit_int_multiple[unit_int];
    		
        
    		
    	// Hyperfocal H = f²/(N·c) + f, in millimetres because fl is. Example with fl 85, fstop_acc
    	// 9 and a cc of 0.03: H = 7225 / 0.27 + 85 ≈ 26844.26 mm. A distance of 10 at unit index 1
    	// scales to 10000 mm, below H, so this finite branch runs.
    	if (sdd<hyp)
        	{
    		// Near limit s(H−f)/(H+s−2f); in the example 10000·26759.26/36674.26 ≈ 7296.47 mm.
    		nf=(sdd*(hyp-fl)/(hyp+sdd-2*fl));
    		// Far limit s(H−f)/(H−s), whose denominator is positive only because s < H here.
    		// Example: 267592600/16844.26 ≈ 15886.28 mm, so dof ≈ 8589.81 mm.
    		ff=(sdd*(hyp-fl)/(hyp-sdd));
    		dof=ff-nf;
    		String dof_prt;
    		// Each result is divided by the display unit's multiplier and followed by its label;
    		// with unit_int_out 1 the depth shows as 8.59.
    		dof_prt=""+df.format(dof/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
			text_dof.setText(dof_prt);
			dof_prt=""+df.format(ff/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
			text_far.setText(dof_prt);
			dof_prt=""+df.format(nf/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
			text_near.setText(dof_prt);
			dof_prt=""+df.format(hyp/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
			text_hyper.setText(dof_prt);
			// Part of the depth in front of the subject, with its share: 10000 − 7296.47 = 2703.53
			// mm, about 31.47 % of 8589.81.
			dof_prt=""+df.format((sdd-nf)/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out] +"\n("+ df.format((((sdd-nf)*100)/dof))+"%)";
			 text_front.setText(dof_prt);
			 // Part behind the subject: 15886.28 − 10000 = 5886.28 mm, about 68.53 %. The two
			 // parts sum to dof, so the shares sum to 100.
			 dof_prt=""+df.format((ff-sdd)/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out] +"\n("+ df.format((ff-sdd)*100/dof)+"%)";
			text_behind.setText(dof_prt);
			
    		// Near and far limits are stored in the display unit, not in millimetres.
    		SaveData_editor.putFloat("auto_nf_v", (float) (nf/unit_int_multiple[unit_int_out]));
		     SaveData_editor.putFloat("auto_ff_v", (float) (ff/unit_int_multiple[unit_int_out]));
		     SaveData_editor.commit();
		     
    		}
    		else if (sdd==hyp)
			{
				nf=(hyp/2);
				
				
				float near=(float) (nf/unit_int_multiple[unit_int_out]);
				text_dof.setText("Infinite");
				text_far.setText("Infinity");
				String dof_prt=""+df.format(nf/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
				text_near.setText(dof_prt);
				dof_prt=""+df.format(hyp/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
				text_hyper.setText(dof_prt);
				dof_prt=""+df.format((sdd-nf)/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out] ;
				 text_front.setText(dof_prt);
				 text_behind.setText("Infinite");
				 SaveData_editor.putFloat("auto_nf_v", near);
				 // With no finite far limit, a fixed large constant is stored in its place; the
				 // branch below stores the same constant.
				 SaveData_editor.putFloat("auto_ff_v",9.999889E7f);
				 SaveData_editor.commit();
			}
    		
    		else if (sdd>hyp)
    		{
    			nf=(sdd*(hyp-fl)/(hyp+sdd-2*fl));
				float near=(float) (nf/unit_int_multiple[unit_int_out]);
				text_dof.setText("Infinite");
				text_far.setText("Infinity");
				String dof_prt=""+df.format(nf/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
				text_near.setText(dof_prt);
				dof_prt=""+df.format(hyp/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out];
				text_hyper.setText(dof_prt);
				dof_prt=""+df.format((sdd-nf)/unit_int_multiple[unit_int_out])+" "+unit_sd[unit_int_out] ;
				 text_front.setText(dof_prt);
				 text_behind.setText("Infinite");
				 SaveData_editor.putFloat("auto_nf_v", near);
				 SaveData_editor.putFloat("auto_ff_v",9.999889E7f);
				 SaveData_editor.commit();
    		}
		     // Runs after whichever branch ran, and also when none did, so the inputs and both
		     // unit indices are always saved; onCreate restores from these keys.
		     SaveData_editor.putInt("auto_sd_unit_out", unit_int_out);
		     SaveData_editor.putInt("auto_sd_unit_in", unit_int);
		     SaveData_editor.putFloat("auto_focal_v", fl);
		     SaveData_editor.putFloat("auto_fstop_v", fstop);
		     SaveData_editor.putFloat("auto_sd_v", sd);
		     SaveData_editor.commit();
	}
	/**
	 * Mode spinner. Positions 0, 2, 3 and 4 open another activity and finish this one. Position 1
	 * is this screen and does nothing. Position 5 opens a market: store page while this activity
	 * stays open. Any other position is ignored.
	 */
	private AdapterView.OnItemSelectedListener mModeListener= new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			    {
					
					Intent intent;
					
				switch (position)
				{
					case 0:
					    intent = new Intent(DOFmain.this, DOFqmain.class);
					    startActivity(intent);
					    finish();
						break;
					case 1:
						break;
					case 2:
					    intent = new Intent(DOFmain.this, DOFavmain.class);
					    startActivity(intent);
					    finish();
						break;
					case 3:
					    intent = new Intent(DOFmain.this, DOFrvmain.class);
					    startActivity(intent);
					    finish();
						break;
					case 4:
					    intent = new Intent(DOFmain.this, DOFhelp.class);
					    startActivity(intent);
					    finish();
						break;
					case 5:
					    intent = new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse("market://details?id=com.valnorel.dofpro"));
					    startActivity(intent);
					    break;
				}
					}
					
					
						public void onNothingSelected(AdapterView <?> parent)
			      {
			      }
			     
			  };
		private final TextWatcher mTextEditorWatcher = new TextWatcher() 
		{
		    public void beforeTextChanged(CharSequence s, 
		                                  int start, 
		                                  int count, 
		                                  int after) 
		    {
		    }
		    public void onTextChanged(CharSequence s, 
		                              int start, 
		                              int before, 
		                              int count) 
		    {
		        calculate();
		    }
		    public void afterTextChanged(Editable s) 
		    {
		    	calculate();
		    }
		};
	   
		/**
		 * The new input unit is stored before validation, so even when a field is empty or fails
		 * to parse, the next calculate() from another path reads the distance in the new unit.
		 * Otherwise the three fields are reparsed as in button1 and the results recomputed. The
		 * spinner also reports its initial selection, which runs this pass once the fields hold
		 * their restored text.
		 */
		private AdapterView.OnItemSelectedListener mUnitListener= new AdapterView.OnItemSelectedListener()
		{  
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
					unit_int=SP_unit.getSelectedItemPosition();
             if (TextUtils.isEmpty(ET_fstop.getText().toString()))
         	 {
                 ET_fstop.setError("Aperture value cannot be empty");
                 return;
        	 }
        	 if (TextUtils.isEmpty(ET_focal.getText().toString()))
        	 {
                 ET_focal.setError("Focal length cannot be empty");
                 return;
        	 }
        	 if (TextUtils.isEmpty(ET_distance.getText().toString()))
        	 {
                 ET_distance.setError("Subject distance value cannot be empty");
                 return;
        	 }
             try{
               fstop=Float.parseFloat(ET_fstop.getText().toString().replace(",", "."));
               fstop_pro=99;
               fl=Float.parseFloat(ET_focal.getText().toString().replace(",", "."));
               sd=Float.parseFloat(ET_distance.getText().toString().replace(",", "."));
     			calculate();
             }
                 catch(Exception e)
                 {
                	 Toast toast = Toast.makeText(getApplicationContext(), "Please enter valid values", Toast.LENGTH_LONG);
             		toast.show();
                 Log.e("DOFCAL", "float parse error: "+e.toString()+ET_distance.getText().toString()+ET_focal.getText().toString()+ET_fstop.getText().toString());
                 }
			}   
			
					public void onNothingSelected(AdapterView <?> parent)
		{
        }
	  }; 

}
