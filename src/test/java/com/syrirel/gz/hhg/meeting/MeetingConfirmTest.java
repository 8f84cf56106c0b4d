/*
 * Walks the in-person confirmation path. The detail's joinBenRenBtn opens the personal
 * confirmation screen, its job-title row opens an edit screen, and once the title is edited the
 * confirmation is submitted and then tried again. The confirmation screen is paused and resumed so
 * it reloads the saved title, and the detail is resumed the same way to pick up the new join
 * status. The second test opens the edit screen directly with an empty jobTitle extra to check the
 * empty-input toast.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinTypeBenRenActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinTypeBenRenWorkEditActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J39: confirm attending in person, after adding a job title. */
public class MeetingConfirmTest extends MeetingTestBase {
    @Test
    public void addJobTitleThenConfirmInPerson() throws Exception {
        login();
        ActivityController<MeetingDetailActivity> detail = openMeeting(ECONOMY);
        detail.get().findViewById(R.id.joinBenRenBtn).performClick();
        ActivityController<MeetingJoinTypeBenRenActivity> me = follow(detail.get(), MeetingJoinTypeBenRenActivity.class);
        waitFor(() -> "科员".equals(text(me.get(), R.id.jobTitleTv)));
        assertEquals("李明", text(me.get(), R.id.userNameTv));
        assertEquals("男", text(me.get(), R.id.sexTv));

        me.get().findViewById(R.id.jobTitleItem).performClick();
        MeetingJoinTypeBenRenWorkEditActivity edit = follow(me.get(), MeetingJoinTypeBenRenWorkEditActivity.class).get();
        // The edit screen is expected to prefill its first field with the current title; the test
        // then fills the third field.
        assertEquals("科员", text(edit, R.id.work1Et));
        type(edit, R.id.work3Et, "区政协委员");
        edit.findViewById(R.id.submitBtn).performClick();
        waitFor(edit::isFinishing);

        // Pausing and resuming the controller replays onResume, where the screen is expected to
        // read the title again; the awaited value joins both titles with "、".
        me.pause().resume();
        waitFor(() -> "科员、区政协委员".equals(text(me.get(), R.id.jobTitleTv)));
        me.get().findViewById(R.id.submitBtn).performClick();
        waitForToast("确认成功");
        assertTrue(me.get().isFinishing());

        // Reopening with the same intent gives a fresh screen for a meeting already confirmed; a
        // second submit only toasts and leaves no dialog showing.
        MeetingJoinTypeBenRenActivity again = open(MeetingJoinTypeBenRenActivity.class, me.get().getIntent()).get();
        again.findViewById(R.id.submitBtn).performClick();
        waitForToast("已确认参会");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        detail.pause().resume();
        waitFor(() -> "已确认".equals(text(detail.get(), R.id.joinStatusTv)));
        assertEquals(View.GONE, detail.get().findViewById(R.id.bottomView).getVisibility());
    }

    @Test
    public void jobTitleNeedsOneField() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingJoinTypeBenRenWorkEditActivity.class)
                .putExtra("id", "1101").putExtra("jobTitle", "");
        MeetingJoinTypeBenRenWorkEditActivity edit = open(MeetingJoinTypeBenRenWorkEditActivity.class, intent).get();
        edit.findViewById(R.id.submitBtn).performClick();
        assertEquals("请先填入职务后重试", ShadowToast.getTextOfLatestToast());
        // A rejected submit leaves the edit screen open.
        assertTrue(!edit.isFinishing());
    }
}
