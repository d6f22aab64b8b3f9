/*
 * Image view that draws only the circle inscribed in its content area, by clipping the canvas to a
 * circular path before the parent draws the image.
 */
package com.renlevio.onenotice.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：把图片裁成内切圆来画。
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws and reset in onDraw before each new circle is added.
     */
    private Path mPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4.3 以下硬件加速不支持 clipPath
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mPath.reset();
        // The circle is centred in the area inside the padding, with a radius of half the shorter
        // side: a 100x80 view with 10px padding gives w=80, h=60, centre (50,40) and radius 30.
        mPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip to this image, so later drawing on the same canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
