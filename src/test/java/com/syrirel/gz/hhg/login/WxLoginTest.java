package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.login.LoginByWxActivity;
import com.syrirel.gz.hhg.wxapi.WXEntryActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J4: logging in with WeChat. The device has the WeChat app (the stand-in in stubs/ answers the SDK's request);
 * the test plays Android delivering each started screen.
 */
public class WxLoginTest extends AccountTestBase {

    /** Puts WeChat on the device as Android would know it: its package with WeChat's signature. */
    private static void installWeChat() throws Exception {
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the WeChat button; WeChat answers; the app's wxapi entry takes the reply and opens LoginByWxActivity. */
    private static LoginByWxActivity loginWithWeChat(LoginActivity login) {
        click(login, R.id.wxLoginBtn);
        com.tencent.mm.plugin.base.stub.WXEntryActivity weChat = follow(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        waitFor(weChat::isFinishing);
        WXEntryActivity entry = follow(WXEntryActivity.class);
        waitFor(entry::isFinishing);
        return follow(LoginByWxActivity.class);
    }

    @Test
    public void newWeChatUser_bindsAPhone_thenGoesStraightIn() throws Exception {
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginByWxActivity wx = loginWithWeChat(login);
        waitFor(() -> wx.findViewById(R.id.checkPhoneCodeBtn).isShown());
        String code = sendCode(wx, R.id.accountEt, R.id.phoneCodeBtn, "13800000077");
        type(wx, R.id.phoneCodeEt, code);
        click(wx, R.id.checkPhoneCodeBtn);
        waitFor(wx::isFinishing);
        assertTrue(login.isFinishing() && LocalCache.getAutoLogin());
        assertEquals("13800000077", LocalCache.getLoginAccount());

        LocalCache.logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginByWxActivity wx2 = loginWithWeChat(again);
        waitFor(wx2::isFinishing);
        assertTrue(LocalCache.getAutoLogin());
        assertEquals("13800000077", LocalCache.getLoginUser().getMainmobile());
    }

    @Test
    public void checks() throws Exception {
        // Without WeChat on the device the SDK sends nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wxLoginBtn);
        assertNull(nextStarted());

        installWeChat();
        LoginByWxActivity wx = loginWithWeChat(login);
        waitFor(() -> wx.findViewById(R.id.checkPhoneCodeBtn).isShown());
        type(wx, R.id.accountEt, PHONE2);
        type(wx, R.id.phoneCodeEt, "000000");
        click(wx, R.id.checkPhoneCodeBtn);
        waitForToast("验证码错误");
    }
}
