/*
 * Uploads form fields and files as a multipart POST and returns the response body as text. Both
 * methods build a PostFormEntity, send it through a new client from HttpClientUtils and the retry
 * loop in NetworkProxy, and wrap any failure in a RuntimeException.
 */
package com.alnolin.utils;

import android.content.Context;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

    /**
     * 上传文件
     *
     * @param actionUrl 请求路径
     * @param params    请求参数
     * @param file      文件
     * @param context   上下文
     * @return 返回结果字符串
     */
    public static String post(String actionUrl, Map<String, String> params, FormFile file, Context context) {
        Logger.d("lego", "actionUrl = " + actionUrl);
        try {
            // The same fixed boundary string appears in the Content-Type header of
            // postByPostPormEntity.
            String bound = "---------" + "7d4a6d158c9";
            HttpPost post = new HttpPost(actionUrl);
            post.setHeader("Charset", "UTF-8");
            post.setHeader("Content-Type", "multipart/form-data; boundary=" + bound);
            PostFormEntity entity = new PostFormEntity(params, new FormFile[]{file});
            post.setEntity(entity);
            NetworkProxy.setHttpProxy(post);
            Object[] result = NetworkProxy.loopExecuteHttpRequest(HttpClientUtils.createHttpClient(), post);
            HttpResponse response = (HttpResponse) result[0];
            // loopExecuteHttpRequest always puts null in the second slot, so the body is read from
            // the response entity just below.
            String EntityStr = (String) result[1];
            if (EntityStr == null) {
                EntityStr = EntityUtils.toString(response.getEntity());
            }
            return EntityStr;
        } catch (Exception e) {
            // Logged only when Logger.IS_OUTPUT_ANDROIDLOG is on; the exception is then rethrown
            // wrapped.
            Logger.e("lego", "", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * 使用PostFormEntity上传文件
     */
    public static String postByPostPormEntity(String actionUrl, Map<String, String> params, FormFile[] files, Context context) {
        try {
            HttpPost post = new HttpPost(actionUrl);
            PostFormEntity entity = new PostFormEntity(params, files);
            post.setHeader("Charset", "UTF-8");
            post.setHeader("Content-Type", "multipart/form-data" + "; boundary=" + "---------7d4a6d158c9");
            post.setEntity(entity);
            NetworkProxy.setHttpProxy(post);
            Object[] result = NetworkProxy.loopExecuteHttpRequest(HttpClientUtils.createHttpClient(), post);
            HttpResponse response = (HttpResponse) result[0];
            String EntityStr = (String) result[1];

            if (EntityStr == null) {
                EntityStr = EntityUtils.toString(response.getEntity());
            }

            return EntityStr;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } catch (OutOfMemoryError e) {
            throw new RuntimeException(e);
        }
    }

}
