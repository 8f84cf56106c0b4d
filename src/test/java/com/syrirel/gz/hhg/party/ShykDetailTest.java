/*
 * Exercises ShykDetailActivity for meetings of the server's shyk collection: 401 not yet started,
 * 402 signed in while in progress, 403 ended. A @Before logs in for every test, and open waits
 * until the expected title shows, because the details arrive after setup. answer fills the newest
 * dialog's text field and taps a button found by its text, and find searches the view tree depth
 * first. The sign-in test edits the stored meeting's state while the screen stays open.
 */
package com.syrirel.gz.hhg.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity;
import com.syrirel.gz.comm.plugin.webView.WebViewForFilePreviewActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.AcceptListActivity;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.AcceptTabFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.JoinListActivity;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.JoinTabFragment;
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk.ShykDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32-J35: a 三会一课 meeting's detail, its files, leave, sign-in, and who received and attended it. */
public class ShykDetailTest extends PartyTestBase {

    @Before
    public void signedIn() throws Exception {
        login();
    }

    static ShykDetailActivity open(String id, String title) {
        ShykDetailActivity a = Robolectric.buildActivity(ShykDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Comparing against the expected title, not just any text, also confirms that the
        // requested meeting loaded.
        waitFor(() -> title.equals(text(a.getWindow().getDecorView(), R.id.meetTitleTv)));
        return a;
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types into the latest input dialog and taps its button. */
    static void answer(String input, String button) {
        // getLatestDialog returns the dialog shown most recently, so answer must follow the click
        // that opens the input dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(input);
        find(root, TextView.class, button).performClick();
        // Idling the main looper runs the work posted by the button's click before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, Class<?> type, String text) {
        // EditText extends TextView, so a search by text skips text fields. With TextView and
        // "提交请假", a field where that reason was typed cannot match in place of the button. With a
        // null text, an EditText matches.
        if (type.isInstance(v) && !(v instanceof EditText && text != null)
                && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void detailShowsTheMeeting_andPreviewsItsFile() {
        ShykDetailActivity a = open("401", "第四季度支委会");
        assertEquals("支委会", shown(a, R.id.meetOrgTv));
        assertEquals("会议状态：未开始", shown(a, R.id.meetStatusFlagTv));
        assertEquals("会议形式：线下会议", shown(a, R.id.hostFlagTv));
        assertEquals("2026-12-22 14:30 -- 16:30", shown(a, R.id.meetDateTv));
        assertEquals("待参加", shown(a, R.id.joinMeetStateTv));
        assertEquals("请假(1人)", shown(a, R.id.leaveSumTv));

        ViewGroup files = a.findViewById(R.id.meetingMaterialFileList);
        assertEquals("党员评议工作方案.docx", text(files.getChildAt(0), R.id.fileNameTv));
        files.getChildAt(0).findViewById(R.id.itemView).performClick();
        Intent preview = next(a);
        assertEquals(WebViewForFilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Only the end of the preview URL is asserted, so the address in front of kkfileview is
        // left open.
        assertTrue(preview.getStringExtra("url").endsWith("kkfileview/onlinePreview?url=https://www.server.example/files/pingyi.docx"));
    }

    @Test
    public void anEndedMeetingShowsMyAttendance_andPlaysItsRecording() {
        ShykDetailActivity a = open("403", "11月主题党课");
        assertEquals("已签到", shown(a, R.id.joinMeetStateTv));
        // Once the meeting has ended and the user has signed in, neither leave nor sign-in is
        // offered.
        assertEquals(View.GONE, a.findViewById(R.id.leaveBtn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.signInBtn).getVisibility());
        ViewGroup files = a.findViewById(R.id.meetingMaterialFileList);
        files.getChildAt(0).findViewById(R.id.itemView).performClick();
        Intent play = next(a);
        assertEquals(CommWebDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.server.example/files/dangke.mp3", play.getStringExtra("url"));
    }

    @Test
    public void askForLeave_thenCancelIt() {
        ShykDetailActivity a = open("401", "第四季度支委会");
        a.findViewById(R.id.leaveBtn).performClick();
        answer("参加区委培训", "提交请假");
        waitForToast("操作成功");
        waitFor(() -> "已请假".equals(shown(a, R.id.joinMeetStateTv)));
        assertEquals("取消请假", shown(a, R.id.leaveBtn));
        // The meeting's leave count rises from one person to two after the request.
        assertEquals("请假(2人)", shown(a, R.id.leaveSumTv));

        // Clearing the toasts stops the first 操作成功 from satisfying the wait after cancelling.
        ShadowToast.reset();
        a.findViewById(R.id.leaveBtn).performClick();
        answer("培训改期", "取消请假");
        waitForToast("操作成功");
        waitFor(() -> "待参加".equals(shown(a, R.id.joinMeetStateTv)));
        assertEquals("请假", shown(a, R.id.leaveBtn));
    }

    @Test
    public void leaveNeedsAReason() {
        ShykDetailActivity a = open("401", "第四季度支委会");
        a.findViewById(R.id.leaveBtn).performClick();
        answer("", "提交请假");
        // No waiting here: an empty reason is refused as soon as answer idles the looper, and the
        // state stays 待参加.
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
        assertEquals("待参加", shown(a, R.id.joinMeetStateTv));
    }

    @Test
    public void signInToTheMeetingInProgress_butNotOnceItHasEnded() throws Exception {
        ShykDetailActivity a = open("402", "党员大会：学习贯彻全会精神");
        assertEquals("未签到", shown(a, R.id.joinMeetStateTv));
        stored("shyk", 402).addProperty("meetingState", "已结束");              // ends while the screen is open
        a.findViewById(R.id.signInBtn).performClick();
        waitForToast("操作失败");
        // Putting the meeting back in progress lets the second tap sign in.
        stored("shyk", 402).addProperty("meetingState", "进行中");

        a.findViewById(R.id.signInBtn).performClick();
        waitForToast("操作成功");
        waitFor(() -> "已签到".equals(shown(a, R.id.joinMeetStateTv)));
        assertEquals(View.GONE, a.findViewById(R.id.signInBtn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoMeetBtn).getVisibility());   // 线上会议
    }

    @Test
    public void countersOpenWhoReceivedAndWhoAttended() {
        ShykDetailActivity a = open("401", "第四季度支委会");
        a.findViewById(R.id.redSumTv).performClick();                            // 未读
        Intent accept = next(a);
        assertEquals(AcceptListActivity.class.getName(), accept.getComponent().getClassName());
        AcceptListActivity list = Robolectric.buildActivity(AcceptListActivity.class, accept).setup().get();
        // Idling lets the pager create its tab fragments before child looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView unread = child(list, AcceptTabFragment.class, "WD").requireView().findViewById(R.id.pullRefreshView);
        waitFor(() -> rows(unread) == 2);
        assertEquals("赵强", text(row(unread, 0), R.id.nameTv));
        assertEquals("未读", text(row(unread, 0), R.id.stateTv));

        a.findViewById(R.id.signSumTv).performClick();                           // 已签到
        JoinListActivity join = Robolectric.buildActivity(JoinListActivity.class, next(a)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The JoinTabFragment pages are told apart by their "type" argument: "3" is empty for this
        // meeting, and "0" lists all three people, the third of them on leave.
        View noData = child(join, JoinTabFragment.class, "3").requireView().findViewById(R.id.noDataTv);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        ListView all = child(join, JoinTabFragment.class, "0").requireView().findViewById(R.id.pullRefreshView);
        waitFor(() -> rows(all) == 3);
        assertEquals("已请假", text(row(all, 2), R.id.stateTv));
    }
}
