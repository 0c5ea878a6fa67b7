/*
 * Plays the video at the path given in the VIDEO_URI intent extra, and starts playback as soon as
 * the activity is created.
 */
package com.renroNia.iM3.Inspection;

import android.os.Bundle;
import android.widget.VideoView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;

public class VideoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // Callers must put the path under this exact key, because the value goes straight to
        // setVideoPath.
        String videoUri  = getIntent().getStringExtra("VIDEO_URI");
        videoView.setVideoPath(videoUri);
        videoView.start();
    }
}
