package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.angads25.toggle.model.ToggleableView;

/**
 * Stand-in for the toggle switch library's labelled switch (com.github.angads25.toggle), which no
 * registry here serves; written from the app's calls. A rounded track, green with "ON" when on and
 * grey with "OFF" when off, with a white knob on the side of the state.
 */
public class LabeledSwitch extends ToggleableView {

    private static final int COLOR_ON = 0xFF2E7D32;
    private static final int COLOR_OFF = 0xFF757575;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(64 * density), widthMeasureSpec),
                resolveSize(Math.round(28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight(), radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(isOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);

        paint.setColor(Color.WHITE);
        float knobX = isOn ? width - radius : radius;
        canvas.drawCircle(knobX, radius, radius * 0.8f, paint);
        float textX = isOn ? (width - height) / 2 : (width + height) / 2;
        float textY = radius - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(isOn ? "ON" : "OFF", textX, textY, paint);
    }
}
