/*
 * Base class for the secondary screens. A subclass sets its layout and then calls createToolbar.
 * loadArticles runs an asynchronous News API call and refills a list that the subclass's adapter
 * shares. Up is routed into onBackPressed, so both ways out finish the screen with the same
 * reverse transition.
 */
package com.caldero.vipnews.ui;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.caldero.vipnews.R;
import com.caldero.vipnews.model.ArticleStructure;
import com.caldero.vipnews.model.NewsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen opened from the main screen: its Toolbar is the action bar with Up, and Up and back
 * close it with the transition that mirrors the opening one.
 */
public abstract class ChildActivity extends AppCompatActivity {

    /**
     * Needs the content view set first, since the toolbar is found in it. The action bar exists
     * only after setSupportActionBar, which is why the Up flag is set afterwards.
     */
    protected Toolbar createToolbar(int toolbarId) {
        Toolbar toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return toolbar;
    }

    /**
     * Fills the list with the articles of a successful answer; any other answer or a failure
     * leaves the shown list as it was.
     */
    protected void loadArticles(Call<NewsResponse> call, final List<ArticleStructure> articles,
                                final RecyclerView.Adapter<?> adapter) {
        // The callback runs on the main thread through the executor that ApiClient sets, so
        // touching the list and the adapter here is allowed.
        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponse> call, @NonNull Response<NewsResponse> response) {
                if (response.isSuccessful()) {
                    // Cleared and refilled in place, because the adapter holds this same list
                    // instance; assigning a new list would leave the adapter showing the old one.
                    articles.clear();
                    articles.addAll(response.body().getArticles());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewsResponse> call, @NonNull Throwable t) {
                Log.e(ChildActivity.this.getClass().getSimpleName(), t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same path as back, so it also gets the closing transition.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
