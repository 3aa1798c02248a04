/*
 * Runs HTTP work through one shared OkHttpClient held by a singleton. init must be called first:
 * it builds the client with HttpInterceptor and records the context and device values the
 * interceptor sends. On top sit GET helpers for text, JSON and raw streams, form posts with
 * optional JSON parsing, a lock-serialized execute, a full file download, and a resumable download
 * that keeps each URL's total length in PrefsHelper between attempts.
 */
package com.dortefen.wyxlib.libcommon.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpEngine {

    
    /**
     * Taken only by execute, so it serializes execute calls with each other but not with the other
     * request methods.
     */
    private static final ReentrantLock requestLock = new ReentrantLock();
    
    private static final HttpEngine instance = new HttpEngine();

    private static String tag = "HttpEngine";
    
    /**
     * Null until init builds it; every request method dereferences it.
     */
    private volatile OkHttpClient client;

    private HttpEngine(){
        
    }
    
    public static HttpEngine getInstance() {
        return instance;
    }
    
    /**
     * Package-private so HttpInterceptor can read these; filled by init.
     */
    String appVersion;

    String deviceId;
    
    String imei;
    
    private Context context;
    
    /**
     * 断点续传下载
     * @return 0 下载完成, 1 无需继续下载, 2 下载失败
     */
    public int resumeDownload(String fileUrl, File file) throws IOException {
        Response response = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // With no saved total the default -1 is returned, so the check below always restarts
            // from zero. Example: saved 500 and a 200-byte file send the header bytes=200-.
            long savedTotalLength = PrefsHelper.getInstance(context, PrefsHelper.BREAK_DOWNLOAD_KEY).getLong(fileUrl, -1L);
            long startFromHere = 0;
            if (file.exists() && file.isFile()) {
                startFromHere = file.length();
            }
            // A file at least as large as the saved total is treated as stale, deleted, and
            // downloaded again from byte 0.
            if (startFromHere >= savedTotalLength) {
                //删除文件
                file.delete();
                startFromHere = 0;
            }
            Request request = new Request.Builder().url(fileUrl).header("RANGE", "bytes=" + startFromHere + "-").build();

            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.e(tag, "breakpoint download fail,url:" + fileUrl + ",code=" + response.code());
                // fail 416 means file already downloaded
                if(response.code() == 416) {
                    return 1;
                }
                return 2;
            }
            if (response.body() == null) {
                Log.d(tag, "breakpoint download body is null,url:" + fileUrl + ",code=" + response.code());
                return 2;
            }
            
            //解析Content-Range
            String contentRange = response.header("Content-Range", null);
            if(TextUtils.isEmpty(contentRange)) {
                Log.d(tag, "breakpoint download contentRange is null,url:" + fileUrl + ",code=" + response.code());
                if(response.code() == 416) {
                    return 1;
                }
                return 2;
            }
            
            // Example: "bytes 200-499/500" splits into "200-499" and "500"; the total 500 is
            // stored before any write, so a later retry can resume.
            String[] split = contentRange.replace("bytes ", "").split("/");
            if(split.length != 2) {
                Log.d(tag, "breakpoint download contentRange illiagle,url:" + fileUrl + ",code=" + response.code() + "contentRange=" + contentRange);
                return 2;
            }
            
            long totalLength = Long.parseLong(split[1]);
            PrefsHelper.getInstance(context, PrefsHelper.BREAK_DOWNLOAD_KEY).putLong(fileUrl, totalLength);
            
            if("*".equals(split[0])) {
                return 1;
            }
            
            
            // The write position comes from the server's range start, not the local file length.
            long fileOffset = Long.parseLong(split[0].split("-")[0]);
            long rangeLength = response.body().contentLength();

            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.seek(fileOffset);
            byte[] bytes = new byte[1024 * 80];
            InputStream inputStream = response.body().byteStream();
            long readLength = 0;
            int len = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                randomAccessFile.write(bytes, 0, len);
                readLength += len;
            }
            
            // On a short read the partial data and saved total remain, so the next call resumes
            // from the file's new length.
            if(readLength != rangeLength) {
                Log.e(tag, "breakpoint download contentRange download not finish,url:" + fileUrl + ",code=" + response.code() + "contentRange=" + contentRange + "readLength=" + readLength + "rangeLength=" + rangeLength);
                return 2;
            }
            
            // Only when the file matches the saved total is the stored length removed and 0
            // returned.
            if(totalLength != file.length()) {
                return 2;
            } else {
                PrefsHelper.getInstance(context, PrefsHelper.BREAK_DOWNLOAD_KEY).remove(fileUrl);
                return 0;
            }
        } finally {
            // Runs on every path, including the early returns and any exception such as a
            // malformed number in the range.
            if(response != null && response.body() != null) {
                response.body().close();
            }
            if(randomAccessFile != null) {
                randomAccessFile.close();
            }
        } 
    }
    
    /**
     * Returns GET body text, or null when empty; a blank url or non-2xx status throws.
     */
    public String getText(String url) throws Exception{
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null");
        }
        Request request = new Request.Builder().get().url(url).build();
        Response response = client.newCall(request).execute();
        if(!response.isSuccessful()) {
            throw new Exception("response fail");
        }
        String result = response.body().string();
        if(response.body() == null || TextUtils.isEmpty(result)) {
            return null;
        }
        return result;
    }
    
    public String downloadFile(String fileUrl, String dirPath, String fileName) throws Exception {
        // Parent directories are created and an existing file is deleted, so writing starts from
        // an empty file.
        File file = new File(dirPath, fileName);
       file.getParentFile().mkdirs();
        if (file.exists()) {
            Log.d(tag, "file exist,delete,path=" + file.getAbsolutePath());
            file.delete();
        }
        Request request = new Request.Builder().url(fileUrl).build();
        Response response = client.newCall(request).execute();
        if(!response.isSuccessful()) {
            response.body().close();
            throw new Exception("response fail");
        }
        
        FileOutputStream fos = new FileOutputStream(file);
        InputStream is = response.body().byteStream();
        try {
            int len;
            // Data is copied in 2 KB chunks; the finally block closes both streams after the copy
            // ends or fails.
            byte[] buf = new byte[1024 * 2];
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file.getAbsolutePath();
    }
    
    /**
     * 以表单方式提交数据
     * @param needEncode 是否编码
     * @param content 参数key1,value1,key2,value2,...
     */
    public String postForm(String url, boolean needEncode, String ...content) throws IOException {
        String resultString = null;
        FormBody.Builder builder = new FormBody.Builder();
        // Pairs are read only for an even length of at least 2; an odd length posts an empty form.
        // Example: ("a","1","b","") posts only a=1, since pairs with an empty key or value are
        // dropped.
        if (content != null && content.length > 1 && content.length%2 == 0) {
            for (int i = 0; i < content.length; i+=2) {
                String key = content[i];
                String value = content[i+1];
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (needEncode) {
                        // addEncoded takes values as already percent-encoded; add lets OkHttp
                        // encode them.
                        builder.addEncoded(key, value);
                    } else {
                        builder.add(key, value);
                    }
                }
            }
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).build();
        Response response = client.newCall(request).execute();
        // Every failed stage returns null; only I/O errors from the call propagate.
        if(!response.isSuccessful()) {
            Log.d(tag, "post response fail,url:" + url + ",code=" + response.code());
            return  null;
        }
        if (response.body() == null) {
            Log.d(tag, "post response body is null,url:" + url + ",code=" + response.code());
            return  null;
        }
        
        resultString = response.body().string();
        if(TextUtils.isEmpty(resultString)) {
            Log.d(tag, "post response result is null,url:" + url + ",code=" + response.code());
            return null;
        }
        return resultString;
    }

    /**
     * 同步请求,有锁
     */
    public Response execute(Request request) throws IOException {
        try {
            requestLock.lock();
            // The returned Response is open; the caller must close it.
            return client.newCall(request).execute();
        } finally {
            requestLock.unlock();
        }
    }

    /**
     * Synchronized and guarded by the null check, so only the first call builds the client and
     * captures the context and device values; later calls change nothing.
     */
    public synchronized void init(Context context) {
        if(client == null) {
            this.context = context;
            appVersion = AppUtil.getInstance().getAppVersionName(context);
            deviceId = DeviceUtil.getInstance().getDeviceId(context);
            imei = DeviceUtil.getImei(context);
            // Every request passes through HttpInterceptor, which reads the fields set just above;
            // reads may take up to five minutes before timing out.
            client = new OkHttpClient.Builder()
            .addInterceptor(new HttpInterceptor(this))
            .readTimeout(5, TimeUnit.MINUTES)
            .build();
        }
    }

    /**
     * Text that is not a JSON object makes the constructor throw.
     */
    public JSONObject getJson(String url) throws Exception {
        String result = getText(url);
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        return new JSONObject(result);
    }

    public JSONObject postJson(String url, boolean needEncode, String ...content) throws IOException {
        String result = postForm(url, needEncode, content);
        JSONObject object = null;
        // Unlike getJson, a parse failure is logged and null is returned.
        try {
            object = new JSONObject(result);
        } catch (Exception e) {
            Log.e(tag, "post response to json error,url:" + url + ",result=" + result);
        }
        return object;
    }

    public InputStream openStream(String url) throws IOException {
        if(TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url cannot be null");
        }
        if(url.startsWith("//")) {
            url = "https:" + url;
        }
        Request request = new Request.Builder().get().url(url).build();
        // Only the body stream is returned, so the caller must close it to release the connection.
        return client.newCall(request).execute().body().byteStream();
    }
}
