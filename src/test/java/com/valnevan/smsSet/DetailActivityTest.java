/*
 * Robolectric tests for the text-detail screen, reached the way a user reaches it. open() builds
 * the chapter list, clicks a row and starts the detail screen from the intent that click produced,
 * so the detail screen gets exactly the extras the list sends. Each test then presses buttons and
 * checks the title, content, toasts, dialogs or colours. Dialog steps follow one order: click, act
 * on the dialog, then idle the main looper so the queued dismissal runs before anything is
 * asserted. The font test also checks that choices carry over to a detail screen opened
 * afterwards.
 */
package com.valnevan.smsSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    // opens text `row` of chapter 0 the way the chapter list does
    private static DetailActivity open(int row) {
        // The "iposition" extra picks chapter 0, whose list holds three titles.
        MyListActivity list = Robolectric.buildActivity(MyListActivity.class,
                new Intent().putExtra("iposition", 0)).setup().get();
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(row);
        // getNextStartedActivity only records the intent; building DetailActivity from it here is
        // what actually starts the screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static TextView text(DetailActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * The button opens a list dialog, and tapping an item must also close it; the looper idle lets
     * the dismissal run before isShowing is checked.
     */
    private static void choose(int button, int item, DetailActivity activity) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Text size is a float in pixels, hence the 0.01 tolerance. The cast throws ClassCastException
     * if layout2's background is anything but a plain colour.
     */
    private static void assertLook(DetailActivity activity, float size, int background, int title) {
        assertEquals(size, text(activity, R.id.detail_content).getTextSize(), 0.01);
        assertEquals(title, text(activity, R.id.detail_title).getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) activity.findViewById(R.id.layout2).getBackground()).getColor());
    }

    @Test
    public void pagesStepThroughTheChapter() {
        DetailActivity activity = open(0);
        assertEquals("新年快乐", text(activity, R.id.detail_title).getText().toString());
        assertEquals("新的一年，愿你笑口常开，万事顺心，好运一直陪着你！\n\n\n",
                text(activity, R.id.detail_content).getText().toString());
        // Stepping back from the first text shows a toast and leaves the title unchanged.
        activity.findViewById(R.id.prev_page).performClick();
        assertEquals("已经是第一篇了！", ShadowToast.getTextOfLatestToast());
        assertEquals("新年快乐", text(activity, R.id.detail_title).getText().toString());

        // Two steps forward reach the last of the chapter's three texts (0 to 1 to 2); one more
        // step only toasts.
        activity.findViewById(R.id.next_page).performClick();
        activity.findViewById(R.id.next_page).performClick();
        assertEquals("财源广进", text(activity, R.id.detail_title).getText().toString());
        activity.findViewById(R.id.next_page).performClick();
        assertEquals("已经是最后一篇了！", ShadowToast.getTextOfLatestToast());
        // Index 2 back to 1 gives the middle title.
        activity.findViewById(R.id.prev_page).performClick();
        assertEquals("岁岁平安", text(activity, R.id.detail_title).getText().toString());
    }

    @Test
    public void fontAndModeChoicesAreSavedAndKept() {
        DetailActivity activity = open(1);
        // These are the defaults before any choice is made: size 16, white background, blue title.
        assertLook(activity, 16, Color.WHITE, Color.BLUE);
        activity.findViewById(R.id.font_size).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertLook(activity, 16, Color.WHITE, Color.BLUE);
        // Font item 3 is expected to give size 24, and mode item 1 a black background with a white
        // title.
        choose(R.id.font_size, 3, activity);
        choose(R.id.display_mode, 1, activity);
        assertLook(activity, 24, Color.BLACK, Color.WHITE);
        // open(2) builds a new list and detail screen, so matching the look there shows the
        // choices are stored outside the activity object.
        assertLook(open(2), 24, Color.BLACK, Color.WHITE);
    }

    @Test
    public void sendHandsTheShownTextToTheSmsComposer() {
        DetailActivity activity = open(1);
        // Opened at row 1, one step forward shows row 2, so the body below is that text's content,
        // not the one first opened.
        activity.findViewById(R.id.next_page).performClick();
        activity.findViewById(R.id.send_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // A bare "smsto:" URI names no recipient, so the composer is left to choose one.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("新春到，福气到，祝你事业步步高，财源滚滚来！", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aboutShowsAndClosesAndBackFinishes() {
        DetailActivity activity = open(0);
        activity.findViewById(R.id.about).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // Only the positive button is pressed; idling lets its dismissal finish before the check.
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
        activity.findViewById(R.id.detail_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
