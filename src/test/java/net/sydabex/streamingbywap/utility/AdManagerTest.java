/*
 * Tests AdManager with a ListMenu as its host. Its daily state lives in the APP_DATA preferences:
 * a stored day, click counts and interstitial counts for each network. The tests call AdManager
 * directly, then read those counters through shown(), which first idles the looper so posted ad
 * work has finished. They cover the daily cap, click limits, the reset when the day changes, the
 * time gate between interstitials, fallback to the other network, and ad-type selection.
 */
package net.sydabex.streamingbywap.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.sydabex.streamingbywap.R;
import net.sydabex.streamingbywap.ui.ListMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private ListMenu menu;
    private AdManager ads;
    private SharedPreferences appData;

    @Before
    public void setUp() {
        menu = Robolectric.buildActivity(ListMenu.class).setup().get();
        ads = new AdManager(menu);
        appData = menu.getSharedPreferences("APP_DATA", 0);
    }

    private FrameLayout banner() {
        return (FrameLayout) menu.findViewById(R.id.banner_main);
    }

    /**
     * Total interstitials shown across both networks.
     */
    private int shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return appData.getInt("admob_max_int", 0) + appData.getInt("startapp_max_int", 0);
    }

    @Test
    public void interstitialsStopAtTheDailyMaximumOfEachNetwork() {
        // Five attempts per network, but each counter stops at 3.
        for (int i = 0; i < 5; i++) {
            ads.adMobInt("null", "default");
            ads.startAppInt("null", "default");
            shown();
        }
        assertEquals(3, appData.getInt("admob_max_int", 0));
        assertEquals(3, appData.getInt("startapp_max_int", 0));
    }

    @Test
    public void clicksTurnANetworkOffSoTheBannerComesFromTheOther() {
        assertTrue(banner().getChildAt(0) instanceof AdView);
        // One click leaves AdMob on, so the banner is still an AdView.
        ads.adMobClicked();
        ads.adMobBannerMain(true);
        assertTrue(banner().getChildAt(0) instanceof AdView);
        // A second click turns AdMob off, and the banner comes from StartApp instead.
        ads.adMobClicked();
        ads.adMobBannerMain(true);
        assertTrue(banner().getChildAt(0) instanceof Banner);
        // With AdMob off, its interstitial is not shown, so the count stays 0.
        ads.adMobInt("null", "default");
        assertEquals(0, shown());
        ads.startAppClicked();
        // Two StartApp clicks turn that network off as well, so no banner is placed.
        ads.startAppClicked();
        ads.adMobBannerMain(true);
        assertEquals(0, banner().getChildCount());
    }

    @Test
    public void aNewDayResetsTheCounters() {
        // A stored day other than today, with every counter at its limit.
        appData.edit().putInt("date_ads", 20000101).putInt("admob_clicked", 2).putInt("admob_max_int", 3)
                .putInt("startapp_clicked", 2).putInt("startapp_max_int", 3).apply();
        // Reading the status notices the changed day, zeroes every counter and reports AdMob as on
        // again.
        assertTrue(ads.adMobStatus());
        for (String counter : new String[] {"admob_clicked", "admob_max_int", "startapp_clicked", "startapp_max_int"}) {
            // A default of -1 tells a missing key apart from a counter reset to 0.
            assertEquals(counter, 0, appData.getInt(counter, -1));
        }
    }

    @Test
    public void theTimeGateHoldsTheNextInterstitialForTimeAdsMinutes() {
        // The first interstitial is shown and counted.
        ads.showIntAd("default");
        assertEquals(1, shown());
        // Asking again right away is held by the gate.
        ads.showIntAd("default");
        assertEquals(1, shown());
        // One minute is not enough to pass the gate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ads.showIntAd("default");
        assertEquals(1, shown());
        // Two minutes in total let the next interstitial through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ads.showIntAd("default");
        assertEquals(2, shown());
    }

    @Test
    public void anEmptyInterstitialIdHandsTheAdToTheOtherNetwork() {
        for (String id : new String[] {"ADMOB_INT", "STARTAPP"}) {
            ads = new AdManager(menu);
            // Blanks the interstitial id of one network at a time; each request must still count
            // exactly one ad, served by the other network.
            ReflectionHelpers.setField(ads, id, "");
            for (int i = 0; i < 10; i++) {
                // Zeroing both counters before each round keeps the daily cap of 3 out of the ten
                // attempts.
                appData.edit().putInt("admob_max_int", 0).putInt("startapp_max_int", 0).apply();
                ads.showIntAd("default");
                assertEquals(id, 1, shown());
                // Two minutes pass the time gate before the next round.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            }
        }
    }

    @Test
    public void defaultAdTypeIsDrawnFromTheSettingAndChecked() {
        // The setting is a comma-separated list, with spaces allowed around the commas.
        List<String> setting = Arrays.asList(menu.getString(R.string.startapp_ad_type).split("\\s*,\\s*"));
        for (int i = 0; i < 20; i++) {
            String type = ads.getAdType("default");
            assertTrue(type, setting.contains(type));
            // valueOf throws IllegalArgumentException unless the chosen type is a real
            // StartAppAd.AdMode.
            StartAppAd.AdMode.valueOf(type);
        }
        // Any value other than "default" is returned unchanged, whether or not it names an AdMode.
        assertEquals("OFFERWALL", ads.getAdType("OFFERWALL"));
        assertEquals("anything", ads.getAdType("anything"));
    }
}
