/*
 * Shows ConfirmDialog and InputDialog on a plain Robolectric activity and records every listener
 * callback in one shared list. Each dialog is closed with its OK button, its cancel button or
 * Back. click and back also check that the dialog is no longer showing. The last assertion
 * compares the whole list, so both which callbacks fire and their order are checked.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog;
import com.dortefen.wyxlib.libcommon.dialog.ConfirmListener;
import com.dortefen.wyxlib.libcommon.dialog.InputDialog;
import com.dortefen.wyxlib.libcommon.dialog.InputDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    Activity activity = Robolectric.setupActivity(Activity.class);
    List<String> heard = new ArrayList<>();

    /**
     * Implements both listener interfaces so both dialog kinds write to one list. onOk comes from
     * the confirm dialog; onConfirm comes from the input dialog with its text.
     */
    class Heard implements ConfirmListener, InputDialogListener {
        public void onOk() { heard.add("ok"); }
        public void onConfirm(String input) { heard.add("ok " + input); }
        public void onCancel() { heard.add("cancel"); }
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs work that the click posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** the user presses Back */
    void back(Dialog dialog) {
        // Back is expected both to dismiss the dialog and to report onCancel.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    ConfirmDialog confirm(String content) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(content);
        dialog.setOkText("拨打");
        dialog.setListener(new Heard());
        dialog.show();
        return dialog;
    }

    InputDialog input(String text) {
        InputDialog dialog = new InputDialog(activity);
        dialog.setText(text);
        dialog.setListener(new Heard());
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmAndInputReportOkAndCancel() {
        ConfirmDialog dial = confirm("拨打 10086?");
        assertEquals("拨打 10086?", ((TextView) dial.findViewById(R.id.dialog_okcanel_content)).getText().toString());
        assertEquals("拨打", ((TextView) dial.findViewById(R.id.dialog_button_ok)).getText().toString());
        click(dial, R.id.dialog_button_ok);
        click(confirm("?"), R.id.dialog_button_cancel);
        back(confirm("?"));

        InputDialog name = input("张三");
        EditText field = (EditText) name.findViewById(R.id.dialog_input_edittext);
        assertEquals("张三", field.getText().toString());
        // The text changes after showing, so onConfirm must report the current value "李四", not the
        // initial "张三".
        field.setText("李四");
        click(name, R.id.dialog_input_button_ok);
        click(input(""), R.id.dialog_input_button_cancel);
        back(input(""));

        // Six dialogs give six entries, in order: ok, cancel button, Back, ok with text, cancel
        // button, Back.
        assertEquals("[ok, cancel, cancel, ok 李四, cancel, cancel]", heard.toString());
    }
}
