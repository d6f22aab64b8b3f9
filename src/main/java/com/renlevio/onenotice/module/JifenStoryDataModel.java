/*
 * One points-store item: money is a string, while intagral is an int.
 */
package com.renlevio.onenotice.module;

public class JifenStoryDataModel extends BaseModel {

    public int id;
    public String image;
    public String content;
    public int intagral;
    public String money;
    public String unit;
    public String begintime;
    public String endtime;
}
