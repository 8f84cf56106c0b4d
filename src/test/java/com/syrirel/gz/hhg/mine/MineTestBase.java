package com.syrirel.gz.hhg.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the 我的 screens show: a view by its text, a list row, the list's loading tip; a request as the user. */
abstract class MineTestBase extends AppTestBase {

    /** Each test starts from the seed data (the tests change what the server holds). */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as the app does (create, start, resume, visible). */
    static <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        opened.add(c);
        return c.get();
    }

    /** Screens left open would stay on the EventBus and answer the next test's posts. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** The first shown TextView under root whose text contains s, or null. */
    static TextView withText(View root, String s) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(s) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    static TextView withText(Activity a, String s) {
        return withText(a.getWindow().getDecorView(), s);
    }

    /** The list row (id rootView) showing s, once the list shows it (scrolling down to it). */
    static View row(Activity a, String s) {
        waitFor(() -> withText(a, s) != null || scrollDown(a));
        View v = withText(a, s);
        while (v.getId() != R.id.rootView) v = (View) v.getParent();
        return v;
    }

    private static boolean scrollDown(Activity a) {
        View list = a.findViewById(R.id.loadingRecyclerView);
        if (list != null) list.scrollBy(0, 200);
        return false;
    }

    /** The text of the list screen's loading tip while it shows, else null. */
    static String tip(Activity a) {
        ViewGroup tip = a.findViewById(R.id.loadingTipView);
        return tip.getVisibility() == View.VISIBLE ? ((TextView) tip.getChildAt(2)).getText().toString() : null;
    }

    /** A request to the server stand-in with the logged-in user's token (what other screens of the app send). */
    static String call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/appapi/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", com.syrirel.gz.comm.model.LocalCache.getToken());
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
