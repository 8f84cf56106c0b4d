/*
 * Starts MainActivity on its default page and waits for a known headline. home then calls
 * started() and drops the result, so starts from the launch itself do not reach later checks. Taps
 * are made by visible text through click, and each started intent is checked for its target screen
 * and its id, url, index or title extras. The services test taps the same entry before and after
 * login, and the news test switches to the 新闻 page by its label.
 */
package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity;
import com.syrirel.gz.hhg.MainActivity;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.QuanWeiAcitvity;
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity;
import com.syrirel.gz.hhg.view.ahc.activity.YjwzMainActivity;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import com.syrirel.gz.hhg.view.login.LoginActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J21 the recommended page (the AHC tab's default page) and J22 the news page. */
public class AhcHomeTest extends NewsTestBase {

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for a known headline ensures the recommended list has loaded before any tap.
        waitFor(() -> text(root(main), "红花岗区冬季供暖保障工作全面启动") != null);
        started();
        return main;
    }

    @Test
    public void recommendedPage_listsHotNews_andOpensArticlesAndWebPages() {
        View root = root(home());
        click(root, "红花岗区冬季供暖保障工作全面启动");
        Intent article = startedOne();
        assertEquals(NewsDetailsActivity.class.getName(), screen(article));
        assertEquals("101", article.getStringExtra("id"));
        click(root, "遵义红色旅游线路推介会举行");                  // an external link opens its source
        Intent web = startedOne();
        assertEquals(CommWebDetailsActivity.class.getName(), screen(web));
        assertEquals("https://www.example.org/news/red-tourism", web.getStringExtra("url"));

        // The banner's first child is its ViewPager; slide 0 carries an open URL and slide 1 has
        // none.
        ViewPager slides = (ViewPager) ((ViewGroup) root.findViewById(R.id.bannerView)).getChildAt(0);
        slides.getChildAt(0).performClick();
        assertEquals("https://www.server.example/zyhhg/topic/winter.html", startedOne().getStringExtra("url"));
        slides.getChildAt(1).performClick();                         // a slide without openUrl does nothing
        // An empty result from started() shows that the second slide's tap started nothing.
        assertTrue(started().isEmpty());
    }

    @Test
    public void recommendedPage_servicesOpenTheirScreens() throws Exception {
        View root = root(home());
        click(root, "自助咨询");                                       // no login needed
        assertEquals("http://www.zunyi12345.com/BS/KnowledgeSearch.aspx", startedOne().getStringExtra("url"));
        click(root, "我要求助");
        assertEquals(LoginActivity.class.getName(), screen(startedOne()));
        click(root, "应急物资");                                       // no login needed either
        assertEquals(YjwzMainActivity.class.getName(), screen(startedOne()));

        // After login, 应急物资 must still open the same screen; 我要求助 was the entry that asked for
        // login.
        login();
        click(root, "应急物资");
        assertEquals(YjwzMainActivity.class.getName(), screen(startedOne()));
        click(root, "更多");
        Intent more = startedOne();
        assertEquals(NewsActivity.class.getName(), screen(more));
        // The default 0 makes a missing extra fail, since the 更多 link must pass index 1 with title
        // 新闻热播.
        assertEquals(1, more.getIntExtra("index", 0));
        assertEquals("新闻热播", more.getStringExtra("title"));
    }

    @Test
    public void newsPage_showsTheMarqueeAndSections() {
        MainActivity main = home();
        View root = root(main);
        click(root, "新闻");
        // The news page's content is awaited after the tab switch, before any of its rows is
        // tapped.
        waitFor(() -> text(root, "时政要闻") != null);
        click(root, "区委常委会传达学习全会精神");
        assertEquals("113", startedOne().getStringExtra("id"));
        click(root, "红花岗区人民政府关于做好元旦期间安全生产工作的通知");   // a 权威发布 marquee row
        assertEquals("111", startedOne().getStringExtra("id"));

        // The section header's parent is the clickable area; it opens NewsActivity with index 2
        // and the section's title.
        View section = (View) text(root, "时政要闻").getParent();
        section.performClick();
        Intent more = startedOne();
        assertEquals(NewsActivity.class.getName(), screen(more));
        assertEquals(2, more.getIntExtra("index", 0));
        assertEquals("时政要闻", more.getStringExtra("title"));

        root.findViewById(R.id.marqueeMoreIv).performClick();
        Intent all = startedOne();
        assertEquals(QuanWeiAcitvity.class.getName(), screen(all));
        // QuanWeiAcitvity is launched with the very intent the marquee's more icon started, so it
        // loads as the app opens it.
        QuanWeiAcitvity list = open(QuanWeiAcitvity.class, all);
        assertTrue(text(root(list), "红花岗区2026年民生实事完成情况公示") != null);
    }
}
