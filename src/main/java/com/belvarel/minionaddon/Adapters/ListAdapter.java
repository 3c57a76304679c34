/*
 * Drives one RecyclerView from a single mixed list of Maps entries and ad views, choosing the row
 * kind from each item's runtime class. getItemViewType sorts the item, onCreateViewHolder inflates
 * item_ad into an AdHolder or item_map into RvAdapter's CardHolder, and onBindViewHolder either
 * moves the ad view into its frame or fills the card. The list is kept by reference, so changes
 * made by its owner appear once the adapter is notified.
 */
package com.belvarel.minionaddon.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.R;

import java.util.ArrayList;

/**
 * Rows of the list screen: each Maps entry with its icon and name, and each NativeExpressAdView
 * item in a frame of its own.
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MAP = 0;
    private static final int TYPE_AD = 1;

    private ArrayList<Object> mList;
    private Context mContext;

    public ListAdapter(ArrayList<Object> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Items other than ad views get TYPE_MAP and are cast to Maps at bind time, so the list
        // must hold only these two kinds.
        return mList.get(position) instanceof NativeExpressAdView ? TYPE_AD : TYPE_MAP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_AD)
            return new AdHolder(inflater.inflate(R.layout.item_ad, parent, false));
        // Map rows reuse RvAdapter's CardHolder, which looks up the txt and img ids, so item_map
        // must contain views with both ids.
        return new RvAdapter.CardHolder(inflater.inflate(R.layout.item_map, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            NativeExpressAdView adView = (NativeExpressAdView) mList.get(position);
            // An ad view has one parent at a time, so it leaves the frame it was last bound to.
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            // A recycled frame may still hold another position's ad, so it is emptied before this
            // position's ad is added.
            frame.removeAllViews();
            frame.addView(adView);
        } else {
            // The name is set as plain text here, not parsed as HTML as RvAdapter does, and the
            // icon is a drawable resource id.
            Maps map = (Maps) mList.get(position);
            ((RvAdapter.CardHolder) holder).txt.setText(map.getName());
            ((RvAdapter.CardHolder) holder).img.setImageResource(map.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds only the frame, because the ad view itself is swapped in at every bind.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
