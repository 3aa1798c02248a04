package com.dortefen.weiyingxiao.ui.vdetail.model;

/**
 * One page of an info's detail: the tab title and the url its web page loads.
 */
public class VDetailPage {

    private String title;
    private String url;

    public VDetailPage(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
