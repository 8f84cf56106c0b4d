/*
 * Answers the meeting evaluation one question at a time: single choice, multiple choice, then free
 * text, with progress shown as answered/total in totalTipTv. field() finds each question's text
 * input under questionView, and nextOneBtn moves to the next question. After the submit the detail
 * is resumed, and the evaluation tile is tapped until it toasts that the evaluation is already
 * done. The second test opens the screen directly with meetId "1001". It checks that an empty
 * submit is refused and that a confirmation dialog appears when only some questions are answered.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingPingJiaMainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** J44: answer the meeting's evaluation, question by question, and submit it once. */
public class MeetingEvaluationTest extends MeetingTestBase {
    @Test
    public void answerAllAndSubmit_thenItIsDone() throws Exception {
        login();
        ActivityController<MeetingDetailActivity> detail = openMeeting(ECONOMY);
        tap(detail.get(), "评价");
        MeetingPingJiaMainActivity pj = follow(detail.get(), MeetingPingJiaMainActivity.class).get();
        waitFor(() -> find(pj, "1、您对本次会议的组织安排是否满意？") != null);
        // The evaluation screen's title is the meeting name itself.
        assertEquals(ECONOMY, text(pj, R.id.titleTv));
        assertEquals("已答题0/3", text(pj, R.id.totalTipTv));
        assertEquals("单项选择题", text(pj, R.id.typeTv));

        tap(pj, "不满意");
        // The single-choice question also has a text field, filled here along with the choice.
        field(pj.findViewById(R.id.questionView)).setText("议程太紧");
        pj.findViewById(R.id.nextOneBtn).performClick();
        assertEquals("多项选择题", text(pj, R.id.typeTv));
        assertEquals("已答题1/3", text(pj, R.id.totalTipTv));
        tap(pj, "会务接待");
        tap(pj, "餐饮住宿");
        pj.findViewById(R.id.nextOneBtn).performClick();
        assertEquals("问答题", text(pj, R.id.typeTv));
        field(pj.findViewById(R.id.questionView)).setText("希望提前发放材料");
        pj.findViewById(R.id.submitBtn).performClick();
        waitForToast("提交成功");
        assertTrue(pj.isFinishing());

        detail.pause().resume();
        // The tap sits inside the wait, so it is retried until the resumed detail has reloaded and
        // shows the already-evaluated toast instead of opening the screen.
        waitFor(() -> {
            tap(detail.get(), "评价");
            return "已做过评价".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void emptyOrUnfinishedAnswers() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingPingJiaMainActivity.class).putExtra("meetId", "1001");
        MeetingPingJiaMainActivity pj = open(MeetingPingJiaMainActivity.class, intent).get();
        // Once bottomView is visible the questions are loaded and the submit button can be
        // pressed.
        waitFor(() -> pj.findViewById(R.id.bottomView).getVisibility() == View.VISIBLE);
        pj.findViewById(R.id.submitBtn).performClick();
        assertEquals("没有回答问题，不能提交", ShadowToast.getTextOfLatestToast());

        tap(pj, "满意");
        pj.findViewById(R.id.submitBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One of three questions is answered, and both counts appear in the dialog's message.
        assertEquals("共有问题：3 个\n\n已做问题：1 个\n\n是否确定提交？", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog; idling the main looper lets the dismissal run
        // before the test asserts the screen stayed open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(pj.isFinishing());
    }
}
