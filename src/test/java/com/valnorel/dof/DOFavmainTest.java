/*
 * Drives the aperture table screen under Robolectric with the helpers of DOFmainTest, and checks
 * one row of its output after each action. A table is built by typing focal length and distance
 * and pressing calculate. row8 then reads the same line from three multi-line text views and joins
 * them, so each expectation is a single string. The tests cover the input unit spinner, output
 * unit taps, the camera list, the preset dialogs and what the shared preferences keep across a new
 * activity.
 */
package com.valnorel.dof;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valnorel.dof.DOFmainTest.click;
import static com.valnorel.dof.DOFmainTest.longPress;
import static com.valnorel.dof.DOFmainTest.pick;
import static com.valnorel.dof.DOFmainTest.select;
import static com.valnorel.dof.DOFmainTest.start;
import static com.valnorel.dof.DOFmainTest.text;
import static com.valnorel.dof.DOFmainTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The aperture table's actions, on its own preferences. */
@RunWith(RobolectricTestRunner.class)
public class DOFavmainTest {

    /**
     * Types no aperture, since the table shows one row per f-number; only focal length and
     * distance are filled before calculate is pressed.
     */
    private DOFavmain table(String focal, String distance) {
        DOFavmain activity = start(DOFavmain.class);
        type(activity, R.id.spinner2, focal);
        type(activity, R.id.spinner3, distance);
        click(activity, R.id.button1);
        return activity;
    }

    // the F/8 row: aperture, depth of field, hyperfocal distance
    private static String row8(DOFavmain activity) {
        // Each output view holds one line per f-number, and the checks on the count and both ends
        // pin the list at 34 stops from F/0.7 to F/45.0, so index 21 is the F/8.0 row.
        String[] fstops = text(activity, R.id.text_near).split("\n");
        assertEquals(34, fstops.length);
        assertEquals("F/0.7", fstops[0]);
        assertEquals("F/45.0", fstops[33]);
        return fstops[21] + " " + text(activity, R.id.text_dof).split("\n")[21] + " "
                + text(activity, R.id.TextView02).split("\n")[21];
    }

    @Test
    public void listsEveryFNumber() {
        DOFavmain activity = table("50", "3");
        assertEquals("F/8.0 1.85m 10.47", row8(activity));
        // The F/45.0 row, the last one, shows its depth of field at 3 m as the word "Infinite"
        // rather than a number.
        assertEquals("Infinite", text(activity, R.id.text_dof).split("\n")[33]);
    }

    @Test
    public void unitSpinnerCameraPickAndUnitTapWorkHereToo() {
        DOFavmain activity = table("50", "3");
        select(activity, R.id.spinner4, 4);
        // Only the depth value changes with the input unit; the third column stays 10.47 because
        // it does not depend on the distance typed.
        assertEquals("F/8.0 0.15m 10.47", row8(activity));
        click(activity, R.id.ll_output);
        // Each tap moves to the next output unit: 10.47 m shows as 0.01 km and 0.15 m rounds to 0
        // km, then the next tap gives 412.07 in and 6.02 in.
        assertEquals("F/8.0 0km 0.01", row8(activity));
        click(activity, R.id.ll_output);
        assertEquals("F/8.0 6.02in 412.07", row8(activity));
        click(activity, R.id.text_camera);
        pick(1);
        // Camera 1 changes both columns, and a freshly started table shows the same camera name,
        // so the pick is stored and not only displayed.
        assertEquals("F/8.0 4in 617.13", row8(activity));
        DOFavmain again = start(DOFavmain.class);
        assertEquals(activity.getResources().getStringArray(R.array.camera_list)[1], text(again, R.id.text_camera));
    }

    @Test
    public void presetsAreSavedAndLoaded() {
        DOFavmain activity = start(DOFavmain.class);
        String before = row8(activity);
        // A real touch sequence drives the long press here, as a user would, instead of
        // performLongClick.
        longPress(activity.findViewById(R.id.button4));
        // the long press only opens the editor and loads no preset
        assertEquals(before, row8(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textView8).performClick();
        pick(1);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("50");
        ((EditText) dialog.findViewById(R.id.editText3)).setText("x");
        // A distance that is not a number gives a toast and keeps the dialog open, so the other
        // fields are not lost.
        dialog.findViewById(R.id.btn_save_popup).performClick();
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText3)).setText("3");
        dialog.findViewById(R.id.btn_save_popup).performClick();
        // A plain click on C1 loads the saved preset: focal 50 and distance 3 give the same F/8.0
        // row as table("50", "3").
        click(activity, R.id.button4);
        assertEquals("F/8.0 1.85m 10.47", row8(activity));
        // C2 was never saved, so it loads its defaults, shown in centimetres.
        click(activity, R.id.button5);
        assertEquals("F/8.0 0.43cm 3018.92", row8(activity));
    }

    @Test
    public void savingAPresetKeepsItsStoredCameraAndUnit() {
        DOFavmain activity = start(DOFavmain.class);
        // performLongClick is enough when only the dialog matters and not the touch path.
        activity.findViewById(R.id.button4).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textView4).performClick();
        pick(1);
        dialog.findViewById(R.id.textView8).performClick();
        pick(4);
        // C1 is saved with camera 1 and unit 4, then C2 with camera 2 and unit 3, so the two
        // presets hold different values.
        dialog.findViewById(R.id.btn_save_popup).performClick();
        activity.findViewById(R.id.button5).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textView4).performClick();
        pick(2);
        dialog.findViewById(R.id.textView8).performClick();
        pick(3);
        dialog.findViewById(R.id.btn_save_popup).performClick();
        // Finishing this activity and starting a new one means the dialog has to read the stored
        // camera and unit back from preferences.
        activity.finish();
        DOFavmain again = start(DOFavmain.class);
        again.findViewById(R.id.button4).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("50");
        // Saving after changing only the focal length must keep the camera 1 and unit 4 written
        // earlier.
        dialog.findViewById(R.id.btn_save_popup).performClick();
        // The c1_ and c2_ key prefixes keep the two presets apart in the same preferences file.
        SharedPreferences prefs = again.getSharedPreferences(again.PREFS_NAME, 0);
        assertEquals(1, prefs.getInt("c1_camera_which", 0));
        assertEquals(4, prefs.getInt("c1_unit_which", 0));
        assertEquals(50f, prefs.getFloat("c1_focal", 0), 0);
        // preset 2, with its camera list closed without a pick
        again.findViewById(R.id.button5).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textView4).performClick();
        // Dismissing the list without a pick must leave c2_camera_which at 2, as checked below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        dialog.findViewById(R.id.btn_save_popup).performClick();
        assertEquals(2, prefs.getInt("c2_camera_which", 0));
        assertEquals(3, prefs.getInt("c2_unit_which", 0));
    }
}
