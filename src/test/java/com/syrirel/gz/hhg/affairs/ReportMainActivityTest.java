/*
 * Tests the complaint form, reusing the help form's helpers and the list's text reader. The first
 * test masks the name and phone with the privacy switch and submits. It then opens the new
 * complaint from the progress query list and finds the stored name and phone unmasked. The second
 * checks the content and township toasts before the township list arrives.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.HandleAffairListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.widget.SwitchCompat;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairDetailActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.ReportMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J59: file a complaint (我要投诉); the privacy switch masks the name and phone on the screen only. */
public class ReportMainActivityTest extends AppTestBase {

    @Test
    public void filesAComplaintWithTheNameMaskedOnScreen() throws Exception {
        login();
        ReportMainActivity a = HelpMeMainActivityTest.openWithAreas(ReportMainActivity.class);
        ((SwitchCompat) a.findViewById(R.id.switchBtn)).setChecked(true);
        assertEquals("李*", text(a, R.id.userNameEt));
        assertEquals("138****0001", text(a, R.id.userPhoneEt));
        HelpMeMainActivityTest.fill(a, "商铺占道经营", "多家商铺把货架摆到人行道上。", "中华南路20号");
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());

        // The detail shows the full name and number, so only the form's display was masked.
        HandleAffairListActivity list = HandleAffairListActivityTest.openList();
        ScreenViews.click(list.findViewById(R.id.loadingRecyclerView), "商铺占道经营");
        Intent open = shadowOf(list).getNextStartedActivity();
        HandleAffairDetailActivity d = Robolectric.buildActivity(HandleAffairDetailActivity.class, open).setup().get();
        waitFor(() -> text(d, R.id.titleTv).equals("商铺占道经营"));
        assertEquals("投诉", text(d, R.id.typeTv));
        assertEquals("李明", text(d, R.id.userNameTv));
        assertEquals("13800000001", text(d, R.id.userPhoneTv));
    }

    @Test
    public void needsTheContentAndATownship() throws Exception {
        login();
        ReportMainActivity a;
        // The screen is built here rather than with openWithAreas, so the township spinner stays
        // empty for both submits.
        synchronized (server) {             // the townships have not come yet
            a = Robolectric.buildActivity(ReportMainActivity.class).setup().get();
            HelpMeMainActivityTest.fill(a, "主题", "", "地址");
            a.findViewById(R.id.submitBtn).performClick();
            // With content empty, the content check fires first.
            assertEquals("请描述清楚投诉内容", ShadowToast.getTextOfLatestToast());
            HelpMeMainActivityTest.fill(a, "主题", "内容", "地址");
            a.findViewById(R.id.submitBtn).performClick();
            // With content filled but no township picked, the next check fires, so content is
            // checked before the township.
            assertEquals("请选择发生地", ShadowToast.getTextOfLatestToast());
        }
    }
}
