/*
 * Keyword-list response; each DataBean's select flag drives its highlight in pingjiaAdapter.
 */
package com.renlevio.onenotice.module;

import java.util.ArrayList;

public class KeywordModel extends BaseModel {

    public int retCode;
    public String message;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String keyword;
        public boolean select;
    }
}
