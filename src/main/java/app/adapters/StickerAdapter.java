/*
 * Lists sticker folders, decoding for each folder a thumbnail file, named by the effect_thumb
 * string resource, from inside it. It uses the same item layout as EmojiAdapter but treats each
 * File as a directory instead of an image. Rows carry no selection or click handling here.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.love.photo.effect.animation.R;

import app.ads.AppUtils;

import java.io.File;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public File[] files;
    public Context context;

    public StickerAdapter(File[] files, Context context) {
        this.files = files;
        this.context = context;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_itm_emoji, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        File file = files[position];
        // Folder path plus separator plus resource name; for example, /s/cat with name t.png gives
        // /s/cat/t.png.
        String thumbPath = file.getAbsolutePath() + File.separator + context.getResources().getString(R.string.effect_thumb);
        // A missing or unreadable thumbnail makes decodeFile return null, so the row shows no
        // image.
        Bitmap bm = BitmapFactory.decodeFile(thumbPath, new BitmapFactory.Options());
        holder.thumb.setImageBitmap(bm);
        AppUtils.logError("listStickers",thumbPath);
    }

    @Override
    public int getItemCount() {
        return this.files.length;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;

        public StickerViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.ivSticker);
        }
    }
}
