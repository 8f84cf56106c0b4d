/*
 * Enlarges the news data once, then drives NewsActivity under Robolectric through its category tag
 * strip and each tag's list. moreNews stops the shared server, appends 25 HCDT articles to the
 * seed, restarts the server on a temporary copy and republishes its origin in server.origin, so
 * both tests read the enlarged data. page finds a tag's fragment by its "type" argument and rows
 * counts that page's data rows, which the tests poll through waitFor.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrirel.gz.comm.view.listview.PullRefreshView;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity;
import com.syrirel.gz.hhg.view.ahc.activity.NewsTableFragment;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.server.ServerStandIn;

/** J23 news by category: the tag strip, a tag's pages (refresh, load more) and the empty tag. */
public class NewsListTest extends NewsTestBase {

    /** The seed plus 25 more 红城动态 articles, so that the category has a second page. */
    @BeforeClass
    public static void moreNews() throws Exception {
        // The running server is stopped before a new one is started on the enlarged seed and
        // stored back into the shared server field.
        server.stop();
        JsonObject seed;
        try (Reader r = new FileReader("stubs/server/seed.json", StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
        // Gson returns the array held inside seed, so adding to news changes seed itself, and
        // seed.toString() below writes the added articles out.
        JsonArray news = seed.getAsJsonArray("news");
        // Runs 25 times: i = 1 gives id 901 and theme 红城动态第1期, and i = 25 gives id 925. %02d pads
        // the day to two digits, so i = 3 yields "03".
        for (int i = 1; i <= 25; i++) {
            // A new object on each pass, because JsonArray.add keeps the reference and reusing one
            // object would store the last id and theme 25 times.
            JsonObject n = new Gson().fromJson("{\"postType\": {\"code\": \"HCDT\", \"desc\": \"红城动态\"}, \"modularIndex\": 2}", JsonObject.class);
            n.addProperty("id", 900 + i);
            n.addProperty("theme", "红城动态第" + i + "期");
            n.addProperty("releaseTime", String.format("2026-11-%02d 08:00:00", i));
            news.add(n);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server = ServerStandIn.start(file.getPath());
        System.setProperty("server.origin", server.origin());
    }

    /** The page of the tag with this code. */
    private static View page(NewsActivity a, String code) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof NewsTableFragment && code.equals(f.requireArguments().getString("type"))) return f.requireView();
        throw new AssertionError("no page " + code);
    }

    /**
     * Counting the wrapped adapter leaves out the refresh header and load-more footer. The cast
     * assumes the list's adapter is a HeaderViewListAdapter.
     */
    private static int rows(View page) {
        PullRefreshView list = page.findViewById(R.id.pullRefreshView);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void category_preselectsItsTag_andPagesThroughItsNews() {
        NewsActivity a = open(NewsActivity.class, new Intent().putExtra("index", 2).putExtra("title", "红城动态"));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() == 3);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        View tag = page(a, "HCDT");
        // Twenty rows is the first page, fewer than the category's articles once the 25 are added,
        // so a second page exists.
        waitFor(() -> rows(tag) == 20);
        assertTrue(text(tag, "红城新区文化广场正式开放") != null);
        click(tag, "红城新区文化广场正式开放");
        assertEquals("115", startedOne().getStringExtra("id"));

        ((PullRefreshView) tag.findViewById(R.id.pullRefreshView)).startPullRefresh();   // a pull from the top: page 1 again
        // Waiting for 20 rather than 40 checks that a refresh replaces the first page instead of
        // appending to it.
        waitFor(() -> rows(tag) == 20);

        click(root(a), "时政要闻");                                      // another tag
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(text(page(a, "SZYW"), "区委常委会传达学习全会精神") != null);
    }

    @Test
    public void emptyTag_saysThereIsNoData() {
        NewsActivity a = open(NewsActivity.class, new Intent().putExtra("index", 3).putExtra("townId", "22").putExtra("title", "镇街动态"));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() == 2);
        View notices = page(a, "TZGG");
        waitFor(() -> notices.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        View town = page(a, "ZJDT");
        waitFor(() -> text(town, "中华路街道举办邻里文化节") != null);
        assertEquals(View.GONE, town.findViewById(R.id.noDataTv).getVisibility());
    }
}
