/*
 * Progress dialog that shows a fixed layout in a centered window and dismisses itself whenever it
 * loses window focus.
 */
package com.dortefen.weiyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.dortefen.weiyingxiao.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String strMessage) {
		this(context, R.style.CustomProgressDialog, strMessage);
	}

	public CustomProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		this.setContentView(R.layout.progress_item);

		// Gravity is written into the window attributes after the content is set, placing the
		// dialog in the middle.
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (!hasFocus) {
			dismiss();
		}
	}
}
