/*
 * Checks where the grid on the recommended tab leads. The first click comes before login and must
 * open LoginActivity. After login, and with the permissions the application lists granted, each of
 * the four items opens its own screen, read off MainActivity's next started activity.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.click;
import static com.syrirel.gz.hhg.affairs.ScreenViews.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.view.ahc.AhcTuiJianFragment;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.FreePhotoMainActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HelpMeMainActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.ReportMainActivity;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Where J58-J61 start: the 红城有你 grid of the AHC page's 推荐 tab; logged out it asks for the login. */
public class HongChengYouNiGridTest extends AppTestBase {

    /**
     * Takes the next started intent off the queue, so each call sees only what the latest click
     * started.
     */
    static String opened(MainActivity m) {
        return shadowOf(m).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGridOpensTheAffairScreens() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = fragment(m, AhcTuiJianFragment.class).requireView();
        click(grid, "我要求助");
        assertEquals(LoginActivity.class.getName(), opened(m));

        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainApplication.Companion.getPermissions());
        String[][] items = {{"我要求助", HelpMeMainActivity.class.getName()}, {"我要投诉", ReportMainActivity.class.getName()},
                {"随手拍", FreePhotoMainActivity.class.getName()}, {"进度查询", HandleAffairListActivity.class.getName()}};
        // Each item is clicked and checked in turn, so a wrong target fails on that item and does
        // not shift onto the next.
        for (String[] item : items) {
            click(grid, item[0]);
            assertEquals(item[1], opened(m));
        }
    }
}
