/*
 * A public-field record with no logic; counts such as dznum, collectionnum and follownum are ints
 * that default to 0, so an unset count reads as zero.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class DynamicDetailHeadModel extends BaseModel {

    public int id;
    public String imageurl;
    public String jobname;
    public int age;
    public int like;
    public String worksimg;
    public String nickname;
    public String title;
    public String weight;
    public String style;
    public String height;
    public int userid;
    public int collect;
    public int attention;
    public int dznum;
    public int collectionnum;
    public int follownum;
    public String fuser;
    /**
     * time is kept as a raw String with no parsing.
     */
    public String time;
    public String activityDes;
}
