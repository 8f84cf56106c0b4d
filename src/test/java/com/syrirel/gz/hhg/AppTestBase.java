package com.syrirel.gz.hhg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.model.domain.UserEntity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import rx.plugins.RxJavaHooks;
import stubs.server.ServerStandIn;

/**
 * Tests start here: a fresh server stand-in on 127.0.0.1 for each test class, server.origin pointing at it,
 * and helpers to wait for the app's network answers (they arrive on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ServerStandIn server;

    /** Seed user (stubs/server/seed.json) and its password as typed. */
    protected static final String PHONE = "13800000001", PASSWORD = "Abc12345";

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start();
        System.setProperty("server.origin", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.origin");
    }

    /**
     * Screens a test leaves open stay resumed, so they stay on the app's EventBus and would take the next
     * tests' answers; Android pauses them. A fresh bus before and after each test keeps tests apart.
     */
    @Before
    @After
    public void freshEventBus() throws Exception {
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Android creates the app's content providers at its start; Robolectric only on first use. Picasso needs its own. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syrirel.gz.hhg.com.squareup.picasso");
    }

    /**
     * The app's requests in flight: the RxJava actions its view models schedule (Schedulers.io), each from its
     * start until its answer is handed to the main looper.
     */
    private static final AtomicInteger inFlight = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> {
            inFlight.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    inFlight.decrementAndGet();
                }
            };
        });
    }

    /**
     * Runs the main looper until the condition holds and every answer the app has asked for so far has
     * arrived (network answers come from other threads; a screen may take another's answer, as the app's
     * EventBus subscribers do, so a test goes on only once they are all in).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            boolean quiet = inFlight.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && inFlight.get() == 0 && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in the seed user as LoginActivity does after a successful appLogin (the token and the user in LocalCache). */
    protected static UserEntity login() throws Exception {
        return login(PHONE);
    }

    /** Logs in another seed user (same password) the same way. */
    protected static UserEntity login(String phone) throws Exception {
        String md5 = com.welnevan.android.utils.XUtils.codeByMd5().stringToMD5(PASSWORD);
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/appapi/authority/login/appLogin?phone="
                + phone + "&password=" + md5).openConnection();
        String body;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            body = s.useDelimiter("\\A").next();
        }
        JSONObject data = JSON.parseObject(body).getJSONObject("data");
        UserEntity user = data.toJavaObject(UserEntity.class);
        LocalCache.setLoginUser(user);
        LocalCache.setToken(user.getToken());
        LocalCache.setAccountType(user.getAccountType().getCode());
        LocalCache.setAutoLogin(true);
        LocalCache.setLoginAccount(user.getAccount());
        return user;
    }
}
