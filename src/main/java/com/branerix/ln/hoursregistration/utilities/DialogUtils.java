/*
 * Shows a modal confirmation dialog whose buttons report the user's choice through a
 * BaseActivity.AlertDialogClickListener. The positive button always appears and reports true. The
 * negative button appears only when its label is non-empty and reports false. Each button
 * dismisses the dialog after it notifies the listener.
 */
package com.branerix.ln.hoursregistration.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.branerix.ln.hoursregistration.activities.BaseActivity;

public class DialogUtils {

    public static void showAlert(final Context context, String title, String message,
                                 String btnText, String cancelBtnText,
                                 final BaseActivity.AlertDialogClickListener alertDialogListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        // Back and outside touches cannot close the dialog, so it ends only through a button and
        // the listener always gets an answer.
        alertDialogBuilder.setCancelable(false);
        // OK
        alertDialogBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener may be null. The dialog then only dismisses.
                if(alertDialogListener != null){
                    alertDialogListener.onDialogButtonClick(true);
                }
                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(cancelBtnText)) { // If Cancel Button Label Is Empty The Button Will Not Be Displayed
            alertDialogBuilder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if(alertDialogListener != null){
                        alertDialogListener.onDialogButtonClick(false);
                    }
                    dialog.dismiss();
                }
            });
        }
        // Builds and shows the dialog in one step. The context has to be able to host a dialog.
        alertDialogBuilder.show();
    }
}
