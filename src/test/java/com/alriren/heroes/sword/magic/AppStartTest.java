/*
 * Checks what happens when the host launches the app: the application class, the activity that
 * Lime's Extension is handed, and the notification permission check that MainActivity logs under
 * its trace tag.
 */
package com.alriren.heroes.sword.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import org.haxe.extension.Extension;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends GameHarness {
    /**
     * ShadowLog matches tags exactly, so the trailing spaces must stay as they are in
     * MainActivity's tag.
     */
    private static final String TAG = "MainActivity TRACE   ";

    @Test
    public void hostStartsAppAndMainActivityWhichTheEngineHandsOn() throws Exception {
        MainActivity activity = launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(activity, Extension.mainActivity);
        assertSame(activity, Extension.mainContext);
        // The first line under the tag is the permission check, logged at error level.
        ShadowLog.LogItem first = ShadowLog.getLogsForTag(TAG).get(0);
        assertEquals(Log.ERROR, first.type);
        assertEquals("CHECK POST_NOTIFICATIONS PERMISSION [JAVA]", first.msg);
    }

    @Test
    public void notificationPermissionIsRequestedOnlyWhenDenied() throws Exception {
        // Robolectric grants no permission until a test grants it, so the first launch must
        // request it, with request code 0.
        ShadowActivity.PermissionsRequest request = shadowOf(launch().get()).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, a second launch must request nothing.
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
        // The granted message is the second to last line under the tag, so exactly one more traced
        // line follows it.
        assertEquals("PERMISSION POST_NOTIFICATIONS ALREADY GRANTED [JAVA]",
                ShadowLog.getLogsForTag(TAG).get(ShadowLog.getLogsForTag(TAG).size() - 2).msg);
    }
}
