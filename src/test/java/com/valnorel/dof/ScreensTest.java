/*
 * Checks what every screen shares: the mode spinner, the help text and the banner. SCREENS follows
 * the order of the spinner's entries, so a list index and a spinner position name the same screen.
 * Position 5, one past the list, is the upgrade entry that opens the store page.
 */
package com.valnorel.dof;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.valnorel.dof.DOFmainTest.select;
import static com.valnorel.dof.DOFmainTest.start;
import static com.valnorel.dof.DOFmainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mode spinner on every screen, the help text and the banners. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    // in the order of the mode spinner's entries
    private static final Class<?>[] SCREENS = {DOFqmain.class, DOFmain.class, DOFavmain.class, DOFrvmain.class, DOFhelp.class};

    @Test
    public void modeSpinnerSwitchesScreens() {
        // Every screen is tried at all six positions, 5 × 6 = 30 fresh activities, so an intent
        // started by one pick cannot carry over into the next.
        for (int own = 0; own < SCREENS.length; own++) {
            for (int position = 0; position < 6; position++) {
                Activity activity = start(SCREENS[own].asSubclass(Activity.class));
                ShadowActivity shadow = shadowOf(activity);
                // Startup must not start anything: the spinner is set to the screen's own
                // position, and the listener returns on that position.
                assertNull(SCREENS[own].getSimpleName(), shadow.getNextStartedActivity());
                select(activity, R.id.Spinner01, position);
                Intent next = shadow.getNextStartedActivity();
                if (position == own) {
                    assertNull(next);
                } else if (position == 5) {
                    assertEquals("market://details?id=com.valnorel.dofpro", next.getDataString());
                } else {
                    assertEquals(SCREENS[position].getName(), next.getComponent().getClassName());
                }
                // Only a switch to another screen finishes the current one; the store page opens
                // on top and leaves the screen running.
                assertEquals(position != own && position != 5, activity.isFinishing());
            }
        }
    }

    @Test
    public void helpShowsHowTheScreensAreUsed() {
        Activity activity = start(DOFhelp.class);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches text a view contains, ignoring case, and exactly one view must
        // carry the hint and be visible.
        activity.getWindow().getDecorView().findViewsWithText(shown, "Long-press C1 or C2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).isShown());
    }

    @Test
    public void eachScreenLoadsItsBanner() {
        for (Class<?> screen : SCREENS) {
            // loadAd sets the banner text to "Ad", so this text shows that each screen's onCreate
            // loaded its banner.
            assertEquals("Ad", text(start(screen.asSubclass(Activity.class)), R.id.adView));
        }
    }
}
