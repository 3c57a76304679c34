package com.belvarel.minionaddon.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.minionaddon.Models.Maps;
import com.belvarel.minionaddon.R;

import java.util.ArrayList;

/**
 * Cards of the guide and info screens: the entry's name as HTML, and its image when it has one.
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.CardHolder> {

    private ArrayList<Maps> mList;
    private Context mContext;

    public RvAdapter(ArrayList<Maps> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        Maps card = mList.get(position);
        // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.txt.setText(Html.fromHtml(card.getName()));
        // An icon of 0 means the card has no image.
        if (card.getIcon() != 0) {
            holder.img.setImageResource(card.getIcon());
            // Visible is set again because holders are recycled, and one may come from a card that
            // hid its image.
            holder.img.setVisibility(View.VISIBLE);
        } else
            holder.img.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** A row of a text and an image; the list screen's rows use it too. */
    static class CardHolder extends RecyclerView.ViewHolder {
        TextView txt;
        ImageView img;

        CardHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.txt);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
