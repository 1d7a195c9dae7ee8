/*
 * Walks from the main screen's drawer into MoviesActivity and checks the three movie lists built
 * from StandInServer's movie data. Robolectric records the intent the drawer click starts but does
 * not launch it. So the test builds MoviesActivity from that intent itself. Each menu switch is
 * confirmed by waiting for the toolbar title. The same RecyclerView is then read with
 * StandIn.cardTexts.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.caldero.vipnews.ui.MainActivity;
import com.caldero.vipnews.ui.MoviesActivity;
import com.mikepenz.fastadapter.FastAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MoviesScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void opensOnPopularAndItsMenuSwitchesLists() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = (RecyclerView) main.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // "Latest Movies" (identifier 75) sits below the fold: scroll to it, lay out, tap it.
        int position = ((FastAdapter<?>) drawer.getAdapter()).getPosition(75);
        drawer.scrollToPosition(position);
        // Runs the layout pass that scrollToPosition posts; without it
        // findViewHolderForAdapterPosition returns null and the click below throws.
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Pops the intent recorded by the click; if the click started nothing this is null and
        // getComponent throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviesActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so whatever extras the drawer added reach the activity.
        MoviesActivity movies = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        final Toolbar toolbar = (Toolbar) movies.findViewById(R.id.toolbar_list);
        RecyclerView list = (RecyclerView) movies.findViewById(R.id.list_recycler_view);

        // The title is waited on instead of a card count: each list holds three items, so a count
        // could not tell the lists apart.
        waitForTitle(toolbar, "Popular");
        assertEquals(Arrays.asList("The Lantern Keeper", "Salt and Static", "Northbound Nine"),
                StandIn.cardTexts(list, R.id.tv_card_movie_title));
        // The dates are not in date order; the server returns each list as it stands in the data,
        // and the screen keeps that order.
        assertEquals(Arrays.asList("Mar 8, 2019", "Feb 15, 2019", "Apr 19, 2019"),
                StandIn.cardTexts(list, R.id.movie_published_time));

        // Invokes the menu item's handler as if it were picked, with no flags.
        toolbar.getMenu().performIdentifierAction(R.id.now_playing_movies, 0);
        waitForTitle(toolbar, "Now playing");
        assertEquals(Arrays.asList("Harbour Lights", "A Quiet Orbit", "Le Cartographe de papier"),
                StandIn.cardTexts(list, R.id.tv_card_movie_title));

        toolbar.getMenu().performIdentifierAction(R.id.upcoming_movies, 0);
        waitForTitle(toolbar, "Upcoming");
        assertEquals(Arrays.asList("Tidewater", "Ghost Frequency", "The Last Orchard"),
                StandIn.cardTexts(list, R.id.tv_card_movie_title));
    }

    private static void waitForTitle(final Toolbar toolbar, final String title) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a still-null title into "null", so the check never throws
                // while the toolbar is untitled.
                return title.equals(String.valueOf(toolbar.getTitle()));
            }
        });
    }
}
