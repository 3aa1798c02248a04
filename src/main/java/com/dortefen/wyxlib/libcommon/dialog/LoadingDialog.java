/*
 * Modal spinner dialog on a background-free style; setCanceledOnTouchOutside(false) stops outside
 * touches from dismissing it, while the back key still can.
 */
package com.dortefen.wyxlib.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.R;

/**
 * 只显示一个转圈进度的Dialog
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.wyxstyle_dialog_no_background);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}

}
