package com.talmedex.iphoneimovie.iosimovie.imovie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager's indicator: a dot that follows the pages as they scroll.
 */
public class CustomIndicatorHome extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;

    public CustomIndicatorHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** The page shown and how far (0..1) it has scrolled towards the next one. */
    public void setScrollPosition(int position, float positionOffset) {
        this.position = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawCircle(radius + position * radius * 4, radius, radius, paint);
    }
}
