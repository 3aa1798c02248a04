/*
 * Confirm dialog with two buttons whose text fields are set before showing and applied in
 * onCreate. Both buttons and a dialog cancel report to one ConfirmListener, and the buttons then
 * dismiss the dialog.
 */
package com.dortefen.wyxlib.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.R;

/**
 * 只有确认和取消两个按钮的Dialog
 */
public class ConfirmDialog extends Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	private Button okButton;

	private Button cancelButton;

	private TextView contentView;

	private ConfirmListener listener;

	private String content;

	private String cancelText;

	private String okText;

	public ConfirmDialog(Context context) {
		super(context, R.style.wyxstyle_dialog_no_background);
		// Registers itself so a system cancel, such as the back key, reaches listener.onCancel;
		// the three-argument constructor uses the caller's cancel listener instead.
		setOnCancelListener(this);
	}

	public ConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * The setters only store values; onCreate runs once on the first show, so calling them after
	 * that does not change the views.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// dismiss does not fire the cancel listener, so each button reports exactly one callback.
		if (id == R.id.dialog_button_ok) {
			if (listener != null) {
				listener.onOk();
			}
			this.dismiss();
		} else if (id == R.id.dialog_button_cancel) {
			if (listener != null) {
				listener.onCancel();
			}
			this.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_okandcancel);
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		contentView = (TextView) findViewById(R.id.dialog_okcanel_content);
		// Content is applied even when null, which leaves the text view empty.
		contentView.setText(content);

		// A null or empty label keeps the button text from the layout.
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}

	}

}
