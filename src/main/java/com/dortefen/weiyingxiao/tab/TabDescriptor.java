/*
 * Describes one bottom tab by a title and an icon, and type tells which icon field applies.
 */
package com.dortefen.weiyingxiao.tab;

/**
 * 底部Tab的描述：标题和图标
 * type 1 为本地图片资源，type 2 为图片地址
 */
public class TabDescriptor {
    private String title;
    private int type;
    private int iconRes;
    private String iconUri;

    public static TabDescriptor create(String title, int iconRes) {
        TabDescriptor descriptor = new TabDescriptor();
        descriptor.title = title;
        // create always marks the icon as a local drawable resource and leaves iconUri unset.
        descriptor.type = 1;
        descriptor.iconRes = iconRes;
        return descriptor;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUri() {
        return iconUri;
    }
}
