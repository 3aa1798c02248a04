/*
 * Plain mutable holder for one token string, which stays null until setToken is called.
 */
package com.dortefen.weiyingxiao.login.userinfo;

public class LoginToken {
    private String token;

    public LoginToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
