/*
 * Shows a TMDB movie list. onCreate builds the list view and loads the popular movies, and each of
 * the three menu items loads its own list through loadMovies. A successful answer refills the
 * shared results list and renames the screen.
 */
package com.caldero.vipnews.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.caldero.vipnews.R;
import com.caldero.vipnews.adapter.MoviesAdapter;
import com.caldero.vipnews.model.movie.Movie;
import com.caldero.vipnews.model.movie.Result;
import com.caldero.vipnews.network.ApiClient;
import com.caldero.vipnews.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the popular movies on open; its menu switches to now playing and upcoming, and the
 * toolbar names the list shown.
 */
public class MoviesActivity extends ChildActivity {

    private static final String TAG = MoviesActivity.class.getSimpleName();
    private static final String API_KEY = "YOUR_TMDB_API_KEY";
    private MoviesAdapter adapter;
    /**
     * The one list the adapter shows; each successful load clears and refills it.
     */
    private List<Result> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        createToolbar(R.id.toolbar_list);
        RecyclerView recyclerView = findViewById(R.id.list_recycler_view);
        // The adapter holds this list instance, so loads refill it in place.
        adapter = new MoviesAdapter(this, results);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first title comes from resources, while menu loads pass the item's own title.
        loadMovies(R.id.popular_movies, getString(R.string.popular_movies));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movies, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popular_movies:
            case R.id.now_playing_movies:
            case R.id.upcoming_movies:
                // All three items share one path: the id chooses the call, and the item's title
                // becomes the screen title.
                loadMovies(item.getItemId(), item.getTitle());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the list behind a menu item; the title changes only when the list does.
     */
    private void loadMovies(int listId, final CharSequence title) {
        // Builds a new Retrofit on every load from a plain OkHttp builder. A base URL property set
        // since the last load therefore takes effect, and no response cache is attached.
        ApiInterface apiService = ApiClient.getMoviesClient(new OkHttpClient.Builder()).create(ApiInterface.class);
        Call<Movie> call;
        if (listId == R.id.now_playing_movies) {
            call = apiService.getNowPlayingMovies(API_KEY);
        } else if (listId == R.id.upcoming_movies) {
            call = apiService.getUpcomingMovies(API_KEY);
        } else {
            call = apiService.getPopularMovies(API_KEY);
        }
        call.enqueue(new Callback<Movie>() {
            @Override
            public void onResponse(@NonNull Call<Movie> call, @NonNull Response<Movie> response) {
                if (response.isSuccessful()) {
                    // Runs on the main thread, because ApiClient posts callbacks there.
                    results.clear();
                    results.addAll(response.body().getResults());
                    adapter.notifyDataSetChanged();
                    setTitle(title);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Movie> call, @NonNull Throwable t) {
                // A failure only logs; the list and the title stay as they were.
                Log.e(TAG, t.toString());
            }
        });
    }
}
