package com.syrirel.gz.hhg.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the 我的 screens show: a view by its text, a list row, the list's loading tip; a request as the user. */
abstract class MineTestBase extends AppTestBase {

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

    /** The list row (id rootView) showing s, once the list shows it. */
    static View row(Activity a, String s) {
        waitFor(() -> withText(a, s) != null);
        View v = withText(a, s);
        while (v.getId() != R.id.rootView) v = (View) v.getParent();
        return v;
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
