/*
 * Tests editing the profile through UserInfoActivity, where each item opens InfoEditActivity for a
 * result, and tests logging out and switching account from settings. edit() plays Android's part:
 * it builds the editor from the intent the profile started and hands the editor's result code and
 * data back with receiveResult. The edited values go to the server with 提交. The first test then
 * drops the cached user and reads the profile again to confirm the server kept them.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.comm.plugin.infoEdit.InfoEditActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.mine.activity.SettingActivity;
import com.syrirel.gz.hhg.view.mine.activity.UserInfoActivity;
import com.syrirel.gz.hhg.viewModel.CommBaseVM;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J9 (edit the profile through UserInfoActivity and InfoEditActivity) and J10 (log out, switch account). */
public class ProfileTest extends AccountTestBase {

    /** Taps an item of the profile, types the value in InfoEditActivity and saves it back. */
    private static void edit(UserInfoActivity info, int item, String value) {
        click(info, item);
        android.content.Intent request = nextStarted();
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class, request).setup().get();
        type(edit, R.id.contentEt, value);
        clickText(edit.getWindow().getDecorView(), "保存");
        // Robolectric does not pass results between activities by itself, so without this
        // hand-back the profile screen would not see the edit.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void editNicknameAndEmail_isKeptByTheServer() throws Exception {
        login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        edit(info, R.id.nicknameItem, "小明同学");
        edit(info, R.id.emailItem, "xiaoming@example.com");
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.nicknameTv)).getText().toString());
        clickText(info.getWindow().getDecorView(), "提交");
        waitForToast("修改成功");

        // With the cached user cleared, the wait below ends only once a profile has been read
        // again. The assertions therefore see server data, not the local copy.
        LocalCache.setLoginUser(null);
        new CommBaseVM().updateToken();           // a later read of the profile from the server
        waitFor(() -> LocalCache.getLoginUser() != null);
        assertEquals("小明同学", LocalCache.getLoginUser().getNickName());
        assertEquals("xiaoming@example.com", LocalCache.getLoginUser().getEmail());
    }

    @Test
    public void badEmail_isRefused() throws Exception {
        login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        edit(info, R.id.emailItem, "not-an-email");
        clickText(info.getWindow().getDecorView(), "提交");
        waitForToast("邮箱不正确");
    }

    @Test
    public void logout_andSwitchAccount() throws Exception {
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Switching account opens LoginActivity, and follow only takes that intent. Logout is then
        // clicked on the same settings screen, which should finish.
        click(setting, R.id.changeLoginItem);
        follow(LoginActivity.class);
        click(setting, R.id.logoutItem);
        waitForToast("已进入游客环境");
        assertFalse(LocalCache.getAutoLogin());
        assertEquals(true, setting.isFinishing());
    }
}
