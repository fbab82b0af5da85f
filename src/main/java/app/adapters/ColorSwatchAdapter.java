/*
 * Shows an int array of colours as round swatches in a RecyclerView, one item per array entry.
 * Position 0 is drawn as a fixed "none" icon, and every other position tints the circle image with
 * its own array value. Item id and view type both equal the position, so every row has its own
 * view type.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorSwatchViewHolder> {
    public int[] colors;
    public Activity activity;


    public ColorSwatchAdapter(Activity activity, int[] colors) {
        this.colors = colors;
        this.activity = activity;
    }

    @Override
    public ColorSwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_itm_text_bgcolor, parent, false);
        return new ColorSwatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorSwatchViewHolder holder, int position) {

        CircleImageView circleImageView = holder.colorView;
        // Position 0 stands for the "no colour" choice, so colors[0] is never applied to this row.
        if (position == 0){
            circleImageView.setImageResource(R.drawable.ic_text_none);
        } else {
            // The circle keeps its layout image and is tinted with this entry's int colour; for
            // example, position 3 is tinted with colors[3].
            circleImageView.setColorFilter(colors[position]);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorSwatchViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView colorView;

        public ColorSwatchViewHolder(View view) {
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
