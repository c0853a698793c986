/*
 * Forwards every click on the view it is attached to into DetailActivity.showFontDialog, adding no
 * logic of its own.
 */
package com.valnevan.smsSet;

import android.view.View;

final class DetailFirstActionClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailFirstActionClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showFontDialog();
    }
}
