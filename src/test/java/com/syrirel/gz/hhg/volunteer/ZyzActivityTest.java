/*
 * Walks the volunteer-activity screens as chained controllers: next takes the intent the current
 * screen started, checks its class, pauses that screen and builds the new one, and back delivers a
 * result and resumes the opener. Enrolment runs from the list through the team list and back to an
 * activity detail, where choosing a post swaps submit for check-in. Check-in needs a device
 * position, which deviceAt sets through the shadow location manager with both location permissions
 * granted, and one time slot accepts a single check-in.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongDetailActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzHuoDongListActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzKaoQingMainActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzTuanDuiForMeListActivity;
import com.syrirel.gz.hhg.view.wmzyz.adapter.ActivityTimeListActivity;
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzSignInListFragment;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J50 finding an activity and enrolling in a post; J51 checking in to it. */
public class ZyzActivityTest extends VolunteerTestBase {
    @Test
    public void findActivityAndEnrol() throws Exception {
        loggedIn();
        ActivityController<ZyzHuoDongListActivity> list = Robolectric.buildActivity(ZyzHuoDongListActivity.class).setup();
        waitShows(root(list), "元旦文明交通劝导"); // the list has its answer before 我的团队 opens
        tap(withText(root(list), "我的团队"));
        ActivityController<ZyzTuanDuiForMeListActivity> mine = next(list, ZyzTuanDuiForMeListActivity.class);
        waitShows(root(mine), "红军街社区志愿服务队");
        // The return to the list is done by hand, pausing the team screen and resuming the list,
        // with no result delivered as back would.
        mine.pause();
        list.resume();

        tap(waitShows(root(list), "元旦文明交通劝导"));
        ActivityController<ZyzHuoDongDetailActivity> detail = next(list, ZyzHuoDongDetailActivity.class);
        View d = root(detail);
        waitShows(d, "路口劝导员");
        // The first post shows places taken over places offered: none of 10.
        assertEquals("0/10", ((android.widget.TextView) detail.get().findViewById(R.id.requestListRv)
                .findViewById(R.id.tipTv)).getText().toString());
        detail.get().findViewById(R.id.submitBtn).performClick();
        // Submitting with no post chosen is refused first.
        waitForToast("请先选择报名岗位");
        tap(withText(d, "路口劝导员"));
        detail.get().findViewById(R.id.submitBtn).performClick();
        waitForToast("报名成功");
        // After enrolment the detail shows the check-in button and hides submit.
        waitFor(() -> detail.get().findViewById(R.id.signInBtn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.get().findViewById(R.id.submitBtn).getVisibility());
    }

    @Test
    public void checkInForATimeSlot_andSeeTheCheckIns() throws Exception {
        loggedIn();
        // The position is set before any check-in; the last test shows a check-in without one
        // fails.
        deviceAt(27.6946, 106.9218);

        // Opening the detail by id skips the list; the check-in button showing means the user
        // counts as enrolled in activity 601.
        ActivityController<ZyzHuoDongDetailActivity> detail = Robolectric.buildActivity(ZyzHuoDongDetailActivity.class,
                new Intent().putExtra("id", "601")).setup();
        waitFor(() -> detail.get().findViewById(R.id.signInBtn).getVisibility() == View.VISIBLE);
        detail.get().findViewById(R.id.signInBtn).performClick();
        ActivityController<ZyzKaoQingMainActivity> kq = next(detail, ZyzKaoQingMainActivity.class);
        View k = root(kq);
        // The check-in screen starts on a default slot; the slot list returns another one through
        // back.
        assertTrue(shows(k, "2026-12-20 09:00 - 13:00"));
        kq.get().findViewById(R.id.timeListView).performClick();
        ActivityController<ActivityTimeListActivity> slots = next(kq, ActivityTimeListActivity.class);
        tap(waitShows(root(slots), "2026年12月27日 09:00 - 13:00"));
        // Delivering the slot screen's result and resuming the check-in screen is what updates the
        // shown slot.
        back(slots, kq);
        assertTrue(shows(k, "2026-12-27 09:00 - 13:00"));

        kq.get().findViewById(R.id.signInBtn).performClick();
        waitForToast("签到成功");
        kq.get().findViewById(R.id.tab02View).performClick();
        View records = fragment(kq.get(), ZyzSignInListFragment.class).getView();
        // Records are dated by the day of check-in, so the expected prefix is today's date, not
        // the slot's.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        waitFor(() -> texts(records).stream().anyMatch(t -> t.startsWith(today)));
    }

    /** Without a position the check-in asks to retry; a time slot takes one check-in. */
    @Test
    public void checkInNeedsAPosition_andOncePerSlot() throws Exception {
        loggedIn();
        Intent in = new Intent().putExtra("id", "601");
        ActivityController<ZyzHuoDongDetailActivity> detail = Robolectric.buildActivity(ZyzHuoDongDetailActivity.class, in).setup();
        waitFor(() -> detail.get().findViewById(R.id.signInBtn).getVisibility() == View.VISIBLE);
        detail.get().findViewById(R.id.signInBtn).performClick();
        ActivityController<ZyzKaoQingMainActivity> kq = next(detail, ZyzKaoQingMainActivity.class);
        // No position is set yet, so the first attempt fails with the positioning toast.
        kq.get().findViewById(R.id.signInBtn).performClick();
        waitForToast("定位失败，请检查后重试");
        deviceAt(27.6946, 106.9218);
        kq.get().findViewById(R.id.signInBtn).performClick();
        waitForToast("签到成功");
        // A second check-in on the same slot is refused.
        kq.get().findViewById(R.id.signInBtn).performClick();
        waitForToast("该时段已签到");
    }

    /** The device's last known position (what the location stand-in answers with). */
    private static void deviceAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The position carries the current time rather than zero.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
