/*
 * Dialog with one text field that hands the entered text to an InputDialogListener on confirm or
 * reports cancel. setText seeds the field before showing; onCreate inflates the layout, blocks
 * cancel by touching outside, and wires the views in initViews.
 */
package com.dortefen.wyxlib.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.R;

/**
 * 带文本输入框的Dialog
 */
public class InputDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener{

	private TextView titleView;
	private TextView labelView;
	private EditText inputView;
	private Button okButton;
	private Button cancelButton;
	
	private InputDialogListener listener;
	
	private String text;
	
	public InputDialog(Context context) {
		super(context, R.style.wyxstyle_dialog_no_background);
		// Registers itself so a back-key cancel reaches listener.onCancel.
		setOnCancelListener(this);
	}
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.dialog_input_title);
		labelView = (TextView)findViewById(R.id.dialog_input_label);
		inputView = (EditText)findViewById(R.id.dialog_input_edittext);
		okButton = (Button)findViewById(R.id.dialog_input_button_ok);
		cancelButton = (Button)findViewById(R.id.dialog_input_button_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The seed text is applied once at creation; setText after the first show does not update
		// the field.
		inputView.setText(text);
	}
	
	public void setListener(InputDialogListener listener) {
		this.listener = listener;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(listener != null){
			listener.onCancel();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.dialog_input_button_ok == id) {
			if(listener != null) {
				// Reads the field when OK is clicked, giving an empty string if the user cleared
				// it.
				listener.onConfirm(inputView.getText().toString());
			}
			this.dismiss();
		} else if(R.id.dialog_input_button_cancel == id) {
			if(listener != null){
				listener.onCancel();
			}
			this.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		// Outside touches do not cancel, so only the buttons or the back key end the dialog.
		setCanceledOnTouchOutside(false);
		initViews();
	}

}
