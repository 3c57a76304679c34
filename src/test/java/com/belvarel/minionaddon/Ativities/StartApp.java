package com.belvarel.minionaddon.Ativities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvarel.minionaddon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, as the README's start command does: the launcher activity that the
 * manifest names, its list loaded, then prints the toolbar title and each row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints rather than asserts, showing what the launcher renders.
        MapListActivity activity = AppRun.startLauncher();
        System.out.println(((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = AppRun.row(rv, i);
            TextView name = (TextView) row.findViewById(R.id.txt);
            // Ad slots have no R.id.txt view, so they print as [ad].
            System.out.println(i + ": " + (name != null ? name.getText() : "[ad]"));
        }
    }
}
