/*
 * Checks that launching Main hands the push token and the advertising id to Platform's static
 * getters, and that Main's lifecycle drives CandyBillingClient. The token and id are read from the
 * same services, then Launch.await polls the main looper until Platform reports the same values,
 * since they arrive asynchronously.
 */
package candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Before
    public void setUp() throws Exception {
        Launch.freshInstall();
    }

    @Test
    public void fcmTokenReachesPlatform() throws Exception {
        Robolectric.setupActivity(Main.class);

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Launch.await(() -> token.equals(Platform.getFcmToken()));
        // freshInstall empties both fields, so this check keeps an unset value from passing as a
        // match.
        assertFalse(token.isEmpty());
    }

    @Test
    public void googleAdidReachesPlatform() throws Exception {
        Main main = Robolectric.setupActivity(Main.class);

        String adid = AdvertisingIdClient.getAdvertisingIdInfo(main).getId();
        Launch.await(() -> adid.equals(Platform.getGoogleAdid()));
        assertFalse(adid.isEmpty());
    }

    @Test
    public void billingConnectsWithMainAndReportsUnavailable() {
        ShadowLog.reset();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // The two unavailable lines come from create and from resume, which reconnects because
        // isReady is false; the last line comes from destroy.
        controller.pause().stop().destroy();

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CandyBillingClient")) {
            messages.add(item.msg);
        }
        String unavailable = "billing setup finished: " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                + " Billing service unavailable on device.";
        assertEquals(List.of(unavailable, unavailable, "billing connection ended"), messages);
    }
}
