/*
 * Shows headline lists for one chosen news source and lets the user switch sources from a
 * navigation drawer. A drawer click maps the item identifier to an entry of source_array, stores
 * it in source and calls onLoadingSwipeRefreshLayout, which posts loadJson. loadJson builds an
 * HTTP client around one shared response cache, writes source to the activity's preferences and
 * enqueues the request; the callback refills the list the adapter shows. Preferences carry the
 * source and title across restarts. The saved-instance bundle carries them across recreation,
 * together with the drawer state and the list scroll position. Menu items open other screens or
 * share or open the app's listing address, and leaving needs two back presses within two seconds.
 */
package com.caldero.vipnews.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldero.vipnews.MyApplication;
import com.caldero.vipnews.R;
import com.caldero.vipnews.adapter.DataAdapter;
import com.caldero.vipnews.model.ArticleStructure;
import com.caldero.vipnews.model.NewsResponse;
import com.caldero.vipnews.network.ApiClient;
import com.caldero.vipnews.network.ApiInterface;
import com.caldero.vipnews.network.interceptors.OfflineResponseCacheInterceptor;
import com.caldero.vipnews.network.interceptors.ResponseCacheInterceptor;
import com.caldero.vipnews.util.UtilityMethods;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh on a pull-down;
 * createRecyclerView registers this instance as that listener.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag; only onFailure in loadJson writes with it.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The app's listing address: shareApp sends it as the share text, and both intents in rateApp
     * parse it as their target URI.
     */
    private static final String APPLICATION = "https://play.google.com/store/apps/details?id=com.caldero.vipnews&hl=en";
    /**
     * Bundle key for the RecyclerView layout manager state, written in onSaveInstanceState and
     * read back in onRestoreInstanceState.
     */
    private static final String LIST_STATE_KEY = "recycler_list_state";
    private TextView mTitle;
    private Toolbar toolbar;
    /**
     * Navigation drawer built by createDrawer. onSaveInstanceState and onBackPressed dereference
     * it, so both rely on createDrawer having already run from onCreate.
     */
    private Drawer result;

    /**
     * Bundle key for the toolbar title text, kept apart from the "source" key because the title
     * can be a drawer display name while source is always an identifier.
     */
    private String SAVE_TEXT = "save_text";
    /**
     * Source identifiers sent with each request: 65 entries at indices 0 to 64. Their order must
     * match the drawer identifiers. The click switch maps each source item's identifier to an
     * index by subtracting the number of header and section items listed before it, so inserting
     * or reordering an entry here needs the same change in createDrawer and in the switch cases.
     */
    private String[] source_array = {"abc-news-au", "associated-press", "bbc-news", "cnn", "google-news", "independent",
            "metro", "mirror", "newsweek", "new-york-magazine", "reuters", "the-huffington-post", "the-new-york-times",
            "time", "usa-today", "bloomberg", "business-insider", "the-economist", "buzzfeed", "daily-mail", "entertainment-weekly",
            "mashable","mtv-news", "the-lad-bible", "bbc-sport","espn", "football-italia", "four-four-two", "ars-technica", "engadget",
            "techcrunch", "techradar", "the-verge","national-geographic", "new-scientist", "ign", "polygon", "breitbart-news", "the-telegraph",
            "the-washington-post", "recode", "reddit-r-all", "the-next-web", "the-wall-street-journal", "fortune", "cnbc", "talksport", "nfl-news",
            "nhl-news", "msnbc", "national-review", "next-big-future", "the-american-conservative", "the-hill", "crypto-coins-news", "financial-post",
            "axios", "fox-news", "medical-news-today", "cbs-news", "cbc-news", "hacker-news", "nbc-news", "the-sport-bible", "vice-news"};
    /**
     * Identifier of the source to load. onCreate sets it from preferences or to source_array[0];
     * drawer clicks and onRestoreInstanceState replace it; loadJson reads it for every request and
     * stores it back to preferences.
     */
    private String source;
    /**
     * Loaded from assets once in onCreate, then applied to mTitle by createToolbar and passed to
     * every drawer item by createDrawer.
     */
    private Typeface montserratRegular;
    /**
     * Layout manager scroll state. onSaveInstanceState and onRestoreInstanceState fill it, and
     * onResume reapplies it.
     */
    private Parcelable listState;
    /**
     * The one response cache of every load. A second live Cache on the same directory would hold
     * its own journal writer there, and the two could corrupt the journal.
     */
    private static Cache responseCache;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DataAdapter adapter;
    /**
     * The list handed to the adapter in createRecyclerView. onResponse refills this same object in
     * place and then notifies the adapter; the field is never reassigned.
     */
    private List<ArticleStructure> articles = new ArrayList<>();
    /**
     * True for two seconds after a first back press made while the drawer is closed; while it is
     * true, the next back press leaves the activity.
     */
    boolean doubleTap = false;

    /**
     * Sets up the views, picks the source from preferences with a fallback, starts the first load
     * and only then builds the drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be loaded before createToolbar, which sets this typeface on mTitle, and before
        // createDrawer, which gives it to every item.
        montserratRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        // createToolbar has to run before the preferences block, which writes mTitle.
        // createRecyclerView has to run before onLoadingSwipeRefreshLayout, which posts to
        // swipeRefreshLayout.
        createToolbar();
        createRecyclerView();

        // Preferences private to this activity; loadJson writes the key "source" on every load.
        // The default passed below is the field source, which is still null at this point in
        // onCreate, so a first launch reads null.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        String sharedString = sharedPreferences.getString("source", source);
        // Reads the same key as the line above. After a restart the title therefore shows the
        // stored source identifier, for example the string at source_array[2], rather than the
        // drawer item's display name.
        String textToolbar = sharedPreferences.getString("source", source);
        source = sharedString;
        // With nothing stored, falls back to the first entry. That is the source of drawer
        // identifier 1, the item that withSelectedItem(1) marks in createDrawer.
        if (source == null) {
            source = source_array[0];
        }
        mTitle.setText(textToolbar);
        // Runs after setText(textToolbar), so when nothing was stored the string resource replaces
        // the null text.
        if (textToolbar == null) {
            mTitle.setText(R.string.toolbar_default_text);
        }
        // The first load starts before the drawer exists; it depends only on source, not on any
        // drawer selection.
        onLoadingSwipeRefreshLayout();
        // Passing the bundle lets the drawer bring back its own saved selection after recreation;
        // on a fresh start savedInstanceState is null.
        createDrawer(savedInstanceState, toolbar, montserratRegular);
    }

    /**
     * Saves the drawer, list and title state so a recreated instance can restore them in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer adds its selection state, and the bundle it returns is the one passed to
        // super and extended below.
        outState = result.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
        // Also kept in the field, so onResume can reapply it when the activity comes back without
        // being recreated.
        listState = recyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable(LIST_STATE_KEY, listState);
        // Saved so recreation takes the selected source from the bundle, overriding the value
        // onCreate read from preferences.
        outState.putString("source", source);
        // Saves the visible title text, whether a display name or an identifier, so it does not
        // have to be derived from source again.
        outState.putString(SAVE_TEXT, mTitle.getText().toString());
    }

    /**
     * Runs after onCreate and onStart and before onResume. The source and title set here replace
     * the ones onCreate took from preferences, and the listState read here is the one onResume
     * then applies.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            source = savedInstanceState.getString("source");
            // Rebuilds the toolbar, so mTitle points at the current view before the saved title is
            // written to it.
            createToolbar();
            mTitle.setText(savedInstanceState.getString(SAVE_TEXT));
            listState = savedInstanceState.getParcelable(LIST_STATE_KEY);
            // Builds the drawer again with the bundle, so the new instance assigned to result
            // brings back its saved selection.
            createDrawer(savedInstanceState, toolbar, montserratRegular);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listState is only non-null after a save or a restore. On a fresh start the layout
        // manager keeps its default position.
        if (listState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    /**
     * Hides the framework title so only the custom mTitle TextView shows text in the toolbar. It
     * is called from onCreate and onRestoreInstanceState, and in both montserratRegular is already
     * loaded.
     */
    private void createToolbar() {
        toolbar = findViewById(R.id.toolbar_main_activity);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check before the built-in title is
        // disabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        mTitle = findViewById(R.id.toolbar_title);
        mTitle.setTypeface(montserratRegular);
    }

    /**
     * Binds the pull-to-refresh gesture to this activity's onRefresh and shows articles in a
     * vertical list. The adapter gets the same list object that onResponse later refills.
     */
    private void createRecyclerView() {
        recyclerView = findViewById(R.id.card_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        adapter = new DataAdapter(this, articles);
        // This LinearLayoutManager is what onSaveInstanceState, onResume and onResponse reach
        // through getLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the drawer from one non-selectable header, section items and source items, each with
     * a numeric identifier that the click listener switches on. The toolbar and typeface
     * parameters shadow the fields of the same names, and callers pass those fields.
     */
    private void createDrawer(Bundle savedInstanceState, Toolbar toolbar, final Typeface montserratRegular) {

        // Identifier 0, the header, is not selectable and has no case in the switch, so a click on
        // it falls to default and loads nothing.
        PrimaryDrawerItem itsName = new PrimaryDrawerItem().withIdentifier(0).withName("GENERAL").withTypeface(montserratRegular).withSelectable(false);
        // Identifiers 1 to 15 are source items. The switch maps identifier n to source_array[n -
        // 1]; for example, identifier 4 gives source_array[3].
        PrimaryDrawerItem itemABC = new PrimaryDrawerItem().withIdentifier(1).
                withName("ABC News").withIcon(R.drawable.abc).withTypeface(montserratRegular);
        PrimaryDrawerItem itemAP = new PrimaryDrawerItem().withIdentifier(2).
                withName("Associated Press").withIcon(R.drawable.assosiated).withTypeface(montserratRegular);
        PrimaryDrawerItem itemBBC = new PrimaryDrawerItem().withIdentifier(3).
                withName("BBC News").withIcon(R.drawable.ic_bbcnews).withTypeface(montserratRegular);
        PrimaryDrawerItem itemCNN = new PrimaryDrawerItem().withIdentifier(4).
                withName("CNN").withIcon(R.drawable.cnn).withTypeface(montserratRegular);
        PrimaryDrawerItem itemGoogle = new PrimaryDrawerItem().withIdentifier(5).
                withName("Google News").withIcon(R.drawable.googlenews).withTypeface(montserratRegular);
        PrimaryDrawerItem itemIndep = new PrimaryDrawerItem().withIdentifier(6).
                withName("Independent").withIcon(R.drawable.independent).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMetro = new PrimaryDrawerItem().withIdentifier(7).
                withName("Metro").withIcon(R.drawable.metro).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMirror = new PrimaryDrawerItem().withIdentifier(8).
                withName("Mirror").withIcon(R.drawable.mirror).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNewsweek = new PrimaryDrawerItem().withIdentifier(9).
                withName("Newsweek").withIcon(R.drawable.newsweek).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNyMag = new PrimaryDrawerItem().withIdentifier(10).
                withName("New York Magazine").withIcon(R.drawable.new_york_mag).withTypeface(montserratRegular);
        PrimaryDrawerItem itemReuters = new PrimaryDrawerItem().withIdentifier(11).
                withName("Reuters").withIcon(R.drawable.reuters).withTypeface(montserratRegular);
        PrimaryDrawerItem itemHP = new PrimaryDrawerItem().withIdentifier(12).
                withName("The Huffington Post").withIcon(R.drawable.huffington_icon).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNyt = new PrimaryDrawerItem().withIdentifier(13).
                withName("The New York Times").withIcon(R.drawable.nytimes).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTime = new PrimaryDrawerItem().withIdentifier(14).
                withName("Time").withIcon(R.drawable.time).withTypeface(montserratRegular);
        PrimaryDrawerItem itemUsaToday = new PrimaryDrawerItem().withIdentifier(15).
                withName("USA Today").withIcon(R.drawable.usa_today).withTypeface(montserratRegular);

        // Section items, with identifiers 16, 20, 27, 32, 38, 41, 44, 48 and 74, have no case in
        // the switch. Each one raises by one the offset subtracted from the identifiers of the
        // source items after it.
        SectionDrawerItem itemBusiness = new SectionDrawerItem().withIdentifier(16).
                withName("BUSINESS").withTypeface(montserratRegular);
        // Identifiers 17 to 19 map to source_array[n - 2], because the header and one section
        // precede them; for example, 17 gives index 15.
        PrimaryDrawerItem itemBloomberg = new PrimaryDrawerItem().withIdentifier(17).
                withName("Bloomberg").withIcon(R.drawable.bloomberg).withTypeface(montserratRegular);
        PrimaryDrawerItem itemBINs = new PrimaryDrawerItem().withIdentifier(18).
                withName("Business Insider").withIcon(R.drawable.business_ins).withTypeface(montserratRegular);
        PrimaryDrawerItem itemEconomist = new PrimaryDrawerItem().withIdentifier(19).
                withName("The Economist").withIcon(R.drawable.economist).withTypeface(montserratRegular);

        SectionDrawerItem itemEntertainment = new SectionDrawerItem().withIdentifier(20).
                withName("ENTERTAINMENT").withTypeface(montserratRegular);
        // Identifiers 21 to 26 map to source_array[n - 3]; for example, 21 gives index 18.
        PrimaryDrawerItem itemBuzz = new PrimaryDrawerItem().withIdentifier(21).
                withName("Buzzfeed").withIcon(R.drawable.buzz).withTypeface(montserratRegular);
        PrimaryDrawerItem itemDailyMail = new PrimaryDrawerItem().withIdentifier(22).
                withName("Daily Mail").withIcon(R.drawable.daily_mail).withTypeface(montserratRegular);
        PrimaryDrawerItem itemEW = new PrimaryDrawerItem().withIdentifier(23).
                withName("Entertainment Weekly").withIcon(R.drawable.ew).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMashable = new PrimaryDrawerItem().withIdentifier(24).
                withName("Mashable").withIcon(R.drawable.mashable).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMtvNews = new PrimaryDrawerItem().withIdentifier(25).
                withName("MTV News").withIcon(R.drawable.ic_mtvnews).withTypeface(montserratRegular);
        PrimaryDrawerItem itemLadBible = new PrimaryDrawerItem().withIdentifier(26).
                withName("The Lad Bible").withIcon(R.drawable.ladbible).withTypeface(montserratRegular);

        SectionDrawerItem itemSport = new SectionDrawerItem().withIdentifier(27).
                withName("SPORT").withTypeface(montserratRegular);
        // Identifiers 28 to 31 map to source_array[n - 4]; for example, 28 gives index 24.
        PrimaryDrawerItem itemBbcSport = new PrimaryDrawerItem().withIdentifier(28).
                withName("BBC Sport").withIcon(R.drawable.ic_bbcsports).withTypeface(montserratRegular);
        PrimaryDrawerItem itemEspn = new PrimaryDrawerItem().withIdentifier(29).
                withName("ESPN").withIcon(R.drawable.espn).withTypeface(montserratRegular);
        PrimaryDrawerItem itemFit = new PrimaryDrawerItem().withIdentifier(30).
                withName("Football Italia").withIcon(R.drawable.football_it).withTypeface(montserratRegular);
        PrimaryDrawerItem itemFFT = new PrimaryDrawerItem().withIdentifier(31).
                withName("FourFourTwo").withIcon(R.drawable.fourfourtwo).withTypeface(montserratRegular);

        SectionDrawerItem itemTechnology = new SectionDrawerItem().withIdentifier(32).
                withName("TECHNOLOGY").withTypeface(montserratRegular);
        // Identifiers 33 to 37 map to source_array[n - 5]; for example, 33 gives index 28.
        PrimaryDrawerItem itemArs = new PrimaryDrawerItem().withIdentifier(33).
                withName("Ars Technica").withIcon(R.drawable.ars).withTypeface(montserratRegular);
        PrimaryDrawerItem itemEngadget = new PrimaryDrawerItem().withIdentifier(34).
                withName("Engadget").withIcon(R.drawable.engadget).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTechCrunch = new PrimaryDrawerItem().withIdentifier(35).
                withName("TechCrunch").withIcon(R.drawable.tech_crunch).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTecRadar = new PrimaryDrawerItem().withIdentifier(36).
                withName("TechRadar").withIcon(R.drawable.ic_techradar).withTypeface(montserratRegular);
        PrimaryDrawerItem itemVerge = new PrimaryDrawerItem().withIdentifier(37).
                withName("The Verge").withIcon(R.drawable.ic_theverge).withTypeface(montserratRegular);

        SectionDrawerItem itemScience = new SectionDrawerItem().withIdentifier(38).
                withName("SCIENCE & NATURE").withTypeface(montserratRegular);
        // Identifiers 39 and 40 map to source_array[n - 6], giving indices 33 and 34.
        PrimaryDrawerItem itemNg = new PrimaryDrawerItem().withIdentifier(39).
                withName("National Geographic").withIcon(R.drawable.ng).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNS = new PrimaryDrawerItem().withIdentifier(40).
                withName("New Scientist").withIcon(R.drawable.new_scientist).withTypeface(montserratRegular);

        SectionDrawerItem itemGaming = new SectionDrawerItem().withIdentifier(41).
                withName("GAMING").withTypeface(montserratRegular);
        // Identifiers 42 and 43 map to source_array[n - 7], giving indices 35 and 36.
        PrimaryDrawerItem itemIGN = new PrimaryDrawerItem().withIdentifier(42).
                withName("IGN").withIcon(R.drawable.ign).withTypeface(montserratRegular);
        PrimaryDrawerItem itemPolygon = new PrimaryDrawerItem().withIdentifier(43).
                withName("Polygon").withIcon(R.drawable.polygon).withTypeface(montserratRegular);

        SectionDrawerItem itemPolitic = new SectionDrawerItem().withIdentifier(44).
                withName("POLITICS").withTypeface(montserratRegular);
        // Identifiers 45 to 47 map to source_array[n - 8], giving indices 37 to 39.
        PrimaryDrawerItem itemBreitbart = new PrimaryDrawerItem().withIdentifier(45).
                withName("Breitbart News").withIcon(R.drawable.breitbart).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTelegraph = new PrimaryDrawerItem().withIdentifier(46).
                withName("The Telegraph").withIcon(R.drawable.telegraph).withTypeface(montserratRegular);
        PrimaryDrawerItem itemWP = new PrimaryDrawerItem().withIdentifier(47).
                withName("The Washington Post").withIcon(R.drawable.washingtonpost).withTypeface(montserratRegular);

        SectionDrawerItem itemOther = new SectionDrawerItem().withIdentifier(48).
                withName("OTHER").withTypeface(montserratRegular);
        // Identifiers 49 to 73 map to source_array[n - 9]. The last of them, 73, gives index 64,
        // the final entry of the array.
        PrimaryDrawerItem itemRecode = new PrimaryDrawerItem().withIdentifier(49).
                withName("Recode").withIcon(R.drawable.recode).withTypeface(montserratRegular);
        PrimaryDrawerItem itemReddit = new PrimaryDrawerItem().withIdentifier(50).
                withName("Reddit").withIcon(R.drawable.reddit).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTNW = new PrimaryDrawerItem().withIdentifier(51).
                withName("The Next Web").withIcon(R.drawable.tnw).withTypeface(montserratRegular);
        PrimaryDrawerItem itemWSJ = new PrimaryDrawerItem().withIdentifier(52).
                withName("The Wall Street Journal").withIcon(R.drawable.wsj).withTypeface(montserratRegular);
        PrimaryDrawerItem itemFortune = new PrimaryDrawerItem().withIdentifier(53).
                withName("Fortune").withIcon(R.drawable.fortune).withTypeface(montserratRegular);
        PrimaryDrawerItem itemCNBC = new PrimaryDrawerItem().withIdentifier(54).
                withName("CNBC").withIcon(R.drawable.cnbc).withTypeface(montserratRegular);
        PrimaryDrawerItem itemTalkSport = new PrimaryDrawerItem().withIdentifier(55).
                withName("TalkSport").withIcon(R.drawable.talck_sport).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNfl = new PrimaryDrawerItem().withIdentifier(56).
                withName("NFL.com").withIcon(R.drawable.nfl_icon).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNhl = new PrimaryDrawerItem().withIdentifier(57).
                withName("NHL.com").withIcon(R.drawable.nhl).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMsnbc = new PrimaryDrawerItem().withIdentifier(58).
                withName("MSNBC").withIcon(R.drawable.msnbc).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNR = new PrimaryDrawerItem().withIdentifier(59).
                withName("National Review").withIcon(R.drawable.nr).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNBF = new PrimaryDrawerItem().withIdentifier(60).
                withName("Next Big Future").withIcon(R.drawable.next_b_f).withTypeface(montserratRegular);
        PrimaryDrawerItem itemAmperC = new PrimaryDrawerItem().withIdentifier(61).
                withName("The American Conservative").withIcon(R.drawable.the_am_cons).withTypeface(montserratRegular);
        PrimaryDrawerItem itemHILL = new PrimaryDrawerItem().withIdentifier(62).
                withName("The Hill").withIcon(R.drawable.the_hill).withTypeface(montserratRegular);
        PrimaryDrawerItem itemCCN = new PrimaryDrawerItem().withIdentifier(63).
                withName("Crypto Coins News").withIcon(R.drawable.ccn).withTypeface(montserratRegular);
        PrimaryDrawerItem itemFinPost = new PrimaryDrawerItem().withIdentifier(64).
                withName("Financial Post").withIcon(R.drawable.fin_post).withTypeface(montserratRegular);
        PrimaryDrawerItem itemAxios = new PrimaryDrawerItem().withIdentifier(65).
                withName("Axios").withIcon(R.drawable.axios).withTypeface(montserratRegular);
        PrimaryDrawerItem itemFox = new PrimaryDrawerItem().withIdentifier(66).
                withName("Fox News").withIcon(R.drawable.foxnews).withTypeface(montserratRegular);
        PrimaryDrawerItem itemMNT = new PrimaryDrawerItem().withIdentifier(67).
                withName("Medical News Today").withIcon(R.drawable.mnt).withTypeface(montserratRegular);
        PrimaryDrawerItem itemCBS = new PrimaryDrawerItem().withIdentifier(68).
                withName("CBS News").withIcon(R.drawable.cbsnews).withTypeface(montserratRegular);
        PrimaryDrawerItem itemCBC = new PrimaryDrawerItem().withIdentifier(69).
                withName("CBC News").withIcon(R.drawable.cbc).withTypeface(montserratRegular);
        PrimaryDrawerItem itemHN = new PrimaryDrawerItem().withIdentifier(70).
                withName("Hacker News").withIcon(R.drawable.hn).withTypeface(montserratRegular);
        PrimaryDrawerItem itemNBC = new PrimaryDrawerItem().withIdentifier(71).
                withName("NBC News").withIcon(R.drawable.nbc).withTypeface(montserratRegular);
        PrimaryDrawerItem itemSportB = new PrimaryDrawerItem().withIdentifier(72).
                withName("The Sport Bible").withIcon(R.drawable.sport_bible).withTypeface(montserratRegular);
        PrimaryDrawerItem itemVN = new PrimaryDrawerItem().withIdentifier(73).
                withName("Vice News").withIcon(R.drawable.vn).withTypeface(montserratRegular);

        SectionDrawerItem itemMovies = new SectionDrawerItem().withIdentifier(74).
                withName("MOVIES").withTypeface(montserratRegular);
        // Identifier 75 is not a source; its case opens MoviesActivity instead of loading
        // headlines.
        PrimaryDrawerItem itemMovie = new PrimaryDrawerItem().withIdentifier(75).
                withName("Latest Movies").withIcon(R.drawable.movie_icon).withTypeface(montserratRegular);

        // withSelectedItem(1) marks the item with identifier 1 as selected at build time. The
        // argument order of addDrawerItems is the order the entries appear in the drawer.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withSelectedItem(1)
                .addDrawerItems(itsName, itemABC, itemAP, itemBBC, itemCNN, itemGoogle, itemIndep, itemMetro, itemMirror,
                        itemNewsweek, itemNyMag, itemReuters, itemHP, itemNyt, itemTime, itemUsaToday,
                        itemBusiness, itemBloomberg, itemBINs, itemEconomist,
                        itemEntertainment, itemBuzz, itemDailyMail, itemEW, itemMashable, itemMtvNews, itemLadBible,
                        itemSport, itemBbcSport, itemEspn, itemFit, itemFFT,
                        itemTechnology, itemArs, itemEngadget, itemTechCrunch, itemTecRadar, itemVerge,
                        itemScience, itemNg, itemNS,
                        itemGaming, itemIGN, itemPolygon,
                        itemPolitic, itemBreitbart, itemTelegraph, itemWP,
                        itemOther, itemRecode, itemReddit, itemTNW, itemWSJ, itemFortune, itemCNBC, itemTalkSport, itemNfl,
                        itemNhl, itemMsnbc, itemNR, itemNBF, itemAmperC, itemHILL, itemCCN, itemFinPost, itemAxios, itemFox,
                        itemMNT, itemCBS, itemCBC, itemHN, itemNBC, itemSportB, itemVN,
                        itemMovies, itemMovie)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {
                        // getIdentifier returns a long. The cast to int is exact because every
                        // identifier given here lies between 0 and 75.
                        switch ((int) iDrawerItem.getIdentifier()) {
                            // Each source case sets source first and then calls
                            // onLoadingSwipeRefreshLayout, whose posted loadJson reads the new
                            // value. Last, it copies the clicked item's display name into the
                            // toolbar title.
                            case 1:
                                source = source_array[0];
                                onLoadingSwipeRefreshLayout();
                                // The item is cast to Nameable to reach its name, and getText
                                // resolves that name with this activity as context.
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 2:
                                source = source_array[1];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 3:
                                source = source_array[2];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 4:
                                source = source_array[3];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 5:
                                source = source_array[4];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 6:
                                source = source_array[5];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 7:
                                source = source_array[6];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 8:
                                source = source_array[7];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 9:
                                source = source_array[8];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 10:
                                source = source_array[9];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 11:
                                source = source_array[10];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 12:
                                source = source_array[11];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 13:
                                source = source_array[12];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 14:
                                source = source_array[13];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 15:
                                source = source_array[14];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // There is no case 16, because that identifier is a section item; from
                            // here on the offset is 2.
                            case 17:
                                source = source_array[15];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 18:
                                source = source_array[16];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 19:
                                source = source_array[17];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 20 is skipped the offset is 3, so case 21 maps to
                            // index 18.
                            case 21:
                                source = source_array[18];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 22:
                                source = source_array[19];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 23:
                                source = source_array[20];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 24:
                                source = source_array[21];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 25:
                                source = source_array[22];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 26:
                                source = source_array[23];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 27 the offset is 4, so case 28 maps to index 24.
                            case 28:
                                source = source_array[24];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 29:
                                source = source_array[25];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 30:
                                source = source_array[26];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 31:
                                source = source_array[27];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 32 the offset is 5, so case 33 maps to index 28.
                            case 33:
                                source = source_array[28];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 34:
                                source = source_array[29];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 35:
                                source = source_array[30];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 36:
                                source = source_array[31];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 37:
                                source = source_array[32];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 38 the offset is 6, so case 39 maps to index 33.
                            case 39:
                                source = source_array[33];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 40:
                                source = source_array[34];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 41 the offset is 7, so case 42 maps to index 35.
                            case 42:
                                source = source_array[35];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 43:
                                source = source_array[36];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 44 the offset is 8, so case 45 maps to index 37.
                            case 45:
                                source = source_array[37];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 46:
                                source = source_array[38];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 47:
                                source = source_array[39];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            // After section 48 the offset is 9, so case 49 maps to index 40 and
                            // case 73 to index 64.
                            case 49:
                                source = source_array[40];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 50:
                                source = source_array[41];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 51:
                                source = source_array[42];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 52:
                                source = source_array[43];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 53:
                                source = source_array[44];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 54:
                                source = source_array[45];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 55:
                                source = source_array[46];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 56:
                                source = source_array[47];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 57:
                                source = source_array[48];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 58:
                                source = source_array[49];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 59:
                                source = source_array[50];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 60:
                                source = source_array[51];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 61:
                                source = source_array[52];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 62:
                                source = source_array[53];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 63:
                                source = source_array[54];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 64:
                                source = source_array[55];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 65:
                                source = source_array[56];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 66:
                                source = source_array[57];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 67:
                                source = source_array[58];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 68:
                                source = source_array[59];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 69:
                                source = source_array[60];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 70:
                                source = source_array[61];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 71:
                                source = source_array[62];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 72:
                                source = source_array[63];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 73:
                                source = source_array[64];
                                onLoadingSwipeRefreshLayout();
                                mTitle.setText(((Nameable) iDrawerItem).getName().getText(MainActivity.this));
                                break;
                            case 75:
                                // The only non-source case. It opens another activity and leaves
                                // source, the title and the list unchanged.
                                startActivity(new Intent(MainActivity.this, MoviesActivity.class));
                                // Called right after startActivity, so these slide animations
                                // replace the default transition.
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                break;
                            // Identifier 0 and the section identifiers end here with no effect.
                            default:
                                break;
                        }
                        // Returning false leaves the click unconsumed, so the drawer's own
                        // handling of the click still runs.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Builds a fresh OkHttpClient for each load, stores source and enqueues one headlines request
     * whose callback replaces the list contents. It is reached from onRefresh and from the
     * runnable posted by onLoadingSwipeRefreshLayout, both on the main thread.
     */
    private void loadJson() {

        // The refresh indicator is switched on here and off on any response or in onFailure.
        swipeRefreshLayout.setRefreshing(true);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, headers and bodies of every call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // As a network interceptor it sees only calls that reach the network, and the response it
        // returns is what the cache set below stores.
        httpClientBuilder.addNetworkInterceptor(new ResponseCacheInterceptor());
        // As an application interceptor it runs for every call before the cache is consulted,
        // including calls the cache answers.
        httpClientBuilder.addInterceptor(new OfflineResponseCacheInterceptor());
        File cacheDirectory = new File(MyApplication.getMyApplicationInstance().getCacheDir(), "ResponsesCache");
        // 10485760 bytes is 10 * 1024 * 1024, a 10 MiB response cache under the app cache
        // directory. It is made by the first load, and again only for another cache directory.
        if (responseCache == null || !responseCache.directory().equals(cacheDirectory)) {
            responseCache = new Cache(cacheDirectory, 10485760L);
        }
        // Reusing the static Cache keeps one instance per directory across loads and across
        // recreated activities in the same process.
        httpClientBuilder.cache(responseCache);
        // Both timeouts are 60 seconds; a read or connect that takes longer ends in onFailure.
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        // Added after the offline interceptor, so it runs second among the application
        // interceptors and logs the request as that interceptor left it.
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);

        // ApiClient.getClient receives the configured builder, and Retrofit then creates the
        // ApiInterface implementation that makes the call.
        ApiInterface apiService = ApiClient.getClient(httpClientBuilder).create(ApiInterface.class);
        // source is non-null here, since onCreate sets it before the first load can run.
        Call<NewsResponse> call = apiService.getHeadlines(source, "YOUR_NEWS_API_KEY");

        // Written before the request is sent, so the next launch reopens this source even when the
        // request fails.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("source", source);
        editor.apply();

        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, which lets them touch the views and the adapter directly.
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponse> call, @NonNull Response<NewsResponse> response) {

                // Only a 2xx response replaces the list; for any other status the previous
                // articles stay on screen.
                if (response.isSuccessful()) {
                    // Clearing and then adding replaces the contents of the list the adapter holds
                    // instead of appending to them.
                    articles.clear();
                    articles.addAll(response.body().getArticles());
                    adapter.notifyDataSetChanged();
                }
                // The indicator is stopped for successful and unsuccessful responses alike.
                swipeRefreshLayout.setRefreshing(false);
                // Every response scrolls back to the top, so a position that onResume reapplied
                // lasts only until this load completes.
                recyclerView.getLayoutManager().scrollToPosition(0);
            }

            @Override
            public void onFailure(@NonNull Call<NewsResponse> call, @NonNull Throwable t) {
                // Network errors and timeouts end here; the list keeps its previous contents.
                Log.e(TAG, t.toString());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * SwipeRefreshLayout calls this after a pull-down with its indicator already showing; loadJson
     * sets the indicator again and reloads the current source.
     */
    @Override
    public void onRefresh() {
        loadJson();
    }

    /**
     * Warns when there is no connection but loads anyway, so a response can still come from the
     * cache. The load is posted to swipeRefreshLayout so it runs after the current main-thread
     * work, once the view can show the indicator that loadJson turns on.
     */
    private void onLoadingSwipeRefreshLayout() {
        if (!UtilityMethods.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadJson();
            }
        });
    }

    /**
     * Inflates menu_main, shows the country item, hides the main item, and returns true so the
     * menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem countryMenuItem = menu.findItem(R.id.country_menu);
        MenuItem mainMenuItem =  menu.findItem(R.id.main_menu);
        countryMenuItem.setVisible(true);
        mainMenuItem.setVisible(false);

        return true;
    }

    /**
     * The LOLLIPOP requirement comes from rateApp, which uses FLAG_ACTIVITY_NEW_DOCUMENT.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case hands off to one helper that starts another screen or an intent; rate_menu,
        // the last case, falls out of the switch.
        switch(item.getItemId()) {
            case R.id.action_menu:
                openAboutActivity();
                break;
            case R.id.action_search:
                openSearchActivity();
                break;
            case R.id.country_menu:
                openCountryActivity();
                break;
            case R.id.share_menu:
                shareApp();
                break;
            case R.id.rate_menu:
                rateApp();
        }
        // The superclass result is returned for every item, whether or not a case above handled
        // it.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts the about screen with the same slide transition used by the other screens this
     * activity opens.
     */
    public void openAboutActivity(){
        startActivity(new Intent(this, AboutActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Starts the country screen with the same slide transition.
     */
    public void openCountryActivity() {
        startActivity(new Intent(this, CountryActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Sends the listing address as plain text through a chooser, so the user picks the target app
     * each time. createChooser is static and is called here through the instance.
     */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,  "Please try my new App :)");
        share.putExtra(Intent.EXTRA_TEXT, APPLICATION);
        startActivity(share.createChooser(share, "choose one"));
    }

    /**
     * NO_HISTORY keeps the opened screen out of the back stack once the user leaves it, and
     * NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own. If no activity accepts the
     * flagged intent, a plain ACTION_VIEW of the same address without flags is started; that
     * second call is outside the try.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void rateApp(){
        Uri uri = Uri.parse(APPLICATION);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(APPLICATION)));
        }
    }

    /**
     * Starts the search screen with the same slide transition as the other screens.
     */
    private void openSearchActivity(){
        startActivity(new Intent(this, SearchActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * A back press first closes an open drawer. With the drawer closed, a press shows a toast and
     * sets doubleTap for 2000 ms, and a second press inside that window runs the default back
     * action. For example, presses at 0 ms and 1500 ms leave the activity, while presses at 0 ms
     * and 2500 ms show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (result.isDrawerOpen()) {
            result.closeDrawer();
        } else  {
            if (doubleTap) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                doubleTap = true;
                // new Handler() binds to the main thread's looper here, so the reset runs on the
                // same thread that reads doubleTap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleTap = false;
                    }
                }, 2000);
            }
        }
    }
}
