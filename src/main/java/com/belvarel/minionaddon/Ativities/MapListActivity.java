/*
 * Shows a list of map add-ons parsed from the bundled addons.json asset, with native ads mixed in.
 * A tap on a map goes through an interstitial ad before the map screen opens. onCreate registers
 * the interstitial close callback and starts a background parse. When parsing ends,
 * initRecyclerView inserts ad slots into the shared mMapDetails list, binds the adapter and loads
 * the ads one after another. A stored "rating" preference controls the rating dialogs and is
 * cleared once the user is sent to the store; the drawer leads to the guide, more apps, rating and
 * sharing.
 */
package com.belvarel.minionaddon.Ativities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belvarel.minionaddon.Adapters.ListAdapter;
import com.belvarel.minionaddon.AppController;
import com.belvarel.minionaddon.Models.InterstitialAdlistener;
import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.Models.dialogRow;
import com.belvarel.minionaddon.R;
import android.support.v7.widget.DividerItemDecoration;
import com.belvarel.minionaddon.Utills.ItemClickSupport;
import com.belvarel.minionaddon.Utills.Utills;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapListActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	RecyclerView rv;

	 /**
	  * Holds Maps entries and NativeExpressAdView slots in display order. The adapter, the click
	  * handler and gotoMapActivity all index into it, so its positions must match the RecyclerView
	  * rows.
	  */
	 ArrayList<Object> mMapDetails;

	private NativeExpressAdView mNativeExpressAdView;
	/**
	 * The height of the NativeExpressAdView in DP.
	 */
	private static final int NATIVE_EXPRESS_AD_HEIGHT = 192;
	/** Whether the rating dialog may still be shown on back press. */
	private boolean canShowRdialog = true;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	private Toolbar toolbar;
	/**
	 * Spacing between ad slots. The first slot is index 2, so ads sit at 2, 10, 18 and so on.
	 */
	private int ITEMS_PER_AD = 8;
	private SharedPreferences mSharedPreferences;
	/**
	 * Index in mMapDetails of the last tapped map. It stays -1 until a map row is clicked, and
	 * gotoMapActivity reads it.
	 */
	private int mPosition = -1;
	/**
	 * Set when the rating dialog was opened by the back button, so dismissing that dialog can
	 * finish the back navigation.
	 */
	private boolean backpressed = false;

	/**
	 * Prefix for the Amazon store link; the package name is appended to it.
	 */
	public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_list);
		initToolBar(getString(R.string.app_name));
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
				this);
		// Closing the interstitial shown after a list tap is what actually opens the selected map.
		AppController.setAdlistener(new InterstitialAdlistener() {
			@Override
			public void onAdClosed() {
				gotoMapActivity();
			}

			@Override
			public void onAdLoad() {

			}
		});
		// The list is filled asynchronously; the RecyclerView is only built from the task's
		// onPostExecute.
		initList();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// Syncs the toolbar drawer icon with the drawer's current open or closed state.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registers the same close callback again on return to this activity, so an interstitial
		// closed from here opens the map picked in this list.
		AppController.setAdlistener(new InterstitialAdlistener() {
			@Override
			public void onAdClosed() {
				gotoMapActivity();
			}

			@Override
			public void onAdLoad() {

			}
		});
	}

	public void initList() {

		// A fresh list is created before each parse, so calling initList again does not append
		// duplicate entries.
		mMapDetails = new ArrayList<>();
		new DownloadFileAsync().execute("addons.json");
	}

	public void initRecyclerView() {
		staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		rv = (RecyclerView) findViewById(R.id.rv);
		rv.setHasFixedSize(true);
		// Ad slots must exist before setUpAndLoadNativeExpressAds runs, because it casts the items
		// at 2, 10, 18 and so on to NativeExpressAdView.
		addAdData();
		rv.setLayoutManager(staggeredGridLayoutManager);
		ListAdapter adapter = new ListAdapter(mMapDetails,this);
		rv.setAdapter(adapter);
		ItemClickSupport.addTo(rv)
				.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView,final int position, View v) {
						// Clicks on ad slots (2, 10, 18 and so on) are ignored. Other positions
						// count ad slots too, so gotoMapActivity reads mMapDetails with the same
						// index.
						if (mMapDetails.get(position) instanceof Maps) {
							mPosition = position;
						// The row at position 3 asks for a rating instead of showing an ad only
						// while AppController.value is 1 and the rating flag is still set. Once
						// getRatings clears the flag, that row behaves like the others.
						if(mPosition == 3 && AppController.value==1 && canRate()){
							dialogRating(MapListActivity.this,"Unlock "+getString(R.string.type) + "?","Please Rate this App to unlock this"+getString(R.string.type)+"...!");
						}else {
							// The map only opens from onAdClosed, so with no loaded interstitial
							// nothing opens and the user is asked to retry.
							if (AppController.isAdLoaded()) {
								AppController.showInterstitial();
							}else{
								Toast.makeText(MapListActivity.this, "Error! Retry after 3 seconds", Toast.LENGTH_SHORT).show();
							}
						}
						}
					}
				});
		setUpAndLoadNativeExpressAds();
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			// The first back press while the rating flag is set shows the dialog once and records
			// backpressed. Cancel then calls onBackPressed again, and because canShowRdialog is
			// now false the activity is left.
			if(canRate()){
				if(canShowRdialog){
					canShowRdialog = false;
					backpressed = true;
					dialogRating(this,"Need More Maps?","Please Rate us to download more Maps and Add-ons...!");
				}else{
					super.onBackPressed();
				}
			}else {
				super.onBackPressed();
			}
		}
	}

	public void dialogRating(Context context, String titleTxt, String description) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.rating_view);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView descTxt = (TextView) dialog.findViewById(R.id.desc);
		// The dialogButtonCancel view acts as the rate button and dialogButtonOK as the dismiss
		// button, relabelled with the cancel string.
		Button rateButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		Button dismissButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dismissButton.setText(getString(R.string.cancel));
		title.setText(titleTxt);
		descTxt.setText(description);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a network, the dialog closes and getRatings opens the Play Store page.
				// Without one, a message is shown whose OK button leads to Wi-Fi settings.
				if (isNetAvailable()) {
					dialog.dismiss();
					getRatings(true);
				} else {
					dialog.dismiss();
					dialogMsg("Turn WiFi ON and Retry", "OK");
				}
			}
		});
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				canShowRdialog = false;
				if(backpressed){
					onBackPressed();
				}
			}
		});
		dialog.show();
	}

	public void dialogMsg(String msg, final String button_title) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(msg);
		// The install-error title is used only when the button label matches the install string.
		// Any other label gets the generic error title.
		if (button_title.equalsIgnoreCase(getString(R.string.install))) {
			alertDialog.setTitle(getString(R.string.app_mcpe_error_title));
		} else {
			alertDialog.setTitle(getString(R.string.app_error));
		}
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An "OK" label, as used by every network check here, also opens the Wi-Fi
						// settings screen before dismissing.
						if (button_title.equalsIgnoreCase("OK")) {
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public boolean isNetAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// Returns true only if an active network exists and reports both connected and available.
		// No active network gives false.
		return (netInfo != null && netInfo.isConnected() && netInfo
				.isAvailable());
	}

	public void getRatings(boolean isForGoogle) {
		if (isNetAvailable()) {
			// The flag is cleared before the store is launched, so canRate returns false
			// afterwards even if no app handles the intent.
			saveValues(false);
			if (isForGoogle) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ this.getPackageName()));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
				}
			} else {
				openOnAmazonMarket(getApplicationContext(), this.getPackageName());
			}
		} else {
			dialogMsg("Turn WiFi ON and Retry", "OK");
		}
	}

	private static void openOnAmazonMarket(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(MARKET_AMAZON_URL + packageName));
			// The caller passes the application context, which is not an activity, so NEW_TASK is
			// needed to start an activity from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(context,
					"Not found!!!",
					Toast.LENGTH_LONG).show();
		}
	}

	public boolean canRate() {
		// Defaults to true, so until saveValues(false) runs, the rating prompts stay active.
		return mSharedPreferences.getBoolean("rating", true);
	}

	public void saveValues(boolean value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("rating", value);
		editor.apply();
	}

	public String loadJSONFromAsset(String jsonFile,Context context) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(jsonFile);
			// available() is taken as the full asset length, and the whole file is read in one
			// call and decoded as UTF-8. An IOException makes the method return null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Guide and more apps open with a slide animation, and rate and share use the Play Store
		// variants. The drawer is closed in every case, and returning true marks the item as
		// selected.
		if (id == R.id.nav_guide) {
			startActivity(new Intent(this,GuideActivity.class));
			overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);
		} else if (id == R.id.nav_more_apps) {
			startActivity(new Intent(this,MoreAppsActivity.class));
			overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);
		} else if (id == R.id.nav_rate) {
			getRatings(true);
		} else if (id == R.id.nav_share) {
			share(this.getPackageName(),true);
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	public void share(String packageName,boolean isForGoogle) {
		if (isNetAvailable()) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			if (isForGoogle) {
				// A Play Store web link is shared when isForGoogle is true, and an amzn scheme
				// link otherwise.
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: " + "https://play.google.com/store/apps/details?id="
						+ packageName);
			}else{
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: " + "amzn://apps/android?p="
						+ packageName);
			}
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		} else {
			dialogMsg("Turn WiFi ON and Retry", "OK");
		}
	}

	public void initToolBar(String title) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(title);
		((TextView)toolbar.findViewById(R.id.toolbar_title)).setShadowLayer(8, -2, -2, Color.BLACK);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Treats child 0 of the NavigationView as the NavigationMenuView that lists the menu
		// items, and adds a vertical divider between them.
		NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
		navMenuView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}

	public AdSize getAdSize(Context context, int height) {
		// Determine the screen width (less decorations) to use for the ad width.
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 1080 px at density 3.0 gives 360 dp minus 8, so 352 dp. A height of 0 then
		// makes a square 352 by 352 ad.
		int adWidth = (int) (widthPixels / density - 8);
		if (height == 0) {
			height = adWidth;
		}
		return new AdSize(adWidth, height);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume the NativeExpressAdViews.
		if (mNativeExpressAdView != null) {
			mNativeExpressAdView.resume();
		}
	}

	@Override
	public void onPause() {
		// Pause the NativeExpressAdViews.
		if (mNativeExpressAdView != null) {
			mNativeExpressAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mNativeExpressAdView != null) {
			mNativeExpressAdView.destroy();
		}
		super.onDestroy();
	}

	private void setUpAndLoadNativeExpressAds() {
		// Use a Runnable to ensure that the RecyclerView has been laid out before setting the
		// ad size for the Native Express ad.  This allows us to set the Native Express ad's
		// width to match the full width of the RecyclerView.
		rv.post(new Runnable() {
			@Override
			public void run() {
				final float density = getResources().getDisplayMetrics().density;
				// Set the ad size and ad unit ID for each Native Express ad in the items list.
				for (int i = 2; i <= mMapDetails.size(); i += ITEMS_PER_AD) {
					NativeExpressAdView adView = (NativeExpressAdView) mMapDetails.get(i);
					int widthPixels = getResources().getDisplayMetrics().widthPixels;
					int adWidth = ((int)Utills.dpFromPx(MapListActivity.this,widthPixels))-16;
					AdSize adSize = new AdSize(adWidth, NATIVE_EXPRESS_AD_HEIGHT);
					adView.setAdSize(adSize);
					adView.setAdUnitId(getString(R.string.admob_native_ads));
				}

				// Load the first Native Express ad in the items list.
				loadNativeExpressAd(2);
			}
		});
	}

	private void loadNativeExpressAd(final int index) {

		// Ends the chain. With 10 maps the list has 12 items, so ads load at 2, then 10, and 18
		// stops here.
		if (index >= mMapDetails.size()) {
			return;
		}

		Object item = mMapDetails.get(index);
		if (!(item instanceof NativeExpressAdView)) {
			// A non-ad item at an ad index means the list and the slot layout are out of step, so
			// this fails with a clear message.
			throw new ClassCastException("Expected item at index " + index + " to be a Native"
					+ " Express ad.");
		}

		final NativeExpressAdView adView = (NativeExpressAdView) item;

		// Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
		// to finish loading before loading the next ad in the items list.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The previous Native Express ad loaded successfully, call this method again to
				// load the next ad in the items list.
				loadNativeExpressAd(index + ITEMS_PER_AD);
				// The ad view is made visible only after a successful load; a failed slot keeps
				// its earlier visibility.
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The previous Native Express ad failed to load. Call this method again to load
				// the next ad in the items list.
				Log.e("MapListActivity", "The previous Native Express ad failed to load. Attempting to"
						+ " load the next Native Express ad in the items list.");
				// A failure does not stop the chain; the next slot is still attempted.
				loadNativeExpressAd(index + ITEMS_PER_AD);
			}
		});

		// Load the Native Express ad.
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void addAdData(){
		// The bound reads the current size, which grows with each insert. With 10 maps: insert at
		// 2 (size 11), insert at 10 (size 12), then 18 > 12 stops. With 2 maps, one ad is appended
		// at index 2; with 0 or 1 maps, no ad is added.
		for (int i = 2; i <= mMapDetails.size(); i += ITEMS_PER_AD) {
			NativeExpressAdView adView = new NativeExpressAdView(this);
			mMapDetails.add(i, adView);
		}
	}

	private void gotoMapActivity() {

		// Uses the index stored by the last tap. Ad slots never reach here because taps on them
		// are ignored, so the cast to Maps matches the click handler's check.
		AppController.setData((Maps) mMapDetails.get(mPosition));
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				// Each element of the asset's JSON array becomes one Maps entry, appended in
				// order. A JSONException stops at that entry, keeps the earlier ones, and the list
				// is still shown by onPostExecute.
				JSONArray jsonArray = new JSONArray(loadJSONFromAsset(aurl[0],MapListActivity.this));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

						/*Add details to the model*/
						ArrayList<String> urls_rp = new ArrayList<>();
						// url_rp is an array of strings and rp_names an array of objects with name
						// and color fields. Each rp_names object becomes one dialogRow.
						JSONArray jsonUrlsRp = jsonObject.getJSONArray("url_rp");

						for (int j = 0; j < jsonUrlsRp.length(); j++) {
							urls_rp.add(jsonUrlsRp.getString(j));
						}

						ArrayList<dialogRow> rp_names = new ArrayList<>();
						JSONArray jsonRpNames = jsonObject.getJSONArray("rp_names");
						for (int j = 0; j < jsonRpNames.length(); j++) {
							rp_names.add(new dialogRow(jsonRpNames.getJSONObject(j).getString("name"), jsonRpNames.getJSONObject(j).getString("color")));
						}

						// icon names a drawable resource that getIdentifier resolves to an ID. It
						// yields 0 if no such drawable exists.
						Maps mMap = new Maps(jsonObject.getString("name"),
								jsonObject.getString("type"), getResources()
								.getIdentifier(jsonObject.getString("icon"),
										"drawable", getPackageName()),

								jsonObject.getString("url_bp"), urls_rp, jsonObject.getString("info_file"), rp_names);
					// An icon_other value of "0" means no second icon. Any other value is resolved
					// to a drawable like icon.
					if(jsonObject.getString("icon_other").equalsIgnoreCase("0")){
						mMap.setIcon_other(0);
					}else {
						mMap.setIcon_other(getResources()
								.getIdentifier(jsonObject.getString("icon_other"),
										"drawable", getPackageName()));
					}
						// The list is not attached to any adapter yet while this runs; the adapter
						// is only created in onPostExecute.
						mMapDetails.add(mMap);
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs on the main thread after parsing, so view setup, ad insertion and ad loading
			// all see the complete list.
			initRecyclerView();
		}
	}


}
