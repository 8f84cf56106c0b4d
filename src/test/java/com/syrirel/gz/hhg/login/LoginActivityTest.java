/*
 * Drives LoginActivity through its two login modes against the test server that AppTestBase
 * provides. The first mode is account and password with the agreement radio button ticked. The
 * second is an SMS code after switching to the second login style. Each test opens a fresh screen
 * with open(), types into fields by id and clicks, then reads LocalCache to see what the login
 * stored. The check tests step through the validation toasts, each time filling only the field the
 * previous toast asked for.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J2 and J3: logging in with account and password, or with an SMS code. */
public class LoginActivityTest extends AccountTestBase {
    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * typing.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLogin_closesTheScreen_andKeepsTheUser() {
        LoginActivity a = open();
        type(a, R.id.accountEt, PHONE);
        type(a, R.id.passWordEt, PASSWORD);
        ((RadioButton) a.findViewById(R.id.radioButton)).setChecked(true);
        // The radio button is the agreement tick, so without it the login stops at the agreement
        // toast. A good login is expected to close the screen and store the user with auto-login
        // on.
        click(a, R.id.loginBtn);
        waitFor(a::isFinishing);
        assertTrue(LocalCache.getAutoLogin());
        assertEquals("李明", LocalCache.getLoginUser().getName());
        assertEquals(PHONE, LocalCache.getLoginAccount());
    }

    @Test
    public void passwordLogin_checks() {
        LoginActivity a = open();
        // The agreement is still unticked here, so its toast comes before the empty-account check
        // even though the account is empty.
        type(a, R.id.accountEt, "");
        click(a, R.id.loginBtn);
        waitForToast("请先同意《用户使用协议》");
        ((RadioButton) a.findViewById(R.id.radioButton)).setChecked(true);
        click(a, R.id.loginBtn);
        waitForToast("请输入账号");
        type(a, R.id.accountEt, PHONE);
        click(a, R.id.loginBtn);
        waitForToast("请输入密码");
        // A known account with a wrong password must leave the screen open and auto-login off, as
        // the last assertion checks.
        type(a, R.id.passWordEt, "Wrong123");
        click(a, R.id.loginBtn);
        waitForToast("账号或密码错误");
        assertTrue(!a.isFinishing() && !LocalCache.getAutoLogin());
    }

    @Test
    public void smsLogin_restartsMain_loggedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainApplication.Companion.getPermissions());
        LoginActivity a = open();
        click(a, R.id.loginStyle02Item);
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.phoneCodeBtn)).getText().toString());   // no countdown before a code is asked for
        // sendCode returns the code the test server recorded for PHONE, so the real code is typed
        // without reading any SMS.
        String code = sendCode(a, R.id.phoneNumEt, R.id.phoneCodeBtn, PHONE);
        type(a, R.id.phoneCodeEt, code);
        click(a, R.id.checkPhoneCodeBtn);
        waitFor(() -> LocalCache.getAutoLogin());
        // Unlike the password path, which only finishes the screen, the SMS path starts
        // MainActivity. nextStarted passes over intents that have no component.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PHONE, LocalCache.getLoginAccount());
    }

    @Test
    public void smsLogin_checks() {
        LoginActivity a = open();
        click(a, R.id.loginStyle02Item);
        // Each number is chosen to reach the next check: five digits fail the format check, a
        // number the server does not know fails the registration check, and PHONE passes so that
        // the code checks follow.
        type(a, R.id.phoneNumEt, "12345");
        click(a, R.id.phoneCodeBtn);
        waitForToast("手机号码格式不正确");
        type(a, R.id.phoneNumEt, "13800000099");
        click(a, R.id.phoneCodeBtn);
        waitForToast("该手机号未注册");
        type(a, R.id.phoneNumEt, PHONE);
        click(a, R.id.checkPhoneCodeBtn);
        waitForToast("请输入手机验证码");
        // No code was asked for PHONE in this test, so the typed code is answered with 验证码错误.
        type(a, R.id.phoneCodeEt, "000000");
        click(a, R.id.checkPhoneCodeBtn);
        waitForToast("验证码错误");
    }
}
