/*
 * Robolectric tests for the start screen and for the static AdIdv2 ad helper. Ad results are read
 * from System.out: printedAfterTwoSeconds swaps standard output for a buffer, runs an action,
 * advances the main looper two seconds so delayed work runs, then restores it. initAt sets
 * Robolectric's clock to a chosen time of day before calling ChaBoADinit, so time-dependent ads
 * can be checked. The interstitial tests read AdIdv2.msp, the SDK object left by the latest init.
 */
package com.valnevan.smsSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmsSetActivityTest {
    /**
     * JUnit makes a new test object for every test method, so each test gets a freshly set-up
     * activity.
     */
    private final SmsSetActivity activity = Robolectric.buildActivity(SmsSetActivity.class).setup().get();

    @Test
    public void startListsChaptersAndTapOpensOne() {
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("生日祝福", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("iposition", -1));
    }

    @Test
    public void backAsksBeforeExit() {
        // Returning true means the back key is consumed and a confirm dialog appears; the negative
        // button keeps the activity, the positive one finishes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private String printedAfterTwoSeconds(Runnable show) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            show.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private int initAt(int hour, int minute, int flag) {
        Calendar time = Calendar.getInstance();
        // Only year, month, day, hour and minute are set; seconds and milliseconds keep the
        // current clock's values.
        time.set(2026, Calendar.DECEMBER, 15, hour, minute);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
        return AdIdv2.ChaBoADinit(activity.getApplicationContext(), activity, flag);
    }

    @Test
    public void coverAdShowsItsStatusAfterTwoSeconds() {
        // An empty action still captures output, because starting the activity itself scheduled an
        // ad that prints once the looper advances.
        assertEquals("无可用广告", printedAfterTwoSeconds(() -> { }).trim()); // the start's own ad
        AdIdv2.ChaBoADinit(activity.getApplicationContext(), activity, AdIdv2.mAnZhiADonAnZhiMarket);
        assertEquals("无可用广告", printedAfterTwoSeconds(AdIdv2::ChaBoADShow).trim());
    }

    @Test
    public void nightCoverAdShowsOnlyOutsideDayHours() {
        // Drains the start's own ad output so that each capture below holds only its own
        // ChaBoADShow.
        printedAfterTwoSeconds(() -> { });
        // Noon and 18:10 are expected to print nothing, while 18:11 prints the no-ad message: the
        // test places the boundary between those two minutes.
        initAt(12, 0, AdIdv2.mAnZhiADonOtherMarket);
        assertEquals("", printedAfterTwoSeconds(AdIdv2::ChaBoADShow));
        initAt(18, 10, AdIdv2.mAnZhiADonOtherMarket);
        assertEquals("", printedAfterTwoSeconds(AdIdv2::ChaBoADShow));
        initAt(18, 11, AdIdv2.mAnZhiADonOtherMarket);
        assertEquals("无可用广告", printedAfterTwoSeconds(AdIdv2::ChaBoADShow).trim());
    }

    @Test
    public void interstitialAdsGetTheirChannel() {
        // Indexed by flag minus 4: flags 4 and 5 both map to "p-goapk", and flag 13 gets no
        // channel.
        String[] channels = {"p-goapk", "p-goapk", "p-lenovomm", "p-baidu", "p-app360", "p-3gqq",
                "p-wandoujia", "p-sj91", "p-hiapk", null};
        for (int flag = 4; flag <= 13; flag++) {
            assertEquals(0, AdIdv2.ChaBoADinit(activity.getApplicationContext(), activity, flag));
            assertEquals(0, AdIdv2.ChaBoADShow());
            assertEquals(channels[flag - 4], AdIdv2.msp.channel);
            // In the Maosp stub, shown becomes true only if load ran before show, so this also
            // checks that order.
            assertTrue(AdIdv2.msp.shown);
        }
    }

    @Test
    public void badInitIsRefused() {
        // A null context is refused with -2. Flag 99 is accepted by init, but the next show
        // returns -3.
        assertEquals(-2, AdIdv2.ChaBoADinit(null, activity, 1));
        assertEquals(0, AdIdv2.ChaBoADinit(activity.getApplicationContext(), activity, 99));
        assertEquals(-3, AdIdv2.ChaBoADShow());
    }
}
