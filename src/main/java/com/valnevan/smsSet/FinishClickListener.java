/*
 * Closes DetailActivity on click by calling finish, so the previous screen in the back stack shows
 * again.
 */
package com.valnevan.smsSet;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final DetailActivity activity;

    FinishClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
