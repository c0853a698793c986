/*
 * Moves MyListActivity to the next chapter: it raises position, reloads that chapter's raw data,
 * rebuilds the list and sets the title, or shows a centred toast at the last chapter.
 */
package com.valnevan.smsSet;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class NextChapterClickListener implements View.OnClickListener {
    final MyListActivity activity;

    NextChapterClickListener(MyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With 3 category names, positions 0 and 1 advance; at 2 the toast shows instead.
        if (activity.position.intValue() < activity.categoryNames.length - 1) {
            activity.position = activity.position.intValue() + 1;
            // chapter data lives in consecutive raw resources
            activity.resData = UrlUtil.getResData(activity.getResources(),
                    R.raw.chapter_1 + activity.position.intValue());
            // populateList runs after resData is replaced, so the list shows the new chapter.
            activity.populateList();
            activity.setTitle(activity.categoryNames[activity.position.intValue()]);
        } else {
            Toast toast = Toast.makeText(activity, "已经是最后一章了！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
                    toast.getYOffset() / 2);
            toast.show();
        }
    }
}
