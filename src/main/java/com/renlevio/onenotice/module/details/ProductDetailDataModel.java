/*
 * A public-field record that combines a person's profile fields with one posted item's content,
 * media URLs and counts; nothing is validated.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class ProductDetailDataModel extends BaseModel {

    public int id;
    public String jobname;
    public String lablename;
    public int attention;
    public int collect;
    public int like;
    public String imageurl;
    /**
     * imageurl and videourl are independent Strings, and either may be null.
     */
    public String videourl;
    public String content;
    public int crown;
    public String style;
    public String title;
    public String nickname;
    public String weight;
    public int age;
    public String height;
    /**
     * filetype is a plain int that defaults to 0 when never set.
     */
    public int filetype;
    public int identity;
    public String worksimg;
    public int userid;
    public int dznum;
    public String fuser;
    public int follownum;
    public int collectionnum;
    /**
     * createtime stays a raw String.
     */
    public String createtime;
}
