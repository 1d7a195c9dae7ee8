/*
 * Gson fills only the results array; the answer's other keys are skipped.
 */
package com.caldero.vipnews.model.movie;

import java.util.List;

/**
 * A TMDB movie list answer (popular, now playing, upcoming).
 */
public class Movie {
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
