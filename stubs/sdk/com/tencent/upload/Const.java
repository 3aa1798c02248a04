/*
 * Stand-in for the Tencent cloud upload SDK (com.tencent.upload, not served by any registry): the
 * kinds of files an UploadManager uploads.
 */
package com.tencent.upload;

public final class Const {

    private Const() {
    }

    public enum FileType {
        Video
    }
}
