package com.syrirel.gz.hhg.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrirel.gz.hhg.AppTestBase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account screens' tests: typing into views, clicking, and following the screens the app opens. */
public abstract class AccountTestBase extends AppTestBase {
    protected static final String PHONE2 = "13800000002";

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing this text (e.g. the title bar's 提交). */
    protected static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** The next screen the app started (null if none); Android's permission requests are passed over. */
    protected static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Waits for the next screen the app starts and opens it, checking it is the expected one. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        if (!screen.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next[0]);
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Taps 获取验证码 and waits until the app says the SMS is on its way; returns the code the phone got. */
    protected static String sendCode(Activity a, int phoneEt, int codeBtn, String phone) {
        type(a, phoneEt, phone);
        click(a, codeBtn);
        waitForToast(" 信息已发送，请注意查收");
        return server.lastCode(phone);
    }
}
