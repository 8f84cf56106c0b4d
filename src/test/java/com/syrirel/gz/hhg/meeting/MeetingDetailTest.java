/*
 * Checks what the meeting detail shows after openMeeting: join status, room type, the times for
 * each day on separate lines, address and contact. The briefing panel shows up asynchronously;
 * tapping it starts the news detail screen with the article id, and a meeting without a briefing
 * keeps the panel gone. For navigation the test installs a PackageInfo for a map app's package
 * name through the shadow package manager. The address row then starts an intent aimed at that
 * package with the destination coordinates in its data. With no such package, or with no
 * coordinates, the screen only shows a toast.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinMemberMainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J38: my meetings, a meeting's detail with its briefing, and the address's navigation. */
public class MeetingDetailTest extends MeetingTestBase {
    @Test
    public void myMeetingOpensItsDetail_briefingAndNavigation() throws Exception {
        login();
        MeetingDetailActivity detail = openMeeting(ECONOMY).get();
        assertEquals("待确认参会", text(detail, R.id.joinStatusTv));
        assertEquals("大型会议室", text(detail, R.id.meetTypeTv));
        // Each time range of the meeting gets its own line in timeTv, joined by a newline.
        assertEquals("2026年12月28日 09:00 - 2026年12月28日 17:00\n2026年12月29日 09:00 - 2026年12月29日 12:00",
                text(detail, R.id.timeTv));
        assertEquals("遵义市红花岗区会议中心一楼大会堂", text(detail, R.id.meetAddr));
        assertEquals("会务联系：何主任", text(detail, R.id.contactPersonTv));

        // The briefing loads after the detail itself, so the test waits for the panel instead of
        // asserting at once.
        waitFor(() -> detail.findViewById(R.id.jianBaoView).getVisibility() == View.VISIBLE);
        assertEquals("2026年红花岗区经济工作会议简报", text(detail, R.id.themeTv));
        tap(detail, "2026年红花岗区经济工作会议简报");
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("301", article.getStringExtra("id"));

        // The shadow package manager reports no map app until one is installed, and this package
        // is what lets the address row start navigation.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(detail.getPackageManager()).installPackage(gaode);
        detail.findViewById(R.id.meetingAddressItem).performClick();
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The data string is also the assertion message, so a failure shows the whole uri.
        assertTrue(navi.getDataString(), navi.getDataString().contains("dlat=27.7051&dlon=106.9272"));
    }

    @Test
    public void meetingWithoutBriefing_opensAndItsTilesAnswer() throws Exception {
        login();
        MeetingDetailActivity town = openMeeting(TOWN).get();
        // A null tip means the loading tip is hidden, so the detail has loaded before the briefing
        // panel is checked.
        waitFor(() -> tip(town) == null);
        assertEquals(View.GONE, town.findViewById(R.id.jianBaoView).getVisibility());
        tap(town, "参会人员");
        MeetingJoinMemberMainActivity members = follow(town, MeetingJoinMemberMainActivity.class).get();
        waitFor(() -> find(members, "李明") != null);
    }

    @Test
    public void addressWithoutCoordinatesOrMapApp_saysSo() throws Exception {
        login();
        MeetingDetailActivity economy = openMeeting(ECONOMY).get();
        // No map package is installed in this test, so the economy meeting's address click only
        // toasts that a map app is needed.
        economy.findViewById(R.id.meetingAddressItem).performClick();
        assertEquals("手机需要高德、百度或腾讯地图App", ShadowToast.getTextOfLatestToast());

        MeetingDetailActivity town = openMeeting(TOWN).get();
        assertEquals("已确认", text(town, R.id.joinStatusTv));
        assertEquals(View.GONE, town.findViewById(R.id.bottomView).getVisibility());
        assertEquals(View.GONE, town.findViewById(R.id.jianBaoView).getVisibility());
        // For the town meeting the toast reports missing coordinates instead.
        town.findViewById(R.id.meetingAddressItem).performClick();
        assertEquals("会议地址经纬度信息不可用", ShadowToast.getTextOfLatestToast());
    }
}
