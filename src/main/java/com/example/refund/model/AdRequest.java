/*
 * Holds an ad id, title and content for a request. Each starts as an empty string, so the getters
 * return non-null values unless a setter is given null.
 */
package com.example.refund.model;

public class AdRequest {

    private String adId = "";
    private String title = "";
    private String content = "";

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setSource(String source) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
