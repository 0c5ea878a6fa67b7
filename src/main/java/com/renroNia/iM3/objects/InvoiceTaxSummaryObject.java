/*
 * Holds a tax label and its value as two strings, and declares the class Parcelable.
 */
package com.renroNia.iM3.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceTaxSummaryObject implements Parcelable {

    public String Tax, Value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
    }
}
