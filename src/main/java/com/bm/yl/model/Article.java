/*
 * Holds only an article's HTML body, read through a single getter.
 */
package com.bm.yl.model;

/**
 * 文章
 */
public class Article {
    private String articleContent;// 文章内容(html)

    public String getArticleContent() {
        return articleContent;
    }
}
