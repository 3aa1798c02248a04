/*
 * Routes the web view's navigation, loading and error callbacks for the container. URLs starting
 * with wubawyxapp go to the JS bridge, wyxapplocal requests are answered from files in the capture
 * folders, http and https links may open in a new page, and tel links bring up a dial prompt. Page
 * start and finish drive the host's progress indicator and title, and main-frame failures show the
 * container's error view.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.wyxlib.libcommon.util.FileUtil;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WYXWebViewClient extends WebViewClient {
    
    private WYXWebView webView;
    
    private JsBridge jsBridge;
    
    public WYXWebViewClient(WYXWebView webView) {
        this.webView = webView;
        this.jsBridge = webView.getJSBridge();
    }
    
    /**
     * Pages read back only what the bridge saved for them: the screenshots in the web_capture and
     * app_capture folders.
     */
    private static boolean isInCaptureDir(File file) {
        try {
            // Canonical paths resolve ".." and symlinks, so a path such as capture/../other fails
            // the prefix test below.
            String path = file.getCanonicalPath();
            for (String dirName : new String[] {"web_capture", "app_capture"}) {
                File dir = FileUtil.getInstance().getStorageDir(dirName);
                // The trailing separator stops a sibling folder whose name merely begins with the
                // capture folder's name from matching, and stops the folder itself from matching.
                if (dir != null && path.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e("WYXWebViewClient", "resolve local file error", e);
        }
        // A path that cannot be resolved, or that lies under neither folder, rejects the file.
        return false;
    }
    
    /**
     * Returns a response streaming the named file, or null when the file is missing, outside the
     * capture folders, has no extension or cannot be opened; a null return lets the WebView load
     * the request as usual.
     */
    private WebResourceResponse loadLocalFile(String url) {
        WebResourceResponse result = null;
        Log.d("WYXWebViewClient", "thread = " + Thread.currentThread().getName() +
                " read local file,url=" + url);
        // strip the "wyxapplocal://" prefix to get the file path
        String path = url.substring(14);
        File file = new File(path);
        if (!file.exists()) {
            Log.e("WYXWebViewClient", "local file not exist,path=" + path);
        } else if (!isInCaptureDir(file)) {
            Log.e("WYXWebViewClient", "local file outside the capture folders,path=" + path);
        } else {
            // The MIME type comes from the extension, so a .png path gives image/png; the charset
            // is fixed at UTF-8.
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            if (TextUtils.isEmpty(ext)) {
                Log.e("WYXWebViewClient", "no ext in local file url");
            } else {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                try {
                    result = new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    Log.e("WYXWebViewClient", "read local file error", e);
                    result = null;
                }
            }
        }
        return result;
    }
    
    @Override
    public void onLoadResource(WebView view, String url) {
        // Bridge URLs can arrive as resource loads, such as the image that the onerror handler
        // installed in onPageStarted requests.
        if (url.startsWith("wubawyxapp")) {
            jsBridge.handleUrl(url);
        } else {
            super.onLoadResource(view, url);
        }
    }
    
    @Override
    public void onPageFinished(WebView webView, String url) {
        this.webView.getWebviewHost().hideProgress();
        this.webView.getWebviewHost().showPageTitle(webView.getTitle());
        WebSettings webSettings = webView.getSettings();

        // Turns image loading back on once the page is done, undoing the deferral that
        // onPageStarted sets on older releases.
        if (!webSettings.getLoadsImagesAutomatically()) {
            webSettings.setLoadsImagesAutomatically(true);
        }
    }
    
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Shows the host's progress indicator, which onPageFinished hides again.
        this.webView.getWebviewHost().showProgress();
        // install a global JS error handler that reports errors through the bridge scheme
        this.webView.loadUrlInternal("javascript:onerror=function(msg,url,l){var img = new Image();var errorInfo={msg:msg,url:url,l:l};var value=encodeURIComponent(JSON.stringify(errorInfo));img.src='wubawyxapp://jserror?value='+value;}");
        WebSettings webSettings = webView.getSettings();
        // Before KitKat, images are held back until onPageFinished re-enables them; KitKat and
        // later load them at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else{
            webSettings.setLoadsImagesAutomatically(false);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String
            failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        
        Log.e("WYXWebViewClient", "webview load url error,code is " + errorCode + ",url is " + failingUrl);
        
        // Unsupported schemes and wubawyxapp bridge URLs do not count as page failures, so they
        // show no error view.
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (TextUtils.isEmpty(failingUrl) || !failingUrl.startsWith("wubawyxapp")) {
                webView.showError(errorCode);
            }
        }
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
            WebResourceError error) {
        // Uses the same filters as the older overload, plus the main-frame check.
        int errorCode = error.getErrorCode();
        String url = webResourceRequest.getUrl().toString();
        // a failed image or script leaves the page as it is
        if (webResourceRequest.isForMainFrame() && errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (TextUtils.isEmpty(url) || !url.startsWith("wubawyxapp")) {
                this.webView.showError(errorCode);
            }
        }
    }
    
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(final WebView webView, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        
        Log.e("WYXWebViewClient", "webview load url http error,code is " + errorResponse.getStatusCode() +
                ",url is " + request.getUrl());
        // The HTTP status code, such as 404, is passed to showError as the error code, and only
        // for the main frame.
        if (request.isForMainFrame()) {
            this.webView.showError(errorResponse.getStatusCode());
        }
    }
    
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Log.e("WYXWebViewClient", "ssl error");
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Matches the exact scheme here, while the older string overload below matches any URL
        // starting with wyxapplocal.
        if (request.getUrl().getScheme().equals("wyxapplocal")) {
            return loadLocalFile(request.getUrl().toString());
        }
        return super.shouldInterceptRequest(view, request);
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("wyxapplocal")) {
            return loadLocalFile(url);
        }
        return super.shouldInterceptRequest(view, url);
    }
    
    /**
     * Returning true keeps the WebView from loading the URL; returning false lets it load in
     * place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean handled = true;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            // A tapped link, in a web view set to open links in a new activity, is passed to the
            // host to open and the current page stays; any other http or https navigation loads
            // here.
            if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                String extra = hitTestResult.getExtra();
                if (!TextUtils.isEmpty(extra) && this.webView.isOpenUrlInNewActivity()) {
                    this.webView.getWebviewHost().openWebPage(extra);
                    return handled;
                }
            }
            handled = false;
        } else {
            // Every non-http scheme is consumed, but only tel: does anything: the digits after the
            // prefix go to the dial prompt, so tel:123 gives 123.
            try {
                if (url.startsWith("tel:")) {
                    String telNumber = url.substring(4);
                    this.webView.getWebviewHost().showDialPrompt(telNumber);
                }
            } catch (Exception e) {
                Log.e("WYXWebViewClient", "webview handle other scheme error", e);
            }
        }
        return handled;
    }
}
