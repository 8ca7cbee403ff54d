/*
 * Keeps the selection by colour name, not by position. A tap sets the name, redraws the list and
 * then passes the tapped LegendColor to the listener. The colour list is fixed when the adapter is
 * built.
 */
package com.pelrelix.introyoutube.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrelix.introyoutube.R;
import com.stupeflix.androidbridge.models.SXLegendProject.LegendColor;

import java.util.List;

/**
 * The colour picker: a swatch a legend colour, the selected one shown as selected.
 */
public class LegendColorPickerAdapter extends RecyclerView.Adapter<LegendColorPickerAdapter.ViewHolder> {

    public interface OnColorSelectedListener {
        void onColorSelected(LegendColor color);
    }

    private final List<LegendColor> colors;
    /**
     * Null until setSelection, so no swatch is selected. Names are compared with equals, so a name
     * that is not in the list selects nothing.
     */
    private String selection;
    private OnColorSelectedListener listener;

    public LegendColorPickerAdapter(List<LegendColor> colors) {
        this.colors = colors;
    }

    public void setSelection(String colorName) {
        selection = colorName;
        notifyDataSetChanged();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LegendColor color = colors.get(position);
        // The swatch child gets the colour as its background, while the selected state goes on the
        // whole item.
        holder.vColor.setBackgroundColor(color.backgroundColor);
        holder.itemView.setSelected(color.name.equals(selection));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelection redraws every item, so the previously selected swatch loses its
                // selected state.
                setSelection(color.name);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View vColor;

        ViewHolder(View itemView) {
            super(itemView);
            // The swatch is a child view found by id inside the item.
            vColor = itemView.findViewById(R.id.v_color);
        }
    }
}
