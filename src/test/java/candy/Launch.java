package candy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import candy.utils.SharedPreferencesUtil;

import cloud.example.CloudServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: a fresh install, the remote switch served with a given body, and waiting on the main looper. */
final class Launch {
    private Launch() {
    }

    /** Forgets what an earlier test left in static fields, as a new process would. */
    static void freshInstall() throws Exception {
        Field util = SharedPreferencesUtil.class.getDeclaredField("util");
        util.setAccessible(true);
        util.set(null, null);
        Field googleAdid = Platform.class.getDeclaredField("_googleAdid");
        googleAdid.setAccessible(true);
        googleAdid.set(null, "");
        Platform.FCM_TOKEN = "";
    }

    static CloudServer serveSwitch(String body) throws Exception {
        File root = Files.createTempDirectory("cloud").toFile();
        File config = new File(root, "files/config/agreeControl.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return CloudServer.start(root);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Runs the main looper for a while of real time, for background work that should change nothing. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
