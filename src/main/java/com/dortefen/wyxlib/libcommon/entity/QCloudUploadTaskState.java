/*
 * Lists upload task states, each with a numeric code from 0 to 6 and a short Chinese description,
 * and turns a code back into its state. toString shows both parts, so SENDING prints as "[2,发送中]".
 */
package com.dortefen.wyxlib.libcommon.entity;

/**
 * 腾讯云上传任务状态码
 */
public enum QCloudUploadTaskState {

    WAITING(0, "等待中"),
    CONNECTING(1, "连接中"),
    SENDING(2, "发送中"),
    PAUSE(3, "暂停"),
    CANCEL(4, "取消"),
    FAILED(5, "失败"),
    SUCCEED(6, "成功"),
    ;

    /**
     * Codes follow declaration order, so for every constant code equals ordinal().
     */
    private int code;
    private String desc;

    QCloudUploadTaskState(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * A code outside 0 to 6 matches no case and keeps the initial WAITING, the same result as code
     * 0; for example, -1 and 7 both return WAITING.
     */
    public static QCloudUploadTaskState getStateFromCode(int stateCode) {
        QCloudUploadTaskState ret = QCloudUploadTaskState.WAITING;
        switch (stateCode) {
            case 0:
                ret = QCloudUploadTaskState.WAITING;
                break;
            case 1:
                ret = QCloudUploadTaskState.CONNECTING;
                break;
            case 2:
                ret = QCloudUploadTaskState.SENDING;
                break;
            case 3:
                ret = QCloudUploadTaskState.PAUSE;
                break;
            case 4:
                ret = QCloudUploadTaskState.CANCEL;
                break;
            case 5:
                ret = QCloudUploadTaskState.FAILED;
                break;
            case 6:
                ret = QCloudUploadTaskState.SUCCEED;
                break;
        }
        return ret;
    }


    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "[" + code + "," + desc + "]";
    }
}
