/*
 * GridView that lays itself out at full content height instead of scrolling, by replacing the
 * parent's height constraint with a very large AT_MOST limit before measuring.
 */
package com.renlevio.onenotice.view.customgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 量出全部行高、自身不滚动的 GridView，放在 ScrollView 或列表项里用。
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // in the remaining bits; AT_MOST with this size lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
