/*
 * Tests the song-list activity against a local music server serving a chosen catalogue file. Each
 * test builds MainActivity after pointing Data.URL at the server. SongList waits for the load to
 * finish and lays out the rows, and rows reads each one as "title, artist". The tests cover the
 * listed songs, refresh, a skipped incomplete entry, a failed reload, navigation back, sharing,
 * and the intent a row click starts.
 */
package net.sydabex.streamingbywap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import musicapi.MusicServer;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.model.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MusicServer server;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        server = new MusicServer("catalogue.txt");
        // Must be set before any activity is built so the list loads from this server.
        Data.URL = server.url();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only views attached to the list are read, so the result depends on the 480x800 layout that
     * SongList.show applies.
     */
    private static List<String> rows(MainActivity activity) throws InterruptedException {
        RecyclerView list = SongList.show(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.judul)).getText() + ", "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.artisofsong)).getText());
        }
        return rows;
    }

    @Test
    public void listShowsTheServersSongsAndARefreshShowsThemOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> songs = Arrays.asList("Senja di Kota, Wap Band", "Hujan Pagi, Sydabex");
        assertEquals(songs, rows(activity));
        // A list taller than the screen is scrolled while it reloads
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_song);
        // A list only 10 pixels tall is shorter than its content, so the scroll below actually
        // moves it during the reload.
        list.layout(0, 0, 480, 10);
        activity.onRefresh();
        list.scrollBy(0, 100);
        // After the refresh, each song appears once, with nothing duplicated from the first load.
        assertEquals(songs, rows(activity));
    }

    @Test
    public void anEntryMissingAFieldIsSkipped() throws Exception {
        // Swaps in a catalogue in which one entry lacks a field.
        server.stop();
        server = new MusicServer("missing-field.txt");
        Data.URL = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Senja di Kota, Wap Band"), rows(activity));
    }

    @Test
    public void aFailedReloadStopsTheSpinnerAndSaysSo() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first load so that the refresh below is the one that fails.
        SongList.show(activity);
        // With the server gone, the reload request fails.
        server.stop();
        activity.onRefresh();
        // answer rather than show: only the spinner stopping matters here, not the rows.
        SongList.answer(activity);
        assertEquals("Failed to load songs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCardAndBackKeyReturnToTheMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.backpress).performClick();
        assertEquals(ListMenu.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(ListMenu.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheMessageAndTheStoreLink() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner container holds exactly one ad view.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.banner_main)).getChildCount());
        activity.findViewById(R.id.share).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the share_message string, a newline, then the store link.
        assertEquals(activity.getString(R.string.share_message)
                        + "\nhttps://play.google.com/store/apps/details?id=net.sydabex.streamingbywap",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingARowOpensThePlayerWithThatSong() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second row is "Hujan Pagi", so each extra below belongs to that song.
        SongList.show(activity).getChildAt(1).performClick();
        Intent listen = app.getNextStartedActivity();
        assertEquals(ListenNow.class.getName(), listen.getComponent().getClassName());
        // Stream, lyrics and description are full URLs built from the server address, while the
        // image extra stays a bare file name.
        assertEquals(server.url() + "/assets/music/hujan.wav", listen.getStringExtra(Data.linking));
        assertEquals("Hujan Pagi", listen.getStringExtra(Data.judul));
        assertEquals("Sydabex", listen.getStringExtra(Data.artis));
        assertEquals("hujan.png", listen.getStringExtra(Data.gambar));
        assertEquals(server.url() + "/assets/lirik/hujan.html", listen.getStringExtra(Data.lirik));
        assertEquals(server.url() + "/assets/deskripsi/hujan.html", listen.getStringExtra(Data.des));
    }
}
