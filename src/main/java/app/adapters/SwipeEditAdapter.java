/*
 * Lists the chosen photos as draggable thumbnails with edit and delete buttons, and reorders the
 * backing list as the swipe callback reports drag moves. Edit shows an interstitial ad, then opens
 * the image editor with the photo path, a not-single flag and the video format. Delete removes the
 * photo from the list. Click handlers capture the position from bind time, so the adapter rebinds
 * every row when a drag is released to keep those positions in line with the new order.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.activity.EditImageActivity;

import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.ads.SwipeCallback;
import app.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

// Adapter to Show Images in Recycleview with option to sort, edit and delete images
public class SwipeEditAdapter extends RecyclerView.Adapter<SwipeEditAdapter.SwipeViewHolder> implements SwipeCallback.SwipeActionListener {
    public Activity activity;
    public ArrayList<ImageItem> items;
    public String videoFormat;

    public SwipeEditAdapter(Activity activity, ArrayList<ImageItem> items, String videoFormat) {
        this.items = items;
        this.activity = activity;
        this.videoFormat = videoFormat;
        AppUtils.logError("length", String.valueOf(items.size()));
    }

    public final ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(SwipeViewHolder holder, int position) {
        ImageItem item = getItem(position);
        // Thumbnails skip the memory cache but are cached on disk in all forms, so each bind
        // reloads from disk rather than from memory.
        Glide.with(activity)
                .load(item.imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(holder.thumbView);
        holder.editButton.setOnClickListener(v -> {
            String path = item.getImagePath();
            final InterstitialAds ads = new InterstitialAds();
            ads.showInterstitial(activity, () -> {
                activity.startActivity(new Intent(activity, EditImageActivity.class)
                        .putExtra("imagePath", path)
                        .putExtra("isSingle", false)
                        .putExtra("videoFormat", videoFormat));
            });
        });
        holder.deleteButton.setOnClickListener(v -> {
            // Deletion is allowed only while the list holds at least three photos, so it never
            // falls below two. With exactly two photos, the toast is shown instead.
            if (items.size() >= 3) {
                File file = new File(item.getImagePath());
                // Only the list entry is removed, and only if the file still exists on disk. The
                // file itself stays in place.
                if (file.exists()) {
                    // Removes by the position captured when this row was bound. This is why a full
                    // refresh follows each removal and rows are rebound after a drag.
                    items.remove(position);
                    notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, "Please select minimum 3 Photos to delete", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_swipe, parent, false));
    }

    /**
     * SwipeActionListener
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item one step at a time with adjacent swaps, so every item in between shifts
        // by one. Moving from 1 to 4 swaps 1-2, then 2-3, then 3-4. The old item 1 ends at 4, and
        // the old items 2 to 4 end at 1 to 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(SwipeViewHolder viewHolder) {

    }

    @Override
    public void onItemReleased(SwipeViewHolder viewHolder) {
        // A full rebind after a drag ends refreshes the positions captured by each row's edit and
        // delete handlers, which notifyItemMoved alone leaves unchanged.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * SwipeViewHolder
     */
    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        /**
         * Field initializers run after super(itemView), so this field already holds the whole row
         * view.
         */
        public View overlayView = itemView;
        public ImageView editButton;
        public ImageView deleteButton;

        public SwipeViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ivThumb);
            editButton = itemView.findViewById(R.id.ivEdit);
            deleteButton = itemView.findViewById(R.id.ivDelete);
        }
    }
}
