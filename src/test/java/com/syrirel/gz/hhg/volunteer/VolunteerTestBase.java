package com.syrirel.gz.hhg.volunteer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** View lookups shared by the volunteer tests. */
abstract class VolunteerTestBase extends AppTestBase {

    /** A spinner reports its selected view (the fresh EventBus and Picasso come from AppTestBase). */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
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

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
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

    /** The seed user logged in, with the dictionary MainActivity loads when the app starts. */
    static void loggedIn() throws Exception {
        login();
        new com.syrirel.gz.comm.viewModel.SystemViewModel().dictionaryMap(new String[]{"EDUCATION", "HELP_TYPE"});
        waitFor(() -> !com.syrirel.gz.comm.model.LocalCache.getDictionaryData("EDUCATION").isEmpty());
    }

    static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** The finished screen's result goes back to the one that started it, which comes to the front again. */
    static void back(ActivityController<?> finished, ActivityController<?> opener) {
        ShadowActivity f = shadowOf(finished.get());
        finished.pause();
        shadowOf(opener.get()).receiveResult(finished.getIntent(), f.getResultCode(), f.getResultIntent());
        opener.resume();
        finished.stop().destroy();
    }

    /** The user picks an image in the photo picker the form opens. */
    static void pickPhoto(Activity form) throws Exception {
        form.findViewById(R.id.cardImgAddIv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        File photo = File.createTempFile("idphoto", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    /** The host's fragment of this class. */
    static <F extends androidx.fragment.app.Fragment> F fragment(androidx.fragment.app.FragmentActivity host, Class<F> cls) {
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Picks an item of a NiceSpinner as a finger would: open it, tap the item. */
    static void choose(View spinner, int position) {
        spinner.performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A spinner reports its initial selection once laid out (a frame later). */
    static boolean laidOut(android.widget.Spinner s) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return s.getSelectedView() != null;
    }
}
