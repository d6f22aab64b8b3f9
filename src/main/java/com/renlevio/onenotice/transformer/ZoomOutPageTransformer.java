/*
 * ViewPager calls transformPage for each page as it scrolls. The page's distance from the center,
 * capped at 1, shrinks its scale linearly from 1 to 0.85 and its alpha from 1 to 0.5. For example,
 * position 0.5 gives scale 0.925 and alpha 0.75.
 */
package com.renlevio.onenotice.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式轮播：当前页原大，两侧的页缩小变淡。
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public ZoomOutPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // position 0 为当前页，±1 为左右相邻页
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - offset * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - offset * (1f - MIN_ALPHA));
    }
}
