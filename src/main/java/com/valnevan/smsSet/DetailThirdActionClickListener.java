/*
 * Forwards every click on the view it is attached to into DetailActivity.sendSms, passing no view
 * data along.
 */
package com.valnevan.smsSet;

import android.view.View;

final class DetailThirdActionClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailThirdActionClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendSms();
    }
}
