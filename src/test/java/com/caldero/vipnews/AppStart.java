/*
 * A Robolectric run that waits for the main screen's cards, prints the toolbar title, then visits
 * each card in turn and prints its title and published time. It asserts nothing; its printed
 * output is the result.
 */
package com.caldero.vipnews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldero.vipnews.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The start (see README): launches the app under Robolectric against the stand-in server and
 * prints what the main screen shows, scrolling through the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.card_recycler_view);
        // The load is asynchronous, so this waits until the adapter has at least one item.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerView.getAdapter().getItemCount() > 0;
            }
        });
        // The main screen's title is a separate TextView, read directly rather than through a
        // Toolbar title.
        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            final int position = i;
            // RecyclerView binds only the cards that are laid out, so each position is scrolled to
            // and waited for before its views are read.
            layoutManager.scrollToPosition(position);
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return recyclerView.getLayoutManager().findViewByPosition(position) != null;
                }
            });
            View card = layoutManager.findViewByPosition(position);
            // Positions print starting from 1, so position 0 appears as "Card 1".
            System.out.println("Card " + (i + 1) + ": "
                    + ((TextView) card.findViewById(R.id.tv_card_main_title)).getText() + " | "
                    + ((TextView) card.findViewById(R.id.published_time)).getText());
        }
    }
}
