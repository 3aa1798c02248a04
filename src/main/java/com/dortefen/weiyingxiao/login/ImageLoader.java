/*
 * Pairs an ImageView with an image URL. Each load call starts a new BitmapLoadTask that downloads
 * the URL and fills the view.
 */
package com.dortefen.weiyingxiao.login;

import android.widget.ImageView;

public class ImageLoader {
    ImageView imageView;
    private String url;

    public ImageLoader(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    public void load() {
        new BitmapLoadTask(this).execute(url);
    }
}
