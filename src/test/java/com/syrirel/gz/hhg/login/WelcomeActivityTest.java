/*
 * Tests the agreement dialog WelcomeActivity shows on a first launch, when first_goin_app is not
 * yet stored and reads as false. Each test takes the latest dialog from ShadowDialog, clicks one
 * button, and idles the main looper so the click's work runs before the checks.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.syrirel.gz.comm.util.AppSharePreferenceUtil;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.view.login.WelcomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J1: the first launch asks for the agreement; 同意 starts the countdown into MainActivity, 暂不使用 closes. */
public class WelcomeActivityTest extends AppTestBase {
    @Test
    public void agreeingStartsTheCountdownIntoMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs only the tasks due now, so the flag is saved but the countdown has not ended
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", AppSharePreferenceUtil.get(activity, "first_goin_app", "false"));
        // Moving the clock on five seconds lets the countdown end, after which MainActivity is
        // started and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declining_closesTheApp_andAsksAgainNextTime() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The flag stays false, so the next launch asks for the agreement again.
        assertEquals("false", AppSharePreferenceUtil.get(activity, "first_goin_app", "false"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
