/*
 * Covers the 来帮我 help requests: one test posts a request from the list screen's form and finds it
 * listed once the form's result reaches the list, and the other walks the form's validation toasts
 * in order. Each test waits until the street spinner has text before filling in the form.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzBangWoAddActivity;
import com.syrirel.gz.hhg.view.wmzyz.ZyzBangWoListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J52: asking volunteers for help (来帮我) and the list of requests. */
public class ZyzHelpTest extends VolunteerTestBase {
    @Test
    public void postAHelpRequest_listShowsIt() throws Exception {
        loggedIn();
        ActivityController<ZyzBangWoListActivity> list = Robolectric.buildActivity(ZyzBangWoListActivity.class).setup();
        waitShows(root(list), "独居老人需要代购药品");
        tap(withText(root(list), "发布求助"));
        ActivityController<ZyzBangWoAddActivity> add = next(list, ZyzBangWoAddActivity.class);
        Activity a = add.get();
        TextView street = a.findViewById(R.id.streetSpinner);
        // Text in the street spinner means its items have loaded, so choosing by position below
        // finds them.
        waitFor(() -> street.length() > 0);
        // choose opens the spinner's dialog and taps a position; help type 1 gives the 助残服务 shown
        // at the end.
        choose(a.findViewById(R.id.helpTypeSpinner), 1);
        choose(street, 3);
        type(a, R.id.titleEt, "楼道灯坏了需要帮忙");
        type(a, R.id.contentEt, "老人夜间上下楼不便，请帮忙联系维修。");
        type(a, R.id.addressEt, "丁字口小区3栋");
        type(a, R.id.helperEt, "李明");
        type(a, R.id.helperNumEt, "13800000001");
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("发布成功");
        // back hands the form's result to the list and resumes it, which brings the new title into
        // the list.
        back(add, list);
        waitShows(root(list), "楼道灯坏了需要帮忙");
        // The listed address joins the chosen street with the typed address.
        assertTrue(shows(root(list), "贵州省遵义市红花岗区南门关街道丁字口小区3栋"));
        assertTrue(shows(root(list), "助残服务"));
    }

    /** The form's checks: a title, a detailed address and a valid phone. */
    @Test
    public void helpFormChecks() throws Exception {
        loggedIn();
        ActivityController<ZyzBangWoAddActivity> add = Robolectric.buildActivity(ZyzBangWoAddActivity.class).setup();
        Activity a = add.get();
        waitFor(() -> ((TextView) a.findViewById(R.id.streetSpinner)).length() > 0);
        // The checks run in order and the first failure stops the submit: no title, then no
        // address once title and content are in, then a seven-digit phone.
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("请输入标题");
        type(a, R.id.titleEt, "求助");
        type(a, R.id.contentEt, "内容");
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("请输入详细地址,如：XX小区X栋");
        type(a, R.id.addressEt, "文化小区");
        type(a, R.id.helperEt, "李明");
        type(a, R.id.helperNumEt, "1380000");
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("手机号码格式不正确");
        // A rejected form stays open.
        assertTrue(!a.isFinishing());
    }
}
