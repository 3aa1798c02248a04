/*
 * Stand-in for easypermissions 0.x (pub.devrel.easypermissions; no version Maven Central serves):
 * the dialog that sends the user to the app's system settings page for permissions denied for
 * good. The android.app.AlertDialog is made at build() and kept in the private field mAlertDialog.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private AlertDialog mAlertDialog;

    private AppSettingsDialog(final Builder b) {
        mAlertDialog = new AlertDialog.Builder(b.activity)
                .setCancelable(false)
                .setTitle(b.title)
                .setMessage(b.rationale)
                .setPositiveButton(b.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", b.activity.getPackageName(), null));
                        b.activity.startActivityForResult(settings, b.requestCode);
                    }
                })
                .setNegativeButton(b.negativeButton, b.negativeListener)
                .create();
    }

    public void show() {
        mAlertDialog.show();
    }

    public static class Builder {

        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * This build keeps unset fields as they are, so without setRequestCode the settings page
         * opens under request code 0, and without setTitle or the button setters those texts stay
         * null. easypermissions instead fills its own default request code, title and OK/Cancel
         * labels at build().
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
