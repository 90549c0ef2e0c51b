/*
 * Draws a progress value, clamped to 0..100, as a pie slice over a light grey disc that fills the
 * largest centred square of the view. setProgress and setShowImage only store state and call
 * invalidate, so onDraw repaints from the current fields. The percentage text is drawn only when
 * showImage is false.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress, 0 to 100, drawn as a filled slice of a circle, with the percentage written
 * in it unless an image is to show instead.
 */
public class ProgressPieView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean showImage = true;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0, so the sweep in
        // onDraw never goes past a full circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Centres a square whose side is min(width, height). In a 200x100 view the oval spans x
        // 50..150 and y 0..100.
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(oval, backgroundPaint);
        // The slice starts at -90 degrees, which is twelve o'clock, and sweeps clockwise.
        // useCenter true closes the slice to the centre. Progress 25 gives 360 * 25 / 100 = 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, true, progressPaint);
        if (!showImage) {
            // ascent is negative and descent is positive, so subtracting half their sum moves the
            // baseline down until the text's vertical middle sits on the view centre.
            canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
