package com.syrirel.gz.hhg.party;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.DQPYMainFragment;
import com.welnevan.switchTabView.style1.ScrollTab;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import stubs.server.ServerStandIn;

/** The 党旗飘扬 tab in a host activity, and reading the rows its lists show. */
abstract class PartyTestBase extends AppTestBase {

    /** The tab's fragment as MainActivity shows it (a plain host: the other tabs belong to other areas). */
    static DQPYMainFragment showTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DQPYMainFragment tab = new DQPYMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** The page of the given class (and, for a tagged list page, its "type" argument) that a pager shows. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type, String arg) {
        return child(parent.getChildFragmentManager(), type, arg);
    }

    static <T extends Fragment> T child(FragmentActivity parent, Class<T> type, String arg) {
        return child(parent.getSupportFragmentManager(), type, arg);
    }

    static <T extends Fragment> T child(FragmentManager fm, Class<T> type, String arg) {
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f) && (arg == null || arg.equals(f.requireArguments().getString("type")))) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " " + arg);
    }

    /** Number of data rows a list shows (without its refresh header and load-more footer). */
    static int rows(ListView lv) {
        return lv.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() : lv.getAdapter().getCount();
    }

    /** The row view the list shows at position i. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Taps the tab of the 党旗飘扬 tab strip (三会一课, 党组织, 消息提醒). */
    static void selectTab(DQPYMainFragment tab, int i) {
        ScrollTab strip = tab.requireView().findViewById(R.id.stabTab);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the server stores in a collection (to let time pass there, e.g. a meeting ending). */
    static JsonArray stored(String coll) throws Exception {
        Field db = ServerStandIn.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray(coll);
    }

    static JsonObject stored(String coll, int id) throws Exception {
        for (com.google.gson.JsonElement e : stored(coll))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new AssertionError("not stored: " + coll + " " + id);
    }
}
