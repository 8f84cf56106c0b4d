package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** View lookups shared by the volunteer tests. */
abstract class VolunteerTestBase extends AppTestBase {

    /** Android creates the manifest's providers when the app starts; Robolectric only on first use. */
    @Before
    public void startProviders() {
        if (System.getProperty("a13.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.syrirel.gz.hhg.com.squareup.picasso");
    }

    /** The shown texts of every TextView under v, in tree order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first shown view under v whose text is text. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The screen `from` started (it must be cls), started in its place: `from` pauses as under Android. */
    static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> cls) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        from.pause();
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static View root(ActivityController<?> c) {
        return c.get().getWindow().getDecorView();
    }

    /** Waits until the text shows under root (failing with what shows instead). */
    static View waitShows(View root, String text) {
        try {
            waitFor(() -> shows(root, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
        }
        return withText(root, text);
    }

    /** Taps v as a finger would: the nearest view from v up that listens for clicks. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
