/*
 * Opens DetailActivity for a tapped list row, packing the chapter data, the row's text and title,
 * the row index and the current chapter index into the intent extras.
 */
package com.valnevan.smsSet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class MyListItemClickListener implements AdapterView.OnItemClickListener {
    final MyListActivity activity;

    MyListItemClickListener(MyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(activity, DetailActivity.class);
        // The cast needs resData to be an ArrayList at runtime; otherwise a ClassCastException is
        // thrown.
        bundle.putStringArrayList("iduixiang", (ArrayList<String>) activity.resData);
        // texts and titles are read at the row position, so both must be at least as long as the
        // list.
        bundle.putString("ineirong", activity.texts.get(position));
        bundle.putString("ibiaoti", activity.titles.get(position));
        bundle.putInt("iweizhi", position);
        bundle.putInt("iposition", activity.position.intValue());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
