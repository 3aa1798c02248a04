/*
 * Shows a no-title input dialog built from a request number, title, label and two button texts.
 * newInstance stores the texts in the fragment arguments and sets the listener directly.
 * onCreateView reads the arguments back, with reqSn, and applies only the non-empty texts over the
 * layout's defaults. OK passes the typed text and reqSn to the listener's callback. The cancel
 * button, back or an outside touch reports reqSn through dispatchEvent. onStart stretches the
 * dialog to the full screen width.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.wyxlib.libwebcontainer.R;

public class WebViewInputDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set through the setter, not through the arguments; when null, clicks and cancels are only
     * logged.
     */
    private JsEventListener listener;
    private String reqSn;
    private EditText inputView;
    private TextView titleView;
    private TextView labelView;
    private Button okButton;
    private Button cancelButton;

    public static WebViewInputDialog newInstance(String reqSn,
                                                 String title,
                                                 String label,
                                                 String okText,
                                                 String cancelText,
                                                 JsEventListener listener) {
        WebViewInputDialog dialog = new WebViewInputDialog();
        Bundle args = new Bundle();
        args.putString("reqSN", reqSn);
        args.putString("title", title);
        args.putString("label", label);
        args.putString("okText", okText);
        args.putString("cancelText", cancelText);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(JsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.listener == null) {
            Log.e("WebViewInputDialog", "listener is null");
        } else {
            listener.dispatchEvent(reqSn);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.listener == null) {
            Log.e("WebViewInputDialog", "listener is null");
        } else {
            // A listener exception is printed and the dialog is still dismissed.
            try {
                if (v.getId() == R.id.button_webviewinput_ok) {
                    listener.callback(inputView.getText().toString(), reqSn);
                } else {
                    listener.dispatchEvent(reqSn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when a listener exists; without one the click is logged and the dialog
            // stays open.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle data = getArguments();
        // reqSn is only assigned here, so a cancel before the view is created reports null.
        reqSn = data.getString("reqSN");
        String title = data.getString("title");
        String label = data.getString("label");
        String okButtonText = data.getString("okText");
        String cancelButtonText = data.getString("cancelText");
        View view = inflater.inflate(R.layout.layout_webviewinput, container, false);
        titleView = (TextView) view.findViewById(R.id.text_webviewinput_title);
        labelView = (TextView) view.findViewById(R.id.text_webviewinput_label);
        inputView = (EditText) view.findViewById(R.id.edit_webviewinput_input);
        okButton = (Button) view.findViewById(R.id.button_webviewinput_ok);
        cancelButton = (Button) view.findViewById(R.id.button_webviewinput_cancel);

        // Empty or null texts keep whatever the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }

        if (!TextUtils.isEmpty(okButtonText)) {
            okButton.setText(okButtonText);
        }

        if (!TextUtils.isEmpty(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width becomes the full display width in pixels, while the height keeps the window's
        // current value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
