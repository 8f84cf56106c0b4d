/*
 * Registers a new phone in two steps, starting from the login screen, then logs in with it on that
 * same LoginActivity. It also goes through each step's validation toasts. Step one verifies the
 * phone with an SMS code, then finishes and starts step two. Step two takes the name, ID card and
 * password, and finishes on success.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.login.Register2Activity;
import com.syrirel.gz.hhg.view.login.RegisterActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J5: registering in two steps (phone and SMS code, then name, ID card and password). */
public class RegisterTest extends AccountTestBase {
    /**
     * The server does not hold this number, so step one does not refuse it as already registered.
     */
    private static final String NEW_PHONE = "13900000001";

    @Test
    public void register_thenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.signUpBtn);
        RegisterActivity step1 = follow(RegisterActivity.class);
        String code = sendCode(step1, R.id.accountEt, R.id.phoneCodeBtn, NEW_PHONE);
        type(step1, R.id.phoneCodeEt, code);
        click(step1, R.id.checkPhoneCodeBtn);
        waitFor(step1::isFinishing);
        Register2Activity step2 = follow(Register2Activity.class);
        type(step2, R.id.nameEt, "张三");
        type(step2, R.id.idCardEt, "520302199001011230");
        type(step2, R.id.pwdEt, "Zhang123");
        type(step2, R.id.pwd2Et, "Zhang123");
        click(step2, R.id.toRegisterBtn);
        waitForToast("注册成功");
        // The login instance built at the start of the test is reused here to sign in with the new
        // account.
        assertEquals(true, step2.isFinishing());

        type(login, R.id.accountEt, NEW_PHONE);
        type(login, R.id.passWordEt, "Zhang123");
        ((RadioButton) login.findViewById(R.id.radioButton)).setChecked(true);
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
        assertEquals("张三", LocalCache.getLoginUser().getName());
    }

    @Test
    public void checks() {
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The empty phone is checked first. PHONE comes next because it is already registered, and
        // then a code that was never sent.
        click(step1, R.id.phoneCodeBtn);
        waitForToast("请输入手机号码");
        type(step1, R.id.accountEt, PHONE);
        click(step1, R.id.phoneCodeBtn);
        waitForToast("该手机号已注册");
        type(step1, R.id.phoneCodeEt, "000000");
        click(step1, R.id.checkPhoneCodeBtn);
        waitForToast("验证码错误");

        // Step two is built directly with only the phoneNum extra, so after the ID card and
        // password checks pass it still asks for the phone to be verified.
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class,
                new android.content.Intent().putExtra("phoneNum", "13900000002")).setup().get();
        type(step2, R.id.nameEt, "张三");
        // Five digits are not a valid ID card. The second password then differs only in its last
        // digit to reach the match check.
        type(step2, R.id.idCardEt, "12345");
        click(step2, R.id.toRegisterBtn);
        waitForToast("身份证号码不正确");
        type(step2, R.id.idCardEt, "520302199001011230");
        type(step2, R.id.pwdEt, "Zhang123");
        type(step2, R.id.pwd2Et, "Zhang124");
        click(step2, R.id.toRegisterBtn);
        waitForToast("两次输入的密码不一致");
        type(step2, R.id.pwd2Et, "Zhang123");
        click(step2, R.id.toRegisterBtn);
        waitForToast("请先验证手机号码");
    }
}
