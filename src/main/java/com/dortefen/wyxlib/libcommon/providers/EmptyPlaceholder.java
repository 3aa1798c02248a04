/*
 * Declares an empty class with only a no-argument constructor.
 */
package com.dortefen.wyxlib.libcommon.providers;

/**
 * 空Placeholder，不做任何事
 *
 */
public class EmptyPlaceholder {
	
	public EmptyPlaceholder() {}
}
