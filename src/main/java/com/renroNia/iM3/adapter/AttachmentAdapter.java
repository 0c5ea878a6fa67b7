/*
 * Binds each Attachment to a row. onBindViewHolder gets a path from getPath, picks a thumbnail
 * from the extension, and sets a click that opens a preview screen with that same path.
 * masterLanguage is filled from the application component in the constructor, so the adapter must
 * be built after that component exists. The list passed in is kept as given and read by position
 * on every bind and count.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.Inspection.VideoPreviewActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttachmentPreview;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.util.SettingPreferences;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * One tab of AttachmentListActivity: a row per attachment with a thumbnail, its file name and
 * description. A tap plays a video in VideoPreviewActivity and opens anything else in
 * AttachmentPreview.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MyViewHolder> {
    Context context;
    List<Attachment> attachmentList;
    /**
     * Gives the translated "Description" label; it stays null until the constructor's inject call
     * runs.
     */
    @Inject
    public MasterLanguage masterLanguage;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImageView;
        TextView nameTextView, descriptionTextView;

        public MyViewHolder(View view) {
            super(view);
            thumbnailImageView = view.findViewById(R.id.attachment_adapter_imageview);
            nameTextView = view.findViewById(R.id.attachment_adapter_name_textview);
            descriptionTextView = view.findViewById(R.id.attachment_adapter_description_textview);
        }
    }

    public AttachmentAdapter(Context context, List<Attachment> attachmentList) {
        this.context = context;
        this.attachmentList = attachmentList;
        // masterLanguage is read on every bind.
        Im3Application.getInstance().getiM3Component().inject(this);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attachment_adapter_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Attachment attachment = attachmentList.get(position);
        // A null extension becomes "", so the lowercase and contains checks and the server path
        // never see null. An empty extension matches no type and falls through to an image load.
        final String fileExt = attachment.File_Ext == null ? "" : attachment.File_Ext;
        final String path = getPath(attachment, fileExt);
        holder.nameTextView.setText(attachment.File_Name);
        holder.descriptionTextView.setText(masterLanguage.getMaping("desc", "Description") + ": "
                + (attachment.Attachment_Description == null ? "" : attachment.Attachment_Description));

        // The checks match substrings in this order. So "docx" gets the text icon, "xlsx" the
        // spreadsheet icon, and a document type wins over a video type if both appear.
        String ext = fileExt.toLowerCase();
        if (ext.contains("pdf")) {
            holder.thumbnailImageView.setImageResource(R.drawable.pdf);
        } else if (ext.contains("doc") || ext.contains("txt")) {
            holder.thumbnailImageView.setImageResource(R.drawable.txt);
        } else if (ext.contains("xls")) {
            holder.thumbnailImageView.setImageResource(R.drawable.excel);
        } else if (isVideo(ext)) {
            holder.thumbnailImageView.setImageResource(R.drawable.video_icon);
        } else if (path.startsWith("/")) {
            Picasso.with(context).load(new File(path)).placeholder(R.drawable.image).into(holder.thumbnailImageView);
        } else {
            Picasso.with(context).load(path).placeholder(R.drawable.image).into(holder.thumbnailImageView);
        }

        // The listener is set again on every bind because a holder is reused for other positions.
        // It captures this attachment's path and extension.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (isVideo(fileExt.toLowerCase())) {
                    intent = new Intent(context, VideoPreviewActivity.class);
                    intent.putExtra("VIDEO_URI", path);
                } else {
                    intent = new Intent(context, AttachmentPreview.class);
                    intent.putExtra("dwnload_file_path", path);
                    intent.putExtra("file_Ext", fileExt);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Offline, the locally stored file; otherwise the server copy, named as
     * WorkOrderAttachmentAdapter names it: base + "/attachment/" + id + "_1" + ext.
     */
    private String getPath(Attachment attachment, String fileExt) {
        // The local file is used only when offline and a stored path exists; with a null
        // Image_Path the server URL is built even offline. Example: Document_ID 42 with extension
        // ".pdf" gives base + "/attachment/42_1.pdf", with the extension appended exactly as
        // stored.
        if (SettingPreferences.getIsOffline(context) && attachment.Image_Path != null) {
            return attachment.Image_Path;
        }
        return SettingPreferences.getBaseURL(context) + "/attachment/" + attachment.Document_ID + "_1" + fileExt;
    }

    private boolean isVideo(String ext) {
        return ext.contains("mp4") || ext.contains("mov") || ext.contains("mkv") || ext.contains("mpeg");
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }
}
