/*
 * Robolectric tests of the about screen. Each test opens it the way a user would, from the main
 * screen's menu, then checks its texts and that back or Up finishes it with the mirrored
 * transition.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldero.vipnews.ui.AboutActivity;
import com.caldero.vipnews.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static AboutActivity openAbout() {
        // Robolectric records a started intent instead of launching it, so the intent is checked
        // and the about screen is built from it by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_menu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppAndWhatItDoesAndBackClosesIt() {
        AboutActivity about = openAbout();
        assertEquals("News Reader", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals(about.getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.about_text)).getText().toString());
        about.onBackPressed();
        // isFinishing shows that the back press reached finish.
        assertTrue(about.isFinishing());
    }

    @Test
    public void upClosesItWithTheMirroredTransition() {
        AboutActivity about = openAbout();
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
        // These ids are the ones ChildActivity.onBackPressed passes to overridePendingTransition,
        // which the shadow records.
        assertEquals(R.anim.pull_in_left, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_right, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }
}
