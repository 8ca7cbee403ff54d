/*
 * Holds the effect names and one selected index. A tap moves the selection, redraws the whole list
 * and then tells the listener the new position. setEffects can swap the names at any time, and it
 * leaves the index as it was.
 */
package com.pelrelix.introyoutube.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrelix.introyoutube.R;

/**
 * The effect picker: the engine's effect names, the selected one shown as selected.
 */
public class AnimEffectPickerAdapter extends RecyclerView.Adapter<AnimEffectPickerAdapter.ViewHolder> {

    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }

    /**
     * Empty until setEffects is called, so the list shows nothing and no name counts as selected.
     */
    private String[] effects = new String[0];
    private int selection;
    private OnEffectSelectedListener listener;

    public void setEffects(String[] effects) {
        this.effects = effects;
        notifyDataSetChanged();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The selected effect's name, or null before the names are known.
     */
    public String getCurrentMarketingEffectName() {
        // Checks only the upper bound. Example: index 0 with no names yet gives null.
        return selection < effects.length ? effects[selection] : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvEffect.setText(effects[position]);
        holder.tvEffect.setSelected(position == selection);
        // A new click listener is set at every bind, and it reads the holder's position at click
        // time, because the position captured at bind can be out of date after changes.
        holder.tvEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                setSelection(position);
                if (listener != null) {
                    listener.onEffectSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEffect;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated item's root view is itself the TextView.
            tvEffect = (TextView) itemView;
        }
    }
}
