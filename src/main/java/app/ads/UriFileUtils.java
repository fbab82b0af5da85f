package app.ads;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Use Cases
 * 1. getRealPathFromUri
 * 2. countFilesInDir
 * 3. copyAssetFolder
 */
public class UriFileUtils {

    /**
     * Copies the content into dstFile, replacing any existing contents. A null stream returns
     * false without creating the file. Failures are logged and return false.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File dstFile) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }

            try (OutputStream out = new FileOutputStream(dstFile)) {
                // Transfer bytes from in to out
                IOUtils.copyStream(in, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copy a single asset file to the given file path
     *
     * @param context        context used to open the assets
     * @param assetsFilePath path of the file inside the assets
     * @param sdCardFilePath destination file path
     */
    public static void copyAssetFile(Context context, String assetsFilePath, String sdCardFilePath) {
        AssetManager assetManager = context.getAssets();

        //create sdCardFilePath (assetsFilePath must not be folder)
        try {
            // The file is created up front so the destination exists even if opening the asset
            // fails below.
            if (!new File(sdCardFilePath).exists()) {
                new File(sdCardFilePath).createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // open and save contents from assetsFilePath to sdCardFilePath (file)
        try (InputStream inputStream = assetManager.open(assetsFilePath);
             OutputStream outputStream = new FileOutputStream(sdCardFilePath)) {

            // Copies in 1024-byte chunks until read returns -1 at end of stream. A failure partway
            // leaves a partial file.
            byte[] buffer = new byte[1024];
            int read = inputStream.read(buffer);
            while (read != -1) {
                outputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);
            }

            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logWarning("tag", e.getMessage());
        }
    }

    /**
     * Copy Assets Folder to another destination
     *
     * @param context            context used to open the assets
     * @param assetFolderPath    asset file or folder to copy
     * @param destinationDirPath folder the files are copied into
     */
    public static void copyAssetFolder(Context context, String assetFolderPath, final String destinationDirPath) {
        AssetManager assetManager = context.getAssets();

        // create folder if not exists
        {
            File folder = new File(destinationDirPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        try {
            String[] assetsFolderList = assetManager.list(assetFolderPath);
            // An empty listing is treated as a file. The tree is flattened: every file lands
            // directly in destinationDirPath, so files with the same name in different subfolders
            // overwrite each other.
            if (assetsFolderList.length == 0) { // file
                String destinationFilePath;
                if (assetFolderPath.contains("/")) {
                    // for nested folder
                    // Example: /destination/Images/Menu/menu_bg.png
                    String[] srcFileSplit = assetFolderPath.split("/");
                    String imgFileName = srcFileSplit[srcFileSplit.length - 1];
                    destinationFilePath = destinationDirPath + "/" + imgFileName;
                } else {
                    // for asset root folder
                    // Example: /destination/img_bg.png
                    destinationFilePath = destinationDirPath + "/" + assetFolderPath;
                }
                copyAssetFile(context, assetFolderPath, destinationFilePath);
            } else { // folder
                for (String assetFolderItem : assetsFolderList) {
                    // Recursion passes the same destination, which keeps the output flat.
                    copyAssetFolder(context, assetFolderPath + "/" + assetFolderItem, destinationDirPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.logWarning("tag", "I/O Exception " + e);
        }
    }

    /**
     * Counts immediate entries, including subfolders. Returns 0 for an empty or missing folder or
     * a listing error.
     */
    public static int countAssetFiles(Context context, String assetFolderPath) {
        try {
            String[] list = context.getAssets().list(assetFolderPath);
            if (list != null) {
                return list.length;
            }
        } catch (IOException ignored) {

        }
        return 0;
    }



    /**
     * Returns the text after the last '/'. For example, /document/73 gives "73". A path ending in
     * '/' gives "", and a path with no '/' gives null.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = uri.getPath();
        // Take the last path segment
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            return path.substring(pos + 1);
        }
        return null;
    }

    /**
     * Copy content stream to external storage and get path
     *
     * @param context context used to open the content stream
     * @param uri     content to copy
     * @return path of the copied file, null when the uri has no file name, or "" (as for an
     * unresolved uri) when the copy fails
     */
    public static String copyUriToExternalPath(Context context, Uri uri) {
        String path = null;

        String fileName = getFileNameFromUri(uri);
        // isEmpty covers both null and "", so a uri without a usable name returns null and copies
        // nothing.
        if (!TextUtils.isEmpty(fileName)) {
            // The file is named after the uri's last segment in the external storage root,
            // replacing any file of that name.
            String externalPath = Environment.getExternalStorageDirectory().getPath();
            File outFile = new File(externalPath + File.separator + fileName);
            path = copyUriToFile(context, uri, outFile) ? outFile.getAbsolutePath() : "";
        }
        return path;
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // The result can be null, "" or a path. Any exception from the lookup falls back to
        // copying the content out.
        String path = null;
        try {
            // for Android 4.4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = getPathFromDocumentUri(context, uri);
            } else {
                // Others
                path = getDataColumn(context.getContentResolver(), uri, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            path = copyUriToExternalPath(context, uri);
        }
        return path;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param resolver
     *            The content resolver to query.
     * @param uri
     *            The uri to query.
     * @param selection
     *            The selection to apply, or null.
     */
    @SuppressLint("Recycle")
    public static String getDataColumn(ContentResolver resolver, Uri uri, String selection) {
        // Returns "" when the query gives no cursor or no rows. Only the first row is read.
        String path = "";
        try (Cursor cursor = resolver.query(uri, null, selection, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri contentUri;
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) { // for Images
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (uri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) { // for Audios
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) { // for Video
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                // If the DATA column is absent, getColumnIndex returns -1 and getString throws.
                // getRealPathFromUri catches this and falls back to a copy.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        }
        return path;
    }

    /**
     * Count how many files are stored in directory
     *
     * @param folderPath can be directory PATH
     * @return Files total count in directory
     */
    public static int countFilesInDir(String folderPath) {
        // listFiles returns null for a non-directory or an unreadable folder, which counts as 0.
        // Subdirectories are counted as entries.
        try {
            int total = 0;
            File[] files = new File(folderPath).listFiles();
            if (files != null) {
                total = files.length;
            }
            return total;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPathFromDocumentUri(Context context, Uri uri) {
        // Returns "" rather than null for null input or an unmatched uri.
        if (context == null || uri == null) {
            return "";
        }

        // ContentProvider (document uris are content uris too; they take the branch below)
        if (isContentUri(uri) && !isDocumentUri(context, uri)) {
            if (isGooglePhotosUri(uri.getAuthority())) {
                // The last path segment is returned as is and is not resolved through the
                // provider.
                return uri.getLastPathSegment();
            }
            return getDataColumn(context.getContentResolver(), uri, null);
        } else if (isFileUri(uri)) {
            return uri.getPath();
        } else if (isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();

            // MediaProvider
            if (isMediaDocument(authority)) {
                String type;
                // Document ids look like type:id, for example "image:42". Any other shape falls
                // through and returns "".
                String[] split = documentId.split(":");
                if (split.length == 2) {
                    type = split[0];
                    String idStr = split[1];

                    // Images is the default for a type other than image, video or audio.
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    // the id is parsed as a number so it cannot alter the selection
                    String selection = "_id = " + Long.parseLong(idStr);
                    return getDataColumn(context.getContentResolver(), contentUri, selection);
                }
            }
            // DownloadsProvider
            else if (isDownloadsDocument(authority)) {
                // eg.
                // content://com.android.providers.downloads.documents/document/73
                // content://com.android.providers.downloads.documents/document/msf%3A80
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                return getDataColumn(context.getContentResolver(), uri, null);
            }
            // ExternalStorageProvider
            else if (isExternalStorageDocument(authority)) {
                String[] split = documentId.split(":");
                // An id such as "primary:DCIM/a.jpg" resolves to the external storage directory +
                // "/DCIM/a.jpg". Other volumes, or a suffix containing another ':' (which makes
                // more than two parts), return "".
                if (split.length == 2) {
                    String type = split[0];
                    String suffix = split[1];

                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + suffix;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The scheme is compared case-insensitively and null is rejected. The authority checks below
     * compare exactly.
     */
    public static boolean isContentUri(Uri uri) {
        return uri != null && "content".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        return context != null && uri != null && DocumentsContract.isDocumentUri(context, uri);
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isMediaDocument(String authority) {
        return "com.android.providers.media.documents".equals(authority);
    }

    public static boolean isGooglePhotosUri(String authority) {
        return "com.google.android.apps.photos.content".equals(authority);
    }

    public static boolean isExternalStorageDocument(String authority) {
        return "com.android.externalstorage.documents".equals(authority);
    }

    public static boolean isDownloadsDocument(String authority) {
        return "com.android.providers.downloads.documents".equals(authority);
    }
}
