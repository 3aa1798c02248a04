/*
 * Callback for ConfirmDialog: onOk for the confirm button, onCancel for the cancel button or a
 * dialog cancel.
 */
package com.dortefen.wyxlib.libcommon.dialog;

public interface ConfirmListener {

	void onOk();
	
	void onCancel();
	
}
