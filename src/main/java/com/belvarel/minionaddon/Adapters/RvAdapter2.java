/*
 * Binds a list of dialogRow items to rows inflated from item_dialog_row, setting each row's text
 * to the pack's name and its text colour from the row's colour string. The list is kept by
 * reference, so the row count follows its current size.
 */
package com.belvarel.minionaddon.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarel.minionaddon.Models.dialogRow;
import com.belvarel.minionaddon.R;

import java.util.ArrayList;

/**
 * Rows of the resource pack pick list: each pack's name in its own colour.
 */
public class RvAdapter2 extends RecyclerView.Adapter<RvAdapter2.RowHolder> {

    private ArrayList<dialogRow> mList;
    private Context mContext;

    public RvAdapter2(ArrayList<dialogRow> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.txt.setText(mList.get(position).getName());
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a few colour names, and
        // throws IllegalArgumentException on anything else, so each dialogRow colour must be in
        // one of these forms; "#C2185B" parses to the colour the download test expects.
        holder.txt.setTextColor(Color.parseColor(mList.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView txt;

        RowHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.txt);
        }
    }
}
