package com.gowtham.library.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the video trimmer library (com.gowtham.library.utils), which no registry here
 * serves; written from the app's calls. {@link #activity} opens {@link VideoTrimmerActivity} on a
 * video's URI; the trimmed file's path comes back under {@link #VIDEO_TRIMMER_REQ_CODE} and
 * {@link #getTrimmedVideoPath} reads it.
 */
public final class TrimVideo {

    public static final int VIDEO_TRIMMER_REQ_CODE = 324;

    static final String EXTRA_SOURCE = "com.gowtham.library.utils.SOURCE";
    static final String EXTRA_MIN_SECONDS = "com.gowtham.library.utils.MIN_SECONDS";
    static final String EXTRA_MAX_SECONDS = "com.gowtham.library.utils.MAX_SECONDS";
    static final String EXTRA_TRIMMED_PATH = "com.gowtham.library.utils.TRIMMED_PATH";

    private TrimVideo() {
    }

    /** uri: the video's URI as a string (content: or file:). */
    public static ActivityBuilder activity(String uri) {
        return new ActivityBuilder(uri);
    }

    /** The trimmed video's file path from the trimmer's result. */
    public static String getTrimmedVideoPath(Intent data) {
        return data.getStringExtra(EXTRA_TRIMMED_PATH);
    }

    /** Options of one trim, then {@link #start(Activity)}. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(String uri) {
            intent.putExtra(EXTRA_SOURCE, uri);
        }

        /** FIXED_DURATION, the one type, is how the trimmer works. */
        public ActivityBuilder setTrimType(TrimType trimType) {
            return this;
        }

        /** Kept for the callers; the trimmer copies samples and doesn't re-encode. */
        public ActivityBuilder setCompressOption(CompressOption compressOption) {
            return this;
        }

        /** The clip's shortest and longest length, in seconds. */
        public ActivityBuilder setMinToMax(long minSeconds, long maxSeconds) {
            intent.putExtra(EXTRA_MIN_SECONDS, minSeconds);
            intent.putExtra(EXTRA_MAX_SECONDS, maxSeconds);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, VideoTrimmerActivity.class);
            activity.startActivityForResult(intent, VIDEO_TRIMMER_REQ_CODE);
        }
    }
}
