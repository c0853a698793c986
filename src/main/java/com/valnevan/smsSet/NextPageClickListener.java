/*
 * Moves DetailActivity to the next item: it refreshes the title and body lists from itemObjects,
 * then shows the following item scrolled to the top, or toasts when already at the end.
 */
package com.valnevan.smsSet;

import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

final class NextPageClickListener implements View.OnClickListener {
    final DetailActivity activity;

    NextPageClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 holds titles and index 1 holds bodies; both are read at itemLocation, so they
        // must line up entry for entry.
        activity.dataList = activity.itemObjects.get(0);
        activity.itemList = activity.itemObjects.get(1);
        activity.leftNavView.setGravity(Gravity.LEFT);
        TextView detailTitle = (TextView) activity
                .findViewById(R.id.detail_title);
        TextView detailContent = (TextView) activity
                .findViewById(R.id.detail_content);
        // With 5 titles the last index is 4: at 4 the toast shows, while below it itemLocation
        // steps on by one.
        if (activity.itemLocation >= activity.dataList.size() - 1) {
            Toast msg = Toast.makeText(activity, "已经是最后一篇了！", Toast.LENGTH_SHORT);
            // Centred, as the previous-page toast is.
            msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
            msg.show();
        } else {
            activity.itemLocation++;
            detailTitle.setText(activity.dataList
                    .get(activity.itemLocation));
            String str = activity.itemList.get(activity.itemLocation);
            // Three trailing newlines pad the end of the shown text.
            detailContent.setText(str + "\n\n\n");
            ScrollView sv = (ScrollView) activity.findViewById(R.id.scroll_view);
            // Scrolls back to the top so the new item starts at its beginning rather than at the
            // old scroll offset.
            sv.scrollTo(0, 0);
        }
    }
}
