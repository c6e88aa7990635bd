/*
 * Prints the views of Main right after launch and two seconds later, and those of the dialog that
 * appears then. The run follows the same order as the tests: the server starts first, then the
 * splash, then Main built from the splash's recorded intent, then a two-second virtual wait and a
 * poll until a dialog exists.
 */
package candy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.example.CloudServer;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The start: Robolectric does the host's part. It launches SplashActivity, follows the intent it
 * starts into Main, serves the remote switch from stubs/, and prints what the screen shows.
 * Not part of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.start(new File("stubs/cloud/example"));
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("SplashActivity finishing: " + splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building Main from the recorded intent keeps whatever extras the splash put on it.
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        System.out.println("== Main");
        print(main.getWindow().getDecorView());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Without the await, getLatestDialog could still be null and the print below would throw.
        Launch.await(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println("== Main, 2 s later");
        print(main.getWindow().getDecorView());
        System.out.println("== Dialog");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof UnityPlayer) {
            System.out.println("[Unity player, " + (((UnityPlayer) view).isPaused() ? "paused" : "running") + "]");
        } else if (view instanceof TextView) {
            // Buttons extend TextView, so they print here with their own class name and label.
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
