/*
 * Tests on-site sign-in. The detail's 签到 tile opens the sign-in screen, which is located from the
 * LocationManager's last known position that standAt sets before the screen opens. A sign-in needs
 * a chosen slot, a position fix and a position within range of the venue, and each missing
 * condition gives its own toast. A second tap on a slot already signed is refused, and the records
 * tab lists the sign-in with its required time. Location permissions are granted before each test
 * so the screen can ask for a position at all.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingKaoQingActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J43: sign in on site for a sign-in slot, within 3 km of the slot's position; the records tab. */
public class MeetingSignInTest extends MeetingTestBase {
    @Before
    public void allowLocation() {
        // Both fine and coarse permissions are granted, so whichever one the screen checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's last known position, which the AMap stand-in answers with. */
    static void standAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The shadow LocationManager returns this Location as the GPS provider's last known one.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** 签到 on the meeting's detail: the sign-in screen, located. */
    MeetingKaoQingActivity signInScreen(MeetingDetailActivity detail) {
        tap(detail, "签到");
        MeetingKaoQingActivity kaoQing = follow(detail, MeetingKaoQingActivity.class).get();
        // Idling lets the screen's location request finish before the test reads toasts or taps.
        shadowOf(Looper.getMainLooper()).idle();
        return kaoQing;
    }

    @Test
    public void signInNearTheVenue_thenSeeTheRecord() throws Exception {
        login();
        // This point is 0.0009° of latitude and 0.0008° of longitude from the venue coordinates
        // checked in the detail test, roughly 130 m, well inside 3 km.
        standAt(27.7060, 106.9280);
        MeetingKaoQingActivity kaoQing = signInScreen(openMeeting(ECONOMY).get());
        kaoQing.findViewById(R.id.timeListView).performClick();
        pickSlot(kaoQing, "报到签到");
        assertEquals("2026-12-28 08:00 - 09:00", text(kaoQing, R.id.timeListTv));
        kaoQing.findViewById(R.id.signInBtn).performClick();
        waitForToast("签到成功");
        kaoQing.findViewById(R.id.signInBtn).performClick();
        // A second sign-in for the same slot is refused.
        waitForToast("该时段已签到");

        kaoQing.findViewById(R.id.tab02View).performClick();
        waitFor(() -> find(kaoQing, "正常") != null);
        assertNotNull(find(kaoQing, "2026-12-28"));
        assertNotNull(find(kaoQing, "规定时间：08:00-09:00"));
    }

    @Test
    public void signInNeedsSlotFixAndNearness() throws Exception {
        login();
        MeetingDetailActivity economy = openMeeting(ECONOMY).get();
        // standAt is not called here, so there is no last known position and the screen toasts a
        // location failure when it opens.
        MeetingKaoQingActivity noFix = signInScreen(economy);
        assertEquals("定位失败，请检查后重试", ShadowToast.getTextOfLatestToast());
        noFix.findViewById(R.id.signInBtn).performClick();
        // With no slot chosen, the slot check comes before any location check.
        assertEquals("请先选择签到时间段", ShadowToast.getTextOfLatestToast());
        noFix.findViewById(R.id.timeListView).performClick();
        pickSlot(noFix, "报到签到");
        noFix.findViewById(R.id.signInBtn).performClick();
        // With a slot chosen but still no fix, the toast differs from the one shown on opening: it
        // uses an ASCII comma and asks to try again later.
        assertEquals("定位失败,请稍后重试", ShadowToast.getTextOfLatestToast());

        standAt(26.5783, 106.7135);          // Guiyang, about 130 km away
        MeetingKaoQingActivity far = signInScreen(economy);
        far.findViewById(R.id.timeListView).performClick();
        pickSlot(far, "报到签到");
        far.findViewById(R.id.signInBtn).performClick();
        // The position is known but out of range, so the area check refuses it.
        assertEquals("当前位置不在考勤区域", ShadowToast.getTextOfLatestToast());

        MeetingKaoQingActivity town = signInScreen(openMeeting(TOWN).get());
        town.findViewById(R.id.timeListView).performClick();
        // The town meeting's slots are labelled with full dates and times; with no venue
        // coordinates, its sign-in stops on those and not on distance.
        pickSlot(town, "2027年01月06日 14:00 - 14:30");
        town.findViewById(R.id.signInBtn).performClick();
        assertEquals("会议地址经纬度信息不可用", ShadowToast.getTextOfLatestToast());
    }
}
