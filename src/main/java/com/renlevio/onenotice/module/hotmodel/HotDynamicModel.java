/*
 * A per-entry record for BaseHotDynamicModel lists with public, unvalidated fields; createtime
 * stays a String, and crown, identity and like are ints that read 0 when unset.
 */
package com.renlevio.onenotice.module.hotmodel;

import com.renlevio.onenotice.module.BaseModel;

public class HotDynamicModel extends BaseModel {

    public String imageurl;
    public String style;
    public String nickname;
    public int age;
    public String weight;
    public String title;
    public int id;
    public String createtime;
    public String worksimg;
    public int crown;
    public int identity;
    public int like;
}
