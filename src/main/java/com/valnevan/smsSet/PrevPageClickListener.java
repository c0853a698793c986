/*
 * Steps DetailActivity back one item, mirroring NextPageClickListener: it reloads the title and
 * body lists from itemObjects and shows the earlier item scrolled to the top, or a centred toast
 * at the first item.
 */
package com.valnevan.smsSet;

import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

final class PrevPageClickListener implements View.OnClickListener {
    final DetailActivity activity;

    PrevPageClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dataList = activity.itemObjects.get(0);
        activity.itemList = activity.itemObjects.get(1);
        TextView detailTitle = (TextView) activity.findViewById(R.id.detail_title);
        TextView detailContent = (TextView) activity.findViewById(R.id.detail_content);
        // At itemLocation 0 nothing moves; at 3 it becomes 2 and the item at index 2 is shown.
        if (activity.itemLocation <= 0) {
            Toast msg = Toast.makeText(activity, "已经是第一篇了！", Toast.LENGTH_SHORT);
            // Halving the default offsets keeps the centred toast close to the middle of the
            // screen.
            msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
                    msg.getYOffset() / 2);
            msg.show();
        } else {
            activity.itemLocation--;
            detailTitle.setText(activity.dataList.get(activity.itemLocation));
            String str = activity.itemList.get(activity.itemLocation);
            // Uses the same three-newline padding as the next-page path, so both directions render
            // alike.
            detailContent.setText(str + "\n\n\n");
            ScrollView sv = (ScrollView) activity.findViewById(R.id.scroll_view);
            sv.scrollTo(0, 0);
        }
    }
}
