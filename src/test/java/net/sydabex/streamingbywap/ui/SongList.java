/*
 * Test helpers for MainActivity's song list. answer treats the swipe-refresh spinner as the sign
 * that loading has ended, whether it succeeded or failed. show additionally measures and lays out
 * the list at a fixed 480x800, so RecyclerView creates row views that tests can read or click.
 */
package net.sydabex.streamingbywap.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.sydabex.streamingbywap.R;

// Waits, within a bound, until the song list's answer is in; show then lays out its rows.
class SongList {
    static RecyclerView show(MainActivity activity) throws InterruptedException {
        RecyclerView list = answer(activity);
        // RecyclerView binds rows only after a measure and layout, and exact sizes keep the number
        // of visible rows independent of the device configuration.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static RecyclerView answer(MainActivity activity) throws InterruptedException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipedown);
        // Polls up to 250 times at 20 ms, about five seconds of real time, idling the looper each
        // time so results posted from a background thread are delivered.
        for (int i = 0; i < 250 && swipe.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with this message if the spinner is still running after the bound.
        assertFalse("no answer from the music API", swipe.isRefreshing());
        return (RecyclerView) activity.findViewById(R.id.list_song);
    }
}
