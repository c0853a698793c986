/*
 * Dialog button handler for SmsSetActivity that dismisses the dialog for any button; unlike
 * cancel, dismiss does not fire a cancel listener.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final SmsSetActivity activity;

    DialogDismissListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
