/*
 * Shows a row of frame thumbnails with one highlighted choice. It inflates a square or portrait
 * item layout based on the shape string given at construction. The highlighted row is tracked in
 * selectedPosition, which starts at 0, so the first frame is selected until setSelectedPosition
 * moves it.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    public List<Drawable> images;
    public int selectedPosition;
    public String shape;

    public FrameAdapter(List<Drawable> images, String shape) {
        this.images = images;
        this.shape = shape;
        selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        holder.thumbView.setImageDrawable(images.get(position));
        // The highlight overlay is shown only on the selected row and hidden on every other row,
        // so recycled views never keep an old highlight.
        holder.selectedLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View view;
        // "portrait" uses the portrait layout. "square" and any other string fall through default
        // to the square transition layout.
        switch (shape) {
            default:
            case "square":
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.custom_itm_frame_transition, parent, false);
                return new FrameViewHolder(view);
            case "portrait":
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.custom_itm_frame_portrait, parent, false);
                return new FrameViewHolder(view);
        }
    }

    public void setSelectedPosition(int position) {
        try {
            int prev = selectedPosition;
            this.selectedPosition = position;
            // Rebinds only the old and new rows rather than the whole list. Selecting the index
            // that is already selected rebinds that one row twice.
            notifyItemChanged(prev);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbView;
        public FrameLayout selectedLayout;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ivThumb);
            selectedLayout = itemView.findViewById(R.id.laySelected);
        }

    }
}
