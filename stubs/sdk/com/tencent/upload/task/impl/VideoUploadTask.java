/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry):
 * uploads a local video to <bucket><destPath> at the upload server. It POSTs the file's bytes to
 * http://media-upload.example:9528/files/<bucket><destPath> with the sign in the Authorization
 * header, reports progress per chunk sent, and reads the answer {"code", "message", "url",
 * "fileId"}: code 0 is success.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoUploadTask extends ITask {

    static final String SERVER = "http://media-upload.example:9528/files/";

    private final String bucket;
    private final String srcPath;
    private final String destPath;
    private final String bizAttr;
    private final Object videoAttr;

    public VideoUploadTask(String bucket, String srcPath, String destPath, String bizAttr, Object videoAttr,
            IUploadTaskListener listener) {
        super(listener);
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.bizAttr = bizAttr;
        this.videoAttr = videoAttr;
    }

    @Override
    public Const.FileType getFileType() {
        return Const.FileType.Video;
    }

    @Override
    public void run(String appId) {
        File file = new File(srcPath);
        if (!file.isFile()) {
            fail(-1, "no such file " + srcPath);
            return;
        }
        HttpURLConnection connection = null;
        try {
            changeState(TaskState.CONNECTING);
            String path = destPath.startsWith("/") ? destPath : "/" + destPath;
            connection = (HttpURLConnection) new URL(SERVER + bucket + path).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", auth == null ? "" : auth);
            connection.setRequestProperty("X-App-Id", appId);
            if (bizAttr != null) {
                connection.setRequestProperty("X-Biz-Attr", bizAttr);
            }
            if (videoAttr != null) {
                connection.setRequestProperty("X-Video-Attr", videoAttr.toString());
            }

            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                changeState(TaskState.SENDING);
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    progress(total, sent);
                }
            }
            if (total == 0) {
                progress(0, 0);
            }

            int status = connection.getResponseCode();
            InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject json = new JSONObject(read(answer));
            int code = json.optInt("code", -1);
            if (status == HttpURLConnection.HTTP_OK && code == 0) {
                FileInfo info = new FileInfo();
                info.url = json.getString("url");
                info.fileId = json.getString("fileId");
                succeed(info);
            } else {
                fail(code == 0 ? -status : code, json.optString("message", "upload refused, HTTP " + status));
            }
        } catch (IOException | JSONException e) {
            fail(-1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "{}";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
