/*
 * Image view that measures itself as a square whose side equals the width it is offered.
 */
package com.talretix.photoselector.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class SquareImageView extends AppCompatImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 yields the spec size for EXACTLY and AT_MOST specs, but 0 for
		// UNSPECIFIED, so an unconstrained width produces a 0×0 view.
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);


		// The height spec is discarded, and the width becomes an EXACTLY spec for both axes. For
		// example, a 200px width with a 300px height measures 200×200.
		int size = getMeasuredWidth();
		int measureSpec = View.MeasureSpec.makeMeasureSpec(size,View.MeasureSpec.EXACTLY);
		super.onMeasure(measureSpec, measureSpec);
	}


}
