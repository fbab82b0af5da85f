/*
 * Lists font asset paths and draws each row's label in the typeface loaded from that path in the
 * app's assets. Item id and view type both equal the position, so every row has its own view type
 * and holders are not shared between positions.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public List<String> fonts;
    public Activity activity;


    public FontAdapter(Activity activity, List<String> fonts) {
        this.fonts = fonts;
        this.activity = activity;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_itm_text_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // A new Typeface is created from assets on every bind. Each string must be a path inside
        // assets, such as "fonts/a.ttf", or createFromAsset throws.
        holder.label.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position)));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder{

        public TextView label;

        public FontViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txtFont);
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
