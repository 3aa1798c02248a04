/*
 * Holds the current user's login details in one shared, mutable object. Fields start in a
 * logged-out state (userId -1, loginType UNLOGIN) until setters fill them, and toString prints
 * every field except the two share fields.
 */
package com.dortefen.wyxlib.libcommon.entity;

public class LoginInfo {

    /**
     * This is the one shared object: setters change it in place, so every code path holding this
     * reference sees the same values.
     */
    public final static LoginInfo instance = new LoginInfo();

    /**
     * -1 means no user id has been set yet; a real id replaces it through setUserId.
     */
    private long  userId    = -1;
    private String username  = "unlgoin";
    private String nick ;
    private String ppu = "unlogin";
    private String logo;

    private LoginType loginType  = LoginType.UNLOGIN ;

    private long lastLoginTime;

    /**
     * shareTitle and shareImage can only be read here, and toString leaves both out.
     */
    private String shareTitle;
    private String shareImage;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPpu() {
        return ppu;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImage() {
        return shareImage;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", nick='" + nick + '\'' +
                ", ppu='" + ppu + '\'' +
                ", logo='" + logo + '\'' +
                ", loginType=" + loginType +
                ", lastLoginTime=" + lastLoginTime +
                '}';
    }
}
