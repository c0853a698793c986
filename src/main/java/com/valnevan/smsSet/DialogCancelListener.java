/*
 * Dialog button handler that cancels its dialog whichever button was pressed, so any cancel
 * listener on that dialog also runs.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DialogCancelListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dia, int which) {
        dia.cancel();
    }
}
