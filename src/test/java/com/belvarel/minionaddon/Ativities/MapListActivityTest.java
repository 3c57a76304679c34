/*
 * Robolectric tests for the launcher list screen. `setUp` starts a fresh launcher through AppRun
 * and caches its RecyclerView. Small helpers read row text and the latest dialog's title, click
 * dialog buttons by view id, and pop intents the activity has started. The tests cover five
 * things: the list order around the ad slot, ignored taps on ad slots, the rating gate on row
 * three, the one-time back prompt, and the drawer's destinations, including fallbacks when no
 * store activity or no network exists.
 */
package com.belvarel.minionaddon.Ativities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.belvarel.minionaddon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

    private MapListActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        activity = AppRun.startLauncher();
        rv = (RecyclerView) activity.findViewById(R.id.rv);
    }

    private String rowText(int position) {
        return ((TextView) AppRun.row(rv, position).findViewById(R.id.txt)).getText().toString();
    }

    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }

    /**
     * `button` is a view id inside the most recently created dialog's layout, such as
     * `R.id.dialogButtonOK`, not a `DialogInterface` button constant.
     */
    private void clickDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Robolectric removes the intent from its queue, so each call returns the next started
     * activity and null once none are left; tests use null as proof that nothing was launched.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Consumes one started intent and expects it to be the app's own market page; it throws a
     * NullPointerException rather than failing cleanly if nothing was started.
     */
    private void assertStoreOpened() {
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belvarel.minionaddon", store.getDataString());
    }

    /**
     * Four entries yield five items because the ad occupies position 2, so the third entry,
     * Furniture, is found at position 3 and Guns at 4.
     */
    @Test
    public void listShowsEntriesInOrderWithAdSlotAtTwo() {
        assertEquals("Maps and Add-ons for MCPE", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("Modern Mansion", rowText(0));
        assertEquals("Pet Minions Add-on", rowText(1));
        assertEquals("Furniture Add-on", rowText(3));
        assertEquals("Guns Add-on", rowText(4));
        View ad = ((ViewGroup) AppRun.row(rv, 2)).getChildAt(0);
        assertTrue(ad instanceof NativeExpressAdView);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void tapOnAdSlotsDoesNothing() {
        AppRun.row(rv, 2).performClick();
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
        // With nine maps the second ad slot is at 10.
        Object map = activity.mMapDetails.get(0);
        activity.mMapDetails.clear();
        for (int i = 0; i < 9; i++)
            activity.mMapDetails.add(map);
        activity.addAdData();
        rv.getAdapter().notifyDataSetChanged();
        AppRun.row(rv, 10).performClick();
        assertNull(nextStarted());
    }

    /**
     * Walks the gate through three taps: OK closes the dialog without leaving, Cancel sends the
     * user to the store and records the rating, and a third tap goes straight to the entry.
     */
    @Test
    public void rowThreeIsGatedUntilRated() {
        AppRun.row(rv, 3).performClick();
        assertEquals("Unlock Add-on?", dialogTitle());
        clickDialog(R.id.dialogButtonOK);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        AppRun.row(rv, 3).performClick();
        clickDialog(R.id.dialogButtonCancel);
        assertStoreOpened();
        // Reading with a default of true means this passes only if false was actually written
        // under "rating".
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rating", true));

        AppRun.row(rv, 3).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksOnceThenLeaves() {
        activity.onBackPressed();
        assertEquals("Need More Maps?", dialogTitle());
        clickDialog(R.id.dialogButtonOK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackLeavesWithoutAsking() {
        // The first press shows the prompt; dismissing it by hand leaves the activity running so
        // the second press can be checked.
        activity.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.dismiss();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The latest dialog is still the dismissed one, which shows that the second press created
        // no new prompt.
        assertEquals(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerOpensGuideMoreAppsRateAndShare() {
        AppRun.drawer(activity, R.id.nav_guide);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRun.drawer(activity, R.id.nav_more_apps);
        assertEquals(MoreAppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppRun.drawer(activity, R.id.nav_rate);
        assertStoreOpened();
        AppRun.drawer(activity, R.id.nav_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // `endsWith` lets the share message carry any leading text before the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.belvarel.minionaddon"));
    }

    @Test
    public void withoutStoreRateAndMoreAppsSayNotFound() throws Exception {
        // With activity checking on, `startActivity` throws `ActivityNotFoundException` for
        // intents that no installed activity resolves, so the market intents fail.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppRun.drawer(activity, R.id.nav_rate);
        assertEquals("Not found!!!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppRun.drawer(activity, R.id.nav_more_apps);
        // More apps is still started because its intent names a component; it is the market intent
        // inside it that fails, so that screen toasts and finishes.
        assertTrue(AppRun.start(nextStarted()).isFinishing());
        assertEquals("Not found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkRateAndShareAskForWifi() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.nav_rate, R.id.nav_share}) {
            AppRun.drawer(activity, item);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Turn WiFi ON and Retry", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Idling the main looper runs the click work the dialog posted, so the settings intent
            // is queued before it is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        }
    }
}
