/*
 * Gson fills only the articles array, and it skips the answer's other keys.
 */
package com.caldero.vipnews.model;

import java.util.List;

/**
 * The News API answer to top-headlines and everything.
 */
public class NewsResponse {
    private List<ArticleStructure> articles;

    public List<ArticleStructure> getArticles() {
        return articles;
    }
}
