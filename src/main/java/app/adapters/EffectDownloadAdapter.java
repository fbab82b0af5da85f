/*
 * Shows a grid of effect thumbnails, each with a download button, and passes the tapped item's id,
 * zip and folder name to a listener supplied by the caller. The caller builds it with the item
 * list and a size mode, then calls setListener. Binding sizes the thumbnail box from the mode and
 * loads the thumbnail with Glide. Each view holder sends download taps back through the adapter's
 * list and listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.valrerex.love.photo.effect.animation.R;

import app.ads.AppUtils;
import app.model.EffectItem;

import java.util.ArrayList;

public class EffectDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public DownloadListener listener;
    public ArrayList<EffectItem> items;
    /**
     * Sets the thumbnail box size at bind time: 0 gives 120 by 160 sdp, 1 gives a 100 sdp square,
     * and any other value keeps the size from the item layout.
     */
    public int sizeMode = 0;

    public EffectDownloadAdapter(Context context, ArrayList<EffectItem> items, int sizeMode) {
        this.context = context;
        this.items = items;
        this.sizeMode = sizeMode;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StaggeredGridLayoutManager.LayoutParams) ((EffectViewHolder) holder).itemView.getLayoutParams()).setFullSpan(false);

        if (sizeMode == 0) {
            ((EffectViewHolder) holder).thumbContainer.getLayoutParams().width = (int) (context.getResources().getDimension(R.dimen._120sdp));
            ((EffectViewHolder) holder).thumbContainer.getLayoutParams().height = (int) (context.getResources().getDimension(R.dimen._160sdp));
        } else if (sizeMode == 1) {
            ((EffectViewHolder) holder).thumbContainer.getLayoutParams().width = (int) (context.getResources().getDimension(R.dimen._100sdp));
            ((EffectViewHolder) holder).thumbContainer.getLayoutParams().height = (int) (context.getResources().getDimension(R.dimen._100sdp));
        }

        String thumb = items.get(position).getEffectThumb();

        // Logs the thumbnail path or URL of every bound item through the app's error logger.
        AppUtils.logError("thumb", thumb);


        Glide.with(context)
                .load(thumb)
                .into(((EffectViewHolder) holder).thumbView);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so the default branch falls through to case 0 and every
        // viewType gets the download item layout.
        switch (viewType) {
            default:
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.custom_itm_effect_dl, parent, false);
                return new EffectViewHolder(view);
        }
    }

    public interface DownloadListener {
        public void onDownloadClick(int position, String effectId, String effectZip, String effectFolder);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbView;
        public TextView downloadButton;
        public RelativeLayout thumbContainer;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ivEffectThumb);
            thumbContainer = itemView.findViewById(R.id.relThumb);
            downloadButton = itemView.findViewById(R.id.txtDownload);

            downloadButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the item at the holder's current adapter position when the tap happens, not at
            // bind time, so it follows later list changes. The listener must have been set through
            // setListener before any tap.
            listener.onDownloadClick(getAdapterPosition(), items.get(getAdapterPosition()).getId(), items.get(getAdapterPosition()).getEffectZip(), items.get(getAdapterPosition()).getEffectFolderName());
        }
    }
}
