/*
 * Drives the meeting detail screen's tiles for attendees, schedule, seating, materials and notice
 * through the helpers of MeetingTestBase: log in, open a meeting by its shown title, then follow
 * each screen the detail starts. The screens fill themselves after setup, so each test waits for
 * loaded text before it asserts. The attendee test switches sign-in slots through the shared slot
 * picker and expects the list to reload for the chosen slot. For materials and the notice it
 * checks only the intents started, not the preview screen itself. The last test covers a meeting
 * with no materials and a user who does not attend.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import com.syrirel.gz.comm.plugin.webView.WebViewForFilePreviewActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.ServerConfig;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinMemberMainActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingPlanMainActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingSetNumMainActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingSourceFileMainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J41 attendees per sign-in slot; J42 schedule, seating, materials and the notice. */
public class MeetingAgendaTest extends MeetingTestBase {
    @Test
    public void attendeesPerSignInSlot() throws Exception {
        login();
        MeetingDetailActivity detail = openMeeting(ECONOMY).get();
        tap(detail, "参会人员");
        MeetingJoinMemberMainActivity members = follow(detail, MeetingJoinMemberMainActivity.class).get();
        // The member list loads after setup, so the checks on slot header and counts wait until a
        // known attendee row shows.
        waitFor(() -> find(members, "陈刚") != null);
        assertEquals("2026-12-28 08:00 - 09:00", text(members, R.id.timeTv));
        assertEquals("2人", text(members, R.id.memberType1Tv));
        assertEquals("0人", text(members, R.id.memberType2Tv));
        assertNotNull(find(members, "正式代表"));
        assertNotNull(find(members, "局长"));
        assertNotNull(find(members, "未签到"));

        // Clicking the time row starts the slot picker; pickSlot opens it, taps the named slot and
        // hands its result back to this screen.
        members.findViewById(R.id.timeView).performClick();
        pickSlot(members, "下午签到");
        // Both conditions are needed: the header shows the new slot's times and the loading tip is
        // hidden, so the reloaded list is in place before the afternoon attendee is looked for.
        waitFor(() -> "2026-12-28 14:00 - 14:30".equals(text(members, R.id.timeTv)) && tip(members) == null);
        assertNotNull(find(members, "李明"));
    }

    @Test
    public void scheduleSeatMaterialsAndNotice() throws Exception {
        login();
        MeetingDetailActivity detail = openMeeting(ECONOMY).get();
        tap(detail, "会议日程");
        ActivityController<MeetingPlanMainActivity> back = follow(detail, MeetingPlanMainActivity.class);
        MeetingPlanMainActivity plan = back.get();
        waitFor(() -> find(plan, "报到签到") != null);
        assertNotNull(find(plan, "2026-12-28"));
        assertNotNull(find(plan, "08:00 - 09:00"));
        assertNotNull(find(plan, "09:00 - 11:30"));
        assertNotNull(find(plan, "议程"));
        back.pause().stop().destroy();       // back to the detail: the schedule takes any ResultInfo posted

        tap(detail, "座次");
        MeetingSetNumMainActivity seat = follow(detail, MeetingSetNumMainActivity.class).get();
        // The seating screen counts as loaded once its image view has a drawable set.
        waitFor(() -> ((ImageView) seat.findViewById(R.id.fileUrlIv)).getDrawable() != null);

        tap(detail, "资料");
        MeetingSourceFileMainActivity files = follow(detail, MeetingSourceFileMainActivity.class).get();
        waitFor(() -> find(files, "[推荐阅读]") != null);
        assertNotNull(find(files, "[必读]"));
        tap(files, "会议议程.pdf");
        // The preview screen is never opened; the test checks which activity the tapped file would
        // start and that its url extra is the file address passed through
        // ServerConfig.getFilePreviewUrl.
        Intent preview = shadowOf(files).getNextStartedActivity();
        assertEquals(WebViewForFilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(ServerConfig.getFilePreviewUrl("https://www.server.example/files/agenda-1001.pdf"), preview.getStringExtra("url"));

        tap(detail, "会议通知");
        // The notice tile starts its screen straight from the detail, so its intent is read from
        // the detail's shadow and not followed.
        Intent notice = shadowOf(detail).getNextStartedActivity();
        assertEquals("会议通知", notice.getStringExtra("titleTxt"));
        assertEquals(ServerConfig.getFilePreviewUrl("https://www.server.example/files/meeting-notice-1001.pdf"), notice.getStringExtra("url"));
    }

    @Test
    public void noMaterials_andNoSeatForOthers() throws Exception {
        login();
        MeetingDetailActivity town = openMeeting(TOWN).get();
        tap(town, "资料");
        MeetingSourceFileMainActivity files = follow(town, MeetingSourceFileMainActivity.class).get();
        waitFor(() -> "暂无数据".equals(tip(files)));

        // This logs in as a second account and opens the seating screen directly with meetId
        // "1001", which checks the refusal a non-attendee sees.
        login("13800000002");
        Intent seatOf1001 = new Intent(RuntimeEnvironment.getApplication(), MeetingSetNumMainActivity.class).putExtra("meetId", "1001");
        MeetingSetNumMainActivity seat = open(MeetingSetNumMainActivity.class, seatOf1001).get();
        waitFor(() -> "您不是本次会议的参会人员".equals(tip(seat)));
    }
}
