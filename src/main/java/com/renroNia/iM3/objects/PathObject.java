/*
 * Holds one drawn item: its graphics path and paint, colour, position, comment and text, image
 * name, view flag, action type and a background image URI; the class declares itself Parcelable.
 */
package com.renroNia.iM3.objects;

import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PathObject implements Parcelable {

    public int colour;
    public Path path;
    public Paint mPaint;
    public String comment, text, imageName, isView;
    /**
     * Position is kept in float, the same unit Android's graphics classes use.
     */
    public float x, y;
    public boolean actionType;
    public Uri backImage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
    }
}
