/*
 * Covers resetting a forgotten password from the login screen and changing the password from
 * settings. Each flow is checked end to end by logging in again with the new password. Screens are
 * reached the way the app opens them: a click, then follow() takes the next started intent and
 * builds that activity, so each follow must match the screen the previous step started. The check
 * tests instead build a step directly with a phoneNum extra, skipping the earlier steps, and go
 * through its validation toasts one field at a time.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.login.PwdFind2Activity;
import com.syrirel.gz.hhg.view.login.PwdFindActivity;
import com.syrirel.gz.hhg.view.mine.activity.PwdChangeActivity;
import com.syrirel.gz.hhg.view.mine.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J6 (reset a forgotten password in two steps) and J7 (change the password while logged in). */
public class PasswordTest extends AccountTestBase {

    /**
     * Fills the login form and ticks the agreement before clicking. Callers do the waiting
     * themselves and check the result through isFinishing.
     */
    private static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.accountEt, account);
        type(login, R.id.passWordEt, password);
        ((RadioButton) login.findViewById(R.id.radioButton)).setChecked(true);
        click(login, R.id.loginBtn);
    }

    @Test
    public void reset_fromLogin_thenTheNewPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LocalCache.setLoginAccount(PHONE2);
        click(login, R.id.findPwdBtn);
        PwdFindActivity step1 = follow(PwdFindActivity.class);
        String code = sendCode(step1, R.id.accountEt, R.id.phoneCodeBtn, PHONE2);
        type(step1, R.id.phoneCodeEt, code);
        click(step1, R.id.checkPhoneCodeBtn);
        // Step one finishes once the code is accepted and then starts step two. follow reads only
        // the next started intent, so these waits and follows must stay in this order.
        waitFor(step1::isFinishing);
        PwdFind2Activity step2 = follow(PwdFind2Activity.class);
        type(step2, R.id.newPWdEt, "Reset2024");
        type(step2, R.id.new2PWdEt, "Reset2024");
        click(step2, R.id.submitBtn);
        // Submitting step two starts a new LoginActivity, and the new password is tried on that
        // instance rather than on the first login screen.
        LoginActivity again = follow(LoginActivity.class);
        logIn(again, PHONE2, "Reset2024");
        waitFor(again::isFinishing);
        assertEquals(PHONE2, LocalCache.getLoginAccount());
    }

    @Test
    public void reset_checks() {
        // Step one is opened directly with the phoneNum extra and no code was ever sent, so 000000
        // is refused as wrong.
        PwdFindActivity step1 = Robolectric.buildActivity(PwdFindActivity.class,
                new Intent().putExtra("phoneNum", PHONE)).setup().get();
        type(step1, R.id.phoneCodeEt, "000000");
        click(step1, R.id.checkPhoneCodeBtn);
        waitForToast("验证码错误");
        // Step two is built fresh without step one's verification, so once the length and match
        // checks pass it still refuses with 请先验证手机号码.
        PwdFind2Activity step2 = Robolectric.buildActivity(PwdFind2Activity.class,
                new Intent().putExtra("phoneNum", PHONE)).setup().get();
        // Five characters fall outside the 6 to 18 range the toast names. The two entries then
        // differ only in the last digit, which reaches the match check.
        type(step2, R.id.newPWdEt, "12345");
        click(step2, R.id.submitBtn);
        waitForToast("密码长度应在6-18个字");
        type(step2, R.id.newPWdEt, "Reset2024");
        type(step2, R.id.new2PWdEt, "Reset2025");
        click(step2, R.id.submitBtn);
        waitForToast("两次输入的新密码不一致");
        type(step2, R.id.new2PWdEt, "Reset2024");
        click(step2, R.id.submitBtn);
        waitForToast("请先验证手机号码");
    }

    @Test
    public void change_fromSettings_logsOut_andTheNewPasswordLogsIn() throws Exception {
        // The change screen needs a logged-in user. The old password typed below is PASSWORD, and
        // the later login uses PHONE.
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.changePwdItem);
        PwdChangeActivity a = follow(PwdChangeActivity.class);
        type(a, R.id.oldPWdEt, PASSWORD);
        type(a, R.id.newPWdEt, "Changed123");
        type(a, R.id.new2PWdEt, "Changed123");
        click(a, R.id.submitBtn);
        // A successful change turns auto-login off and starts LoginActivity, which the test
        // follows to show the new password works.
        waitForToast("密码修改成功");
        assertFalse(LocalCache.getAutoLogin());
        LoginActivity login = follow(LoginActivity.class);
        logIn(login, PHONE, "Changed123");
        waitFor(login::isFinishing);
        assertEquals(PHONE, LocalCache.getLoginAccount());
    }

    @Test
    public void change_checks() throws Exception {
        login();
        PwdChangeActivity a = Robolectric.buildActivity(PwdChangeActivity.class).setup().get();
        // Each submit fills in what the last toast asked for: first the empty old password, then a
        // three-character new password, which is under the 6 to 18 range.
        click(a, R.id.submitBtn);
        waitForToast("请输入原密码");
        type(a, R.id.oldPWdEt, PASSWORD);
        type(a, R.id.newPWdEt, "Ab1");
        type(a, R.id.new2PWdEt, "Ab1");
        click(a, R.id.submitBtn);
        waitForToast("密码长度应在6-18个字");
        // Eight lowercase letters pass the length check but fail the mixed-case and digit rule.
        // Abcdefg12 passes both, so only the wrong old password is left to report.
        type(a, R.id.oldPWdEt, "Wrong123");
        type(a, R.id.newPWdEt, "abcdefgh");
        type(a, R.id.new2PWdEt, "abcdefgh");
        click(a, R.id.submitBtn);
        waitForToast("密码必须包含大小写字母，数字，且长度为8~15位");
        type(a, R.id.newPWdEt, "Abcdefg12");
        type(a, R.id.new2PWdEt, "Abcdefg12");
        click(a, R.id.submitBtn);
        waitForToast("原密码不正确");
    }
}
