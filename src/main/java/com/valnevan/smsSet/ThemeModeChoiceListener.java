/*
 * Applies a display-mode choice from a dialog: it stores the index on DetailActivity, persists it
 * under setmode, recolours both layouts and the title and body text, then closes the dialog.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ThemeModeChoiceListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    ThemeModeChoiceListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dia, int which) {
        // The dialog's item index is stored as is, so index 0 is the light mode and every other
        // index is the dark one.
        activity.displayMode = which;
        activity.settings.edit().putInt("setmode", activity.displayMode)
                .commit();
        RelativeLayout layout1 = (RelativeLayout) activity
                .findViewById(R.id.layout1);
        RelativeLayout layout2 = (RelativeLayout) activity
                .findViewById(R.id.layout2);
        TextView detailTitle = (TextView) activity
                .findViewById(R.id.detail_title);
        TextView detailContent = (TextView) activity
                .findViewById(R.id.detail_content);
        // Any nonzero mode, such as 1 or 2, gives white text on black; only 0 gives a black body
        // and blue title on white.
        if (activity.displayMode != 0) {
            layout2.setBackgroundColor(Color.BLACK);
            layout1.setBackgroundColor(Color.BLACK);
            detailContent.setTextColor(Color.WHITE);
            detailTitle.setTextColor(Color.WHITE);
        } else {
            layout2.setBackgroundColor(Color.WHITE);
            layout1.setBackgroundColor(Color.WHITE);
            detailContent.setTextColor(Color.BLACK);
            detailTitle.setTextColor(Color.BLUE);
        }
        // Cancelling after the recolour leaves the new colours in view once the dialog is gone.
        dia.cancel();
    }
}
