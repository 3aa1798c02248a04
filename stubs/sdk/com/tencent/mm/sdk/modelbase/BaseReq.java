/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): a request the
 * app sends to WeChat. The transaction comes back unchanged in the response.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** one of ConstantsAPI.COMMAND_* */
    public abstract int getType();
}
