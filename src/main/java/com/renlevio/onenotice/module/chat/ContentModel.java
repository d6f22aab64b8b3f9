/*
 * A flat holder of public, unvalidated fields; createtime stays a raw String, and ints such as
 * soundtime and groupid read 0 when never set.
 */
package com.renlevio.onenotice.module.chat;

public class ContentModel {

    public String command;
    public int id;
    public int userId;
    public String url;
    public String text;
    public int soundtime;
    public int infoType;
    public String createtime;
    public int groupid;
    public String nickname;
    public String headImg;
}
