package com.belvarel.minionaddon.Utills;

import android.content.Context;

public class Utills {

    /** Turns pixels into dp on this screen. */
    public static float dpFromPx(Context context, float px) {
        // At density 2.0, 300 px gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
