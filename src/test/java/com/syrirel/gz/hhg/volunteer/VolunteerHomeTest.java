/*
 * Hosts the service tab fragment in a bare FragmentActivity and follows two paths: a news row
 * starts the article screen with id 131, and the 志愿活动 shortcut starts the login screen until login
 * runs, then the activity list.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.syrirel.gz.hhg.view.ZWFWMainFragment;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J47: the 志愿服务 tab lists the volunteer news under its shortcuts, which need a login. */
public class VolunteerHomeTest extends VolunteerTestBase {
    @Test
    public void tabListsVolunteerNews_shortcutsNeedLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZWFWMainFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        // tap climbs from the matched text to the nearest parent with a click listener, the row
        // that starts the article.
        tap(waitShows(root, "志愿者走进敬老院送温暖"));
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("131", article.getStringExtra("id"));

        tap(withText(root, "志愿活动"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        login();
        // The same shortcut now opens the list, so login state is read at click time, not when the
        // tab was built.
        tap(withText(root, "志愿活动"));
        assertEquals(ZyzHuoDongListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
