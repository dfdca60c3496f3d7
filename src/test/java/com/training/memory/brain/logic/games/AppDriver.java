/*
 * Runs an Android app inside Robolectric from a script of steps and prints what each step caused.
 * The steps come from the run.steps property, or from standard input after the step "-". Each step
 * acts on the top activity or on the dialog showing over it. Activities are kept in a stack of
 * controllers, and launch and close move them through their lifecycle. After every step the main
 * looper is idled and report() prints new activity and service starts, finished activities,
 * toasts, dialogs and notifications. It also takes finished activities off the stack.
 */
package com.training.memory.brain.logic.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start: hosts the app in Robolectric as the system would, and runs the steps given by
 * {@code ./run} (property {@code run.steps}, one step word or argument a line; the step {@code -} reads more
 * from standard input, a step a line). It is left out of
 * the test suite and run only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    /**
     * Words that begin a step. Any other word is taken as a parameter of the step before it, so a
     * parameter spelled like a step word would start a new step instead.
     */
    private static final List<String> STEPS = Arrays.asList(
            "start", "click", "touch", "back", "wait", "follow", "broadcast", "service", "notification", "write",
            "dump", "prefs", "shot", "-");

    /**
     * Set at the start of run() and used by every step afterwards.
     */
    private Application app;
    /**
     * Activity controllers ordered from bottom to top. current() reads the last one, launch pushes
     * onto it, and close or report remove from it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The newest activity start seen by report(). The "follow" step launches it for real, because
     * Robolectric only records starts.
     */
    private Intent lastStarted;
    /**
     * The dialog last returned by ShadowDialog in report(). It is compared by identity so that
     * each dialog is announced only once.
     */
    private Dialog lastDialog;
    /**
     * The activity that was on top when lastDialog was first seen. dialogShowing() uses it so that
     * a dialog of a covered activity takes no input.
     */
    private Activity dialogActivity;
    /**
     * How many toasts had been shown at the last report. Only a rise in that count prints a toast.
     */
    private int toastCount;
    /**
     * Identity hash codes of notifications already printed. A newly built Notification object gets
     * a new code and is printed again.
     */
    private final List<Integer> notificationsSeen = new ArrayList<>();

    public static void main(String[] args) {
        // JUnitCore runs the single @Test below under the Robolectric runner. The process exit
        // code is 0 only if it succeeded.
        Result result = JUnitCore.runClasses(AppDriver.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        List<String> words = new ArrayList<>();
        // The property holds one word per line. Blank lines are dropped, and a missing property
        // gives no words.
        for (String word : System.getProperty("run.steps", "").split("\n")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        if (words.isEmpty()) {
            // With no steps given, the script starts the first launcher activity the package
            // manager returns for this package, follows whatever it starts, and dumps the screen.
            ActivityInfo launcher = app.getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setPackage(app.getPackageName()), 0).get(0).activityInfo;
            words.add("start");
            // Keeps only the part after the last dot, because activityClass() matches by simple
            // name.
            words.add(launcher.name.substring(launcher.name.lastIndexOf('.') + 1));
            words.add("follow");
            words.add("dump");
        }
        for (int i = 0; i < words.size(); ) {
            String step = words.get(i++);
            List<String> params = new ArrayList<>();
            // Gathers words up to the next step word. For example, "start Game level=3 click ok"
            // gives start with [Game, level=3] and click with [ok].
            while (i < words.size() && !STEPS.contains(words.get(i))) {
                params.add(words.get(i++));
            }
            if (step.equals("-")) {
                readSteps();
                continue;
            }
            runStep(step, params);
        }
    }

    /** Step "-": reads steps from standard input, one step with its arguments a line, each run before the next is read. */
    private void readSteps() throws Exception {
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits on runs of whitespace. A blank line splits to a single empty word and is
            // skipped.
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            if (!words.get(0).isEmpty()) {
                runStep(words.remove(0), words);
            }
        }
    }

    private void runStep(String step, List<String> params) throws Exception {
        System.out.println("> " + step + (params.isEmpty() ? "" : " " + String.join(" ", params)));
        // These steps need a window to act on, so they are refused when the stack is empty.
        if (current() == null && Arrays.asList("click", "touch", "back", "dump", "shot").contains(step)) {
            System.out.println("  no screen is showing");
            return;
        }
        switch (step) {
            case "start":
                // Later parameters are name=value extras split at the first '='. A value made only
                // of digits with an optional minus sign becomes an int extra, so "level=3" gives
                // int 3 and "name=abc" gives a String.
                Intent intent = new Intent(app, activityClass(params.get(0)));
                for (String extra : params.subList(1, params.size())) {
                    String name = extra.substring(0, extra.indexOf('='));
                    String value = extra.substring(extra.indexOf('=') + 1);
                    if (value.matches("-?\\d+")) {
                        intent.putExtra(name, Integer.parseInt(value));
                    } else {
                        intent.putExtra(name, value);
                    }
                }
                launch(intent);
                break;
            case "click":
                // getIdentifier returns 0 when the app has no such id, which makes the lookup fall
                // back to the framework's ids. The optional second parameter is a 1-based index
                // among matches and defaults to 1.
                int id = app.getResources().getIdentifier(params.get(0), "id", app.getPackageName());
                // A dialog's own buttons have framework ids (button1, button2, ...).
                View view = findVisible(window(), id != 0 ? id : app.getResources().getIdentifier(params.get(0), "id", "android"),
                        params.size() > 1 ? Integer.parseInt(params.get(1)) : 1);
                if (view == null) {
                    System.out.println("  no visible view with id " + params.get(0));
                } else {
                    // A tap focuses a view that takes focus on touch, such as a text field.
                    if (view.isFocusableInTouchMode()) {
                        view.requestFocus();
                    }
                    view.performClick();
                }
                break;
            case "touch":
                // A finger down and up at a point of the window.
                long downTime = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Both events share one down time so that they form a single gesture. The
                    // coordinates are window pixels taken from the two parameters.
                    MotionEvent event = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action,
                            Float.parseFloat(params.get(0)), Float.parseFloat(params.get(1)), 0);
                    event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                    inputTarget().dispatchTouchEvent(event);
                    event.recycle();
                }
                break;
            case "back":
                // A down and then an up, sent to the dialog or activity as a hardware key would
                // be, so onBackPressed-style handling runs.
                inputTarget().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                inputTarget().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // Time passes in 50 ms slices. For example, wait 120 runs 50, 50 and 20. Each
                // slice advances the Robolectric clock, sleeps the same real time, and draws a
                // frame so that drawing-driven animations move.
                long left = Long.parseLong(params.get(0));
                while (left > 0) {
                    long slice = Math.min(left, 50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
                    Thread.sleep(slice);
                    drawFrame();
                    left -= slice;
                }
                break;
            case "follow":
                if (lastStarted == null) {
                    System.out.println("  nothing was started");
                } else {
                    launch(lastStarted);
                }
                break;
            case "broadcast":
                // Sends a broadcast with only the action given, so it carries no extras and no
                // component.
                app.sendBroadcast(new Intent(params.get(0)));
                break;
            case "service":
                Class<? extends Service> serviceClass = Class.forName(componentName(params.get(0), PackageManager.GET_SERVICES)).asSubclass(Service.class);
                // Creates the service and calls onStartCommand with flags 0 and start id 1. It is
                // not added to the stack and is not destroyed afterwards.
                Service service = Robolectric.buildService(serviceClass).create().startCommand(0, 1).get();
                if (service instanceof JobService) {
                    // A JobService also gets onStartJob, with null parameters, and its return
                    // value is printed.
                    System.out.println("  onStartJob: " + ((JobService) service).onStartJob(null));
                }
                break;
            case "notification":
                // Presses a button of the newest notification's own view, as a finger on the tool bar would.
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                // The last posted notification is taken as the newest. Its custom view is inflated
                // into a fresh FrameLayout, so the click runs that view's own click handling.
                Notification newest = posted.isEmpty() ? null : posted.get(posted.size() - 1);
                View button = newest == null || newest.contentView == null ? null : newest.contentView.apply(app, new android.widget.FrameLayout(app))
                        .findViewById(app.getResources().getIdentifier(params.get(0), "id", app.getPackageName()));
                if (button == null) {
                    System.out.println("  no notification button " + params.get(0));
                } else {
                    button.performClick();
                }
                break;
            case "write":
                // Creates or overwrites the file in the app's files folder. The rest of the
                // parameters are joined with single spaces and written as UTF-8.
                try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), params.get(0)))) {
                    out.write(String.join(" ", params.subList(1, params.size())).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                System.out.println("  wrote " + params.get(0) + " in the files folder");
                break;
            case "dump":
                dump(window(), "  ");
                break;
            case "prefs":
                // listFiles gives null when the folder does not exist yet, which is treated as no
                // preferences.
                File[] files = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName().replace(".xml", "");
                    // The file name without ".xml" is the preferences name. A TreeMap prints the
                    // keys in sorted order.
                    System.out.println("  " + name + ": " + new TreeMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
                }
                break;
            case "shot":
                View root = window();
                try {
                    // The size is kept at least 1 by 1 so that a window not yet laid out still
                    // gives a bitmap. Drawing errors of any kind are caught and printed, so one
                    // failed shot does not end the run.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    // The path is taken as given, relative to the process's working directory
                    // rather than the app's data.
                    try (FileOutputStream out = new FileOutputStream(params.get(0))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("  wrote " + params.get(0));
                } catch (Throwable e) {
                    System.out.println("  cannot draw here: " + e);
                }
                break;
            default:
                System.out.println("  unknown step " + step);
        }
        // Runs anything the step posted to the main thread before report() reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    /** Draws the window as a screen would, which also moves scrolling views such as a drawer. */
    private void drawFrame() {
        // A window with zero size has not been laid out, and there is nothing to draw into.
        View root = current() == null ? null : window();
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Launches an activity as the system would: CLEAR_TOP and SINGLE_TOP reuse one in the stack. */
    private void launch(Intent intent) {
        // The target is found by the intent's short class name, so it must match an activity in
        // the manifest.
        Class<? extends Activity> target = activityClass(intent.getComponent().getShortClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Searches from the top for the nearest instance of the target and closes everything
            // above it. For example, with [A, B, C] and a CLEAR_TOP intent for B, C is closed.
            // With SINGLE_TOP, B gets the intent; without it, B is closed and a new B is pushed,
            // giving [A, B'].
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == target) {
                    while (stack.size() > i + 1) {
                        close(stack.get(stack.size() - 1));
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        System.out.println("  new intent to " + target.getSimpleName());
                        stack.get(i).newIntent(intent).resume();
                        return;
                    }
                    close(stack.get(i));
                    break;
                }
            }
        }
        if (current() != null) {
            // The old top is only paused, not stopped, before the new activity goes through
            // create, start and resume in setup().
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(target, intent).setup());
        System.out.println("  showing " + target.getSimpleName());
    }

    private void close(ActivityController<? extends Activity> controller) {
        // The controller is removed first, so the stack no longer shows it while its lifecycle
        // calls run.
        stack.remove(controller);
        controller.pause().stop().destroy();
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Prints what the step did: activities started and finished, toasts, dialogs, notifications. */
    private void report() {
        // Robolectric hands the newest start first; they are printed in the order they happened.
        List<Intent> started = new ArrayList<>();
        // Drains every start recorded since the last report. Adding each one at index 0 reverses
        // Robolectric's newest-first order, which leaves lastStarted on the newest start.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            lastStarted = intent;
            Bundle extras = intent.getExtras();
            System.out.println("  started activity " + intent.getComponent().getShortClassName()
                    + (intent.getData() == null ? "" : " " + intent.getData())
                    + (extras == null ? "" : " " + extrasText(extras)));
        }
        List<Intent> services = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(0, intent);
        }
        for (Intent intent : services) {
            System.out.println("  started service " + intent.getComponent().getShortClassName());
        }
        // Walks down from the top so that removing an entry does not shift the ones still to
        // visit. The new top is resumed only when the removed activity was the top.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                System.out.println("  finished " + stack.get(i).get().getClass().getSimpleName());
                boolean top = i == stack.size() - 1;
                close(stack.get(i));
                if (top && current() != null) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        // Several toasts in one step print only the text of the latest one.
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            System.out.println("  dialog shown: " + dialog.getClass().getSimpleName());
            // Ties the dialog to the activity on top now. Input and window() go to the dialog only
            // while that activity stays on top.
            dialogActivity = current();
        }
        lastDialog = dialog;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            int key = System.identityHashCode(notification);
            if (!notificationsSeen.contains(key)) {
                notificationsSeen.add(key);
                System.out.println("  notification posted: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + (notification.contentView == null ? "" : " (custom view " + app.getResources().getResourceEntryName(notification.contentView.getLayoutId()) + ")"));
            }
        }
    }

    /**
     * Sorts extras by key so that the output does not depend on Bundle order.
     */
    private static String extrasText(Bundle extras) {
        Map<String, Object> values = new TreeMap<>();
        for (String key : extras.keySet()) {
            values.put(key, extras.get(key));
        }
        return values.toString();
    }

    /** Whether the last dialog shows over the current activity (a dialog of another stays there). */
    private boolean dialogShowing() {
        return lastDialog != null && lastDialog.isShowing() && dialogActivity == current();
    }

    /** Where input goes, as the system sends it: the dialog showing over the current activity, else the activity. */
    private android.view.Window.Callback inputTarget() {
        return dialogShowing() ? lastDialog : current();
    }

    /**
     * The decor view of the dialog showing over the current activity, else of the current
     * activity.
     */
    private View window() {
        if (dialogShowing()) {
            return lastDialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** The nth visible view with the id among those that take clicks, else among all visible ones. */
    private static View findVisible(View root, int id, int nth) {
        List<View> found = new ArrayList<>();
        collectVisible(root, id, found);
        List<View> clickable = new ArrayList<>();
        for (View view : found) {
            if (view.isClickable()) {
                clickable.add(view);
            }
        }
        // Prefers clickable views so that a label sharing an id with a button is skipped.
        // Non-clickable matches are used only when there is no clickable one.
        List<View> candidates = clickable.isEmpty() ? found : clickable;
        return nth <= candidates.size() ? candidates.get(nth - 1) : null;
    }

    /**
     * isShown also requires every ancestor to be visible. Hidden subtrees are pruned whole, and
     * matches are collected in depth-first order.
     */
    private static void collectVisible(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectVisible(group.getChildAt(i), id, found);
            }
        }
    }

    private void dump(View view, String indent) {
        // Skips invisible and gone views along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry make getResourceEntryName throw, and then the
                // number is printed instead.
                line.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable || view instanceof CompoundButton) {
            line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        if (view instanceof ProgressBar) {
            line.append(" progress=").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
            line.append(" (no image)");
        }
        if (view.isSelected()) {
            line.append(" selected");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        if (view.getAlpha() < 1f) {
            line.append(" alpha=").append(view.getAlpha());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Turns the simple name into the manifest's class and loads it. A class that cannot be loaded
     * becomes an IllegalArgumentException.
     */
    private Class<? extends Activity> activityClass(String name) {
        try {
            return Class.forName(componentName(name, PackageManager.GET_ACTIVITIES)).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The manifest's class for a simple (or dotted short) class name. */
    private String componentName(String name, int kind) throws RuntimeException {
        try {
            // kind selects whether activities or services are read from the package info, and
            // which of the two arrays is searched.
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), kind);
            android.content.pm.ComponentInfo[] components = kind == PackageManager.GET_ACTIVITIES ? info.activities : info.services;
            // Only the last dotted part is compared, so "ui.Main" matches any component ending in
            // ".Main". The first one in manifest order wins.
            String simple = name.substring(name.lastIndexOf('.') + 1);
            for (android.content.pm.ComponentInfo component : components) {
                if (component.name.endsWith("." + simple)) {
                    return new ComponentName(app, component.name).getClassName();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no " + name + " in the manifest");
    }
}
