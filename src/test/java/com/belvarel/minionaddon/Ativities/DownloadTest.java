/*
 * Tests the entry screen's Download flow end to end under Robolectric. A python3 http.server
 * serves stubs/packs on a free port for the whole class. openEntry rewrites an entry's
 * localhost:8000 URLs to that port and opens MainActivity with it, and each test taps Download,
 * then checks the saved or unpacked files, the dialogs and toasts, and the activity started next.
 * Storage permission is granted before every test, so a test that needs it denied must deny it
 * itself; most tests also install the game first.
 */
package com.belvarel.minionaddon.Ativities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvarel.minionaddon.AppController;
import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Download button of each kind of entry, against the pack files in stubs/packs served by
 * python3's http.server on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The package name is used to install the fake game and to check both the launched component
     * and the store link.
     */
    private static final String MCPE = "com.mojang.minecraftpe";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static Process server;
    private static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the system choose a free port, which is released at once so the
        // python server can bind it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        host = "localhost:" + port;
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", "stubs/packs")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls until the server accepts a connection: up to 201 tries 50 ms apart, about 10
        // seconds, after which the last connection error is thrown.
        for (int i = 0; ; i++) {
            // The probe socket is closed as soon as it connects; it only proves the port is open.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (i == 200)
                    throw e;
                Thread.sleep(50);
            }
        }
    }

    @Before
    public void grantStorage() {
        // Every test starts with storage write granted; the permission test revokes it itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    @AfterClass
    public static void stopServer() {
        // Ends the python process so it does not outlive the test run.
        server.destroy();
    }

    /** Enters Minecraft in the package manager, with the launcher activity that starts it. */
    private static void installMinecraft() {
        PackageInfo info = new PackageInfo();
        info.packageName = MCPE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = MCPE;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + MCPE + ".apk";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName game = new ComponentName(MCPE, MCPE + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(game);
        // The MAIN and LAUNCHER filter gives the fake game a launcher activity, which the tests
        // later expect the started intent to name.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(game, launcher);
    }

    /** Opens the list's entry as gotoMapActivity does, its URLs pointed at the given server. */
    private static MainActivity openEntry(int position, String server) throws Exception {
        MapListActivity list = AppRun.startLauncher();
        // The item at this position is cast to Maps, so the position must not fall on an ad row.
        Maps entry = (Maps) list.mMapDetails.get(position);
        ArrayList<String> urls_rp = new ArrayList<>();
        // Only the "localhost:8000" part is replaced, so URLs that point elsewhere are left as
        // they are.
        for (String url : entry.getUrl_rp())
            urls_rp.add(url.replace("localhost:8000", server));
        // A new Maps is built because Maps has no setters for its URLs. icon_other is not a
        // constructor argument, so it is copied afterwards.
        Maps served = new Maps(entry.getName(), entry.getType(), entry.getIcon(),
                entry.getUrl_bp().replace("localhost:8000", server), urls_rp, entry.getInfo_file(), entry.getrNames());
        served.setIcon_other(entry.getIcon_other());
        AppController.setData(served);
        // The entry goes through AppController.setData before MainActivity starts, the same static
        // slot the list uses.
        return (MainActivity) AppRun.start(new Intent(list, MainActivity.class));
    }

    /** Taps Download, sees the progress dialog, and waits until the download dismisses it. */
    private static void download(MainActivity entry) throws Exception {
        entry.findViewById(R.id.btn_download).performClick();
        waitForProgress();
    }

    private static void waitForProgress() throws Exception {
        // The progress dialog is taken as the latest dialog right after the tap, so it must appear
        // synchronously, or the assert fails.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // onPostExecute dismisses the dialog and calls the listener in one step, so once the
        // dialog is gone, the result's dialogs and toasts are already in place.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static File storage(String path) {
        // Paths resolve under Robolectric's external storage folder.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static void assertServedCopy(String name) throws IOException {
        // Compares every byte of the served file with the copy saved under Download/.
        assertArrayEquals(Files.readAllBytes(new File("stubs/packs", name).toPath()),
                Files.readAllBytes(storage("Download/" + name).toPath()));
    }

    @Test
    public void mapIsSavedThenLaunchDialogStartsMinecraft() throws Exception {
        installMinecraft();
        MainActivity entry = openEntry(0, host);
        download(entry);
        // Position 0 is a world, so it is only saved, not unpacked.
        assertServedCopy("mansion.mcworld");
        Dialog launch = ShadowDialog.getLatestDialog();
        // The launch dialog names the world through d_myapps_message.
        assertEquals(entry.getString(R.string.d_myapps_message, "Modern Mansion"), text(launch, R.id.di_desc));
        launch.findViewById(R.id.btn_di_positive).performClick();
        assertFalse(launch.isShowing());
        // Yes must start the game's launcher activity.
        Intent game = shadowOf(entry).getNextStartedActivity();
        assertEquals(MCPE, game.getComponent().getPackageName());
        assertTrue(game.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void behaviourOnlyAddonIsUnpackedThenNoOnlyCloses() throws Exception {
        installMinecraft();
        MainActivity entry = openEntry(1, host);
        download(entry);
        // Position 1 is a behaviour pack: the .mcpack is kept in Download and also unpacked into
        // behavior_packs.
        assertServedCopy("pets_bp.mcpack");
        assertTrue(storage("games/com.mojang/behavior_packs/Pet Minions BP/manifest.json").isFile());
        Dialog launch = ShadowDialog.getLatestDialog();
        assertEquals(entry.getString(R.string.d_myapps2_message), text(launch, R.id.di_desc));
        // Earlier started activities are cleared so that the null check below sees only what No
        // starts.
        shadowOf(entry).clearNextStartedActivities();
        launch.findViewById(R.id.btn_di_negatvie).performClick();
        // Runs any work that No posts, so a start it queued would show up.
        shadowOf(getMainLooper()).idle();
        assertFalse(launch.isShowing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void addonWithOneResourcePackUnpacksBoth() throws Exception {
        installMinecraft();
        // Position 3 has one resource pack, so a single Download installs both packs.
        download(openEntry(3, host));
        assertTrue(storage("games/com.mojang/behavior_packs/Furniture BP/manifest.json").isFile());
        assertTrue(storage("games/com.mojang/resource_packs/Furniture RP/manifest.json").isFile());
    }

    @Test
    public void addonWithSeveralResourcePacksInstallsThePickedOne() throws Exception {
        installMinecraft();
        MainActivity entry = openEntry(4, host);
        // Position 4 has several resource packs, so Download opens a pick list first, and the
        // progress dialog appears only after a pack is chosen.
        entry.findViewById(R.id.btn_download).performClick();
        RecyclerView packs = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        // AppRun.row scrolls and idles so the row has a view holder; each row's itemView is itself
        // the TextView.
        TextView classic = (TextView) AppRun.row(packs, 0);
        TextView neon = (TextView) AppRun.row(packs, 1);
        assertEquals("Classic Textures", classic.getText().toString());
        // The expected colours are parsed the same way RvAdapter2 parses them.
        assertEquals(Color.parseColor("#1565C0"), classic.getCurrentTextColor());
        assertEquals("Neon Textures", neon.getText().toString());
        assertEquals(Color.parseColor("#C2185B"), neon.getCurrentTextColor());
        neon.performClick();
        waitForProgress();
        assertTrue(storage("games/com.mojang/behavior_packs/Guns BP/manifest.json").isFile());
        assertTrue(storage("games/com.mojang/resource_packs/Guns Neon RP/manifest.json").isFile());
        // Only the chosen resource pack is unpacked.
        assertFalse(storage("games/com.mojang/resource_packs/Guns Classic RP").exists());
    }

    @Test
    public void withoutNetworkDownloadShowsNetworkError() throws Exception {
        installMinecraft();
        MainActivity entry = openEntry(0, host);
        ConnectivityManager cm = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Download must stop at the error alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        entry.findViewById(R.id.btn_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(entry.getString(R.string.app_network_error_msg), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutMinecraftInstallOpensItsStorePage() throws Exception {
        // The game is not installed here, so Download shows the missing-game alert instead.
        MainActivity entry = openEntry(0, host);
        entry.findViewById(R.id.btn_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(entry.getString(R.string.app_mcpe_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        // The store link carries the game's package id.
        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en", shadowOf(entry).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, so the second tap must end in the "Not found!!!" toast.
        shadowOf(entry.getApplication()).checkActivities(true);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Not found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadAsksToRetry() throws Exception {
        installMinecraft();
        // Appending /missing puts every URL's path into a folder the server does not serve, so the
        // reply is not 200 and the task fails.
        MainActivity entry = openEntry(0, host + "/missing");
        download(entry);
        assertEquals("Error. Retry!", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the progress dialog, so failure showed no launch dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void launchDialogWithNoAdLoadedLaunchesAndLeavesNoStaleFlag() throws Exception {
        installMinecraft();
        MainActivity entry = openEntry(0, host);
        download(entry);
        // "No" shows the loaded ad; the next one loads only when the main looper runs again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_di_negatvie).performClick();
        entry.openApp(0);
        // Without an idle, the ad requested on close has not loaded yet, so this No runs with no
        // ad ready.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_di_negatvie).performClick();
        entry.openApp(0);
        shadowOf(entry).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_di_positive).performClick();
        // Yes must still launch the game when no ad is ready.
        assertEquals(MCPE, shadowOf(entry).getNextStartedActivity().getComponent().getPackageName());
        shadowOf(getMainLooper()).idle();
        // The second download must not start the game by itself, so nothing from the earlier
        // presses carries over to it.
        download(entry);
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionDownloadAsksForIt() throws Exception {
        installMinecraft();
        // With storage denied and a rationale wanted, opening the entry shows the rationale at
        // once; the test cancels it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        MainActivity entry = openEntry(0, host);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.cancel();
        entry.findViewById(R.id.btn_download).performClick();
        rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Download shows the rationale again while the permission is still missing.
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Storage must be the second permission requested, after location.
        assertEquals(WRITE, shadowOf(entry).getLastRequestedPermission().requestedPermissions[1]);
        // Location granted, storage denied.
        entry.onRequestPermissionsResult(112, new String[2], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is Required to DownloadMap.Enable Permission and restart App...!", ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.btn_download).performClick();
        // With storage still denied, Download must not reach the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
