package com.renroNia.iM3.util;

import android.content.Context;
import android.net.Uri;

/**
 * Path of a picked image that BitmapFactory.decodeFile can read.
 */
public class ImagePath_MarshMallow {

    /** The image's own path, or a copy in app storage where the Uri gives no readable path. */
    public static String getPath(Context context, Uri uri) {
        String path = FilePath.getLocalPath(context, uri);
        return path != null ? path : FilePath.getStoreFile(context, uri);
    }
}
