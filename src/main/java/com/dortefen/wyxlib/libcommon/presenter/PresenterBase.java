/*
 * Declares no fields or methods and only provides a type name.
 */
package com.dortefen.wyxlib.libcommon.presenter;

public class PresenterBase {
}
