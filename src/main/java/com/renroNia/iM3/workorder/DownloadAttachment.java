/*
 * Fetches one attachment from the server into a local folder, picking the path by file extension.
 * saveImage builds the server URL from the base URL and the attachment's document ID, then makes
 * sure the target folder exists. Video extensions are queued with the system DownloadManager and
 * PDFs are skipped. Every other extension is read as a bitmap over a direct connection, written as
 * a PNG file, and its local path is recorded through DBController_Attachment.
 */
package com.renroNia.iM3.workorder;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.util.SettingPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

public class DownloadAttachment  {

      Context context;
      Attachment attachment;
      DBController_Attachment controller_Attachment;
    /**
     * file_Ext chooses the branch and the local file name, while the server URL uses
     * attachment.File_Ext, so the two can differ.
     */
    String file_Name, file_Ext;

      /**
       * Kept as a field, so a bitmap decoded by one saveImage call stays referenced after the call
       * returns.
       */
      private Bitmap bmp;
      @Inject
      public SettingPreferences preferencesObj;
      @Inject
      public MasterLanguage masterLanguage;


    public DownloadAttachment(Context context, Attachment attachment, DBController_Attachment controller_Attachment, String file_Name, String file_Ext) {
        this.attachment = attachment;
        this.context = context;
        this.controller_Attachment = controller_Attachment;
        this.file_Name = file_Name;
        this.file_Ext = file_Ext;
    }

    //To save downloaded image in SD card
    public void saveImage() {
  // For example, Document_ID 42 and File_Ext ".jpg" give base URL + "/attachment/42_1.jpg", with
  // the "_1" fixed for every attachment.
  String downloadPath = SettingPreferences.getBaseURL(context) + "/attachment/" + attachment.Document_ID + "_" + "1" + attachment.File_Ext;
        System.out.println("Download path " + downloadPath);
        File myDir;
        // From API 30 (R) the app-specific external directory is used. Older versions use a folder
        // at the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            myDir = context.getExternalFilesDir("iM3_WO_ATTACHMENTS");
        } else {

            myDir = new File(Environment.getExternalStorageDirectory() + "/iM3_WO_ATTACHMENTS");    //name of folder
        }

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // contains matches only the all-lower and all-upper spellings listed, so a mixed-case
        // extension such as ".Mp4" falls through to the image branch.
        if (file_Ext.contains(".mp4") || file_Ext.contains(".MP4") || file_Ext.contains(".MOV") || file_Ext.contains(".mov")) {
            File file = new File(myDir, "Video_" + attachment.Document_ID + file_Ext);

            // An existing Video_<id> file prevents a second download.
            if (!file.exists()) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadPath))
                        .setTitle(myDir.getName() + "/" + "Video_" + attachment.Document_ID + file_Ext)
                        .setDescription("Downloading")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationUri(Uri.fromFile(new File(myDir, "Video_" + attachment.Document_ID + file_Ext)))
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true);
                // The download finishes asynchronously, and this branch never records the file
                // path in the database.
                long downloadId = dm.enqueue(request);
                Log.v("downloadId", "" + downloadId);
            }


        } else if (file_Ext.contains(".pdf") || file_Ext.contains(".PDF")) {
            // PDF attachments are not downloaded here
        } else {
            //getting bitmap object from url
            try {
                // Opens a blocking network stream on the calling thread. Android rejects network
                // access on the main thread, so this branch has to run on a background thread.
                InputStream is = new URL(downloadPath).openStream();
                try {
                    bmp = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //Create Path to save Image
            File file = new File(myDir, "Image_" + attachment.Document_ID + file_Ext);

            // Nothing is written if the file already exists or if decoding produced no bitmap, for
            // example because the stream was not an image.
            if (!file.exists() && bmp != null) {
                try {
                    file.getParentFile().mkdirs();
                    //Creates Empty Image File
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        String path = file.getAbsolutePath();
                        // The file is encoded as PNG whatever its extension, so Image_42.jpg holds
                        // PNG data.
                        bmp.compress(Bitmap.CompressFormat.PNG, 85, out);   //PNG is a lossless format, the compression factor is ignored

                        out.flush();
                    } finally {
                        out.close();
                    }
                    // The database path is updated only after the file has been flushed and closed
                    // without an IOException.
                    controller_Attachment.updateAttachmentPath(attachment.IWO_No, attachment.Document_ID, file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
