/*
 * Each test launches Main so Platform's static methods have an activity to work from. It then
 * changes one piece of device state through Robolectric shadows or reflection and reads the
 * result: carrier codes from the SIM operator, locale parts, the MAC address format, notch
 * detection and the settings intent. The default locale and Build.BRAND are global to the JVM, so
 * they are captured on construction and put back after each test.
 */
package candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.NetworkInterface;
import java.util.Locale;

/** The static calls the game makes, with the activity that Unity publishes. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Locale locale = Locale.getDefault();
    private final String brand = Build.BRAND;
    private Main main;

    @Before
    public void setUp() throws Exception {
        Launch.freshInstall();
        main = Robolectric.setupActivity(Main.class);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void carrierCodesComeFromTheReadySim() {
        telephony().setSimState(TelephonyManager.SIM_STATE_READY);
        // With operator "46001", the first three digits are the MCC and the rest the MNC: 460 and
        // 01.
        telephony().setSimOperator("46001");

        assertEquals("46001", Platform.getSimOperator());
        assertEquals("460", Platform.getMCC());
        assertEquals("01", Platform.getMNC());
    }

    @Test
    public void carrierIsEmptyWithoutReadySimOrWithShortOperator() {
        // The operator is set before the SIM goes absent, to show that the code is ignored when
        // the state is not READY, even though it exists.
        telephony().setSimOperator("46001");
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("", Platform.getSimOperator());
        assertEquals("", Platform.getMCC());

        telephony().setSimState(TelephonyManager.SIM_STATE_READY);
        // A three-digit operator still yields its MCC but an empty MNC; with only two digits even
        // the MCC is empty.
        telephony().setSimOperator("460");
        assertEquals("460", Platform.getMCC());
        assertEquals("", Platform.getMNC());
        telephony().setSimOperator("46");
        assertEquals("", Platform.getMCC());
    }

    @Test
    public void localeAndSystem() {
        // SIMPLIFIED_CHINESE is zh_CN, so the locale, country and language are the whole value and
        // its two parts.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

        assertEquals("zh_CN", Platform.getLocale());
        assertEquals("CN", Platform.getCountry());
        assertEquals("zh", Platform.getLanguage());
        assertEquals(Build.VERSION.RELEASE, Platform.getOSVersion());
    }

    @Test
    public void macAddressIsLowercaseWithColonsOrEmpty() throws Exception {
        String ma = Platform.getMA();

        // Robolectric runs on the host JVM, so the outcome depends on the host's interfaces;
        // either empty or two lowercase hex digits per byte joined by colons is accepted.
        if (NetworkInterface.getByName("eth1") == null && NetworkInterface.getByName("wlan0") == null) {
            assertEquals("", ma);
        } else {
            assertTrue(ma, ma.isEmpty() || ma.matches("[0-9a-f]{2}(:[0-9a-f]{2})*"));
        }
    }

    @Test
    public void notchIsFoundForOnePlusButNotOnAPlainDevice() {
        // The default device has none of the markers, so hasNotch is false.
        assertFalse(Platform.hasNotch());

        // Build.BRAND is final, so ReflectionHelpers sets it; tearDown restores it.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "OnePlus");
        assertTrue(Platform.hasNotch());
    }

    @Test
    public void notchIsFoundByVendorChecksAndTopCutout() {
        shadowOf(main.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(Platform.hasNotch());
        // Each marker is switched off after its check so that only the next marker can make the
        // result true.
        shadowOf(main.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);

        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(Platform.hasNotch());
        // Only the value 1 counts; 0 leaves hasNotch false.
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(Platform.hasNotch());

        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null)).build();
        assertEquals(80, ScreenAdaptationUtil.getSafeInset(insets, "top"));
        assertEquals(0, ScreenAdaptationUtil.getSafeInset(insets, "bottom"));
        assertEquals(0, ScreenAdaptationUtil.getSafeInset(new WindowInsets.Builder().build(), "top"));
    }

    @Test
    public void openAppSettingsShowsThisAppsDetails() {
        Platform.openAppSettings();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI is the package scheme followed by this app's package name.
        assertEquals("package:com.jalrorex.candy", intent.getDataString());
    }
}
