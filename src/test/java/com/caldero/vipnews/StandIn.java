/*
 * JUnit rule that gives each test a fresh StandInServer on a loopback port and publishes its news
 * and movie base URLs as system properties before the test body runs. It shuts the server down
 * afterwards. Its static helpers serve the screen tests. waitFor alternates real sleeps with
 * advancing the main looper so network callbacks get delivered. card and cardTexts read list
 * contents by binding each position through the adapter, whether or not a row is on screen.
 */
package com.caldero.vipnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldero.vipnews.stubs.StandInServer;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server in stubs/ for a test, points the app's settings at it, and helps a
 * test wait for the app's loads and read its cards.
 */
public class StandIn extends ExternalResource {
    /**
     * Public so tests can stop the server or count its requests; null until before() runs.
     */
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start();
        // The properties are not cleared in after(); each test's before() overwrites them with its
        // new port.
        System.setProperty("vipnews.newsBaseUrl", server.newsBaseUrl());
        System.setProperty("vipnews.moviesBaseUrl", server.moviesBaseUrl());
    }

    @Override
    protected void after() {
        try {
            // Any failure is swallowed so a test that stopped the server itself still passes
            // teardown.
            server.shutdown();
        } catch (Exception ignored) {
            // already stopped by the test
        }
    }

    /**
     * Runs the main looper (where Retrofit posts its callbacks) until the condition holds, for at
     * most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline is ten seconds from now. The condition is checked first, so one already true
        // returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            // The real sleep gives background network threads time. idleFor then runs main-looper
            // tasks due within the next 10 ms, e.g. a posted response callback.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static void waitForCards(final RecyclerView recyclerView, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality, so waiting for 0 returns only once the list is empty and an
                // overshoot keeps waiting until timeout.
                return recyclerView.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * The card at a position, bound by the screen's own adapter as the list binds it.
     */
    @SuppressWarnings("unchecked")
    public static View card(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        // A new holder per call, never attached to the list; the item's view type is passed so
        // adapters with several layouts inflate the right one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The text of one view of every card, in list order.
     */
    public static List<String> cardTexts(RecyclerView recyclerView, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // The id must name a TextView present in every card's layout, or the cast or
            // findViewById result fails.
            texts.add(((TextView) card(recyclerView, i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }
}
