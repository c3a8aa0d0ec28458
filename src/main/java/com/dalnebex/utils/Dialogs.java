/*
 * Shows a titled message dialog whose single button only closes it, with no callback to the
 * caller.
 */
package com.dalnebex.utils;

import android.app.AlertDialog;
import android.content.Context;

public class Dialogs {

    public static void showSimpleAlertWithDisMissBtn(Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
