/*
 * Tests the player activity against a local music server. setUp loads the song list, clicks its
 * first row to capture the intent the list would start, and registers that stream with
 * ShadowMediaPlayer as a 20-second track that prepares at once. It then builds ListenNow from that
 * intent and reads its private playerMusic field. Tests click controls and advance main-looper
 * time to drive the clock, the ring, completion and delayed preparation. The server is stopped
 * after each test.
 */
package net.sydabex.streamingbywap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import musicapi.MusicServer;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.design.CircularSeekBar;
import net.sydabex.streamingbywap.model.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ListenNowTest {
    /**
     * Track length in milliseconds. The forward clamp, the quarter-turn seek (5000) and the ring's
     * max all derive from it.
     */
    private static final int DURATION = 20000;
    private MusicServer server;
    private Intent song;
    private ListenNow listen;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        server = new MusicServer("catalogue.txt");
        Data.URL = server.url();
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        SongList.show(list).getChildAt(0).performClick();
        song = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // MediaInfo(duration, preparationDelay): a delay of 0 makes preparation finish at once.
        // The info has to be registered before ListenNow is built, because ListenNow sets this
        // data source during setup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getStringExtra(Data.linking)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        listen = Robolectric.buildActivity(ListenNow.class, song).setup().get();
        player = ReflectionHelpers.getField(listen, "playerMusic");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idling after the click runs any work the handler posted, such as starting playback or
     * updating icons.
     */
    private void click(int id) {
        listen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the drawable resource the background was inflated from, which is how the play/pause
     * icon is read.
     */
    private int drawable(int id) {
        return shadowOf(listen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playerShowsTheSongAndPlaysPausesAndFollowsTheClock() throws Exception {
        assertEquals("Senja di Kota", ((TextView) listen.findViewById(R.id.judul_lagu)).getText());
        assertEquals("By Wap Band", ((TextView) listen.findViewById(R.id.artisofsong)).getText());
        assertEquals(1, ((FrameLayout) listen.findViewById(R.id.banner_main)).getChildCount());
        // The cover comes from the server, not from the placeholder
        ImageView cover = (ImageView) listen.findViewById(R.id.artisimg);
        // The cover is fetched off the main thread. The loop polls up to 250 times at 20 ms, about
        // five seconds of real time, idling the looper so the result can be applied, until the
        // placeholder R.drawable.image is gone.
        for (int i = 0; i < 250 && (cover.getDrawable() == null
                || shadowOf(cover.getDrawable()).getCreatedFromResId() == R.drawable.image); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // -1 means the drawable was not created from a resource, so it was decoded from the data
        // the server sent.
        assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId());

        click(R.id.play);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, drawable(R.id.play));
        // Three seconds of looper time move both the shadow player's position and the activity's
        // periodic clock update.
        idleFor(3000);
        assertEquals("00:03", ((TextView) listen.findViewById(R.id.time)).getText());
        // The ring counts milliseconds, since its max is set to the track length (see the max
        // check below), so three seconds read as 3000.
        assertEquals(3000, (int) ReflectionHelpers.getField(listen.findViewById(R.id.seekbar), "progress"));
        click(R.id.play);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, drawable(R.id.play));
    }

    @Test
    public void forwardBackwardAndTheRingSeek() {
        click(R.id.forward);
        // Forward steps 5000 ms from the start.
        assertEquals(5000, player.getCurrentPosition());
        click(R.id.backward);
        // Two steps back from 5000 end at 0, not -5000: the position is clamped at the start.
        click(R.id.backward);
        assertEquals(0, player.getCurrentPosition());
        player.seekTo(DURATION - 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // From 19000, a 5000 ms step would pass the end, so it stops at 20000.
        click(R.id.forward);
        assertEquals(DURATION, player.getCurrentPosition());
        View ring = listen.findViewById(R.id.seekbar);
        // A touch at the right edge, halfway down, is 90 degrees from the top: 90 / 360 * 20000 =
        // 5000, a quarter of the track.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getWidth(), ring.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DURATION / 4, player.getCurrentPosition());
    }

    @Test
    public void repeatReplaysAtTheEndOnlyWhenOn() {
        click(R.id.repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        click(R.id.play);
        // Running 100 ms past the end triggers completion; with repeat on, playback starts again.
        idleFor(DURATION + 100);
        assertTrue(player.isPlaying());
        click(R.id.repeat);
        assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
        // With repeat off, completion stops playback and restores the play icon.
        idleFor(DURATION + 100);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, drawable(R.id.play));
    }

    @Test
    public void backCardAndBackKeyStopReleaseAndClose() {
        // EMULATE makes the shadow behave like a device player when a call comes in the wrong
        // state, so the END check below reflects real release handling.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(R.id.play);
        click(R.id.backpress);
        // END is the state after release(), so leaving the screen both stops and releases the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(listen.isFinishing());
        // Runs anything still posted, such as the clock update, after release.
        idleFor(1000);
        // A second activity and player for the back-key path.
        listen = Robolectric.buildActivity(ListenNow.class, song).setup().get();
        player = ReflectionHelpers.getField(listen, "playerMusic");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(R.id.play);
        listen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(listen.isFinishing());
        idleFor(1000);
    }

    @Test
    public void controlsWaitForTheStreamAndStayOffWhenItFails() {
        String slow = server.url() + "/assets/music/slow.wav";
        // A 3000 ms preparation delay models a slow stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), new ShadowMediaPlayer.MediaInfo(DURATION, 3000));
        long start = SystemClock.uptimeMillis();
        listen = Robolectric.buildActivity(ListenNow.class, song.putExtra(Data.linking, slow)).setup().get();
        // Building must return in under three real seconds, which shows that preparation does not
        // block setup.
        assertTrue(SystemClock.uptimeMillis() - start < 3000);
        assertFalse(listen.findViewById(R.id.play).isEnabled());
        // Once the delay has passed in looper time, preparation completes: controls are enabled
        // and the ring's max becomes the track length.
        idleFor(3000);
        assertTrue(listen.findViewById(R.id.play).isEnabled());
        assertEquals(DURATION, (int) ReflectionHelpers.getField(listen.findViewById(R.id.seekbar), "max"));

        String broken = server.url() + "/assets/music/broken.wav";
        // Setting this URL as the data source throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("no stream"));
        listen = Robolectric.buildActivity(ListenNow.class, song.putExtra(Data.linking, broken)).setup().get();
        // After that failure, all four controls stay disabled.
        for (int id : new int[] {R.id.play, R.id.forward, R.id.backward, R.id.seekbar}) {
            assertFalse(listen.findViewById(id).isEnabled());
        }
        View ring = listen.findViewById(R.id.seekbar);
        // Touching the disabled ring only has to pass without error; onTouchEvent ignores it.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getWidth(), ring.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lyricsAndDescriptionOpenInADialog() {
        click(R.id.lirik);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Senja di Kota", ((TextView) dialog.findViewById(R.id.judul)).getText());
        // The dialog's web view loads the song's lyrics URL from the intent.
        assertEquals(song.getStringExtra(Data.lirik), shadowOf((WebView) dialog.findViewById(R.id.lirik_view)).getLastLoadedUrl());
        dialog.findViewById(R.id.txtclose).performClick();
        assertFalse(dialog.isShowing());
        // The description dialog reuses the same layout, including the lirik_view web view and the
        // close control.
        click(R.id.deskripsi);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(song.getStringExtra(Data.des), shadowOf((WebView) dialog.findViewById(R.id.lirik_view)).getLastLoadedUrl());
        dialog.findViewById(R.id.txtclose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ringTurnsTheAngleOfATouchIntoProgress() {
        // Each callback appends to this string, so the final assertion checks both the values and
        // their order.
        final StringBuilder reports = new StringBuilder();
        CircularSeekBar ring = new CircularSeekBar(listen, null);
        // Laid out as 200x200 so the centre is (100,100); without a layout, getWidth and getHeight
        // are 0 and every angle would be measured from the corner.
        ring.layout(0, 0, 200, 200);
        ring.setMax(1000);
        ring.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                reports.append(progress).append(fromUser ? " user, " : " code, ");
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                reports.append("start, ");
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                reports.append("stop");
            }
        });
        // Set from code, so it is reported as "100 code" and no tracking callbacks fire.
        ring.setProgress(100);
        // Right, middle: 90 degrees gives 250, after "start" is reported.
        ring.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Bottom centre: atan2(0, -100) is 180 degrees, giving 500.
        ring.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // Left, middle: -90 wraps to 270 degrees, giving 750, and then "stop" is reported.
        ring.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        assertEquals("100 code, start, 250 user, 500 user, 750 user, stop", reports.toString());
    }
}
