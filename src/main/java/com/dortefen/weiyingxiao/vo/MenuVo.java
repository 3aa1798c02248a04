/*
 * Describes a menu entry with a code, name, link, alias, description, optional share key-value map
 * and a share-visibility flag. Fields start either through one of the constructors or through the
 * setters.
 */
package com.dortefen.weiyingxiao.vo;

import java.util.Map;

public class MenuVo {
    private String name;
    private String code;
    private String alias;
    private String url;
    private String desc;
    /**
     * No constructor sets this map, so it stays null until setShareInfo is called.
     */
    private Map<String, String> shareInfo;
    private boolean showShare;

    /**
     * Leaves every String and the map null, with showShare false.
     */
    public MenuVo() {}

    /**
     * The parameter order (code, name, url, desc, alias, showShare) differs from the field order,
     * so callers must pass arguments in this exact sequence.
     */
    public MenuVo(String code, String name, String url, String desc, String alias, boolean showShare) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.desc = desc;
        this.showShare = showShare;
        this.alias = alias;
    }

    /**
     * Leaves alias, desc and shareInfo null.
     */
    public MenuVo(String code, String name, String url, boolean showShare) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.showShare = showShare;
    }

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getShareInfo() {
        return shareInfo;
    }

    /**
     * Uses a "get" prefix rather than "is" for this boolean.
     */
    public boolean getShowShare() {
        return showShare;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareInfo(Map<String, String> shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
