/*
 * Small UI and package helpers. They read the app's versionName, show a two-button AlertDialog
 * that forwards clicks to an IDialogInterface, and convert dp to pixels, using the system
 * resources when the application context is not yet available.
 */
package com.pellavia.istore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.pellavia.istore.activity.base.AppApplication;
import com.pellavia.istore.callback.IDialogInterface;

public class Utils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup gives an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 两个按钮的提示框：cancelText 为左边按钮（onCancelClick），okText 为右边按钮（onOKClick）
     */
    public static void showDialog(Context context, String message, String title, String cancelText, String okText,
                                  final IDialogInterface dialogInterface) {
        // Both buttons close the dialog after their callback runs, because AlertDialog dismisses
        // on any button press. The listener is final so the anonymous classes can use it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogInterface.onCancelClick(dialog, which);
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogInterface.onOKClick(dialog, which);
                    }
                })
                .show();
    }

    public static int dpToPx(int dp) {
        Context context = AppApplication.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 pixels.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
