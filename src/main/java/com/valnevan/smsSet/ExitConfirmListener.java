/*
 * Confirm handler that closes the dialog and then finishes SmsSetActivity.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SmsSetActivity activity;

    ExitConfirmListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the dialog's window is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        activity.finish();
    }
}
