/*
 * Declares Retrofit GET endpoints: three news queries returning NewsResponse, for headlines by
 * source, headlines by country and a full search with sort order and language, and three movie
 * lists returning Movie. Each method returns a Call that runs only when executed or enqueued.
 * Arguments become URL query parameters, with the key sent as "apiKey" for news and "api_key" for
 * movies.
 */
package com.caldero.vipnews.network;

import com.caldero.vipnews.model.NewsResponse;
import com.caldero.vipnews.model.movie.Movie;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("top-headlines")
    Call<NewsResponse> getHeadlines(@Query("sources") String sources, @Query("apiKey") String apiKey);

    @GET("top-headlines")
    Call<NewsResponse> getHeadlinesCountry(@Query("country") String country, @Query("apiKey") String apiKey);

    @GET("everything")
    Call<NewsResponse> getSearchResults(@Query("q") String query, @Query("sortBy") String sortBy, @Query("language") String language, @Query("apiKey") String apiKey);

    @GET("movie/popular")
    Call<Movie> getPopularMovies(@Query("api_key") String apiKey);

    @GET("movie/now_playing")
    Call<Movie> getNowPlayingMovies(@Query("api_key") String apiKey);

    @GET("movie/upcoming")
    Call<Movie> getUpcomingMovies(@Query("api_key") String apiKey);
}
