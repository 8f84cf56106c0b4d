/*
 * Checks the exposure board tab. openBoard builds MainActivity, clicks 曝光台 in the AHC fragment's
 * scrollTab and returns the activity together with the board fragment's view;
 * FreePhotoMainActivityTest reuses it. One test reads the seeded reports with their names, places
 * and review text. The other marks the logged-in account as REGISTER and expects the loading tip
 * to show the notice and not the empty-data text.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.fragment;
import static com.syrirel.gz.hhg.affairs.ScreenViews.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.AHCMainFragment;
import com.syrirel.gz.hhg.view.FreePhotosListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J62: the exposure board (曝光台), a tab of the AHC page that the app shows first. */
public class FreePhotosListFragmentTest extends AppTestBase {

    /**
     * Callers need both: the view to read the board's rows, and the activity to read the next
     * activity a row click starts.
     */
    static final class Board {
        MainActivity activity;
        View view;
    }

    /** Opens the app's main screen and its 曝光台 tab. */
    static Board openBoard() {
        Board b = new Board();
        b.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenViews.click(fragment(b.activity, AHCMainFragment.class).requireView().findViewById(R.id.scrollTab), "曝光台");
        b.view = fragment(b.activity, FreePhotosListFragment.class).requireView();
        return b;
    }

    @Test
    public void showsTheReportsWithTheirReview() {
        Board b = openBoard();
        waitFor(() -> texts(b.view).contains("人行道井盖缺失，存在安全隐患。"));
        assertTrue(texts(b.view).containsAll(java.util.Arrays.asList("芳芳", "红花岗区中华北路", "已转交市政部门处理")));
    }

    @Test
    public void aRegisteredAccountSeesTheNoticeOverTheBoard() throws Exception {
        login();
        LocalCache.setAccountType("REGISTER");
        Board b = openBoard();
        View tip = b.view.findViewById(R.id.loadingTipView);
        waitFor(() -> texts(tip).contains("系统功能开发中"));
        assertFalse(texts(tip).contains("暂无数据"));
    }
}
