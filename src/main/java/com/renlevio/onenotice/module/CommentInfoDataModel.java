/*
 * One comment: the author's image and nickname, the text, and an int agree field.
 */
package com.renlevio.onenotice.module;

public class CommentInfoDataModel extends BaseModel {

    public int id;
    public String imageurl;
    public String nickname;
    public String content;
    public int agree;
}
