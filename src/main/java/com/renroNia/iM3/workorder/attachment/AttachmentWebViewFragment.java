/*
 * Shows a dialog whose only visible action is a close button, and as soon as its view is built it
 * launches the AttachmentPreview activity for an attachment path and file extension passed in as
 * arguments. newInstance stores the two strings in the argument bundle, and onCreate copies them
 * into the url and fileExtension fields. The fragment lifecycle runs onCreateView after onCreate,
 * so by then those fields are set; onCreateView builds the dialog and hands the fields to the
 * preview activity.
 */
package com.renroNia.iM3.workorder.attachment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttachmentPreview;

public class AttachmentWebViewFragment extends BaseDialogFragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View view;
    Activity activityObj;
    WebView webView;
    String url;
    String fileExtension;

    public AttachmentWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the attachment path and param2 is its file extension; they travel in the argument
     * bundle so that onCreate can read them back.
     */
    public static AttachmentWebViewFragment newInstance(String param1, String param2) {
        AttachmentWebViewFragment fragment = new AttachmentWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.equipment_history_dialog_fragment,
                container);

        // The no-title feature is requested on the dialog window here, before the window receives
        // its content, because a window accepts feature requests only before that point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        TextView tv_header_lbl = (TextView) view.findViewById(R.id.webViewHeaderTextView);
        tv_header_lbl.setText(masterLanguage.getMaping("eqhistory", tv_header_lbl.getText().toString()));
        tv_header_lbl.setVisibility(View.GONE);
        ImageView img_close = (ImageView) view
                .findViewById(R.id.eq_history_cancle);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) view.findViewById(R.id.eq_history_webView);
        setWebView(url);

        return view;
    }

    // Opens the attachment in the preview activity instead of the web view
    private void setWebView(String fileUrl) {
        // Reads the url and fileExtension fields, not the fileUrl argument; a null field becomes
        // the text "null" through the string concatenation.
        Intent intent = new Intent(getActivity(), AttachmentPreview.class);
        intent.putExtra("dwnload_file_path", "" + url);
        intent.putExtra("file_Ext", "" + fileExtension);
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            fileExtension = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        activityObj = activity;
        super.onAttach(activity);
    }


}
