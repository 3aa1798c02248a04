/*
 * Holds the intent action, extra key and command names that GTPushReceiveService matches and sets
 * when it handles push payloads.
 */
package com.dortefen.weiyingxiao.receiver.push;

/**
 * interface or final string
 */
public class Constants {

    public static final String INTENT_ACTION_FROM_PUSH = "weiyingxiao.action.pushhandle";
    public static final String INTENT_KEY_PUSHCMD = "pushCMD";


    public static final String CMD_TOPAGE = "toPage";
    public static final String CMD_CHECK_PATCH = "checkPatch";
}
