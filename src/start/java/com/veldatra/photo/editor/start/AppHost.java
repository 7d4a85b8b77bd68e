package com.veldatra.photo.editor.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens the way the Android launcher does, and reads back what they show.
 */
public class AppHost {

    /**
     * Resolves the manifest's LAUNCHER activities and starts the one whose class name ends with
     * the given name.
     */
    public static Activity launch(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo entry : entries) {
            String className = entry.activityInfo.name;
            if (className.endsWith(name)) {
                Intent intent = new Intent(main).setClassName(context, className)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new IllegalArgumentException("no launcher entry " + name + " in " + entries.size());
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds (background tasks post
     * their results there, some after a delay).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the screens' background tasks, and those that they start, are done. */
    public static void settle() throws Exception {
        waitUntil(() -> {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await();
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** The shown views that have an id or a text, one a line, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append("\" ");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            line.append(((AdapterView<?>) view).getAdapter().getCount()).append(" cells ");
        }
        if (line.length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(line.toString().trim())
                    .append('\n');
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // off-screen children (other pager pages, a closed drawer) are not shown
                if (child.getRight() - group.getScrollX() > 0 && child.getLeft() - group.getScrollX() < group.getWidth()) {
                    describe(child, indent, out);
                }
            }
        }
    }
}
