/*
 * Plain holder of three strings: title, creation time text and content.
 */
package com.renlevio.onenotice.module;

public class MessageInfoDataModel extends BaseModel {

    public String title;
    public String createtime;
    public String content;
}
