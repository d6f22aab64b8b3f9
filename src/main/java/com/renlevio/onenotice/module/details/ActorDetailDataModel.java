/*
 * A plain public-field record of one person's profile, with no behaviour beyond what BaseModel
 * supplies.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class ActorDetailDataModel extends BaseModel {

    /**
     * id is a long here, while the other models in this document use int ids, so narrowing it into
     * them can overflow.
     */
    public long id;
    public String jobname;
    public int attention;
    public String imageurl;
    public int crown;
    public String style;
    public String nickname;
    /**
     * weight, height and the other body measurements are Strings, so any numeric use needs a null
     * check and parsing.
     */
    public String weight;
    public int age;
    public String height;
    public String circumference;
    public String body;
    public String shoesize;
    public int sex;
    public String temp;
    public String hipline;
    public String waistline;
    public int identity;
}
