/*
 * Carries a menu result. newInstance(int) fills position, which LeftAndRightIMenuModule uses with
 * 1 or 2, and newInstance(Integer[]) fills positions, leaving the other field at its default.
 * token is set only through setToken.
 */
package com.dortefen.weiyingxiao.dialog;

public class MenuCallbackEntity {
    public int position;
    private Integer[] positions;
    private String token;

    public static MenuCallbackEntity newInstance(int position) {
        MenuCallbackEntity entity = new MenuCallbackEntity();
        entity.position = position;
        return entity;
    }
    public static MenuCallbackEntity newInstance(Integer[] positions) {
        MenuCallbackEntity entity = new MenuCallbackEntity();
        entity.positions = positions;
        return entity;
    }

    public int getPosition() {
        return position;
    }

    public Integer[] getPositions() {
        return positions;
    }

    public String getToken() {
        return token;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositions(Integer[] positions) {
        this.positions = positions;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
