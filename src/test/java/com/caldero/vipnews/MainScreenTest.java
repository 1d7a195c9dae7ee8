/*
 * Checks the main screen against the data StandInServer serves: the headlines and formatted dates
 * on first launch, the source read back from stored preferences, and cached headlines when the
 * network is gone. Each test builds a fresh MainActivity through launch. It then waits until the
 * card adapter reaches an exact count before reading texts. Loads only complete as StandIn.waitFor
 * runs the main looper.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldero.vipnews.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit runs the rule's before() ahead of each test, so the server and its base-URL system
     * properties exist before launch builds the activity.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private MainActivity launch() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its first load
        // has already been started when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Looked up on every call; cardTexts binds rows through the adapter itself, so rows outside
     * the laid-out area are read too.
     */
    private static RecyclerView cards(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.card_recycler_view);
    }

    @Test
    public void firstLaunchShowsAbcHeadlinesWithFormattedDates() throws Exception {
        MainActivity activity = launch();
        StandIn.waitForCards(cards(activity), 3);
        assertEquals("ABC News", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList(
                "Darwin council votes to turn old rail yards into a night market precinct",
                "Wheatbelt farmers trial drones to muster sheep",
                "Hobart scientists fly radar over a retreating Antarctic glacier"),
                StandIn.cardTexts(cards(activity), R.id.tv_card_main_title));
        assertEquals(Arrays.asList("May 21, 2019", "Apr 2, 2019", "Feb 18, 2019"),
                StandIn.cardTexts(cards(activity), R.id.published_time));
    }

    @Test
    public void secondLaunchLoadsTheStoredSource() throws Exception {
        // Written before launch so the first load already sees it; commit() writes synchronously,
        // unlike apply().
        RuntimeEnvironment.getApplication().getSharedPreferences("ui.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("source", "bbc-news").commit();
        MainActivity activity = launch();
        StandIn.waitForCards(cards(activity), 2);
        assertEquals("Climbers find 1950s camera frozen in Alpine ice",
                StandIn.cardTexts(cards(activity), R.id.tv_card_main_title).get(0));
    }

    @Test
    public void withNoNetworkTheCachedHeadlinesShow() throws Exception {
        // The online launch must finish with all three cards before the server goes away, or the
        // offline launch has nothing earlier to show.
        StandIn.waitForCards(cards(launch()), 3);
        // With the server stopped, any request fails, so the three offline cards cannot come from
        // the network. The rule's later shutdown swallows the second stop.
        standIn.server.shutdown();
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state that the toast assertion below depends on.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        MainActivity offline = launch();
        // Checked before waiting for cards, so the toast must be raised during launch itself.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        StandIn.waitForCards(cards(offline), 3);
    }
}
