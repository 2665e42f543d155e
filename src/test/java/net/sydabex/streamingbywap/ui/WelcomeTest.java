/*
 * Checks that the manifest's launcher activity is Welcome, and that it starts ListMenu exactly
 * three seconds of looper time after it is created.
 */
package net.sydabex.streamingbywap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void launcherOpensTheMenuAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        // Only create is needed, because the delayed start is posted from onCreate.
        Robolectric.buildActivity(Welcome.class, launch).create();
        // At 2900 ms nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The extra 100 ms reaches 3000 ms, the delayed task runs, and the menu intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ListMenu.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
