/*
 * Shows an addon's or map's info page in a WebView and lets the user download it and hand it to
 * the game, after checks for network, game install, storage permission and ads. The install button
 * runs those checks and then shows a rewarded video or an interstitial, or calls installMap
 * directly. Each ad close callback also calls installMap, so the download starts once the ad is
 * gone. installMap either opens a chooser of resource variants or calls installAddon. installAddon
 * picks a downloader from the app data. When a download finishes, LoadingListenerClass re-enables
 * the button and opens the launch dialog. The file names set in onCreate, the static permission
 * flag and the two launch-dialog flags are shared across these steps.
 */
package com.belvarel.minionaddon.Ativities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.belvarel.minionaddon.Adapters.RvAdapter2;
import com.belvarel.minionaddon.AppController;
import com.belvarel.minionaddon.Models.InterstitialAdlistener;
import com.belvarel.minionaddon.Models.dialogRow;
import com.belvarel.minionaddon.R;
import com.belvarel.minionaddon.Utills.DownloadAddon;
import com.belvarel.minionaddon.Utills.DownloadAddon2;
import com.belvarel.minionaddon.Utills.DownloadMap;
import com.belvarel.minionaddon.Utills.ItemClickSupport;
import com.belvarel.minionaddon.Utills.LoadingListener;
import com.belvarel.minionaddon.Utills.MyWebViewClient;

import java.util.ArrayList;

/**
 * All content, URLs and flags come from AppController.getData(). This activity only reads them and
 * decides which download path to take.
 */
public class MainActivity extends AppCompatActivity {


    private Handler mHandler;
    private boolean canShowRdialog = true;
    private SharedPreferences mSharedPreferences;
    /**
     * Request code passed to requestPermissions in Permissions. onRequestPermissionsResult only
     * handles results that carry this code.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    public static final String MARKET_AMAZON_URL="amzn://apps/android?p=";
    public static final String WEB_AMAZON_URL  ="http://www.amazon.com/gp/mas/dl/android?p=";
    /**
     * Switches the rating dialog to its install wording. That dialog's dismiss button clears it.
     */
    private boolean installPressed;
    /**
     * Each flag is set when its action was tried while offline, so onRestart can retry the action
     * when the user comes back, for example from the WiFi settings screen.
     */
    private boolean moreAppsPressed=false,ratingsPressed=false;
    private AlertDialog mDialog;
    /**
     * Static, so every instance shares it. It starts true, which lets installs go ahead until
     * Permissions or onRequestPermissionsResult finds the storage permission missing.
     */
    private static boolean isPermissionGranted = true;
    private ProgressDialog mProgress;

    private RecyclerView dialog_List;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Each field holds the last path segment of a download URL and names the local file under
     * Download. The B and map names are set in onCreate, the R name in installAddon.
     */
    private String mAddonRFile,mAddonBFile,mMapFile;
    private Button mInstallMap;
    private Button mPlayBtn;
    private Toolbar toolbar;
    private WebView webView;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewarded;
    private boolean isGameOpened = false;
    private boolean isLaunchGameDialogDismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolBar(AppController.getData().getName());

        // The horizontal 0–100 progress dialog is shared by DownloadMap and DownloadAddon.
        // DownloadAddon2 is not given it.
        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setMax(100);

        // The interstitial close callback is shared by three flows, so two flags pick the
        // follow-up. isGameOpened means the launch dialog's positive button showed the ad, so
        // Minecraft is started. isLaunchGameDialogDismissed means the negative button showed it,
        // so nothing more happens. Otherwise the ad came from the install button and the download
        // goes ahead.
        AppController.setAdlistener(new InterstitialAdlistener() {
            @Override
            public void onAdClosed() {

                if(isGameOpened) {
                    isGameOpened = false;
                    // getLaunchIntentForPackage returns null when the game is not installed. The
                    // null check then skips the launch.
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (i != null)
                        startActivity(i.addCategory(Intent.CATEGORY_LAUNCHER));

                } else if (isLaunchGameDialogDismissed){
                    isLaunchGameDialogDismissed = false;
                } else
                    installMap();
            }

            @Override
            public void onAdLoad() {

            }
        });

        mHandler = new Handler();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mMapFile = AppController.getData().getUrl_rp().get(0).substring(AppController.getData().getUrl_rp().get(0).lastIndexOf("/") + 1, AppController.getData().getUrl_rp().get(0).length());
        mAddonBFile = AppController.getData().getUrl_bp().substring(AppController.getData().getUrl_bp().lastIndexOf("/") + 1, AppController.getData().getUrl_bp().length());
        mInstallMap =(Button) findViewById(R.id.btn_download);
        webviewSetup();
        initListeners();
        // Asks for storage permission at startup on Android 6 and above, so the flag is already
        // known when the user presses install.
        Permissions(this);

    }

    /**
     * With more than one resource URL the user picks a variant in dialogResource. Otherwise entry
     * 0 is installed directly, provided there is a network and, on Android 6 and above, the
     * permission flag is set. A missing permission asks again instead of downloading.
     */
    private void installMap() {

        if (AppController.getData().getUrl_rp().size()>1){
            dialogResource(MainActivity.this);
        }
        else{
            if (isNetAvailable()){
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(isPermissionGranted){
                        installAddon(0);

                    }else
                        Permissions(MainActivity.this);

                }else {
                    installAddon(0);

                }

            }else
                dialogMsg("Turn WiFi ON and Retry","OK");
        }
    }

    /**
     * The install button prefers a loaded rewarded video, then a loaded AppController
     * interstitial, then a direct installMap. The ad paths rely on the close callbacks to call
     * installMap. Below Android 6 the rewarded video is not checked.
     */
    private void initListeners() {

        mInstallMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetAvailable()){
                    // The game must be installed and pass canAccessMCPE before any download.
                    // Otherwise dialogMsg gets the install button title, which makes its button
                    // open the store page.
                    if(canAccessMCPE()) {

                        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(isPermissionGranted){
                                if(mRewarded != null && mRewarded.isLoaded())
                                    mRewarded.show();
                                    else if(AppController.isAdLoaded()){
                                        AppController.showInterstitial();
                                }else
                                        installMap();
                            }else
                                Permissions(MainActivity.this);
                        }else {
                            if(AppController.isAdLoaded()){
                                AppController.showInterstitial();
                            }else
                                installMap();
                        }

                    }else{

                        dialogMsg(getString(R.string.app_mcpe_error), getString(R.string.install));
                    }
                }else{
                    dialogMsg(getString(R.string.app_network_error_msg), "OK");
                }
            }
        });
    }

    /**
     * Counts as online only when an active network exists and is both connected and available.
     * With no active network, getActiveNetworkInfo returns null and the method returns false.
     */
    public boolean isNetAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when the game package is installed and its sourceDir equals its
     * publicSourceDir, ignoring case. NameNotFoundException leaves the flag false.
     */
    public boolean canAccessMCPE() {

        boolean flag=false;
        try {

            ApplicationInfo ai = getPackageManager().getApplicationInfo("com.mojang.minecraftpe", 0);
            flag = ai.sourceDir.equalsIgnoreCase(ai.publicSourceDir);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return flag;
    }

    /**
     * type is the value installAddon gives the downloaders: 0 for maps and 1 for addons. Type 0
     * formats the world name into the message, and any other value uses the generic text. The
     * positive button launches the game, after an interstitial if one is loaded. The negative
     * button only closes.
     */
    public void openApp(int type){

        String msg = null;

        if (type==0)
            msg = String.format(getString(R.string.d_myapps_message),AppController.getData().getWorldName());
        else
            msg = getString(R.string.d_myapps2_message);

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogopenapp);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = (TextView) dialog.findViewById(R.id.di_title);
        TextView txtDesc = (TextView) dialog.findViewById(R.id.di_desc);
        TextView txtNote  = (TextView) dialog.findViewById(R.id.di_note);
        ImageView key_icon = (ImageView) dialog.findViewById(R.id.di_img);
        Button positive = (Button) dialog.findViewById(R.id.btn_di_positive);
        Button negative = (Button) dialog.findViewById(R.id.btn_di_negatvie);

        txtTitle.setText(getString(R.string.d_launch_title));
        txtDesc.setText(msg);

        // An icon resource id of 0 means there is none, so the note and icon stay in their layout
        // default state.
        if(AppController.getData().getIcon_other() != 0){
            txtNote.setText(getString(R.string.di_txt_note));
            key_icon.setBackgroundResource(AppController.getData().getIcon_other());
            txtNote.setVisibility(View.VISIBLE);
            key_icon.setVisibility(View.VISIBLE);

        }

        positive.setText(getString(R.string.d_launch_btn_ok));
        negative.setText(getString(R.string.d_launch_btn_no));


        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mInstallMap.setEnabled(true);
                dialog.dismiss();
                // The flag is set before the ad is shown so the shared close callback launches the
                // game. If no ad is loaded, the game is launched here at once.
                if(AppController.isAdLoaded()){
                    isGameOpened = true;
                    AppController.showInterstitial();
                } else {
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (i != null)
                        startActivity(i.addCategory(Intent.CATEGORY_LAUNCHER));
                }

            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mInstallMap.setEnabled(true);
                dialog.dismiss();
                // With no loaded ad the negative button only dismisses, so the flag is not set and
                // the shared close callback is not affected.
                if(AppController.isAdLoaded()){
                    isLaunchGameDialogDismissed = true;
                    AppController.showInterstitial();
                } }
        });

        dialog.show();

        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();

    }

    /**
     * The button title picks both the dialog title and the action, compared without case. The
     * R.string.install title gives the install-error heading and opens the store. "OK" gives the
     * generic error heading and opens WiFi settings. Any other title only dismisses.
     */
    public void dialogMsg(String msg,final String button_title) {


        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);

        if (button_title.equalsIgnoreCase(getString(R.string.install)))
            alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
        else
            alertDialog.setTitle(getString(R.string.app_error));

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (button_title.equalsIgnoreCase(getString(R.string.install)))
                    installMCPE(true);

                else if (button_title.equalsIgnoreCase("OK"))
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public void installMCPE(boolean isForGoogle){

        if (isNetAvailable()){
            if (isForGoogle){
                Intent i1 = new Intent(android.content.Intent.ACTION_VIEW);
                i1.setData(Uri.parse("market://details?id=com.mojang.minecraftpe&hl=en"));
                try {
                    startActivity(i1);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
                }
            }else
                openOnAmazonMarket(getApplicationContext(), "com.mojang.minecraftpe");

        }else
            dialogMsg("Turn WiFi ON and Retry", "OK");

    }

    /**
     * Lists the resource names from the app data. A clicked position is passed straight to
     * installAddon as an index into the resource URL list, so both lists must be in the same order
     * and of equal length.
     */
    public void dialogResource(Context context) {
        final Dialog dialog = new Dialog(context);
        ArrayList<dialogRow> mlist= new ArrayList<dialogRow>();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        for(int i=0;i<AppController.getData().getrNames().size();i++)
            mlist.add(AppController.getData().getrNames().get(i));

        dialog_List = (RecyclerView) dialog.findViewById(R.id.dialoglist);
        // One vertical column, so the staggered grid acts as a plain list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dialog_List.setHasFixedSize(true);
        dialog_List.setLayoutManager(staggeredGridLayoutManager);

        RvAdapter2 adapter = new RvAdapter2(mlist, this);
        dialog_List.setAdapter(adapter);

        ItemClickSupport.addTo(dialog_List).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                if (isNetAvailable()){
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if(isPermissionGranted)
                            installAddon(position);
                        else
                            Permissions(MainActivity.this);
                    }else
                        installAddon(position);

                }else
                    dialogMsg("Turn WiFi ON and Retry","OK");

            }
        });
        dialog.show();

    }


    /**
     * Three paths. Data of type "map" downloads resource URL 0 into mMapFile with type 0, whatever
     * position was chosen. A chosen URL that is the literal "0" downloads only the behavior pack.
     * Otherwise the behavior pack goes through DownloadAddon2 without the progress dialog, and the
     * chosen resource pack through DownloadAddon with it. Each downloader gets its own listener
     * instance.
     */
    private void installAddon(int position){
        String url_r =AppController.getData().getUrl_rp().get(position);
        // For the "0" entry, lastIndexOf returns -1, so substring(0) keeps "0" as the file name.
        // That is harmless because that path does not use it.
        mAddonRFile = url_r.substring(url_r.lastIndexOf("/") + 1, url_r.length());


        if(AppController.getData().getType().equalsIgnoreCase("map")){
            DownloadMap downloadMap = new DownloadMap();
            downloadMap.downloadMap(AppController.getData().getUrl_rp().get(0),mProgress,new LoadingListenerClass(),Environment.getExternalStorageDirectory().toString() + "/Download/" +mMapFile,0);

        } else if(AppController.getData().getUrl_rp().get(position).equalsIgnoreCase("0")){
            DownloadAddon downloadAddon = new DownloadAddon();
            downloadAddon.downloadAddon(AppController.getData().getUrl_bp(),mProgress,new LoadingListenerClass(),Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonBFile,Environment.getExternalStorageDirectory().toString() + getString(R.string.app_file_destinationb), 1);

        }else {

            DownloadAddon2 downloadAddon2 = new DownloadAddon2();
            downloadAddon2.downloadAddon(AppController.getData().getUrl_bp(), new LoadingListenerClass(), Environment.getExternalStorageDirectory().toString() + "/Download/" + mAddonBFile, Environment.getExternalStorageDirectory().toString() + getString(R.string.app_file_destinationb), 1);

            DownloadAddon downloadAddon = new DownloadAddon();
            downloadAddon.downloadAddon(url_r,mProgress,new LoadingListenerClass(), Environment.getExternalStorageDirectory().toString() + "/Download/" +mAddonRFile, Environment.getExternalStorageDirectory().toString() + getString(R.string.app_file_destinationr), 1);
        }
    }


    /**
     * The wording depends on installPressed. The rate button opens the store page when online.
     * When offline it sets ratingsPressed so onRestart retries. Dismissing in install mode only
     * clears installPressed. In any other case it sets canShowRdialog to false and leaves the
     * screen through onBackPressed.
     */
    public void dialogRating(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_view);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Need More Maps?");
        TextView descTxt = (TextView) dialog.findViewById(R.id.desc);
        Button rateButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button dismissButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

        if(installPressed){
            dismissButton.setText(getString(R.string.cancel));
            title.setText("Rate Us");
            descTxt.setText("Please Rate us to download map...!");
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetAvailable()){
                    dialog.dismiss();
                    getRatings(true);
                } else {
                    dialog.dismiss();
                    ratingsPressed=true;
                    dialogMsg("Turn WiFi ON and Retry", "OK");
                }
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(installPressed){
                    installPressed=false;
                    dialog.dismiss();
                }else {
                    dialog.dismiss();
                    canShowRdialog = false;
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * mRewarded must already be created by initRewarded, or this call throws a
     * NullPointerException.
     */
    private void loadRewardedVideoAd() {

        mRewarded.loadAd(getString(R.string.rewarded_ad_id),
                new AdRequest.Builder().build());

    }



    /**
     * Retries the store actions that were tried while offline. Each flag is read here once the
     * activity comes back to the foreground.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ratingsPressed)
            getRatings(true);

        if (moreAppsPressed)
            getMoreApps(true);

    }

    /**
     * The "rating" preference defaults to true, so rating is allowed until getRatings stores
     * false.
     */
    public boolean canRate() {
        return mSharedPreferences.getBoolean("rating", true);

    }

    public void saveValues(boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("rating", value);
        editor.apply();
    }

    /**
     * Offers the import guide text with a shortcut to the game's store page. Cancel only
     * dismisses.
     */
    public void showGuide(View view) {

        new AlertDialog.Builder(this).setTitle("How to Install").setMessage(R.string.how_to_import)
                .setPositiveButton("Install MCPE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        installMCPE(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })

                .create().show();
    }

    public void getMoreApps(boolean isForGoogle){

        if (isNetAvailable()){
            Intent i1 = new Intent(android.content.Intent.ACTION_VIEW);
            if (isForGoogle)
                i1.setData(Uri.parse("market://search?q=pub:Example%20Publisher"));
            else
                i1.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.moreapps&showAll=1"));
            startActivity(i1);
        }else{
            dialogMsg("Turn WiFi ON and Retry", "OK");
            moreAppsPressed=true;
        }
    }

    /**
     * Stores false before opening the store, so canRate turns false as soon as the user tries to
     * rate while online.
     */
    public void getRatings(boolean isForGoogle) {

        if (isNetAvailable()){
            saveValues(false);
            if (isForGoogle){
                Intent i1 = new Intent(android.content.Intent.ACTION_VIEW);
                i1.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i1);
            }else {
                openOnAmazonMarket(getApplicationContext(), getPackageName());
            }

        }else
            dialogMsg("Turn WiFi ON and Retry", "OK");
    }

    /**
     * Static and given a Context. FLAG_ACTIVITY_NEW_TASK is required because callers pass the
     * application context, and starting an activity from a non-Activity context needs a new task.
     */
    private static void openOnAmazonMarket(Context context, String packageName) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_AMAZON_URL + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(context, "Not found!!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the request code used by Permissions is handled. An empty result array means
            // the request was interrupted and counts as denied. Index 1 is the storage result.
            case REQUEST_WRITE_STORAGE:
                if (grantResults.length == 0 || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // The flag is static, so a denial blocks installs in every instance until a
                    // later check succeeds.
                    isPermissionGranted = false;
                    Toast.makeText(this, "Permission is Required to DownloadMap.Enable Permission and restart App...!", Toast.LENGTH_LONG).show();
                }else
                    isPermissionGranted = true;


                break;
            default:
                break;
        }

    }

    /**
     * Only on Android 6 and above. When storage is not granted, it clears the flag and either
     * shows a rationale dialog whose button sends the request, or requests at once. Both requests
     * ask for coarse location first and storage second, which is why the result handler reads
     * index 1. It returns true only when storage is already granted. Below Android 6 it returns
     * false and leaves the flag unchanged.
     */
    private boolean Permissions(final Context context){

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Map. Please grant permission...!");
                    alertBuilder.setPositiveButton(R.string.grantpermission, new DialogInterface.OnClickListener() {

                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }

                return false;
            } else {
                isPermissionGranted = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns on JavaScript, DOM storage, databases, file access and an app cache in a private
     * "cache" directory. It then loads the info page named by the app data from the assets
     * Resources folder. The injected object gives scripts only a toString call.
     */
    public void webviewSetup() {

        this.webView = (WebView) findViewById(R.id.webView);
        android.webkit.WebSettings webSet = this.webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsObject(), "injectedObject");
        ProgressBar pb = getProgressBar();


        webSet.setDatabaseEnabled(true);
        webSet.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSet.setAllowFileAccess(true);
        webSet.setAppCacheEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl("file:///android_asset/Resources/" + AppController.getData().getInfo_file());
        webView.setWebViewClient(new MyWebViewClient(this,webView,pb,mPlayBtn));
        webView.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * The page progress bar from the layout, handed to MyWebViewClient.
     */
    public ProgressBar getProgressBar() {

        return (ProgressBar)findViewById(R.id.site_progress);
    }

    /**
     * The action bar title is blanked so only the custom toolbar TextView shows the name. The
     * home-as-up arrow is handled in onOptionsItemSelected.
     */
    public void initToolBar(String title) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Returns true without inflating items, so the toolbar shows no menu entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Home finishes the activity with the same slide animation as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }


    /**
     * Closing the rewarded video calls installMap whether or not onRewarded fired. The ad is
     * requested as soon as the listener is attached.
     */
    public void initRewarded() {
        mRewarded = MobileAds.getRewardedVideoAdInstance(this);
        mRewarded.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                installMap();

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
        loadRewardedVideoAd();
    }

    /**
     * A new InterstitialAd is neither loading nor loaded, so the guard always lets the first
     * request through. The install button and launch dialog show AppController's interstitial, not
     * this field.
     */
    public void initInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_ad_unit_id));
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                installMap();
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Both outcomes re-enable the install button. Only a finished download on a device where
     * canAccessMCPE holds goes on to the launch dialog.
     */
    class LoadingListenerClass implements LoadingListener {

        @Override
        public void loadingFinished(int type) {
            mInstallMap.setEnabled(true);
            if(canAccessMCPE())
                openApp(type);
        }

        @Override
        public void onFailure() {
            mInstallMap.setEnabled(true);
            Toast.makeText(getApplicationContext(),"Error. Retry!", Toast.LENGTH_SHORT).show();
        }
    }

    class JsObject {
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }

    /**
     * Adds no overrides, so the WebView gets WebChromeClient's default behaviour.
     */
    class MyWebChromeClient extends WebChromeClient {


    }

}
