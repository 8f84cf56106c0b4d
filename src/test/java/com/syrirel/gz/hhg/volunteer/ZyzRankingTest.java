/*
 * Loads the points ranking page, which holds two list fragments, one for the total and one for
 * this month. It checks the top three entries of both, then picks a street in the spinner and
 * checks that both lists narrow. One spinner drives both fragments, so both are read after each
 * change. The text helper returns a TextView's plain string by id within a given view.
 */
package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.wmzyz.ZyzJiFenMainActivity;
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzJiFenAllListFragment;
import com.syrirel.gz.hhg.view.wmzyz.fragment.ZyzJiFenMonthListFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J53: the points ranking, total and this month, for all streets or one. */
public class ZyzRankingTest extends VolunteerTestBase {
    @Test
    public void rankingTotalAndMonth_byStreet() throws Exception {
        loggedIn();
        ActivityController<ZyzJiFenMainActivity> c = Robolectric.buildActivity(ZyzJiFenMainActivity.class).setup();
        ZyzJiFenMainActivity a = c.get();
        View total = fragment(a, ZyzJiFenAllListFragment.class).getView();
        View month = fragment(a, ZyzJiFenMonthListFragment.class).getView();
        // Both lists load on their own, so the wait requires the same leader in each before ranks
        // two and three are read.
        waitFor(() -> "赵强".contentEquals(text(total, R.id.name01Tv)) && "赵强".contentEquals(text(month, R.id.name01Tv)));
        // Ranks two and three are joined into one string, so a single assertion shows all four
        // values when it fails.
        assertEquals("周杰 210 孙丽 150", text(total, R.id.name02Tv) + " " + text(total, R.id.score02Tv) + " "
                + text(total, R.id.name03Tv) + " " + text(total, R.id.score03Tv));
        assertTrue(shows(total, "李明"));
        assertEquals("孙丽 25 李明 10", text(month, R.id.name02Tv) + " " + text(month, R.id.score02Tv) + " "
                + text(month, R.id.name03Tv) + " " + text(month, R.id.score03Tv));

        Spinner street = a.findViewById(R.id.streetSpinner);
        // The selection is made only after the spinner holds three entries and laidOut accepts it;
        // selecting earlier could act on an empty or unmeasured spinner.
        waitFor(() -> street.getCount() == 3 && laidOut(street));
        street.setSelection(2);                                  // 中华路街道志愿服务站: one volunteer
        waitFor(() -> "周杰".contentEquals(text(total, R.id.name01Tv)) && "周杰".contentEquals(text(month, R.id.name01Tv)));
        // With only one volunteer at that street, rank two is expected to show 无 with a score of 0
        // rather than be empty.
        assertEquals("210 无 0", text(total, R.id.score01Tv) + " " + text(total, R.id.name02Tv) + " " + text(total, R.id.score02Tv));
    }

    /**
     * toString drops any spans, so contentEquals and string concatenation compare plain text.
     */
    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
