/*
 * Tests start-up work: WelcomeActivity refreshing the session, the version check from the 我的 tab,
 * and the upgrade dialog offered when the installed version is behind. launch() stores the
 * first-launch flag as true, so the agreement is treated as already given. The upgrade test finds
 * its dialog among the shown dialogs by its title text, clicks 升级, then inspects the service
 * intent the app starts for the download.
 */
package com.syrirel.gz.hhg.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.comm.util.AppSharePreferenceUtil;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.MineMainFragment;
import com.syrirel.gz.hhg.view.login.WelcomeActivity;
import com.king.app.updater.UpdateConfig;
import com.welnevan.tab.weiXin.AlphaTabsIndicator;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J11 (the session refresh at start-up) and J12 (the version check at start and from 我的). */
public class StartupTest extends AccountTestBase {

    private static WelcomeActivity launch() {
        // This is the flag that WelcomeActivityTest sees set to true once the agreement is
        // accepted.
        AppSharePreferenceUtil.put(RuntimeEnvironment.getApplication(), "first_goin_app", "true");
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void startUp_refreshesTheSession_andAStaleTokenLogsOut() throws Exception {
        login();
        // With the cached user cleared, the wait below ends only after start-up has read the
        // profile again with the saved token.
        LocalCache.setLoginUser(null);
        launch();
        waitFor(() -> LocalCache.getLoginUser() != null);
        assertEquals("李明", LocalCache.getLoginUser().getName());
        assertTrue(LocalCache.getAutoLogin());

        // The server does not know this token, so the second start-up refresh fails and turns
        // auto-login off.
        LocalCache.setToken("stale");
        launch();
        waitFor(() -> !LocalCache.getAutoLogin());
    }

    @Test
    public void mine_checksTheVersion_whenCurrent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).setTabCurrenItem(4);
        // The condition is true at once and is used only for the waiting waitFor does, so the tab
        // switch can add the 我的 fragment before the search.
        waitFor(() -> true);
        Fragment mine = null;
        // The last MineMainFragment found is kept. If the tab switch added none, mine stays null
        // and the click below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineMainFragment) mine = f;
        mine.getView().findViewById(R.id.appUpdateItem).performClick();
        waitForToast("当前已是最新版本");
    }

    @Test
    public void start_offersANewerVersion_andDownloadsIt() throws Exception {
        login();
        // the installed app is one version behind the server's latest (verNumber 50)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 49;
        // Only setup() is needed, because the test checks the dialog from the version check rather
        // than the activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] upgrade = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && hasText(d.getWindow().getDecorView(), "新版本升级")) upgrade[0] = d;
            return upgrade[0] != null;
        });
        clickText(upgrade[0].getWindow().getDecorView(), "升级");
        waitFor(() -> !upgrade[0].isShowing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // If the started service is not the download service, the failure message prints the
        // intent as a URI.
        assertTrue(download.toUri(0) + "", download.getComponent().getClassName().endsWith("DownloadService"));
        // Resolving the intent shows the service is declared, which Android needs before it will
        // start it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(download, 0));   // declared: Android starts it
        assertEquals("https://www.server.example/download/hhg-5.0.apk",
                ((UpdateConfig) download.getParcelableExtra("app_update_config")).getUrl());
        // login() had turned auto-login on, so this shows the start-up with the upgrade offer
        // turned it off.
        assertFalse(LocalCache.getAutoLogin());
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text. Unlike
     * ScreenViews, it ignores visibility.
     */
    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
