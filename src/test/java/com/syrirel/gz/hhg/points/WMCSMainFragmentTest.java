/*
 * Checks the supermarket page, page 3 of the red-bean screen, opened through
 * HongDouMainActivityTest.open to share its warm-up and server lock. Logged in, the page shows the
 * user's name and 10 red beans, its update control opens a dialog and its explanation control
 * starts a screen, and the first goods item starts a detail screen that is then built from the
 * captured intent to try its spec and exchange dialogs. Logged out, the login panel replaces the
 * data view, and the bean statement on the same pager shows the token-expired tip.
 */
package com.syrirel.gz.hhg.points;

import static com.syrirel.gz.hhg.affairs.ScreenViews.fragment;
import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.comm.view.GoodsExchangeDialog;
import com.syrirel.gz.comm.view.GoodsSpecDialog;
import com.syrirel.gz.comm.view.UpdateInfoDialog;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.WMCSMainFragment;
import com.syrirel.gz.hhg.view.hongdou.HongDouMainActivity;
import com.syrirel.gz.hhg.view.hongdou.fragment.HongDouRecordForMeListFragment;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import com.syrirel.gz.hhg.view.mine.activity.ExchangeDetailActivity;
import com.syrirel.gz.hhg.view.mine.activity.ExchangeExplainActivity;
import com.syrirel.gz.hhg.view.mine.activity.ExchangeFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J57: the civilised supermarket (文明超市) tab of HongDouMainActivity, its explanation and a goods detail; logged out. */
public class WMCSMainFragmentTest extends AppTestBase {

    @Test
    public void showsTheBeansAndOpensTheFirstGoodsWithItsDialogs() throws Exception {
        login();
        HongDouMainActivity a = HongDouMainActivityTest.open(3);
        View v = fragment(a, WMCSMainFragment.class).requireView();
        TextView beans = v.findViewById(R.id.tvExchangeHonNum);
        // The bean count arrives asynchronously, so the rest of the page is checked only after it
        // shows.
        waitFor(() -> "10红豆".contentEquals(beans.getText()));
        assertEquals(View.VISIBLE, v.findViewById(R.id.dataViewRelative).getVisibility());
        assertEquals("红城小李", ((TextView) v.findViewById(R.id.tvExchangeName)).getText().toString());

        v.findViewById(R.id.ivExchangeUpdate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();
        v.findViewById(R.id.tvExchangeExplain).performClick();
        // Only the started intent is checked; the explanation screen is not built.
        assertEquals(ExchangeExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The goods fragment is attached later than the page, and its items later still, hence two
        // waits.
        waitFor(() -> fragment(a, ExchangeFragment.class) != null);
        RecyclerView goods = fragment(a, ExchangeFragment.class).requireView().findViewById(R.id.exchangePullRefreshView);
        waitFor(() -> goods.getChildCount() > 0);
        // The child-count wait ensures position 0 is laid out, so the holder lookup is not null;
        // the click goes to rlItemParent inside the item.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlItemParent).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Built from the captured intent, the detail receives the goods the list chose, here 志愿者帽子
        // at 69 beans.
        ExchangeDetailActivity d = Robolectric.buildActivity(ExchangeDetailActivity.class, detail).setup().get();
        assertEquals("志愿者帽子", ((TextView) d.findViewById(R.id.tvExchangeDetailTitle)).getText().toString());
        assertEquals("69红豆", ((TextView) d.findViewById(R.id.tvExchangeDetailNum)).getText().toString());
        d.findViewById(R.id.tvExchangeDetailGG).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        assertTrue(spec instanceof GoodsSpecDialog && spec.isShowing());
        spec.findViewById(R.id.tvPlus).performClick();
        spec.findViewById(R.id.tvPlus).performClick();
        spec.findViewById(R.id.tvReduce).performClick();
        // Plus, plus, then reduce yields 2, so the count starts at 1.
        assertEquals("2", ((TextView) spec.findViewById(R.id.tvNum)).getText().toString());
        spec.dismiss();
        d.findViewById(R.id.tvExchangeDetailDH).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoodsExchangeDialog);
        // Pending main-thread work is run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutShowsTheLoginPanelAndNoStatements() {
        // Without login the page is built logged out.
        HongDouMainActivity a = HongDouMainActivityTest.open(3);
        View v = fragment(a, WMCSMainFragment.class).requireView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.noLoginView).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.dataViewRelative).getVisibility());
        v.findViewById(R.id.gotoLoginBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        View beans = fragment(a, HongDouRecordForMeListFragment.class).requireView().findViewById(R.id.loadingTipView);
        // The statement shows the refusal in its loading tip view rather than as a toast.
        waitFor(() -> texts(beans).contains("Token过期，请重新登录"));
    }
}
