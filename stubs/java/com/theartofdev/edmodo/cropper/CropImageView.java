/*
 * Draws the whole bitmap fitted and centred in the view and dims what lies outside a crop window
 * kept in bitmap pixels. A one-finger drag moves that window, and with multi-touch a pinch resizes
 * it, always clamped inside the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Stand-in for the image cropper library's crop view (com.theartofdev.edmodo.cropper), which no
 * registry here serves; written from the app's calls. It shows the whole image with a crop window
 * that a drag moves and, with multi-touch, a pinch resizes.
 */
public class CropImageView extends View {

    /**
     * Only ON exists here; the library's Guidelines also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    /**
     * Only RESIZE_EXACT exists here; the library also offers NONE, SAMPLING, RESIZE_INSIDE and
     * RESIZE_FIT.
     */
    public enum RequestSizeOptions {
        RESIZE_EXACT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    private final RectF shown = new RectF();
    private Bitmap bitmap;
    private boolean guidelines;
    private boolean multiTouch;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Only this constructor exists, so the view cannot be inflated from a layout, unlike the
     * library's view, which also takes an AttributeSet.
     */
    public CropImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                resizeWindow(detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Shows bitmap with the largest centred window of aspectX:aspectY (the whole image when no
     * ratio is given).
     */
    void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean guidelines, boolean multiTouch) {
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        this.multiTouch = multiTouch;
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        window.set(0, 0, width, height);
        window.offset((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2);
        invalidate();
    }

    /** The part of the image inside the crop window. */
    Bitmap getCroppedImage() {
        int left = Math.round(window.left), top = Math.round(window.top);
        int width = Math.max(1, Math.min(Math.round(window.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(window.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Bitmap pixels per view pixel, with the image fitted into the view and centred. */
    private float scale() {
        return Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
    }

    private void resizeWindow(float factor) {
        float max = Math.min(bitmap.getWidth() / window.width(), bitmap.getHeight() / window.height());
        float min = 32f / Math.min(window.width(), window.height());
        factor = Math.min(max, Math.max(min, factor));
        float halfWidth = window.width() * factor / 2, halfHeight = window.height() * factor / 2;
        float centreX = window.centerX(), centreY = window.centerY();
        window.set(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY + halfHeight);
        moveWindow(0, 0);
    }

    /** Moves the window by dx, dy bitmap pixels, keeping it inside the image. */
    private void moveWindow(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
        dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
        window.offset(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (multiTouch) {
            scaleDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            float scale = scale();
            moveWindow((event.getX() - lastX) * scale, (event.getY() - lastY) * scale);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale();
        float left = (getWidth() - bitmap.getWidth() / scale) / 2, top = (getHeight() - bitmap.getHeight() / scale) / 2;
        shown.set(left, top, left + bitmap.getWidth() / scale, top + bitmap.getHeight() / scale);
        canvas.drawBitmap(bitmap, null, shown, null);

        float wl = left + window.left / scale, wt = top + window.top / scale;
        float wr = left + window.right / scale, wb = top + window.bottom / scale;
        // The image outside the window is dimmed.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(shown.left, shown.top, shown.right, wt, paint);
        canvas.drawRect(shown.left, wb, shown.right, shown.bottom, paint);
        canvas.drawRect(shown.left, wt, wl, wb, paint);
        canvas.drawRect(wr, wt, shown.right, wb, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (guidelines) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = wl + (wr - wl) * i / 3, y = wt + (wb - wt) * i / 3;
                canvas.drawLine(x, wt, x, wb, paint);
                canvas.drawLine(wl, y, wr, y, paint);
            }
        }
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        canvas.drawRect(wl, wt, wr, wb, paint);
    }
}
