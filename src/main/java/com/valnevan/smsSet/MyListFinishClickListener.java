/*
 * Closes MyListActivity on click by calling finish, the list screen's counterpart to
 * FinishClickListener.
 */
package com.valnevan.smsSet;

import android.view.View;

final class MyListFinishClickListener implements View.OnClickListener {
    final MyListActivity activity;

    MyListFinishClickListener(MyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
