/*
 * Opens MyListActivity for a tapped row of SmsSetActivity's list and passes the row index as an
 * extra.
 */
package com.valnevan.smsSet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SmsSetItemClickListener implements AdapterView.OnItemClickListener {
    final SmsSetActivity activity;

    SmsSetItemClickListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The intent is kept in the activity's intent field, replacing any earlier one.
        activity.intent = new Intent();
        activity.intent.setClass(activity, MyListActivity.class);
        // iposition is the same key MyListItemClickListener later fills with the chapter index.
        bundle.putInt("iposition", position);
        activity.intent.putExtras(bundle);
        activity.startActivity(activity.intent);
    }
}
