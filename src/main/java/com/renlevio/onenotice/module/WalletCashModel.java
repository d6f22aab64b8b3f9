/*
 * Paged list response: return code, message, PageDataModel page info and DataBean rows, each with
 * a creation time, describes text, an int billtype and consumemoney kept as a string.
 */
package com.renlevio.onenotice.module;

import com.renlevio.onenotice.module.details.PageDataModel;

import java.util.ArrayList;

public class WalletCashModel extends BaseModel {

    public int retCode;
    public String message;
    public PageDataModel page;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String createtime;
        public String describes;
        public int billtype;
        public String consumemoney;
    }
}
