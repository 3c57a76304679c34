/*
 * Robolectric tests for the screens reached from the list. Each test starts the launcher through
 * AppRun, triggers a row or drawer item, and starts the intent that the list queued. The tests
 * then inspect that screen's title, its content views and dialogs, the intents it starts itself,
 * and whether it finishes on Up, on back, or on its own.
 */
package com.belvarel.minionaddon.Ativities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvarel.minionaddon.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the list opens: an entry, the guide, more apps, and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Pops the next intent that `from` started and launches it through AppRun, so each queued
     * intent can be opened only once.
     */
    private static Activity open(Activity from) throws Exception {
        return AppRun.start(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void entryShowsItsNameAndInfoPage() throws Exception {
        MapListActivity list = AppRun.startLauncher();
        // Row 0 is the first entry, which opens without the rating gate that row 3 has.
        AppRun.row(list.rv, 0).performClick();
        MainActivity entry = (MainActivity) open(list);
        assertEquals("Modern Mansion", title(entry));
        WebView webView = (WebView) entry.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Resources/mansion.html", shadowOf(webView).getLastLoadedUrl());
        View progress = entry.findViewById(R.id.site_progress);
        // The shadow WebView records the URL without loading it, so the test calls the client's
        // start and finish callbacks itself to drive the progress view.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        ArrayList<View> found = new ArrayList<>();
        // `FIND_VIEWS_WITH_TEXT` matches any view whose text contains the phrase, ignoring case,
        // and the test clicks the first match.
        entry.getWindow().getDecorView().findViewsWithText(found, "How to Install", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button click is delivered through a handler message, so the looper must run
        // before the store intent exists.
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en", shadowOf(entry).getNextStartedActivity().getDataString());
    }

    private static GuideActivity openGuide() throws Exception {
        MapListActivity list = AppRun.startLauncher();
        AppRun.drawer(list, R.id.nav_guide);
        return (GuideActivity) open(list);
    }

    @Test
    public void guideShowsFourStepCardsAndItsAd() throws Exception {
        GuideActivity guide = openGuide();
        assertEquals("How to Install?", title(guide));
        RecyclerView rv = (RecyclerView) guide.findViewById(R.id.rv);
        assertEquals(4, rv.getAdapter().getItemCount());
        // The step prefixes skip 2 and 3, and the cards come in this order; only the first three
        // cards show an image.
        String[] steps = {"1. ", "4. ", "5. ", "6. "};
        for (int i = 0; i < 4; i++) {
            View card = AppRun.row(rv, i);
            assertTrue(((TextView) card.findViewById(R.id.txt)).getText().toString().startsWith(steps[i]));
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, card.findViewById(R.id.img).getVisibility());
        }
        assertEquals(View.VISIBLE, guide.findViewById(R.id.card_ad).getVisibility());
    }

    @Test
    public void guideClosesOnUpAndBack() throws Exception {
        GuideActivity guide = openGuide();
        // A `RoboMenuItem` carrying `android.R.id.home` stands in for the toolbar's Up arrow.
        guide.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(guide.isFinishing());
        // A fresh launcher and guide are needed here because the first guide is already finishing.
        guide = openGuide();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void moreAppsSendsToPublisherAndCloses() throws Exception {
        MapListActivity list = AppRun.startLauncher();
        AppRun.drawer(list, R.id.nav_more_apps);
        Activity moreApps = open(list);
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Example%20Publisher", store.getDataString());
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void infoOpensEmptyAndClosesOnBack() throws Exception {
        // The info screen is started directly with an explicit intent rather than reached through
        // the list.
        Activity info = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class));
        assertEquals(0, ((RecyclerView) info.findViewById(R.id.rv)).getAdapter().getItemCount());
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
