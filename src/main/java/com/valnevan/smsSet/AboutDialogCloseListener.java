/*
 * Closes the about dialog when its confirm button is pressed, whatever button index arrives.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;

final class AboutDialogCloseListener implements DialogInterface.OnClickListener {
    final AboutClickListener aboutListener;

    AboutDialogCloseListener(AboutClickListener listener) {
        this.aboutListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog, unlike a plain dismiss.
        dialog.cancel();
    }
}
