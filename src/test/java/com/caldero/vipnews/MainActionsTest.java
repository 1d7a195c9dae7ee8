/*
 * Robolectric tests of the main screen against a local server. The helpers launch the screen and
 * wait for its cards, tap drawer items by identifier, draw frames so animations advance, pull to
 * refresh, and empty the response cache. The tests cover drawer choices and their persistence,
 * refresh on success, refusal and failure, one shared response cache for loads in flight, sharing
 * from a card and from the menu, the two-press back exit, and recreation. Base URLs are switched
 * between servers through the vipnews.newsBaseUrl property, which ApiClient reads on each build.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldero.vipnews.ui.MainActivity;
import com.caldero.vipnews.ui.MoviesActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    /**
     * The same link that CountryActivity shares; the main screen must share it too.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.caldero.vipnews&hl=en";
    /**
     * First headline of the source with drawer identifier 73.
     */
    private static final String VICE = "Inside the repair cafes fixing the phones Big Tech wants you to replace";
    /**
     * First headline of the source with drawer identifier 17.
     */
    private static final String BLOOMBERG = "Container Freight Rates Slide as Trans-Pacific Orders Cool";

    @Rule
    public StandIn standIn = new StandIn();

    private static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default source shows three cards once it has loaded.
        StandIn.waitForCards(cards(activity), 3);
        return activity;
    }

    private static RecyclerView cards(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.card_recycler_view);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static RecyclerView drawerList(Activity activity) {
        return (RecyclerView) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    /** Taps the drawer item with this identifier. */
    private static void pick(Activity activity, long identifier) {
        RecyclerView list = drawerList(activity);
        // FastAdapter maps the drawer identifier to its adapter position.
        int position = ((FastAdapter) list.getAdapter()).getPosition(identifier);
        list.scrollToPosition(position);
        // Running the main looper lays out the scrolled list; without that, the view holder lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void waitForHeadlines(final Activity activity, final int count, final String first) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = cards(activity);
                // Checks the count and the first title together, since two sources can show the
                // same number of cards and the old list would otherwise pass.
                return list.getAdapter().getItemCount() == count
                        && StandIn.cardTexts(list, R.id.tv_card_main_title).get(0).equals(first);
            }
        });
    }

    /** Draws frames as the screen does: animations and the drawer move only while drawn. */
    private static void draw(Activity activity, int frames) {
        View decor = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the window serves as the canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            // View.getDrawingTime reads this field, so each frame sees the current clock.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
            // 16 ms per frame, so 60 frames advance 960 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Pulls the list down with a finger, then draws until the refresh indicator is off. */
    private static void swipeDown(final Activity activity) throws Exception {
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        int move = MotionEvent.ACTION_MOVE;
        int[] actions = {MotionEvent.ACTION_DOWN, move, move, move, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 50 ms apart at x=100 and y = 10 + min(i, 3) × 100: down at 10, moves to
            // 110, 210 and 310, and up at 310, a pull of 300 pixels.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, 10 + Math.min(i, 3) * 100, 0));
        }
        // The pull must have started a refresh, or the wait below would pass at once.
        assertTrue(swipe.isRefreshing());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Draws one frame per check, so the indicator's hide animation can finish.
                draw(activity, 1);
                return !swipe.isRefreshing();
            }
        });
    }

    /** Empties the response cache, which would answer a reload within a minute. */
    private static void forgetResponses(Activity activity) {
        // Deletes the files inside the cache directory; the directory itself stays.
        for (File file : new File(activity.getCacheDir(), "ResponsesCache").listFiles()) {
            file.delete();
        }
    }

    @Test
    public void drawerItemsLoadTheirSourceAndTheNextLaunchShowsIt() throws Exception {
        MainActivity activity = launch();
        // Identifier 3 shows two headlines and its source's name as the toolbar title.
        pick(activity, 3);
        waitForHeadlines(activity, 2, "Climbers find 1950s camera frozen in Alpine ice");
        assertEquals("BBC News", title(activity));
        pick(activity, 73);
        waitForHeadlines(activity, 2, VICE);
        assertEquals("Vice News", title(activity));
        // Identifier 75 opens the movies screen instead of loading headlines.
        pick(activity, 75);
        assertEquals(MoviesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new launch shows identifier 73's headlines, so the choice persisted and opening the
        // movies screen did not replace it.
        waitForHeadlines(Robolectric.buildActivity(MainActivity.class).setup().get(), 2, VICE);
    }

    @Test
    public void swipeReloadsTheSourceAndARefusedOrFailedReloadKeepsTheList() throws Exception {
        MainActivity activity = launch();
        List<String> shown = StandIn.cardTexts(cards(activity), R.id.tv_card_main_title);
        // Counts the requests so far, to show that the swipe reached the server.
        int requests = standIn.server.requestCount();
        // Emptied first, so the swipe must ask the server.
        forgetResponses(activity);
        swipeDown(activity);
        assertTrue(standIn.server.requestCount() > requests);
        // A successful reload shows the same list, as the server returns the same headlines.
        assertEquals(shown, StandIn.cardTexts(cards(activity), R.id.tv_card_main_title));

        MockWebServer rateLimited = new MockWebServer();
        rateLimited.enqueue(new MockResponse().setResponseCode(429));
        // Only clients built after this point use the server that answers 429, and the swipe's
        // reload builds a new one.
        System.setProperty("vipnews.newsBaseUrl", rateLimited.url("/v2/").toString());
        swipeDown(activity);
        // Exactly one request reached it, so the 429 was not retried.
        assertEquals(1, rateLimited.getRequestCount());
        // A refused answer leaves the shown cards as they were.
        assertEquals(shown, StandIn.cardTexts(cards(activity), R.id.tv_card_main_title));
        rateLimited.shutdown();

        forgetResponses(activity);
        // With the cache emptied and the server down, this reload fails outright.
        standIn.server.shutdown();
        swipeDown(activity);
        assertEquals(shown, StandIn.cardTexts(cards(activity), R.id.tv_card_main_title));
    }

    @Test
    public void loadsInFlightTogetherShareOneResponseCache() throws Exception {
        MainActivity activity = launch();
        MockWebServer unanswering = new MockWebServer();
        // A server with nothing queued holds each request open, so both loads stay in flight.
        System.setProperty("vipnews.newsBaseUrl", unanswering.url("/v2/").toString());
        // Two drawer picks in a row start two loads before either one ends.
        pick(activity, 3);
        pick(activity, 73);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to ten seconds for each request to arrive, proving that both loads are running.
        unanswering.takeRequest(10, TimeUnit.SECONDS);
        unanswering.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(2, unanswering.getRequestCount());
        // Made canonical, since the descriptor links resolve to the real path.
        File journal = new File(new File(activity.getCacheDir(), "ResponsesCache"), "journal").getCanonicalFile();
        int open = 0;
        // Each entry under /proc/self/fd on Linux links to a file this process has open; the loop
        // counts those that point at the cache journal.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                open += Files.readSymbolicLink(descriptor.toPath()).equals(journal.toPath()) ? 1 : 0;
            } catch (IOException closed) {
                // closed since the listing
            }
        }
        // One open journal means both loads use one cache; a cache per load would open it twice.
        assertEquals(1, open);
        unanswering.shutdown();
    }

    @Test
    public void cardShareButtonSendsTitleAndLink() throws Exception {
        MainActivity activity = launch();
        // The card at position 1, the second default headline.
        StandIn.card(cards(activity), 1).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is a newline, the title, a blank line, the article link and a blank line. The
        // link sits on the test server and is built from its news base URL.
        assertEquals("\nWheatbelt farmers trial drones to muster sheep\n\n" + standIn.server.newsBaseUrl().replace("/v2/",
                "/pages/www.abc.net.au/news/rural/2019-04-02/wheatbelt-drone-mustering-trial/10962418.html") + "\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuSharesAndRatesTheApp() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.share_menu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share chooser's inner intent carries the app link as its text.
        assertEquals(APP_LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.rate_menu);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(APP_LINK), rate.getData());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // 60 frames, 960 ms, let the drawer finish opening; without drawing it would not move.
        draw(activity, 60);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and shows no toast.
        activity.onBackPressed();
        draw(activity, 60);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        // The first back press with the drawer closed arms the exit and shows the warning.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // 2001 ms is past the two-second window, so the next press warns again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // 1999 ms after that second warning is inside the window, so this press finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recreateKeepsSourceTitleAndDrawerSelection() throws Exception {
        // The controller is kept so that the same activity can be recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitForCards(cards(controller.get()), 3);
        // Picks the source with identifier 17, which shows two headlines.
        pick(controller.get(), 17);
        waitForHeadlines(controller.get(), 2, BLOOMBERG);

        // recreate runs the full destroy and create cycle, as a configuration change does.
        MainActivity recreated = controller.recreate().get();
        assertEquals("Bloomberg", title(recreated));
        waitForHeadlines(recreated, 2, BLOOMBERG);
        Set<IDrawerItem> selected = ((FastAdapter<IDrawerItem>) drawerList(recreated).getAdapter()).getSelectedItems();
        assertEquals(1, selected.size());
        // Exactly one drawer item stays selected, the one with identifier 17.
        assertEquals(17, selected.iterator().next().getIdentifier());
    }
}
