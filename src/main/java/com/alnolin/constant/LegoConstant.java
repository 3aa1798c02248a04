/*
 * Holds the relative directory paths under which pending client log files wait to be sent, kept
 * apart for startup logs and normal logs.
 */
package com.alnolin.constant;

/**
 * 客户端日志常量
 */
public class LegoConstant {

    public static class LegoLog {
        /** 待发送的启动日志目录，接在数据目录后 */
        public static final String LEGO_OEPNCLIENT_DIR_PATH = "/lego/openclient";
        /** 待发送的普通日志目录，接在数据目录后 */
        public static final String LEGO_NORMAL_DIR_PATH = "/lego/marking";
    }
}
