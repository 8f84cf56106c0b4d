/*
 * Exercises the red-bean and points screen, one pager activity opened on a page chosen by the
 * index extra, holding the two statements and the exchange-and-donate page. open builds it while
 * holding the server monitor, so answers arrive only after setup returns, and the static warm flag
 * makes the first open of a run build a discarded instance outside the lock first. Balances and
 * entries load asynchronously, so each test waits on shown texts before asserting; an exchange is
 * checked by reopening the statements and finding both balances moved.
 */
package com.syrirel.gz.hhg.points;

import static com.syrirel.gz.hhg.affairs.ScreenViews.click;
import static com.syrirel.gz.hhg.affairs.ScreenViews.fragment;
import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.MineMainFragment;
import com.syrirel.gz.hhg.view.hongdou.HongDouMainActivity;
import com.syrirel.gz.hhg.view.hongdou.fragment.HongDouRecordForMeListFragment;
import com.syrirel.gz.hhg.view.hongdou.fragment.JiFenDuiHuanFragment;
import com.syrirel.gz.hhg.view.hongdou.fragment.JiFenRecordForMeListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.welnevan.tab.weiXin.AlphaTabsIndicator;

/** J55 the red-bean and points statements; J56 exchange points for red beans, donate red beans. */
public class HongDouMainActivityTest extends AppTestBase {

    /**
     * Static, so it stays set for the remaining tests of the run and only the first open pays for
     * the extra build.
     */
    private static boolean warm;

    /**
     * Opens the screen on a tab. The server answers only once the pages are up (its requests wait for the lock
     * the test holds), as on a phone, where the balance asked for in onCreate comes after the first layout.
     * The first screen of a run loads the classes and resources for longer than a request waits, so it is
     * built once before, outside the lock.
     */
    static HongDouMainActivity open(int index) {
        // Going by the fragments these tests look up, index 0 shows the statements, 2 the exchange
        // and donation page and 3 the supermarket page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HongDouMainActivity.class).putExtra("index", index);
        if (!warm) Robolectric.buildActivity(HongDouMainActivity.class, intent).setup();
        warm = true;
        // Robolectric's setup runs create, start, post-create, resume and visible, all while the
        // monitor is held, so no answer lands before the pages are resumed; the monitor is
        // released on return.
        synchronized (server) {
            return Robolectric.buildActivity(HongDouMainActivity.class, intent).setup().get();
        }
    }

    @Test
    public void statementsShowTheEntriesAndTheBalance() throws Exception {
        login();
        HongDouMainActivity a = open(0);
        View beans = fragment(a, HongDouRecordForMeListFragment.class).requireView();
        View points = fragment(a, JiFenRecordForMeListFragment.class).requireView();
        // Each statement loads on its own, so the wait covers both balances: 25 points is the +20
        // and +5 entries checked below.
        waitFor(() -> texts(beans).contains("10 红豆") && texts(points).contains("25 积分"));
        assertTrue(texts(beans).containsAll(java.util.Arrays.asList("+10", "积分兑换", "积分兑换红豆")));
        assertTrue(texts(points).containsAll(java.util.Arrays.asList("+20", "志愿服务", "参加社区环境清洁日", "+5", "每日签到")));
    }

    @Test
    public void minePoints_opensThePointsStatement() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).setTabCurrenItem(4);
        waitFor(() -> fragment(main, MineMainFragment.class) != null);
        click(fragment(main, MineMainFragment.class).requireView(), "积分");
        // Building the screen from the captured intent checks that the intent opens page 1, the
        // points statement.
        Intent points = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HongDouMainActivity a = Robolectric.buildActivity(HongDouMainActivity.class, points).setup().get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void exchangingPointsMovesThemToRedBeans() throws Exception {
        login();
        HongDouMainActivity a = open(2);
        View v = fragment(a, JiFenDuiHuanFragment.class).requireView();
        EditText score = v.findViewById(R.id.contentEt);
        // The hint carries the loaded points balance, 25, which the limit checks below rely on.
        waitFor(() -> "最大只能输入25".contentEquals(score.getHint()));

        v.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入兑换积分数", ShadowToast.getTextOfLatestToast());
        // Typing over the limit toasts at once, with no submit: 30 is more than 25.
        score.setText("30");
        assertEquals("输入值不能大于25", ShadowToast.getTextOfLatestToast());
        score.setText("5");
        assertEquals("5", ((TextView) v.findViewById(R.id.jiFenTv)).getText().toString());
        v.findViewById(R.id.submitBtn).performClick();
        waitForToast("兑换成功");

        // 5 points move out of 25, leaving 20, and the beans go from 10 to 15, with a -5 entry in
        // the points list.
        HongDouMainActivity again = open(0);
        View beans = fragment(again, HongDouRecordForMeListFragment.class).requireView();
        View points = fragment(again, JiFenRecordForMeListFragment.class).requireView();
        waitFor(() -> texts(beans).contains("15 红豆") && texts(points).contains("20 积分"));
        assertTrue(texts(points).contains("-5"));
    }

    @Test
    public void donatingRedBeansAsksToConfirmTheAmount() throws Exception {
        login();
        HongDouMainActivity a = open(2);
        View v = fragment(a, JiFenDuiHuanFragment.class).requireView();
        TextView beans = v.findViewById(R.id.bean_num_tv);
        EditText donate = v.findViewById(R.id.donate_num_et);
        waitFor(() -> donate.getHint().toString().startsWith("最大只能输入"));
        // The limit is read back from the hint, so the checks hold for whatever bean balance the
        // server reports.
        int have = Integer.parseInt(donate.getHint().toString().replace("最大只能输入", ""));
        assertEquals(have + "红豆", beans.getText().toString());

        v.findViewById(R.id.donate_but).performClick();
        assertEquals("请输入捐赠红豆数!", ShadowToast.getTextOfLatestToast());
        // One bean more than the balance is refused before any dialog.
        donate.setText(String.valueOf(have + 1));
        v.findViewById(R.id.donate_but).performClick();
        assertEquals("您的红豆不足!", ShadowToast.getTextOfLatestToast());

        donate.setText("4");
        v.findViewById(R.id.donate_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("捐赠人：红城小李", ((TextView) dialog.findViewById(R.id.donate_name_tv)).getText().toString());
        // 4 beans show as 0.4 yuan.
        assertEquals("捐赠金额：0.4元", ((TextView) dialog.findViewById(R.id.donate_amount_tv)).getText().toString());
        // Cancelling leaves the balance unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(have + "红豆", beans.getText().toString());

        // The 4 is still in the field, so the same amount is asked again; confirming and idling
        // the main looper lets the deduction reach the label.
        v.findViewById(R.id.donate_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((have - 4) + "红豆", beans.getText().toString());
    }
}
