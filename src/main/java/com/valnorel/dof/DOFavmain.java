/*
 * Computes depth of field and hyperfocal distance for one focal length and subject distance across
 * a fixed ladder of 34 apertures, writing one row per aperture into three text columns. Input
 * comes from two edit fields, a unit spinner, a camera chooser and two stored presets; each path
 * updates the shared fields fl, sd, cc, unit_int and unit_int_out and then calls calculate(),
 * which reads only those fields. onCreate restores camera, units, focal length and distance from
 * one SharedPreferences file and runs the first calculation before loading the banner ad. A mode
 * spinner switches to sibling screens, and long presses on two buttons edit the stored presets.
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

public class DOFavmain extends Activity {

	private static final String TEST_DEVICE_ID = "9C766B7D4B311EE1D4342A2DB1F2B92C";

   /**
    * Both edit fields are parsed with any comma turned into a dot, so "2,8" and "2.8" give the
    * same float.
    */
   private EditText ET_distance;
   private EditText ET_focal;
   private EditText ET_fstop;
   
   // Cycles the output unit and recalculates
   private View.OnClickListener UnitChanger = new View.OnClickListener() {
 	      @Override
 	      public void onClick(View v) {
 	    	 // Wraps after 6, so the index stays within the seven entries of unit_int_multiple;
 	    	 // tapping at 6 gives 0.
 	    	 unit_int_out=unit_int_out+1;
 	    	 if (unit_int_out>6) {
 	    		 unit_int_out=0;
 	    	 }
 	    	 calculate();
 			// Saved after the recalculation so onCreate restores the same output unit next time.
 			SaveData_editor.putInt("auto_sd_unit_out", unit_int_out);
   			SaveData_editor.commit();
 	      }
 	};
   
   private TextView text_dof;
   private TextView text_camera;
   private TextView text_focal;
   private TextView text_distance;
   private TextView text_fstop;
   private TextView text_far;
   private TextView text_near;
   private TextView text_dof_u;
   private TextView text_dof_v;
   private TextView text_hyper;
   private TextView text_fstop_v2;
   
   private Spinner SP_distance;
   private Spinner SP_focal;
   private Spinner SP_fstop;
   private Spinner SP_unit;
   private Spinner SP_tele;
   private Spinner SP_mode;
    
   /**
    * Unit labels from unit_list, indexed by unit_int_out and shown after each depth value, so the
    * array needs at least seven entries in the same order as unit_int_multiple.
    */
   private String[] unit_sd;
   
   /**
    * Index of the unit the subject distance is typed in, used to pick the factor in
    * unit_int_multiple.
    */
   private int unit_int;
   /**
    * Index of the unit results are shown in, chosen independently of the input unit.
    */
   private int unit_int_out;
   /**
    * Row counter for calculate's loop, which also picks the aperture case for each row.
    */
   private int fstop_pro;
   
   /**
    * The exact aperture value used in the formulas, while fstop holds the rounded value printed as
    * the row label.
    */
   private double fstop_acc;
   /**
    * Value parsed from the coc_list entry at the same index as the chosen camera; it divides the
    * focal length term in the hyperfocal formula.
    */
   private float cc;
   private float fl;
   private float sd;
   private float fstop;
   /**
    * Results of the most recently computed row; each row overwrites them.
    */
   private double nf;
   private double ff;
   private double dof;
   private double hyp;
   
   private Button button1;
   private Button button2;
   private Button button3;
   private Button button4;
   private Button button5;
   private Button button6;
   
   /**
    * One file holds the auto_* keys for the last screen state and the c1_* and c2_* keys for the
    * two presets.
    */
   String PREFS_NAME = "MyPrefsFile_DOF1_av";
   /**
    * Scratch copies of preset 1 while its dialog is open; the nested list dialogs write the chosen
    * indexes here and Save reads them.
    */
   int c1_which_camera;
   int c1_which_unit;
   float c1_distance;
   float c1_focal;
   float c1_aperture;
   /**
    * Same role as the c1_* fields, for preset 2.
    */
   int c2_which_camera;
   int c2_which_unit;
   float c2_distance;
   float c2_focal;
   float c2_aperture;
   
   /**
    * Maps the mode spinner position to a screen; position 2 is this screen and falls through every
    * branch, so reselecting it does nothing.
    */
   private AdapterView.OnItemSelectedListener mModeListener = new AdapterView.OnItemSelectedListener() {

	   @Override
	   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		  if (position == 0) {
		  Intent intent = new Intent(DOFavmain.this,
				DOFqmain.class);
	      // finish() follows each switch so this screen does not stay under the new one.
	      startActivity(intent);
	      finish();
		  }
		  
		//  0=quick mode
		  //1=manual mode
		  //3=rvmain
		  //2=av mode
		  //4=help mode
		  //5=pro
		   if (position == 1) {
		   Intent intent = new Intent(DOFavmain.this,
		  	 DOFmain.class);
		    startActivity(intent);
		    finish();
		  }
		   
		   if (position == 3) {
			   Intent intent = new Intent(DOFavmain.this,
			  	 DOFrvmain.class);
			    startActivity(intent);
			    finish();
			  }
		   
		   if (position == 4) {
			   Intent intent = new Intent(DOFavmain.this,
			  	 DOFhelp.class);
			    startActivity(intent);
			    finish();
			  }
		   
		   if (position == 5) {
		    	// The store page opens with a market URI and this screen is not finished, so Back
		    	// returns here.
		    	Intent pro= new Intent(Intent.ACTION_VIEW);
		    	pro.setData(Uri.parse("market://details?id=com.valnorel.dofpro"));
		    	startActivity(pro); 
		    }

	   } 

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	  }; 
	  
   /**
    * A unit change re-reads both edit fields, because the distance means something else under the
    * new unit.
    */
   private AdapterView.OnItemSelectedListener mUnitListener = new AdapterView.OnItemSelectedListener() {

	   @Override
	   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		   // unit_int is updated before the empty checks, so an empty field still leaves the new
		   // unit in place for the next calculation.
		   unit_int = SP_unit.getSelectedItemPosition();
			 if (TextUtils.isEmpty(ET_focal.getText().toString()))
				    {
				      ET_focal.setError("Focal length cannot be empty");
				    } 
			 else if (TextUtils.isEmpty(ET_distance.getText().toString()))
				    {
				      ET_distance.setError("Subject distance value cannot be empty");
				    } 
			 else {
			     fstop_pro = 99;
			     try {
			   // A value such as "1.2.3" throws here, and the catch shows a toast and leaves fl,
			   // sd and the output as they were.
			   fl = Float.parseFloat(ET_focal.getText().toString().replace(",", "."));
			  sd = Float.parseFloat(ET_distance.getText().toString().replace(",", "."));
			   calculate();
			     }
			     catch (Exception e) {
		            Toast.makeText(getApplicationContext(),"Please enter valid values", Toast.LENGTH_LONG).show();
		            Log.e("DOFCAL", "float parse error: " + e.toString());
		        }
			 }

	   }

	   @Override
	   public void onNothingSelected(AdapterView<?> parent) {
	   }
	  };

	  private final TextWatcher mTextEditorWatcher = new TextWatcher() {
	        //This overrides the methods from TextWatcher
	        public void beforeTextChanged(CharSequence s, int start,
	                int count, int after) {
	        }
	        public void onTextChanged(CharSequence s, int start,
	                int before, int count) {
	        }
	        public void afterTextChanged(Editable s) {
	        	// Recomputes from the stored fl and sd fields; it does not parse the edit fields
	        	// itself.
	        	calculate();
	        }
	    };
	   
   /**
    * Factors that bring a distance in each unit to the scale of the focal length; sd 30 at index 1
    * gives 30 × 1000 = 30000.
    */
   private double[] unit_int_multiple; 
   SharedPreferences SaveData;
   SharedPreferences.Editor SaveData_editor;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.layout_avmain2);

    Resources res = getResources();
    // camera_list and coc_list are read at the same index everywhere, so entry i of each must
    // describe the same camera.
    String[] cameral = res.getStringArray(R.array.camera_list);
    String[] cocl = res.getStringArray(R.array.coc_list);
    unit_sd = res.getStringArray(R.array.unit_list);

    text_camera = (TextView) findViewById(R.id.text_camera);
	text_hyper = (TextView) findViewById(R.id.TextView02);

    RelativeLayout ll_output=(RelativeLayout)findViewById(R.id.ll_output);


    button1 = (Button) findViewById(R.id.button1);
    button4 = (Button) findViewById(R.id.button4);
    button5 = (Button) findViewById(R.id.button5);

    // The focal and distance inputs are edit fields even though their ids are spinner2 and
    // spinner3.
    ET_focal = (EditText) findViewById(R.id.spinner2);
    ET_distance = (EditText) findViewById(R.id.spinner3);
    SP_unit = (Spinner) findViewById(R.id.spinner4);
    SP_mode = (Spinner) findViewById(R.id.Spinner01);

	// The three result columns: aperture labels, depth of field values and hyperfocal distances,
	// one line per aperture.
	text_fstop_v2 = (TextView) findViewById(R.id.text_near);
	text_dof_v = (TextView) findViewById(R.id.text_dof);

    SP_unit.setSelection(2);
    // The mode selection is set before its listener is attached, so the spinner's first callback
    // reports position 2 and navigates nowhere.
    SP_mode.setSelection(2);

	SP_unit.setOnItemSelectedListener(mUnitListener);
	SP_mode.setOnItemSelectedListener(mModeListener);
	

	 // Tapping anywhere in the output area cycles the output unit through UnitChanger.
	 ll_output.setOnClickListener(UnitChanger);
	  
    fstop_pro = 99;
    SaveData = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	SaveData_editor = SaveData.edit(); 
	
	// Restored input unit, defaulting to index 1 when nothing is stored.
	unit_int=SaveData.getInt("auto_sd_unit_in", 1);
	SP_unit.setSelection(unit_int);
	
	unit_int_out=SaveData.getInt("auto_sd_unit_out", 1);
	
	// Must be assigned before calculate() below and before any listener callback, since calculate
	// indexes it with unit_int and unit_int_out.
	unit_int_multiple = new double[]{10, 1000, 1000000, 25.4, 304.8, 914.4,1609000};
	
	text_camera.setText(cameral[SaveData.getInt("auto_camera_which", 0)]);
	// Float.valueOf throws if the coc_list entry is not numeric, which would stop onCreate.
	cc=Float.valueOf(cocl[SaveData.getInt("auto_camera_which", 0)]);
	
	fl=SaveData.getFloat("auto_focal_v", 85F);
	// String concatenation of a float yields text such as "85.0".
	ET_focal.setText(""+fl);
	
	sd=SaveData.getFloat("auto_sd_v", 30F);
	ET_distance.setText(""+sd);

    // The first table uses only the restored fields; the edit fields are not parsed here.
    calculate();
 	
 // Initialize the Mobile Ads SDK and load the banner
 	MobileAds.initialize(this, new OnInitializationCompleteListener() {
 		@Override
 		public void onInitializationComplete(InitializationStatus initializationStatus) {
 		}
 	});

 	AdView adView = findViewById(R.id.adView);
 	AdRequest adRequest = new AdRequest.Builder().build();
 	adView.loadAd(adRequest);


    	// Tapping the camera name opens the camera list; the choice updates the label, cc and the
    	// table, then is saved as the default for the next launch.
    	text_camera.setOnClickListener(new View.OnClickListener()
        { public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DOFavmain.this); builder.setTitle(R.string.dialog_title)
            .setItems(R.array.camera_list, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        text_camera.setText(cameral[which]);
                        // cc must change before calculate() runs, or the table would use the
                        // previous camera.
                        cc=Float.valueOf(cocl[which]);
                        calculate();
                        SaveData_editor.putInt("auto_camera_which", which);
            			SaveData_editor.commit();
                 }
             });
            builder.show();
            }
        });

  // The Calculate path: rejects an empty field with an inline error, otherwise parses both fields
  // and the current unit, then rebuilds the table.
  button1.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
	   
		 if (TextUtils.isEmpty(ET_focal.getText().toString()))
		    {
		      ET_focal.setError("Focal length cannot be empty");
		    } 
		 else if (TextUtils.isEmpty(ET_distance.getText().toString()))
		    {
		      ET_distance.setError("Subject distance value cannot be empty");
		    } 
		 else {
		     fstop_pro = 99;
		     try {
		   fl = Float.parseFloat(ET_focal.getText().toString().replace(",", "."));
		  sd = Float.parseFloat(ET_distance.getText().toString().replace(",", "."));
		     // The unit is read only after both parses succeed, so a parse failure leaves unit_int
		     // unchanged.
		     unit_int = SP_unit.getSelectedItemPosition();
	         calculate();
		     }
		     catch (Exception e) {
	            Toast.makeText(getApplicationContext(),"Please enter valid values", Toast.LENGTH_LONG).show();
	            Log.e("DOFCAL", "float parse error: " + e.toString());
	        }
		 }
   }
  });
  

  
  // A long press edits preset 1 in a dialog filled from the stored c1_* keys; the main screen is
  // not changed.
  button4.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
    	  final Dialog dialog = new Dialog(DOFavmain.this);
    	  dialog.setContentView(R.layout.layout_c1);
    	  dialog.setTitle("Custom Setting 1");
    	  final TextView text_cam_pop = (TextView) dialog.findViewById(R.id.textView4);
    	  final TextView text_unit_pop = (TextView) dialog.findViewById(R.id.textView8);
    	  final EditText edit_focal_pop =(EditText) dialog.findViewById(R.id.editText1);
    	  final EditText edit_aperture_pop =(EditText) dialog.findViewById(R.id.editText2);
    	  final EditText edit_distance_pop =(EditText) dialog.findViewById(R.id.editText3);
    	 
    	  // The stored index picks the label, with camera 0 shown when no preset has been saved
    	  // yet.
    	  text_cam_pop.setText(cameral[SaveData.getInt("c1_camera_which", 0)]);
    	  text_unit_pop.setText(""+unit_sd[SaveData.getInt("c1_unit_which", 0)]);
    	  edit_distance_pop.setText(""+SaveData.getFloat("c1_distance", 100));
    	  edit_focal_pop.setText(""+SaveData.getFloat("c1_focal", 85));
    	  edit_aperture_pop.setText(""+SaveData.getFloat("c1_aperture", 1.8F));
    	  c1_which_camera=SaveData.getInt("c1_camera_which", 0);
    	  c1_which_unit=SaveData.getInt("c1_unit_which", 0);
    	  
    	// IF CLOSE BUTTON IS CLICKED
    	  Button btn_close_popup = (Button) dialog.findViewById(R.id.btn_close_popup);
    	  btn_close_popup.setOnClickListener(new View.OnClickListener() {    	   
    	    @Override
    	    public void onClick(View v) {
    	        dialog.dismiss();
    	    }
    	  }); 

    	// IF SAVE BUTTON IS CLICKED
    	  Button btn_save_popup = (Button) dialog.findViewById(R.id.btn_save_popup);
    	  // On any parse failure the handler returns early, so nothing is written and the dialog
    	  // stays open for correction.
    	  btn_save_popup.setOnClickListener(new View.OnClickListener() {    	   
    	    @Override
    	    public void onClick(View v) {
  
    	         try
    	         {
    	        	 c1_distance = Float.parseFloat(edit_distance_pop.getText().toString().replace(",", "."));
        	    	 c1_focal = Float.parseFloat(edit_focal_pop.getText().toString().replace(",", "."));
        	    	 c1_aperture = Float.parseFloat(edit_aperture_pop.getText().toString().replace(",", "."));
    	         }
    	         catch (Exception e) {
    	             Toast.makeText(getApplicationContext(),"Please enter valid values", Toast.LENGTH_LONG).show();
    	             Log.e("DOFCAL", "float parse error: " + e.toString());
    	             return;
    	         }
    	         
    	    	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	    	 SharedPreferences.Editor editor = settings.edit();
    	    	 // The camera and unit stored here are the saved ones the dialog opened with,
    	    	 // unless another was picked in a list dialog.
    	    	 editor.putInt("c1_camera_which", c1_which_camera);
    	    	 editor.putInt("c1_unit_which", c1_which_unit);
    	    	 editor.putFloat("c1_distance", c1_distance);
    	    	 editor.putFloat("c1_focal", c1_focal);
    	    	 editor.putFloat("c1_aperture", c1_aperture);
    	    	 // commit() writes synchronously, so a click on the preset right after closing the
    	    	 // dialog reads the new values.
    	    	 editor.commit();
   	        
    	        dialog.dismiss();
    	    }
    	  });   	  
    	  
    	  // The camera chosen here only updates the dialog and c1_which_camera; the main screen's
    	  // cc is untouched until the preset is loaded.
    	  text_cam_pop.setOnClickListener(new View.OnClickListener() {
    	        @Override
    	        public void onClick(View v) {
    	        	AlertDialog.Builder builder = new AlertDialog.Builder(DOFavmain.this); builder.setTitle(R.string.dialog_title) 
    	    	        .setItems(R.array.camera_list, new DialogInterface.OnClickListener() {
    	    	            public void onClick(DialogInterface dialog, int which) {
    	    	        		c1_which_camera=which;
    	    	                 text_cam_pop.setText(cameral[which]);
    	    	             }
    	    	    });
    	    	    builder.show();
    	        }
    	  });
    	 
    	  // Works like the camera chooser, storing the picked index in c1_which_unit.
    	  text_unit_pop.setOnClickListener(new View.OnClickListener() {
  	        @Override
  	        public void onClick(View v) {

  	    	  AlertDialog.Builder builder = new AlertDialog.Builder(DOFavmain.this); builder.setTitle(R.string.dialog_title) 
  	    	        .setItems(R.array.unit_list, new DialogInterface.OnClickListener() {
  	    	            public void onClick(DialogInterface dialog, int which) {
  	    	            	c1_which_unit=which;
  	    	               text_unit_pop.setText(unit_sd[which]);
  	    	         }
  	    	    });
  	    	    builder.show();
  	  
  	        }
  	  });

    	  dialog.show();
    	  // Returning true consumes the long press, so the button's click handler doesn't also
    	  // run and load the stored preset.
    	  return true;
      }
  });
  
  // Same dialog and flow as preset 1, reading and writing the c2_* keys and c2_* scratch fields.
  button5.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
    	  final Dialog dialog = new Dialog(DOFavmain.this);
    	  dialog.setContentView(R.layout.layout_c1);
    	  dialog.setTitle("Custom Setting 2");
    	  final TextView text_cam_pop = (TextView) dialog.findViewById(R.id.textView4);
    	  final TextView text_unit_pop = (TextView) dialog.findViewById(R.id.textView8);
    	  final EditText edit_focal_pop =(EditText) dialog.findViewById(R.id.editText1);
    	  final EditText edit_aperture_pop =(EditText) dialog.findViewById(R.id.editText2);
    	  final EditText edit_distance_pop =(EditText) dialog.findViewById(R.id.editText3);
    	 
    	  text_cam_pop.setText(cameral[SaveData.getInt("c2_camera_which", 0)]);
    	  text_unit_pop.setText(""+unit_sd[SaveData.getInt("c2_unit_which", 0)]);
    	  edit_distance_pop.setText(""+SaveData.getFloat("c2_distance", 100));
    	  edit_focal_pop.setText(""+SaveData.getFloat("c2_focal", 85));
    	  edit_aperture_pop.setText(""+SaveData.getFloat("c2_aperture", 1.8F));
    	  c2_which_camera=SaveData.getInt("c2_camera_which", 0);
    	  c2_which_unit=SaveData.getInt("c2_unit_which", 0);
    	  
    	// IF CLOSE BUTTON IS CLICKED
    	  Button btn_close_popup = (Button) dialog.findViewById(R.id.btn_close_popup);
    	  btn_close_popup.setOnClickListener(new View.OnClickListener() {    	   
    	    @Override
    	    public void onClick(View v) {
    	        dialog.dismiss();
    	    }
    	  }); 

    	// IF SAVE BUTTON IS CLICKED
    	  Button btn_save_popup = (Button) dialog.findViewById(R.id.btn_save_popup);
    	  btn_save_popup.setOnClickListener(new View.OnClickListener() {    	   
    	    @Override
    	    public void onClick(View v) {
  
    	         try
    	         {
    	        	 c2_distance = Float.parseFloat(edit_distance_pop.getText().toString().replace(",", "."));
        	    	 c2_focal = Float.parseFloat(edit_focal_pop.getText().toString().replace(",", "."));
        	    	 c2_aperture = Float.parseFloat(edit_aperture_pop.getText().toString().replace(",", "."));
    	         }
    	         catch (Exception e) {
    	             Toast.makeText(getApplicationContext(),"Please enter valid values", Toast.LENGTH_LONG).show();
    	             Log.e("DOFCAL", "float parse error: " + e.toString());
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
    	  
    	  text_cam_pop.setOnClickListener(new View.OnClickListener() {
    	        @Override
    	        public void onClick(View v) {
    	        	AlertDialog.Builder builder = new AlertDialog.Builder(DOFavmain.this); builder.setTitle(R.string.dialog_title) 
    	    	        .setItems(R.array.camera_list, new DialogInterface.OnClickListener() {
    	    	            public void onClick(DialogInterface dialog, int which) {
    	    	        		c2_which_camera=which;
    	    	                 text_cam_pop.setText(cameral[which]);
    	    	             }
    	    	    });
    	    	    builder.show();
    	        }
    	  });
    	 
    	  text_unit_pop.setOnClickListener(new View.OnClickListener() {
  	        @Override
  	        public void onClick(View v) {

  	    	  AlertDialog.Builder builder = new AlertDialog.Builder(DOFavmain.this); builder.setTitle(R.string.dialog_title) 
  	    	        .setItems(R.array.unit_list, new DialogInterface.OnClickListener() {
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
  
  // A short press loads preset 1 onto the main screen and recalculates.
  button4.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	  
	    	  unit_int=SaveData.getInt("c1_unit_which", 0);
	    	  // The stored unit is used for both input and output, so results appear in the unit
	    	  // the preset distance was saved in.
	    	  unit_int_out=SaveData.getInt("c1_unit_which", 0);
	    	  // If this changes the spinner position, mUnitListener can fire and re-parse the edit
	    	  // fields, which by then hold the preset values set below.
	    	  SP_unit.setSelection(unit_int);

			  text_camera.setText(cameral[SaveData.getInt("c1_camera_which", 0)]);
			  // The same stored index feeds both the label and cc, relying on camera_list and
			  // coc_list being parallel.
			  cc=Float.valueOf(cocl[SaveData.getInt("c1_camera_which", 0)]);
			  
			  sd=SaveData.getFloat("c1_distance", 30F);
			  fl=SaveData.getFloat("c1_focal", 85F);
			  fstop=SaveData.getFloat("c1_aperture", 5.6F);
				ET_focal.setText(""+fl);
				ET_distance.setText(""+sd);	
			  
				 // Runs after fl, sd and cc have all been replaced, so the table reflects the
				 // whole preset.
				 calculate();
            
	      }
  });  
	  
  // Loads preset 2 the same way from the c2_* keys.
  button5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
    	  
    	  unit_int=SaveData.getInt("c2_unit_which", 0);
    	  unit_int_out=SaveData.getInt("c2_unit_which", 0);
    	  SP_unit.setSelection(unit_int);

		  text_camera.setText(cameral[SaveData.getInt("c2_camera_which", 0)]);
		  cc=Float.valueOf(cocl[SaveData.getInt("c2_camera_which", 0)]);
		  
		  sd=SaveData.getFloat("c2_distance", 30F);
		  fl=SaveData.getFloat("c2_focal", 85F);
		  fstop=SaveData.getFloat("c2_aperture", 5.6F);
		  
			ET_focal.setText(""+fl);
			ET_distance.setText(""+sd);
			
			 calculate();
 
      }
  });


 }
  
  //Calculation start
	private void calculate() {
	  // Formats with at most two decimals and no trailing zeros, so 0.4269 prints as "0.43" and
	  // 2.0 as "2".
	  DecimalFormat f = new DecimalFormat("#.##");
	  
	  // Each call rebuilds the whole table, one row for each counter value from 1 to 34.
	  for (fstop_pro=1;fstop_pro<35;fstop_pro++) {
		  
		  
	  if (fstop_pro==99) {
		  fstop_acc=fstop;
	  }

	  else
	  {
	  switch (fstop_pro) {
	   case 1:
		   // Cases step in thirds of a stop; fstop_acc holds the exact value used in the math and
		   // fstop the shorter label, e.g. case 25 computes with 11.3137 but prints F/11.0.
		   fstop_acc=0.707106781;
		   fstop=0.7F;
	       break;
	   case 2:
		   fstop_acc=0.793700526;
		   fstop=0.8F;
	       break;
	   case 3:
		   fstop_acc=0.890898718;
		   fstop=0.9F;
	       break;
	   case 4:
		   fstop_acc=1;
		   fstop=1;
	       break;
	   case 5:
		   fstop_acc=1.122462048;
		   fstop=1.12F;
	       break;
	   case 6:
		   fstop_acc=1.25992105;
		   fstop=1.2F;
	       break;
	   case 7:
		   fstop_acc=1.414213562;
		   fstop=1.4F;
	       break;
	   case 8:
		   fstop_acc=1.587401052;
		   fstop=1.6F;
	      break;
	   case 9:
		   fstop_acc=1.781797436;
		   fstop=1.8F;
		   break;
	   case 10:
		   fstop_acc=2;
		   fstop=2;
	      break;
	      
	   case 11:
		   fstop_acc=2.244924097;
		   fstop=2.2F;
	       break;
	   case 12:
		   fstop_acc=2.5198421;
		   fstop=2.5F;
	       break;
	   case 13:
		   fstop_acc=2.828427125;
		   fstop=2.8F;
	       break;
	   case 14:
		   fstop_acc=3.174802104;
		   fstop=3.2F;
	      break;
	   case 15:
		   fstop_acc=3.563594873;
		   fstop=3.5F;
		   break;
	   case 16:
		   fstop_acc=4;
		   fstop=4.0F;
	      break;
	      	      
	   case 17:
		   fstop_acc=4.489848193;
		   fstop=4.5F;
		   break;
	   case 18:
		   fstop_acc=5.0396842;
		   fstop=5.0F;
	      break;
	   case 19:
		   fstop_acc=5.656854249;
		   fstop=5.6F;
	       break;
	   case 20:
		   fstop_acc=6.349604208;
		   fstop=6.3F;
	      break;
	   case 21:
		   fstop_acc=7.127189745;
		   fstop=7.1F;
		   break;
	   case 22:
		   fstop_acc=8;
		   fstop=8.0F;
	      break;
	    
	   case 23:
		   fstop_acc=8.979696386;
		   fstop=9.0F;
		   break;
	   case 24:
		   fstop_acc=10.0793684;
		   fstop=10.0F;
	      break;
	   case 25:
		   fstop_acc=11.3137085;
		   fstop=11.0F;
	       break;
	   case 26:
		   fstop_acc=12.69920842;
		   fstop=12.0F;
	      break;
	   case 27:
		   fstop_acc=14.25437949;
		   fstop=14.0F;
		   break;
	   case 28:
		   fstop_acc=16;
		   fstop=16.0F;
	      break;
	      
	   case 29:
		   fstop_acc=17.95939277;
		   fstop=18.0F;
		   break;
	   case 30:
		   fstop_acc=20.1587368;
		   fstop=20.0F;
	      break;
	   case 31:
		   fstop_acc=22.627417;
		   fstop=22.0F;
	       break;
	   case 32:
		   fstop_acc=26.90868529;
		   fstop=27.0F;
	      break;
	   case 33:
		   fstop_acc=32;
		   fstop=32.0F;
		   break;
	   case 34:
		   fstop_acc=45.254834;
		   fstop=45.0F;
	      break;
	   case 35:
		   fstop_acc=64;
		   fstop=64.0F;
	      break;
	      
	  }
	  }
	  
	    // Brings the subject distance to the focal length's scale; the hyperfocal value H used
	    // below is fl²/(fstop_acc × cc) + fl.
	    double u1 = sd*unit_int_multiple[unit_int];
	    //1 distance
	    
	    hyp=(fl*fl/(fstop_acc*cc)+fl);
	    
	    // Below H the far limit is finite. Example: fl 50, fstop_acc 2, cc 0.03 gives H =
	    // 2500/0.06 + 50 ≈ 41716.7; u1 3000 falls in this branch.
	    if (u1 < hyp) {
	        // Near = u(H−f)/(H+u−2f) and far = u(H−f)/(H−u); for the example, near ≈
	        // 125000000/44616.7 ≈ 2801.6, far ≈ 125000000/38716.7 ≈ 3228.6, so the depth is ≈
	        // 426.9.
	        nf=(u1*(hyp-fl)/(hyp+u1-(2*fl)));
	        ff=(u1*(hyp-fl)/(hyp-u1));
	        dof=ff-nf;
	        // Row 1 replaces the column text and later rows append, so each call starts the table
	        // fresh instead of adding to the old one.
	        if (fstop_pro==1) {
	        	text_fstop_v2.setText("F/"+ fstop+"\n");
		        // Dividing by the output factor converts back for display; with factor 1000 the
		        // example depth 426.9 prints as 0.43 followed by the unit label.
		        text_dof_v.setText(f.format(dof/unit_int_multiple[unit_int_out]) +unit_sd[unit_int_out]+"\n");
		        text_hyper.setText(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
		        
	        }
	        else {
	        	text_fstop_v2.append("F/"+ fstop+"\n");
		        text_dof_v.append(f.format(dof/unit_int_multiple[unit_int_out]) +unit_sd[unit_int_out]+"\n");
		        text_hyper.append(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
	        }
	  			
	    }
	    
	    else if (u1 == hyp){
	    	// Exactly at H the near limit is half of H and the far limit reaches infinity, so the
	    	// depth column shows Infinite.
	    	nf=(hyp/2);
	    	if (fstop_pro==1) {
		    	text_fstop_v2.setText("F/"+ fstop+"\n");
		        text_dof_v.setText("Infinite\n");
		        text_hyper.setText(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
	    	}
	        else {
	        	text_fstop_v2.append("F/"+ fstop+"\n");
		        text_dof_v.append("Infinite\n");
		        text_hyper.append(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
	        }
	    }
	    
	    else if (u1 > hyp){
	        // Beyond H the far limit is also infinite; the depth column shows Infinite while the
	        // hyperfocal column still shows H in the output unit.
	        nf=(u1*(hyp-fl)/(hyp+u1-(2*fl)));
	        if (fstop_pro==1) {
			    	text_fstop_v2.setText("F/"+ fstop+"\n");
			        text_dof_v.setText("Infinite\n");
			        text_hyper.setText(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
		    	}
		        else {
		        	text_fstop_v2.append("F/"+ fstop+"\n");
			        text_dof_v.append("Infinite\n");
			        text_hyper.append(f.format(hyp/unit_int_multiple[unit_int_out])+"\n");
		        }
	        
	    }
	    
	    
	    //Calculation END
	}
 }
}
