/*
 * Keeps only the source's name; Gson skips its other keys.
 */
package com.caldero.vipnews.model;

/**
 * The "source" object of a News API article.
 */
public class Source {
    private String name;

    public String getName() {
        return name;
    }
}
