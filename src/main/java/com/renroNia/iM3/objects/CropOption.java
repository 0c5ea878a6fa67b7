/*
 * Holds a title, an icon and an Intent for one crop option.
 */
package com.renroNia.iM3.objects;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption 
{
	 public CharSequence title;
     public Drawable icon;
     public Intent appIntent;
}
