/*
 * Robolectric tests of the article reader. open saves the main screen's source, launches it, waits
 * for the cards, taps one and builds the reader from the started intent. rows waits for the
 * reader's list and returns its strings. The tests check the text blocks listed for pages from
 * different hosts, the hand-off to a view intent when nothing matches, and leaving by the floating
 * button, back and Up.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldero.vipnews.ui.JsoupActivity;
import com.caldero.vipnews.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Launches the main screen on a source and taps the card at a position, as a user does. */
    private static JsoupActivity open(String source, final int position) throws Exception {
        // Writing the source under this preferences file before launch makes the main screen start
        // on that source. A null value removes the key, so open(null, ...) gets the default
        // source.
        RuntimeEnvironment.getApplication().getSharedPreferences("ui.MainActivity", Context.MODE_PRIVATE)
                .edit().putString("source", source).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.card_recycler_view);
        // Waits until the tapped position exists, because the cards arrive asynchronously.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter().getItemCount() > position;
            }
        });
        StandIn.card(cards, position).performClick();
        // The card tap only records the started intent, so the reader is built from that intent by
        // hand.
        return Robolectric.buildActivity(JsoupActivity.class, nextStarted()).setup().get();
    }

    private static Intent nextStarted() {
        // Read from the application's shadow, so one helper serves both the card tap and the
        // reader's own starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows the reader lists once its page has been read. */
    private static List<String> rows(JsoupActivity reader) throws Exception {
        final ListView list = (ListView) reader.findViewById(R.id.lv_news_parser);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The no-match test relies on the reader setting an adapter even when it has
                // nothing to list.
                return list.getAdapter() != null;
            }
        });
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is taken as a String, one text block per row.
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void readerListsTheBlocksEachHostsSelectorsPick() throws Exception {
        JsoupActivity abc = open("abc-news-au", 0);
        assertEquals("Darwin council votes to turn old rail yards into a night market precinct",
                ((TextView) abc.findViewById(R.id.content_Headline)).getText().toString());
        // The second row holds two sentences, so a row is one picked block, not one sentence.
        assertEquals(Arrays.asList(
                "Darwin council has voted nine to three to turn the old rail yards into a night market precinct.",
                "The sheds have been empty since the last freight service left in 1976."
                        + " Stallholders will pay a reduced rent for the first two dry seasons.",
                "Work on the shaded public square is due to begin in March next year."), rows(abc));

        assertEquals(Arrays.asList(
                "Spot rates from Shanghai to Los Angeles fell for a fifth straight week.",
                "Shipping lines have already cancelled six sailings scheduled for June."),
                rows(open("bloomberg", 0)));

        // A third host's page yields a single block.
        assertEquals(Arrays.asList("In a church basement in Brooklyn, volunteers fix cracked phones for free."
                + " Last year they kept more than two thousand handsets out of landfill."),
                rows(open("vice-news", 0)));
    }

    @Test
    public void pageWithNoMatchOpensInACustomTabAndTheReaderCloses() throws Exception {
        JsoupActivity reader = open("vice-news", 1);
        // The reader receives the article address as its "url" extra.
        String url = reader.getIntent().getStringExtra("url");
        assertTrue(url.endsWith("/night-count-chicago-volunteers.html"));
        // No rows: the reader found nothing to list, finished itself, and started a view intent
        // for the same address.
        assertEquals(0, rows(reader).size());
        assertTrue(reader.isFinishing());
        Intent tab = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(url, tab.getDataString());
    }

    @Test
    public void fabOpensTheArticleInACustomTabAndBackOrUpLeaves() throws Exception {
        // null clears the saved source, so these cards come from the default source.
        JsoupActivity reader = open(null, 1);
        assertEquals(2, rows(reader).size());
        // The floating button starts a view intent for the reader's own url.
        reader.findViewById(R.id.fab).performClick();
        Intent tab = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(reader.getIntent().getStringExtra("url"), tab.getDataString());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());

        // A fresh reader on another card, because the first one is already finishing.
        JsoupActivity up = open(null, 2);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}
