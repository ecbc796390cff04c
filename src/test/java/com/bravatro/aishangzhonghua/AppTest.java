/*
 * Base class for app tests. The app server is started once into a static field and shared by every
 * subclass. Before each test, the click guard's remembered click is cleared, the calendar provider
 * is registered, MainActivity is started, and the test waits for the user to get an access key.
 * After each test, the shared VmConf flags and the server's latestVersion are put back. The
 * helpers move the main looper in different ways: waitFor polls a condition, settle idles a fixed
 * number of rounds, advance moves the clock, and tap combines advance, a visibility check,
 * Console.touch and settle. js and answer build and read the page bridge's traffic.
 */
package com.bravatro.aishangzhonghua;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.controller.MainActivity;
import com.bravatro.aishangzhonghua.start.Console;
import com.bravatro.aishangzhonghua.start.Start;
import com.bravatro.aishangzhonghua.remote.model.VmConf;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import calendar.CalendarProvider;
import com.android.base.net.exception.ApiException;
import core.main.app.remote.observer.ApiObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the start does: the server's stand-in on a free port, the calendar provider's
 * stand-in, MainActivity, and a registered anonymous user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static AppServer server;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started only when the field is null, so all subclasses in one run share a single server
        // and the state it holds, such as its users.
        if (server == null) {
            server = Start.startServer();
        }
    }

    @Before
    public void startApp() throws Exception {
        // The click guard remembers the last click of an earlier test's clock.
        java.lang.reflect.Field lastClick = app.main.game.ui.support.ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The target is null because lastClick is a static field; resetting it to 0 keeps this
        // test's fresh clock from looking too close to an earlier test's click.
        lastClick.setLong(null, 0);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup is complete once the app user has an access key, meaning the registration reply
        // has arrived.
        waitFor(() -> App.user().getAccessKey() != null);
    }

    @After
    public void resetConf() {
        // VmConf.get() and the server outlive a single test, so the values that tests change are
        // restored here.
        VmConf.get().adDisabled = false;
        VmConf.get().audit = false;
        server.latestVersion = 100;
    }

    /** Runs the main thread until the condition holds, while requests come back. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds with a 10 ms sleep each, about two seconds of wall time; a last idle
        // runs late posts, and the assertion then fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static void settle() {
        // A fixed 15 rounds, roughly 150 ms of wall time, with no condition to check.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main thread's clock, past the click guard's interval too. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Subscribes as the app does and waits for the answer: the data, or the ApiException. */
    protected static Object await(Observable<?> call) {
        // A one-element array the observer's callbacks write into, holding either the data or the
        // ApiException.
        Object[] result = new Object[1];
        call.subscribe(new ApiObserver<Object>(new CompositeDisposable()) {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onFailure(ApiException e) {
                // The superclass's own failure handling still runs before the exception is
                // recorded.
                super.onFailure(e);
                result[0] = e;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    protected Fragment topPage() {
        return activity.topPage();
    }

    /** Sends a call from the page's JavaScript, as the page does, and returns what the page got back. */
    protected String js(BrowserNoActionBar page, String json) {
        // The comparison is by reference, so null means the page got no new evaluation during
        // settle.
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        ((BrowserNoActionBar.JsBridge) shadowOf(page.webView).getJavascriptInterface("android")).postMessage(json);
        settle();
        String after = shadowOf(page.webView).getLastEvaluatedJavascript();
        return after == before ? null : after;
    }

    protected static String answer(String func, String result) {
        // For example, answer("openSign", "true") gives window.onNativeCallback &&
        // window.onNativeCallback("openSign", "true"); quotes inside func or result are not
        // escaped.
        return "window.onNativeCallback && window.onNativeCallback(\"" + func + "\", \"" + result + "\")";
    }

    protected static Dialog topDialog() {
        // Keeps the last showing dialog in shown order, or null when none is showing.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) top = dialog;
        }
        return top;
    }

    protected static View inDialog(int id) {
        // Throws NullPointerException when no dialog is showing.
        return topDialog().findViewById(id);
    }

    protected static void tap(View view) {
        // The 600 ms matches Console's TAP_MS, so a tap is not taken as too soon after the
        // previous one.
        advance(600);
        // A tap on a view that is not shown fails the test instead of dispatching touches.
        assertTrue("not on screen", view.isShown());
        Console.touch(view);
        settle();
    }
}
