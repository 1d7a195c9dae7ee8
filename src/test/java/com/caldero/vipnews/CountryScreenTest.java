/*
 * Robolectric tests of the country screen. Each test sets the JVM default locale, opens the screen
 * from the main screen's menu, and checks that country's title and headline cards. Another test
 * checks that the screen's menu leads back to the main screen with CLEAR_TOP.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.caldero.vipnews.ui.CountryActivity;
import com.caldero.vipnews.ui.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryScreenTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Read when the test instance is created, before any test changes the default; JUnit makes a
     * new instance for each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The default locale is JVM-wide, so it is put back for the tests that follow.
        Locale.setDefault(saved);
    }

    private static CountryActivity openCountry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.country_menu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheHeadlinesOfTheDevicesCountry() throws Exception {
        // With en-AU the screen asks for "au" headlines and titles itself "Australia".
        Locale.setDefault(new Locale("en", "AU"));
        CountryActivity australia = openCountry();
        RecyclerView list = (RecyclerView) australia.findViewById(R.id.list_recycler_view);
        // Waits for the four cards before reading the titles.
        StandIn.waitForCards(list, 4);
        assertEquals("Australia", ((Toolbar) australia.findViewById(R.id.toolbar_list)).getTitle().toString());
        assertEquals(Arrays.asList(
                "Darwin council votes to turn old rail yards into a night market precinct",
                "Wheatbelt farmers trial drones to muster sheep",
                "Hobart scientists fly radar over a retreating Antarctic glacier",
                "Brisbane libraries extend weekend hours after record summer visits"),
                StandIn.cardTexts(list, R.id.tv_card_main_title));

        // Locale.UK has the country "GB", so the second screen requests "gb".
        Locale.setDefault(Locale.UK);
        CountryActivity uk = openCountry();
        list = (RecyclerView) uk.findViewById(R.id.list_recycler_view);
        // The second screen has its own list, so its three cards are waited for separately.
        StandIn.waitForCards(list, 3);
        assertEquals("United Kingdom", ((Toolbar) uk.findViewById(R.id.toolbar_list)).getTitle().toString());
        assertEquals("Welsh village bakery wins national sourdough prize",
                StandIn.cardTexts(list, R.id.tv_card_main_title).get(1));
    }

    @Test
    public void itsMenuLeadsBackToTheMainScreen() {
        CountryActivity country = openCountry();
        // The toolbar is the action bar, so the inflated menu is reached through it.
        Menu menu = ((Toolbar) country.findViewById(R.id.toolbar_list)).getMenu();
        assertFalse(menu.findItem(R.id.country_menu).isVisible());
        assertTrue(menu.findItem(R.id.main_menu).isVisible());

        shadowOf(country).clickMenuItem(R.id.main_menu);
        Intent intent = shadowOf(country).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Only CLEAR_TOP is checked here, although CountryActivity sets SINGLE_TOP too.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
