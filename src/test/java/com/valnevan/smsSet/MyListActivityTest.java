/*
 * Robolectric tests for the chapter list screen, built directly with an "iposition" extra instead
 * of through the start screen. assertShows checks the screen title, a row count of three and the
 * first row. The chapter buttons move one chapter at a time and show a toast at either end without
 * moving. A tapped row starts the detail screen with the text and its position as extras.
 */
package com.valnevan.smsSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {
    private static MyListActivity open(int position) {
        Intent intent = new Intent().putExtra("iposition", position);
        return Robolectric.buildActivity(MyListActivity.class, intent).setup().get();
    }

    /**
     * Every chapter is expected to hold exactly three titles.
     */
    private static void assertShows(MyListActivity activity, String name, String firstTitle) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(name, activity.getTitle());
        assertEquals(3, list.getCount());
        assertEquals(firstTitle, list.getItemAtPosition(0));
    }

    @Test
    public void opensTheChapterUnderItsName() {
        assertShows(open(0), "新年祝福", "新年快乐");
    }

    @Test
    public void chapterButtonsStepAndStopAtEitherEnd() {
        MyListActivity activity = open(0);
        activity.findViewById(R.id.prev_chapter).performClick();
        assertEquals("已经是第一章了！", ShadowToast.getTextOfLatestToast());
        assertShows(activity, "新年祝福", "新年快乐");

        // Chapter 0 to 1; the next two clicks reach 2, and then the third only toasts, leaving
        // chapter 2 shown.
        activity.findViewById(R.id.next_chapter).performClick();
        assertShows(activity, "生日祝福", "生日快乐");
        activity.findViewById(R.id.next_chapter).performClick();
        activity.findViewById(R.id.next_chapter).performClick();
        assertEquals("已经是最后一章了！", ShadowToast.getTextOfLatestToast());
        assertShows(activity, "节日问候", "中秋团圆");

        activity.findViewById(R.id.prev_chapter).performClick();
        assertShows(activity, "生日祝福", "生日快乐");
    }

    @Test
    public void tappingATitleOpensItsText() {
        // Chapter 2, row 1: the extras carry that row's title and content, its row index in
        // "iweizhi", the chapter in "iposition", and a six-entry string list.
        MyListActivity activity = open(2);
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("端午安康", started.getStringExtra("ibiaoti"));
        assertEquals("粽叶飘香的日子里，祝你端午安康，事事顺利。", started.getStringExtra("ineirong"));
        assertEquals(1, started.getIntExtra("iweizhi", -1));
        assertEquals(2, started.getIntExtra("iposition", -1));
        assertEquals(6, started.getStringArrayListExtra("iduixiang").size());
    }

    @Test
    public void backFinishes() {
        MyListActivity activity = open(1);
        // The back button finishes the activity instead of going to another screen.
        activity.findViewById(R.id.list_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
