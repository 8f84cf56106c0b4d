/*
 * Exercises delegation through joinTaRenBtn. The form refuses a person who already attends,
 * accepts a second account's name and mobile, and finishes with result code 200; the first user's
 * detail then shows the pending status. Next the test logs in as the delegate. For that account
 * the detail hides the delegate button, and the in-person screen confirms. Finally it logs back in
 * to see the delegator's status change. The controllers stay alive across logins, so pause and
 * resume make each detail reload its status for the account now logged in. The second test checks
 * the order of the form's checks: name, then mobile present, then mobile format.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinTypeBenRenActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinTypeTaRenActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J40: delegate attendance to a registered user, who then confirms it. */
public class MeetingDelegateTest extends MeetingTestBase {
    @Test
    public void delegateToWangFang_whoConfirms() throws Exception {
        login();
        ActivityController<MeetingDetailActivity> detail = openMeeting(ECONOMY);
        detail.get().findViewById(R.id.joinTaRenBtn).performClick();
        MeetingJoinTypeTaRenActivity taRen = follow(detail.get(), MeetingJoinTypeTaRenActivity.class).get();
        type(taRen, R.id.accountEt, "李明");
        type(taRen, R.id.phoneNumEt, PHONE);
        taRen.findViewById(R.id.submitBtn).performClick();
        // The first attempt names the logged-in user's own account (PHONE from the base class),
        // which the form refuses because that person already attends.
        waitForToast("受委人已是本次会议的参会人员");

        type(taRen, R.id.accountEt, "王芳");
        type(taRen, R.id.phoneNumEt, "13800000002");
        taRen.findViewById(R.id.submitBtn).performClick();
        waitForToast("参会委托成功");
        assertTrue(taRen.isFinishing());
        // 200 is the result code the delegation screen sets on success, read from its shadow after
        // it finishes.
        assertEquals(200, shadowOf(taRen).getResultCode());
        detail.pause().resume();
        waitFor(() -> "委托中".equals(text(detail.get(), R.id.joinStatusTv)));

        login("13800000002");
        ActivityController<MeetingDetailActivity> hers = openMeeting(ECONOMY);
        assertEquals("待我确定", text(hers.get(), R.id.joinStatusTv));
        assertEquals(View.GONE, hers.get().findViewById(R.id.joinTaRenBtn).getVisibility());
        hers.get().findViewById(R.id.joinBenRenBtn).performClick();
        MeetingJoinTypeBenRenActivity me = follow(hers.get(), MeetingJoinTypeBenRenActivity.class).get();
        waitFor(() -> "王芳".equals(text(me, R.id.userNameTv)));
        me.findViewById(R.id.submitBtn).performClick();
        waitForToast("确认成功");
        hers.pause().resume();
        waitFor(() -> "代他人参会".equals(text(hers.get(), R.id.joinStatusTv)));

        // Logging back in as the default account and resuming the first detail shows the
        // delegator's final status now that the delegate has confirmed.
        login();
        detail.pause().resume();
        waitFor(() -> "已委托他人".equals(text(detail.get(), R.id.joinStatusTv)));
    }

    @Test
    public void delegateNeedsNameAndMobile() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingJoinTypeTaRenActivity.class).putExtra("id", "1201");
        MeetingJoinTypeTaRenActivity taRen = open(MeetingJoinTypeTaRenActivity.class, intent).get();
        View submit = taRen.findViewById(R.id.submitBtn);
        submit.performClick();
        assertEquals("请输入委托人姓名", ShadowToast.getTextOfLatestToast());
        type(taRen, R.id.accountEt, "王芳");
        submit.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits: the number is there but malformed, so the format check fires and the screen
        // stays open.
        type(taRen, R.id.phoneNumEt, "1380000000");
        submit.performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(taRen.isFinishing());
    }
}
