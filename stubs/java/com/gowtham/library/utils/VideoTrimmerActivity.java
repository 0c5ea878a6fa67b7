/*
 * onCreate reads the source URI and the second limits from the intent extras, measures the video
 * with durationUs and leaves through fail if that throws. The two seek bars share state through
 * showRange, which adds minMs to the length bar's progress and shrinks the start bar's maximum so
 * that start plus length stays within durationMs. The OK button disables itself, and
 * trimInBackground then runs trim off the UI thread. It returns to the UI thread to set the
 * result, or to delete the partial file and call fail.
 */
package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Stand-in for the video trimmer library's trimming screen (com.gowtham.library.utils), which no
 * registry here serves; written from the app's calls. The user picks the clip's length (within the
 * builder's minimum and maximum) and where it starts; the clip's audio and video samples are copied
 * into an MP4 in the cache dir, whose path is returned for {@link TrimVideo#getTrimmedVideoPath}.
 * Cancelling or a failed trim returns no data.
 */
public class VideoTrimmerActivity extends Activity {

    private long durationMs;
    private long minMs;
    private SeekBar startBar;
    private SeekBar lengthBar;
    private TextView rangeText;
    private VideoView videoView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = Uri.parse(getIntent().getStringExtra(TrimVideo.EXTRA_SOURCE));
        try {
            durationMs = durationUs(this, source) / 1000;
        } catch (IOException e) {
            fail(e);
            return;
        }
        minMs = Math.min(getIntent().getLongExtra(TrimVideo.EXTRA_MIN_SECONDS, 0) * 1000, durationMs);
        long maxMs = getIntent().getLongExtra(TrimVideo.EXTRA_MAX_SECONDS, 0) * 1000;
        maxMs = maxMs > 0 ? Math.min(maxMs, durationMs) : durationMs;

        videoView = new VideoView(this);
        videoView.setVideoURI(source);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        rangeText = new TextView(this);
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        lengthBar = new SeekBar(this);
        lengthBar.setMax((int) (maxMs - minMs));
        lengthBar.setProgress(lengthBar.getMax());
        lengthBar.setOnSeekBarChangeListener(onChange);
        startBar = new SeekBar(this);
        startBar.setOnSeekBarChangeListener(onChange);
        showRange();

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        final Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done.setEnabled(false);
                trimInBackground();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(label("Length"));
        root.addView(lengthBar);
        root.addView(label("Start"));
        root.addView(startBar);
        root.addView(rangeText);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        return label;
    }

    /** The start can move as far as the chosen length leaves room for. */
    private void showRange() {
        long length = minMs + lengthBar.getProgress();
        startBar.setMax((int) (durationMs - length));
        long start = startBar.getProgress();
        rangeText.setText(time(start) + " - " + time(start + length));
        videoView.seekTo((int) start);
    }

    private static String time(long ms) {
        return String.format(Locale.US, "%d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    private void trimInBackground() {
        final long startMs = startBar.getProgress();
        final long endMs = startMs + minMs + lengthBar.getProgress();
        final File target = new File(getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    trim(VideoTrimmerActivity.this, source, target, startMs * 1000, endMs * 1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent().putExtra(TrimVideo.EXTRA_TRIMMED_PATH, target.getAbsolutePath()));
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    target.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void fail(Exception e) {
        Log.e("VideoTrimmer", "Trim failed", e);
        Toast.makeText(this, "Trim failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /** The longest track's duration, in microseconds. */
    static long durationUs(Context context, Uri source) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, source, null);
            long duration = 0;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            return duration;
        } finally {
            extractor.release();
        }
    }

    /**
     * Copies the audio and video samples from the key frame at or before startUs up to endUs into
     * target, an MP4, with times counted from the first copied sample.
     */
    static void trim(Context context, Uri source, File target, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, source, null);
            muxer = new MediaMuxer(target.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outputTracks = new int[extractor.getTrackCount()];
            int bufferSize = 1 << 20;
            for (int i = 0; i < outputTracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outputTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outputTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = extractor.getSampleTime();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, timeUs - firstUs, flags);
                muxer.writeSampleData(outputTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
