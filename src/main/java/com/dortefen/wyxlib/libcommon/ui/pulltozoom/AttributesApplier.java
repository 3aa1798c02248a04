package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Applies styled attributes to a view.
 *
 * @param <T> the view type
 */
public interface AttributesApplier<T extends View> {
    /**
     * T is not used by applyAttributes itself; it only ties an implementation to a view type.
     */
    void applyAttributes(TypedArray attributeSet);
}
