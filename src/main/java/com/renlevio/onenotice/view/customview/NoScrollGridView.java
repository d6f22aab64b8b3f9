/*
 * Non-scrolling grid that adds no behaviour of its own: each constructor only forwards to
 * CustomGridView, so measuring at full content height comes entirely from that parent.
 */
package com.renlevio.onenotice.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.renlevio.onenotice.view.customgridview.CustomGridView;

/**
 * 不滚动的 GridView，做法同 CustomGridView。
 */
public class NoScrollGridView extends CustomGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
