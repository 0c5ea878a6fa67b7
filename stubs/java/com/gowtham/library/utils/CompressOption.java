package com.gowtham.library.utils;

/**
 * Stand-in for the video trimmer library (com.gowtham.library.utils), which no registry here
 * serves; written from the app's calls. The compression asked for: frame rate, bit rate (such as
 * "1M"), width and height. The stand-in's trimmer copies the chosen samples as they are and
 * re-encodes nothing, so it doesn't read these values.
 */
public class CompressOption {

    public CompressOption(int frameRate, String bitRate, int width, int height) {
    }
}
