/*
 * Walks the app from its launcher activity to the home screen, following each intent that the
 * current screen starts. Each new activity is built from that exact intent and idled, then its
 * visible views and any showing dialog are printed. startServer and runUntil are shared with
 * QuickSplashActivityTest, so a change to them changes those tests too.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Starts the app as Android would: the app's server stand-in, then the launcher activity, then each
 * screen it opens, until the home screen shows. Prints each screen with what it shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        startServer();
        Activity screen = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        print(screen);
        // The loop only ends on home. If a screen starts nothing, runUntil gives up,
        // getNextStartedActivity returns null and the next line throws.
        while (!(screen instanceof AskUserToStartActivity)) {
            Activity from = screen;
            // A lambda cannot capture screen, because the loop reassigns it, so a final copy is
            // taken for each step.
            runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            // Passing the started intent through keeps its extras and action for the new activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Lets callbacks posted to the main looper run before printing, such as the stub ads'
            // load results.
            shadowOf(getMainLooper()).idle();
            print(screen);
        }
    }

    static void startServer() throws Exception {
        // The port is read from the same server_url resource the app requests, so the app and the
        // server always agree; AppServer binds to localhost.
        AppServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /** Lets the main looper and the clock run, as Android would, until done or for about five seconds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 250 steps of 20 ms make about five seconds. idleFor only advances the simulated clock,
        // so Thread.sleep gives real threads wall time, such as the one serving the HTTP request.
        // The check comes first, so a condition that is already true returns without idling.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), screen);
        // The latest dialog may belong to an earlier screen; isShowing keeps dismissed ones out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), screen);
        }
    }

    private static void print(View view, Activity screen) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so its children are not
        // visited.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A TextView with text prints that text. Any other non-group view prints its resource
        // entry name, but only for app ids, whose top byte is the app package id 0x7f: 0x7f0a0123
        // >>> 24 gives 0x7f. This skips framework ids and NO_ID, which is -1 and shifts to 0xff;
        // getResourceEntryName could not name those.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (!(view instanceof ViewGroup) && view.getId() >>> 24 == 0x7f)
            System.out.println("  [" + screen.getResources().getResourceEntryName(view.getId()) + "]");
        // Children are visited depth-first in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), screen);
    }
}
