/*
 * Opens the search screen from MainActivity's search bar. It checks that SearchXinWenActivity
 * first lists three hot items, narrows to one result for 红色旅游, opens that result through its url
 * extra, and lists the three hot items again once the query is cleared.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.search.SearchXinWenActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J24 searching the news from the AHC tab's search bar. */
public class SearchNewsTest extends NewsTestBase {

    @Test
    public void searchFindsTheNewsByTitle_andAnEmptySearchListsTheHotNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities MainActivity started during setup, so startedOne below sees only
        // the search screen.
        started();
        main.findViewById(R.id.searchView).performClick();
        Intent search = startedOne();
        assertEquals(SearchXinWenActivity.class.getName(), screen(search));

        SearchXinWenActivity a = open(SearchXinWenActivity.class, search);
        RecyclerView list = a.findViewById(R.id.newsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);           // before any search: the hot news
        ((EditText) a.findViewById(R.id.search_ed)).setText("红色旅游");
        a.findViewById(R.id.search_but).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(root(a), "遵义红色旅游线路推介会举行");
        assertEquals("https://www.example.org/news/red-tourism", startedOne().getStringExtra("url"));

        ((EditText) a.findViewById(R.id.search_ed)).setText("");
        a.findViewById(R.id.search_but).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
