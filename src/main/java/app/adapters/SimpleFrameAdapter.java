/*
 * Works like the shape-aware frame adapter, a single-selection thumbnail list, but always uses the
 * square transition layout. Position 0 is highlighted at first, and setSelectedPosition moves the
 * highlight by rebinding only the previous and new rows.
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

public class SimpleFrameAdapter extends RecyclerView.Adapter<SimpleFrameAdapter.SimpleFrameViewHolder> {

    public List<Drawable> images;
    public int selectedPosition = 0;

    public SimpleFrameAdapter(List<Drawable> images) {
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleFrameViewHolder holder, int position) {
        holder.thumbView.setImageDrawable(images.get(position));
        // Visibility is set on every bind, to either VISIBLE or GONE, because a recycled holder
        // would otherwise keep a highlight from an earlier row.
        holder.selectedLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public SimpleFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_itm_frame_transition, parent, false);
        return new SimpleFrameViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        try {
            int prev = selectedPosition;
            this.selectedPosition = position;
            // For example, moving the selection from 2 to 5 rebinds row 2 to hide its overlay and
            // row 5 to show it. Other rows are not touched.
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

    public class SimpleFrameViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbView;
        public FrameLayout selectedLayout;

        public SimpleFrameViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ivThumb);
            selectedLayout = itemView.findViewById(R.id.laySelected);
        }

    }
}
