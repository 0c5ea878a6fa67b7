package com.renroNia.iM3.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Turns a picked file's Uri into a path that File can open: the file's own path where the Uri
 * names one, else a copy in the app's storage.
 */
public class FilePath {

    /** The file's own path for file:// Uris and media or storage documents, else null. */
    public static String getLocalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // Document ids have the form "type:rest". For example, "image:42" splits to
                // ["image","42"], and "primary:Download/a.pdf" gives the volume and the relative
                // path.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // Only the primary volume is mapped. The external files dir is cut at
                    // "/Android/" to get the storage root, so
                    // "/storage/emulated/0/Android/data/..." gives "/storage/emulated/0", and
                    // "/Download/a.pdf" is appended to it. Other volumes give null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? context.getExternalFilesDir(null).getAbsolutePath().split("/Android/")[0] + "/" + split[1]
                            : null;
                }
                if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                    // The media type picks which collection is queried by _id. Types other than
                    // image and video fall back to the generic external files collection.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Files.getContentUri("external");
                    return dataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
                return null;
            }
            // Content Uris that are not documents are queried directly for their DATA column.
            return dataColumn(context, uri, null, null);
        } catch (Exception e) {
            Util.e("getLocalPath " + e);
            return null;
        }
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // The projection holds only DATA, so index 0 below is that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path is returned only if it names a readable file. A missing or unreadable
                // file gives null.
                return path != null && new File(path).canRead() ? path : null;
            }
            return null;
        } finally {
            // The finally block closes the cursor on every return path.
            cursor.close();
        }
    }

    /** Copies the Uri's content into the app's files under its display name; null on failure. */
    public static String getStoreFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String display = cursor.getString(0);
                    // getName drops any directory part of the display name, so the copy stays
                    // inside the picked directory.
                    name = display != null ? new File(display).getName() : null;
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        if (name == null) {
            // When there is no display name, the last Uri segment is used, and failing that a
            // timestamp name.
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file_" + System.currentTimeMillis();
        }
        File dir = new File(context.getFilesDir(), "picked");
        dir.mkdirs();
        // An earlier copy with the same name is overwritten.
        File copy = new File(dir, name);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The streams are closed here so the copy is complete before its path is returned. The
            // finally block closes them again quietly, which also covers early returns and
            // exceptions.
            out.close();
            in.close();
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Util.e("getStoreFile " + e);
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Accepts null and swallows close errors, so cleanup cannot replace the method's result.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
        }
    }
}
