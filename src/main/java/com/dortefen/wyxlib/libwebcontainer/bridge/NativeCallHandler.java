/*
 * Declares an empty interface with no methods of its own.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge;

public interface NativeCallHandler {
}
