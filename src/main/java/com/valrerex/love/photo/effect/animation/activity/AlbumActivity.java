/*
 * Lets the user pick 2 to 50 images from the device gallery, copies them into a working folder as
 * JPEGs and then opens FormatActivity. A background MediaStore scan groups images by folder into
 * the shared albums list. A horizontal folder strip and a four-column grid of one folder both read
 * from that list by position. Each grid tap adds an ImageLocation to selectedImages and raises
 * that image's selected count, and a tap in the selected strip undoes both. Done writes the
 * copies, records their paths in savedImages and moves on.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrerex.love.photo.effect.animation.R;

import com.valrerex.love.photo.effect.animation.bitmap.BitmapUtils;
import app.model.ImageFolder;
import app.model.ImageItem;
import app.model.ImageLocation;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.AdConfigKeys;
import app.ads.InterstitialAds;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {

    public static Activity instance;
    /**
     * Selection in tap order. The same gallery image appears once per tap, and each entry holds
     * its folder index, its position in that folder and its path.
     */
    public ArrayList<ImageLocation> selectedImages = new ArrayList<>();
    /**
     * Folders in order of first appearance in the newest-first query. Adapters and ImageLocation
     * entries address folders and images by position in this list, so stored selections depend on
     * it keeping its order.
     */
    public static ArrayList<ImageFolder> albums = new ArrayList<>();
    /**
     * Paths of the JPEG copies written by SaveImagesTask. It is cleared at the start of each save
     * and ends shorter than the selection when a copy fails.
     */
    public static ArrayList<ImageItem> savedImages = new ArrayList<>();
    /**
     * Assigned in initViews and notified from the grid adapter whenever an image is added.
     */
    public static SelectedImagesAdapter selectedAdapter;
    public FolderAdapter folderAdapter;
    public FolderImagesAdapter imageAdapter;
    /**
     * Scratch flag for LoadImagesTask's folder lookup, meaning the current row's folder already
     * exists in albums.
     */
    public boolean folderFound;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recycleFolder)
    public RecyclerView recycleFolder;
    @BindView(R.id.recycleImage)
    public RecyclerView recycleImage;
    @BindView(R.id.linGrid)
    public LinearLayout linGrid;
    @BindView(R.id.txtNoData)
    public TextView txtNoData;
    @BindView(R.id.txtImageCount)
    public TextView txtImageCount;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.linBottom)
    public LinearLayout linBottom;
    @BindView(R.id.recycleSelected)
    public RecyclerView recycleSelected;

    /**
     * Static accessors over the activity's fields, used from the inner tasks and adapters; each
     * setter returns the value it stored.
     */
    public static boolean isFound(AlbumActivity albumActivity) {
        return albumActivity.folderFound;
    }

    public static boolean setFound(AlbumActivity albumActivity, boolean found) {
        albumActivity.folderFound = found;
        return found;
    }

    public static FolderAdapter getFolderAdapter(AlbumActivity albumActivity) {
        return albumActivity.folderAdapter;
    }

    public static FolderAdapter setFolderAdapter(AlbumActivity albumActivity, FolderAdapter folderAdapter) {
        albumActivity.folderAdapter = folderAdapter;
        return folderAdapter;
    }

    public static FolderImagesAdapter getImageAdapter(AlbumActivity albumActivity) {
        return albumActivity.imageAdapter;
    }

    public static FolderImagesAdapter setImageAdapter(AlbumActivity albumActivity, FolderImagesAdapter folderImagesAdapter) {
        albumActivity.imageAdapter = folderImagesAdapter;
        return folderImagesAdapter;
    }

    public static ArrayList getSelectedImages(AlbumActivity albumActivity) {
        return albumActivity.selectedImages;
    }

    /**
     * Sets up the title, the Done button, the bottom bar and the horizontal selected strip. It
     * runs before LoadImagesTask starts, so selectedAdapter already exists when grid taps notify
     * it.
     */
    private void initViews() {
        this.tvTitle.setText(R.string.title_gallery);
        this.btnDone.setText(getString(R.string.text_next));
        this.btnDone.setVisibility(View.VISIBLE);
        this.linBottom.setVisibility(View.VISIBLE);
        this.recycleSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.selectedAdapter = new SelectedImagesAdapter();
        this.recycleSelected.setAdapter(this.selectedAdapter);
        // With the folder strip visible, the back arrow leaves through onBackPressed; otherwise it
        // resets the title, hides the grid and shows the folder strip, as onBackPressed does.
        this.ivBack.setOnClickListener(view -> {
            if (recycleFolder.getVisibility() == View.VISIBLE) {
                onBackPressed();
                return;
            }
            try {
                tvTitle.setText(R.string.title_gallery);
                recycleImage.setVisibility(View.GONE);
                recycleFolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        this.btnDone.setOnClickListener(view -> {
            onDoneClicked();
        });
    }

    /**
     * Only a selection of 2 to 50 entries starts the save. For example, 1 or 51 entries show a
     * toast and nothing is written. Repeated taps on the same image each count.
     */
    public final void onDoneClicked() {
        String message;
        if (this.selectedImages.size() < 2) {
            message = "Please Add atleast 2 Images";
        } else if (this.selectedImages.size() <= 50) {
            // Runs on the thread pool executor rather than AsyncTask's default serial executor, so
            // it does not queue behind other AsyncTasks.
            new SaveImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        } else
            message = "Max 50 Images";
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner non-static task, so it can read the selection and start the next activity; a wait
     * dialog covers the whole save.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImagesTask extends AsyncTask<Void, Void, Void> {

        public SaveImagesTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(AlbumActivity.this);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // The working folder is a subfolder of AdConfigKeys.appFolderPath, named by a string
            // resource. It is deleted and recreated on each save, so no copies from an earlier
            // save remain.
            String folderName = AlbumActivity.this.getString(R.string.select_image_folder);
            File file = new File(AdConfigKeys.appFolderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File selectedFolder = new File(file, folderName);
            if (selectedFolder.exists()) {
                AppUtils.deleteRecursively(selectedFolder);
            }
            selectedFolder.mkdir();
            savedImages.clear();
            // Write every selected image as a JPEG copy into the working folder
            for (int i = 0; i < AlbumActivity.getSelectedImages(AlbumActivity.this).size(); i++) {
                // Files are named by selection index, so the third pick becomes selected_2.jpg; a
                // failed copy leaves a gap in the numbering.
                File imageFile = new File(selectedFolder, "selected_" + i + ".jpg");
                AppUtils.logError("imageDragPath", imageFile.getAbsolutePath());
                try {
                    // Each source is decoded through BitmapUtils.loadBitmap and re-encoded as JPEG
                    // at quality 100, so PNG or other formats are stored as JPEG.
                    Bitmap bitmap = BitmapUtils.loadBitmap(((ImageLocation) AlbumActivity.getSelectedImages(AlbumActivity.this).get(i)).getFilepath());
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On IOException the item is not added to savedImages, so later items sit one
                    // position lower there than in the selection.
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(imageFile.getAbsolutePath());
                savedImages.add(imageItem);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            AppUtils.dismissWaitDialog();
            // The navigation is handed to the interstitial helper as a callback; FormatActivity
            // receives the category extra 1.
            new InterstitialAds().showInterstitial(AlbumActivity.this, () -> {
                Intent intent = new Intent(AlbumActivity.this, FormatActivity.class);
                intent.putExtra("category", 1);
                AlbumActivity.this.startActivity(intent);
            });
        }
    }

    /**
     * If the folder strip is visible the activity finishes. Otherwise the image grid is hidden,
     * the folder strip shown and the gallery title restored.
     */
    @Override
    public void onBackPressed() {
        if (this.recycleFolder.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        try {
            this.tvTitle.setText(R.string.title_gallery);
            this.recycleImage.setVisibility(View.GONE);
            this.recycleFolder.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Horizontal strip over selectedImages in selection order. Its count is read live from the
     * list, so the notifyDataSetChanged after each add or remove keeps it in step.
     */
    public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.SelectedViewHolder> {

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_itm_selected_images, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder selectedViewHolder, int i) {
            try {
                // Loads the original gallery path, since the JPEG copies exist only after Done.
                Glide.with(AlbumActivity.this).load(((ImageLocation) AlbumActivity.getSelectedImages(AlbumActivity.this).get(i)).getFilepath()).into(selectedViewHolder.image);
                // Tapping a selected image removes it from the selection
                selectedViewHolder.image.setOnClickListener(view -> {
                    // Order matters: the entry's indexes are read to decrement its source image's
                    // count and to test which folder is shown before the entry at position i is
                    // removed.
                    try {
                        ((ImageItem) ((ImageFolder) AlbumActivity.albums.get(((ImageLocation) AlbumActivity.getSelectedImages(AlbumActivity.this).get(i)).getFolderIndex())).getImageData().get(((ImageLocation) AlbumActivity.getSelectedImages(AlbumActivity.this).get(i)).getFileIndex())).decreaseSelectedCount();
                        // The grid is rebound only when it shows the folder this entry came from,
                        // so its selection overlay reflects the lowered count.
                        if (AlbumActivity.getImageAdapter(AlbumActivity.this).getFolderIndex() == ((ImageLocation) AlbumActivity.getSelectedImages(AlbumActivity.this).get(i)).getFolderIndex()) {
                            AlbumActivity.getImageAdapter(AlbumActivity.this).notifyDataSetChanged();
                        }
                        // Removal shifts later entries down one place; the full rebind below
                        // reattaches click listeners with their new positions.
                        AlbumActivity.getSelectedImages(AlbumActivity.this).remove(i);
                        txtImageCount.setText("" + AlbumActivity.getSelectedImages(AlbumActivity.this).size());
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return AlbumActivity.getSelectedImages(AlbumActivity.this).size();
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;

            public SelectedViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.imgSelected);
            }
        }


    }

    /**
     * Grid over one folder of albums, fixed by the index given at construction. A new adapter is
     * built whenever another folder is opened.
     */
    public class FolderImagesAdapter extends RecyclerView.Adapter<FolderImagesAdapter.ImageViewHolder> {
        public int folderIndex;

        public FolderImagesAdapter(int i) {
            this.folderIndex = i;
        }

        public int getFolderIndex() {
            return this.folderIndex;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_itm_folder_sub, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
            try {
                Glide.with(AlbumActivity.this).load(((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).getImagePath()).into(imageViewHolder.image);
                // The overlay shows once the image has been picked at least once; a count of 2
                // after two taps still shows the same single overlay.
                if (((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).getSelectedCount() == 0) {
                    imageViewHolder.selectLayout.setVisibility(View.GONE);
                } else
                    imageViewHolder.selectLayout.setVisibility(View.VISIBLE);
                imageViewHolder.mainLayout.setOnClickListener(view -> {
                    try {
                        // GIF files are rejected; anything else is added to the selection
                        if (!((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).getImagePath().endsWith(".gif") && !((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).getImagePath().endsWith(".GIF")) {
                            ((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).increaseSelectedCount();
                            // Each tap adds a new entry, even for an image already picked, and
                            // raises its count by one. The entry records folder and position so
                            // the strip can later find and decrement the same image.
                            AlbumActivity.getSelectedImages(AlbumActivity.this).add(new ImageLocation(this.folderIndex, i, ((ImageItem) ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().get(i)).getImagePath()));
                            txtImageCount.setText("" + AlbumActivity.getSelectedImages(AlbumActivity.this).size());
                            imageViewHolder.selectLayout.setVisibility(View.VISIBLE);
                            AlbumActivity.selectedAdapter.notifyDataSetChanged();
                            AlbumActivity.getImageAdapter(AlbumActivity.this).notifyDataSetChanged();
                            // Scrolls the strip to its end so the newest pick is in view.
                            recycleSelected.smoothScrollToPosition(AlbumActivity.getSelectedImages(AlbumActivity.this).size());
                            return;
                        }
                        Toast.makeText(AlbumActivity.this, "Please Select only Images", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Read live from albums, so the count follows the folder as loaded.
            return ((ImageFolder) AlbumActivity.albums.get(this.folderIndex)).getImageData().size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public RelativeLayout selectLayout;
            public LinearLayout mainLayout;

            public ImageViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.imgPhoto);
                this.selectLayout = view.findViewById(R.id.relSelect);
                this.mainLayout = view.findViewById(R.id.linMain);
            }
        }
    }

    /**
     * Horizontal strip with one row per folder in albums; opening a folder swaps the grid's
     * adapter.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_itm_folder, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
            // The thumbnail is the folder's first image, which is its newest given the query
            // order. Every folder built by LoadImagesTask starts with one image, so index 0
            // exists.
            Glide.with(AlbumActivity.this.getApplicationContext()).load(((ImageItem) ((ImageFolder) AlbumActivity.albums.get(i)).getImageData().get(0)).getImagePath()).into(folderViewHolder.image);
            try {
                File file = new File(((ImageFolder) AlbumActivity.albums.get(i)).getFolderName());
                // Shows only the last path segment of the stored name, which is the bucket display
                // name.
                folderViewHolder.folderName.setText(file.getName());
                folderViewHolder.mainLayout.setOnClickListener(view -> {
                    try {
                        // Opening a folder sets a four-column grid, binds a new adapter to this
                        // position and shows the folder name as the title.
                        recycleImage.setLayoutManager(new GridLayoutManager(AlbumActivity.this, 4));
                        setImageAdapter(AlbumActivity.this, new FolderImagesAdapter(i));
                        recycleImage.setAdapter(AlbumActivity.this.imageAdapter);
                        tvTitle.setText(file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return AlbumActivity.albums.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public TextView folderName;
            public LinearLayout mainLayout;

            public FolderViewHolder(View view) {
                super(view);
                this.image = view.findViewById(R.id.imgPhoto);
                this.folderName = view.findViewById(R.id.tvFolName);
                this.mainLayout = view.findViewById(R.id.linMain);
            }
        }
    }

    /**
     * Rebuilds albums from MediaStore. onPreExecute clears the list on the UI thread before the
     * background scan fills it.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AlbumActivity.albums.clear();
            AppUtils.showWaitDialog(AlbumActivity.this);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // Reads only the file path and the bucket display name, newest first by date taken, so
            // both each folder's images and the folder order follow that order.
            String[] projection = new String[]{"_data", "bucket_display_name"};
            Cursor cursor = AlbumActivity.this.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
            int pathColumn = cursor.getColumnIndexOrThrow("_data");
            int folderColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            // Holds the albums index of the matched folder for the current row.
            int i = 0;
            // Group every image under the folder (bucket) it belongs to
            while (cursor.moveToNext()) {
                try {
                    String imagePath = cursor.getString(pathColumn);
                    // Linear search by name. Each mismatch resets the flag, so for a non-empty
                    // list it ends true only when a match breaks the loop. For example, rows from
                    // folders A, B, A give albums [A: first and third image, B: second image].
                    int j = 0;
                    while (true) {
                        if (j >= AlbumActivity.albums.size()) {
                            break;
                        } else if (((ImageFolder) AlbumActivity.albums.get(j)).getFolderName().equals(cursor.getString(folderColumn))) {
                            AlbumActivity.setFound(AlbumActivity.this, true);
                            i = j;
                            break;
                        } else {
                            AlbumActivity.setFound(AlbumActivity.this, false);
                            j++;
                        }
                    }
                    if (AlbumActivity.isFound(AlbumActivity.this)) {
                        // The folder's list is copied into a new list, the new item is appended,
                        // and the new list is set back rather than added to in place.
                        ArrayList arrayList = new ArrayList();
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(imagePath);
                        imageItem.setSelected(false);
                        imageItem.setSelectedCount(0);
                        arrayList.addAll(((ImageFolder) AlbumActivity.albums.get(i)).getImageData());
                        arrayList.add(imageItem);
                        ((ImageFolder) AlbumActivity.albums.get(i)).setImageData(arrayList);
                    } else {
                        // For an unknown folder, a new ImageFolder named by the bucket display
                        // name starts with this one image and goes at the end of albums.
                        ArrayList arrayList2 = new ArrayList();
                        ImageItem imageItem2 = new ImageItem();
                        imageItem2.setImagePath(imagePath);
                        imageItem2.setSelected(false);
                        imageItem2.setSelectedCount(0);
                        arrayList2.add(imageItem2);
                        ImageFolder imageFolder = new ImageFolder();
                        imageFolder.setFolderName(cursor.getString(folderColumn));
                        imageFolder.setImageData(arrayList2);
                        AlbumActivity.albums.add(imageFolder);
                    }
                } catch (Exception e) {
                    // A row that throws is logged and skipped, and the scan goes on with the next
                    // row.
                    e.printStackTrace();
                }
            }
            cursor.close();
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Builds the folder strip, then opens the first folder in a four-column grid when any
            // folder exists; otherwise the grid is hidden and the no-data text shown.
            tvTitle.setText(R.string.title_gallery);
            recycleFolder.setLayoutManager(new LinearLayoutManager(AlbumActivity.this, LinearLayoutManager.HORIZONTAL, false));
            setFolderAdapter(AlbumActivity.this, new FolderAdapter());
            recycleFolder.setAdapter(AlbumActivity.this.folderAdapter);
            if (AlbumActivity.albums.size() > 0) {
                linGrid.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                File file = new File(((ImageFolder) AlbumActivity.albums.get(0)).getFolderName());
                recycleImage.setLayoutManager(new GridLayoutManager(AlbumActivity.this, 4));
                setImageAdapter(AlbumActivity.this, new FolderImagesAdapter(0));
                recycleImage.setAdapter(AlbumActivity.this.imageAdapter);
                tvTitle.setText(file.getName());
            } else {
                linGrid.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
            // The wait dialog is dismissed only after the views are set up.
            AppUtils.dismissWaitDialog();
        }
    }

    /**
     * setContentView must come before ButterKnife.bind so the ids resolve. The selection is
     * cleared and initViews runs before the image load starts, and the load starts only if the
     * folder strip is visible in the inflated layout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        this.instance = this;
        this.selectedImages.clear();
        initViews();
        AdsHelper.loadAds(this, false);
        if (this.recycleFolder.getVisibility() == View.VISIBLE) {
            new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
