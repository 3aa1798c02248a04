/*
 * Immutable outcome of a view capture: a status from the four constants plus the saved file, which
 * AppUtil.capture fills only for STATUS_OK and leaves null otherwise.
 */
package com.dortefen.wyxlib.libcommon.entity;

import java.io.File;

/**
 * 截图结果：status 为 1 时 file 为保存的图片
 */
public class CaptureResult {

    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_NO_STORAGE = 3;
    public static final int STATUS_EMPTY_VIEW = 4;

    private final int status;
    private final File file;

    public CaptureResult(int status, File file) {
        this.status = status;
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public File getFile() {
        return file;
    }
}
