/*
 * comprehensive, major and matching are Strings, not numbers, while participatenum is an int that
 * reads 0 when unset.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class PingjiaDetail extends BaseModel {

    public String comprehensive;
    public String major;
    public String matching;
    public int participatenum;
    public String keyword;
}
