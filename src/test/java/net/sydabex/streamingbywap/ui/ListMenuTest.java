/*
 * Each test builds a fresh ListMenu, clicks its buttons through Robolectric, and checks the
 * dialogs, toasts and started intents that result, along with whether the menu finishes. press
 * answers the most recent alert dialog. The playlist test also reads the interstitial counters in
 * the APP_DATA preferences, where AdManager records the ads it shows.
 */
package net.sydabex.streamingbywap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.time.Duration;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListMenuTest {
    private ListMenu menu;
    /**
     * Records every startActivity call; getNextStartedActivity takes them off one at a time and
     * returns null once none are left.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        menu = Robolectric.buildActivity(ListMenu.class).setup().get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * button is one of the AlertDialog.BUTTON_* constants; idling afterwards runs whatever the
     * click handler posted before the test checks its effects.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playlistAsksFirstThenOpensTheSongListWithAnAd() {
        menu.findViewById(R.id.playlist).performClick();
        assertEquals("CATATAN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the note starts nothing and leaves the menu open.
        assertNull(app.getNextStartedActivity());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.playlist).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        SharedPreferences ads = menu.getSharedPreferences("APP_DATA", 0);
        // Accepting shows exactly one interstitial, from either network, so only the sum of the
        // two counters is fixed.
        assertEquals(1, ads.getInt("admob_max_int", 0) + ads.getInt("startapp_max_int", 0));
    }

    @Test
    public void rateOpensTheStoreOrSaysNoneWasFound() {
        menu.findViewById(R.id.Ratebutton).performClick();
        Intent market = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=net.sydabex.streamingbywap", market.getDataString());
        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, which sends the second click down the "not found" path.
        app.checkActivities(true);
        menu.findViewById(R.id.Ratebutton).performClick();
        assertEquals("Developer Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsThePrivacyPolicy() throws Exception {
        menu.findViewById(R.id.aboutus).performClick();
        Intent intent = app.getNextStartedActivity();
        assertEquals(Privacy.class.getName(), intent.getComponent().getClassName());
        Privacy privacy = Robolectric.buildActivity(Privacy.class, intent).setup().get();
        assertEquals(Data.privacy, shadowOf((WebView) privacy.findViewById(R.id.lirik_view)).getLastLoadedUrl());
        // Throws IOException if the policy page is not packaged as an asset.
        privacy.getAssets().open("privacy_policy.html").close();
        DisplayMetrics screen = privacy.getResources().getDisplayMetrics();
        // The dialog-style window is 90% of the screen width, truncated: a 480-pixel screen gives
        // 432.
        assertEquals((int) (screen.widthPixels * 0.9), privacy.getWindow().getAttributes().width);
    }

    @Test
    public void exitAsksFirstAndBackNeedsTwoPressesWithinTwoSeconds() {
        menu.findViewById(R.id.buttonX).performClick();
        assertEquals("Anda Ingin Keluar Aplikasi?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        // A first back press only warns with a toast.
        menu.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        // Two seconds of looper time make the earlier press too old to count, so the next press
        // warns again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clears the old toast so the assertion below can only pass on a new warning.
        ShadowToast.reset();
        menu.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        // A second press inside the two-second window finishes the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        // A new menu is needed because the first one is already finishing; accepting its exit
        // dialog also finishes it.
        ListMenu other = Robolectric.buildActivity(ListMenu.class).setup().get();
        other.findViewById(R.id.buttonX).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());
    }
}
