/*
 * A per-entry record for BaseHotRecommandModel lists that carries the same fields, with the same
 * types, as ProductDetailDataModel except fuser, so values can be copied across field by field.
 */
package com.renlevio.onenotice.module.hotmodel;

import com.renlevio.onenotice.module.BaseModel;

public class HotProductModel extends BaseModel {

    public String weight;
    public String height;
    public String nickname;
    public String style;
    public int age;
    public int attention;
    public String content;
    public String createtime;
    public String imageurl;
    public int id;
    public String worksimg;
    public int crown;
    public int dznum;
    public String title;
    public String jobname;
    public String lablename;
    public int like;
    /**
     * videourl is kept alongside imageurl, and both are Strings that may be null.
     */
    public String videourl;
    public int identity;
    public int userid;
    public int collect;
    public int follownum;
    public int collectionnum;
    public int filetype;
}
