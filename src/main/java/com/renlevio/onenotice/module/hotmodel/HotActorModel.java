/*
 * A compact per-entry record for BaseHotActorModel lists; weight is a String, while age, attention
 * and follownum are ints that default to 0.
 */
package com.renlevio.onenotice.module.hotmodel;

import com.renlevio.onenotice.module.BaseModel;

public class HotActorModel extends BaseModel{

    public int id;
    public String imageurl;
    public int age;
    public String weight;
    public String nickname;
    public String style;
    public int attention;
    public int follownum;
}
