package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingForMeListActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingTimePlanListActivity;
import com.welnevan.android.views.LoadingTipView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the conference screens: find and tap by the text a user sees, follow the screens the app opens. */
abstract class MeetingTestBase extends AppTestBase {
    static final String ECONOMY = "2026年红花岗区经济工作会议", TOWN = "社区治理工作座谈会";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would still answer EventBus posts of later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens the screen that `from` started last, with the intent it used. */
    <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    /** 会务接待 → 我的会议 → the named meeting: its detail screen once loaded. */
    ActivityController<MeetingDetailActivity> openMeeting(String name) {
        MeetingForMeListActivity list = open(MeetingForMeListActivity.class, null).get();
        tap(list, name);
        ActivityController<MeetingDetailActivity> detail = follow(list, MeetingDetailActivity.class);
        waitFor(() -> name.contentEquals(((TextView) detail.get().findViewById(R.id.titleTv)).getText()));
        return detail;
    }

    /** In the time-slot picker that `host` opened, taps the slot showing this text and hands the choice back. */
    void pickSlot(Activity host, String slot) {
        Intent request = shadowOf(host).getNextStartedActivity();
        MeetingTimePlanListActivity picker = open(MeetingTimePlanListActivity.class, request).get();
        tap(picker, slot);
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is exactly this, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text to show, then clicks it (or the row that holds it). */
    static void tap(Activity a, String text) {
        waitFor(() -> find(a, text) != null);
        View v = find(a, text);
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first shown input field under root. */
    static EditText field(View root) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = field(((ViewGroup) root).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The message of the screen's loading tip while it shows, else null. */
    static String tip(Activity a) {
        LoadingTipView tip = a.findViewById(R.id.loadingTipView);
        return tip.getVisibility() == View.VISIBLE ? ((TextView) tip.getChildAt(2)).getText().toString() : null;
    }
}
