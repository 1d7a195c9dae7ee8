/*
 * Runs a News API search each time a query is submitted. The query, the newest-first sort and the
 * English language go to getSearchResults, and ChildActivity.loadArticles replaces the shown list
 * with the answer.
 */
package com.caldero.vipnews.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.caldero.vipnews.R;
import com.caldero.vipnews.adapter.DataAdapter;
import com.caldero.vipnews.model.ArticleStructure;
import com.caldero.vipnews.network.ApiClient;
import com.caldero.vipnews.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Searches English articles for the submitted words, newest first.
 */
public class SearchActivity extends ChildActivity {

    /**
     * The list the adapter shows; each successful search clears and refills it.
     */
    private List<ArticleStructure> articles = new ArrayList<>();
    private DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        createToolbar(R.id.toolbar_search);
        RecyclerView recyclerView = findViewById(R.id.search_recycler_view);
        adapter = new DataAdapter(this, articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        SearchView searchView = findViewById(R.id.search_view);
        // SearchView hands on only a submission that is not blank.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Builds a new client for each submission from a plain builder, so no response
                // cache is used.
                ApiInterface apiService = ApiClient.getClient(new OkHttpClient.Builder()).create(ApiInterface.class);
                loadArticles(apiService.getSearchResults(query, "publishedAt", "en", "YOUR_NEWS_API_KEY"), articles, adapter);
                // Returning true tells SearchView the query is handled, so it starts no search
                // intent of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling; nothing
                // loads while the user types.
                return false;
            }
        });
    }
}
