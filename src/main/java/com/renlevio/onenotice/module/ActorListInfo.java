/*
 * One actor in a list; height and weight are kept as strings.
 */
package com.renlevio.onenotice.module;

public class ActorListInfo extends BaseModel {

    public int id;
    public String imageurl;
    public String nickname;
    public String style;
    public String jobname;
    public String height;
    public String weight;
}
