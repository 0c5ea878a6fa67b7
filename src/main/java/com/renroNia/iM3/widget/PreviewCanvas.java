package com.renroNia.iM3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only view of one inspection stroke: PreviewImageActivity sets the photo as the background
 * and hands over the stroke's paint and path, which are drawn over it.
 */
public class PreviewCanvas extends View {
    private Paint paint;
    private Path path;

    public PreviewCanvas(Context context) {
        super(context);
    }

    public PreviewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawPath(Paint paint, Path path) {
        this.paint = paint;
        this.path = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a stroke with both a path and a paint has been handed over.
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }
}
