package com.pellavia.istore.callback;

import android.content.DialogInterface;

/**
 * Button clicks of a dialog made by Utils.showDialog.
 */
public interface IDialogInterface {
    void onOKClick(DialogInterface dialog, int which);

    void onCancelClick(DialogInterface dialog, int which);
}
