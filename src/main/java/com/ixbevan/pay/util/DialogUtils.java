/*
 * Shows and hides the pay SDK's progress dialogs.
 */
package com.ixbevan.pay.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogUtils {

    public static Dialog showProgressDialog(Activity activity, String message,
                                            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // The back key can cancel the dialog, which calls cancelListener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for null or for a dialog that is not showing, so callers may call it more
        // than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
