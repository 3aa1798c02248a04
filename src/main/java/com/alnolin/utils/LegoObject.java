/*
 * Holds the fields of one log record as plain strings, filled through setters and read through
 * getters, with no checks or conversion. Every field starts as null except cookieid, userid and
 * backup, which start as "-" and have no setter, so their getters always return "-". getMarking
 * derives a key by joining the page type and the action type.
 */
package com.alnolin.utils;

/**
 * The class defines no equals or hashCode, so two records with the same values still count as
 * different keys in a map or set.
 */
public class LegoObject {
    @Deprecated
    private String cookieid = "-";

    private String idpool;
    private String datapool;
    @Deprecated
    private String userid = "-";
    /**
     * Stored as text; the class enforces no format, so the caller decides how the time is written.
     */
    private String timestamp;
    private String clientip;
    private String coord;
    private String pagetype;
    private String actiontype;
    private String source;
    private String productorid;
    @Deprecated
    private String backup = "-";

    private String appid;
    private String version;
    private String cate;
//    渠道id
    private String channelid;
    private String log_id;
    private String city;

    /**
     * Kept as a string like lon, so any parsing is left to whoever reads it and no range is
     * checked.
     */
    private String lat;
    private String lon;//加上lat得到lego的用户地理位置

    private String resolution;
    private String os;
    private String osv;
    private String ua;
    private String log_v;
    private String devid;       //设备号
    private String ak47;        //用户ID

    /**
     * Getters return the stored value unchanged, which is null for any field never set.
     */
    public String getActiontype() {
        return actiontype;
    }

    public String getAk47() {
        return ak47;
    }

    public String getAppid() {
        return appid;
    }

    public String getBackup() {
        return backup;
    }

    public String getCate() {
        return cate;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getCity() {
        return city;
    }

    public String getClientip() {
        return clientip;
    }

    public String getCookieid() {
        return cookieid;
    }

    public String getCoord() {
        return coord;
    }

    public String getDatapool() {
        return datapool;
    }

    public String getDevid() {
        return devid;
    }

    public String getIdpool() {
        return idpool;
    }

    public String getLat() {
        return lat;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getLog_v() {
        return log_v;
    }

    public String getLon() {
        return lon;
    }

    /**
     * Joins the two fields with an underscore, e.g. pagetype "list" and actiontype "click" give
     * "list_click"; a field still null is written as the text "null", so an unset page type gives
     * "null_click".
     */
    public String getMarking() {return pagetype+"_"+actiontype;}

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getPagetype() {
        return pagetype;
    }

    public String getProductorid() {
        return productorid;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSource() {
        return source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUa() {
        return ua;
    }

    public String getUserid() {
        return userid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters accept null and overwrite without checks; a null pagetype or actiontype shows up as
     * "null" in getMarking.
     */
    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setAk47(String ak47) {
        this.ak47 = ak47;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }



    public void setCoord(String coord) {
        this.coord = coord;
    }

    public void setDatapool(String datapool) {
        this.datapool = datapool;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setIdpool(String idpool) {
        this.idpool = idpool;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setLog_v(String log_v) {
        this.log_v = log_v;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }


    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public void setProductorid(String productorid) {
        this.productorid = productorid;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }


    public void setVersion(String version) {
        this.version = version;
    }
}
