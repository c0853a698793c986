/*
 * Applies a font-size choice from a dialog: it stores the index on DetailActivity, persists it,
 * resizes the title and body text, then closes the dialog.
 */
package com.valnevan.smsSet;

import android.content.DialogInterface;
import android.widget.TextView;

final class FontSizeChoiceListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    FontSizeChoiceListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dia, int which) {
        // The raw item index is the stored size level, so the dialog's items must run from
        // smallest to largest.
        activity.fontSize = which;
        // commit writes synchronously, so the setfont value is saved before the views change.
        activity.settings.edit().putInt("setfont", activity.fontSize).commit();
        TextView detailTitle = (TextView) activity
                .findViewById(R.id.detail_title);
        TextView detailContent = (TextView) activity
                .findViewById(R.id.detail_content);
        // each size step adds 4 to the base size of 12
        detailTitle.setTextSize(which * 4 + 12);
        // Index 2 gives 2 * 4 + 12 = 20 sp for both views.
        detailContent.setTextSize(which * 4 + 12);
        dia.cancel();
    }
}
