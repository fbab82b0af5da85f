/*
 * Lists filter thumbnails in a RecyclerView and keeps one entry marked as selected. Each row shows
 * the entry's name and image. Tapping the image passes the entry's Filter to the listener given at
 * construction and moves selectedPosition. Every row is then rebound, so only the marked row shows
 * its laySelected frame.
 */
package com.valrerex.love.photo.effect.animation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    /**
     * Starts at 0, so the first entry is marked before any tap.
     */
    public int selectedPosition = 0;
    public List<ThumbnailItem> filters;
    public OnFilterClickListener listener;

    public FilterAdapter(Context context, List<ThumbnailItem> filters, OnFilterClickListener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ThumbnailItem data = filters.get(position);

        holder.tvName.setText(data.filterName);
        holder.ivThumb.setImageBitmap(data.image);

        // A click reports the entry's filter to the listener, then moves the mark. The whole list
        // is redrawn so the previously marked row hides its frame too.
        holder.ivThumb.setOnClickListener(v -> {
            listener.onFilterClick(data.filter);
            // This stores the position captured when the row was bound; the full rebind that
            // follows captures fresh positions for every row.
            selectedPosition = position;
            notifyDataSetChanged();
        });

        // Visibility is set both ways on every bind, since a recycled holder may still show the
        // frame from an earlier row.
        holder.laySelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the parent only supplies layout params; RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_itm_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public interface OnFilterClickListener {
        public void onFilterClick(Filter effect);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.ivThumb)
        public ImageView ivThumb;

        @BindView(R.id.laySelected)
        public FrameLayout laySelected;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
