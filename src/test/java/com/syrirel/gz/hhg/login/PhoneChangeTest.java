/*
 * Tests changing the bound phone from settings. Step one checks the ID card and real name against
 * the account, and step two sends an SMS code to the new number and binds it. A successful change
 * logs the user out. The test then logs in with the new number and the unchanged PASSWORD, which
 * shows the account moved to that number.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertFalse;

import android.widget.RadioButton;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.login.PhoneNumChange2Activity;
import com.syrirel.gz.hhg.view.login.PhoneNumChangeActivity;
import com.syrirel.gz.hhg.view.mine.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J8: changing the bound phone number (identity check, then the new phone and its SMS code). */
public class PhoneChangeTest extends AccountTestBase {

    @Test
    public void change_logsOut_andTheNewPhoneLogsIn() throws Exception {
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.changePhoneNumItem);
        PhoneNumChangeActivity step1 = follow(PhoneNumChangeActivity.class);
        // The ID card and name must match the user that login() signed in; otherwise step one
        // refuses with 身份信息与账号不一致, as the checks test shows.
        type(step1, R.id.idcardEt, "520302199001011234");
        type(step1, R.id.userNameEt, "李明");
        click(step1, R.id.submitBtn);
        waitFor(step1::isFinishing);
        PhoneNumChange2Activity step2 = follow(PhoneNumChange2Activity.class);
        // This number is not registered yet, and sendCode returns the code the server issued for
        // it.
        String code = sendCode(step2, R.id.phoneNumEt, R.id.phoneCodeBtn, "13900000055");
        type(step2, R.id.phoneCodeEt, code);
        click(step2, R.id.checkPhoneCodeBtn);
        waitForToast("更换成功");
        assertFalse(LocalCache.getAutoLogin());
        LoginActivity login = follow(LoginActivity.class);
        // Only the phone changed, so the old PASSWORD still logs in under the new number.
        type(login, R.id.accountEt, "13900000055");
        type(login, R.id.passWordEt, PASSWORD);
        ((RadioButton) login.findViewById(R.id.radioButton)).setChecked(true);
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
    }

    @Test
    public void checks() throws Exception {
        login();
        PhoneNumChangeActivity a = Robolectric.buildActivity(PhoneNumChangeActivity.class).setup().get();
        click(a, R.id.submitBtn);
        waitForToast("请输入身份证");
        type(a, R.id.idcardEt, "520302199001011234");
        click(a, R.id.submitBtn);
        waitForToast("请输入真实姓名");
        // A different name with the same ID card reaches the identity-mismatch toast.
        type(a, R.id.userNameEt, "王芳");
        click(a, R.id.submitBtn);
        waitForToast("身份信息与账号不一致");
        PhoneNumChange2Activity b = Robolectric.buildActivity(PhoneNumChange2Activity.class).setup().get();
        // Step two, built directly, refuses PHONE2 because that number already belongs to an
        // account.
        type(b, R.id.phoneNumEt, PHONE2);
        click(b, R.id.phoneCodeBtn);
        waitForToast("该手机号已注册");
    }
}
