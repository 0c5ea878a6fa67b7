package com.gowtham.library.utils;

/**
 * Stand-in for the video trimmer library (com.gowtham.library.utils), which no registry here
 * serves; written from the app's calls. FIXED_DURATION: the user picks a clip length, within the
 * builder's minimum and maximum, and slides that window along the video.
 */
public enum TrimType {
    FIXED_DURATION
}
