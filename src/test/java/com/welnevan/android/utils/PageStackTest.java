/*
 * Builds two pages that do not start each other, then checks that a single
 * XUtils.page().finishAll() call marks both as finishing.
 */
package com.welnevan.android.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.login.RegisterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** page().finishAll() (after a login or a password change) closes every open page. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {
    @Test
    public void finishAllClosesEveryOpenPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        XUtils.page().finishAll();
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
    }
}
