/*
 * Web lifecycle events, each paired with the string name exchanged with the page; parse maps a
 * name back to its constant.
 */
package com.dortefen.wyxlib.libwebcontainer;

/**
 * Description：web生命周期事件
 */
public enum WebViewEvent {
    VIEW_OPEN("viewOpen"),
    VIEW_PAUSE("viewPause"),
    VIEW_RESUME("viewResume"),
    VIEW_CLOSE("viewClose"),
    VIEW_SHARE("viewShare"),
    SWIPE_REFRESH("swipeRefresh");

    private String eventName;

    private WebViewEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Matching is exact and case-sensitive: "viewPause" yields VIEW_PAUSE, while "ViewPause",
     * unknown names or null return null, because the comparison calls equals on the constant's own
     * name.
     */
    public static WebViewEvent parse(String event) {
        if (VIEW_OPEN.eventName.equals(event)) {
            return VIEW_OPEN;
        } else if (VIEW_PAUSE.eventName.equals(event)) {
            return VIEW_PAUSE;
        } else if (VIEW_RESUME.eventName.equals(event)) {
            return VIEW_RESUME;
        } else if (VIEW_CLOSE.eventName.equals(event)) {
            return VIEW_CLOSE;
        } else if (VIEW_SHARE.eventName.equals(event)) {
            return VIEW_SHARE;
        } else if (SWIPE_REFRESH.eventName.equals(event)) {
            return SWIPE_REFRESH;
        }

        return null;
    }

    public String getEventName() {
        return eventName;
    }
}
