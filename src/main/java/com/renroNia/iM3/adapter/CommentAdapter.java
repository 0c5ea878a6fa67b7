/*
 * Shows each PathObject of pathList as a row with its 1-based number, a Picasso-loaded thumbnail
 * of backImage, its comment and its image name. Tapping a thumbnail stores that row's PathObject
 * in commonFuntionObj.SELECTED_OBJECT and starts PreviewImageActivity. Tapping the delete icon
 * opens an OK/Cancel alert with this adapter as the callback. The row's object is kept in
 * selectedPathObject1 so that okClick can pass it to the hosting ImageListActivity's deleteDefect.
 * The context must be an Activity, and an ImageListActivity for the delete path, because both are
 * cast.
 */
package com.renroNia.iM3.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.Inspection.ImageListActivity;
import com.renroNia.iM3.Inspection.PreviewImageActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.objects.PathObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapterClass implements DialogClickInterface {
    private transient Context context;
    LayoutInflater inflater;
    /**
     * These view fields are reassigned on every getView call, so outside it they refer only to the
     * views of the row built last. The listeners read their row's object from the view tag instead
     * of from these fields.
     */
    private ImageView deleteDefectImageView;
    ImageView deleteDefectImageview;
    TextView tvCommentCountInList;
    EditText etCommentCountInList;
    ImageView previewImageInList;
    TextView imageNameTextView;
    private Bitmap mainBitmapImage;
    private ArrayList<PathObject> pathList;
    FragmentManager fragmentManager;

    public CommentAdapter(Context context, ArrayList<PathObject> pathList,FragmentManager fragmentManager) {
        this.context = context;
        this.pathList = pathList;
        this.fragmentManager = fragmentManager;
        clickInterface = CommentAdapter.this;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PathObject, so callers that want the
        // data must index pathList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater = ((Activity) context).getLayoutInflater();
        // A new row view is inflated on each call and the recycled view passed in is ignored, so
        // every row starts from the layout defaults.
        view = inflater.inflate(R.layout.comment_list_item, null);
        final PathObject pathObject = pathList.get(position);
        Log.v("pathObject", "" + pathObject);
        deleteDefectImageView = view.findViewById(R.id.deleteDefect);
        tvCommentCountInList = view.findViewById(R.id.tvCommentCountInList);
        etCommentCountInList = view.findViewById(R.id.etCommentCountInList);
        previewImageInList = view.findViewById(R.id.previewImageInList);
        imageNameTextView = view.findViewById(R.id.image_name_textview);
        // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        tvCommentCountInList.setText(position + 1 + "");

        deleteDefectImageView.setTag(pathObject);
            ImageView imageCompressLoader = new ImageView(context);

            Picasso.with(context).load(pathObject.backImage).into(previewImageInList);

        previewImageInList.setTag(pathObject);
        Log.v("etCommentCountInList", "" + pathObject.comment);
        try {
            // Any exception from formatting the comment leaves the field empty and the rest of the
            // row is still filled.
            etCommentCountInList.setText(commonFuntionObj.setDisplayText(pathObject.comment));
        } catch (Exception e) {
            etCommentCountInList.setText("");
        }
        imageNameTextView.setText(pathObject.imageName);
        previewImageInList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The object comes from the tag set above, so each listener acts on its own row
                // even though the view fields are shared.
                PathObject pathObject1=(PathObject)v.getTag();
                commonFuntionObj.SELECTED_OBJECT=pathObject1;
                Intent intent = new Intent(context, PreviewImageActivity.class);
                context.startActivity(intent);
            }
        });
        deleteDefectImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonFuntionObj.showOKCancelAlert(context, masterLanguage.getMaping("Doyouwanttodeletethisimage","Do you want to delete this image ?"), clickInterface);
                // okClick reads this field, so it holds the object of the row whose delete icon
                // was tapped last. Cancel leaves it as it is and nothing is deleted.
                selectedPathObject1 = (PathObject) v.getTag();
            }
        });
        return view;
    }
    PathObject selectedPathObject1;
    DialogClickInterface clickInterface;
    @Override
    public void okClick() {
        ((ImageListActivity)context).deleteDefect(selectedPathObject1);
    }

    @Override
    public void cancelClick() {

    }
}
