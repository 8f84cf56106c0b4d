/*
 * Drives the fifth tab of the launcher activity under Robolectric. openMine grants the app's
 * declared permissions, starts MainActivity, switches the tab indicator to index 4, drains the
 * main looper and returns the view of the attached MineMainFragment. The tests read its TextViews
 * with text, make a pull gesture with pullDown, and read each started screen with nextScreen.
 * Server state is changed with call between reads, so the refresh assertion depends on the request
 * being made before the pull.
 */
package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.MineMainFragment;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.mine.activity.FeedbackAddActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyBrowseSpoorListActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyCollectedListActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyCommentsListActivity;
import com.syrirel.gz.hhg.view.mine.activity.MyNoticeListActivity;
import com.syrirel.gz.hhg.view.mine.activity.ShareAppActivity;
import com.welnevan.tab.weiXin.AlphaTabsIndicator;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J13 the header and counters of the 我的 tab; J14 the daily sign-in. */
public class MineMainFragmentTest extends MineTestBase {

    /** The launcher's MainActivity with its permissions granted, on the 我的 tab. */
    private static View openMine() {
        // Permissions are granted before the activity is created, so they are already in place
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainApplication.Companion.getPermissions());
        MainActivity main = open(MainActivity.class);
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).setTabCurrenItem(4);
        // Drains queued main-looper work, such as the fragment change the tab switch causes,
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first MineMainFragment found wins; if none is attached, the AssertionError below
        // fails the test instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineMainFragment) return f.getView();
        throw new AssertionError("no 我的 tab");
    }

    private static String text(View mine, int id) {
        // Casts without checking, so an id that is not a TextView throws ClassCastException and an
        // absent id throws NullPointerException.
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** A pull down on the tab, as a finger does. */
    private static void pullDown(View mine) {
        View layout = mine.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Each event uses t as both down time and event time; x stays at 100 while y goes 10, 200,
        // 500, 500, so the finger moves 490 pixels down before lifting.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        // Advances the main looper's clock by 600 ms so that callbacks delayed within that window
        // run before the caller checks the counters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void showsMyHeaderAndCounters_andPullingRefreshesThem() throws Exception {
        login();
        View mine = openMine();
        // The header fields below are asserted without waiting, so this wait on the unread count
        // is what lets them be read after the data has arrived.
        waitFor(() -> "4".equals(text(mine, R.id.unreadTv)));
        assertEquals("红城小李", text(mine, R.id.userNameTv));
        assertEquals("13800000001", text(mine, R.id.phoneNumTv));
        assertEquals("1", text(mine, R.id.myCollectTv));
        assertEquals("0", text(mine, R.id.myBrowseSpoorTv));
        assertEquals("0", text(mine, R.id.myCommentsTv));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unreadTv).getVisibility());

        // Adds one comment on article 102 on the server; the counter only changes on the next
        // load, which the pull triggers, taking my comments from 0 to 1.
        call("POST", "biz/reply", "{\"pid\":\"102\",\"content\":\"消防演练很实用\"}");   // a comment made on an article
        pullDown(mine);
        waitFor(() -> "1".equals(text(mine, R.id.myCommentsTv)));

        // screens and entries are parallel arrays: entry i must open screen i, so reordering one
        // without the other breaks the loop.
        Class<?>[] screens = {MyCollectedListActivity.class, MyBrowseSpoorListActivity.class, MyCommentsListActivity.class,
                MyNoticeListActivity.class, FeedbackAddActivity.class, ShareAppActivity.class};
        int[] entries = {R.id.myCollectItem, R.id.mySpoorItem, R.id.myCommentsItem, R.id.noticeListItem, R.id.feedbackItem, R.id.appShareItem};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts, one per click.
     */
    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signingIn_earnsPointsOnceADay() throws Exception {
        login();
        View mine = openMine();
        // The second tap must get the already-signed-in toast; this relies on the base class
        // restarting the server before each test, so the first tap always succeeds.
        mine.findViewById(R.id.signInBtn).performClick();
        waitForToast("签到成功");
        mine.findViewById(R.id.signInBtn).performClick();
        waitForToast("今日已签到");
    }

    @Test
    public void loggedOut_showsZeros_andEachEntryAsksToLogIn() {
        // No login here, so the assertions below check the logged-out state.
        View mine = openMine();
        assertEquals("未登录", text(mine, R.id.userNameTv));
        assertEquals("0", text(mine, R.id.myCollectTv));
        // INVISIBLE rather than GONE is asserted, so the badge keeps its space in the layout.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.unreadTv).getVisibility());
        // Each tap must start LoginActivity; nextScreen consumes one intent per tap, so a tap that
        // starts nothing or starts two screens fails or shifts a later assertion.
        for (int id : new int[]{R.id.topView, R.id.signInBtn, R.id.myCollectItem, R.id.noticeListItem, R.id.feedbackItem, R.id.appShareItem}) {
            mine.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextScreen());
        }
    }
}
