/*
 * Holds the paging state shared by the list envelopes in this document; firstResult is an int but
 * lastResult is a String, so the two cannot be compared directly.
 */
package com.renlevio.onenotice.module.details;

import com.renlevio.onenotice.module.BaseModel;

public class PageDataModel extends BaseModel {

    public int counts;
    public int curPage;
    public int pageSize;
    public int totalPage;
    public int firstResult;
    public String orderBy;
    public String lastResult;
}
