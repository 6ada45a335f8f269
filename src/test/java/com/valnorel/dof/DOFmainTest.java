/*
 * Tests the manual calculator screen end to end under Robolectric and holds the static helpers
 * that the other test classes import. Each helper performs one user action on a view and then
 * drains the main looper, so callbacks that the action posts have run before the assertions read
 * any text. calculate starts a fresh activity, fills aperture, focal length and distance, and
 * presses calculate. The shown strings carry their unit and are rounded to two decimals.
 * Preferences written in one activity are still there when a test starts another, which the
 * reopening tests rely on.
 */
package com.valnorel.dof;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

/** The manual calculator's actions, from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class DOFmainTest {

    /**
     * setup() takes the activity through create, start, resume and visible; idling afterwards runs
     * work posted during startup before the test reads anything.
     */
    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Casts to TextView, which EditText extends, so it reads input fields and results alike.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the text; nothing is recalculated until a click.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Clicks item which in the most recently shown AlertDialog, that is the list opened by the
     * click just before.
     */
    static void pick(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /**
     * The selection listener runs from the looper rather than inside setSelection, so the looper
     * is idled before returning.
     */
    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the click lets anything the click handler posted finish before the caller
     * checks text.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // a finger held on the view and lifted, as a user long-presses
    static void longPress(View view) {
        // Both events use the same down time as the start of the gesture. The clock is advanced
        // past the tap and long-press timeouts, so the view's pending long-press check fires while
        // the finger is still down, and the up event then ends the gesture. (1, 1) lies inside the
        // view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types all three inputs into a fresh activity and presses calculate, e.g. calculate("8",
     * "50", "3") gives a near limit of 2.34 m.
     */
    private DOFmain calculate(String fstop, String focal, String distance) {
        DOFmain activity = start(DOFmain.class);
        type(activity, R.id.spinner1, fstop);
        type(activity, R.id.spinner2, focal);
        type(activity, R.id.spinner3, distance);
        click(activity, R.id.button1);
        return activity;
    }

    @Test
    public void launcherOpensCalculatorWithResults() throws Exception {
        // The launcher activity has to be DOFmain, and with nothing typed it already shows results
        // for its initial inputs, such as aperture 9.0.
        Activity activity = Start.launch();
        assertEquals(DOFmain.class, activity.getClass());
        assertEquals("9.0", text(activity, R.id.spinner1));
        assertEquals("14.18 m", text(activity, R.id.text_near));
        assertEquals("26.9 m", text(activity, R.id.text_hyper));
        // The launcher stays open and does not hand off to another screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void calculatesLimitsDepthAndShares() {
        DOFmain activity = calculate("8", "50", "3");
        assertEquals("2.34 m", text(activity, R.id.text_near));
        assertEquals("4.19 m", text(activity, R.id.text_far));
        assertEquals("1.85 m", text(activity, R.id.text_dof));
        assertEquals("10.47 m", text(activity, R.id.text_hyper));
        // TextView04 is the part in front of the focus, 3 − 2.34 = 0.66 m, and TextView03 the part
        // behind it, 4.19 − 3 = 1.19 m; their shares of the 1.85 m depth add up to 100%.
        assertEquals("0.66 m\n(35.84%)", text(activity, R.id.TextView04));
        assertEquals("1.19 m\n(64.16%)", text(activity, R.id.TextView03));
    }

    @Test
    public void beyondHyperfocalIsInfinite() {
        // 20 m lies past the 10.47 m hyperfocal distance, so the far limit, the depth and the part
        // behind the focus are shown as words.
        DOFmain activity = calculate("8", "50", "20");
        assertEquals("Infinity", text(activity, R.id.text_far));
        assertEquals("Infinite", text(activity, R.id.text_dof));
        assertEquals("Infinite", text(activity, R.id.TextView03));
        assertEquals("6.86 m", text(activity, R.id.text_near));
    }

    @Test
    public void emptyFieldIsFlaggedAndBadValueToasts() {
        DOFmain activity = calculate("8", "50", "3");
        type(activity, R.id.spinner1, "");
        click(activity, R.id.button1);
        // An empty field gets an error marker, and the previous results stay as they were.
        assertNotNull(((EditText) activity.findViewById(R.id.spinner1)).getError());
        assertEquals("2.34 m", text(activity, R.id.text_near));
        type(activity, R.id.spinner1, "abc");
        click(activity, R.id.button1);
        // Text that is not a number gives a toast instead, and again the results are left
        // unchanged.
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
        assertEquals("2.34 m", text(activity, R.id.text_near));
        // a decimal comma is read as a dot
        type(activity, R.id.spinner1, "8,0");
        type(activity, R.id.spinner3, "3,5");
        click(activity, R.id.button1);
        // The commas are accepted, and 3.5 m instead of 3 m moves the near limit from 2.34 to 2.63
        // m.
        assertEquals("2.63 m", text(activity, R.id.text_near));
    }

    @Test
    public void cameraPickSetsCircleOfConfusionAndIsKept() {
        DOFmain activity = calculate("8", "50", "3");
        click(activity, R.id.text_camera);
        pick(1);
        String[] cameras = activity.getResources().getStringArray(R.array.camera_list);
        assertEquals(cameras[1], text(activity, R.id.text_camera));
        // The camera pick changes the hyperfocal distance from 10.47 to 15.68 m, and a new
        // activity restores both the camera name and the result.
        assertEquals("15.68 m", text(activity, R.id.text_hyper));
        DOFmain again = start(DOFmain.class);
        assertEquals(cameras[1], text(again, R.id.text_camera));
        assertEquals("15.68 m", text(again, R.id.text_hyper));
    }

    @Test
    public void tappingResultsCyclesTheSevenUnits() {
        DOFmain activity = calculate("8", "50", "3");
        // Each tap moves to the next unit, so seven taps show the 2.34 m near limit in km, in, ft,
        // yd, mi and cm, then back in m; km and mi round to 0.
        String[] expected = {"0 km", "92.04 in", "7.67 ft", "2.56 yd", "0 mi", "233.79 cm", "2.34 m"};
        for (String near : expected) {
            click(activity, R.id.ll_output);
            assertEquals(near, text(activity, R.id.text_near));
        }
    }

    @Test
    public void inputUnitSpinnerRecalculates() {
        DOFmain activity = calculate("8", "50", "3");
        // Position 4 reinterprets the typed 3 in another unit and recalculates at once, with no
        // press on calculate.
        select(activity, R.id.spinner4, 4);
        assertEquals("0.84 m", text(activity, R.id.text_near));
        assertEquals("1 m", text(activity, R.id.text_far));
    }

    @Test
    public void presetIsEditedSavedAndLoaded() {
        DOFmain activity = start(DOFmain.class);
        longPress(activity.findViewById(R.id.button4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the long press only opens the editor and loads no preset
        assertEquals("9.0", text(activity, R.id.spinner1));
        assertEquals("85.0", ((TextView) dialog.findViewById(R.id.editText1)).getText().toString());
        assertEquals("cm", ((TextView) dialog.findViewById(R.id.textView8)).getText().toString());
        dialog.findViewById(R.id.textView4).performClick();
        pick(1);
        dialog.findViewById(R.id.textView8).performClick();
        pick(4);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("50");
        ((EditText) dialog.findViewById(R.id.editText2)).setText("8");
        ((EditText) dialog.findViewById(R.id.editText3)).setText("10");
        // A save with valid values closes the dialog.
        dialog.findViewById(R.id.btn_save_popup).performClick();
        assertFalse(dialog.isShowing());
        // Loading C1 sets the camera, the distance field and the results; with unit 4 picked in
        // the dialog, the limits come out in feet.
        click(activity, R.id.button4);
        assertEquals(activity.getResources().getStringArray(R.array.camera_list)[1], text(activity, R.id.text_camera));
        assertEquals("10.0", text(activity, R.id.spinner3));
        assertEquals("8.39 ft", text(activity, R.id.text_near));
        assertEquals("12.37 ft", text(activity, R.id.text_far));
    }

    @Test
    public void badPresetValueKeepsDialogAndEachPresetHasItsOwnKeys() {
        DOFmain activity = start(DOFmain.class);
        activity.findViewById(R.id.button5).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText2)).setText("abc");
        dialog.findViewById(R.id.btn_save_popup).performClick();
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The failed save wrote nothing, so no c2_aperture key exists yet.
        assertFalse(activity.getSharedPreferences(activity.PREFS_NAME, 0).contains("c2_aperture"));
        ((EditText) dialog.findViewById(R.id.editText2)).setText("4");
        // a camera list closed without a pick keeps the stored camera
        dialog.findViewById(R.id.textView4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        dialog.findViewById(R.id.btn_save_popup).performClick();
        // The fallback of 9 makes sure the 0 comes from a stored key: the save writes the
        // unchanged camera too.
        assertEquals(0, activity.getSharedPreferences(activity.PREFS_NAME, 0).getInt("c2_camera_which", 9));
        click(activity, R.id.button5);
        // C2 loads aperture 4 and its default distance 100.0, while C1, never saved, still loads
        // its default aperture 5.6.
        assertEquals("4.0", text(activity, R.id.spinner1));
        assertEquals("100.0", text(activity, R.id.spinner3));
        assertEquals("6029.33 cm", text(activity, R.id.text_hyper));
        click(activity, R.id.button4);
        assertEquals("5.6", text(activity, R.id.spinner1));
    }

    @Test
    public void calculationComesBackWhenReopened() {
        // A new activity brings back the inputs, formatted as floats such as 8.0, and the results.
        calculate("8", "50", "3");
        DOFmain again = start(DOFmain.class);
        assertEquals("8.0", text(again, R.id.spinner1));
        assertEquals("50.0", text(again, R.id.spinner2));
        assertEquals("3.0", text(again, R.id.spinner3));
        assertEquals("2.34 m", text(again, R.id.text_near));
    }
}
