/*
 * Holds one article as Gson fills it from the JSON. It has only getters, and a field stays null
 * when the JSON lacks its key.
 */
package com.caldero.vipnews.model;

/**
 * One article of a News API answer; the field names follow its JSON.
 */
public class ArticleStructure {
    private Source source;
    private String title;
    private String description;
    private String url;
    private String urlToImage;
    private String publishedAt;

    public Source getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    /**
     * Kept as the raw JSON text, not parsed into a date; display code must reformat it.
     */
    public String getPublishedAt() {
        return publishedAt;
    }
}
