/*
 * Shows colour swatches for text, one circle per int in the array, using the same item layout as
 * ColorSwatchAdapter. Position 0 shows the "none" icon and every other position is tinted with its
 * own colour. Item id and view type both equal the position, so each row gets its own view type.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ColorViewHolder> {
    public int[] colors;
    public Activity activity;


    public TextColorAdapter(Activity activity, int[] colors) {
        this.colors = colors;
        this.activity = activity;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_itm_text_bgcolor, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        // Every row is tinted first, position 0 included, so the none icon set below is drawn
        // through the colors[0] tint, because setImageResource does not clear a colour filter.
        holder.colorView.setColorFilter(colors[position]);
        if (position == 0){
            holder.colorView.setImageResource(R.drawable.ic_text_none);
        } else {
            holder.colorView.setColorFilter(colors[position]);
        }
        // Requests a fresh measure and layout pass after the image or tint changes.
        holder.colorView.requestLayout();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.imgBg);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
