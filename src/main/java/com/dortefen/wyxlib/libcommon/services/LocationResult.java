/*
 * Carries a value plus a status that is 0 until marked, 1 after markNoPermission and 2 after
 * markUnavailable.
 */
package com.dortefen.wyxlib.libcommon.services;

public class LocationResult<T> {
    private T value;
    private int status = 0;
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void markUnavailable() {
        status = 2;
    }

    public void markNoPermission() {
        status = 1;
    }
}
