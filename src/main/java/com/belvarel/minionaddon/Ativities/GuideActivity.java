/*
 * Shows an install walkthrough screen with a toolbar that has a custom title and an up arrow, a
 * one-column list of instruction cards built from HTML text fragments and drawables, and a native
 * express ad. onCreate inflates the layout first, because the toolbar, card list and ad setup all
 * look up views in it. Leaving by the up arrow or by the back button finishes the activity with
 * the same slide animation pair.
 */
package com.belvarel.minionaddon.Ativities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.belvarel.minionaddon.Adapters.RvAdapter;
import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.R;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {

    static RecyclerView rv;

    /**
     * Rows handed to RvAdapter in onCreate, one per instruction card.
     */
    ArrayList<Maps> mMapDetails;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * HTML fragments for the numbered install steps, using entities such as &#8217; for
     * apostrophes. onCreate concatenates some of them so that one card can hold several steps.
     */
    String txt1 = "<p><strong>1. </strong> Select any Addon and Click <b> Download </b>.</p>";
    String txt3 = "<p><strong>2. </strong>After download complete click <b> Play Game</b>. OR Open MCPE</p>";
    String txt4 = "<strong>3. </strong>Suppose if we are applying <b>\"Furniture Chairs Addon \"</b>, then Create a new world or edit an existing world. In this case, we&#8217;ll create a new world.</p>";
    String txt5 = "<p><strong>4. </strong> Select all the game options you want and then scroll down in the left sidebar and tap on <em>Resource Packs </em>and apply the <em>Furniture Chairs Addon </em>. If Addon is not showing in <em>Resource Packs </em>then go to next Step</p>";
    String txt6 = "<p><strong>5. </strong>Then tap on <em>Behavior Packs</em> in the sidebar and apply the <em>Furniture Chairs Addon</em> there as well. You have to tap twice to activate behavior pack.</p>";
    String txt7 = "<p><strong>6. </strong>Open the world. The add-on features obviously depends on which you installed but in this case it added a few different chairs to the game.</p>";
    String txt8 = "<p><strong>Note: </strong> Some Addons have only Behavior Pack, So you have to activate just Behavior Pack.</br>If you like it, see our other Best <b>MCPE Addons and Maps</b> :-).</p>";


     private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initToolBar("How to Install?");

        // Builds four cards. Steps 1 to 3 share the first drawable, and steps 4 and 5 each get
        // their own. Step 6 plus the closing note pass 0 where the other cards pass a drawable id.
        mMapDetails = new ArrayList<Maps>();
        mMapDetails.add(new Maps(txt1 + txt3 + txt4, "", R.drawable.sss1, null, null, null, null));
        mMapDetails.add(new Maps(txt5, "", R.drawable.sss2, null, null, null, null));
        mMapDetails.add(new Maps(txt6, "", R.drawable.sss3, null, null, null, null));
        mMapDetails.add(new Maps(txt7 + txt8, "", 0, null, null, null, null));


        // One span in vertical orientation, so the staggered grid lays the cards out as a single
        // column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        initNativeAd();
        rv = (RecyclerView) findViewById(R.id.rv);
        // Tells RecyclerView that its own size does not depend on adapter contents, so it can skip
        // re-measuring when items change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);
        RvAdapter adapter = new RvAdapter(mMapDetails, this);
        rv.setAdapter(adapter);

    }

    /**
     * Installs the layout's Toolbar as the action bar. The built-in title is blanked so that only
     * the toolbar_title TextView shows det_title, and the up arrow it enables reports clicks as
     * android.R.id.home.
     */
    public void initToolBar(String det_title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(det_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * Returning true with nothing inflated displays a menu with no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen. overridePendingTransition must follow finish to replace
        // the default exit animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity,R.anim.move_right_out_activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the transition call after it swaps in the same slide
        // pair that the up arrow uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.move_left_in_activity,R.anim.move_right_out_activity);
    }


    private NativeExpressAdView mNativeExpressAdView;
    /**
     * Taken from the ad view in initNativeAd and queried in onAdLoaded for video content.
     */
    private VideoController mVideoController;
    private String LOG_TAG = "Native";
    /**
     * Needs setContentView to have run first, since it looks up adView and card_ad in the inflated
     * layout. Video ads start muted, and the request is built with default settings.
     */
    public void initNativeAd(){
        mNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.adView);

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        mNativeExpressAdView.setVideoOptions(videoOptions);

        mVideoController = mNativeExpressAdView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mNativeExpressAdView.loadAd(adRequest);

        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Reveals the ad card once an ad arrives, then logs whether the ad carries a video
                // asset.
                findViewById(R.id.card_ad).setVisibility(View.VISIBLE);
                if (mVideoController.hasVideoContent()) {
                    Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }
    // A height of 0 means the height follows the available width.
    public AdSize getAdSize(Context context, int adHeight) {
        // Width is the screen width in dp (pixels divided by density), minus a margin of 8, or
        // minus 0 when adHeight is 60. Example: 1080 px at density 3 gives 360 dp. With adHeight
        // 0, the width is 352 and the height is (int)(0.36666667 × 352) = 129. With adHeight 60,
        // the size is 360 × 60, and any other height such as 132 gives 352 × 132.
        float margin;
        if (adHeight == 60) {
            margin = 0;
        } else {
            margin = 8;
        }
        float width = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density - margin;
        int height = adHeight == 0 ? (int) (0.36666667f * width) : adHeight;
        return new AdSize((int) width, height);
    }



}
