package com.syrirel.gz.hhg.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.robolectric.RuntimeEnvironment;
import com.syrirel.gz.hhg.AppTestBase;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;

/** Finding and clicking what a screen shows, and the activities it started. */
abstract class NewsTestBase extends AppTestBase {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first visible TextView under v showing exactly this text, or null. */
    static TextView text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the nearest view with a click listener that holds this text (a row, a tab, a button). */
    static void click(View root, String text) {
        View v = text(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The activities started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) out.add(i);
        Collections.reverse(out);
        return out;
    }

    /** The one activity started since the last call. */
    static Intent startedOne() {
        List<Intent> s = started();
        if (s.size() != 1) throw new AssertionError("started " + s);
        return s.get(0);
    }

    /** The article page once its details show, the body page reported loaded (the comments load then). */
    static NewsDetailsActivity article(String id) {
        NewsDetailsActivity a = open(NewsDetailsActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> ((TextView) a.findViewById(R.id.themeTv)).length() > 0);
        WebView body = a.findViewById(R.id.webView);
        shadowOf(body).getWebChromeClient().onProgressChanged(body, 100);
        return a;
    }

    /** The title bar's right icons: 0 share, 1 collect. */
    static ImageView titleIcon(Activity a, int i) {
        ViewGroup right = (ViewGroup) ((ViewGroup) a.findViewById(R.id.titleBarView)).getChildAt(2);
        return (ImageView) right.getChildAt(i);
    }

    /** What the server answers the logged-in user for a GET (its ResultInfo data). */
    static JSONObject serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/api/" + path).openConnection();
        c.setRequestProperty("token", LocalCache.getToken());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JSON.parseObject(s.useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }
}
