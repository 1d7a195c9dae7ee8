/*
 * Holds one movie as Gson fills it. The annotations map the snake_case JSON keys onto camelCase
 * fields, while overview matches its key as it is.
 */
package com.caldero.vipnews.model.movie;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of a TMDB list; the serialized names follow its JSON.
 */
public class Result {
    private String overview;
    @SerializedName("original_title")
    private String originalTitle;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("release_date")
    private String releaseDate;

    public String getOverview() {
        return overview;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    /**
     * Kept as the JSON text; nothing here joins it to an image host.
     */
    public String getPosterPath() {
        return posterPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
