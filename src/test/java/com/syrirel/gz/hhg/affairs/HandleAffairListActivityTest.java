/*
 * Tests the progress query list and its detail screen. openList builds the list and waits until
 * the logged-in user's request 小区路灯损坏 shows; text reads a TextView by id and is shared with
 * ReportMainActivityTest. The tests open a row into HandleAffairDetailActivity and try an id the
 * server lacks. They search another phone, which first goes through PhoneCheckForHandleActivity
 * and its SMS code, and search the user's own number, which runs at once.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairDetailActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.PhoneCheckForHandleActivity;
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J61: track my requests (进度查询), search by phone (another phone after its SMS check), a request's detail. */
public class HandleAffairListActivityTest extends AppTestBase {

    static HandleAffairListActivity openList() {
        HandleAffairListActivity a = Robolectric.buildActivity(HandleAffairListActivity.class).setup().get();
        // Callers start from a filled first page, so their assertions do not read an empty list.
        waitFor(() -> texts(a.findViewById(R.id.loadingRecyclerView)).contains("小区路灯损坏"));
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyRequestsAndOpensOne() throws Exception {
        login();
        HandleAffairListActivity a = openList();
        View rows = a.findViewById(R.id.loadingRecyclerView);
        assertTrue(texts(rows).contains("已回访"));
        // A request of another phone is not listed for the logged-in user.
        assertFalse(texts(rows).contains("夜间施工噪音扰民"));

        ScreenViews.click(rows, "小区路灯损坏");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(HandleAffairDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is built from the very intent the row click started, so it carries that row's
        // id.
        HandleAffairDetailActivity d = Robolectric.buildActivity(HandleAffairDetailActivity.class, open).setup().get();
        waitFor(() -> text(d, R.id.titleTv).equals("小区路灯损坏"));
        assertEquals("李明", text(d, R.id.userNameTv));
        assertEquals("求助", text(d, R.id.typeTv));
        assertEquals("已回访", text(d, R.id.stateTv));
        assertEquals("路灯已修复，回访满意", text(d, R.id.doContentTv));
        // This request has no photos, so the image section is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.imageItemView).getVisibility());

        HandleAffairDetailActivity gone = Robolectric.buildActivity(HandleAffairDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();       // a request the server no longer has
        waitFor(() -> texts(gone.findViewById(R.id.loadingTipView)).contains("数据不存在"));
    }

    @Test
    public void anotherPhoneIsSearchedAfterItsSmsCode() throws Exception {
        login();
        HandleAffairListActivity a = openList();
        ((EditText) a.findViewById(R.id.searchEt)).setText("13800000002");
        a.findViewById(R.id.searchBtn).performClick();
        // A number other than the user's own is not searched directly: the list starts the phone
        // check for a result, with request code 300.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(300, asked.requestCode);

        PhoneCheckForHandleActivity check = Robolectric.buildActivity(PhoneCheckForHandleActivity.class, asked.intent).setup().get();
        check.findViewById(R.id.phoneCodeBtn).performClick();
        waitForToast(" 信息已发送，请注意查收");
        ((EditText) check.findViewById(R.id.phoneCodeEt)).setText("000000".equals(server.lastCode("13800000002")) ? "111111" : "000000");
        check.findViewById(R.id.checkPhoneCodeBtn).performClick();
        waitForToast("验证码错误");
        ((EditText) check.findViewById(R.id.phoneCodeEt)).setText(server.lastCode("13800000002"));
        check.findViewById(R.id.checkPhoneCodeBtn).performClick();
        waitFor(check::isFinishing);
        assertEquals(200, shadowOf(check).getResultCode());

        // Robolectric does not hand the result back by itself, so it is delivered with the same
        // intent and code; the list then shows the other phone's request and no longer the user's
        // own.
        shadowOf(a).receiveResult(asked.intent, 200, shadowOf(check).getResultIntent());
        View rows = a.findViewById(R.id.loadingRecyclerView);
        waitFor(() -> texts(rows).contains("夜间施工噪音扰民"));
        assertFalse(texts(rows).contains("小区路灯损坏"));
    }

    @Test
    public void searchNeedsAPhoneAndFindsMyOwnAtOnce() throws Exception {
        login();
        HandleAffairListActivity a = openList();
        // With the field empty the search stops at 请输入电话号码.
        a.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.searchEt)).setText("13800000001");
        // The user's own number needs no SMS check, which the null next-started activity below
        // confirms.
        a.findViewById(R.id.searchBtn).performClick();
        LoadingRecyclerView rows = a.findViewById(R.id.loadingRecyclerView);
        // The first page and this search result both contain 小区路灯损坏; only the search result has
        // pull refresh turned off, so that flag tells them apart.
        waitFor(() -> !rows.isPullRefreshEnabled());        // the search's answer shows
        assertTrue(texts(rows).contains("小区路灯损坏"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
