/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry): the
 * uploaded file as the server answered it.
 */
package com.tencent.upload.task.data;

public class FileInfo {

    public String url;

    public String fileId;
}
