/*
 * Callback for InputDialog: onConfirm gets the field text when OK is pressed; onCancel covers the
 * cancel button and a dialog cancel.
 */
package com.dortefen.wyxlib.libcommon.dialog;

public interface InputDialogListener {
	
	void onConfirm(String input);
	
	void onCancel();

}
