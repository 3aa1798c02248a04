/*
 * Builds the whole multipart/form-data body in memory once, in the constructor, and then serves
 * those same bytes to the HTTP client. Text parameters come first, then file parts, and each part
 * opens with a boundary line. A closing boundary ends the body. Because the bytes are fixed, the
 * entity is repeatable and its length is known before sending.
 */
package com.alnolin.utils;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * multipart/form-data 表单，分隔符与 HttpRequester 所设请求头一致
 */
public class PostFormEntity extends AbstractHttpEntity {

    /**
     * The same boundary goes into each part delimiter and into the content type set at the end of
     * the constructor, so the server can split the parts.
     */
    private static final String BOUNDARY = "---------7d4a6d158c9";

    private final byte[] content;

    public PostFormEntity(Map<String, String> params, FormFile[] files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                // A null value is sent as an empty field rather than the text null.
                write(out, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
            }
        }
        if (files != null) {
            for (FormFile file : files) {
                write(out, "--" + BOUNDARY + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + file.getFormname()
                        + "\"; filename=\"" + file.getFilname() + "\"\r\n");
                write(out, "Content-Type: " + file.getContentType() + "\r\n\r\n");
                // In-memory data is used before the stream; a part with neither gets its headers
                // and an empty body.
                if (file.getData() != null) {
                    out.write(file.getData());
                } else if (file.getInStream() != null) {
                    InputStream in = file.getInStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // The stream is closed here only after it is fully copied; if read throws, the
                    // exception leaves the constructor before this line.
                    in.close();
                }
                // Each part body ends with CRLF before the next boundary line.
                write(out, "\r\n");
            }
        }
        // The closing boundary carries two trailing dashes, which mark the end of the form.
        write(out, "--" + BOUNDARY + "--\r\n");
        content = out.toByteArray();
        setContentType("multipart/form-data; boundary=" + BOUNDARY);
    }

    private static void write(OutputStream out, String text) throws IOException {
        // UTF-8 is named explicitly, so non-ASCII field names and file names encode the same on
        // every device.
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    public boolean isRepeatable() {
        // getContent and writeTo both read the fixed byte array, so the body can be sent again on
        // a retry.
        return true;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public InputStream getContent() {
        return new java.io.ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(content);
        outstream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
