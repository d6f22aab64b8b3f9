/*
 * Paged list response: return code, message, PageDataModel page info and DataBean rows, each
 * giving a user's usertype, userid, image URL string and nickname.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class ZanListModel extends BaseModel {

    public int retCode;
    public String message;
    public PageDataModel page;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int usertype;
        public int userid;
        public String imageurl;
        public String nickname;
    }
}
