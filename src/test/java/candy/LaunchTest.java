/*
 * Checks how the app starts. SplashActivity inflates one content view, starts Main by explicit
 * class and finishes itself. Main places a running UnityPlayer as the first content child and
 * publishes itself as UnityPlayer.currentActivity.
 */
package candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashShowsItsLayoutStartsMainAndFinishes() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // getNextStartedActivity reads the intent Robolectric recorded; Main is not actually
        // launched from it.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainStartsTheUnityPlayer() throws Exception {
        // Static state is reset before Main starts, as in the other tests that launch it.
        Launch.freshInstall();
        Main main = Robolectric.setupActivity(Main.class);

        ViewGroup content = main.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertFalse(player.isPaused());
        assertSame(main, UnityPlayer.currentActivity);
    }
}
