/*
 * Exercises the typed preference store. putData and getData round-trip boolean, long, float,
 * String and int values, and the first-launch flag starts true and flips to false. A value of an
 * unsupported type is not stored, and a default of another type than the stored value reads null.
 */
package candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candy.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    private SharedPreferencesUtil util;

    @Before
    public void setUp() throws Exception {
        Launch.freshInstall();
        util = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesEachTypeAndTheFirstLaunchFlag() {
        Object[][] valuesAndDefaults = {{true, false}, {7L, 0L}, {1.5f, 0f}, {"text", ""}, {42, 0}};
        for (Object[] valueAndDefault : valuesAndDefaults) {
            // Each key is the boxed type's simple name, such as Boolean or Long, so the five
            // values do not overwrite one another.
            String key = valueAndDefault[0].getClass().getSimpleName();
            assertTrue(util.putData(key, valueAndDefault[0]));
            assertEquals(valueAndDefault[0], util.getData(key, valueAndDefault[1]));
        }

        assertTrue(util.getFirstFlag());
        util.putFirstFlag(false);
        assertFalse(util.getFirstFlag());
    }

    @Test
    public void otherTypesStoreNothingAndAMismatchedDefaultReadsNull() {
        util.putData("double", 2.5d);
        assertNull(util.getData("double", 0d));
        // Nothing was stored under the key, so a String default comes back unchanged while a
        // Double default reads null.
        assertEquals("none", util.getData("double", "none"));

        util.putData("count", 3);
        assertNull(util.getData("count", "text"));
    }
}
