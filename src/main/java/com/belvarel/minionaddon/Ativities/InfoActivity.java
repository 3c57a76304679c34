/*
 * Shows a screen whose content is a one-column vertical RecyclerView, fed by RvAdapter from the
 * mMapDetails list. Backing out plays a push-up animation pair.
 */
package com.belvarel.minionaddon.Ativities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.belvarel.minionaddon.Adapters.RvAdapter;
import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.R;

import java.util.ArrayList;

public class InfoActivity extends AppCompatActivity {

    static RecyclerView rv;
    /**
     * Rows handed to RvAdapter. The adapter is built once in onCreate from this list.
     */
    ArrayList<Maps> mMapDetails;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    String txt1 = "><p>This map features an amazingly modern mansion which lets you live the life of a millionaire in Minecraft. All of it is realistically designed and this means that it will include custom furniture which doesn&#8217;t have any actual functions except for just looking realistic. It&#8217;s a great map if you want to live in a modern house in a survival world or if you just need some inspiration for your own creations.</p>" +
                        "<p>The mansion is situated in the middle of nowhere in a forest. It was originally submitted as an old world but I fixed it up and exported it into an infinite world.</p>";

    String txt2 = "<p>It&#8217;s a very large property with a huge lawn.</p>";
    String txt3 = "<p>The interior is very spacious and almost everything is decorated.</p>";
    String txt4 = "<p>The kitchen is probably one of my favorite parts of the house. It just looks very realistic and includes some really cool details.</p>";
    String txt5 = "<p>Upstairs you can find multiple bedrooms and bathrooms.</p>";
    String txt6 = "<p>On the other side of the house there is a swimming pool, an outside bar and a nice little garden where you can spend your days relaxing.</p>";
    String txt7 = "<p>On the front side of the house you can access a garage and there you will find lots of different cars. None of them are possible to drive though. But you could use one of the following car addons for that:</p>\n" +
                        "<ul>\n" +
                        "<li>&#9755 Jeeps Addon</li><br/>" +
                        "<li>&#9755 Mine-Cars Add-on</li><br/>" +
                        "</ul>";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        mMapDetails = new ArrayList<Maps>();



        // A single vertical span makes the staggered grid behave as a one-column list.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Declares that the RecyclerView's size does not depend on adapter contents, which lets it
        // skip re-measuring when items change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);
        RvAdapter adapter = new RvAdapter(mMapDetails, this);
        rv.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must run right after super.onBackPressed finishes the activity, so that the push-up pair
        // replaces the default exit animation.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

}
