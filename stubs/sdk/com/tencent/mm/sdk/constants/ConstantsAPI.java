/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the command
 * types of requests and responses.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_SENDAUTH = 1;

    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
