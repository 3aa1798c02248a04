/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the message a
 * share carries (texts, thumbnail and the shared object).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** what a message shares: a web page, an image ... */
    public interface IMediaObject {
    }

    public String title;

    public String description;

    public byte[] thumbData;

    public IMediaObject mediaObject;
}
