/*
 * Lists effect folders as thumbnails, decoding for each folder a thumbnail file whose name comes
 * from the effect_thumb string resource. One row at a time shows a selection overlay, tracked by
 * selectedPosition. setSelected moves that overlay by rebinding the old and new rows. Tapping a
 * row's main layout reports its adapter position to the listener given through setListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import java.io.File;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    /**
     * Each entry is treated as a directory that holds that effect's thumbnail file.
     */
    public File[] files;
    public Context context;
    public OnEffectClickListener listener;
    public int selectedPosition;

    public EffectAdapter(File[] files, Context context) {
        this.files = files;
        this.context = context;
        // The second row, not the first, is highlighted before any selection is made.
        selectedPosition = 1;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_effect_list, parent, false);
        return new EffectViewHolder(view);
    }

    public void setListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        File file = files[position];
        // The path is folder + separator + resource name; for example, folder /x/heart and name
        // t.png give /x/heart/t.png. decodeFile returns null when the file can't be decoded, which
        // leaves the image empty.
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath() + File.separator + this.context.getResources().getString(R.string.effect_thumb), new BitmapFactory.Options());
        holder.thumb.setImageBitmap(bm);
        if (selectedPosition == position) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The previous and new rows are both rebound; moving from 1 to 4 refreshes rows 1 and 4.
     * Exceptions are printed and ignored.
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

    @Override
    public int getItemCount() {
        return files.length;
    }

    public interface OnEffectClickListener {
        void onEffectClick(int index);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

        public ImageView thumb;
        public RelativeLayout mainLayout;
        public FrameLayout selectedLayout;

        public EffectViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.ivThumb);
            selectedLayout = view.findViewById(R.id.laySelected);
            mainLayout = view.findViewById(R.id.relMain);
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before the first tap, and it receives only the position,
            // not the File.
            listener.onEffectClick(getAdapterPosition());
        }
    }
}
