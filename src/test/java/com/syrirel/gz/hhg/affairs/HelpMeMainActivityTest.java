/*
 * Tests the ask-for-help form and holds helpers shared with the complaint and snap-and-report
 * tests. openWithAreas builds a screen and waits until its township spinner has four entries, and
 * fill sets the theme, content and address fields. addPhoto adds one camera photo through the
 * photo grid, and myRequests reads the titles in the progress query list. The tests submit a form
 * with a photo and find it among the user's requests, walk the field checks in order, cancel the
 * camera and delete a photo.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.takePhoto;
import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HandleAffairListActivity;
import com.syrirel.gz.hhg.view.ahc.hongChengYouNi.HelpMeMainActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J58: ask for help (我要求助) with camera photos, from the 红城有你 grid. */
public class HelpMeMainActivityTest extends AppTestBase {

    static <T extends Activity> T openWithAreas(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        Spinner township = a.findViewById(R.id.townshipSpinner);
        // Waiting on the spinner count means the area list has loaded, so a later submit does not
        // stop at the township check (see ReportMainActivityTest).
        waitFor(() -> township.getCount() == 4);
        return a;
    }

    static void fill(Activity a, String theme, String content, String address) {
        ((EditText) a.findViewById(R.id.themeEt)).setText(theme);
        ((EditText) a.findViewById(R.id.contentEt)).setText(content);
        ((EditText) a.findViewById(R.id.addressEt)).setText(address);
    }

    /** Adds a photo through the grid's add cell and the camera; waits until it shows. */
    static void addPhoto(Activity a) throws Exception {
        ScreenViews.forgetStorageRoots();
        RecyclerView photos = a.findViewById(R.id.imageRecyclerView);
        int before = photos.getAdapter().getItemCount();
        // The add cell is the grid's last item: with no photo yet the grid holds one item, so
        // index 0 is clicked.
        photos.getChildAt(before - 1).performClick();
        takePhoto(a);
        // Both the adapter count and the laid-out children must grow by one, so the new cell is on
        // screen before a caller clicks it.
        waitFor(() -> photos.getAdapter().getItemCount() == before + 1 && photos.getChildCount() == before + 1);
    }

    /** The titles that 进度查询 lists for the user. */
    static List<String> myRequests() {
        // Built fresh, so it lists what the server holds at this moment, including a request just
        // submitted.
        HandleAffairListActivity list = Robolectric.buildActivity(HandleAffairListActivity.class).setup().get();
        View rows = list.findViewById(R.id.loadingRecyclerView);
        waitFor(() -> texts(rows).contains("小区路灯损坏"));
        return texts(rows);
    }

    @Test
    public void asksForHelpWithAPhoto() throws Exception {
        login();
        HelpMeMainActivity a = openWithAreas(HelpMeMainActivity.class);
        assertEquals("李明", ((TextView) a.findViewById(R.id.userNameEt)).getText().toString());
        fill(a, "独居老人需要帮助", "楼上独居老人行动不便，需要志愿者上门帮忙买菜。", "红军街8号");
        addPhoto(a);
        a.findViewById(R.id.submitBtn).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        assertTrue(myRequests().contains("独居老人需要帮助"));
    }

    @Test
    public void checksTheThemeContentAndAddress() throws Exception {
        login();
        HelpMeMainActivity a = openWithAreas(HelpMeMainActivity.class);
        // Each row gives theme, content, address and the toast expected, with one field wrong per
        // row; the long theme has 31 characters, one over the limit of 30.
        String[][] cases = {
                {"", "内容", "地址", "简要概述您求助的主题"},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "内容", "地址", "主题内容不能超过30个字"},
                {"主题", "", "地址", "请描述清楚求助内容"},
                {"主题", "内容", "", "请输入详细地址"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            a.findViewById(R.id.submitBtn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may submit, so the screen stays open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aPhotoCanBeRemovedAndTheCameraCancelled() throws Exception {
        login();
        HelpMeMainActivity a = openWithAreas(HelpMeMainActivity.class);
        RecyclerView photos = a.findViewById(R.id.imageRecyclerView);
        ScreenViews.forgetStorageRoots();
        // With no photo, child 0 is the add cell; cancelling the camera result toasts 已取消操作 and
        // adds nothing.
        photos.getChildAt(0).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("已取消操作", ShadowToast.getTextOfLatestToast());

        addPhoto(a);
        // After one photo, child 0 is that photo and its delete button opens a confirm dialog;
        // confirming removes it and leaves only the add cell, hence a count of 1.
        photos.getChildAt(0).findViewById(R.id.delImgBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenViews.click(confirm.getWindow().getDecorView(), "确认");
        waitForToast("文件删除成功");
        assertEquals(1, photos.getAdapter().getItemCount());
    }
}
