package com.renlevio.onenotice.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

//热门界面的轮播的适配器
public class HotFragmentVpAdapter extends PagerAdapter {

    //存放图片的数组
    private ImageView[] mImageViews;

    public HotFragmentVpAdapter(ImageView[] imageViews) {
        super();
        this.mImageViews = imageViews;
    }

    //销毁position位置的界面;
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The index wraps by modulo. With 3 images, position 7 maps to mImageViews[1].
        container.removeView(mImageViews[position % mImageViews.length]);
    }

    //给position界面装载内容;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every position that maps to the same index reuses the same ImageView instance, so with
        // one or two images it may still sit on a neighbouring page: take it off there first.
        container.removeView(mImageViews[position % mImageViews.length]);
        container.addView(mImageViews[position % mImageViews.length], 0);
        return mImageViews[position % mImageViews.length];
    }

    //获取当前窗体的个数（必须重写）
    @Override
    public int getCount() {
        // A huge count makes the carousel look endless. mImageViews must not be empty, or the
        // modulo throws ArithmeticException.
        return Integer.MAX_VALUE;
    }

    //判断fromview和object的关系(必须重写)
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
