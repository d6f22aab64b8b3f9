/*
 * Paged comment-list response with PageDataModel page info and CommentInfoDataModel rows.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class CommentInfoModel extends BaseModel {

    public int retCode;
    public String message;
    public PageDataModel page;
    public ArrayList<CommentInfoDataModel> data;
}
