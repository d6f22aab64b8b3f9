/*
 * One followed user; all of its flags are plain ints.
 */
package com.renlevio.onenotice.module;

public class FollowlistDataModel extends BaseModel {

    public int id;
    public int userid;
    public int usertype;
    public String imageurl;
    public String nickname;
    public int identity;
    public int crown;
    public int attention;
}
