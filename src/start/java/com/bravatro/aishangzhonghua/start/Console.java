/*
 * Drives the app under Robolectric as a line-by-line console. run registers the calendar provider,
 * grants calendar permissions and starts MainActivity, then reads commands from standard input.
 * Each command passes through execute, then settle lets main-thread work and returning requests
 * catch up, printAnswers reports new JavaScript answers, and screen prints the visible views,
 * showing dialogs, a new toast and any started activity. find and topDialog look in the topmost
 * showing dialog first, else in the top page's view. The answered map and lastToast carry over
 * between lines so that only new answers and toasts are printed.
 */
package com.bravatro.aishangzhonghua.start;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;
import com.bravatro.aishangzhonghua.controller.MainActivity;
import com.bravatro.aishangzhonghua.game.fragment.SettingFragment;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calendar.CalendarProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app and reads typed lines, each the part a person or the page plays, printing the
 * screen after each: js JSON, tap ID, type ID TEXT, back, wait MS, screen, shot FILE.png,
 * open SettingFragment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Console {

    /**
     * Milliseconds of main-looper time each tap command advances before touching; AppTest.tap
     * advances the same 600.
     */
    private static final long TAP_MS = 600;
    private MainActivity activity;
    /**
     * Toast text as of the previous screen print; screen prints a toast only when its text
     * differs, so the same text shown twice in a row prints once.
     */
    private String lastToast;
    /**
     * For each WebView, the last evaluated JavaScript already seen, so printAnswers reports only
     * what arrived after the previous command.
     */
    private final Map<WebView, String> answered = new HashMap<>();

    @Test
    public void run() throws Exception {
        // The provider is registered under the "com.android.calendar" authority and the
        // permissions are granted before the activity starts, so calendar calls get data and no
        // permission request.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // setup() takes the activity through create, start and resume; the settle that follows
        // lets startup requests come back before the first screen prints.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Reads until standard input ends; blank lines are skipped without printing a screen.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // A failing command prints one error line instead of its screen, and the loop goes on
            // reading.
            try {
                String out = execute(line);
                // Settling after every command lets posted work and replies land before the
                // answers and the screen are read.
                settle();
                if (out != null) System.out.println(out);
                printAnswers();
                System.out.println(screen());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    private String execute(String line) throws Exception {
        // A limit of three parts keeps a type command's text whole, spaces included: "type etCode
        // A1 B2" splits into "type", "etCode" and "A1 B2".
        String[] parts = line.split(" ", 3);
        switch (parts[0]) {
            case "js": {
                // A js line casts the top page to BrowserNoActionBar, so on any other page it
                // fails with a ClassCastException and prints as an error; substring(3) drops "js "
                // and hands the rest to the page's "android" interface.
                BrowserNoActionBar page = (BrowserNoActionBar) topPage();
                ((BrowserNoActionBar.JsBridge) shadowOf(page.webView).getJavascriptInterface("android")).postMessage(line.substring(3));
                return null;
            }
            case "tap":
                // A person's tap takes a moment of the app's clock, as it does past the click guard.
                shadowOf(Looper.getMainLooper()).idleFor(TAP_MS, TimeUnit.MILLISECONDS);
                touch(find(parts[1]));
                return null;
            case "type":
                ((EditText) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                return null;
            case "back": {
                // The topmost showing dialog takes the back press first; the activity gets it only
                // when no dialog is showing.
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed(); else activity.onBackPressed();
                return null;
            }
            case "wait":
                // Runs everything that falls due within the given milliseconds of looper time; a
                // non-numeric argument throws NumberFormatException, which prints as an error.
                shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(parts[1]), TimeUnit.MILLISECONDS);
                return null;
            case "screen":
                return null;
            case "shot":
                // The file path is relative to the working directory of the process.
                shot(parts[1]);
                return "saved " + parts[1];
            case "open":
                // Only SettingFragment can be opened; any other name falls through to default and
                // is reported as unknown.
                if (parts[1].equals("SettingFragment")) {
                    ((BaseFragment) topPage()).startFragment(SettingFragment.newInstance());
                    return null;
                }
            default:
                return "unknown: " + line;
        }
    }

    /** Prints what the bridge called back to any page since the last line (each answer is a new string). */
    private void printAnswers() {
        // Every fragment in the manager is checked, not only the top one, so answers sent to pages
        // underneath also print.
        for (Fragment page : activity.getFragmentManager().getFragments()) {
            if (page instanceof BrowserNoActionBar && ((BrowserNoActionBar) page).webView != null) {
                WebView view = ((BrowserNoActionBar) page).webView;
                String last = shadowOf(view).getLastEvaluatedJavascript();
                // The comparison is by reference, so an answer with the same text as the previous
                // one still prints when it is a new string.
                if (last != null && last != answered.get(view)) {
                    System.out.println(page.getClass().getSimpleName() + " got: " + last);
                }
                // Stored even when nothing printed, so the next command compares against the
                // latest value.
                answered.put(view, last);
            }
        }
    }

    /** Runs what the main thread has to do while the requests in flight come back. */
    private static void settle() throws InterruptedException {
        // 25 rounds of idling, each followed by a real 20 ms sleep (about half a second in all),
        // give background threads time to post their results; the closing idle runs whatever was
        // posted during the last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment topPage() {
        return activity.topPage();
    }

    private static Dialog topDialog() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private View find(String name) {
        // The name is tried first as an id in the app's package, then in the platform's "android"
        // package.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", "android");
        Dialog dialog = topDialog();
        Fragment page = topPage();
        // A showing dialog limits the search to its window; otherwise only the top page's view is
        // searched.
        View view = dialog != null ? findShown(dialog.getWindow().getDecorView(), id) : findShown(page.getView(), id);
        // With nothing on the back stack, the search widens to the whole window, reaching views
        // outside the page's own view.
        if (view == null && dialog == null && activity.getFragmentManager().getBackStackEntryCount() == 0) {
            view = findShown(activity.getWindow().getDecorView(), id);
        }
        if (view == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return view;
    }

    /** A person's tap: a touch down and up, which clicks only a view that takes clicks. */
    public static void touch(View view) {
        // Down and up share one timestamp and position (1, 1) in the view's coordinates and go
        // straight to the view; each event is recycled once it is dispatched.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Depth-first search that skips any subtree not shown; children are visited from last to
     * first, so among overlapping siblings the one drawn later is found first.
     */
    private static View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds a "page:" line with the top page's class name (and URL for browser pages), then the
     * view list, the overlays, a changed toast and a started intent.
     */
    private String screen() {
        StringBuilder out = new StringBuilder();
        Fragment page = topPage();
        out.append("page: ").append(page == null ? "none" : page.getClass().getSimpleName());
        if (page instanceof BrowserNoActionBar) out.append(" ").append(((BrowserNoActionBar) page).url());
        out.append('\n');
        // When there is no top page, or its view is not created yet, the whole window is described
        // instead.
        describe(page == null || page.getView() == null ? activity.getWindow().getDecorView() : page.getView(), out, "  ");
        if (activity.getFragmentManager().getBackStackEntryCount() == 0) {
            // Only when nothing is on the back stack is the container holding tabGame described
            // too, since it lies outside the page's view.
            describe((View) activity.findViewById(R.id.tabGame).getParent(), out, "  ");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("overlay: ").append(dialog.getClass().getSimpleName()).append('\n');
                describe(dialog.getWindow().getDecorView(), out, "  ");
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        // peekNextStartedActivity leaves the intent queued, so the same started intent is printed
        // on every later screen until something takes it.
        android.content.Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) out.append("started: ").append(started).append('\n');
        return out.toString();
    }

    /**
     * Lists only shown views that have a resource name or non-empty text, one line each (name or
     * "-", class, quoted text, "[image]" when a drawable is set); the indent stays the same, so
     * the list is flat, and a WebView's children are not walked.
     */
    private void describe(View view, StringBuilder out, String indent) {
        if (view == null || !view.isShown()) return;
        // Ids of zero or below are treated as unnamed without a lookup.
        String name = view.getId() > 0 ? idName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (name != null || (text != null && !text.isEmpty())) {
            out.append(indent).append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
            if (text != null) out.append(" \"").append(text).append('"');
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) out.append(" [image]");
            out.append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent);
        }
    }

    /**
     * getResourceEntryName throws for an id that has no resource entry, such as one from
     * View.generateViewId; such views count as unnamed.
     */
    private String idName(int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private void shot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because createBitmap rejects a zero
        // width or height, as a window has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Showing dialogs are drawn over the window in the order they were shown, each at the
        // canvas origin.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.getWindow().getDecorView().draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
