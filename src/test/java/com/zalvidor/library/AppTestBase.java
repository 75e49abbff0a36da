package com.zalvidor.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvezo.legacy.library.util.AppController;
import com.sun.net.httpserver.HttpServer;
import com.zalvidor.library.application.UrlProvider;
import com.zalvidor.stubserver.StubApiServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stub web API server, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static HttpServer sServer;
    protected static String sBase;

    @Before
    public void pointAtStubServer() throws IOException {
        if (sServer == null) {
            sServer = StubApiServer.start(0, new File("stubs/server/data"));
            sBase = "http://127.0.0.1:" + sServer.getAddress().getPort();
        }
        AppController.getInstance().setApiUrl(sBase);
    }

    /**
     * The app's singletons outlive a test under Robolectric: start the next one afresh.
     */
    @After
    public void resetSingletons() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(UrlProvider.class, "sConfiguration", null);
        setStatic(com.zalvidor.library.util.ZalviDorAccountHelper.class, "sRegion", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, while background web calls finish.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Waits for the activity to start another one and returns that intent.
     */
    public static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * The texts of the visible TextViews below view, in layout order, one a line.
     */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
