/*
 * Shows the News API top headlines for the device's country. onCreate titles the screen with the
 * default locale's display country and loads the list through ChildActivity.loadArticles. The
 * options menu moves to the main, about and search screens, or shares and rates the app. For a
 * default locale of en-AU the title is "Australia" and the request carries "au".
 */
package com.caldero.vipnews.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.caldero.vipnews.R;
import com.caldero.vipnews.adapter.DataAdapter;
import com.caldero.vipnews.model.ArticleStructure;
import com.caldero.vipnews.network.ApiClient;
import com.caldero.vipnews.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * Top headlines of the device's country, taken from the default locale.
 */
public class CountryActivity extends ChildActivity {

    private static final String APPLICATION = "https://play.google.com/store/apps/details?id=com.caldero.vipnews&hl=en";
    /**
     * The list the adapter shows; loads refill it in place rather than replacing it.
     */
    private List<ArticleStructure> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        createToolbar(R.id.toolbar_list);
        setTitle(Locale.getDefault().getDisplayCountry());
        RecyclerView recyclerView = findViewById(R.id.list_recycler_view);
        DataAdapter adapter = new DataAdapter(this, articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A plain OkHttp builder: no cache or interceptors are added here, so these requests do
        // not go through the response cache.
        ApiInterface apiService = ApiClient.getClient(new OkHttpClient.Builder()).create(ApiInterface.class);
        // The News API takes the country as a lower-case ISO code, such as "gb".
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        loadArticles(apiService.getHeadlinesCountry(country, "YOUR_NEWS_API_KEY"), articles, adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource the main screen uses.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The reverse of the main screen: the item back to the main screen shows, this one hides.
        menu.findItem(R.id.country_menu).setVisible(false);
        menu.findItem(R.id.main_menu).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu:
                // The main screen is below this one: clearing to it keeps its state.
                startActivity(new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // The same transition ChildActivity uses for back, since this move also returns to
                // the main screen.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return true;
            case R.id.action_menu:
                startActivity(new Intent(this, AboutActivity.class));
                // Forward moves slide in from the right, the mirror of the closing transition.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                return true;
            case R.id.action_search:
                // The search screen is also a ChildActivity, so its back press plays this slide in
                // reverse.
                startActivity(new Intent(this, SearchActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                return true;
            case R.id.share_menu:
                // The chooser lets the user pick the app that sends the plain-text link.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Please try my new App :)");
                share.putExtra(Intent.EXTRA_TEXT, APPLICATION);
                startActivity(Intent.createChooser(share, "choose one"));
                return true;
            case R.id.rate_menu:
                // Opens the app's link in whichever app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APPLICATION)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
