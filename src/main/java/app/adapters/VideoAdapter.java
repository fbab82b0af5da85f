/*
 * Lists saved videos as rounded thumbnails, with share, open and delete actions wired per row in
 * onBindViewHolder. Share sends the file URI and a download text through ACTION_SEND. Tapping the
 * thumbnail shows an interstitial ad and then opens ShareActivity with the video path. Delete
 * removes the file and its list entry, and when the list becomes empty it swaps CreationActivity's
 * static recycler view for its no-data text. The adapter edits the list it was given directly.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.activity.CreationActivity;
import com.valrerex.love.photo.effect.animation.activity.ShareActivity;

import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public Activity activity;
    public ArrayList<ImageItem> videos;

    public VideoAdapter(Activity activity, ArrayList<ImageItem> videos) {

        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        // This row's file path, captured by all three click handlers below.
        String video = this.videos.get(position).getPath();

        Uri uri = Uri.fromFile(new File(video));

        // RoundedCorners(10) rounds the thumbnail corners by 10 pixels, and ic_preview is shown
        // when Glide can't load the file.
        Glide.with(activity).load(uri)
                .apply(new RequestOptions().transform(new RoundedCorners(10)).error(R.drawable.ic_preview))
                .into(holder.getThumb());

        holder.getShareButton().setOnClickListener(v -> {
            try {
                // Text sent alongside the video: the app name and a store link built from this
                // package name.
                String link = "Download " + activity.getString(R.string.app_name) + " App : " + Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Any failure while building or starting the share intent is silently dropped.
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        });

        // ShareActivity starts only from the callback passed to showInterstitial; "finlpath"
        // carries the video path and "onBack" is false.
        holder.getThumb().setOnClickListener(v -> new InterstitialAds().showInterstitial(activity, () -> {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("finlpath", video);
            intent.putExtra("onBack", false);
            activity.startActivity(intent);
        }));

        // The index removed is the position captured when this row was bound; notifyDataSetChanged
        // then rebinds every row so each handler captures its new position.
        holder.getDeleteButton().setOnClickListener(view -> {
            final File delete_path = new File(uri.getPath());
            if (delete_path.exists()) {
                if (delete_path.delete()) {
                    AppUtils.logWarning("file Deleted : ", uri.getPath());
                    videos.remove(position);
                    notifyDataSetChanged();
                    // CreationActivity's static noDataText and recycleView must already be set
                    // when the last video is deleted.
                    if (videos.size() == 0) {
                        CreationActivity.noDataText.setVisibility(View.VISIBLE);
                        CreationActivity.recycleView.setVisibility(View.GONE);
                    }
                    AppUtils.scanMediaFile(activity, video);
                } else {
                    AppUtils.logWarning("file not Deleted : ", uri.getPath());
                }
            }
        });
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_itm_creation, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb, shareButton, deleteButton;

        public VideoViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.ivThumb);
            deleteButton = view.findViewById(R.id.ivDelete);
            shareButton = view.findViewById(R.id.ivShare);
        }

        public ImageView getThumb() {
            return thumb;
        }

        public ImageView getShareButton() {
            return shareButton;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

    }
}
