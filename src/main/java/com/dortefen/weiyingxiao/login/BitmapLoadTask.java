/*
 * Downloads an image off the main thread and puts it into the ImageView held by its ImageLoader
 * owner. doInBackground treats the first parameter as a URL and decodes the stream it opens.
 * onPostExecute runs on the main thread and sets the bitmap only when one was produced.
 */
package com.dortefen.weiyingxiao.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final ImageLoader owner;

    BitmapLoadTask(ImageLoader imageLoader) {
        owner = imageLoader;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected Bitmap decodeBitmap(String... params) {
        String url = params[0];
        Bitmap bitmap = null;
        // Any failure, such as a bad URL or a network error, is logged and leaves bitmap null.
        // decodeStream also yields null for data it cannot decode, so callers get null rather than
        // an exception.
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception err){
            Log.e("image loader", "load image error", err);
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        // A null bitmap leaves whatever the view already shows in place.
        if (bitmap != null) {
            owner.imageView.setImageBitmap(bitmap);
        }
    }
}
