/*
 * Lists ImageTransition covers as thumbnails loaded with Glide, taking either the start or the end
 * image URL depending on a flag fixed at construction. The shape string picks a square or portrait
 * item layout. Each row shows a download overlay while its item is not downloaded, and shows a
 * selection overlay only at selectedPosition. setSelected moves the selection by rebinding the old
 * and new rows. Taps on a row's download card go to the listener given through setListener, so
 * that listener must be set before any tap.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrerex.love.photo.effect.animation.R;

import app.model.ImageTransition;

import java.util.ArrayList;

public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {
    /**
     * When true, thumbnails come from getStartImg; when false, they come from getEndImg.
     */
    public boolean useStartImage;
    public String shape;
    public ArrayList<ImageTransition> items;
    public Context context;
    public OnCoverClickListener listener;

    /**
     * Index of the highlighted row; it starts at 0, so the first cover shows as selected before
     * any choice is made.
     */
    public int selectedPosition;


    public CoverAdapter(Context context, ArrayList<ImageTransition> items, boolean useStartImage, String shape) {
        this.context = context;
        this.items = items;
        this.useStartImage = useStartImage;
        this.shape = shape;
        selectedPosition = 0;
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // shape must be non-null, because switching on a null String throws NullPointerException;
        // "square" and any unknown value both inflate the square layout.
        switch (shape) {
            case "square":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_cover_square, parent, false);
                return new CoverViewHolder(view);
            case "portrait":
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_cover_portrait, parent, false);
                return new CoverViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_cover_square, parent, false);
                return new CoverViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        ImageTransition imgCover = items.get(position);
        String coverUrl;
        if (useStartImage) {
            coverUrl = imgCover.getStartImg();
        } else {
            coverUrl = imgCover.getEndImg();
        }
        Glide.with(context).load(coverUrl).into(holder.thumb);
        Log.e("coverUrl", coverUrl);
        // The download overlay is set in both branches because holders are recycled, and a reused
        // row would otherwise keep the previous item's state.
        if (imgCover.isDownload()) {
            holder.downloadLayout.setVisibility(View.GONE);
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }

        // Only the row equal to selectedPosition shows the selection frame; every other row hides
        // it explicitly for the same recycling reason.
        if (selectedPosition == position) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(OnCoverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both the old and the new positions are notified, so the old highlight clears and the new one
     * appears; moving from 2 to 5 rebinds rows 2 and 5 only. Any exception is printed and ignored.
     */
    public void setSelected(int position) {
        try {
            int previous = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previous);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCoverClickListener {
        void onCoverClick(int index, ImageTransition cover);
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

        public ImageView thumb;
        public CardView downloadCard;
        public FrameLayout selectedLayout, downloadLayout;

        public CoverViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            selectedLayout = view.findViewById(R.id.laySelected);
            downloadLayout = view.findViewById(R.id.layDownload);
            downloadCard = view.findViewById(R.id.crdDownload);
            // Only the download card reacts to taps, not the whole row.
            downloadCard.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The listener gets the current adapter position together with the item at that index
            // in items.
            CoverAdapter.this.listener.onCoverClick(getAdapterPosition(), CoverAdapter.this.items.get(getAdapterPosition()));
        }
    }
}
