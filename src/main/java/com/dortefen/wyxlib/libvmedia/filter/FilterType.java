package com.dortefen.wyxlib.libvmedia.filter;

/**
 * The shader FilterCameraView draws the preview with.
 */
public enum FilterType {
    NONE,
    BEAUTY
}
