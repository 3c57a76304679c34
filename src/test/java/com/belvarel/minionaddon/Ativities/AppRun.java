package com.belvarel.minionaddon.Ativities;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvarel.minionaddon.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does: the launcher activity that the manifest names, then what it
 * starts. Background tasks run on their own threads, so waitFor runs the main looper until a
 * condition holds.
 */
public class AppRun {

    public static MapListActivity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast fails if the manifest's launcher activity is not MapListActivity.
        final MapListActivity activity = (MapListActivity) start(launch);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns only once the list has its adapter, which may be set after onCreate
                // returns. Callers can then read rows at once.
                return activity.rv != null && activity.rv.getAdapter() != null;
            }
        });
        return activity;
    }

    /** Starts the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, as a launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that the activity's start posted to the main looper.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Picks a drawer item of the list, as a tap on it does. */
    public static void drawer(MapListActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        // An off-screen row has no holder until it is scrolled to. The idle lets layout run;
        // without it, the lookup returns null.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails after 10 seconds. It checks every 20 ms and runs posted main-thread work between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
