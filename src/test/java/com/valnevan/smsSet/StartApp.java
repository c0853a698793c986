/*
 * A single test that asserts nothing: it sets up the start screen and writes its title, then each
 * list row indented by two spaces, to standard output, so it passes unless setup itself throws.
 */
package com.valnevan.smsSet;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, its host here, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SmsSetActivity activity = Robolectric.buildActivity(SmsSetActivity.class).setup().get();
        System.out.println(activity.getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
