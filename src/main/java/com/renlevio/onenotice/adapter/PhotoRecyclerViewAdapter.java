package com.renlevio.onenotice.adapter;

/**
 * 所选照片缩略图的适配器。NewProductActivity 和 ReportActivity 只声明了这个类型的字段，
 * 从未赋值或调用，所以没有成员
 */
public class PhotoRecyclerViewAdapter {
}
