/*
 * Lets the user pick an mp3 from the device or from a server list, preview it on a looping player,
 * choose a range, and export the trimmed clip before closing with RESULT_OK. onCreate starts a
 * MediaStore cursor loader for local files, and setupViews fetches the online list through
 * Retrofit; each list is shown by its own inner RecyclerView adapter. Row taps go through
 * selectAudio to startPlayer or togglePlayback. The activity, both adapters and DownloadTask share
 * static state: the player, the playing row indices, the trim bounds and the current online file
 * name. An online song plays only once its file is on disk; otherwise a premium dialog offers a
 * rewarded ad, and DownloadTask saves the file and starts it.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfigKeys;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.DialogHelper;
import app.ads.RewardedAds;
import app.config.AdConfig;
import app.listeners.AudioPermissionListener;
import app.listeners.SeekBarRangeListener;
import app.model.ImageFile;
import app.model.OnlineSong;
import app.network.api.ContentApi;
import app.network.api.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.JsonObject;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import io.apptik.widget.MultiSlider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

/**
 * Serves as the click listener for the header controls and as the callback for the MediaStore
 * cursor loader. The row adapters and the download task are inner classes, so they reach its
 * fields and methods directly.
 */
public class AudioActivity extends AppCompatActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * One player is shared through this static field by the activity, both adapters and the
     * download task. Handlers check it for null before use, and back, destroy and export release
     * it and set it to null.
     */
    public static   MediaPlayer mediaPlayer;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.card_add_music)
    public LinearLayout card_add_music;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnMusic)
    public TextView btnMusic;
    @BindView(R.id.btnOnlineMusic)
    public TextView btnOnlineMusic;
    @BindView(R.id.relMusic)
    public RelativeLayout relMusic;
    @BindView(R.id.relOnlineMusic)
    public RelativeLayout relOnlineMusic;
    @BindView(R.id.recycleMusic)
    public RecyclerView recycleMusic;
    @BindView(R.id.recycleOnlineMusic)
    public RecyclerView recycleOnlineMusic;
    @BindView(R.id.progressOnlineMusic)
    public ProgressBar progressOnlineMusic;
    @BindView(R.id.tvNoDataOnlineMusic)
    public TextView tvNoDataOnlineMusic;
    @BindView(R.id.tvNoDataMusic)
    public TextView tvNoDataMusic;
    @BindView(R.id.range_slider5)
    public MultiSlider range_slider5;
    @BindView(R.id.left_pointer_music)
    public TextView left_pointer_music;
    @BindView(R.id.right_pointer_music)
    public TextView right_pointer_music;

    /**
     * Built again on each showPremiumDialog call.
     */
    public Dialog premiumDialog;

    /**
     * Absolute path of the last row passed to selectAudio; the export button trims this file, and
     * it stays null until a row is tapped.
     */
    public String selectedPath;
    /**
     * Rebuilt by onLoadFinished and handed by reference to LocalMusicAdapter.
     */
    public ArrayList<ImageFile> musicList = new ArrayList<>();
    /**
     * Appended to in loadOnlineMusic without clearing; that method runs once per onCreate, from
     * setupViews.
     */
    public ArrayList<OnlineSong> onlineList = new ArrayList<>();
    /**
     * Trim bounds in milliseconds, static so the range listener, the playback loop and trimAndSave
     * read the same values; startPlayer resets both to 0.
     */
    public static int startPos;
    public static int endPos;
    /**
     * 1 while the chosen audio could be opened and measured, 0 after startPlayer failed; the
     * export button refuses to trim while it is 0.
     */
    public int audioValid;
    /**
     * Expected download location of the tapped online song: the download folder plus fileName and
     * .mp3.
     */
    public File selectedFile;
    /**
     * Set by online row taps; DownloadTask builds its output name from currentFileName, so a row
     * must be tapped before it runs.
     */
    public static String currentUrl, currentFileName;
    /**
     * Static so notifyAdapters and the click handlers in either list can redraw both lists.
     */
    public static LocalMusicAdapter musicAdapter;
    public static OnlineMusicAdapter onlineMusicAdapter;
    /**
     * Row index of the playing local song, or -1. Click handlers set one of the two playing
     * indices and reset the other to -1, so at most one list shows a playing row.
     */
    public static int playingIndex = -1;
    public static int playingOnlineIndex = -1;
    /**
     * Online row waiting for its download; onPostExecute copies it into playingOnlineIndex.
     */
    public static int pendingIndex = 0;

    /**
     * Hours are computed only to strip them out. For 3725 s, hours is 1, secondsLeft 125, minutes
     * 2 and seconds 5, so it prints 02:05 with the hour dropped.
     */
    public static String formatSeconds(int timeInSeconds) {
        int hours = timeInSeconds / 3600;
        int secondsLeft = timeInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - minutes * 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Takes milliseconds. 3,725,000 gives totalSeconds 3725, seconds 5, minutes 62 % 60 = 2 and
     * hours 1, printed as 1:02:05; 125,000 prints 02:05.
     */
    public static String formatDuration(int time) {
        // Zero, negative values and anything of a day or more (86,400,000 ms) all fall back to
        // 00:00.
        if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Order matters: ButterKnife.bind must follow setContentView and come before setupViews, which
     * reads the bound views. Loader 15 queries device audio in the background while setupViews
     * starts the online request, so both lists fill in parallel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
        audioValid = 1;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getLoaderManager().initLoader(15, null, this);
        setupViews();

    }

    /**
     * Shown when a tapped online song is not on disk yet; callers pause the player first. Back and
     * outside touches cannot close it, so the user picks Cancel, which resumes the player, or
     * Watch, which closes it and shows a rewarded ad with an AudioPermissionListener bound to this
     * activity. Any failure while building it is only logged.
     */
    public void showPremiumDialog() {
        try {
            premiumDialog = new Dialog(this);
            premiumDialog.setContentView(R.layout.custom_dialog_premium);
            premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            premiumDialog.setCancelable(false);
            premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            premiumDialog.setCanceledOnTouchOutside(false);
            premiumDialog.show();
            TextView title_dialog = premiumDialog.findViewById(R.id.title);
            TextView txtDesc = premiumDialog.findViewById(R.id.txtDesc);
            Button btnWatch = premiumDialog.findViewById(R.id.btnWatch);
            Button btnCancel = premiumDialog.findViewById(R.id.btnCancel);
            title_dialog.setText(getResources().getString(R.string.premium_music_title));
            txtDesc.setText(getResources().getString(R.string.premium_music_des));
            btnCancel.setOnClickListener(v -> {
                premiumDialog.dismiss();
                if (mediaPlayer != null)
                    mediaPlayer.start();
            });
            btnWatch.setOnClickListener(v -> {
                dismissDialog();
                AudioPermissionListener audioPermissionListener = new AudioPermissionListener(AudioActivity.this);
                new RewardedAds().showRewardedAd(AudioActivity.this, audioPermissionListener);
            });
            DialogHelper.applyTheme(this, premiumDialog);
            premiumDialog.show();
        } catch (Exception e) {
            AppUtils.logWarning("Catch", e.getMessage());
        }
    }

    /**
     * Valid only after showPremiumDialog has built the dialog.
     */
    public void dismissDialog() {
        premiumDialog.dismiss();
    }

    /**
     * Wires the four header controls to onClick, loads ads and starts the online song request.
     */
    public final void setupViews() {
        tvTitle.setText(R.string.title_music);
        btnOnlineMusic.setOnClickListener(this);
        btnMusic.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        card_add_music.setOnClickListener(this);
        AdsHelper.loadAds(this, true);
        loadOnlineMusic();
    }

    /**
     * Without a network this only shows a toast; the online list stays empty.
     */
    public void loadOnlineMusic() {
        if (AppUtils.isNetworkConnected(this)) {
            progressOnlineMusic.setVisibility(View.VISIBLE);
            // The request carries a bearer token read from AdConfig and passed through
            // DecryptEncrypt.decrypt. Retrofit delivers this callback on the main thread, so it
            // touches views directly.
            RetrofitClient.getClient().create(ContentApi.class).getMusic(
                    "Bearer " + DecryptEncrypt.decrypt(AdConfig.getInstance().getString(AdConfigKeys.tokenKey))
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The body is turned back into text and parsed with org.json. The song
                            // array sits under the key named by AdConfigKeys.extraDataKey, and a
                            // missing key throws into the catch below.
                            JSONObject jsonRootObject = new JSONObject(response.body().toString());
                            JSONArray jsonArray = jsonRootObject.getJSONArray(AdConfigKeys.extraDataKey);
                            if (jsonArray.length() > 0) {
                                recycleOnlineMusic.setVisibility(View.VISIBLE);
                                tvNoDataOnlineMusic.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    OnlineSong song = new OnlineSong();
                                    // Every field is passed through DecryptEncrypt.decrypt before
                                    // it is stored. A missing field throws and ends the loop,
                                    // leaving the songs added so far in onlineList.
                                    song.setRecordId(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.recordIdKey)));
                                    song.setRecordName(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.recordNameKey)));
                                    song.setFileName(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.fileNameKey)));
                                    song.setUrl(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.urlKey)));
                                    song.setDuration(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.durationKey)));
                                    onlineList.add(song);
                                }
                                recycleOnlineMusic.setLayoutManager(new LinearLayoutManager(AudioActivity.this));
                                // The adapter is created only here, after at least one song was
                                // added; notifyAdapters relies on that.
                                onlineMusicAdapter = new OnlineMusicAdapter(onlineList);
                                recycleOnlineMusic.setAdapter(onlineMusicAdapter);
                            } else {
                                recycleOnlineMusic.setVisibility(View.GONE);
                                tvNoDataOnlineMusic.setVisibility(View.VISIBLE);
                            }
                            progressOnlineMusic.setVisibility(View.GONE);
                        } else {
                            // An HTTP error status shows the empty message, the same as an empty
                            // array.
                            recycleOnlineMusic.setVisibility(View.GONE);
                            tvNoDataOnlineMusic.setVisibility(View.VISIBLE);
                            progressOnlineMusic.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    AppUtils.logError("Effect", "Update Error " + t.getMessage());
                    recycleOnlineMusic.setVisibility(View.GONE);
                    tvNoDataOnlineMusic.setVisibility(View.VISIBLE);
                    progressOnlineMusic.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The two tab buttons swap their selected backgrounds and show one list panel each; the other
     * ids handle export and back.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btnOnlineMusic:
                btnOnlineMusic.setBackgroundResource(R.drawable.btn_selected_cover);
                btnMusic.setBackgroundResource(R.drawable.btn_selected_none_cover);
                relMusic.setVisibility(View.GONE);
                relOnlineMusic.setVisibility(View.VISIBLE);
                break;
            case R.id.btnMusic:
                btnMusic.setBackgroundResource(R.drawable.btn_selected_cover);
                btnOnlineMusic.setBackgroundResource(R.drawable.btn_selected_none_cover);
                relOnlineMusic.setVisibility(View.GONE);
                relMusic.setVisibility(View.VISIBLE);
                break;
            case R.id.card_add_music:
                // Playback stops and the player is released on every press, even when a check
                // below rejects the selection, so the user must tap a row again to hear it.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Checks run in order: a path was chosen, startPlayer could open it, and the path
                // ends in a lower-case .mp3 (the test is case-sensitive).
                if (this.selectedPath != null) {
                    if (audioValid == 0) {
                        Toast.makeText(this, "Please Select Correct Audio File", Toast.LENGTH_SHORT)
                                .show();
                    } else if (this.selectedPath.endsWith(".mp3")) {
                        trimAndSave(this.selectedPath);
                    } else {
                        Toast.makeText(this, "Please Select only mp3 Audio file", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(this, "Please Select Audio File", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Queries every device audio row with all columns, sorted by DATE_ADDED in the default
     * ascending order, so the oldest files come first. The id is not checked because only loader
     * 15 is started.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null
                , null, MediaStore.MediaColumns.DATE_ADDED);
    }

    /**
     * Each delivery from the loader rebuilds musicList and a new LocalMusicAdapter, so a
     * MediaStore change redraws the whole list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        try {
            musicList.clear();
            // With an empty cursor, moveToFirst fails and the first getString throws into the
            // inner catch. moveToNext then returns false, and the empty list shows the no-data
            // text.
            data.moveToFirst();
            do {
                try {
                    // Only paths ending in .mp3 or .MP3 are kept; a row that throws is skipped by
                    // the inner catch without stopping the loop.
                    if (data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".mp3")
                            || data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA)).endsWith(".MP3")) {
                        ImageFile musicFileItem = new ImageFile();
                        musicFileItem.setFilepath(data.getString(data.getColumnIndex(MediaStore.Audio.Media.DATA)));
                        // The DURATION column is stored through setFilesize; the adapter reads the
                        // duration again from the file itself.
                        musicFileItem.setFilesize(data.getString(data.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        musicList.add(musicFileItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (data.moveToNext());
            recycleMusic.setLayoutManager(new LinearLayoutManager(this));
            musicAdapter = new LocalMusicAdapter(musicList);
            recycleMusic.setAdapter(musicAdapter);
            if (musicList.size() > 0) {
                recycleMusic.setVisibility(View.VISIBLE);
                tvNoDataMusic.setVisibility(View.GONE);
            } else {
                recycleMusic.setVisibility(View.GONE);
                tvNoDataMusic.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to drop here, because the adapter holds musicList, not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    // type 0 starts playing the path, type 1 toggles play/pause of the current player
    public void selectAudio(String path, int pos, int type) {
        // The path is recorded first, so the export button trims whatever was tapped last, even on
        // a plain toggle; pos is not read.
        selectedPath = path;
        switch (type) {
            case 0:
                startPlayer(path);
                break;
            case 1:
                togglePlayback();
                break;
            default:
                break;
        }
    }

    // Starts the player and sets the range slider with the audio file duration.
    public final void startPlayer(String path) {
        try {
            // Any previous player is released before a new one is made, so only one sound plays;
            // the static field is overwritten right after.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            // create prepares the source synchronously and returns null if it cannot. The start
            // call below then throws, and the catch marks the audio invalid.
            mediaPlayer = MediaPlayer.create(this.getApplicationContext(), Uri.parse(path));
            if (mediaPlayer != null)
                mediaPlayer.setLooping(true);
            mediaPlayer.start();

            AppUtils.logError("pathh", "--3--");
            // Duration comes separately from the file metadata; a missing value makes parseLong
            // throw, with the same invalid result.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(String.valueOf(Uri.parse(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisecond = Long.parseLong(duration);
            long durationSeconds = timeInMillisecond / 1000;

            left_pointer_music.setText("00:00:00");
            // The slider works in whole seconds: a 183,456 ms track gives durationSeconds 183, a
            // slider max of 183 and a right label of 03:03.
            right_pointer_music.setText(formatSeconds((int) durationSeconds));
            range_slider5.setMin(0);
            range_slider5.setMax((int) durationSeconds);
            range_slider5.setEnabled(true);

            // A new track starts with no range chosen, and audioValid returns to 1 after any
            // earlier failure.
            startPos = 0;
            endPos = 0;
            audioValid = 1;

            // create has already prepared the player, so a prepared listener would never fire.
            ((MediaPlayer.OnPreparedListener) mp -> {
                // Thumb movement is handed to SeekBarRangeListener together with this activity and
                // the player; repositionThumbs redraws the thumbs for the new min and max.
                range_slider5.setOnThumbValueChangeListener(new SeekBarRangeListener(AudioActivity.this, mp));
                range_slider5.repositionThumbs();
                // Loops playback back to the start position once the end position is reached
                final Handler h = new Handler();
                // The runnable is kept in progressRunnable so it can repost itself every second.
                // The no-argument Handler uses the calling thread's looper, which here is the main
                // one.
                h.postDelayed(progressRunnable = () -> {
                    try {
                        if (endPos == 0) {
                            // endPos 0 means no range was chosen, so the whole track is used.
                            // durationSeconds is in whole seconds, so a 183,456 ms track gives 183,000,
                            // and playback jumps back 456 ms before the real end.
                            endPos = (int) (durationSeconds * 1000); // milliseconds

                            if (mp.getCurrentPosition() >= endPos) {
                                mp.seekTo(startPos);
                            }
                        } else if (mp.getCurrentPosition() >= endPos) {
                            mp.seekTo(startPos);
                        }

                        h.postDelayed(progressRunnable, 1000);

                    } catch (Exception e) {
                        AppUtils.logError("fmp", "startTrim----00---: : " + e.getMessage());
                    }
                }, 1000);
            }).onPrepared(mediaPlayer);
        } catch (Exception e) {
            // Failure path for every step above: labels reset, slider disabled with max 0, and
            // audioValid 0 so export is refused until a playable track is chosen.
            AppUtils.logError("path", "----" + e.getMessage());
            left_pointer_music.setText("00:00");
            right_pointer_music.setText("00:00");
            audioValid = 0;
            range_slider5.setMin(0);
            range_slider5.setMax(0);
            range_slider5.setEnabled(false);
        }
    }

    public Runnable progressRunnable;

    /**
     * Does nothing when no player exists.
     */
    public final void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    // Trims the selected range of the audio into the temp folder and finishes with RESULT_OK.
    public final void trimAndSave(final String audioPath) {
        // Output always goes to one fixed file in the temp folder under
        // AdConfigKeys.appFolderPath; missing folders are created first.
        final File audioFileDirectoryPath = new File(AdConfigKeys.appFolderPath);
        if (!audioFileDirectoryPath.exists()) {
            audioFileDirectoryPath.mkdirs();
        }
        final File exportPath = new File(audioFileDirectoryPath, getString(R.string.temp_folder));
        if (!exportPath.exists()) {
            exportPath.mkdir();
        }
        final File audioFile = new File(exportPath, "Video_music" + ".mp3");
        // An earlier export is deleted so this run writes a new file; the delete result is only
        // logged.
        if (audioFile.exists()) {
            final boolean delete = audioFile.delete();
            final String strDelete;
            if (delete) {
                strDelete = "file delete";
            } else {
                strDelete = "file not Deleted ";
            }
            AppUtils.logError("TrimeActivity", strDelete);
            AppUtils.logError("TrimeActivity", "exit");
        } else {
            AppUtils.logError("TrimeActivity", "not exit");
        }
        String dest = audioFile.getAbsolutePath();
        final EpVideo source = new EpVideo(audioPath);
        // The bounds are kept in milliseconds and passed here as whole seconds. startPos 12,500
        // and endPos 42,900 give 12 and 30. endPos 0 (no range chosen) means the end thumb.
        source.clip(startPos / 1000, (((endPos == 0 ? range_slider5.getThumb(1).getValue() * 1000 : endPos) - startPos) / 1000));
        final OnEditorListener ffmpegCallback = new OnEditorListener() {
            @Override
            public void onSuccess() {
                AppUtils.logError("TrimeActivity", "TrimeActivity***************************  onSuccess   1");
                AudioActivity.this.runOnUiThread(() -> {
                    AppUtils.logError("TrimeActivity", "TrimeActivity***************************  onSuccess" +
                            "   2");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // No Intent is attached, so the caller gets only the status and finds the
                    // trimmed file at the fixed path above.
                    AudioActivity.this.setResult(Activity.RESULT_OK);
                    AudioActivity.this.finish();
                });
            }
            @Override
            public void onFailure() {
                AppUtils.logError("TrimeActivity", "TrimeActivity***************************  onFailure   1");
            }
            @Override
            public void onProgress(float progress) {
                AppUtils.logError("TrimeActivity", "TrimeActivity***********---------------------------------------onProgress");
            }
        };

        // Starts the trim and returns at once; the result arrives later through ffmpegCallback.
        EpEditor.exec(source, new EpEditor.OutputOption(dest), ffmpegCallback);
    }

    /**
     * Only pauses here; the player is kept so a tap on the playing row can resume it through
     * togglePlayback.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null) mediaPlayer.pause();
        super.onPause();
    }

    /**
     * Releases the shared player before leaving, because the static field would otherwise outlive
     * this activity.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Repeats the release for exits that skip onBackPressed, such as finish.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows one row per local mp3 and drives playback from it. Row state follows playingIndex, and
     * each tap updates the static indices and this holder before both adapters redraw.
     */
    public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.LocalMusicViewHolder> {
        public ArrayList<ImageFile> entries;

        public LocalMusicAdapter(ArrayList<ImageFile> arrayList) {
            this.entries = arrayList;
        }

        @Override
        public LocalMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocalMusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_itm_audio_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public void onBindViewHolder(LocalMusicViewHolder holder, final int position) {
            // Shows the file name without its folders.
            holder.tvName.setText(new File(entries.get(position).getFilepath()).getName());

            try {
                // Duration and size are read from the file on every bind; any failure skips this
                // line for the bind.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(entries.get(position).getFilepath());
                String time = formatDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                // Bytes to MiB: 5,242,880 bytes shows as 5.00 MB.
                double sizeInMb = new File(entries.get(position).getFilepath()).length() / 1024.0 / 1024.0;

                holder.tvDuration.setText(time + " | " + String.format("%.2f", sizeInMb) + " MB");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Idle rows show ivPause with dark text. The playing row shows ivPlay and the
                // Lottie animation with black text, but only while a player exists.
                if (playingIndex != position) {
                    AppUtils.logError("onBindView", "---" + playingIndex + " != " + position);
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.lottiePlay.setVisibility(View.GONE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.colorDark));
                    holder.tvDuration.setTextColor(getResources().getColor(R.color.colorDark));
                    holder.ivPause.setVisibility(View.VISIBLE);
                } else {
                    if (mediaPlayer != null) {
                        AppUtils.logError("onBindView", "--mp---");
                        holder.ivPlay.setVisibility(View.VISIBLE);
                        holder.lottiePlay.setVisibility(View.VISIBLE);
                        holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                        holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                        holder.ivPause.setVisibility(View.GONE);
                    } else {
                        AppUtils.logError("onBindView", "--els---");
                        holder.ivPause.setVisibility(View.VISIBLE);
                        holder.ivPlay.setVisibility(View.GONE);
                        holder.lottiePlay.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Acts only on the row already playing. The icons are set from the state before the
            // toggle, so a playing track shows the idle icon as selectAudio type 1 pauses it, and
            // the reverse.
            holder.ivPlay.setOnClickListener(v -> {
                if (playingIndex == position) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            holder.ivPause.setVisibility(View.VISIBLE);
                            holder.ivPlay.setVisibility(View.GONE);
                            holder.lottiePlay.setVisibility(View.GONE);
                            holder.tvName.setTextColor(getResources().getColor(R.color.colorDark));
                            holder.tvDuration.setTextColor(getResources().getColor(R.color.colorDark));
                        } else {
                            holder.ivPause.setVisibility(View.GONE);
                            holder.ivPlay.setVisibility(View.VISIBLE);
                            holder.lottiePlay.setVisibility(View.VISIBLE);
                            holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                            holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                        }
                    }
                    selectAudio(new File(entries.get(position).getFilepath()).getAbsolutePath(), position, 1);
                }
            });

            // Tapping an idle row marks it playing, clears the online selection and redraws both
            // lists. It then updates this holder at once, because the redraw comes later, and
            // starts the track with type 0.
            holder.ivPause.setOnClickListener(v -> {
                playingIndex = position;
                playingOnlineIndex = -1;
                notifyAdapters();

                holder.ivPause.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.lottiePlay.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(getResources().getColor(R.color.colorDark));
                holder.tvDuration.setTextColor(getResources().getColor(R.color.colorDark));
                selectAudio(new File(entries.get(position).getFilepath()).getAbsolutePath(), position, 0);
            });

            // Tapping the row body does the same as the idle icon.
            holder.layoutMain.setOnClickListener(v -> {
                playingIndex = position;
                playingOnlineIndex = -1;
                notifyAdapters();

                holder.ivPause.setVisibility(View.GONE);
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.lottiePlay.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                selectAudio(new File(entries.get(position).getFilepath()).getAbsolutePath(), position, 0);
            });
        }

        /**
         * Looks up the row views once per inflated row.
         */
        public class LocalMusicViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layoutMain;
            public ImageView ivPlay, ivPause;
            public LottieAnimationView lottiePlay;
            public TextView tvName, tvDuration;

            public LocalMusicViewHolder(View itemView) {
                super(itemView);
                layoutMain = itemView.findViewById(R.id.relMain);
                ivPlay = itemView.findViewById(R.id.ivMusicPlay);
                lottiePlay = itemView.findViewById(R.id.lottiePlay);
                ivPause = itemView.findViewById(R.id.ivMusicPause);
                tvName = itemView.findViewById(R.id.tvMusicName);
                tvDuration = itemView.findViewById(R.id.tvMusicDuration);
            }
        }
    }

    /**
     * Uses the same row layout and states as the local list, keyed by playingOnlineIndex. A song
     * plays only once its file exists in the download folder; otherwise a tap opens the premium
     * dialog.
     */
    public class OnlineMusicAdapter extends RecyclerView.Adapter<OnlineMusicAdapter.OnlineMusicViewHolder> {
        public ArrayList<OnlineSong> entries;

        public OnlineMusicAdapter(ArrayList<OnlineSong> arrayList) {
            this.entries = arrayList;
        }

        @Override
        public OnlineMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OnlineMusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_itm_audio_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.entries.size();
        }

        @Override
        public void onBindViewHolder(OnlineMusicViewHolder holder, final int position) {
            holder.tvName.setText(this.entries.get(position).getRecordName());
            // Duration is the server's text, shown as given.
            holder.tvDuration.setText(this.entries.get(position).getDuration());
            try {
                if (playingOnlineIndex != position) {
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.lottiePlay.setVisibility(View.GONE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.colorDark));
                    holder.tvDuration.setTextColor(getResources().getColor(R.color.colorDark));
                    holder.ivPause.setVisibility(View.VISIBLE);
                } else {
                    if (mediaPlayer != null) {
                        holder.ivPlay.setVisibility(View.VISIBLE);
                        holder.lottiePlay.setVisibility(View.VISIBLE);
                        holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                        holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                        holder.ivPause.setVisibility(View.GONE);
                    } else {
                        holder.ivPause.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The download folder is created on bind if missing, so the existence checks below
            // look in a real folder.
            String audio_Path = getString(R.string.audio_Download_folder);
            final File exportPath = new File(AdConfigKeys.appFolderPath, audio_Path);
                if (!exportPath.exists())
                    exportPath.mkdirs();

            // The song's file is looked up again on each tap. If it is gone, playback is paused
            // and the premium dialog shown instead of toggling.
            holder.ivPlay.setOnClickListener(v -> {
                if (playingOnlineIndex == position) {
                    currentUrl = entries.get(position).getUrl();
                    currentFileName = entries.get(position).getFileName();
                    selectedFile = new File(exportPath, currentFileName + ".mp3");
                    AppUtils.logError("durat", "----5----");

                    if (selectedFile.exists()) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                holder.ivPause.setVisibility(View.VISIBLE);
                                holder.ivPlay.setVisibility(View.GONE);
                                holder.lottiePlay.setVisibility(View.GONE);
                                holder.tvName.setTextColor(getResources().getColor(R.color.colorDark));
                                holder.tvDuration.setTextColor(getResources().getColor(R.color.colorDark));
                            } else {
                                holder.ivPause.setVisibility(View.GONE);
                                holder.ivPlay.setVisibility(View.VISIBLE);
                                holder.lottiePlay.setVisibility(View.VISIBLE);
                                holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                                holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                            }
                        }
                        selectAudio(selectedFile.getAbsolutePath(), position, 1);
                    } else {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                        showPremiumDialog();
                    }
                }
            });

            // pendingIndex is stored before the dialog opens, so a finished download marks this
            // row as playing.
            holder.ivPause.setOnClickListener(v -> {
                currentUrl = entries.get(position).getUrl();
                currentFileName = entries.get(position).getFileName();
                selectedFile = new File(exportPath, currentFileName + ".mp3");

                if (selectedFile.exists()) {
                    playingOnlineIndex = position;
                    playingIndex = -1;
                    notifyAdapters();

                    holder.ivPause.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.lottiePlay.setVisibility(View.VISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                    holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                    selectAudio(selectedFile.getAbsolutePath(), position, 0);
                } else {
                    pendingIndex = position;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                    showPremiumDialog();
                }
            });

            // Tapping the row body does the same as the idle icon.
            holder.layoutMain.setOnClickListener(v -> {
                currentUrl = entries.get(position).getUrl();
                currentFileName = entries.get(position).getFileName();
                selectedFile = new File(exportPath, currentFileName + ".mp3");

                if(selectedFile.exists()) {
                    playingOnlineIndex = position;
                    playingIndex = -1;
                    notifyAdapters();

                    holder.ivPause.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.lottiePlay.setVisibility(View.VISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.colorBlack));
                    holder.tvDuration.setTextColor(getResources().getColor(R.color.colorBlack));
                    selectAudio(selectedFile.getAbsolutePath(), position, 0);
                } else {
                    pendingIndex = position;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
                    showPremiumDialog();
                }
            });
        }

        public class OnlineMusicViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layoutMain;
            public ImageView ivPlay, ivPause;
            public LottieAnimationView lottiePlay;
            public TextView tvName, tvDuration;

            public OnlineMusicViewHolder(View itemView) {
                super(itemView);
                layoutMain = itemView.findViewById(R.id.relMain);
                ivPlay = itemView.findViewById(R.id.ivMusicPlay);
                lottiePlay = itemView.findViewById(R.id.lottiePlay);
                ivPause = itemView.findViewById(R.id.ivMusicPause);
                tvName = itemView.findViewById(R.id.tvMusicName);
                tvDuration = itemView.findViewById(R.id.tvMusicDuration);
            }
        }
    }

    /**
     * Downloads the URL passed to execute into the audio download folder as currentFileName plus
     * .mp3, showing percent progress in the shared wait dialog, then plays the saved file. The
     * result is either the saved path or the fixed error text that onPostExecute checks for.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        public TextView progressText;
        public String fileName, folderPath;

        public DownloadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(AudioActivity.this);
            // progressText is the tvWait view of AppUtils.dialog_wait, so showWaitDialog must
            // create that dialog first.
            progressText = AppUtils.dialog_wait.findViewById(R.id.tvWait);
            progressText.setText("");
        }

        @Override
        public String doInBackground(String... string_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(string_url[0]);
                // This connection is used only to read the content length, which is -1 when
                // unknown; the data comes from a second stream opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                fileName = currentFileName + ".mp3";
                String folder_name = getString(R.string.audio_Download_folder);
                File folderPat = new File(AdConfigKeys.appFolderPath);
                if (!folderPat.exists()) {
                    folderPat.mkdirs();
                }
                // folderPath ends with a separator so the file name can be appended directly.
                folderPath = folderPat + File.separator + folder_name + File.separator;
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File outFile = new File(folderPath + fileName);
                // The canonical output path must lie inside the download folder. A name whose ..
                // or separators lead elsewhere throws, and the task returns the error text.
                if (!outFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }

                output = new FileOutputStream(outFile);
                byte[] data = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent uses long arithmetic: 512,000 of 2,048,000 bytes gives 25. No
                    // progress is published when the length is unknown.
                    if (lengthOfFile > 0) publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return folderPath + fileName;
            } catch (Exception e) {
                e.printStackTrace();
                return "Something went wrong";
            } finally {
                // Streams already closed in the try are closed again quietly, and any left open by
                // an exception are closed here.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the main thread with the percent string from publishProgress.
            progressText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        @Override
        public void onPostExecute(String message) {
            // Compares with the exact text that doInBackground returns on any exception.
            if (message.equals("Something went wrong")) {
                AppUtils.dismissWaitDialog();
                Toast.makeText(AudioActivity.this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The downloaded song becomes the playing online row, and any local selection is
            // cleared before the rows redraw.
            playingOnlineIndex = pendingIndex;
            AppUtils.dismissWaitDialog();
            playingIndex = -1;
            notifyAdapters();
            // Type 0 starts the saved file; the pos argument is not read by selectAudio.
            selectAudio(message, 1, 0);
        }
    }

    /**
     * The size checks guard the adapters: onlineMusicAdapter exists only after a song was loaded,
     * and musicAdapter is built in onLoadFinished.
     */
    public final void notifyAdapters() {
        if (musicList.size() > 0)
            musicAdapter.notifyDataSetChanged();
        if (onlineList.size() > 0)
            onlineMusicAdapter.notifyDataSetChanged();
    }
}
