/*
 * The launcher intent is resolved and the activity is built, then three seconds of main-looper
 * time pass so that the splash screen's delayed start can fire. The intent it started is resolved
 * and built the same way. print then walks that activity's view tree depth first and writes the
 * text of each visible TextView.
 */
package net.sydabex.streamingbywap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import musicapi.MusicServer;

import net.sydabex.streamingbywap.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as a phone would: the music API replacement answers at Data.URL, the launcher
// activity that the manifest names starts, and the screen it reaches after the splash is printed.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MusicServer server = new MusicServer("catalogue.txt");
        // Static, so it must be set before any activity is built, or app code would use its
        // default address.
        Data.URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Looper time is simulated, so this returns at once while still running every task posted
        // within the next three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity screen = open(shadowOf(app).getNextStartedActivity());
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Only works for an explicit intent: getComponent must name a class, which is then loaded
        // by reflection.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, until it is visible, before
        // it is returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden text is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, which gives the printed text the same order as the
        // layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
