/*
 * Paged list response: return code, message, PageDataModel page info and DataBean rows, each with
 * a url, a title and an image URL string.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class ZhuanTiModel extends BaseModel {

    public int retCode;
    public String message;
    public PageDataModel page;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String url;
        public String title;
        public String imageurl;
    }
}
