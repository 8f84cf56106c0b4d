/*
 * Drives the 镇街 section of MainActivity's AHC tab, where AhcZhenJieFragment pages through towns
 * with a ViewPager. The test walks all three town pages: the first town's news, banner and 通知公告
 * link, the second town's news without slides, and the third town's empty state. child returns the
 * first child fragment of a class under a parent and fails the test if there is none.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.AHCMainFragment;
import com.syrirel.gz.hhg.view.ahc.AhcZhenJieFragment;
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J30 a town's page (镇街): the town strip, each town's slides and sections, a town without news. */
public class TownTest extends NewsTestBase {

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type);
    }

    @Test
    public void townPage_showsEachTownsNews_andOpensItsCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(main), "镇街");
        AHCMainFragment ahc = (AHCMainFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AHCMainFragment).findFirst().get();
        AhcZhenJieFragment towns = child(ahc, AhcZhenJieFragment.class);
        waitFor(() -> towns.getChildFragmentManager().getFragments().size() == 3);
        List<Fragment> pages = towns.getChildFragmentManager().getFragments();
        View first = pages.get(0).requireView();
        waitFor(() -> text(first, "老城街道关于冬季燃气安全检查的通知") != null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.banner).getVisibility());
        click(first, "老城街道关于冬季燃气安全检查的通知");
        // Drains the detail screen the article click started, so startedOne below sees only the
        // NewsActivity opened from the section link.
        started();
        click(first, "通知公告");
        Intent more = startedOne();
        assertEquals(NewsActivity.class.getName(), screen(more));
        // The section link passes index 3, this town's id and the section title, the same extras
        // NewsListTest uses to open a town's categories.
        assertEquals(3, more.getIntExtra("index", 0));
        assertEquals("21", more.getStringExtra("townId"));
        assertEquals("通知公告", more.getStringExtra("title"));

        ((RecyclerView) towns.requireView().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) towns.requireView().findViewById(R.id.viewPager)).getCurrentItem());
        View second = pages.get(1).requireView();
        waitFor(() -> text(second, "中华路街道举办邻里文化节") != null);
        assertEquals(View.GONE, second.findViewById(R.id.banner).getVisibility());   // no slides

        ((ViewPager) towns.requireView().findViewById(R.id.viewPager)).setCurrentItem(2);   // a swipe on to 海龙镇
        View third = pages.get(2).requireView();
        // The third town has no news, so only the empty-state text becomes visible.
        waitFor(() -> third.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
    }
}
