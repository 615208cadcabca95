/*
 * Robolectric tests of NewUtil, called with the application context: how AssembleIntent turns
 * market, action and web strings into intents, plus the package check, the asset readers and
 * Check.
 */
package com.lanterix;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NewUtilTest {
    Application app = RuntimeEnvironment.getApplication();
    String pkg = app.getPackageName();

    static String s(Intent i) {
        // Flattens an intent to its action, package, data and flags, so one assertEquals compares
        // all four.
        return i.getAction() + " " + i.getPackage() + " " + i.getDataString() + " " + i.getFlags();
    }

    /** Market, in-app action and web URLs, outside an activity in a new task. */
    @Test
    public void intentsFromAppContext() {
        String m = "market://a";
        // Outside an activity each intent gets FLAG_ACTIVITY_NEW_TASK. Without the store app
        // installed the market intent has no package; once com.android.vending is installed, the
        // intent targets it.
        assertEquals(ACTION_VIEW + " null " + m + " " + FLAG_ACTIVITY_NEW_TASK, s(NewUtil.AssembleIntent(app, m)));
        PackageInfo v = new PackageInfo();
        v.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(v);
        assertEquals(v.packageName, NewUtil.AssembleIntent(app, m).getPackage());
        // A string with no scheme, such as a.B, becomes the action itself, scoped to this package,
        // with the reset-task flag added.
        assertEquals("a.B " + pkg + " null " + (FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | FLAG_ACTIVITY_NEW_TASK), s(NewUtil.AssembleIntent(app, "a.B")));
        assertEquals(ACTION_VIEW + " null http://a/b " + FLAG_ACTIVITY_NEW_TASK, s(NewUtil.AssembleIntent(app, "http://a/b")));
    }

    /** Installed check, asset bytes and text, Check with the own package. */
    @Test
    public void installedAssetsAndCheck() {
        assertTrue(NewUtil.IsPackInstalled(app, pkg));
        assertFalse(NewUtil.IsPackInstalled(app, "no.such"));
        // content.json lies in the test assets; the byte reader and the text reader must give the
        // same text.
        String json = new String(NewUtil.ReadAssetsFileByte(app, "content.json"));
        assertTrue(json.contains("[\n"));
        assertEquals(json, NewUtil.ReadAssetsFile(app, "content.json"));
        // A missing asset gives null bytes but an empty string.
        assertNull(NewUtil.ReadAssetsFileByte(app, "none"));
        assertEquals("", NewUtil.ReadAssetsFile(app, "none"));
        // Check given this package's own name padded with spaces starts no activity.
        NewUtil.Check(app, " " + pkg + " ");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
