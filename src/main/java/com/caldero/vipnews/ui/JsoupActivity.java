/*
 * Shows a news article inside the app by downloading its page with Jsoup, pulling the body text
 * out by CSS class and listing it under a header with the headline and an image. The URL, source
 * name, headline and image URL come in as intent extras. onCreate starts the NewThread task, which
 * fills the shared titleList on a worker thread; onPostExecute then attaches the adapter on the UI
 * thread. If no text was found, the article opens in a Custom Tab and this activity finishes. Back
 * and Up cancel the task so a late result cannot act on a screen the user has left.
 */
package com.caldero.vipnews.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldero.vipnews.R;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupActivity extends AppCompatActivity {

    /**
     * Loaded by assetManager and passed to receiveFromDataAdapter, so it stays null until
     * assetManager has run.
     */
    private Typeface montserrat_regular;
    /**
     * Article address from the "url" extra. NewThread uses it to choose the selector, and both
     * Custom Tab launches open it.
     */
    private String url;
    private ListView lv;
    private ProgressBar progressBar;
    private ArrayAdapter<String> adapter;
    /**
     * Filled by the worker thread and wrapped by the adapter. This is only safe because the
     * adapter is not given to the ListView until onPostExecute, after filling has finished, so no
     * notify call is needed.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Kept so that onBackPressed can cancel the download.
     */
    private AsyncTask<String,Void, String> thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsoup);

        progressBar = findViewById(R.id.progressBar_parser);
        // Shown at once and hidden only in onPostExecute, so it covers the whole download.
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        lv = findViewById(R.id.lv_news_parser);

        // The task starts before the adapter is built on the next lines. onPostExecute is posted
        // to the main thread, so it cannot run until onCreate has returned, and by then the
        // adapter exists.
        thread = new NewThread().execute();

        // Each string in titleList becomes one row, shown in the news_description view of
        // list_item_parser.
        adapter = new ArrayAdapter<>(this, R.layout.list_item_parser, R.id.news_description, titleList);

        createToolbar();
        floatingButton();
        // Must run before the next call, which reads montserrat_regular; if the order is swapped,
        // the headline gets a null typeface.
        assetManager();
        receiveFromDataAdapter(montserrat_regular);
    }

    private void assetManager() {
        // Uses the application context's assets, so the font file is read from the app's
        // assets/fonts folder.
        AssetManager am = getApplicationContext().getAssets();
        montserrat_regular = Typeface.createFromAsset(am, "fonts/Montserrat-Regular.ttf");
    }

    private void createToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar_article);
        // The title comes from the "source" extra, but the next lines turn off title display, so
        // the text is set without being shown.
        mToolbar.setTitle(getIntent().getStringExtra("source"));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Makes the home button send android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Fills the collapsing header from the intent extras: the headline text in the given typeface,
     * and the image loaded by Glide.
     */
    private void receiveFromDataAdapter(Typeface typeface) {
        Intent intent = getIntent();
        String headLine = intent.getStringExtra("key_HeadLine");
        String imgURL = intent.getStringExtra("key_imgURL");

        TextView contentHeadLine = findViewById(R.id.content_Headline);
        contentHeadLine.setText(headLine);
        contentHeadLine.setTypeface(typeface);

        ImageView imageView = findViewById(R.id.collapsingImage);
        // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image loads.
        // The breaking_news drawable is shown if the load fails, and crossFade blends the image
        // in.
        Glide.with(this)
                .load(imgURL)
                .thumbnail(0.1f)
                .centerCrop()
                .error(R.drawable.breaking_news)
                .crossFade()
                .into(imageView);
    }
    /**
     * Lets the user open the original page in a Custom Tab at any time, with the same colours and
     * animations as the automatic fallback in onPostExecute.
     */
    private void floatingButton() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url is read when the button is clicked, not when the listener is made, so it
                // always uses the value taken from the intent.
                Uri uri = Uri.parse(url);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(JsoupActivity.this, R.color.colorPrimary));
                builder.setSecondaryToolbarColor(ContextCompat.getColor(JsoupActivity.this, R.color.colorPrimaryDark));
                // Start animations slide the tab in from the right; the exit pair uses the
                // platform slide animations for going back.
                builder.setStartAnimations(JsoupActivity.this, R.anim.pull_in_right, R.anim.push_out_left);
                builder.setExitAnimations(JsoupActivity.this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(JsoupActivity.this, uri);
            }
        });
    }

    /**
     * Inner (non-static) class, so it reads the activity's url, titleList, adapter and views
     * directly. Its String parameters and result are not used: doInBackground ignores params and
     * returns null.
     */
    public class NewThread extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... params) {
            try {
                // contains matches anywhere in the string, including the path or query, not just
                // the host.
                if(url.contains("abc.net") | url.contains("http://ew.com") | url.contains("fortune.com")) {
                    // Jsoup.connect(url).get() blocks until the page is fetched and parsed, which
                    // is why this runs in doInBackground and not on the UI thread.
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article");
                    // The clear comes after a successful download, so a failed fetch leaves the
                    // list as it was. In a fresh activity the list is empty, which makes
                    // onPostExecute fall back to the browser tab.
                    titleList.clear();
                    for (Element text : elements) {
                        // text() returns the combined, whitespace-normalised text of the element
                        // and all its children, so one article container becomes one list row.
                        titleList.add(text.text());
                    }
                } else if (url.contains("apnews.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".articleContent");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if (url.contains("www.bbc.co.uk")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".story-body__inner");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("metro.co.uk") | url.contains("www.mirror.co.uk") |
                        url.contains("www.newsweek.com") | url.contains("espn.go.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article-body");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("newscientist.com") | url.contains("nymag.com") |
                        url.contains("time.com") | url.contains("mashable.com") |
                        url.contains("arstechnica.com") | url.contains("techcrunch.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article-content");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("reuters")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".StandardArticleBody_body");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("nytimes.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".css-1h6whtw");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("bloomberg.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".content-well-v2");
                    // Bloomberg pages are searched with two classes. All .content-well-v2 text is
                    // added first, then all .main-column-v2 text, so the rows appear in that
                    // order.
                    Elements elementsV2 = doc.select(".main-column-v2");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                    for (Element text : elementsV2) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("businessinsider.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".post-content");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("economist.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".blog-post__inner");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("buzzfeed.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".grid-layout-main");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("dailymail.co.uk")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".articleFullWidth");
                    // As for Bloomberg: .articleFullWidth rows come first, then the
                    // .mol-para-with-font paragraphs.
                    Elements elementsV2 = doc.select(".mol-para-with-font");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                    for (Element text : elementsV2) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("independent.co.uk")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".body-content");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("usatoday.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".story");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("mtv.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".post");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("ladbible.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article__body");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("fourfourtwo.com") | url.contains("techradar.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".content-wrapper");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("engadget.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article-text");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("theverge.com") | url.contains("polygon.com") | url.contains("recode.net")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".c-entry-content");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("nationalgeographic.com")){
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".paragraphs");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("breitbart.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".the-article");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("telegraph.co.uk") | url.contains("talksport.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article__content");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("washingtonpost.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".col-xl-9");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("thenextweb.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".post-body");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("wsj.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".wsj-snippet-body");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("cnbc.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".group");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("nfl.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".articleText");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("nhl.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".article-item__bottom");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("msnbc.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".info___31T6R");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("axios.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".CardWrapper__root--f13IZ");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("www.cbc")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".detailBodyContent");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else if(url.contains("nbcnews.com")) {
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.select(".container___2EGEI");
                    titleList.clear();
                    for (Element text : elements) {
                        titleList.add(text.text());
                    }
                } else {
                    // For unknown sites, seventeen common article classes are tried together.
                    // Results are added class by class in the order listed, so a node that carries
                    // several of these classes, or nested containers that each match, adds its
                    // text once for each match.
                    Document doc = Jsoup.connect(url).get();
                    Elements element0 = doc.select(".article-content");
                    Elements element1 = doc.select(".article-body");
                    Elements element2 = doc.select(".article");
                    Elements element3 = doc.select(".article__content");
                    Elements element4 = doc.select(".content-wrapper");
                    Elements element5 = doc.select(".story-body__inner");
                    Elements element6 = doc.select(".articleContent");
                    Elements element7 = doc.select(".article__body");
                    Elements element8 = doc.select(".post-body");
                    Elements element9 = doc.select(".post-content");
                    Elements element10 = doc.select(".group");
                    Elements element11 = doc.select(".wsj-snippet-body");
                    Elements element12 = doc.select(".c-entry-content");
                    Elements element13 = doc.select(".smart-body--article");
                    Elements element14 = doc.select(".StandardArticleBody_body");
                    Elements element15 = doc.select(".asset-content");
                    Elements element16 = doc.select(".entry-content");

                    // Cleared only after every select has finished, so the list is never
                    // half-built if a select throws.
                    titleList.clear();
                    for (Element text : element0) {
                        titleList.add(text.text());
                    }
                    for (Element text : element1) {
                        titleList.add(text.text());
                    }
                    for (Element text : element2) {
                        titleList.add(text.text());
                    }
                    for (Element text : element3) {
                        titleList.add(text.text());
                    }
                    for (Element text : element4) {
                        titleList.add(text.text());
                    }
                    for (Element text : element5) {
                        titleList.add(text.text());
                    }
                    for (Element text : element6) {
                        titleList.add(text.text());
                    }
                    for (Element text : element7) {
                        titleList.add(text.text());
                    }
                    for (Element text : element8) {
                        titleList.add(text.text());
                    }
                    for (Element text : element9) {
                        titleList.add(text.text());
                    }
                    for (Element text : element10) {
                        titleList.add(text.text());
                    }
                    for (Element text : element11) {
                        titleList.add(text.text());
                    }
                    for (Element text : element12) {
                        titleList.add(text.text());
                    }
                    for (Element text : element13) {
                        titleList.add(text.text());
                    }
                    for (Element text : element14) {
                        titleList.add(text.text());
                    }
                    for (Element text : element15) {
                        titleList.add(text.text());
                    }
                    for (Element text : element16) {
                        titleList.add(text.text());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty list means either that no selector matched or that the download failed. In
            // either case the article opens in a Custom Tab instead of showing a blank list.
            if(titleList.size() < 1){
                Uri uri = Uri.parse(url);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(JsoupActivity.this, R.color.colorPrimary));
                builder.setSecondaryToolbarColor(ContextCompat.getColor(JsoupActivity.this, R.color.colorPrimaryDark));
                builder.setStartAnimations(JsoupActivity.this, R.anim.pull_in_right, R.anim.push_out_left);
                builder.setExitAnimations(JsoupActivity.this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(JsoupActivity.this, uri);
                // finish() does not return at once, so the two lines below still run on this
                // activity before it closes.
                JsoupActivity.this.finish();
            }
            progressBar.setVisibility(View.INVISIBLE);
            // Attaching the adapter here, after filling is done, is what makes the rows appear;
            // until now the ListView has no adapter and shows nothing.
            lv.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's Up arrow, enabled in createToolbar.
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so it also cancels the task and plays the same
            // exit animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // cancel(true) interrupts the worker if it is still downloading and stops onPostExecute
        // from running. It has no effect if the task has already finished.
        thread.cancel(true);
        // Overrides the window transition for this finish with the reverse slide of the Custom Tab
        // start animation.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
