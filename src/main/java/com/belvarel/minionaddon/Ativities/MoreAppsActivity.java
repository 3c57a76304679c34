package com.belvarel.minionaddon.Ativities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Sends the user to the publisher's apps in the store, the search that MainActivity.getMoreApps
 * opens, and closes.
 */
public class MoreAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The market scheme needs a store app. Without one, the catch shows a toast instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example%20Publisher")));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(this, "Not found!!!", Toast.LENGTH_LONG).show();
        }
        // Finishes either way, so this screen never stays behind the store or the toast.
        finish();
    }
}
