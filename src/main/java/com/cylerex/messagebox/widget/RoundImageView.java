/*
 * Image view that clips its drawn content to a circle before the normal image drawing runs.
 */
package com.cylerex.messagebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image inside the largest circle centred in the view. The background is not clipped.
 */
public class RoundImageView extends ImageView {
    private Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side: a 100 by 60 view gets a circle centred at (50, 30)
        // with radius 30.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
