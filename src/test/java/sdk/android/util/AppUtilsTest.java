/*
 * Checks under Robolectric that AppUtils looks up resources by name in the given package. A name
 * the app has should give a nonzero id, and a name it lacks should give 0 for a drawable or layout
 * and an empty string for a string.
 */
package sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void resourceLookupByNameGivesZeroWhenMissing() {
        Context ctx = RuntimeEnvironment.getApplication();
        String pkg = ctx.getPackageName();
        // The test expects this name to exist, so a passing zero below means the name is missing
        // and not that the lookup is broken.
        assertNotEquals(0, AppUtils.getResIdToDrawable("pgmpsdk_btn1", ctx, pkg));
        // PgpLink falls back to another name on 0, so a missing name must not throw.
        assertEquals(0, AppUtils.getResIdToDrawable("pgmpsdk_btn1_21", ctx, pkg));
        assertEquals(0, AppUtils.getResIdToLayout("pgmpsdk_no_such_layout", ctx, pkg));
        assertEquals("", AppUtils.getResNameToString("no_such_string", ctx, pkg));
    }
}
