/*
 * Taps the three service items of YjwzMainActivity and checks the extras of each screen they
 * start. For the first item it also builds CommWebDetailsActivity from that intent and checks its
 * shown title and the URL its WebView last loaded.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.YjwzMainActivity;
import org.junit.Test;

/** J63 the external service pages: 应急物资 (YjwzMainActivity) opens each service in the web page screen. */
public class WebPagesTest extends NewsTestBase {

    @Test
    public void emergencyServices_openTheirWebPages() {
        YjwzMainActivity a = open(YjwzMainActivity.class, new Intent());
        a.findViewById(R.id.yq002Item).performClick();
        Intent page = startedOne();
        assertEquals("http://labor.example:7777/#/pctb", page.getStringExtra("url"));
        // The launched intent is passed on unchanged, so the URL the WebView loads can be compared
        // with the same url extra.
        CommWebDetailsActivity web = open(CommWebDetailsActivity.class, page);
        assertTrue(text(root(web), "开具务工证明") != null);
        assertEquals("http://labor.example:7777/#/pctb", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        a.findViewById(R.id.yq001Item).performClick();
        assertEquals("口罩预约", startedOne().getStringExtra("titleTxt"));
        a.findViewById(R.id.yq003Item).performClick();
        assertEquals("http://labor.example:7777/#/pcsearch", startedOne().getStringExtra("url"));
    }
}
