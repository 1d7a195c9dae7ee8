/*
 * Opens SearchActivity from the main screen's search menu item and checks it against the news data
 * StandInServer serves. It checks matching articles newest first, an empty list for an unmatched
 * word, and no request at all for an empty query. The last check counts server requests, so it
 * first waits until image loading stops adding to that count.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.caldero.vipnews.ui.MainActivity;
import com.caldero.vipnews.ui.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheEnglishArticlesWithTheWordNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fires the options item as a tap would; the started intent is then built into an activity
        // by hand.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SearchView searchView = (SearchView) search.findViewById(R.id.search_view);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recycler_view);

        // Submitting the query starts the search. The two dates descend, which the server produces
        // only when the request asks for sortBy=publishedAt.
        searchView.setQuery("glacier", true);
        StandIn.waitForCards(list, 2);
        assertEquals(Arrays.asList("Jun 4, 2019", "Feb 18, 2019"), StandIn.cardTexts(list, R.id.published_time));

        searchView.setQuery("zeppelin", true);
        // Waits for an exact count of zero, so the previous two cards must have been removed, not
        // merely kept.
        StandIn.waitForCards(list, 0);

        // Glide's image requests reach the same server: let them settle first.
        int requests;
        // Samples the count, sleeps 300 ms, and repeats until one whole interval passes with no
        // new request.
        do {
            requests = standIn.server.requestCount();
            Thread.sleep(300);
        } while (requests != standIn.server.requestCount());
        // After idling the main looper and allowing 300 ms for a request to arrive, an unchanged
        // count means the empty query sent nothing.
        searchView.setQuery("", true);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(requests, standIn.server.requestCount());
    }
}
