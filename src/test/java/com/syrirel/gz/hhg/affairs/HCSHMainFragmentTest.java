/*
 * Opens MainActivity, switches to the 红城生活 tab through the alphaIndicator bar, and clicks each of
 * four services on that tab's view.
 */
package com.syrirel.gz.hhg.affairs;

import static com.syrirel.gz.hhg.affairs.ScreenViews.click;
import static com.syrirel.gz.hhg.affairs.ScreenViews.fragment;
import static org.junit.Assert.assertEquals;

import android.view.View;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.HCSHMainFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J66: the 红城生活 tab, whose services only say they are being completed. */
public class HCSHMainFragmentTest extends AppTestBase {

    @Test
    public void everyServiceSaysItIsBeingCompleted() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m.findViewById(R.id.alphaIndicator), "红城生活");
        View tab = fragment(m, HCSHMainFragment.class).requireView();
        // Each click must toast the item's own name followed by 功能完善中, so the latest toast is
        // checked right after its own click.
        for (String item : new String[]{"美食", "交通", "办事", "教育"}) {
            click(tab, item);
            assertEquals(item + " 功能完善中", ShadowToast.getTextOfLatestToast());
        }
    }
}
