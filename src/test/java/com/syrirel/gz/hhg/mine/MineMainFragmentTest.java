package com.syrirel.gz.hhg.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.MineMainFragment;
import com.welnevan.tab.weiXin.AlphaTabsIndicator;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J13 the counters and header of 我的; J14 the daily sign-in. */
public class MineMainFragmentTest extends AppTestBase {

    private static MineMainFragment openMine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainApplication.Companion.getPermissions());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlphaTabsIndicator) main.findViewById(R.id.alphaIndicator)).setTabCurrenItem(4);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineMainFragment) return (MineMainFragment) f;
        throw new AssertionError("no 我的 tab");
    }

    private static String text(MineMainFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyCountersAndHeader() throws Exception {
        login();
        MineMainFragment mine = openMine();
        waitFor(() -> "1".equals(text(mine, R.id.myCollectTv)));
        assertEquals("红城小李", text(mine, R.id.userNameTv));
        assertEquals("0", text(mine, R.id.myBrowseSpoorTv));
        assertEquals("2", text(mine, R.id.unreadTv));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.unreadTv).getVisibility());
    }
}
