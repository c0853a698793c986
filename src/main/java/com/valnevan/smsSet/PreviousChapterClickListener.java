/*
 * Moves MyListActivity back one chapter: it lowers position, reloads that chapter's raw data,
 * rebuilds the list and sets the title, or toasts at the first chapter.
 */
package com.valnevan.smsSet;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class PreviousChapterClickListener implements View.OnClickListener {
    final MyListActivity activity;

    PreviousChapterClickListener(MyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // From position 1 the list moves to 0 and loads chapter_1 itself; at 0 the toast shows
        // instead.
        if (activity.position.intValue() > 0) {
            activity.position = activity.position.intValue() - 1;
            // chapter data lives in consecutive raw resources
            activity.resData = UrlUtil.getResData(activity.getResources(),
                    R.raw.chapter_1 + activity.position.intValue());
            activity.populateList();
            // The title comes from categoryNames at the new position, so it matches the data just
            // loaded.
            activity.setTitle(activity.categoryNames[activity.position.intValue()]);
        } else {
            Toast toast = Toast.makeText(activity, "已经是第一章了！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();
        }
    }
}
